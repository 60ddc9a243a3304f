package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

/** Stand-in for Baidu's splash ad, which is not served: it shows no ad and calls none of the listener. */
public class SplashAd {
	public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId, boolean canClick) {
	}
}
