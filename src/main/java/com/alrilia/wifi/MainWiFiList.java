/*
 * Lists nearby access points whose SSID begins with "MyDean", each with a signal-strength icon,
 * and joins the one the user taps. A tap looks the SSID up in the wifilist table: with a stored
 * password it connects at once, otherwise an input dialog asks for an eight-character password.
 * connectToWifi builds and enables the network profile and registers two receivers. One receiver
 * waits for CONNECTED and, 15 seconds later, checks the DHCP gateway against MainProtocol.SERVERIP
 * before handing over to MainActivity; the other reacts to authentication errors by asking again.
 * A time_check thread reports failure after 30 seconds, and shared fields such as list_ssid,
 * db_password, symbolpassword, wifi_flag and time_sec carry state between these paths.
 */
package com.alrilia.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.MainActivity;
import com.alrilia.MainProtocol;
import com.alrilia.R;
import com.alrilia.db.WiFiDBHelper;
import com.alrilia.question.MainWiFiQuestion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the refresh, forward and question buttons share one onClick.
 */
public class MainWiFiList extends Activity implements View.OnClickListener  {
	ListViewAdapter adapter;
	ListView listview;
	/**
	 * Results of the latest getWIFIScanResult call; connectToWifi walks them to choose the
	 * security settings, so they must be loaded before any connect, as onCreate does.
	 */
	private List<ScanResult> mScanResult;
	WifiManager wifimanager;
	/**
	 * SSID of the tapped row, without quotes; removeProfile, the CONNECTED check and the retries
	 * all read it, and checkUpdate sets it to null on success.
	 */
	String list_ssid;
	/**
	 * 1 when the password came from the database, 0 when it was typed; connectToWifi writes the
	 * pair to the table only when this is 0.
	 */
	int wifi_flag = 0;
	/**
	 * Stored password for the tapped SSID, or null when it had to be typed; the retry path uses
	 * symbolpassword whenever this is null.
	 */
	String db_password;
	/**
	 * Set true only when both the gateway and the joined SSID match; checkUpdate keeps looping
	 * while it holds.
	 */
	boolean wifi_connet = false;
	/**
	 * Seconds counted by time_check since the last connectToWifi. Writing 29 makes the next tick
	 * reach 30 and fire the failure report; from 31 it counts once more to 32 and then stops
	 * counting.
	 */
	int time_sec = 0;
	/**
	 * Keeps time_check looping; onDestroy clears it.
	 */
	boolean time_sec_flag = true;
	// true while mReceiver and mReceiver3 are registered
	boolean receiver_flag = false;
	/**
	 * Counts CONNECTED events whose gateway was not the server; at 6 the attempt is given up.
	 */
	int wifi_file = 0;
	int wifi_password_flag = 0;
	private WiFiDBHelper m_db_helper;
	private ProgressDialog mProgressDialog;
	private SQLiteDatabase m_db;
	String symbolpassword;
	public static Context context;
	static final String[] SECURITY_MODES = { "WEP", "WPA", "WPA2", "WPA_EAP", "IEEE8021X" };
	private static Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifilist);
        Logger.e("Kyrel WifiList onCreate");
        mContext = this;
        adapter = new ListViewAdapter();
		final Resources res = getResources();
		listview = (ListView) findViewById(R.id.wifi_listview);
		listview.setAdapter(adapter);
		final Button refreshBtn = (Button) findViewById(R.id.wifi_refresh);
		refreshBtn.setOnClickListener(this);
		final Button forwardBtn = (Button) findViewById(R.id.wifi_forward);
		forwardBtn.setOnClickListener(this);
		final Button qstBtn = (Button) findViewById(R.id.wifi_question2);
		qstBtn.setOnClickListener(this);
		
		// Helper for the wifilist table of ssid/password pairs, which the item click reads and
		// connectToWifi rewrites.
		m_db_helper = new WiFiDBHelper(this);
		m_db = m_db_helper.getReadableDatabase();
		Cursor cursor = m_db.rawQuery("select ssid, password from wifilist", null);
		int cur_cnt = cursor.getCount();
		for (int i = 0; i < cur_cnt; i++) {
			cursor.moveToNext();
			String db_ssid = cursor.getString(0);
		}
		cursor.close();
	
		String wifi_question = res.getString(R.string.wifi_question);
		TextView tv1 = ((TextView) findViewById(R.id.wifi_question));
		// Wraps the text in an HTML underline tag so the question label looks like a link.
		tv1.setText(Html.fromHtml("<u>"+wifi_question +"</u>"));

	
		String message2 = null;
		// Reads the global "mobile_data" setting with default 0; any nonzero value means mobile
		// data is on, and a notice is shown whose single button only closes it.
		int mobileStatus = Settings.Global.getInt(this.getContentResolver(),
				"mobile_data", 0);
		if (mobileStatus == 0) {
			Log.d("HAN5", "000");
		} else {
			String positive = res.getString(R.string.action_confirm);
			String title3 = res.getString(R.string.action_notify);
			message2 = res.getString(R.string.wifi_information_notify);
			new AlertDialog.Builder(this).setTitle(title3).setIcon(R.drawable.ic_launcher).setMessage(message2)
					.setNeutralButton(positive, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
		}
		context = this;
		wifimanager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		// startScan returns before a new scan finishes, so getWIFIScanResult fills the list from
		// whatever results the system already holds; the periodic refresh picks up later ones.
		initWIFIScan();
		getWIFIScanResult();
		wifimanager.startScan();
		
		WifiManager wifi1 = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		List<WifiConfiguration> list = wifi1.getConfiguredNetworks();
		// With Wi-Fi off the list is null: there is no saved profile to remove then.
		if (list == null) {
			list = new ArrayList<WifiConfiguration>();
		}
		// Saved profiles store the SSID in double quotes, so the seven-character prefix includes
		// the quote; the length check keeps substring from throwing on short names.
		for (WifiConfiguration i : list) {
			if (i.SSID.length() > 6) {
				if ("\"MyDean".equals(i.SSID.substring(0, 7))) {
					Log.d("HAN5", "WIFI 프로파일 삭제");
					boolean ret = wifi1.removeNetwork(i.networkId);
					wifi1.saveConfiguration();
					Log.d("HAN5", "ret = " + ret);
				}
			}
		}
		
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Reads the SSID from the row's title view, drops the current link and shows a
			// progress dialog before deciding how to get the password.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tempTextView = (TextView) view.findViewById(R.id.textView1);
				list_ssid = (String) tempTextView.getText();
				wifimanager.disconnect();
				String connect_wifi = res.getString(R.string.wifi_connecting);
				mProgressDialog = new ProgressDialog(MainWiFiList.this,R.style.StyledDialog);
				mProgressDialog.setTitle("");
				mProgressDialog.setMessage(connect_wifi);
				mProgressDialog.show();
				m_db = m_db_helper.getReadableDatabase();
				String db_ssid;
				Cursor cursor = m_db.rawQuery("select ssid, password from wifilist", null);
				while (cursor.moveToNext()) {
					db_ssid = cursor.getString(0);
					db_password = cursor.getString(1);
				
					// Saved network: marks the password as stored and connects without a dialog;
					// the return skips the password prompt below.
					if (list_ssid.equals(db_ssid)) {
						cursor.close();
						wifi_flag = 1;
						connectToWifi(db_ssid, db_password);
						return;
					}
				}
				cursor.close();
				// Null marks the typed-password path, so retries in mReceiver use symbolpassword.
				db_password = null;
			
				// layout xml LayoutInflater에서 inflate을 해서 빼옴
				AlertDialog inputDialog = create_inputDialog();
				LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				// The popup layout holds the password field that the dialog's positive button
				// reads back.
				View v = li.inflate(R.layout.tool_event_click_popup,
						(ViewGroup) findViewById(R.id.popup_root));
				// Opens the keyboard together with the dialog so the password can be typed at
				// once.
				inputDialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				inputDialog.setView(v);
				inputDialog.show();
			}
		});

		// After five seconds WiFiRefresh starts the loop that rescans every five seconds.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				WiFiRefresh();
			}
		}, 5000);
    }
    
	@Override
	public void onClick(View v) {
		// Refresh rebuilds the list from fresh results; forward opens MainActivity with the extra
		// wifi_forward=1; the question button opens MainWiFiQuestion. Both of the latter finish
		// this screen.
		int viewid = v.getId();
		if (viewid == R.id.wifi_refresh) {
			adapter.clear();
			getWIFIScanResult();
	
		}
		if (viewid == R.id.wifi_forward) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("wifi_forward", 1);
			startActivity(intent);
			finish();
		}
		if (viewid == R.id.wifi_question2) {
			Intent intent = new Intent(this, MainWiFiQuestion.class);
			startActivity(intent);
			finish();
		}
	}

    /**
     * Holder for one row: signal icon, SSID as title, and a description.
     */
    public class ListViewItem {
		private String titleStr;
		private String descStr;
		private Drawable iconDrawable;

		/* 정의된 세터(setter)를 통한 값 변경 */
		
		public void setIcon(Drawable icon) {
			iconDrawable = icon;
		}
		public void setTitle(String title) {
			titleStr = title;
		}
		public void setDesc(String desc) {
			descStr = desc;
		}

		/* 정의된 게터(getter)를 통한 값 복원 */
		
		public Drawable getIcon() {
			return this.iconDrawable;
		}
		public String getTitle() {
			return this.titleStr;
		}
		public String getDesc() {
			return this.descStr;
		}
	}
    
	/**
	 * Backs the list with listViewItemList; rows are added only through addItem and removed only
	 * by clear.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private ArrayList<ListViewItem> listViewItemList = new ArrayList<ListViewItem>();

		/* ListViewAdapter의 생성자 */
		public ListViewAdapter() {

		}

		public void clear() {
			listViewItemList.clear();
		}

		@Override
		public int getCount() {
			return listViewItemList.size();
		}

		/* 생성된 데이터를 화면에 출력하는 메서드 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Context context = parent.getContext();
			final View v;
			/* lisitview_item을 inflate하여 convertView ( ~ Adapter에 연결되어 있는
			 * layout을 받아오는 객체 정도로 생각)를 참조 획득 */
			
			if (convertView == null) {
				LayoutInflater inflater_wifi_item = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater_wifi_item.inflate(R.layout.activity_wifilist_item, parent, false);
			} else {
				v = convertView;
			}
			ImageView iconImageView = (ImageView) v.findViewById(R.id.imageView1);
			TextView titleTextView = (TextView) v.findViewById(R.id.textView1);
			TextView descTextView = (TextView) v.findViewById(R.id.textView2);
			TextView status = (TextView) v.findViewById(R.id.textView2);
			// textView2 is both descTextView and status, so the description text is set but the
			// view stays hidden.
			status.setVisibility(View.GONE);
			/* 각 리스트 별로 데이터 세팅 */
			ListViewItem listViewItem = listViewItemList.get(position);
			iconImageView.setImageDrawable(listViewItem.getIcon());
			titleTextView.setText(listViewItem.getTitle());
			descTextView.setText(listViewItem.getDesc());
			return v;
		}


		@Override
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position serves as the id.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return listViewItemList.get(position);
		}
		public void addItem(final Drawable images, final String text1, final String text2) {
			ListViewItem item = new ListViewItem();
			item.setIcon(images);
			item.setTitle(text1);
			item.setDesc(text2);

			listViewItemList.add(item);
		}
	}

	public void initWIFIScan() {
		wifimanager.startScan();
	}

	// 스캔된 결과 중 MyDean 으로 시작하는 AP를 신호 세기 아이콘과 함께 리스트에 추가.
	private void getWIFIScanResult() {
		// Callers clear the adapter first, because each call appends rows again. ScanResult SSIDs
		// carry no quotes, so the prefix here is six characters.
		wifimanager.startScan();
		mScanResult = wifimanager.getScanResults();// 인식된 무선랜들의 정보를 얻어옴.
		int level;
		final Resources res = getResources();
		for (int i = 0; i < mScanResult.size(); i++) {
			ScanResult result = mScanResult.get(i);
			if (result.SSID.length() > 6) {
				if ("MyDean".equals(result.SSID.substring(0, 6))) {
					level = result.level;
					// Levels are in dBm; for example -60 fails the -55 test and passes -65, giving
					// icon_wifi_state_3. Anything below -100 adds no row.
					if (level >= -55) { //wifi 신호 세기 설정값
						adapter.addItem(res.getDrawable(R.drawable.icon_wifi_state_4),
								result.SSID, "test");
					} else if (level >= -65) {
						adapter.addItem(res.getDrawable(R.drawable.icon_wifi_state_3),
								result.SSID, "test");
					} else if (level >= -75) {
						adapter.addItem(res.getDrawable(R.drawable.icon_wifi_state_2),
								result.SSID, "test");
					} else if (level >= -100) {
						adapter.addItem(res.getDrawable(R.drawable.icon_wifi_state_1),
								result.SSID, "test");
					}
				}
			}
		}
		// Tells the list view to redraw from the new rows.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds the password prompt used by both the tap path and wrongPasswordHandler; the caller
	 * must set the popup view before showing it.
	 */
	private AlertDialog create_inputDialog() {
		AlertDialog inputDialog;
		final Resources res = getResources();
		String input_mesage = res.getString(R.string.wifi_password_enter);
		String input_ok = res.getString(R.string.wifi_connect);
		String input_ng = res.getString(R.string.action_cancel);
		// Values under 30 become 29, so a running time_check reports failure on its next tick.
		if (time_sec < 30) {
			time_sec = 29;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		inputDialog = new AlertDialog.Builder(this).setMessage(input_mesage)
				.setPositiveButton(input_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// findViewById works on the dialog only because the caller set the popup
						// layout as its view.
						EditText popup_password = (EditText) ((AlertDialog) dialog)
								.findViewById(R.id.toolEvent_popup_input);
						symbolpassword = popup_password.getText().toString();
						Logger.e("Kyrel password 들어오니?");
						Log.d("HAN", "symbolpassword.len =  " + symbolpassword.length());
						// Zero marks the password as typed, so connectToWifi stores it.
						wifi_flag = 0;
						// Exactly eight characters are accepted: "abc12345" starts a connect with
						// a new progress dialog, while "abc" or a nine-character entry only shows
						// the length error toast.
						if (symbolpassword.length() == 8) {
							Log.d("HAN", " =8 ");
							String connect_wifi = res.getString(R.string.wifi_connecting);
							mProgressDialog = new ProgressDialog(MainWiFiList.this,
									R.style.StyledDialog);
							mProgressDialog.setTitle("");
							mProgressDialog.setMessage(connect_wifi);
							mProgressDialog.show();
							connectToWifi(list_ssid, symbolpassword);
						} else {
							Log.d("HAN", " > =8 else ");
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							}
							String password_error = res.getString(R.string.wifi_password_len_error);
							Toast.makeText(getApplicationContext(), password_error, Toast.LENGTH_LONG)
									.show();
						}
						Log.d("HAN", "list_ssid =  " + list_ssid);
					}
				}).create();
		return inputDialog;
	}

	/**
	 * Removes every saved profile whose SSID equals list_ssid in quotes, saving the configuration
	 * after each removal; profiles with a null SSID are skipped.
	 */
	public  void removeProfile(String attachedSSID) {
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		List<WifiConfiguration> list = wifi.getConfiguredNetworks();
		for (WifiConfiguration i : list) {
			String Attatch_ssid = "\""+list_ssid +"\"";
			if (i.SSID != null) {
				if (Attatch_ssid.equals(i.SSID)) {
					
					Log.d("HAN5", "123i = " + i.SSID);
					Log.d("HAN5", "131i = " + i.networkId);
					Log.d("HAN5", "WIFI 프로파일 삭제");
					wifi.removeNetwork(i.networkId);
					wifi.saveConfiguration();
				}
			} else {
				Log.d("HAN5", "removeProfile null check");
			}

		}
	}
	/**
	 * Returns the networkId of the first saved profile whose SSID equals the quoted name, or -1
	 * when none does; connectToWifi falls back to it when addNetwork fails.
	 */
	public  int getNetworkId(String attachedSSID) {
		int ret = -1;
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		List<WifiConfiguration> list = wifi.getConfiguredNetworks();
		for (WifiConfiguration i : list) {
			String v = "\"" + attachedSSID + "\"";
			if (i.SSID.equals(v)) {
				Log.d("HAN5", "i.ssid = " + i.SSID);
				Log.d("HAN5", "i.networkId = " + i.networkId);
				return i.networkId;
			}
		}
		
		return ret;
	}

	/**
	 * Tokens are tried from last to first, so a more specific one wins: capabilities
	 * "[WPA2-PSK-CCMP][ESS]" contain both "WPA" and "WPA2" and yield "WPA2". With no token, as in
	 * "[ESS]", the result is "Open".
	 */
	public  String getScanResultSecurity(ScanResult scanResult) {
		final String cap = scanResult.capabilities;
		
		final String[] securityModes = { "WEP", "WPA", "WPA2", "WPA_EAP", "IEEE8021X" }; 
		for (int i = securityModes.length - 1; i >= 0; i--) {
			if (cap.contains(securityModes[i])) {
				return securityModes[i];
			}
		}
		return "Open";
	}

	/**
	 * Registered by connectToWifi; only CONNECTED acts, the other detailed states are just logged.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent wareIntent) 
		{// 연결단계, 와이파이설정단계 들을 리시빙하면서..
			String action = wareIntent.getAction();
			WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo.DetailedState DetailedState = ((NetworkInfo) wareIntent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)).getDetailedState();
				Log.d("HAN5", "state = " + DetailedState);
				switch (DetailedState) {
				case CONNECTED:
					Log.e("HAN", "CONNECTED");
					Log.e("HAN", "연결  됐니?");
					// Waits 15 seconds so DHCP and the connection info have settled before they
					// are checked.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ConnectivityManager connectivityManager = (ConnectivityManager) MainWiFiList.this
									.getSystemService(Context.CONNECTIVITY_SERVICE);

							WifiManager wm = (WifiManager) getApplicationContext().getSystemService(
									WIFI_SERVICE);
							NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
					
						
							String m_strName = wm.getConnectionInfo().getSSID();
							Log.e("HAN3", "wifi 검사 m_strName = " + m_strName);
							// Dhcp를 가져오기위해서 선언함
							WifiManager wm1 = (WifiManager) getApplicationContext().getSystemService(
									WIFI_SERVICE);
							// Dhcp 정보를 가져옴
							DhcpInfo dhcp = wm1.getDhcpInfo();
							// 게이트웨이의 ip를 ip변수에 저장
							int ip = dhcp.gateway;
							// ip를 String형태로 변환
							String ipAddress = String.format("%d.%d.%d.%d", (ip & 0xff),
									(ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
							// 게이트웨이 ip가 서버 ip와 같다면
							if (ipAddress.equals(MainProtocol.SERVERIP)) {
								String click_ssid = "\"" + list_ssid + "\"";
								Log.e("HAN3", "눌렀니 ? click_ssid = " + click_ssid);
								// 연결된 와이파이가 선택한 SSID와 같다면
								if (m_strName.equals(click_ssid)) {
									// A Thread can run only once, so later CONNECTED events after
									// the start do nothing here.
									if (checkUpdate.getState() == Thread.State.NEW) {
										if (mProgressDialog != null) {
											mProgressDialog.dismiss();
										}
										wifi_connet = true;
										Log.e("HAN6", "연결 확인");
										checkUpdate.start();
									}
								} else {
									wifi_connet = false;
									Log.e("HAN2", "wifi_connet = false");
								}
				
							} else {
								// Wrong gateway: drops the link, counts the attempt and reconnects
								// with the typed or the stored password, whichever this tap used.
								wm.disconnect();
								Log.e("HAN6", "다른거 연결 댔엉");
								wifi_file = wifi_file + 1;
								Log.e("HAN6", "다른거 연결 댔엉w ifi_file =" + wifi_file);
								if (db_password == null) {
									connectToWifi(list_ssid, symbolpassword);
									Log.e("HAN6", "if = list_ssid =" + list_ssid);
									Logger.e("Kyrel if = list_ssid =" + list_ssid);
								} else {
									connectToWifi(list_ssid, db_password);
									Log.e("HAN6", "else = list_ssid =" + list_ssid);
								}
								// After six wrong-gateway attempts it disconnects, pushes time_sec
								// to 29 and reports failure on the main thread.
								if (wifi_file >= 6) {
									Log.e("HAN6", "여기 탔니? 111111111111ifi_file =" + wifi_file);
									time_sec = 29;
									wm.disconnect();
									Log.e("HAN6", "55555555555555555");
									Message msg = handler_wififalse.obtainMessage();
									handler_wififalse.sendMessage(msg);
									Log.e("HAN6", "777777777777777");
								}
							}
						}
					}, 15000);
					break;

				case DISCONNECTED:
					Log.e("HAN", "연결 끊어짐");
					break;
				case BLOCKED:
					Log.e("HAN", "BLOCKED  ");
					break;
				case CAPTIVE_PORTAL_CHECK:
					Log.e("HAN", "CAPTIVE_PORTAL_CHECK   ");
					break;
				case IDLE:
					Log.e("HAN", "IDLE   ");
					break;
				case OBTAINING_IPADDR:
					Log.e("HAN", "OBTAINING_IPADDR   ");
					break;
				case SCANNING:
					Log.e("HAN", "SCANNING   ");
					break;
				case SUSPENDED:
					Log.e("HAN", "SUSPENDED   ");
					break;
				case VERIFYING_POOR_LINK:
					Log.e("HAN", "VERIFYING_POOR_LINK   ");
					break;
				case AUTHENTICATING:
					Log.e("HAN", "AUTHENTICATING ");
					break;
				case CONNECTING:
					Log.e("HAN", "CONNECTING 연결 중");
					break;
				case FAILED:
					Log.e("HAN", "연결 실패");
					break;
				}
			}
		}
	};
	/**
	 * Started once by connectToWifi and runs until onDestroy clears time_sec_flag, ticking once a
	 * second.
	 */
	private Thread time_check = new Thread() {
		@Override
		public void run() {
			try {
				while (time_sec_flag) {
					sleep(1000);
					if(time_sec <= 31){
						time_sec = time_sec + 1;
						Log.e("HAN3", "wifi 연결 중 time_sec = " + time_sec);
						if (time_sec == 30) {// 30초 됬으때..
							time_sec = 31;
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							}
							// Clearing receiver_flag lets the next connectToWifi register the
							// receivers again and keeps onDestroy from unregistering them twice.
							receiver_flag = false;
							unregisterReceiver(mReceiver);
							unregisterReceiver(mReceiver3);
							// This runs off the main thread, so the failure dialog and toast go
							// through handler_wififalse.
							Message msg = handler_wififalse.obtainMessage();
							handler_wififalse.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
				Log.e("HAN3", "스레드 =  " + e);
			}
		}
	};

	// 게이트웨이가 서버 ip이면 메인 화면을 띄운 뒤 프로세스를 종료
	private Thread checkUpdate = new Thread() {
		@Override
		public void run() {
			// Reads the gateway once, then loops while wifi_connet holds; on a server match it
			// clears list_ssid and opens MainActivity, and the process is killed once the loop
			// ends.
			try {
				int ip = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE))
						.getDhcpInfo().gateway;
				String ipAddress = String.format("%d.%d.%d.%d", (ip & 0xff),
						(ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
				Log.e("HAN2", "ipAddress =" + ipAddress);
				while (wifi_connet) {
					if (ipAddress.equals(MainProtocol.SERVERIP)) {
						list_ssid = null;
						Intent intent = new Intent(MainWiFiList.this, MainActivity.class);
						startActivity(intent);
						break;
					}
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Reacts only to supplicant changes carrying ERROR_AUTHENTICATING; the -1 default means
	 * ordinary state changes without an error fall through.
	 */
	private BroadcastReceiver mReceiver3 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
				if (supl_error == WifiManager.ERROR_AUTHENTICATING) {
					Log.i("ERROR", "ERROR_AUTHENTICATING!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
					Log.e("HAN6", "비밀번호 틀렸어1111111111111111111111111");
					if (wm != null) {
						WifiInfo wifiInfo = wm.getConnectionInfo();
						Log.e("HAN6", "비밀번호 틀렸어2222222222222222222222222");
						int ip = wifiInfo.getIpAddress();
						Log.e("HAN6", "비밀번호 틀렸어33333333333333333333333333");
						String ipAddress = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff),
								(ip >> 16 & 0xff), (ip >> 24 & 0xff));

						String m_strName = wm.getConnectionInfo().getSSID();
						Log.e("HAN6", "비밀번호 틀렸어 ip  = " + ipAddress);
						Log.e("HAN6", "비밀번호 틀렸어 ssid  = " + m_strName);
						// Reprompts for the password, drops the saved profile and the link, and
						// closes the progress dialog.
						if (m_strName != null) {
							// A failed authentication leaves the phone without an address, so the
							// address decides nothing here.
							Message msg = wrongPasswordHandler.obtainMessage();
							wrongPasswordHandler.sendMessage(msg);
							removeProfile(list_ssid);
							wm.disconnect();
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							}
							wifi_password_flag = 1;

						} else {
							Log.e("HAN6", "비밀번호 틀렸어6666666666666666666");
						}
					} else {
						Log.e("HAN6", "m_strName null 77777777777777777");
					}

				}
			}
		}
	};

	/**
	 * Registers the receivers once, replaces any saved profile, builds the configuration from the
	 * scan result with the same SSID, enables it, stores a typed password, then restarts the
	 * 30-second window.
	 */
	public void connectToWifi(String networkSSID, String networkPass) {
		IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// A retry finds them registered already; registering again would deliver each broadcast twice.
		if (!receiver_flag) {
			registerReceiver(mReceiver, intentFilter);
			registerReceiver(mReceiver3, intentFilter);
			receiver_flag = true;
		}
		Log.i("HAN", "networkSSID = " + networkSSID);
		// removeProfile matches on list_ssid, which every caller has already set to this SSID.
		removeProfile(networkSSID);
		WifiConfiguration wifiConfiguration = new WifiConfiguration();
		String smuSecurity = "";

		wifiConfiguration.allowedAuthAlgorithms.clear();
		wifiConfiguration.allowedGroupCiphers.clear();
		wifiConfiguration.allowedKeyManagement.clear();
		wifiConfiguration.allowedPairwiseCiphers.clear();
		wifiConfiguration.allowedProtocols.clear();
		wifiConfiguration.SSID = "\"" + networkSSID + "\"";
		wifiConfiguration.status = WifiConfiguration.Status.DISABLED;
		wifiConfiguration.priority = 40;

		Log.i("HAN", "connectToWificonnectToWificonnectT");
		// If the SSID is missing from mScanResult, no branch runs and the profile keeps its
		// cleared settings.
		for (ScanResult result : mScanResult) {
			if (result.SSID.equals(networkSSID)) {
				smuSecurity = getScanResultSecurity(result);
				// Open networks get no key management, so no password is used.
				if (smuSecurity.equalsIgnoreCase("OPEN")) {
					Log.i("HAN", "OPEN");
					wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
					wifiConfiguration.allowedAuthAlgorithms.clear();
					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				} else if (smuSecurity.equalsIgnoreCase("WEP")) {
					Log.i("HAN", "WEP");
					wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
					wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					// The WEP key is wrapped in quotes, which Android reads as an ASCII key.
					wifiConfiguration.wepKeys[0] = "\"".concat(networkPass).concat("\"");
					wifiConfiguration.wepTxKeyIndex = 0;
				} else if (smuSecurity.toUpperCase().contains("WPA")) {
					Log.i("HAN", "else");

					wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					wifiConfiguration.hiddenSSID = true;

					wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

					wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

					// "WPA" encryption.
					wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
					wifiConfiguration.preSharedKey = "\"".concat(networkPass).concat("\"");
				}
			}
		} 
		
		// addNetwork returns -1 on failure; the saved profile with the same SSID is then used.
		int res = wifimanager.addNetwork(wifiConfiguration);
		if (res < 0) { // 오류시 ..
			res = getNetworkId(networkSSID);
		}
		if (res < 0){
			Log.i("HAN5", "WIFI 완전 실패");
		}
		Log.i("HAN5", "res =" + res);
		// true asks the system to disable the other networks while this one connects.
		boolean b = wifimanager.enableNetwork(res, true);
		if (!b) {
			Log.i("HAN5", "b2 error");
		}
		Log.e("HAN", "연결  중");
		// Deleting before inserting keeps one row per SSID; the bound parameters carry the SSID
		// and password as plain values.
		if (wifi_flag == 0) {
			m_db_helper = new WiFiDBHelper(this);
			m_db = m_db_helper.getWritableDatabase();
			Log.d("TCP", "db 삭제");
			m_db = m_db_helper.getWritableDatabase();
			m_db.delete("wifilist", "ssid=?", new String[] { networkSSID });
			String str = "insert into wifilist(ssid, password) values(?, ?);";
			Logger.e("Kyrel ssid password str" + str);
			m_db.execSQL(str, new Object[] { networkSSID, networkPass });
			m_db.close();
		}
		// Resetting to 0 gives this attempt a full 30 seconds before time_check reports failure.
		time_sec = 0;
		// A Thread can be started only once, so later connects just reset time_sec.
		if (time_check.getState() == Thread.State.NEW) {
			time_check.start();
		}
	}
	/**
	 * Rebuilds the list on the main thread each time WiFiRefresh sends a message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {

			adapter.clear();
			getWIFIScanResult();
		}
	};
	
	/**
	 * Shows the wrong-password toast and reopens the same input dialog as the tap path.
	 */
	final Handler wrongPasswordHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			final Resources res = getResources();
			String password_error = res.getString(R.string.wifi_password_error);
			Toast.makeText(getApplicationContext(), password_error, Toast.LENGTH_LONG)
					.show();
			// 알러트로 패스워드 틀렸습니다. 띄워야함.
			AlertDialog inputDialog = create_inputDialog();
			LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.tool_event_click_popup,
					(ViewGroup) findViewById(R.id.popup_root));
			inputDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			inputDialog.setView(v);
			inputDialog.show();
		}
	};
	final Handler progressDismissHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}
	};
	/**
	 * Posted from time_check's thread and from the retry limit; closes the progress dialog, opens
	 * the error box and shows a failure toast.
	 */
	final Handler handler_wififalse = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			WiFi_Error_box();
			final Resources res = getResources();
			String connect_fail = res.getString(R.string.wifi_connecting_failed);
			Toast.makeText(getApplicationContext(), connect_fail, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * The thread posts a rescan every 5000 ms until this activity is destroyed; the handler does
	 * the UI work on the main thread.
	 */
	protected void WiFiRefresh() {
		new Thread() {
			@Override
			public void run() {
				// isDestroyed is checked after every five-second cycle, so the thread ends within
				// one cycle of onDestroy; exceptions are printed and the loop goes on.
				while (!isDestroyed()) {
					try {
						sleep(5000);
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			android.os.Process.killProcess(android.os.Process.myPid());// 앱종료.
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String app_finish = getResources().getString(R.string.app_exit);
			String app_finish_quest = getResources().getString(R.string.app_exit_quest);
			String app_finish_yes = getResources().getString(R.string.action_yes);
			String app_finish_no = getResources().getString(R.string.action_no);
			new AlertDialog.Builder(this).setTitle(app_finish).setMessage(app_finish_quest)
					.setPositiveButton(app_finish_yes, new DialogInterface.OnClickListener() { // 확인
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Closes MainProtocol's streams and socket, when a socket
									// exists, before killing the process.
									try {
										if (MainProtocol.mSock != null) {
											MainProtocol.m_in_stream.close();
											MainProtocol.m_out_stream.close();
											MainProtocol.mSock.close();
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
									android.os.Process.killProcess(android.os.Process.myPid());// 앱종료.
								}
							})// 확인
					.setNegativeButton(app_finish_no, null)// 취소
					.show();
			// The dialog decides; the default handling would finish this screen under it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// time_check ends, and the receivers the last connect registered go with this screen.
		time_sec_flag = false;
		// time_check may already have unregistered both receivers; the flag prevents a second
		// unregister, which would throw.
		if (receiver_flag) {
			receiver_flag = false;
			unregisterReceiver(mReceiver);
			unregisterReceiver(mReceiver3);
		}
		super.onDestroy();
	}
	/**
	 * The positive button opens MainWiFiQuestion and finishes this screen; the negative one only
	 * closes the dialog.
	 */
	public void WiFi_Error_box() {
		final Resources res = getResources();
		String connect_error = res.getString(R.string.wifi_connect_error1);
		String connect_message = res.getString(R.string.wifi_connect_error2);
		String onShare_q = res.getString(R.string.wifi_connect_error4);
		String onShare_c = res.getString(R.string.wifi_connect_error3);
		new AlertDialog.Builder(this).setTitle(connect_error).setMessage(connect_message)
				.setPositiveButton(onShare_q, new DialogInterface.OnClickListener() { // 확인
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Logger.e("Kyrel WiFi_Error_box 11");
								Intent intent = new Intent(MainWiFiList.this, MainWiFiQuestion.class);
								startActivity(intent);
								finish();
							}
						})// 확인
				.setNegativeButton(onShare_c, null)// 취소
				.show();
	}
}
