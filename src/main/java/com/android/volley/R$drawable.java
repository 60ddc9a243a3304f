/*
 * Holds the ic_launcher drawable's integer resource ID as a compile-time constant.
 */
package com.android.volley;

public final class R$drawable {
    public static final int ic_launcher=0x7f020000;
}
