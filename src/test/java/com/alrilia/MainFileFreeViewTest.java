package com.alrilia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.alrilia.camera.CameraStandIn;

import java.io.File;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainFileFreeViewTest {

    CameraStandIn camera = new CameraStandIn(new File("stubs/camera/data"));

    @Before
    public void connect() throws Exception {
        camera.startOnFreePorts();
        MainProtocol.mSock = new Socket(MainProtocol.SERVERIP, MainProtocol.serverPort);
        MainProtocol.m_out_stream = MainProtocol.mSock.getOutputStream();
    }

    @After
    public void disconnect() throws Exception {
        MainProtocol.mSock.close();
        MainProtocol.m_out_stream = null;
        camera.stop();
    }

    @Test
    public void asksTheCameraForTheRecordingAndShowsIt() throws Exception {
        MainProtocol.OnStopFlag = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFileFreeView.class)
                .putExtra("file_index", 1).putExtra("file_stae", "P").putExtra("file_ch", 0);
        ActivityController<MainFileFreeView> controller = Robolectric.buildActivity(MainFileFreeView.class, intent).setup();

        ByteBuffer request = ByteBuffer.wrap(camera.await(8200, 5000).payload).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(2, request.getInt()); // list type: park, from "P"
        assertEquals(1, request.getInt()); // index
        assertEquals(0, request.getInt()); // channel
        assertEquals(10, MainProtocol.targetActivity);
        assertFalse(MainProtocol.OnStopFlag);

        // The camera's 8201, as MainFreeView's receive loop hands it on
        MainFileFreeView.onReceive(8201, CameraStandIn.int32(0));
        ImageView image = controller.get().findViewById(R.id.imageView_free);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        File recording = new File("stubs/camera/data/park/" + camera.recordings.get(2).get(1) + ".h264");
        assertArrayEquals(Files.readAllBytes(recording.toPath()),
                Files.readAllBytes(new File(controller.get().getCacheDir(), "free").toPath()));
        controller.destroy();
    }
}
