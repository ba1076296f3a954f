/*
 * Lets the user set a new Wi-Fi password for the camera the phone is connected to, then restarts
 * the app. Confirm runs checkPassword, which stores accepted text in the static mSendPW; the click
 * handler packs it into a CNSWiFiSetting and sends it as command 41009. The static onReceive
 * handles the reply to that command: it saves SSID and password to the wifilist table and posts to
 * CompleteHandler. Most state is static and assigned in onCreate (mCon, imm, editText, the SSID),
 * so the static helpers and handlers depend on onCreate having run. Validation and send failures
 * show a CustomDialog4 alert, and a Home press while the screen is resumed runs QuitApp.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.CustomDialog4;
import com.alrilia.HomeWatcher;
import com.alrilia.MainActivity;
import com.alrilia.MainFreeView;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;
import com.alrilia.db.WiFiDBHelper;

import java.io.IOException;

public class ActivityWifiPassword extends Activity {
    /**
     * Both bounds are 8, so checkPassword accepts only exactly eight characters: a 7- or
     * 9-character entry gets the length alert.
     */
    private static final int MAX_STRING_LENGTH = 8;
    private static final int MIN_STRING_LENGTH = 8;
    private Handler mHandler;
    /**
     * Holds the password from the last successful checkPassword; the confirm click encodes it, and
     * onReceive later writes whatever it holds when the reply arrives.
     */
    private static String mSendPW = "";
    private static Context mCon;
    /**
     * SSID of the current connection with its quotes stripped; it keys the row that onReceive
     * replaces in wifilist.
     */
    private static String mWiFi_Ssid = "";
    private static ProgressDialog mProgressDialog;
    private static SQLiteDatabase m_db;
    private static WiFiDBHelper m_db_helper;
    private Button mButtonCancel;
    private Button mButtonConfirm;
    private static EditText mEditTextPW;
    private static EditText mEditTextPWConfirm;
    private TextView wifi_passwrd;
    HomeWatcher mHomeWatcher;
    /**
     * Cleared by the first QuitApp call, so later Home presses in the same process do not send the
     * quit command again.
     */
    static boolean bQuitAppFirst = true;

    class ShowKeyboardRunnable implements Runnable {
        ShowKeyboardRunnable() {
        }

        /**
         * Runs from onCreate after a 100 ms delay; it focuses editText and asks the input method
         * to show the keyboard for it.
         */
        public void run() {
            ActivityWifiPassword.editText.requestFocus();
            ActivityWifiPassword.imm.showSoftInput(ActivityWifiPassword.editText, 0);
        }
    }

    class ButtonClickListener implements View.OnClickListener {
        ButtonClickListener() {
        }

        /**
         * Cancel hides the keyboard and finishes without sending anything. Confirm sends only when
         * checkPassword returns 0 or more; on failure checkPassword has already shown its own
         * alert.
         */
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_wifi_password_cancel:
                    ActivityWifiPassword.imm.hideSoftInputFromWindow(ActivityWifiPassword.editText.getWindowToken(), 0);
                    Logger.d("#### " + getClass().getName() + "::onClick    cancel clicked!! ####");
                    ActivityWifiPassword.this.finish();
                    break;
                case R.id.button_wifi_password_confirm:
                    Logger.d("#### " + getClass().getName() + "::onClick    confirm clicked!! ####");
                    if (ActivityWifiPassword.this.checkPassword() >= 0) {
                        ActivityWifiPassword.imm.hideSoftInputFromWindow(ActivityWifiPassword.editText.getWindowToken(), 0);
                        MainProtocol.CNSWiFiSetting data = new MainProtocol.CNSWiFiSetting();
                        // A negative result from packing or from sending shows the generic
                        // password error alert. Success is not reported here; it arrives later
                        // through onReceive.
                        if (data.setNewPwd(ActivityWifiPassword.mSendPW.getBytes()) < 0) {
                            ActivityWifiPassword.displayInfoAlert(ActivityWifiPassword.this.getResources().getString(R.string.setting_wifi_password_title), ActivityWifiPassword.this.getResources().getString(R.string.setting_wifi_password_error));
                        }
                        if (MainProtocol.send(41009, data.getBytes(), 4) < 0) {
                            ActivityWifiPassword.displayInfoAlert(ActivityWifiPassword.this.getResources().getString(R.string.setting_wifi_password_title), ActivityWifiPassword.this.getResources().getString(R.string.setting_wifi_password_error));
                        }
                    }
                    break;
                default:
                    Logger.d("what????????");
                    break;
            }
        }
    }

    static class PopupLeftListener implements View.OnClickListener {
        PopupLeftListener() {
        }

        /**
         * Acts as the button of every alert built by complete_popup; it dismisses the most
         * recently created dialog and forces the keyboard back on.
         */
        public void onClick(View v) {
            Logger.e("Taeyun leftListener 11");
            if (ActivityWifiPassword.mCustomDialog4 != null) {
                ActivityWifiPassword.mCustomDialog4.dismiss();
                ActivityWifiPassword.imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    // Closes the camera connection, turns Wi-Fi off and ends the process.
    static class QuitRunnable implements Runnable {
        QuitRunnable() {
        }

        /**
         * Each stream or socket is closed only if non-null and then set to null. An IOException
         * skips the remaining closes, but the Wi-Fi switch-off and the kill still run because they
         * are outside the try.
         */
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
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (ActivityWifiPassword.wifiManager != null && ActivityWifiPassword.wifiManager.isWifiEnabled()) {
                ActivityWifiPassword.wifiManager.setWifiEnabled(false);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    static class AlertHandler extends Handler {
        AlertHandler(Looper looper) {
            super(looper);
        }

        /**
         * Expects msg.obj to be a String[] of {title, content}. Because the handler is bound to
         * the main looper, onReceive can request an alert from any thread.
         */
        public void handleMessage(Message msg) {
            String[] data = (String[]) msg.obj;
            ActivityWifiPassword.displayInfoAlert(data[0], data[1]);
        }
    }

    /**
     * Static, like editText and mCustomDialog4, so the static alert and quit helpers can reach
     * them; all are assigned in onCreate.
     */
    static InputMethodManager imm;
    private static CustomDialog4 mCustomDialog4;

    private static EditText editText;
    static WifiManager wifiManager;

    private static View.OnClickListener downloadcomplete_popup_leftListener;

    public ActivityWifiPassword() {
        // Created here, before onCreate, because onCreate attaches it to both buttons.
        this.mClickListener = new ButtonClickListener();
    }

    static {
        downloadcomplete_popup_leftListener = new PopupLeftListener();
    }

    /**
     * Hides the keyboard, sends command 41022 with index 0, and schedules QuitRunnable.
     */
    static void QuitApp() {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);
        if (bQuitAppFirst) {
            bQuitAppFirst = false;
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            MainProtocol.CNSSimpleIndex data = new MainProtocol.CNSSimpleIndex();
            data.setIndex(0);
            MainProtocol.send(41022, data.getBytes(), -1);
            // QuitRunnable closes the socket that send uses, so it runs 1000 ms after the send on
            // a Handler for the calling thread's looper.
            new Handler().postDelayed(new QuitRunnable(), 1000);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        Log.d("tester", "#### " + getClass().getName() + "::onCreate ####");
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
        setContentView(R.layout.activity_wifi_password);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mCon = this;
        editText = (EditText) findViewById(R.id.editText);
        // The delayed runnable requests focus and the keyboard after setContentView; the toggle
        // right after forces the keyboard on immediately as well.
        editText.postDelayed(new ShowKeyboardRunnable(), 100);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        mEditTextPW = (EditText) findViewById(R.id.edittext_wifi_password);
        mEditTextPWConfirm = (EditText) findViewById(R.id.edittext_wifi_password_confirm);
        this.mButtonCancel = (Button) findViewById(R.id.button_wifi_password_cancel);
        this.mButtonConfirm = (Button) findViewById(R.id.button_wifi_password_confirm);
        this.mButtonCancel.setOnClickListener(this.mClickListener);
        this.mButtonConfirm.setOnClickListener(this.mClickListener);
        this.wifi_passwrd = (TextView) findViewById(R.id.maipage);
        this.wifi_passwrd.setTextColor(Color.parseColor("#E7B600"));
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivity.getActiveNetworkInfo();
        String m_strName = new String();
        WifiInfo info = wifiManager.getConnectionInfo();
        String cur_name = info.getSSID();
        // The SSID is reported wrapped in quotes; strip them.
        if (cur_name.contains("\"")) {
            mWiFi_Ssid = cur_name.substring(1, cur_name.length() - 1);
        }
        Logger.d("m_strName = " + mWiFi_Ssid);
        this.mHomeWatcher = new HomeWatcher(this);
        // Both a short and a long Home press run QuitApp, which shuts the connection and ends the
        // process.
        this.mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            public void onHomePressed() {
                ActivityWifiPassword.QuitApp();
            }

            public void onHomeLongPressed() {
                ActivityWifiPassword.QuitApp();
            }
        });
    }

    protected void onStart() {
        Logger.d("#### " + getClass().getName() + "::onStart ####");
        super.onStart();
    }

    protected void onRestart() {
        Logger.d("#### " + getClass().getName() + "::onRestart ####");
        super.onRestart();
    }

    protected void onPause() {
        Log.d("tester", "#### " + getClass().getName() + "::onPause ####");
        // Stopping the watcher here and starting it in onResume limits Home handling to while this
        // screen is in the foreground.
        this.mHomeWatcher.stopWatch();
        super.onPause();
    }

    protected void onResume() {
        Log.d("tester", "#### " + getClass().getName() + "::onResume ####");
        this.mHomeWatcher.startWatch();
        super.onResume();
    }

    protected void onStop() {
        Logger.d("#### " + getClass().getName() + "::onStop ####");
        // The keyboard is hidden on stop and again on destroy so it does not stay up over the next
        // screen.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        super.onStop();
    }

    protected void onDestroy() {
        Logger.d("#### " + getClass().getName() + "::onDestroy ####");
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        super.onDestroy();
    }

    View.OnClickListener mClickListener;

    /**
     * Returns 0 and sets mSendPW only when every check passes, otherwise shows one alert and
     * returns -1. Checks run in order: empty, length, spaces, mismatch, the literal 12345678, then
     * equality with MainFreeView.pwdsetting. For example, "abcd efg" passes the 8-character length
     * check but fails the space check.
     */
    public int checkPassword() {
        String type_pw = mEditTextPW.getText().toString();
        String type_pw_confirm = mEditTextPWConfirm.getText().toString();
        if (type_pw == null || type_pw.equals("") || type_pw.length() <= 0) {
            Logger.d("#### " + getClass().getName() + "::checkPassword    pw is null!! ####");
            displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_empty));
            return -1;
        } else if (type_pw_confirm == null || type_pw_confirm.equals("") || type_pw_confirm.length() <= 0) {
            Logger.d("#### " + getClass().getName() + "::checkPassword    pw confirm is null!! ####");
            displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_confirm_empty));
            return -1;
        } else if (type_pw.length() < MIN_STRING_LENGTH || type_pw.length() > MAX_STRING_LENGTH) {
            displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_length));
            return -1;
        } else if (type_pw_confirm.length() < MIN_STRING_LENGTH || type_pw_confirm.length() > MAX_STRING_LENGTH) {
            displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_confirm_length));
            return -1;
        } else if (spaceCheck(type_pw)) {
            displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_space));
            return -1;
        } else if (spaceCheck(type_pw_confirm)) {
            displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_confirm_space));
            return -1;
        } else if (!type_pw.equals(type_pw_confirm)) {
            displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_not_match));
            return -1;
        } else if (type_pw.equals("12345678") && type_pw.length() == MAX_STRING_LENGTH) {
            displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title_cipcam), getResources().getString(R.string.setting_wifi_password_not_match_same));
            return -1;
        } else if (type_pw.equals(MainFreeView.pwdsetting)) {
            displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title_cipcam), getResources().getString(R.string.setting_wifi_password_not_match_before));
            return -1;
        } else {
            mSendPW = type_pw;
            return 0;
        }
    }

    public boolean spaceCheck(String pw) {
        // Looks only for the ASCII space character; tabs and other whitespace pass.
        for (int i = 0; i < pw.length(); i++) {
            if (pw.charAt(i) == ' ') {
                return true;
            }
        }
        return false;
    }

    public static void displayInfoAlert(String title, String content) {
        // Every alert gets the same confirm label and PopupLeftListener through complete_popup.
        complete_popup(title, content, mCon.getResources().getString(R.string.action_confirm));
    }

    /**
     * Only command 41009 is handled; other commands are logged and ignored. Alerts and completion
     * go through handlers bound to the main looper, so UI work stays on the UI thread whichever
     * thread calls this.
     */
    public static void onReceive(int cmd, byte[] data) {
        Logger.d("#### onReceive cmd = " + cmd + " ####");
        switch (cmd) {
            case 41009:
                MainProtocol.CNSResult res = new MainProtocol.CNSResult(data);
                // A negative result shows the error alert and leaves the database untouched.
                if (res.getResult() < 0) {
                    displayAlertHandler.sendMessage(displayAlertHandler.obtainMessage(0, new String[]{mCon.getResources().getString(R.string.setting_wifi_password_title), mCon.getResources().getString(R.string.setting_wifi_password_error)}));
                    return;
                }
                m_db_helper = new WiFiDBHelper(mCon);
                m_db = m_db_helper.getWritableDatabase();
                Logger.d("db \uc0ad\uc81c");
                m_db = m_db_helper.getWritableDatabase();
                // Deleting by SSID before inserting keeps a single wifilist row per SSID on this
                // path; the stored password is mSendPW.
                m_db.delete("wifilist", "ssid=?", new String[]{mWiFi_Ssid});
                m_db.execSQL("insert into wifilist(ssid, password) values(?, ?);", new Object[]{mWiFi_Ssid, mSendPW});
                m_db.close();
                // An empty message is enough; CompleteHandler ignores its contents.
                handler.sendMessage(handler.obtainMessage());
                return;
            default:
                Logger.d("what????????");
                return;
        }
    }

    static final Handler displayAlertHandler;

    static final class EditTextUpdateHandler extends Handler {
        EditTextUpdateHandler(Looper looper) {
            super(looper);
        }

        /**
         * Clears both password fields on the main thread when a message arrives.
         */
        public void handleMessage(Message msg) {
            mEditTextPW.setText("");
            mEditTextPWConfirm.setText("");
        }
    }

    static final Handler editTextUpdateHandler;

    // Shows a progress dialog, closes the camera socket and restarts the app after 30 seconds.
    static final class CompleteHandler extends Handler {
        CompleteHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            String message = ActivityWifiPassword.mCon.getResources().getString(R.string.setting_wifi_password_conplete2);
            ActivityWifiPassword.mProgressDialog = new ProgressDialog(ActivityWifiPassword.mCon, R.style.StyledDialog);
            ActivityWifiPassword.mProgressDialog.setTitle("");
            ActivityWifiPassword.mProgressDialog.setMessage(message);
            ActivityWifiPassword.mProgressDialog.show();
            // Not cancellable, so the user cannot dismiss it during the 30-second wait before the
            // restart.
            ActivityWifiPassword.mProgressDialog.setCancelable(false);
            if (MainProtocol.mSock != null) {
                try {
                    MainProtocol.m_in_stream.close();
                    MainProtocol.m_out_stream.close();
                    MainProtocol.mSock.close();
                    Logger.e("\uc18c\ucf13 \ud074\ub85c\uc988");
                } catch (Exception e) { // the live view's receive loop, woken by these closes, nulls the streams meanwhile
                    e.printStackTrace();
                    Logger.e("\uc18c\ucf13 \ud074\ub85c\uc988 = " + e);
                }
            }
            // After 30000 ms the dialog is dismissed, MainActivity is started and the process is
            // killed.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (ActivityWifiPassword.mProgressDialog != null) {
                        ActivityWifiPassword.mProgressDialog.dismiss();
                    }
                    Intent intent = new Intent(ActivityWifiPassword.mCon, MainActivity.class);
                    ActivityWifiPassword.mCon.startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 30000);
        }
    }

    static final Handler handler;

    static {
        // Created when the class loads, each bound to the main looper, so they are ready before
        // any instance exists.
        displayAlertHandler = new AlertHandler(Looper.getMainLooper());
        editTextUpdateHandler = new EditTextUpdateHandler(Looper.getMainLooper());
        handler = new CompleteHandler(Looper.getMainLooper());
    }

    private static void complete_popup(String title, String msg, String btn) {
        // Hides the keyboard before showing the dialog; PopupLeftListener brings it back when the
        // dialog is dismissed.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Each call creates a new dialog and overwrites mCustomDialog4, so the listener dismisses
        // only the latest one.
        mCustomDialog4 = new CustomDialog4(mCon, title, msg, btn, downloadcomplete_popup_leftListener);
        mCustomDialog4.show();
        Logger.e("Taeyun MainFreeView");
    }
}
