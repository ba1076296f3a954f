package com.draviria.cipcam.utils;

import android.os.SystemClock;

/**
 * Byte-order helpers for the camera's frames, and a guard against double taps.
 */
public class Utils {
	private static final long MIN_CLICK_INTERVAL = 500;
	private static long mLastClickTime = 0;

	/** Big-endian bytes as an unsigned value (the 2-byte command of a frame). */
	public static int byteArrayToInt_Big(byte[] bytes) {
		int value = 0;
		for (int i = 0; i < bytes.length; i++) {
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	/** Little-endian bytes (the 4-byte lengths and counts of a frame). */
	public static int byteArrayToInt_Little(byte[] bytes) {
		int value = 0;
		for (int i = bytes.length - 1; i >= 0; i--) {
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	/** True when a click comes within MIN_CLICK_INTERVAL ms of the last accepted one. */
	public static boolean duplicateClickCheck() {
		long now = SystemClock.elapsedRealtime();
		if (mLastClickTime != 0 && now >= mLastClickTime && now - mLastClickTime < MIN_CLICK_INTERVAL) {
			return true;
		}
		mLastClickTime = now;
		return false;
	}
}
