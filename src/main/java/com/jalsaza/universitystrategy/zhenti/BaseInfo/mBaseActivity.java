/*
 * Base screen that gives subclasses a user record shared by every screen, the shared Gson, a
 * loading line made on first use, and a share popup. The loading line is one TextView added to the
 * window and then shown or hidden through its visibility. The popup builds one button per share
 * platform and reports results through an IShareListener.
 */
package com.jalsaza.universitystrategy.zhenti.BaseInfo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.jalsaza.universitystrategy.zhenti.R;
import com.jalsaza.universitystrategy.zhenti.model.MyInterface.IShareListener;
import com.jalsaza.universitystrategy.zhenti.model.usuallyModel.UserInfo;

public class mBaseActivity extends Activity {
	/**
	 * Static, so every screen reads and changes the same UserInfo.
	 */
	static final UserInfo user = new UserInfo();
	public Gson gson = Http.gson();
	public String shareTitle, shareImage;
	private StatusTip tip;

	public UserInfo getUserInfo() {
		return user;
	}

	public StatusTip getStatusTip() {
		// Created on first use and kept for the life of this activity.
		if (tip == null)
			tip = new StatusTip();
		return tip;
	}

	/** A loading line in this screen's window. */
	public class StatusTip {
		TextView v;

		public boolean isShowing() {
			// Counts as showing only when the view exists, is attached to a window and is visible;
			// a hidden or never-made line reads false.
			return v != null && v.getParent() != null && v.getVisibility() == View.VISIBLE;
		}

		public void show() {
			// A new view is made and added only when none exists or the old one was detached, so
			// repeated show calls do not stack views.
			if (v == null || v.getParent() == null) {
				v = new TextView(mBaseActivity.this);
				v.setText(R.string.loading);
				v.setBackgroundColor(0xCC000000);
				v.setTextColor(Color.WHITE);
				addContentView(v, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			}
			v.setVisibility(View.VISIBLE);
		}

		public void hide() {
			if (v != null)
				v.setVisibility(View.GONE);
		}
	}

	public PopupWindow getShareLogin(final IShareListener l) {
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		// Each button's listener captures its own platform name.
		for (final String name : new String[] { "Wechat", "QQ", "SinaWeibo" }) {
			Button b = new Button(this);
			b.setText(name);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Platform p = new Platform(name);
					// A share that throws is reported to OnShareError with the exception message;
					// otherwise OnShareComplete follows.
					try {
						p.share(shareTitle, shareImage);
						l.OnShareComplete(p);
					} catch (Exception e) {
						l.OnShareError(p, e.getMessage());
					}
				}
			});
			box.addView(b);
		}
		// The final true makes the popup focusable.
		PopupWindow pop = new PopupWindow(box, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Any dismissal, by the user or in code, calls OnPopClose.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				l.OnPopClose();
			}
		});
		return pop;
	}
}
