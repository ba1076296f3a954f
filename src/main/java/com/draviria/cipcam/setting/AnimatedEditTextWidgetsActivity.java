/*
 * Shows a PIN field that gates MainActivity. onCreate loads the stored PIN from the "intropwd"
 * preferences, first writing "0000" there when the "initialpwdsettingOn" flag is false or absent.
 * Each completed entry goes through checkPassword, which either shows an alert and has the field
 * cleared, or, on a match, starts MainActivity and finishes this screen. mContext, imm and
 * pinEntry2 are static and set in onCreate, so the static alert helpers depend on onCreate having
 * run.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.CustomDialog4;
import com.alrilia.MainActivity;
import com.alrilia.R;

public class AnimatedEditTextWidgetsActivity extends Activity {
    private static InputMethodManager imm;
    private static Context mContext;
    private SharedPreferences preferences;
    /**
     * Both bounds are 4, so only a four-character entry can match.
     */
    private static final int MAX_STRING_LENGTH = 4;
    private static final int MIN_STRING_LENGTH = 4;
    private static CustomDialog4 mCustomDialog4;

    private static com.draviria.cipcam.setting.PinEntryEditText pinEntry2;
    private SharedPreferences.Editor editor;
    String m_intropwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        mContext = this;
        pinEntry2 = (PinEntryEditText)findViewById(R.id.txt_pin_entry2);
        pinEntry2.requestFocus();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        preferences = getSharedPreferences("initialpwdsettingOn", MODE_PRIVATE);
        editor = preferences.edit();
        boolean value = preferences.getBoolean("initialpwdsettingOn", false);
        Logger.e("MainIntro initialpwdsettingOn"+value);
        // Until a PIN has been set, fall back to the default "0000".
        if(!value)
        {
            preferences = getSharedPreferences("intropwd", MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString("intropwd", "0000");
            editor.commit();
        }

        // Reads back the stored PIN, which is "0000" unless the flag is set and another value was
        // saved.
        preferences = getSharedPreferences("intropwd", MODE_PRIVATE);
        editor = preferences.edit();
        m_intropwd = preferences.getString("intropwd", "");

        Logger.e("MainIntro intropwd loaded");
        if (pinEntry2 != null) {
            pinEntry2.setAnimateText(true);

            pinEntry2.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    // Any negative result clears the field and hides the keyboard, including the
                    // matching case, which also returns -1 after finishing.
                    int iresult = checkPassword(str);
                    if(iresult < 0)
                    {
                        pinEntry2.setText(null);
                        imm.hideSoftInputFromWindow(pinEntry2.getWindowToken(), 0);
                    }
                }
            });
        }
    }

    /**
     * Empty input, a length other than 4, or a space each show an alert and return -1. For
     * example, with the stored PIN 0000, entering 1234 reaches the mismatch branch and shows the
     * not-match alert.
     */
    public int checkPassword(CharSequence str)
    {
        String type_pw = str.toString();
        if (type_pw == null || type_pw.equals("")
                || type_pw.length() <= 0) {
            Logger.d("#### " + getClass().getName()
                    + "::checkPassword    pw is null!! ####");
            displayInfoAlert(getResources().getString(
                    R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(
                            R.string.setting_wifi_password_empty));
            return -1;
        }
        else if (type_pw.length() < MIN_STRING_LENGTH
                || type_pw.length() > MAX_STRING_LENGTH) {
            displayInfoAlert(getResources().getString(
                    R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(
                            R.string.setting_wifi_password_length_cipcam));
            return -1;
        }
        else if (spaceCheck(type_pw)) {
            displayInfoAlert(getResources().getString(
                    R.string.setting_wifi_password_title_cipcam),
                    getResources().getString(
                            R.string.setting_wifi_password_space));
            return -1;
        }
        else if (!type_pw.equals(m_intropwd)
                    && type_pw.length() == MAX_STRING_LENGTH) {
            displayInfoAlert(getResources().getString(
                        R.string.setting_wifi_password_title_cipcam),
                        getResources().getString(
                                R.string.setting_wifi_password_not_match));
                return -1;
        }
            else if(type_pw.equals(m_intropwd))
        {
                // A match opens MainActivity and closes this screen.
                Intent introintent = new Intent(this, MainActivity.class);
                startActivity(introintent);

                finish();

                return -1;
            }

            return 0;
    }

    public boolean spaceCheck(String pw) {
        for (int i = 0; i < pw.length(); ++i) {
            if (pw.charAt(i) == ' ') {
                return true;
            }
        }
        return false;
    }

    public static void displayInfoAlert(String title, String content) {
        complete_popup(title, content, mContext.getResources().getString(R.string.action_confirm));
    }

    /**
     * Unlike the Wi-Fi password screen, this does not hide the keyboard before showing the dialog.
     */
    private static void complete_popup(String title, String content, String btnConfirm) {
        mCustomDialog4 = new CustomDialog4(mContext, title, content, btnConfirm, downloadcomplete_popup_leftListener);
        mCustomDialog4.show();
        Logger.e("Taeyun MainFreeView");
    }

    /**
     * Dismisses the latest alert and forces the keyboard back on so another PIN can be typed.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Taeyun leftListener 11");
            if (mCustomDialog4 != null) {
                mCustomDialog4.dismiss();
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    };
}
