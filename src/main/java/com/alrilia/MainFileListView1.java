/*
 * Shows one tab in a FragmentTabHost, with MainFileListView4 as its content, and quits the app
 * when the Home key is pressed. onCreateView builds the tab, creates a HomeWatcher whose callbacks
 * call QuitApp, and stores the WifiManager that QuitApp later uses. onResume and onPause start and
 * stop that watcher, so they depend on onCreateView having created it first. QuitApp sends a quit
 * message through MainProtocol. A second later it closes the shared socket and streams, turns off
 * Wi-Fi and kills the process.
 */
package com.alrilia;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.draviria.cipcam.setting.ActivitySetting;
import com.draviria.cipcam.setting.CNSConfig;
import com.draviria.cipcam.utils.Logger;

import java.io.IOException;

public class MainFileListView1 extends Fragment {

    /**
     * Static reference to the most recent instance, reassigned each time onCreateView runs.
     */
    public static MainFileListView1 activity;
    View mView;

    //////////////////////////////////////////////////////////////////////////////
    static FragmentTabHost mTabHost;

    HomeWatcher mHomeWatcher;

    static WifiManager wifiManager;

    /**
     * Guard that lets QuitApp run once per process. Home and long Home both call QuitApp, and the
     * flag is only ever set to false, never back to true.
     */
    static boolean bQuitAppFirst = true;
    static void QuitApp()
    {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);
        if (!bQuitAppFirst)
        {
            return;
        }
        bQuitAppFirst = false;
        // The quit request carries index 0 and goes out with message code 41022; the -1 argument
        // is passed to MainProtocol.send as is.
        MainProtocol.CNSSimpleIndex stQuitClient = new MainProtocol.CNSSimpleIndex();
        stQuitClient.setIndex(0);
        MainProtocol.send(41022,stQuitClient.getBytes(),-1);

        // Close the connection, turn off Wi-Fi and kill the process after a short delay
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
        try
        {
            // Each shared field is set to null after it is closed. One try covers all three
            // closes, so an IOException from one skips the ones after it, and the code then goes
            // on to the Wi-Fi step.
            if(MainProtocol.mSock != null){
                MainProtocol.mSock.close();
                MainProtocol.mSock = null;
            }
            if(MainProtocol.m_in_stream != null){
                MainProtocol.m_in_stream.close();
                MainProtocol.m_in_stream = null;
            }
            if(MainProtocol.m_out_stream != null){
                MainProtocol.m_out_stream.close();
                MainProtocol.m_out_stream = null;
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        // wifiManager is set only in onCreateView, so the null check covers QuitApp running before
        // any view was created.
        if(wifiManager!=null&&wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(false);
        }
        // Reached whether or not the closes above succeeded, so the process always ends once the
        // delayed task runs.
        android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);

    }
    //////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = this;
        getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
        mView = inflater.inflate(R.layout.activity_filelistview1, container, false);

        String _small_title = getResources().getString(R.string.tab_normal);
        getResources();
        
        mTabHost = (FragmentTabHost) mView.findViewById(android.R.id.tabhost);
        // setup must run before addTab, and it binds tab content to the android.R.id.tabcontent
        // container.
        mTabHost.setup(getContext(), getChildFragmentManager(), android.R.id.tabcontent);

        View tabIndicator = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
        TextView tab1 = (TextView) tabIndicator.findViewById(R.id.maipage);
        tab1.setText(_small_title);
        Intent intent = new Intent().setClass(getContext(), MainFileListView2.class);
        // The tab host creates MainFileListView4 from the class passed here, with null arguments.
        // The tab tag is the localized title string.
        mTabHost.addTab(
                mTabHost.newTabSpec(_small_title)
                        .setIndicator(tabIndicator)
                        .setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        ,MainFileListView4.class
                        , null);


            // The listener only logs, since there is a single tab to switch to.
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                @Override

                public void onTabChanged(String newTab) {
        Log.e("HAN3", "다운로드 파일 클릭");

                }

            });

        TabWidget _tabWidget = mTabHost.getTabWidget();
        TextView tv=(TextView)_tabWidget.getChildAt(0).findViewById(android.R.id.title);
        float _view_small_size = getResources().getDimension(R.dimen.main_black_tab_text_size);
        float _view_big_size = getResources().getDimension(R.dimen.main_black_tab_text_size1);
        // Index 0 is the only tab added above, so the selector background applies to it alone.
        mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.selector_tab1);

        mHomeWatcher = new HomeWatcher(getContext());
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
        // The application context is used to look up the service. The manager is stored in a
        // static field so the static QuitApp can reach it.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mGoingForwards = false;
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private boolean mGoingForwards; //할당만하고 사용 x
    private static CNSConfig mConfig;
    private static ActivitySetting.SettingListviewAdapter mSettingAdapter;
    @Override
    public void onResume() {
        Logger.d("#### " + this.getClass().getName() + "::onResume ####");
        // Watching runs only between onResume and onPause, so a Home press quits the app only
        // while this fragment is resumed.
        mHomeWatcher.startWatch();

        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.d("#### " + this.getClass().getName() + "onPause");
        mHomeWatcher.stopWatch();
        super.onPause();
    }
}
