/*
 * Drives MainWiFiList against Robolectric's WifiManager shadow. scan fills fake scan results, rows
 * reads each row's SSID and signal icon, typePassword fills the app's password dialog, and joined
 * reads back the configuration the app last enabled. Stored passwords are read and written in the
 * wifilist table of WiFiDBHelper. connected fakes joining a network with a given gateway, and
 * timeOut pushes the app's connection wait near its end. The tests cover listing, joining with
 * stored or typed passwords, timeouts, wrong passwords, Wi-Fi off, Back, the help screen and
 * thread cleanup.
 */
package com.alrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrilia.db.WiFiDBHelper;
import com.alrilia.question.MainWiFiQuestion;
import com.alrilia.wifi.MainWiFiList;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

/** Job 23: the Wi-Fi list joins a camera network and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WiFiListTest {

    /** The SSID prefix MainWiFiList filters on. */
    private static final String PREFIX = "MyDean";

    private AppHost host;
    private WifiManager wifi;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Arguments alternate SSID and level, so scan("A", -50, "B", -60) gives two results, each
     * marked WPA2-PSK. scan() with no arguments gives an empty list, and an odd count fails on the
     * missing level.
     */
    private void scan(Object... ssidAndLevel) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssidAndLevel.length; i += 2) {
            ScanResult r = new ScanResult();
            r.SSID = (String) ssidAndLevel[i];
            r.capabilities = "[WPA2-PSK-CCMP]";
            r.level = (Integer) ssidAndLevel[i + 1];
            results.add(r);
        }
        shadowOf(wifi).setScanResults(results);
    }

    private MainWiFiList openList() {
        host.start(new Intent(host.app, MainWiFiList.class));
        return (MainWiFiList) host.top();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh view is built for each position through the adapter, so rows not laid out on
            // screen count too.
            View row = list.getAdapter().getView(i, null, list);
            // Each entry reads "SSID resId", where resId is the drawable the signal icon was
            // created from.
            rows.add(((TextView) row.findViewById(R.id.textView1)).getText() + " "
                    + shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        }
        return rows;
    }

    private void tap(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private void typePassword(String password) {
        // Waits until the dialog is shown with its input field, since it opens after the tap has
        // been handled.
        assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.toolEvent_popup_input) != null, 3000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.toolEvent_popup_input)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The network the phone was last told to join, as "SSID" "key". */
    private String joined() {
        // Null before the app has enabled any network.
        if (shadowOf(wifi).getLastEnabledNetwork() == null) {
            return null;
        }
        // The first element of the last-enabled pair is the network id.
        WifiConfiguration c = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        // The app stores SSID and key in quotes, which assertJoins expects.
        return c.SSID + " " + c.preSharedKey;
    }

    /** Waits until the phone is told to join ssid with key. */
    private void assertJoins(String ssid, String key) {
        String expected = "\"" + ssid + "\" \"" + key + "\"";
        // The result is ignored so the assertion below reports the actual value when the wait
        // fails.
        host.runUntil(() -> expected.equals(joined()), 3000);
        assertEquals(expected, joined());
    }

    private String stored(String ssid) {
        SQLiteDatabase db = new WiFiDBHelper(host.app).getReadableDatabase();
        Cursor c = db.rawQuery("select password from wifilist where ssid=?", new String[] { ssid });
        // Null when the SSID has no stored row.
        String password = c.moveToNext() ? c.getString(0) : null;
        db.close();
        return password;
    }

    private void store(String ssid, String password) {
        SQLiteDatabase db = new WiFiDBHelper(host.app).getWritableDatabase();
        db.execSQL("insert into wifilist(ssid, password) values(?, ?)", new Object[] { ssid, password });
        db.close();
    }

    /** The system's broadcast that the phone is on ssid with that gateway, and the app's 15 s wait. */
    private void connected(String ssid, String gateway) {
        host.joinWifi(ssid, gateway);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        host.app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Lets the app handle the broadcast before the looper clock jumps 15 s.
        host.run(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    private void timeOut(MainWiFiList list) {
        ReflectionHelpers.setField(list, "time_sec", 25); // the 30 s wait, fast-forwarded
        // A timeout shows the wifi_connecting_failed toast and then a dialog titled
        // wifi_connect_error1.
        assertTrue(host.runUntil(() -> list.getString(R.string.wifi_connecting_failed)
                .equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(list.getString(R.string.wifi_connect_error1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void listsCameraNetworksJoinsStoredOneAndOpensMain() {
        // Home lacks the prefix and _E at -101 is left out, so four rows remain in scan order.
        // Their icons step from state 4 at -50 down to state 1 at -90.
        scan(PREFIX + "_A", -50, "Home", -40, PREFIX + "_B", -60, PREFIX + "_C", -70, PREFIX + "_D", -90,
                PREFIX + "_E", -101);
        MainWiFiList list = openList();
        ListView view = list.findViewById(R.id.wifi_listview);
        assertEquals(Arrays.asList(PREFIX + "_A " + R.drawable.icon_wifi_state_4, PREFIX + "_B " + R.drawable.icon_wifi_state_3,
                PREFIX + "_C " + R.drawable.icon_wifi_state_2, PREFIX + "_D " + R.drawable.icon_wifi_state_1), rows(view));
        // Refreshing replaces the rows with the new scan alone.
        scan(PREFIX + "_F", -52);
        list.findViewById(R.id.wifi_refresh).performClick();
        assertEquals(Arrays.asList(PREFIX + "_F " + R.drawable.icon_wifi_state_4), rows(view));

        store(PREFIX + "_F", "stored12");
        // With a stored password, the tap joins directly with it and opens no dialog.
        tap(view, 0);
        assertJoins(PREFIX + "_F", "stored12");
        // A gateway equal to MainProtocol.SERVERIP must lead to MainActivity.
        connected(PREFIX + "_F", MainProtocol.SERVERIP);
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 5000));
    }

    @Test
    public void unknownNetworkAsksEightCharactersStoresThemAndTimesOutAgainAndAgain() {
        scan(PREFIX + "_A", -50, PREFIX + "_B", -50);
        MainWiFiList list = openList();
        ListView view = list.findViewById(R.id.wifi_listview);
        tap(view, 0);
        // Seven characters are refused with a toast: no join and nothing stored. Eight are then
        // accepted, joined and stored.
        typePassword("1234567");
        assertTrue(host.runUntil(() -> list.getString(R.string.wifi_password_len_error).equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertNull(shadowOf(wifi).getLastEnabledNetwork());
        assertNull(stored(PREFIX + "_A"));
        tap(view, 0);
        typePassword("12345678");
        assertJoins(PREFIX + "_A", "12345678");
        assertEquals("12345678", stored(PREFIX + "_A"));
        timeOut(list);

        // Dismissing the error dialog leaves the list usable for the second network.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        tap(view, 1);
        host.run(1500); // the user reads the dialog and types
        typePassword("abcdefgh");
        assertJoins(PREFIX + "_B", "abcdefgh");
        // Cleared so the next timeOut waits for a new toast, not the first one.
        ShadowToast.reset();
        timeOut(list);
        // The positive button of the timeout dialog opens MainWiFiQuestion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MainWiFiQuestion, 2000));
    }

    @Test
    public void retryOnAForeignGatewayKeepsTheTypedPassword() {
        // A password stored for another network must not be used for _A.
        store(PREFIX + "_B", "bbbbbbbb");
        scan(PREFIX + "_A", -50);
        MainWiFiList list = openList();
        tap(list.findViewById(R.id.wifi_listview), 0);
        typePassword("aaaaaaaa");
        assertJoins(PREFIX + "_A", "aaaaaaaa");
        Object firstJoin = shadowOf(wifi).getLastEnabledNetwork();
        connected(PREFIX + "_A", "10.9.8.1");
        // A different pair object shows that a new enable call happened.
        assertTrue(host.runUntil(() -> firstJoin != shadowOf(wifi).getLastEnabledNetwork(), 3000));
        assertJoins(PREFIX + "_A", "aaaaaaaa");
        assertEquals("aaaaaaaa", stored(PREFIX + "_A"));
        // After the retry, exactly two receivers whose class names start with MainWiFiList's are
        // registered, so retrying adds no further registrations.
        assertEquals(2, shadowOf(host.app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver.getClass().getName().startsWith(MainWiFiList.class.getName())).count());
    }

    @Test
    public void wrongPasswordAsksForItAgain() {
        scan(PREFIX + "_A", -50);
        MainWiFiList list = openList();
        tap(list.findViewById(R.id.wifi_listview), 0);
        typePassword("aaaaaaaa");
        assertJoins(PREFIX + "_A", "aaaaaaaa");
        // The supplicant broadcast the platform sends on a failed handshake.
        host.app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        assertTrue(host.runUntil(() -> list.getString(R.string.wifi_password_error).equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The password dialog is shown again for a new attempt.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.toolEvent_popup_input) != null);
    }

    /** The platform's answer while Wi-Fi is off: no list of saved networks. */
    @Implements(WifiManager.class)
    public static class WifiOff extends ShadowWifiManager {
        @Implementation
        protected List<WifiConfiguration> getConfiguredNetworks() {
            // With Wi-Fi enabled, the normal shadow's list is kept.
            return isWifiEnabled() ? super.getConfiguredNetworks() : null;
        }
    }

    @Test
    @Config(shadows = WifiOff.class)
    public void opensWithWifiOff() {
        wifi.setWifiEnabled(false);
        scan();
        MainWiFiList list = openList();
        // The list opens with no rows and does not fail on the null list of saved networks.
        assertEquals(0, ((ListView) list.findViewById(R.id.wifi_listview)).getAdapter().getCount());
    }

    @Test
    public void backAsksBeforeLeaving() {
        scan();
        MainWiFiList list = openList();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both down and up are sent; the exit dialog appears and the activity keeps running.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(list.getString(R.string.app_exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(list.isFinishing());
    }

    @Test
    public void leavingEndsTheListsThreads() {
        scan(PREFIX + "_A", -50);
        MainWiFiList list = openList();
        tap(list.findViewById(R.id.wifi_listview), 0);
        typePassword("aaaaaaaa"); // the connection wait begins
        host.run(5500); // the rescans begin 5 s after the list opens
        list.findViewById(R.id.wifi_question2).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MainWiFiQuestion, 2000));
        // Passes once no live thread has a this$0 field pointing at this MainWiFiList, meaning no
        // inner-class thread of it remains within 7 s. Threads without the field throw a
        // ReflectiveOperationException and count as unrelated.
        assertTrue(host.runUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> {
            try {
                Field outer = t.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                return outer.get(t) == list;
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }), 7000));
    }

    @Test
    public void questionButtonOpensHelpWhoseBackButtonReturns() {
        scan();
        Activity list = openList();
        list.findViewById(R.id.wifi_question2).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MainWiFiQuestion, 2000));
        // Opening help finishes the list, and help's back button opens a new MainWiFiList rather
        // than the old one.
        assertTrue(list.isFinishing());
        host.top().findViewById(R.id.wifi_back).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MainWiFiList && host.top() != list, 2000));
    }
}
