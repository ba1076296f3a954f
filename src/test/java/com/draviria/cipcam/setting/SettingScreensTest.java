/*
 * Drives the setting screens through AppHost against the CameraStandIn camera: each test opens a
 * screen, types or picks values, taps its button, then checks the alert text, the frame the camera
 * received, the camera's new state and the screen the app moves to. Most tests first start
 * MainActivity and wait for its 40977 clock frame, so the control link is up before the screen
 * opens on top. Alerts are read and dismissed through ShadowDialog, progress dialogs are matched
 * by their message, and the Wi-Fi table is read straight from WiFiDBHelper. setUp builds a fresh
 * AppHost for each test and tearDown closes it.
 */
package com.draviria.cipcam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alrilia.AppHost;
import com.alrilia.CustomDialog2;
import com.alrilia.HostShadows;
import com.alrilia.MainActivity;
import com.alrilia.MainProtocol;
import com.alrilia.R;
import com.alrilia.camera.CameraStandIn;
import com.alrilia.db.WiFiDBHelper;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

/** Jobs 17, 18, 21 and 22: the setting screens started on top of the live view. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A new host per test starts a new camera on free ports and resets the link statics and
        // the killed flag a previous test left behind.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Sets the live view's stop flag, stops the camera and destroys every screen still in the
        // back stack.
        host.close();
    }

    /** The live view connected and set the camera clock; then a screen opens as ActivitySetting opens it. */
    private Activity openOnLiveView(Intent screen) {
        host.start(new Intent(host.app, MainActivity.class));
        // The live view sends 40977 once it has connected, so its arrival shows the control socket
        // is open before the screen needs it.
        assertNotNull(host.await(40977, 10000));
        host.run(200);
        // Cleared so that stopping the live view beneath the new screen does not close the shared
        // link.
        MainProtocol.OnStopFlag = false;
        return host.start(screen);
    }

    /** Types both fields, taps the button and returns the alert's text, closing it. */
    private String alert(Activity a, int field, int confirm, int button, String text, String again) {
        ((EditText) a.findViewById(field)).setText(text);
        ((EditText) a.findViewById(confirm)).setText(again);
        // The alert may come from a handler rather than at once; closeAlert runs the looper until
        // one is showing.
        a.findViewById(button).performClick();
        return closeAlert();
    }

    /** The message of the alert just shown (an AlertDialog or a CustomDialog4), closing it. */
    private String closeAlert() {
        // Waits up to 3 s of real time for a showing dialog of any kind; the branch below tells
        // the two kinds apart.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        Dialog d = ShadowDialog.getLatestDialog();
        // An AlertDialog is closed with its positive button and its message read through the
        // shadow; any other dialog is taken to have the CustomDialog4 layout, text in textView2
        // and button ok_btn.
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            return shadowOf((AlertDialog) d).getMessage().toString();
        }
        String shown = ((TextView) d.findViewById(R.id.textView2)).getText().toString();
        d.findViewById(R.id.ok_btn).performClick();
        return shown;
    }

    /** Whether a progress dialog with this message shows within the time (the live view's lost-link alert may lie on it). */
    private boolean progressShows(int message, long ms) {
        String text = host.app.getString(message);
        // Scans every dialog shown so far, not only the latest, since another alert may lie over
        // the progress dialog; with ms 0 runUntil skips its loop and checks once.
        return host.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()
                && text.equals(((ShadowProgressDialog) Shadow.extract(d)).getMessage().toString())), ms);
    }

    /** The first row of the app's Wi-Fi table, as "ssid/password". */
    private String storedWifi() {
        // Reads the table directly, so it checks what was stored; assertTrue fails on an empty
        // table and the finally closes the cursor either way.
        Cursor c = new WiFiDBHelper(host.app).getReadableDatabase().rawQuery("select ssid, password from wifilist", null);
        try {
            assertTrue(c.moveToFirst());
            return c.getString(0) + "/" + c.getString(1);
        } finally {
            c.close();
        }
    }

    /** The screens' 30 s wait for the camera's restart, then the app's restart. */
    private void restart() {
        // Advances the looper's clock by 30 s at once, firing the screens' delayed restart without
        // waiting that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A restart shows as MainActivity on top together with a recorded killProcess call, which
        // HostShadows records instead of ending the test process.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && HostShadows.KilledProcess.killed, 3000));
    }

    @Test
    public void wifiPasswordChecksSends41009StoresItAndRestarts() {
        Activity a = openOnLiveView(new Intent(host.app, ActivityWifiPassword.class));
        int pw = R.id.edittext_wifi_password, again = R.id.edittext_wifi_password_confirm, ok = R.id.button_wifi_password_confirm;
        // Each pair is typed into the password and confirmation fields, and says holds, at the
        // same index, the alert that pair must bring.
        String[][] bad = { { "", "" }, { "1234567", "1234567" }, { "1234 678", "1234 678" }, { "abcd1234", "abcd1235" },
                { "12345678", "12345678" }, { "87654321", "87654321" } };
        int[] says = { R.string.setting_wifi_password_empty, R.string.setting_wifi_password_length,
                R.string.setting_wifi_password_space, R.string.setting_wifi_password_not_match,
                R.string.setting_wifi_password_not_match_same, R.string.setting_wifi_password_not_match_before };
        for (int i = 0; i < bad.length; i++) {
            assertEquals(a.getString(says[i]), alert(a, pw, again, ok, bad[i][0], bad[i][1]));
        }
        ((EditText) a.findViewById(pw)).setText("abcd1234");
        ((EditText) a.findViewById(again)).setText("abcd1234");
        a.findViewById(ok).performClick();
        // The password lies NUL-padded in a 16-byte field (CNSWiFiSetting.getBytes), so only its
        // first 8 bytes are compared.
        CameraStandIn.Frame sent = host.await(41009, 3000);
        assertEquals("abcd1234", new String(Arrays.copyOf(sent.payload, 8), StandardCharsets.US_ASCII));
        assertTrue(progressShows(R.string.setting_wifi_password_conplete2, 10000));
        // The new password is stored against the SSID the phone joined in AppHost.joinWifi.
        assertEquals(AppHost.SSID + "/abcd1234", storedWifi());
        restart();
    }

    @Test
    public void cameraWifiNameChecksSends41075AndRestartsOn41076() {
        // Seeds a stored password for the joined SSID so the test can show that renaming leaves
        // that row alone.
        new WiFiDBHelper(host.app).getWritableDatabase().execSQL("insert into wifilist(ssid, password) values(?, ?)",
                new Object[] { AppHost.SSID, "87654321" });
        Activity a = openOnLiveView(new Intent(host.app, ActivityChangeSSID.class));
        int name = R.id.edittext_wifi_SSID, again = R.id.edittext_wifi_SSID_confirm, ok = R.id.button_wifi_SSID_confirm;
        // Empty, one letter and 32 letters are all refused for length; the last pair differs in
        // one letter.
        String[][] bad = { { "", "" }, { "A", "A" }, { "A234567890123456789012345678901X", "A234567890123456789012345678901X" },
                { "Road cam", "Road cap" } };
        int[] says = { R.string.setting_wifi_SSID_empty, R.string.setting_wifi_SSID_length, R.string.setting_wifi_SSID_length,
                R.string.setting_wifi_SSID_not_match };
        for (int i = 0; i < bad.length; i++) {
            assertEquals(a.getString(says[i]), alert(a, name, again, ok, bad[i][0], bad[i][1]));
        }
        String tooLong = "\uce74\uba54\ub77c\uce74\uba54\ub77c\uce74\uba54\ub77c\uce74\uba54"; // 11 letters, 33 bytes
        // This name passes the empty and length checks yet brings the error alert, and the checks
        // below show no changed alert and no 41075 frame.
        assertEquals(a.getString(R.string.setting_wifi_SSID_error), alert(a, name, again, ok, tooLong, tooLong));
        assertNoChangedAlert();
        assertTrue(host.camera.received().stream().noneMatch(f -> f.cmd == 41075));
        ((EditText) a.findViewById(name)).setText("Road cam");
        ((EditText) a.findViewById(again)).setText("Road cam");
        a.findViewById(ok).performClick();
        // Index 0 is the set mode that CNSWiFiSetting.getBytes1 writes first in a 41075 frame.
        assertEquals(0, host.await(41075, 3000).index());
        assertTrue(progressShows(R.string.setting_wifi_SSID_conplete2, 10000));
        assertEquals("Road cam", host.camera.wifiSsid);
        assertEquals("SSID:  Road cam", changedAlert());
        // The seeded row is unchanged: renaming the camera's network leaves the phone's stored
        // password as it was.
        assertEquals(AppHost.SSID + "/87654321", storedWifi());
        restart();
    }

    @Test
    public void cameraWifiNameResetSends41075WithTheResetForm() {
        host.camera.wifiSsid = "Road cam";
        Activity a = openOnLiveView(new Intent(host.app, ActivityChangeSSID.class));
        host.camera.results.put(41076, -1); // the camera refuses a new name: no "changed" alert, no restart
        assertEquals(a.getString(R.string.setting_wifi_SSID_error), alert(a, R.id.edittext_wifi_SSID,
                R.id.edittext_wifi_SSID_confirm, R.id.button_wifi_SSID_confirm, "Car cam", "Car cam"));
        // The 41075 frame still goes out; only the camera's 41076 reply is refused.
        assertEquals(0, host.await(41075, 3000).index());
        assertNoChangedAlert();
        // Timeout 0 makes runUntil check once without running the looper, so this only asserts no
        // such progress dialog is showing now.
        assertFalse(progressShows(R.string.setting_wifi_SSID_conplete2, 0));
        // With the override removed the camera answers 41076 normally again, so the reset can
        // succeed.
        host.camera.results.remove(41076);
        a.findViewById(R.id.button_wifi_SSID_reset).performClick();
        // Index 1 is the factory-name mode written by CNSWiFiSetting.getBytes2.
        assertEquals(1, host.await(41075, 3000).index());
        assertTrue(progressShows(R.string.setting_wifi_SSID_conplete2, 10000));
        assertEquals(CameraStandIn.FACTORY_SSID, host.camera.wifiSsid);
        assertEquals("SSID:   MyDean XXXXXX", changedAlert());
    }

    private void assertNoChangedAlert() {
        // Runs 1.5 s first, longer than the second the screen waits before its changed alert, so
        // an absent alert means none came.
        host.run(1500);
        String title = host.app.getString(R.string.setting_wifi_Changed_SSID);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog
                && title.equals(shadowOf((AlertDialog) d).getTitle().toString())));
    }

    /** The "Wi-Fi name changed" alert the screen shows a second after the send. */
    private String changedAlert() {
        String title = host.app.getString(R.string.setting_wifi_Changed_SSID);
        AlertDialog[] shown = new AlertDialog[1];
        // Filters on the title because other alerts were shown earlier; the one-element array lets
        // the lambda hand the dialog out.
        assertTrue(host.runUntil(() -> (shown[0] = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && title.equals(shadowOf((AlertDialog) d).getTitle().toString()))
                .findFirst().orElse(null)) != null, 3000));
        return shadowOf(shown[0]).getMessage().toString();
    }

    @Test
    public void appLockPinIsCheckedStoredAndThenOpensTheApp() {
        // Removes the flag that records a set PIN, so the screen starts as if none was set.
        host.app.getSharedPreferences("initialpwdsettingOn", 0).edit().clear().commit();
        Activity a = host.start(new Intent(host.app, ActivityIntroPassword2.class));
        int pin = R.id.edittext_wifi_password, again = R.id.edittext_wifi_password_confirm, ok = R.id.button_wifi_password_confirm;
        // In order: empty PIN, empty confirmation, 3 digits, a space, a mismatch, and 0000, which
        // the widget test below accepts while no PIN is set.
        String[][] bad = { { "", "" }, { "2580", "" }, { "258", "258" }, { "2 80", "2 80" }, { "2580", "2581" }, { "0000", "0000" } };
        int[] says = { R.string.setting_wifi_password_empty, R.string.setting_wifi_password_confirm_empty,
                R.string.setting_wifi_password_length_cipcam, R.string.setting_wifi_password_space,
                R.string.setting_wifi_password_not_match, R.string.setting_wifi_password_not_match_same };
        for (int i = 0; i < bad.length; i++) {
            assertEquals(a.getString(says[i]), alert(a, pin, again, ok, bad[i][0], bad[i][1]));
        }
        assertEquals(a.getString(R.string.setting_wifi_password_conplete_cipcam), alert(a, pin, again, ok, "2580", "2580"));
        // A good PIN closes the screen; the PIN and the set flag are then read back from their
        // preference files.
        assertTrue(host.runUntil(a::isFinishing, 3000));
        assertEquals("2580", host.app.getSharedPreferences("intropwd", 0).getString("intropwd", null));
        assertTrue(host.app.getSharedPreferences("initialpwdsettingOn", 0).getBoolean("initialpwdsettingOn", false));
        a = host.start(new Intent(host.app, ActivityIntroPassword2.class));
        // Setting the same PIN a second time brings the not_match_before alert.
        assertEquals(a.getString(R.string.setting_wifi_password_not_match_before), alert(a, pin, again, ok, "2580", "2580"));

        // the lock screen, started on its own, takes the stored PIN
        a = host.start(new Intent(host.app, ActivityIntroPassword.class));
        EditText field = a.findViewById(pin);
        field.setText("2581");
        a.findViewById(ok).performClick();
        // A wrong PIN keeps the lock screen open with an alert; the stored one moves on to
        // MainActivity.
        assertEquals(a.getString(R.string.setting_wifi_password_not_match), closeAlert());
        field.setText("2580");
        a.findViewById(ok).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 3000));
    }

    @Test
    public void pinWidgetTakesTheDefaultPinUntilOneIsSet() {
        host.app.getSharedPreferences("initialpwdsettingOn", 0).edit().clear().commit();
        Activity a = host.start(new Intent(host.app, AnimatedEditTextWidgetsActivity.class));
        PinEntryEditText pin = a.findViewById(R.id.txt_pin_entry2);
        // With no PIN set, 1234 is refused and the field emptied for another try; 0000 then opens
        // MainActivity.
        pin.append("1234");
        assertEquals(a.getString(R.string.setting_wifi_password_not_match), closeAlert());
        assertEquals("", pin.getText().toString());
        pin.append("0000");
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 3000));
    }

    private Intent optionScreen(Class<?> screen, int position, CNSConfig config) {
        // position picks the settings row the screen edits and config carries the current values
        // the screen starts from.
        return new Intent(host.app, screen).putExtra("draviria.e350w.menu.position", position)
                .putExtra("draviria.e350w.config", config);
    }

    @Test
    public void ldwsSends41081WithBothSidesAndTakes41082() {
        CNSConfig config = new CNSConfig();
        // Left side in the high 16 bits, right in the low: 2 << 16 | 1 is 131073, shown as L2 R1.
        config.uLDWS = 2 << 16 | 1;
        Activity a = openOnLiveView(optionScreen(ActivityLdws.class, 5, config));
        NumberPicker left = a.findViewById(R.id.npId), right = a.findViewById(R.id.npId11);
        assertEquals("L2 R1", ((TextView) a.findViewById(R.id.tvId)).getText() + " " + ((TextView) a.findViewById(R.id.tvId11)).getText());
        assertEquals(3, left.getMaxValue());
        assertEquals(5, right.getMaxValue());
        right.setValue(3);
        // NumberPicker.setValue does not call the value-change listener, so the test calls it by
        // hand as a user's scroll would.
        shadowOf(right).getOnValueChangeListener().onValueChange(right, 1, 3);
        a.findViewById(R.id.button_confirm).performClick();
        // Right side now 3: 2 << 16 | 3 is 131075; left keeps its 2.
        assertEquals(2 << 16 | 3, host.await(41081, 3000).index());
        // The assertion needs the screen to write the accepted value into the CNSConfig the test
        // passed in, then return to MainActivity.
        assertTrue(host.runUntil(() -> config.uLDWS == (2 << 16 | 3) && host.top() instanceof MainActivity, 3000));
    }

    @Test
    public void adasSends41079OnBackAndTakes41080() {
        CNSConfig config = new CNSConfig();
        // 5 is binary 101: first box on, middle off; ticking the middle adds 2, giving 7.
        config.uAdas = 5;
        Activity a = openOnLiveView(optionScreen(ActivityAdas.class, 4, config));
        CheckBox middle = a.findViewById(R.id.checkBox2);
        assertTrue(((CheckBox) a.findViewById(R.id.checkBox1)).isChecked() && !middle.isChecked());
        middle.performClick();
        // Both halves of a Back press, since this screen sends its frame when left, not from a
        // button.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(7, host.await(41079, 3000).index());
        assertTrue(host.runUntil(() -> config.uAdas == 7 && host.top() instanceof MainActivity, 3000));
    }

    @Test
    public void dateAndTimeSends40977WithThePickedDateAndShowsTheReply() {
        Activity a = openOnLiveView(new Intent(host.app, ActivityDateAndTime.class));
        DatePicker date = a.findViewById(R.id.datepicker_date);
        TimePicker time = a.findViewById(R.id.timepicker_time);
        Button ok = a.findViewById(R.id.button_date_and_time_confirm);
        // The screen refuses this date with its error alert.
        date.updateDate(2040, 0, 1);
        ok.performClick();
        assertEquals(a.getString(R.string.setting_date_and_time_error), closeAlert());
        // DatePicker months count from 0, so index 5 reaches the camera clock as month 6.
        date.updateDate(2030, 5, 15);
        time.setHour(10);
        time.setMinute(20);
        ok.performClick();
        assertNotNull(host.await(40977, 3000));
        assertEquals(a.getString(R.string.setting_date_and_time_conplete), closeAlert());
        assertEquals(LocalDateTime.of(2030, 6, 15, 10, 20), host.camera.clock);
        // The button is enabled again after the reply.
        assertTrue(ok.isEnabled());
    }

    @Test
    public void partitionScreenOpensWithItsRows() {
        Activity main = host.start(new Intent(host.app, MainActivity.class));
        // Waits for frame 41012 from the live view before switching to tab 3 and opening the
        // partition screen on top.
        assertNotNull(host.await(41012, 10000));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        host.run(500);
        MainProtocol.OnStopFlag = false;
        Activity a = host.start(optionScreen(ActivityPartitionSelect.class, 7, new CNSConfig()));
        ListView list = a.findViewById(R.id.setting_select_listview);
        // One list row for each entry of SETTING_ROW[7], the row set that position 7 picks.
        assertEquals(ActivitySetting.settingDefs.SETTING_ROW[7].length, list.getAdapter().getCount());
        // Tapping row 1 asks for confirmation in a CustomDialog2; its ok_btn sends 40882 with
        // index 1, then the reboot notice shows.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog2, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals(1, host.await(40882, 3000).index());
        assertTrue(progressShows(R.string.blackbox_reboot_info, 10000));
    }
}
