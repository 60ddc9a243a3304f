/*
 * Hosts SchoolActivity as an embedded activity inside main_content, and shows or hides the side
 * menu on each onSlidingMenuEvent. Monitors registered through addMonitor while the embedded
 * screen starts are asked to load data right after it starts.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import java.util.ArrayList;
import java.util.List;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaza.universitystrategy.zhenti.R;
import com.jalsaza.universitystrategy.zhenti.model.EventBusModel.onSlidingMenuEvent;
import com.jalsaza.universitystrategy.zhenti.model.MyInterface.IIndexViewPagerInitData;

import de.greenrobot.event.EventBus;

/** Hosts the school index page beside a side menu. */
public class MainActivity extends ActivityGroup {
	/**
	 * Static, so it outlives each instance; onCreate clears it.
	 */
	static final List<IIndexViewPagerInitData> monitors = new ArrayList<IIndexViewPagerInitData>();
	View menu;

	public static void addMonitor(IIndexViewPagerInitData m) {
		monitors.add(m);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		menu = findViewById(R.id.main_menu);
		// Cleared before the child starts, so monitors left by an earlier instance are not called
		// again.
		monitors.clear();
		((ViewGroup) findViewById(R.id.main_content)).addView(getLocalActivityManager()
				.startActivity("school", new Intent(this, SchoolActivity.class)).getDecorView());
		// Runs after the embedded start, so monitors that the child registered receive
		// InitIndexData(3).
		for (IIndexViewPagerInitData m : monitors)
			m.InitIndexData(3);
		// Subscribes by method name; onDestroy unregisters.
		EventBus.getDefault().register(this, "onSlidingMenuEvent");
	}

	public void onSlidingMenuEvent(onSlidingMenuEvent event) {
		// Flips between visible and gone, so two events restore the first state.
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
