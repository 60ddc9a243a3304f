package com.jalsaza.universitystrategy.zhenti.util;

import android.content.Context;

public class e {
	public static int a(Context c) throws Exception {
		return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
	}
}
