/*
 * Robolectric tests of SplashActivity1, run against files that Host serves. They cover its request
 * headers, reply handling, countdown, ad click, share flow and skip paths. Each test writes the
 * splash reply, builds the activity and records it, so end can press back on each one before the
 * server stops.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalsaza.universitystrategy.zhenti.AppConfig;
import com.jalsaza.universitystrategy.zhenti.R;
import com.jalsaza.universitystrategy.zhenti.util.Util;
import com.sun.net.httpserver.Headers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Every splash built here; end presses back on each, which the last test shows halts the
	 * countdown.
	 */
	final List<SplashActivity1> opened = new ArrayList<SplashActivity1>();
	String domain;

	@Before
	public void serve() throws Exception {
		// Reset because it is static and one test sets it to true.
		AppConfig.skipSplashRequest = false;
		Host.start(dir.getRoot(), 0);
		// The reply's api_domain; apiDomain becoming equal to it shows the reply was applied.
		domain = AppConfig.apiDomain + "v2/";
	}

	@After
	public void end() {
		for (SplashActivity1 s : opened)
			s.onBackPressed();
		Host.stop();
	}

	ActivityController<SplashActivity1> open(String answer) throws Exception {
		// Removes any earlier reply, so a null answer leaves no file.
		new File(dir.getRoot(), AppConfig.splashPath).delete();
		if (answer != null)
			Host.answer(AppConfig.splashPath, answer);
		ActivityController<SplashActivity1> c = Robolectric.buildActivity(SplashActivity1.class).setup();
		opened.add(c.get());
		return c;
	}

	SplashActivity1 answered(String type) throws Exception {
		// A reply of the given type whose image and ad link point at the current server.
		SplashActivity1 s = open("{\"errcode\":\"0\",\"res\":{\"type\":\"" + type + "\",\"api_domain\":\"" + domain + "\",\"image\":\"" + AppConfig.apiDomain
				+ "bg.png\",\"href\":\"" + AppConfig.apiDomain + "ad\"}}").get();
		Host.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return domain.equals(AppConfig.apiDomain);
			}
		});
		return s;
	}

	static void count(final SplashActivity1 s, final String n) throws Exception {
		Host.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until the countdown text reads n.
				return n.equals(s.tvTime.getText().toString());
			}
		});
	}

	static void assertNext(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
	}

	static int shown(View v) {
		// The resource id the image view's drawable was created from.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void shareTypeCountsDownToMain() throws Exception {
		SplashActivity1 s = answered("1");
		assertEquals(View.VISIBLE, s.findViewById(R.id.splash1_ll_share).getVisibility());
		// The default image is expected here even though the reply names bg.png.
		assertEquals(R.drawable.home_default_img, shown(s.findViewById(R.id.splash1_iv_bg)));
		Headers h = Host.seen.get("/" + AppConfig.splashPath);
		// Expected headers: User-Agent android, version 1, app type 1, then the install UUID from
		// Util.
		assertEquals("android 1 1 " + new Util().installId(s.getApplicationContext()), h.getFirst("User-Agent") + " " + h.getFirst("GK_VERSION") + " "
				+ h.getFirst("GK_APPTYPE") + " " + h.getFirst("GK_UUID"));
		// After the countdown reaches 4, ForecastActivity is started and the splash finishes.
		count(s, "4");
		assertNext(ForecastActivity.class, Host.next());
		assertTrue(s.isFinishing());
	}

	@Test
	public void backgroundOpensAdLink() throws Exception {
		SplashActivity1 s = answered("2");
		assertEquals(View.GONE, s.findViewById(R.id.splash1_ll_share).getVisibility());
		// The ad link opens first, then ForecastActivity.
		s.findViewById(R.id.splash1_iv_bg).performClick();
		Intent i = Host.next();
		assertNext(ForecastActivity.class, Host.next());
		// The link was built on the old domain, so it equals domain with v2/ replaced by ad.
		assertEquals(domain.replace("v2/", "ad"), i.getStringExtra("BROWSER_URL_INFO"));
	}

	@Test
	public void shareNeedsNetworkPausesAndLeaves() throws Exception {
		SplashActivity1 s = answered("1");
		ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no network a share click only shows the no-network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		View share = s.findViewById(R.id.splash1_ll_share);
		share.performClick();
		assertEquals(s.getString(R.string.http_error_nonet), Host.toast());
		shadowOf(cm).setActiveNetworkInfo(net);
		share.performClick();
		PopupWindow pop = shadowOf(s.getApplication()).getLatestPopupWindow();
		// Opening the popup pauses the countdown, and dismissing it clears the pause.
		assertTrue(pop.isShowing() && s.isPauseLastTime);
		pop.dismiss();
		assertFalse(s.isPauseLastTime);
		share.performClick();
		((ViewGroup) shadowOf(s.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		assertEquals("Wechat: no share service", Host.toast());
		assertNext(ForecastActivity.class, Host.next());
	}

	@Test
	public void errorAnswersShowMessages() throws Exception {
		// The server's errmsg is shown as is; broken or empty bodies, a reply without res and an
		// unwritten file each map to their own string.
		open("{\"errcode\":\"1\",\"errmsg\":\"busy\"}");
		assertEquals("busy", Host.toast());
		SplashActivity1 s = open("{").get();
		assertEquals(s.getString(R.string.exception_data), Host.toast());
		open("");
		assertEquals(s.getString(R.string.exception_data), Host.toast());
		open("{\"errcode\":\"0\"}");
		assertEquals(s.getString(R.string.splash_data_info), Host.toast());
		open(null);
		assertEquals(s.getString(R.string.exception_network), Host.toast());
	}

	@Test
	public void stubPathSkipCloseAdAndBack() throws Exception {
		// With the request skipped, the close button leads to ForecastActivity, no headers are
		// recorded and the stub image is shown.
		AppConfig.skipSplashRequest = true;
		open(null).get().findViewById(R.id.splash1_iv_close).performClick();
		assertNext(ForecastActivity.class, Host.next());
		SplashActivity1 s = open(null).get();
		count(s, "3");
		assertEquals(R.drawable.ic_stub, shown(s.findViewById(R.id.splash1_iv_bg)));
		assertTrue(Host.seen.isEmpty());
		s.findViewById(R.id.splash1_ll_counttime).performClick();
		assertTrue(s.isFinishing());
		assertNext(ForecastActivity.class, Host.next());
		ActivityController<SplashActivity1> c = open(null);
		// jumpWhenCanClick starts nothing at once; the jump happens only after the activity is
		// restarted.
		c.get().jumpWhenCanClick();
		assertNull(shadowOf(s.getApplication()).peekNextStartedActivity());
		c.pause().stop().restart();
		assertNext(ForecastActivity.class, Host.next());
		s = open(null).get();
		s.onBackPressed();
		// After back, lastTime stays unchanged for 1.5 s, so the countdown has stopped.
		int left = s.lastTime;
		Thread.sleep(1500);
		assertTrue(s.isFinishing() && left == s.lastTime);
	}
}
