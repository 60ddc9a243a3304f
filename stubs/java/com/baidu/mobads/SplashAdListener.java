package com.baidu.mobads;

/** Stand-in for Baidu's splash ad listener, which is not served. */
public interface SplashAdListener {
	void onAdDismissed();
	void onAdFailed(String reason);
	void onAdPresent();
	void onAdClick();
}
