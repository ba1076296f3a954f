package com.alrilia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

/**
 * The NORMAL tab of the phone's file lists (MainActivity's currentclassNum 1). No tab adds it;
 * MainActivity reaches it through activity, mShareValue_I and myOnKeyDown as it does its siblings.
 */
public class MainFileListView2 extends Fragment {

    public static MainFileListView2 activity;
    public static int mShareValue_I;
    private CustomDialog2 mCustomDialog2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        MainActivity.currentclassNum = 1;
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

    // The exit dialog: the left button quits the app as the live view does, the right one closes it
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
            MainFreeView.QuitApp();
        }
    };

    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            mCustomDialog2.dismiss();
        }
    };
}
