/*
 * Titles itself with the tag name passed in the SCHOOL_TAG_NAME extra.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import android.app.Activity;
import android.os.Bundle;

public class SchoolListBySchoolTagActivity extends Activity {
	/**
	 * Extra keys for a tag's id and its display name.
	 */
	public static final String SCHOOL_TAG_ID = "SCHOOL_TAG_ID", SCHOOL_TAG_NAME = "SCHOOL_TAG_NAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(SCHOOL_TAG_NAME));
	}
}
