/*
 * Drives the app's start in a Robolectric test: it starts Host on a folder of answers, sets up the
 * splash activity, then repeatedly takes Host's next intent and builds the activity it names until
 * a MainActivity appears, printing each screen on the way, then waits for the school list to fill
 * and prints it.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaza.universitystrategy.zhenti.R;

/** The app's start: from the launcher to the loaded school index, printing each screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Parent.class)
public class Start {
	@Test
	public void run() throws Exception {
		Host.start(new File("stubs/server/answers"), 8080);
		Activity a = Robolectric.setupActivity(SplashActivity1.class);
		// Each pass prints the current activity before replacing it.
		while (!(a instanceof MainActivity)) {
			Intent i = Host.next();
			print(a);
			a = Host.build(i);
		}
		// Final so the anonymous Callable below can read it.
		final ViewGroup list = ((MainActivity) a).getLocalActivityManager().getActivity("school").findViewById(R.id.ll_school_list);
		Host.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		print(a);
		Host.stop();
	}

	static void print(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName() + ": " + a.getTitle());
		print(a.getWindow().getDecorView());
	}

	/**
	 * A view that is not visible is skipped along with all its children.
	 */
	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("   " + ((TextView) v).getText());
		// The instanceof check sits in the condition, so a plain view runs zero passes.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			print(((ViewGroup) v).getChildAt(i));
	}
}
