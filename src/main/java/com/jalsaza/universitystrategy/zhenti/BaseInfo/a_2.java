package com.jalsaza.universitystrategy.zhenti.BaseInfo;

import com.android.volley.VolleyError;

public interface a_2 {
	void onStart();
	void onResponse(String response);
	void onErrorResponse(VolleyError error);
	void onFinsh();
}
