/*
 * Help screen with scrollable content. Both its back button and the hardware Back key open
 * MainWiFiList and finish this activity, so the question screen is replaced by the list rather
 * than left under it.
 */
package com.alrilia.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.R;
import com.alrilia.wifi.MainWiFiList;

public class MainWiFiQuestion extends Activity implements View.OnClickListener {
    ScrollView mScrollV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        Button button1 = (Button) this.findViewById(R.id.wifi_back);
        button1.setOnClickListener(this);
        mScrollV = (ScrollView) findViewById(R.id.scrollview);
        // Scrollbars are drawn over the content, with a 10-pixel fade on the vertical edges and no
        // horizontal bar.
        mScrollV.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
        mScrollV.setVerticalFadingEdgeEnabled(true);
        mScrollV.setFadingEdgeLength(10);
        mScrollV.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Logger.e("Wanjae MainWiFiQuestion 11");

        switch (id) { //WiFi 목록 화면으로 가기
            // Starting the list before finishing keeps a screen in front once this one closes.
            case R.id.wifi_back:
                Log.e("HAN2", "wifi접속 화면 가기");
                startActivity(new Intent(MainWiFiQuestion.this, MainWiFiList.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) { //WiFi 목록 화면으로 가기
            startActivity(new Intent(MainWiFiQuestion.this, MainWiFiList.class));
            finish();
        }
        // Every key, Back included, is still passed to the superclass after the list has been
        // started.
        return super.onKeyDown(keyCode, event);
    }
}
