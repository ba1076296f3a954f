package com.alrilia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.draviria.cipcam.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays a recording of the camera's lists. It asks the camera for the file with 8200 (list type,
 * index, channel; replies to screen 10). On the 8201 reply it takes the video and the audio from
 * FILEDOWNPORT and AUDIOPORT and shows them the live view's way: the renderer draws each frame
 * into a Bitmap that the ImageView shows.
 */
public class MainFileFreeView extends Activity {

    private static native int naPrepare(String fileA, String fileA_audio, int videoChannelIn);
    private static native int[] naGetVideoRes();
    private static native int naSetup(int width, int height);
    private static native int renderFrame(Bitmap bitmap);
    private static native void naStop();

    static {
        System.loadLibrary("avutil-54");
        System.loadLibrary("avcodec-56");
        System.loadLibrary("avformat-56");
        System.loadLibrary("swresample-1");
        System.loadLibrary("swscale-3");
        System.loadLibrary("tutorial02");
    }

    static MainFileFreeView activity;
    int file_index;
    String file_stae;
    int file_ch;
    ImageView imageView;
    Bitmap backbit;
    volatile boolean stop_flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filefreeview);

        // Leaving the main screen for this one must not close the connection (MainActivity.onStop)
        MainProtocol.OnStopFlag = false;

        file_index = getIntent().getIntExtra("file_index", 0);
        file_stae = getIntent().getStringExtra("file_stae");
        file_ch = getIntent().getIntExtra("file_ch", 0);
        imageView = (ImageView) findViewById(R.id.imageView_free);
        activity = this;

        // file_stae is the type letter of the camera's file name: normal, event, park; else photo
        int type = "NEP".indexOf(file_stae);
        if (type < 0) {
            type = 3;
        }
        Logger.e("MainFileFreeView type = " + type + ", file_index = " + file_index + ", file_ch = " + file_ch);
        byte[] payload = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(type).putInt(file_index).putInt(file_ch).array();
        MainProtocol.send(8200, payload, 10);
    }

    @Override
    protected void onDestroy() {
        stop_flag = true;
        super.onDestroy();
    }

    // 8201 (TRANS_START_RESP), from MainFreeView's receive loop: the camera sends the file
    public static void onReceive(int nCmd, byte[] data) {
        MainProtocol.CNSResult result = new MainProtocol.CNSResult(data);
        Logger.e("MainFileFreeView onReceive " + nCmd + " result = " + result.getResult());
        if (result.getResult() >= 0 && activity != null) {
            activity.play();
        }
    }

    void play() {
        final File video = new File(getCacheDir(), "free");
        final File audio = new File(getCacheDir(), "free.pcm");
        new Thread() {
            @Override
            public void run() {
                Thread audioThread = new Thread() {
                    @Override
                    public void run() {
                        receive(MainProtocol.AUDIOPORT, audio);
                    }
                };
                audioThread.start();
                receive(MainProtocol.FILEDOWNPORT, video);
                try {
                    audioThread.join();
                } catch (InterruptedException e) {
                    return;
                }

                if (naPrepare(video.getPath(), audio.getPath(), file_ch) < 0) {
                    Logger.e("MainFileFreeView naPrepare failed");
                    return;
                }
                int[] res = naGetVideoRes();
                backbit = Bitmap.createBitmap(res[0], res[1], Bitmap.Config.ARGB_8888);
                naSetup(res[0], res[1]);
                // Until the renderer ends (< 0) or the screen closes
                while (!stop_flag && renderFrame(backbit) >= 0) {
                    handler.sendEmptyMessage(0);
                }
                naStop();
            }
        }.start();
    }

    // Reads what the camera sends on this port, to the end, into file
    static void receive(int port, File file) {
        try {
            Socket socket = new Socket(MainProtocol.SERVERIP, port);
            InputStream in = socket.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.close();
            socket.close();
        } catch (IOException e) {
            Logger.e("MainFileFreeView receive " + port + " : " + e);
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            imageView.setImageBitmap(backbit);
            imageView.invalidate();
        }
    };
}
