/*
 * Hosts a support-library tab host with a single file-list tab backed by
 * MainFileListView_blackbox4, plus a sort button that flips that list, or another list class
 * chosen by the static flag_black, between ascending and descending order. The chosen order is
 * stored under the key "save_edit" in the private SharedPreferences file "save_edit" and reloaded
 * on every click, so it survives new fragment instances. Changing tabs briefly disables tab views
 * and posts splashhandler to re-enable them after a version-dependent delay. QuitApp is a separate
 * static teardown: it sends one command packet, then one second later closes the protocol socket
 * and streams, turns Wi-Fi off and kills the process.
 */
package com.alrilia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;

import java.io.IOException;
import java.util.Locale;

public class MainFileListView_blackbox1 extends Fragment
{
	/**
	 * Reassigned on every onCreateView, so it points at whichever instance most recently built its
	 * view.
	 */
	static public MainFileListView_blackbox1 activity;

	/**
	 * Static so the listeners and splashhandler can reach it; it is set up only during an
	 * instance's first onCreateView.
	 */
	static FragmentTabHost mTabHost;
	/**
	 * Only v1 is assigned here: the indicator view of tab 0, whose background is reapplied on
	 * every onCreateView.
	 */
	View v1,v2,v3,v4;
	static String mTebCheck = "녹화목록";

	/**
	 * ISO country code of the system locale, refreshed at the start of each sort click and used
	 * only to pick the button drawable.
	 */
	private String country;

	/**
	 * Set to 1 on every tab change; nothing in this class reads it.
	 */
	public static int flag_image_button = 0;
	
	// selects which file list the sort button applies to (2 to 5)
	public static int flag_black = 2;
	
	/**
	 * Its background shows the order the list is currently in, with a drawable picked per country
	 * code.
	 */
	public static Button btn_descend;
	/**
	 * up_down_flag mirrors the stored order (0 ascending, 1 descending) and is reloaded from
	 * preferences before each click; the button_click_flag fields are only logged.
	 */
	int up_down_flag = 0, button_click_flag2=0 ,button_click_flag3=0, button_click_flag4=0, button_click_flag5=0 ;

	/**
	 * Inflated once per instance and returned again on later onCreateView calls instead of being
	 * re-inflated.
	 */
	View mView;

	/**
	 * Read only by QuitApp; when it is null the Wi-Fi shutdown step is skipped.
	 */
	static WifiManager wifiManager;

	/**
	 * One-shot guard, cleared on the first QuitApp call, so the quit packet and the delayed
	 * teardown happen at most once per process.
	 */
	static boolean bQuitAppFirst = true;
	/**
	 * True until the first onCreateView of this instance finishes its inflation and tab setup.
	 */
	boolean mCheck = true;

	HomeWatcher mHomeWatcher;

	/**
	 * Must be called on a thread with a Looper, because new Handler() binds to the calling thread;
	 * the teardown is then posted there with a 1000 ms delay after the packet is sent.
	 */
	static void QuitApp()
	{
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);
		// Returning here before anything is sent keeps a second call from sending 0xA03E again or
		// scheduling a second teardown.
		if(!bQuitAppFirst)
			return;
		bQuitAppFirst = false;

		// The packet body is a simple index set to 0, sent with command code 0xA03E through
		// MainProtocol.send.
		MainProtocol.CNSSimpleIndex send_packet = new MainProtocol.CNSSimpleIndex();
		send_packet.setIndex(0);
		MainProtocol.send(0xA03E, send_packet.getBytes(), -1);

		Handler mAVHandler = new Handler();
		mAVHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				// Force Quit Application
				try
				{
					// A single try covers all three closes, so if closing the socket throws, the
					// streams are left open and non-null; each closed field is nulled so later
					// null checks see it as gone.
					if(MainProtocol.mSock != null)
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
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				// Wi-Fi is turned off only when it is currently enabled; a disabled or missing
				// manager is left alone.
				if (wifiManager != null){
					if (wifiManager.isWifiEnabled() == true){
						wifiManager.setWifiEnabled(false);
					}
				}

				// Ends the process at once, so no further lifecycle callbacks or pending handler
				// messages of this app run.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		, 1000);
	}

	/**
	 * Runs on every view creation: the first call per instance inflates and builds the tab, and
	 * every call re-applies the tab background and installs fresh tab-change and click listeners
	 * on the shared static views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
			Logger.d("MainFileListView_blackbox1 onCreateView???");
			activity = MainFileListView_blackbox1.this;	
		
			// mCheck belongs to this instance, so inflation and tab setup run only on its first
			// onCreateView. Later calls go straight to the background and listener wiring below.
			if(mCheck)
			{
				// Changes the theme of the host activity, not only this fragment, before the
				// layout is inflated.
				getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

				mView = inflater.inflate(R.layout.activity_filelistviewblackbox1,container,false);
				Resources res1 = getResources();
				
				 btn_descend = (Button) mView.findViewById(R.id.btn_descend);
				 
				 Logger.e("1111");

				// setup must run before addTab; it binds the host to this fragment's child
				// fragment manager and the standard tabcontent container.
				mTabHost = (FragmentTabHost)mView.findViewById(android.R.id.tabhost);
				mTabHost.setup(getContext(), getChildFragmentManager(), android.R.id.tabcontent);
				
				String mTabText1;
				
				// The localized string is both the indicator text and the tab tag, and
				// onTabChanged compares incoming tags against tab_normal, so the normal-tab branch
				// runs only for a tag equal to that string.
				mTabText1 = getResources().getString(R.string.tab_file__car_list_top);
				
				LayoutInflater inflater1 = LayoutInflater.from(getContext());
				View view1 = inflater1.inflate(R.layout.tab_style, null);
		        	// tab indicator text
		        	TextView txt = (TextView) view1.findViewById(R.id.maipage);
		        	txt.setText(mTabText1);
		        	
				Intent i = new Intent().setClass(getContext(), MainFileListView_blackbox4.class);
				mTabHost.addTab(mTabHost.newTabSpec(mTabText1).setIndicator(view1).setContent(i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)),MainFileListView_blackbox4.class,null);
				
				// tab text size
				float  tabtitle_textsize =  res1.getDimension(R.dimen.main_black_tab_text_size);
				float  tabtitle_textsize1 =  res1.getDimension(R.dimen.main_black_tab_text_size1);
				
				// Both branches give the tab-0 indicator the same selector_tab1 background,
				// whatever the VER_CHECK value.
				if(MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14||MainProtocol.VER_CHECK == 19)
				{
					TextView tab1_txt = (TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
					v1 = mTabHost.getTabWidget().getChildAt(0);
					v1.setBackgroundResource(R.drawable.selector_tab1);			// default set
					
				}
				else
                {
                	TextView tab1_txt = (TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
                	v1 = mTabHost.getTabWidget().getChildAt(0);
                	v1.setBackgroundResource(R.drawable.selector_tab1);			// default set
                }
				
				// Cleared last, so later onCreateView calls on this instance skip inflation and
				// reuse mView, v1 and the existing tab.
				mCheck = false;
			}

			// Re-applied on each call, including calls that reuse the cached view.
			if(MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14||MainProtocol.VER_CHECK == 19)
			{
					v1.setBackgroundResource(R.drawable.selector_tab1);
			}
			else
				{				
                    v1.setBackgroundResource(R.drawable.selector_tab1);			// default set
				}

			// Each onCreateView installs a new listener object, replacing the previous one on the
			// static tab host.
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabName)
				{
					Log.e("SEO3", "여기 타니 = " + tabName);
					String sTempInner = getResources().getString(R.string.tab_normal);
					String sTempInner2 = getResources().getString(R.string.tab_event);
					String sTempInner3 = getResources().getString(R.string.tab_park);
					String sTempInner4 = getResources().getString(R.string.tab_photo);
					
					 flag_image_button = 1;
					 
					// VER_CHECK 13, 14, 19, 20 or 21 disables tab views 1 and 2 for 4000 ms; any
					// other value disables 1, 2 and 3 for 3000 ms. Only a tab name equal to
					// tab_normal triggers either.
					if(MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14||MainProtocol.VER_CHECK == 19)
					{
								Logger.e("Doyun bb1 f100, mp3w ");
									
							Log.e("SEO3", "여기 타니111 = " + sTempInner);
							Log.e("SEO3", "여기 타니111 = " + sTempInner2);
							Log.e("SEO3", "여기 타니111 = " + sTempInner3);
							if(tabName.equals(sTempInner))			// normal tab
							{
								
								mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);     // disable touch until re-enabled
								mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
								mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
								mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
								
								// Posted on the thread running this callback, the UI thread, where
								// splashhandler later re-enables the tabs.
								new Handler().postDelayed(new splashhandler(), 4000);
								
								// Points the sort button back at the list handled for value 2,
								// which is MainFileListView_blackbox4.
								flag_black = 2 ;
							}
						}	
							else
							{						
								 Logger.e("Doyun bb1 mk3w ");
									
									Log.e("SEO3", "여기 타니222 = " + sTempInner);
									if(tabName.equals(sTempInner))			// normal tab
									{
										
										mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);     // disable touch until re-enabled
										mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
										mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
										mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
										mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
										mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(false);
										
										new Handler().postDelayed(new splashhandler(), 3000);
										
										flag_black = 2 ;
									}
								}
					}
			});

			// Each click reloads the stored order, picks the list class from flag_black, asks a
			// fresh instance of it for the opposite order, updates the button drawable and stores
			// the new order.
			btn_descend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
			    	Locale systemLocale = getResources().getConfiguration().locale;
					MainFileListView_blackbox1.this.country = systemLocale.getCountry();
					
					// The stored value overrides the in-memory field, so instances created later
					// start from the last saved order; a missing key reads as 0, meaning
					// ascending.
					SharedPreferences sharedPref = getActivity().getSharedPreferences("save_edit",Context.MODE_PRIVATE);
					if (sharedPref != null) {
						up_down_flag = sharedPref.getInt("save_edit",0);
						
						Log.e("SEO7", "up_down_flag ="+up_down_flag );
					}
					
					new MainFileListView_blackbox1();
					
					Log.e("SEO3", "blackbox1.flag_black ="+flag_black );

					// The checks are separate ifs, but none of them changes flag_black, so at most
					// one branch runs per click; values 2 and 4 both drive
					// MainFileListView_blackbox4.
					if(flag_black == 2)
					{
						
						MainFileListView_blackbox4 blackbox = new MainFileListView_blackbox4();
						
						Log.e("SEO3", "button_click_flag2 ="+button_click_flag2 );
						
						// Example: stored 0 leads to FileList(1), flag 1, a descending drawable
						// and 1 saved; the next click reads 1, calls FileList(0), saves 0 and
						// shows the ascending drawable.
						if(up_down_flag == 0) //1이 내림차순 0이 오름차순
						{
							blackbox.FileList(1);
								 
							up_down_flag = 1;
							
							// The later ifs override the first choice: for "JP" the _eng drawable
							// is set first and then replaced by _ja, while an unlisted or empty
							// country keeps _eng and only "KR" keeps the base drawable.
							if(country.equals("KR"))
								btn_descend.setBackgroundResource(R.drawable.updown_down); // 내림차순
							else							
								btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
							if(country.equals("TW") || country.equals("HK") || country.equals("CN"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_chn);
							if(country.equals("VN"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_viet);

							if(country.equals("JP"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_ja);

							if(country.equals("IL"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_iw);
							
							Log.e("SEO7", "2222222222button_click_flag2 ="+button_click_flag2 );
							
							SharedPreferences sharedPref_1 = MainFileListView_blackbox1.this.getActivity().getSharedPreferences("save_edit",Context.MODE_PRIVATE);
							if (sharedPref_1 != null) {
								
								SharedPreferences.Editor edit = sharedPref_1.edit();
								edit.putInt("save_edit", up_down_flag);
								// commit writes to disk synchronously on the UI thread; its
								// boolean result is ignored.
								edit.commit();
								
							}
						}
						else
						{
							up_down_flag = 0;
							
							blackbox.FileList(0);
							
							if(country.equals("KR"))
								btn_descend.setBackgroundResource(R.drawable.updown_up);  // 오름차순
							else							
								btn_descend.setBackgroundResource(R.drawable.updown_up_eng);
							if(country.equals("TW") || country.equals("HK") || country.equals("CN"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_chn);
							if(country.equals("VN"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_viet);

							if(country.equals("JP"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_ja);

							if(country.equals("IL"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_iw);
							
							SharedPreferences sharedPref_1 = MainFileListView_blackbox1.this.getActivity().getSharedPreferences("save_edit",Context.MODE_PRIVATE);
							if (sharedPref_1 != null) {
								
								SharedPreferences.Editor edit = sharedPref_1.edit();
								edit.putInt("save_edit", up_down_flag);
								edit.commit();
								
							}
						}
					}
					// Same toggle sequence as the branch above, applied to
					// MainFileListView_blackbox3.
					if(flag_black == 3)
					{
						
						MainFileListView_blackbox3 blackbox = new MainFileListView_blackbox3();
						
						Log.e("SEO3", "button_click_flag3 ="+button_click_flag3 );
						
						if(up_down_flag == 0) //1이 내림차순 0이 오름차순
						{
							blackbox.FileList(1);
								 
							up_down_flag = 1;
							
							if(country.equals("KR"))
								btn_descend.setBackgroundResource(R.drawable.updown_down); // 내림차순
							else							
								btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
							if(country.equals("TW") || country.equals("HK") || country.equals("CN"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_chn);
							if(country.equals("VN"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_viet);

							if(country.equals("JP"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_ja);

							if(country.equals("IL"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_iw);
							
							SharedPreferences sharedPref_1 = MainFileListView_blackbox1.this.getActivity().getSharedPreferences("save_edit",Context.MODE_PRIVATE);
							if (sharedPref_1 != null) {
								
								SharedPreferences.Editor edit = sharedPref_1.edit();
								edit.putInt("save_edit", up_down_flag);
								edit.commit();
								
							}
						}
						else
						{
							up_down_flag = 0;
							
							blackbox.FileList(0);
							
							if(country.equals("KR"))
								btn_descend.setBackgroundResource(R.drawable.updown_up);  // 오름차순
							else							
								btn_descend.setBackgroundResource(R.drawable.updown_up_eng);
							if(country.equals("TW") || country.equals("HK") || country.equals("CN"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_chn);
							if(country.equals("VN"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_viet);
							
							if(country.equals("JP"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_ja);

							if(country.equals("IL"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_iw);
							
							SharedPreferences sharedPref_1 = MainFileListView_blackbox1.this.getActivity().getSharedPreferences("save_edit",Context.MODE_PRIVATE);
							if (sharedPref_1 != null) {
								
								SharedPreferences.Editor edit = sharedPref_1.edit();
								edit.putInt("save_edit", up_down_flag);
								edit.commit();
								
							}
						}
					}

					if(flag_black == 4)
					{
						
						MainFileListView_blackbox4 blackbox = new MainFileListView_blackbox4();
						
						Log.e("SEO3", "button_click_flag4 ="+button_click_flag4 );  
						
						if(up_down_flag == 0) //1이 내림차순 0이 오름차순
						{
							blackbox.FileList(1);
								 
							up_down_flag = 1;
							
							if(country.equals("KR"))
								btn_descend.setBackgroundResource(R.drawable.updown_down); // 내림차순
							else							
								btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
							if(country.equals("TW") || country.equals("HK") || country.equals("CN"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_chn);
							if(country.equals("VN"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_viet);

							if(country.equals("JP"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_ja);

							if(country.equals("IL"))
								btn_descend.setBackgroundResource(R.drawable.updown_down_iw);
							
							SharedPreferences sharedPref_1 = MainFileListView_blackbox1.this.getActivity().getSharedPreferences("save_edit",Context.MODE_PRIVATE);
							if (sharedPref_1 != null) {
								
								SharedPreferences.Editor edit = sharedPref_1.edit();
								edit.putInt("save_edit", up_down_flag);
								edit.commit();
								
							}
						}
						else
						{
							up_down_flag = 0;
							
							blackbox.FileList(0);
							
							if(country.equals("KR"))
								btn_descend.setBackgroundResource(R.drawable.updown_up);  // 오름차순
							else							
								btn_descend.setBackgroundResource(R.drawable.updown_up_eng);
							if(country.equals("TW") || country.equals("HK") || country.equals("CN"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_chn);
							if(country.equals("VN"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_viet);

							if(country.equals("JP"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_ja);

							if(country.equals("IL"))
								btn_descend.setBackgroundResource(R.drawable.updown_up_iw);
							
							SharedPreferences sharedPref_1 = MainFileListView_blackbox1.this.getActivity().getSharedPreferences("save_edit",Context.MODE_PRIVATE);
							if (sharedPref_1 != null) {
								
								SharedPreferences.Editor edit = sharedPref_1.edit();
								edit.putInt("save_edit", up_down_flag);
								edit.commit();
								
							}
						}
					}

					// Value 5 acts only when VER_CHECK is outside 13, 14, 16, 19, 20 and 21;
					// otherwise a click with flag_black 5 only reloads the stored order.
					if(!(MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 19)
							&& flag_black == 5)
					{
							
							// Same toggle sequence, applied to MainFileListView_blackbox5.
							MainFileListView_blackbox5 blackbox = new MainFileListView_blackbox5();
							
							Log.e("SEO3", "button_click_flag5 ="+button_click_flag5 );  
							
							if(up_down_flag == 0) //1이 내림차순 0이 오름차순
							{
								blackbox.FileList(1);
									 
								up_down_flag = 1;
								
								if(country.equals("KR"))
									btn_descend.setBackgroundResource(R.drawable.updown_down); // 내림차순
								else							
									btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
								if(country.equals("TW") || country.equals("HK") || country.equals("CN"))
									btn_descend.setBackgroundResource(R.drawable.updown_down_chn);
								if(country.equals("VN"))
									btn_descend.setBackgroundResource(R.drawable.updown_down_viet);

								if(country.equals("JP"))
									btn_descend.setBackgroundResource(R.drawable.updown_down_ja);

								if(country.equals("IL"))
									btn_descend.setBackgroundResource(R.drawable.updown_down_iw);
								
								SharedPreferences sharedPref_1 = MainFileListView_blackbox1.this.getActivity().getSharedPreferences("save_edit",Context.MODE_PRIVATE);
								if (sharedPref_1 != null) {
									
									SharedPreferences.Editor edit = sharedPref_1.edit();
									edit.putInt("save_edit", up_down_flag);
									edit.commit();
									
								}
							}
							else
							{
								up_down_flag = 0;
								
								blackbox.FileList(0);
								
								if(country.equals("KR"))
									btn_descend.setBackgroundResource(R.drawable.updown_up);  // 오름차순
								else							
									btn_descend.setBackgroundResource(R.drawable.updown_up_eng);
								if(country.equals("TW") || country.equals("HK") || country.equals("CN"))
									btn_descend.setBackgroundResource(R.drawable.updown_up_chn);
								if(country.equals("VN"))
									btn_descend.setBackgroundResource(R.drawable.updown_up_viet);

								if(country.equals("JP"))
									btn_descend.setBackgroundResource(R.drawable.updown_up_ja);

								if(country.equals("IL"))
									btn_descend.setBackgroundResource(R.drawable.updown_up_iw);
								
								SharedPreferences sharedPref_1 = MainFileListView_blackbox1.this.getActivity().getSharedPreferences("save_edit",Context.MODE_PRIVATE);
								if (sharedPref_1 != null) {
									
									SharedPreferences.Editor edit = sharedPref_1.edit();
									edit.putInt("save_edit", up_down_flag);
									edit.commit();
									
								}
							}
					}
				}
			});

			// The same cached view is returned on every call, including calls that skipped
			// inflation.
			return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Only logs; all view and tab setup happens in onCreateView.
		super.onCreate(savedInstanceState);
		Logger.d("MainFileListView_blackbox1 onCreate???");
	}

	// re-enables the tabs that onTabChanged disabled
	class splashhandler implements Runnable{

		@Override
		public void run() {
			// Tabs 0 to 2 are always re-enabled; tab 3 is re-enabled only when VER_CHECK is
			// outside 13, 14, 16, 19, 20 and 21.
			mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(true);
			mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(true);
			mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(true);
			mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(true);
			mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(true);
			mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(true);

			if((MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 19) != true)
			{
				mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(true);
				mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(true);
			}
		}
	}
}
