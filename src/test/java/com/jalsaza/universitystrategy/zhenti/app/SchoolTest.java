/*
 * Robolectric tests of the school index screen embedded in MainActivity, run against files that
 * Host serves. Each test writes the index reply, builds MainActivity and takes the embedded
 * SchoolActivity with its tag grid and school list. It then checks loading and caching, offline
 * use, error toasts, the screens each control opens, menu toggling and back handling.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.zhenti.AppConfig;
import com.jalsaza.universitystrategy.zhenti.BaseInfo.Http;
import com.jalsaza.universitystrategy.zhenti.R;
import com.jalsaza.universitystrategy.zhenti.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.zhenti.model.usuallyModel.UserInfo;
import com.jalsaza.universitystrategy.zhenti.util.Cache;
import com.jalsaza.universitystrategy.zhenti.util.Util;

import de.greenrobot.event.EventBus;

/**
 * Host.Parent lets the embedded school screen see MainActivity as its parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Parent.class)
public class SchoolTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	Context app = RuntimeEnvironment.getApplication();
	MainActivity main;
	SchoolActivity school;
	GridView grid;
	LinearLayout list;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the server pick a free port, and start rewrites apiDomain to match.
		Host.start(dir.getRoot(), 0);
		Http.init(app);
		Util.initImageLoader(app);
	}

	@After
	public void end() {
		Host.stop();
	}

	/**
	 * Builds an index reply with tags 1 to tags, named tag1, tag2 and so on, and two schools, the
	 * first with only an id. tags must be at least 1, because substring(1) drops the leading comma
	 * and throws on an empty string.
	 */
	static String index(int tags) {
		String t = "";
		for (int i = 1; i <= tags; i++)
			t += ",{\"tag_id\":\"" + i + "\",\"tag_name\":\"tag" + i + "\"}";
		return "{\"errcode\":\"0\",\"res\":{\"tag_list\":[" + t.substring(1)
				+ "],\"school_list\":[{\"uni_id\":\"1\"},{\"uni_id\":\"10003\",\"uni_name\":\"B\",\"uni_intro\":\"b\"}]}}";
	}

	void open(String answer) throws Exception {
		// Removes any earlier reply, so a null answer leaves no file at the path.
		new File(dir.getRoot(), AppConfig.schoolIndexPath).delete();
		if (answer != null)
			Host.answer(AppConfig.schoolIndexPath, answer);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The id "school" matches the one MainActivity starts its child under.
		school = (SchoolActivity) main.getLocalActivityManager().getActivity("school");
		grid = school.findViewById(R.id.gv_hot_tag);
		list = school.findViewById(R.id.ll_school_list);
	}

	void loaded(final int tags) throws Exception {
		Host.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Loaded once the grid holds all tags and the list holds both schools.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == tags && list.getChildCount() == 2;
			}
		});
		// One 45dp row per three tags, rounded up: 4 tags give (4 + 2) / 3 = 2 rows.
		assertEquals((tags + 2) / 3 * Util.dp2px(45.0F, app), grid.getLayoutParams().height);
	}

	String title(int id) throws Exception {
		// Clicks the control, builds the screen it started and returns that screen's title.
		school.findViewById(id).performClick();
		return Host.build(Host.next()).getTitle().toString();
	}

	@Test
	public void indexLoadsCachesAndRefreshes() throws Exception {
		String body = index(4);
		open(body);
		loaded(4);
		View row = list.getChildAt(1);
		// Row 1 is the second school, the only one with a name and intro.
		assertEquals("B b", ((TextView) row.findViewById(R.id.tv_school_title)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_school_des)).getText());
		// The raw body is cached under the request path.
		assertEquals(body, Cache.of(app).get(AppConfig.schoolIndexPath));
		assertFalse(school.getStatusTip().isShowing());
		// A three-tag reply, so the refresh can be told apart from the first load.
		Host.answer(AppConfig.schoolIndexPath, index(3));
		// Down at y 10, moves to 200, back to 60 and to 900, then up at 900: the pull gesture that
		// loaded(3) then waits on.
		int[] ys = { 10, 200, 60, 900, 900 };
		for (int i = 0; i < 5; i++)
			school.src_data.dispatchTouchEvent(obtain(0, 0, i == 0 ? ACTION_DOWN : i == 4 ? ACTION_UP : ACTION_MOVE, 50, ys[i], 0));
		loaded(3);
	}

	@Test
	public void offlineShowsCache() throws Exception {
		Cache.of(app).put(AppConfig.schoolIndexPath, index(3));
		// Removes the active network so Util.isOnline reads false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Serves five tags, so a three-tag result can only come from the cache.
		open(index(5));
		loaded(3);
		// While offline the index path must not be requested.
		assertFalse(Host.seen.containsKey("/" + AppConfig.schoolIndexPath));
	}

	@Test
	public void errorAnswersShowMessages() throws Exception {
		// The server's errmsg is shown as is; broken JSON, a reply without res, an empty body and
		// an unwritten file each map to their own string.
		open("{\"errcode\":\"1\",\"errmsg\":\"busy\"}");
		assertEquals("busy", Host.toast());
		open("{");
		assertEquals(app.getString(R.string.jsonexception), Host.toast());
		open("{\"errcode\":\"0\"}");
		assertEquals(app.getString(R.string.getDataError), Host.toast());
		open("");
		assertEquals(app.getString(R.string.jsonexception), Host.toast());
		open(null);
		assertEquals(app.getString(R.string.jsonerror), Host.toast());
	}

	@Test
	public void buttonsTagsAndSchoolsOpenTheirScreens() throws Exception {
		open(index(4));
		loaded(4);
		// The first three controls open search, the next three the ranking screen, and the last
		// three an area screen titled 北京 while no province is set.
		int[] ids = { R.id.rl_search, R.id.tv_school_search, R.id.tv_search_school, R.id.tv_search_in_448, R.id.tv_top_50_search,
				R.id.tv_top_100_search, R.id.tv_search_in_east_china, R.id.tv_search_in_south_china, R.id.tv_search_in_north_china };
		for (int i = 0; i < 9; i++)
			assertEquals(i < 3 ? "搜索学校" : i < 6 ? "院校排行" : "北京", title(ids[i]));
		// Each of these starts MajorQueryActivity with majorQueryUrl as its address.
		for (int id : new int[] { R.id.tv_337_search, R.id.tv_kengjianzhao_search, R.id.tv_keyi_search }) {
			school.findViewById(id).performClick();
			Intent i = Host.next();
			assertEquals(MajorQueryActivity.class.getName() + AppConfig.majorQueryUrl, i.getComponent().getClassName() + i.getStringExtra("BROWSER_URL_INFO"));
		}
		UserInfo u = school.getUserInfo();
		// A GPS province is used when no chosen province is set, and a chosen one wins over it.
		u.gps_prov_id = "44";
		u.gps_prov_name = "广东";
		assertEquals("广东", title(R.id.tv_search_in_east_china));
		u.prov_id = "31";
		u.prov_name = "上海";
		assertEquals("上海", title(R.id.tv_search_in_east_china));
		// Both back to "0" so later clicks start from no province.
		u.prov_id = u.gps_prov_id = "0";
		// Position 1 is the second tag: id 2, name tag2.
		grid.performItemClick(null, 1, 0);
		Intent i = Host.next();
		assertEquals("2tag2", i.getStringExtra(SchoolListBySchoolTagActivity.SCHOOL_TAG_ID) + Host.build(i).getTitle());
		// The second school opens its info screen, titled with its id 10003.
		list.getChildAt(1).performClick();
		assertEquals("10003", Host.build(Host.next()).getTitle());
	}

	@Test
	public void avatarTogglesMenuAndLoginRefreshesIt() throws Exception {
		open(index(3));
		View menu = main.findViewById(R.id.main_menu);
		ImageView me = school.findViewById(R.id.img_my_info);
		// Before login the avatar shows the launcher icon.
		assertEquals(R.drawable.ic_launcher, shadowOf(me.getDrawable()).getCreatedFromResId());
		me.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		me.performClick();
		assertEquals(View.GONE, menu.getVisibility());
		// Cleared, so a drawable after the event proves the avatar was drawn again.
		me.setImageDrawable(null);
		EventBus.getDefault().post(new onUserLoginEvent());
		assertNotNull(me.getDrawable());
	}

	@Test
	public void backWhileLoadingCancelsThenLeaves() throws Exception {
		// A socket that never accepts keeps the request waiting, so the screen stays in its
		// loading state.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		AppConfig.apiDomain = "http://127.0.0.1:" + silent.getLocalPort() + "/";
		open(index(3));
		assertTrue(school.getStatusTip().isShowing() && school.isLoading);
		// The first back cancels the load and hides the line, but the host stays open.
		school.onBackPressed();
		assertFalse(school.getStatusTip().isShowing() || school.isLoading || main.isFinishing());
		// The second back finishes the host.
		school.onBackPressed();
		assertTrue(main.isFinishing());
		silent.close();
		// Built alone without a parent, one back finishes it.
		school = Robolectric.buildActivity(SchoolActivity.class).setup().get();
		school.onBackPressed();
		assertTrue(school.isFinishing());
	}
}
