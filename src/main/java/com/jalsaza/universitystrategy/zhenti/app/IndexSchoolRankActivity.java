package com.jalsaza.universitystrategy.zhenti.app;

import android.app.Activity;

/** Its title is its label in the manifest. */
public class IndexSchoolRankActivity extends Activity {
}
