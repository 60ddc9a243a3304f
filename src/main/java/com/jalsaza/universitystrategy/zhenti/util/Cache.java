/*
 * Keeps strings in the private "az" preference file so they survive restarts. Missing keys read as
 * null, and apply writes to disk asynchronously.
 */
package com.jalsaza.universitystrategy.zhenti.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings kept across starts. */
public class Cache {
	private final SharedPreferences prefs;

	private Cache(Context c) {
		prefs = c.getSharedPreferences("az", Context.MODE_PRIVATE);
	}

	public static Cache of(Context c) {
		return new Cache(c);
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public String get(String key) {
		return prefs.getString(key, null);
	}
}
