/*
 * Static helpers for network state, pixel sizing, image loading through Universal Image Loader,
 * and a per-install id kept in Cache. The image helpers build URLs from AppConfig.apiDomain at
 * call time and go through show, which caches in memory and on disk and shows a placeholder while
 * loading, for an empty address and on failure.
 */
package com.jalsaza.universitystrategy.zhenti.util;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.jalsaza.universitystrategy.zhenti.AppConfig;
import com.jalsaza.universitystrategy.zhenti.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.zhenti.R;
import com.jalsaza.universitystrategy.zhenti.widget.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Util {
	public static boolean isOnline(Context c) {
		NetworkInfo i = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network counts as offline.
		return i != null && i.isConnected();
	}

	public static int dp2px(float dp, Context c) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 45dp at density 1.5 gives 67.5
		// + 0.5 = 68.
		return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static int screenWidth(Activity a) {
		return a.getResources().getDisplayMetrics().widthPixels;
	}

	public static void showAvatar(Activity a, RoundedImageView v) {
		// The activity must be an mBaseActivity or the cast fails; a null avatar shows the
		// launcher icon as the empty-address placeholder.
		show(((mBaseActivity) a).getUserInfo().avatar, v, R.drawable.ic_launcher);
	}

	public static void showSchoolPic(ImageView v, String uniId, int w, int h) {
		// Sizes the view through its current layout params, which must already exist.
		v.getLayoutParams().width = w;
		v.getLayoutParams().height = h;
		show(AppConfig.apiDomain + "pic/" + uniId + ".jpg", v, R.drawable.ic_stub);
	}

	public static void showSchoolLogo(RoundedImageView v, String uniId, int size) {
		// Square: width and height both take size.
		v.getLayoutParams().width = v.getLayoutParams().height = size;
		show(AppConfig.apiDomain + "logo/" + uniId + ".png", v, R.drawable.ic_stub);
	}

	static void show(String url, ImageView v, int def) {
		ImageLoader.getInstance().displayImage(url, v, new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(def).showImageForEmptyUri(def).showImageOnFail(def).build());
	}

	public static void initImageLoader(Context c) {
		// The isInited guard makes repeated calls harmless.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(c));
	}

	/**
	 * Instance method, so callers construct Util. The first call stores a random UUID under
	 * "uuid", and later calls return the stored value.
	 */
	public String installId(Context c) {
		Cache cache = Cache.of(c);
		String id = cache.get("uuid");
		if (id == null) {
			id = UUID.randomUUID().toString();
			cache.put("uuid", id);
		}
		return id;
	}
}
