/*
 * An activity where the user types a new network name twice, checks it and sends it to the device
 * over the shared MainProtocol connection; a reset button sends a second form of the same settings
 * object. On confirm, checkSSID validates the input and schedules a delayed "changed" alert, then
 * the click listener builds and sends the request. The device's reply reaches the static
 * onReceive, which on failure cancels that alert and shows an error, and on success shows a
 * progress dialog, closes the socket, rewrites the stored wifilist row and, 30 seconds later,
 * relaunches MainActivity and kills the process. Because onReceive and the handlers are static,
 * the state they share lives in static fields, and onCreate must have run first to set mContext.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.HomeWatcher;
import com.alrilia.MainActivity;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;
import com.alrilia.db.WiFiDBHelper;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityChangeSSID extends Activity {

	/**
	 * Inclusive character bounds for both entries: a length of 2 or 31 passes, while 1 or 32
	 * fails.
	 */
	private static final int MAX_STRING_LENGTH = 31;
	private static final int MIN_STRING_LENGTH = 2;

	private static EditText mEditTextSSID;
	private static EditText mEditTextSSIDConfirm;

	private static SQLiteDatabase m_db;
	private static WiFiDBHelper m_db_helper;
	/**
	 * The network name the phone was joined to when onCreate ran, with its quotes stripped;
	 * onReceive uses it as the database key.
	 */
	private static String mWiFi_Ssid = "";
	/**
	 * The last SSID that passed checkSSID, or empty until one has; both buttons send it.
	 */
	private static String mSendSSID = "";
	// The "changed" alert that checkSSID or ResetSSID schedules; a failure cancels it.
	private static TimerTask mChangedAlert;

	private Button mButtonCancel;
	private Button mButtonConfirm;
	private Button mButtonReset;
	private TextView text_ssid;

	/**
	 * Lets QuitApp run its shutdown only once per process; later calls return at once.
	 */
	static boolean bQuitAppFirst = true;

	static WifiManager wifiManager;

	HomeWatcher mHomeWatcher;

	private static Context mContext;
	private static ProgressDialog mProgressDialog;
	private Toast mToast = null;

	private Handler mHandler;

	/**
	 * Sends command 41022 with index 0, then 1000 ms later closes the socket and streams, turns
	 * Wi-Fi off if it is on, and kills the process. Both home-press callbacks reach it.
	 */
	static void QuitApp()
	{
		Logger.e("QuitApp bFirst: "+bQuitAppFirst);

		if(!bQuitAppFirst) return;
		bQuitAppFirst = false;

		MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
		index.setIndex(0);
		MainProtocol.send(41022, index.getBytes(), -1);
		// Handler() binds to the calling thread's looper, so this must be called from a looper
		// thread such as the UI thread.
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

				if (wifiManager != null && wifiManager.isWifiEnabled())
					wifiManager.setWifiEnabled(false);

				Logger.e("Dorin killProcess");
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_change_ssid);
		
		// Stored statically because displayInfoAlert and the static handlers build dialogs and
		// read resources from it.
		mContext = this;
		mEditTextSSID = (EditText) findViewById(R.id.edittext_wifi_SSID);
		mEditTextSSIDConfirm = (EditText) findViewById(R.id.edittext_wifi_SSID_confirm);
		mButtonCancel = (Button) findViewById(R.id.button_wifi_SSID_cancel);
		mButtonConfirm = (Button) findViewById(R.id.button_wifi_SSID_confirm);
		mButtonReset = (Button) findViewById(R.id.button_wifi_SSID_reset);
		
		mButtonCancel.setOnClickListener(mClickListener);
		mButtonConfirm.setOnClickListener(mClickListener);
		mButtonReset.setOnClickListener(mClickListener);
		
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		connManager.getActiveNetworkInfo();
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// getSSID returns the name wrapped in double quotes when it can be read as UTF-8.
		String m_strName = wifiInfo.getSSID();
		// strip the surrounding quotes of the SSID
		if (m_strName.contains("\"")) {
			// Drops the first and last characters, e.g. "\"Home\"" becomes Home; a name with no
			// quote leaves mWiFi_Ssid at its earlier value.
			mWiFi_Ssid = m_strName.substring(1,m_strName.length()-1);			
		}
		Log.d("BRAM5","m_strName = "+mWiFi_Ssid);
		
		text_ssid = (TextView) findViewById(R.id.maipage);
		text_ssid.setTextColor(Color.parseColor("#E7B600"));

		// Watching starts in onResume and stops in onPause, so home presses only count while this
		// screen is in front.
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override public void onHomePressed() {

				Logger.e("Dorin onHomePressed: "+getClass().getName());

				QuitApp();
			}
			@Override public void onHomeLongPressed() {

				Logger.e("Dorin onHomeLongPressed: "+getClass().getName());

				QuitApp();
			}
		});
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

	/**
	 * Schedules the reset's confirmation alert and always returns 0. The click listener calls it
	 * only after the reset request was sent without error.
	 */
	public int ResetSSID() {
		// The alert is delayed 1000 ms on a timer thread and posted back to the UI thread, because
		// dialogs must be shown there. A failure reply cancels it.
		new Timer().schedule(mChangedAlert = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String str;
						str = getResources().getString(R.string.setting_wifi_Changed_SSID);
						// Picks the example SSID shown by VER_CHECK; every value other than 4 and
						// 6 gets the same text.
						if (MainProtocol.VER_CHECK == 4) {
							displayInfoAlert(str, "SSID:   E7 XXXXXX");
						} else if (MainProtocol.VER_CHECK == 6) {
							displayInfoAlert(str, "SSID:   E9 XXXXXX");
						} else if (MainProtocol.VER_CHECK == 9) {
							displayInfoAlert(str, "SSID:   MyDean XXXXXX");
						} else if (MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21) {
							displayInfoAlert(str, "SSID:   MyDean XXXXXX");
						} else {
							displayInfoAlert(str, "SSID:   MyDean XXXXXX");
						}

					}
				});
			}
		}, 1000);

		return 0;
	}

	/**
	 * Handles the cancel, confirm and reset buttons, which onCreate registers; any other id is
	 * only logged.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.button_wifi_SSID_cancel:
				Log.d("tvel", "#### " + this.getClass().getName() + "::onClick    cancel clicked!! ####");

				finish();
				break;

			case R.id.button_wifi_SSID_confirm:
				Log.d("tvel", "#### " + this.getClass().getName() + "::onClick    confirm clicked!! ####");
				
				// checkSSID has already shown its own alert on failure, so nothing more is sent or
				// shown here.
				if (checkSSID() < 0) {
					return;
				}

				MainProtocol.CNSWiFiSetting params = new MainProtocol.CNSWiFiSetting();
				// A failed setNewPwd shows an alert and sends nothing.
				if (params.setNewPwd(mSendSSID.getBytes()) < 0) {
					mChangedAlert.cancel();
					displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title),getResources().getString(R.string.setting_wifi_SSID_error));
					break;
				}

				// A negative return means the send failed, so the pending "changed" alert is
				// cancelled and an error is shown at once.
				if (MainProtocol.send(41075, params.getBytes1(), 11) < 0) {
					mChangedAlert.cancel();
					displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title),getResources().getString(R.string.setting_wifi_SSID_error));
				}

				break;

			case R.id.button_wifi_SSID_reset:
				MainProtocol.CNSWiFiSetting params2 = new MainProtocol.CNSWiFiSetting();
				// Sends mSendSSID, which is still empty if no confirm has passed validation on
				// this process.
				if (params2.setNewPwd(mSendSSID.getBytes()) < 0) {
					displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title),getResources().getString(R.string.setting_wifi_SSID_error));
				}
				if (MainProtocol.send(41075, params2.getBytes2(), 11) < 0) {
					displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title),getResources().getString(R.string.setting_wifi_SSID_error));
				} else {
					ResetSSID();
				}
				break;

			default:
				Log.d("tvel", "what????????");
				break;
			}
		}
	};

	/**
	 * Returns -1 at the first failing check, after showing the matching alert. The order is main
	 * entry empty, confirm empty, main length, confirm length, then match. For example "a"/"a"
	 * fails on length, and "cam1"/"cam2" fails only at the match step. On success it stores
	 * mSendSSID, schedules the alert and returns 0.
	 */
	public int checkSSID() {
		String ssid = mEditTextSSID.getText().toString();
		String ssidConfirm = mEditTextSSIDConfirm.getText().toString();

		// check null
		if (ssid == null || ssid.equals("") || ssid.length() <= 0) {
			Log.d("tvel", "#### " + this.getClass().getName() + "::checkSSID    SSID is null!! ####");
			displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title),getResources().getString(R.string.setting_wifi_SSID_empty));
			return -1;
		}

		// check null
		if (ssidConfirm == null || ssidConfirm.equals("") || ssidConfirm.length() <= 0) {
			Log.d("tvel", "#### " + this.getClass().getName() + "::checkSSID    pw confirm is null!! ####");
			displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title),getResources().getString(R.string.setting_wifi_SSID_confirm_empty));
			return -1;
		}

		// check length
		if (ssid.length() < MIN_STRING_LENGTH || ssid.length() > MAX_STRING_LENGTH) {
			displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title),getResources().getString(R.string.setting_wifi_SSID_length));
			return -1;
		}
		// check length
		if (ssidConfirm.length() < MIN_STRING_LENGTH || ssidConfirm.length() > MAX_STRING_LENGTH) {
			displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title),getResources().getString(R.string.setting_wifi_SSID_confirm_length));
			return -1;
		}

		// check matching.
		if (!ssid.equals(ssidConfirm)) {
			displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title),getResources().getString(R.string.setting_wifi_SSID_not_match));
			return -1;
		}
		mSendSSID = ssid;

		// The "changed" alert appears 1000 ms after validation, unless the change fails first.
		new Timer().schedule(mChangedAlert = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						displayInfoAlert(getResources().getString(R.string.setting_wifi_Changed_SSID), "SSID:  " + mSendSSID);
					}
				});
			}
		}, 1000);
		return 0;
	}
	/**
	 * Returns true at the first plain space (' '); an empty string returns false. Tabs and other
	 * whitespace are not counted.
	 */
	public boolean spaceCheck(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ' ') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a dialog that cannot be dismissed by back or an outside tap; its only button closes
	 * it. It uses mContext, so it must run on the UI thread after onCreate.
	 */
	public static void displayInfoAlert(String strTitle, String strMsg) {
		String okMsg = mContext.getResources().getString(R.string.action_confirm);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext,R.style.AlertDialogStyleNonBorder);
        alert.setMessage(strMsg)
             .setCancelable(false)
             .setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) { }
             });
        AlertDialog alertDialog = alert.create();
        alertDialog.setTitle(strTitle);

        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.show();

	}
	/**
	 * Reuses one Toast, so a new message replaces the text of one still showing instead of
	 * queueing behind it.
	 */
	public void displayInfoToast(String msg) {

		if (mToast == null) {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * Clears both entry fields on the main looper whatever the message holds.
	 */
	static final Handler editTextUpdateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			mEditTextSSID.setText("");
			mEditTextSSIDConfirm.setText("");
		}
	};

	/**
	 * Moves alerts onto the main looper; msg.obj must be a String[] with the title at index 0 and
	 * the message at index 1.
	 */
	static final Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			String msgs[] = (String[]) msg.obj;
			displayInfoAlert(msgs[0], msgs[1]);
		}
	};

	/**
	 * Any message starts the success sequence. It shows a progress dialog that cannot be
	 * cancelled, closes the connection, and after a delay launches MainActivity and kills the
	 * process.
	 */
	static final Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			String str = "";

            str = mContext.getResources().getString(R.string.setting_wifi_SSID_conplete2);

			mProgressDialog = new ProgressDialog(mContext,R.style.StyledDialog);
			mProgressDialog.setTitle("");
			mProgressDialog.setMessage(str);
			mProgressDialog.show();
			mProgressDialog.setCancelable(false);

			// Closes the input stream, then the output stream, then the socket; an exception skips
			// the remaining closes.
			if (MainProtocol.mSock != null) {
				try {
					MainProtocol.m_in_stream.close();
					MainProtocol.m_out_stream.close();
					MainProtocol.mSock.close();
					Log.e("BRAM","???? ?????" );
				} catch (Exception e) { // the live view's receive loop, woken by these closes, nulls the streams meanwhile
					e.printStackTrace();
					Log.e("BRAM","???? ????? = "+e );
				}
			}

			// 30000 ms, so the progress dialog stays up for 30 seconds before the restart.
			int timeOut = 30000;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}

					Intent intent = new Intent(mContext, MainActivity.class);
					mContext.startActivity(intent);
					android.os.Process.killProcess(android.os.Process.myPid());

				}
			}, timeOut);
		}
	};

	/**
	 * Only command 41076 is handled; its payload is read as a CNSResult.
	 */
	public static void onReceive(int cmd, byte[] bytes) {
		Log.d("tvelChangeSSID", "#### onReceive cmd = " + cmd + " ####");
		Logger.e("Dorin 123");

		switch (cmd) {
		case 41076:

			MainProtocol.CNSResult result = new MainProtocol.CNSResult(bytes);
			// A negative result counts as failure; zero or higher counts as success.
			if (result.getResult() < 0) {
				Logger.e("Dorin NAT_CMD_WIFI_SSID_RESP");
				if (mChangedAlert != null) {
					mChangedAlert.cancel();
				}
				String messages[] = new String[2];
				messages[0] = mContext.getResources().getString(R.string.setting_wifi_SSID_title);
				messages[1] = mContext.getResources().getString(R.string.setting_wifi_SSID_error);

				Message msg = displayAlertHandler.obtainMessage();
				msg.obj = messages;
				displayAlertHandler.sendMessage(msg);
			} else {

				Logger.e("tvelChangeSSID 1111");
				// Only a success starts the 30 second shutdown sequence.
				Message msgToast = handler.obtainMessage();
				handler.sendMessage(msgToast);

				// Opens a writable database from mContext; the second getWritableDatabase call
				// returns the database already open.
				m_db_helper = new WiFiDBHelper(mContext);
				m_db = m_db_helper.getWritableDatabase();
				Log.d("TCP", "db ????");
				
				m_db = m_db_helper.getWritableDatabase();
				// Replaces the stored entry for the network name captured in onCreate, not the new
				// SSID, keeping its password.
				Cursor cursor = m_db.rawQuery("select password from wifilist where ssid=?", new String[] { mWiFi_Ssid });
				// If no row exists for mWiFi_Ssid, password is null and the row below is inserted
				// with a null password.
				String password = cursor.moveToFirst() ? cursor.getString(0) : null;
				cursor.close();
				m_db.delete("wifilist", "ssid=?", new String[] { mWiFi_Ssid });
				Logger.e("tvelChangeSSID mWiFi_Ssid" + mWiFi_Ssid);
				String str1 = "insert into wifilist(ssid, password) values(?, ?);";
				Logger.e("tvelChangeSSID str1" + str1);
				// The delete followed by this insert leaves one row for mWiFi_Ssid, even when
				// duplicates existed before.
				m_db.execSQL(str1, new Object[] { mWiFi_Ssid, password });
				m_db.close();

				Logger.e("Dorin NAT_CMD_SET_WIFI_PWD 456");
				Logger.e("Dorin NAT_CMD_SET_WIFI_PWD 789");
			}
			break;
		default:
			Log.d("tvel", "what????????");
			break;
		}
	}
}
