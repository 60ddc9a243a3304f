package com.jalsaza.universitystrategy.zhenti.util;

import android.util.Log;

public class t {
	public static void a(String s) {
		Log.d("zhenti", s);
	}
}
