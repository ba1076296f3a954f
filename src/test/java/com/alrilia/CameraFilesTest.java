/*
 * Exercises the camera-recordings list and its transfers from end to end. Each test builds a fresh
 * AppHost, opens MainActivity and waits for the connection frames the CameraStandIn receives, then
 * switches to the third tab. It then checks the rows, the request frames the app sends, the files
 * written under CIPCAM on external storage, and the dialogs shown. Some tests point
 * MainProtocol.FILEDOWNPORT at a local ServerSocket and play the transfer side themselves.
 * Progress dialogs held in static fields are cleared before each test, because statics outlive a
 * single test in the shared class loader.
 */
package com.alrilia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrilia.camera.CameraStandIn;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10 to 12: the camera's recordings (third tab), their download and playback. */
@RunWith(RobolectricTestRunner.class)
public class CameraFilesTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The list fragments keep their progress dialog in static fields that AppHost does not
        // reset. Without clearing them, a dialog from an earlier test could make showing() true
        // before this test's list has asked for anything.
        MainFileListView_blackbox4.mProgressDialog2 = null;
        MainFileListView_blackbox2.mProgressDialog2 = null;
        MainFileListView_blackbox3.mProgressDialog2 = null;
    }

    @After
    public void tearDown() {
        // close stops the camera, drops the socket and tears down the back stack, so the next
        // test's host starts with no connection.
        host.close();
    }

    /** MainActivity connected, then the camera-files tab; returns the list once it has n rows. */
    /** The connected main screen on its camera-recordings tab. */
    private void openCameraTab() {
        host.start(new Intent(host.app, MainActivity.class));
        // The tab is switched only after the camera has received command 41012 and the looper has
        // run a further 300 ms.
        assertNotNull(host.await(41012, 10000));
        host.run(300);
        MainActivity.mTabHost.setCurrentTab(2);
    }

    private ListView openCameraList(int n) {
        openCameraTab();
        assertTrue(host.runUntil(() -> showing(MainFileListView_blackbox4.mProgressDialog2), 3000));
        CameraStandIn.Frame list = host.await(40997, 5000);
        assertEquals(2, list.index());
        assertEquals(8, MainProtocol.targetActivity);
        ListView rows = MainFileListView_blackbox4.mListView;
        // The first wait only gives the reply time to fill the adapter, and its result is ignored.
        // The following assertEquals then reports the actual row count when it differs.
        host.runUntil(() -> rows.getAdapter().getCount() == n, 3000);
        assertEquals(n, rows.getAdapter().getCount());
        return rows;
    }

    /** Row i as the list shows it. */
    private static View row(ListView rows, int i) {
        // A new view is requested with no convertView, so the row reflects the adapter's current
        // data even when it is off screen, and its buttons carry the listeners the adapter sets.
        return rows.getAdapter().getView(i, null, rows);
    }

    private static String date(ListView rows, int i) {
        return ((TextView) row(rows, i).findViewById(R.id.tvCoustId)).getText().toString();
    }

    /** The 8200 request: list type, index, channel. */
    private int[] download() {
        // Waits up to 3 s for the camera to receive command 8200, then reads three little-endian
        // ints in order from its payload.
        ByteBuffer p = ByteBuffer.wrap(host.await(8200, 3000).payload).order(ByteOrder.LITTLE_ENDIAN);
        return new int[] { p.getInt(), p.getInt(), p.getInt() };
    }

    private static String[] motion() {
        // File.list gives null when the MOTION folder is absent, and an empty array when the
        // folder exists with nothing in it.
        return new File(Environment.getExternalStorageDirectory(), "CIPCAM/MOTION").list();
    }

    /** A list that no tab shows, added to the connected screen as its callers would add it. */
    private <F extends Fragment> F attach(F list) {
        ((FragmentActivity) host.top()).getSupportFragmentManager().beginTransaction().add(list, null).commitNow();
        return list;
    }

    private static boolean showing(ProgressDialog d) {
        return d != null && d.isShowing();
    }

    private static File photo(String name) {
        return new File(Environment.getExternalStorageDirectory(), "CIPCAM/PHOTO/" + name);
    }

    private Dialog completeDialog() {
        // The wait is 20 s, longer than the others, because a CustomDialog4 becoming the latest
        // dialog is what these tests take as the end of a transfer.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog4, 20000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsRecordingsAsDatesAndSortButtonReversesAndKeepsOrder() {
        ListView rows = openCameraList(3);
        // The rows have arrived, so the loading dialog must already be dismissed.
        assertFalse(MainFileListView_blackbox4.mProgressDialog2.isShowing());
        assertEquals("2024/03/12 08:15:00", date(rows, 0));
        assertEquals("2024/03/12 09:30:00", date(rows, 2));

        // The sort button sits on another fragment's static field, yet the camera must receive a
        // fresh 40997 request for index 2. The reply must then refill the same adapter in reverse
        // order, and the choice is kept as 1 under the save_edit preference.
        MainFileListView_blackbox1.btn_descend.performClick();
        assertEquals(2, host.await(40997, 3000).index());
        assertTrue(host.runUntil(() -> rows.getAdapter().getCount() == 3 && date(rows, 0).endsWith("09:30:00"), 3000));
        assertEquals("2024/03/12 08:15:00", date(rows, 2));
        assertEquals(1, host.app.getSharedPreferences("save_edit", 0).getInt("save_edit", 0));

        // back on the tab later, the list comes in the kept order
        MainActivity.mTabHost.setCurrentTab(0);
        // Running the looper before switching back makes the return to index 2 a real change of
        // tab. The list is then requested again, as the awaited 40997 frame shows, and arrives in
        // the kept order.
        host.run(100);
        MainActivity.mTabHost.setCurrentTab(2);
        assertEquals(2, host.await(40997, 5000).index());
        assertTrue(host.runUntil(() -> MainFileListView_blackbox4.mListView.getAdapter().getCount() == 3, 3000));
        assertEquals("2024/03/12 09:30:00", date(MainFileListView_blackbox4.mListView, 0));
    }

    @Test
    public void downloadButtonTakesVideoAndAudioIntoAnMp4() throws Exception {
        ListView rows = openCameraList(3);
        row(rows, 0).findViewById(R.id.sendBtn).performClick();
        // The first row gives list type 2, index 0 and channel 0.
        assertArrayEquals(new int[] { 2, 0, 0 }, download());
        Dialog complete = completeDialog();
        assertEquals(host.app.getString(R.string.file_download_complete),
                ((TextView) complete.findViewById(R.id.textView2)).getText().toString());
        // MOTION must hold only the downloaded file, with a _PA suffix. The mp4 library must parse
        // it with a video track first and a sound track second, so both streams were written into
        // one file.
        assertArrayEquals(new String[] { "20240312_081500_PA.mp4" }, motion());
        Movie mp4 = MovieCreator.build(Environment.getExternalStorageDirectory() + "/CIPCAM/MOTION/" + motion()[0]);
        assertEquals("vide", mp4.getTracks().get(0).getHandler());
        assertEquals("soun", mp4.getTracks().get(1).getHandler());
    }

    @Test
    public void ptRecordingDownloadsUnderItsOwnName() {
        ListView rows = openCameraList(3);
        row(rows, 1).findViewById(R.id.sendBtn).performClick();
        // Row 1 requests index 1 and is saved with a _PTA suffix rather than _PA, although its
        // time matches row 0's name.
        assertArrayEquals(new int[] { 2, 1, 0 }, download());
        completeDialog();
        assertArrayEquals(new String[] { "20240312_081500_PTA.mp4" }, motion());
    }

    @Test
    public void transferThatFailsShowsTheErrorDialog() throws Exception {
        ListView rows = openCameraList(3);
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so the app's transfer connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            MainProtocol.FILEDOWNPORT = closed.getLocalPort();
        }
        row(rows, 0).findViewById(R.id.sendBtn).performClick();
        download();
        String error = host.app.getString(R.string.file_download_error);
        // The error dialog is recognised by its message, read through the shadow, within 8 s. No
        // file may be left in MOTION afterwards.
        assertTrue(host.runUntil(() -> error.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 8000));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, motion().length);
    }

    @Test
    public void tappingARowPlaysItAndKeepsTheConnection() {
        ListView rows = openCameraList(3);
        MainProtocol.OnStopFlag = true; // as once the app has been back in front (MainActivity.onRestart)
        // The item click with position and id 2 must open MainFileFreeView with index 2, state "P"
        // and channel 0 in its extras, and must send the 8200 request for index 2.
        rows.performItemClick(row(rows, 2), 2, 2);
        assertTrue(host.runUntil(() -> host.top() instanceof MainFileFreeView, 3000));
        Intent intent = host.top().getIntent();
        assertEquals(2, intent.getIntExtra("file_index", -1));
        assertEquals("P", intent.getStringExtra("file_stae"));
        assertEquals(0, intent.getIntExtra("file_ch", -1));
        assertArrayEquals(new int[] { 2, 2, 0 }, download());
        assertEquals(10, MainProtocol.targetActivity);
        ImageView picture = host.top().findViewById(R.id.imageView_free);
        assertTrue(host.runUntil(() -> picture.getDrawable() != null, 5000));
        assertFalse(HostShadows.KilledProcess.killed);
        // HostShadows records killProcess instead of ending the run. killed staying false and the
        // socket still being open show that playback neither ended the process nor dropped the
        // link.
        assertTrue(MainProtocol.mSock.isConnected() && !MainProtocol.mSock.isClosed());
    }

    @Test
    public void listLoadingDialogsCloseWhenTheCameraSendsNoList() {
        // With 40997 in the camera's silent set, no list comes back. The two extra fragments are
        // attached so that all three loading dialogs are up at once, and each must close on its
        // own within 9 s.
        host.camera.silent.add(40997);
        openCameraTab();
        attach(new MainFileListView_blackbox2());
        attach(new MainFileListView_blackbox3());
        assertTrue(host.runUntil(() -> showing(MainFileListView_blackbox2.mProgressDialog2)
                && showing(MainFileListView_blackbox3.mProgressDialog2)
                && showing(MainFileListView_blackbox4.mProgressDialog2), 3000));
        assertTrue(host.runUntil(() -> !showing(MainFileListView_blackbox2.mProgressDialog2)
                && !showing(MainFileListView_blackbox3.mProgressDialog2)
                && !showing(MainFileListView_blackbox4.mProgressDialog2), 9000));
    }

    @Test
    public void recordingsTabComesBackWhenTheScreenIsRecreated() {
        openCameraList(3);
        // a change the screen leaves to the system (here night mode) recreates it
        Configuration night = new Configuration(host.app.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        // stack.get(0) is MainActivity, the only activity started here. After recreation, the
        // camera must again receive a list request for index 2, and the list is read afresh
        // through the static field rather than through a view held from before the change.
        host.stack.get(0).configurationChange(night);
        assertEquals(2, host.await(40997, 5000).index());
        assertTrue(host.runUntil(() -> MainFileListView_blackbox4.mListView.getAdapter().getCount() == 3, 3000));
    }

    @Test
    public void photoDownloadFromTheChannelChooserLeavesTheScreenRunning() throws Exception {
        openCameraList(3);
        // The photo list is attached so that its channel chooser has a live activity to show on.
        MainFileListView_blackbox5 photos = attach(new MainFileListView_blackbox5());
        CountDownLatch connected = new CountDownLatch(1), screenWentOn = new CountDownLatch(1);
        // The socket binds to MainProtocol.SERVERIP on a free port with a backlog of 1, and
        // FILEDOWNPORT points at it, so the photo transfer connects here.
        try (ServerSocket video = new ServerSocket(0, 1, InetAddress.getByName(MainProtocol.SERVERIP))) {
            MainProtocol.FILEDOWNPORT = video.getLocalPort();
            // the camera sends the photo once the screen has gone on with the connection open
            new Thread(() -> {
                // If the app read the photo on the main thread, runUntil below would block in that
                // read before screenWentOn could count down, and the three bytes would never
                // arrive.
                try (Socket s = video.accept()) {
                    connected.countDown();
                    screenWentOn.await(10, TimeUnit.SECONDS);
                    s.getOutputStream().write(new byte[] { 1, 2, 3 });
                } catch (Exception e) {
                    // the test fails on the missing photo
                }
            }).start();
            // Shows the channel chooser for this photo name; clicking its first item starts the
            // transfer.
            photos.SetupDownList("20240312_090512_JA.jpg", 0, 0);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            assertTrue(host.runUntil(() -> connected.getCount() == 0, 4000));
            screenWentOn.countDown();
            // Success is the saved file holding exactly the three bytes written, under the
            // requested name in CIPCAM/PHOTO.
            assertTrue(host.runUntil(() -> photo("20240312_090512_JA.jpg").length() == 3, 3000));
        }
    }

    @Test
    public void secondPhotoFromTheSameScreenIsSavedToo() throws Exception {
        // photo("") is the PHOTO folder itself. It is made up front because this fragment is
        // called directly without being attached to a screen.
        photo("").mkdirs();
        MainFileListView_blackbox5 photos = new MainFileListView_blackbox5();
        // A backlog of 2 and a thread that accepts twice, writing 1 byte and then 2, tell the two
        // transfers apart by file length.
        try (ServerSocket video = new ServerSocket(0, 2, InetAddress.getByName(MainProtocol.SERVERIP))) {
            MainProtocol.FILEDOWNPORT = video.getLocalPort();
            new Thread(() -> {
                for (int n = 1; n <= 2; n++) {
                    try (Socket s = video.accept()) {
                        s.getOutputStream().write(new byte[n]);
                    } catch (Exception e) {
                        return;
                    }
                }
            }).start();
            photos.onBtnConnect("20240312_090512_JA.jpg");
            // The first transfer must have finished and closed its socket before the second call,
            // which must still save its own file.
            assertTrue(host.runUntil(() -> photo("20240312_090512_JA.jpg").length() == 1 && photos.socket.isClosed(), 3000));
            photos.onBtnConnect("20240312_093000_JA.jpg");
            assertTrue(host.runUntil(() -> photo("20240312_093000_JA.jpg").length() == 2, 3000));
        }
    }
}
