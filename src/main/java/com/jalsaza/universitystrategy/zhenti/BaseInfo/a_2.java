package com.jalsaza.universitystrategy.zhenti.BaseInfo;

import com.android.volley.VolleyError;

/** The callback of a request made through n. */
public interface a_2 {
	void onStart();
	void onResponse(String response);
	void onErrorResponse(VolleyError error);
	void onFinsh();
}
