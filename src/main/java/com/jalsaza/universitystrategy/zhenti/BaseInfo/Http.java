/*
 * Wraps one shared Volley queue for GET requests against AppConfig.apiDomain, and init must run
 * before get or cancelAll because both use the queue. Each request sends the shared headers map
 * and reports through an HttpCallback in order: onStart, then onResponse or onErrorResponse, then
 * onFinish. Cancelling a request that is not yet cancelled also calls onFinish.
 */
package com.jalsaza.universitystrategy.zhenti.BaseInfo;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.jalsaza.universitystrategy.zhenti.AppConfig;

public class Http {
	static RequestQueue queue;
	static final Map<String, String> headers = new HashMap<String, String>();
	static final Gson gson = new Gson();

	public static void init(Context c) {
		// Only the first context creates the queue; later calls keep it.
		if (queue == null)
			queue = Volley.newRequestQueue(c);
	}

	public static void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public static Gson gson() {
		return gson;
	}

	public static void get(String url, final HttpCallback cb) {
		cb.onStart();
		// The path is appended to the domain read at call time, so a changed apiDomain applies to
		// the next request.
		queue.add(new StringRequest(AppConfig.apiDomain + url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				cb.onResponse(s);
				cb.onFinish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				cb.onErrorResponse(e);
				cb.onFinish();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				// Every request returns the same shared map.
				return headers;
			}

			@Override
			public void cancel() {
				// The isCanceled check keeps a second cancel from calling onFinish again.
				if (!isCanceled())
					cb.onFinish();
				super.cancel();
			}
		});
	}

	public static void cancelAll() {
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> r) {
				// Accepts every request, so all queued and running requests are cancelled.
				return true;
			}
		});
	}
}
