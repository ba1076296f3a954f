/*
 * Shows the app's name and installed version on a plain screen, with the title in a fixed colour.
 * While the screen is in the foreground, a HomeWatcher listens for Home presses and ends the app
 * through QuitApp. QuitApp sends command 41022, closes the shared MainProtocol connection,
 * switches Wi-Fi off and kills the process.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.HomeWatcher;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;

import java.io.IOException;

public class ActivityAppInfo extends Activity {
	private TextView text_appInfo;
	private TextView mTextViewAppInfo;
	static WifiManager wifiManager;
	/**
	 * This flag belongs to this class alone, separate from the one in ActivityAdas, so each
	 * screen's QuitApp can run once.
	 */
	static boolean bQuitAppFirst = true;
	
	/**
	 * Does the same shutdown as ActivityAdas.QuitApp. Later calls return at once; the socket and
	 * stream closing, the Wi-Fi switch-off and the process kill run one second after the send.
	 */
	static void QuitApp(){
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);
		if (bQuitAppFirst == false) {
			return;
		} else {
			bQuitAppFirst = false;
		}
		MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
		index.setIndex(0);
		MainProtocol.send(41022, index.getBytes(), -1);
		// Close the connection and turn off Wi-Fi before killing the process
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					if (MainProtocol.mSock != null) {
						MainProtocol.mSock.close();
						MainProtocol.mSock = null;
					}
					if (MainProtocol.m_in_stream != null) {
						MainProtocol.m_in_stream.close();
						MainProtocol.m_in_stream = null;
					}
					if (MainProtocol.m_out_stream != null) {
						MainProtocol.m_out_stream.close();
						MainProtocol.m_out_stream = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (wifiManager != null && wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}

	HomeWatcher mHomeWatcher; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_app_info);
		
		mTextViewAppInfo = (TextView) findViewById(R.id.textview_app_info);
		
		String appName = getResources().getString(R.string.app_name);
		
		String appVersion = getAppVersion();
				
		// A version of 1.2 gives text such as "AppName V1.2"; when the package lookup fails, the
		// text ends in a bare " V".
		mTextViewAppInfo.setText(appName + " V" + appVersion);
		mTextViewAppInfo.setTextColor(Color.parseColor("#FFFFFF"));

		text_appInfo = (TextView) findViewById(R.id.maipage);
		text_appInfo.setTextColor(Color.parseColor("#E7B600"));
		
		mHomeWatcher = new HomeWatcher(this); 
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				ActivityAppInfo.QuitApp();
			}
			@Override
			public void onHomeLongPressed() {
				ActivityAppInfo.QuitApp();
			}
		});

		// QuitApp skips turning Wi-Fi off while this static field is null.
		wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Looks up this app's own package; a NameNotFoundException gives an empty string instead of an
	 * exception.
	 */
	public String getAppVersion() {
		PackageManager pm = this.getPackageManager();
		String version = null;
		try {
			version = pm.getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		
		return version;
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
	protected void onResume() {
		super.onResume();
		// Watching runs only between onResume and onPause, so Home presses are caught only while
		// this screen is visible.
		mHomeWatcher.startWatch();
	}
	
	@Override
	protected void onPause() {
		mHomeWatcher.stopWatch();
		super.onPause();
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
