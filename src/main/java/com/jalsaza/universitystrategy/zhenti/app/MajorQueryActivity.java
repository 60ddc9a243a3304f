/*
 * Reuses BrowserActivity unchanged: it loads the BROWSER_URL_INFO extra in a WebView.
 */
package com.jalsaza.universitystrategy.zhenti.app;

public class MajorQueryActivity extends BrowserActivity {
}
