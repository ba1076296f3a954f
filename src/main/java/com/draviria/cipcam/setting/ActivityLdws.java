/*
 * Shows and edits one packed setting value, `uLDWS`, taken from a config object passed in the
 * launching Intent. Byte 1 of the value becomes the left number and byte 3 the right number, and
 * each is edited with a NumberPicker. On confirm the two numbers are repacked as two big-endian
 * shorts. Command 41081 sends the packed value, and the activity finishes 200 ms later. The static
 * `onReceive` writes the packed value back into the shared static config when the reply 41082
 * reports success. A Home press instead ends the whole app through `QuitApp`.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.CustomDialog4;
import com.alrilia.HomeWatcher;
import com.alrilia.MainActivity;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ActivityLdws extends Activity {
	private int mMunuPostion;
	/**
	 * Static so that the static `onReceive` can update the same config object that `onCreate` read
	 * from the Intent.
	 */
	private static CNSConfig mConfig;
	/**
	 * Packed int with the left number in the high short and the right number in the low short;
	 * `onReceive` copies it into `mConfig.uLDWS`.
	 */
	private static int mSelectedOpt;
	private short mSelectedOpt_LShort;
	private short mSelectedOpt_RShort;
	private static int mCheckBoxOpt;
	private int optPos;

	private static Button mButtonConfirm;
	private static Context mContext;

	private TextView tv;
	private TextView tv1;

	/**
	 * Current left and right numbers, seeded from the config bytes and then overwritten by the
	 * picker listeners.
	 */
	private int mSelectedOpt_L;
	private int mSelectedOpt_R;
	private int mSelectedOpt_L_Picker;
	private int mSelectedOpt_R_Picker;

	private LinearLayout mBottomLinearLayout;
	private LinearLayout mBottomLinearLayout1;
	private LinearLayout mBottomLinearLayout2;

	HomeWatcher mHomeWatcher;
	static WifiManager wifiManager;
	private static CustomDialog4 mCustomDialog4;
	private TextView text_ldws;

	public String[] SettingListName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

		setContentView(R.layout.activity_ldws);

		mContext = this;
		Intent intent = getIntent();
		mMunuPostion = intent.getIntExtra("draviria.e350w.menu.position", 0);
		mConfig = intent.getParcelableExtra("draviria.e350w.config");

		Logger.e("Minsu ldws OnCreate mConfig.uLDWS" + mConfig.uLDWS);

		// Example: a `uLDWS` of 0x00030002 gives bytes {0,3,0,2}, so left is 3 and right is 2.
		// Bytes 0 and 2 are ignored, and each kept byte is read as a signed value.
		mSelectedOpt = mConfig.uLDWS;
		SettingListName = getResources().getStringArray(R.array.setting_list);

		// bytes[1] holds the left sensitivity, bytes[3] the right one
		byte bytes[] = intTobyte(mSelectedOpt);

		System.out.println(" LDWS_LOG byte[] bytes : " + bytes[1]);
		mSelectedOpt_L = bytes[1];
		mSelectedOpt_R = bytes[3];
		Logger.e("Minsu ldws bytes[1]: " + bytes[1] + "Minsu ldws bytes[3]: " + bytes[3]);
		Logger.e("Minsu ldws OnCreate mSelectedOpt 전: " + mSelectedOpt_L);
		Logger.e("Minsu ldws OnCreate mSelectedOpt 전: " + mSelectedOpt_R);

		// Must follow the unpacking above, because both setup methods seed their pickers from
		// `mSelectedOpt_L` and `mSelectedOpt_R`.
		setupUI();
		setupUI11();
		Logger.e("Minsu ldws OnCreate mSelectedOpt 후: " + mSelectedOpt_L);
		Logger.e("Minsu ldws OnCreate mSelectedOpt 후: " + mSelectedOpt_R);

		mBottomLinearLayout = (LinearLayout) findViewById(R.id.main_bottom_linearlayout);
		mBottomLinearLayout1 = (LinearLayout) findViewById(R.id.main_bottom_linearlayout1);
		mBottomLinearLayout2 = (LinearLayout) findViewById(R.id.main_bottom_linearlayout2);
		mButtonCancel = (Button) findViewById(R.id.button_cancel);
		mButtonConfirm = (Button) findViewById(R.id.button_confirm);

		mButtonCancel.setOnClickListener(mClickListener);
		mButtonConfirm.setOnClickListener(mClickListener);

		// VER_CHECK values 13, 20 and 21 get three equally weighted white labels. Every other
		// value gets two black labels, one for left and one for right.
		if(MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21) {
			mBottomLinearLayout3 = (LinearLayout) findViewById(R.id.main_bottom_linearlayout3);

			TextView tv_sensitive_l = new TextView(this);
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					1.0f);
			tv_sensitive_l.setLayoutParams(params);
			tv_sensitive_l.setBackgroundColor(Color.parseColor("#00FFFFFF"));
			tv_sensitive_l.setPadding(20, 10, 10, 10);
			tv_sensitive_l.setTextColor(Color.parseColor("#FFFFFF"));
			tv_sensitive_l.setTextSize(20);
			tv_sensitive_l.setText(R.string.Sensitive_f100_1);
			tv_sensitive_l.setGravity(Gravity.CENTER_HORIZONTAL);
			mBottomLinearLayout3.addView(tv_sensitive_l);

			TextView tv_sensitive_M = new TextView(this);
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			tv_sensitive_M.setLayoutParams(params);
			tv_sensitive_M.setBackgroundColor(Color.parseColor("#00FFFFFF"));
			tv_sensitive_M.setPadding(20, 10, 10, 10);
			tv_sensitive_M.setTextColor(Color.parseColor("#FFFFFF"));
			tv_sensitive_M.setTextSize(20);
			tv_sensitive_M.setText(R.string.Sensitive_f100_2);
			tv_sensitive_M.setGravity(Gravity.CENTER_HORIZONTAL);
			mBottomLinearLayout3.addView(tv_sensitive_M);

			TextView tv_sensitive_H = new TextView(this);
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			tv_sensitive_H.setLayoutParams(params);
			tv_sensitive_H.setBackgroundColor(Color.parseColor("#00FFFFFF"));
			tv_sensitive_H.setPadding(20, 10, 10, 10);
			tv_sensitive_H.setTextColor(Color.parseColor("#FFFFFF"));
			tv_sensitive_H.setTextSize(20);
			tv_sensitive_H.setText(R.string.Sensitive_f100_3);
			tv_sensitive_H.setGravity(Gravity.CENTER_HORIZONTAL);
			mBottomLinearLayout3.addView(tv_sensitive_H);
		} else {
			mBottomLinearLayout3 = (LinearLayout) findViewById(R.id.main_bottom_linearlayout3);

			TextView tv_sensitive_l = new TextView(this);
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					1.0f);
			tv_sensitive_l.setLayoutParams(params);
			tv_sensitive_l.setBackgroundColor(Color.parseColor("#00FFFFFF"));
			tv_sensitive_l.setPadding(20, 10, 10, 10);
			tv_sensitive_l.setTextColor(Color.parseColor("#000000"));
			tv_sensitive_l.setTextSize(20);
			tv_sensitive_l.setText(R.string.Sensitive_Left);
			tv_sensitive_l.setGravity(Gravity.CENTER_HORIZONTAL);
			mBottomLinearLayout3.addView(tv_sensitive_l);

			TextView tv_sensitive_M = new TextView(this);
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			tv_sensitive_M.setLayoutParams(params);
			tv_sensitive_M.setBackgroundColor(Color.parseColor("#00FFFFFF"));
			tv_sensitive_M.setPadding(20, 10, 10, 10);
			tv_sensitive_M.setTextColor(Color.parseColor("#000000"));
			tv_sensitive_M.setTextSize(20);
			tv_sensitive_M.setText(R.string.Sensitive_Right);
			tv_sensitive_M.setGravity(Gravity.CENTER_HORIZONTAL);
			mBottomLinearLayout3.addView(tv_sensitive_M);
		}


		text_ldws = (TextView) findViewById(R.id.maipage);
		// Uses entry 5 of `setting_list` as the title, so the array must have at least six
		// entries.
		text_ldws.setText(SettingListName[5]);

		// Any theme number other than 0 or 1 keeps the layout's default title colour.
		if (MainActivity.themeNum == 0) {
			text_ldws.setTextColor(Color.parseColor("#FF0000"));
		} else if (MainActivity.themeNum == 1) {
			text_ldws.setTextColor(Color.parseColor("#E7B600"));
		}

		// Watching starts in `onResume` and stops in `onPause`, so Home presses only reach
		// `QuitApp` while this screen is in the foreground.
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			public void onHomePressed() {
				QuitApp();
			}

			public void onHomeLongPressed() {
				QuitApp();
			}
		});

		// Stored statically so that the static `QuitApp` can turn Wi-Fi off.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Only the first `QuitApp` call in a process does anything, because nothing in this class sets
	 * the flag back to true.
	 */
	static boolean bQuitAppFirst = true;
	static void QuitApp() {
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);
		if (!bQuitAppFirst)
			return;

		bQuitAppFirst = false;

		// Sends command 41022 with index 0 before the delayed teardown.
		MainProtocol.CNSSimpleIndex si = new MainProtocol.CNSSimpleIndex();
		si.setIndex(0);
		MainProtocol.send(41022, si.getBytes(), -1);

		// `new Handler()` binds to the calling thread's Looper, so `QuitApp` must run on a thread
		// that has one. The teardown runs 1000 ms later.
		Handler localHandler = new Handler();
		localHandler.postDelayed(new Runnable() {
			public void run() {
				// If one close throws, the closes after it in this try are skipped, but the Wi-Fi
				// shutdown and process kill below still run.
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

				if(wifiManager != null)
					if(wifiManager.isWifiEnabled())
						wifiManager.setWifiEnabled(false);

				// Ends this app's process, so no later lifecycle callbacks run.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}

	private LinearLayout mBottomLinearLayout3;

	/**
	 * ByteBuffer defaults to big-endian, so 0x00030002 becomes {0,3,0,2}.
	 */
	public static byte[] intTobyte(int value) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(value);
		System.out.println("intTobyte : " + buffer);
		return buffer.array();

	}

	/**
	 * Two-byte big-endian form, for example 3 becomes {0,3}.
	 */
	public static byte[] shortTobyte(short value) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.putShort(value);
		System.out.println("intTobyte : " + buffer);
		return buffer.array();
	}

	/**
	 * The left picker allows 1 to 3 on VER_CHECK 13, 20 or 21 and 1 to 5 otherwise.
	 * `mSelectedOpt_L` changes only when the user moves the picker, so an untouched picker keeps
	 * the byte read from the config.
	 */
	public void setupUI() {
		tv = (TextView) findViewById(R.id.tvId);
		NumberPicker np = (NumberPicker) findViewById(R.id.npId);
		mSelectedOpt_L_Picker = mSelectedOpt_L;
		if(MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21) {
			np.setMaxValue(3);
			np.setMinValue(1);
		} else {
			np.setMaxValue(5);
			np.setMinValue(1);
		}

		tv.setText(String.valueOf("L" + mSelectedOpt_L_Picker));
		np.setValue(mSelectedOpt_L_Picker);

		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The label shows the value with an "L" prefix, for example "L4".
				tv.setText(String.valueOf("L" + newVal));
				mSelectedOpt_L = newVal;
			}
		});
	}

	/**
	 * The right picker allows 1 to 3 only on VER_CHECK 13 and 1 to 5 on every other value,
	 * including 20 and 21. Like the left side, it keeps the config byte until the picker moves.
	 */
	public void setupUI11() {
		tv1 = (TextView) findViewById(R.id.tvId11);
		NumberPicker np = (NumberPicker) findViewById(R.id.npId11);

		mSelectedOpt_R_Picker = mSelectedOpt_R;
		if(MainProtocol.VER_CHECK == 13) {
			np.setMaxValue(3);
			np.setMinValue(1);
		} else {
			np.setMaxValue(5);
			np.setMinValue(1);
		}

		tv1.setText(String.valueOf("R" + mSelectedOpt_R_Picker));
		np.setValue(mSelectedOpt_R_Picker);

		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The label shows the value with an "R" prefix, for example "R2".
				tv1.setText(String.valueOf("R" + newVal));
				mSelectedOpt_R = newVal;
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
		// Stops Home watching so that a paused screen does not react to Home presses.
		mHomeWatcher.stopWatch();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Starts Home watching again each time the screen returns to the foreground.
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

	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Cancel finishes without calling `setResult`, so the caller receives Android's
			// default `RESULT_CANCELED` and nothing is sent to the device.
			case R.id.button_cancel:
				Logger.d("#### " + this.getClass().getName() + "::onClick    cancel clicked!! ####");
				finish();
				break;
			case R.id.button_confirm:
				Logger.d("#### " + this.getClass().getName() + "::onClick    confirm clicked!! ####");

				// Picker values are 1 to 5 and config bytes fit in a byte, so narrowing to short
				// keeps them unchanged.
				mSelectedOpt_LShort = (short) mSelectedOpt_L;
				mSelectedOpt_RShort = (short) mSelectedOpt_R;

				Logger.e("Minsu ldws mClickListener L:" + mSelectedOpt_L);
				Logger.e("Minsu ldws mClickListener R:" + mSelectedOpt_R);
				byte[] LBytes = shortTobyte(mSelectedOpt_LShort);
				byte[] RBytes = shortTobyte(mSelectedOpt_RShort);

				// Pack left and right sensitivity as two big-endian shorts into one int
				byte[] Bits = new byte[LBytes.length + RBytes.length];
				System.arraycopy(LBytes, 0, Bits, 0, LBytes.length);
				System.arraycopy(RBytes, 0, Bits, LBytes.length, RBytes.length);

				mSelectedOpt = ByteBuffer.wrap(Bits).getInt();

				System.out.println(mSelectedOpt);
				Logger.e("Minsu ldws" + mSelectedOpt);

				// The config sent back is the shared static object. Its `uLDWS` is changed only by
				// `onReceive`, not here.
				Intent result = new Intent();
				result.putExtra("draviria.e350w.config", mConfig);
				result.putExtra("draviria.e350w.enable", true);
				setResult(RESULT_OK, result);

				MainProtocol.CNSSimpleIndex si = new MainProtocol.CNSSimpleIndex();
				// The packed value travels as the index of a `CNSSimpleIndex` in command 41081,
				// with 3 as the third argument.
				si.setIndex(mSelectedOpt);
				Logger.e("Minsu NAT_CMD_FSS_LWDS 111 ");
				MainProtocol.send(41081, si.getBytes(), 3);
				Logger.e("Minsu NAT_CMD_FSS_LWDS 222 ");

				// Disabling the button blocks further confirm clicks during the 200 ms before the
				// screen closes.
				mButtonConfirm.setEnabled(false);
				Handler holla = new Handler();
				holla.postDelayed(new Runnable() {
					public void run() {
						finish();
					}
				}, 200);
				break;
			default:
				Logger.d("what????????");
				break;
			}
		}
	};

	/**
	 * Static, so a reply can still update `mConfig` after this screen has finished, provided the
	 * process is alive. It stores whatever value `mSelectedOpt` holds at that moment.
	 */
	public static void onReceive(int cmd, byte[] param) {
		Logger.e("Minsu ldws onReceive 111");
		MainProtocol.CNSResult rlt = new MainProtocol.CNSResult(param);
		Log.d("jdoe", "#### onReceive cmd = " + cmd + " result = " + rlt.getResult() + " ####");
		Logger.e("Minsu ldws onReceive 222");
		switch (cmd) {
		case 41082:
			// A negative result leaves `mConfig.uLDWS` at its earlier value.
			if (rlt.getResult() >= 0) {
				mConfig.uLDWS = mSelectedOpt;
				Logger.e("Minsu ldws OnReceive mConfig.uLDWS : " + mConfig.uLDWS + "Minsu ldws OnReceive mSelectedOpt : " + mSelectedOpt);
			}
			break;
		default:
			// Every command other than 41082 is only logged and has no effect.
			Log.d("jdoe", "what????????");
			break;
		}

	}

	private Button mButtonCancel;

	/**
	 * Runs on the main Looper. `msg.obj` must be a String array whose first two entries are the
	 * title and the contents.
	 */
	static final Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			String result[] = (String[]) msg.obj;
			displayInfoAlert(result[0], result[1]);
		}
	};

	/**
	 * Relies on the static `mContext`, so `onCreate` must have run before this is called.
	 */
	public static void displayInfoAlert(String title, String contents) {
		complete_popup(title, contents, mContext.getResources().getString(R.string.action_confirm));
	}

	/**
	 * Dismisses the dialog most recently created by `complete_popup`, if there is one.
	 */
	private static View.OnClickListener downloadcomplete_popup_leftListener1 = new View.OnClickListener() {
		public void onClick(View v) {

			Logger.e("Minsu leftListener 11");

			if (mCustomDialog4 != null) {
				mCustomDialog4.dismiss();
			}
		}
	};

	/**
	 * Each call builds and shows a new dialog and stores it in `mCustomDialog4`, so the listener
	 * above dismisses only the newest one.
	 */
	private static void complete_popup(String title, String contents, String btnConfirm) {
		mCustomDialog4 = new CustomDialog4(mContext, title, contents, btnConfirm, downloadcomplete_popup_leftListener1);
		mCustomDialog4.show();

		Logger.e("Minsu MainFreeView");
	}

	private static ProgressDialog mProgressDialog;
}
