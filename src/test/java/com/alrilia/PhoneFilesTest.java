package com.alrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Jobs 13 and 14: the downloaded files on the phone (second tab) and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class PhoneFilesTest {

    private AppHost host;
    private File motion;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        motion = new File(Environment.getExternalStorageDirectory(), "CIPCAM/MOTION");
        motion.mkdirs();
        for (String name : new String[] { "20240312_081500_PA.mp4", "20240312_081500_PTA.mp4" }) {
            new FileOutputStream(new File(motion, name)).close();
        }
    }

    @After
    public void tearDown() {
        host.close();
    }

    private ListView openPhoneList() {
        host.start(new Intent(host.app, MainActivity.class));
        assertNotNull(host.await(41012, 10000));
        MainFileListView4.mListView = null;
        MainActivity.mTabHost.setCurrentTab(1);
        assertTrue(host.runUntil(() -> MainFileListView4.mListView != null && MainFileListView4.mListView.getChildCount() == 2, 3000));
        return MainFileListView4.mListView;
    }

    private static String name(ListView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tvCoustId)).getText().toString();
    }

    /** OK on the delete question; true once the list has n rows. */
    private boolean confirmDelete(ListView rows, int n) {
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog2, 2000));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        return host.runUntil(() -> rows.getChildCount() == n, 2000);
    }

    @Test
    public void listsDownloadsAndTapPlaysTheFile() {
        ListView rows = openPhoneList();
        assertEquals("20240312_081500_PA.mp4", name(rows, 0));
        assertEquals("20240312_081500_PTA.mp4", name(rows, 1));
        MainProtocol.OnStopFlag = true;
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(host.runUntil(() -> host.top() instanceof MainFileDownView2, 2000));
        String path = new File(motion, "20240312_081500_PTA.mp4").getPath();
        assertEquals(path, host.top().getIntent().getStringExtra("filename"));
        ShadowVideoView video = shadowOf((VideoView) host.top().findViewById(R.id.videoView1));
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(HostShadows.KilledProcess.killed);
    }

    @Test
    public void longPressSharesTheFileThroughTheFileProvider() {
        ListView rows = openPhoneList();
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
        assertTrue(host.runUntil(() -> !host.started.isEmpty(), 3000));
        Intent chooser = host.started.get(host.started.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.alrilia.fileprovider/motion/20240312_081500_PTA.mp4", uri.toString());
    }

    @Test
    public void swipeOrMenuDeleteAsksThenDeletesAndRefreshes() {
        ListView rows = openPhoneList();
        SwipeDismissListViewTouchListenerTest.swipeLeft(rows, 1);
        assertTrue(confirmDelete(rows, 1));
        assertFalse(new File(motion, "20240312_081500_PTA.mp4").exists());

        // the first row's menu, its delete item
        MainFileListView4.mListView.smoothOpenMenu(0);
        ((ViewGroup) rows.getChildAt(0).getTag()).getChildAt(1).performClick();
        assertTrue(confirmDelete(rows, 0));
        assertEquals(0, motion.list().length);
    }

    @Test
    public void photoViewShowsTheJpegOverTheConnectedApp() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "CIPCAM/P_PHOTO/20240312081500.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.start(new Intent(host.app, MainActivity.class));
        assertNotNull(host.await(41012, 10000));
        MainProtocol.OnStopFlag = true;
        Activity viewer = host.start(new Intent(host.app, MainPhotoView.class).putExtra("filename", photo.getPath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertFalse(HostShadows.KilledProcess.killed);
    }
}
