/*
 * Shows the device firmware version, read from MainFreeView.versionsetting when the screen is
 * created, as white text under a yellow page title. The screen sends nothing itself. Its only
 * other job is the shared home-button handling: a home press while the screen is visible runs
 * QuitApp, which closes the connection, turns Wi-Fi off and ends the process.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.HomeWatcher;
import com.alrilia.MainFreeView;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;

import java.io.IOException;

public class ActivityFirmware extends Activity {
	
	private TextView mTextViewVWVersion;
	private TextView text_firmware;
	private String mFWVersion;
	private ProgressDialog mProgressDialog;
	private Handler mHandler;
	private TextView mTextViewOnlineManual;
	private Context mContext;
	HomeWatcher mHomeWatcher;
	/**
	 * Lets QuitApp's shutdown run only once per process; this flag is separate from the same-named
	 * flags in the other screens.
	 */
	static boolean bQuitAppFirst = true;
	static WifiManager wifiManager;
	
	/**
	 * Sends command 41022 with index 0, waits 1000 ms, then closes and nulls the shared socket and
	 * streams, disables Wi-Fi if it is enabled, and kills the process. A failing close skips the
	 * closes after it, but not the Wi-Fi step or the kill.
	 */
	static void QuitApp()
	{
		Logger.e("QuitApp bFirst: " + bQuitAppFirst) ;
		if (!bQuitAppFirst)
			return ; 
		else
			bQuitAppFirst = false ; 
			
		MainProtocol.CNSSimpleIndex qtItem = new MainProtocol.CNSSimpleIndex() ;
		qtItem.setIndex(0);		
		MainProtocol.send(41022, qtItem.getBytes(), -1);
		
		Handler handler = new Handler() ;
		handler.postDelayed(new Runnable() { 
		         public void run() { 
		        	try {
			        	if (MainProtocol.mSock != null)
			        	{
			        		MainProtocol.mSock.close();
			        		MainProtocol.mSock = null;
			        	}
			        	
			        	
			        	if (MainProtocol.m_in_stream != null)
			        	{
			        		MainProtocol.m_in_stream.close();
			        		MainProtocol.m_in_stream = null ; 
			        	}
			        	
			        	if (MainProtocol.m_out_stream != null)
			        	{
			        		MainProtocol.m_out_stream.close();
			        		MainProtocol.m_out_stream = null ; 
			        	}
		        	} catch (IOException  e) {
		        		e.printStackTrace();
		        	}
		        	        				        	
					if (wifiManager != null && wifiManager.isWifiEnabled())
					{						
						wifiManager.setWifiEnabled(false); //wifi disable
					}
		        		
		        	android.os.Process.killProcess(android.os.Process.myPid()) ;
		        } 
		     }, 1000); 					 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_firmware);
		
		mContext = this;
		
		this.getIntent();		
		// Read only once here, so a version that changes later does not appear until the screen is
		// created again.
		mFWVersion = MainFreeView.versionsetting;
		
		mTextViewVWVersion = (TextView)findViewById(R.id.textview_firmware);
		mTextViewVWVersion.setText(mFWVersion);
		mTextViewVWVersion.setTextColor(Color.parseColor("#FFFFFF"));  //Color white
		
		text_firmware=(TextView)findViewById(R.id.maipage);
		text_firmware.setTextColor(Color.parseColor("#E7B600"));  //Color yellow
		
		mHomeWatcher = new HomeWatcher(this); 
		mHomeWatcher.setOnHomePressedListener( 
				new OnHomePressedListener() { 
				@Override public void onHomePressed() 
				{

					QuitApp() ;

				} 
				@Override public void onHomeLongPressed() 
				{
					   
					QuitApp() ;
				} }); 
		
		// Stored statically for QuitApp, which checks it for null before use.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE) ;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPause() {

		// Stops home watching while the screen is hidden; onResume restarts it, so QuitApp fires
		// only from the visible screen.
		mHomeWatcher.stopWatch();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		mHomeWatcher.startWatch();
		
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	


 
}
