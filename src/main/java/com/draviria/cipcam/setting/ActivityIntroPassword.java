/*
 * Gates entry to the main screen behind a four-character code kept in the intropwd preferences.
 * onCreate loads the stored code, first writing a default while the initialpwdsettingOn flag is
 * false. It also reads the current Wi-Fi SSID and wires the buttons. Confirm runs checkPassword,
 * which either shows an alert or starts MainActivity and finishes this screen. Alerts are
 * one-button dialogs built from static fields that point at the most recently created instance, so
 * the static helpers and handlers can show them. A home press while the screen is visible runs
 * QuitApp, which closes the connection, turns Wi-Fi off and ends the process.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.CustomDialog4;
import com.alrilia.HomeWatcher;
import com.alrilia.MainActivity;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;
import com.alrilia.db.WiFiDBHelper;

import java.io.IOException;

public class ActivityIntroPassword extends Activity {

	public static int pwdNum;

	HomeWatcher mHomeWatcher;
	static WifiManager wifiManager;

	/**
	 * Both bounds are 4, so only an entry of exactly four characters passes the length test.
	 */
	private static final int MIN_STRING_LENGTH = 4;
	private static final int MAX_STRING_LENGTH = 4;

	private static EditText mEditTextPW;
	private Button mButtonCancel;

	private Button mButtonConfirm;

	private static Context mContext;
	private static SQLiteDatabase m_db;
	private static WiFiDBHelper m_db_helper;
	/**
	 * Static, so when the SSID has no quote this keeps its earlier value, which is empty on first
	 * use.
	 */
	private static String mWiFi_Ssid = "";
	private static String mSendPW = "";
	private static ProgressDialog mProgressDialog;

	private static CustomDialog4 mCustomDialog4;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private Handler mHandler;

	private TextView wifi_passwrd;

	String m_intropwd;

	/**
	 * Lets QuitApp's shutdown run only once per process; this flag is separate from the same-named
	 * flags in the other screens.
	 */
	static boolean bQuitAppFirst = true;

	/**
	 * Sends command 41022 with index 0. After 1000 ms it closes and nulls the shared socket and
	 * streams, disables Wi-Fi if it is on, and kills the process. An IOException from one close
	 * skips the later closes, but not the Wi-Fi step or the kill.
	 */
	static void QuitApp() {
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);
		if (!bQuitAppFirst)
			return;
		else
			bQuitAppFirst = false;

		MainProtocol.CNSSimpleIndex qtItem = new MainProtocol.CNSSimpleIndex();
		qtItem.setIndex(0);
		MainProtocol.send(41022, qtItem.getBytes(), -1);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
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
					wifiManager.setWifiEnabled(false); // wifi disable
				}

				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_cipcam_password);

		// Kept static so that displayInfoAlert and the main-looper handlers can build dialogs
		// without an instance.
		mContext = this;

		mEditTextPW = (EditText) findViewById(R.id.edittext_wifi_password);

		mButtonCancel = (Button) findViewById(R.id.button_wifi_password_cancel);
		mButtonConfirm = (Button) findViewById(R.id.button_wifi_password_confirm);

		mButtonCancel.setOnClickListener(mClickListener);
		mButtonConfirm.setOnClickListener(mClickListener);

		wifi_passwrd = (TextView) findViewById(R.id.maipage);
		wifi_passwrd.setTextColor(Color.parseColor("#E7B600")); // Color yellow

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		cm.getActiveNetworkInfo();

		String mWiFi_SsidPre = wifiManager.getConnectionInfo().getSSID();
		// strip the surrounding quotes from the SSID
		if (mWiFi_SsidPre.contains("\"")) {
			// Drops the first and last characters, so a quoted "Cam" becomes Cam.
			mWiFi_Ssid = mWiFi_SsidPre.substring(1, mWiFi_SsidPre.length() - 1);
		}
		Logger.d("m_strName = " + mWiFi_Ssid);

		boolean getInitialPwdSettingOn;
		preferences = getSharedPreferences("initialpwdsettingOn", MODE_PRIVATE);
		editor = preferences.edit();
		getInitialPwdSettingOn = preferences.getBoolean("initialpwdsettingOn", false);
		Logger.e("MainIntro initialpwdsettingOn" + getInitialPwdSettingOn);

		// While the flag reads false (its default when the key is absent), every onCreate
		// overwrites the stored code with the default; nothing here sets the flag.
		if (getInitialPwdSettingOn == false) {
			preferences = getSharedPreferences("intropwd", MODE_PRIVATE);
			editor = preferences.edit();
			editor.putString("intropwd", "0000");
			editor.commit();
		}

		preferences = getSharedPreferences("intropwd", MODE_PRIVATE);
		editor = preferences.edit();
		// Empty if the preference is absent; held in m_intropwd for checkPassword to compare
		// against.
		m_intropwd = preferences.getString("intropwd", "");
		Logger.e("MainIntro intropwd loaded");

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

	}

	@Override
	protected void onStart() {
		Logger.d("#### " + getClass().getName() + "::onStart ####");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Logger.d("#### " + getClass().getName() + "::onRestart ####");
		super.onRestart();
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

	@Override
	protected void onStop() {
		Logger.d("#### " + getClass().getName() + "::onStop ####");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.d("#### " + getClass().getName() + "::onDestroy ####");
		super.onDestroy();
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.button_wifi_password_confirm:
				Logger.d("#### " + getClass().getName() + "::onClick    confirm clicked!! ####");

				// checkPassword either shows its own alert or leaves the screen, so nothing more
				// is done here.
				if (checkPassword() < 0) {
					return;
				}
				break;

			case R.id.button_wifi_password_cancel:
				Logger.d("#### " + getClass().getName() + "::onClick    cancel clicked!! ####");
				finish();
				break;

			default:
				Logger.d("what????????");
				break;
			}
		}
	};

	/**
	 * Checks run in order: empty text, length, spaces, then match. Examples: an empty entry gives
	 * the empty alert, "123" gives the length alert, "12 4" gives the space alert, and a
	 * four-character entry that differs from the stored code gives the not-match alert. The stored
	 * code itself starts MainActivity and finishes this screen.
	 */
	public int checkPassword() {

		String enter_pw = mEditTextPW.getText().toString();

		if ((enter_pw != null) && (!enter_pw.equals("")) && (enter_pw.length() > 0)) {
			if ((enter_pw.length() >= MIN_STRING_LENGTH) && (enter_pw.length() <= MAX_STRING_LENGTH)) {
				if (spaceCheck(enter_pw) == true) {
					displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title_cipcam),
							getResources().getString(R.string.setting_wifi_password_space));
					return -1;
				}

				// With the length fixed at four, every non-matching entry reaches this alert.
				if (enter_pw.equals(m_intropwd) != true) {
					if (enter_pw.length() == MAX_STRING_LENGTH) {
						displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title_cipcam),
								getResources().getString(R.string.setting_wifi_password_not_match));
						return -1;
					}
				}

				if (enter_pw.equals(m_intropwd)) {
					// finish() removes this screen, so Back from MainActivity does not return to
					// code entry.
					Intent intent = new Intent(ActivityIntroPassword.this, MainActivity.class);

					startActivity(intent);
					finish();

					return -1;
				}

			} else {
				displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title_cipcam),
						getResources().getString(R.string.setting_wifi_password_length_cipcam));
				return -1;
			}
		} else {
			Logger.d("#### " + getClass().getName() + "::checkPassword    pw is null!! ####");
			displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title_cipcam),
					getResources().getString(R.string.setting_wifi_password_empty));
			return -1;
		}

		return 0;
	}

	////////// space Check ///////////
	public boolean spaceCheck(String str) {
		boolean check = false;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ' ') {
				check = true;
				break;
			}
		}
		return check;
	}

	/**
	 * Must run on the main thread because it creates and shows a dialog; displayAlertHandler
	 * provides that for callers on other threads.
	 */
	public static void displayInfoAlert(String title, String message) {
		complete_popup(title, message, mContext.getResources().getString(R.string.action_confirm));
	}

	/**
	 * Main-looper handler whose msg.obj must be a String array holding the title, then the
	 * message.
	 */
	static final Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String[] stringArray = (String[]) msg.obj;
			displayInfoAlert(stringArray[0], stringArray[1]);
		}
	};

	/**
	 * Clears the password field on the main thread for any message it receives; the message
	 * content is ignored.
	 */
	static final Handler editTextUpdateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			mEditTextPW.setText("");
		}
	};

	/**
	 * Creates a new dialog on each call and stores it in mCustomDialog4, where the button listener
	 * finds it to dismiss it.
	 */
	private static void complete_popup(String title, String content, String button_message) {

		mCustomDialog4 = new CustomDialog4(mContext, title, content, button_message,

				downloadcomplete_popup_leftListener);

		mCustomDialog4.show();
		Logger.e("Tester MainFreeView");

	}

	private static View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logger.e("Tester leftListener 11");
			if (mCustomDialog4 != null) {
				mCustomDialog4.dismiss();
			}
		}
	};

}
