/*
 * Callbacks that Http.get calls around one GET: start, then result or error, then finish.
 */
package com.jalsaza.universitystrategy.zhenti.BaseInfo;

import com.android.volley.VolleyError;

public interface HttpCallback {
	void onStart();
	void onResponse(String response);
	void onErrorResponse(VolleyError error);
	void onFinish();
}
