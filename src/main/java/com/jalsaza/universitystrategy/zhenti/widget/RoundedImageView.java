/*
 * ImageView that clips all of its drawing to a rounded rectangle.
 */
package com.jalsaza.universitystrategy.zhenti.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
	public RoundedImageView(Context c, AttributeSet a) {
		super(c, a);
	}

	@Override
	protected void onDraw(Canvas c) {
		Path p = new Path();
		// The corner radius is a quarter of the shorter side: a 100 by 60 view gets 15.
		float r = Math.min(getWidth(), getHeight()) / 4F;
		p.addRoundRect(0, 0, getWidth(), getHeight(), r, r, Path.Direction.CW);
		c.clipPath(p);
		super.onDraw(c);
	}
}
