/*
 * Stand-in for com.baoyz.swipemenulistview, a library that is not served on Maven: a small
 * version written from its callers (MainFileListView3/4/5), not the library's code.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items of one row's menu, in the order they were added. */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
