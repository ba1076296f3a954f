package com.alrilia;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.draviria.cipcam.utils.Logger;

import java.io.IOException;

/**
 * The NORMAL tab of the phone's file lists (MainActivity's currentclassNum 1). No tab adds it;
 * MainActivity reaches it through activity, mShareValue_I and myOnKeyDown as it does its siblings.
 */
public class MainFileListView2 extends Fragment {

    public static MainFileListView2 activity;
    public static int mShareValue_I;
    private CustomDialog2 mCustomDialog2;
    static boolean bQuitAppFirst = true;
    static WifiManager wifiManager;

    static void QuitApp()
    {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);
        if (!bQuitAppFirst)
        {
            return;
        }
        bQuitAppFirst = false;

        MainProtocol.CNSSimpleIndex client = new MainProtocol.CNSSimpleIndex();
        client.setIndex(0);
        MainProtocol.send(41022, client.getBytes(), -1);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                try{
                    if (MainProtocol.mSock != null){
                        MainProtocol.mSock.close();
                        MainProtocol.mSock = null;
                    }
                    if (MainProtocol.m_in_stream != null){
                        MainProtocol.m_in_stream.close();
                        MainProtocol.m_in_stream = null;
                    }
                    if (MainProtocol.m_out_stream != null){
                        MainProtocol.m_out_stream.close();
                        MainProtocol.m_out_stream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (wifiManager != null && wifiManager.isWifiEnabled() == true)
                {
                    wifiManager.setWifiEnabled(false);
                }

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        MainActivity.currentclassNum = 1;
        wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void backbtn()
    {
        String title = getResources().getString(R.string.app_exit);
        String quest_string = getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), title, quest_string, backbtn_leftListener, backbtn_rightListener);
        mCustomDialog2.show();
    }

    public void myOnKeyDown(int keyCode){

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            backbtn();
        }else if(keyCode == KeyEvent.KEYCODE_HOME) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    // The exit dialog: the left button quits the app, the right one closes the dialog
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
            QuitApp();
        }
    };

    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            mCustomDialog2.dismiss();
        }
    };
}
