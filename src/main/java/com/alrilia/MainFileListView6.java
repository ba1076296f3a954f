/*
 * Lists the photos kept in the CIPCAM/P_PHOTO folder on external storage in a fragment. A tap
 * opens a photo, a long press shares it, and a swipe asks before deleting the file. onResume
 * rebuilds the list from the folder, and addItems posts each file name to a Handler, so the shared
 * static list and adapter change on the thread that created the Handler. Exit goes through a
 * confirm dialog for the back key, or through QuitApp for the home button; both send a
 * MainProtocol message, close its socket, turn Wi-Fi off and kill the process. Three methods build
 * small command frames by hand, each with a start byte, an end byte and an XOR checksum, and write
 * them straight to the MainProtocol output stream.
 */
package com.alrilia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * The static fields expose the current instance, list, adapter and ListView so static helpers such
 * as addItems and QuitApp can reach them. Creating a second instance replaces all of them.
 */
public class MainFileListView6 extends Fragment {
	private String mRoot,mRoot2;
	private String dirPath;
	private LayoutInflater mInflater;
	/**
	 * These are plain instance ints, not constants; sortFileList's comparator compares compareType
	 * against them.
	 */
	public int COMPARETYPE_NAME = 0;
	public int COMPARETYPE_DATE = 1;
	private static Context mContext;
	private CustomDialog2 mCustomDialog2;
	boolean m_bOnceButton =false;
	public static MainFileListView6 activity;

	/******************* 파일 지우기 시작 ***********************/
	private String m_filepath;

	/******************* 파일 지우기 끝 ***********************/
	public static MyItem items;
	public static ArrayList<MyItem> marItem;
	public static MyListAdapter mMyAdapte;
	private static boolean mLockListView;
	public static ListView mListView;
	View mView;
	HomeWatcher mHomeWatcher;
	/**
	 * Starts true and is cleared by the first QuitApp call, so every later call returns at once
	 * until the process is gone.
	 */
	static boolean bQuitAppFirst = true;

	static void QuitApp() {
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);

		if(!bQuitAppFirst ){
			return;
		}

		bQuitAppFirst = false; //1번만 실행

		// The send happens right away while teardown waits 1000 ms, so the message is written
		// before the socket and streams close.
		MainProtocol.CNSSimpleIndex csqInfo_999 = new MainProtocol.CNSSimpleIndex(); // 0 index
		csqInfo_999.setIndex(0);
		MainProtocol.send(41022, csqInfo_999.getBytes(), -1);

		Handler delayHandle = new Handler(); // 1초딜레이후 소켓, wifi 강제 종료
		delayHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// Each member is nulled after closing so other null checks see it as gone. An
					// IOException skips the closes after it, but Wi-Fi shutdown and the kill still
					// run because they sit outside the try.
					if(MainProtocol.mSock != null){
						MainProtocol.mSock.close();
						MainProtocol.mSock = null;
					}

					if(MainProtocol.m_in_stream != null){
						MainProtocol.m_in_stream.close();
						MainProtocol.m_in_stream = null;
					}

					if(MainProtocol.m_out_stream != null ){
						MainProtocol.m_out_stream.close();
						MainProtocol.m_out_stream = null;
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

				// wifiManager is the static set at the end of onCreateView; before that it is null
				// and this step is skipped.
				if(wifiManager != null && true == wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}

				//app 종료
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Logger.d("currentclassNum = 5 onCreateView???");
		// Publishes this instance through the static field and sets the shared class number to 5
		// before the layout is inflated.
		activity = this;
		MainActivity.currentclassNum = 5;
		getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		mView = inflater.inflate(R.layout.activity_filelistview6, container, false);
		mContext = getContext();
		// permitAll lifts StrictMode checks on this thread, so disk and socket calls made on the
		// main thread are not flagged, such as the stream writes in PreViewOff.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		MainFreeView.freeviewstop_flag = 1;

		// The adapter is bound to an empty list here; onResume fills it from the folder later.
		mListView = (ListView) mView.findViewById(R.id.moreList);
		marItem = new ArrayList<>();
		mLockListView = true;
		mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);

		mListView.setAdapter(mMyAdapte);
		mMyAdapte.notifyDataSetInvalidated();
		Collections.sort(marItem, myComparator);
		SwipeDismissListViewTouchListener touchListener =
				new SwipeDismissListViewTouchListener(
						mListView,
						new SwipeDismissListViewTouchListener.DismissCallbacks() {
							@Override
							public boolean canDismiss(int position) {
								return true;
							}

							@Override
							public void onDismiss(ListView listView, int[] reverseSortedPositions) {
								// Each dismissed position's file name is turned into a full path
								// and passed to DialogSimple, which only stores the path and shows
								// the confirm dialog. The file is deleted only if the left button
								// is pressed.
								for (int position : reverseSortedPositions) {
									// The cast works because MyListAdapter.getItem returns the
									// MyItem's sCustId string.
									String file_vo = (String) listView.getAdapter().getItem(position);
									// getItem returns the file name as it is in the folder.
									String filename_sub = file_vo;
									Log.e("PARK", "11filename_sub = " + filename_sub);

									File str2 = Environment.getExternalStorageDirectory();
									Log.e("PARK", "str2 = " + str2);
									mRoot = str2 + "/CIPCAM/P_PHOTO/";
									Log.e("PARK", "mRoot = " + mRoot);
									Log.e("PARK", "?????? :  = " + mRoot + filename_sub);

									DialogSimple(mRoot + filename_sub, 1);
								}
								mMyAdapte.notifyDataSetChanged();

							}
						});

		mListView.setOnTouchListener(touchListener);
		// Setting this scroll listener is required to ensure that during ListView scrolling,
		// we don't look for swipes.
		mListView.setOnScrollListener(touchListener.makeScrollListener());
		mMyAdapte.notifyDataSetChanged();



		/***************************** 사진보기 시작  *****************************/

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("PARK2","???????? ???");

				// For a file named a.jpg the extra becomes the external storage root followed by
				// /CIPCAM/P_PHOTO/a.jpg, an absolute path that MainPhotoView receives as
				// "filename".
				String file_vo = (String) parent.getAdapter().getItem(position);
				Log.d("PARK3", "file_vo =" + file_vo);
				String filename_sub = file_vo;
				Log.d("PARK3", "filename_sub =" + filename_sub);

				File str2 = Environment.getExternalStorageDirectory();
				Intent intent = new Intent( getContext(), MainPhotoView.class);
				intent.putExtra("filename",str2 + "/CIPCAM/P_PHOTO/"+filename_sub);
				startActivity(intent);
			}
		});
		/***************************** 사진보기 끝  *****************************/

		/***************************** 사진 공유 시작 *****************************/

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				String file_vo = (String) parent.getAdapter().getItem(position);
				// The shared file is built from this name.
				String filename_sub = file_vo;
				Log.e("PARK","filename_sub = "+filename_sub);
				Log.e("PARK","arg3 = "+id);

				File str2 = Environment.getExternalStorageDirectory();
				Log.e("PARK","str2 = "+str2);

				mRoot = str2 + "/CIPCAM/P_PHOTO/";
				Log.e("PARK","mRoot = "+mRoot);
				Log.e("PARK","?????? :  = "+mRoot+filename_sub);

				File shareFile = new File(mRoot, filename_sub);


				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					Uri contentUri = FileProvider.getUriForFile(mContext, "com.alrilia.fileprovider", shareFile);
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
					Intent chooser = Intent.createChooser(shareIntent, "");
					startActivity(chooser);
				} else {
					Uri shareIntentUri = Uri.fromFile(shareFile);
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM, shareIntentUri);
					Intent chooser = Intent.createChooser(shareIntent, "");
					startActivity(chooser);
				}

				// Returning true consumes the long press, so the tap listener does not also open
				// the photo.
				return true;
			}
		});
		File str2 = Environment.getExternalStorageDirectory();


		String state = Environment.getExternalStorageState();

		// The folder is created only when storage is mounted; otherwise dirPath stays unset here
		// until onResume assigns it.
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			dirPath = str2+"/CIPCAM/P_PHOTO/";
			mRoot = str2+"/CIPCAM/P_PHOTO/"; //상위디렉토리
			Log.e("PARK","dirPath  = " + dirPath);

			File file = new File(dirPath);
			if (!file.exists()) {//원하는 경로에 폴더가 있는지 확인
				file.mkdirs();
			}
		}



		mHomeWatcher = new HomeWatcher(getContext());
		// A short or long press of home both end the app through QuitApp.
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomePressed() { // 홈버튼
				QuitApp();
			}

			@Override
			public void onHomeLongPressed() {
				QuitApp();
			}
		});

		// Assigned to the static field so the static QuitApp can turn Wi-Fi off later.
		wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return mView;
	}

	static WifiManager wifiManager; // 외부에서 app강제 종료시 사용할 WifiManager

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	/******************* 파일 지우기 시작 ***********************/
	private void DialogSimple(String m_filepath, int i) {
		// Holds the pending path between showing the dialog and the confirm click. A newer call
		// overwrites it before any earlier dialog is confirmed.
		this.m_filepath = m_filepath;
		delete_btn();
	}



	/**
	 * Deletes one file and ignores the result of delete, then rebuilds the list from the folder.
	 * It returns 1 in every case.
	 */
	public int deleteDir2(String a_path) {

		File file = new File(a_path);
		file.delete();
		mRoot = Environment.getExternalStorageDirectory()+ "/CIPCAM/P_PHOTO/"; //상위디렉토리
		Log.e("PARK","a_path = "+a_path);
		Log.e("PARK","mRoot = "+mRoot);

		insertQueryDataToListView(mRoot);



		return 1;

	}

	public void insertQueryDataToListView(String dirPath) {

		// A fresh list is created on each call, and the adapter is recreated below, because
		// MyListAdapter keeps the list reference it was built with.
		marItem = new ArrayList<>();
		File[] files = new File(dirPath).listFiles();

		if(files != null) {

			/**************정렬처리 add Start *********************/
			  //해당 디렉토리의 정렬하여 파일리스트를 가져온다.
	        files = sortFileList(files, COMPARETYPE_DATE);

	        /*************정렬처리 add End *******************/

	        //이름순정렬
	        Arrays.sort(files);


			// Each name is added 100 ms later through addItems, so the rows appear after the new
			// adapter below is already bound.
			for (File file : files) {
				//리스트뷰에 파일명을 추가한다.
				addItems(file.getName(), 1);
			}

		}

		mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);
		mListView.setAdapter(mMyAdapte);
		mMyAdapte.notifyDataSetChanged();
	}


	/**
	 * Sorts the given array in place and returns the same array. Each key is turned into a String
	 * and compared with String.compareTo. For a compareType other than 0 or 1 both keys stay
	 * empty, so every pair compares equal and the stable sort keeps the input order.
	 */
	public File[] sortFileList(File[] files, int compareType) {
        Arrays.sort(files, new Comparator<Object>() {
            public int compare(Object obj1, Object obj2) {
                String temp1 = "";
                String temp2 = "";
                if (compareType == COMPARETYPE_NAME) {
                    temp1 = ((File)obj1).getName();
                    temp2 = ((File)obj2).getName();
                } else if (compareType == COMPARETYPE_DATE) {
                    temp1 = ((File)obj1).lastModified()+"";
                    temp2 = ((File)obj2).lastModified()+"";
                }
                return temp1.compareTo(temp2);
            }
        });
        return files;
    }




	/**
	 * Appends the folder's files to the current marItem without clearing it, in the order
	 * sortFileList returns for dates.
	 */
	private void getDir(String dirPath) {
		File f = new File(dirPath);

		/**************정렬처리 add Start *********************/
		  //해당 디렉토리의 정렬하여 파일리스트를 가져온다.
        File[] files = f.listFiles();
        files = sortFileList(files, COMPARETYPE_DATE);

        /*************정렬처리 add End *******************/


		for(File file : files){
			//리스트뷰에 파일명을 추가한다.
			addItems(file.getName(), 1);
		}
	}

	private static final Comparator myComparator = new Comparator() {
		private final Collator collator = Collator.getInstance();
		@Override
		public int compare(Object o, Object t1) {
				return 0;
			}
	};

	/**
	 * new Handler() binds to the calling thread's Looper, so the caller needs one, which the main
	 * thread has. The item is added 100 ms later to whatever list marItem refers to at that
	 * moment. filech is stored as text, so 1 becomes "1".
	 */
	public static void addItems(final String filename,final int  filech) {
		mLockListView = true;
		Handler handler = new Handler();
		Runnable run = new Runnable() {
			@Override
			public void run() {
				items = new MyItem(filename, String.valueOf(filech));
				marItem.add(items);
				mMyAdapte.notifyDataSetChanged();
				mLockListView = false;
			}
		};
		handler.postDelayed(run,100);
	}

	public void PreViewOff(){
		// Frame layout: start byte 2 at index 0, end byte 3 at index 7, and a checksum at index 8.
		// Only the first 9 bytes of the 256-byte buffer are sent.
		byte[] sdata = new byte[256];

		sdata[0] = 2; /* 시작패킷 */
		sdata[1] = 0x20;
		sdata[2] = 2;
		sdata[3] = 4;
		sdata[4] = 0;
		sdata[5] = 0;
		sdata[6] = 0;
		sdata[7] = 3; /* 끝패킷 */
		sdata[8] = sdata[0];
		// The checksum is the XOR of bytes 0 through 7: it starts from byte 0 and folds in bytes 1
		// to 7.
		for (int t = 1; t < 8; t++) sdata[8] ^= sdata[t];
		try {

			// Throws NullPointerException if the stream was already closed and nulled by QuitApp.
			// The write runs on the caller's thread.
			MainProtocol.m_out_stream.write(sdata, 0, 9);
			MainProtocol.m_out_stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("PARK2","????? ???? ?????? ????");
	}

	public void wificon(){
		// Same framing stretched to 12 bytes, with the end byte at index 11 and the XOR checksum
		// at index 12, so 13 bytes are written. -96 is the signed form of byte 0xA0.
		byte[] sdata = new byte[256];
		sdata[0] = 2; /* 시작패킷 */
		sdata[1] = -96;
		sdata[2] = 62;
		sdata[3] = 4;
		sdata[4] = 0;
		sdata[5] = 0;
		sdata[6] = 0;
		sdata[7] = 1;
		sdata[8] = 0;
		sdata[9] = 0;
		sdata[10] = 0;
		sdata[11] = 3;/* 끝패킷 */

		sdata[12] = sdata[0];
		for (int t = 1; t < 12; t++) sdata[12] ^= sdata[t];
		try {

			MainProtocol.m_out_stream.write(sdata, 0, 13);
			MainProtocol.m_out_stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("PARK2","????? ????  wifi???? ?????? ??????");
	}


	public void RecordOnOff(){//녹화시작

		byte[] sdata = new byte[256];
		sdata[0] = 2; /* 시작패킷 */
		// The cast is needed because 0xA0 exceeds the byte range as an int literal; it stores the
		// same byte as -96 in wificon.
		sdata[1] = (byte) 0xA0;
		sdata[2] = 0x3A;
		sdata[3] = 4;
		sdata[4] = 0;
		sdata[5] = 0;
		sdata[6] = 0;
		sdata[7] = 0;
		sdata[8] = 0;
		sdata[9] = 0;
		sdata[10] = 0;
		sdata[11] = 3;/* 끝패킷 */

		// The checksum runs over bytes 0 through 11, the same way as in wificon.
		sdata[12] = sdata[0];  //checksum
		for (int t = 1; t < 12; t++) sdata[12] ^= sdata[t];//checksum
		try {

			MainProtocol.m_out_stream.write(sdata, 0, 13);
			MainProtocol.m_out_stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("PARK2", "????? ??? ???? ?\u00bf?????????");
	}

	@Override
	public void onPause() {
		Log.e("PARK2","onPause");
		// Paired with startWatch in onResume, so home presses are watched only while this fragment
		// is resumed.
		mHomeWatcher.stopWatch(); //활동을 정지 할 때 watch 중지
		super.onPause();

		WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The gateway int holds the first octet in its lowest byte, so the shifts read it low byte
		// first: 0x04030201 formats as 1.2.3.4.
		int ipAddress =wm.getDhcpInfo().gateway;
		String ip= String.format("%d.%d.%d.%d",
				(ipAddress & 0xff),
				(ipAddress>>8 & 0xff),
				(ipAddress>>16 & 0xff),
				(ipAddress>>24 & 0xff));
		Log.e("PARK2","ipAddress ="+ip);

		if(ip.equals(MainProtocol.SERVERIP) == true){
		}else{

		}

	}

	/**
	 * The left button exits the app and the right button only closes the dialog.
	 */
	public void backbtn() {
		String title = getResources().getString(R.string.app_exit); // 종료
		String message = getResources().getString(R.string.app_exit_quest);
		mCustomDialog2 = new CustomDialog2(getContext(), title, message, backbtn_leftListener, backbtn_rightListener);
		mCustomDialog2.show();
		Logger.e("Harin MainFreeView");
	}
	/**
	 * The left button deletes the file at m_filepath and the right button cancels.
	 */
	public void delete_btn() {
		String title = getResources().getString(R.string.action_remove);
		String message = getResources().getString(R.string.file_remove_quest);
		mCustomDialog2 = new CustomDialog2(getContext(), title, message, delete_leftListener, delete_rightListener);
		mCustomDialog2.show();
		Logger.e("Harin MainFreeView");
	}



	private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logger.e("Harin leftListener 11");
			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}

			// The send result is only logged. The streams are closed only if the socket exists,
			// and the 100 ms sleep blocks the UI thread before Wi-Fi is turned off.
			WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			MainProtocol.CNSSimpleIndex csqInfo_999 = new MainProtocol.CNSSimpleIndex(); // 0 index
			csqInfo_999.setIndex(0);
			if( MainProtocol.send(41022, csqInfo_999.getBytes(), -1) < 0) {
				Log.d("PARK5", "???? ????");
			} else{
				Log.d("PARK5", "???? ????");
			}

			try {
				if (MainProtocol.mSock != null) {
					MainProtocol.m_in_stream.close();
					MainProtocol.m_out_stream.close();
					MainProtocol.mSock.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			SystemClock.sleep(100);

			if (wm != null && true == wm.isWifiEnabled()) {

				wm.setWifiEnabled(false);
			}


			// The kill waits 2 s after Wi-Fi is disabled.
			Handler delayHandle = new Handler(); // 2초딜레이후 app 강제 종료
			delayHandle.postDelayed(new Runnable() {
				@Override
				public void run() {
					//app 종료
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}, 2000);
		}
	};


	private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logger.e("Harin rightListener");
			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
		}
	};


	private View.OnClickListener delete_leftListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logger.e("Harin leftListener 11");
			// The file is deleted and the list rebuilt before the dialog is dismissed.
			deleteDir2(m_filepath);//파일 삭제하는 함수

			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}

		}
	};


	private View.OnClickListener delete_rightListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logger.e("Harin rightListener");
			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
		}
	};

	/**
	 * Back opens the exit dialog. Home kills the process at once, without sending the message or
	 * turning Wi-Fi off as QuitApp does.
	 */
	public void myOnKeyDown(int keyCode) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backbtn();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

			android.os.Process.killProcess(android.os.Process.myPid());

		}
	}


	@Override
	public void onResume() {
		Log.d("devuser", "#### " + getClass().getName() + "::onResume ####");

		mHomeWatcher.startWatch(); // 활동을 재개 할 때 watch시작
		File str2 = Environment.getExternalStorageDirectory();
		dirPath = str2+"/CIPCAM/P_PHOTO/"; //상위디렉토리
		// Rebuilt on every resume, so photos added or deleted while away show up.
		insertQueryDataToListView(dirPath);
		super.onResume();
	}



	/**
	 * sCustId holds the file name shown in the row; sCustId2 holds the flag text, "1" from
	 * addItems, which the row keeps hidden.
	 */
	public static class MyItem {
		String sCustId;
		String sCustId2;

		MyItem(String CustId, String CustId2) {
			sCustId = CustId;
			sCustId2 = CustId2;
		}
	}

	/**
	 * Reads only the list passed to its constructor, so pointing marItem at a new list needs a new
	 * adapter, as insertQueryDataToListView does.
	 */
	class MyListAdapter extends BaseAdapter {
		Context cContext;
		LayoutInflater lInflater;
		ArrayList<MyItem> alSrc;
		int layout;


	public MyListAdapter(Context c, int layout, ArrayList<MyItem> mlistSrc) {

			cContext = c;
			lInflater = (LayoutInflater)cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			alSrc = mlistSrc;
			this.layout = layout;
		}

		@Override
		public int getCount() {
			return alSrc.size();
		}

		@Override
		public Object getItem(int position) {
			return alSrc.get(position).sCustId;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		//		장치에 표시될 기본 모양과 데이터 설정
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// A recycled row is reused as it is, so every field is set again below for the new
			// position.
			if (view == null) {
				view = lInflater.inflate(layout, viewGroup, false);
			}
			final String data = alSrc.get(position).sCustId;
			TextView tv_main = (TextView)view.findViewById(R.id.tvCoustId);
			tv_main.setText(alSrc.get(position).sCustId);
			tv_main.setTextColor(Color.parseColor("#FFFFFF"));
			tv_main.setTextSize(18);

			final String flag = alSrc.get(position).sCustId2;
			TextView tv_flag = (TextView)view.findViewById(R.id.tvCoustId2);
			tv_flag.setText(alSrc.get(position).sCustId2);
			view.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);

			final Button sendBtn = (Button)view.findViewById(R.id.sendBtn);
			// INVISIBLE keeps the button's space in the row layout, while GONE on the flag text
			// above removes its space.
			view.findViewById(R.id.sendBtn).setVisibility(View.INVISIBLE);





			return view;
		}
	}



}
