/*
 * Maps a requested duration onto the two toast lengths: above 2000 ms shows long, anything else
 * shows short.
 */
package com.jalsaza.universitystrategy.zhenti.widget;

import android.content.Context;
import android.widget.Toast;

/** A toast shown for about ms milliseconds. */
public class ToastUtil {
	public static void show(Context c, int res, int ms) {
		// Resolves the string resource, then uses the same rule.
		show(c, c.getString(res), ms);
	}

	public static void show(Context c, String s, int ms) {
		Toast.makeText(c, s, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
