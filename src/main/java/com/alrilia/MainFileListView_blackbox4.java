/*
 * Shows the list of recorded files that a device at MainProtocol.SERVERIP reports over Wi-Fi, and
 * lets the user play or download each file per camera channel. onCreateView checks that the Wi-Fi
 * gateway matches that address, shows a loading dialog, then sends a record command and a list
 * request over the shared MainProtocol streams; rows are appended through the static liststart and
 * addItems methods into marItem, which MyListAdapter draws. Tapping a row decodes a channel bit
 * field from the row text and opens MainFileFreeView on one channel. A row's download button sends
 * a Filedown request, then TCPclient and TCPclient_audio pull video and audio on two sockets into
 * the MOTION folder, and MainMP4ParSer converts them. The Setup methods leave their choices in
 * shared fields (m_strarrname, m_file_pos3/4, m_file_stae3/4, m_fileroot3, download_ch), and the
 * dialog button listeners read those fields later.
 */
package com.alrilia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.DhcpInfo;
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
 * The list state is held in static fields (marItem, mMyAdapte, mListView, mContext, file_flag) so
 * that the static addItems path can reach it. Each onCreateView replaces these fields, so rows
 * always go to the list of the most recently created view.
 */
public class MainFileListView_blackbox4 extends Fragment {
    View mView;
    /**
     * Set to the current instance in onCreateView, giving static code a handle on the fragment
     * that is showing now.
     */
    public static MainFileListView_blackbox4 activity = null;
    /**
     * The "loading file list" dialog. FilListDialog creates it, and it is dismissed both by every
     * addItems run and by the checkUpdate countdown at five seconds.
     */
    public static ProgressDialog mProgressDialog2;
    private InputStream in;
    private InputStream in_audio;
    private FileOutputStream out;
    byte[] readdata = new byte[8199];
    byte[] readsize = new byte[8199];
    private FileOutputStream out_audio;
    /**
     * The download progress dialog. FileDownDialog creates it, and dismissProgress and TCPclient
     * close it when a download ends.
     */
    private ProgressDialog mProgressDialog;
    Socket socket = null;
    /**
     * Rewritten with alSrc.size() on every getView call. The click handlers read it to turn a row
     * position into a device index when the list is reversed.
     */
    int total_filecount;
    /**
     * Device-side index of the last file whose download button was pressed. With the reversed
     * order (file_flag == 1) it is total_filecount - 1 - row.
     */
    int down_pos;
    /**
     * Name prefix for downloads: 18 characters when the name contains "PT", otherwise 17. The
     * download listeners append a channel letter (A to D) to it to form the local file name.
     */
    private String m_fileroot3;

    /**
     * Channel that SetupDownList2 passes through to TCPclient. The adapter always calls
     * SetupDownList2 with 0.
     */
    private int m_file_ch3;
    /**
     * Device index used by the mk3w and two-channel play paths and by every download listener. The
     * Setup methods set it before their dialog is shown.
     */
    private int m_file_pos3;
    /**
     * Device index used only by the four-channel play listeners (btn1Listener_play to
     * btn4Listener_play), which SetupList_4ch sets up.
     */
    private int m_file_pos4;
    /**
     * The single character at index 16 of file_vo, forwarded to MainFileFreeView as "file_stae" on
     * the mk3w and two-channel play paths.
     */
    private String m_file_stae3;
    /**
     * Same value as m_file_stae3, but written by SetupList_4ch and read by the four-channel play
     * listeners.
     */
    private String m_file_stae4;
    private CustomDialog2 mCustomDialog2;
    private CustomDialog3 mCustomDialog3;
    /**
     * Camera labels in the order the CustomDialog3 buttons show them. Button N reads slot N-1 and
     * maps the label back to a channel number by comparing it with the cached label strings.
     */
    private String[] m_strarrname;
    /**
     * Localized camera labels loaded once in onCreateView. The listeners compare m_strarrname
     * entries against them with equals, so both must come from the same resources for a match.
     */
    private String m_strFront;
    private String m_strRear1;
    private String m_strRear2;
    private String m_strRear3;
    private Handler mHandler;
    private String country;
    HomeWatcher mHomeWatcher;
    /**
     * Channel chosen in the last dialog (0 front, 1 to 3 rear). The delayed Filedown and TCPclient
     * runnables read it when they fire, not when they are posted.
     */
    int download_ch;
    /**
     * Reset to 1 in onCreateView and incremented once per row added by addItems.
     */
    static int flag_count = 1;
    /**
     * Seconds counted by the checkUpdate thread. It starts at 0 for each new instance, so the
     * countdown runs once per fragment.
     */
    int time_sec = 0;
    /**
     * Static, so QuitApp does its work only once per process, no matter how many fragment
     * instances call it.
     */
    static boolean bQuitAppFirst = true;
    /**
     * Counts time_sec up to 6 and dismisses mProgressDialog2 once the count reaches 5. time_sec is
     * set only at construction and in this loop, so the body does its work once per fragment
     * instance. It counts one a second.
     */
    private Thread checkUpdate = new Thread() {

        public void run() {
            try {
                while (time_sec <= 5) {
                    sleep(1000);
                    time_sec++;

                    if(time_sec >=5)
                    {
                        // The test passes at both five and six seconds, so dismiss is called twice
                        // while the dialog reference is still set.
                        if (mProgressDialog2 != null) {
                            mProgressDialog2.dismiss();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    static {
        // Runs when the class is first initialized, before any instance exists, so the native
        // methods declared below can bind to the loaded libraries.
        System.loadLibrary("avutil-54");
        System.loadLibrary("avcodec-56");
        System.loadLibrary("avformat-56");
        System.loadLibrary("swresample-1");
        System.loadLibrary("swscale-3");
        System.loadLibrary("tutorial02");
    }

    /**
     * Shuts the app down. It sends command 41022 with a zero index, waits one second, closes the
     * shared socket and streams, turns Wi-Fi off, and kills the process.
     */
    static void QuitApp()
    {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);

        // The first call clears the flag, so any later call (for example home followed by a long
        // press) returns at once, and the command is sent only once.
        if( !bQuitAppFirst )
            return;

        bQuitAppFirst = false;

        MainProtocol.CNSSimpleIndex Index = new MainProtocol.CNSSimpleIndex();
        Index.setIndex(0);

        // The bytes are sent before the delayed teardown so that they can go out on the still-open
        // MainProtocol connection.
        MainProtocol.send(41022, Index.getBytes(), -1);

        // The one-second delay gives the send time to finish before the streams it uses are
        // closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each stream is nulled after it is closed so that other code testing for null
                // sees the connection as gone. One IOException skips the rest of the block but not
                // the Wi-Fi and kill steps after it.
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
                // wifiManager is filled in at the end of onCreateView, so before that it is null
                // and this step is skipped.
                if (wifiManager != null && wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }
                // Ends the whole process, not just this fragment. Nothing after this runs.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    /**
     * Sort direction read from the "save_edit" preference, 0 when unset. It chooses the button
     * artwork and is passed to FileList, where it becomes file_flag.
     */
    int up_down_flag;

    boolean m_bOnceButton = false;

    /**
     * Builds the view, loads settings and button images, and connects the list, scroll and home
     * handlers. If the Wi-Fi gateway equals the device address it also starts the list download on
     * delayed callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("MainFileListView_blackbox4 onCreateView???");

        // The static handle and MainActivity.currentclassNum are set before anything else so that
        // static callers see this instance from now on.
        activity = this;
        MainActivity.currentclassNum = 8;

        getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

        mView = inflater.inflate(R.layout.activity_filelistviewblackbox4, container, false);

        mContext = getContext();

        // These cached strings are what the dialog listeners compare against, so they must be
        // loaded before any Setup method runs.
        m_strFront = getContext().getResources().getString(R.string.blackbox_camera_front);
        m_strRear1 = getContext().getResources().getString(R.string.blackbox_camera_rear1);
        m_strRear2 = getContext().getResources().getString(R.string.blackbox_camera_rear2);
        m_strRear3 = getContext().getResources().getString(R.string.blackbox_camera_rear3);


        // permitAll lets the main thread do network I/O. RecordOnOff and FileList write to the
        // socket from main-looper callbacks and would otherwise throw NetworkOnMainThreadException
        // on newer platforms.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The MOTION folder is created only when external storage is mounted. TCPclient later
        // writes its files there without creating it again.
        File ext = Environment.getExternalStorageDirectory();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirPath = ext + "/CIPCAM/MOTION/";
            String dirPath2 = ext + "/CIPCAM/MOTION/";
            Log.e("HAN", "dirPath  = " + dirPath);
            File file = new File(dirPath);
            if (!file.exists()) // 원하는 경로에 폴더가 있는지 확인
                file.mkdirs();
        }

        // The locale's country code selects which localized artwork the sort button gets.
        Configuration config = getResources().getConfiguration();
        country = config.locale.getCountry();
        // The preference file and the key are both named "save_edit". A missing key gives 0, which
        // means ascending artwork and an unsorted list.
        SharedPreferences prefs = getActivity().getSharedPreferences("save_edit", Activity.MODE_PRIVATE);
        if (prefs != null) {

            up_down_flag = prefs.getInt("save_edit", 0);
            Log.e("HAN7", "up_down_flag4 =" + up_down_flag);
        }

        // For each direction, KR gets one image and every other country first gets the English
        // image. The later checks then overwrite it for TW, HK, CN, VN, JP and IL, so the last
        // matching check wins.
        if (up_down_flag == 0) {
            if(country.equals("KR")) {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up);
            } else {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_eng);
            }

            if (country.equals("TW") || country.equals("HK") || country.equals("CN")) {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_chn);
            }

            if (country.equals("VN")) {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_viet);
            }
            if (country.equals("JP")) {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_ja);
            }
            if (country.equals("IL")) {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_iw);
            }
        } else {
            if (country.equals("KR")) {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down);
            } else {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
            }

            if (country.equals("TW") || country.equals("HK") || country.equals("CN")) {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_chn);
            }

            if (country.equals("VN")) {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_viet);
            }
            if (country.equals("JP")) {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_ja);
            }
            if (country.equals("IL")) {
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_iw);
            }
        }

        // A Thread can be started only once. The state check keeps a second onCreateView on the
        // same instance from throwing IllegalThreadStateException.
        if (checkUpdate.getState() == Thread.State.NEW) {
            checkUpdate.start();
        }

        flag_count = 1;
        MainFreeView.freeviewstop_flag = 1;
        tvCustId2 = (TextView) mView.findViewById(R.id.tvCoustId2);

        final Context applicationContext = getActivity().getApplicationContext();
        // DhcpInfo.gateway holds the IPv4 gateway with its first octet in the lowest byte.
        final DhcpInfo dhcp = ((WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        int gateway = dhcp.gateway;
        final String ipAddress = String.format("%d.%d.%d.%d", (gateway & 0xff), (gateway >> 8 & 0xff), (gateway >> 16 & 0xff), (gateway >> 24 & 0xff));
        Log.e("HAN2", "ipAddress =" + ipAddress);
        // The list is requested only when the phone's gateway is the device itself. Otherwise a
        // toast asks for the Wi-Fi connection and the list stays empty.
        if (ipAddress.equals(MainProtocol.SERVERIP)) {
            FilListDialog();

            // RecordOnOff runs at 1.5 s and FileList at 2 s, so the record command always goes out
            // before the list request. Both run after onCreateView returns, when marItem and the
            // adapter already exist.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    RecordOnOff();
                }
            }, 1500);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    FileList(up_down_flag);
                }
            }, 2000);
        } else {
            String wificonnect = getResources().getString(R.string.wifi_connection_required);
            Toast.makeText(getContext(), wificonnect, Toast.LENGTH_LONG).show();
        }

        // The list view and its adapter are stored in static fields, because the static addItems
        // method must notify the adapter.
        mListView = (ListView) mView.findViewById(R.id.moreList);

        marItem = new ArrayList<MyItem>();
        mLockListView = true;
        mInflater = (LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // The adapter's constructor points alSrc at this same marItem list, so addItems and the
        // adapter share one collection.
        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileviewblackboc_item, marItem);
        mListView.setAdapter(mMyAdapte);

        // A tap plays the file. The row text is cut apart by fixed character positions to get a
        // state character and a channel bit field, and then a dialog is chosen or playback starts
        // directly.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                Log.e("HAN2", "파일리스트 클릭");
                String filename = alSrc.get(position).sCustId;
                String downloadname = alSrc.get(position).strDownLoadName;

                String file_ch3 = alSrc.get(position).sCustId2;

                // This local variable hides the field of the same name. For the reversed list it
                // maps row p to total_filecount - 1 - p; with 10 files, row 0 becomes device index
                // 9.
                int down_pos = position;
                if (file_flag == 1) {
                    down_pos = (total_filecount - 1) - position;
                    Log.e("HAN2","position =  " + down_pos);
                }
                // getItem returns sCustId followed by sCustId2, so the string must be at least 19
                // characters long or substring throws.
                String strvo = (String) l.getAdapter().getItem(position);
                Log.e("HAN2","strvo =  " + strvo);
                // If sCustId is exactly 19 characters, strTemp is just the sCustId2 field.
                String strTemp = strvo.substring(19);
                Log.e("HAN2","strTemp =  " + strTemp);

                // file_vo must be at least 23 characters long for the substrings below. Its tail
                // from index 22 onward must be a decimal integer on the VER_CHECK branch, or
                // parseInt throws NumberFormatException.
                file_vo = downloadname + strTemp;
                Log.e("HAN2","downloadname =  " + downloadname);
                Log.e("HAN2","file_vo =" + file_vo);


                Log.e("HAN2","file_vo =" + file_vo.substring(22,23));

                // The single character at index 16 becomes the "file_stae" extra for the player.
                String file_stae = file_vo.substring(16,17);
                Log.e("HAN2","file_stae =" + file_stae);

                // VER_CHECK 13 goes to the four-camera dialog, and 16, 19, 20 and 21 go to the
                // mk3w path. Any other value uses the older one- or two-channel handling below.
                if (MainProtocol.VER_CHECK == 16|| MainProtocol.VER_CHECK == 19|| MainProtocol.VER_CHECK == 13|| MainProtocol.VER_CHECK == 20|| MainProtocol.VER_CHECK == 21) {
                    String ch_count = file_vo.substring(22);
                    Logger.e("wanjae result =" + ch_count);

                    // The integer is split big-endian: bytes 0 to 2 are per-camera flags and byte
                    // 3 is the camera count. For example, 65538 gives {0,1,0,2}: two cameras, with
                    // the byte-1 flag set.
                    byte[] channel_count = intTobyte(Integer.parseInt(ch_count));
                    int channel_count_int = (channel_count[3] - 1);
                    Logger.e("wanjae channel_count = " + channel_count[3]);

                    if (MainProtocol.VER_CHECK == 13) {
                        SetupList_4ch(file_stae, channel_count_int, down_pos);
                    } else {
                        SetupList_mk3w(file_stae, channel_count_int, down_pos);
                    }

                }else {
                    Log.e("HAN2","file_stae =" + file_stae);
                    // On the older path the character at index 22 decides: "2" opens the
                    // two-button front/rear dialog, and anything else plays channel 0 at once.
                    if (file_vo.substring(22, 23).equals("2")) {
                        SetupList(file_stae, 1, down_pos);
                        Log.e("HAN2", "2채널 재생 file_vo =" + file_vo);

                    } else {
                        Log.e("HAN2", "1채널 재생 file_vo =" + file_vo);
                        Intent intent_1 = new Intent(getContext(), MainFileFreeView.class);
                        intent_1.putExtra("file_index", down_pos);
                        intent_1.putExtra("file_stae", file_stae);
                        intent_1.putExtra("file_ch", 0);
                        startActivity(intent_1);
                    }
                }


            }
        });

        // The sort button is disabled while the list moves and enabled again when scrolling stops,
        // so a sort cannot start during a scroll or fling.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView l, int scrollState) {
                Log.d("namh", "scrollStateChanged = " + scrollState);
                int firstItemIndex = mListView.getFirstVisiblePosition();
                int lastItemIndex = firstItemIndex + mListView.getChildCount();
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:

                        Log.d("namh", "스크롤 정지");

                        MainFileListView_blackbox1.btn_descend.setEnabled(true);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL: {
                        // 터치한 상태로 스크롤 이동
                        Log.d("namh", "SCROLL_STATE_TOUCH_SCROLL = ");
                        Log.d("namh", "스크롤 이동중");

                        MainFileListView_blackbox1.btn_descend.setEnabled(false);
                    }
                    break;
                    case SCROLL_STATE_FLING: {
                        // 손을 떼고 fling 이벤트에 의한 스크롤 이동
                        Log.d("namh", "SCROLL_STATE_FLING = ");
                        MainFileListView_blackbox1.btn_descend.setEnabled(false);
                    }
                    break;
                }


            }

            @Override
            public void onScroll(AbsListView l, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        // Both a home press and a long home press shut the app down through QuitApp. The watcher
        // is started and stopped in onResume and onPause.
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
        });

        // Stored in a static field so that the static QuitApp can turn Wi-Fi off.
        wifiManager = (WifiManager)getActivity().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("MainFileListView_blackbox4 onCreate???");

        Log.e("HAN2", "MainFileListView_blackbox4 시작 CIP-CAM 주차");
    }

    /**
     * The watcher is stopped while the fragment is paused, so a home press reported then does not
     * trigger QuitApp.
     */
    @Override
    public void onPause() {
        mHomeWatcher.stopWatch();
        super.onPause();
    }

    @Override
    public void onResume() {
        mHomeWatcher.startWatch();
        super.onResume();
    }

    /**
     * Resolves both the MOTION folder and the file name to canonical paths and throws IOException
     * unless the target lies strictly inside the folder.
     */
    private static void checkInMotionDir(File ext, String name) throws IOException {
        File base = new File(ext + "/CIPCAM/MOTION/").getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        // The base path plus a separator must be a prefix. "a.mp4" passes, while "../x" and a name
        // that resolves to the folder itself fail, since neither path starts with "MOTION/".
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
    }

    /**
     * Returns the value as four big-endian bytes, so 258 becomes {0,0,1,2}. The channel decoding
     * reads flags from indexes 0 to 2 and the camera count from index 3.
     */
    static public byte[] intTobyte(int value) {

        ByteBuffer buff = ByteBuffer.allocate(4);
        buff.putInt(value);

        System.out.println("intTobyte : " + buff);
        return buff.array();
    }

    private static native int[] naGetVideoRes();
    private static native int naIsFirstFrameReceived();
    private static native int naSetSurface(Surface surface);
    private static native int naSetup(int videoWidth, int videoHeight);
    private static native int naPrepare(String filePath, String filePathA, int fileCh);
    private static native int naPlay();
    private static native void naStop();
    private static native int naInit(String dirPath, String avifileName, String filePath, int ch);
    private static native int naFileAvi();
    private static native int renderFrame(Bitmap frame);

    ArrayList<MyItem> alSrc;

    public static ListView mListView;
    public static MyListAdapter mMyAdapte;
    static int file_flag;
    private static Context mContext;
    private static boolean mLockListView;
    public static MyItem items;
    public static ArrayList<MyItem> marItem;

    /**
     * Static entry point for appending one file row. It simply forwards to addItems.
     */
    public static void liststart(String filename, String downloadname, int count,int order) {
        addItems(filename, downloadname, count , order);
    }

    /**
     * Posts the append to a Handler 100 ms later, so new Handler() needs a Looper on the calling
     * thread. The update runs on that looper, and adapter notifications belong on the main thread.
     */
    public static void addItems(final String filename, final String downloadname, final int count,final int order) {

        mLockListView = true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                // Each row closes the loading dialog, so FilListDialog must have created
                // mProgressDialog2 before the first row arrives.
                mProgressDialog2.dismiss();

                // The count is stored as a decimal string in sCustId2. The click handlers later
                // parse that string back into the channel bit field.
                items = new MyItem(filename, downloadname, String.valueOf(count),order);
                marItem.add(items);
                // With any nonzero sort flag the whole list is re-sorted ascending by order and
                // then reversed, giving descending order: orders 1, 3, 2 end up as 3, 2, 1.
                if(file_flag!=0)
                {
                    Collections.sort(marItem, myComparator2);
                    Collections.reverse(marItem);
                }
                flag_count++;

                // Tells the ListView to redraw, which also refreshes total_filecount through
                // getView.
                mMyAdapte.notifyDataSetChanged();
                mLockListView = false;
            }
        },100);
    }

    public static  TextView tvCustId2;

    static WifiManager wifiManager;

    /**
     * One list row: sCustId is the displayed name, strDownLoadName is the name used for downloads,
     * sCustId2 is the channel field text, and order is the sort key.
     */
    public static class MyItem {
        String sCustId;
        int order;
        String strDownLoadName;
        String sCustId2;
        MyItem(String _sCustId, String _strDownLoadName, String _sCustId2,int _order) {
            order=_order;
            sCustId = _sCustId;
            strDownLoadName = _strDownLoadName;
            sCustId2 = _sCustId2;
        }
    }

    /**
     * Starts a new listing: it stores the sort flag, clears the shared row list, and sends command
     * 40997 with index 2. Rows then come back through addItems.
     */
    public void FileList(int file_sort) {

        MainProtocol.CNSSimpleIndex Index = new MainProtocol.CNSSimpleIndex();
        Index.setIndex(2);

        file_flag = file_sort;
        // The old rows are cleared before the request goes out, so rows from the new reply are
        // never mixed with earlier ones.
        marItem.clear();
        MainProtocol.send(40997, Index.getBytes(), 8);

        Log.e("HAN2", "파일 리스트");
    }

    /**
     * Builds a 12-byte frame: 0x02 at byte 0, 0x03 at byte 10, and in byte 11 the XOR of bytes 0
     * to 10. It writes the frame straight to the shared output stream.
     */
    public void FileListTrans() {

        byte[] bdata = new byte[256];
        bdata[0] = 0x02;
        bdata[1] = (byte)0x20;
        bdata[2] = (byte)0x04;
        bdata[3] = 0x00;
        bdata[4] = 0x00;
        bdata[5] = 0x00;
        bdata[6] = 0x01;
        bdata[7] = 0x00;
        bdata[8] = 0x00;
        bdata[9] = 0x00;

        bdata[10] = 0x03;

        // The checksum starts from byte 0 and XORs in bytes 1 to 10. For the fixed bytes here the
        // result is 0x24.
        bdata[11] = bdata[0];

        for(int count=1; count<11; count++) {
            bdata[11] = (byte)(bdata[11] ^ bdata[count]);
        }

        try {
            MainProtocol.m_out_stream.write(bdata, 0, 12);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e("HAN2", "파일리스트 트렌");
    }

    /**
     * Sends a 13-byte frame with the same layout, ending marker 0x03 at byte 11 and checksum at
     * byte 12. On a write failure it shows a network alert instead of logging only.
     */
    public void wificon() {
        byte[] bdata = new byte[256];
        bdata[0] = 0x02;
        bdata[1] = (byte)0xA0;
        bdata[2] = 0x3E;

        bdata[3] = 0x04;

        bdata[4] = 0x00;
        bdata[5] = 0x00;
        bdata[6] = 0x00;

        bdata[7] = 0x01;
        bdata[8] = 0x00;
        bdata[9] = 0x00;
        bdata[10] = 0x00;

        bdata[11] = 0x03;

        bdata[12] = bdata[0];

        // XOR of bytes 0 to 11. For these constants it comes to 0x9A.
        for(int count=1; count<12; count++) {
            bdata[12] = (byte)(bdata[12] ^ bdata[count]);
        }

        try {
            MainProtocol.m_out_stream.write(bdata, 0, 13);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The alert goes through displayAlertHandler on the main looper, so this error path
            // also works when the method runs on a worker thread.
            dismissProgress();
            String info_title = "";
            String info_msg = getResources().getString(R.string.network_check_connection);
            String[] msg = new String[]{info_title, info_msg};
            Message m = displayAlertHandler.obtainMessage();
            m.obj = msg;
            displayAlertHandler.sendMessage(m);
            return;
        }

        Log.e("HAN2","wifi접속 데이터 보내기");

    }

    /**
     * Sends a fixed 13-byte frame, the same layout as wificon but with different command bytes.
     * onCreateView posts it 1.5 s after the view is built.
     */
    public void RecordOnOff() {
        byte[] bdata = new byte[256];
        bdata[0] = 0x02;
        bdata[1] = (byte)0xA0;
        bdata[2] = 0x3A;

        bdata[3] = 0x04;

        bdata[4] = 0x00;
        bdata[5] = 0x00;
        bdata[6] = 0x00;
        bdata[7] = 0x00;
        bdata[8] = 0x00;
        bdata[9] = 0x00;
        bdata[10] = 0x00;

        bdata[11] = 0x03;

        // XOR of bytes 0 to 11. For these constants it comes to 0x9F. A write failure is only
        // logged.
        bdata[12] = bdata[0];

        for(int count=1; count<12; count++) {
            bdata[12] = (byte)(bdata[12] ^ bdata[count]);
        }

        try {
            MainProtocol.m_out_stream.write(bdata, 0, 13);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e("HAN2","CIP-CAM 상시 영상 온오프보내기");

    }
    /**
     * The row's download name joined with the tail of its display text. The tap handler sets it
     * before any SetupList method reads positions 16 and 22 of it.
     */
    String file_vo;

    /**
     * Left button of the exit dialog: close the dialog and shut down through QuitApp.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("Wanjae leftListener 11");
            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }
            QuitApp();
        }
    };

    /**
     * Right button of the exit dialog: only close it and stay on the list.
     */
    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("Wanjae rightListener");
            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }
        }
    };

    /**
     * Shows the exit confirmation. The two listeners above decide between quitting and staying.
     */
    public void backbtn() {
        String title = getResources().getString(R.string.app_exit);
        String message =getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), title, message,
                backbtn_leftListener,  backbtn_rightListener);
        mCustomDialog2.show();

        Logger.e("Wanjae MainFreeView");
    }

    /**
     * Back asks for confirmation first. Home kills the process at once, without the exit message
     * that QuitApp sends.
     */
    public void myOnKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backbtn();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Bound to the main looper so that download threads can ask for an alert. msg.obj must be a
     * String array of title and message.
     */
    Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String[] data = (String[]) msg.obj;
            displayInfoAlert(data[0], data[1]);
        }
    };

    /**
     * Same message format as displayAlertHandler, but it shows the failure alert whose OK button
     * restarts the app.
     */
    Handler displayAlertFileDownFailHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.e("HAN3","finally  어디 = ");
            String[] data = (String[]) msg.obj;
            displayFileDownAlert(data[0], data[1]);
        }
    };

    /**
     * Shows a one-button CustomDialog4 using mContext, with the localized confirm text as its
     * button label.
     */
    public void displayInfoAlert(String theTitle, String theMsg) {
        complete_popup(theTitle,theMsg,MainActivity.context.getResources().getString(R.string.action_confirm));
    }

    /**
     * A non-cancelable alert. Its only button reopens MainActivity, finishes the host activity,
     * closes the device connection, and kills the process two seconds later.
     */
    public void displayFileDownAlert(String theTitle, String theMsg) {
        String ok = MainActivity.context.getResources().getString(R.string.action_confirm);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context, R.style.AlertDialogStyle);
        builder.setMessage(theMsg)
                .setCancelable(false)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent goIntent = new Intent(mContext, MainActivity.class);
                        mContext.startActivity(goIntent);
                        getActivity().finish();
                        // The streams and socket are closed only when the socket is still set. One
                        // IOException here skips the closes that follow it.
                        if (MainProtocol.mSock != null) {
                            try {
                                MainProtocol.m_in_stream.close();
                                MainProtocol.m_out_stream.close();
                                MainProtocol.mSock.close();
                                Log.e("HAN", "소켓 클로즈");
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.e("HAN", "소켓 클로즈 = " + e);
                            }
                        }

                        // The two-second delay lets the new MainActivity start before the process
                        // is killed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }, 2000);
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(theTitle);
        alert.setIcon(R.drawable.ic_launcher);
        alert.show();
    }

    /**
     * Four-camera play dialog. It decodes the bit field from file_vo, builds the front label plus
     * one label for each set rear flag, and shows a CustomDialog3 with one to four buttons bound
     * to the play listeners.
     */
    public void SetupList_4ch(final String file_stae, int channel_count,final int pos_en) {
        this.m_file_stae4 = file_stae;
        this.m_file_pos4=pos_en;
        // The three flags come from bytes 0 to 2 of the parsed field and select rear1, rear2 and
        // rear3. Only the value 1 counts as set.
        int []filech=new int[]{0,0,0};

        String ch_count = file_vo.substring(22);
        Logger.e("Wanjae SetupList_4ch file_ch3: " + ch_count);
        byte[] channel_count2 = intTobyte(Integer.parseInt(ch_count));
        filech[0]=channel_count2[0];
        filech[1]=channel_count2[1];
        filech[2]=channel_count2[2];
        // the lowest byte holds the number of cameras
        channel_count = channel_count2[3];
        //1 : front , 2: rear1, 3: rear2, 4:rear3
        //최대 카메라 갯수 : 전방 1개 , 후방 3개
        final String downloadfiledialog = getContext().getResources().getString(R.string.file_playback_title);
        final String camera_front = getContext().getResources().getString(R.string.blackbox_camera_front);
        final String camera_rear1= getContext().getResources().getString(R.string.blackbox_camera_rear1);
        final String camera_rear2 = getContext().getResources().getString(R.string.blackbox_camera_rear2);
        final String camera_rear3 = getContext().getResources().getString(R.string.blackbox_camera_rear3);
        Logger.e("Wanjae SetupList_4ch: " + filech[0] + " " + filech[1]  + " "+ filech[2] + " " + channel_count);

        // The arrays are sized by the count byte, so that count must equal one plus the number of
        // set flags. Fewer slots throw ArrayIndexOutOfBoundsException, and more slots leave null
        // names.
        CharSequence[] items = new String[channel_count];
        m_strarrname = new String[channel_count];
        int position=0;
        items[position] = camera_front;
        m_strarrname[position] = camera_front;
        position++;
        // Slot 0 always holds the front camera. Each set flag fills the next free slot, so with
        // only the rear2 flag set the labels are {front, rear2}.
        if(filech[0] == 1) {
            items[position] = camera_rear1;
            m_strarrname[position] = camera_rear1;
            position++;
        }
        if(filech[1] == 1){

            items[position] = camera_rear2;
            m_strarrname[position] = camera_rear2;
            position++;
        }
        if(filech[2] == 1){
            items[position] = camera_rear3;
            m_strarrname[position] = camera_rear3;

        }

        final String download_title = getResources().getString(R.string.file_playback_title);

        // The button count follows the array length. A length outside 1 to 4 shows no dialog at
        // all.
        if (items.length == 1) {
            mCustomDialog3 = new CustomDialog3(getContext(), download_title, btn1Listener_play, items.length ,m_strarrname);

            mCustomDialog3.show();
            Logger.e("items.length : " + items.length);
        } else if (items.length == 2) {
            mCustomDialog3 = new CustomDialog3(getContext(), download_title, btn1Listener_play, btn2Listener_play, items.length,m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : " + items.length);
        } else if (items.length == 3) {
            mCustomDialog3 = new CustomDialog3(getContext(), download_title, btn1Listener_play, btn2Listener_play, btn3Listener_play, items.length,m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : " + items.length);
        } else if (items.length == 4) {
            mCustomDialog3 = new CustomDialog3(getContext(), download_title, btn1Listener_play, btn2Listener_play, btn3Listener_play, btn4Listener_play, items.length,m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : " + items.length);
        }

        Logger.e("Wanjae SetupDownList_mk3w_Nch 11 ");
    }
    /**
     * mk3w play path. It decodes two rear flags from the same field, but after filling the labels
     * it starts the player on channel 0 directly, without showing a dialog.
     */
    public void SetupList_mk3w(final String file_stae, int channel_count,final int pos_en) {
        this.m_file_stae3 = file_stae;
        this.m_file_pos3=pos_en;
        int []filech=new int[]{0,0};

        String ch_count = file_vo.substring(22);
        Logger.e("Wanjae SetupDownList_mk3w_Nch file_ch3: " + ch_count);
        byte[] channel_count2 = intTobyte(Integer.parseInt(ch_count));
        filech[0]=channel_count2[0];
        filech[1]=channel_count2[1];
        // the lowest byte holds the number of cameras
        channel_count = channel_count2[3];
        final String downloadfiledialog = getContext().getResources().getString(R.string.file_playback_title);
        final String camera_front = getContext().getResources().getString(R.string.blackbox_camera_front);
        final String camera_rear1= getContext().getResources().getString(R.string.blackbox_camera_rear1);
        final String camera_rear2 = getContext().getResources().getString(R.string.blackbox_camera_rear2);
        Logger.e("Wanjae SetupDownList_mk3w_Nch: " + filech[0] + " " + filech[1]  + " "+  channel_count);

        CharSequence[] items = new String[channel_count];
        m_strarrname = new String[channel_count];
        int position=0;
        items[position] = camera_front;
        m_strarrname[position] = camera_front;
        position++;
        // For example, 16777218 (bytes {1,0,0,2}) sets the rear1 flag and gives the labels {front,
        // rear1}.
        if(filech[0] == 1) {
            items[position] = camera_rear1;
            m_strarrname[position] = camera_rear1;
            position++;
        }
        if(filech[1] == 1){

            items[position] = camera_rear2;
            m_strarrname[position] = camera_rear2;
            position++;
        }

        // Slot 0 is filled with the front label from the same resource as m_strFront, so the test
        // passes and channel 0 plays at the stored device index.
        if(m_strarrname[0].equals(m_strFront)) {
            Log.e("HAN2","1채널 재생");
            Intent intent_1 = new Intent(getContext(), MainFileFreeView.class);
            intent_1.putExtra("file_index", m_file_pos3);
            intent_1.putExtra("file_stae", m_file_stae3);
            intent_1.putExtra("file_ch", 0);
            Log.e("HAN2","file_pos3 ="+ m_file_pos3);
            Log.e("HAN2","file_stae3 =" + m_file_stae3);
            Log.e("HAN2","file_ch =" + 0);
            startActivity(intent_1);
        }
        Logger.e("Wanjae SetupDownList_mk3w_Nch 11 ");
    }
    /**
     * First button of the four-camera play dialog. Its label, found by string comparison, gives
     * the channel: front 0, rear1 1, rear2 2, rear3 3. It passes that channel with m_file_pos4 and
     * m_file_stae4 to MainFileFreeView.
     */
    private View.OnClickListener btn1Listener_play = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e(" btn1Listener_play");
            mCustomDialog3.dismiss();
            Log.d("REAR","버튼생성 0 "+m_strarrname[0]);
            // The branches compare against the cached localized labels. A label that matches none
            // of them closes the dialog and starts nothing.
            if (m_strarrname[0].equals(m_strFront))
            {
                download_ch=0;
                Log.e("HAN2","1채널 재생");
                Intent intent_1 = new Intent(getContext(), MainFileFreeView.class);
                intent_1.putExtra("file_index", m_file_pos4);
                intent_1.putExtra("file_stae", m_file_stae4);
                intent_1.putExtra("file_ch", 0);
                Log.e("HAN2","file_pos4 ="+ m_file_pos4);
                Log.e("HAN2","file_stae4 =" + m_file_stae4);
                Log.e("HAN2","file_ch =" + 0);
                startActivity(intent_1);
            }   else if (m_strarrname[0].equals(m_strRear1)) {
                download_ch=1;
                Log.e("HAN2","2채널 재생");
                Intent intent_2 = new Intent(getContext(), MainFileFreeView.class);
                intent_2.putExtra("file_index", m_file_pos4);
                intent_2.putExtra("file_stae", m_file_stae4);
                intent_2.putExtra("file_ch", 1);
                startActivity(intent_2);

            } else if (m_strarrname[0].equals(m_strRear2)) {
                download_ch=2;
                Log.e("HAN2","3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos4);
                intent_3.putExtra("file_stae", m_file_stae4);
                intent_3.putExtra("file_ch", 2);
                startActivity(intent_3);
            }  else if (m_strarrname[0].equals(m_strRear3)) {
                download_ch=3;
                Log.e("HAN2","3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos4);
                intent_3.putExtra("file_stae", m_file_stae4);
                intent_3.putExtra("file_ch", 3);
                startActivity(intent_3);
            }
        }
    };

    /**
     * Same mapping as the first button, reading label slot 1. That slot exists only when the
     * dialog was built with at least two buttons.
     */
    private View.OnClickListener btn2Listener_play = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("btn2Listener_play");
            mCustomDialog3.dismiss();

            if (m_strarrname[1].equals(m_strFront))
            {
                download_ch=0;
                Log.e("HAN2","1채널 재생");
                Intent intent_1 = new Intent(getContext(), MainFileFreeView.class);
                intent_1.putExtra("file_index", m_file_pos4);
                intent_1.putExtra("file_stae", m_file_stae4);
                intent_1.putExtra("file_ch", 0);
                Log.e("HAN2","file_pos4 ="+ m_file_pos4);
                Log.e("HAN2","file_stae4 =" + m_file_stae4);
                Log.e("HAN2","file_ch =" + 0);
                startActivity(intent_1);
            }
            else if (m_strarrname[1].equals(m_strRear1)) {
                download_ch=1;
                Log.e("HAN2","2채널 재생");
                Intent intent_2 = new Intent(getContext(), MainFileFreeView.class);
                intent_2.putExtra("file_index", m_file_pos4);
                intent_2.putExtra("file_stae", m_file_stae4);
                intent_2.putExtra("file_ch", 1);
                startActivity(intent_2);

            } else if (m_strarrname[1].equals(m_strRear2)) {
                download_ch=2;
                Log.e("HAN2","3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos4);
                intent_3.putExtra("file_stae", m_file_stae4);
                intent_3.putExtra("file_ch", 2);
                startActivity(intent_3);
            } else if (m_strarrname[1].equals(m_strRear3)) {
                download_ch=3;
                Log.e("HAN2","3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos4);
                intent_3.putExtra("file_stae", m_file_stae4);
                intent_3.putExtra("file_ch", 3);
                startActivity(intent_3);
            }
        }
    };

    /**
     * Same mapping for label slot 2, used by the three- and four-button dialogs.
     */
    private View.OnClickListener btn3Listener_play = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("btn3Listener_play");

            mCustomDialog3.dismiss();
            if (m_strarrname[2].equals(m_strFront))
            {
                download_ch=0;
                Log.e("HAN2","1채널 재생");
                Intent intent_1 = new Intent(getContext(), MainFileFreeView.class);
                intent_1.putExtra("file_index", m_file_pos4);
                intent_1.putExtra("file_stae", m_file_stae4);
                intent_1.putExtra("file_ch", 0);
                Log.e("HAN2","file_pos4 ="+ m_file_pos4);
                Log.e("HAN2","file_stae4 =" + m_file_stae4);
                Log.e("HAN2","file_ch =" + 0);
                startActivity(intent_1);
            }
            else if (m_strarrname[2].equals(m_strRear1)) {
                download_ch=1;
                Log.e("HAN2","2채널 재생");
                Intent intent_2 = new Intent(getContext(), MainFileFreeView.class);
                intent_2.putExtra("file_index", m_file_pos4);
                intent_2.putExtra("file_stae", m_file_stae4);
                intent_2.putExtra("file_ch", 1);
                startActivity(intent_2);

            } else if (m_strarrname[2].equals(m_strRear2)) {
                download_ch=2;
                Log.e("HAN2","3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos4);
                intent_3.putExtra("file_stae", m_file_stae4);
                intent_3.putExtra("file_ch", 2);
                startActivity(intent_3);
            } else if (m_strarrname[2].equals(m_strRear3)) {
                download_ch=3;
                Log.e("HAN2","3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos4);
                intent_3.putExtra("file_stae", m_file_stae4);
                intent_3.putExtra("file_ch", 3);
                startActivity(intent_3);
            }

        }
    };

    /**
     * Same mapping for label slot 3, which is filled only when all three rear flags are set.
     */
    private View.OnClickListener btn4Listener_play = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("btn4Listener_play");

            mCustomDialog3.dismiss();
            if (m_strarrname[3].equals(m_strFront))
            {
                download_ch=0;
                Log.e("HAN2","1채널 재생");
                Intent intent_1 = new Intent(getContext(), MainFileFreeView.class);
                intent_1.putExtra("file_index", m_file_pos4);
                intent_1.putExtra("file_stae", m_file_stae4);
                intent_1.putExtra("file_ch", 0);
                Log.e("HAN2","file_pos4 ="+ m_file_pos4);
                Log.e("HAN2","file_stae4 =" + m_file_stae4);
                Log.e("HAN2","file_ch =" + 0);
                startActivity(intent_1);
            }
            else if (m_strarrname[3].equals(m_strRear1)) {
                download_ch=1;
                Log.e("HAN2","2채널 재생");
                Intent intent_2 = new Intent(getContext(), MainFileFreeView.class);
                intent_2.putExtra("file_index", m_file_pos4);
                intent_2.putExtra("file_stae", m_file_stae4);
                intent_2.putExtra("file_ch", 1);
                startActivity(intent_2);

            } else if (m_strarrname[3].equals(m_strRear2)) {
                download_ch=2;
                Log.e("HAN2","3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos4);
                intent_3.putExtra("file_stae", m_file_stae4);
                intent_3.putExtra("file_ch", 2);
                startActivity(intent_3);
            } else if (m_strarrname[3].equals(m_strRear3)) {
                download_ch=3;
                Log.e("HAN2","3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos4);
                intent_3.putExtra("file_stae", m_file_stae4);
                intent_3.putExtra("file_ch", 3);
                startActivity(intent_3);
            }

        }
    };

    /**
     * Four-camera download dialog. Like SetupList_4ch it decodes the flags, this time from the
     * integer passed in, and binds each button to a download listener.
     */
    public void SetupDownList_f100_Nch(String file_name, int channel_count,int pos_en) {

        Logger.e("Wanjae SetupDownList");
        // The adapter already cut the name to 17 or 18 characters by the same "PT" rule, so this
        // cut keeps it unchanged. A shorter name would throw StringIndexOutOfBoundsException.
        m_fileroot3 = file_name.contains("PT") ? file_name.substring(0, 18) : file_name.substring(0, 17);
        final String downloadfiledialog = getContext().getResources().getString(R.string.file_download_title);
        final String camera_front = getContext().getResources().getString(R.string.blackbox_camera_front);
        final String camera_rear1= getContext().getResources().getString(R.string.blackbox_camera_rear1);
        final String camera_rear2 = getContext().getResources().getString(R.string.blackbox_camera_rear2);
        final String camera_rear3 = getContext().getResources().getString(R.string.blackbox_camera_rear3);
        this.m_file_pos3=pos_en;
        int []filech=new int[]{0,0,0};
        // Same bit layout as the play path: bytes 0 to 2 are the rear1 to rear3 flags and byte 3
        // is the slot count, with the same rule that the count must match the set flags.
        byte[] channel_count2 = intTobyte(channel_count);
        filech[0]=channel_count2[0];
        filech[1]=channel_count2[1];
        filech[2]=channel_count2[2];
        // the lowest byte holds the number of cameras
        channel_count = channel_count2[3];
        Log.d("REAR","SetupDownList_f100_Nch: " + filech[0] + " " + filech[1] + " "+ filech[2] + " " + channel_count);

        //1 : front , 2: rear1, 3: rear2, 4:rear3
        CharSequence[] items = new String[channel_count];
        m_strarrname = new String[channel_count];
        int position=0;
        items[position] = camera_front;
        m_strarrname[position] = camera_front;
        position++;
        if(filech[0] == 1) {
            items[position] = camera_rear1;
            m_strarrname[position] = camera_rear1;
            position++;
        }
        if(filech[1] == 1){

            items[position] = camera_rear2;
            m_strarrname[position] = camera_rear2;
            position++;
        }
        if(filech[2] == 1){
            items[position] = camera_rear3;
            m_strarrname[position] = camera_rear3;

        }

        final String download_title = getResources().getString(R.string.file_download_title);

        // Up to four buttons, each bound to the matching btnN download listener. A count outside 1
        // to 4 shows nothing.
        if (items.length == 1) {
            mCustomDialog3 = new CustomDialog3(getContext(), download_title, btn1Listener_download, items.length ,m_strarrname);

            mCustomDialog3.show();
            Logger.e("items.length : " + items.length);
        } else if (items.length == 2) {
            mCustomDialog3 = new CustomDialog3(getContext(), download_title, btn1Listener_download, btn2Listener_download, items.length,m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : " + items.length);
        } else if (items.length == 3) {
            mCustomDialog3 = new CustomDialog3(getContext(), download_title, btn1Listener_download, btn2Listener_download, btn3Listener_download, items.length,m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : " + items.length);
        } else if (items.length == 4) {
            mCustomDialog3 = new CustomDialog3(getContext(), download_title, btn1Listener_download, btn2Listener_download, btn3Listener_download, btn4Listener_download, items.length,m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : " + items.length);
        }
    }

    /**
     * mk3w download path. It builds the camera labels but always downloads channel 0 with the "A"
     * suffix, without asking the user.
     */
    public void SetupDownList_mk3w_Nch(String file_name, int channel_count,int pos_en) {

        Logger.e("Wanjae SetupDownList");
        // Names containing "PT" keep 18 characters, others 17, as on the other download paths.
        String filename_sub = file_name.substring(0, 17);
        m_fileroot3 = file_name.contains("PT") ? file_name.substring(0, 18) : file_name.substring(0, 17);
        final String downloadfiledialog = getContext().getResources().getString(R.string.file_download_title);
        final String camera_front = getContext().getResources().getString(R.string.blackbox_camera_front);
        final String camera_rear1= getContext().getResources().getString(R.string.blackbox_camera_rear1);
        final String camera_rear2 = getContext().getResources().getString(R.string.blackbox_camera_rear2);
        this.m_file_pos3=pos_en;
        int []filech=new int[]{0,0};
        byte[] channel_count2 = intTobyte(channel_count);
        filech[0]=channel_count2[0];
        filech[1]=channel_count2[1];
        // the lowest byte holds the number of cameras
        channel_count = channel_count2[3];
        Log.d("REAR","SetupDownList_f100_Nch: " + filech[0] + " " + filech[1] +  " "+ channel_count);

        CharSequence[] items = new String[channel_count];
        m_strarrname = new String[channel_count];
        int position=0;
        items[position] = camera_front;
        m_strarrname[position] = camera_front;
        position++;
        if(filech[0] == 1) {
            items[position] = camera_rear1;
            m_strarrname[position] = camera_rear1;
            position++;
        }
        if(filech[1] == 1){

            items[position] = camera_rear2;
            m_strarrname[position] = camera_rear2;
            position++;
        }

        // Only the front camera is downloaded on these models
        download_ch = 0;
        Log.e("HAN2","1채널 다운로드");
        // The progress dialog comes first, then the device request at 500 ms, then the receiving
        // socket thread at 2 s. The data socket is opened only after Filedown has asked for the
        // file.
        FileDownDialog();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Filedown(m_file_pos3,download_ch);
                Log.e("HAN2","file_pos3 "+m_file_pos3);
            }
        },500);

        // download_ch is read when this runs, 2 s later. Another download started in between would
        // change the channel this one uses.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                String filename = m_fileroot3+"A";
                Log.e("HAN2","비디오 받기");

                Log.e("HAN2","1채널 다운로드 filename "+ filename);
                TCPclient pclient = new TCPclient(filename,download_ch);
                new Thread(pclient).start();
            }
        },2000);
    }
    /**
     * First button of the download dialog. Its label selects both the channel and the file suffix
     * (front A/0, rear1 B/1, rear2 C/2, rear3 D/3). Each branch runs the dialog, request and
     * receive sequence with 500 ms and 2 s delays.
     */
    private View.OnClickListener btn1Listener_download = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e(" btn1Listener_download");
            Logger.e(" btn1Listener_download m_strarrname[0]"+ m_strarrname[0] );
            Logger.e(" btn1Listener_download m_strFront"+ m_strFront );
            Logger.e(" btn1Listener_download m_strFront"+ m_strRear1 );
            Logger.e(" btn1Listener_download m_strRear2"+ m_strRear2 );
            Logger.e(" btn1Listener_download m_strRear3"+ m_strRear3 );
            // For a rear2 label, the request asks for channel 2 and the file is saved as
            // m_fileroot3 + "C", with ".pcm" and ".aac" files of the same stem beside it.
            if (m_strarrname[0].equals(m_strFront)) {
                download_ch = 0;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "A";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }  else if (m_strarrname[0].equals(m_strRear1)) {
                download_ch = 1;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "B";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            } else if (m_strarrname[0].equals(m_strRear2)) {
                download_ch = 2;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "C";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }  else if (m_strarrname[0].equals(m_strRear3)) {
                download_ch = 3;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "D";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }
        }
    };

    /**
     * Same mapping as the first download button, reading label slot 1.
     */
    private View.OnClickListener btn2Listener_download = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e(" btn2Listener_download");
            Logger.e(" btn2Listener_download m_strarrname[1]"+ m_strarrname[1] );
            Logger.e(" btn2Listener_download m_strFront"+ m_strFront );
            Logger.e(" btn2Listener_download m_strFront"+ m_strRear1 );
            Logger.e(" btn2Listener_download m_strRear2"+ m_strRear2 );
            Logger.e(" btn2Listener_download m_strRear3"+ m_strRear3 );
            if (m_strarrname[1].equals(m_strFront)) {
                download_ch = 0;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "A";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }  else if (m_strarrname[1].equals(m_strRear1)) {
                download_ch = 1;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "B";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            } else if (m_strarrname[1].equals(m_strRear2)) {
                download_ch = 2;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "C";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }  else if (m_strarrname[1].equals(m_strRear3)) {
                download_ch = 3;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "D";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }

        }
    };

    /**
     * Same mapping as the first download button, reading label slot 2.
     */
    private View.OnClickListener btn3Listener_download = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e(" btn3Listener_download");
            Logger.e(" btn3Listener_download m_strarrname[2]"+ m_strarrname[2] );
            Logger.e(" btn3Listener_download m_strFront"+ m_strFront );
            Logger.e(" btn3Listener_download m_strFront"+ m_strRear1 );
            Logger.e(" btn3Listener_download m_strRear2"+ m_strRear2 );
            Logger.e(" btn3Listener_download m_strRear3"+ m_strRear3 );
            if (m_strarrname[2].equals(m_strFront)) {
                download_ch = 0;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "A";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }  else if (m_strarrname[2].equals(m_strRear1)) {
                download_ch = 1;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "B";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            } else if (m_strarrname[2].equals(m_strRear2)) {
                download_ch = 2;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "C";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }  else if (m_strarrname[2].equals(m_strRear3)) {
                download_ch = 3;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "D";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);


            }
        }
    };

    /**
     * Same mapping as the first download button, reading label slot 3. That slot is filled only
     * when all three rear flags are set.
     */
    private View.OnClickListener btn4Listener_download = new View.OnClickListener() {
        public void onClick(View v) {

            Logger.e(" btn4Listener_download");
            Logger.e(" btn4Listener_download m_strarrname[3]"+ m_strarrname[3] );
            Logger.e(" btn4Listener_download m_strFront"+ m_strFront );
            Logger.e(" btn4Listener_download m_strFront"+ m_strRear1 );
            Logger.e(" btn4Listener_download m_strRear2"+ m_strRear2 );
            Logger.e(" btn4Listener_download m_strRear3"+ m_strRear3 );
            if (m_strarrname[3].equals(m_strFront)) {
                download_ch = 0;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "A";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }  else if (m_strarrname[3].equals(m_strRear1)) {
                download_ch = 1;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "B";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            } else if (m_strarrname[3].equals(m_strRear2)) {
                download_ch = 2;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "C";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }  else if (m_strarrname[3].equals(m_strRear3)) {
                download_ch = 3;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2", "file_pos3 " + m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String filename = m_fileroot3 + "D";
                        Log.e("HAN2", "비디오 받기");

                        TCPclient pclient = new TCPclient(filename, download_ch);
                        new Thread(pclient).start();
                    }
                }, 2000);
            }

        }
    };

    /**
     * Fixed two-button play dialog for the older models: front plays channel 0 and rear plays
     * channel 1. Both use m_file_pos3 and m_file_stae3, which are stored here.
     */
    public void SetupList(String file_stae, int channel_count,int pos_en) {
        this.m_file_stae3 = file_stae;
        this.m_file_pos3=pos_en;
        final String title_msg = getResources().getString(R
                .string.file_playback_title);

        final String camera_front = getContext().getResources().getString(R.string.blackbox_camera_front);
        final String camera_rear = getContext().getResources().getString(R.string.blackbox_camera_rear);
        final String camera_rear1 = getContext().getResources().getString(R.string.blackbox_camera_rear1);
        final String camera_rear2 = getContext().getResources().getString(R.string.blackbox_camera_rear2);
        final String camera_rear3 = getContext().getResources().getString(R.string.blackbox_camera_rear3);

        CharSequence[] items = {camera_front, camera_rear};
        m_strarrname = new String[2];
        m_strarrname[0] = camera_front;
        m_strarrname[1] = camera_rear;

        mCustomDialog3 = new CustomDialog3(getContext(), title_msg, btn1Listener_play_SetupList, btn2Listener_play_SetupList, items.length,m_strarrname);
        mCustomDialog3.show();
        Logger.e("items.length : " + items.length);
    }

    /**
     * Fixed two-button download dialog for older two-channel files. It stores the name prefix and
     * the device index that the two listeners use.
     */
    public void SetupDownList(String file_name, int channel_count, int pos_en) {
        String filename_sub;
        if (file_name.contains("PT")) {
            filename_sub = file_name.substring(0, 18);
        } else {
            filename_sub = file_name.substring(0, 17);
        }
        m_fileroot3 = filename_sub;
        final String title_msg = mContext.getResources().getString(R.string.file_download_title);
        final String camera_front = mContext.getResources().getString(R.string.blackbox_camera_front);
        final String camera_rear = mContext.getResources().getString(R.string.blackbox_camera_rear);
        Log.e("HAN2", "fileroot3 =" + filename_sub);
        this.m_file_pos3 = pos_en;
        Log.e("HAN2", "fileroot3 = " + filename_sub);

        CharSequence[] items = {camera_front, camera_rear};
        m_strarrname = new String[2];
        m_strarrname[0] = camera_front;
        m_strarrname[1] = camera_rear;

        mCustomDialog3 = new CustomDialog3(getContext(), title_msg, btn1Listener_download_SetupDownList, btn2Listener_download_SetupDownList, items.length, m_strarrname);
        mCustomDialog3.show();
        Logger.e("items.length : " + items.length);
    }

    /**
     * One-button download dialog for older single-channel files. It also stores the channel that
     * the listener hands to TCPclient.
     */
    public void SetupDownList2(String file_name, int file_ch3, int pos_en) {
        String filename_sub;
        if (file_name.contains("PT")) {
            filename_sub = file_name.substring(0, 18);
        } else {
            filename_sub = file_name.substring(0, 17);
        }
        m_fileroot3 = filename_sub;
        final String title_msg = mContext.getResources().getString(R.string.file_download_title);
        final String camera_front = mContext.getResources().getString(R.string.blackbox_camera_front);
        Log.e("HAN2", "fileroot3 =" + filename_sub);
        this.m_file_ch3 = file_ch3;
        this.m_file_pos3 = pos_en;
        Log.e("HAN2", "fileroot3 = " + filename_sub);

        CharSequence[] items = {camera_front};
        m_strarrname = new String[1];
        m_strarrname[0] = camera_front;

        mCustomDialog3 = new CustomDialog3(getContext(), title_msg, btn1Listener_download_SetupDownList2, items.length, m_strarrname);
        mCustomDialog3.show();
        Logger.e("items.length : " + items.length);
    }

    /**
     * Plays channel 0 of the file stored by SetupList.
     */
    private View.OnClickListener btn1Listener_play_SetupList = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("Wanjae rightListener");

            mCustomDialog3.dismiss();
            Log.e("HAN2", "1채널 재생");
            Intent intent_1 = new Intent(getContext(), MainFileFreeView.class);
            intent_1.putExtra("file_index", m_file_pos3);
            intent_1.putExtra("file_stae", m_file_stae3);
            intent_1.putExtra("file_ch", 0);
            startActivity(intent_1);
        }
    };

    /**
     * Plays channel 1 of the file stored by SetupList.
     */
    private View.OnClickListener btn2Listener_play_SetupList = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("Wanjae rightListener");
            mCustomDialog3.dismiss();
            Log.e("HAN2", "2채널 재생");
            Intent intent_2 = new Intent(getContext(), MainFileFreeView.class);
            intent_2.putExtra("file_index", m_file_pos3);
            intent_2.putExtra("file_stae", m_file_stae3);
            intent_2.putExtra("file_ch", 1);
            startActivity(intent_2);
        }
    };

    /**
     * Play listener keyed on label slot 0 that maps front, rear1 and rear2 to channels 0, 1 and 2,
     * using the m_file_pos3 and m_file_stae3 state.
     */
    private View.OnClickListener btn1Listener_play_SetupList_mk3w = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e(" btn1Listener_play_SetupList_mk3w");

            mCustomDialog3.dismiss();
            if (m_strarrname[0].equals(m_strFront)) {
                Log.e("HAN2", "1채널 재생");
                Intent intent_1 = new Intent(getContext(), MainFileFreeView.class);
                intent_1.putExtra("file_index", m_file_pos3);
                intent_1.putExtra("file_stae", m_file_stae3);
                intent_1.putExtra("file_ch", 0);
                Log.e("HAN2","file_pos3 ="+ m_file_pos3);
                Log.e("HAN2","file_stae3 =" + m_file_stae3);
                Log.e("HAN2","file_ch =" + 0);
                startActivity(intent_1);
            } else if (m_strarrname[0].equals(m_strRear1)) {
                Log.e("HAN2", "2채널 재생");
                Intent intent_2 = new Intent(getContext(), MainFileFreeView.class);
                intent_2.putExtra("file_index", m_file_pos3);
                intent_2.putExtra("file_stae", m_file_stae3);
                intent_2.putExtra("file_ch", 1);
                startActivity(intent_2);
            } else if (m_strarrname[0].equals(m_strRear2)) {
                Log.e("HAN2", "3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos3);
                intent_3.putExtra("file_stae", m_file_stae3);
                intent_3.putExtra("file_ch", 2);
                startActivity(intent_3);
            }
        }
    };

    /**
     * Same three-way mapping for label slot 1.
     */
    private View.OnClickListener btn2Listener_play_SetupList_mk3w = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("btn2Listener_play_SetupList_mk3w");

            mCustomDialog3.dismiss();
            if (m_strarrname[1].equals(m_strFront)) {
                Log.e("HAN2", "1채널 재생");
                Log.e("HAN2", "1채널 재생");
                Intent intent_1 = new Intent(getContext(), MainFileFreeView.class);
                intent_1.putExtra("file_index", m_file_pos3);
                intent_1.putExtra("file_stae", m_file_stae3);
                intent_1.putExtra("file_ch", 0);
                Log.e("HAN2","file_pos3 ="+ m_file_pos3);
                Log.e("HAN2","file_stae3 =" + m_file_stae3);
                Log.e("HAN2","file_ch =" + 0);
                startActivity(intent_1);
            } else if (m_strarrname[1].equals(m_strRear1)) {
                Log.e("HAN2", "2채널 재생");
                Intent intent_2 = new Intent(getContext(), MainFileFreeView.class);
                intent_2.putExtra("file_index", m_file_pos3);
                intent_2.putExtra("file_stae", m_file_stae3);
                intent_2.putExtra("file_ch", 1);
                startActivity(intent_2);
            } else if (m_strarrname[1].equals(m_strRear2)) {
                Log.e("HAN2", "3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos3);
                intent_3.putExtra("file_stae", m_file_stae3);
                intent_3.putExtra("file_ch", 2);
                startActivity(intent_3);
            }


        }
    };
    /**
     * Same three-way mapping for label slot 2.
     */
    private View.OnClickListener btn3Listener_play_SetupList_mk3w = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("btn3Listener_play_SetupList_mk3w");

            mCustomDialog3.dismiss();
            if (m_strarrname[2].equals(m_strFront)) {
                Log.e("HAN2", "1채널 재생");
                Intent intent_1 = new Intent(getContext(), MainFileFreeView.class);
                intent_1.putExtra("file_index", m_file_pos3);
                intent_1.putExtra("file_stae", m_file_stae3);
                intent_1.putExtra("file_ch", 0);
                Log.e("HAN2","file_pos3 ="+ m_file_pos3);
                Log.e("HAN2","file_stae3 =" + m_file_stae3);
                Log.e("HAN2","file_ch =" + 0);
                startActivity(intent_1);
            }else if (m_strarrname[2].equals(m_strRear1)) {
                Log.e("HAN2", "2채널 재생");
                Intent intent_2 = new Intent(getContext(), MainFileFreeView.class);
                intent_2.putExtra("file_index", m_file_pos3);
                intent_2.putExtra("file_stae", m_file_stae3);
                intent_2.putExtra("file_ch", 1);
                startActivity(intent_2);
            } else if (m_strarrname[2].equals(m_strRear2)) {
                Log.e("HAN2", "3채널 재생");
                Intent intent_3 = new Intent(getContext(), MainFileFreeView.class);
                intent_3.putExtra("file_index", m_file_pos3);
                intent_3.putExtra("file_stae", m_file_stae3);
                intent_3.putExtra("file_ch", 2);
                startActivity(intent_3);
            }

        }
    };


    // Asks the device to send the file at the given index and channel
    public void Filedown(int file_index,int file_ch) {

        Log.e("HAN2","상시 file_index =" + file_index);
        Log.e("HAN2","상시 file_ch = " + file_ch);

        // A 21-byte request frame: 0x02 start, fixed command bytes, the file index at bytes 11 to
        // 14, the channel at byte 15, end marker 0x03 at byte 19, and the checksum at byte 20.
        byte[] bdata = new byte[256];
        bdata[0] = 0x02;
        bdata[1] = (byte)0x20;
        bdata[2] = 0x08;
        bdata[3] = 0x0C;
        bdata[4] = 0x00;
        bdata[5] = 0x00;
        bdata[6] = 0x00;
        bdata[7] = 0x02;
        bdata[8] = 0x00;
        bdata[9] = 0x00;
        bdata[10] = 0x00;

        // The index is written little-endian, so 300 (0x012C) becomes 0x2C, 0x01, 0x00, 0x00.
        bdata[11] = (byte)(file_index&0xFF);
        bdata[12] = (byte)((file_index >> 8) & 0xFF);
        bdata[13] = (byte)((file_index >> 16) & 0xFF);
        bdata[14] = (byte)((file_index >> 24) & 0xFF);
        // Only the low 8 bits of the channel fit. Channels 0 to 3 go in unchanged.
        bdata[15] = (byte)file_ch;
        bdata[16] = 0x00;
        bdata[17] = 0x00;
        bdata[18] = 0x00;

        bdata[19] = 0x03;


        // XOR of bytes 0 to 19. For index 300 and channel 1 this comes to 0x0B.
        bdata[20] = bdata[0];

        for(int count=1; count<20; count++) {
            bdata[20] = (byte)(bdata[20] ^ bdata[count]);
        }

        try {
            MainProtocol.m_out_stream.write(bdata, 0, 21);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }


        Log.e("HAN2","파일다운로드");

    }

    /**
     * Safe to call at any time: it does nothing when no download dialog has been created or when
     * it is already hidden.
     */
    public void dismissProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Creating the dialog through runOnUiThread lets callers on any thread show it. When the
     * caller is already on the UI thread, mProgressDialog is assigned before this method returns.
     */
    public void FileDownDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                String mMessage = mContext.getResources().getString(R.string.file_downloading);
                mProgressDialog = new ProgressDialog(getContext(), R.style.StyledDialog);
                mProgressDialog.setTitle("");
                mProgressDialog.setMessage(mMessage);
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
            }
        });
    }

    /**
     * Posted to the UI thread. mProgressDialog2 is assigned only when the runnable runs, and
     * addItems and checkUpdate rely on it being set.
     */
    public void FilListDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                String mMessage = getResources().getString(R.string.file_list_loading);
                mProgressDialog2 = new ProgressDialog(getContext(), R.style.StyledDialog);
                mProgressDialog2.setTitle("");
                mProgressDialog2.setMessage(mMessage);
                mProgressDialog2.show();
                mProgressDialog2.setCancelable(false);
            }
        });
    }
    /**
     * The only button of the info popup. It just closes the dialog.
     */
    private View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("Wanjae leftListener 11");
            if (mCustomDialog4 != null) {
                mCustomDialog4.dismiss();
            }
        }
    };

    private CustomDialog4 mCustomDialog4;

    /**
     * Builds a one-button info dialog on mContext. It is used for the download-complete notice and
     * the network error notice.
     */
    public void complete_popup(String title_f,String str_msg,String middle_msg) {

        mCustomDialog4 = new CustomDialog4(mContext, title_f, str_msg,middle_msg,
                downloadcomplete_popup_leftListener);
        mCustomDialog4.show();

        Logger.e("Wanjae MainFreeView");
    }

    /**
     * Front button of the two-channel download dialog: channel 0, saved with the "A" suffix.
     */
    private View.OnClickListener btn1Listener_download_SetupDownList = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e(" btn1Listener_download_SetupDownList");
            Logger.e(" btn1Listener_download m_strarrname[0]"+ m_strarrname[0] );
            Log.e("HAN2", "1채널 다운로드");
            FileDownDialog();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Filedown(m_file_pos3, 0);
                    Log.e("HAN2", "file_pos3 " + m_file_pos3);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String filename = m_fileroot3 + "A";
                    Log.e("HAN2", "비디오 받기");
                    TCPclient pclient = new TCPclient(filename, 0);
                    new Thread(pclient).start();
                }
            }, 2000);
        }
    };
    /**
     * Rear button of the two-channel download dialog: channel 1, saved with the "B" suffix.
     */
    private View.OnClickListener btn2Listener_download_SetupDownList = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e(" btn2Listener_download_SetupDownList");
            Logger.e(" btn1Listener_download m_strarrname[0]"+ m_strarrname[0] );
            Log.e("HAN2", "2채널 다운로드");
            FileDownDialog();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Filedown(m_file_pos3, 1);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String filename = m_fileroot3 + "B";
                    TCPclient pclient = new TCPclient(filename, 1);
                    new Thread(pclient).start();
                }
            }, 2000);
        }
    };
    /**
     * The request always asks for channel 0, while the receiving thread gets m_file_ch3. The
     * adapter sets m_file_ch3 to 0, so both agree.
     */
    private View.OnClickListener btn1Listener_download_SetupDownList2 = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e(" btn1Listener_download_SetupDownList");
            Logger.e(" btn1Listener_download m_strarrname[0]"+ m_strarrname[0] );
            Log.e("HAN2", "1채널 다운로드");
            FileDownDialog();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Filedown(m_file_pos3, 0);
                    Log.e("HAN2", "file_pos3 " + m_file_pos3);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String filename = m_fileroot3 + "A";
                    TCPclient pclient = new TCPclient(filename, m_file_ch3);
                    new Thread(pclient).start();
                }
            }, 2000);
        }
    };

    /**
     * Orders rows by ascending order with no overflow risk, since it compares instead of
     * subtracting. addItems reverses the result afterwards.
     */
    private static final Comparator<MyItem> myComparator2 = new Comparator<MyItem>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(MyItem object1, MyItem object2) {
            return object1.order < object2.order ? -1 : object1.order > object2.order ? 1:0;
        }
    };


    /**
     * Adapter over the shared row list. Each row shows the file name and a download button, and
     * the button starts the download dialog for that row's model.
     */
    class MyListAdapter extends BaseAdapter{
        Context cContext;
        int layout;
        LayoutInflater lInflater;

        /**
         * alSrc is a field of the fragment, and here it becomes the same list object as marItem.
         * The click handlers, which index alSrc, therefore see the rows added by addItems.
         */
        public MyListAdapter(Context context,  int alayout, ArrayList<MyItem> aarSrc) {
            cContext = context;
            lInflater = (LayoutInflater)cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alSrc = aarSrc;
            layout = alayout;
        }

        @Override
        public int getCount(){
            return alSrc.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the name followed by the channel field. The tap handler slices this string
            // by character positions.
            return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            // Reuse the row view when possible
            if(convertView == null){
                convertView = lInflater.inflate(layout , parent, false);
            }

            String strName = alSrc.get(pos).sCustId;
            TextView tvCustId = (TextView)convertView.findViewById(R.id.tvCoustId);
            tvCustId.setText(alSrc.get(pos).sCustId);
            tvCustId.setTextColor(Color.parseColor("#FFFFFF"));

            tvCustId.setTextSize(18);

            String strTemp = alSrc.get(pos).sCustId2;
            TextView tvTemp = (TextView)convertView.findViewById(R.id.tvCoustId2);
            tvTemp.setText(alSrc.get(pos).sCustId2);
            // The channel field is put into the row view but hidden, so only the name shows.
            tvTemp.setVisibility(View.GONE);

            total_filecount = alSrc.size();     //total_filecount :전체 파일 갯수

            Button btnSend = (Button)convertView.findViewById(R.id.sendBtn);
            btnSend.setBackgroundResource(R.drawable.icon_download_y);

            // A new listener is attached each time the row is bound, so a recycled view always
            // downloads the position it currently shows.
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    down_pos=pos;
                    Log.d("HAN3","파일 다운로드  클릭");

                    // For the reversed list the row maps to the device index from the other end:
                    // row 2 of 10 becomes 7.
                    if(file_flag == 1)
                    {

                        down_pos= total_filecount-1-down_pos;
                        Log.e("HAN2","11111position =  " + down_pos);
                    }

                    String filename = alSrc.get(pos).sCustId;                   //파일 이름.
                    String downloadname = alSrc.get(pos).strDownLoadName;       //파일 이름(다운로드용 이름)
                    String file_ch3 = alSrc.get(pos).sCustId2;

                    Log.d("HAN3","다운로드  filename ="+ downloadname);

                    String filename_sub;
                    // Names containing "PT" keep 18 characters and all others 17. The name must be
                    // at least that long or substring throws.
                    if (downloadname.contains("PT")) {
                        filename_sub = downloadname.substring(0, 18);
                        Log.d("HAN3","다운로드  filename filename_sub_temp1 =" + filename_sub);
                    } else {
                        filename_sub = downloadname.substring(0, 17);
                        Log.d("HAN3","다운로드  filename filename_sub_temp1=" + filename_sub);
                    }
                    Log.d("HAN3","filename_sub ="+ filename_sub);
                    Log.d("HAN3","file_ch="+ file_ch3);
                    // The model decides which dialog opens. The channel field must be a decimal
                    // integer on the 13 and mk3w paths, or parseInt throws NumberFormatException.
                    if (MainProtocol.VER_CHECK == 13) {
                        SetupDownList_f100_Nch(filename_sub, Integer.parseInt(file_ch3), down_pos);
                    } else if (MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 19) {
                        SetupDownList_mk3w_Nch(filename_sub, Integer.parseInt(file_ch3), down_pos);
                    } else {
                        // On older models a channel field of exactly "2" offers front and rear
                        // downloads. Any other value offers the front download only.
                        if(file_ch3.equals("2"))
                        {
                            SetupDownList(filename_sub,1,down_pos);
                        }else
                        {
                            SetupDownList2(filename_sub,0,down_pos);
                        }
                    }

                }
            });
            return convertView;
        }

    }

    /**
     * Receives one video file on its own thread, starts TCPclient_audio for the audio at the same
     * time, then converts both with MainMP4ParSer and deletes the raw files. The outcome is
     * reported through the main-looper alert handlers.
     */
    private class TCPclient implements Runnable {

        private String filename;
        private int file_ch;
        public TCPclient(String filename,int file_ch) {
            this.filename = filename;
            this.file_ch = file_ch;
        }
        @Override
        public void run() {
            try{
                File ext = Environment.getExternalStorageDirectory();
                // All three local file names are checked before any socket is opened, so a name
                // that would leave the MOTION folder ends the download in the outer catch.
                checkInMotionDir(ext, filename);
                checkInMotionDir(ext, filename + ".pcm");
                checkInMotionDir(ext, filename + ".aac");
                // A new connection on the file port, separate from the MainProtocol command
                // connection. The device must already have received the Filedown request.
                Socket socket = new Socket(MainProtocol.SERVERIP,MainProtocol.FILEDOWNPORT);
                Logger.e("Wanjae FILEDOWNPORT 4 ");

                // The audio track is received in parallel on its own socket
                TCPclient_audio pclient = new TCPclient_audio(filename, file_ch);
                // The audio thread is started before the video read begins, so both streams are
                // received in parallel. Its Thread handle is kept for the join below.
                Thread audio = new Thread(pclient);
                audio.start();

                try{
                    in = socket.getInputStream();
                    Log.d("HAN3","파일 다운로드 222 ="+ext + "/CIPCAM/MOTION/"+filename);


                    // The stream is stored in the instance field out so that the finally block can
                    // close it whatever happens.
                    out=new FileOutputStream(ext + "/CIPCAM/MOTION/"+filename);
                    BufferedOutputStream bout=new BufferedOutputStream(out);

                    byte[] buffer = new byte[4096];

                    int bytesRead;

                    long start = System.currentTimeMillis();

                    // Copies until the device closes the socket (read returns -1). Flushing after
                    // every chunk keeps the file on disk as current as what has arrived.
                    while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
                        bout.write(buffer, 0, bytesRead);
                        bout.flush();
                    }
                    Log.d("HAN3", "HAN5 = bytesRead == -1");
                    bout.close();
                    out.close();
                    Log.d("HNA5", "비디오 파일 받기 종료");

                    long elapsedTime = System.currentTimeMillis() - start;
                    Log.d("HAN3", "elapsedTime : " + elapsedTime);

                    // Wait a while after the file is complete before converting it
                    Log.d("HNA5", "sleep 2000초 시작");
                    // After this pause the audio thread is joined, so MP4Parser reads the whole
                    // .pcm file.
                    Thread.sleep(3000);
                    audio.join();
                    Log.d("HNA5", "sleep 2000초 종료");

                    // Given the video file, the .pcm audio and the channel. It must run after the
                    // join so that the audio file is complete.
                    MainMP4ParSer.MP4Parser(ext + "/CIPCAM/MOTION/"+filename,ext + "/CIPCAM/MOTION/"+filename+".pcm",file_ch);

                    File file_data = new File(ext + "/CIPCAM/MOTION/"+filename);
                    File file_audio = new File(ext + "/CIPCAM/MOTION/"+filename+".pcm");
                    File file_aac_audio = new File(ext + "/CIPCAM/MOTION/"+filename+".aac");

                    Logger.e("Wanjae MP4Parser file_data: " + file_data);
                    Logger.e("Wanjae MP4Parser file_audio: " + file_audio);
                    // The raw video, .pcm and .aac files are deleted after conversion, so only
                    // MainMP4ParSer's output stays in the folder.
                    file_data.delete();
                    file_audio.delete();
                    file_aac_audio.delete();

                    Logger.e("Wanjae MP4변환 종료(주차) ");
                    mProgressDialog.dismiss();
                    String info_title2 = mContext.getResources().getString(R.string.file_download_title2);
                    String info_msg2 = mContext.getResources().getString(R.string.file_download_complete);
                    String[] msg2 = new String[]{info_title2, info_msg2};
                    // The completion notice is posted to the main looper, because this code runs
                    // on the download thread.
                    Message m2 = displayAlertHandler.obtainMessage();
                    m2.obj = msg2;
                    displayAlertHandler.sendMessage(m2);

                }
                catch(Exception e){
                    Log.e("HAN3","받기 에러 111111111111111111111111111111111111111 = " + e);
                    // A read, write, wait or conversion error removes whatever partial files
                    // exist, so a failed download leaves no leftovers in the folder.
                    dismissProgress();

                    File file_data = new File(ext + "/CIPCAM/MOTION/"+filename);
                    File file_audio = new File(ext + "/CIPCAM/MOTION/"+filename+".pcm");
                    File file_aac_audio = new File(ext + "/CIPCAM/MOTION/"+filename+".aac");
                    if (file_data.exists()) {
                        Logger.e("Wanjae file_data.delete();");
                        file_data.delete();
                    }

                    if (file_audio.exists()) {
                        Logger.e("Wanjae file_audio.delete();");
                        file_audio.delete();
                    }
                    if (file_aac_audio.exists()) {
                        Logger.e("Wanjae file_aac_audio.delete();");
                        file_aac_audio.delete();
                    }

                    String info_title = mContext.getResources().getString(R.string.file_download_title2);
                    String info_msg = mContext.getResources().getString(R.string.file_download_error);
                    String[] msg = new String[]{info_title, info_msg};
                    // The failure alert is non-cancelable, and its OK button restarts the app and
                    // kills the process.
                    Message m = displayAlertFileDownFailHandler.obtainMessage();
                    m.obj = msg;
                    displayAlertFileDownFailHandler.sendMessage(m);
                }
                finally {
                    Log.e("HAN3","finally  111111111111111111111111111111111111111 = ");
                    // Runs on success and on failure. It closes the download dialog, closes the
                    // file stream a second time without harm, and closes the data socket.
                    mProgressDialog.dismiss();
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                    if (!socket.isClosed()) {
                        socket.close();
                    }
                }
            }

            catch(Exception e){
                // Reached when the path check fails, the connection cannot be made, or a close in
                // the finally block throws. It reports the same failure alert.
                Log.e("HAN3","받기 에러 22222222222222222222222222222222222222222222222 = " + e);
                dismissProgress();
                String info_title = mContext.getResources().getString(R.string.file_download_title2);
                String info_msg = mContext.getResources().getString(R.string.file_download_error);
                String[] msg = new String[]{info_title, info_msg};
                Message m = displayAlertFileDownFailHandler.obtainMessage();
                m.obj = msg;
                displayAlertFileDownFailHandler.sendMessage(m);
            }
        }
    }

    /**
     * Receives the audio track for one download into the .pcm file, on its own connection to the
     * audio port.
     */
    private class TCPclient_audio implements Runnable {

        private String filename;
        private int file_ch;
        public TCPclient_audio(String filename,int file_ch) {
            this.filename = filename;
            this.file_ch = file_ch;
        }
        @Override
        public void run() {
            try{
                File ext = Environment.getExternalStorageDirectory();
                // Only the .pcm name is checked, since that is the only file this thread writes.
                checkInMotionDir(ext, filename + ".pcm");
                // Opened at about the same time as the video socket, because TCPclient starts this
                // thread right after connecting.
                Socket socket = new Socket(MainProtocol.SERVERIP,MainProtocol.AUDIOPORT);
                try{
                    in_audio = socket.getInputStream();
                    Log.d("HAN3","오디오도 받니?222 ="+ext + "/CIPCAM/MOTION/"+filename+".pcm");


                    out_audio =new FileOutputStream(ext + "/CIPCAM/MOTION/"+filename+".pcm");
                    BufferedOutputStream bout=new BufferedOutputStream(out_audio);

                    byte[] buffer = new byte[2048];

                    int bytesRead;

                    long start = System.currentTimeMillis();

                    // Copies in 2048-byte chunks until the device closes the audio connection.
                    while ((bytesRead = in_audio.read(buffer, 0, buffer.length)) != -1) {

                        bout.write(buffer, 0, bytesRead);
                        bout.flush();
                    }

                    Log.d("HAN3", "HAN5 = audio bytesRead == -1");
                    bout.close();
                    out_audio.close();
                    Log.d("HNA5", "오디오 파일 받기 종료");

                    long elapsedTime = System.currentTimeMillis() - start;
                    Log.d("HAN3", "elapsedTime : " + elapsedTime);
                }
                catch(Exception e){
                    // Errors are only logged here, so this thread always finishes and the join in
                    // TCPclient returns. Failures show up later, when MainMP4ParSer reads the .pcm
                    // file.
                    Log.e("HAN3","받기 에러 111111111111111111111111111111111111111 = " + e);
                }
                finally{
                    // The socket and file are closed even after an error, so the .pcm file is
                    // complete on disk before the join returns.
                    if (!socket.isClosed()) {
                        socket.close();
                    }
                    if (out_audio != null) {
                        out_audio.close();
                    }

                    Log.e("HAN3","finally  111111111111111111111111111111111111111 = ");
                }
            }

            catch(Exception e){
                Log.e("HAN3","받기 에러 22222222222222222222222222222222222222222222222 = " + e);
            }
        }
    }

    private LayoutInflater mInflater;

}
