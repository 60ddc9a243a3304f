/*
 * Titles itself with the province name passed in the PROV_NAME extra.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import android.app.Activity;
import android.os.Bundle;

public class SearchSchoolByArea extends Activity {
	/**
	 * Extra keys for a province's id and name; the name becomes the title.
	 */
	public static final String SEARCHSCHOOLBYAREA_PROV_ID_FLAG = "PROV_ID", SEARCHSCHOOLBYAREA_PROV_NAME_FLAG = "PROV_NAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(SEARCHSCHOOLBYAREA_PROV_NAME_FLAG));
	}
}
