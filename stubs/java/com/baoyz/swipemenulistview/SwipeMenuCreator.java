/*
 * Stand-in for com.baoyz.swipemenulistview, a library that is not served on Maven: a small
 * version written from its callers (MainFileListView3/4/5), not the library's code.
 */
package com.baoyz.swipemenulistview;

/** Fills the menu of a row with its items. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
