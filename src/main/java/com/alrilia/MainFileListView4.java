/*
 * Shows the recorded files in the CIPCAM/MOTION folder of external storage as a swipe list, and
 * lets the user open, share or delete them. onResume calls insertQueryDataToListView, which first
 * removes badly named files via ErrorFileDel, then lists the folder and queues each name through
 * addItems into the static marItem list that the adapter draws. Taps open MainFileDownView2, long
 * taps share the file, and swipes or the delete menu item show a confirm dialog whose left button
 * calls deleteDir2 and reloads the list. The Home key and the exit dialog lead to QuitApp, which
 * sends a message over MainProtocol, closes its socket and streams, turns Wi-Fi off and ends the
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

public class MainFileListView4 extends Fragment {


    /**
     * Full path of the file waiting for delete confirmation; DialogSimple sets it and
     * delete_leftListener reads it, so a later DialogSimple call replaces it before the user
     * answers.
     */
    private String m_filepath;
    View mView;
    /**
     * Static context kept from onCreateView; the long-click share passes it to FileProvider.
     */
    private static Context mContext;
    private String dirPath;
    public static SwipeMenuListView mListView;
    public static MainFileListView4 activity;
    private LayoutInflater mInflater;
    public static MyItem items;
    /**
     * Backing list for the adapter; insertQueryDataToListView swaps in a new list, and queued
     * addItems tasks append to whichever list this field holds when they run.
     */
    public static ArrayList<MyItem> marItem;
    public static MyListAdapter mMyAdapte;
    /**
     * Set true when an add is queued and false once that add has run.
     */
    private static boolean mLockListView;
    /**
     * Set to 1 when a file is shared through FileProvider on Android 7.0 and later; the older
     * share path leaves it unchanged.
     */
    public static int mShareValue_P;

    /**
     * Selectors for sortFileList: 0 compares names, 1 compares last-modified times; any other
     * value makes every pair compare equal.
     */
    public int COMPARETYPE_NAME = 0;
    public int COMPARETYPE_DATE = 1;

    boolean m_bOnceButton = false;
    /**
     * Created in onCreateView, started in onResume and stopped in onPause, so watching runs
     * between those two calls.
     */
    HomeWatcher mHomeWatcher;

    /**
     * Kept statically so the delayed task in QuitApp can switch Wi-Fi off; filled at the end of
     * onCreateView.
     */
    static WifiManager wifiManager;


    /**
     * Holds whichever prompt was shown last, exit or delete; each show replaces the reference, and
     * all four listeners dismiss whatever it holds.
     */
    private CustomDialog2 mCustomDialog2;

    /**
     * Guard that lets QuitApp run its shutdown only once per process.
     */
    static boolean bQuitAppFirst = true;

    /**
     * Sends message 41022 with index 0, then after 1000 ms closes the socket and both streams,
     * disables Wi-Fi if it is on and kills the process. The first call clears bQuitAppFirst, so
     * later calls from Home presses or the exit dialog return at once. The Handler binds to the
     * calling thread's Looper, so the caller must be on a thread that has one, such as the UI
     * thread.
     */
    static void QuitApp()
    {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);

        if(bQuitAppFirst == false)
        {
            return;
        }

        bQuitAppFirst = false;

        MainProtocol.CNSSimpleIndex hdr = new MainProtocol.CNSSimpleIndex();
        hdr.setIndex(0);

        MainProtocol.send(41022, hdr.getBytes(), -1);

        Handler _handler  = new Handler();
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    // An IOException from any close skips the closes after it in this try, but the
                    // Wi-Fi step and the process kill below still run.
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

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if(wifiManager != null && wifiManager.isWifiEnabled())
                {
                    wifiManager.setWifiEnabled(false);
                }

                // Ends the whole app process; nothing queued after this runs.
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        },1000);

    }



    /**
     * Builds the page: inflates the layout, wires the swipe menu, swipe-to-dismiss, tap, long-tap
     * and Home listeners, and makes sure the MOTION folder exists. The list starts empty here;
     * rows appear when onResume calls insertQueryDataToListView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState)
    {
        Logger.d("currentclassNum = 3 onCreateView???");
        mView = inflater.inflate(R.layout.activity_filelistview4, rootView, false);

        mContext = getContext();
        activity  = this;
        MainActivity.currentclassNum = 3;

        // Every row gets two swipe buttons; the menu click handler below sees them in this order
        // as index 0 and index 1.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
                // set item width
                openItem.setWidth(200);
                // set a icon
                openItem.setIcon(R.drawable.dwn_back);

                // add to menu
                menu.addMenuItem(openItem);
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
                // set item width
                deleteItem.setWidth(200);
                // set a icon
                deleteItem.setIcon(R.drawable.dwn_delete);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };

        // Lifts StrictMode's thread limits for the calling thread, so disk and network work on it,
        // such as the stream writes in this class, raises no StrictMode violation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        MainFreeView.freeviewstop_flag = 1;

        mListView = (SwipeMenuListView) mView.findViewById(R.id.moreList);

        marItem = new ArrayList<MyItem>();
        mLockListView = true;

        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The adapter holds this same list object, so rows added to marItem appear after
        // notifyDataSetChanged.
        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);

        mListView.setAdapter(mMyAdapte);

        mListView.setMenuCreator(creator);

        mMyAdapte.notifyDataSetInvalidated();

        // myComparator reports every pair equal, so the sort keeps the order and the reverse only
        // flips it; the list is still empty at this point.
        Collections.sort(marItem, MainFileListView4.myComparator);
        Collections.reverse(marItem);

        // Swipe-to-dismiss accepts every row; a dismiss does not remove the row itself but opens
        // the delete confirm dialog for its file.
        SwipeDismissListViewTouchListener touchListener =new SwipeDismissListViewTouchListener(mListView,new SwipeDismissListViewTouchListener.DismissCallbacks() {

            @Override
            public boolean canDismiss(int position) {

                return true;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {

                // With several positions, each DialogSimple call replaces m_filepath and the
                // dialog, so only the last position's file stays pending for delete.
                for (int position : reverseSortedPositions) {

                    // getItem returns the file name as it is in the folder.
                    String filename_sub = (String) listView.getAdapter().getItem(position);

                    Log.e("HAN","11filename_sub = "+filename_sub);

                    File root = Environment.getExternalStorageDirectory();
                    Log.e("HAN", "str2 = " + root);
                    mRoot = root + "/" + "CIPCAM/" + "MOTION/";

                    Log.e("HAN","mRoot = "+mRoot);
                    Log.e("HAN","전체경로 :  = "+mRoot+filename_sub);


                    DialogSimple(mRoot+filename_sub,1);

                }
                // Nothing has been removed yet; the list changes only when the dialog's left
                // button runs deleteDir2, which reloads it.
                MainFileListView4.mMyAdapte.notifyDataSetChanged();

            }
        });
        mListView.setOnTouchListener(touchListener);

        mListView.setOnScrollListener(touchListener.makeScrollListener());

        // Opens the row's menu as soon as a swipe starts, and again when it ends.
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

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the button's place in the menu built by creator: 0 only logs, 1 asks to
                // delete the row's file.
                switch (index) {
                    case 0:
                        Log.d("", "--------close......");

                        break;
                    case 1:
                        Log.d("", "--------delete......");


                        String filename_sub = (String) mListView.getAdapter().getItem(position);
                        Log.e("HAN","11filename_sub = "+filename_sub);

                        File root = Environment.getExternalStorageDirectory();
                        Log.e("HAN", "str2 = " + root);
                        mRoot = root + "/" + "CIPCAM/" + "MOTION/";

                        Log.e("HAN","mRoot = "+mRoot);
                        Log.e("HAN","전체경로 :  = "+mRoot+filename_sub);


                        DialogSimple(mRoot+filename_sub,1);


                        break;
                }
                return false;
            }

        });

        mMyAdapte.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Log.e("HAN2","파일리스트 클릭");

                // getItem returns the bare file name, so the full path is rebuilt from the storage
                // root and passed to MainFileDownView2 as the "filename" extra.
                String filename_sub = (String) parent.getAdapter().getItem(position);
                Log.d("HAN3", "filename_sub =" + filename_sub);

                File file = Environment.getExternalStorageDirectory();

                Intent mIntent = new Intent(getContext(), MainFileDownView2.class);
                mIntent.putExtra("filename", file + "/" + "CIPCAM/" + "MOTION/" + filename_sub);
                startActivity(mIntent);

            }
        });

        // Long tap shares the file as video through the system chooser; returning true consumes
        // the long press, so the tap handler does not also open the file.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                String filename_sub = (String) parent.getAdapter().getItem(position);

                Log.e("HAN","filename_sub = "+filename_sub);

                Log.e("HAN","arg3 = "+id);


                File root = Environment.getExternalStorageDirectory();
                Log.e("HAN", "str2 = " + root);
                mRoot = root + "/" + "CIPCAM/" + "MOTION/";

                Log.e("HAN","mRoot = "+mRoot);
                Log.e("HAN","전체경로 :  = "+mRoot+filename_sub);

                File shareFile = new File(mRoot,filename_sub);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    Uri photoURI = FileProvider.getUriForFile(mContext, "com.alrilia.fileprovider", shareFile);
                    mShareValue_P = 1;

                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    Intent shareIntent = Intent.createChooser(intent, "");
                    startActivity(shareIntent);

                }else{
                    Uri uri = Uri.fromFile(shareFile);
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    Intent shareIntent = Intent.createChooser(intent, "");
                    startActivity(shareIntent);
                }


                return true;
            }


        });


        File root = Environment.getExternalStorageDirectory();

        // 외장메모리 상태 알아오기 //
        String googleexternal = Environment.getExternalStorageState();

        // The folder is created only when external storage is mounted; otherwise dirPath and mRoot
        // stay unset here, and the handlers rebuild the path themselves before use.
        if(googleexternal.equals(Environment.MEDIA_MOUNTED)){

            dirPath = root + "/" + "CIPCAM/" + "MOTION/";
            mRoot = root + "/" + "CIPCAM/" + "MOTION/";

            Log.e("HAN", "dirPath  = " + dirPath);
            File file = new File(dirPath);
            if( !file.exists() )  // 원하는 경로에 폴더가 있는지 확인
                file.mkdirs();

        }

        // Home press and long press both quit the whole app through QuitApp.
        mHomeWatcher = new HomeWatcher(getContext());
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {

                Logger.e("Wanjae onHomePressed PARK");

                QuitApp();
            }

            @Override
            public void onHomeLongPressed() {
                Logger.e("Wanjae onHomeLongPressed  PARK");
                QuitApp();
            }
        });

        wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return mView;
    }



    /**
     * Keeps the path for delete_leftListener and shows the confirm dialog; nothing is deleted
     * until the user picks the left button.
     */
    private void DialogSimple(String s, int dwn) {
        m_filepath = s;
        delete_btn();
    }

    /**
     * MOTION folder path with a trailing slash, rebuilt from the storage root by each handler
     * before it is used.
     */
    private String mRoot;
    private String mRoot2;



    /**
     * Deletes one file by full path and reloads the list from the MOTION folder. The result of
     * delete is not checked, so it returns 1 whether or not the file was removed, and a file that
     * was not deleted keeps its row after the reload.
     */
    public int deleteDir2(String path) {
        File file = new File(path);
        file.delete();
        File root = Environment.getExternalStorageDirectory();
        mRoot = root + "/" + "CIPCAM/" + "MOTION/";

        Log.e("HAN","a_path = "+path);
        Log.e("HAN","mRoot = "+mRoot);

        insertQueryDataToListView(mRoot);

        return 1;
    }


    /**
     * Exit prompt: the left button closes the dialog and quits the app through QuitApp; the right
     * button below only closes it.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Logger.e("Wanjae leftListener 11");


            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();

            QuitApp();

        }
    };

    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Logger.e("Wanjae rightListener");

            if (mCustomDialog2 !=null)
                mCustomDialog2.dismiss();

        }
    };


    /**
     * Delete prompt: the left button deletes m_filepath and reloads the list before closing; the
     * right button below only closes it.
     */
    private View.OnClickListener delete_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Logger.e("Wanjae leftListener 11");

            deleteDir2(m_filepath);

            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();

        }
    };

    private View.OnClickListener delete_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Logger.e("Wanjae rightListener");

            if (mCustomDialog2 !=null)
                mCustomDialog2.dismiss();

        }
    };



    /**
     * Rebuilds the list for dirpath. ErrorFileDel runs first, and it always cleans the MOTION
     * folder whatever dirpath is. A fresh marItem and a new adapter on it are set on the list at
     * once, so the list shows empty for about 100 ms until each queued addItems task appends its
     * name.
     */
    public void insertQueryDataToListView(String dirpath)
    {
        ErrorFileDel();

        String m_strDirectory = dirpath;
        marItem = new ArrayList<MyItem>();
        File file = new File(m_strDirectory);
        File fileList[] = file.listFiles();
        if (fileList != null)
        {
            // sortFileList orders by lastModified as text, then Arrays.sort re-sorts by File's
            // natural path order, so the final order follows the file names. The adds are posted
            // in this loop's order and run in that order.
            File[] sortedByDate = sortFileList(fileList,COMPARETYPE_DATE);
            Arrays.sort(sortedByDate);
            for (File f : sortedByDate) {
                addItems(f.getName(),1);
            }

        }
        MainFileListView4.mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item,marItem);
        MainFileListView4.mListView. setAdapter(MainFileListView4.mMyAdapte);
        MainFileListView4.mMyAdapte.notifyDataSetChanged();

    }



    /**
     * Sorts the array in place and returns the same array. Date mode compares lastModified values
     * as decimal strings, so order goes by characters: 9000 sorts after 10000 because '9' is
     * greater than '1', while values with the same number of digits sort by time.
     */
    public File[] sortFileList(File[] files,int COMPARETYPE)
    {
        Arrays.sort(files, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {


                String str1="";
                String str2="";

                if(COMPARETYPE == COMPARETYPE_NAME){
                    str1 = ((File)o1).getName();
                    str2 = ((File)o2).getName();

                }else if(COMPARETYPE == COMPARETYPE_DATE){
                    str1 =  ((File)o1).lastModified()+"";
                    str2 = ((File)o2).lastModified()+"";
                }
                return str1.compareTo(str2);

            }
        });
        return files;

    }



    /**
     * Appends names from dirPath to the current marItem in sortFileList date order, without
     * ErrorFileDel, the path re-sort or a new adapter.
     */
    private void getDir(String dirPath)
    {
        String m_strDirectory = dirPath;
        File file = new File(m_strDirectory);
        File fileList[] = file.listFiles();

        if (fileList != null)
        {
            File[] sortedByName = sortFileList(fileList,COMPARETYPE_DATE);

            for (File f : sortedByName)
            {
                addItems(f.getName(),1);
            }

        }
    }



    /**
     * Queues the row rather than adding it at once: after 100 ms on the calling thread's Looper,
     * the task wraps filename and siteId (as text) in a MyItem, appends it to marItem and
     * refreshes mMyAdapte. Both static fields are read when the task runs, not when it is queued.
     */
    public static void addItems(final String filename, final int siteId)
    {

        mLockListView = true;
        Runnable addTask = new Runnable() {

            @Override
            public void run() {

                items = new MyItem(filename,String.valueOf(siteId));
                marItem.add(items);
                mMyAdapte.notifyDataSetChanged();
                mLockListView = false;
            }
        };

        Handler mHandler = new Handler();
        mHandler.postDelayed(addTask,100);
    }





    /**
     * Writes a 9-byte frame from a 256-byte buffer to MainProtocol's output stream. Byte 8 is the
     * XOR of bytes 0 to 7, so 0x02^0x20^0x02^0x04^0x03 gives 0x27. An IOException is only printed;
     * a null m_out_stream makes the write throw NullPointerException, which is not caught.
     */
    public void PreViewOff()
    {
        byte[] _a_data = new byte[256];

        _a_data[0] = 0x02;
        _a_data[1] = 0x20;
        _a_data[2] = 0x02;
        _a_data[3] = 0x04;
        _a_data[4] = 0x00;
        _a_data[5] = 0x00;
        _a_data[6] = 0x00;
        _a_data[7] = 0x03;

        _a_data[8] = _a_data[0];

        for (int _i=1; _i<8; _i++)
            _a_data[8] ^= _a_data[_i];

        try {
            MainProtocol.m_out_stream.write(_a_data,0,9);
            MainProtocol.m_out_stream.flush();


        } catch (IOException e) {
            e.printStackTrace();

        }
        Log.e("HAN2", "핸드폰 상시 프리뷰 정지");
    }


    /**
     * Same framing as PreViewOff, but 13 bytes long: byte 12 is the XOR of bytes 0 to 11, which
     * for these values comes to 0x9A.
     */
    public void wificon()
    {
        byte[] _a_data = new byte[256];

        _a_data[0] = 0x02;
        _a_data[1] = (byte) 0xa0;
        _a_data[2] = 0x3E;
        _a_data[3] = 0x04;
        _a_data[4] = 0x00;
        _a_data[5] = 0x00;
        _a_data[6] = 0x00;
        _a_data[7] = 0x01;

        _a_data[8] = 0x00;
        _a_data[9] = 0x00;
        _a_data[10] = 0x00;

        _a_data[11] = 0x03;

        _a_data[12] = _a_data[0];

        for (int _i=1; _i<12; _i++)

            _a_data[12] ^= _a_data[_i];

        try {
            MainProtocol.m_out_stream.write(_a_data,0,13);
            MainProtocol.m_out_stream.flush();


        } catch (IOException e) {
            e.printStackTrace();

        }
        Log.e("HAN2", "핸드폰 상시 wifi접속 데이터 보내기");
    }




    /**
     * Same 13-byte frame as wificon, differing only in bytes 2 and 7; the XOR of bytes 0 to 11
     * here comes to 0x9F.
     */
    public void RecordOnOff()
    {
        byte[] _a_data = new byte[256];

        _a_data[0] = 0x02;
        _a_data[1] = (byte) 0xa0;
        _a_data[2] = 0x3A;
        _a_data[3] = 0x04;
        _a_data[4] = 0x00;
        _a_data[5] = 0x00;
        _a_data[6] = 0x00;
        _a_data[7] = 0x00;

        _a_data[8] = 0x00;
        _a_data[9] = 0x00;
        _a_data[10] = 0x00;

        _a_data[11] = 0x03;

        _a_data[12] = _a_data[0];

        for (int _i=1; _i<12; _i++)

            _a_data[12] ^= _a_data[_i];

        try {
            MainProtocol.m_out_stream.write(_a_data,0,13);
            MainProtocol.m_out_stream.flush();


        } catch (IOException e) {
            e.printStackTrace();

        }
        Log.e("HAN2", "핸드폰 충격 영상 온오프보내기");
    }





    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }
    /**
     * Stops the Home watcher, then reads the Wi-Fi gateway from DhcpInfo. The gateway int keeps
     * the first octet in its lowest byte, so shifting by 0, 8, 16 and 24 prints the octets in
     * order: 0x0100000A becomes 10.0.0.1.
     */
    public void onPause() {
        Log.e("HAN2", "onPause");
        mHomeWatcher.stopWatch();

        super.onPause();

        Context context = getActivity().getApplicationContext();
        WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo wifiInfo;
        wifiInfo = wifiMgr.getDhcpInfo();
        String ipAddress = String.format(
                "%d.%d.%d.%d",
                (wifiInfo.gateway & 0xff),
                (wifiInfo.gateway >> 8 & 0xff),
                (wifiInfo.gateway >> 16 & 0xff),
                (wifiInfo.gateway >> 24 & 0xff)
        );
        Log.e("HAN2", "ipAddress =" + ipAddress);
        if (ipAddress.equals(MainProtocol.SERVERIP))
        {
        }

    }


    /**
     * Shows the exit prompt wired to backbtn_leftListener and backbtn_rightListener; myOnKeyDown
     * opens it on the back key.
     */
    public void backbtn()
    {
        String title = this.getResources().getString(R.string.app_exit);
        String message = this.getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), title, message,
                backbtn_leftListener, backbtn_rightListener);
        mCustomDialog2.show();

        Logger.e("Wanjae MainFreeView");
    }

    /**
     * Shows the delete prompt wired to delete_leftListener, which deletes whatever m_filepath
     * holds, so callers set m_filepath first, as DialogSimple does.
     */
    public void delete_btn()
    {
        String title = this.getResources().getString(R.string.action_remove);
        String message = this.getResources().getString(R.string.file_remove_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), title, message,
                delete_leftListener, delete_rightListener);
        mCustomDialog2.show();

        Logger.e("Wanjae MainFreeView");
    }

    /**
     * Only the back key is handled; other key codes are ignored.
     */
    public void myOnKeyDown(int keyCode) {


        if(keyCode == KeyEvent.KEYCODE_BACK)
        {

            backbtn();

        }

    }





    /**
     * Restarts Home watching and reloads the MOTION folder each time the page comes to the front,
     * so files added or removed meanwhile show up. mHomeWatcher must already exist from
     * onCreateView.
     */
    @Override
    public void onResume() {

        Log.d("mhhan", "#### " + getClass().getName() + "::onResume ####");

        mHomeWatcher.startWatch();


        File root = Environment.getExternalStorageDirectory();

        dirPath = root + "/" + "CIPCAM/" + "MOTION/";

        insertQueryDataToListView(dirPath);

        super.onResume();
    }


    /**
     * Deletes names shorter than 22 characters, or 23 when the name contains "PT". It also
     * deletes names with ".pcm" at characters 18 to 22, or 19 to 23 when the name contains "PT".
     * For a 22-character name, that means the name ends in ".pcm".
     */
    public void ErrorFileDel()
    {
        String dirPath = Environment.getExternalStorageDirectory()+ "/" + "CIPCAM/" + "MOTION/";

        Log.e("HAN","mRoot = "+dirPath);


        File directory = new File(dirPath);
        String[] strings = directory.list();

        // directory.list returns null when the folder is missing or unreadable, and then nothing
        // is deleted.
        if (strings != null) {

            for (int i=0; i<strings.length; i++){
                String filename = strings[i];

                // contains matches "PT" anywhere in the name.
                if (filename.contains("PT")){
                    // Length is checked before substring, so substring(19, 23) only runs on names
                    // of 23 or more characters and stays in range; the same holds for
                    // substring(18, 22) below with 22.
                    if(filename.length()<23) {
                        File file = new File(dirPath + filename);
                        if (file.exists()) {
                            file.delete();

                        }
                    }else if (".pcm".equals(filename.substring(19, 23))) {
                        File file = new File(dirPath + filename);
                        if (file.exists()) {
                            file.delete();

                        }

                    }


                }else{
                    if(filename.length()<22) {
                        File file = new File(dirPath + filename);
                        if (file.exists()) {
                            file.delete();

                        }
                    }else if (".pcm".equals(filename.substring(18, 22))) {
                        File file = new File(dirPath + filename);
                        if (file.exists()) {
                            file.delete();

                        }
                    }
                }

            }
        }
    }




    /**
     * sCustId holds the file name and sCustId2 the siteId as text. getItem gives the name alone.
     */
    public static class MyItem
    {
        String sCustId;
        String sCustId2;

        MyItem(String id ,String id2)
        {
            sCustId= id;
            sCustId2 = id2;

        }
    }

    /**
     * Treats every pair as equal, so sorting with it never changes the order.
     */
    private static final Comparator myComparator = new Comparator() {
        private final Collator collator = Collator.getInstance();

        public int compare(Object obj1, Object obj2) {

            return 0;
        }
    };


    /**
     * Draws marItem rows from the list it was given, holding that list by reference. getItem
     * returns the file name, which the tap, long-tap, menu and dismiss handlers use to rebuild the
     * full path, and getItemId is just the position.
     */
    class MyListAdapter extends BaseAdapter
    {
        ArrayList<MyItem> alSrc;
        Context cContext;
        LayoutInflater lInflater;
        int layout;

        public MyListAdapter(Context context, int alayout, ArrayList<MyItem> aarr){
            cContext = context;
            lInflater = (LayoutInflater)cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alSrc = aarr;
            layout = alayout;
        }

        @Override
        public int getCount()
        {
            return alSrc.size();
        }

        // The item is the file name, as the row shows it.
        @Override
        public Object getItem(int pos)
        {
            return (alSrc.get(pos).sCustId);
        }

        // 아이템 id는 pos로 구분
        @Override
        public long getItemId(int pos)
        {
            return pos;
        }


        // Adapter를 호출하는게 아니라, AdapterView를 호출할 때 자동으로 불러오는 getView가 실질적으로 화면을 그린다.
        // getView 내에서 반환하고자 하는 화면에 대한 처리를 하면 된다.
        // convertView은 이전에 inflate했던 것을 재사용
        @Override
        public View getView(int pos, View convertView, ViewGroup parent)
        {
            // 화면 최초 생성시 inflater 실시
            View v = convertView;
            if (v == null) {
                v = lInflater.inflate(layout, parent, false);
            }

            // 미리 저장해 놨던 id값 받아오기(디버깅용)
            final String sCustId = alSrc.get(pos).sCustId;

            // ArrayList에 미리 저장해 놓았던 String값 가져와서 set 하기
            final TextView TvCustId = (TextView)v.findViewById(R.id.tvCoustId);
            TvCustId.setText(alSrc.get(pos).sCustId);
            TvCustId.setTextColor(Color.parseColor("#FFFFFF"));
            TvCustId.setTextSize(18);

            // 미리 저장해 놨던 간단한 설명값 받아오기(디버깅용)
            final String sCustId2 = alSrc.get(pos).sCustId2;

            final TextView TvCustId2 = (TextView)v.findViewById(R.id.tvCoustId2);
            TvCustId2.setText(alSrc.get(pos).sCustId2);
            // The siteId text is set but hidden with GONE, which takes no space; the send button
            // uses INVISIBLE, which keeps its space in the row.
            v.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);

            final Button sendBtn = (Button) v.findViewById(R.id.sendBtn);
            v.findViewById(R.id.sendBtn).setVisibility(View.INVISIBLE);

            return v;
        }
    }

}
