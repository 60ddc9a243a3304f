/*
 * Holds the app_name string's integer resource ID as a compile-time constant.
 */
package com.android.volley;

public final class R$string {
    
    public static final int app_name=0x7f030000;
}
