/*
 * Sends debug lines to logcat under one fixed tag.
 */
package com.jalsaza.universitystrategy.zhenti.util;

import android.util.Log;

public class LogUtil {
	public static void d(String s) {
		Log.d("zhenti", s);
	}
}
