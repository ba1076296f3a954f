/*
 * Fragment that holds a two-tab FragmentTabHost: downloaded files (MainFileListView1) and blackbox
 * files (MainFileListView_blackbox1). When the view is built, it reads the Wi-Fi DHCP gateway and
 * compares it with MainProtocol.SERVERIP, so the tabs are usable only when connected to that
 * address. A sort button shows only while the blackbox tab is selected. Each click toggles the
 * up_down_flag stored in SharedPreferences "save_edit", reloads the blackbox page that flag_black
 * selects (2 to 5, with 5 only when VER_CHECK is not 13) in order 1 or 0, and swaps the button
 * image by locale country.
 */
package com.alrilia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;

import java.util.Locale;

public class MainFileListView extends Fragment {

	View mView;
	/**
	 * The tab host of this fragment's view.
	 */
	FragmentTabHost mTabHost;
	public Button btn_descend;


	static Context mContext2;
	int button_click_flag2 = 0;
	int button_click_flag3 = 0;
	int button_click_flag4 = 0;
	int button_click_flag5 = 0;
	int button_click_flag6 = 0;
	/**
	 * Sort state: 0 means the next click asks for order 1, and 1 means the next click asks for
	 * order 0. The stored preference overrides it on each click.
	 */
	int up_down_flag = 0;
	/**
	 * Region code of the current locale; "KR" selects the Korean button images, and any other
	 * value selects the _eng ones.
	 */
	private String country;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets the host activity's theme before this fragment's layout is inflated.
		getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

		mView = inflater.inflate(R.layout.activity_filelistview, container, false);

		String Tab_file,Tab_black;
		Resources res = getResources();


		Intent intent = new Intent();
		intent.setClass(getContext(), MainFileListView1.class);



		Tab_file = res.getString(R.string.tab_download_file);
		Tab_black = res.getString(R.string.tab_download_blackbox);




		mTabHost = (FragmentTabHost)mView.findViewById(android.R.id.tabhost);


		// setup must come before addTab; the tab pages are placed in android.R.id.tabcontent.
		mTabHost.setup(getContext(), getChildFragmentManager(), android.R.id.tabcontent);



		// The tab tag equals its visible title string, which onTabChanged later compares against
		// to find the blackbox tab.
		mTabHost.addTab(mTabHost.newTabSpec(Tab_file).setIndicator(Tab_file, ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_agenda)),MainFileListView1.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(Tab_black).setIndicator(Tab_black, ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_edit)),MainFileListView_blackbox1.class, null);

		// Child 0 is the file tab and child 1 the blackbox tab, in the order they were added
		// above.
		TextView fileTabTitleView = (TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		TextView blackboxTabTitleView = (TextView)mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
		// 텍스트 크기 조절
		fileTabTitleView.setTextSize(14);
		blackboxTabTitleView.setTextSize(14);



		//현재 wifi 게이트웨이 주소 구하는 부분
		Context appContext = getActivity().getApplicationContext();

		WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		int ip = wm.getDhcpInfo().gateway;
		String addr = String.format(Locale.US, "%d.%d.%d.%d", ip&0xff, (ip>>8)&0xff, (ip>>16)&0xff, (ip>>24)&0xff);
		Log.e("HAN2","ipAddress =" +addr);



		// 현재 wifi 게이트웨이 주소가 디폴트 아이피 주소일경우에만 다운로드파일 사용 가능하게 함
		if(addr.equals(MainProtocol.SERVERIP)) {
			// Tab 0 is switched with setEnabled and tab 1 with setClickable, and only tab 1's
			// title is greyed when there is no match.
			mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(true);
			mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(true);
		}

		else{
			//탭 위젯 비활성화
			mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
			mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);

			TextView Black_list1 = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
			Black_list1.setTextColor(Color.parseColor("#999999"));
		}

		final LinearLayout linear =  (LinearLayout)mView.findViewById(R.id.main_linear);
		btn_descend =  (Button)mView.findViewById(R.id.btn_descend);// 내림차순 올림차순 버튼
		// Starts hidden; onTabChanged shows it when the blackbox tab is selected.
		btn_descend.setVisibility(View.GONE);

		// blackbox 파일 리스트 내림차순 올림차순 정렬
		btn_descend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Locale locale = getResources().getConfiguration().locale;
				country = locale.getCountry();

				// 파일 정렬 버튼 이미지
				SharedPreferences updown_edit = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);
				if(updown_edit!=null) {
					up_down_flag = updown_edit.getInt("save_edit", 0);
					Log.e("HAN7", "up_down_flag =" + up_down_flag);
				}

				/********************** 올림차순 내림차순 정렬 부분 ***************************/
				MainFileListView_blackbox1 blackbox1 = new MainFileListView_blackbox1();

				Log.e("HAN3","blackbox1.flag_black =" + blackbox1.flag_black);

				// flag_black picks which blackbox list page to re-sort. The four blocks below
				// repeat one pattern, and a value outside 2 to 5 changes nothing, not even the
				// stored flag.
				if(blackbox1.flag_black == 2){
					MainFileListView_blackbox2 blackboxList = new MainFileListView_blackbox2();

					Log.e("HAN3", "button_click_flag2 =" + button_click_flag2);

					// From state 0, it asks for order 1, sets the state to 1 and shows the "down"
					// image. From state 1, it asks for order 0, resets to 0 and shows the "up"
					// image.
					if(up_down_flag == 0){

						blackboxList.FileList(1);
						up_down_flag = 1;

						if(country.equals("KR")){

							btn_descend.setBackgroundResource(R.drawable.updown_down);

						}
						else{
							btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
						}

						Log.e("HAN7","2222222222button_click_flag2 ="+ button_click_flag2);



						SharedPreferences updown_save = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);

						if(updown_save!=null) {

							SharedPreferences.Editor editor_updown = updown_save.edit();

							editor_updown.putInt("save_edit" , up_down_flag);

							// commit writes synchronously, so the next click's read sees the new
							// value.
							editor_updown.commit();

						}


					}else{

						up_down_flag = 0;

						blackboxList.FileList(0);
						if(country.equals("KR")){

							btn_descend.setBackgroundResource(R.drawable.updown_up);

						}
						else{
							btn_descend.setBackgroundResource(R.drawable.updown_up_eng);

						}

						SharedPreferences updown_save = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);

						if(updown_save!=null) {

							SharedPreferences.Editor editor_updown = updown_save.edit();

							editor_updown.putInt("save_edit", up_down_flag);

							editor_updown.commit();

						}


					}



				}

				// Same toggle as page 2, applied to the page 3 list.
				if(blackbox1.flag_black == 3){
					MainFileListView_blackbox3 blackboxList = new MainFileListView_blackbox3();

					Log.e("HAN3", "button_click_flag3 =" + button_click_flag3);

					if(up_down_flag == 0){
						up_down_flag = 1;

						blackboxList.FileList(1);
						if(country.equals("KR")){

							btn_descend.setBackgroundResource(R.drawable.updown_down);

						}
						else{
							btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
						}



						SharedPreferences updown_save = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);

						if(updown_save!=null) {

							SharedPreferences.Editor editor_updown = updown_save.edit();

							editor_updown.putInt("save_edit" , up_down_flag);

							editor_updown.commit();

						}

					}else{

						up_down_flag = 0;


						blackboxList.FileList(0);
						if(country.equals("KR")){

							btn_descend.setBackgroundResource(R.drawable.updown_up);

						}
						else{
							btn_descend.setBackgroundResource(R.drawable.updown_up_eng);

						}

						SharedPreferences updown_save = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);

						if(updown_save!=null) {

							SharedPreferences.Editor editor_updown = updown_save.edit();

							editor_updown.putInt("save_edit", up_down_flag);

							editor_updown.commit();

						}


					}

				}
				// Same toggle, applied to the page 4 list.
				if(blackbox1.flag_black == 4 ){
					MainFileListView_blackbox4 blackboxList = new MainFileListView_blackbox4();

					Log.e("HAN3", "button_click_flag4 =" + button_click_flag4);

					if(up_down_flag == 0) {

						blackboxList.FileList(1);
						up_down_flag = 1;

						if(country.equals("KR")){

							btn_descend.setBackgroundResource(R.drawable.updown_down);

						}
						else{
							btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
						}



						SharedPreferences updown_save = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);

						if(updown_save!=null) {

							SharedPreferences.Editor editor_updown = updown_save.edit();

							editor_updown.putInt("save_edit" , up_down_flag);

							editor_updown.commit();

						}

					}else{

						up_down_flag = 0;

						blackboxList.FileList(0);
						if(country.equals("KR")){

							btn_descend.setBackgroundResource(R.drawable.updown_up);

						}
						else{
							btn_descend.setBackgroundResource(R.drawable.updown_up_eng);

						}


						SharedPreferences updown_save = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);

						if(updown_save!=null) {

							SharedPreferences.Editor editor_updown = updown_save.edit();

							editor_updown.putInt("save_edit", up_down_flag);

							editor_updown.commit();

						}


					}
				}
				// When VER_CHECK is 13, page 5 is never re-sorted and its clicks leave the state
				// untouched.
				if(MainProtocol.VER_CHECK != 13) {
					if (blackbox1.flag_black == 5) {
						MainFileListView_blackbox5 blackboxList = new MainFileListView_blackbox5();

						Log.e("HAN3", "button_click_flag5 =" + button_click_flag5);
						if(up_down_flag == 0) {

							blackboxList.FileList(1);
							up_down_flag = 1;

							if(country.equals("KR")){

								btn_descend.setBackgroundResource(R.drawable.updown_down);

							}
							else{
								btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
							}



							SharedPreferences updown_save = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);

							if(updown_save!=null) {

								SharedPreferences.Editor editor_updown = updown_save.edit();

								editor_updown.putInt("save_edit" , up_down_flag);

								editor_updown.commit();

							}

						}else{

							up_down_flag = 0;

							blackboxList.FileList(0);
							if(country.equals("KR")){

								btn_descend.setBackgroundResource(R.drawable.updown_up);

							}
							else{
								btn_descend.setBackgroundResource(R.drawable.updown_up_eng);

							}



							SharedPreferences updown_save = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);

							if(updown_save!=null) {

								SharedPreferences.Editor editor_updown = updown_save.edit();

								editor_updown.putInt("save_edit", up_down_flag);

								editor_updown.commit();

							}


						}
					}
				}

			}
		});

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				Log.e("HAN3","다운로드 파일 클릭");
				// The tab id is the tag set in addTab, which is the localized blackbox title.
				if (tabId.equals(getResources().getString(R.string.tab_download_blackbox))) {
					Log.e("HAN3","여기 타니 = " +tabId);
					LinearLayout linear =  (LinearLayout)mView.findViewById(R.id.main_linear);

					Button descendButton =  (Button)mView.findViewById(R.id.btn_descend);// 내림차순 올림차순 버튼

					descendButton.setVisibility(View.VISIBLE);



				} 
				else {
					// Any other tab, which here can only be the file tab, hides the sort button.
					Log.e("HAN3","다운로드파일 리스트버틀 클릭");
					final LinearLayout linear =  (LinearLayout)mView.findViewById(R.id.main_linear);
					Button descendButton =  (Button)mView.findViewById(R.id.btn_descend);// 내림차순 올림차순 버튼

					// btn_descend is repointed to this view's button.
					btn_descend = descendButton;
					descendButton.setVisibility(View.GONE);


				}
			}
		});



		Logger.e("Minsu MainFileListView 111");


		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the same theme on the host activity; onCreateView inflates this fragment's layout.
		getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		Resources res = getResources();
	}
}
