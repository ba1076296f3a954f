/*
 * Covers start and exit through AppHost. Launch shows an intro with a version text, then
 * ActivityWarning, whose next button opens MainActivity with four tabs. Refused permissions lead
 * to a dialog whose button finishes the intro. Back followed by OK, or the home-key broadcast,
 * must end in a 41022 frame with index 0, a killed process, a null MainProtocol.mSock and Wi-Fi
 * turned off. A volume key must end nothing.
 */
package com.alrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alrilia.camera.CameraStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 3: the start, refused permissions, and leaving by Back or Home. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Each step is awaited because activities start asynchronously under the host.
     */
    private MainActivity openMain() {
        host.launch();
        assertTrue(host.runUntil(() -> host.top() instanceof ActivityWarning, 3000));
        host.top().findViewById(R.id.next_button).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 3000));
        return (MainActivity) host.top();
    }

    @Test
    public void startShowsVersionThenWarningThenFourTabs() {
        Activity intro = host.launch();
        assertEquals("V1.0.0", ((TextView) intro.findViewById(R.id.textview_firmware)).getText().toString());
        MainActivity main = openMain();
        assertEquals(4, MainActivity.mTabHost.getTabWidget().getTabCount());
        // Visits the tabs from last to first, waiting each time until a fragment tagged with the
        // current tab's tag exists, so each of the four tabs builds its fragment.
        for (int i = 3; i >= 0; i--) {
            MainActivity.mTabHost.setCurrentTab(i);
            assertTrue(host.runUntil(() -> main.getSupportFragmentManager()
                    .findFragmentByTag(MainActivity.mTabHost.getCurrentTabTag()) != null, 3000));
        }
    }

    @Test
    public void refusedPermissionsShowTheDialogWhoseButtonCloses() {
        shadowOf(host.app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity intro = host.launch();
        String[] asked = shadowOf(intro).getLastRequestedPermission().requestedPermissions;
        // The result is delivered by hand with request code 2 and four denials.
        intro.onRequestPermissionsResult(2, asked, new int[] { PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
        assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(intro.getString(R.string.App_authority_content), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button finishes the intro, and within 1.5 s no ActivityWarning follows.
        assertTrue(host.runUntil(intro::isFinishing, 3000));
        assertFalse(host.runUntil(() -> host.top() instanceof ActivityWarning, 1500));
    }

    @Test
    public void backAndOkQuitsTheApp() throws Exception {
        MainActivity main = openMain();
        // Back is pressed only after a 41012 frame has arrived.
        assertNotNull(host.await(41012, 10000));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertQuit();
    }

    @Test
    public void homeQuitsTheApp() throws Exception {
        openMain();
        assertNotNull(host.await(41012, 10000));
        // Android sends this broadcast with reason "homekey" when Home is pressed.
        host.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertQuit();
    }

    @Test
    public void volumeKeyLeavesTheAppRunning() {
        MainActivity main = openMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // runUntil returns false when the condition never holds in time, so this asserts that no
        // kill happens within 2 s.
        assertFalse(host.runUntil(() -> HostShadows.KilledProcess.killed, 2000));
    }

    private void assertQuit() throws Exception {
        CameraStandIn.Frame quit = host.await(41022, 3000);
        // Skips 41022 frames whose index is not 0. A null from await after 3 s without a frame
        // ends the loop, and the next check fails.
        while (quit != null && quit.index() != 0) {
            quit = host.await(41022, 3000);
        }
        assertNotNull(quit);
        assertTrue(host.runUntil(() -> HostShadows.KilledProcess.killed, 3000));
        assertNull(MainProtocol.mSock);
        assertFalse(((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }
}
