package com.draviria.cipcam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrilia.AppHost;
import com.alrilia.HostShadows;
import com.alrilia.MainActivity;
import com.alrilia.MainFreeView;
import com.alrilia.MainProtocol;
import com.alrilia.R;
import com.alrilia.camera.CameraStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15, 16, 19 and 20: the settings tab, its option screens, format and reset, the versions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppHost host;
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        MainActivity.themeNum = 0;
    }

    @After
    public void tearDown() {
        host.close();
        MainProtocol.CMD_THEMA_CHANGE_ON = false;
    }

    /** MainActivity with the live tab's config in, then the settings tab with its own config. */
    private void openSettings() {
        main = (MainActivity) host.start(new Intent(host.app, MainActivity.class));
        assertNotNull(host.await(41012, 10000));
        host.run(500);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        assertNotNull(host.await(41012, 5000));
        list = main.findViewById(R.id.setting_listview);
        assertTrue(host.runUntil(() -> ActivitySetting.mConfig != null && row(1).getVisibility() == View.VISIBLE, 3000));
        // the tab's 1.5 s wait dialog covers the list until it goes
        assertTrue(host.runUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 3000));
    }

    private TextView row(int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.textViewTitle);
    }

    /** The value a row shows, null when hidden. */
    private String value(int position) {
        TextView sub = list.getAdapter().getView(position, null, list).findViewById(R.id.textViewSubTitle);
        return sub.getVisibility() == View.VISIBLE ? sub.getText().toString() : null;
    }

    private static void tap(ListView l, int position) {
        l.performItemClick(l.getAdapter().getView(position, null, l), position, 0);
    }

    /** Taps a settings row and returns the screen it opens. */
    private Activity open(int position, Class<? extends Activity> screen) {
        tap(list, position);
        assertTrue(host.runUntil(() -> screen.isInstance(host.top()), 3000));
        return host.top();
    }

    private void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(host.runUntil(() -> host.top() == main, 3000));
    }

    /** Whether an alert (CustomDialog4) with this text comes up. */
    private boolean alertShows(int text) {
        return host.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.textView2) != null
                && ((TextView) d.findViewById(R.id.textView2)).getText().toString().equals(main.getString(text))), 3000);
    }

    @Test
    public void tabAsksTheConfigAndShowsTheValues() {
        host.camera.led = 1;
        openSettings();
        assertEquals(34, list.getAdapter().getCount());
        for (int i = 0; i < 34; i++) {
            row(i);
        }
        assertEquals("Voice recording", row(11).getText().toString());
        assertEquals("On", value(4));
        assertEquals("On", value(11));
        assertEquals("Level 5", value(12));
        assertEquals(host.app.getResources().getStringArray(R.array.switch_screen_minute)[2], value(16));
        assertEquals(host.app.getResources().getStringArray(R.array.battery)[1], value(24));
        assertEquals("Red", value(33));
        assertNull(value(13));
    }

    @Test
    public void optionRowSendsItsCommandAndTheReplyReenablesTheList() throws Exception {
        host.camera.led = 1;
        openSettings();
        Activity select = open(11, ActivitySelect.class);
        ListView options = select.findViewById(R.id.setting_select_listview);
        assertEquals(2, options.getAdapter().getCount());
        tap(options, 0);
        assertFalse(options.isEnabled());
        assertEquals(3, MainProtocol.targetActivity);
        CameraStandIn.Frame sent = host.await(40973, 3000);
        assertEquals(0, sent.index());
        assertTrue(host.runUntil(options::isEnabled, 3000));
        host.camera.results.put(40974, -1);
        tap(options, 1);
        assertNotNull(host.await(40973, 3000));
        assertTrue(alertShows(R.string.setting_save_error));
        assertTrue(options.isEnabled());
        back(select);

        select = open(4, ActivitySelect.class);
        tap(select.findViewById(R.id.setting_select_listview), 0);
        assertEquals(0, host.await(40892, 3000).index());
        assertTrue(host.runUntil(() -> MainFreeView.ledsetting == 0, 3000));
        back(select);
        assertEquals("Off", value(4));

        select = open(33, ActivitySelect.class);
        tap(select.findViewById(R.id.setting_select_listview), 1);
        assertEquals(1, MainActivity.themeNum);
        assertEquals(1, host.app.getSharedPreferences("thema", Context.MODE_PRIVATE).getInt("thema", 0));
    }

    private void rebootsAndRestarts(int position, int question, int cmd) {
        openSettings();
        tap(list, position);
        assertTrue(alertShows(question));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertNotNull(host.await(cmd, 3000));
        assertTrue(host.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
                && d.isShowing() && shadowOf((ProgressDialog) d).getMessage().equals(main.getString(R.string.blackbox_reboot_info))), 3000));
        long shown = SystemClock.uptimeMillis();
        tap(list, 4);
        assertEquals(main.getString(R.string.setting_error), ShadowToast.getTextOfLatestToast());
        assertFalse(alertShows(R.string.file_list_title2)); // the camera restarts, closing the link: no lost link
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 28000 - SystemClock.uptimeMillis())); // 2 s before the 30 s wait ends
        host.run(100);
        assertTrue(host.top() == main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.top() != main, 3000));
        assertTrue(host.runUntil(() -> HostShadows.KilledProcess.killed, 3000));
    }

    @Test
    public void sdCardFormatRebootsTheCameraAndRestartsTheApp() {
        host.camera.recordings.get(0).add("20240313_100000_NA.mp4");
        rebootsAndRestarts(5, R.string.setting_sdcard_format_info, 40991);
        assertTrue(host.camera.recordings.get(0).isEmpty());
    }

    @Test
    public void factoryResetRebootsTheCameraAndRestartsTheApp() {
        host.camera.led = 1;
        rebootsAndRestarts(6, R.string.setting_factory_format_info, 41044);
        assertEquals(0, host.camera.led);
    }

    @Test
    public void firmwareAndAppInfoShowTheVersions() {
        host.camera.version = "2.1.7";
        openSettings();
        Activity firmware = open(8, ActivityFirmware.class);
        assertEquals("2.1.7", ((TextView) firmware.findViewById(R.id.textview_firmware)).getText().toString());
        back(firmware);
        Activity info = open(9, ActivityAppInfo.class);
        assertEquals("Dash Cam V1.0.0", ((TextView) info.findViewById(R.id.textview_app_info)).getText().toString());
    }

    @Test
    public void blockedRowsFailedRepliesAndCancelSendNothingOrAlert() {
        openSettings();
        Activity select = open(23, ActivitySelect.class);
        ListView options = select.findViewById(R.id.setting_select_listview);
        tap(options, 1);
        assertTrue(options.isEnabled());
        back(select);
        tap(list, 13);
        assertEquals(main.getString(R.string.setting_error_ver), ShadowToast.getTextOfLatestToast());
        tap(list, 5);
        assertTrue(alertShows(R.string.setting_sdcard_format_info));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_btn).performClick();
        host.camera.results.put(41045, -1);
        tap(list, 6);
        assertTrue(alertShows(R.string.setting_factory_format_info));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertNotNull(host.await(41044, 3000));
        assertTrue(alertShows(R.string.setting_factory_format_error));
        assertTrue(host.camera.received().stream().noneMatch(f -> f.cmd == 40991));
        assertFalse(HostShadows.KilledProcess.killed);

        select = open(11, ActivitySelect.class);
        options = select.findViewById(R.id.setting_select_listview);
        MainProtocol.m_out_stream = null; // the link is gone: the send fails
        tap(options, 0);
        assertTrue(alertShows(R.string.setting_save_error));
        tap(options, 1);
        assertEquals(main.getString(R.string.setting_error), ShadowToast.getTextOfLatestToast());
        assertTrue(options.isEnabled());
    }
}
