/*
 * Plays a downloaded video full screen in landscape, using the path passed in the "filename"
 * intent extra, through MyVideoView with a standard media controller. A HomeWatcher is started in
 * onResume and stopped in onPause, and it sends both short and long home presses to QuitApp.
 * QuitApp is a static, run-once shutdown: it sends one message through MainProtocol, then one
 * second later closes the shared socket and streams, turns Wi-Fi off and kills the process. The
 * back key finishes only this activity. Helpers copy a raw resource or stream into an app file and
 * turn a media file's duration into an hours, minutes and seconds label.
 */
package com.alrilia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

import com.draviria.cipcam.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class MainFileDownView2 extends Activity {
    private static int TIMEOUT_US = -1;

    MediaCodec codec;

    private MediaCodec mDecoder;
    MediaFormat format;

    ByteBuffer[] codecInputBuffers;
    ByteBuffer[] codecOutputBuffers;

    MediaCodec.BufferInfo info;

    AudioTrack mAudioTrack;
    Boolean sawInputEOS = false;
    Boolean sawOutputEOS = false;

    static WifiManager wifiManager;

    /**
     * Static, so it guards QuitApp once per process and not once per activity instance.
     */
    static boolean bQuitAppFirst = true;

    static void QuitApp()
    {
        Logger.e("QuitApp bFirst: "+ bQuitAppFirst);
        // Every call after the first only logs and returns, so a second home press cannot queue a
        // second shutdown.
        if (!bQuitAppFirst) return;

        bQuitAppFirst = false;

        MainProtocol.CNSSimpleIndex simple = new MainProtocol.CNSSimpleIndex();

        simple.setIndex(0);
        // Command 41022 carries index 0 and goes out while the socket is still open; the close is
        // deferred until after it.
        MainProtocol.send(41022, simple.getBytes(), -1);

        // Handler() binds to the calling thread's looper, here the main thread through the home
        // listener.
        Handler delayHandler = new Handler();


        delayHandler.postDelayed(new Runnable() {
            public void run() {
                // Each stream is nulled after closing so other MainProtocol users see it gone. One
                // try covers all three closes, so an IOException skips the closes after it, but
                // the Wi-Fi and kill steps below still run.
                try {
                    if(MainProtocol.mSock!=null) {
                        MainProtocol.mSock.close();
                        MainProtocol.mSock = null;
                    }
                    if(MainProtocol.m_in_stream!=null) {
                        MainProtocol.m_in_stream.close();
                        MainProtocol.m_in_stream = null;
                    }
                    if(MainProtocol.m_out_stream!=null) {
                        MainProtocol.m_out_stream.close();
                        MainProtocol.m_out_stream = null;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // wifiManager is set only at the end of onCreate; until then it is null and Wi-Fi
                // is left alone.
                if(wifiManager!=null)
                {
                    if(wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(false);
                    }
                }

                // Ends the whole process, not just this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);

    }
    HomeWatcher mHomeWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 가로모드 고정
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_filedownmyview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Clears the shared MainProtocol stop flag each time this screen opens.
        MainProtocol.OnStopFlag = false;
        Logger.e("Minsu 다운로드한 영상 재생 11 " );

        String filename = getIntent().getStringExtra("filename");

        // Any failure while setting up playback is only logged, so the home watcher and Wi-Fi
        // setup below still run.
        try {

            Logger.e("Minsu 다운로드한 영상 재생 22 " );
            MyVideoView mv = (MyVideoView) findViewById(R.id.videoView1);
            mv.requestFocus();
            mv.setMediaController(new MediaController(this));
            mv.setVideoPath(filename);

            mv.start();

            Logger.e("Minsu 다운로드한 영상 재생 33 " );

        }
        catch(Exception e){
            Logger.e("e = "+e.toString());
        }

        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                QuitApp();
            }
            @Override
            public void onHomeLongPressed() {
                QuitApp();
            }
        });

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void raw2file(Context cxt, int rid, String fn)
            throws Exception {
        InputStream in = cxt.getResources().openRawResource(rid);
        in2file(cxt, in, fn);

        Logger.e("Minsu raw2file ");
    }

    /**
     * Copies the stream into the app file fn in 1024-byte chunks until read returns end of stream
     * (-1). On any failure it closes both streams, ignoring close errors, and rethrows the
     * original exception.
     */
    private void in2file(Context cxt, InputStream in, String fn)
            throws Exception {

        Logger.e("Minsu in2file ");
        int lt = 1024;

        byte[] buffer = new byte[lt];

        OutputStream out = null;

        try {
            out = cxt.openFileOutput(fn, Context.MODE_WORLD_READABLE);

            int len;
            while ((len = in.read(buffer)) > 0)
                out.write(buffer, 0, len);

            out.close();
            in.close();

        } catch (Exception e) {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (Exception e1) {}

            throw e;
        }
    }

    // 뒤로가기 키를 누르면 화면 종료
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The key still goes on to super after finish().
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Returns the duration as an hours, minutes and seconds label. For example, a duration of
     * 3725000 ms becomes 3725 s, then 1 hour, then (3725-3600)/60 = 2 minutes, then 5 seconds,
     * giving "1시 2분 5초 ". A file with no duration metadata makes parseLong throw.
     */
    private String getPlayTime(String url) {
        MediaMetadataRetriever metaRetriver;
        metaRetriver = new MediaMetadataRetriever();
        metaRetriver.setDataSource(url);
        String time1= metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 재생시간
        String time2= metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER); // CD트랙번호
        String time3= metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS);  // 트랙갯수
        try {
            metaRetriver.release();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The track number and track count are only logged.
        Logger.e("time2 = "+time2);
        Logger.e("time3 = "+time3);


        long duration = Long.parseLong(time1) / 1000;
        long hours = duration / 3600;
        long minutes = (duration - hours * 3600) / 60;
        long seconds = duration - (hours * 3600 + minutes * 60) ;

        return hours +"시 "+ minutes +"분 "+ seconds +"초 ";
    }

    @Override
    protected void onPause() {
        mHomeWatcher.stopWatch();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mHomeWatcher.startWatch();
        super.onResume();
    }
}
