/*
 * Shows a full-screen WebView that loads the address passed in the BROWSER_URL_INFO extra.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class BrowserActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(getIntent().getStringExtra("BROWSER_URL_INFO"));
	}
}
