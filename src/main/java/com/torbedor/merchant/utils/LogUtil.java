/*
 * Sends messages to android.util.Log under one fixed tag, only while the static isDebug flag is
 * true; it starts true and setDebugMode changes it for every caller. Tag-and-message overloads
 * print the tag in brackets before the message, and format overloads go through String.format.
 */
package com.torbedor.merchant.utils;

import android.util.Log;

public class LogUtil {
	public static boolean isDebug = true;

	private static final String COMMON_TAG = "SheJiaWang";

	public static void setDebugMode(boolean debugMode) {
		isDebug = debugMode;
	}

	public static void info(String tag, String msg) {
		if (isDebug) {
			Log.i(COMMON_TAG, "[" + tag + "]" + " " + msg);
		}
	}

	/**
	 * A call with exactly two String arguments binds to the tag overload, so info("%s", s) with a
	 * String s prints the format unformatted.
	 */
	public static void info(String format, Object... args) {
		if (isDebug) {
			Log.i(COMMON_TAG, String.format(format, args));
		}
	}

	public static void warning(String tag, String msg) {
		if (isDebug) {
			Log.w(COMMON_TAG, "[" + tag + "]" + " " + msg);
		}
	}

	public static void warning(String format, Object... args) {
		if (isDebug) {
			Log.w(COMMON_TAG, String.format(format, args));
		}
	}

	public static void debug(String tag, String msg) {
		if (isDebug) {
			Log.d(COMMON_TAG, "[" + tag + "]" + " " + msg);
		}
	}

	public static void debug(String format, Object... args) {
		if (isDebug) {
			Log.d(COMMON_TAG, String.format(format, args));
		}
	}

	public static void error(String tag, String msg) {
		if (isDebug) {
			Log.e(COMMON_TAG, "[" + tag + "]" + " " + msg);
		}
	}

	public static void error(String format, Object... args) {
		if (isDebug) {
			Log.e(COMMON_TAG, String.format(format, args));
		}
	}
}
