/*
 * Test support that serves files from a temporary folder through ApiServer, records each request's
 * headers by path, points AppConfig.apiDomain at the bound port, and pumps the main looper until a
 * condition holds. start must run before answer, the waiting helpers and stop. stop shuts the
 * server and restores the feature flags that start replaced. toast and next first wait for, then
 * take, the latest toast or started activity.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;

import api.ApiServer;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.jalsaza.universitystrategy.zhenti.AppConfig;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;

import static org.robolectric.Shadows.shadowOf;

/** The API server's stand-in, the main looper, and Robolectric workarounds for ActivityGroup. */
public class Host {
	/**
	 * Context returned by ApiServer; its server gives the port and is stopped in stop.
	 */
	static HttpContext server;
	static File root;
	/**
	 * Request headers by path; a repeated path keeps only the newest.
	 */
	static final Map<String, Headers> seen = new HashMap<String, Headers>();
	/**
	 * Original FEATURE_FLAGS, saved so stop can put it back.
	 */
	static Object flags;

	/** Embedded activities answer their real parent. */
	@Implements(Activity.class)
	public static class Parent extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected Activity getParent() {
			// Reads the real Activity's mParent field directly instead of the shadow's answer.
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	static void start(File dir, int port) throws IOException {
		root = dir;
		seen.clear();
		server = ApiServer.start(dir, port);
		server.getFilters().add(new Filter() {
			@Override
			public void doFilter(HttpExchange x, Chain chain) throws IOException {
				// Recorded before passing the exchange on, so headers are kept even when no file
				// exists for the path.
				seen.put(x.getRequestURI().getPath(), x.getRequestHeaders());
				chain.doFilter(x);
			}

			@Override
			public String description() {
				return "headers";
			}
		});
		// With port 0 the system picks a free port, so the actual port is read back here.
		AppConfig.apiDomain = "http://127.0.0.1:" + server.getServer().getAddress().getPort() + "/";
		flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		// Every flag method answers false until stop restores the saved object.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(Host.class.getClassLoader(),
				new Class<?>[] { FeatureFlags.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method m, Object[] args) {
						return false;
					}
				}));
	}

	static void stop() {
		server.getServer().stop(0);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	static void answer(String path, String body) throws IOException {
		File f = new File(root, path);
		// Creates parent folders so nested paths such as api/school/index can be written.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), body.getBytes("UTF-8"));
	}

	/** Runs the main looper in real time until c holds, for at most 10 seconds. */
	static void until(Callable<Boolean> c) throws Exception {
		// The condition is checked before each pump, with a 10 ms sleep between rounds; the
		// deadline matters only while the condition stays false.
		for (long end = System.currentTimeMillis() + 10000; !c.call(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper();
		}
	}

	static Activity build(Intent i) throws Exception {
		// Starts the class named by the intent's component with that intent and runs it through
		// full setup.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	static String toast() throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		String s = ShadowToast.getTextOfLatestToast();
		// Reset, so the next call waits for a new toast.
		ShadowToast.reset();
		return s;
	}

	static Intent next() throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// getNextStartedActivity also removes the intent, so successive calls return successive
		// starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
