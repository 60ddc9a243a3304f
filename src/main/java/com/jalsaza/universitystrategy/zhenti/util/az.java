package com.jalsaza.universitystrategy.zhenti.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings kept across starts. */
public class az {
	private final SharedPreferences s;

	private az(Context c) {
		s = c.getSharedPreferences("az", Context.MODE_PRIVATE);
	}

	public static az a(Context c) {
		return new az(c);
	}

	public void a(String key, String value) {
		s.edit().putString(key, value).apply();
	}

	public String b(String key) {
		return s.getString(key, null);
	}
}
