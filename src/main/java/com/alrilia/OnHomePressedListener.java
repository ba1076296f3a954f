package com.alrilia;

/**
 * Told by HomeWatcher when the Home key is pressed (onHomePressed) or held for the recent apps
 * (onHomeLongPressed).
 */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
