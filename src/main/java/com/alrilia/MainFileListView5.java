/*
 * A fragment that lists the files in the CIPCAM/PHOTO folder on external storage in a swipe-menu
 * list and lets the user open, share or delete each one. onResume rebuilds the list with
 * insertQueryDataToListView. That method queues each file name through addItems, which appends
 * rows to the shared static marItem and notifies the static mMyAdapte about 100 ms later. Deletes
 * from swipe-dismiss or the swipe menu go through DialogSimple and delete_btn, and then through
 * delete_leftListener and deleteDir2, which store the path in m_filepath, delete the file and
 * reload the list. Home presses and the exit dialog call QuitApp, which sends a message over
 * MainProtocol, closes its socket and streams after one second, turns Wi-Fi off and kills the
 * process.
 */
package com.alrilia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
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

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.draviria.cipcam.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class MainFileListView5 extends Fragment {

	/**
	 * Set to the current instance in onCreateView, so static code can reach the fragment.
	 */
	public static MainFileListView5 activity;

	View mView;
	private static Context mContext;
	/**
	 * Sort keys for sortFileList; any other value makes every comparison 0.
	 */
	public int COMPARETYPE_NAME = 0;
	public int COMPARETYPE_DATE = 1;
	private String dirPath;
	/**
	 * Reassigned to the external storage root plus "/CIPCAM/PHOTO/" before each use, so a delete
	 * or share always resolves names against that folder.
	 */
	private String mRoot;
	private String mRoot2;
	/**
	 * Written by DialogSimple and read by delete_leftListener, so it carries the pending file path
	 * across the confirm dialog.
	 */
	private String m_filepath;

	private CustomDialog2 mCustomDialog2;
	private LayoutInflater mInflater;
	/**
	 * Static so the delayed runnable in QuitApp can turn Wi-Fi off; it stays null until the end of
	 * the first onCreateView.
	 */
	static WifiManager wifiManager;

	/**
	 * Static and replaced with a new list on each reload; the runnables from addItems append to
	 * whichever list this field holds when they run.
	 */
	public static ArrayList<MyItem> marItem;
	public static MyListAdapter mMyAdapte;
	public static MyItem items;
	public static SwipeMenuListView mListView;

	private static boolean mLockListView; // 데이터 가져오는 쓰레드 실행시 true 로 변환
	static boolean bQuitAppFirst = true;
	boolean m_bOnceButton = false;

	HomeWatcher mHomeWatcher;

	/**
	 * Runs at most once per process, because bQuitAppFirst is cleared on the first call and later
	 * calls return at once.
	 */
	static void QuitApp() {
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);
		if (bQuitAppFirst == false)
			return;

		bQuitAppFirst = false;

		// Sends message 41022 with an index of 0 before the connection is torn down, so the peer
		// is told first.
		MainProtocol.CNSSimpleIndex p = new MainProtocol.CNSSimpleIndex();
		p.setIndex(0);
		MainProtocol.send(41022, p.getBytes(), -1);

		// The Handler is bound to the calling thread's looper, so this must be called from a
		// thread that has one, such as the UI thread.
		new Handler().postDelayed(new Runnable() { // 1초 후 연결 해제 및 프로세스 종료

			@Override
			public void run() {
				// Each field is closed and nulled only if set; an IOException from one close skips
				// the closes after it, though Wi-Fi shutdown and the kill still run.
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

				if (wifiManager != null) {
					if (wifiManager.isWifiEnabled()) {
						wifiManager.setWifiEnabled(false);
					}
				}
				// Ends the process outright, so no later lifecycle callbacks are delivered.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}

	/**
	 * sCustId holds the file name and sCustId2 holds the filech value as text. getItem gives the
	 * name alone.
	 */
	public static class MyItem {
		String sCustId;
		String sCustId2;

		MyItem(String mCustId, String mCustId2) {
			sCustId = mCustId;
			sCustId2 = mCustId2;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.d("currentclassNum = 4 onCreateView???");

		activity = this;
		// Records this screen as number 4 in MainActivity's shared state.
		MainActivity.currentclassNum = 4;
		getActivity().setTheme(
				android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		mView = inflater.inflate(R.layout.activity_filelistview5, container,
				false);

		mContext = getContext();

		// Builds two 200-pixel items per row: index 0 with the dwn_back icon and index 1 with the
		// dwn_delete icon. The red or yellow background is set only for themeNum 0 or 1; any other
		// theme leaves both items without one.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getContext());
				// set item background
				 if(MainActivity.themeNum==0)
					 openItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
				else if(MainActivity.themeNum==1)
					openItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));

				// set item width
				openItem.setWidth(200);
				// set a icon
				openItem.setIcon(R.drawable.dwn_back);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
				// set item background
				if(MainActivity.themeNum==0)
					deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
				else if(MainActivity.themeNum==1)
					deleteItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
				// set item width
				deleteItem.setWidth(200);
				// set a icon
				deleteItem.setIcon(R.drawable.dwn_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}

		};

		// Allows disk and network I/O on the main thread without StrictMode penalties, which the
		// file listing here and the socket writes in PreViewOff, wificon and RecordOnOff need.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		}

		MainFreeView.freeviewstop_flag = 1;

		// The adapter starts on an empty list; rows only appear once onResume reloads the folder.
		mListView = (SwipeMenuListView) mView.findViewById(R.id.moreList);
		marItem = new ArrayList<MyItem>();
		mLockListView = true;

		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		mMyAdapte = new MyListAdapter(getContext(),
				R.layout.activity_fileview_item, marItem);
		mListView.setAdapter(mMyAdapte);
		// set creator
		mListView.setMenuCreator(creator);

		mMyAdapte.notifyDataSetInvalidated();

		Collections.sort(marItem, myComparator);

		// Every row can be swiped away (canDismiss is always true), but a dismiss only opens the
		// delete confirmation; the file stays until the user confirms.
		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(
				mListView,
				new SwipeDismissListViewTouchListener.DismissCallbacks() {
					@Override
					public boolean canDismiss(int position) {

						return true;
					}

					@Override
					public void onDismiss(ListView listView,
							int[] reverseSortedPositions) {
						// Each dismissed position sends its path through DialogSimple, which opens
						// a confirm dialog that deletes mRoot plus the name.
						for (int position : reverseSortedPositions) {

							// getItem returns the file name.
							String filename_sub = (String) listView.getAdapter().getItem(position);

							Log.e("HAN", "11filename_sub = " + filename_sub);
							File root = Environment.getExternalStorageDirectory();
							String str2 = root.toString();
							Log.e("HAN", "str2 = " + str2);
							mRoot = str2 + "/CIPCAM/PHOTO/";
							Log.e("HAN", "mRoot = " + mRoot);
							Log.e("HAN", "전체경로 :  = " + mRoot + filename_sub);
							DialogSimple(mRoot + filename_sub,1);
						}
						mMyAdapte.notifyDataSetChanged();
					}

				});
		// The same touch listener also supplies the scroll listener below, so swipe detection
		// stays coordinated with scrolling.
		mListView.setOnTouchListener(touchListener);
		// Setting this scroll listener is required to ensure that during ListView
		// scrolling,
		// we don't look for swipes.
		mListView.setOnScrollListener(touchListener.makeScrollListener());

		// Both the start and the end of a swipe open that row's menu fully.
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// swipe start
				mListView.smoothOpenMenu(position);
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
				mListView.smoothOpenMenu(position);
			}
		});

		// set MenuListener
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 only logs and then closes the menu through the false return; index 1
				// starts the same delete confirmation as a swipe-dismiss.
				switch (index) {
					case 0:
						Log.d("", "--------close......");
						break;
					case 1:
						// delete
						Log.d("", "--------delete......");

						// The file name, as in the swipe dismiss path. The confirm dialog then
						// deletes mRoot plus this name.
						String filename_sub =(String) mListView.getAdapter().getItem(position);

						Log.e("HAN", "11filename_sub = " + filename_sub);
						File root = Environment.getExternalStorageDirectory();
						String str2 = root.toString();
						Log.e("HAN", "str2 = " + str2);
						mRoot = str2 + "/CIPCAM/PHOTO/";
						Log.e("HAN", "mRoot = " + mRoot);
						Log.e("HAN", "전체경로 :  = " + mRoot + filename_sub);
						DialogSimple(mRoot + filename_sub,1);
						break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});

		mMyAdapte.notifyDataSetChanged();


		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {

				Log.e("HAN2", "파일리스트 클릭");
				Intent intent;

				// The photo viewer receives the full path under /CIPCAM/PHOTO/.
				String filename_sub = (String) parent.getAdapter().getItem(position);
				Log.d("HAN3","filename_sub =" +filename_sub);

				File root = Environment.getExternalStorageDirectory();
				intent = new Intent(getContext(), MainPhotoView.class);
				intent.putExtra("filename", root+"/CIPCAM/PHOTO/"+filename_sub);
				startActivity(intent);
            }
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {

				// The file shared is mRoot plus this name.
				String filename_sub = (String) parent.getAdapter().getItem(position);
				Log.e("HAN", "filename_sub = " + filename_sub);
				Log.e("HAN", "arg3 = " + arg3);
				File root = Environment.getExternalStorageDirectory();
				String str2 = root.toString();
				Log.e("HAN", "str2 = " + str2);
				mRoot = str2 + "/CIPCAM/PHOTO/";
				Log.e("HAN", "mRoot = " + mRoot);
				Log.e("HAN", "전체경로 :  = " + mRoot + filename_sub);

				File imgFile = new File(mRoot, filename_sub);

				Uri contentUri;
				// From Android N on, the file is shared as a content URI.
				// FileProvider.getUriForFile throws IllegalArgumentException if the authority or
				// the file's folder is not configured for that provider.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					contentUri = FileProvider.getUriForFile(mContext,
							"com.alrilia.fileprovider", imgFile);

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, contentUri);
					Intent chooser = Intent.createChooser(intent, "");
					startActivity(chooser);
				} else {
					// Before N, a plain file URI is passed to the receiving app.
					contentUri = Uri.fromFile(imgFile);
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, contentUri);
					Intent chooser = Intent.createChooser(intent, "");
					startActivity(chooser);
				}
				// Returning true consumes the long press, so the item click that opens the viewer
				// does not also fire.
				return true;
			}
		});

		File root = Environment.getExternalStorageDirectory();

		String ext = Environment.getExternalStorageState();

		// The photo folder is created only when external storage is mounted; otherwise dirPath
		// stays unset here.
		if (ext.equals(Environment.MEDIA_MOUNTED)) {

			dirPath = root + "/CIPCAM/PHOTO/";
			mRoot=root + "/CIPCAM/PHOTO/";
			Log.e("HAN", "dirPath  = " + dirPath);

			File file = new File(dirPath);

			if (!file.exists()) {
				file.mkdirs();
			}
		}

		// Both the home press and the home long press quit the app; watching starts in onResume
		// and stops in onPause.
		mHomeWatcher = new HomeWatcher(getContext());
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				QuitApp(); // home 버튼
			}

			@Override
			public void onHomeLongPressed() {
				QuitApp(); // 최근사용
			}
		});

		// Stores the application-context WifiManager in the static field that QuitApp uses.
		wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only saves the path and shows the confirm dialog; the position argument plays no part in the
	 * result.
	 */
	private void DialogSimple(String filepath, final int position) {

		m_filepath=filepath;

		delete_btn();
	}

	/**
	 * Deletes the file, then rebuilds the whole list from the photo folder; always returns 1,
	 * whatever File.delete reports.
	 */
	public int deleteDir2(String a_path) {

		File f = new File(a_path);
		f.delete();

		File root = Environment.getExternalStorageDirectory();
		String str2 = root.toString();

		mRoot = str2 + "/CIPCAM/PHOTO/";
		Log.e("HAN", "a_path = " + a_path);
		Log.e("HAN", "mRoot = " + mRoot);

		// The list is reloaded from disk rather than edited in place, so the rows match whatever
		// files remain.
		insertQueryDataToListView(mRoot);

		return 1;
	}

	// Read file
	public void insertQueryDataToListView(String path) {

		// A new list replaces the old one here, so rows queued by earlier reloads are not kept in
		// the list built now.
		marItem = new ArrayList<MyItem>();

		File f = new File(path);
		// listFiles returns null if the path is missing or is not a directory; the list then stays
		// empty.
		File files[] = f.listFiles();
		if (files != null) {

			files = sortFileList(files, COMPARETYPE_DATE);

			Arrays.sort(files);
			for (File tempFile : files) {
				// Each name is added later by a posted runnable, not at once, so rows appear about
				// 100 ms after this method returns.
				addItems(tempFile.getName(), 1);
			}
		}

		// The new adapter and the marItem list are both assigned before any queued addItems
		// runnable runs, so those runnables append to this list and notify this adapter.
		mMyAdapte = new MyListAdapter(getContext(),
				R.layout.activity_fileview_item, marItem);
		mListView.setAdapter(mMyAdapte);
		mMyAdapte.notifyDataSetChanged();
	}

	/**
	 * Sorts the given array in place and returns that same array.
	 */
	public File[] sortFileList(File[] files, final int sortKey) {
		Arrays.sort(files, new Comparator() {
			public int compare(Object o1, Object o2) {

				String s1 = "", s2 = "";

				// Both keys are compared as strings: the file name, or the lastModified value in
				// milliseconds turned into text.
				if (sortKey == COMPARETYPE_NAME) {
					s1 = ((File) o1).getName();
					s2 = ((File) o2).getName();
				} else if (sortKey == COMPARETYPE_DATE) {
					s1 = "" + ((File) o1).lastModified();
					s2 = "" + ((File) o2).lastModified();
				}

				return s1.compareTo(s2);
			}
		});

		return files;
	}

	// Read file
	private void getDir(String dirPath) {
		File f = new File(dirPath);
		File files[] = f.listFiles();
		if (files != null) {

			files = sortFileList(files, COMPARETYPE_DATE);

			for (File tempFile : files) {
				addItems(tempFile.getName(), 1);
			}
		}
	}

	/**
	 * Static, so it works on whatever marItem and mMyAdapte hold when the runnable fires rather
	 * than when it is queued.
	 */
	public static void addItems(final String filename, final int filech) {
		mLockListView = true;
		// 데이터 가져올 동안 중복 실행 방지. 사실 다른 방법이 더 있을것 같다.

		Runnable r = new Runnable() {
			public void run() {
				// filech is kept as text; for example, 1 is stored as "1".
				items = new MyItem(filename, String.valueOf(filech));

				marItem.add(items);
				mMyAdapte.notifyDataSetChanged();

				mLockListView = false;
			}
		};
		// Posted on the calling thread's looper, so the list and the adapter are only touched on
		// that thread.
		new Handler().postDelayed(r, 100);
	}

	/**
	 * Shows each item's file name; the hidden second field and send button are kept in the row
	 * layout but not shown.
	 */
	class MyListAdapter extends BaseAdapter {
		Context cContext;
		LayoutInflater lInflater;
		ArrayList<MyItem> alSrc;
		int layout;

		public MyListAdapter(Context context, int alayout,
				ArrayList<MyItem> aarySrc) {
			cContext = context;
			lInflater = (LayoutInflater) cContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			alSrc = aarySrc;
			layout = alayout;
		}

		public int getCount() {
			return alSrc.size();
		}

		/**
		 * The returned string is the file name, as the row shows it.
		 */
		public Object getItem(int position) {
			return alSrc.get(position).sCustId;
		}

		/**
		 * The row position serves as the id, so ids change when the list is rebuilt.
		 */
		public long getItemId(int position) {
			return position;
		}

		// 현재 보여줄 번째(position)의 data를
		// 적절하게 매치시켜서 Adapter에 설정된 layout의 항목에 보여준다.
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row view when there is one, and inflates a new one from the
			// layout only when there is none.
			if (convertView == null)
				convertView = lInflater.inflate(layout, parent, false);

			final String sCust = alSrc.get(position).sCustId;

			TextView tvCust = (TextView) convertView
					.findViewById(R.id.tvCoustId);
			tvCust.setText(alSrc.get(position).sCustId);
			tvCust.setTextColor(Color.parseColor("#FFFFFF"));
			tvCust.setTextSize(18);

			final String sCust2 = alSrc.get(position).sCustId2;

			TextView exCust = (TextView) convertView
					.findViewById(R.id.tvCoustId2);
			exCust.setText(alSrc.get(position).sCustId2);
			// GONE frees the second text field's space; the send button below is INVISIBLE, so it
			// still takes its space.
			convertView.findViewById(R.id.tvCoustId2).setVisibility(
					View.GONE);

			Button btnDel = (Button) convertView.findViewById(R.id.sendBtn);
			convertView.findViewById(R.id.sendBtn).setVisibility(View.INVISIBLE);

			return convertView;
		}
	}
	
	/**
	 * Writes a 9-byte frame to MainProtocol's output stream; only the first CmdSize bytes of the
	 * 256-byte buffer are sent.
	 */
	public void PreViewOff()
	{
		int CmdSize = 9;
		
		byte [] temppAddrbytes = new byte[256];
		temppAddrbytes[0] = (byte) 0x02;			// Start
		temppAddrbytes[1] = (byte) 0x20;			// Device ID
		temppAddrbytes[2] = (byte) 0x02;			// Group ID
		temppAddrbytes[3] = (byte) 0x04;							// Packet Size
		temppAddrbytes[4] = 0x00;			// Return
		temppAddrbytes[5] = 0x00;			// Serial1
		temppAddrbytes[6] = 0x00;			// Serial2
		temppAddrbytes[7] = 0x03;			// 0x03 : Stop Frame		
		// The last byte starts as a copy of byte 0 and then XORs in bytes 1 to CmdSize-2, so it
		// ends up as the XOR of all bytes before it. Here 0x02, 0x20, 0x02, 0x04, 0x00, 0x00, 0x00
		// and 0x03 combine to 0x27.
		temppAddrbytes[8] = temppAddrbytes[0];
		
		 for( int cnt = 1 ; cnt < CmdSize - 1 ; cnt++)
			 temppAddrbytes[CmdSize-1] ^= temppAddrbytes[cnt];
		
		 try {
				// An IOException is only printed; the log line below is written whether or not the
				// frame went out.
				MainProtocol.m_out_stream.write(temppAddrbytes, 0, CmdSize);
				MainProtocol.m_out_stream.flush();

			} catch (IOException e) {
				e.printStackTrace();
			}

		Log.e("HAN2", "핸드폰 사진 프리뷰 정지");
	}

	public void wificon()
	{
		// A 13-byte frame; byte 12 is the XOR of bytes 0 to 11, built the same way as in
		// PreViewOff.
		int CmdSize = 13;

		byte [] temppAddrbytes = new byte[256];
		temppAddrbytes[0] = (byte) 0x02;			// Start
		temppAddrbytes[1] = (byte) 0xA0;			// Device ID
		temppAddrbytes[2] = (byte) 0x3E;			// Group ID
		temppAddrbytes[3] = (byte) 0x04;							// Packet Size
		temppAddrbytes[4] = 0x00;			// Return
		temppAddrbytes[5] = 0x00;			// Serial1
		temppAddrbytes[6] = 0x00;			// Serial2
		temppAddrbytes[7] = 0x01;

		temppAddrbytes[8] = 0x00;			// AppID
		temppAddrbytes[9] = 0x00;			// AppId
		temppAddrbytes[10] = 0x00;			// Id1

		temppAddrbytes[11] = 0x03;			// Id2
		temppAddrbytes[12] = temppAddrbytes[0];

		for( int cnt = 1 ; cnt < CmdSize - 1 ; cnt++)
			temppAddrbytes[CmdSize-1] ^= temppAddrbytes[cnt];

		try {
			MainProtocol.m_out_stream.write(temppAddrbytes, 0, CmdSize);
			MainProtocol.m_out_stream.flush();

		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("HAN2", "핸드폰 사진  wifi접속 데이터 보내기");
	}

	/**
	 * Builds the same 13-byte frame layout as wificon, with the same checksum and the same way of
	 * sending; only byte 2 (0x3A) and byte 7 (0x00) differ.
	 */
	public void RecordOnOff()
	{
		int CmdSize = 13;

		byte [] temppAddrbytes = new byte[256];
		temppAddrbytes[0] = (byte) 0x02;			// Start
		temppAddrbytes[1] = (byte) 0xA0;			// Device ID
		temppAddrbytes[2] = (byte) 0x3A;			// Group ID
		temppAddrbytes[3] = (byte) 0x04;							// Packet Size
		temppAddrbytes[4] = 0x00;			// Return
		temppAddrbytes[5] = 0x00;			// Serial1
		temppAddrbytes[6] = 0x00;			// Serial2
		temppAddrbytes[7] = 0x00;

		temppAddrbytes[8] = 0x00;			// AppID
		temppAddrbytes[9] = 0x00;			// AppId
		temppAddrbytes[10] = 0x00;			// Id1

		temppAddrbytes[11] = 0x03;			// Id2
		temppAddrbytes[12] = temppAddrbytes[0];

		for( int cnt = 1 ; cnt < CmdSize - 1 ; cnt++)
			temppAddrbytes[CmdSize-1] ^= temppAddrbytes[cnt];

		try {
			MainProtocol.m_out_stream.write(temppAddrbytes, 0, CmdSize);
			MainProtocol.m_out_stream.flush();

		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("HAN2", "핸드폰 충격 영상 온오프보내기");
	}

	@Override
	public void onPause() {

		// Stops home-key watching while the fragment is paused, so QuitApp is not set off from the
		// background.
		mHomeWatcher.stopWatch();
		Log.e("HAN2", "onPause");

		super.onPause();
		WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo d = wifiManager.getDhcpInfo();

		int gateway_int = d.gateway;
		String gateway = String.format("%d.%d.%d.%d",
				(gateway_int & 0xff),
				(gateway_int >> 8 & 0xff),
				(gateway_int >> 16 & 0xff),
				(gateway_int >> 24 & 0xff));

		Log.e("HAN2", "ipAddress =" +gateway);

		gateway.equals(MainProtocol.SERVERIP);
	}
	
	/**
	 * Asks the user to confirm exit: the left button quits through QuitApp and the right button
	 * just closes the dialog.
	 */
	public void backbtn() {
		String title=getResources().getString(R.string.app_exit);
		String message= getResources().getString(R.string.app_exit_quest);

		mCustomDialog2 = new CustomDialog2(getContext(),
				title,
				message,
				backbtn_leftListener, backbtn_rightListener);

		mCustomDialog2.show();
		Logger.e("Wanjae MainFreeView");

	}
	
	/**
	 * The shared mCustomDialog2 field is replaced by each new dialog, so the listeners dismiss
	 * only the one opened last.
	 */
	public void delete_btn() {
		String title=getResources().getString(R.string.action_remove);
		String message= getResources().getString(R.string.file_remove_quest);

		mCustomDialog2 = new CustomDialog2(getContext(),
				title,
				message,
				delete_leftListener, delete_rightListener);

		mCustomDialog2.show();
		Logger.e("Wanjae MainFreeView");

	}

	private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
		public void onClick(View v) {

			Logger.e("Wanjae leftListener 11");

			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}

			QuitApp();
		}
	};

	

	private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logger.e("Wanjae rightListener");

			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
		}
	};

	/**
	 * Confirming the delete removes the file at m_filepath and reloads the list before the dialog
	 * is closed.
	 */
	private View.OnClickListener delete_leftListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logger.e("Wanjae leftListener 11");

			deleteDir2(m_filepath);

			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
		}
	};



	private View.OnClickListener delete_rightListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logger.e("Wanjae rightListener");

			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss(); // 알림창 제거
			}
		}
	};



	/**
	 * Only the back key acts here, by opening the exit dialog; the menu and home keys are ignored.
	 */
	public void myOnKeyDown(int keyCode) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				break;

			case KeyEvent.KEYCODE_HOME:
				break;

			case KeyEvent.KEYCODE_BACK:
				backbtn();
				break;
		}
	}

	
	@Override
	public void onResume() {
		// mHomeWatcher is created in onCreateView, which runs before onResume, so it is set by
		// this point.
		mHomeWatcher.startWatch();
		
		Log.d("mhhan", "#### " + getClass().getName() + "::onResume ####");
        
		File root = Environment.getExternalStorageDirectory();

		dirPath = root + "/CIPCAM/PHOTO/";

		// The list is rebuilt on every resume, so photos added or removed while the screen was
		// away are shown.
		insertQueryDataToListView(dirPath);
        super.onResume();
	}

	private final static Comparator myComparator = new Comparator() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(Object arg0, Object arg1) {
			return 0;
		}
	};


}
