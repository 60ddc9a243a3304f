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

public class n {
	static RequestQueue q;
	static final Map<String, String> h = new HashMap<String, String>();
	static final Gson g = new Gson();

	public static void a(Context c) {
		if (q == null)
			q = Volley.newRequestQueue(c);
	}

	public static void a(String name, String value) {
		h.put(name, value);
	}

	public static Gson a() {
		return g;
	}

	public static void a(String url, final HttpCallback cb) {
		cb.onStart();
		q.add(new StringRequest(AppConfig.apiDomain + url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				cb.onResponse(s);
				cb.onFinsh();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				cb.onErrorResponse(e);
				cb.onFinsh();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				return h;
			}

			@Override
			public void cancel() {
				if (!isCanceled())
					cb.onFinsh();
				super.cancel();
			}
		});
	}

	public static void b() {
		q.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> r) {
				return true;
			}
		});
	}
}
