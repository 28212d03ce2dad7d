/*
 * Forwards log calls to android.util.Log only when BuildConfig.DEBUG is true, so release builds
 * print nothing. Callers still build the message string in either case.
 */
package net.quabeno.nice.utils;

import android.util.Log;

import net.quabeno.nice.BuildConfig;

/**
 * 日志工具，仅在 DEBUG 版本输出
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, msg);
	}

	public static void exception(Exception e) {
		// Logs the full stack trace at error level under the fixed tag Exception.
		if (BuildConfig.DEBUG)
			Log.e("Exception", Log.getStackTraceString(e));
	}
}
