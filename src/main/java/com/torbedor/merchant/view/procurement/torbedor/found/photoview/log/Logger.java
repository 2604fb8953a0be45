/*
 * Logging methods at verbose, debug, info, warn and error levels, each with and without a
 * Throwable, matching the signatures of android.util.Log.
 */
package com.torbedor.merchant.view.procurement.torbedor.found.photoview.log;

public interface Logger {
	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);
}
