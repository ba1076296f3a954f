/*
 * Lists the files in the CIPCAM/EVENT folder on external storage as a swipeable list and lets the
 * user open, share or delete them; it also holds the app-exit path and three raw packet senders
 * for the device link. onCreateView wires the list, the swipe menu and the click handlers to an
 * empty list. onResume then calls insertQueryDataToListView, which first removes unwanted files
 * with ErrorFileDel and then queues each remaining name through addItems, which appends it 100 ms
 * later. The list, adapter and list view are static, so addItems and every handler act on
 * whichever list and adapter were set last. Deleting goes through DialogSimple, which stores the
 * path in m_filepath and shows a confirm dialog whose left button calls deleteDir2.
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

public class MainFileListView3 extends Fragment {
    /**
     * Backing list shared with the static addItems; insertQueryDataToListView replaces it, so a
     * queued add lands in whichever list is current when it runs.
     */
    public static ArrayList<MyItem> marItem;
    public static MyListAdapter mMyAdapte;
    public static SwipeMenuListView mListView;

    /**
     * Set to the latest instance in onCreateView so other classes can reach this fragment
     * statically.
     */
    public static MainFileListView3 activity;
    /**
     * Set to 1 only when a share goes through FileProvider (API 24 and up); nothing here resets
     * it.
     */
    public static int mShareValue_E;
    View mView;
    private CustomDialog2 mCustomDialog2;
    public static MyItem items;
    private LayoutInflater mInflater;
    /**
     * Guards QuitApp so the shutdown message and the delayed teardown run at most once per
     * process.
     */
    static boolean bQuitAppFirst = true;
    /**
     * Filled at the end of onCreateView so the static QuitApp can switch Wi-Fi off; until then
     * QuitApp skips that step.
     */
    static WifiManager wifiManager;
    private static Context mContext;
    HomeWatcher mHomeWatcher;

    private String mRoot;
    private String mRoot2;
    /**
     * Plain instance ints, not constants; sortFileList compares compareType against them, and any
     * other value leaves the order unchanged.
     */
    public int COMPARETYPE_NAME = 0;        //이름 정렬
    public int COMPARETYPE_DATE = 1;        //수정 날짜 정렬
    private String dirPath;
    private String m_filepath;
    boolean m_bOnceButton = false;

    /**
     * Sends a shutdown message to the device, then after one second closes the MainProtocol socket
     * and streams, disables Wi-Fi if it is on, and kills the process. The Handler is created on
     * the calling thread, so that thread needs a Looper, as the main thread has.
     */
    static void QuitApp()
    {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);
        if (!bQuitAppFirst)
        {
            return;
        }
        bQuitAppFirst = false;

        MainProtocol.CNSSimpleIndex client = new MainProtocol.CNSSimpleIndex();
        client.setIndex(0);
        MainProtocol.send(41022, client.getBytes(), -1);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                // The three closes share one try, so an IOException from the socket skips closing
                // both streams; the process is killed right after either way.
                try{
                    if (MainProtocol.mSock != null){
                        MainProtocol.mSock.close();
                        MainProtocol.mSock = null;
                    }
                    if (MainProtocol.m_in_stream != null){
                        MainProtocol.m_in_stream.close();
                        MainProtocol.m_in_stream = null;
                    }
                    if (MainProtocol.m_out_stream != null){
                        MainProtocol.m_out_stream.close();
                        MainProtocol.m_out_stream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (wifiManager != null && wifiManager.isWifiEnabled() == true)
                {
                    wifiManager.setWifiEnabled(false);
                }

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }
    private static boolean mLockListView;

    /**
     * Returns 0 for every pair, so a sort with it keeps the current order.
     */
    private static final Comparator myComparator = new Comparator() {
        private final Collator collator = Collator.getInstance();
        public int compare(Object object, Object object2) {
            return 0;
        }
    };

    /**
     * Builds the list view, swipe menu and every touch handler around an empty list; the files are
     * loaded later by onResume.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("currentclassNum = 2 onCreateView???");
        activity = this;
        MainActivity.currentclassNum = 2;
        getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

        mView = inflater.inflate(R.layout.activity_filelistview3, container, false);
        mContext = getContext();

        // Each row's swipe menu gets two 200-pixel buttons: index 0 with the back icon and index 1
        // with the delete icon. The background is set only for themeNum 0 or 1; any other theme
        // keeps the library default.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem goItem = new SwipeMenuItem(getContext());
                if(MainActivity.themeNum == 0){
                    goItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                }else if(MainActivity.themeNum == 1) {
                    goItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
                }
                goItem.setWidth(200);
                goItem.setIcon(R.drawable.dwn_back);
                menu.addMenuItem(goItem);

                SwipeMenuItem deleteItem2 = new SwipeMenuItem(getContext());
                if(MainActivity.themeNum == 0){
                    deleteItem2.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                }else if(MainActivity.themeNum == 1) {
                    deleteItem2.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
                }
                deleteItem2.setWidth(200);
                deleteItem2.setIcon(R.drawable.dwn_delete);
                menu.addMenuItem(deleteItem2);
            }
        };

        // Allows disk and network work on the main thread, which the file listing, the deletes and
        // the packet writes below rely on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Signals MainFreeView through its static flag that this screen is now in front.
        MainFreeView.freeviewstop_flag = 1;
        MainFileListView3.mListView         = (SwipeMenuListView) mView.findViewById(R.id.moreList);
        MainFileListView3.marItem           = new ArrayList<MyItem>();
        mLockListView                       = true;

        mInflater                           = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                              // The adapter holds a reference to marItem, so the
                                              // items addItems appends later show up after
                                              // notifyDataSetChanged.
                                              MainFileListView3.mMyAdapte  = new MyListAdapter(getContext(), R.layout.activity_fileview_item, MainFileListView3.marItem);
                                              MainFileListView3.mListView.setAdapter(MainFileListView3.mMyAdapte);
                                              MainFileListView3.mListView.setMenuCreator(creator); // set MenuCreator
        MainFileListView3.mMyAdapte.notifyDataSetInvalidated();
        Collections.sort(MainFileListView3.marItem, myComparator);

        // Swipe-to-dismiss does not remove the row itself; onDismiss only asks for confirmation,
        // and the row goes away when the list is rebuilt after a confirmed delete.
        SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(mListView,
                new SwipeDismissListViewTouchListener.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(int position) {
                        return true;
                    }

                    @Override
                    public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                        // Each position replaces m_filepath and opens a new dialog, so if several
                        // rows are dismissed at once, a confirm deletes only the last path.
                        for (int position : reverseSortedPositions) {
                            String filename_sub = listView.getAdapter().getItem(position).toString();
                            Log.e("HAN", "11filename_sub = " + filename_sub);
                            File str2 = Environment.getExternalStorageDirectory();
                            Log.e("HAN", "str2 = " + str2);
                            mRoot = str2 + "/CIPCAM/EVENT/";
                            Log.e("HAN", "mRoot = " + mRoot);
                            Log.e("HAN", "전체경로 :  = " + mRoot + filename_sub);

                            DialogSimple(mRoot + filename_sub, 1);
                        }
                        MainFileListView3.mMyAdapte.notifyDataSetChanged();
                    }
                });
        MainFileListView3.mListView.setOnTouchListener(touchListener);
        MainFileListView3.mListView.setOnScrollListener(touchListener.makeScrollListener());
        // Opens the swipe menu both when a swipe starts and when it ends, so a partial swipe still
        // leaves the buttons showing.
        MainFileListView3.mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                MainFileListView3.mListView.smoothOpenMenu(position);
            }

            @Override
            public void onSwipeEnd(int position) {
                MainFileListView3.mListView.smoothOpenMenu(position);
            }
        });
        MainFileListView3.mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0, the back button, only logs; index 1 resolves the row's file name
                // against the EVENT folder and opens the delete confirmation.
                switch (index) {
                    case 0:
                        Log.d("", "--------close......");
                        break;

                    case 1:
                        Log.d("", "--------delete......");
                        String filename_sub2 = MainFileListView3.mListView.getAdapter().getItem(position).toString();
                        Log.e("HAN", "11filename_sub = " + filename_sub2);
                        File str2 = Environment.getExternalStorageDirectory();
                        Log.e("HAN", "str2 = " + str2);
                        mRoot = str2 + "/CIPCAM/EVENT/";
                        Log.e("HAN", "mRoot = " + mRoot);
                        Log.e("HAN", "전체경로 :  = " + mRoot + filename_sub2);
                        DialogSimple(mRoot + filename_sub2, 1);
                        break;
                }
                // In the swipe-menu library, returning false closes the menu after the click.
                return false;
            }
        });
        mMyAdapte.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("HAN2", "파일리스트 클릭");
                String filename_sub0 = parent.getAdapter().getItem(position).toString();

                Log.d("HAN3", "filename_sub =" + filename_sub0);

                File str2 = Environment.getExternalStorageDirectory();
                Intent intent2;
                // Opens the file viewer screen, passing the full path under the "filename" extra.
                intent2 = new Intent(getContext(), MainFileDownView2.class);
                intent2.putExtra("filename", str2 + "/CIPCAM/EVENT/" + filename_sub0);
                startActivity(intent2);
            }
        });

        // 길게 누르면 파일 공유
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // A long press shares the file as video through the system chooser. Returning true
            // consumes the press, so the normal click handler does not also open the viewer.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String filename_sub = parent.getAdapter().getItem(position).toString();
                Log.e("HAN", "filename_sub = " + filename_sub);
                Log.e("HAN", "arg3 = " + id);
                File str2 = Environment.getExternalStorageDirectory();
                Log.e("HAN", "str2 = " + str2);
                mRoot = str2 + "/CIPCAM/EVENT/";
                Log.e("HAN", "mRoot = " + mRoot);
                Log.e("HAN", "전체경로 :  = " + mRoot + filename_sub);

                File file;
                file = new File(mRoot, filename_sub);
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(MainFileListView3.mContext, "com.alrilia.fileprovider", file);
                    mShareValue_E = 1;
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.setType("video/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    Log.i("Wanjae", "FileProvider fileUri: " + fileUri);
                    Intent shareIntent = Intent.createChooser(sendIntent, "");
                    startActivity(shareIntent);
                }
                else {
                    fileUri = Uri.fromFile(file);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    Intent shareIntent = Intent.createChooser(sendIntent, "");
                    startActivity(shareIntent);
                }
                return true;
            }
        });

        File external_storage = Environment.getExternalStorageDirectory();
        String sdcard_path = external_storage.toString();

        // Creates the EVENT folder only when storage is mounted; otherwise dirPath stays null and
        // the folder is not created.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = sdcard_path + "/CIPCAM/EVENT/";
            mRoot = sdcard_path + "/CIPCAM/EVENT/";

            Log.e("HAN", "dirPath  = " + dirPath);
            File file = new File(dirPath);

            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // Pressing or long-pressing Home goes through QuitApp; watching is started in onResume and
        // stopped in onPause.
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
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onOff is not read; the path is kept in m_filepath because the dialog's button listener takes
     * no arguments.
     */
    private void DialogSimple(String filepath,int onOff) {
        m_filepath = filepath;
            delete_btn();
    }

    /**
     * Returns 1 whatever File.delete reports, then rebuilds the whole list from the folder.
     */
    public int deleteDir2(String a_path) {
        int tReturnRtn = 0;
        File DelFile;

        DelFile = new File(a_path);
        DelFile.delete();
        mRoot = Environment.getExternalStorageDirectory() + "/CIPCAM/EVENT/";  //삭제후 변경될 경로 (삭제후 경로는 없어 지기 때문)
        Log.e("HAN","a_path = " + a_path);
        Log.e("HAN","mRoot = " + mRoot);
        tReturnRtn = 1;

        // The rebuild also runs ErrorFileDel, so a confirmed delete can remove other short-named
        // or .pcm files too.
        insertQueryDataToListView(mRoot);//listview refresh
        return tReturnRtn;
    }

    /**
     * Always rebuilds from scratch with a new list and a new adapter; mpath only picks the folder
     * to list, while ErrorFileDel always cleans the fixed EVENT folder.
     */
    public void insertQueryDataToListView(String mpath) {
        ErrorFileDel(); //이름이 짧은 파일과 .pcm 파일 삭제


        MainFileListView3.marItem = new ArrayList<MyItem>();
        File file_list = new File(mpath); //"/CIPCAM/EVENT/"
        File[] path;
        // listFiles returns null if the folder is missing or cannot be read, which leaves the list
        // empty.
        path = file_list.listFiles();


        if(path != null) { //null exception 처리
            // The date sort is followed by Arrays.sort on the File objects, whose natural order
            // compares path names, so the list ends up in path-name order.
            path = sortFileList(path, COMPARETYPE_DATE);
            //파일을 오름차순으로 재정렬
            Arrays.sort(path);

            // Each name is queued, not added at once: the rows appear about 100 ms after the new
            // adapter is set.
            for (File file : path) {
                    String name = file.getName();
                    addItems(name, 1);
                }
            }
        MainFileListView3.mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, MainFileListView3.marItem);
        // 파일목록 표시 셋팅
        MainFileListView3.mListView.setAdapter(MainFileListView3.mMyAdapte);
        MainFileListView3.mMyAdapte.notifyDataSetChanged();
    }

    /**
     * Sorts arr in place and returns the same array. Dates are compared as decimal strings, which
     * matches numeric order only when both values have the same digit count, as 13-digit
     * millisecond times do.
     */
    public File[] sortFileList(File[] arr, final int compareType) {
        Arrays.sort(arr, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                String s1 = "", s2 = "";
                if (compareType == COMPARETYPE_NAME) {
                    s1 = ((File) o1).getName();
                    s2 = ((File) o2).getName();
                } else if (compareType == COMPARETYPE_DATE) {
                    s1 = ((File) o1).lastModified() + "";
                    s2 = ((File) o2).lastModified() + "";
                }
                return s1.compareTo(s2);
            }
        });

        return arr;
    }

    /**
     * Appends to the current marItem without clearing it or cleaning the folder first, and applies
     * only the date sort.
     */
    private void getDir(String dirPath) {
        File file = new File(dirPath);
        File[] path = file.listFiles();

        if(path != null) {
            path = sortFileList(path, COMPARETYPE_DATE);
            for (File f : path) {
                String name = f.getName();
                addItems(name, 1);
            }
        }
    }

    /**
     * Posts the add to the calling thread's Looper with a 100 ms delay, so the caller must run on
     * a thread with a Looper. marItem and mMyAdapte are read when the Runnable runs, not when it
     * is posted.
     */
    public static void addItems(final String filename, final int filech)
    {
            mLockListView = true;
            Handler handle = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    // items keeps only the most recently added entry; filech becomes the second
                    // string, "1" for every call here.
                    items = new MyItem(filename, String.valueOf(filech));
                    marItem.add(items);

                    Logger.e("Wanjae filename: " + filename + "filech: " + filech);
                    mMyAdapte.notifyDataSetChanged();

                    mLockListView = false;
                }
            };
            handle.postDelayed(r, 100);
    }

    /**
     * Builds an 8-byte frame whose LENGTH byte is 4 and appends an XOR checksum. The loop XORs
     * bytes 0 through bb[3]+3, that is 0 to 7, and stores the result at index 8, which is i-1. It
     * then writes bb[3]+5 = 9 bytes.
     */
    public void PreViewOff(){
        byte[] bb = new byte[256];
        int crc = 0;
        int j = 0;
        int i = 0;

        bb[i++] =  (byte) 0x02;    //STX
        bb[i++] =  (byte) 0x20;    //CMD
        bb[i++] =  (byte) 0x02;    //RESERVED
        bb[i++] =  (byte) 0x04;    //LENGTH
        bb[i++] =  (byte) 0;    //CON TYPE
        bb[i++] =  (byte) 0;    //CH_INDEX
        bb[i++] =  (byte) 0;    //CLIENT_ID
        bb[i++] =  (byte) 0x03;    //ETX
        bb[i++] =  (byte)0;

        // crc starts as byte 0, so the checksum covers the STX byte too; widening bytes above 0x7F
        // to negative ints does not affect the low 8 bits that are kept.
        for (j = 1,crc = bb[0]; j < bb[3] + 4; j++) {
            crc ^= bb[j];
        }
        bb[i - 1] = (byte) crc;

        try {
            // The stream must already be open; only IOException is caught, so a null
            // MainProtocol.m_out_stream throws out of this method.
            MainProtocol.m_out_stream.write(bb, 0, bb[3] + 5);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Log.e("HAN2","핸드폰 상시 프리뷰 정지");
    }

    /**
     * Same framing with four extra payload bytes: the loop now runs to bb[3]+8, XORing bytes 0 to
     * 11 into index 12, and bb[3]+9 = 13 bytes are written.
     */
    public void wificon(){
        byte[] bb = new byte[256];
        int crc = 0;
        int j = 0;
        int i = 0;

        bb[i++] =  (byte) 0x02;    //STX
        bb[i++] =  (byte) 0xA0;    //CMD
        bb[i++] =  (byte) 0x3E;    //RESERVED
        bb[i++] =  (byte) 0x04;    //LENGTH
        bb[i++] =  (byte) 0;    //CON TYPE
        bb[i++] =  (byte) 0;    //CH_INDEX
        bb[i++] =  (byte) 0;    //CLIENT_ID
        bb[i++] =  (byte) 0x01;
        bb[i++] =  (byte) 0x00;
        bb[i++] =  (byte) 0x00;
        bb[i++] =  (byte) 0x00;
        bb[i++] =  (byte) 0x03;    //ETX
        bb[i++] =  (byte)0;

        for (j = 1,crc = bb[0]; j < bb[3] + 8; j++) {
            crc ^= bb[j];
        }
        bb[i - 1] = (byte) crc;

        try {
            MainProtocol.m_out_stream.write(bb, 0, bb[3] + 9);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Log.e("HAN2","핸드폰 상시 wifi접속 데이터 보내기");
    }

    /**
     * Same 13-byte layout and checksum as wificon; only the RESERVED byte and the first payload
     * byte differ.
     */
    public void RecordOnOff(){
        byte[] bb = new byte[256];
        int crc = 0;
        int j = 0;
        int i = 0;

        bb[i++] =  (byte) 0x02;    //STX
        bb[i++] =  (byte) 0xA0;    //CMD
        bb[i++] =  (byte) 0x3A;    //RESERVED
        bb[i++] =  (byte) 0x04;    //LENGTH
        bb[i++] =  (byte) 0;    //CON TYPE
        bb[i++] =  (byte) 0;    //CH_INDEX
        bb[i++] =  (byte) 0;    //CLIENT_ID
        bb[i++] =  (byte) 0x00;
        bb[i++] =  (byte) 0x00;
        bb[i++] =  (byte) 0x00;
        bb[i++] =  (byte) 0x00;
        bb[i++] =  (byte) 0x03;    //ETX
        bb[i++] =  (byte)0;

        for (j = 1,crc = bb[0]; j < bb[3] + 8; j++) {
            crc ^= bb[j];
        }
        bb[i - 1] = (byte) crc;

        try {
            MainProtocol.m_out_stream.write(bb, 0, bb[3] + 9);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Log.e("HAN2","핸드폰 충격 영상 온오프보내기");
    }


    /**
     * Stops the Home watcher so a Home press while paused does not quit the app, then reads the
     * Wi-Fi gateway for logging.
     */
    @Override
    public void onPause()
    {
        Log.e("HAN2","onPause");
        mHomeWatcher.stopWatch();
        super.onPause();
        Context context = getActivity().getApplicationContext();

        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // DhcpInfo keeps the gateway with its lowest byte first, so the bytes are read from shift
        // 0 up to 24 to form the usual dotted order.
        String ipAddress = String.format("%d.%d.%d.%d",
                (dhcpInfo.gateway & 0xff),(dhcpInfo.gateway >> 8 & 0xff),(dhcpInfo.gateway >> 16 & 0xff),(dhcpInfo.gateway >> 24 & 0xff));

        Log.e("HAN2", "ipAddress =" + ipAddress);
        ipAddress.equals(MainProtocol.SERVERIP);
    }


    /**
     * The exit confirmation: its left button runs QuitApp and its right button only closes it.
     */
    public void backbtn()
    {
        String title = getResources().getString(R.string.app_exit);
        String quest_string = getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), title, quest_string, backbtn_leftListener, backbtn_rightListener);
        mCustomDialog2.show();
        Logger.e("Wanjae MainFreeView");
    }
    /**
     * Delete confirmation for m_filepath; each call replaces mCustomDialog2, so only the newest
     * dialog can be dismissed through it.
     */
    public void delete_btn()
    {
        String title = getResources().getString(R.string.action_remove);
        String quest_string = getResources().getString(R.string.file_remove_quest);

        mCustomDialog2= new CustomDialog2(getContext(), title, quest_string, delete_leftListener, delete_rightListener);
        mCustomDialog2.show();
        Logger.e("Wanjae MainFreeView");
    }

    /**
     * Back asks for confirmation, while Home kills the process at once, without QuitApp's shutdown
     * message or Wi-Fi switch-off.
     */
    public void myOnKeyDown(int keyCode){

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            backbtn();
        }else if(keyCode == KeyEvent.KEYCODE_HOME) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    //앱종료 다이얼로그 왼쪽 버튼: 앱 종료
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        // Closes the dialog before QuitApp, whose teardown runs a second later.
        public void onClick(View v) {
            Logger.e("Wanjae leftListener 11");
            if (mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
            QuitApp();
        }
    };
    //앱종료 다이얼로그 오른쪽 버튼: 닫기
    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("Wanjae rightListener");
            if (mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
        }
    };
    //삭제 다이얼로그 왼쪽 버튼: 파일 삭제
    private View.OnClickListener delete_leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("Wanjae leftListener 11");

            // Deletes and rebuilds the list before closing the dialog, so the refreshed list is
            // already set when the dialog goes away.
            deleteDir2(m_filepath);
            if (mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
        }
    };
    //삭제 다이얼로그 오른쪽 버튼: 닫기
    private View.OnClickListener delete_rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("Wanjae rightListener");
            if (mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
        }
    };

    /**
     * One row: sCustId is the file name shown and used as the row key, and sCustId2 is the second
     * string from addItems, which stays hidden.
     */
    public static class MyItem {
        String sCustId;
        String sCustId2;

        MyItem(String sCustId, String sCustId2)
        {
            this.sCustId = sCustId;
            this.sCustId2 = sCustId2;
        }
    }

    public class ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
    }

    /**
     * Reads straight from the list passed in, without copying it, so changes to that list show up
     * after a notify call.
     */
    class MyListAdapter extends BaseAdapter
    {
        ArrayList<MyItem> alSrc;
        Context cContext;
        LayoutInflater lInflater;
        int layout;

        public MyListAdapter(Context cContext, int layout, ArrayList<MyItem> alSrc)
        {
            super();
            this.cContext = cContext;
            lInflater = (LayoutInflater) cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.alSrc = alSrc;
            this.layout = layout;

        }

        @Override
        public int getCount() {
            return alSrc.size();
        }

        @Override
        public Object getItem(int index) {
            // The row key is the file name, as the row shows it and as it is in the folder.
            return alSrc.get(index).sCustId;
        }

        @Override
        public long getItemId(int index) {
            // The position is used as the id, so ids do not stay with a file once rows shift.
            return index;
        }
        /**
         * Recycles convertView when one is given, so every visible property is set again each time
         * to clear the previous row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int rowType = getItemViewType(position);
            if (convertView == null) {
                convertView = lInflater.inflate(layout, parent, false);
            }

            TextView tv = null;
            String  key = "";
            key = alSrc.get(position).sCustId;
            tv = (TextView) convertView.findViewById(R.id.tvCoustId);
            tv.setText(alSrc.get(position).sCustId);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setTextSize((float) 18.0) ;


            key = alSrc.get(position).sCustId2;
            tv = (TextView) convertView.findViewById(R.id.tvCoustId2);
            tv.setText(alSrc.get(position).sCustId2);
            // The second text view is GONE, so it takes no space, while the send button is
            // INVISIBLE and keeps its place in the layout.
            tv.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);

            Button button2 = (Button) convertView.findViewById(R.id.sendBtn);
            button2.findViewById(R.id.sendBtn).setVisibility(View.INVISIBLE);
            return convertView;
        }
    }

    /**
     * Resumes Home watching and rebuilds the list each time, so files added or removed while away
     * are picked up.
     */
    @Override
    public void onResume() {
        mHomeWatcher.startWatch();
        Log.d("mhhan", "#### " + getClass().getName() + "::onResume ####");

        //리스트 업데이트.
        String dir_path = Environment.getExternalStorageDirectory() + "/CIPCAM/EVENT/"; //"/CIPCAM/EVENT/"
        dirPath = dir_path;
        insertQueryDataToListView(dirPath);
        super.onResume();
    }

    /**
     * Cleans the EVENT folder before it is listed: each name shorter than 22 characters is
     * deleted, and each longer name is deleted if characters 18 to 21 read ".pcm".
     */
    public void ErrorFileDel() {
        String str2 = Environment.getExternalStorageDirectory() + "/CIPCAM/EVENT/";
        Log.e("HAN", "mRoot = " + str2);

        String path = str2;
        // 실제 존재하는  파일 리스트
        String[] fileNames = (new File(path)).list();
        if (null != fileNames) {
            for (int i = 0; i < fileNames.length; i++) {
                String fileName = fileNames[i];

                // Any name shorter than 22 characters is deleted here, before the list is rebuilt.
                if(fileName.length()<22) {
                    File file = new File(str2 + fileName);
                    if (file.exists() == true) {
                        file.delete();
                    }
                }else {
                    // Only positions 18 to 21 are checked, so a 22-character name ending in ".pcm"
                    // is deleted, while a longer name ending in ".pcm" is kept unless those four
                    // characters also match.
                    String fileName2 = fileName.substring(18, 22);
                    if (fileName2.equals(".pcm")) {
                        File file = new File(str2 + fileName);
                        if (file.exists() == true) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }
}
