/*
 * Stand-in for com.baoyz.swipemenulistview, a library that is not served on Maven: a small
 * version written from its callers (MainFileListView3/4/5), not the library's code.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One menu button: background, width in pixels and icon resource. */
public class SwipeMenuItem {

    Drawable background;
    int width;
    int icon;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        this.icon = resId;
    }
}
