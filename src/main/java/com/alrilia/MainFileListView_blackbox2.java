/*
 * Fragment that lists the recordings held by a camera reached over Wi-Fi, plays a chosen channel
 * of one, and downloads a chosen channel into CIPCAM/NORMAL on external storage. On creation it
 * checks that the Wi-Fi gateway equals MainProtocol.SERVERIP. If so, it queues RecordOnOff and a
 * FileList request, and rows then arrive through the static liststart/addItems path into the
 * marItem list behind the adapter. Tapping a row decodes a channel set from the row text and
 * either opens MainFileFreeView or shows a CustomDialog3 whose buttons pick the channel. A row's
 * download button does the same, then sends a Filedown request after 500 ms and starts a TCPclient
 * thread after 2000 ms. TCPclient receives the video while TCPclient_audio receives a .pcm file;
 * both paths go to MainMP4ParSer, after which the raw files are deleted. Much of the state is
 * static or shared between the UI thread and worker threads, and the exit paths (QuitApp, the
 * failure alert) close the protocol socket and kill the process.
 */
package com.alrilia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.cipcam.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The static fields (activity, marItem, mMyAdapte, mProgressDialog2, file_flag, wifiManager) let
 * the static list callbacks and QuitApp reach the live fragment; onCreateView reassigns them each
 * time a new view is built.
 */
public class    MainFileListView_blackbox2 extends Fragment {

	/**
	 * Set from getContext() in onCreateView and static, so worker threads and static paths can
	 * load resources through it; it stays null until the first onCreateView.
	 */
	private static Context		mContext;
	/**
	 * The adapter's constructor assigns this, so after onCreateView it is the same list object as
	 * marItem; the row click handler and getView read rows through it.
	 */
	ArrayList<MyItem>			alSrc;
	/**
	 * Rows in display order. FileList clears it before a new request, and addItems appends and
	 * re-sorts it inside a posted runnable.
	 */
	public static ArrayList<MyItem>	marItem;
	private LayoutInflater		mInflater;
	private CustomDialog2 mCustomDialog2;
	private CustomDialog3 mCustomDialog3;
	private CustomDialog4 mCustomDialog4;
	public static ListView		mListView;
	/**
	 * Last row built by addItems; each new row overwrites it.
	 */
	public static MyItem		items;

	/**
	 * Static so that addItems, which is static, can call notifyDataSetChanged after changing
	 * marItem.
	 */
	public static MyListAdapter	mMyAdapte;
	private static boolean		mLockListView;

	View						mView;
	/**
	 * Points at the fragment instance whose view was created most recently.
	 */
	public static MainFileListView_blackbox2	activity;
	HomeWatcher mHomeWatcher;
	public static TextView tvCustId2;
	  private InputStream in;
	    private FileOutputStream out;
	    byte readdata[] = new byte[8199];
	    byte readsize[] = new byte[8199];
	    Socket socket = null;
	    String m_strFront,m_strRear;
	    String m_strRear1,m_strRear2,m_strRear3;
	    /**
	     * First 17 characters of the chosen download name. The download listeners append A, B, C
	     * or D to it to form the local file name given to TCPclient.
	     */
	    private String m_fileroot3;
	    /**
	     * Character 16 of the decoded row string, passed on as the "file_stae" extra. The 3
	     * variant serves SetupList and SetupList_mk3w, and the 4 variant serves SetupList_4ch and
	     * its listeners.
	     */
	    private String m_file_stae3, m_file_stae4;
	    /**
	     * Labels of the most recent channel dialog, in button order. Each button listener reads
	     * its own index and turns the label text back into a channel by comparing it with
	     * m_strFront, m_strRear1, m_strRear2 and m_strRear3.
	     */
	    private String m_strarrname[];
	    /**
	     * Channel given to SetupDownList2; its single button passes it to TCPclient.
	     */
	    private int m_file_ch3;
	    /**
	     * Device-side file index for the pending download or for SetupList/SetupList_mk3w
	     * playback. When file_flag is 1 it has already been mirrored back from the display
	     * position before it is stored.
	     */
	    private int m_file_pos3;
	    /**
	     * Device-side file index stored by SetupList_4ch for its four play listeners.
	     */
	    private int m_file_pos4;
	    /**
	     * Seconds counted by checkUpdate; nothing resets it, so the five-second dismissal happens
	     * once per fragment instance.
	     */
	    int time_sec = 0;
	    /**
	     * Row position of the last download click, mirrored when file_flag is 1.
	     */
	    int down_pos=0;
	    String country;
	    /**
	     * Sort setting read from the "save_edit" preferences. A value of 0 selects the "up"
	     * artwork and any other value the "down" artwork; the value is also passed to FileList,
	     * where it becomes file_flag.
	     */
	    int up_down_flag=0;
	    /**
	     * Download progress dialog. Each FileDownDialog call recreates it; TCPclient and
	     * dismissProgress dismiss it.
	     */
	    private ProgressDialog mProgressDialog;
	    /**
	     * List-loading dialog created by FilListDialog. It is static so addItems can dismiss it
	     * when rows arrive; checkUpdate also dismisses it after about five seconds.
	     */
	    public static ProgressDialog mProgressDialog2;
	    /**
	     * One-shot guard so that QuitApp's shutdown sequence runs at most once per process.
	     */
	    static boolean bQuitAppFirst = true;
	    /**
	     * Sort flag copied in by FileList. addItems reverses the rows for any non-zero value,
	     * while both click handlers mirror a position back to a device index only when the value
	     * is exactly 1.
	     */
	    static int file_flag;
	    static int max_filesize;
	    /**
	     * Row count, refreshed on every getView call; the click handlers use it to mirror
	     * positions when file_flag is 1.
	     */
	    int total_filecount;
	    /**
	     * Channel 0 to 3 picked in the last download or four-camera play dialog. The delayed
	     * runnables read it when they fire, so a second pick within two seconds changes what an
	     * earlier pending download uses.
	     */
	    int download_ch;
	    /**
	     * String decoded from the last tapped row. SetupList_4ch and SetupList_mk3w parse its tail
	     * again from index 22.
	     */
	    String file_vo;
	    private Handler mHandler;
	    private Button btn1;
	    private Button btn2;
	    private Button btn3;
	    private Button btn4;
	    private Button btn_ok;
	    private TextView context_alert;
	    boolean m_bOnceButton = false;
	   
	    private InputStream in_audio;
	    private FileOutputStream out_audio;
	
	    /**
	     * Native entry points, bound through JNI to the libraries loaded in the static block
	     * below.
	     */
	    private  static native int naInit(String realmIn, String userIn,String pwIn, int videoChannelIn);
	    private  static native void naStop();
	    private  static native int naPrepare(String fileA, String fileA_audio, int videoChannelIn);
	    private static native int naSetup(int width, int height);
	    private static native int[] naGetVideoRes();
	    private static native int renderFrame(Bitmap bitmap);
	    private static native int naSetSurface(Surface surface);
	    private static native int naPlay();
	    private static native int naFileAvi();
	    private static native int naIsFirstFrameReceived();
	    

	    static{
	        // The libraries load when the class is first initialised. If any of them cannot be
	        // found, System.loadLibrary throws UnsatisfiedLinkError and class initialisation
	        // fails.
	        System.loadLibrary("avutil-54");
	        System.loadLibrary("avcodec-56");
	        System.loadLibrary("avformat-56");
	        System.loadLibrary("swresample-1");
	        System.loadLibrary("swscale-3");
	        System.loadLibrary("tutorial02");
	    }


	    @Override
	    public void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
	        Logger.d("MainFileListView_blackbox2 onCreate??");
	    }

	    /**
	     * Shuts the app down. It sends message 41022 with index 0 through MainProtocol; one second
	     * later it closes the protocol socket and both streams, turns Wi-Fi off if it is on, and
	     * kills the process. The guard makes repeated calls from the home watcher or the exit
	     * dialog return at once. The Handler binds to the calling thread's Looper, so the caller
	     * must be a Looper thread such as the UI thread.
	     */
	    static void QuitApp() {
	    	Logger.e("QuitApp bFirst: " + bQuitAppFirst);
			if ( bQuitAppFirst == false ) {
				return;
			}
			bQuitAppFirst = false;
        
			{
				MainProtocol.CNSSimpleIndex pkt = new MainProtocol.CNSSimpleIndex();
				pkt.setIndex(0);
				// Closing only after the 1000 ms delay means the socket is still open while this
				// message is sent.
				MainProtocol.send(41022, pkt.getBytes(), -1);
		        new Handler().postDelayed(new Runnable() {
		        	@Override
		        	public void run() {
		        		// Each resource is set to null after closing so that later null checks
		        		// treat it as gone. An IOException from one close skips the remaining
		        		// closes, but the Wi-Fi step and the process kill still run.
		        		try{
		        			if(MainProtocol.mSock != null)
		        			{
		                    	MainProtocol.mSock.close();
		                    	MainProtocol.mSock = null;
		        			}
						
		        			if(MainProtocol.m_in_stream != null)
		        			{
		                    	MainProtocol.m_in_stream.close();
		                    	MainProtocol.m_in_stream = null;
		        			}
		        			if(MainProtocol.m_out_stream != null)
		        			{
		                    	MainProtocol.m_out_stream.close();
		                    	MainProtocol.m_out_stream = null;
		        			}
		        		}catch (IOException e){
		        			e.printStackTrace();
		        		}
		            	
		            	// wifiManager is assigned in onCreateView; if QuitApp runs before that,
		            	// the null check skips turning Wi-Fi off.
		            	if((wifiManager != null) && (wifiManager.isWifiEnabled())){
		            		wifiManager.setWifiEnabled(false);
		            	}

						android.os.Process.killProcess(android.os.Process.myPid());
		        	}
		        }, 1000);

			}  	
	    }

	
	    /**
	     * Builds the view and starts a list session: it loads labels, creates the download folder,
	     * sets the sort-button artwork, checks the gateway, queues the device requests, then
	     * builds the list, adapter and listeners. The runnables posted at 1500 and 2000 ms run
	     * only after this method returns to the main loop. That is why FileList can clear marItem
	     * even though marItem is created further down.
	     */
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	    	Logger.d("MainFileListView_blackbox2 onCreateView???");
	    	activity = this;
	    	
	    	MainActivity.currentclassNum = 6;
	    	getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
	        mView = inflater.inflate(R.layout.activity_filelistviewblackbox2, container, false);
			mContext = getContext();
			// The channel listeners compare dialog labels against these strings by text. They
			// match because the dialog builders read the same string resources.
			m_strFront = mContext.getResources().getString(R.string.blackbox_camera_front);
			m_strRear1 = mContext.getResources().getString(R.string.blackbox_camera_rear1);
			m_strRear2 = mContext.getResources().getString(R.string.blackbox_camera_rear2);  
			m_strRear3 = mContext.getResources().getString(R.string.blackbox_camera_rear3);    
			m_strRear = mContext.getResources().getString(R.string.blackbox_camera_rear);   
			
	    	Log.e("DBG2", "MainFileListView_blackbox2 시작 CIP-CAM 상시");

			// Lifting the thread policy lets RecordOnOff and Filedown, which run in main-thread
			// Handler callbacks and write to the socket, do network I/O on the UI thread without
			// NetworkOnMainThreadException.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				   StrictMode.ThreadPolicy policy
				   = new StrictMode.ThreadPolicy.Builder()
				   .permitAll().build();
				   StrictMode.setThreadPolicy(policy);
			}

			// CIPCAM/NORMAL is created only when external storage reports MEDIA_MOUNTED; mkdirs
			// also creates CIPCAM if it is missing.
			File file = Environment.getExternalStorageDirectory();  
			String dirPath = null;  
			String dirPath2 = null;  
			String state = Environment.getExternalStorageState();  
			if(state.equals(Environment.MEDIA_MOUNTED)){  
			 dirPath = file + "/CIPCAM/NORMAL/";  
			 dirPath2 = file + "/CIPCAM/NORMAL/";  
			 Log.e("DBG", "dirPath  = " + dirPath);  

			 File dir = new File(dirPath);  
			 if(!dir.exists()){ // 원하는 경로에 폴더가 있는지 확인   
			  dir.mkdirs();  

			 }     
			}
					      
	    	country = getResources().getConfiguration().locale.getCountry();   
			// A missing key reads as 0, which selects the "up" artwork and a list in arrival
			// order.
			SharedPreferences checkUpdateBox = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);

			if(checkUpdateBox != null){
				up_down_flag = checkUpdateBox.getInt("save_edit", 0);
				Log.e("DBG7","up_down_flag3 ="+up_down_flag);
			}            
			// The first if gives KR the Korean image and every other country the English one; the
			// later ifs then override it for TW, HK and CN, for VN, for JP and for IL. Example: JP
			// first gets updown_up_eng, then updown_up_ja.
			if(up_down_flag==0){         		
				if(country.equals("KR"))
				{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up);
					Logger.e("Robin up_down_flag KR:  "+up_down_flag);
				}
				else{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_eng);
					Logger.e("Robin up_down_flag EN:  "+up_down_flag);
				}

				if(country.equals("TW")||country.equals("HK")||country.equals("CN"))
				{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_chn);
				}

				if(country.equals("VN"))
				{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_viet);
				}

				if(country.equals("JP"))
				{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_ja);
				}
				
				if(country.equals("IL"))
				{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_iw);
				}
			}
			else            
			{
				// Any non-zero flag takes the "down" images, with the same country overrides
				// applied after the KR/other choice.
				Logger.e("Robin up_down_flag:  "+up_down_flag);

				if(country.equals("KR"))
				{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down);
					Logger.e("Robin up_down_flag KR:  "+up_down_flag);
				}
				else{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
					Logger.e("Robin up_down_flag EN:  "+up_down_flag);
				}
				if(country.equals("TW")||country.equals("HK")||country.equals("CN"))
				{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_chn);
				}

				if(country.equals("VN"))
				{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_viet);
				}

				if(country.equals("JP"))
				{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_ja);
				}
				
				if(country.equals("IL"))
				{
					MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_iw);
				}
			}
			
			// checkUpdate is a field thread, so it is started only while still NEW; starting it a
			// second time would throw IllegalThreadStateException.
			if(checkUpdate.getState() == Thread.State.NEW) {
				checkUpdate.start();
			}
			
			flag_count = 1;
			MainFreeView.freeviewstop_flag = 1;
			
	        tvCustId2 = (TextView)mView.findViewById(R.id.tvCoustId2);
	      
	        WifiManager wm = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The lowest byte of the gateway int is printed as the first octet. Example:
            // 0x0101A8C0 formats as 192.168.1.1.
            int ipAddress = wm.getDhcpInfo().gateway;
            String ipString = String.format(
                    "%d.%d.%d.%d",
                    (ipAddress & 0xff),
                    (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff));
            
            Logger.e("ipAddress ="+ipString);
            Log.e("DBG2","ipAddress ="+ipString);
            
            // The list is requested only when the gateway equals MainProtocol.SERVERIP. The
            // loading dialog opens at once, RecordOnOff goes out after 1500 ms, and FileList
            // follows after 2000 ms with the saved flag. On any other network only a toast appears
            // and the list stays empty.
            if(ipString.equals(MainProtocol.SERVERIP)){
		    	Logger.e("Robin FilListDialog");
		        FilListDialog();
		        
		        new  Handler().postDelayed(new Runnable(){
					public void run(){
						RecordOnOff();	
					}
				},1500);
		        
				 new Handler().postDelayed(new Runnable() {
			      		public void run() {
			      			FileList(up_down_flag);
			      		}
			    },2000);
	        }else{
	        	String alertTitle = getResources().getString(R.string.wifi_connection_required);
                Toast.makeText(getContext(), alertTitle, Toast.LENGTH_LONG).show();
	        }

			// 리스트 아이템을 터치 했을때
			mListView = (ListView)mView.findViewById(R.id.moreList);
			// marItem and the adapter are rebuilt on every onCreateView. The adapter's constructor
			// points alSrc at this same list, so rows appended by addItems show up through it.
			marItem = new ArrayList<MyItem>();
			mLockListView = true;
			mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileviewblackboc_item, marItem);

			// 어댑터 연결
			mListView.setAdapter(mMyAdapte); 
			// Turns a tapped row into playback. The row's text is rebuilt as file_vo, and the
			// version and the characters at fixed offsets choose between opening the player
			// directly and showing a channel dialog.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View vo, int position, long id)  {
							String ss;
							int file_index=position;
							Log.e("DBG2", "파일리스트 클릭");
							ss = alSrc.get(position).sCustId;
							String filename = alSrc.get(position).strDownLoadName;
							ss = alSrc.get(position).sCustId2;
							
							if(1 ==  file_flag )
							{
								// Rows are displayed reversed when file_flag is 1, so the position
								// is mirrored back to the device's index. Example: with 10 rows,
								// position 0 becomes index 9 and position 9 becomes 0.
								file_index=total_filecount-1-position;
								Log.e("DBG2", "position =  "+file_index);
							}
							else{
								file_index=position;
							}
							
						    // getItem returns sCustId followed by sCustId2. Dropping the first 19
						    // characters and prefixing the download name gives file_vo; when
						    // sCustId is exactly 19 characters long, strTemp is just sCustId2.
						    String strvo = (String) parent.getAdapter().getItem(position);
						    
						    Log.e("DBG2", "strvo =  "+ strvo);
						    String strTemp = strvo.substring(19);
						    Log.e("DBG2", "strTemp =  "+ strTemp);
						    file_vo = filename +strTemp;
						    Log.e("DBG2", "downloadname =  "+ filename);
						    Log.e("DBG2", "file_vo ="+file_vo);
						    Log.e("DBG2", "file_vo ="+file_vo.substring(22, 23));
						    // file_vo must be at least 23 characters long, or this substring or
						    // the log above throws StringIndexOutOfBoundsException. Character 16
						    // becomes the file_stae extra.
						    String file_stae=file_vo.substring(16, 17);
						    Logger.e("robin file_stae qq ="+file_stae);
						    
						    
						    // For these versions the text from index 22 is parsed as an int and
						    // split big-endian. Bytes 0 to 2 are later tested for the value 1, and
						    // byte 3 is the channel count. Example: 65795 is 0x00010103, giving
						    // bytes 0, 1, 1 and a count of 3. A non-numeric tail throws
						    // NumberFormatException.
						    if(MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 19|| MainProtocol.VER_CHECK == 13|| MainProtocol.VER_CHECK == 20|| MainProtocol.VER_CHECK == 21){
						    	String file_ch3 = file_vo.substring(22);
						    	Logger.e("robin result ="+file_ch3);
						    	int l_ch3 = Integer.parseInt(file_ch3);
								byte[] ch3 = new byte[4];
								ch3 = intTobyte(l_ch3);
								byte channel_count=ch3[3];
								Logger.e("robin channel_count = "+channel_count);
								// Version 13 builds up to four labels from three flag bytes; the
								// other versions use only the first two flag bytes.
								if(MainProtocol.VER_CHECK == 13)
									SetupList_4ch(file_stae,channel_count-1,file_index);
								else
						    		SetupList_mk3w(file_stae,channel_count-1,file_index);
						    }else {
						    	Log.e("DBG2", "file_stae ="+file_stae);
						    	// For other versions, a "2" at index 22 offers a front/rear
						    	// choice; anything else opens channel 0 playback directly.
						    	if(file_vo.substring(22, 23).equals("2"))
						    	{
						    		SetupList(file_stae,1,file_index) ;
						    		Log.e("DBG2", "2채널 재생 file_vo ="+file_vo);
						    	}
						    	else{				  
						    		Log.e("DBG2", "1채널 재생 file_vo ="+file_vo);
						    		// MainFileFreeView receives the device index, the file_stae
						    		// character and channel 0 as extras.
						    		Intent intent = new Intent(getContext(), MainFileFreeView.class);  
									//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
									intent.putExtra("file_index", file_index);
									intent.putExtra("file_stae", file_stae);
									intent.putExtra("file_ch", 0);
								    startActivity(intent);
						    	}
						    }
						}
			});
			
			
			// While the list is touched or flinging, the descend button in
			// MainFileListView_blackbox1 is disabled; it is enabled again when scrolling stops, so
			// it cannot be pressed mid-scroll.
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
					
				}

				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
				
					Log.d("trace", "scrollStateChanged = " + scrollState);
					 
					int child=0;   
					int count=0;
					switch (scrollState) {
					case SCROLL_STATE_IDLE:
						Log.d("trace", "스크롤 정지");
						MainFileListView_blackbox1.btn_descend.setEnabled(true);
						break;
					case SCROLL_STATE_TOUCH_SCROLL:
						Log.d("trace", "SCROLL_STATE_TOUCH_SCROLL = ");
						Log.d("trace", "스크롤 이동중");
						MainFileListView_blackbox1.btn_descend.setEnabled(false);
						break; 
					case SCROLL_STATE_FLING:
						Log.d("trace", "SCROLL_STATE_FLING = ");
						MainFileListView_blackbox1.btn_descend.setEnabled(false);
						break;
					}
					
					
					child = (mListView.getFirstVisiblePosition()); 
				    count = mListView.getChildCount();
				}
			});
			
			// Both a home press and a long press end the app through QuitApp. The watcher only
			// listens between onResume and onPause.
			mHomeWatcher = new HomeWatcher(getContext());
			mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
				@Override
				public void onHomePressed() {
					QuitApp();
				}
				@Override
				public void onHomeLongPressed() {
					QuitApp();
				}
			});;
			
			// Stored statically so that QuitApp can turn Wi-Fi off on exit.
			wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
			return mView;
	    }
	    
	    /**
	     * Reset to 1 by onCreateView and raised once for each row that addItems adds.
	     */
	    static int flag_count=1;
	    // 반환되는 byte배열은 big-endian방식 표현
	    public static byte[] intTobyte(int file_ch) {
	        ByteBuffer buff = ByteBuffer.allocate(Integer.SIZE/8);
	        buff.putInt(file_ch);
	        System.out.println("intTobyte : " + buff);
	        return buff.array();
	    }
	    
	    /**
	     * Forwards one list entry unchanged to addItems; total_cnt becomes the row's sort key.
	     */
	    public static void liststart(String file_vo,String strvolist, int file_ch,int total_cnt) {  //File List Recv event

	    	Logger.e("Robin liststart");
	    	Logger.e("Robin filech: "  + file_ch);
	    	Logger.e("Robin filename: "  + file_vo);
	    	int l_file_cnt = total_cnt;
	    	addItems(file_vo,strvolist,file_ch,l_file_cnt);
	    }
	    
	    /**
	     * The work is posted 100 ms later to a Handler on the calling thread's Looper, so callers
	     * must run on a Looper thread. The runnable dismisses the loading dialog and appends the
	     * row. For a non-zero file_flag it then sorts by order and reverses, so the highest order
	     * is first. Example: orders arriving as 1, 3, 2 end up displayed as 3, 2, 1.
	     */
	    public static void addItems(String file_vo,String strvolist,int file_ch,int total_cnt) { //Recv event에서 넘어옴
			
	    	Logger.e("addItems MainProtocol.targetActivity 11 : " + MainProtocol.targetActivity);
		 	
	    	Logger.e("Robin addItems");
			mLockListView = true;
			
			Runnable r = new Runnable() {
			@Override
			public void run() {
	    	
				// mProgressDialog2 is set by FilListDialog. Every row dismisses it again;
				// dismissing an already closed dialog has no effect.
				mProgressDialog2.dismiss();
				
				Logger.e("addItems REGULAR : " + MainProtocol.targetActivity);
				items = new MyItem(file_vo, strvolist,String.valueOf(file_ch),total_cnt);
			    marItem.add(items);

				// With file_flag 0 the rows stay in arrival order, and no sort runs.
				if(0 !=  file_flag )
				{
					// REVERSED
					Collections.sort(marItem, myComparator2);
					Collections.reverse(marItem);
				}
				
	    		flag_count++;

				// 새로운 항목을 어댑터에 반영한다.
				mMyAdapte.notifyDataSetChanged(); 

				// Cleared once the row is in place and the adapter has been notified.
				mLockListView = false;
			}
	       };
	       
	       new Handler().postDelayed(r, 100);
	    }
		
		
		/**
		 * Adapter over the shared row list. Besides building rows, it keeps total_filecount
		 * current and wires each row's download button.
		 */
		class MyListAdapter extends BaseAdapter {
			
			Context				cContext;
			LayoutInflater		lInflater;
			int					layout;
			
			/**
			 * Besides filling its own fields, the constructor sets the fragment's alSrc to src, so
			 * alSrc and marItem become the same list.
			 */
			public MyListAdapter( Context c, int ly, ArrayList<MyItem> src) {
				cContext = c;
				lInflater = (LayoutInflater) cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				alSrc = src;
				layout = ly;
			}

			public int getCount() {
				return alSrc.size();
			}

			/**
			 * Returns the row text and channel string joined together; the click handler slices
			 * the result at index 19.
			 */
			public Object getItem(int position) {
				return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
			}

			public long getItemId(int position) {
				return position;
			}

			/**
			 * Reuses vo when the list passes a recycled row. The second text view is filled but
			 * hidden. A new click listener replaces the old one so that it captures this row's
			 * pos.
			 */
			public View getView(final int pos, View vo, ViewGroup parent) {	
				if (vo == null)	{
					vo = lInflater.inflate(layout, parent, false);
				}

				String ss = alSrc.get(pos).sCustId;
				
				TextView tcustid = (TextView) (vo.findViewById(R.id.tvCoustId));
				tcustid.setText(alSrc.get(pos).sCustId);
				tcustid.setTextColor(Color.parseColor("#FFFFFF"));
				tcustid.setTextSize(18);
				
				ss = alSrc.get(pos).sCustId2;
				
				TextView tcustid2 = (TextView) (vo.findViewById(R.id.tvCoustId2));
	            tcustid2.setText(alSrc.get(pos).sCustId2);
	            vo.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);
	            
	            // Refreshed on each bind so that the position mirroring in both click handlers
	            // uses the current row count.
	            total_filecount = alSrc.size();

				// 다운로드 아이콘 활성화
	            Button btn = (Button) (vo.findViewById(R.id.sendBtn));
	  			btn.setBackgroundResource(R.drawable.icon_download_y);        
	  			btn.setOnClickListener(new Button.OnClickListener() {
             
	         		// Maps the row to a device index (mirrored when file_flag is 1) and cuts the
	         		// download name to 18 characters; shorter names throw
	         		// StringIndexOutOfBoundsException. Version 13 then uses the four-camera
	         		// download dialog, and versions 16, 19, 20 and 21 the two-flag variant. Other
	         		// versions offer front/rear when the channel string is "2" and front only
	         		// otherwise.
	         		public void onClick(View v) {
             
	         			down_pos = pos; //파일 리스트 포지션값
	         			Log.d("DBG3", "파일 다운로드  클릭");
	         			if(1 ==  file_flag )
	  					{
	  						down_pos=total_filecount-1-down_pos;
	  						Log.e("DBG2", "11111position =  "+down_pos);
	  					}
	         			
	         			String path1 = alSrc.get(pos).sCustId;
	         			String filename = alSrc.get(pos).strDownLoadName;
	         			String ch = alSrc.get(pos).sCustId2;
	         			int file_ch=0;
	         			int file_pos=0;
	         			Log.d("DBG3", "다운로드  pos ="+down_pos +"{"+filename+"}");
	         			String filename_sub = filename.substring(0,18);
	         			Log.d("DBG3", "filename_sub ="+filename_sub+" file_ch = "+ch);

	         			// Integer.parseInt needs sCustId2 to be a decimal number; any other text
	         			// throws NumberFormatException inside the click.
	         			if(MainProtocol.VER_CHECK == 13)
	         				SetupDownList_f100_Nch(filename_sub,Integer.parseInt(ch),down_pos);
	         			else if(MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 19 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21)
	         				SetupDownList_mk3w_Nch(filename_sub,Integer.parseInt(ch),down_pos);
	         			else{
		         			if(ch.equals("2"))
		         			{
		         				file_pos=down_pos;
		         				SetupDownList(filename_sub, 1,file_pos);
		         			}
		         			else 
		         			{
		         				file_pos=down_pos;
		         				// file_ch still holds its initial 0 here, so SetupDownList2
		         				// receives channel 0.
		         				SetupDownList2(filename_sub, file_ch,file_pos);
		         			}
	         			}
	         		}//onclick 끝. 
	  	    });//onclicklistener 끝.

	         return vo;
			}//getview 끝.
		}//myadapter 끝.
		
		
	    /**
	     * Writes a 13-byte frame whose last byte is the XOR of bytes 0 to 11; only those 13 of the
	     * 256 buffer bytes are sent. If the write fails, it dismisses the download dialog and
	     * posts a check-connection alert with an empty title to the main thread.
	     */
	    public void wificon() {
		    byte[] bmsgbytes = new byte[256];
			bmsgbytes[0] = 2;
			bmsgbytes[1] = -96;
			bmsgbytes[2] = 62;
			bmsgbytes[3] = 4;
			bmsgbytes[4] = 0;
			bmsgbytes[5] = 0;
			bmsgbytes[6] = 0;
			bmsgbytes[7] = 1;
			bmsgbytes[8] = 0;
			bmsgbytes[9] = 0;
			bmsgbytes[10] = 0;

			bmsgbytes[11] = 3;
			bmsgbytes[12] = bmsgbytes[0];
			// The checksum starts as byte 0 and has bytes 1 to 11 folded in, so byte 12 ends up as
			// the XOR of bytes 0 to 11.
			for (int i=1; i<12; i++) {
				bmsgbytes[12] ^= bmsgbytes[i];
			}

			try{
				MainProtocol.m_out_stream.write(bmsgbytes, 0, 13);
				MainProtocol.m_out_stream.flush();
			}catch (IOException e){
				e.printStackTrace();
				dismissProgress();

				String processthread[] = new String[2];
				processthread[0]="";
				processthread[1]=getResources().getString(R.string.network_check_connection);

				Message msg2 = displayAlertHandler.obtainMessage();
				msg2.obj = processthread;
				displayAlertHandler.sendMessage(msg2);
				return;
			}
			Log.e("DBG2", "wifi접속 데이터 보내기");
	    }
		
	    /**
	     * Starts a fresh list. It stores the flag in the static file_flag (the parameter shadows
	     * that field, hence the class-qualified assignment) and empties marItem so incoming rows
	     * replace the old ones. It then sends message 40997 with index 0; a negative return from
	     * send is only logged.
	     */
	    public void FileList(int file_flag) {

	    	MainProtocol.CNSSimpleIndex pkt = new MainProtocol.CNSSimpleIndex();
	        pkt.setIndex(0);
	        MainFileListView_blackbox2.file_flag=file_flag;
	        marItem.clear();
	        if( MainProtocol.send(40997, pkt.getBytes(), 6) < 0) {
	        	Logger.e("Robin 파일리스트 에러야");
	        }
	        Log.e("DBG2", "파일 리스트");
	    }
	    
	    
	   /**
	    * Sends a 12-byte frame whose byte 11 is the XOR of bytes 0 to 10. A write error is printed
	    * and otherwise ignored.
	    */
	   public void FileListTrans() {
		    byte[] bmsgbytes = new byte[256];
			
			bmsgbytes[0] = 2;
		    bmsgbytes[1] = 32;
			
			
			bmsgbytes[2] = 4;
			bmsgbytes[3] =  0;
			bmsgbytes[4] =  0;
			bmsgbytes[5] =  0;
			
			bmsgbytes[6] = 1;
			bmsgbytes[7] =  0;
			bmsgbytes[8] =  0;
			bmsgbytes[9] =  0;
			
			bmsgbytes[10] = 3;
			bmsgbytes[11] = bmsgbytes[0];
			for (int i=1; i<11; i++) {
				bmsgbytes[11] ^= bmsgbytes[i];
			}
			
			try{
				MainProtocol.m_out_stream.write(bmsgbytes, 0, 12);
				MainProtocol.m_out_stream.flush();
			}catch (IOException e){
				e.printStackTrace();	
			}

			Log.e("DBG2", "파일리스트 트렌");

		}
	 
	    /**
	     * Offers front and rear playback for a two-channel file. The index and file_stae are kept
	     * in m_file_pos3 and m_file_stae3 for the two button listeners, which open
	     * MainFileFreeView on channel 0 or 1.
	     */
	    public void SetupList(String file_stae,int file_ch, int file_pos3)
	    {
	    	
	    	Log.e("DBG2", "SetupList 1");
	    	m_file_stae3 = file_stae;
	    	m_file_pos3 = file_pos3;
	    	
	    	String title = getResources().getString(R.string.file_playback_title);
	    	
	    	String strItem1 = mContext.getResources().getString(R.string.blackbox_camera_front);
   		 	String strItem2 = mContext.getResources().getString(R.string.blackbox_camera_rear);
   		 
   		 	CharSequence[] items =new CharSequence[2];	
   		 	items[0] = strItem1;
   		 	items[1] = strItem2;
   		 
   		 	m_strarrname = new String[2];
   		 	m_strarrname[0] = strItem1;
   		 	m_strarrname[1] = strItem2;
   		 
   		 	mCustomDialog3 = new CustomDialog3(getContext(),title,btn1Listener_play_SetupList ,btn2Listener_play_SetupList ,2,m_strarrname);

   		 	mCustomDialog3.show();
   		 	
 		 	Logger.e("items.length : "+ items.length);
	    }
	    
	    /**
	     * First button of SetupList's dialog: closes it and plays channel 0 with the position and
	     * file_stae that SetupList stored.
	     */
	    private View.OnClickListener btn1Listener_play_SetupList = new View.OnClickListener() {
			public void onClick(View v){
				 Logger.e("Robin rightListener");
				 mCustomDialog3.dismiss();
				 
				Log.e("DBG2", "1채널 재생");  
				Intent intent = new Intent(getContext(), MainFileFreeView.class);  
				//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
				intent.putExtra("file_index", m_file_pos3);
				intent.putExtra("file_stae", m_file_stae3);
				intent.putExtra("file_ch", 0);
				Log.e("DBG2", "file_pos3 ="+m_file_pos3);
				Log.e("DBG2", "file_stae3 ="+m_file_stae3);
				Log.e("DBG2", "file_ch =0");
				startActivity(intent);
			}

	    };
	    
	    /**
	     * Second button of SetupList's dialog: the same as the first, but with channel 1.
	     */
	    private View.OnClickListener btn2Listener_play_SetupList = new View.OnClickListener() {
			public void onClick(View v){
				 Logger.e("Robin rightListener");
				 
				 mCustomDialog3.dismiss();
				 
				Log.e("DBG2", "2채널 재생");
				Intent intent = new Intent(getContext(), MainFileFreeView.class);  
				//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
				intent.putExtra("file_index", m_file_pos3);
				intent.putExtra("file_stae", m_file_stae3);
				intent.putExtra("file_ch", 1);
				startActivity(intent);
			}
	    };
	    
	    
	    /**
	     * Builds the play dialog for version 13 from the flags in file_vo. The front label comes
	     * first, then rear1, rear2 and rear3 in turn for each flag byte equal to 1, packed without
	     * gaps. Example: flags 0, 1, 1 with a count of 3 give front, rear2, rear3. The count byte
	     * must equal one plus the number of set flags, because l_cnt indexes arrays of exactly
	     * that length.
	     */
	    public void SetupList_4ch(String file_stae,int file_ch,int file_pos4)
	    {
	    	m_file_stae4 = file_stae;
	    	m_file_pos4 = file_pos4;
	    	Log.e("DBG2", "SetupList 2 MyDeanF100");
	    	int ch3[] = {0,0,0};
	    	
	    	String file_ch3 = file_vo.substring(22);
	    	Logger.e("Robin SetupList_4ch file_ch3: "  + file_ch3);
   		 	int l_ch3 = Integer.parseInt(file_ch3);
	    	byte[] channel = new byte[4];
	    	channel = intTobyte(l_ch3);
	    	ch3[0]=channel[0];
	    	ch3[1]=channel[1];
	    	ch3[2]=channel[2];
	    	byte channel_count=channel[3];
	    	
   		 	String title = getResources().getString(R.string.file_playback_title);
	    	String strItem1 = mContext.getResources().getString(R.string.blackbox_camera_front);
   		 	String strItem2 = mContext.getResources().getString(R.string.blackbox_camera_rear1);
   		 	String strItem3 = mContext.getResources().getString(R.string.blackbox_camera_rear2);
   		 	String strItem4 = mContext.getResources().getString(R.string.blackbox_camera_rear3);
   		 
   		 	Logger.e("Robin SetupList_4ch: "+ ch3[0] + " " + ch3[1]+ " " + ch3[2]+ " " +channel_count);
   		 	CharSequence[] items =new CharSequence[channel_count];	
   		 
   		 	m_strarrname = new String[channel_count];
   		 	items[0] = strItem1;
   		 	m_strarrname[0] = strItem1;
   		 	int l_cnt=1;
   		 	{
   		 		if(ch3[0]==1){
   		 			items[l_cnt] = strItem2;
   		 			m_strarrname[l_cnt] = strItem2;
   		 			l_cnt++;
   		 		}
   		 		if(ch3[1]==1){
   		 			items[l_cnt] = strItem3;
   		 			m_strarrname[l_cnt] = strItem3;
   		 			l_cnt++;
   		 		}
   		 		if(ch3[2]==1){
   		 			items[l_cnt] = strItem4;
   		 			m_strarrname[l_cnt] = strItem4;
   		 			l_cnt++;
   		 		}
   		 	}
   		 	Logger.e("Robin SetupDownList_mk3w_Nch 11 ");
   		 	String title2 = getResources().getString(R.string.file_playback_title);
   		 	// A count from 1 to 4 gets a dialog with that many buttons, and button n reads
   		 	// m_strarrname[n-1]; any other count shows no dialog.
   		 	if(channel_count==1){
   		 		mCustomDialog3 = new CustomDialog3(getContext(),title2,btn1Listener_play ,channel_count,m_strarrname);
   		 		mCustomDialog3.show();
   		 		Logger.e("items.length : "+ channel_count);
   		 	}else if(channel_count==2){
		 		mCustomDialog3 = new CustomDialog3(getContext(),title2,btn1Listener_play ,btn2Listener_play ,channel_count,m_strarrname);
		 		mCustomDialog3.show();
		 		Logger.e("items.length : "+ channel_count);
   		 	}else if(channel_count==3){
		 		mCustomDialog3 = new CustomDialog3(getContext(),title2,btn1Listener_play ,btn2Listener_play ,btn3Listener_play ,channel_count,m_strarrname);
		 		mCustomDialog3.show();
		 		Logger.e("items.length : "+ channel_count);
   		 	}else if(channel_count==4){
		 		mCustomDialog3 = new CustomDialog3(getContext(),title2,btn1Listener_play ,btn2Listener_play,btn3Listener_play ,btn4Listener_play ,channel_count,m_strarrname);
		 		mCustomDialog3.show();
		 		Logger.e("items.length : "+ channel_count);
   		 	}
	    }
	    
	    
	    
	    /**
	     * Reads two flag bytes and the count from file_vo and fills m_strarrname with front, then
	     * rear1 if the first flag is 1, then rear2 if the second is 1. Example: flags 0, 1 with a
	     * count of 2 give front, rear2. No dialog is shown: playback starts straight away.
	     */
	    public void SetupList_mk3w(String file_stae,int file_ch,int file_pos3)
	    {
	    	m_file_stae3 = file_stae;
	    	m_file_pos3 = file_pos3;
	    	
	    	int ch3[] = {0,0};
	    	Log.e("DBG2", "SetupList 3");
	    	String file_ch3 = file_vo.substring(22);
	    	Logger.e("Robin SetupDownList_mk3w_Nch file_ch3: "  + file_ch3);
   		 	int l_ch3 = Integer.parseInt(file_ch3);
	    	byte[] channel = new byte[4];
	    	channel = intTobyte(l_ch3);
	    	ch3[0]=channel[0];
	    	ch3[1]=channel[1];
	    	byte channel_count=channel[3];
   		 
   		 	String title = getResources().getString(R.string.file_playback_title);
	    	String strItem1 = mContext.getResources().getString(R.string.blackbox_camera_front);
   		 	String strItem2 = mContext.getResources().getString(R.string.blackbox_camera_rear1);
   		 	String strItem3 = mContext.getResources().getString(R.string.blackbox_camera_rear2);

   		 	Logger.e("Robin SetupDownList_mk3w_Nch: "+ ch3[0] + " " + ch3[1]+ " " +channel_count);
   		 	CharSequence[] items =new CharSequence[channel_count];	
   		 
   		 	m_strarrname = new String[channel_count];
   		 	items[0] = strItem1;
   		 	m_strarrname[0] = strItem1;
   		 	// The test is nested: rear2 goes to index 2 when rear1 is present and to index 1
   		 	// otherwise, so the labels stay packed.
   		 	if(ch3[0]==1){
   		 		items[1] = strItem2;
   		 		m_strarrname[1] = strItem2;
   		 		if(ch3[1]==1){
   		 			items[2] = strItem3;
		    	 	m_strarrname[2] = strItem3;
   		 		}
   		 	}
   		 	else{
   		 		if(ch3[1]==1){
   		 			items[1] = strItem3;
		    	 	m_strarrname[1] = strItem3;
   		 		}
   		 			
   		 	}
   		 	
   		 	// m_strarrname[0] is always the front label, read from the same resource as
   		 	// m_strFront, so this branch runs and channel 0 playback starts at once.
   		 	if(m_strarrname[0].equals(m_strFront))
		    {
			 	Log.e("DBG2", "1채널 재생");  
			 		Intent intent = new Intent(getContext(), MainFileFreeView.class);
				 
				//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
				intent.putExtra("file_index", m_file_pos3);
				intent.putExtra("file_stae", m_file_stae3);
				intent.putExtra("file_ch", 0);
				Log.e("DBG2", "file_pos3 ="+m_file_pos3);
				Log.e("DBG2", "file_stae3 ="+m_file_stae3);
				Log.e("DBG2", "file_ch =0");
			startActivity(intent);
		    }
   		 	Logger.e("Robin SetupDownList_mk3w_Nch 11 ");
	    }
	    
	    

	    /**
	     * Listeners for a dialog whose labels are front, rear1 and rear2. Each reads the label at
	     * its own index and maps it to channel 0, 1 or 2, using the position and file_stae stored
	     * by SetupList_mk3w; any other label does nothing beyond closing the dialog.
	     */
	    private View.OnClickListener btn1Listener_play_SetupList_mk3w = new View.OnClickListener() {
			public void onClick(View v){
				Logger.e(" btn1Listener_play_SetupList_mk3w");
				 
				 mCustomDialog3.dismiss();
				 
				 if(m_strarrname[0].equals(m_strFront))
				 {
					 	Log.e("DBG2", "1채널 재생");  
						Intent intent = new Intent(getContext(), MainFileFreeView.class);
					 
					//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos3);
					intent.putExtra("file_stae", m_file_stae3);
					intent.putExtra("file_ch", 0);
					Log.e("DBG2", "file_pos3 ="+m_file_pos3);
					Log.e("DBG2", "file_stae3 ="+m_file_stae3);
					Log.e("DBG2", "file_ch =0");
				    startActivity(intent);
				 }
				 else if(m_strarrname[0].equals(m_strRear1))
				 {
					Log.e("DBG2", "2채널 재생");
					Intent intent = new Intent(getContext(), MainFileFreeView.class);
					//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos3);
					intent.putExtra("file_stae", m_file_stae3);
					intent.putExtra("file_ch", 1);
					startActivity(intent);
				 }
				 else if(m_strarrname[0].equals(m_strRear2))
				 {
					Log.e("DBG2", "3채널 재생");
					Intent intent = new Intent(getContext(), MainFileFreeView.class);
					//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos3);
					intent.putExtra("file_stae", m_file_stae3);
					intent.putExtra("file_ch", 2);
					startActivity(intent);
				 }
			}

	    };
	    
	    /**
	     * Same label-to-channel mapping, applied to m_strarrname[1].
	     */
	    private View.OnClickListener btn2Listener_play_SetupList_mk3w = new View.OnClickListener() {
			public void onClick(View v){
				 Logger.e("btn2Listener_play_SetupList_mk3w");
				 
				 mCustomDialog3.dismiss();
				 
				 if(m_strarrname[1].equals(m_strFront)){	    
					  Log.e("DBG2", "1채널 재생");  
						  Intent intent = new Intent(getContext(), MainFileFreeView.class);
						  //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
						  intent.putExtra("file_index", m_file_pos3);
						  intent.putExtra("file_stae", m_file_stae3);
						  intent.putExtra("file_ch", 0);
						  Log.e("DBG2", "file_pos3 ="+m_file_pos3);
						  Log.e("DBG2", "file_stae3 ="+m_file_stae3);
						  Log.e("DBG2", "file_ch =0");
						 startActivity(intent);
				 }
				 else if(m_strarrname[1].equals(m_strRear1))
				 {
					Log.e("DBG2", "2채널 재생");
					Intent intent = new Intent(getContext(), MainFileFreeView.class);
					//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos3);
					intent.putExtra("file_stae", m_file_stae3);
					intent.putExtra("file_ch", 1);
					startActivity(intent);
				 }
				 else if(m_strarrname[1].equals(m_strRear2))
				 {
					Log.e("DBG2", "3채널 재생");
					Intent intent = new Intent(getContext(), MainFileFreeView.class);
					//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos3);
					intent.putExtra("file_stae", m_file_stae3);
					intent.putExtra("file_ch", 2);
					startActivity(intent);
				 }
			}
	    };
	    
	    /**
	     * Same mapping, applied to m_strarrname[2]; the array must hold at least three labels.
	     */
	    private View.OnClickListener btn3Listener_play_SetupList_mk3w = new View.OnClickListener() {
			public void onClick(View v){
				 Logger.e("btn3Listener_play_SetupList_mk3w");
				 
				 mCustomDialog3.dismiss();
				 
				 if(m_strarrname[2].equals(m_strFront)){	    
					  Log.e("DBG2", "1채널 재생");  
					  Intent intent = new Intent(getContext(), MainFileFreeView.class);
					 
					//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos3);
					intent.putExtra("file_stae", m_file_stae3);
					intent.putExtra("file_ch", 0);
					Log.e("DBG2", "file_pos3 ="+m_file_pos3);
					Log.e("DBG2", "file_stae3 ="+m_file_stae3);
					Log.e("DBG2", "file_ch =0");
					 startActivity(intent);
					 
				 }
				 else if(m_strarrname[2].equals(m_strRear1))
				 {
					Log.e("DBG2", "2채널 재생");
					Intent intent = new Intent(getContext(), MainFileFreeView.class);
					//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos3);
					intent.putExtra("file_stae", m_file_stae3);
					intent.putExtra("file_ch", 1);
					startActivity(intent);
				 }
				 else if(m_strarrname[2].equals(m_strRear2)){
					Log.e("DBG2", "3채널 재생");
					Intent intent = new Intent(getContext(), MainFileFreeView.class);
					//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos3);
					intent.putExtra("file_stae", m_file_stae3);
					intent.putExtra("file_ch", 2);
					 startActivity(intent);
				 }
			}
	    };
	    
	    
	    /**
	     * Buttons of SetupList_4ch's dialog. Each maps the label at its index to channel 0 to 3 by
	     * text comparison, records the channel in download_ch, and plays it with m_file_pos4 and
	     * m_file_stae4. Example: with labels front, rear2, rear3 the second button plays channel
	     * 2. A label matching none of the four only closes the dialog.
	     */
	    private View.OnClickListener btn1Listener_play = new View.OnClickListener() {
			public void onClick(View v){
				Logger.e(" btn2Listener_play");
				 mCustomDialog3.dismiss();		
					 if(m_strarrname[0].equals(m_strFront))
					 {
						
						download_ch = 0;
						Log.e("DBG2", "1채널 재생");
						Intent intent = new Intent(getContext(), MainFileFreeView.class);  
						//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
						intent.putExtra("file_index", m_file_pos4);
						intent.putExtra("file_stae", m_file_stae4);
						intent.putExtra("file_ch", 0);
						Log.e("DBG2", "file_pos4 ="+m_file_pos4);
						Log.e("DBG2", "file_stae4 ="+m_file_stae4);
						Log.e("DBG2", "file_ch =0");
						startActivity(intent);
					 }
					 else if(m_strarrname[0].equals(m_strRear1)){	    
						download_ch = 1;
						Log.e("DBG2", "2채널 재생");
						Intent intent = new Intent(getContext(), MainFileFreeView.class);  
						//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
						intent.putExtra("file_index", m_file_pos4);
						intent.putExtra("file_stae", m_file_stae4);
						intent.putExtra("file_ch", 1);
						startActivity(intent); 
					 }
					 else if(m_strarrname[0].equals(m_strRear2)){	    
						download_ch = 2;
						Log.e("DBG2", "3채널 재생");
						Intent intent = new Intent(getContext(), MainFileFreeView.class);  
						//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
						intent.putExtra("file_index", m_file_pos4);
						intent.putExtra("file_stae", m_file_stae4);
						intent.putExtra("file_ch", 2);
						startActivity(intent);  
					 }
					 else if(m_strarrname[0].equals(m_strRear3)){	    
						download_ch = 3;
						Log.e("DBG2", "3채널 재생");
						Intent intent = new Intent(getContext(), MainFileFreeView.class);  
						//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
						intent.putExtra("file_index", m_file_pos4);
						intent.putExtra("file_stae", m_file_stae4);
						intent.putExtra("file_ch", 3);
						startActivity(intent);  
					 }
			}

	    };
	    
	    /**
	     * Second button, reading m_strarrname[1]; it is wired only when the count is at least 2.
	     */
	    private View.OnClickListener btn2Listener_play = new View.OnClickListener() {
			public void onClick(View v){
				Logger.e("btn2Listener_play");
				 
				 mCustomDialog3.dismiss();
				 
				 if(m_strarrname[1].equals(m_strFront)){	    
		
					 download_ch = 0;
					 Log.e("DBG2", "1채널 재생");
					 Intent intent = new Intent(getContext(), MainFileFreeView.class);
					 //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					 intent.putExtra("file_index", m_file_pos4);
					 intent.putExtra("file_stae", m_file_stae4);
					 intent.putExtra("file_ch", 0);
					 Log.e("DBG2", "file_pos4 ="+m_file_pos4);
					 Log.e("DBG2", "file_stae4 ="+m_file_stae4);
					 Log.e("DBG2", "file_ch =0");
					 startActivity(intent);
					 
				 }
				  else if(m_strarrname[1].equals(m_strRear1)){	    
					 download_ch = 1;
					 Log.e("DBG2", "2채널 재생");
					 Intent intent = new Intent(getContext(), MainFileFreeView.class);
					 //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					 intent.putExtra("file_index", m_file_pos4);
					 intent.putExtra("file_stae", m_file_stae4);
					 intent.putExtra("file_ch", 1);
					startActivity(intent);
					 
				 }
				 else if(m_strarrname[1].equals(m_strRear2)){	    
					 download_ch = 2;
					 Log.e("DBG2", "3채널 재생");
					 Intent intent = new Intent(getContext(), MainFileFreeView.class);
					 //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					 intent.putExtra("file_index", m_file_pos4);
					 intent.putExtra("file_stae", m_file_stae4);
					 intent.putExtra("file_ch", 2);
					 startActivity(intent);
					 
				 }
				 else if(m_strarrname[1].equals(m_strRear3)){	    
					 download_ch = 3;
					 Log.e("DBG2", "3채널 재생");
					 Intent intent = new Intent(getContext(), MainFileFreeView.class);
					 //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					 intent.putExtra("file_index", m_file_pos4);
					 intent.putExtra("file_stae", m_file_stae4);
					 intent.putExtra("file_ch", 3);
					 startActivity(intent);
					 
				 }
			}
	    };

	
	    /**
	     * Third button, reading m_strarrname[2]; it is wired only when the count is at least 3.
	     */
	    private View.OnClickListener btn3Listener_play = new View.OnClickListener() {
			public void onClick(View v){
				 Logger.e("Robin rightListener");
				 
				 mCustomDialog3.dismiss();
				 
				 if(m_strarrname[2].equals(m_strFront)){	    
		
					 download_ch = 0;
					 Log.e("DBG2", "1채널 재생");
					 Intent intent = new Intent(getContext(), MainFileFreeView.class);  
					 //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					 intent.putExtra("file_index", m_file_pos4);
					 intent.putExtra("file_stae", m_file_stae4);
					 intent.putExtra("file_ch", 0);
					 Log.e("DBG2", "file_pos4 ="+m_file_pos4);
					 Log.e("DBG2", "file_stae4 ="+m_file_stae4);
					 Log.e("DBG2", "file_ch =0");
					 startActivity(intent);
					 
				 }
				  else if(m_strarrname[2].equals(m_strRear1)){	    
					 download_ch = 1;
					 Log.e("DBG2", "2채널 재생");
					 Intent intent = new Intent(getContext(), MainFileFreeView.class); 
					 //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					 intent.putExtra("file_index", m_file_pos4);
					 intent.putExtra("file_stae", m_file_stae4);
					 intent.putExtra("file_ch", 1);
					startActivity(intent);  
				 }
				 else if(m_strarrname[2].equals(m_strRear2)){	    
					download_ch = 2;
					Log.e("DBG2", "3채널 재생");
					Intent intent = new Intent(getContext(), MainFileFreeView.class);
					//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos4);
					intent.putExtra("file_stae", m_file_stae4);
					intent.putExtra("file_ch", 2);
					startActivity(intent);
					 
				 }
				 else if(m_strarrname[2].equals(m_strRear3)){	    
					download_ch = 3;
					Log.e("DBG2", "3채널 재생");
					Intent intent = new Intent(getContext(), MainFileFreeView.class);
					//받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos4);
					intent.putExtra("file_stae", m_file_stae4);
					intent.putExtra("file_ch", 3);
					startActivity(intent);
					 
				 }
			}
	    };
	    
	    /**
	     * Fourth button, reading m_strarrname[3]; it is wired only for a count of 4.
	     */
	    private View.OnClickListener btn4Listener_play = new View.OnClickListener() {
			public void onClick(View v){
				 Logger.e("Robin rightListener");
				 
				 mCustomDialog3.dismiss();
				 
				 if(m_strarrname[3].equals(m_strFront)){	    
		
					 download_ch = 0;
					 Log.e("DBG2", "1채널 재생");
					 Intent intent = new Intent(getContext(), MainFileFreeView.class);
					 
					 //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					 intent.putExtra("file_index", m_file_pos4);
					 intent.putExtra("file_stae", m_file_stae4);
					 intent.putExtra("file_ch", 0);
					 Log.e("DBG2", "file_pos4 ="+m_file_pos4);
					 Log.e("DBG2", "file_stae4 ="+m_file_stae4);
					 Log.e("DBG2", "file_ch =0");
					 startActivity(intent);
				 }
				  else if(m_strarrname[3].equals(m_strRear1))
				  {	
					 download_ch = 1;
					 Log.e("DBG2", "2채널 재생");
					 Intent intent = new Intent(getContext(), MainFileFreeView.class);
					 //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					 intent.putExtra("file_index", m_file_pos4);
					 intent.putExtra("file_stae", m_file_stae4);
					 intent.putExtra("file_ch", 1);
					startActivity(intent);
				 }
				 else if(m_strarrname[3].equals(m_strRear2))
				 {	    
					download_ch = 2;
					Log.e("DBG2", "3채널 재생");
					Intent intent = new Intent(getContext(), MainFileFreeView.class);
					 //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
					intent.putExtra("file_index", m_file_pos4);
					intent.putExtra("file_stae", m_file_stae4);
					intent.putExtra("file_ch", 2);
					startActivity(intent);
				 }
				 else if(m_strarrname[3].equals(m_strRear3))
				 {	    
						download_ch = 3;
						Log.e("DBG2", "3채널 재생");
						Intent intent = new Intent(getContext(), MainFileFreeView.class);
						 //받는 쪽으로 값을 전달하기 위해 putExtra 메서드 이용
						intent.putExtra("file_index", m_file_pos4);
						intent.putExtra("file_stae", m_file_stae4);
						intent.putExtra("file_ch", 3);
						startActivity(intent);
					 }
			}
	    };
    
	    /**
	     * Download dialog for version 13. m_fileroot3 becomes the first 17 characters of the
	     * 18-character name. file_ch, the parsed sCustId2, is split big-endian into three flags
	     * and a count, and the labels are built the same way as in SetupList_4ch. Example: 65538
	     * is 0x00010002, giving flags 0, 1, 0, a count of 2 and the labels front, rear2.
	     */
	    public void SetupDownList_f100_Nch(String filename_sub, int file_ch,int file_pos3) {

	    	Logger.e("Robin SetupDownList");
	    	filename_sub.substring(0, 17);
	    	m_fileroot3 = filename_sub.substring(0, 17);
	    	String title = mContext.getResources().getString(R.string.file_download_title);
	    	String strItem1 = mContext.getResources().getString(R.string.blackbox_camera_front);
   		 	String strItem2 = mContext.getResources().getString(R.string.blackbox_camera_rear1);
   		 	String strItem3 = mContext.getResources().getString(R.string.blackbox_camera_rear2);
   		 	String strItem4 = mContext.getResources().getString(R.string.blackbox_camera_rear3);
   		 	
	    	this.m_file_pos3 = file_pos3;	//position
	    	int l_cnt=1;
	    	int ch3[] = {0,0,0};
	    	byte[] channel = new byte[4];
	    	channel = intTobyte(file_ch);
	    	ch3[0]=channel[0];
	    	ch3[1]=channel[1];
	    	ch3[2]=channel[2];
	    	byte channel_count=channel[3];
	    	
	    	Log.d("REAR", "SetupDownList_f100_Nch: "+ ch3[0] + " " + ch3[1]+ " " + ch3[2]+ " " +channel_count);
	    	Log.d("REAR", "SetupDownList_f100_m_fileroot3: "+m_file_pos3);
	    	
   		 	CharSequence[] items =new CharSequence[channel_count];	
   		 
   		 	m_strarrname = new String[channel_count];
   		 	items[0] = strItem1;
   		 	m_strarrname[0] = strItem1;
   		 	
   		 	{
   		 		if(ch3[0]==1){
   		 			items[l_cnt] = strItem2;
   		 			m_strarrname[l_cnt] = strItem2;
   		 			l_cnt++;
   		 		}
   		 		if(ch3[1]==1){
   		 			items[l_cnt] = strItem3;
   		 			m_strarrname[l_cnt] = strItem3;
   		 			l_cnt++;
   		 		}
   		 		if(ch3[2]==1){
   		 			items[l_cnt] = strItem4;
   		 			m_strarrname[l_cnt] = strItem4;
   		 			l_cnt++;
   		 		}
   		 	}
   		 	// Each count from 1 to 4 wires that many download listeners, and the button pressed
   		 	// decides both the channel and the file suffix; other counts show nothing.
   		 	if(channel_count==1){
   		 		mCustomDialog3 = new CustomDialog3(getContext(),title,btn1Listener_download ,channel_count,m_strarrname);
   		 		mCustomDialog3.show();
   		 		Logger.e("items.length : "+ channel_count);
   		 	}else if(channel_count==2){
		 		mCustomDialog3 = new CustomDialog3(getContext(),title,btn1Listener_download ,btn2Listener_download ,channel_count,m_strarrname);
		 		mCustomDialog3.show();
		 		Logger.e("items.length : "+ channel_count);
   		 	}else if(channel_count==3){
		 		mCustomDialog3 = new CustomDialog3(getContext(),title,btn1Listener_download ,btn2Listener_download ,btn3Listener_download ,channel_count,m_strarrname);
		 		mCustomDialog3.show();
		 		Logger.e("items.length : "+ channel_count);
   		 	}else if(channel_count==4){
		 		mCustomDialog3 = new CustomDialog3(getContext(),title,btn1Listener_download ,btn2Listener_download,btn3Listener_download ,btn4Listener_download ,channel_count,m_strarrname);
		 		mCustomDialog3.show();
		 		Logger.e("items.length : "+ channel_count);
   		 	}
	    }
	    
	    /**
	     * For versions 16, 19, 20 and 21 the labels are built as in SetupList_mk3w, but no dialog
	     * appears and channel 0 is downloaded directly. The progress dialog opens first, the
	     * Filedown request goes out after 500 ms, and the receiving thread for m_fileroot3 plus
	     * "A" starts after 2000 ms.
	     */
	    public void SetupDownList_mk3w_Nch(String filename_sub, int file_ch,int file_pos3) {

	    	Logger.e("Robin SetupDownList");
	    	filename_sub.substring(0, 17);
	    	m_fileroot3 = filename_sub.substring(0, 17);
	    	String title = mContext.getResources().getString(R.string.file_download_title);
	    	String strItem1 = mContext.getResources().getString(R.string.blackbox_camera_front);
   		 	String strItem2 = mContext.getResources().getString(R.string.blackbox_camera_rear1);
   		 	String strItem3 = mContext.getResources().getString(R.string.blackbox_camera_rear2);

	    	this.m_file_pos3 = file_pos3;	//position
	    	int ch3[] = {0,0};
	    	byte[] channel = new byte[4];
	    	channel = intTobyte(file_ch);
	    	ch3[0]=channel[0];
	    	ch3[1]=channel[1];
	    	byte channel_count=channel[3];
	    	
	    	Log.d("REAR", "SetupDownList_f100_Nch: "+ ch3[0] + " " + ch3[1]+ " " +channel_count);
	    	Log.d("REAR", "SetupDownList_mk3w_Nch_m_fileroot3: "+m_file_pos3);
	    	
   		 	CharSequence[] items =new CharSequence[channel_count];	
   		 
   		 	m_strarrname = new String[channel_count];
   		 	items[0] = strItem1;
   		 	m_strarrname[0] = strItem1;
   		 	if(ch3[0]==1){
   		 		items[1] = strItem2;
   		 		m_strarrname[1] = strItem2;
   		 		if(ch3[1]==1){
   		 			items[2] = strItem3;
		    	 	m_strarrname[2] = strItem3;
   		 		}
   		 	}
   		 	else{
   		 		if(ch3[1]==1){
   		 			items[1] = strItem3;
		    	 	m_strarrname[1] = strItem3;
   		 		}
   		 			
   		 	}
		 		
		 		// Both delays count from this call, so the request is written 1.5 s before
		 		// TCPclient connects to the download port.
		 		download_ch = 0;
				Log.e("DBG2", "1채널 다운로드");
				FileDownDialog();
		
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
						Log.e("DBG2", "file_pos3 "+ m_file_pos3);
						
					}
				}, 500);
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					
						String filename;
						filename = m_fileroot3 + "A";
					
						Log.e("DBG2", "비디오 받기");
						Log.e("DBG2", "1채널 다운로드 filename "+ filename);
						TCPclient client = new TCPclient(filename, download_ch);

						Thread myThread = new Thread(client);
						myThread.start();
						
					}
				}, 2000);
	    }
	    
	    /**
	     * Front/rear download dialog for two-channel files of other versions. Its listeners
	     * download channel 0 as suffix A or channel 1 as suffix B, using the m_fileroot3 and
	     * m_file_pos3 stored here.
	     */
	    public void SetupDownList(String filename,int file_ch,int file_pos)
	    {
	    	
	    	Log.e("2", "SetupDownList");
	    	m_fileroot3= filename.substring(0, 17);
	    	String title = mContext.getResources().getString(R.string.file_download_title);
	    	String strItem1 = mContext.getResources().getString(R.string.blackbox_camera_front);
   		 	String strItem2 = mContext.getResources().getString(R.string.blackbox_camera_rear);
   		 	Log.e("DBG2", "fileroot3 ="+m_fileroot3);
   		 	this.m_file_pos3 = file_pos;
   		 	
   		 	Log.e("DBG2", "fileroot3 = " + m_fileroot3);
   		 	
   		 	CharSequence[] items =new CharSequence[2];	
   		 	items[0] = strItem1;
   		 	items[1] = strItem2;
   		 
   		 	m_strarrname = new String[2];
   		 	m_strarrname[0] = strItem1;
   		 	m_strarrname[1] = strItem2;
   		 
   		 	mCustomDialog3 = new CustomDialog3(getContext(),title,btn1Listener_download_SetupDownList ,btn2Listener_download_SetupDownList ,2,m_strarrname);
   		 	mCustomDialog3.show();
   		 
 		 	Logger.e("items.length : "+ items.length);
	    
	    }
	    
	    /**
	     * Single-choice download dialog. Its listener requests channel 0 and hands m_file_ch3 to
	     * TCPclient.
	     */
	    public void SetupDownList2(String filename,int file_ch,int file_pos)
	    {	
	    	m_fileroot3 = filename.substring(0, 17);
	    	String title = mContext.getResources().getString(R.string.file_download_title);
	    	String strItem1 = mContext.getResources().getString(R.string.blackbox_camera_front);

   		 	Log.e("DBG2", "SetupDownList2");
   		 	Log.e("DBG2", "fileroot3 ="+m_fileroot3);
   		 	this.m_file_pos3 = file_pos;
   		 	this.m_file_ch3 = file_ch;
   		 	Log.e("DBG2", "fileroot3 = " + m_fileroot3);
   		 	CharSequence[] items =new CharSequence[1];	
   		 	items[0] = strItem1;
   		 	m_strarrname = new String[1];
   		 	m_strarrname[0] = strItem1;
   	
   		 	mCustomDialog3 = new CustomDialog3(getContext(),title,btn1Listener_download_SetupDownList2 ,1,m_strarrname);
   		 	mCustomDialog3.show();
   		 
 		 	Logger.e("items.length : "+ items.length);
	    
	    }
	   
	
	    /**
	     * Sends the download request as a 21-byte frame: bytes 11 to 14 hold file_index
	     * little-endian, byte 15 holds the channel cast to a byte, and byte 20 is the XOR of bytes
	     * 0 to 19. Example: index 300 (0x12C) puts 44, 1, 0, 0 into bytes 11 to 14. A write error
	     * is only printed.
	     */
	    public void Filedown(int file_index, int file_ch) {
	   
	    	Log.e("DBG2", "상시 file_index ="+file_index);
	    	Log.e("DBG2", "상시 file_ch = "+file_ch);
	    	
	        byte[] bmsgbytes = new byte[256];
	        bmsgbytes[0] = 2;
	        bmsgbytes[1] = 32;
	        
	        bmsgbytes[2] = 8;
	        bmsgbytes[3] = 12;
	        bmsgbytes[4] = 0;
	        bmsgbytes[5] = 0;
	        
	        bmsgbytes[6] = 0;
	        bmsgbytes[7] = 0;
	        bmsgbytes[8] = 0;
	        bmsgbytes[9] = 0;

	        bmsgbytes[10] = 0;
	        
	        // A new byte array starts zeroed, so each |= here acts as a plain assignment.
	        bmsgbytes[11] |= (file_index & 0xFF);
	        bmsgbytes[12] |= ((file_index >> 8) & 0xFF);
	        bmsgbytes[13] |= ((file_index >> 16) & 0xFF);
	        bmsgbytes[14] |= ((file_index >> 24) & 0xFF);
	        
	        bmsgbytes[15] = (byte)file_ch;
	        
	        bmsgbytes[16] = 0;
	        bmsgbytes[17] = 0;
	        bmsgbytes[18] = 0;
	        
	        bmsgbytes[19] = 3;
	        bmsgbytes[20] = bmsgbytes[0];
	        for (int i=1; i<20; i++) {
	            bmsgbytes[20] ^= bmsgbytes[i];
	        
	        }
	        try{
	            MainProtocol.m_out_stream.write(bmsgbytes, 0, 21);   // 21 is SIZE
	            MainProtocol.m_out_stream.flush();
	        }catch (IOException e2){
	            e2.printStackTrace();
	        }
	    	
	    	Log.e("DBG2", "파일다운로드");
	       
	    }

	    /**
	     * Resolves both root/CIPCAM/NORMAL and the target within it to canonical paths, which
	     * follow ".." and symbolic links, and throws IOException unless the target lies strictly
	     * below the folder. Example: "x/../clip" resolves inside and passes, while "../clip"
	     * resolves to CIPCAM/clip and is rejected. The folder itself is rejected too, because its
	     * path lacks the trailing separator.
	     */
	    private static void checkNormalPath(File root, String name) throws IOException {
	    	File dir = new File(root, "CIPCAM/NORMAL").getCanonicalFile();
	    	File target = new File(dir, name).getCanonicalFile();
	    	if (!target.getPath().startsWith(dir.getPath() + File.separator)) {
	    		throw new IOException("Invalid file name: " + name);
	    	}
	    }

	    /**
	     * Receives one video file on its own thread. It checks the name, connects to
	     * MainProtocol.SERVERIP on FILEDOWNPORT, starts TCPclient_audio, and copies the stream to
	     * CIPCAM/NORMAL/<filename> until the sender closes the connection. It then hands both
	     * files to the parser, deletes the raw video, .pcm and .aac files, and posts a completion
	     * alert to the main thread.
	     */
	    private  class TCPclient implements Runnable {
	    	
	    	private String filename;
	    	private int file_ch;
	    	
	    	public TCPclient(String filename, int file_ch) {
	    		this.filename = filename;
	    		this.file_ch = file_ch;
			}

			public void run () {

				try {
					File file = Environment.getExternalStorageDirectory();
					// The name check runs before any socket opens; a rejected name goes straight
					// to the outer catch and reports a download error without connecting.
					checkNormalPath(file, filename);
					Socket so = new  Socket(MainProtocol.SERVERIP,MainProtocol.FILEDOWNPORT);
					Logger.e("Robin FILEDOWNPORT 2 ");
					
					// The audio receiver starts before the video loop so both streams are read at
					// the same time. If the audio side fails it only logs, and this thread still
					// goes on to parse.
					TCPclient_audio client_audio = new TCPclient_audio(filename, file_ch);
					Thread myThread_audio = new Thread(client_audio);
					myThread_audio.start();
					
					try{
						in = so.getInputStream();
								
						Log.d("DBG3", "파일 다운로드 222 ="+file+"/CIPCAM/NORMAL/"+filename);	
						// FileOutputStream truncates any existing file of the same name, so
						// downloading the same file again replaces it.
						out = new FileOutputStream(file+"/CIPCAM/NORMAL/"+filename);
						BufferedOutputStream bos_2 = new BufferedOutputStream(out);

						int readCount = 0;
						byte[] buffer = new byte[4096];

						long timeCheckTime;                  
						timeCheckTime = System.currentTimeMillis();

						// The loop ends only at end of stream, that is, when the sender closes the
						// connection; a stalled connection keeps this thread blocked here.
						while((readCount = in.read(buffer,0,4096)) != -1) {
							bos_2.write(buffer,0,readCount);
							bos_2.flush();
						}

						Log.d("DBG3", "DBG5 = bytesRead == -1");
						bos_2.close();
						out.close();
						Log.d("DBG5", "비디오 파일 받기 종료");
						Log.d("DBG3","elapsedTime : " + (System.currentTimeMillis() - timeCheckTime));

						Log.d("DBG5","sleep 2000초 시작");
						// After a fixed 3 s pause the audio thread is joined, so the .pcm is
						// complete before the parser reads it. The parser gets the raw video
						// path, the .pcm path and the channel.
						Thread.sleep(3000);
						myThread_audio.join();
						Log.d("DBG5","sleep 2000초 종료");

						Logger.e("Robin MP4변환 시작(상시) ");
						
						MainMP4ParSer.MP4Parser(file+"/CIPCAM/NORMAL/"+filename, file+"/CIPCAM/NORMAL/"+filename+".pcm",file_ch);
							
						// The raw video and .pcm are deleted right after parsing. If MP4Parser
						// throws, the catch below deletes them along with any .aac file.
						File file1 = new File(file+"/CIPCAM/NORMAL/"+filename);
						File file3_delete = new File(file+"/CIPCAM/NORMAL/"+filename+".pcm");
						
						file1.delete();
						file3_delete.delete();
						new File(file+"/CIPCAM/NORMAL/"+filename+".aac").delete();
							
						Logger.e("Robin MP4변환 종료(상시) ");

						mProgressDialog.dismiss();
					
						String processthread[] = new String[2]; 
						processthread[0]=mContext.getResources().getString(R.string.file_download_title2);
						processthread[1]=mContext.getResources().getString(R.string.file_download_complete);
						
						Message msg2 = displayAlertHandler.obtainMessage();
						msg2.obj = processthread;
						displayAlertHandler.sendMessage(msg2);
						Logger.e("Robin 다운로드BlackBox22완료 ");
					}catch (Exception ex) {
						// Any failure after connecting closes the dialog, removes the partial
						// video, .pcm and .aac files, and shows the failure alert, whose button
						// restarts MainActivity and ends the process.
						Log.e("DBG3", "받기 에러 111111111111111111111111111111111111111 = "+ex);
						
						dismissProgress();

						File file_delete_break = new File(file+"/CIPCAM/NORMAL/"+filename);
						File file_delete_break2 = new File(file+"/CIPCAM/NORMAL/"+filename+".pcm");
						File file_delete_break3 = new File(file+"/CIPCAM/NORMAL/"+filename+".aac");

						if(file_delete_break.exists())
						{
							file_delete_break.delete();
						}

						if(file_delete_break2.exists())
						{
							file_delete_break2.delete();
						}
						
						if(file_delete_break3.exists())
						{
							file_delete_break3.delete();
						}
						
						String processthread[] = new String[2]; 
						processthread[0]=mContext.getResources().getString(R.string.file_download_title2);
						processthread[1]=mContext.getResources().getString(R.string.file_download_error);	
						
						Message msg2 = displayAlertFileDownFailHandler.obtainMessage();			// error popup msg
						msg2.obj = processthread;
						displayAlertFileDownFailHandler.sendMessage(msg2);
					}
					finally
					{ 
						Log.e("DBG3","finally  111111111111111111111111111111111111111 = 2518 ");
						// The finally block runs on success and on failure; it closes the download
						// dialog, the file stream and the socket.
						mProgressDialog.dismiss();
						if (out != null) {
							out.flush();
							out.close();
						}
						so.close();
					}
				}catch(Exception ex) {
					// Reached when the name check fails, when the socket cannot connect, or when
					// the finally block itself throws. The same failure alert is shown, but no
					// files are deleted here.
					Log.e("DBG3", "받기 에러 22222222222222222222222222222222222222222222222 = "+ex);
				    
				    dismissProgress();
				 
					String processthread[] = new String[2]; 
					processthread[0]=mContext.getResources().getString(R.string.file_download_title2);
					processthread[1]=mContext.getResources().getString(R.string.file_download_error);
					
					Message msg2 = displayAlertFileDownFailHandler.obtainMessage();			// error popup msg
					msg2.obj = processthread;
					displayAlertFileDownFailHandler.sendMessage(msg2);
				}
			}
		}

	    /**
	     * Receives the audio stream from AUDIOPORT into <filename>.pcm next to the video, in
	     * 2048-byte chunks, until the sender closes it. Errors are only logged, so TCPclient
	     * cannot tell whether the .pcm is complete; its join only waits for this thread to end.
	     */
	    private  class TCPclient_audio implements Runnable {

	    	private String filename;
	    	private int file_ch;
	    	
	    	public TCPclient_audio(String filename, int file_ch) {
	    		this.filename = filename;
	    		this.file_ch = file_ch;
			}

			public void run () {

				try {
					File file = Environment.getExternalStorageDirectory();
					// The same path check as the video side applies, so a rejected name keeps both
					// threads from connecting.
					checkNormalPath(file, filename);
					Socket so = new  Socket(MainProtocol.SERVERIP,MainProtocol.AUDIOPORT);
							
					try{
						in_audio = so.getInputStream();
						
						Log.d("DBG3", "오디오도 받니?222 ="+file+"/CIPCAM/NORMAL/"+filename+".pcm");	
						out_audio = new FileOutputStream(file+"/CIPCAM/NORMAL/"+filename+".pcm");
						BufferedOutputStream bos_2 = new BufferedOutputStream(out_audio);

						long timeCheckTime;                  
						timeCheckTime = System.currentTimeMillis();
				       
						int readCount = 0;
						byte[] buffer = new byte[2048];

						while((readCount = in_audio.read(buffer,0,2048)) != -1) {
							bos_2.write(buffer,0,readCount);
							bos_2.flush();
						}

						Log.d("DBG3", "DBG5 = audio bytesRead == -1");
						bos_2.close();
						out_audio.close();
						Log.d("DBG5", "오디오 파일 받기 종료");
						Log.d("DBG3","elapsedTime : " + (System.currentTimeMillis() - timeCheckTime));
					}catch (Exception ex) {
						Log.e("DBG3", "받기 에러 111111111111111111111111111111111111111 = "+ex);
					}
					finally
					{ 
						// The socket is closed before the file stream. out_audio is a field, so
						// the null check only covers the case where no audio file was ever opened.
						so.close();
						if (out_audio != null) {
							out_audio.close();
						}
						Log.e("DBG3","finally  111111111111111111111111111111111111111 = 2375");
					}
				} catch (Exception e) {

					Log.e("DBG3", "받기 에러 22222222222222222222222222222222222222222222222 = "+e);

				}
			}
		}
	
	    private Thread checkUpdate = new Thread() {
	        public void run() {
	        
	           try {
	        	   // Counts time_sec up to 6, one a second, and dismisses the list-loading dialog once
	        	   // it reaches 5. time_sec is never reset, so this happens once per fragment instance.
	        	   while(time_sec<=5) {
	        		   Log.e("DBG3", "time_sec222 ="+ time_sec);   
	        		   sleep(1000);
	        		   time_sec++;
	        		   // The null check covers a gateway mismatch, where FilListDialog never ran
	        		   // and the dialog does not exist.
	        		   if(time_sec>=5 && mProgressDialog2!=null)
	        		   {
	        			   mProgressDialog2.dismiss();
	        		   }
	        	   }
	           } catch (Exception ex) {
	                
	           }
	        }
	    };
	    	    
		/**
		 * One list row. order is the key myComparator2 compares, sCustId is the visible text,
		 * strDownLoadName is the name that the play and download paths slice, and sCustId2 is the
		 * channel string. The constructor takes them in the order text, download name, channel,
		 * order.
		 */
		public static class MyItem {
			int						order;
			String					sCustId;
			String					strDownLoadName;
			String					sCustId2;
			
			MyItem(String _sCustId, String _strDownLoadName, String _sCustId2,int _order) {
				order = _order;
				sCustId = _sCustId;
				strDownLoadName = _strDownLoadName;
				sCustId2 = _sCustId2;
			}
		}
		
		/**
		 * Sorts rows by ascending order, and addItems reverses the result so the largest order
		 * comes first. Collections.sort is stable, so rows with equal order keep their arrival
		 * order before the reverse flips them.
		 */
		private static final Comparator<MyItem> myComparator2 = new Comparator<MyItem>() {
		// Collator 는 java 에서 한국어를 비롯한 언어적인 처리가 필요할때 쓰는 추상클래스
		private final Collator collator = Collator.getInstance();
	
		@Override
		public int compare(MyItem object1, MyItem object2) {

			if (object1.order < object2.order) 
				return -1; 
			else if (object1.order > object2.order) 
				return 1; 
			else 
			return 0;
		}
		};
		
		static WifiManager wifiManager ;
		
		/**
		 * The null and isShowing checks let this be called before any download dialog exists or
		 * after it has closed.
		 */
		public void dismissProgress() {
			if(mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
		
   		/**
   		 * Posts to the UI thread, so callers on any thread may use it. Each call creates a new
   		 * non-cancelable dialog and overwrites mProgressDialog; an earlier dialog that is still
   		 * showing stays on screen.
   		 */
   		public void FileDownDialog()
   		{
		   getActivity().runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  
	   		String downloading = mContext.getResources().getString(R.string.file_downloading);
		
	   		mProgressDialog = new ProgressDialog(getContext(),R.style.StyledDialog);
	     	mProgressDialog.setTitle("");
	    	mProgressDialog.setMessage(downloading);
	    	mProgressDialog.show();
	    	mProgressDialog.setCancelable(false);
	        }
   		  });
   		}
   		
   		/**
   		 * Same pattern as FileDownDialog for the list-loading dialog, stored statically in
   		 * mProgressDialog2 so addItems and checkUpdate can close it.
   		 */
   		public void FilListDialog()
   		{
		   getActivity().runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  
	   		String downloading = getResources().getString(R.string.file_list_loading);
		
	   		mProgressDialog2 = new ProgressDialog(getContext(),R.style.StyledDialog);
	     	mProgressDialog2.setTitle("");
	     	mProgressDialog2.setMessage(downloading);
	     	mProgressDialog2.show();
	     	mProgressDialog2.setCancelable(false);
	        }
   		  });
   		}
   		
		////////////////////////////////////////back key
		public void backbtn() {
	   		
	   		// Asks the user to confirm exiting: the left button dismisses the dialog and calls
	   		// QuitApp, while the right button only dismisses it.
	   		String title = getResources().getString(R.string.app_exit);
	   		String left_popup = getResources().getString(R.string.app_exit_quest);
	   		
			mCustomDialog2 = new CustomDialog2(getContext(),title,left_popup ,backbtn_leftListener ,backbtn_rightListener);
			mCustomDialog2.show();
			Logger.e("Robin MainFreeView backbtn");
		}
		
		
		private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
			public void onClick(View v){
				 Logger.e("Robin leftListener 11");
				 if(mCustomDialog2 != null){
				  	 mCustomDialog2.dismiss();
				 }
				 QuitApp();
			}

	    };

	    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
			public void onClick(View v){
				 Logger.e("Robin rightListener");
				 
				 if(mCustomDialog2 != null){
				  	 mCustomDialog2.dismiss();
				 }
			
			}
	    };

		/**
		 * Back opens the exit confirmation. Home kills the process at once, without the shutdown
		 * message that QuitApp sends.
		 */
		public	void myOnKeyDown(int keycode){
				if(keycode == KeyEvent.KEYCODE_BACK){
					backbtn();
				}
				else if(keycode == KeyEvent.KEYCODE_HOME){
					android.os.Process.killProcess(android.os.Process.myPid());
				}
		}
	
		
		   /**
		    * Bound to the main Looper so that worker threads can raise alerts; msg.obj must be a
		    * String[2] holding the title and then the message.
		    */
		   Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
			   @Override
			   public void handleMessage(Message msg) {
			   
				   String[] processthread = (String[])msg.obj;
			    // error alert
				   displayInfoAlert(processthread[0], processthread[1]);
			   }
		   };
		   
		   public void displayInfoAlert(String title, String desc)
		   {
			   // Shows the alert as a CustomDialog4 whose single button is labelled with the
			   // confirm string and only closes it.
			   complete_popup(title, desc,MainActivity.context.getResources().getString(R.string.action_confirm));
		   }
		   
		   /**
		    * Same String[2] contract as displayAlertHandler, but it shows the download-failure
		    * alert.
		    */
		   Handler displayAlertFileDownFailHandler = new Handler(Looper.getMainLooper()) {
			   @Override
			   public void handleMessage(Message msg) {
			   
				   Log.e("DBG3","finally  어디 4= ");
				   String[] processthread = (String[])msg.obj;
			    // error alert
				   displayFileDownAlert(processthread[0], processthread[1]);
			   }
		   };
		   
		   /**
		    * Non-cancelable alert. Its only button starts MainActivity, finishes the host
		    * activity, closes the protocol streams and socket when mSock is set, and kills the
		    * process two seconds later.
		    */
		   public void displayFileDownAlert(String title, String desc)
		   {
			   String leftcontext = MainActivity.context.getResources().getString(R.string.action_confirm);
		
				AlertDialog.Builder settingsDialog = new AlertDialog.Builder( MainActivity.context,R.style.AlertDialogStyle);
				
				settingsDialog.setMessage(desc)
				.setCancelable(false)
				.setPositiveButton(leftcontext,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					
				    Intent intent = new Intent(mContext, MainActivity.class);
		            mContext.startActivity(intent);     // 앱의 첫 화면으로 이동
		            getActivity().finish();            	        
				    
		            if(MainProtocol.mSock != null)
		            {
			            try {
							// The input stream, output stream and socket are closed in that order.
							// An exception from one skips the rest, but the delayed kill is still
							// scheduled.
							MainProtocol.m_in_stream.close();
							MainProtocol.m_out_stream.close();
							MainProtocol.mSock.close();
							
					    	Log.e("DBG","소켓 클로즈");
							
						} catch (IOException e) {
							e.printStackTrace();
							Log.e("DBG","소켓 클로즈 = "+e);
						}
		            }

		            new Handler().postDelayed(new Runnable() {
		            	@Override
		            	public void run() {
		            		android.os.Process.killProcess(android.os.Process.myPid());
		            	}
		            }, 2000);
				}
			});
	
			AlertDialog alert = settingsDialog.create();
			alert.setTitle(title);
			alert.setIcon(R.drawable.ic_launcher);
			alert.show();
		}
		   
		   
	    /**
	     * Stopping the watcher here and starting it in onResume limits home-press handling to when
	     * the fragment is resumed.
	     */
	    @Override
	    public void onPause() {
	    	mHomeWatcher.stopWatch();
	    	super.onPause();
	    }
	    
	    @Override
	    public void onResume(){
	        mHomeWatcher.startWatch(); 
	        super.onResume();
	    }
	    
	    private View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener() {
			public void onClick(View v) {
				Logger.e("Robin leftListener 11");
				if (mCustomDialog4 != null) {
					mCustomDialog4.dismiss();
				}
			}
		};
    
    
		/**
		 * Keeps the dialog in mCustomDialog4 so that downloadcomplete_popup_leftListener can
		 * dismiss it.
		 */
		public void complete_popup(String title,String bodyText,String leftcontext ) {

			mCustomDialog4 = new CustomDialog4(mContext,title,bodyText,leftcontext,downloadcomplete_popup_leftListener );
			mCustomDialog4.show();

			Logger.e("Robin MainFreeView");
		}

		/**
		 * Sends a 13-byte frame laid out like wificon's, with byte 12 as the XOR of bytes 0 to 11.
		 * onCreateView posts it 1500 ms after the loading dialog opens, before the list request. A
		 * write error is only printed.
		 */
		public void RecordOnOff() {
		
			byte[] bmsgbytes = new byte[256];
			bmsgbytes[0] = 2;
			bmsgbytes[1] = -96;
			bmsgbytes[2] = 58;
			bmsgbytes[3] = 4;        
			bmsgbytes[4] = 0;
			bmsgbytes[5] = 0;
			bmsgbytes[6] = 0;
			bmsgbytes[7] = 0;
			bmsgbytes[8] = 0;
			bmsgbytes[9] = 0;
			bmsgbytes[10] = 0;

			bmsgbytes[11] = 3;   
			bmsgbytes[12] = bmsgbytes[0];
			for (int i=1; i<12; i++) {
				bmsgbytes[12] ^= bmsgbytes[i];
			}

			try{
				MainProtocol.m_out_stream.write(bmsgbytes, 0, 13);
				MainProtocol.m_out_stream.flush();
			}catch (IOException e){
				e.printStackTrace();
			}
			Log.e("DBG2", "CIP-CAM 상시 영상 온오프보내기");
		}
		
	    /**
	     * First button of the version 13 download dialog. The label at index 0 picks a channel and
	     * a file suffix: front gives 0/A, rear1 1/B, rear2 2/C and rear3 3/D. Each branch opens
	     * the download dialog, sends Filedown 500 ms later, and starts TCPclient on m_fileroot3
	     * plus the suffix at 2000 ms.
	     */
	    private View.OnClickListener btn1Listener_download = new View.OnClickListener() {
			public void onClick(View v){
				Logger.e(" btn1Listener_download");
				 Logger.e(" btn1Listener_download m_strarrname[0]" + m_strarrname[0]);
				 Logger.e(" btn1Listener_download m_strFront" + m_strFront);
				 Logger.e(" btn1Listener_download m_strFront" + m_strRear1);
				 Logger.e(" btn1Listener_download m_strRear2" + m_strRear2);
				 Logger.e(" btn1Listener_download m_strRear3" + m_strRear3);
				
				if(m_strarrname[0].equals(m_strFront)) {
					
					download_ch = 0;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
			
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							// download_ch and m_file_pos3 are read when this runnable fires, not
							// when it was posted.
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+ m_file_pos3);
							
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "A";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+ filename);
							TCPclient client = new TCPclient(filename, download_ch);
							
							Thread myThread = new Thread(client);
							myThread.start();
							
						}
					}, 2000);
			
				}else if(m_strarrname[0].equals(m_strRear1))
				{
					download_ch = 1;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "B";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}else if(m_strarrname[0].equals(m_strRear2))
				{
					download_ch = 2;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "C";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}else if(m_strarrname[0].equals(m_strRear3))
				{
					download_ch = 3;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "D";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+ filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}

			}

	    };
	    
	    /**
	     * Same as the first button, but for the label at index 1. Example: with labels front,
	     * rear2 this downloads channel 2 into m_fileroot3 plus "C".
	     */
	    private View.OnClickListener btn2Listener_download = new View.OnClickListener() {
			public void onClick(View v){
				Logger.e(" btn2Listener_download");
				 Logger.e(" btn2Listener_download m_strarrname[1]" + m_strarrname[1]);
				 Logger.e(" btn2Listener_download m_strFront" + m_strFront);
				 Logger.e(" btn2Listener_download m_strFront" + m_strRear1);
				 Logger.e(" btn2Listener_download m_strRear2" + m_strRear2);
				 Logger.e(" btn2Listener_download m_strRear3" + m_strRear3);
				
				if(m_strarrname[1].equals(m_strFront)) {
					
					download_ch = 0;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
			
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+ m_file_pos3);
							
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "A";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+ filename);
							TCPclient client = new TCPclient(filename, download_ch);
							
							Thread myThread = new Thread(client);
							myThread.start();
							
						}
					}, 2000);
			
				}else if(m_strarrname[1].equals(m_strRear1))
				{
					download_ch = 1;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "B";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}else if(m_strarrname[1].equals(m_strRear2))
				{
					download_ch = 2;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "C";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}else if(m_strarrname[1].equals(m_strRear3))
				{
					download_ch = 3;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "D";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+ filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}

			}

	    };
	    
	    /**
	     * Same as the first button, but for the label at index 2; it is wired only when the count
	     * is at least 3.
	     */
	    private View.OnClickListener btn3Listener_download = new View.OnClickListener() {
			public void onClick(View v){
				Logger.e(" btn3Listener_download");
				 Logger.e(" btn3Listener_download m_strarrname[2]" + m_strarrname[2]);
				 Logger.e(" btn3Listener_download m_strFront" + m_strFront);
				 Logger.e(" btn3Listener_download m_strFront" + m_strRear1);
				 Logger.e(" btn3Listener_download m_strRear2" + m_strRear2);
				 Logger.e(" btn3Listener_download m_strRear3" + m_strRear3);
				
				if(m_strarrname[2].equals(m_strFront)) {
					
					download_ch = 0;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
			
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+ m_file_pos3);
							
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "A";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+ filename);
							TCPclient client = new TCPclient(filename, download_ch);
							
							Thread myThread = new Thread(client);
							myThread.start();
							
						}
					}, 2000);
			
				}else if(m_strarrname[2].equals(m_strRear1))
				{
					download_ch = 1;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "B";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}else if(m_strarrname[2].equals(m_strRear2))
				{
					download_ch = 2;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "C";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}else if(m_strarrname[2].equals(m_strRear3))
				{
					download_ch = 3;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "D";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+ filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}

			}

	    };
	    
	    /**
	     * Same as the first button, but for the label at index 3; it is wired only for a count of
	     * 4.
	     */
	    private View.OnClickListener btn4Listener_download = new View.OnClickListener() {
			public void onClick(View v){
				Logger.e(" btn4Listener_download");
				 Logger.e(" btn4Listener_download m_strarrname[3]" + m_strarrname[3]);
				 Logger.e(" btn4Listener_download m_strFront" + m_strFront);
				 Logger.e(" btn4Listener_download m_strFront" + m_strRear1);
				 Logger.e(" btn4Listener_download m_strRear2" + m_strRear2);
				 Logger.e(" btn4Listener_download m_strRear3" + m_strRear3);
				
				if(m_strarrname[3].equals(m_strFront)) {
					
					download_ch = 0;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
			
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+ m_file_pos3);
							
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "A";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+ filename);
							TCPclient client = new TCPclient(filename, download_ch);
							
							Thread myThread = new Thread(client);
							myThread.start();
							
						}
					}, 2000);
			
				}else if(m_strarrname[3].equals(m_strRear1))
				{
					download_ch = 1;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "B";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}else if(m_strarrname[3].equals(m_strRear2))
				{
					download_ch = 2;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "C";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}else if(m_strarrname[3].equals(m_strRear3))
				{
					download_ch = 3;
					Log.e("DBG2", "1채널 다운로드");
					FileDownDialog();
				
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							Filedown(m_file_pos3, download_ch); // 2번째 인자 : m_strarrname 의 채널
							Log.e("DBG2", "file_pos3 "+m_file_pos3);
						
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						
							String filename;
							filename = m_fileroot3 + "D";
						
							Log.e("DBG2", "비디오 받기");
							Log.e("DBG2", "1채널 다운로드 filename "+ filename);
							TCPclient client = new TCPclient(filename, download_ch);
						
							Thread myThread = new Thread(client);
							myThread.start();
						}
					}, 2000);
				
				}

			}

	    };
	    
	    /**
	     * Front download from SetupDownList: channel 0 into m_fileroot3 plus "A", with the request
	     * at 500 ms and the receiver at 2000 ms.
	     */
	    private View.OnClickListener btn1Listener_download_SetupDownList = new View.OnClickListener() {
			public void onClick(View v){
				Logger.e(" btn1Listener_download_SetupDownList");
				 Logger.e(" btn1Listener_download m_strarrname[0]" + m_strarrname[0]);
				 Logger.e(" btn1Listener_download m_strRear" + m_strRear);
					   
				Log.e("DBG2", "1채널 다운로드");
				FileDownDialog();
			
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						Filedown(m_file_pos3,  0); // 2번째 인자 : m_strarrname 의 채널
						Log.e("DBG2", "file_pos3 "+ m_file_pos3);
						
					}
				}, 500);
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					
						Log.e("DBG2", "비디오 받기");
						TCPclient client = new TCPclient(m_fileroot3 + "A", 0);

						Thread myThread = new Thread(client);
						myThread.start();
					}
				}, 2000);

			}

	    };
	    
	    /**
	     * Rear download from SetupDownList: channel 1 into m_fileroot3 plus "B", with the same
	     * timing.
	     */
	    private View.OnClickListener btn2Listener_download_SetupDownList = new View.OnClickListener() {
			public void onClick(View v){
				Logger.e(" btn2Listener_download_SetupDownList");
				 Logger.e(" btn1Listener_download m_strarrname[0]" + m_strarrname[0]);
				 Logger.e(" btn1Listener_download m_strRear" + m_strRear);
					   
				Log.e("DBG2", "2채널 다운로드");
				FileDownDialog();
			
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						Filedown(m_file_pos3,  1); // 2번째 인자 : m_strarrname 의 채널
					}
				}, 500);
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					
						TCPclient client = new TCPclient(m_fileroot3 + "B", 1);

						Thread myThread = new Thread(client);
						myThread.start();
					}
				}, 2000);

			}

	    };
	    
	    /**
	     * The request always asks for channel 0, while TCPclient receives m_file_ch3, which the
	     * row's download button sets to 0 through SetupDownList2.
	     */
	    private View.OnClickListener btn1Listener_download_SetupDownList2 = new View.OnClickListener() {
			public void onClick(View v){
				Logger.e(" btn1Listener_download_SetupDownList");
				 Logger.e(" btn1Listener_download m_strarrname[0]" + m_strarrname[0]);
					   
				Log.e("DBG2", "1채널 다운로드");
				FileDownDialog();
			
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						Filedown(m_file_pos3,  0); // 2번째 인자 : m_strarrname 의 채널
						Log.e("DBG2", "file_pos3 "+ m_file_pos3);
						
					}
				}, 500);
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					
						TCPclient client = new TCPclient(m_fileroot3 + "A", m_file_ch3);

						Thread myThread = new Thread(client);
						myThread.start();
					}
				}, 2000);

			}

	    };
	}
