/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.freeapp.appuilib.util;

import android.util.Log;

public class LogUtils {

	public static void log(String msg) {
		Log.d("LockScreen", msg);
	}
}
