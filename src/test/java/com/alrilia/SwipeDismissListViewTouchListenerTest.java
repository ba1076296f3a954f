/*
 * Checks SwipeDismissListViewTouchListener on a plain ListView of three strings. A left swipe over
 * row 1 must call onDismiss with that row's position while the item is still in the adapter. The
 * row must also be drawn back in place. swipeLeft builds the touch sequence and is reused by
 * PhoneFilesTest on the app's file lists.
 */
package com.alrilia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissListViewTouchListenerTest {

    @Test
    public void swipeOnRowAsksForThatRowWhileItIsInTheAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("a", "b", "c")));
        list.setAdapter(adapter);
        final List<String> asked = new ArrayList<String>();
        list.setOnTouchListener(new SwipeDismissListViewTouchListener(list,
                new SwipeDismissListViewTouchListener.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(int position) {
                        // Every row may be dismissed, so only the swipe decides.
                        return true;
                    }

                    @Override
                    public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                        for (int position : reverseSortedPositions) {
                            // Reading the item inside the callback proves it is still in the
                            // adapter when onDismiss runs.
                            asked.add((String) listView.getAdapter().getItem(position));
                        }
                    }
                }));
        activity.setContentView(list);
        // Lets the list lay out so getChildAt returns rows.
        shadowOf(Looper.getMainLooper()).idle();

        // Kept before the swipe to check its translation and alpha afterwards.
        View row = list.getChildAt(1);
        swipeLeft(list, 1);
        // One second lets the dismiss animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("b"), asked);
        // The callback removes nothing, and the count stays 3, so the listener does not remove
        // items itself.
        assertEquals(3, adapter.getCount());
        assertEquals(0f, row.getTranslationX(), 0f);
        assertEquals(1f, row.getAlpha(), 0f);
    }

    /** A finger's swipe on a row from the list's right edge to its left, over more than half the width. */
    static void swipeLeft(ListView list, int position) {
        View row = list.getChildAt(position);
        // Vertical middle of the row, so every event lands on it.
        float y = row.getTop() + row.getHeight() / 2f;
        int w = list.getWidth();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        // Moves 20 px at a time, 10 ms apart. With w = 480 that is x = 450, 430, ..., 30, or 22
        // moves; the next step, 10, stops the loop.
        for (int x = w - 30; x > 10; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up lands at x = 10, a travel of w - 20, more than half the width once w exceeds 40.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
