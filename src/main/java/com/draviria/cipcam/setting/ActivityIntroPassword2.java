/*
 * Screen where the user sets a four-character password, typed twice, which is stored in shared
 * preferences. On Confirm, checkPassword runs a chain of checks and shows a one-button
 * CustomDialog4 for the first check that fails. On success it saves the password, records that an
 * initial password has been set and posts a completion alert to a main-thread handler. The dialog,
 * its button listener and the alert handler are static and reach the current screen through the
 * static activity and mContext fields set in onCreate, so the listener can finish the screen once
 * m_completepwd is true. While the screen is resumed, a HomeWatcher turns a Home press into
 * QuitApp, which sends a message through MainProtocol and, one second later, closes the shared
 * socket and streams, turns Wi-Fi off and kills the process.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.CustomDialog4;
import com.alrilia.HomeWatcher;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;
import com.alrilia.db.WiFiDBHelper;

import java.io.IOException;

public class ActivityIntroPassword2 extends Activity {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Holds the most recently shown alert, so the static button listener can dismiss it; each
     * displayInfoAlert call replaces it with a new dialog.
     */
    private static CustomDialog4 mCustomDialog4;

    private Button mButtonCancel;
    private Button mButtonConfirm;
    private static EditText mEditTextPW;
    private static EditText mEditTextPWConfirm;
    private static Context mContext;
    private static String mSendPW = "";
    private static String mWiFi_Ssid = "";
    private static ActivityIntroPassword2 activity;

    /**
     * MIN and MAX are equal, so only a password of exactly four characters passes: "123" and
     * "12345" are both rejected.
     */
    private static final int MIN_STRING_LENGTH = 4;
    private static final int MAX_STRING_LENGTH = 4;

    private Handler mHandler;
    private static ProgressDialog mProgressDialog;
    private static WiFiDBHelper m_db_helper = null;
    private static SQLiteDatabase m_db = null;
    String m_intropwd;
    /**
     * Tells the dialog listener whether the alert it closes is the success alert; only then does
     * the listener also finish the screen.
     */
    private static boolean m_completepwd = false;

    HomeWatcher mHomeWatcher;

    static WifiManager wifiManager;

    /**
     * Static one-shot guard: once QuitApp has started, later Home presses during the one-second
     * delay return at once and do not send a second message.
     */
    static boolean bQuitAppFirst = true;
    private TextView wifi_passwrd;

    static void QuitApp()
    {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);

        if(bQuitAppFirst == false) {
            return;
        }

        bQuitAppFirst = false;

        MainProtocol.CNSSimpleIndex s_id = new MainProtocol.CNSSimpleIndex();
        s_id.setIndex(0);
        // The quit message goes out first; the socket and streams it travels on are closed only
        // after the delay below, giving the send time to go out.
        MainProtocol.send(41022, s_id.getBytes(), -1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(MainProtocol.mSock != null && MainProtocol.mSock != null) {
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
                // Wi-Fi is switched off only when it is currently on, and the process is then
                // killed outright, so no lifecycle callbacks such as onDestroy run afterwards.
                if(wifiManager != null && wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
        setContentView(R.layout.activity_cipcam_password2);
        // These static references are what the static handlers, dialog and listener use; each new
        // instance overwrites them.
        activity = this;
        mContext = this;

        // Reset here because the flag is static and a true value from an earlier visit would
        // otherwise make the first error alert close the screen.
        m_completepwd = false;

        mEditTextPW = (EditText) findViewById(R.id.edittext_wifi_password);

        mEditTextPWConfirm = (EditText) findViewById(R.id.edittext_wifi_password_confirm);
        mButtonCancel = (Button) findViewById(R.id.button_wifi_password_cancel);
        mButtonConfirm = (Button) findViewById(R.id.button_wifi_password_confirm);
        mButtonCancel.setOnClickListener(mClickListener);
        mButtonConfirm.setOnClickListener(mClickListener);


        wifi_passwrd = (TextView) findViewById(R.id.maipage);
        wifi_passwrd.setTextColor(Color.parseColor("#E7B600"));   // 색코드로된 문자색 설정하는 방법


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        preferences = getSharedPreferences("intropwd", MODE_PRIVATE);
        editor = preferences.edit();
        // The stored password is read once at creation; checkPassword rejects a new password equal
        // to this value.
        this.m_intropwd = preferences.getString("intropwd", "");

        Logger.e("MainIntro intropwd loaded");


        // Home presses are watched only between onResume and onPause, where startWatch and
        // stopWatch are called.
        mHomeWatcher = new HomeWatcher(this);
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
    }

    @Override
    protected void onStart() {
        Logger.d("#### " + this.getClass().getName() + "::onStart ####");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Logger.d("#### " + this.getClass().getName() + "::onRestart ####");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        mHomeWatcher.stopWatch();

        super.onPause();
    }

    @Override
    protected void onResume() {
        mHomeWatcher.startWatch();

        super.onResume();
    }

    @Override
    protected void onStop() {
        Logger.d("#### " + this.getClass().getName() + "::onStop ####");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.d("#### " + this.getClass().getName() + "::onDestroy ####");

        super.onDestroy();
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_wifi_password_cancel: {
                    Logger.d("#### " + this.getClass().getName()
                            + "::onClick    cancel clicked!! ####");
                    finish();

                }
                break;

                case R.id.button_wifi_password_confirm: {
                    Logger.d("#### " + this.getClass().getName()
                            + "::onClick    confirm clicked!! ####");

                    // Returning here has the same effect as the break below; the validation result
                    // is shown to the user through checkPassword's own alerts.
                    if (checkPassword() < 0)
                        return;
                }
                break;

                default: {
                    Logger.d("what????????");
                }
                break;

            }

        }
    };

    /**
     * Returns -1 after showing an alert for the first failing check, or 0 after saving. The checks
     * run in order: empty, length, spaces, match, the literal four-zero value, then equality with
     * the stored password. Example: "12 4" typed in both fields passes the length check with four
     * characters but fails spaceCheck.
     */
    public int checkPassword() {
        String pw = mEditTextPW.getText().toString();
        String pwConfirm = mEditTextPWConfirm.getText().toString();

        if (pw == null || pw.equals("") || pw.length() <= 0) {
            Logger.d("#### "
                    + this.getClass().getName()
                    + "::checkPassword    pw is null!! ####");

            displayInfoAlert(
                    getResources().getString(R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(R.string.setting_wifi_password_empty));

            return -1;
        }

        if (pwConfirm == null || pwConfirm.equals("") || pwConfirm.length() <= 0) {
            Logger.d("#### "
                    + this.getClass().getName()
                    + "::checkPassword    pw confirm is null!! ####");

            displayInfoAlert(
                    getResources().getString(R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(R.string.setting_wifi_password_confirm_empty));
            return -1;
        }


        // The length of the confirm field is checked separately, so each field gets its own
        // message even when the two entries differ.
        if (pw.length() < MIN_STRING_LENGTH || pw.length() > MAX_STRING_LENGTH)


        {
            displayInfoAlert(
                    getResources().getString(R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(R.string.setting_wifi_password_length_cipcam));

            return -1;
        }

        if ((pwConfirm.length() < MIN_STRING_LENGTH) || (pwConfirm.length() > MAX_STRING_LENGTH)) {

            displayInfoAlert(
                    getResources().getString(R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(R.string.setting_wifi_password_confirm_length_cipcam));
            return -1;
        }


        if (spaceCheck(pw)) {
            displayInfoAlert(
                    getResources().getString(R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(R.string.setting_wifi_password_space));


            return -1;
        }

        if (spaceCheck(pwConfirm)) {
            displayInfoAlert(
                    getResources().getString(R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(R.string.setting_wifi_password_confirm_space));


            return -1;
        }

        // Example: "1234" and "1243" pass every earlier check, since each is four characters with
        // no spaces, but are rejected here.
        if (!pw.equals(pwConfirm)) {
            displayInfoAlert(
                    getResources().getString(R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(R.string.setting_wifi_password_not_match));
            return -1;
        }

        if (pw.equals("0000")) {
            displayInfoAlert(
                    getResources().getString(R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(R.string.setting_wifi_password_not_match_same));
            return -1;
        }

        if (pw.equals(m_intropwd)) {
            displayInfoAlert(
                    getResources().getString(R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(R.string.setting_wifi_password_not_match_before));
            return -1;
        }


        // mSendPW is only assigned here.
        mSendPW = pw;


        // Saving uses the same file and key that onCreate reads, so the next time this screen is
        // created the new password becomes the value a further change must differ from.
        preferences = getSharedPreferences("intropwd", MODE_PRIVATE);
        editor = preferences.edit();

        editor.putString("intropwd", pw);

        editor.commit();

        Logger.e("MainIntro intropwd saved");

            // Set before the success alert is posted, so when the user taps its button the
            // listener finishes the screen instead of only closing the dialog.
            m_completepwd = true;


        // A separate preferences file records that a password has now been set, independent of the
        // password value itself.
        preferences = getSharedPreferences("initialpwdsettingOn", MODE_PRIVATE);
        editor = preferences.edit();

        editor.putBoolean("initialpwdsettingOn", true);  // 최초에 암호가 설정된 상태값을 저장한다.


        editor.commit();

        // pop-up completed message in this moment...!!
        String[] infoStrs = new String[2];
        infoStrs[0] = mContext
                .getResources()
                .getString(
                        R.string.setting_wifi_password_title_cipcam);
        infoStrs[1] = mContext
                .getResources()
                .getString(
                        R.string.setting_wifi_password_conplete_cipcam);

        // The success alert is delivered through displayAlertHandler, which runs on the main
        // looper, unlike the error alerts above, which are shown directly.
        Message msgUpdate = displayAlertHandler
                .obtainMessage();
        msgUpdate.obj = infoStrs;

        // Send message to main Activity Thread
        displayAlertHandler.sendMessage(msgUpdate);
        return 0;
    }


    // Method for spacebar check.
    public boolean spaceCheck(String pUserInput) {
        // Checks only the plain space character; tabs and other whitespace are not matched.
        for (int nCount = 0; nCount < pUserInput.length(); nCount++) {
            if (pUserInput.charAt(nCount) == ' ') {
                return true;
            }
        }

        return false;
    }

    /**
     * Unpacks a two-element array of title and message from msg.obj; a message without such an
     * array would fail on the cast or the index.
     */
    final static Handler displayAlertHandler = new Handler(
            Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Get the info from the msg
            String[] infoStrs = (String[]) msg.obj;

            displayInfoAlert(infoStrs[0], infoStrs[1]);
        }
    };

    /**
     * Shared by every alert from this screen. It always dismisses the dialog, and finishes the
     * activity only after a successful save, so after an error the user stays on the screen to
     * retry.
     */
    static private View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Alex leftListener 11");
            if (mCustomDialog4 != null) {
                mCustomDialog4.dismiss();

                if (m_completepwd == true) {
                    activity.finish();      // dismiss 같이 처리하고 정상적으로 뒤로 가도록...
                }
            }


        }
    };

    /**
     * Each call builds a new dialog on the static mContext and overwrites mCustomDialog4; an
     * earlier dialog is not dismissed here.
     */
    private static void complete_popup(String title, String msg, String btn_name) {
        mCustomDialog4 = new CustomDialog4(mContext, title, msg, btn_name, downloadcomplete_popup_leftListener);
        mCustomDialog4.show();

        Logger.e("Alex MainFreeView");
    }

    /**
     * Static so that the static handler can call it; the button label comes from the
     * action_confirm string resource.
     */
    public static void displayInfoAlert(String title, String msg) {
        String btnConfirm = mContext.getResources().getString(R.string.action_confirm);
        complete_popup(title, msg, btnConfirm);

        return;
    }


    /**
     * On any message, empties both password fields through the static EditText references set in
     * onCreate.
     */
    final static Handler editTextUpdateHandler = new Handler(
            Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mEditTextPW.setText("");
            mEditTextPWConfirm.setText("");
        }
    };

}
