package com.alrilia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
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

public class MainFileListView_blackbox3 extends Fragment {
    /**
     * Static handle to the instance whose view was created last; onCreateView overwrites it each
     * time a view is built, so other classes reach only the newest fragment.
     */
    public static MainFileListView_blackbox3 activity;
    public static ListView mListView;
    /**
     * Static so that the static addItems can call notifyDataSetChanged on it; it is replaced
     * together with marItem on every onCreateView.
     */
    public static MyListAdapter mMyAdapte;
    /**
     * Holds the MyItem most recently built by addItems; the list itself keeps each entry, so this
     * field only mirrors the last one.
     */
    public static MyItem items;
    /**
     * Backing list shared by the adapter: MyListAdapter stores the same reference in alSrc, so
     * adding to or clearing marItem is exactly what the list view shows after the next notify.
     */
    public static ArrayList<MyItem> marItem;
    /**
     * Sorts entries by their order field, smallest first; addItems sorts with it and then
     * reverses, so with file_flag 1 the list ends in descending order, e.g. orders 3, 1, 2 become
     * 1, 2, 3 and then 3, 2, 1.
     */
    private static final Comparator<MyItem> myComparator2 = new Comparator<MyItem>() {    // order 기준 정렬
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(MyItem object1, MyItem object2) {
            // Comparing with < and > instead of subtracting keeps the result correct for extreme
            // int values, where order1 - order2 could overflow and flip the sign.
            if (object1.order < object2.order) {
                return -1;
            }
            else if (object1.order > object2.order) {
                return 1;
            }
            // Equal orders return 0; Collections.sort is stable, so ties keep arrival order until
            // the reverse in addItems turns them around.
            return 0;
        }
    };
    public static TextView tvCustId2;
    /**
     * Loading dialog created by FilListDialog; static so the static addItems can dismiss it when
     * the first entry arrives and checkUpdate can dismiss it after five seconds if none do.
     */
    public static ProgressDialog mProgressDialog2;
    /**
     * Read by QuitApp to turn Wi-Fi off; only the explicit assignment at the end of onCreateView
     * sets it.
     */
    static      WifiManager wifiManager;
    /**
     * Sort direction of the current list: 0 keeps entries in arrival order, 1 keeps them re-sorted
     * in descending order. Row click and download handlers use it to turn a visible position back
     * into the device's index.
     */
    static int file_flag;

    /**
     * Same list object as marItem, assigned by the MyListAdapter constructor; the click listeners
     * read rows from it, so it is null until the adapter has been built.
     */
    ArrayList<MyItem> alSrc;
    /**
     * Static context from getContext in onCreateView; used for resources from background threads
     * and handlers that have no view at hand.
     */
    private static Context mContext;
    private CustomDialog2 mCustomDialog2;
    private CustomDialog3 mCustomDialog3;
    private CustomDialog4 mCustomDialog4;
    private String m_strFront;
    private String m_strRear1;
    private String m_strRear2;
    private String m_strRear3;
    /**
     * Button labels of the channel dialog that is currently built; each button listener compares
     * its own entry with m_strFront or m_strRear1..3 to decide which camera channel it stands for.
     */
    private String[] m_strarrname;
    private Button btn1, btn2, btn3, btn4, btn_ok;
    private static boolean mLockListView;
    private TextView context_alert;
    private ProgressDialog mProgressDialog;
    /**
     * State letter taken from the file name: the 3 variant is set by SetupList and SetupList_mk3w,
     * the 4 variant by SetupList_4ch, and each group of play listeners reads only its own field.
     */
    private String m_file_stae3, m_file_stae4;
    /**
     * Device-side file indices for playback or download (3 and 4 as above) and, in m_file_ch3, the
     * channel SetupDownList2 passes on to TCPclient.
     */
    private int m_file_pos3, m_file_pos4, m_file_ch3;
    /**
     * First 17 characters of the selected download name; download listeners append a channel
     * letter A to D to form the local file name.
     */
    private String m_fileroot3;

    private LayoutInflater mInflater;

    HomeWatcher mHomeWatcher;
    private Handler mHandler;

    View mView;
    private LinearLayout layout;
    /**
     * Makes QuitApp run its shutdown only once per process; it is never set back to true in this
     * class.
     */
    static boolean bQuitAppFirst = true;

    /**
     * List size, refreshed by getView on every row bind; used to map a visible position p to
     * total_filecount - 1 - p when the list is in descending order.
     */
    int total_filecount;
    private String country;
    /**
     * Reset to 1 in onCreateView and incremented once per entry added by addItems.
     */
    static int flag_count=1;
    String file_vo;

    private FileOutputStream out,out_audio;
    private InputStream in,in_audio;

    byte[] readdata = new byte[0x2007];
    byte[] readsize = new byte[0x2007];

    int download_ch;

    Socket socket = null;
    /**
     * Seconds counted by checkUpdate; it is not reset, so the thread runs once per fragment
     * instance.
     */
    int time_sec =0;

    /**
     * Device index of the row whose download button was pressed, after reversal for descending
     * order.
     */
    int down_pos=0;
    /**
     * Sort direction read from the save_edit preference in onCreateView and passed to FileList,
     * where it becomes file_flag.
     */
    int up_down_flag=0;

    boolean m_bOnceButton = false;

    /**
     * Watchdog for the loading dialog: it sleeps one second per pass and, from the fifth second,
     * dismisses mProgressDialog2, so a list request that never answers does not leave the
     * non-cancelable dialog up. Trace: passes raise time_sec to 1..5, dismissing at 5; the loop
     * test 5 <= 5 still passes, so one more pass reaches 6, dismisses again, and the loop ends
     * after about six seconds.
     */
    private Thread checkUpdate = new Thread()
    {
        @Override
        public void run()
        {
            try
            {
                while(time_sec<=5)
                {
                    sleep(1000);
                    time_sec++;
                    if(time_sec>=5)
                    {
                        if(mProgressDialog2!=null)
                        {
                            mProgressDialog2.dismiss();
                        }
                    }
                }
            }
            catch (Exception e)
            {

            }
        }
    };

    static {
        System.loadLibrary("avutil-54");
        System.loadLibrary("avcodec-56");
        System.loadLibrary("avformat-56");
        System.loadLibrary("swresample-1");
        System.loadLibrary("swscale-3");
        System.loadLibrary("tutorial02");
    }

    /**
     * Builds the list screen and starts the device conversation. The view, static list and adapter
     * are set up after the delayed posts are queued, which works because the posted FileList call
     * runs only after this method has returned and marItem has been assigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("MainFileListView_blackbox3 onCreateView???");

            activity = MainFileListView_blackbox3.this;

            MainActivity.currentclassNum = 7;
            getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

            mView = inflater.inflate(R.layout.activity_filelistviewblackbox3, container, false);

            mContext = getContext();

            m_strFront= mContext.getResources().getString(R.string.blackbox_camera_front);
            m_strRear1= mContext.getResources().getString(R.string.blackbox_camera_rear1);
            m_strRear2= mContext.getResources().getString(R.string.blackbox_camera_rear2);
            m_strRear3= mContext.getResources().getString(R.string.blackbox_camera_rear3);


            Log.e("HAN2", "MainFileListView_blackbox3 시작 CIP-CAM 충격");

            // On API levels above 9, lifts StrictMode checks for this thread, which lets the
            // socket writes in RecordOnOff, FileList and Filedown run from main-thread handlers
            // and click listeners without a NetworkOnMainThreadException.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            File extStoragePath = Environment.getExternalStorageDirectory();

            // The EVENT folder is created only when external storage is mounted; TCPclient later
            // writes downloads into it, and without it the FileOutputStream there throws and the
            // failure alert is shown.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {

                String dirPath = extStoragePath+"/CIPCAM/EVENT/";
                String filePath = extStoragePath+"/CIPCAM/EVENT/";
                Log.e("HAN","dirPath  = "+dirPath);
                File dir = new File(dirPath);
                if(!dir.exists())
                {
                    dir.mkdirs();
                }
            }


            // The locale's country code picks which localized image the shared sort button shows.
            country = this.getResources().getConfiguration().locale.getCountry();

            // The sort direction persists in the save_edit preferences under the same key; a
            // missing key reads as 0, the arrival-order setting.
            SharedPreferences prefs = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);
            if(prefs!=null)
            {
                up_down_flag = prefs.getInt("save_edit",0);
                Log.e("HAN7","up_down_flag3 ="+up_down_flag);
            }

            // The later country checks override the KR/else choice: for JP the else branch first
            // sets the _eng image, then the JP test replaces it with the _ja one; countries not
            // listed keep the _eng image.
            if(up_down_flag==0) //순차순 정렬
            {
                if (country.equals("KR")) {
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
            }
            else
            {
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

            // A Thread can be started only once; checking for NEW avoids an
            // IllegalThreadStateException when the view of the same fragment instance is created
            // again.
            if(checkUpdate.getState() == Thread.State.NEW)
            {
                checkUpdate.start();
            }

            flag_count = 1;
            MainFreeView.freeviewstop_flag=1;
            tvCustId2 = (TextView) mView.findViewById(R.id.tvCoustId2);
            // This local instance only feeds the gateway check below; QuitApp reads the static
            // field assigned at the end of the method.
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo info = wifiManager.getDhcpInfo();
            int gateway = info.gateway;
            // DhcpInfo stores the IPv4 address with the first octet in the low byte, so the bytes
            // are read from low to high: a gateway of 0x0101A8C0 prints as 192.168.1.1.
            String ipAddress = String.format(
                    "%d.%d.%d.%d",
                    (gateway & 0xff),
                    ( gateway >> 8 & 0xff),
                    ( gateway >> 16 & 0xff),
                    ( gateway >> 24 & 0xff));

            Log.e("HAN2","ipAddress ="+ipAddress);
            // Continues only when the phone's gateway is the device's address, i.e. the phone is
            // joined to the device's network; otherwise no request is sent and the list stays
            // empty.
            if(ipAddress.equals(MainProtocol.SERVERIP))
            {
                // Order of steps: the loading dialog appears first, RecordOnOff goes out after 1.5
                // s and the list request after 2 s, so the two frames never share the stream at
                // the same moment. Both Handlers bind to the main thread's Looper.
                FilListDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RecordOnOff();
                    }
                }, 1500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        FileList(up_down_flag);
                    }
                }, 2000);
            }
            else
            {
                // Without the device connection only a toast is shown; the list view is still
                // wired below but receives no entries.
                String cont_no_wifi_str = getResources().getString(R.string.wifi_connection_required);
                Toast.makeText(mContext, cont_no_wifi_str, Toast.LENGTH_LONG).show();
            }

            mListView = (ListView) mView.findViewById(R.id.moreList);
            // A fresh list for each view creation; FileList clears it again before each request.
            marItem = new ArrayList<MyItem>();
            mLockListView = true; // 스크롤 막기

            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMyAdapte = new MyListAdapter(mContext, R.layout.activity_fileviewblackboc_item,
                    marItem);
            mListView.setAdapter(mMyAdapte);
            // Row tap: works out the device index, rebuilds the full name from the row, then
            // either opens a channel dialog or starts playback directly.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                    Log.e("HAN2","파일리스트 클릭");
                    String filename_sub, filename_sub_sub,filech;
                    String filename =  alSrc.get(pos).sCustId;
                    String downloadname =  alSrc.get(pos).strDownLoadName;

                    filech = alSrc.get(pos).sCustId2;
                    String file_stae = "";

                    Log.e("HAN2","file_flag ="+file_flag);
                    // In descending order the visible row has to be mapped back to the device
                    // index: with 10 entries and file_flag 1, tapping row 0 gives file_pos 9.
                    int file_pos = pos;
                    if(file_flag==1) {
                        file_pos = total_filecount - 1 - pos;
                        Log.e("HAN2","position =  "+file_pos);
                    }

                    // getItem returns sCustId followed by sCustId2; cutting the first 19
                    // characters leaves the channel field when sCustId is 19 characters long, and
                    // it is appended to the download name.
                    String strvo = (String) parent.getAdapter().getItem(pos);
                    Log.e("HAN2","strvo =  "+strvo);
                    filename_sub = strvo.substring(19);
                    Log.e("HAN2","strTemp =  "+filename_sub);
                    file_vo = (downloadname + filename_sub);
                    Log.e("HAN2","downloadname =  "+downloadname);

                    Log.e("HAN2","file_vo =" + file_vo);
                    // file_vo shorter than 23 characters makes these substring calls throw
                    // StringIndexOutOfBoundsException on the main thread.
                    Log.e("HAN2","file_vo =" + file_vo.substring(22,23));

                    Logger.e("wanjae file_stae qq =" + file_vo.substring(16,17));
                    // For these VER_CHECK values the part of file_vo from index 22 on is parsed as
                    // an int whose four big-endian bytes carry camera flags and a count, and the
                    // dialog is built from them; VER_CHECK 13 allows up to four cameras, the
                    // others up to three.
                    if((MainProtocol.VER_CHECK)==16 || (MainProtocol.VER_CHECK)==19 || (MainProtocol.VER_CHECK)==13 || (MainProtocol.VER_CHECK)==20 || (MainProtocol.VER_CHECK)==21 )
                    {
                        // Integer.parseInt throws NumberFormatException when the tail is not a
                        // plain decimal number.
                        filename_sub_sub = file_vo.substring(22);
                        Logger.e("wanjae result =" + filename_sub_sub);
                        byte[] channel_count = intTobyte(Integer.parseInt(filename_sub_sub));
                        Logger.e("wanjae channel_count = " + channel_count[3]);

                        if((MainProtocol.VER_CHECK)==13)
                        {
                            SetupList_4ch(file_vo.substring(16, 17),channel_count[3]-1,file_pos);
                        }
                        else {
                            SetupList_mk3w(file_vo.substring(16, 17), channel_count[3]-1, file_pos);
                        }
                    }
                    else
                    {
                        // The character at index 16 of file_vo is passed on as file_stae to the
                        // playback screen.
                        file_stae = file_vo.substring(16, 17);
                        Log.e("HAN2", "file_stae =" + file_stae);

                        // For other versions the single character at index 22 decides: "2" offers
                        // front and rear through SetupList, anything else plays channel 0 of the
                        // file at once.
                        if (file_vo.substring(22, 23).equals("2")) {
                            SetupList(file_stae, 1,file_pos);
                            Log.e("HAN2", "2채널 재생 file_vo =" + file_vo);
                        } else {
                            Log.e("HAN2", "1채널 재생 file_vo =" + file_vo);

                            Intent i = new Intent(getContext(), MainFileFreeView.class);
                            i.putExtra("file_index", file_pos);
                            i.putExtra("file_stae", file_stae);
                            i.putExtra("file_ch", 0);
                            startActivity(i);
                        }
                    }

                }
            });

            // The sort button is disabled while the list scrolls or flings and enabled again once
            // it is idle, so the direction cannot be switched in the middle of a scroll.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int state) {
                    Log.d("namh", "scrollStateChanged = " + state);

                    int visible_cnt = mListView.getFirstVisiblePosition();
                    int total_cnt = mListView.getChildCount();

                    switch (state) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            Log.d("namh", "스크롤 정지");
                            MainFileListView_blackbox1.btn_descend.setEnabled(true);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            Log.d("namh", "SCROLL_STATE_TOUCH_SCROLL = ");
                            Log.d("namh", "스크롤 이동중");
                            MainFileListView_blackbox1.btn_descend.setEnabled(false);
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            Log.d("namh", "SCROLL_STATE_FLING = ");
                            MainFileListView_blackbox1.btn_descend.setEnabled(false);
                            break;
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                }
            });

            // Both home callbacks end the app through QuitApp; watching starts in onResume and
            // stops in onPause.
            mHomeWatcher = new HomeWatcher(mContext);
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

            // The wifiManager declared earlier in this method is a local that hides this static
            // field. Only this assignment sets the instance QuitApp reads, so a QuitApp that runs
            // before this line leaves Wi-Fi on.
            MainFileListView_blackbox3.wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("MainFileListView_blackbox3 onCreate??");
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the four bytes of value in big-endian order, ByteBuffer's default, so index 0 is the
     * highest byte: 258 gives {0, 0, 1, 2}. The printed text shows the buffer's position and
     * limit, not its contents.
     */
    public static byte[] intTobyte(int value)
    {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(value);
        System.out.println("intTobyte : " + buffer);
        return buffer.array();
    }

    /**
     * Shuts the app down once per process: later calls return at the flag check. It sends message
     * 41022 with index 0 through MainProtocol.send, then after one second closes the shared socket
     * and streams, turns Wi-Fi off if it is on and kills the process. The Handler binds to the
     * calling thread's Looper, so the caller needs one.
     */
    static void QuitApp()
    {
        Logger.e("QuitApp bFirst: "+bQuitAppFirst);
        if(bQuitAppFirst == false)
            return;
        bQuitAppFirst = false;

        MainProtocol.CNSSimpleIndex message = new MainProtocol.CNSSimpleIndex();
        message.setIndex(0);
        MainProtocol.send(41022, message.getBytes(), -1);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The three closes share one try: an IOException from the socket close skips both
                // stream closes, but the Wi-Fi step and the kill still run because they sit after
                // the catch.
                try
                {
                    if(MainProtocol.mSock != null)
                    {
                        MainProtocol.mSock.close();
                        MainProtocol.mSock = null;
                    }

                    if(MainProtocol.m_in_stream != null) {
                        MainProtocol.m_in_stream.close();
                        MainProtocol.m_in_stream = null;
                    }

                    if(MainProtocol.m_out_stream != null) {
                        MainProtocol.m_out_stream.close();
                        MainProtocol.m_out_stream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //WiFi module stop

                if(wifiManager != null)
                {
                    if(wifiManager.isWifiEnabled())
                    {
                        wifiManager.setWifiEnabled(false);
                    }
                }

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    /**
     * Public entry for adding one list entry; it only logs and forwards to addItems with the same
     * arguments.
     */
    public static void liststart(String filename, String downloadname, int filech, int order)
    {
        Logger.e("Wanjae filename: "+filename);
        addItems(filename, downloadname, filech, order);
    }

    /**
     * Adds one list entry 100 ms later on the Looper of the calling thread, which must have one or
     * new Handler() throws. The task dismisses the loading dialog, which therefore has to exist
     * (FilListDialog has run), then appends the entry, re-sorts when file_flag is 1 and notifies
     * the adapter.
     */
    public static void addItems(final String filename ,final String downloadname, final int filech,final int order)
    {
        mLockListView = true;
        Runnable task = new Runnable()
        {
            public void run()
            {
                mProgressDialog2.dismiss();
                items = new MyItem(filename, downloadname, String.valueOf(filech), order);
                marItem.add(items);

                // Arrival order is kept as is for file_flag 0.
                if(file_flag==0)
                {

                }
                else
                {
                    // Each new entry re-sorts the whole list, so n entries cost n sorts. Sorting
                    // ascending and reversing gives descending order: entries with orders 1, 2, 3
                    // arriving one by one read 3, 2, 1 after the third add.
                    Collections.sort(marItem, myComparator2);
                    Collections.reverse(marItem);
                }

                flag_count++;

                mMyAdapte.notifyDataSetChanged();

                mLockListView = false;
            }
        };
        new Handler().postDelayed(task, 100);
    }




    /**
     * Builds and writes one fixed 13-byte frame on the shared protocol stream: three header bytes,
     * a four-byte length field holding 4 with the low byte first, a four-byte index field holding
     * 1, a trailing constant byte, then the XOR of all twelve bytes before it (0x9A for these
     * values). A write failure dismisses the download dialog and shows an alert with an empty
     * title.
     */
    public void wificon() {
        byte[] liveview_buffer = new byte[256];
        int liveview_index = 0;

        liveview_buffer[liveview_index] = (byte) 0x02;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0xa0;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x3e;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x04;//4Byte
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;//length
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x01;//index
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x03;
        liveview_index++;
        byte xorsum = 0;

        /* xorsum값 구하기 */
        for (int i = 0; i < (liveview_index); i++) {
            xorsum ^= liveview_buffer[i];
        }
        liveview_buffer[liveview_index] = xorsum;
        liveview_index++;

        // m_out_stream must already be open; the frame is flushed right away so the device
        // receives it as a whole.
        try {
            MainProtocol.m_out_stream.write(liveview_buffer, 0, liveview_index);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
            dismissProgress();

            String[] strary = {"",getResources().getString(R.string.network_check_connection)};
            //메시지 발생
            Message msg = displayAlertHandler.obtainMessage();
            msg.obj = strary;
            displayAlertHandler.sendMessage(msg);

            return;
        }
        Log.e("HAN2","wifi접속 데이터 보내기");
    }

    /**
     * Writes the same frame shape as wificon but with another command byte and an index of 0; its
     * checksum works out to 0x9F. A write error is only logged, and the list request that follows
     * half a second later still goes out.
     */
    public void RecordOnOff() {
        byte[] liveview_buffer = new byte[256];
        int liveview_index = 0;

        liveview_buffer[liveview_index] = (byte) 0x02;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0xa0;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x3a;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x04;//4Byte
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;//length
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x00;//index
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x03;
        liveview_index++;
        byte xorsum = 0;

        /* xorsum값 구하기 */
        for (int i = 0; i < (liveview_index); i++) {
            xorsum ^= liveview_buffer[i];
        }
        liveview_buffer[liveview_index] = xorsum;
        liveview_index++;

        try {
            MainProtocol.m_out_stream.write(liveview_buffer, 0, liveview_index);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Log.e("HAN2","CIP-CAM 상시 영상 온오프보내기");
    }


    /**
     * Starts a new list load: the requested direction becomes file_flag, which addItems uses for
     * every entry that follows, and the old entries are dropped before the request so the reply is
     * not appended to them. The cleared list shows on screen only at the next adapter notify.
     */
    public void FileList(int up_down_flag) {
        MainProtocol.CNSSimpleIndex command = new MainProtocol.CNSSimpleIndex();
        command.setIndex(1);
        file_flag=up_down_flag;

        marItem.clear();


        // Command 40997 with index 1 is handed to MainProtocol.send together with the value 7;
        // entries reach the screen only through addItems.
        MainProtocol.send(40997, command.getBytes(), 7);

        Log.e("HAN2","파일 리스트");
    }

    /**
     * Builds a 12-byte frame with only two header bytes before the length field (4) and index
     * field (1), then the trailing byte and the XOR checksum, which is 0x24 for these values.
     * Write errors are only logged.
     */
    public void FileListTrans() {
        byte[] liveview_buffer = new byte[256];
        int liveview_index = 0;

        liveview_buffer[liveview_index] = (byte) 0x02;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x20;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x04;//4Byte
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;//length
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x01;//index
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x03;
        liveview_index++;
        byte xorsum = 0;

        /* xorsum값 구하기 */
        for (int i = 0; i < (liveview_index); i++) {
            xorsum ^= liveview_buffer[i];
        }
        liveview_buffer[liveview_index] = xorsum;
        liveview_index++;

        try {
            MainProtocol.m_out_stream.write(liveview_buffer, 0, liveview_index);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Log.e("HAN2","파일리스트 트렌");
    }

    /**
     * Opens a two-button dialog, front and rear, for the two-channel models; its listeners play
     * the stored index and state letter with channel 0 or 1. The items array is built only to log
     * its length.
     */
    public void SetupList(String file_stae, int ch, int file_index) {
        m_file_stae3= file_stae;
        m_file_pos3 = file_index;

        String action_file_str = getResources().getString(R.string.file_playback_title);

        String strFront= mContext.getResources().getString(R.string.blackbox_camera_front);
        String strRear= mContext.getResources().getString(R.string.blackbox_camera_rear);

        CharSequence[] items = {
                strFront, strRear
        };

        m_strarrname = new String[2];
        m_strarrname[0] =strFront;
        m_strarrname[1] =strRear;

        mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                btn1Listener_play_SetupList, btn2Listener_play_SetupList,
                2, m_strarrname);
        mCustomDialog3.show();
        Logger.e("items.length : "+items.length);
    }
    /**
     * Builds the playback dialog for the four-camera layout. The tail of file_vo is parsed as an
     * int: bytes 0..2 are presence flags for rear cameras 1..3 and byte 3 is the number of
     * buttons. Front always takes the first slot and each rear with flag 1 takes the next one, so
     * tail 16777218 (0x01000002) gives flags 1, 0, 0, count 2 and labels front, rear 1.
     */
    public void SetupList_4ch(String file_stae, int ch, int file_index)
    {
        m_file_stae4 = file_stae;
        m_file_pos4 = file_index;

        int[] list = {0,0,0};
        String filename_sub_sub = file_vo.substring(22);
        Logger.e("Wanjae SetupList_4ch file_ch3: "+filename_sub_sub);
        byte[] channel = intTobyte(Integer.parseInt(filename_sub_sub));
        list[0] = channel[0];
        list[1] = channel[1];
        list[2] = channel[2];
        ch = channel[3];
        String action_file_str = getResources().getString(R.string.file_playback_title);

        String strFront= mContext.getResources().getString(R.string.blackbox_camera_front);
        String strRear1= mContext.getResources().getString(R.string.blackbox_camera_rear1);
        String strRear2= mContext.getResources().getString(R.string.blackbox_camera_rear2);
        String strRear3= mContext.getResources().getString(R.string.blackbox_camera_rear3);

        Logger.e("Wanjae SetupList_4ch: "+list[0]+" "+list[1]+" "+list[2]+" "+ch);

        // The arrays are sized by the count, so a count of 0 throws at the front assignment and
        // more flagged rears than the count minus one overflow the arrays.
        CharSequence[] items =  new CharSequence[ch];
        m_strarrname = new String[ch];
        int flag = 0;
        items[flag] = strFront;
        m_strarrname[flag] = strFront;
        flag++;

        if(list[0]==1)
        {
            items[flag] = strRear1;
            m_strarrname[flag] = strRear1;
            flag++;
        }

        if(list[1]==1)
        {
            items[flag] = strRear2;
            m_strarrname[flag] = strRear2;
            flag++;
        }
        if(list[2]==1)
        {
            items[flag] = strRear3;
            m_strarrname[flag] = strRear3;
        }


        action_file_str = getResources().getString(R.string.file_playback_title);

        // Only counts 1 to 4 open a dialog, passing that many btnN_play listeners; any other count
        // shows nothing.
        if(ch==1)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_play,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        else if(ch==2)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_play, btn2Listener_play,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        else if(ch==3)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_play, btn2Listener_play,
                    btn3Listener_play,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        else if(ch==4)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_play, btn2Listener_play,
                    btn3Listener_play,btn4Listener_play,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
    }

    /**
     * Same scheme as SetupList_4ch for layouts with at most two rear cameras: bytes 0 and 1 flag
     * rear 1 and rear 2, byte 3 is the count and only counts 1 to 3 open a dialog. It stores into
     * the 3 fields, which the _mk3w listeners read.
     */
    public void SetupList_mk3w(String file_stae, int ch, int file_index)
    {
        m_file_stae3 = file_stae;
        m_file_pos3 = file_index;

        int[] list = {0,0};
        String filename_sub_sub = file_vo.substring(22);
        Logger.e("Wanjae SetupDownList_mk3w_Nch file_ch3: "+filename_sub_sub);
        byte[] channel = intTobyte(Integer.parseInt(filename_sub_sub));
        list[0] = channel[0];
        list[1] = channel[1];
        // The channel count comes from file_vo's tail, not from the ch argument, which this
        // assignment replaces.
        ch = channel[3];
        String action_file_str = getResources().getString(R.string.file_playback_title);

        String strFront= mContext.getResources().getString(R.string.blackbox_camera_front);
        String strRear1= mContext.getResources().getString(R.string.blackbox_camera_rear1);
        String strRear2= mContext.getResources().getString(R.string.blackbox_camera_rear2);

        Logger.e("Wanjae SetupDownList_mk3w_Nch: "+list[0]+" "+list[1]+" "+ch);

        CharSequence[] items =  new CharSequence[ch];
        m_strarrname = new String[ch];
        int flag = 0;
        items[flag] = strFront;
        m_strarrname[flag] = strFront;
        flag++;

        if(list[0]==1)
        {
            items[flag] = strRear1;
            m_strarrname[flag] = strRear1;
            flag++;
        }

        if(list[1]==1)
        {
            items[flag] = strRear2;
            m_strarrname[flag] = strRear2;
        }

        if(ch==1)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_play_SetupList_mk3w,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        else if(ch==2)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_play_SetupList_mk3w, btn2Listener_play_SetupList_mk3w,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        else if(ch==3)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_play_SetupList_mk3w, btn2Listener_play_SetupList_mk3w,
                    btn3Listener_play_SetupList_mk3w,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        Logger.e("Wanjae SetupDownList_mk3w_Nch 11 ");
    }



    /**
     * Download counterpart of SetupList_4ch. ch is the row's channel field already parsed to an
     * int, so its big-endian bytes give the three rear flags and the button count in the same way;
     * the stored file root is the first 17 characters of filename, which throws if filename is
     * shorter.
     */
    public void SetupDownList_f100_Nch(String filename, int ch, int tmp_pos) {
        Logger.e("Wanjae SetupDownList");

        String fileroot = filename.substring(0, 17);
        m_fileroot3 = filename.substring(0, 17);

        String action_file_str = mContext.getResources().getString(R.string.file_download_title);

        String strFront= mContext.getResources().getString(R.string.blackbox_camera_front);
        String strRear1= mContext.getResources().getString(R.string.blackbox_camera_rear1);
        String strRear2= mContext.getResources().getString(R.string.blackbox_camera_rear2);
        String strRear3= mContext.getResources().getString(R.string.blackbox_camera_rear3);

        // Each download listener reads this index when its delayed Filedown runs.
        m_file_pos3 = tmp_pos;
        int[] list = {0,0,0};

        byte[] channel =  intTobyte(ch);
        list[0] = channel[0];
        list[1] = channel[1];
        list[2] = channel[2];
        ch = channel[3];

        Log.d("REAR", "SetupDownList_f100_Nch: "
                +list[0]+" "+list[1]+" "+list[2]+" "+ch);

        CharSequence[] items =  new CharSequence[ch];

        m_strarrname = new String[ch];

        int flag = 0;
        items[flag] = strFront;
        m_strarrname[flag] = strFront;
        flag++;

        if(list[0]==1)
        {
            items[flag] = strRear1;
            m_strarrname[flag] = strRear1;
            flag++;
        }

        if(list[1]==1)
        {
            items[flag] = strRear2;
            m_strarrname[flag] = strRear2;
            flag++;
        }

        if(list[2]==1)
        {
            items[flag] = strRear3;
            m_strarrname[flag] = strRear3;
        }

        // Counts 1 to 4 pass that many btnN_download listeners; any other count opens no dialog.
        if(ch==1)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_download,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        else if(ch==2)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_download, btn2Listener_download,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        else if(ch==3)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_download, btn2Listener_download,
                    btn3Listener_download,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        else if(ch==4)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_download, btn2Listener_download,
                    btn3Listener_download,btn4Listener_download,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
    }

    /**
     * Download counterpart of SetupList_mk3w: two rear flags in bytes 0 and 1, the count in byte
     * 3, and a dialog only for counts 1 to 3.
     */
    public void SetupDownList_mk3w_Nch(String filename, int ch, int tmp_pos) {
        Logger.e("Wanjae SetupDownList");

        String fileroot = filename.substring(0, 17);
        m_fileroot3 = filename.substring(0, 17);

        String action_file_str = mContext.getResources().getString(R.string.file_download_title);

        String strFront= mContext.getResources().getString(R.string.blackbox_camera_front);
        String strRear1= mContext.getResources().getString(R.string.blackbox_camera_rear1);
        String strRear2= mContext.getResources().getString(R.string.blackbox_camera_rear2);

        m_file_pos3 = tmp_pos;
        int[] list = {0,0};

        byte[] channel =  intTobyte(ch);
        list[0] = channel[0];
        list[1] = channel[1];
        ch = channel[3];

        Log.d("REAR", "SetupDownList_f100_Nch: "
                +list[0]+" "+list[1]+" "+ch);

        CharSequence[] items =  new CharSequence[ch];

        m_strarrname = new String[ch];

        int flag = 0;
        items[flag] = strFront;
        m_strarrname[flag] = strFront;
        flag++;

        if(list[0]==1)
        {
            items[flag] = strRear1;
            m_strarrname[flag] = strRear1;
            flag++;
        }

        if(list[1]==1)
        {
            items[flag] = strRear2;
            m_strarrname[flag] = strRear2;
        }

        if(ch==1)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_download,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        else if(ch==2)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_download, btn2Listener_download,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
        else if(ch==3)
        {
            mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                    btn1Listener_download, btn2Listener_download,
                    btn3Listener_download,
                    ch, m_strarrname);
            mCustomDialog3.show();
            Logger.e("items.length : "+ch);
        }
    }

    /**
     * Download dialog for the two-channel models: front downloads channel 0 with suffix A, rear
     * channel 1 with suffix B, through the _SetupDownList listeners. The ch argument does not
     * change the dialog.
     */
    public void SetupDownList(String filename, int ch, int tmp_pos) {

        String fileroot = filename.substring(0, 17);
        m_fileroot3 = filename.substring(0, 17);


        String action_file_str = mContext.getResources().getString(R.string.file_download_title);

        String strFront= mContext.getResources().getString(R.string.blackbox_camera_front);
        String strRear1= mContext.getResources().getString(R.string.blackbox_camera_rear);

        Log.e("HAN2","fileroot3 ="+fileroot);
        m_file_pos3 = tmp_pos;
        Log.e("HAN2","fileroot3 = "+fileroot);

        CharSequence[] items = {
                strFront, strRear1
        };
        m_strarrname = new String[2];
        m_strarrname[0] = strFront;
        m_strarrname[1] = strRear1;

        mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                btn1Listener_download_SetupDownList, btn2Listener_download_SetupDownList,
                2, m_strarrname);
        mCustomDialog3.show();
        Logger.e("items.length : "+items.length);

    }

    /**
     * Single-button download dialog for one-channel files; ch is kept in m_file_ch3 so the
     * listener passes it to TCPclient, while the frame sent to the device always asks for channel
     * 0.
     */
    public void SetupDownList2(String filename, int ch ,int tmp_pos) {

        String fileroot = filename.substring(0, 17);
        m_fileroot3 = filename.substring(0, 17);

        String action_file_str = mContext.getResources().getString(R.string.file_download_title);

        String strFront= mContext.getResources().getString(R.string.blackbox_camera_front);

        Log.e("HAN2","fileroot3 ="+fileroot);
        m_file_pos3 = tmp_pos;
        m_file_ch3 = ch;
        Log.e("HAN2","fileroot3 = "+fileroot);

        CharSequence[] items = {
                strFront
        };

        m_strarrname = new String[1];
        m_strarrname[0] = strFront;

        mCustomDialog3 = new CustomDialog3(getContext(), action_file_str,
                btn1Listener_download_SetupDownList2,
                1, m_strarrname);
        mCustomDialog3.show();
        Logger.e("items.length : "+items.length);

    }

    /**
     * Writes a 21-byte download request: three header bytes, a length field of 12 (the index, file
     * index and channel fields that follow), an index field of 1, file_index as four bytes low
     * byte first, download_ch in one byte followed by three zero bytes, the trailing byte and the
     * XOR checksum. Example: file_index 300 (0x12C) is sent as 2C 01 00 00. Only the low 8 bits of
     * download_ch are sent.
     */
    public void Filedown(int file_index ,int download_ch) {

        Log.e("HAN2","충격 file_index ="+file_index);
        Log.e("HAN2","충격 file_ch = "+download_ch);

        byte[] liveview_buffer = new byte[256];
        int liveview_index = 0;

        liveview_buffer[liveview_index] = (byte) 0x02;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x20;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x08;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x0C;//4Byte
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;//length
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x01;//index
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) (file_index & 0xFF);//file_index
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) ((file_index >> 8) & 0xFF);
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) ((file_index >> 16) & 0xFF);
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) ((file_index >> 24) & 0xFF);
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) download_ch;//file_ch
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;
        liveview_buffer[liveview_index] = (byte) 0x00;
        liveview_index++;

        liveview_buffer[liveview_index] = (byte) 0x03;
        liveview_index++;
        byte xorsum = 0;

        /* xorsum값 구하기 */
        for (int i = 0; i < (liveview_index); i++) {
            xorsum ^= liveview_buffer[i];
        }
        liveview_buffer[liveview_index] = xorsum;
        liveview_index++;

        // A write failure is only logged; the TCPclient started later still connects and then
        // reports whatever the device sends or the failure.
        try {
            MainProtocol.m_out_stream.write(liveview_buffer, 0, liveview_index);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Log.e("HAN2","파일다운로드");
    }

    /**
     * Safe to call when no download dialog was ever created or it is already closed.
     */
    public void dismissProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Creates a new non-cancelable download dialog on the UI thread each time, replacing the
     * previous reference; the user cannot close it, so it stays until TCPclient or an error path
     * dismisses it.
     */
    public void FileDownDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String strFileSelectServerMsg = mContext.getResources().getString(R.string.file_downloading);
                mProgressDialog = new ProgressDialog(getContext(),R.style.StyledDialog);
                mProgressDialog.setTitle("");
                mProgressDialog.setMessage(strFileSelectServerMsg);
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
            }
        });
    }

    /**
     * Creates the list-loading dialog on the UI thread and stores it in the static field that
     * addItems and checkUpdate dismiss.
     */
    public void FilListDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String strFileSelectServerMsg = getResources().getString(R.string.file_list_loading);
                mProgressDialog2 = new ProgressDialog(getContext(),R.style.StyledDialog);
                mProgressDialog2.setTitle("");
                mProgressDialog2.setMessage(strFileSelectServerMsg);
                mProgressDialog2.show();
                mProgressDialog2.setCancelable(false);
            }
        });
    }

    /**
     * Asks before exiting: the left button quits through QuitApp, the right one only closes the
     * dialog.
     */
    public void backbtn()//뒤로버튼 리스너
    {
        String app_exit_str = getResources().getString(R.string.app_exit);
        String app_exit_quest_str = getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(getContext(),
                app_exit_str, app_exit_quest_str, backbtn_leftListener, backbtn_rightListener);
        mCustomDialog2.show();
        Logger.e("Wanjae MainFreeView");
    }

    /**
     * Back opens the exit confirmation; home kills the process at once, skipping the device
     * message, socket closing and Wi-Fi shutdown that QuitApp performs.
     */
    public void myOnKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 뒤로 버튼
            backbtn();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) { // 홈 버튼
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Receives one downloaded video on its own thread and turns it into the final file. It
     * connects to the download port, starts a TCPclient_audio thread for the matching audio,
     * copies the stream into the EVENT folder until end of stream, then converts and cleans up.
     */
    private class TCPclient implements Runnable {

        /**
         * Local file name: the 17-character root plus a channel letter.
         */
        private String filename;
        private int file_ch;

        public TCPclient(String filename,int file_ch) {
            this.filename = filename;
            this.file_ch = file_ch;
        }

        @Override
        public void run() {
            File extStoragePath_2 = Environment.getExternalStorageDirectory();
            try {
                // 접속

                Socket socket = new Socket(MainProtocol.SERVERIP, MainProtocol.FILEDOWNPORT);
                Logger.e("Wanjae FILEDOWNPORT 3 ");

                // 오디오 받아오기

                TCPclient_audio runnable = new TCPclient_audio(filename,file_ch);
                Thread thread = new Thread(runnable);
                thread.start();

                try {

                    in = socket.getInputStream();

                    Log.d("HAN3","파일 다운로드 222 ="+extStoragePath_2 + "/CIPCAM/EVENT/" + filename);
                    out = new FileOutputStream(extStoragePath_2 + "/CIPCAM/EVENT/" + filename);
                    BufferedOutputStream bos = new BufferedOutputStream(out);
                    byte[] bytes = new byte[4096];
                    int bytesRead;

                    // Check start Time
                    long elapsedTime = System.currentTimeMillis();

                    // Copies in 4 KB chunks; read returns -1 only once the device closes its side,
                    // so completion is signalled by the end of the connection.
                    while(true) {
                        bytesRead = in.read(bytes, 0, bytes.length);
                        if(bytesRead == -1) {
                            Log.d("HAN3","HAN5 = bytesRead == -1");
                            bos.close();
                            out.close();
                            Log.d("HNA5","비디오 파일 받기 종료");
                            Log.d("HAN3", "elapsedTime : "+ (System.currentTimeMillis() - elapsedTime));

                            Log.d("HNA5","sleep 2000초 시작");
                            // After a 3-second pause the audio thread is joined, so the .pcm
                            // file is complete before the parser reads it.
                            Thread.sleep(3000);
                            thread.join();
                            Log.d("HNA5","sleep 2000초 종료");

                            Logger.e("Wanjae MP4변환 시작 ");
                            // Video file, .pcm audio and the channel number go to the parser;
                            // afterwards the raw video, the .pcm and any .aac beside them are
                            // deleted, so only the parser's output stays in the folder.
                            MainMP4ParSer.MP4Parser(
                                    extStoragePath_2 + "/CIPCAM/EVENT/" + filename,
                                    extStoragePath_2 + "/CIPCAM/EVENT/" + filename+".pcm",file_ch);

                            // 파일 삭제
                            File video = new File(extStoragePath_2 + "/CIPCAM/EVENT/" + filename);
                            File audio_pcm = new File(extStoragePath_2 + "/CIPCAM/EVENT/" + filename+".pcm");
                            video.delete();
                            audio_pcm.delete();

                            File audio_aac = new File(extStoragePath_2 + "/CIPCAM/EVENT/" + filename+".aac");
                            audio_aac.delete();

                            Logger.e("Wanjae MP4변환 종료(충격) ");

                            // Success path: the download dialog closes and a main-looper message
                            // shows the completion popup, since this thread cannot touch views.
                            mProgressDialog.dismiss();
                            String file_download_title2 = mContext.getResources().getString(R.string.file_download_title2);
                            String file_download_complete_str = mContext.getResources().getString(R.string.file_download_complete);

                            String[] strary = {file_download_title2, file_download_complete_str};
                            //메시지 발생
                            Message msg = displayAlertHandler.obtainMessage();
                            msg.obj = strary;
                            displayAlertHandler.sendMessage(msg);

                            break;
                        }
                        // Flushing after every chunk passes data on to the file as it arrives
                        // rather than holding it in the buffer.
                        bos.write(bytes, 0 , bytesRead);
                        bos.flush();

                    }
                }
                catch (Exception e)
                {
                    Log.e("HAN3","받기 에러 111111111111111111111111111111111111111 = "+e);
                    dismissProgress();
                    //찌끄레기 파일삭제
                    File video = new File(extStoragePath_2 + "/CIPCAM/EVENT/" + filename);
                    File audio_pcm = new File(extStoragePath_2 + "/CIPCAM/EVENT/" + filename+".pcm");
                    File audio_aac = new File(extStoragePath_2 + "/CIPCAM/EVENT/" + filename+".aac");

                    if(video.exists() == true)
                        video.delete();
                    if(audio_pcm.exists() == true)
                        audio_pcm.delete();
                    if(audio_aac.exists() == true)
                        audio_aac.delete();

                    String file_download_title2 = mContext.getResources().getString(R.string.file_download_title2);
                    String file_download_error = mContext.getResources().getString(R.string.file_download_error);
                    String[] strary = {file_download_title2, file_download_error};
                    //메시지 발생
                    Message msg = displayAlertFileDownFailHandler.obtainMessage();
                    msg.obj = strary;
                    displayAlertFileDownFailHandler.sendMessage(msg);
                }
                finally {

                    Log.e("HAN3","finally  111111111111111111111111111111111111111 = ");
                    mProgressDialog.dismiss();
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                    socket.close();

                }

            }
            catch (Exception e) {
                Log.e("HAN3","받기 에러 22222222222222222222222222222222222222222222222 = "+e);
                dismissProgress();
                String file_download_title2 = mContext.getResources().getString(R.string.file_download_title2);
                String file_download_error = mContext.getResources().getString(R.string.file_download_error);
                String[] strary = {file_download_title2, file_download_error};
                //메시지 발생
                Message msg = displayAlertFileDownFailHandler.obtainMessage();
                msg.obj = strary;
                displayAlertFileDownFailHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Receives the audio for one download into filename.pcm in 2 KB chunks until the device closes
     * the connection. Failures are only logged and show no alert; TCPclient joins this thread
     * before it converts.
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
            File extStoragePath_3 = Environment.getExternalStorageDirectory();
            try {
                // 접속

                Socket socket = new Socket(MainProtocol.SERVERIP, MainProtocol.AUDIOPORT);

                try {

                    in_audio = socket.getInputStream();

                    Log.d("HAN3","오디오도 받니?222 ="+extStoragePath_3 + "/CIPCAM/EVENT/" + filename+".pcm");
                    out_audio = new FileOutputStream(extStoragePath_3 + "/CIPCAM/EVENT/" + filename+".pcm");
                    BufferedOutputStream bos = new BufferedOutputStream(out_audio);
                    byte[] bytes = new byte[2048];
                    int bytesRead;

                    // Check start Time
                    long elapsedTime = System.currentTimeMillis();

                    while (true) {
                        bytesRead = in_audio.read(bytes, 0, bytes.length);
                        if (bytesRead == -1) {
                            Log.d("HAN3","HAN5 = audio bytesRead == -1");
                            bos.close();
                            out_audio.close();
                            Log.d("HNA5", "오디오 파일 받기 종료");
                            Log.d("HAN3", "elapsedTime : "+ (System.currentTimeMillis() - elapsedTime));

                            break;
                        }
                        bos.write(bytes, 0, bytesRead);
                        bos.flush();

                    }
                }
                catch (Exception e)
                {
                    Log.e("HAN3","받기 에러 111111111111111111111111111111111111111 = "+e);
                }
                finally {
                    socket.close();
                    if (out_audio != null) {
                        out_audio.close();
                    }
                    Log.e("HAN3","finally  111111111111111111111111111111111111111 = ");
                }

            }
            catch (Exception e) {
                Log.e("HAN3","받기 에러 22222222222222222222222222222222222222222222222 = "+e);
            }
        }
    }

    /**
     * Left button of the exit dialog: closes the dialog first, then runs the one-time shutdown.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {//뒤로가기버튼 다이얼로그창 왼쪽버튼
        public void onClick(View v) {
            Logger.e("Wanjae leftListener 11");
            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }
            QuitApp();

        }
    };

    private View.OnClickListener backbtn_rightListener = new View.OnClickListener()//뒤로가기버튼 다이얼로그창 오른쪽버튼
    {
        public void onClick(View v) {
            Logger.e("Wanjae rightListener");
            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }
        }
    };

    /**
     * Bound to the main Looper so background threads can show the completion popup; msg.obj must
     * be a String array with the title at index 0 and the message at index 1.
     */
    Handler displayAlertHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            String[] strary = (String[])msg.obj;
            displayInfoAlert(strary[0], strary[1]);
        }
    };

    /**
     * Takes the OK label from MainActivity.context and shows the popup through complete_popup.
     */
    public void displayInfoAlert(String title, String msg) {
        String ok_str = MainActivity.context.getResources().getString(R.string.action_confirm);

        complete_popup(title, msg, ok_str);

    }

    /**
     * Same message contract as displayAlertHandler, but routes to the failure alert that ends the
     * app.
     */
    Handler displayAlertFileDownFailHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            Log.e("HAN3","finally  어디5 = ");

            String[] strary = (String[])msg.obj;
            displayFileDownAlert(strary[0], strary[1]);
        }
    };

    /**
     * Shows a non-cancelable alert whose only button restarts the app: it starts MainActivity,
     * finishes the host activity, closes the protocol streams and socket, and kills the process
     * two seconds later.
     */
    public void displayFileDownAlert(String title, String msg) {
        String ok_str = MainActivity.context.getResources().getString(R.string.action_confirm);

        // 다이얼로그 바디 설정
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.context, R.style.AlertDialogStyle);

        // 다이얼로그 메시지 설정
        alertDialogBuilder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(ok_str,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(mContext, MainActivity.class);
                                mContext.startActivity(intent);
                                getActivity().finish();
                                // 소켓 클로즈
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
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }, 2000);
                            }
                        });

        // 다이얼로그 생성
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setTitle(title);
        alertDialog.setIcon(R.drawable.ic_launcher);

        // 다이얼로그 보여주기
        alertDialog.show();

    }

    /**
     * Closes the channel dialog held in mCustomDialog3, then shows a CustomDialog4 with the title,
     * message and OK label; its button only dismisses it.
     */
    public void complete_popup(String title, String msg, String ok_str) {
        mCustomDialog3.dismiss();
        mCustomDialog4 = new CustomDialog4(mContext, title, msg, ok_str, downloadcomplete_popup_leftListener);
        mCustomDialog4.show();
        Logger.e("Wanjae MainFreeView");
    }

    /**
     * One list row: order is the sort key, sCustId is the text shown, strDownLoadName is the
     * device-side name used to build play and download names, and sCustId2 is the channel field,
     * hidden in the row and parsed as an int for the multi-channel models.
     */
    public static class MyItem
    {
        int order;
        String sCustId;
        String strDownLoadName;
        String sCustId2;

        MyItem(String sCustId, String strDownLoadName, String sCustId2, int order)
        {
            this.order = order;
            this.sCustId = sCustId;
            this.strDownLoadName = strDownLoadName;
            this.sCustId2 = sCustId2;
        }
    }


    /**
     * Adapter over the shared entry list; its constructor writes the list into the fragment's
     * alSrc, so the adapter and the click listeners read the same rows.
     */
    class MyListAdapter extends BaseAdapter {
        Context cContext;
        LayoutInflater lInflater;


        int layout;

        public MyListAdapter(Context context, int alayout, ArrayList<MyItem> arSrc) {
            cContext = context;
            lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alSrc = arSrc;
            layout = alayout;
        }

        public int getCount() {
            return alSrc.size();
        }

        /**
         * Returns the shown name joined directly to the channel field; the row click handler cuts
         * this string apart again at index 19.
         */
        public Object getItem(int point) {
            return alSrc.get(point).sCustId + alSrc.get(point).sCustId2;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list offers one, so every visible field and the download
         * listener are set again on each bind; the channel TextView is filled but hidden.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            // 새로운 뷰 생성
            View view = convertView;

            if (view == null) {
                view = lInflater.inflate(layout, parent, false);
            }

            String filename = alSrc.get(pos).sCustId;
            TextView filename_tv = (TextView) view.findViewById(R.id.tvCoustId);
            filename_tv.setText(alSrc.get(pos).sCustId);    // 텍스트 변경
            filename_tv.setTextColor(Color.parseColor("#FFFFFF"));    // 색상변경
            filename_tv.setTextSize(18);

            String filech = alSrc.get(pos).sCustId2;
            TextView filech_tv = (TextView) view.findViewById(R.id.tvCoustId2);
            filech_tv.setText(alSrc.get(pos).sCustId2);    // 텍스트 변경

            view.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);

            // Refreshed on every bind because the list grows while entries arrive; the download
            // and row click handlers reverse positions with it.
            total_filecount = alSrc.size();

            Button btnSend = (Button) view.findViewById(R.id.sendBtn);
            btnSend.setBackgroundResource(R.drawable.icon_download_y);
            btnSend.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // pos is the visible position captured for this bind; in descending order it
                    // is mapped to the device index: with 8 entries, row 2 becomes 5.
                    down_pos = pos;
                    Log.d("HAN3","파일 다운로드  클릭");
                    String filename_sub, filech;

                    if(file_flag==1) {
                        down_pos = total_filecount - 1 - down_pos;
                        Log.e("HAN2","11111position =  "+down_pos);
                    }

                    String filename =  alSrc.get(pos).sCustId;
                    String downloadname =  alSrc.get(pos).strDownLoadName;
                    filech = alSrc.get(pos).sCustId2;

                    Log.d("HAN3","다운로드 "+" pos ="+down_pos+ "{"+downloadname+"}");

                    // The first 18 characters of the download name go on, and the Setup methods
                    // keep the first 17 of those as the file root; names shorter than 18
                    // characters throw here.
                    filename_sub = downloadname.substring(0,18);

                    Log.d("HAN3","filename_sub ="+filename_sub+" file_ch = "+filech);
                    // VER_CHECK 13 allows up to four cameras and 16, 19, 20 and 21 up to three,
                    // decoded from the channel field; other versions use the field directly, "2"
                    // giving the front/rear dialog and anything else the front-only one.
                    if ((MainProtocol.VER_CHECK) == 13)
                    {
                        SetupDownList_f100_Nch(filename_sub, Integer.parseInt(filech),down_pos);
                    }
                    else if((MainProtocol.VER_CHECK)==16 || (MainProtocol.VER_CHECK)==19 || (MainProtocol.VER_CHECK)==20 || (MainProtocol.VER_CHECK)==21)
                    {
                        SetupDownList_mk3w_Nch(filename_sub,Integer.parseInt(filech),down_pos);
                    }
                    else
                    {
                        if (filech.equals("2")) {
                            SetupDownList(filename_sub, 1, down_pos);
                        } else {
                            SetupDownList2(filename_sub, 0, down_pos);
                        }
                    }
                }
            });


            // 위에서 생성된 view를 반환
            return view;
        }
    }

    //---home버튼 동작을 체크---//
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
     * First button of SetupList: plays the stored file with channel 0, reading the 3 fields that
     * SetupList set.
     */
    private View.OnClickListener btn1Listener_play_SetupList = new View.OnClickListener()
    {
        public void onClick(View v) {
            Logger.e("Wanjae rightListener");
            mCustomDialog3.dismiss();

            Log.e("HAN2","1채널 재생");
            Intent i = new Intent(getContext(), MainFileFreeView.class);
            i.putExtra("file_index", m_file_pos3);
            i.putExtra("file_stae", m_file_stae3);
            i.putExtra("file_ch", 0);

            Log.e("HAN2","file_pos3 ="+m_file_pos3);
            Log.e("HAN2","file_stae3 ="+m_file_stae3);
            Log.e("HAN2","file_ch =0");

            startActivity(i);
        }
    };

    /**
     * Second button of SetupList: same file, channel 1.
     */
    private View.OnClickListener btn2Listener_play_SetupList = new View.OnClickListener() {
        public void onClick(View v)
        {
            Logger.e("Wanjae rightListener");
            mCustomDialog3.dismiss();

            Log.e("HAN2","2채널 재생");
            Intent i = new Intent(getContext(), MainFileFreeView.class);
            i.putExtra("file_index", m_file_pos3);
            i.putExtra("file_stae", m_file_stae3);
            i.putExtra("file_ch", 1);
            startActivity(i);
        }
    };

    /**
     * First button of SetupList_4ch's dialog. The channel comes from the button's label, not its
     * position, because slots are filled only for cameras present: with flags 0, 1, 0 the labels
     * are front and rear 2, so the second button plays channel 2. Reads the 4 fields and also
     * records the channel in download_ch.
     */
    private View.OnClickListener btn1Listener_play = new View.OnClickListener()
    {
        public void onClick(View v) {
            Logger.e(" btn1Listener_play");
            mCustomDialog3.dismiss();

            // If two labels resolve to the same localized text, the first matching branch wins.
            if (m_strarrname[0].equals(m_strFront)) //전방
            {
                download_ch = 0;
                Log.e("HAN2", "1채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 0);

                Log.e("HAN2", "file_pos4 =" + m_file_pos4);
                Log.e("HAN2", "file_stae4 =" + m_file_stae4);
                Log.e("HAN2", "file_ch =0");

                startActivity(i);
            }
            else if(m_strarrname[0].equals(m_strRear1)) // 후방1
            {
                download_ch = 1;
                Log.e("HAN2","2채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 1);
                startActivity(i);
            }
            else if(m_strarrname[0].equals(m_strRear2)) // 후방2
            {
                download_ch = 2;
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 2);
                startActivity(i);
            }
            else if(m_strarrname[0].equals(m_strRear3)) // 후방3
            {
                download_ch = 3;
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 3);
                startActivity(i);
            }
        }
    };

    /**
     * Second button of the four-camera playback dialog; same label-to-channel mapping as
     * btn1Listener_play, applied to slot 1.
     */
    private View.OnClickListener btn2Listener_play = new View.OnClickListener()
    {
        public void onClick(View v) {
            Logger.e("btn2Listener_play");
            mCustomDialog3.dismiss();

            // The logged label is slot 1, which exists only when the dialog was built with a count
            // of 2 or more.
            Log.d("REAR","버튼생성 1 "+m_strarrname[1].toString());

            if (m_strarrname[1].equals(m_strFront)) //전방
            {
                download_ch = 0;
                Log.e("HAN2", "1채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 0);

                Log.e("HAN2", "file_pos4 =" + m_file_pos4);
                Log.e("HAN2", "file_stae4 =" + m_file_stae4);
                Log.e("HAN2", "file_ch =0");

                startActivity(i);
            }
            else if(m_strarrname[1].equals(m_strRear1)) // 후방1
            {
                download_ch = 1;
                Log.e("HAN2","2채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 1);
                startActivity(i);
            }
            else if(m_strarrname[1].equals(m_strRear2)) // 후방2
            {
                download_ch = 2;
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 2);
                startActivity(i);
            }
            else if(m_strarrname[1].equals(m_strRear3)) // 후방3
            {
                download_ch = 3;
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 3);
                startActivity(i);
            }
        }
    };

    /**
     * Third button of the four-camera playback dialog; maps slot 2's label to channels 0 to 3.
     */
    private View.OnClickListener btn3Listener_play = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Logger.e("btn3Listener_play");
            mCustomDialog3.dismiss();
            if (m_strarrname[2].equals(m_strFront)) //전방
            {
                download_ch = 0;
                Log.e("HAN2", "1채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 0);

                Log.e("HAN2", "file_pos4 =" + m_file_pos4);
                Log.e("HAN2", "file_stae4 =" + m_file_stae4);
                Log.e("HAN2", "file_ch =0");

                startActivity(i);
            }
            else if(m_strarrname[2].equals(m_strRear1)) // 후방1
            {
                download_ch = 1;
                Log.e("HAN2","2채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 1);
                startActivity(i);
            }
            else if(m_strarrname[2].equals(m_strRear2)) // 후방2
            {
                download_ch = 2;
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 2);
                startActivity(i);
            }
            else if(m_strarrname[2].equals(m_strRear3)) // 후방3
            {
                download_ch = 3;
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 3);
                startActivity(i);
            }
        }
    };

    /**
     * Fourth button, present only for a count of 4; maps slot 3's label to a channel.
     */
    private View.OnClickListener btn4Listener_play = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Logger.e("btn4Listener_play");
            mCustomDialog3.dismiss();
            if (m_strarrname[3].equals(m_strFront)) //전방
            {
                download_ch = 0;
                Log.e("HAN2", "1채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 0);

                Log.e("HAN2", "file_pos4 =" + m_file_pos4);
                Log.e("HAN2", "file_stae4 =" + m_file_stae4);
                Log.e("HAN2", "file_ch =0");

                startActivity(i);
            }
            else if(m_strarrname[3].equals(m_strRear1)) // 후방1
            {
                download_ch = 1;
                Log.e("HAN2","2채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 1);
                startActivity(i);
            }
            else if(m_strarrname[3].equals(m_strRear2)) // 후방2
            {
                download_ch = 2;
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 2);
                startActivity(i);
            }
            else if(m_strarrname[3].equals(m_strRear3)) // 후방3
            {
                download_ch = 3;
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos4);
                i.putExtra("file_stae", m_file_stae4);
                i.putExtra("file_ch", 3);
                startActivity(i);
            }
        }
    };

    /**
     * First download button of the N-channel dialogs. The slot's label picks channel 0 to 3 and
     * file letter A to D; then the non-cancelable progress dialog appears, the Filedown request
     * goes out after 500 ms and the receiving thread starts after 2000 ms, so the device has the
     * request 1.5 s before the download socket opens.
     */
    private View.OnClickListener btn1Listener_download = new View.OnClickListener()
    {
        public void onClick(View v) {
            Logger.e(" btn1Listener_download");
            Logger.e(" btn1Listener_download m_strarrname[0]"+m_strarrname[0]);
            Logger.e(" btn1Listener_download m_strFront"+m_strFront);
            Logger.e(" btn1Listener_download m_strFront"+m_strRear1);
            Logger.e(" btn1Listener_download m_strRear2"+m_strRear2);
            Logger.e(" btn1Listener_download m_strRear3"+m_strRear3);

            if (m_strarrname[0].equals(m_strFront)) //전방
            {
                download_ch = 0;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                // The runnable reads download_ch and m_file_pos3 when it runs, not when it is
                // posted.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        // The local file name is the 17-character root plus the letter for this
                        // channel, so each camera of the same recording gets its own file.
                        String file_vo = m_fileroot3 + "A";

                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[0].equals(m_strRear1)) // 후방1
            {
                download_ch = 1;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "B";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[0].equals(m_strRear2)) // 후방2
            {
                download_ch = 2;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "C";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[0].equals(m_strRear3)) // 후방3
            {
                download_ch = 3;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "D";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
        }
    };

    /**
     * Second download button; same sequence as btn1Listener_download, choosing channel and letter
     * from slot 1's label.
     */
    private View.OnClickListener btn2Listener_download = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Logger.e(" btn2Listener_download");
            Logger.e(" btn2Listener_download m_strarrname[1]"+m_strarrname[1]);
            Logger.e(" btn2Listener_download m_strFront"+m_strFront);
            Logger.e(" btn2Listener_download m_strFront"+m_strRear1);
            Logger.e(" btn2Listener_download m_strRear2"+m_strRear2);
            Logger.e(" btn2Listener_download m_strRear3"+m_strRear3);

            if (m_strarrname[1].equals(m_strFront)) //전방
            {
                download_ch = 0;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "A";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[1].equals(m_strRear1)) // 후방1
            {
                download_ch = 1;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "B";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[1].equals(m_strRear2)) // 후방2
            {
                download_ch = 2;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "C";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[1].equals(m_strRear3)) // 후방3
            {
                download_ch = 3;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "D";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
        }
    };

    /**
     * Third download button; channel and letter come from slot 2's label, and the 500 ms and 2000
     * ms steps are the same.
     */
    private View.OnClickListener btn3Listener_download = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Logger.e(" btn3Listener_download");
            Logger.e(" btn3Listener_download m_strarrname[2]"+m_strarrname[2]);
            Logger.e(" btn3Listener_download m_strFront"+m_strFront);
            Logger.e(" btn3Listener_download m_strFront"+m_strRear1);
            Logger.e(" btn3Listener_download m_strRear2"+m_strRear2);
            Logger.e(" btn3Listener_download m_strRear3"+m_strRear3);

            if (m_strarrname[2].equals(m_strFront)) //전방
            {
                download_ch = 0;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "A";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[2].equals(m_strRear1)) // 후방1
            {
                download_ch = 1;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "B";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[2].equals(m_strRear2)) // 후방2
            {
                download_ch = 2;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "C";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[2].equals(m_strRear3)) // 후방3
            {
                download_ch = 3;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "D";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
        }
    };

    /**
     * Fourth download button, built only for a count of 4 in SetupDownList_f100_Nch; maps slot 3's
     * label to channel and letter.
     */
    private View.OnClickListener btn4Listener_download = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Logger.e(" btn4Listener_download");
            Logger.e(" btn4Listener_download m_strarrname[3]"+m_strarrname[3]);
            Logger.e(" btn4Listener_download m_strFront"+m_strFront);
            Logger.e(" btn4Listener_download m_strFront"+m_strRear1);
            Logger.e(" btn4Listener_download m_strRear2"+m_strRear2);
            Logger.e(" btn4Listener_download m_strRear3"+m_strRear3);

            if (m_strarrname[3].equals(m_strFront)) //전방
            {
                download_ch = 0;
                Log.e("HAN2", "1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "A";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[3].equals(m_strRear1)) // 후방1
            {
                download_ch = 1;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "B";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[3].equals(m_strRear2)) // 후방2
            {
                download_ch = 2;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "C";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
            else if(m_strarrname[3].equals(m_strRear3)) // 후방3
            {
                download_ch = 3;
                Log.e("HAN2","1채널 다운로드");
                FileDownDialog();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Filedown(m_file_pos3, download_ch);
                        Log.e("HAN2","file_pos3 "+m_file_pos3);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        String file_vo = m_fileroot3 + "D";
                        Log.e("HAN2", "비디오 받기");
                        TCPclient runnable = new TCPclient(file_vo,download_ch);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                }, 2000);
            }
        }
    };

    /**
     * OK button of the completion popup; it only closes the popup.
     */
    private View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener()//다운로드완료 다이얼로그창 왼쪽버튼
    {
        public void onClick(View v)
        {
            Logger.e("Wanjae leftListener 11");
            if (mCustomDialog4 != null)
            {
                mCustomDialog4.dismiss();
            }
        }
    };

    /**
     * First button of SetupList_mk3w's dialog: maps slot 0's label to channel 0, 1 or 2 and plays
     * the file with the 3 fields; no download_ch is recorded on this path.
     */
    private View.OnClickListener btn1Listener_play_SetupList_mk3w = new View.OnClickListener()//MK3W
    {
        public void onClick(View v)
        {
            Logger.e(" btn1Listener_play_SetupList_mk3w");

            mCustomDialog3.dismiss();

            if (m_strarrname[0].equals(m_strFront)) //전방
            {
                Log.e("HAN2", "1채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos3);
                i.putExtra("file_stae", m_file_stae3);
                i.putExtra("file_ch", 0);

                Log.e("HAN2", "file_pos3 =" + m_file_pos3);
                Log.e("HAN2", "file_stae3 =" + m_file_stae3);
                Log.e("HAN2", "file_ch =0");

                startActivity(i);
            }
            else if(m_strarrname[0].equals(m_strRear1)) // 후방1
            {
                Log.e("HAN2","2채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos3);
                i.putExtra("file_stae", m_file_stae3);
                i.putExtra("file_ch", 1);
                startActivity(i);
            }
            else if(m_strarrname[0].equals(m_strRear2)) // 후방2
            {
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos3);
                i.putExtra("file_stae", m_file_stae3);
                i.putExtra("file_ch", 2);
                startActivity(i);
            }

        }
    };

    /**
     * Second button of the up-to-three-camera playback dialog; same mapping on slot 1.
     */
    private View.OnClickListener btn2Listener_play_SetupList_mk3w = new View.OnClickListener()//MK3W
    {
        public void onClick(View v)
        {
            Logger.e("btn2Listener_play_SetupList_mk3w");
            mCustomDialog3.dismiss();

            if (m_strarrname[1].equals(m_strFront)) //전방
            {
                Log.e("HAN2", "1채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos3);
                i.putExtra("file_stae", m_file_stae3);
                i.putExtra("file_ch", 0);

                Log.e("HAN2", "file_pos3 =" + m_file_pos3);
                Log.e("HAN2", "file_stae3 =" + m_file_stae3);
                Log.e("HAN2", "file_ch =0");

                startActivity(i);
            }
            else if(m_strarrname[1].equals(m_strRear1)) // 후방1
            {
                Log.e("HAN2","2채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos3);
                i.putExtra("file_stae", m_file_stae3);
                i.putExtra("file_ch", 1);
                startActivity(i);
            }
            else if(m_strarrname[1].equals(m_strRear2)) // 후방2
            {
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos3);
                i.putExtra("file_stae", m_file_stae3);
                i.putExtra("file_ch", 2);
                startActivity(i);
            }
        }
    };

    /**
     * Third button of the up-to-three-camera playback dialog; same mapping on slot 2.
     */
    private View.OnClickListener btn3Listener_play_SetupList_mk3w = new View.OnClickListener()//MK3W
    {
        public void onClick(View v)
        {
            Logger.e("btn3Listener_play_SetupList_mk3w");

            mCustomDialog3.dismiss();

            if (m_strarrname[2].equals(m_strFront)) //전방
            {
                Log.e("HAN2", "1채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos3);
                i.putExtra("file_stae", m_file_stae3);
                i.putExtra("file_ch", 0);

                Log.e("HAN2", "file_pos3 =" + m_file_pos3);
                Log.e("HAN2", "file_stae3 =" + m_file_stae3);
                Log.e("HAN2", "file_ch =0");

                startActivity(i);
            }
            else if(m_strarrname[2].equals(m_strRear1)) // 후방1
            {
                Log.e("HAN2","2채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos3);
                i.putExtra("file_stae", m_file_stae3);
                i.putExtra("file_ch", 1);
                startActivity(i);
            }
            else if(m_strarrname[2].equals(m_strRear2)) // 후방2
            {
                Log.e("HAN2","3채널 재생");
                Intent i = new Intent(getContext(), MainFileFreeView.class);
                i.putExtra("file_index", m_file_pos3);
                i.putExtra("file_stae", m_file_stae3);
                i.putExtra("file_ch", 2);
                startActivity(i);
            }
        }
    };

    /**
     * Only button of SetupDownList2: the device is asked for channel 0, file letter A is used, and
     * the receiving thread gets the channel stored in m_file_ch3.
     */
    private View.OnClickListener btn1Listener_download_SetupDownList2 = new View.OnClickListener()
    {
        public void onClick(View v) {
            Logger.e(" btn1Listener_download_SetupDownList");
            Logger.e(" btn1Listener_download m_strarrname[0]"+m_strarrname[0]);

            Log.e("HAN2", "1채널 다운로드");
            FileDownDialog();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Filedown(m_file_pos3, 0);
                    Log.e("HAN2","file_pos3 "+m_file_pos3);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    String file_vo = m_fileroot3 + "A";
                    TCPclient runnable = new TCPclient(file_vo,m_file_ch3);
                    Thread thread = new Thread(runnable);
                    thread.start();

                }
            }, 2000);

        }
    };

    /**
     * Front button of SetupDownList: requests channel 0 and saves the video under the root plus A.
     */
    private View.OnClickListener btn1Listener_download_SetupDownList = new View.OnClickListener()
    {
        public void onClick(View v) {
            Logger.e(" btn1Listener_download_SetupDownList");
            Logger.e(" btn1Listener_download m_strarrname[0]"+m_strarrname[0]);

            final int channel = 0;
            Log.e("HAN2", "1채널 다운로드");
            FileDownDialog();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Filedown(m_file_pos3, 0);
                    Log.e("HAN2","file_pos3 "+m_file_pos3);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    String file_vo = m_fileroot3 + "A";
                    Log.e("HAN2", "비디오 받기");
                    TCPclient runnable = new TCPclient(file_vo,channel);
                    Thread thread = new Thread(runnable);
                    thread.start();
                }
            }, 2000);

        }
    };

    /**
     * Rear button of SetupDownList: requests channel 1 and saves the video under the root plus B;
     * same 500 ms and 2000 ms steps as the front button.
     */
    private View.OnClickListener btn2Listener_download_SetupDownList = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Logger.e(" btn2Listener_download_SetupDownList");
            Logger.e(" btn1Listener_download m_strarrname[0]" + m_strarrname[0]);

            final int channel = 1;
            Log.e("HAN2", "2채널 다운로드");
            FileDownDialog();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Filedown(m_file_pos3,1);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    String file_vo = m_fileroot3 + "B";
                    TCPclient runnable = new TCPclient(file_vo,channel);
                    Thread thread = new Thread(runnable);
                    thread.start();

                }
            }, 2000);

        }
    };

    /**
     * Native methods bound to the libraries loaded by the static initializer; a method is resolved
     * on its first call, so a missing symbol raises UnsatisfiedLinkError then.
     */
    private static native int naFileAvi();

    private static native int[] naGetVideoRes();

    private static native int naInit(String dirPath, String avifileName, String filePath, int ch);

    private static native int naIsFirstFrameReceived();

    private static native int naPlay();

    private static native int naPrepare(String filePath, String filePathA, int fileCh);

    private static native int naSetSurface(Surface surface);

    private static native int naSetup(int videoWidth, int videoHeight);

    private static native void naStop();

    private static native int renderFrame(Bitmap frame);

}
