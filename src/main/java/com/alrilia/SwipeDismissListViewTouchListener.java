/*
 * Follows one touch at a time through shared fields. ACTION_DOWN picks the row under the finger if
 * canDismiss allows it and starts a VelocityTracker. ACTION_MOVE turns the touch into a swipe once
 * it is clearly horizontal and drags the row. ACTION_UP or ACTION_CANCEL animates the row out or
 * back, and reset then clears the gesture. A null mVelocityTracker means no row is being tracked.
 * The listener from makeScrollListener must also be set on the list for mPaused to change.
 */
package com.alrilia;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Touch listener for a ListView: a horizontal swipe (past half the width, or a fling) on a row
 * slides it out, then calls onDismiss with that row's position while the row is still in the
 * adapter (the callers ask before deleting), and puts the row view back.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private ListView mListView;
    private DismissCallbacks mCallbacks;
    private int mSlop;
    private int mMinFlingVelocity;
    private long mAnimationTime;

    private float mDownX, mDownY;
    private boolean mSwiping;
    private boolean mPaused;
    private int mDownPosition;
    private View mDownView;
    private VelocityTracker mVelocityTracker;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        mSlop = vc.getScaledTouchSlop();
        // Sixteen times the system minimum, so only a fast flick counts as a fling dismiss.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mListView = listView;
        mCallbacks = callbacks;
    }

    // No swipes are looked for while the list scrolls.
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only touch-scrolling pauses. A fling or the idle state lets swipes start again.
                mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mPaused) {
                    return false;
                }
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Hit-tests the visible children. Only the first row that contains the point is
                // taken, and a row that canDismiss refuses leaves no gesture tracked.
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    View child = mListView.getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        int position = mListView.getPositionForView(child);
                        if (mCallbacks.canDismiss(position)) {
                            mDownView = child;
                            mDownPosition = position;
                            // Raw screen coordinates are kept so the deltas stay right while the
                            // row itself moves.
                            mDownX = ev.getRawX();
                            mDownY = ev.getRawY();
                            mVelocityTracker = VelocityTracker.obtain();
                            mVelocityTracker.addMovement(ev);
                        }
                        break;
                    }
                }
                // Returning false lets the list still see the down event for its own clicks and
                // scrolling.
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null || mPaused) {
                    break;
                }
                mVelocityTracker.addMovement(ev);
                float deltaX = ev.getRawX() - mDownX;
                float deltaY = ev.getRawY() - mDownY;
                // A swipe starts only once horizontal travel passes the touch slop and vertical
                // travel is under half of it. For example, dx 40 with dy 15 starts one, but dy 25
                // does not.
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    // Stops the list's parents from intercepting the rest of the gesture.
                    mListView.requestDisallowInterceptTouchEvent(true);
                    // the list stops its own handling of this touch (press, click, scroll)
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    mListView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (mSwiping) {
                    mDownView.setTranslationX(deltaX);
                    // The row fades to nothing at half the list width. With a 1000 px list, dx 250
                    // gives alpha 0.5, and dx 500 or more gives 0.
                    mDownView.setAlpha(Math.max(0f, 1f - 2f * Math.abs(deltaX) / mListView.getWidth()));
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }
                float deltaX = ev.getRawX() - mDownX;
                mVelocityTracker.addMovement(ev);
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float velocityY = mVelocityTracker.getYVelocity();
                // The row is dismissed when the drag passed half the width (integer half). It is
                // also dismissed on a fling of at least mMinFlingVelocity px/s that is more
                // horizontal than vertical and points the same way as the drag. A fast flick back
                // toward the start does not dismiss.
                boolean dismiss = mSwiping && (Math.abs(deltaX) > mListView.getWidth() / 2
                        || (Math.abs(velocityX) >= mMinFlingVelocity && Math.abs(velocityY) < Math.abs(velocityX)
                            && (velocityX < 0) == (deltaX < 0)));
                if (dismiss) {
                    // Copied to finals because reset below clears mDownView before the animation
                    // ends.
                    final View downView = mDownView;
                    final int downPosition = mDownPosition;
                    downView.animate()
                            .translationX(deltaX > 0 ? mListView.getWidth() : -mListView.getWidth())
                            .alpha(0)
                            .setDuration(mAnimationTime)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // The row view is put back afterwards because the list reuses
                                    // it for other rows.
                                    mCallbacks.onDismiss(mListView, new int[] { downPosition });
                                    downView.setTranslationX(0);
                                    downView.setAlpha(1);
                                }
                            });
                } else if (mSwiping) {
                    // Not dismissed: the row slides back and becomes fully opaque again.
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime);
                }
                reset();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }
                if (mSwiping) {
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime);
                }
                reset();
                break;
            }
        }
        // Moves that are not swipes, and every up and cancel, return false so the list handles
        // them as usual.
        return false;
    }

    private void reset() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mDownView = null;
        mSwiping = false;
    }
}
