/*
 * Checks the live-view tab by opening MainActivity through AppHost. It then watches the frames the
 * CameraStandIn receives, the picture, dialogs and toasts the app shows, and MainFreeView's
 * statics. Each test gets a fresh host. freeviewstop_flag is cleared before each test and set
 * after it, so a render loop from one test is told to stop before the next begins. Some tests
 * change the camera's setup or Wi-Fi first (password, results, a stopped camera, another network)
 * to reach the connection's error paths.
 */
package com.alrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilia.camera.CameraStandIn;
import com.alrilia.intro.MainIntro;
import com.draviria.cipcam.setting.ActivityWifiPassword;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.TimeZone;

/** Jobs 4 to 9: the live-view tab (MainFreeView) against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        MainFreeView.pwdsetting = null;
        MainFreeView.freeviewstop_flag = 0;
    }

    @After
    public void tearDown() {
        MainFreeView.freeviewstop_flag = 1;
        host.close();
    }

    private void open() {
        main = (MainActivity) host.start(new Intent(host.app, MainActivity.class));
    }

    @Test
    public void connectShowsWifiNameAndAsksToChangeTheFactoryPassword() {
        host.camera.wifiPassword = CameraStandIn.FACTORY_PASSWORD;
        open();
        // The camera must receive 41022 with index 1 and then 41012. With the factory password
        // set, the app opens ActivityWifiPassword by itself.
        assertEquals(1, host.await(41022, 5000).index());
        assertNotNull(host.await(41012, 5000));
        assertTrue(host.runUntil(() -> host.top() instanceof ActivityWifiPassword, 5000));
        assertEquals(AppHost.SSID, ((TextView) main.findViewById(R.id.main_ssid)).getText().toString());
        assertNotNull(host.await(511, 5000));
        // Even 2.5 s after 511 arrives, backbit and the camera's clock stay null, so while the
        // password screen is up no picture is kept and no clock is sent.
        host.run(2500);
        assertNull(MainFreeView.activity.backbit);
        assertNull(host.camera.clock);
    }

    @Test
    public void livePictureShowsRendererFramesAndSetsTheCameraClock() {
        open();
        assertEquals(4, host.await(8193, 5000).index());
        assertNotNull(host.await(511, 5000));
        ImageView picture = main.findViewById(R.id.musicimage);
        // The renderer's frames are recognised by the exact ARGB value of pixel (0,0) in the
        // musicimage bitmap.
        assertTrue(host.runUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF203040, 5000));
        assertTrue(host.runUntil(() -> host.camera.clock != null && host.camera.timeZone >= 0, 5000));
        // The clock the camera records must be within 5 s of this machine's local time, in either
        // direction.
        assertTrue(Math.abs(Duration.between(host.camera.clock, LocalDateTime.now()).getSeconds()) < 5);
    }

    @Test
    public void timeZoneCountsSummerTimeOnlyWhileItIsInEffect() {
        TimeZone saved = TimeZone.getDefault();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Pointing m_out_stream at a byte buffer captures what the handler writes, with no socket
        // involved.
        MainProtocol.m_out_stream = out;
        try {
            for (String id : new String[] { "Asia/Seoul", "Europe/Berlin", "Australia/Sydney" }) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                out.reset();
                MainFreeView.timeZoneHandler.sendEmptyMessage(0);
                shadowOf(Looper.getMainLooper()).idle();
                // getOffset at the current instant counts summer time only while it is in effect.
                // Byte 7 must be that hour count plus 11: Seoul at +9 gives 20, Berlin gives 12 or
                // 13, and Sydney gives 21 or 22.
                int hours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
                assertEquals(id, hours + 11, out.toByteArray()[7]);
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /**
     * The full-screen and message tests need a running picture, so this waits for 511 and for the
     * first bitmap.
     */
    private ImageView startPicture() {
        open();
        assertNotNull(host.await(511, 5000));
        ImageView picture = main.findViewById(R.id.musicimage);
        assertTrue(host.runUntil(() -> picture.getDrawable() instanceof BitmapDrawable, 5000));
        return picture;
    }

    @Test
    public void fullScreenButtonTurnsToLandscapeAndBack() {
        startPicture();
        View top = main.findViewById(R.id.main_top_relativelayout);
        main.findViewById(R.id.btn_full_screen).performClick();
        // The change is awaited because it may arrive through the looper. Landscape also hides the
        // top bar and the tab widget, and portrait brings both back.
        assertTrue(host.runUntil(() -> main.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 3000));
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, MainActivity.mTabHost.getTabWidget().getVisibility());
        host.run(600); // past the double-tap guard
        main.findViewById(R.id.btn_full_screen).performClick();
        assertTrue(host.runUntil(() -> main.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 3000));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.mTabHost.getTabWidget().getVisibility());
    }

    @Test
    public void fullScreenButtonBeforeThePictureDoesNothing() {
        open();
        main.findViewById(R.id.btn_full_screen).performClick();
        // Checked at once with no looper run: without a picture, the click must not turn the
        // screen to landscape.
        assertTrue(main.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Test
    public void otherWifiAsksToJoinTheCameraAndOpensWifiSettings() {
        // The phone is on another network with another gateway. The label and a toast must both
        // show the required-network text, and ok in the dialog must start ACTION_WIFI_SETTINGS,
        // which AppHost keeps in started. The camera must receive nothing.
        host.joinWifi("Home", "10.0.0.1");
        open();
        String required = main.getString(R.string.wifi_connection_required);
        assertTrue(host.runUntil(() -> required.equals(((TextView) main.findViewById(R.id.main_ssid)).getText().toString())
                && required.equals(ShadowToast.getTextOfLatestToast()) && text(R.id.ok_btn) != null, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(host.runUntil(() -> !host.started.isEmpty(), 3000));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, host.started.get(0).getAction());
        assertTrue(host.camera.received().isEmpty());
    }

    @Test
    public void cameraMessagesAreAnswered() throws Exception {
        startPicture();
        CameraStandIn.Frame first = host.await(40908, 3000);
        assertNotNull(first);
        // t0 is taken after the first 40908. After 40886 is answered with 40887, and 41083 leaves
        // one decodable photo in P_PHOTO, the next 40908 must come about 5000 ms of looper time
        // later, give or take 500 ms.
        long t0 = SystemClock.uptimeMillis();
        host.camera.push(40886, 0);
        assertNotNull(host.await(40887, 3000));
        host.camera.push(41083, 0);
        File dir = new File(Environment.getExternalStorageDirectory(), "CIPCAM/P_PHOTO");
        assertTrue(host.runUntil(() -> dir.list() != null && dir.list().length == 1, 3000));
        assertTrue(BitmapFactory.decodeFile(dir.listFiles()[0].getPath()) != null);
        assertNotNull(host.await(40908, 10000));
        assertEquals(5000, SystemClock.uptimeMillis() - t0, 500);
        // 40888 must be answered with 40889, and the dialog must then show the blackbox_error_stop
        // text.
        host.camera.push(40888, 0);
        assertNotNull(host.await(40889, 3000));
        assertTrue(host.runUntil(() -> main.getString(R.string.blackbox_error_stop).equals(text(R.id.textView2)), 3000));
    }

    @Test
    public void noCameraGivesTheConnectError() throws Exception {
        // The setUp host is replaced by one whose camera is stopped right after starting, so the
        // connection fails and the dialog must read wifi_connect_error6.
        host.close();
        host = new AppHost(false);
        MainIntro.mMobileData = 0;
        open();
        assertTrue(host.runUntil(() -> main.getString(R.string.wifi_connect_error6).equals(text(R.id.textView2)), 5000));
    }

    @Test
    public void anotherPhoneConnectedGivesItsPopupAndNoConfig() throws Exception {
        // With a result of -1 for 41023, the already-connected popup must appear, and after 500 ms
        // more the camera must still have no 41012.
        host.camera.results.put(41023, -1);
        open();
        assertNotNull(host.await(41022, 5000));
        assertTrue(host.runUntil(() -> main.getString(R.string.preview_error_noentry_already_connected).equals(text(R.id.textView2)), 3000));
        host.run(500);
        assertNull(host.camera.await(41012, 0));
    }

    @Test
    public void brokenConnectionGivesTheReceiveError() {
        startPicture();
        // Stopping the camera while the picture runs breaks the link. The dialog must then show
        // file_list_title2, and MainProtocol.mSock must be cleared.
        host.camera.stop();
        assertTrue(host.runUntil(() -> main.getString(R.string.file_list_title2).equals(text(R.id.textView2)), 3000));
        assertTrue(host.runUntil(() -> MainProtocol.mSock == null, 3000));
    }

    /**
     * Gives null when there is no dialog or no such view, so it can be polled before any dialog
     * exists.
     */
    private String text(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
