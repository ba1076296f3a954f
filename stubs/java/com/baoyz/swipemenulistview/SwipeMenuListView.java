/*
 * Stand-in for com.baoyz.swipemenulistview, a library that is not served on Maven: a small
 * version written from its callers (MainFileListView3/4/5), not the library's code.
 * A ListView whose rows get a menu: a swipe left on a row, or smoothOpenMenu(position), shows
 * that row's menu items as buttons at its right end (one row at a time); a tap on a button calls
 * the OnMenuItemClickListener with (position, menu, index) and closes the menu when it returns
 * false; a swipe right closes it.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Wraps the caller's adapter so each row is the caller's view followed by a horizontal menu
 * container kept in the row's tag. The list remembers one open position; every bind clears that
 * container, refills it with one image button per creator item for the open row, and hides it for
 * the others. A mostly horizontal drag past half the touch slop becomes a swipe that cancels the
 * list's own handling of the touch.
 */
public class SwipeMenuListView extends ListView {

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnSwipeListener mOnSwipeListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mOpenPosition = INVALID_POSITION;
    private int mTouchPosition = INVALID_POSITION;
    private float mDownX, mDownY;
    private boolean mSwiping;
    private int mSlop;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // half the touch slop, so a swipe is seen before a swipe-to-dismiss listener takes it
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    // Shows the menu of this row (and closes any other); a position off the list does nothing.
    public void smoothOpenMenu(int position) {
        if (position < 0 || getAdapter() == null || position >= getAdapter().getCount()) {
            return;
        }
        mOpenPosition = position;
        bindVisibleRows();
    }

    private void closeMenu() {
        mOpenPosition = INVALID_POSITION;
        bindVisibleRows();
    }

    private void bindVisibleRows() {
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row.getTag() instanceof LinearLayout) {
                bindMenu(row, getFirstVisiblePosition() + i);
            }
        }
    }

    private void bindMenu(View row, final int position) {
        LinearLayout menuLayout = (LinearLayout) row.getTag();
        menuLayout.removeAllViews();
        if (position != mOpenPosition || mMenuCreator == null) {
            menuLayout.setVisibility(View.GONE);
            return;
        }
        final SwipeMenu menu = new SwipeMenu();
        mMenuCreator.create(menu);
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            ImageView button = new ImageView(getContext());
            button.setBackground(item.background);
            button.setImageResource(item.icon);
            button.setScaleType(ImageView.ScaleType.CENTER);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener == null
                            || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        closeMenu();
                    }
                }
            });
            menuLayout.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        menuLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mSwiping && mTouchPosition != INVALID_POSITION
                        && Math.abs(dx) > mSlop && Math.abs(dy) < Math.abs(dx)) {
                    mSwiping = true;
                    // the list stops its own handling of this touch (press, click, scroll)
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(mTouchPosition);
                    }
                }
                if (mSwiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Any swipe that ends to the left of where it began opens the menu here, and
                    // the menu appears at once; in the library the row slides with the finger and
                    // opens only past half the menu width or on a fling.
                    if (ev.getX() < mDownX) {
                        smoothOpenMenu(mTouchPosition);
                    } else {
                        closeMenu();
                    }
                    if (mOnSwipeListener != null) {
                        // This stub passes the open position, which is INVALID_POSITION after a
                        // right swipe, where the library passes the touched row's position.
                        mOnSwipeListener.onSwipeEnd(mOpenPosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    // Hands everything to the caller's adapter (getItem included); each row is the caller's view
    // with a menu beside it.
    private class MenuAdapter implements ListAdapter {

        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout menuLayout = new LinearLayout(getContext());
                row.addView(menuLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                row.setTag(menuLayout);
            }
            if (row.getChildCount() == 1 || row.getChildAt(0) != content) {
                if (row.getChildCount() == 2) {
                    row.removeViewAt(0);
                }
                row.addView(content, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            bindMenu(row, position);
            return row;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
