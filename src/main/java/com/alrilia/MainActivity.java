/*
 * Builds a four-tab screen on a FragmentTabHost. Each tab is bound to a fragment class, and
 * choosing a tab locks the other three until a delayed splashhandler unlocks them. HOME and BACK
 * keys are relayed to a list screen chosen by the static currentclassNum. QuitApp and onStop take
 * down the link held in MainProtocol's static socket and streams, turn Wi-Fi off and end the
 * process. The static fields mTabHost, context and wifiManager are shared between the listener,
 * the posted runnables and outside code.
 */
package com.alrilia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.cipcam.setting.ActivitySetting;
import com.draviria.cipcam.utils.Logger;

import java.io.IOException;
import java.util.List;

public class MainActivity extends FragmentActivity{
	/**
	 * Set to this activity in onCreate, so it stays null until the first onCreate has run.
	 */
	public static Context context;
	/**
	 * Loaded in onCreate from key "thema" of the "thema" preferences file, and 0 when nothing was
	 * ever stored.
	 */
	public static int themeNum;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private View mRoot;
	/**
	 * QuitApp tests this for null before using it, while onStop fetches its own local WifiManager
	 * instead.
	 */
	static WifiManager wifiManager;
	/**
	 * Selects where onKeyDown relays HOME and BACK; the default 0 relays nothing.
	 */
	public static int currentclassNum=0;
	List<Fragment> fragments;




	/**
	 * One-shot guard so that only the first QuitApp call does any shutdown work.
	 */
	static boolean bQuitAppFirst = true;
	/**
	 * Static so that the tab listener and splashhandler can reach it; its tab indices 0 to 3
	 * follow the addTab order below.
	 */
	static FragmentTabHost mTabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e("MainActivity onCreate");

		// Preferences file and key share the name "thema", and getInt falls back to 0 when the key
		// is absent.
		preferences = getSharedPreferences("thema", MODE_PRIVATE);
		editor = preferences.edit();
		themeNum = preferences.getInt("thema", 0);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//화면 켜진 상태 유지 옵션
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		// The theme is set before setContentView, so the layout inflates with the Holo Light
		// no-action-bar style.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		setContentView(R.layout.activity_main);

		context = this;

		final Resources res = getResources();

		//부모액티비티에서 전달받은 인텐트 값
		Intent intent = getIntent();
		// The value defaults to 0 when the caller sent no extra, and here it is only logged.
		int wifi_forward = intent.getIntExtra("wifi_forward", 0);
		Logger.d("wifi_forward = " + wifi_forward);
		// The layout must provide android.R.id.tabhost and android.R.id.tabcontent, or setup below
		// has nothing to attach to.
		mTabHost = this.findViewById(android.R.id.tabhost);

		//탭 셋업
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		Intent intent1; // 각 탭에 대한 인텐트

		// '라이브 스트리밍' 탭 설정
		intent1 = new Intent().setClass(this, MainFreeView.class);
        // The live tab's intent is the only one given the wifi_forward extra, set to 1.
        intent1.putExtra("wifi_forward", 1);
        String tab_live_stream = res.getString(R.string.tab_live_stream);
        String tab_file_list = res.getString(R.string.tab_file_list);
        String tab_file_car_list = res.getString(R.string.tab_file_car_list);
        String tab_setting = res.getString(R.string.tab_setting);

        // Each tab's tag is its localized label, which is why onTabChanged compares tabId against
        // the same string resources.
        mTabHost.addTab(
                mTabHost.newTabSpec(tab_live_stream)
                        .setIndicator(tab_live_stream, ContextCompat.getDrawable(this, android.R.drawable.ic_menu_agenda)) //탭 이름과 아이콘 설정
                        .setContent(intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)),
                MainFreeView.class,
                null
        );

		// '일반 영상' 탭 설정
		intent1 = new Intent().setClass(this, MainFileListView1.class);
		mTabHost.addTab(
                mTabHost.newTabSpec(tab_file_list) // List Tag
                        .setIndicator(tab_file_list, ContextCompat.getDrawable(this, android.R.drawable.ic_menu_edit))
                        .setContent(intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)),
                MainFileListView1.class,
                null
        );

		// 'Blackbox 영상' 탭 설정
		intent1 = new Intent().setClass(this, MainFileListView_blackbox1.class);
        mTabHost.addTab(
				mTabHost.newTabSpec(tab_file_car_list) // List Tag
						.setIndicator(tab_file_car_list, ContextCompat.getDrawable(this, android.R.drawable.ic_menu_edit))
						.setContent(intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)),
                MainFileListView_blackbox1.class,
                null
        );

		// '환경설정' 탭
		intent1 = new Intent().setClass(this, ActivitySetting.class);
        mTabHost.addTab(
				mTabHost.newTabSpec(tab_setting) // setting Tag
						.setIndicator(tab_setting, ContextCompat.getDrawable(this, android.R.drawable.ic_menu_help)) //drawable 안드로이드 내부 아이콘, 탭 이름과 아이콘 설정
						.setContent(intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)),
                ActivitySetting.class,
                null
        );

		// On each selection the other three tabs are disabled and splashhandler is posted to
		// re-enable them. The wait is 3000 ms for live, 1000 ms for the file list, 5000 ms for the
		// car list and 1000 ms for settings. For example, picking the car list disables tabs 0, 1
		// and 3 for about five seconds.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{

			@Override
			public void onTabChanged(String tabId) {
				Logger.e("여기 타니 = "+tabId);
				// The labels are re-read here because the tab ids are these strings, so a changed
				// resource keeps tags and checks in step.
				String tab_live_stream = res.getString(R.string.tab_live_stream);
				String tab_file_list = res.getString(R.string.tab_file_list);
				String tab_file_car_list = res.getString(R.string.tab_file_car_list);
				String tab_setting = res.getString(R.string.tab_setting);

				if (tabId.equals(tab_live_stream)) {

					mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);

					mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);

					mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(false);

					// A Handler built without a looper binds to the UI thread running this
					// listener, so splashhandler touches the views on that thread.
					Handler work1 = new Handler();
					work1.postDelayed(new splashhandler(), 3000);

					Logger.e("onTabChanged 11111 ");
				} else if (tabId.equals(tab_file_list)) { //여기 목록 설정

					mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);

					mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);

					mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(false);

					Handler work2 = new Handler();
					work2.postDelayed(new splashhandler(), 1000);

					Logger.e("onTabChanged 22222 ");

				} else if (tabId.equals(tab_file_car_list)) {

					mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);

					mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);

					mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(false);

					Handler work3 = new Handler();
					work3.postDelayed(new splashhandler(), 5000);

					Logger.e("onTabChanged 33333 ");

				} else if (tabId.equals(tab_setting)) {

					mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);

					mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);

					mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
					mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
					Handler work4 = new Handler();
					work4.postDelayed(new splashhandler(), 1000);

					Logger.e("onTabChanged 44444 ");

				}
			}
		});

		// Four tabs were just added, so child indices 0 to 3 exist, and each default indicator
		// holds its label under android.R.id.title.
		TextView tv0 = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		TextView tv1 = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
		TextView tv2 = (TextView) mTabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title);
		TextView tv3 = (TextView) mTabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.title);

		// Labels are set to 15 dip, and the four calls below color them white.
		tv0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		tv0.setTextColor(Color.parseColor("#FFFFFF"));
		tv1.setTextColor(Color.parseColor("#FFFFFF"));
		tv2.setTextColor(Color.parseColor("#FFFFFF"));
		tv3.setTextColor(Color.parseColor("#FFFFFF"));


		View view0 = mTabHost.getTabWidget().getChildAt(0);
		View view1 = mTabHost.getTabWidget().getChildAt(1);
		View view2 = mTabHost.getTabWidget().getChildAt(2);
		View view3 = mTabHost.getTabWidget().getChildAt(3);
		// onStart applies the same selector background again each time the activity becomes
		// visible.
		view0.setBackgroundResource(R.drawable.selector_tab1);
		view1.setBackgroundResource(R.drawable.selector_tab1);
		view2.setBackgroundResource(R.drawable.selector_tab1);
		view3.setBackgroundResource(R.drawable.selector_tab1);

	}
	/**
	 * Inflates custom_dl into an AlertDialog built on the passed view's context. The buttons are
	 * wired after show() on the same inflated view, so both handlers can dismiss it.
	 */
	public void custom_dialog(View v){
		View dialogView = getLayoutInflater().inflate(R.layout.custom_dl,null);
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		builder.setView(dialogView);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();

		Button okbtn = dialogView.findViewById(R.id.ok_btn);
		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The OK button shows a long toast before dismissing, while cancel below only
				// dismisses.
				Toast.makeText(getApplicationContext(),"OK 버튼을 눌렀습니다.",Toast.LENGTH_LONG).show();
				alertDialog.dismiss();
			}
		});

		Button cancelbtn = (Button) dialogView.findViewById(R.id.cancle_btn);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

	}

	//키 이벤트 수신
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Logger.e("Wanjae onKeyDown");
		// HOME and BACK are forwarded to the list screen chosen by currentclassNum. Values 1 to 5
		// map to MainFileListView2 to 6, and 6 to 9 map to MainFileListView_blackbox2 to 5. Any
		// other value forwards nothing. Every other key, a volume key for example, gets the default
		// handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
			{
				Logger.e("Wanjae onKeyDown KEYCODE_HOME");
				if(currentclassNum==1)
				{
					MainFileListView2.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==2)
				{
					MainFileListView3.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==3)
				{
					MainFileListView4.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==4)
				{
					MainFileListView5.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==5)
				{
					MainFileListView6.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==6)
				{
					MainFileListView_blackbox2.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==7)
				{
					MainFileListView_blackbox3.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==8)
				{
					MainFileListView_blackbox4.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==9)
				{
					MainFileListView_blackbox5.activity.myOnKeyDown(keyCode);
				}
				break;
			}

			case KeyEvent.KEYCODE_BACK:
			{
				Logger.e("Wanjae KEYCODE_BACK");

				if(currentclassNum==1)
				{
					MainFileListView2.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==2)
				{
					MainFileListView3.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==3)
				{
					MainFileListView4.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==4)
				{
					MainFileListView5.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==5)
				{
					MainFileListView6.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==6)
				{
					MainFileListView_blackbox2.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==7)
				{
					MainFileListView_blackbox3.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==8)
				{
					MainFileListView_blackbox4.activity.myOnKeyDown(keyCode);
				}
				else if(currentclassNum==9)
				{
					MainFileListView_blackbox5.activity.myOnKeyDown(keyCode);
				}

				break;
			}

			default:
			{
				break;
			}
		}

		// The relay does not consume the key: super still handles it. For example, BACK with
		// currentclassNum 3 calls MainFileListView4.activity.myOnKeyDown and then runs the default
		// back behaviour.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shutdown path: message 41022 is sent with index 0, then after 1000 ms the socket and both
	 * streams are closed and nulled, Wi-Fi is turned off if on, and the process is killed.
	 */
	static void QuitApp()
	{
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);
		// A second call returns here, so the message and the delayed kill are scheduled at most
		// once per process.
		if(bQuitAppFirst == true)
		{
			bQuitAppFirst = false;
		}
		else
		{
			return;
		}

		MainProtocol.CNSSimpleIndex sIdx = new MainProtocol.CNSSimpleIndex();
		sIdx.setIndex(0);
		MainProtocol.send(41022, sIdx.getBytes(), -1);

		// new Handler() takes the calling thread's Looper, so the caller must be on a looper
		// thread such as the UI thread.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				// 모든 접속 종료
				try
				{
					if (MainProtocol.mSock != null)
					{
						MainProtocol.mSock.close();
						MainProtocol.mSock = null;
					}
					if (MainProtocol.m_in_stream != null)
					{
						MainProtocol.m_in_stream.close();
						MainProtocol.m_in_stream = null;
					}
					if (MainProtocol.m_out_stream != null)
					{
						MainProtocol.m_out_stream.close();
						MainProtocol.m_out_stream = null;
					}
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				if (null != wifiManager)
				{
					if (wifiManager.isWifiEnabled())
					{
						wifiManager.setWifiEnabled(false);
					}
				}
				// Killing the process ends the app without the usual activity teardown.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}
	/**
	 * Returns 1 whenever isSoftkeyYn is true, on any manufacturer, and 0 otherwise; the result is
	 * also logged.
	 */
	private int checkLgPhone()
	{
		int lgPhone = 0;								// LG스마트폰이면 1, 아니면 0
		if(isSoftkeyYn(this))
		{
			lgPhone = 1;
			Log.i("HAN3","LGphone");
		}
		else
		{
			Log.i("HAN3","not LGphone");
		}
		Log.i("HAN3","notlg = " + lgPhone);
		return lgPhone;
	}
	/**
	 * Below API 14 this always returns false. On LGE devices it is true only when there is neither
	 * a permanent menu key nor a back key. On other devices it is true unless both keys exist.
	 * Example: a back key but no menu key gives true on a non-LGE device and false on LGE.
	 */
	public static boolean isSoftkeyYn(Context context) {
		boolean softkeyyn = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

			// The manufacturer string is compared case-insensitively.
			if (Build.MANUFACTURER.equalsIgnoreCase("LGE")) {
				//LG폰
				if(hasMenuKey == false && hasBackKey == false)
				{
					softkeyyn = true;
				}
			} else {
				if(hasMenuKey == true && hasBackKey == true)
				{

				} else {
					softkeyyn = true;
				}
			}
		}

		return softkeyyn;
	}
	public boolean hasSoftKeys(){
		boolean hasSoftKeys = true;
		int sdkVersion = Build.VERSION.SDK_INT;
		// From API 17, soft keys are inferred from screen space taken by system bars. Example: a
		// real height of 1920 against a usable 1794 gives a gap of 126, so the result is true.
		if(sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Display d = getWindowManager().getDefaultDisplay();

			DisplayMetrics realDisplayMetrics = new DisplayMetrics();
			d.getRealMetrics(realDisplayMetrics);

			int realHeight = realDisplayMetrics.heightPixels;
			int realWidth = realDisplayMetrics.widthPixels;

			DisplayMetrics displayMetrics = new DisplayMetrics();
			d.getMetrics(displayMetrics);

			int displayHeight = displayMetrics.heightPixels;
			int displayWidth = displayMetrics.widthPixels;

			int gap_wid = realWidth - displayWidth;
			int gap_hei = realHeight - displayHeight;

			Log.d("MYDEAN", "hasSoftKeys: height = " + gap_hei);

			// A gap in either dimension counts, which covers a navigation bar placed at the side
			// in landscape.
			if(gap_wid > 0 || gap_hei > 0)
				hasSoftKeys = true;
			else
				hasSoftKeys = false;
		}
		else{
			boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

			// Before API 17 the check falls back to physical keys: having either key means no soft
			// keys.
			if(hasMenuKey || hasBackKey) {
				hasSoftKeys = false;
			}else{
				hasSoftKeys = true;
			}
		}
		return hasSoftKeys;
	}

		@Override
	protected void onStart() {
		Log.e("HAN5", "#### " + this.getClass().getName() + "::onStart " + "####");

		// Relies on onCreate having set mTabHost and added all four tabs before the first onStart.
		View view0 = mTabHost.getTabWidget().getChildAt(0);
		View view1 = mTabHost.getTabWidget().getChildAt(1);
		View view2 = mTabHost.getTabWidget().getChildAt(2);
		View view3 = mTabHost.getTabWidget().getChildAt(3);
		view0.setBackgroundResource(R.drawable.selector_tab1);
		view1.setBackgroundResource(R.drawable.selector_tab1);
		view2.setBackgroundResource(R.drawable.selector_tab1);
		view3.setBackgroundResource(R.drawable.selector_tab1);

		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.e("HAN5", "#### " + this.getClass().getName() + "::onRestart " + "####");
		// The flag is raised only when pwdsetting is non-null and differs from the literal;
		// onRestart runs after an onStop, so the flag affects the next onStop.
		if ((MainFreeView.pwdsetting != null) && (!MainFreeView.pwdsetting.equals("12345678")))
		{
			MainProtocol.OnStopFlag = true;
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.e("HAN5", "#### " + this.getClass().getName() + "::onResume " + "####");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.e("HAN5", "#### " + this.getClass().getName() + "::onPause " + "####");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Logger.e("#### " + this.getClass().getName() + "::onStop " + "####");
		// When the flag is set, onStop sends the same 41022 message as QuitApp, closes the
		// connection, turns Wi-Fi off and ends the process.
		if(MainProtocol.OnStopFlag == true)
		{
			Logger.e("죽자");
			MainProtocol.CNSSimpleIndex sIdx = new MainProtocol.CNSSimpleIndex();
			sIdx.setIndex(0);
			MainProtocol.send(41022, sIdx.getBytes(), -1);

			try {
				// Only mSock is null-checked, then both streams and the socket are closed; unlike
				// QuitApp, the fields are not set to null afterwards.
				if(MainProtocol.mSock != null) {
					MainProtocol.m_in_stream.close();
					MainProtocol.m_out_stream.close();
					MainProtocol.mSock.close();
				}
				Logger.d("MainProtocol.WIFI_SSID = " + MainProtocol.WIFI_SSID);
			}catch (IOException e) {
				e.printStackTrace();
			}
			// This blocks the calling thread, here the UI thread, for 100 ms before Wi-Fi is
			// switched off.
			SystemClock.sleep(100);
			WifiManager wifiManager = (WifiManager) getApplicationContext()
					.getSystemService(WIFI_SERVICE);
			if(wifiManager.isWifiEnabled()){
				wifiManager.setWifiEnabled(false);
			}
			// If none of the three share values equals 1, the process dies at once. Otherwise it
			// dies after 1000 ms, and the activity is finished meanwhile. Example: mShareValue_P
			// equal to 1 takes the delayed path.
			if(MainFileListView2.mShareValue_I != 1 && MainFileListView3.mShareValue_E != 1 && MainFileListView4.mShareValue_P != 1)
			{
				Logger.e("mShareValue 99999_I" + MainFileListView2.mShareValue_I);
				Logger.e("mShareValue 99999_E" + MainFileListView3.mShareValue_E);
				Logger.e("mShareValue 99999_P" + MainFileListView4.mShareValue_P);
				android.os.Process.killProcess(android.os.Process.myPid());
			}else{
				Handler work0 = new Handler();
				work0.postDelayed(new Runnable() {
					public void run() {
						Logger.e("mShareValue 101_I" + MainFileListView2.mShareValue_I);
						Logger.e("mShareValue 101_E" + MainFileListView3.mShareValue_E);
						Logger.e("mShareValue 101_P" + MainFileListView4.mShareValue_P);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, 1000);
				Logger.e("MainActivity Finish()");
				// finish() is called inside onStop, while the posted runnable will still kill the
				// process a second later.
				this.finish();
			}
			Logger.e("mShareValue 11111_I"+MainFileListView2.mShareValue_I);
		}
		else
		{
			Logger.e("죽지말자");
		}
		Logger.e("mShareValue 22222_I"+MainFileListView2.mShareValue_I);
		super.onStop();
		Logger.e("mShareValue 33333_I"+MainFileListView2.mShareValue_I);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//대기 후 모든 탭 다시 활성화
	class splashhandler implements Runnable{

		/**
		 * Runs on the Handler that posted it and turns all four tabs back on, however many were
		 * disabled, undoing any onTabChanged branch.
		 */
		public void run(){
			mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(true);
			mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(true);
			mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(true);
			mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(true);
			mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(true);
			mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(true);
			mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(true);
			mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(true);
			Logger.e("class splashhandler implements Runnable ");
		}
	}
}
