/*
 * Runs the live preview of a camera device reached over Wi-Fi, and also acts as the central
 * message router for the other screens of the app. onResume checks that the Wi-Fi gateway equals
 * MainProtocol.SERVERIP, then opens the shared TCP socket. SocKetConnect starts mCheckRecv, which
 * parses each framed message and passes it to this fragment or to another screen according to
 * MainProtocol.targetActivity. The start sequence runs as a chain: command 41022 leads to reply
 * 41023, then to 41012, then to the config reply 41013, then to 8193, then to 511, and finally
 * screen_mode. screen_mode starts the native decoder and a render thread. That thread fills the
 * shared bitmap backbit and posts to the main-looper handler, which draws it and mirrors it when
 * needed. Static main-looper handlers let background threads show popups and labels, and several
 * popups end in QuitApp, which closes the socket and ends the process.
 */
package com.alrilia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.cipcam.setting.ActivityAdas;
import com.draviria.cipcam.setting.ActivityChangeSSID;
import com.draviria.cipcam.setting.ActivityDateAndTime;
import com.draviria.cipcam.setting.ActivityLdws;
import com.draviria.cipcam.setting.ActivityPartitionSelect;
import com.draviria.cipcam.setting.ActivitySelect;
import com.draviria.cipcam.setting.ActivitySetting;
import com.draviria.cipcam.setting.ActivityWifiPassword;
import com.draviria.cipcam.setting.CNSConfig;
import com.draviria.cipcam.utils.Logger;
import com.draviria.cipcam.utils.Utils;
import com.alrilia.intro.MainIntro;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The fragment is also the click listener for the full-screen button. Many fields are static so
 * that the static handlers, popups and other screens can reach the live instance through activity
 * and mContext. Each new instance overwrites these fields in onCreateView, so they always refer to
 * the most recently created view.
 */
public class MainFreeView extends Fragment implements View.OnClickListener {
    /**
     * Native decoder entry points. The code relies only on these behaviours: naInit and
     * renderFrame return negative values on failure; naGetVideoRes returns a {width, height} pair,
     * read as res[0] and res[1]; naSetup sets the output size that renderFrame writes into the
     * bitmap; naStop is called once the render loop ends.
     */
    private static native int[] naGetVideoRes();
    private static native int naFileAvi();
    private static native int naPlay();
    private static native int naInit(String ip, String string, String sdCardPath, int i);
    private static native int naSetup(int videoWidth, int videoHeight);
    private static native int naIsFirstFrameReceived();
    private static native int naPrepare(String ip, String string, int i);
    private static native void naStop();
    private static native int naSetSurface(Surface surface);
    private static native int renderFrame(Bitmap bitmap);
    /**
     * These are the values of the "reason" extra carried by the system broadcast that closes
     * system dialogs, such as the Home key or the recent-apps list. The home and back keys
     * themselves are handled through HomeWatcher and the key listener in onCreateView.
     */
    static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    static final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";

    //jni 사용
    static {
        // The libraries are loaded in dependency order, so each library is loaded before the ones
        // that link against it. This class initializer runs before any na* or renderFrame call can
        // be made, so the native methods above can be resolved when they are first used.
        System.loadLibrary("avutil-54");
        System.loadLibrary("avcodec-56");
        System.loadLibrary("avformat-56");
        System.loadLibrary("swresample-1");
        System.loadLibrary("swscale-3");
        System.loadLibrary("tutorial02");
    }

    public static Activity AActivity;
    TextView tvSsid;
    String mRecvData = "";
    private static CNSConfig mConfig;
    /**
     * This field is static because textViewUpdateHandler is static. It holds the channel label of
     * the view inflated most recently.
     */
    static TextView tvCh;
    private Handler mHandler;
    String ipAddress;
    private ProgressDialog main_ProgressDialog;

    /**
     * The frame bitmap is shared between two threads. The render thread writes into it and
     * replaces it, and the frame handler reads it on the main thread. There is no lock between
     * them. The handler checks for null because the render thread sets the field to null after the
     * loop stops.
     */
    public Bitmap backbit= null;
    private SurfaceView mSurfaceView;
    private FrameLayout mFrameLayout;
    public static String filename2;
    String file_stae;
    public static String filechannele;

    byte[] readsize = new byte[1024];
    byte[] readchannle = new byte[1024];
    int data_size =0;

    BufferedReader mReader;
    BufferedWriter mWriter;
    StringTokenizer st;
    Thread t;
    TCPclient tp;
    int db_ch = 0;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * This flag is true after SocKetConnect opens the socket and false after the connect fails.
     * onResume and TCPclient read it right after calling SocKetConnect to decide whether to send
     * the start commands.
     */
    boolean thread_start_flag = true;
    boolean wifi_connecterror_flag = true;
    /**
     * onResume sets this to false. The frame handler sets it to true only when the progress dialog
     * is still showing at that moment. WiFiLevelCheck reads it 20 s after onResume.
     */
    boolean wifi_level_flag = false;

    /**
     * This handler is created in onCreateView on the main thread, so mWiFiLeVelUpdate runs on the
     * main thread and can dismiss the dialog there.
     */
    Handler WiFiLevelUpdateHandler = null;

    /**
     * These are the bitmap size and the size passed to naSetup. viewzoom sets them to 780x560 in
     * portrait and 1280x720 in landscape, and the render thread reads them when bOrientation is
     * set.
     */
    int width, height;
    float heightScaledRatio;

    float widthScaledRatio;

    /**
     * res holds the decoder's {width, height} from naGetVideoRes, and screenRes holds the display
     * size in pixels. Both are filled in screen_mode and are still null before it runs.
     */
    int[] res;
    int[] screenRes;

    /**
     * Both container1 and tmpIv are looked up by R.id.musicimage, so they are the same view. That
     * is why takeScreenshot captures the frames that the frame handler draws into tmpIv.
     */
    ImageView container1;
    public ImageView tmpIv;
    /**
     * When this value is 1, a NAT_CMD_NET_CONNECT_STOP message arrives without showing the error
     * popup or stopping the preview.
     */
    public static int Format_Value;


    private CustomDialog2 mCustomDialog2;
    private CustomDialog mCustomDialog;
    /**
     * One dialog field is shared by all three static popup builders. Each call replaces the
     * reference, and the listeners dismiss whichever dialog was shown last.
     */
    private static CustomDialog4 mCustomDialog4;
    AlertDialog.Builder alert;
    DialogInterface mPopupDlg = null;

    //전체화면
    private static Button mButtonFullScreen;
    private RelativeLayout mRelativeLayout;
    private LinearLayout mBottomLinearLayout;
    private RelativeLayout mTopRelativeLayout;

    private LinearLayout mBottomLinearLayout_f100;
    private  LinearLayout linearLayoutMainBottom;
    private LinearLayout mBottomLinearLayout_1;

    private boolean mVoiceRecordState;

    int count = 0;
    int count_filedonw = 0;

    ImageView iv_rec;
    private boolean mIsTimeSaved;

    /**
     * This value is read from the "seve_camreversed" preferences in onCreateView. Only models that
     * are not version 13, 16, 19, 20 or 21 use it, and only while flag_CH is 2.
     */
    int camreversed_flag = 1; //1이면 정상 2면 거꾸로
    int m_photo ;
    Bitmap sideInversionImg;
    /**
     * This matrix is created once in onCreateView with scale (-1, 1). Passing it to
     * Bitmap.createBitmap produces a horizontally mirrored copy of the frame.
     */
    Matrix sideInversion;
    /**
     * These hold the mirror setting of each rear camera, loaded from preferences when the config
     * arrives: 1 means normal and 2 means mirrored. The first array is used for version 13 with up
     * to three rear cameras. The _mk3w array is used for versions 16, 19, 20 and 21 with up to two
     * rear cameras. Both arrays are indexed by current_cam - 1.
     */
    int[] rear_reverse_flag = new int[3];
    int[] rear_reverse_flag_mk3w = new int[2];

    /**
     * This is the camera index reported by command 41015. 0 is the front camera and 1 to 3 are
     * rear cameras. The frame handler uses a value above 0 as the index into the mirror arrays.
     */
    int current_cam = 0;
    PhotoViewAttacher mAttacher;
    /**
     * HomeWatcher calls QuitApp when Home is pressed. onResume starts watching and onPause stops
     * it, so Home is handled only while this fragment is resumed.
     */
    HomeWatcher mHomeWatcher;

    private String mParkPhotoPath;
    /**
     * This is set to 1 by the first mHandler_volt tick. Until then, a parking-mode alert (41083)
     * takes no screenshot.
     */
    private static int mParkPhotoValue;
    /**
     * This is set to 1 when the connect-state reply reports that another device is already
     * connected. WiFiLevelCheck only logs which case occurred.
     */
    int mAnotherPhone;

    LinearLayout.LayoutParams mLayoutParams_mButtonVoiceRecord;
    LinearLayout.LayoutParams mLayoutParams_camcheange;
    LinearLayout.LayoutParams mLayoutParams_mButtonCamReversed;

    /**
     * This flag is 1 once the P_PHOTO folder exists, either found in onCreateView or created by
     * takeScreenshot. Whenever the bars are restored, it decides whether the photo row is shown
     * again.
     */
    public static int mMP3True ;
    /**
     * The receive thread sets this to 1 for every header it reads. Because the field is static, a
     * later onCreateView still sees it and hides the photo row on models other than version 9.
     */
    public static int m_WiFiTrue;

    /**
     * This is the live instance, reached from static code. The file-download popup listener uses
     * it to finish the host activity.
     */
    public static MainFreeView activity;
    private static Context mContext;
    /**
     * This is kept static so that QuitApp, a static method, can switch Wi-Fi off before ending the
     * process.
     */
    static WifiManager wifiManager;
    /**
     * This is a one-shot latch. QuitApp proceeds only while it is true and sets it to false, so a
     * second call does nothing. displayRenderTimeoutAlert also checks it so that no popup appears
     * once the app is quitting.
     */
    static boolean bQuitAppFirst = true;
    View mView;

    /**
     * ORIENTATION_FLAG is 1 in portrait and 2 in landscape, and it chooses the bitmap size the
     * render thread allocates. first_flag2 toggles the full-screen button: 0 means the next press
     * goes to landscape, and 1 means it returns to portrait.
     */
    int ORIENTATION_FLAG = 1;
    int first_flag = 1;
    int first_flag2 = 0;
    public static int freeviewstop_flag2;

    public static String pwdsetting;
    public static String ssidsetting;
    public static String modelsetting;
    public static String versionsetting;
    public static int ledsetting;

    /**
     * This is 0 while the render loop should keep drawing. Setting it to 1 makes onPreview's
     * thread leave its loop and stop the decoder. It is set on timeout, in onPause, on
     * NAT_CMD_NET_CONNECT_STOP and in onCreateView.
     */
    public static int freeviewstop_flag;
    public static int flag_all;
    /**
     * This is the current channel on models that do not report a camera index. A successful 41015
     * reply toggles it between 1 and 2, and 2 picks the rear label and allows mirroring through
     * camreversed_flag.
     */
    public static int flag_CH = 1;
    /**
     * This is 1 while the last volt tick sent command 40908. During that time, the receive loop
     * drops NAT_CMD_INVALID_CMD_RESP (0xffff), so a device without that command does not trigger
     * the ActivitySelect handler.
     */
    public static int UnExtVolt;
    /**
     * mwhat is the message code that all volt ticks use, so hasMessages and removeMessages can
     * find them. mcount is the balance of volt ticks against replies. isStop marks that polling
     * was stopped.
     */
    private int mwhat = 0;
    private int mcount = 0;
    private boolean isStop = false;
    private int mCameraValue = 0;
    private int mCameraValue_mk3w = 0;
    /**
     * This blocks a second exit dialog while one is open. It is set by the first Back press and
     * cleared by the dialog's "stay" button.
     */
    boolean m_bOnceButton = false;
    /**
     * This makes sure the first drawn frame sets FIT_XY on tmpIv. It is reset in onCreateView, so
     * each newly created view gets this once.
     */
    private boolean m_bfixOnce = false;
    public static String SSID_Name;


    /**
     * The receive thread triggers this handler when the reply to command 8193 arrives, and it runs
     * on the main looper. It sends command 511 with no payload. If that send succeeds and the
     * password is not the default one, it starts the preview after 1 s and sends the phone's time
     * after 2 s. The time is sent only once per created view, because mIsTimeSaved stays true
     * afterwards.
     */
    Handler mReceiver = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            Logger.d("MainFreeView# mReceiver \u0451\u00ae?\u0435 \u0417\u042a?\u0439\u00b7?");

            MainProtocol.CNSSimpleIndex idx = new MainProtocol.CNSSimpleIndex();
            idx.index = 0;

            // AW_IOTYPE_USER_IPCAM_START
            int ret = MainProtocol.send(511, null ,0);
            if(ret >= 0) {
                // pwdsetting is filled by the config reply (41013), and that same handler sends
                // the 8193 request that leads here. With the default password, the preview is not
                // started because ActivityWifiPassword has already been opened.
                if(!pwdsetting.equals("12345678")){
                    Logger.d("#### " + getClass().getName() + "AW_IOTYPE_USER_IPCAM_START  ??\u00b0\u0448");
                    // These Handlers are created inside handleMessage on the main looper, so
                    // screen_mode and setTime also run on the main thread, where they can touch
                    // views.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            screen_mode();
                        }
                    }, 1000);
                    if (!mIsTimeSaved) {
                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                setTime();
                                mIsTimeSaved = true;
                            }
                        }, 2000);

                    }
                }
            }
        }
    };

    /**
     * This thread polls the static flag MainProtocol.CMD_THEMA_CHANGE_ON every 100 ms and calls
     * ActivitySelect.onReceive_NonnetCmd for as long as the flag stays set. Any exception,
     * including an interrupt during sleep, ends the loop silently.
     */
    private Thread mCheckRecv_NonNetWork = new Thread(){
        public void run(){
            try {
                while(true)
                {
                    if(MainProtocol.CMD_THEMA_CHANGE_ON == true){

                        ActivitySelect.onReceive_NonnetCmd();
                    }
                    Thread.sleep(100);
                }
            }catch (Exception e){

            }
        }
    };

    /**
     * The receive loop runs on its own thread for each connection. It reads a 7-byte header, then
     * the payload, then a 2-byte tail, and dispatches by command. When read reports end of stream,
     * the loop ends and the socket is closed. Any exception instead leads to the failure popup and
     * to closing all three shared stream objects.
     */
    private Thread mCheckRecv = new Thread() {
        public void run() {
            try{
                // 7-byte header: marker, 2-byte command (big endian), 4-byte payload size (little endian)
                receive:
                while (MainProtocol.m_in_stream.read(MainProtocol.readdata, 0, 7) > 0) {
                    // Every header that is read marks the link as having received data, whatever
                    // its content.
                    m_WiFiTrue = 1;
                    Logger.d("m_WiFiTrue 확인요" + m_WiFiTrue);

                    // A header whose first byte is not 1 is dropped without reading any payload or
                    // tail. The next read continues right after those 7 bytes.
                    if (MainProtocol.readdata[0] == 1) {

                        byte[] value = new byte[2];
                        System.arraycopy(MainProtocol.readdata, 1, value, 0, 2);

                        byte[] sizeBuf = new byte[4];
                        System.arraycopy(MainProtocol.readdata, 3, sizeBuf, 0, 4);

                        byte[] end = new byte[2];

                        // As an example, command bytes 0x9F 0xB6 give 0x9FB6 = 40886, which is
                        // HEART_BIT. Size bytes 0x04 0x00 0x00 0x00 give a payload length of 4.
                        int nCmd = Utils.byteArrayToInt_Big(value);
                        int nSize = Utils.byteArrayToInt_Little(sizeBuf);

                        Logger.e("MainProtocol# cmd = " + nCmd + ", size = " + nSize + " ####");

                        // A declared size above 100000 bytes is treated as a framing error. The
                        // shared read buffer is replaced with an 8192-byte array, and neither
                        // payload nor tail is read for that header.
                        if (nSize > 100000) {
                            Logger.d("MainFreeView# eroor?");
                            MainProtocol.readdata = new byte[8192];
                        }else {

                            Logger.d(" ?\u00ad\u2116\u0446???\u00ad \u0451\u042e?\u0413\u0411\u0446\u0451? ?\u0446?\u0415\u0417\u041f?\u0412 ??\u00b7\u2116?\u0435");
                            // Commands are dispatched only inside this branch. A message with size
                            // 0 has just its tail read and is never routed.
                            if (nSize > 0) {

                                byte[] data = new byte[nSize];
                                int nTotalReadSize = 0;
                                int nReadRemainSize = nSize;
                                while (nTotalReadSize < nSize) {
                                    // A socket read may return fewer bytes than asked for. The
                                    // loop accumulates reads until nSize bytes are in data,
                                    // shrinking the remaining count each time. For example, a
                                    // 1000-byte payload that arrives as 600 and then 400 bytes
                                    // takes two passes.
                                    int nReadSize = MainProtocol.m_in_stream.read(data, nTotalReadSize, nReadRemainSize);
                                    if (nReadSize < 0) { // the camera closed the link inside the message
                                        break receive;
                                    }
                                    nTotalReadSize += nReadSize;
                                    nReadRemainSize -= nReadSize;

                                    // The 25 ms pause happens only when bytes are still missing,
                                    // so a payload that arrives in one read is not delayed.
                                    if (nTotalReadSize < nSize) {
                                        sleep(25);
                                    }

                                }
                                // Every payload byte is formatted as hex for the log before
                                // dispatch, so this cost grows with nSize up to the 100000-byte
                                // limit.
                                String result_WANJAE2 = "";
                                for (int i = 0; i <  nSize; i++) {
                                    result_WANJAE2 +=  String.format("0x%02X ", data[i]);
                                }
                                Logger.e("result DOHYUN= "+ result_WANJAE2);
                                // This copy is used only for the text log line that follows.
                                // Dispatch uses data.
                                byte[] Resultdata = new byte[nSize];
                                System.arraycopy(data, 0, Resultdata, 0, nSize);

                                Logger.e("in file list : " + new String(Resultdata));

                                Logger.e("DOHYUN UnExtVolt: = " + UnExtVolt);
                                // Tail 2 bytes
                                MainProtocol.m_in_stream.read(end, 0, 2);

                                // This works together with mHandler_volt: after it sends command
                                // 40908 it sets UnExtVolt to 1, and an invalid-command reply
                                // arriving in that window is skipped here instead of going to
                                // ActivitySelect.
                                if (UnExtVolt == 1 && nCmd == 0xffff) {
                                    Logger.e("Dohyun Volt Resp X, NAT_CMD_INVALID_CMD_RESP");

                                }else {

                                    Logger.d("MainFreeView#333 cmd = " + nCmd + ", size = " + nSize + " ####");
                                    Logger.e("Dohyun 프리뷰에서 찍어보는 targetActivity: " + MainProtocol.targetActivity);
                                    Logger.e("DOHYUN nCmd = " + nCmd);
                                    // Routing for most commands depends on
                                    // MainProtocol.targetActivity, which other screens set. In
                                    // this switch, 0 means this fragment, 2 the settings screen, 3
                                    // ActivitySelect, 5 date and time, and 10 MainFileFreeView.
                                    // Values 6 to 9 are used by handler2 for the file-list
                                    // screens.
                                    switch (nCmd) {

                                        // This reply triggers mReceiver on the main thread, which
                                        // sends command 511 and then starts the preview.
                                        case 8193 :
                                            mReceiver.sendEmptyMessage(0);
                                            Logger.e("DOHYUN AW_IOTYPE_USER_IPCAM_START_ENCODER3 22 ");
                                            break;

                                        // This reply is forwarded only while the file-preview
                                        // screen is the target, and is otherwise dropped.
                                        case 8201 : // TRANS_START_RESP
                                            if(MainProtocol.targetActivity == 10)
                                            {
                                                MainFileFreeView.onReceive(nCmd, data);
                                            }
                                            Logger.e("Dohyun TRANS_START_RESP 33");
                                            break;

                                        // These commands go to ActivitySelect whatever the current
                                        // target is, and that includes the 0xffff invalid-command
                                        // reply.
                                        case 40865 :
                                        case 40867 :
                                        case 40869 :
                                        case 40871 :
                                        case 40873 :
                                        case 40875 :
                                        case 40877 :
                                        case 40881 :
                                        case 40885 :
                                        case 40891 :
                                        case 40893 :
                                        case 40962 :
                                        case 40968 :
                                        case 40970 :
                                        case 40980 :
                                        case 40986 :
                                        case 41074 :
                                        case 41078 :
                                        case 41087 :
                                        case 65535 : // NAT_CMD_INVALID_CMD_RESP
                                            ActivitySelect.onReceive(nCmd, data);
                                            break;

                                        // This reply is handled here only when the preview (0) or
                                        // ActivitySelect (3) is the target. For any other target
                                        // it is dropped.
                                        case 40879 : // NAT_CMD_SET_TIMEZONE_RESP
                                            if(MainProtocol.targetActivity == 0) {
                                                MainFreeView.this.onReceive(nCmd, data);
                                            }else if(MainProtocol.targetActivity == 3) {
                                                ActivitySelect.onReceive(nCmd, data);
                                            }
                                            break;

                                        case 40883 :
                                            ActivityPartitionSelect.onReceive(nCmd, data);
                                            break;

                                        case 40886: // HEART_BIT
                                            Logger.d("MainFreeView# HEART_BIT");
                                            // The heartbeat is answered right away with command
                                            // 40887 and no payload. Both log lines run, because
                                            // the failure branch does not skip the second one.
                                            int ret = MainProtocol.send(40887, null, -1);
                                            if (ret < 0) {
                                                Logger.e("Dohyun MainFreeView# HEART_BIT X");
                                            }
                                            Logger.e("Dohyun MainFreeView# HEART_BIT O");
                                            break;

                                        case 40888: // NAT_CMD_NET_CONNECT_STOP
                                            // The stop request is acknowledged with command 40889.
                                            // If that send fails, the progress dialog is closed so
                                            // that it does not stay on screen.
                                            int ret2 = MainProtocol.send(40889, null, 0);

                                            if (ret2 < 0) {
                                                if (main_ProgressDialog != null)
                                                    main_ProgressDialog.dismiss();
                                                Logger.e("Dohyun ACTIVITY_ID_PREVIEW) < 0)");
                                            }

                                            Logger.e("Dohyun MainFreeView# NAT_CMD_NET_CONNECT_STOP");
                                            // Unless Format_Value is 1, an error popup is shown
                                            // whose button quits the app. Setting
                                            // freeviewstop_flag to 1 makes the render thread end
                                            // its loop and stop the decoder.
                                            if (Format_Value != 1) {
                                                String[] displayStr = new String[]{mContext.getResources().getString(R.string.blackbox_error_title), mContext.getResources().getString(R.string.blackbox_error_stop)};
                                                Message alarmMsg = displayErrorAlertHandler.obtainMessage();
                                                alarmMsg.obj = displayStr;
                                                displayErrorAlertHandler.sendMessage(alarmMsg);
                                                freeviewstop_flag = 1;
                                                Logger.d("Dohyun NAT_CMD_NET_CONNECT_STOP 22");
                                            }

                                            break;

                                        case 40905: // NAT_CMD_SET_PHOTO_RESP
                                            Logger.e("NAT_CMD_SET_PHOTO_RESP nCmd = " + nCmd);
                                            Logger.e("NAT_CMD_SET_PHOTO_RESP bytData = " + data);
                                            MainFreeView.this.onReceive(nCmd, data);
                                            break;

                                        case 40909 : // NAT_CMD_SET_VOLT_RESP
                                            MainFreeView.this.onReceive(nCmd, data);
                                            break;

                                        case 40974 :
                                            if(MainProtocol.targetActivity == 0) {
                                                MainFreeView.this.onReceive(nCmd, data);
                                            }else if(MainProtocol.targetActivity == 3) {
                                                ActivitySelect.onReceive(nCmd, data);
                                            }
                                            break;

                                        // The time reply is handled only by the date-and-time
                                        // screen (target 5). The reply to the phone's own time,
                                        // sent by setTime, is logged and ignored.
                                        case 40978 :
                                            if (MainProtocol.targetActivity == 5) {
                                                Logger.e("MainFreeView# DOHYUN");
                                                ActivityDateAndTime.onReceive(nCmd, data);
                                            } else {
                                                Logger.d("MainFreeView# pass set time resp from preview");
                                            }
                                            break;

                                        // This reply goes to ActivitySelect except on versions 9,
                                        // 13, 14, 20 and 21.
                                        case 40982 :
                                            if (MainProtocol.VER_CHECK != 14 && MainProtocol.VER_CHECK != 13
                                                    && MainProtocol.VER_CHECK != 20 && MainProtocol.VER_CHECK != 21
                                                    && MainProtocol.VER_CHECK != 9) {
                                                ActivitySelect.onReceive(nCmd, data);
                                            }
                                            break;

                                        case 40992 :
                                        case 41045 :
                                            ActivitySetting.onReceive(nCmd, data);
                                            break;

                                        case 40998 : // file list
                                            MainFreeView.this.onReceive(nCmd, data);
                                            break;

                                        case 41009 :
                                            ActivityWifiPassword.onReceive(nCmd, data);
                                            break;

                                        // The config reply goes to this fragment when the target
                                        // is 0 and to the settings screen when it is 2. For any
                                        // other target it is dropped.
                                        case 41013 : // NAT_CMD_GET_CONFIG_RESP
                                            if(MainProtocol.targetActivity == 0) {
                                                Logger.e("NAT_CMD_GET_CONFIG_RESP ACTIVITY_ID_PREVIEW");
                                                MainFreeView.this.onReceive(nCmd, data);
                                            }else if(MainProtocol.targetActivity == 2) {
                                                Logger.e("NAT_CMD_GET_CONFIG_RESP ACTIVITY_ID_SETTING");
                                                ActivitySetting.onReceive(nCmd, data);
                                            }
                                            break;

                                        case 41015 : // camera value
                                            MainFreeView.this.onReceive(nCmd, data);
                                            break;

                                        // Only this fragment handles the connect-state reply, and
                                        // only while it is the target.
                                        case 41023 : // NAT_CMD_NET_CONNECT_STATE_RESP
                                            if (MainProtocol.targetActivity == 0) {
                                                Logger.d("NAT_CMD_NET_CONNECT_STATE_RESP");
                                                MainFreeView.this.onReceive(nCmd, data);
                                            }
                                            break;

                                        case 41076 :
                                            ActivityChangeSSID.onReceive(nCmd, data);
                                            break;

                                        // These two replies are routed only on versions 9, 13, 14,
                                        // 20 and 21. The version list is the exact complement of
                                        // the one for command 40982 above.
                                        case 41080 :
                                            Logger.e("Dohyun_Adas NAT_CMD_FSS_ADAS_RESP");
                                            if (MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13
                                                    || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21
                                                    || MainProtocol.VER_CHECK == 9) {
                                                ActivityAdas.onReceive(nCmd, data);
                                            }
                                            break;

                                        case 41082 :
                                            Logger.e("Dohyun ldws NAT_CMD_FSS_LWDS_RESP");
                                            if (MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13
                                                    || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21
                                                    || MainProtocol.VER_CHECK == 9) {
                                                ActivityLdws.onReceive(nCmd, data);
                                            }
                                            break;

                                        case 41083: // NAT_CMD_ALERT_PARKMODE
                                            Logger.e("NAT_CMD_ALERT_PARKMODE nCmd = " + nCmd);
                                            Logger.e("NAT_CMD_ALERT_PARKMODE bytData = " + data);
                                            MainFreeView.this.onReceive(nCmd, data);
                                            break;

                                        case 41093 : // NAT_CMD_SET_TIMEZONE_MINUTES_RESP
                                            if(MainProtocol.targetActivity == 0) {
                                                MainFreeView.this.onReceive(nCmd, data);
                                            }else if(MainProtocol.targetActivity == 3) {
                                                ActivitySelect.onReceive(nCmd, data);
                                            }
                                            break;

                                        // Unknown commands are ignored. Their payload and tail
                                        // have already been read, so the stream stays aligned.
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                // Zero-size message: the two tail bytes are read to reach the next
                                // header.
                                MainProtocol.m_in_stream.read(end, 0, 2);
                            }
                        }
                    }
                }
                // The loop ends when read returns 0 or a negative value at a header, or when a
                // payload read ends early through the labelled break.
                Logger.d("확인요");
                // The camera closed the link (it restarts, for example): the socket is released
                // without a popup.
                if (MainProtocol.mSock != null) {
                    MainProtocol.mSock.close();
                }
            }catch(Exception ex){
                // This catch also receives any JSONException thrown by onReceive, so a malformed
                // config ends the receive thread. The alert goes through
                // displayAlertFileDownFailHandler, and its button restarts MainActivity and quits.
                // The socket and streams are then closed and set to null, so the next
                // SocKetConnect opens a new connection.
                Logger.d("MainFreeView# Receive error = " + ex);
                String[] displayStr = new String[] { mContext.getResources().getString(R.string.file_list_title), mContext.getResources().getString(R.string.file_list_title2) };
                Message alarmMsg = displayAlertFileDownFailHandler.obtainMessage();
                alarmMsg.obj = displayStr;
                displayAlertFileDownFailHandler.sendMessage(alarmMsg);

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
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }



        }

    };

    /**
     * This handler moves the failure popup from the receive thread to the main thread. msg.obj
     * must be a {title, message} array.
     */
    Handler displayAlertFileDownFailHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            String[] displayStr = (String[])msg.obj;
            MainFreeView.this.displayFileDownAlert(displayStr[0], displayStr[1]);
        }
    };

    /**
     * The frame handler runs on the main thread for each frame the render thread posts, and once
     * more with a blank bitmap when rendering stops. It draws backbit into tmpIv, or a mirrored
     * copy when the current camera's mirror setting is 2. Because the fragment is not notified of
     * a new frame in any other way, every post here causes one redraw.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            Log.d("SJ2", "\u00b1\u0427\u0451?3 = ");

            // On the first frame, the "preparing" dialog is closed and the scale type is set once
            // per view.
            main_ProgressDialog.dismiss();
            if(m_bfixOnce == false) {
                tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);
                m_bfixOnce = true;
            }
            if (main_ProgressDialog != null) {
                if (main_ProgressDialog.isShowing()) {
                    main_ProgressDialog.dismiss();
                    wifi_level_flag = true;
                    Logger.d("MainFreeView# onPreview WiFiLevelCheck true");
                }
            }
            // backbit can be null after the render thread has stopped and cleared it.
            if(backbit != null){
                // For version 13, the front camera (current_cam 0) is drawn unmirrored. A rear
                // camera is mirrored when its rear_reverse_flag entry is 2. For example,
                // current_cam 2 reads rear_reverse_flag[1].
                if(MainProtocol.VER_CHECK == 13){
                    if(current_cam > 0){
                        if(rear_reverse_flag[current_cam-1]==2){
                            Log.d("SJ2", "camreversed_flag case 1= " + camreversed_flag);
                            if (ORIENTATION_FLAG == 1) {
                                Log.d("SJ2", "camreversed_flag case 2= " + camreversed_flag);
                                // In portrait, the source rectangle is 780x560, which equals the
                                // portrait bitmap size. Other orientations mirror the whole bitmap
                                // at its actual size.
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, 780, 560, sideInversion, false);
                            } else {
                                Log.d("SJ2", "camreversed_flag case 3= " + camreversed_flag);
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, backbit.getWidth(), backbit.getHeight(), sideInversion, false);
                            }
                            tmpIv.setImageBitmap(sideInversionImg);
                            tmpIv.invalidate();
                            rear_reverse_flag[current_cam-1]=2;
                        }else{
                            Log.d("SJ2", "camreversed_flag case 4= " + camreversed_flag);
                            tmpIv.setImageBitmap(backbit);
                            tmpIv.invalidate();
                        }
                    }else {
                        tmpIv.setImageBitmap(backbit);
                        tmpIv.invalidate();
                        tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }else if ((MainProtocol.VER_CHECK == 16) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21)||(MainProtocol.VER_CHECK == 19)) {
                    if (current_cam > 0) {
                        if (
                        rear_reverse_flag_mk3w[current_cam-1] == 2) {
                            Logger.e("Dohyun rear_reverse_flag_mk3w[current_cam - 1]:"+rear_reverse_flag_mk3w[current_cam - 1]);
                            if (ORIENTATION_FLAG == 1) {
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, 780, 560, sideInversion, false);
                            } else {
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, backbit.getWidth(), backbit.getHeight(), sideInversion, false);
                            }
                            tmpIv.setImageBitmap(sideInversionImg);
                            tmpIv.invalidate();
                            rear_reverse_flag_mk3w[current_cam - 1] = 2;
                        } else {
                            tmpIv.setImageBitmap(backbit);
                            tmpIv.invalidate();
                        }
                    } else {
                        tmpIv.setImageBitmap(backbit);
                        tmpIv.invalidate();
                    }
                }
                else{
                    // Other models have no camera index. They mirror only the channel selected by
                    // flag_CH == 2, and only when camreversed_flag is 2.
                    if(flag_CH == 2 ){
                        if(camreversed_flag == 2){
                            if(ORIENTATION_FLAG == 1) {
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, 780, 560, sideInversion, false);
                            }else{
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, backbit.getWidth(), backbit.getHeight(), sideInversion, false);
                            }
                            tmpIv.setImageBitmap(sideInversionImg);
                            tmpIv.invalidate();
                            camreversed_flag = 2;
                        }else{
                            tmpIv.setImageBitmap(backbit);
                            tmpIv.invalidate();

                        }
                    }else {
                        tmpIv.setImageBitmap(backbit);
                        tmpIv.invalidate();
                    }
                }
            }
        }
    };


    /**
     * This handler receives one message per file-list entry from onReceive(40998). msg.obj holds
     * the file name and arg1 holds the channel code built there. The entry is passed to the list
     * screen selected by targetActivity 6 to 9, and the running count_filedonw is sent with it.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            Logger.e("Dohyun handler2.MainProtocol.targetActivity 111 : " + MainProtocol.targetActivity);

            String filename = (String) msg.obj;
            String result = (String) msg.obj;
            int file_count = msg.arg1;

            Logger.e("Dohyun msg.arg1: " + msg.arg1);
            Logger.e("filename = " + filename);
            if (filename != null) {
                Logger.e("Dohyun handler2.MainProtocol.targetActivity : " + MainProtocol.targetActivity);
                Logger.e("MainProtocol.targetActivity: "+ MainProtocol.targetActivity);
                if (MainProtocol.targetActivity == 6) {
                    Logger.e("Dohyun ACTIVITY_ID_FILELIST_REGULAR count_filedonw: "+ count_filedonw);
                    count_filedonw += 1;
                    Logger.e("Dohyun ACTIVITY_ID_FILELIST_REGULAR filename: "+ result);

                    // file name starts with yyyyMMdd_HHmmss
                    String strtemp1 = result.substring(0, 4);
                    // Fixed positions: characters 0–3, 4–5 and 6–7 form the date, character 8 is
                    // skipped as the separator, and characters 9–10, 11–12 and 13–14 form the
                    // time. The names must be at least 15 characters long, and onReceive takes 21
                    // or 22 characters.
                    String strtemp2 = result.substring(4, 6);
                    String strtemp3 = result.substring(6, 8);
                    String strtemp4 = result.substring(9, 11);
                    String strtemp5 = result.substring(11, 13);
                    String strtemp6 = result.substring(13, 15);
                    Log.d("strtemp1","MainFreeView strtemp1 "+strtemp1);
                    Log.d("strtemp2","MainFreeView strtemp2 "+strtemp2);
                    Log.d("strtemp3","MainFreeView strtemp3 "+strtemp3);
                    Log.d("strtemp4","MainFreeView strtemp4 "+strtemp4);
                    Log.d("strtemp5","MainFreeView strtemp5 "+strtemp5);
                    Log.d("strtemp6","MainFreeView strtemp6 "+strtemp6);
                    // The result is laid out as "yyyy/MM/dd HH:mm:ss" and shown by the list screen
                    // alongside the raw name.
                    String strResult = strtemp1+"/"+strtemp2+"/"+strtemp3+" "+strtemp4+":"+strtemp5+":"+strtemp6;

                    Log.d("strResult","MainFreeView strResult "+strResult);

                    MainFileListView_blackbox2.liststart(strResult,result, file_count, count_filedonw);

                } else if (MainProtocol.targetActivity == 7) {

                    count_filedonw += 1;

                    String strtemp1 = result.substring(0, 4);
                    String strtemp2 = result.substring(4, 6);
                    String strtemp3 = result.substring(6, 8);
                    String strtemp4 = result.substring(9, 11);
                    String strtemp5 = result.substring(11, 13);
                    String strtemp6 = result.substring(13, 15);
                    Log.d("strtemp1","MainFreeView strtemp1 "+strtemp1);
                    Log.d("strtemp2","MainFreeView strtemp2 "+strtemp2);
                    Log.d("strtemp3","MainFreeView strtemp3 "+strtemp3);
                    Log.d("strtemp4","MainFreeView strtemp4 "+strtemp4);
                    Log.d("strtemp5","MainFreeView strtemp5 "+strtemp5);
                    Log.d("strtemp6","MainFreeView strtemp6 "+strtemp6);
                    String strResult = strtemp1+"/"+strtemp2+"/"+strtemp3+" "+strtemp4+":"+strtemp5+":"+strtemp6;
                    Log.d("strResult","MainFreeView strResult "+strResult);

                    MainFileListView_blackbox3.liststart(strResult,result, file_count, count_filedonw);
                    Logger.e("Dohyun filelist ACTIVITY_ID_FILELIST_EVENT");

                } else if (MainProtocol.targetActivity == 8) {

                    count_filedonw += 1;

                    String strtemp1 = result.substring(0, 4);
                    String strtemp2 = result.substring(4, 6);
                    String strtemp3 = result.substring(6, 8);
                    String strtemp4 = result.substring(9, 11);
                    String strtemp5 = result.substring(11, 13);
                    String strtemp6 = result.substring(13, 15);
                    Log.d("strtemp1","MainFreeView strtemp1 "+strtemp1);
                    Log.d("strtemp2","MainFreeView strtemp2 "+strtemp2);
                    Log.d("strtemp3","MainFreeView strtemp3 "+strtemp3);
                    Log.d("strtemp4","MainFreeView strtemp4 "+strtemp4);
                    Log.d("strtemp5","MainFreeView strtemp5 "+strtemp5);
                    Log.d("strtemp6","MainFreeView strtemp6 "+strtemp6);
                    String strResult = strtemp1+"/"+strtemp2+"/"+strtemp3+" "+strtemp4+":"+strtemp5+":"+strtemp6;
                    Log.d("strResult","MainFreeView strResult "+strResult);

                    MainFileListView_blackbox4.liststart(strResult,result, file_count, count_filedonw);
                    Logger.e("Dohyun filelist ACTIVITY_ID_FILELIST_PARK");

                } else if (MainProtocol.targetActivity == 9) {

                    count_filedonw += 1;

                    // The photo list (target 9) receives the raw name without the date
                    // reformatting the other lists get.
                    MainFileListView_blackbox5.liststart(result, file_count, count_filedonw);
                    Logger.e("Dohyun filelist ACTIVITY_ID_FILELIST_PHOTO");
                }
            }
        }
    };

    /**
     * This handler builds and shows the "preparing" progress dialog on the main thread, and stores
     * it in main_ProgressDialog so that later steps can dismiss it.
     */
    final Handler handler88 = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {

            Logger.e("Dohyun handler88");

            String message = getResources().getString(R.string.preview_video_preparing);
            main_ProgressDialog = new ProgressDialog(getContext(), R.style.StyledDialog);
            main_ProgressDialog.setTitle("");
            main_ProgressDialog.setMessage(message);
            main_ProgressDialog.show();

        }
    };
    Boolean bOrientation =false;

    /**
     * All three callbacks are empty, so registering this callback has no effect on a surface.
     */
    SurfaceHolder.Callback m_cbSurfaceHolder = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder arg0) {
        }
    };
    /**
     * This is the "go to Wi-Fi settings" button of WiFi_Error_box. It turns Wi-Fi on if needed,
     * clears MainProtocol.OnStopFlag, and opens the system Wi-Fi settings. onResume sets the flag
     * again once the password is not the default.
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("wifi ?\u0429\u0410\u041c?\u0443\u00b7\u041e\u00b1\u0427 ??\u00b0\u0431 \u2116\u0446\u0416\u00b0 \u0415?\u0451?");
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Logger.e("Dohyun leftListener 11");
            if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            Logger.e("Dohyun leftListener 22");

            MainProtocol.OnStopFlag = false;
            Intent myIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myIntent);
            Logger.e("Dohyun leftListener 33");
            if(mCustomDialog != null) {
                mCustomDialog.dismiss();
            }
            Logger.e("Dohyun leftListener 44");
        }
    };

    /**
     * This is the other button of the Wi-Fi error box. It only closes the dialog and leaves the
     * "connection required" state in place.
     */
    private View.OnClickListener rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("wifi ?\u0429\u0410\u041c?\u0443\u00b7\u041e\u00b1\u0427 \u0413\u043b?\u0422 \u2116\u0446\u0416\u00b0 \u0415?\u0451?");
            Logger.e("Dohyun rightListener");
            if(mCustomDialog != null) {
                mCustomDialog.dismiss();
            }
        }
    };
    /**
     * This is the "exit" button of the Back-key dialog. The dialog is closed before QuitApp starts
     * its one-second shutdown.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Dohyun leftListener 11");
            if(mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }
            QuitApp();
        }
    };

    /**
     * This is the "stay" button of the Back-key dialog. Clearing m_bOnceButton lets the next Back
     * press open the dialog again.
     */
    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Dohyun rightListener");
            m_bOnceButton = false;
            if(mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }
        }
    };
    /**
     * This listener handles R.id.imageViewDialog. It uses the field alert, so alert must be
     * assigned before this listener fires.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            int view_id = v.getId();
            if (view_id == R.id.imageViewDialog) {
                Logger.e("Dohyun case R.id.imageViewDialog:");
                alert.setNegativeButton(android.R.string.cancel, null);
                WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }

                MainProtocol.OnStopFlag = false;
                Intent myIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            }
        }
    };


    /**
     * onCreateView inflates the preview layout and resets the per-view state. It shows or hides
     * the photo row, loads the mirror setting, and installs the Home and Back handlers. The socket
     * and preview are started later, in onResume and through the message chain.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Logger.e("onCreateView MainFreeView");
        // The screen is kept on while the preview is visible. onCreate sets the same flag on the
        // host window.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        // No preview runs in this view until screen_mode starts one.
        freeviewstop_flag = 1;

        int screenlayout = getResources().getConfiguration().screenLayout;


        m_bfixOnce = false;
        Logger.e("Dohyun 프리뷰 연동 완료 후 m_bfixOnce: " + m_bfixOnce);

        mView = inflater.inflate(R.layout.activity_freeview, container, false);

        // The static mContext is what the static popups and handlers use for resources and
        // dialogs. It always refers to the context of the most recently created view.
        mContext = getContext();

        container1 = (ImageView) mView.findViewById(R.id.musicimage);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Allowing everything on the main thread's policy lets SocKetConnect and the MainProtocol
        // sends that onResume posts run on the main thread, without the network-on-main-thread
        // exception.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mContext = getContext();

        mVoiceRecordState = true;

        mTopRelativeLayout = (RelativeLayout)mView.findViewById(R.id.main_top_relativelayout);
        linearLayoutMainBottom = (LinearLayout)mView.findViewById(R.id.main_bottom);
        mBottomLinearLayout = (LinearLayout)mView.findViewById(R.id.main_bottom_linearlayout);
        mBottomLinearLayout_1  = (LinearLayout)mView.findViewById(R.id.main_bottom_linearlayout_1);


        // The photo row is shown only once the screenshot folder exists. The folder is created by
        // takeScreenshot.
        File dirs = new File(Environment.getExternalStorageDirectory(), "/CIPCAM/P_PHOTO/");
        Logger.e("Dohyun dirs" + dirs);
        if (!dirs.exists()) {
            Logger.e("Dohyun P_Photo NO");
            mBottomLinearLayout_1 =(LinearLayout)mView.findViewById(R.id.main_bottom_linearlayout_1);
            mBottomLinearLayout_1.setVisibility(View.GONE);
        } else {
            Logger.e("Dohyun P_Photo Exist");
            mMP3True = 1;
            mBottomLinearLayout_1 =(LinearLayout)mView.findViewById(R.id.main_bottom_linearlayout_1);
        }

        if (m_WiFiTrue == 1){
            if(MainProtocol.VER_CHECK == 9) {
                mBottomLinearLayout_1 =(LinearLayout)mView.findViewById(R.id.main_bottom_linearlayout_1);
            }else{
                mBottomLinearLayout_1 =(LinearLayout)mView.findViewById(R.id.main_bottom_linearlayout_1);
                mBottomLinearLayout_1.setVisibility(View.GONE);
            }
        }

        mRelativeLayout = (RelativeLayout)mView.findViewById(R.id.FrameLayout01);

        // Each new view sends the phone's time once more. mReceiver sets this to true after
        // setTime.
        mIsTimeSaved = false;

        WiFiLevelUpdateHandler = new Handler();

        mButtonFullScreen = (Button)mView.findViewById(R.id.btn_full_screen);
        mButtonFullScreen.setOnClickListener(this);
        iv_rec = (ImageView)mView.findViewById(R.id.live_rec);
        tvSsid = (TextView)mView.findViewById(R.id.main_ssid);
        tvCh = (TextView)mView.findViewById(R.id.main_ch);

        // horizontal mirror for reversed cameras
        sideInversion = new Matrix();
        sideInversion.setScale(-1,1);

        // The default value 1, meaning not mirrored, applies when the key has never been saved.
        SharedPreferences preferences = getActivity().getSharedPreferences("seve_camreversed", Context.MODE_PRIVATE);
        if (preferences != null) {
            camreversed_flag = preferences.getInt("seve_camreversed", 1);

        }

        Logger.e("Dohyun mParkPhotoValue 222");

        mHomeWatcher = new HomeWatcher(getContext());
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Logger.e("Dohyun onHomePressed");
                QuitApp();
            }

            @Override
            public void onHomeLongPressed() {
                Logger.e("Dohyun onHomeLongPressed");
                QuitApp();
            }
        });

        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The root view must be focused to receive the key events that the listener below handles.
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The first Back press opens the exit dialog and consumes the event. Further
                // presses fall through, returning false, until the dialog's "stay" button clears
                // m_bOnceButton.
                if (keyCode == KeyEvent.KEYCODE_BACK && m_bOnceButton == false) {
                    Logger.e("Dohyun KEYCODE_BACK");

                    backbtn();
                    m_bOnceButton = true;
                    return true;
                }
                // Home key events that reach the view are consumed. Pressing Home is handled
                // through HomeWatcher.
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    Logger.e("Dohyun onKeyDown KEYCODE_HOME");
                    return true;
                }
                return false;
            }
        });
        mTopRelativeLayout.setVisibility(View.VISIBLE);
        mBottomLinearLayout.setVisibility(View.VISIBLE);
        // Because this runs after the m_WiFiTrue block, the photo row becomes visible again
        // whenever mMP3True is 1.
        if(mMP3True == 1) {
            mBottomLinearLayout_1.setVisibility(View.VISIBLE);
            Logger.e("Dohyun mMP3True 11");
        }
        linearLayoutMainBottom.setVisibility(View.VISIBLE);
        Logger.e("VISFSAFSAV");
        MainActivity.mTabHost.getTabWidget().setVisibility(View.VISIBLE);

        return mView;
    }

    /**
     * The screen-on flag is also set here, before any view exists, using the host activity's
     * window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * This builds a simple two-button alert on the given view's context. Only the OK button does
     * anything, and it shows a toast.
     */
    public void dialog(View view) {
        AlertDialog.Builder aDialog = new AlertDialog.Builder(view.getContext());
        aDialog.setTitle("알림창");
        aDialog.setMessage("전달할 메세지");

        aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity(), "OK 버튼을 눌렀습니다." , Toast.LENGTH_LONG).show();
            }
        });
        aDialog.setNegativeButton("Cancle", null);
        aDialog.show();
    }


    /**
     * This handles the full-screen button. It toggles between landscape with all bars hidden and
     * portrait with bars shown. It works only while connected to the camera's network and while a
     * preview is running.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Rapid repeated taps are dropped, as decided by Utils.duplicateClickCheck, so a double
        // tap cannot toggle the orientation twice.
        if (Utils.duplicateClickCheck()) {

            return;
        }

        if (viewId == R.id.btn_full_screen) {
            // ipAddress is the Wi-Fi gateway computed in onResume. It must equal
            // MainProtocol.SERVERIP, which means the phone is on the camera's network.
            if(ipAddress.equals(MainProtocol.SERVERIP)) {
                if (first_flag2 == 0) {
                    // The button does nothing unless the render loop is active (flag 0). This
                    // keeps the bitmap size from changing while nothing is drawing.
                    if (freeviewstop_flag == 0) {

                        Logger.e("SCREEN_ORIENTATION_LANDSCAPE ");
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                        mTopRelativeLayout.setVisibility(View.GONE);
                        mBottomLinearLayout.setVisibility(View.GONE);
                        mBottomLinearLayout_1.setVisibility(View.GONE);
                        linearLayoutMainBottom.setVisibility(View.GONE);
                        // The shared tab bar of MainActivity is hidden so that the frame can fill
                        // the landscape screen.
                        MainActivity.mTabHost.getTabWidget().setVisibility(View.GONE);

                        widthScaledRatio = 1.0f * screenRes[0] / res[0];
                        heightScaledRatio = 1.0f * screenRes[1] /res[1];


                        height = (int) (res[0] * widthScaledRatio);
                        width = (int) (res[1] * heightScaledRatio);
                        ORIENTATION_FLAG = 2;
                        width = 1280;
                        height = 720;
                        // bOrientation asks the render thread to reallocate backbit at the new
                        // size and call naSetup again before it renders the next frame.
                        bOrientation = true;
                        viewzoom(0);
                        first_flag2 = 1;
                    }
                } else if (first_flag2 == 1) {
                    if (freeviewstop_flag == 0) {

                        Logger.e("SCREEN_ORIENTATION_PORTRAIT ");
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        mTopRelativeLayout.setVisibility(View.VISIBLE);
                        mBottomLinearLayout.setVisibility(View.VISIBLE);
                        // The photo row is restored only if the screenshot folder is known to
                        // exist (mMP3True).
                        if(mMP3True == 1) {
                            mBottomLinearLayout_1.setVisibility(View.VISIBLE);
                            Logger.e("Dohyun mMP3True 11");
                        }
                        linearLayoutMainBottom.setVisibility(View.VISIBLE);
                        Logger.e("VISFSAFSAV");
                        MainActivity.mTabHost.getTabWidget().setVisibility(View.VISIBLE);


                        widthScaledRatio = 1.0f * screenRes[0] / res[0];
                        heightScaledRatio = 1.0f * screenRes[1] / res[1] / 2;

                        width = (int) (res[0] * widthScaledRatio);
                        height = (int) (res[1] * heightScaledRatio);
                        width = 780;
                        height = 560;
                        bOrientation = true;
                        ORIENTATION_FLAG = 1;
                        viewzoom(1);
                        first_flag2 = 0;
                    }
                }
            }else{
                Logger.e("Dohyun wifi_connection_required 22");
                String wifi_connection_required = getResources().getString(R.string.wifi_connection_required);
                Toast.makeText(getContext(), wifi_connection_required, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * QuitApp runs the app shutdown once, guarded by bQuitAppFirst. It sends command 41022 with
     * index 0; onResume sends the same command with index 4. After one second it closes the shared
     * socket and streams, turns Wi-Fi off, and ends the process. It uses new Handler(), so it must
     * be called from a thread that has a Looper, such as the main thread where the listeners run.
     */
    static void QuitApp() {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);
        if (bQuitAppFirst == false) {
            return;
        }
        bQuitAppFirst = false;

        MainProtocol.CNSSimpleIndex idx = new MainProtocol.CNSSimpleIndex();
        idx.setIndex(0);
        // The send happens before the delay so that it can go out while the socket is still open.
        MainProtocol.send(41022, idx.getBytes(), -1);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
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
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }

                // Wi-Fi is switched off before the process exits, using the static wifiManager set
                // in onCreateView.
                if (wifiManager != null) {
                    if (wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(false);
                    }
                }
                // The whole process ends here, including the receive, polling and render threads,
                // so none of them needs to be stopped separately.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    /**
     * SocKetConnect opens the shared TCP link to the camera unless one is already connected, and
     * starts the receive threads for a new link. On failure it clears wifi_connecterror_flag and
     * posts a popup that quits the app. The message of that popup depends on whether MainIntro
     * reported mobile data (mMobileData == 1).
     */
    public void SocKetConnect() {
        try {

            Context context = getActivity().getApplicationContext();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            wifiInfo.getIpAddress();
            // An existing connected socket is reused, so calling SocKetConnect again in onResume
            // does not start a second receive thread on the same link.
            if (MainProtocol.mSock != null && MainProtocol.mSock.isConnected()) {
                Logger.e("?\u00ad\u2116\u0446 \u0411??\u0423 \u0417\u042f?\u043e?\u0434");
            } else {
                MainProtocol.mSock = new Socket();
                // The connection attempt gives up after 3000 ms and then throws, which leads to
                // the catch below.
                MainProtocol.mSock.connect(new InetSocketAddress(MainProtocol.SERVERIP, MainProtocol.serverPort), 3000);
                // The output side is buffered, so every writer must flush. PreViewOff, for
                // example, does this explicitly.
                MainProtocol.m_out_stream = new BufferedOutputStream(MainProtocol.mSock.getOutputStream());
                MainProtocol.m_in_stream = MainProtocol.mSock.getInputStream();
                // A Thread starts once: each connection gets its own receive thread, and the
                // NonNetWork poll, which never ends, is started by the first connection only.
                new Thread(mCheckRecv).start();
                if (mCheckRecv_NonNetWork.getState() == Thread.State.NEW) {
                    mCheckRecv_NonNetWork.start();
                }
                // The flag is set only after both threads have started, so the caller sees true
                // only for a fully set-up link.
                wifi_connecterror_flag = true;
            }
        } catch (Exception ex) {
            Logger.d("MainFreeView# Socket connect error = " + ex);
            wifi_connecterror_flag = false;
            Logger.e("Dohyun mMobileData = " + MainIntro.mMobileData);
            // The two popups differ only in their text. Both go through
            // displayErrorSocketAlertHandler, whose button calls QuitApp.
            if(MainIntro.mMobileData == 1) {
                String[] displayStr = new String[]{mContext.getResources().getString(R.string.wifi_connect_error7), mContext.getResources().getString(R.string.wifi_connect_error8)};
                Message alarmMsg = displayErrorSocketAlertHandler.obtainMessage();
                alarmMsg.obj = displayStr;
                displayErrorSocketAlertHandler.sendMessage(alarmMsg);
            }else {
                String[] displayStr = new String[]{mContext.getResources().getString(R.string.wifi_connect_error5), mContext.getResources().getString(R.string.wifi_connect_error6)};
                Message alarmMsg = displayErrorSocketAlertHandler.obtainMessage();
                alarmMsg.obj = displayStr;
                displayErrorSocketAlertHandler.sendMessage(alarmMsg);
            }
        }

    }

    /**
     * This popup is used by the receive thread's failure path. Its button restarts MainActivity,
     * finishes the current activity, and quits.
     */
    public void displayFileDownAlert(String title, String msg) {

        complete_popup_quit_displayFileDownAlert(title, msg, MainActivity.context.getResources().getString(R.string.action_confirm));

    }

    /**
     * This returns {x, y} of the default display in pixels for the current orientation.
     */
    private int[] getScreenRes() {
        Display disp = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        disp.getSize(screenSize);

        int[] screenRes = new int[] {
                screenSize.x, screenSize.y
        };
        return screenRes;
    }

    /**
     * screen_mode starts the live preview. It initializes the native decoder, retrying once after
     * one second, and sizes the frame bitmap to 780x560. It then starts the render thread and the
     * periodic volt poll. It runs on the main thread, posted from mReceiver after command 511. On
     * failure it shows a popup whose button quits.
     */
    public void screen_mode() {

        Logger.d("MainFreeView# ffmpeg start");
        int result = naInit("abc", "abc", "a", 0);

        // The second attempt happens after a blocking one-second sleep on the calling thread, here
        // the main thread.
        if(result < 0) {
            SystemClock.sleep(1000);
            result = naInit("abc", "abc", "a", 0);
            Logger.d("MainFreeView# nainit \u0410\u0437?\u0413\u0410\u042b");
        }

        Logger.d("MainFreeView# ret = " + result);

        if (result < 0) {
            Logger.d("MainFreeView# nainit failed!!");
            if (main_ProgressDialog != null) {
                main_ProgressDialog.dismiss();
            }

            displayPlayFailedAlert(mContext.getResources().getString(R.string.preview_error_title), mContext.getResources().getString(R.string.preview_error_play_failed));
            return;
        }

        // The decoder's resolution is read only after naInit has succeeded.
        res = naGetVideoRes();
        screenRes = getScreenRes();

        widthScaledRatio = 1.0f * screenRes[0] / res[0];
        heightScaledRatio = 1.0f * screenRes[1] / res[1] / 2;

        width = (int) (res[0] * widthScaledRatio);
        height = (int) (res[1] * heightScaledRatio);
        // Portrait always uses a 780x560 bitmap, whatever the video or screen size.
        width = 780;
        height = 560;


        // tmpIv is first assigned here, so the frame handler and the viewzoom runnables can use it
        // only after screen_mode has run.
        tmpIv = (ImageView) mView.findViewById(R.id.musicimage);

        Log.d("MYSJ", "screen_mode: " +screenRes[0]+","+screenRes[1]+ ","+res[0]+ ","+res[1]);
        tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);
        Log.d("MYSJ", "screen_mode: " +width+ ","+ height);
        backbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // viewzoom(1) sets the portrait size again and resets FIT_XY 250 ms later.
        viewzoom(1);
        // The output size must be set before onPreview starts the render thread, so that the first
        // renderFrame fills a 780x560 bitmap.
        naSetup(width, height);
        freeviewstop_flag2 = 1;
        // Both flags mark the preview as running. The render loop and the full-screen button check
        // freeviewstop_flag == 0.
        freeviewstop_flag = 0;
        onPreview();
        // The recording indicator is hidden for FHD_CHECK 2 and for versions 9, 13, 14, 16, 19, 20
        // and 21. All other versions show it blinking.
        if(MainProtocol.FHD_CHECK == 2) {
            iv_rec.setVisibility(View.INVISIBLE);
        }else {
            if((MainProtocol.VER_CHECK ==9) ||(MainProtocol.VER_CHECK ==14) ||(MainProtocol.VER_CHECK ==13)
                    ||(MainProtocol.VER_CHECK ==20)||(MainProtocol.VER_CHECK ==21)) {
                iv_rec.setVisibility(View.INVISIBLE);
            }
            else if((MainProtocol.VER_CHECK ==16) ||(MainProtocol.VER_CHECK ==19)){
                iv_rec.setVisibility(View.INVISIBLE);
            }else{
                // The blink fades from transparent to opaque over 1000 ms and then restarts for as
                // long as the view is shown.
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(1000);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.RESTART);
                iv_rec.startAnimation(anim);
            }
        }
        // The first volt tick runs 500 ms after the preview starts, and each tick then schedules
        // the next one.
        mHandler_volt.sendEmptyMessageDelayed(mwhat, 500);
    }

    /**
     * setTime sends the phone's local date and time to the camera as a MainProtocol.CNSTime
     * payload with command 40977. The reply (40978) is handled only while the date-and-time screen
     * is the target.
     */
    public void setTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so January (0) is sent as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // The time is sent only when every field is in range and the year is between 2014 and
        // 2037. Otherwise nothing is sent and only a log line is written.
        if(!(year > 2037 || year < 2014 || month > 12 || month < 1 || day > 31 || day < 1 || hour > 23 || hour < 0 || minute > 59 || minute < 0 || second > 59 || second < 0)) {
            MainProtocol.CNSTime cnsTime = new MainProtocol.CNSTime();
            cnsTime.setYear(year);
            cnsTime.setMonth(month);
            cnsTime.setDay(day);
            cnsTime.setHour(hour);
            cnsTime.setMinute(minute);
            cnsTime.setSecond(second);

            Logger.e("Dohyun TimeZone MainFreeView# #### Set Time = " + year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second + " ####");

            MainProtocol.send(40977, cnsTime.getBytes(), 0);
            Logger.e("Dohyun TimeZone setTime ");
        } else {
            Logger.d("MainFreeView# get time failed");
        }
    }

    /**
     * onPreview starts the render thread. While freeviewstop_flag is 0, the thread fills backbit
     * through renderFrame and posts each frame to handler. When rendering is stopped, it posts one
     * blank frame, stops the decoder, and clears backbit. An exception inside the loop starts it
     * again, but a normal stop returns and ends the thread.
     */
    protected void onPreview() {
        Thread thread = new Thread() {
            @Override
            public void run() {

                int ret = 0;

                Log.d("SJ2", "freeviewstop_flag = " + freeviewstop_flag);

                // on an exception the render loop is restarted
                for (;;) {
                    try {
                        while (freeviewstop_flag == 0) {

                            // The reallocation is requested from the main thread by the
                            // full-screen button. The new bitmap and naSetup are done here, on the
                            // render thread, between frames, so renderFrame never writes into a
                            // bitmap of the wrong size.
                            if (bOrientation) {

                                if(ORIENTATION_FLAG == 1) {
                                    backbit = Bitmap.createBitmap( 780,560, Bitmap.Config.ARGB_8888);
                                } else {
                                    backbit = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
                                }

                                // width and height are the values that viewzoom set on the main
                                // thread. They match the bitmap allocated just above only because
                                // both are chosen from the same orientation.
                                naSetup(width,height);
                                bOrientation = false;
                            }

                            // The native call fills backbit in place and blocks until it has a
                            // frame or times out. A negative result is treated as a read timeout.
                            ret = renderFrame(backbit);
                            if (ret < 0) {
                                Logger.e("MainFreeView# read frame timeout.. stop rendering!!");
                                if(freeviewstop_flag == 0) {
                                    // The timeout popup is skipped if the preview has already been
                                    // stopped on purpose, for example by onPause or a stop
                                    // command.
                                    readFrameTimeoutProcess();
                                }
                            }else {
                                // Only the message code 0 is posted. The handler reads the current
                                // backbit, so a frame that arrives before the handler runs is
                                // drawn in place of the earlier one.
                                handler.sendEmptyMessage(0);
                            }
                        }
                        Logger.d("MainFreeView# ?\u0417?\u0413\u00b0? \u0410\u0437?\u044d renderFrame ??\u00b7\u2116?\u0435 \u0411?\u00b7\u0431");
                        // A new, blank bitmap is posted so that the view shows an empty frame when
                        // the preview stops.
                        backbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        handler.sendEmptyMessage(0);
                        // The decoder is stopped only after the loop has left, so renderFrame is
                        // not running at this point.
                        naStop();

                        if (backbit!= null) {
                            if (!backbit.isRecycled())
                                backbit= null;
                        }
                        return;

                    } catch (Exception ex) {

                        ex.printStackTrace();

                    }
                }
            }
        };
        thread.start();
    }

    /**
     * readFrameTimeoutProcess runs on the render thread after a failed renderFrame. Setting the
     * flag ends the loop after this call. The blank frame and the popup are posted to main-looper
     * handlers, and the popup's button quits the app.
     */
    public void readFrameTimeoutProcess() {

        freeviewstop_flag = 1;
        backbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        handler.sendEmptyMessage(0);
        displayRenderTimeoutAlertHandler.sendEmptyMessage(0);
    }

    /**
     * This runnable repeats onResume's connect sequence on its own thread: connect, then command
     * 41022 (index 4 with connect info 1) after 500 ms, and command 41018 with index 1. At the end
     * it interrupts the thread held in t.
     */
    private class TCPclient implements Runnable {
        public void run() {
            try {
                SocKetConnect();
                if (wifi_connecterror_flag) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
                            index.index = 4;

                            MainProtocol.CNSSimpleIndex connect_info = new MainProtocol.CNSSimpleIndex();
                            connect_info.index = 1;

                            int ret = MainProtocol.sendData(41022, index.getBytes(), connect_info.getBytes(), 0);

                            if (ret >= 0) {
                                Logger.d("#### " + getClass().getName() + "NAT_CMD_NET_CONNECT_STATE ??\u00b0\u0448");
                            }
                        }
                    }, 500);
                    MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
                    index.index = 1;

                    int ret = MainProtocol.send(41018, index.getBytes(), 0);
                    if (ret >= 0) {
                        Logger.d("#### " + getClass().getName() + "\u00b7\u2116\u0414\u042a?\u0435?\u0412 ??\u00b0\u0448");
                    }
                }

            } catch (Exception e) {
            } finally {
                try {
                    // The interrupt is wrapped in try because t may be null or not started. Any
                    // failure here is ignored.
                    t.interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * ViewDialog shows the "preparing" dialog from any thread by running on the UI thread.
     * Assigning a new dialog drops the reference to any earlier one, so later dismiss calls reach
     * only the newest dialog.
     */
    public void ViewDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logger.e("Dohyun ViewDialog");

                String message = getResources().getString(R.string.preview_video_preparing);
                main_ProgressDialog = new ProgressDialog(getContext(), R.style.StyledDialog);
                main_ProgressDialog.setTitle("");
                main_ProgressDialog.setMessage(message);
                main_ProgressDialog.show();
            }
        });
    }

    /**
     * FileDownDialog is the same as ViewDialog, except that it uses the static mContext for the
     * text and makes the dialog non-cancelable. This dialog stays up until a frame arrives, an
     * error dismisses it, or WiFiLevelCheck runs.
     */
    public void FileDownDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logger.e("Dohyun FileDownDialog");

                String message = mContext.getResources().getString(R.string.preview_video_preparing);
                main_ProgressDialog = new ProgressDialog(getContext(), R.style.StyledDialog);
                main_ProgressDialog.setTitle("");
                main_ProgressDialog.setMessage(message);
                main_ProgressDialog.show();
                main_ProgressDialog.setCancelable(false);
            }
        });
    }

    /**
     * SsidInfo shows the name of the connected Wi-Fi network in tvSsid and stores it in
     * MainProtocol.WIFI_SSID. It does nothing if there is no active network.
     */
    public void SsidInfo() {
        ConnectivityManager cManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        NetworkInfo mInternetInfo = cManager.getActiveNetworkInfo();

        SupplicantState mSupplicantState = wifiManager.getConnectionInfo().getSupplicantState();
        // When the supplicant reports COMPLETED, the raw name, still in quotes, is set first. The
        // second block then replaces it with the unquoted name.
        if(mSupplicantState == SupplicantState.COMPLETED && mInternetInfo != null){
            Logger.e("getActiveNetworkInfo2 complete ");
            String ssid = wifiManager.getConnectionInfo().getSSID();
            Log.e("SJ6", "getActiveNetworkInfo2 ssid " + ssid);
            tvSsid.setText(ssid);
            tvSsid.setTextColor(Color.parseColor("#FFFFFF"));
            tvSsid.setTextSize(15);
        }
        if(mInternetInfo != null){
            String ssid = wifiManager.getConnectionInfo().getSSID();
            if(ssid != null) {
                // strip the surrounding quotes
                tvSsid.setText(ssid.substring(1, ssid.length() - 1));
                tvSsid.setTextSize(15);
            }else{
                Logger.e("Dohyun wifi_connection_required 33");
                String wifi_connection_required = getResources().getString(R.string.wifi_connection_required);
                tvSsid.setText(wifi_connection_required);
                tvSsid.setTextSize(15);
            }
            // The stored value is the raw name from getSSID, including the quotes, or null.
            MainProtocol.WIFI_SSID = ssid;
        }
    }

    /**
     * This popup appears on the main thread after a render timeout. Its button calls QuitApp.
     */
    public static void displayRenderTimeoutAlert() {

        Logger.e("Dohyun displayRenderTimeoutAlert");
        // If QuitApp has already started, no new popup is shown.
        if(bQuitAppFirst == false) {
            return;
        }

        String button = mContext.getResources().getString(R.string.action_confirm);
        String msg = mContext.getResources().getString(R.string.preview_error_wifi_level_failed);
        String title = mContext.getResources().getString(R.string.preview_error_title);
        complete_popup_quit(title, msg, button);

    }

    /**
     * Info popups only close when the button is pressed. The error and socket variants below call
     * QuitApp instead.
     */
    public static void displayInfoAlert(String title, String msg) {

        complete_popup(title, msg, mContext.getResources().getString(R.string.action_confirm));

    }

    public static void displayErrorAlert(String title, String msg) {

        complete_popup_quit(title, msg, mContext.getResources().getString(R.string.action_confirm));

    }

    public static void displayErrorSocketAlert(String title, String msg) {

        complete_popup_quit(title, msg, mContext.getResources().getString(R.string.action_confirm));

    }

    /**
     * This handler sends the phone's time zone to the camera as an option index (command 40878).
     * On version 19 it also sends the minutes part (command 41092). The config reply posts it once
     * per config.
     */
    static final Handler timeZoneHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            TimeZone tz = new GregorianCalendar().getTimeZone();
            tz.useDaylightTime();
            Logger.e("Dohyun TimeZone useDaylightTime:  " + tz.useDaylightTime());
            // getRawOffset excludes daylight saving, which is why one is added below when daylight
            // time is active.
            int offset = tz.getRawOffset();
            Logger.e("Dohyun TimeZone GMT offset is hours:  " + TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS));

            MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();

            // time zone option index: GMT-11 is 0
            if(tz.inDaylightTime(new Date())) {
                // The index is the whole hours of the raw offset, plus 11, plus 1 in summer time.
                // For example, +9 h gives 9 + 11 = 20, and +1 h during summer time gives 1 + 11 +
                // 1 = 13. The conversion truncates, so +5:30 counts as 5 hours.
                int opt_pos1 = (int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS) + 11 + 1;
                Logger.e("Dohyun TimeZone optPos11 :  "+ opt_pos1);
                index.setIndex(opt_pos1);
                Logger.e("Dohyun Use Summer Time ");
            } else {
                int opt_pos2 = (int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS) + 11;
                Logger.e("Dohyun TimeZone optPos22 :  "+ opt_pos2);
                index.setIndex(opt_pos2);
                Logger.e("Dohyun Unuse Summer Time ");
            }

            MainProtocol.send(40878, index.getBytes(), 0);


            if(MainProtocol.VER_CHECK == 19) {
                int offset_minutes = tz.getRawOffset();
                MainProtocol.CNSSimpleIndex index2 = new MainProtocol.CNSSimpleIndex();
                int temp_minutes = (int) TimeUnit.MINUTES.convert(offset_minutes, TimeUnit.MILLISECONDS);
                // The minute part is the remainder of the total offset in minutes. For example,
                // +5:30 is 330 minutes, so 330 % 60 = 30. For -3:30, Java's remainder keeps the
                // sign, so the result is -30.
                int optPos_minute = temp_minutes % 60;
                index2.setIndex(optPos_minute);
                Logger.e("Dohyun TimeZone GMT temp_minutes:  " + temp_minutes);
                Logger.e("Dohyun TimeZone optPos_minute: " + optPos_minute);
                MainProtocol.send(41092, index2.getBytes(), 0);
            }
        }
    };

    /**
     * These handlers bring popups onto the main thread from the receive or render threads. msg.obj
     * must be a {title, message} array, and the handler picks the popup variant: info,
     * error-and-quit, or socket-error-and-quit.
     */
    static final Handler displayAlertHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            String[] displayStr = (String[])msg.obj;
            MainFreeView.displayInfoAlert(displayStr[0], displayStr[1]);
        }
    };

    static final Handler displayErrorAlertHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            String[] displayStr = (String[])msg.obj;
            MainFreeView.displayErrorAlert(displayStr[0], displayStr[1]);

        }
    };

    static final Handler displayErrorSocketAlertHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            String[] displayStr = (String[])msg.obj;
            MainFreeView.displayErrorSocketAlert(displayStr[0], displayStr[1]);

        }
    };

    /**
     * This handler updates the static channel label from any thread. msg.obj is the text to show.
     */
    static final Handler textViewUpdateHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            tvCh.setText(str);
            tvCh.setTextColor(Color.parseColor("#FFFFFF"));
            tvCh.setTextSize(15);
        }
    };

    static final Handler displayRenderTimeoutAlertHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            MainFreeView.displayRenderTimeoutAlert();
        }
    };

    /**
     * This listener is used by complete_popup_quit. It closes the current shared dialog and starts
     * the one-time shutdown.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Dohyun leftListener 11");
            if(mCustomDialog4 != null) {
                mCustomDialog4.dismiss();
            }
            QuitApp();
        }
    };

    /**
     * This listener is used by the receive-failure popup. It opens MainActivity and finishes the
     * host activity through the static activity field before calling QuitApp, which ends the
     * process one second later.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener_displayFileDownAlert = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Dohyun leftListener 11");
            if(mCustomDialog4 != null) {
                mCustomDialog4.dismiss();
            }
            Intent intent = new Intent(mContext, MainActivity.class);
            mContext.startActivity(intent);
            activity.getActivity().finish();
            QuitApp();
        }
    };

    /**
     * This listener is used by info popups and only closes the dialog.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Dohyun leftListener 11");
            if(mCustomDialog4 != null) {
                mCustomDialog4.dismiss();
            }
        }
    };

    /**
     * onReceive handles the commands that the receive loop routes to this fragment, and runs on
     * the receive thread. Any UI change therefore goes through the main-looper handlers, except
     * startActivity. A JSONException from the config parse propagates to the receive loop's catch
     * and ends that thread.
     */
    public void onReceive(int cmd, byte[] data)  throws JSONException {

        Logger.d("sjpark", "#### onReceive cmd = " + cmd + " ####");

        Logger.d("onReceive \u00b1\u0427\u00b7? ??\u00b1\u0434\u00b0??");

        switch (cmd) {

            case 40879: // NAT_CMD_SET_TIMEZONE_RESP
                Logger.e("Dohyun OnPreview NAT_CMD_SET_TIMEZONE_RESP");
                break;

            // A non-negative result marks a successful photo request by setting m_photo to 1.
            // Failures are only logged.
            case 40905: { // NAT_CMD_SET_PHOTO_RESP
                MainProtocol.CNSResult cnsResult = new MainProtocol.CNSResult(data);
                if(cnsResult.getResult() < 0){
                    Logger.e("photo xxx");
                }else{
                    Logger.e("photo ok");
                    m_photo =1;
                    Logger.e("m_photo ok receiver: "+m_photo );
                }
                break;
            }

            // Each successful volt reply adds 1 to mcount, which cancels the 1 that the next tick
            // of mHandler_volt takes off, so polling continues.
            case 40909: { // NAT_CMD_SET_VOLT_RESP
                MainProtocol.CNSResult cnsResult1 = new MainProtocol.CNSResult(data);

                Logger.d("NAT_CMD_SET_VOLT_RESP");
                Logger.d("result10 = " + cnsResult1.getResult());

                if (cnsResult1.getResult() < 0) {
                    Logger.e("Dohyun NAT_CMD_SET_VOLT_RESP < 0");
                } else {
                    mcount++;

                    Logger.e("mVolt = " + cnsResult1.getResult() + " mcount = " + mcount);
                }
                break;
            }

            // A successful reply flips mVoiceRecordState. A negative result keeps the state and
            // shows an info popup.
            case 40974: { // voice record
                MainProtocol.CNSResult cnsResult1 = new MainProtocol.CNSResult(data);
                if(cnsResult1.getResult() < 0){
                    String[] displayStr = new String[] { mContext.getResources().getString(R.string.preview_voice_record_title), mContext.getResources().getString(R.string.preview_voice_record_error) };
                    Message alarmMsg = displayAlertHandler.obtainMessage();
                    alarmMsg.obj = displayStr;
                    displayAlertHandler.sendMessage(alarmMsg);
                }else{
                    if(mVoiceRecordState){
                        mVoiceRecordState = false;
                    }else{
                        mVoiceRecordState = true;
                    }
                }
                break;
            }

            // The page carries a 4-byte little-endian total and current page number, then 32-byte
            // file entries starting at offset 8. Each entry with a valid name becomes a handler2
            // message. When the last page has arrived, the active list screen's progress dialog is
            // closed.
            case 40998: { // file list: 4-byte total, 4-byte current, then 32-byte entries
                String result = new String(data);
                // Fewer than 8 bytes cannot hold both counters, so the page is skipped without
                // dismissing any dialog.
                if (data.length < 8) {
                    Logger.e("MainFreeView# file list too short: " + data.length);
                    break;
                }
                // The 25th character of the decoded payload is stored in file_stae.
                if (result.length() > 24) {
                    file_stae = result.substring(24, 25);
                }
                byte[] totalBuf = new byte[4];
                byte[] currentBuf = new byte[4];
                System.arraycopy(data, 0, totalBuf, 0, 4);
                System.arraycopy(data, 4, currentBuf, 0, 4);
                int nTotal = Utils.byteArrayToInt_Little(totalBuf);
                int nCurrent = Utils.byteArrayToInt_Little(currentBuf);
                Logger.e("Dohyun MainProtocol.MainProtocol.targetActivity 3333333333333333: " + MainProtocol.targetActivity);

                // This looks for "JA" or "JB" anywhere in the decoded payload. When either is
                // present, names are cut to 21 characters and every version uses the simple 1/2
                // channel code.
                if (!result.contains("JA") && !result.contains("JB")) {
                    Logger.e("Dohyun 리스트 수정전");
                    if (MainProtocol.VER_CHECK != 13 && MainProtocol.VER_CHECK != 20 && MainProtocol.VER_CHECK != 21
                            && MainProtocol.VER_CHECK != 16 && MainProtocol.VER_CHECK != 19) {
                        Logger.e("Dohyun 일반 리스트 ");
                        // The loop visits entries at 8, 40, 72 and so on, while a whole entry fits
                        // in both the bytes and the decoded string. For example, a 72-byte payload
                        // gives entries at 8 and 40, and the next start (72) fails the check.
                        for (int i = 8; i + 32 <= data.length && i + 32 <= result.length(); i += 32) {
                            if (i < data.length) {
                                // The first 22 characters of an entry are the name. Byte 31 of the
                                // entry is the channel, read as a signed byte.
                                String filename = result.substring(i, i + 22);
                                int file_channel = data[i + 31];
                                String preview_reverse1 = filename.substring(0, 1);
                                Logger.e("Dohyun preview filename3_2 : " + filename);
                                // Only entries whose name starts with '2' are forwarded. All other
                                // slots are skipped.
                                if (preview_reverse1.equals("2")) {
                                    Message msgListItem = handler2.obtainMessage();
                                    msgListItem.obj = filename;

                                    Logger.e("Dohyun msgListItem.obj" + msgListItem.obj);
                                    // Channel 0 is sent as arg1 1, and any other channel value as
                                    // 2.
                                    if (file_channel == 0) {
                                        msgListItem.arg1 = 1;
                                    } else {
                                        msgListItem.arg1 = 2;
                                    }
                                    Logger.e("Dohyun file_channel : " + file_channel);
                                    Logger.e("Dohyun msgListItem" + msgListItem);
                                    handler2.sendMessage(msgListItem);
                                }
                            }
                        }
                    } else {
                        // This loop is used for versions 13, 16, 19, 20 and 21 when the payload
                        // contains no JA/JB marker. The entry and name layout are the same, but
                        // arg1 carries more information.
                        for (int i = 8; i + 32 <= data.length && i + 32 <= result.length(); i += 32) {
                            if (i < data.length) {
                                String filename = result.substring(i, i + 22);
                                int file_channel = data[i + 31];
                                if (filename.substring(0, 1).equals("2")) {
                                    Message msgListItem = handler2.obtainMessage();
                                    msgListItem.obj = filename;
                                    Logger.e("Dohyun:  " + (int) data[i + 28] + ":    " + (int) data[i + 29] + ":    " + (int) data[i + 30]);
                                    // channel plus the extra info bytes packed into arg1
                                    if (MainProtocol.VER_CHECK != 20 && MainProtocol.VER_CHECK != 21
                                            && MainProtocol.VER_CHECK != 16 && MainProtocol.VER_CHECK != 19) {
                                        // For version 13, arg1 is channel + 1 plus bytes 28, 29
                                        // and 30 of the entry, shifted into the top three bytes.
                                        // For example, channel 1 with bytes 2, 3, 4 gives 2 +
                                        // (2<<24) + (3<<16) + (4<<8) = 33752066.
                                        msgListItem.arg1 = file_channel + 1 + (data[i + 28] << 24) + ((data[i + 29] & 0xff) << 16) + ((data[i + 30] & 0xff) << 8);
                                    } else {
                                        // Versions 16, 19, 20 and 21 pack only bytes 28 and 29, so
                                        // the byte in bits 8–15 stays zero.
                                        msgListItem.arg1 = file_channel + 1 + (data[i + 28] << 24) + ((data[i + 29] & 0xff) << 16);
                                    }
                                    Logger.e("Dohyun NAT_CMD_GET_FILE_LIST_RESP msgListItem.arg1 : " + msgListItem.arg1
                                            + "    file_channel: " + file_channel
                                            + "   msgListItem.obj 파일이름 : " + msgListItem.obj);
                                    handler2.sendMessage(msgListItem);
                                }
                            }
                        }
                    }
                } else {
                    Logger.e("Dohyun 리스트 수정후");
                    for (int i = 8; i + 32 <= data.length && i + 32 <= result.length(); i += 32) {
                        if (i < data.length) {
                            String filename = result.substring(i, i + 21);
                            Logger.e("Dohyun filename3" + filename);
                            int file_channel = data[i + 31];
                            String preview_reverse1 = filename.substring(0, 1);
                            Logger.e("Dohyun filename3" + filename);
                            Logger.e("Dohyun sub1" + preview_reverse1);
                            if (preview_reverse1.equals("2")) {
                                Message msgListItem = handler2.obtainMessage();
                                msgListItem.obj = filename;
                                Logger.e("Dohyun msgListItem.obj" + msgListItem.obj);
                                if (file_channel == 0) {
                                    msgListItem.arg1 = 1;
                                } else {
                                    msgListItem.arg1 = 2;
                                }
                                Logger.e("Dohyun msgListItem" + msgListItem);
                                handler2.sendMessage(msgListItem);
                            }
                        }
                    }
                }

                // The page is the last one when current + 1 reaches the total. For example, total
                // 3 with current 2 qualifies. Only the dialog of the list screen that is currently
                // the target is dismissed.
                if (nCurrent + 1 >= nTotal) {
                    Logger.d("MainFreeView# current = " + nCurrent + " total = " + nTotal);
                    if (MainProtocol.targetActivity == 6) {
                        MainFileListView_blackbox2.mProgressDialog2.dismiss();
                    } else if (MainProtocol.targetActivity == 7) {
                        MainFileListView_blackbox3.mProgressDialog2.dismiss();
                    } else if (MainProtocol.targetActivity == 8) {
                        MainFileListView_blackbox4.mProgressDialog2.dismiss();
                    } else if (MainProtocol.targetActivity == 9) {
                        MainFileListView_blackbox5.mProgressDialog2.dismiss();
                    }
                }
                break;
            }

            // The config reply is JSON. It fills the static settings fields read by other screens
            // and mReceiver. It then starts the time-zone send and requests the stream with
            // command 8193. Its reply leads through mReceiver to screen_mode. Finally it sets the
            // channel label and loads the mirror preferences for the model.
            case 41013: { // NAT_CMD_GET_CONFIG_RESP

                CNSConfig cnsconfig = new CNSConfig();

                cnsconfig.setBytes(data);

                // The mute value in the config sets the starting voice-record state that 40974
                // replies then toggle.
                mVoiceRecordState = cnsconfig.getMute();

                Logger.d("NAT_CMD_GET_CONFIG_RESP");

                // The byte-by-byte copy only logs each byte. The resulting array holds the same
                // bytes as data.
                byte[] temp = data;

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                for (int i = 0; i < temp.length; i++) {
                    Log.d("sjpark", "  in file list chaegetgqet1 data= " + temp[i] + " ####");
                    Log.d("sjpark", "  in file list chaegetgqet2 data2222= " + Integer.toHexString(temp[i]) + " ####");
                    byteArrayOutputStream.write(temp[i]);
                }

                byte[] byteArray1 = byteArrayOutputStream.toByteArray();
                String jsonString = new String(byteArray1);
                Logger.d("jsonString length: " + jsonString.length());

                // Missing keys or malformed JSON throw JSONException. That stops the work here
                // before the password check, the time-zone send and the 8193 request.
                JSONObject configJson = new JSONObject(jsonString);
                ledsetting = configJson.getInt("led");
                Logger.e("in file list 3: " + ledsetting);
                modelsetting = configJson.getString("model");
                Logger.e("in file list 4: " + modelsetting);
                versionsetting = configJson.getString("version");
                Logger.e("in file list 5: " + versionsetting);

                JSONObject wifiJson = configJson.getJSONObject("wifi");
                Logger.e("in file list 6: " + wifiJson.names());
                pwdsetting = wifiJson.getString("password");
                Logger.e("in file list 7: ****");
                ssidsetting = wifiJson.getString("ssid");
                Logger.e("in file list 8: " + ssidsetting);
                // factory default password: ask the user to change it
                if(pwdsetting.equals("12345678")){
                    Intent intent = new Intent(getContext(), ActivityWifiPassword.class);
                    startActivity(intent);
                }

                Logger.e("1111111mVoiceRecordState = " + mVoiceRecordState);
                // The time-zone send runs on the main thread through timeZoneHandler, after this
                // reply has been fully read.
                Message obtainMessage1 = timeZoneHandler.obtainMessage();
                timeZoneHandler.sendMessage(obtainMessage1);

                MainProtocol.CNSSimpleIndex index4 = new MainProtocol.CNSSimpleIndex();
                index4.index = 4;
                Logger.e("Dohyun Config AW_IOTYPE_USER_IPCAM_START_ENCODER3 111");
                // The reply to this request (8193) is what makes mReceiver start the preview.
                int retPreview1 = MainProtocol.send(8193, index4.getBytes(), 0);
                if (retPreview1 < 0) {
                    Logger.e("Dohyun NAT_CMD_GET_CONFIG_RESP ACTIVITY_ID_PREVIEW < 0");
                } else {

                    Logger.d("#### " + getClass().getName() + "IpCamStart ??\u00b0\u0448");
                    Logger.e("Dohyun AW_IOTYPE_USER_IPCAM_START_ENCODER3 11");
                }

                // On version 13, the label follows the last camera index from 41015
                // (mCameraValue). Values outside 0–3 fall back to the front label.
                if(MainProtocol.VER_CHECK == 13){

                    Logger.e("Dohyun AW_IOTYPE_USER_IPCAM_START_ENCODER3 11");

                    Logger.e("onCreateView MainFreeView 11");

                    Logger.e("Dohyun Config mCameraValue: " + mCameraValue);
                    if(mCameraValue == 0){
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(obtainMessage);
                    }else if(mCameraValue == 1){
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear1);
                        textViewUpdateHandler.sendMessage(obtainMessage);

                    }else if(mCameraValue == 2){
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear2);
                        textViewUpdateHandler.sendMessage(obtainMessage);

                    } else if(mCameraValue == 3){
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear3);
                        textViewUpdateHandler.sendMessage(obtainMessage);
                    }else{
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(obtainMessage);
                    }

                    // The per-camera mirror settings are reloaded on every config reply. A missing
                    // key defaults to 1, meaning not mirrored.
                    SharedPreferences preferences = getActivity().getSharedPreferences("rear_reverse", Context.MODE_PRIVATE);
                    Log.d("REAR","REAR REVERSE1111: "+rear_reverse_flag[0]+rear_reverse_flag[1]+rear_reverse_flag[2]);
                    if (preferences != null) {
                        rear_reverse_flag[0] = preferences.getInt("rear_0", 1);
                        rear_reverse_flag[1] = preferences.getInt("rear_1", 1);
                        rear_reverse_flag[2] = preferences.getInt("rear_2", 1);
                        Log.d("REAR","REAR REVERSE: "+rear_reverse_flag[0]+rear_reverse_flag[1]+rear_reverse_flag[2]);
                    }

                }else if((MainProtocol.VER_CHECK ==16) || (MainProtocol.VER_CHECK ==19)){

                    Logger.e("Dohyun Config mCameraValue_mk3w: " + mCameraValue_mk3w);
                    if(mCameraValue_mk3w == 0){
                        Logger.e("Dohyun mCameraValue_mk3w 11");
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(obtainMessage);
                        Logger.e("Dohyun mCameraValue_mk3w 22");
                    }else if(mCameraValue_mk3w == 1){
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear1);
                        textViewUpdateHandler.sendMessage(obtainMessage);

                    }else if(mCameraValue_mk3w == 2){
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear2);
                        textViewUpdateHandler.sendMessage(obtainMessage);

                    }else{
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(obtainMessage);
                    }
                    Logger.e("Dohyun mCameraValue_mk3w 33");
                    SharedPreferences preferences = getActivity().getSharedPreferences("rear_reverse_mk3w", Context.MODE_PRIVATE);
                    Logger.e("Dohyun mCameraValue_mk3w 44");
                    Log.d("REAR_MK3W","REAR REVERSE1111: "+rear_reverse_flag_mk3w[0]+rear_reverse_flag_mk3w[1]);
                    Logger.e("Dohyun mCameraValue_mk3w 55");
                    if (preferences != null) {
                        Logger.e("Dohyun mCameraValue_mk3w 66");
                        rear_reverse_flag_mk3w[0] = preferences.getInt("rear_0_mk3w", 1);
                        rear_reverse_flag_mk3w[1] = preferences.getInt("rear_1_mk3w", 1);
                        Log.d("REAR","REAR REVERSE: "+rear_reverse_flag_mk3w[0]+rear_reverse_flag_mk3w[1]);
                        Logger.e("Dohyun mCameraValue_mk3w 77");
                    }
                    Logger.e("Dohyun mCameraValue_mk3w 88");

                }else{
                    if(flag_CH == 2) {
                        if (MainProtocol.FHD_CHECK == 2) {
                            Message obtainMessage = textViewUpdateHandler.obtainMessage();
                            obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear);
                            textViewUpdateHandler.sendMessage(obtainMessage);
                        } else {
                            if(MainProtocol.VER_CHECK ==9 || MainProtocol.VER_CHECK ==14){

                                Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear);
                                textViewUpdateHandler.sendMessage(obtainMessage);
                            }else {
                                Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_view_camera_rear);
                                textViewUpdateHandler.sendMessage(obtainMessage);
                            }
                        }
                    } else {
                        if (MainProtocol.FHD_CHECK == 2) {
                            Message obtainMessage = textViewUpdateHandler.obtainMessage();
                            obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                            textViewUpdateHandler.sendMessage(obtainMessage);
                        } else {
                            if(MainProtocol.VER_CHECK ==9 || MainProtocol.VER_CHECK ==14){
                                Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                                textViewUpdateHandler.sendMessage(obtainMessage);
                            }else {
                                Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_view_camera_front);

                                textViewUpdateHandler.sendMessage(obtainMessage);
                            }
                        }

                    }

                }

                Logger.e("Dohyun ROCKCHIP NAT_CMD_GET_CONFIG_RESP FHD_CHECK: " + MainProtocol.FHD_CHECK);

                break;
            }

            // The camera-change reply carries the selected camera index, or a negative value on
            // failure. On models with an index, it updates current_cam and the label. On other
            // models a success toggles flag_CH. Failure always shows an info popup and the front
            // label.
            case 41015: { // camera value

                MainProtocol.CNSResult cnsResult3 = new MainProtocol.CNSResult(data);
                Logger.e("Dohyun Camera Value: "+cnsResult3.getResult());
                if(MainProtocol.VER_CHECK == 13){
                    // The raw result, even a negative one, is stored for the label logic in the
                    // config reply.
                    mCameraValue = cnsResult3.getResult();

                    if(cnsResult3.getResult() < 0){
                        String[] displayStr = new String[] { mContext.getResources().getString(R.string.cam_change_title), mContext.getResources().getString(R.string.cam_change_error) };
                        Message alarmMsg = displayAlertHandler.obtainMessage();
                        alarmMsg.obj = displayStr;
                        displayAlertHandler.sendMessage(alarmMsg);
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(obtainMessage);

                        current_cam = 0;
                    }else{
                        if(cnsResult3.getResult() == 0){
                            Message obtainMessage = textViewUpdateHandler.obtainMessage();
                            obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                            textViewUpdateHandler.sendMessage(obtainMessage);

                            current_cam = 0;
                        }else if(cnsResult3.getResult() == 1){

                            Message obtainMessage = textViewUpdateHandler.obtainMessage();
                            obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear1);
                            textViewUpdateHandler.sendMessage(obtainMessage);

                            current_cam = 1;
                        }else if(cnsResult3.getResult() == 2){

                            Message obtainMessage = textViewUpdateHandler.obtainMessage();
                            obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear2);
                            textViewUpdateHandler.sendMessage(obtainMessage);

                            current_cam = 2;
                        }else if(cnsResult3.getResult() == 3){

                            Message obtainMessage = textViewUpdateHandler.obtainMessage();
                            obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear3);
                            textViewUpdateHandler.sendMessage(obtainMessage);

                            current_cam = 3;
                        }
                    }
                } else if ((MainProtocol.VER_CHECK == 16) || (MainProtocol.VER_CHECK == 19) ||
                        (MainProtocol.VER_CHECK == 20)|| (MainProtocol.VER_CHECK == 21)){
                    mCameraValue_mk3w = cnsResult3.getResult();
                    Logger.e("Dohyun mCameraValue_mk3w Value: "+cnsResult3.getResult());
                    if(cnsResult3.getResult() < 0){
                        String[] displayStr = new String[] { mContext.getResources().getString(R.string.cam_change_title), mContext.getResources().getString(R.string.cam_change_error) };
                        Message alarmMsg = displayAlertHandler.obtainMessage();
                        alarmMsg.obj = displayStr;
                        displayAlertHandler.sendMessage(alarmMsg);
                        Message obtainMessage = textViewUpdateHandler.obtainMessage();
                        obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(obtainMessage);

                        current_cam = 0;
                    }else{
                        if(cnsResult3.getResult() == 0){
                            Message obtainMessage = textViewUpdateHandler.obtainMessage();
                            obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                            textViewUpdateHandler.sendMessage(obtainMessage);

                            current_cam = 0;
                        }else if(cnsResult3.getResult() == 1){

                            Message obtainMessage = textViewUpdateHandler.obtainMessage();
                            obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear1);
                            textViewUpdateHandler.sendMessage(obtainMessage);

                            current_cam = 1;
                        }else if(cnsResult3.getResult() == 2){

                            Message obtainMessage = textViewUpdateHandler.obtainMessage();
                            obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear2);
                            textViewUpdateHandler.sendMessage(obtainMessage);

                            current_cam = 2;
                        }

                    }
                }
                else{
                    if(cnsResult3.getResult() < 0){
                        String[] displayStr = new String[] { mContext.getResources().getString(R.string.cam_change_title), mContext.getResources().getString(R.string.cam_change_error) };
                        Message alarmMsg = displayAlertHandler.obtainMessage();
                        alarmMsg.obj = displayStr;
                        displayAlertHandler.sendMessage(alarmMsg);

                        if(MainProtocol.FHD_CHECK == 2) {
                            Message obtainMessage = textViewUpdateHandler.obtainMessage();
                            obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                            textViewUpdateHandler.sendMessage(obtainMessage);
                        }else {
                            if(MainProtocol.VER_CHECK ==9 || MainProtocol.VER_CHECK ==14){
                                Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                                textViewUpdateHandler.sendMessage(obtainMessage);
                            }else {
                                Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_view_camera_front);
                                textViewUpdateHandler.sendMessage(obtainMessage);
                            }
                        }
                    }else{
                        // Each successful reply switches channels. From 1 it goes to 2 with the
                        // rear label, and from any other value back to 1 with the front label.
                        if(flag_CH == 1) {
                            Logger.e("Dohyun flag_CH == 1");
                            flag_CH = 2;
                            Logger.e("Dohyun 44");
                            if(MainProtocol.FHD_CHECK == 2) {
                                Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear);
                                textViewUpdateHandler.sendMessage(obtainMessage);
                                Logger.e("Dohyun 66");
                            }else {
                                if(MainProtocol.VER_CHECK ==9 || MainProtocol.VER_CHECK ==14){
                                    Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                    obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_rear);
                                    textViewUpdateHandler.sendMessage(obtainMessage);
                                }else {
                                    Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                    obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_view_camera_rear);
                                    textViewUpdateHandler.sendMessage(obtainMessage);
                                }
                            }
                        } else {
                            Logger.e("Dohyun flag_CH == 2");
                            flag_CH = 1;
                            Logger.e("Dohyun 99");
                            if(MainProtocol.FHD_CHECK == 2) {
                                Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                                textViewUpdateHandler.sendMessage(obtainMessage);
                                Logger.e("Dohyun 11-1");
                            }else {
                                if(MainProtocol.VER_CHECK ==9 || MainProtocol.VER_CHECK ==14){
                                    Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                    obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                                    textViewUpdateHandler.sendMessage(obtainMessage);
                                }else {
                                    Message obtainMessage = textViewUpdateHandler.obtainMessage();
                                    obtainMessage.obj = mContext.getResources().getString(R.string.blackbox_view_camera_front);
                                    textViewUpdateHandler.sendMessage(obtainMessage);
                                }
                            }
                        }
                    }
                }

                break;
            }

            // The connect-state reply decides whether the preview may proceed. 0 sends command
            // 41012 to continue. A negative value means another device is connected, and a
            // positive value means playback is in use. Both of those show an error popup that
            // quits.
            case 41023: { // NAT_CMD_NET_CONNECT_STATE_RESP
                Logger.d("Dohyun MainFreeView# NAT_CMD_NET_CONNECT_STATE_RESP");
                // No state change or popup happens while targetActivity is negative.
                if (MainProtocol.targetActivity < 0) {
                    return;
                }
                MainProtocol.CNSResult cnsResult = new MainProtocol.CNSResult(data);
                Logger.d("Dohyun BB PHOTO ## NAT_CMD_NET_CONNECT_STATE_RESP: " + cnsResult.getResult());
                if (cnsResult.getResult() < 0) {
                    if (main_ProgressDialog != null) {
                        main_ProgressDialog.dismiss();
                    }
                    String[] displayStr = new String[] { mContext.getResources().getString(R.string.preview_error_title), mContext.getResources().getString(R.string.preview_error_noentry_already_connected) };
                    mAnotherPhone = 1;
                    Message alarmMsg = displayErrorAlertHandler.obtainMessage();
                    alarmMsg.obj = displayStr;
                    displayErrorAlertHandler.sendMessage(alarmMsg);
                } else if (cnsResult.getResult() == 0) {
                    Logger.d("MainFreeView# NAT_CMD_NET_CONNECT_STATE3 ??\u00b0\u0448");
                    // Command 41012 is sent without a payload. The config reply (41013) is handled
                    // in this switch when the preview is the target.
                    MainProtocol.send(41012, null, 0);
                } else if (cnsResult.getResult() > 0) {
                    if (main_ProgressDialog != null) {
                        main_ProgressDialog.dismiss();
                    }
                    Logger.d("MainFreeView# NAT_CMD_NET_CONNECT_STATE3 \u0410\u0437?\u044d\u0411\u042f");
                    String[] displayStr = new String[] { mContext.getResources().getString(R.string.preview_error_title), mContext.getResources().getString(R.string.preview_error_noentry_playback) };
                    Message alarmMsg = displayErrorAlertHandler.obtainMessage();
                    alarmMsg.obj = displayStr;
                    displayErrorAlertHandler.sendMessage(alarmMsg);
                }
                break;
            }

            // A parking-mode alert saves a screenshot one second later on the main thread, but
            // only once mHandler_volt has run at least once (mParkPhotoValue 1). A negative result
            // is ignored.
            case 41083: { // NAT_CMD_ALERT_PARKMODE
                MainProtocol.CNSResult cnsResult1 = new MainProtocol.CNSResult(data);
                Logger.e("Dohyun result1.getResult(): " + cnsResult1.getResult());
                if(cnsResult1.getResult() < 0){
                    break;
                }
                Logger.e("DOHYUN OnReceive NAT_CMD_ALERT_PARKMODE");
                Handler handler1 = new Handler(Looper.getMainLooper());
                Logger.e("Dohyun mParkPhotoValue: "+mParkPhotoValue);
                if(mParkPhotoValue == 1) {
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            takeScreenshot();
                        }
                    }, 1000);
                }
                break;
            }

            case 41093: // NAT_CMD_SET_TIMEZONE_MINUTES_RESP
                Logger.e("Dohyun OnPreview NAT_CMD_SET_TIMEZONE_MINUTES_RESP");
                break;

            default:
                Logger.d("MainFreeView# what????????");
                break;
        }

    }

    /**
     * viewzoom sets the bitmap size for the orientation: 0 gives 1280x720, and any other value
     * gives 780x560. It then resets FIT_XY on tmpIv 250 ms later through a Handler on the calling
     * thread's looper.
     */
    public void viewzoom(int i) {
        if (i == 0) {
            width = 1280;
            height = 720;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);

                }
            }, 250);
        }else{
            width = 780;
            height = 560;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);

                }
            }, 250);
        }
    }

    public void DeleteTextview() {

    }

    /**
     * takeScreenshot saves the drawing cache of the preview image view as a JPEG under
     * CIPCAM/P_PHOTO, named by local time to the second. It tells the media scanner about the file
     * and shows the name in a toast. It touches views, so it must run on the main thread.
     */
    public void takeScreenshot() {
        try {
            Logger.e("Dohyun takeScreenshot 111");
            // Names have 14 digits in yyyyMMddHHmmss form, so two captures within the same second
            // write to the same file.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date now = new Date();
            String fileName = sdf.format(now);
            final File sdCardPath = Environment.getExternalStorageDirectory();
            Logger.e("Dohyun takeScreenshot sdCardPath"+sdCardPath);

            File dirs = new File(Environment.getExternalStorageDirectory(), "/CIPCAM/P_PHOTO/");
            Logger.e("Dohyun takeScreenshot dirs"+dirs);
            // Creating the folder also sets mMP3True and shows the photo row, matching the check
            // in onCreateView.
            if (!dirs.exists()) {
                dirs.mkdirs();
                Log.d("CAMERA_TEST", "Directory Created");
                Logger.e("Dohyun takeScreenshot 222");
                mMP3True = 1;
                mBottomLinearLayout_1 =(LinearLayout)mView.findViewById(R.id.main_bottom_linearlayout_1);
                mBottomLinearLayout_1.setVisibility(View.VISIBLE);

            }
            // container1 is the same view as tmpIv, so the capture is the frame currently drawn,
            // at the view's on-screen size.
            container1.buildDrawingCache();
            Bitmap captureView =container1.getDrawingCache();
            try {
                Logger.e("Dohyun takeScreenshot 333");
                String sdCardPath1 = sdCardPath.getPath() + "/CIPCAM/P_PHOTO/" + fileName+".jpg";
                Logger.e("Dohyun takeScreenshot sdCardPath save"+sdCardPath1);
                FileOutputStream fos = new FileOutputStream(sdCardPath1);
                // Quality 100 is the highest JPEG quality. The stream is closed right after
                // compress.
                captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                Logger.e("Dohyun takeScreenshot 444");
                // The scan broadcast lets gallery apps list the new file without a rescan of the
                // whole storage.
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(sdCardPath1))));

                Logger.e("Dohyun takeScreenshot 555");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Logger.e("Dohyun takeScreenshot 666");
            Toast.makeText(getActivity()
                    .getApplicationContext(), fileName+".jpg", Toast.LENGTH_LONG).show();
            Logger.e("Dohyun takeScreenshot 777");
        } catch (Exception e) {
            Log.e("Screen", "" + e.toString());
            Logger.e("Dohyun takeScreenshot 888");
        }
    }


    @Override
    public void onStart() {

        Logger.d("#### " + getClass().getName() + "::onStart ####");

        super.onStart();
    }

    /**
     * onResume is where a connection is attempted. It computes the Wi-Fi gateway and compares it
     * with MainProtocol.SERVERIP. On a match it shows the preparing dialog, schedules
     * WiFiLevelCheck after 20 s, and connects 500 ms later. Otherwise it shows the "connection
     * required" state and the Wi-Fi error box.
     */
    @Override
    public void onResume() {

        Logger.d("#### " + getClass().getName() + "::onResume ####");
        mHomeWatcher.startWatch();
        super.onResume();
        // OnStopFlag is set only once the config has been read and the password is not the
        // default.
        if(pwdsetting != null){
            if(!pwdsetting.equals("12345678")){
                MainProtocol.OnStopFlag = true;
            }
        }

        wifi_level_flag = false;
        Context context = getActivity().getApplicationContext();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo d = wifi.getDhcpInfo();

        // DhcpInfo.gateway holds the address with its first byte in the lowest 8 bits. The shifts
        // print the bytes from low to high, so the dotted form comes out in normal order.
        int ipVal = d.gateway;
        ipAddress = String.format("%d.%d.%d.%d", (ipVal & 0xff), (ipVal >> 8 & 0xff),
                (ipVal >> 16 & 0xff),(ipVal >> 24 & 0xff));

        Logger.d("#### " + getClass().getName() + " ipAddress = " + ipAddress);
        SsidInfo();
        ConnectivityManager cManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mInternetInfo = cManager.getActiveNetworkInfo();
        String ssid = wifi.getConnectionInfo().getSSID();
        if(ipAddress.equals(MainProtocol.SERVERIP)) {
            // A non-cancelable dialog stays until the first frame arrives, an error dismisses it,
            // or WiFiLevelCheck runs.
            FileDownDialog();

            Logger.e("Dohyun mWiFiLeVelUpdate Start");
            Logger.e("Dohyun WiFiLevelUpdateHandler 11: " + WiFiLevelUpdateHandler);
            // Pending checks from an earlier resume are removed, so only one 20-second check is
            // counted from this resume.
            WiFiLevelUpdateHandler.removeCallbacksAndMessages(null);
            WiFiLevelUpdateHandler.postDelayed(mWiFiLeVelUpdate, 20000);
            Logger.e("Dohyun WiFiLevelUpdateHandler 22: " + WiFiLevelUpdateHandler);


            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The connect runs on the main thread, allowed by the permitAll policy set in
                    // onCreateView. It can block for up to the 3000 ms timeout.
                    SocKetConnect();

                    if (wifi_connecterror_flag) {

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
                                index.index = 4;

                                MainProtocol.CNSSimpleIndex connect_info = new MainProtocol.CNSSimpleIndex();
                                connect_info.index = 1;

                                // After a further second, command 41022 is sent with index 4 and
                                // connect info 1. Its reply (41023) continues the start chain in
                                // onReceive.
                                int ret = MainProtocol.sendData(41022, index.getBytes(), connect_info.getBytes(), 0);

                                if (ret < 0) {
                                    Logger.e("Dohyun NAT_CMD_NET_CONNECT_STATE3 fail");
                                } else {
                                    Logger.d("#### " + getClass().getName() + "NAT_CMD_NET_CONNECT_STATE ??\u00b0\u0448");
                                }
                            }
                        }, 1000);
                        int version3 = MainProtocol.VER_CHECK;
                        int fhd_version = MainProtocol.FHD_CHECK;
                        Logger.e("Dohyun MainProtocol.VER_CHECK: "+version3);
                        Logger.e("Dohyun MainProtocol.FHD_CHECK: "+fhd_version);
                        // Versions 9, 13, 14, 16, 19, 20 and 21 skip the extra command 41018. All
                        // other versions send it with index 1 after 1.5 s.
                        if((MainProtocol.VER_CHECK == 13) ||(MainProtocol.VER_CHECK == 20)
                                ||(MainProtocol.VER_CHECK == 21)||(MainProtocol.VER_CHECK == 9)||(MainProtocol.VER_CHECK == 14)||(MainProtocol.VER_CHECK == 16) ||(MainProtocol.VER_CHECK ==19)){
                            Logger.e("Dohyun onResume ROCKCHIP 일 때");

                        }else{
                            Logger.e("Dohyun onResume ROCKCHIP 아닐 때");
                            Handler handler2 = new Handler();
                            handler2.postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
                                    index.index = 1;

                                    int ret = MainProtocol.send(41018, index.getBytes(), 0);
                                    if (ret >= 0) {
                                        Logger.d("#### " + getClass().getName() + " \u00b7\u2116\u0414\u042a?\u0435?\u0412 ??\u00b0\u0448");
                                    }
                                }
                            }, 1500);

                        }
                    }

                }
            }, 500);
        }else{
            // Not on the camera's network: the preparing dialog is closed and the error box is
            // shown, offering the Wi-Fi settings.
            Logger.e("Dohyun wifi_connection_required 44");
            String wifi_connection_required = getResources().getString(R.string.wifi_connection_required);
            tvSsid.setText(wifi_connection_required);
            tvSsid.setTextSize(15);
            if (main_ProgressDialog != null) {
                main_ProgressDialog.dismiss();
            }
            Toast.makeText(getContext(), wifi_connection_required, Toast.LENGTH_SHORT).show();
            Logger.d("SSID ?\u042e\u00b6\u04431111111111");
            WiFi_Error_box();
        }
    }

    /**
     * onPause stops the Home watcher. On versions other than 9, 13, 14, 16, 19, 20 and 21, it also
     * stops the render loop and the pending level check. If still on the camera's network, it
     * sends command 41018 with index 0, sends the PreViewOff frame 500 ms later, and stops volt
     * polling.
     */
    @Override
    public void onPause() {

        Logger.d("#### " + getClass().getName() + "onPause");

        mHomeWatcher.stopWatch();

        super.onPause();

        if((MainProtocol.VER_CHECK == 13) ||(MainProtocol.VER_CHECK == 20)
                ||(MainProtocol.VER_CHECK == 21)||(MainProtocol.VER_CHECK == 9)||(MainProtocol.VER_CHECK == 14)|| (MainProtocol.VER_CHECK ==16) ||(MainProtocol.VER_CHECK ==19)){
            Logger.e("Dohyun onPause ROCKCHIP");

        }else{
            Logger.e("Dohyun onPause ROCKCHIP 아닐 때");
            // Setting the flag makes the render thread leave its loop, post a blank frame and stop
            // the decoder.
            freeviewstop_flag = 1;
            if(WiFiLevelUpdateHandler != null) {
                WiFiLevelUpdateHandler.removeCallbacks(mWiFiLeVelUpdate);
                Logger.e("Dohyun mWiFiLeVelUpdate onPause");
            }
            Context context = getActivity().getApplicationContext();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo d = wifi.getDhcpInfo();
            int ipVal = d.gateway;
            String ss_ipaddress = String.format("%d.%d.%d.%d", (ipVal & 0xff), (ipVal >> 8 & 0xff),
                    (ipVal >> 16 & 0xff),(ipVal >> 24 & 0xff));


            // The gateway is computed again because the network may have changed since onResume.
            if(ss_ipaddress.equals(MainProtocol.SERVERIP)) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The raw frame is written half a second after the 41018 command below,
                        // which is sent immediately.
                        PreViewOff();

                    }
                }, 500);
                MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
                index.index = 0;

                int ret = MainProtocol.send(41018, index.getBytes(), 0);
                if (ret >= 0) {
                    Logger.e("\u00b7\u2116\u0414\u042a?\u0435 OFF ??\u00b0\u0448");
                }

                // Volt polling stops only if a tick is pending. isStop and mcount are reset as
                // they are when polling ends on missed replies.
                if (mHandler_volt.hasMessages(mwhat)) {
                    mHandler_volt.removeMessages(mwhat);
                    isStop = true;
                    mcount = 0;
                }

            }
        }
    }


    /**
     * PreViewOff builds a 9-byte frame of fixed bytes plus a checksum. It writes the frame
     * directly to the buffered output stream and flushes it, without going through
     * MainProtocol.send. It must run while m_out_stream is open.
     */
    public void  PreViewOff(){
        byte[] buffer = new byte[256];
        int pos=0;

        buffer[pos++] = 2;
        buffer[pos++] = 32;


        buffer[pos++] = 2;
        buffer[pos++] = 4;
        buffer[pos++] = 0;
        buffer[pos++] = 0;

        buffer[pos++] = 0;
        buffer[pos++] = 3;
        // checksum: XOR of the first 8 bytes
        int nByteSum = buffer[0];
        for (int i=1;i<8;i++)
        {
            nByteSum ^= buffer[i];
        }
        // pos is 8 after the fixed bytes, so the checksum goes in the ninth byte, and pos ends at
        // 9 for the write length.
        buffer[pos++] = (byte)nByteSum;

        try {

            MainProtocol.m_out_stream.write(buffer, 0, pos);
            MainProtocol.m_out_stream.flush();


        } catch (IOException e1) {
            e1.printStackTrace();
        }

        Logger.e("\u0417\u042a?\u0435\u0416\u0449 ?\u0443?\u0413 \u0417\u0411\u0451\u00ae?\u0434 \u0411\u00a4\u0411\u0446");

    }

    public void Createtextview() {
        TextView textView = new TextView(getContext());
        textView.setText(R.string.tab_live_stream);
        textView.setTextSize(20);
        textView.setTextColor(Color.parseColor("#E7B600"));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.test2);
    }

    @Override
    public void onStop() {
        Logger.e("Dohyun onStop: " + getClass().getName());
        Logger.d("#### " + getClass().getName() + "::onStop ####");

        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.d("#### " + getClass().getName() + "::onDestroy ####");

        super.onDestroy();
    }



    /**
     * This is the decoder-failure popup from screen_mode. Its button calls QuitApp.
     */
    public void displayPlayFailedAlert(String title, String msg) {

        complete_popup_quit(title, msg, getResources().getString(R.string.action_confirm));
    }


    /**
     * WiFiLevelCheck runs 20 s after onResume. If no frame has set wifi_level_flag, it closes the
     * preparing dialog so that the screen is not left blocked. The branches on mAnotherPhone only
     * log.
     */
    public void WiFiLevelCheck() {
        Logger.e("Dohyun WiFiLevelCheck Start");
        if(!wifi_level_flag) {

            Logger.d("#### " + getClass().getName() + " WiFiLevelCheck");

            if (main_ProgressDialog != null) {
                main_ProgressDialog.dismiss();
            }
            if (mAnotherPhone != 1) {
                Logger.e("Dohyun WiFiLevelCheck 11");

            } else {
                Logger.e("Dohyun WiFiLevelCheck 22");
                Logger.e("mAnotherPhone" + mAnotherPhone);
            }

        }else{
            Logger.d("#### " + getClass().getName() + " WiFiLevelCheck ??\u00b0\u0448");
        }
    }


    Runnable mWiFiLeVelUpdate = new Runnable() {
        @Override
        public void run() {
            WiFiLevelCheck();
        }
    };

    /**
     * The exit confirmation is opened by the first Back press. "Exit" calls QuitApp, and "stay"
     * allows the dialog to be opened again.
     */
    public void backbtn() {
        String title = getResources().getString(R.string.app_exit);
        String msg = getResources().getString(R.string.app_exit_quest);
        mCustomDialog2 = new CustomDialog2(getContext(), title, msg, backbtn_leftListener,backbtn_rightListener);
        mCustomDialog2.show();
        Logger.e("Dohyun MainFreeView");
    }



    /**
     * This error box is shown by onResume when the phone is not on the camera's network. Its left
     * button opens the Wi-Fi settings and its right button only closes it.
     */
    public void WiFi_Error_box() {

        String msg = mContext.getResources().getString(R.string.preview_wifi_error_box_title);
        mCustomDialog = new CustomDialog(getContext(), "[?\u0429\u0410\u041c?\u0443\u00b7\u041e\u00b1\u0427 \u0411?\u0451\u0441]", msg, leftListener,rightListener);
        mCustomDialog.show();
        Logger.e("Dohyun MainFreeView");
    }

    /**
     * These three builders differ only in the button listener: quit, restart-and-quit, or just
     * dismiss. Each one replaces the shared static mCustomDialog4 and uses the static mContext.
     */
    private static void complete_popup_quit(String title, String msg, String button) {
        mCustomDialog4 = new CustomDialog4(mContext, title, msg, button, downloadcomplete_popup_leftListener);
        mCustomDialog4.show();
        Logger.e("Dohyun MainFreeView");
    }

    private static void complete_popup_quit_displayFileDownAlert(String title, String msg, String button) {
        mCustomDialog4 = new CustomDialog4(mContext, title, msg, button, downloadcomplete_popup_leftListener_displayFileDownAlert);
        mCustomDialog4.show();
        Logger.e("Dohyun MainFreeView");
    }

    private static void complete_popup(String title, String msg, String button) {
        mCustomDialog4 = new CustomDialog4(mContext, title, msg, button, downloadcomplete_popup_leftListener1);
        mCustomDialog4.show();
        Logger.e("Dohyun MainFreeView");
    }

    // polls the device every 5 s while the preview runs; stops after repeated missing answers
    Handler mHandler_volt = new Handler(Looper.getMainLooper()){
        // Each tick first schedules the next one in 5 s and takes 1 off mcount, and a successful
        // volt reply adds 1 back. As a trace: tick 1 gives -1 and sends command 40908. With no
        // reply, tick 2 gives -2, sends nothing and clears UnExtVolt. Tick 3 gives -3 and removes
        // the pending tick. So two missed ticks in a row end polling.
        public void handleMessage(Message msg) {
            Logger.e("Dohyun isStop: "+isStop+"   mcount: "+ mcount);
            // This guard returns only when polling was stopped and mcount has climbed to 10 or
            // more.
            if(isStop && mcount >= 10) {
                Logger.e("volt error222");
                return;
            }
            Logger.e("Dohyun mHandler_volt 여기는 언제 타는지?");
            Logger.e("Dohyun 프리뷰 연동 완료 후");
            Logger.e("Dohyun 프리뷰 연동 완료 후 first_flag2 " + first_flag2);
            // The first tick enables screenshots for parking-mode alerts.
            mParkPhotoValue = 1;
            mHandler_volt.sendEmptyMessageDelayed(mwhat, 5000);
            mcount--;
            Logger.e("mcount = " + mcount);
            if (ipAddress.equals(MainProtocol.SERVERIP)) {

                MainProtocol.CNSSimpleIndex index3 = new MainProtocol.CNSSimpleIndex();
                index3.setIndex(0);
                // Command 40908 is sent only while at most one reply is missing and only while the
                // preview is the target. UnExtVolt is set to 1 so that the receive loop drops the
                // invalid-command reply.
                if(mcount >= -1) {
                    if (MainProtocol.targetActivity == 0){
                        MainProtocol.send(40908, index3.getBytes(), 0);
                        UnExtVolt = 1;
                    }
                }else{
                    UnExtVolt = 0;
                }
            }
            // At -3 the already scheduled next tick is removed and the counters are reset, so
            // polling stays off until screen_mode starts it again.
            if (mcount == -3) {
                Logger.e("volt error");
                if (mHandler_volt.hasMessages(mwhat) == true) {
                    mHandler_volt.removeMessages(mwhat);
                    isStop = true;
                    mcount = 0;
                }
            }
        }
    };
}
