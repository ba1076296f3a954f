/*
 * Wraps android.util.Log behind static methods that share one on/off flag and a default tag.
 * Output stays off until enableLog() is called, and disableLog() turns it off again. Every public
 * method funnels through show(), which splits long messages before writing them at the matching
 * priority.
 */
package com.draviria.cipcam.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class Logger {
	private static String mLogTag = "HAN";
	/**
	 * Starts false, so show writes nothing until enableLog runs.
	 */
	private static boolean mLogflag = false;

	private static File mDataLoggerDirectory;
	private static File mDataLoggerFile;
	private static File mDataLoggerOldFile;

	private static Context mContext = null;


	public static void d(String msg) {
		show(Log.DEBUG, mLogTag, msg);
	}

	public static void d(String tag, String msg) {
		show(Log.DEBUG, tag, msg);
	}

	public static void w(String msg) {
		show(Log.WARN, mLogTag, msg);
	}

	public static void i(String msg) {
		show(Log.INFO, mLogTag, msg);
	}

	public static void e(String msg) {
		show(Log.ERROR, mLogTag, msg);
	}

	public static void v(String msg) {
		show(Log.VERBOSE, mLogTag, msg);
	}

	/**
	 * A null msg throws NullPointerException at the length check.
	 */
	private static void show(int type, String tag, String msg) {
		int maxLogSize = 4000;
		// Split long messages into chunks that fit the logcat line limit
		if(msg.length() > maxLogSize){
			Log.i("Length ", ""+msg.length());
			while(msg.length()>maxLogSize){
				show(type, tag, msg.substring(0,maxLogSize));
				msg = msg.substring(maxLogSize,msg.length());
			}
		}

		if (mLogflag) {
			switch (type) {
				case Log.VERBOSE:
					Log.v(tag,msg);

					break;
				case Log.DEBUG:
					Log.d(tag,msg);
					break;
				case Log.INFO:
					Log.i(tag, msg);
					break;
				case Log.WARN:
					Log.w(tag, msg);
					break;
				case Log.ERROR:
					Log.e(tag, msg);
					break;
				case Log.ASSERT:
					Log.wtf(tag,msg);
					break;
			}
		}
	}

	/**
	 * Prints the stack trace only when logging is enabled. A NullPointerException thrown while
	 * printing is routed back through this same method.
	 */
	private static void show(Exception e) {
		try{
			if (mLogflag) {
				e.printStackTrace();
			}
		}
		catch(NullPointerException ne){
			show(ne);
		}
	}

	/**
	 * Both toggles return the flag's new value: true here and false in disableLog.
	 */
	public static boolean enableLog() {
		mLogflag = true;
		return mLogflag;
	}

	public static boolean disableLog() {
		mLogflag = false;
		return mLogflag;
	}
}
