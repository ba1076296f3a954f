/*
 * Fragment that lists files held by a device reached at the Wi-Fi gateway and downloads them into
 * CIPCAM/PHOTO on external storage. onCreateView checks that the gateway equals
 * MainProtocol.SERVERIP, shows a loading dialog, sends the RecordOnOff frame after 1.5 s and the
 * list request after 2 s. Entries then arrive through the static liststart/addItems pair, which
 * appends to the shared static marItem list and refreshes the adapter that wraps it. A row tap
 * opens MainFileFreeView directly or through a front/rear choice. A download tap sends a Filedown
 * frame first and, a second later, starts a TCPclient thread that copies the device's stream into
 * a file. QuitApp closes the MainProtocol socket and streams, switches Wi-Fi off and kills the
 * process.
 */
package com.alrilia;

import android.annotation.SuppressLint;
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
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainFileListView_blackbox5 extends Fragment {

    View mView;
    /**
     * Holds the most recently created instance; each onCreateView overwrites it.
     */
    public static MainFileListView_blackbox5 activity;
    HomeWatcher mHomeWatcher;
    /**
     * The list view, item list and adapter are static so the static addItems can reach them;
     * addItems only works after onCreateView has created all three.
     */
    public static ListView mListView;
    public static ArrayList<MyItem> marItem;
    private static boolean mLockListView;
    public static MyListAdapter mMyAdapte;
    public static TextView tvCustId2;
    /**
     * Orders items by ascending order value. addItems reverses the list right after sorting, so
     * the highest order ends up first: orders 3,1,2 sort to 1,2,3 and display as 3,2,1.
     */
    private static final Comparator<MyItem> myComparator2 = new Comparator<MyItem>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(MyItem object1, MyItem object2) {
            if(object1.order < object2.order){
                return -1;
            }else if(object1.order > object2.order){
                return 1;
            }else{
                return 0;
            }
        }
    };
    /**
     * Last item built by addItems; it is overwritten on each added entry.
     */
    public static MyItem items;
    private LayoutInflater mInflater;
    private static Context mContext;
    private Handler mHandler;
    private ProgressDialog mProgressDialog;
    private InputStream in;
    private FileOutputStream out;
    /**
     * Created by FilListDialog and dismissed by addItems whenever an entry is added.
     */
    public static ProgressDialog mProgressDialog2;
    byte[] readdata = new byte[8199];
    byte[] readsize = new byte[8199];
    Socket socket = null;
    int time_sec = 5000;
    /**
     * Written by the row's download button before the delayed Filedown captures it in file_pos.
     */
    int down_pos = 0;
    /**
     * Sort flag read from preferences. 0 keeps arrival order; any other value makes FileList store
     * it in file_flag, so addItems sorts in descending order.
     */
    int up_down_flag = 0;
    boolean m_bOnceButton = false;
    private String country;
    /**
     * Static so the static QuitApp can switch Wi-Fi off after the fragment's view is gone.
     */
    static WifiManager wifiManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Logger.d("MainFileListView_blackbox5 onCreateView???");
        activity = this;
        MainActivity.currentclassNum =9;
        getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
        mView =  inflater.inflate(R.layout.activity_filelistviewblackbox5, container, false);
        mContext=getContext();
        // permitAll switches off StrictMode checks, so socket I/O run on the main thread, such as
        // the Filedown requests below, is not rejected.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
            android.os.StrictMode.setThreadPolicy(policy);
        }
        // The directory made here is the one photoFile resolves names into. If storage is not
        // mounted, nothing is created, and a later FileOutputStream on that path throws, which
        // TCPclient reports through FileDownToastFail.
        File storage = Environment.getExternalStorageDirectory();
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)) {
            String dirPath = storage + "/CIPCAM/PHOTO/";
            String dirPath2 = storage + "/CIPCAM/PHOTO/";
            Log.e("HAN","dirPath  = "+dirPath);
            File file = new File(dirPath);
            if( !file.exists() ){ // 원하는 경로에 폴더가 있는지 확인
                file.mkdirs();
            }
        }
        // The country code only chooses which localized drawable the sort button in
        // MainFileListView_blackbox1 shows.
        country = getResources().getConfiguration().locale.getCountry();
        //sharedpreferences 정렬 설정 불러오기
        SharedPreferences settings = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);
        if(settings!=null){
            up_down_flag = settings.getInt("save_edit", 0);
            Logger.e("up_down_flag5 ="+up_down_flag);
        }
        // The KR/else branch first picks the Korean or English image, then the later checks may
        // override it. For JP, updown_up_eng is set first and then replaced by updown_up_ja.
        if (up_down_flag==0){
            if(country.equals("KR")){
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up);
            }else{
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_eng);
            }
            if (country.equals("TW")||country.equals("HK")||country.equals("CN")){
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_chn);
            }
            if (country.equals("VN")){
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_viet);
            }
            if (country.equals("JP")){
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_ja);
            }
            if (country.equals("IL")){
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_up_iw);
            }
        }else{
            if(country.equals("KR")){
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down);
            }else{
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_eng);
            }
            if (country.equals("TW")||country.equals("HK")||country.equals("CN")){
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_chn);
            }
            if (country.equals("VN")){
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_viet);
            }
            if (country.equals("JP")){
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_ja);
            }
            if (country.equals("IL")){
                MainFileListView_blackbox1.btn_descend.setBackgroundResource(R.drawable.updown_down_iw);
            }
        }

        // Reset to 1 on each view creation; addItems increments it once per entry.
        flag_count =1;
        MainFreeView.freeviewstop_flag =1;
        tvCustId2 = (TextView) mView.findViewById(R.id.tvCoustId2);
        WifiManager wifiMgr = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo wifiInfo = wifiMgr.getDhcpInfo();

        // 게이트웨이 주소
        int wifiIp = wifiInfo.gateway;
        String ipAddress = String.format( "%d.%d.%d.%d", (wifiIp & 0xff),(wifiIp >> 8 & 0xff),(wifiIp >> 16 & 0xff),(wifiIp >> 24 & 0xff)) ;
        Log.e("HAN2", "ipAddress =" + ipAddress);
        // The list is only requested when the phone's gateway is the configured device address.
        // Otherwise a toast is shown and the list stays empty.
        if(ipAddress.equals(MainProtocol.SERVERIP)){
            FilListDialog();
            // Handler() binds to the main thread's looper here. Both runnables run after
            // onCreateView returns, so marItem and the adapter created below exist by then. The
            // 1.5 s and 2 s delays make the RecordOnOff frame go out before the list request.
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
        }else{
            String warning_connection = getResources().getString(R.string.wifi_connection_required);
            Toast.makeText(getContext(), warning_connection, Toast.LENGTH_LONG).show();
        }
        mListView = (ListView) mView.findViewById(R.id.moreList);


        // The adapter gets this exact list instance, so addItems' additions appear once
        // notifyDataSetChanged is called.
        marItem = new ArrayList<MyItem>();
        mLockListView = true;
        mInflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileviewblackboc_item, marItem);
        mListView.setAdapter(mMyAdapte);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.e("파일리스트 클릭");
                // With file_flag 1 the displayed order is reversed, so the row position is
                // mirrored back to the device index. With 10 rows, tapping position 0 gives
                // file_index 9.
                int file_index = position;
                if (file_flag ==1){
                    file_index = (total_filecount-1)-position;
                    Logger.e("position =  "+file_index);
                }
                // getItem returns sCustId + sCustId2 as one String, not a MyItem. sCustId already
                // ends with the "g" that addItems appends.
                Object item = parent.getAdapter().getItem(position);
                file_vo = (String) item;
                Logger.e("file_vo =" + file_vo);
                // Both substrings assume the combined string has at least 23 characters; a shorter
                // one throws StringIndexOutOfBoundsException. If rec_data is 21 characters long,
                // index 21 is the appended "g" and index 22 is the first character of the channel
                // string.
                Logger.e("file_vo =" + file_vo.substring(22,23));
                String file_stae = file_vo.substring(16,17);
                Logger.e("file_stae ="+file_stae);
                // "2" at index 22 offers a front/rear choice through SetupList; anything else
                // plays channel 0 directly with the same index and the character at index 16.
                if(file_vo.substring(22,23).equals("2")) {
                    SetupList(file_stae,1,file_index);
                    Logger.e("2채널 재생 file_vo ="+file_vo);
                }else{
                    Logger.e("1채널 재생 file_vo ="+file_vo);
                    Intent intent = new Intent(getContext(), MainFileFreeView.class);
                    intent.putExtra("file_index", file_index);
                    intent.putExtra("file_stae", file_stae);
                    intent.putExtra("file_ch", 0);
                    startActivity(intent);
                }
            }
        });

        //리스트 스크롤 다운버튼 활성화 비활성화
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                Logger.d("scrollStateChanged = " + scrollState);
                int first = mListView.getFirstVisiblePosition();
                int count = mListView.getChildCount();
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Logger.d("SCROLL_STATE_FLING = ");
                        MainFileListView_blackbox1.btn_descend.setEnabled(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Logger.d("스크롤 정지");
                        MainFileListView_blackbox1.btn_descend.setEnabled(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Logger.d("SCROLL_STATE_TOUCH_SCROLL = ");
                        Logger.d("스크롤 이동중");
                        MainFileListView_blackbox1.btn_descend.setEnabled(false);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });



        // Both a home press and a long press end the app through QuitApp; onResume and onPause
        // start and stop this watcher.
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
        wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return mView;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("MainFileListView_blackbox5 onCreate???");
    }

    /**
     * Passes through to addItems; the position becomes the item's sort order.
     */
    public static void liststart(final String rec_data,final int filech,final int position){
        addItems(rec_data,filech,position);
    }
    /**
     * Counts calls to addItems since the last onCreateView reset it to 1.
     */
    static int flag_count = 1;
    /**
     * Callers must be on a thread with a Looper, because new Handler() throws a RuntimeException
     * otherwise. The work runs 100 ms later on that thread.
     */
    public static void addItems(final String rec_data, final int filech, final int order){
        mLockListView = true;
        Runnable addItem = new Runnable() {
            public void run() {
                // Closes the list-loading dialog on every entry, so the first entry to arrive ends
                // the loading state.
                mProgressDialog2.dismiss();
                // Appends "g" to the received text; getItem and the click handler read this
                // suffixed form.
                items = new MyItem(rec_data+"g", String.valueOf(filech),order);
                marItem.add(items);
                // Sorting again after each add keeps the list in descending order while entries
                // arrive in any order. Example: orders 2,5,1 are shown as 5,2,1.
                if(file_flag !=0){
                    Collections.sort(marItem, myComparator2);
                    Collections.reverse(marItem);
                }
                flag_count++;
                mMyAdapte.notifyDataSetChanged();
                mLockListView = false;
            }
        };
        new Handler().postDelayed(addItem, 100);
    }
//wifi 연결
    public void wificon() {
        // Builds a 13-byte frame with 0x02 in byte 0, 0x03 in byte 11 and, in byte 12, the XOR of
        // bytes 0 to 11. For these bytes the XOR is 0x9A.
        byte[] buffer = new byte[256];
        int i;
        buffer[0] = 0x02;
        buffer[1] = (byte) 0xA0;
        buffer[2] = (byte) 0x3E;
        buffer[3] = (byte) 0x04;
        buffer[4] = 0x00;
        buffer[5] = 0x00;
        buffer[6] = 0x00;
        buffer[7] = 0x01;
        buffer[8] = 0x00;
        buffer[9] = 0x00;
        buffer[10] = 0x00;
        buffer[11] = 0x03;
        buffer[12] = buffer[0];
        for (i = 1; i < 12; i++) {
            buffer[12] ^= buffer[i];
        }
        try {
            // Writes to MainProtocol's shared output stream. An IOException is only printed, so
            // the caller is not told that the send failed.
            MainProtocol.m_out_stream.write(buffer, 0, 13);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.e("wifi접속 데이터 보내기");
    }



    /**
     * Same 13-byte layout as wificon with a different byte 2 and zeros in bytes 4 to 10. The XOR
     * of bytes 0 to 11 here is 0x9F.
     */
    public void RecordOnOff() {
            byte[] buffer = new byte[256];
            int i;
            buffer[0] = 0x02;
            buffer[1] = (byte) 0xA0;
            buffer[2] = (byte) 0x3A;
            buffer[3] = (byte) 0x04;
            buffer[4] = 00;
            buffer[5] = 00;
            buffer[6] = 00;
            buffer[7] = 00;
            buffer[8] = 00;
            buffer[9] = 00;
            buffer[10] = 00;
            buffer[11] = 0x03;
            buffer[12] = buffer[0];
            for (i = 1; i < 12; i++) {
                buffer[12] ^= buffer[i];
            }
            try {
                MainProtocol.m_out_stream.write(buffer, 0, 13);
                MainProtocol.m_out_stream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        Logger.e("CIP-CAM 상시 영상 온오프보내기");
    }

    /**
     * Shorter 9-byte frame: 0x02 in byte 0, 0x03 in byte 7, and the XOR of bytes 0 to 7 (0x27 for
     * these bytes) in byte 8.
     */
    public void PreViewOff() {
        byte[] buffer = new byte[256];
        int i;
        buffer[0] = 0x02;
        buffer[1] = (byte) 0x20;
        buffer[2] = (byte) 0x02;
        buffer[3] = (byte) 0x04;
        buffer[4] = 00;
        buffer[5] = 00;
        buffer[6] = 00;
        buffer[7] = 0x03;
        buffer[8] = buffer[0];
        for (i = 1; i < 8; i++) {
            buffer[8] ^= buffer[i];
        }
        try {
            MainProtocol.m_out_stream.write(buffer, 0, 9);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.e("프리뷰 정지");
    }

    /**
     * Stores the sort flag in file_flag before any replies are added, so addItems and the click
     * handlers see the current order. It clears marItem before sending, so entries from an earlier
     * list do not mix with the new reply.
     */
    public void FileList(int position) {
        MainProtocol.CNSSimpleIndex req = new MainProtocol.CNSSimpleIndex();
        req.setIndex(3);
        file_flag = position;
        marItem.clear();
        MainProtocol.send(40997, req.getBytes(), 9);
        Log.e("HAN2", "파일 리스트");
    }
    /**
     * Builds a 12-byte frame with 0x03 in byte 10 and, in byte 11, the XOR of bytes 0 to 10.
     */
    public void FileListTrans(){
        byte[] buffer = new byte[256];
        int i;
        buffer[0] = 0x02;
        buffer[1] = 0x20;
        buffer[2] = (byte) 0x04;
        buffer[3] = 0x00;
        buffer[4] = 00;
        buffer[5] = 00;
        buffer[6] = 0x01;
        buffer[7] = 00;
        buffer[8] = 00;
        buffer[9] = 00;
        buffer[10] = 0x03;
        buffer[11] = buffer[0];
        for (i = 1; i < 11; i++) {
            buffer[11] ^= buffer[i];
        }
        try {
            MainProtocol.m_out_stream.write(buffer, 0, 12);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("HAN2", "파일리스트 트랜");
    }

    /**
     * Static so the static addItems can read it. The value 1 means the displayed list is reversed
     * relative to device indexes.
     */
    static int file_flag;
    /**
     * Offers a front/rear choice. Item 0 opens MainFileFreeView with file_ch 0 and item 1 with
     * file_ch 1, both with the same index and state character. position3 is not read here.
     */
    public void SetupList(final String file_stae3,final int position3,final int file_pos3){
        String dialog  = getResources().getString(R.string.file_playback_title);
        String camera1 = mContext.getResources().getString(R.string.blackbox_camera_front);
        String camera2 = mContext.getResources().getString(R.string.blackbox_camera_rear);
        // Builds the dialog on MainActivity.context rather than this fragment's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context,R.style.AlertDialogStyle);
        final CharSequence[] items = {camera1, camera2};

        builder.setTitle(dialog)
                .setIcon(R.drawable.ic_launcher)
                .setItems(items,  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        switch(position) {
                            case 0:
                                Logger.e("1채널 재생");
                                Intent intent = new Intent(getContext(), MainFileFreeView.class);
                                intent.putExtra("file_index",file_pos3);
                                intent.putExtra("file_stae",file_stae3);
                                intent.putExtra("file_ch",0);
                                startActivity(intent);
                                break;
                            case 1:
                                Logger.e("2채널 재생");
                                Intent intent2 = new Intent(getContext(), MainFileFreeView.class);
                                intent2.putExtra("file_index",file_pos3);
                                intent2.putExtra("file_stae",file_stae3);
                                intent2.putExtra("file_ch",1);
                                startActivity(intent2);
                                break;
                            default:
                                break;
                        }
                    }

                }).show();
    }

    /**
     * Same front/rear choice for downloads. The chosen position becomes the channel sent by
     * Filedown after 500 ms, and TCPclient starts 2 s after the tap, so the request reaches the
     * device before the download socket opens.
     */
    public void SetupDownList(final String fileroot3,final int filech3,final int file_pos3){
        String dialog  = getResources().getString(R.string.file_download_title);
        Logger.e("fileroot3 ="+fileroot3);
        Logger.e("fileroot3 = " + fileroot3);
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context,R.style.AlertDialogStyle);
        final CharSequence[] items = {"전방", "후방"};
        builder.setTitle(dialog)
                .setIcon(R.drawable.ic_launcher)
                .setItems(items,  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        switch(position)
                        {
                            case 0:
                                Logger.e("1채널 다운로드");
                                FileDownDialog();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Filedown(file_pos3,0);
                                    }
                                }, 500);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        TCPclient pclient = new TCPclient(fileroot3);
                                        new Thread(pclient).start();
                                    }
                                }, 2000);
                                break;

                            case 1:
                                Logger.e("2채널 다운로드");
                                FileDownDialog();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Filedown(file_pos3,1);
                                    }
                                }, 500);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        TCPclient pclient = new TCPclient(fileroot3);
                                        new Thread(pclient).start();
                                    }
                                }, 2000);
                                break;

                            default:
                                break;
                        }
                    }

                }).show();
    }


    /**
     * Single-item variant that shows the file name as its only choice. Choosing it always requests
     * channel 0 with the same 500 ms / 2 s ordering as SetupDownList.
     */
    public void SetupDownList2(final String fileroot3,final int filech3,final int file_pos3){
        Logger.e("fileroot3 ="+fileroot3);
        Logger.e("fileroot3 = " + fileroot3);
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context,R.style.AlertDialogStyle);
        final CharSequence[] items = {fileroot3};
        builder.setTitle("사진 다운로드")
                .setIcon(R.drawable.ic_launcher)
                .setItems(items,  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        switch(position)
                        {
                            case 0:
                                Logger.e("1채널 다운로드");
                                FileDownDialog();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Filedown(file_pos3,0);
                                        Logger.e("file_pos3 "+file_pos3);
                                    }
                                }, 500);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Logger.e("사진 다운 11111111111111111111");
                                        TCPclient pclient = new TCPclient(fileroot3);
                                        Logger.e("사진 다운 22222222222222222");
                                        new Thread(pclient).start();
                                        Logger.e("사진 다운 33333333333333");
                                    }
                                }, 2000);
                                break;

                            default:
                                break;
                        }
                    }

                }).show();
    }

    /**
     * Builds a 21-byte frame: 0x02 in byte 0, the index in bytes 11 to 14, the channel in byte 15,
     * 0x03 in byte 19 and the XOR of bytes 0 to 19 in byte 20.
     */
    public void Filedown(int file_index,int file_ch) {
        Logger.e("사진 file_index ="+file_index);
        Logger.e("사진 file_ch = "+file_ch);
        byte[] buffer = new byte[256];
        int i;
        buffer[0] = 0x02;
        buffer[1] = 0x20;
        buffer[2] = 0x08;
        buffer[3] = (byte) 0x0C;
        buffer[4] = 0x00;
        buffer[5] = 0x00;
        buffer[6] = 0x00;
        buffer[7] = 0x03;
        buffer[8] = 0x00;
        buffer[9] = 0x00;
        buffer[10] = 0x00;
        // 파일 인덱스 (리틀 엔디안)
        buffer[11] = (byte) (file_index & 0xff);
        // For file_index 300 (0x012C), bytes 11 to 14 become 0x2C, 0x01, 0x00, 0x00. A negative
        // index is sent in its two's-complement bytes.
        buffer[12] = (byte) (file_index >> 8 & 0xff);
        buffer[13] = (byte) (file_index >> 16 & 0xff);
        buffer[14] = (byte) (file_index >> 24 & 0xff);
        // The channel is cast to one byte, so only its low 8 bits are sent.
        buffer[15] = (byte) file_ch;
        buffer[16] = 0x00;
        buffer[17] = 0x00;
        buffer[18] = 0x00;
        buffer[19] = 0x03;
        // XOR 체크섬
        buffer[20] = buffer[0];
        for (i = 1; i < 20; i++) {
            buffer[20] ^= buffer[i];
        }
        try {
            MainProtocol.m_out_stream.write(buffer, 0, 21);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.e("파일다운로드");
    }

    /**
     * One list row: sCustId is the shown name with the "g" suffix, sCustId2 is the channel text,
     * and order is the sort key used by myComparator2.
     */
    public static class MyItem {
        String sCustId;
        String sCustId2;
        int order;
        MyItem(String aName, String aCustId2,int order) {
            this.order =order;
            sCustId = aName;
            sCustId2 = aCustId2;
        }

    }

    /**
     * Reads the same list that addItems fills, so it never holds its own copy.
     */
    class MyListAdapter extends BaseAdapter {
        Context cContext;
        ArrayList<MyItem> alSrc;
        LayoutInflater lInflater;
        int layout;

        public MyListAdapter(Context context, int alayout, ArrayList<MyItem> aarSrc) {
            cContext = context;
            lInflater = (LayoutInflater) cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alSrc = aarSrc;
            layout = alayout;
        }

        @Override
        public int getCount() {
            return alSrc.size();
        }

        @Override
        public Object getItem(int position) {
            // Example: sCustId "abcg" and sCustId2 "1" give "abcg1", which onItemClick casts to
            // String and slices by index.
            return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 재사용할 뷰가 없으면 새로 생성
            if (convertView == null) {
                convertView = lInflater.inflate(layout, parent, false);
            }


            String s = alSrc.get(position).sCustId;
            final TextView tMsg = (TextView) convertView.findViewById(R.id.tvCoustId);
            tMsg.setText(alSrc.get(position).sCustId);
            tMsg.setTextColor(Color.parseColor("#FFFFFF"));
            tMsg.setTextSize(18);

            s = alSrc.get(position).sCustId2;
            final TextView tMsg2 = (TextView) convertView.findViewById(R.id.tvCoustId2);
            tMsg2.setText(alSrc.get(position).sCustId2);
            // The channel text is bound but kept hidden.
            convertView.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);

            //findViewById() 를 사용하여 outerView 에 있는 Button 과 TextView 를 사용.
            total_filecount = alSrc.size();
            Button btnSend = (Button) convertView.findViewById(R.id.sendBtn);
            btnSend.setBackgroundResource(R.drawable.icon_download_y);
            btnSend.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                     // down_pos is a shared field, so the delayed Filedown takes this tap's index
                     // from file_pos. The mirroring uses total_filecount, which every getView
                     // call resets to the list size.
                     down_pos = position;
                    Logger.d("파일 다운로드  클릭");
                    // Same mirroring as onItemClick. With 8 entries and file_flag 1, the row at
                    // position 2 requests index 5.
                    if (file_flag ==1){
                        down_pos = (total_filecount-1)-down_pos;
                        Logger.e("11111position =  "+down_pos);
                    }
                    final int file_pos = down_pos;
                    FileDownDialog();
                    // The downloaded file takes the displayed name, including the "g" suffix, and
                    // photoFile checks it against the photo directory.
                    final String filename = alSrc.get(position).sCustId;
                    final String file_ch = alSrc.get(position).sCustId2;
                    Logger.d("다운로드  filename =" + filename);
                    Logger.d("filename =" + filename);
                    Logger.d("file_ch="+file_ch);

                    // The frame always requests channel 0 here. Filedown goes out after 1 s and
                    // TCPclient starts after 2 s, so the request precedes the data socket.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Filedown(file_pos,0);
                        }
                    }, 1000);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            TCPclient pclient = new TCPclient(filename);
                            // This runs on its own thread, as in SetupDownList and
                            // SetupDownList2.
                            new Thread(pclient).start();
                        }
                    }, 2000);
                }
            });

            return convertView;
        }
    }



    /**
     * Each onBtnConnect runs this on a new thread. It closes the file and the socket when the
     * copy ends, so the next onBtnConnect opens a new socket.
     */
    private Runnable mCheckRecv = new Runnable() {
        public void run() {
            try {
                Logger.e("파일 리드 시작");
                byte[] buffer = new byte[8192];
                for (;;) {
                    int bytesRead = in.read(buffer);
                    // Stops at end of stream (-1) and also on a zero-length read.
                    if (bytesRead <= 0)
                        break;
                    out.write(buffer, 0, bytesRead);
                }
                // The dialog is dismissed both on a normal end and on an error.
                if(mProgressDialog != null){
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                Logger.d("File Receive error ="+e);
                if(mProgressDialog != null){
                    mProgressDialog.dismiss();
                }
            } finally {
                try {
                    out.close();
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
    };

    /**
     * The in and out fields must be set before mCheckRecv starts, because the thread reads them.
     * If a second call overwrites them while a copy is still running, that copy switches streams.
     */
    public void onBtnConnect(String filename) {
        try {
            File storage2 = Environment.getExternalStorageDirectory();
            // A socket is opened for each file; mCheckRecv closes it at the end of the copy.
            if(socket == null || socket.isClosed()){
                socket = new Socket(MainProtocol.SERVERIP, MainProtocol.FILEDOWNPORT);
            }
            in = socket.getInputStream();
            out = new FileOutputStream(photoFile(storage2, filename));
            new Thread(mCheckRecv).start();
            Logger.e("파일 서버 접속");
        } catch (Exception e) {
            Logger.d("Socket connect error =." + e);
            // Any failure, including a rejected file name from photoFile, only closes the progress
            // dialog.
            mProgressDialog.dismiss();
        }
    }


    /**
     * Resolves filename inside CIPCAM/PHOTO and throws IOException when the canonical path falls
     * outside it. "a.jpg" maps to CIPCAM/PHOTO/a.jpg, while "../a.jpg" is rejected. The trailing
     * separator in base stops a sibling such as CIPCAM/PHOTO2 from matching the prefix.
     */
    private static File photoFile(File storage, String filename) throws IOException {
        File dir = new File(storage + "/CIPCAM/PHOTO/");
        File target = new File(dir, filename);
        String base = dir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + filename);
        }
        return target;
    }

    String file_vo;
    /**
     * Safe to call from any thread because it posts to the UI thread. Each call replaces
     * mProgressDialog, which TCPclient, mCheckRecv and FileDownToastFail dismiss.
     */
    public void FileDownDialog(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str  = getResources().getString(R.string.file_downloading);
                mProgressDialog = new ProgressDialog(getContext(),R.style.StyledDialog);
                mProgressDialog.setTitle("");
                mProgressDialog.setMessage(str);
                mProgressDialog.show();
            }
        });
    }
    /**
     * Called from onCreateView on the UI thread, so runOnUiThread runs the body at once and
     * mProgressDialog2 exists before addItems can use it. The dialog is non-cancelable, so only
     * addItems closes it.
     */
    public void FilListDialog(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str  = getResources().getString(R.string.file_list_loading);
                mProgressDialog2 = new ProgressDialog(getContext(),R.style.StyledDialog);
                mProgressDialog2.setTitle("");
                mProgressDialog2.setMessage(str);
                mProgressDialog2.show();
                mProgressDialog2.setCancelable(false);
            }
        });
    }
//------------------------------종료------------------------------
    static boolean bQuitAppFirst = true;
    /**
     * bQuitAppFirst makes only the first call act. Because the process is killed one second later,
     * the flag is never reset.
     */
    static void QuitApp() {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);
        if(bQuitAppFirst == true){
            bQuitAppFirst = false;
            MainProtocol.CNSSimpleIndex req = new MainProtocol.CNSSimpleIndex();
            req.setIndex(0);
            // Sends the request first; the socket and streams are closed 1 s later, presumably
            // leaving time for it to be written.
            MainProtocol.send(41022, req.getBytes(), -1);
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            try {
                                // Each of the three is closed and set to null separately. If one
                                // close throws, the ones after it in this block are skipped, but
                                // Wi-Fi is still switched off and the process still ends.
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
                            //wifi 가 활성화 되어 있으면 끄기
                            if(wifiManager != null){
                                if(wifiManager.isWifiEnabled()){
                                    wifiManager.setWifiEnabled(false);
                                }
                            }
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    },1000);
        }
    }
    /**
     * The confirm button closes the dialog and quits; the cancel listener below only closes it.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("DevA leftListener 11");
            if(mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
            QuitApp();
        }
    };
    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("DevA rightListener");
            if(mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
        }
    };
    private CustomDialog2 mCustomDialog2;
    /**
     * Builds a new exit confirmation each time, wired to the two listeners above.
     */
    public void backbtn(){
        String edit  = getResources().getString(R.string.app_exit);
        String edit2  = getResources().getString(R.string.app_exit_quest);
        mCustomDialog2 = new CustomDialog2(getContext(),edit,edit2,
                backbtn_leftListener, backbtn_rightListener);
        mCustomDialog2.show();
        Logger.e("DevA MainFreeView");
    }
//------------------------------끝------------------------------

    public void myOnKeyDown(int keyCode){
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            backbtn();
        }
        else if (keyCode == KeyEvent.KEYCODE_HOME) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    @Override
    public void onPause() {
        // The home watcher is stopped while paused and restarted on resume, so home presses only
        // quit the app while the fragment is resumed.
        mHomeWatcher.stopWatch();
        super.onPause();
    }

    @Override
    public void onResume() {
        mHomeWatcher.startWatch();
        super.onResume();

    }

    /**
     * Set by getView and read by both click handlers when mirroring positions.
     */
    int total_filecount;
    static {
        System.loadLibrary("avutil-54");
        System.loadLibrary("avcodec-56");
        System.loadLibrary("avformat-56");
        System.loadLibrary("swresample-1");
        System.loadLibrary("swscale-3");
        System.loadLibrary("tutorial02");
    }

    private static native int naPrepare(String url,String id,int audio);
    private static native int naFileAvi();
    private static native void naStop();
    private static native int naPlay();
    private static native int naSetSurface(Surface surface);
    private static native int naIsFirstFrameReceived();
    private static native int[] naGetVideoRes();
    private static native int renderFrame(Bitmap bitmap);
    private static native int naInit(String appPath, String pcapFile, String url, int vampire);
    private static native int naSetup(int vampire, int connectSpeed);
    /**
     * Posts to the UI thread so TCPclient's background thread can call it. It closes the download
     * dialog and shows the failure toast.
     */
    public void FileDownToastFail(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressDialog != null){
                    mProgressDialog.dismiss();
                }
                String warning_connection = getResources().getString(R.string.file_download_fail);
                Toast.makeText(mContext, warning_connection, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Each download opens its own socket to FILEDOWNPORT and its own streams.
     */
    private class TCPclient implements Runnable {
        /**
         * Name checked by photoFile before anything is written.
         */
        private String filename;

        public TCPclient(String name) {
            filename = name;
        }
        @SuppressLint("SdCardPath") 
        public void run() {
            Socket socket = null;
            FileOutputStream out = null;
            try {
                File storage = Environment.getExternalStorageDirectory();
                // These locals shadow the fragment's socket and out fields, so this download does
                // not affect onBtnConnect's streams.
                socket = new Socket(MainProtocol.SERVERIP,MainProtocol.FILEDOWNPORT);
                Logger.e("DevA FILEDOWNPORT 5 ");
                // A read that waits more than 5 s throws SocketTimeoutException, which goes to the
                // catch below and shows the failure toast.
                socket.setSoTimeout(5000);
                InputStream in = socket.getInputStream();
                Logger.d("222 ="+storage+"/CIPCAM/PHOTO/"+filename);
                out = new FileOutputStream(photoFile(storage, filename));
                BufferedOutputStream os = new BufferedOutputStream(out);
                Logger.d("filename =" + filename);
                byte[] buffer = new byte[2048];
                int bytesRead = 0;

                // Copies until the device closes the connection; each 2048-byte chunk is flushed
                // at once.
                while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, bytesRead);
                    os.flush();
                }
                if ( bytesRead == -1 ){
                    Logger.d("HAN5 = bytesRead == -1");
                }

                os.close();
                out.close();
                if(mProgressDialog != null){
                    mProgressDialog.dismiss();
                }
                out.flush();
                out.close();
                socket.close();
            } catch (Exception e) {
                Logger.e("C: Error1" + e);
                FileDownToastFail();
                try {
                    if (out != null) out.close();
                    if (socket != null) socket.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

        }
    }

}
