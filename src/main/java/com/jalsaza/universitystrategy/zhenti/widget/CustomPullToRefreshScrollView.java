/*
 * PullToRefreshScrollView with only the inflation constructor, so it can be declared in layout
 * XML.
 */
package com.jalsaza.universitystrategy.zhenti.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CustomPullToRefreshScrollView extends PullToRefreshScrollView {
	public CustomPullToRefreshScrollView(Context c, AttributeSet a) {
		super(c, a);
	}
}
