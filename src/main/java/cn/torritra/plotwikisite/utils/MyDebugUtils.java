/*
 * Wrappers over android.util.Log at the info, debug and error levels that print only in debug
 * builds. String.valueOf passes a null message on as the text "null".
 */
package cn.torritra.plotwikisite.utils;

import android.util.Log;

import cn.torritra.plotwikisite.BuildConfig;

/**
 * 调试日志，只在 BuildConfig.DEBUG 为 true 时输出
 */
public class MyDebugUtils {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg), tr);
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg), tr);
		}
	}
}
