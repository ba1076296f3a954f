/*
 * Drives the app under Robolectric through AppHost, which starts activities, records started
 * intents and lets time pass. Before each test, setUp puts two empty videos in CIPCAM/MOTION on
 * external storage. The tests open MainActivity and wait for a 41012 frame before working with the
 * file lists. They then check listing, playing, sharing through the file provider, deleting by
 * swipe or menu, and the photo viewer. The lists are reached through the static mListView fields
 * of the list fragments, so helpers clear or re-read those fields rather than holding views.
 */
package com.alrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Jobs 13 and 14: the downloaded files on the phone (second tab) and the photo viewer. The file
 * lists that no tab shows are put on the main screen here.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneFilesTest {

    private AppHost host;
    private File motion;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Expected paths in intents are built from this directory, so they must match the app's
        // own path exactly.
        motion = new File(Environment.getExternalStorageDirectory(), "CIPCAM/MOTION");
        motion.mkdirs();
        // The two names differ only before the extension, and the tests expect them as rows 0 and
        // 1 in this order.
        for (String name : new String[] { "20240312_081500_PA.mp4", "20240312_081500_PTA.mp4" }) {
            new FileOutputStream(new File(motion, name)).close();
        }
    }

    @After
    public void tearDown() {
        host.close();
    }

    private ListView openPhoneList() {
        host.start(new Intent(host.app, MainActivity.class));
        assertNotNull(host.await(41012, 10000));
        // Cleared before switching tabs so the wait below succeeds only on the list built now, not
        // one left in the static by an earlier test.
        MainFileListView4.mListView = null;
        MainActivity.mTabHost.setCurrentTab(1);
        // Two children means both files from setUp have been laid out as rows.
        assertTrue(host.runUntil(() -> MainFileListView4.mListView != null && MainFileListView4.mListView.getChildCount() == 2, 3000));
        return MainFileListView4.mListView;
    }

    private static String name(ListView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tvCoustId)).getText().toString();
    }

    /** OK on the delete question; true once the list has n rows. */
    private boolean confirmDelete(ListView rows, int n) {
        // The dialog appears after the swipe or click has been handled, so the test waits for it.
        // Returning the final wait lets each caller assert on it.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog2
                && ShadowDialog.getLatestDialog().isShowing(), 2000));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        return host.runUntil(() -> rows.getChildCount() == n, 2000);
    }

    @Test
    public void listsDownloadsAndTapPlaysTheFile() {
        ListView rows = openPhoneList();
        assertEquals("20240312_081500_PA.mp4", name(rows, 0));
        assertEquals("20240312_081500_PTA.mp4", name(rows, 1));
        // The last assertion checks that HostShadows recorded no process kill while the player
        // opened with this flag set.
        MainProtocol.OnStopFlag = true;
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Tapping row 1 must open MainFileDownView2 with that file's full path in the "filename"
        // extra and the video already started.
        assertTrue(host.runUntil(() -> host.top() instanceof MainFileDownView2, 2000));
        String path = new File(motion, "20240312_081500_PTA.mp4").getPath();
        assertEquals(path, host.top().getIntent().getStringExtra("filename"));
        ShadowVideoView video = shadowOf((VideoView) host.top().findViewById(R.id.videoView1));
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(HostShadows.KilledProcess.killed);
    }

    @Test
    public void longPressSharesTheFileThroughTheFileProvider() {
        ListView rows = openPhoneList();
        // The listener is called directly instead of simulating a long touch.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
        // The share chooser is the most recent entry in host.started.
        assertTrue(host.runUntil(() -> !host.started.isEmpty(), 3000));
        Intent chooser = host.started.get(host.started.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI keeps the bare file name under a "motion" path of the com.alrilia.fileprovider
        // authority.
        assertEquals("content://com.alrilia.fileprovider/motion/20240312_081500_PTA.mp4", uri.toString());
    }

    @Test
    public void swipeOrMenuDeleteAsksThenDeletesAndRefreshes() {
        ListView rows = openPhoneList();
        // Swipes row 1 (the PTA file) across more than half the width; confirmDelete then expects
        // one row.
        SwipeDismissListViewTouchListenerTest.swipeLeft(rows, 1);
        assertTrue(confirmDelete(rows, 1));
        assertFalse(new File(motion, "20240312_081500_PTA.mp4").exists());

        // the first row's menu, its delete item
        MainFileListView4.mListView.smoothOpenMenu(0);
        ((ViewGroup) rows.getChildAt(0).getTag()).getChildAt(1).performClick();
        assertTrue(confirmDelete(rows, 0));
        // Both deletions removed the files from disk, not only the rows.
        assertEquals(0, motion.list().length);
    }

    @Test
    public void photoViewShowsTheJpegOverTheConnectedApp() throws Exception {
        // A real JPEG made from a 40 by 30 bitmap lets the viewer's decoded size be checked below.
        File photo = new File(Environment.getExternalStorageDirectory(), "CIPCAM/P_PHOTO/20240312081500.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.start(new Intent(host.app, MainActivity.class));
        assertNotNull(host.await(41012, 10000));
        MainProtocol.OnStopFlag = true;
        // host.start returns the activity it started, here the viewer, opened over the connected
        // main screen.
        Activity viewer = host.start(new Intent(host.app, MainPhotoView.class).putExtra("filename", photo.getPath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // The image is shown at its stored 40 by 30 size.
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertFalse(HostShadows.KilledProcess.killed);
    }

    /** Shows list on the connected main screen. */
    private FragmentActivity show(Fragment list) {
        // Reuses a main screen already on top, so repeated calls from handlesTheRowsFile share one
        // MainActivity and one connection wait.
        if (!(host.top() instanceof MainActivity)) {
            host.start(new Intent(host.app, MainActivity.class));
            assertNotNull(host.await(41012, 10000));
        }
        FragmentActivity main = (FragmentActivity) host.top();
        // Putting the list into android.R.id.content places it in the window's root frame;
        // commitNow attaches it before the method returns.
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, list).commitNow();
        return main;
    }

    @Test
    public void fileListsScreenLeavesTheHostsOwnViews() {
        show(new MainFileListView());
        // The tab host must stay attached after a list replaces the content frame.
        assertTrue(MainActivity.mTabHost.isAttachedToWindow());
    }

    /** Share, view and delete reach the file of the row, whatever the length of its name. */
    private void handlesTheRowsFile(Fragment list, String dir, String name, Supplier<ListView> rows) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "CIPCAM/" + dir + "/" + name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        FragmentActivity main = show(list);
        // A one-element array, because the lambda below must write the found row index.
        int[] row = { -1 };
        // Searches rows from last to first for the one showing name. It yields null, with row -1,
        // while the list is absent or that row is not laid out yet, so runUntil can poll it.
        Supplier<ListView> shown = () -> {
            ListView v = rows.get();
            row[0] = v == null ? -1 : v.getChildCount() - 1;
            while (row[0] >= 0 && !name.equals(name(v, row[0]))) {
                row[0]--;
            }
            return row[0] < 0 ? null : v;
        };
        assertTrue(host.runUntil(() -> shown.get() != null, 3000));
        ListView v = shown.get();
        // The first intent started after this point is the share chooser.
        int shared = host.started.size();
        v.getOnItemLongClickListener().onItemLongClick(v, v.getChildAt(row[0]), row[0], row[0]);
        assertTrue(host.runUntil(() -> host.started.size() > shared, 3000));
        Intent send = host.started.get(shared).getParcelableExtra(Intent.EXTRA_INTENT);
        // The URI's last segment must be the whole name, including a "(1)" suffix.
        assertEquals(name, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        v.performItemClick(v.getChildAt(row[0]), row[0], row[0]);
        // The tap opens a viewer whose "filename" extra must be the full path. After finish, the
        // list is looked up again because the fragment may have rebuilt it.
        assertTrue(host.runUntil(() -> host.top() != main, 2000));
        assertEquals(file.getPath(), host.top().getIntent().getStringExtra("filename"));
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() == main && shown.get() != null, 3000));

        v = shown.get();
        // SwipeMenuListView rows are deleted through their menu; other lists by a left swipe.
        if (v instanceof SwipeMenuListView) {
            ((SwipeMenuListView) v).smoothOpenMenu(row[0]);
            ((ViewGroup) v.getChildAt(row[0]).getTag()).getChildAt(1).performClick();
        } else {
            SwipeDismissListViewTouchListenerTest.swipeLeft(v, row[0]);
        }
        // One row fewer than before.
        assertTrue(confirmDelete(v, v.getChildCount() - 1));
        assertFalse(file.exists());
    }

    @Test
    public void listsHandleTheFileOfAnyNameLength() throws Exception {
        // Names of 23, 25 (with "(1)") and 12 characters. MOTION already holds the setUp files, so
        // the row is found by name rather than position.
        handlesTheRowsFile(new MainFileListView3(), "EVENT", "20240312_081500_PTA.mp4", () -> MainFileListView3.mListView);
        handlesTheRowsFile(new MainFileListView4(), "MOTION", "20240312_081500_PA(1).mp4", () -> MainFileListView4.mListView);
        handlesTheRowsFile(new MainFileListView5(), "PHOTO", "IMG_0001.jpg", () -> MainFileListView5.mListView);
        handlesTheRowsFile(new MainFileListView6(), "P_PHOTO", "IMG_0001.jpg", () -> MainFileListView6.mListView);
    }
}
