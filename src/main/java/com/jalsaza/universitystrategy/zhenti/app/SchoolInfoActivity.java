/*
 * Shows the school id passed in the UNI_ID extra as the screen title.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import android.app.Activity;
import android.os.Bundle;

public class SchoolInfoActivity extends Activity {
	/**
	 * Extra key that callers use to pass the school id.
	 */
	public static final String UNI_ID_FLAG = "UNI_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(UNI_ID_FLAG));
	}
}
