/*
 * Reads this app's versionCode, and a failed package lookup propagates as a checked exception.
 */
package com.jalsaza.universitystrategy.zhenti.util;

import android.content.Context;

public class AppVersion {
	public static int code(Context c) throws Exception {
		return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
	}
}
