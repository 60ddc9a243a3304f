/*
 * Shows a school index screen that starts as a loading placeholder and builds its real layout only
 * when InitIndexData is called with loadTime 3 while no response has been parsed yet. initData
 * fetches the index JSON from AppConfig.schoolIndexPath, or reads the cached copy when offline.
 * setResponse parses that JSON into the shared response field, sizes and fills the hot-tag grid
 * and rebuilds the recommended-school list. The isLoading flag is shared by initData, its HTTP
 * callback and the pull-down listener so fetches don't overlap. Clicks open the search, area,
 * major and ranking screens, and a login event redraws the avatar.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.jalsaza.universitystrategy.zhenti.AppConfig;
import com.jalsaza.universitystrategy.zhenti.BaseInfo.Http;
import com.jalsaza.universitystrategy.zhenti.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.zhenti.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.zhenti.R;
import com.jalsaza.universitystrategy.zhenti.model.EventBusModel.onSlidingMenuEvent;
import com.jalsaza.universitystrategy.zhenti.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.zhenti.model.MyInterface.IIndexViewPagerInitData;
import com.jalsaza.universitystrategy.zhenti.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.zhenti.model.interfaceModel.SchoolIndex20ResponseModel;
import com.jalsaza.universitystrategy.zhenti.model.usuallyModel.SchoolInfo;
import com.jalsaza.universitystrategy.zhenti.util.Cache;
import com.jalsaza.universitystrategy.zhenti.util.Util;
import com.jalsaza.universitystrategy.zhenti.widget.CustomPullToRefreshScrollView;
import com.jalsaza.universitystrategy.zhenti.widget.RoundedImageView;
import com.jalsaza.universitystrategy.zhenti.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SchoolActivity extends mBaseActivity implements IIndexViewPagerInitData , OnClickListener{
	/**
	 * Becomes true in the request's onStart and false in onFinish; InitIndexData also resets it
	 * before the first fetch.
	 */
	boolean isLoading = false;
	private View loadingView = null;

	/**
	 * Stays null until InitIndexData has built the real layout, which is why onBackPressed checks
	 * it.
	 */
	CustomPullToRefreshScrollView src_data;
	private GridView gvHotTag;
	private LinearLayout llSchoolList;
	private RoundedImageView myInfo;
	
	/**
	 * Last successfully parsed index model, or null before any parse succeeds. InitIndexData, the
	 * tag adapter and the tag click handler all read this field, so replacing it changes what they
	 * show.
	 */
	SchoolIndex20ResponseModel response;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		loadingView = View.inflate(this, R.layout.loading_data, null);
		setContentView(loadingView);
		// The real layout is not built here; it waits for MainActivity to call InitIndexData.
		MainActivity.addMonitor(this);
	}
	
	@Override
	public void InitIndexData(int loadTime) {
		// Setup runs only while response is null and loadTime is 3. Any other loadTime, or any
		// call after a successful parse, does nothing.
		if(response ==null){
			if (loadTime == 3) {
				loadingView = null;
				// The order matters: the layout must be set before initLayout looks up views, and
				// initListener and initData need src_data, gvHotTag and myInfo to be found first.
				setContentView(R.layout.activity_school);
				initLayout();
				initListener();
				isLoading = false;
				initData();
				initEventBus();
				Util.showAvatar(this, myInfo);
			}
		}
	}
	
	final void initData(){
		// This guard keeps requests from overlapping. onStart sets isLoading and onFinish clears
		// it.
		if (!isLoading) {
			final String url = AppConfig.schoolIndexPath;
			// The offline path reads the cache synchronously and gets no HTTP callback, so it ends
			// any pull-to-refresh animation itself.
			if(!Util.isOnline(getApplicationContext())){
				loadDataByCache(url);
				src_data.onRefreshComplete();
			}else{
				Http.get(url, new HttpCallback() {
					@Override
					public void onStart() {
						// During a pull-down refresh the list already shows its own indicator, so
						// the status tip appears only for other loads.
						if(src_data.getState()!=State.REFRESHING){
							getStatusTip().show();
						}
						isLoading = true;
					}

					@Override
					public void onResponse(String response) {
						InterfaceResponseBase base;
						try{
							base = gson.fromJson(response, InterfaceResponseBase.class);
							// An empty body parses to null and counts as bad JSON.
							if(base==null) throw new Exception("empty body");
						}catch(Exception e){
							ToastUtil.show(getApplicationContext(), R.string.jsonexception, 1000);
							return;
						}
						// An errcode of "0" means success. Any other value, including null, shows
						// the server's errmsg and leaves the screen and cache unchanged.
						if (!"0".equals(base.errcode)) {
							ToastUtil.show(getApplicationContext(), base.errmsg, 1000);
						} else {				
							try {
								// The body is parsed a second time, this time into the full index
								// model. Rendering errors are caught separately, so the body is
								// still cached below even if setResponse throws.
								setResponse(response);
							} catch (Exception e) {
								ToastUtil.show(getApplicationContext(), R.string.getDataError, 1000);
							}
							try{
								// The cache key is the request URL, the same key loadDataByCache
								// reads when offline. A failed write is ignored.
								Cache.of(getApplicationContext()).put(url, response);
							}catch(Exception e){
								
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.show(getApplicationContext(), R.string.jsonerror,
								1000);
					}

					@Override
					public void onFinish() {
						// This clears the refresh state, the status tip and isLoading, so the next
						// pull-down can fetch again.
						src_data.onRefreshComplete();
						getStatusTip().hide();
						isLoading = false;
					}
				});
			}
		}
	}
	
	private void initEventBus() {
		try {
			// Registers by method name, so posted onUserLoginEvent objects reach the
			// onUserLoginEvent method below. A failed registration is ignored.
			EventBus.getDefault().register(this, "onUserLoginEvent");
		} catch (Exception e) {
		}

	}
	
	private void initLayout(){
		src_data = findViewById(R.id.src_data);
		gvHotTag = findViewById(R.id.gv_hot_tag);
		llSchoolList = findViewById(R.id.ll_school_list);
		myInfo = findViewById(R.id.img_my_info);
	}
	
	private void initListener(){
		findViewById(R.id.rl_search).setOnClickListener(this);
		findViewById(R.id.tv_school_search).setOnClickListener(this);
		findViewById(R.id.tv_search_school).setOnClickListener(this);
		findViewById(R.id.tv_337_search).setOnClickListener(this);
		findViewById(R.id.tv_kengjianzhao_search).setOnClickListener(this);
		findViewById(R.id.tv_keyi_search).setOnClickListener(this);
		findViewById(R.id.tv_search_in_east_china).setOnClickListener(this);
		findViewById(R.id.tv_search_in_south_china).setOnClickListener(this);
		findViewById(R.id.tv_search_in_north_china).setOnClickListener(this);
		findViewById(R.id.tv_search_in_448).setOnClickListener(this);
		findViewById(R.id.tv_top_50_search).setOnClickListener(this);
		findViewById(R.id.tv_top_100_search).setOnClickListener(this);
		myInfo.setOnClickListener(this);
		
		// Only pulling down reloads data; pulling up does nothing.
		src_data.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if(!isLoading){
					initData();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				
			}
		});
		
		gvHotTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tag opens only if its position exists in the list. For example, with 4 tags,
				// position 4 fails the check because 4 ≥ 5 is false. The analytics events below
				// still fire for positions 0 and 1 whether or not a screen opened.
				if(response!=null&&response.res.tag_list.size()>=position+1){
					Intent intent = new Intent(SchoolActivity.this, SchoolListBySchoolTagActivity.class);
					intent.putExtra(SchoolListBySchoolTagActivity.SCHOOL_TAG_ID, response.res.tag_list.get(position).tag_id);
					intent.putExtra(SchoolListBySchoolTagActivity.SCHOOL_TAG_NAME, response.res.tag_list.get(position).tag_name);
					startActivity(intent);
				}
				if (position==0) {
		            MobclickAgent.onEvent(getApplicationContext(),"985ListButton");
                } else if (position==1) {
                	MobclickAgent.onEvent(getApplicationContext(),"211ListButton");
				}
			
			}
		});
	}
	
	private void loadDataByCache(String url){
		String dataStr = Cache.of(getApplicationContext()).get(url);
		// A missing or empty cache entry leaves the current content untouched.
		if(!TextUtils.isEmpty(dataStr)){
			setResponse(dataStr);
		}
	}
	
	private void openByArea(){
		String provId;
		String provName;
		// The province comes from the profile unless its id is "0", then from the GPS fields
		// unless that id is "0", and otherwise falls back to the fixed id "11" and its name.
		if(!getUserInfo().prov_id.equals("0")){
			provId = getUserInfo().prov_id;
			provName = getUserInfo().prov_name;
		}else if(!getUserInfo().gps_prov_id.equals("0")){
			provId = getUserInfo().gps_prov_id;
			provName = getUserInfo().gps_prov_name;
		}else{
			provId = "11";
			provName = "北京";
		}
		Intent intent = new Intent(this,SearchSchoolByArea.class);
		intent.putExtra(SearchSchoolByArea.SEARCHSCHOOLBYAREA_PROV_ID_FLAG,provId);
		intent.putExtra(SearchSchoolByArea.SEARCHSCHOOLBYAREA_PROV_NAME_FLAG,provName);
		startActivity(intent);
	}
			
	private void openSchoolRank(){
		Intent intent = new Intent(this,IndexSchoolRankActivity.class);
		startActivity(intent);
	}
	
	private void openSearchBySpecialty() {
		MobclickAgent.onEvent(getApplicationContext(),"search_as_major");
		Intent intent = new Intent(this, MajorQueryActivity.class);
		intent.putExtra("BROWSER_URL_INFO", AppConfig.majorQueryUrl);
		startActivity(intent);
	}
	
	private void openSearch(){
		MobclickAgent.onEvent(getApplicationContext(), "search_college");
		Intent intent = new Intent(this,SearchSchool.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Several ids share one action. For example, all three region buttons open the same area
		// search seeded with the user's province, not a region of their own.
		switch(v.getId()){
			case R.id.tv_search_school:
			case R.id.tv_school_search:
			case R.id.rl_search:
				openSearch();
				break;
			case R.id.tv_search_in_north_china:
			case R.id.tv_search_in_south_china:
			case R.id.tv_search_in_east_china:
				MobclickAgent.onEvent(getApplicationContext(), "search_as_area");	
				openByArea();
				break;
			case R.id.tv_kengjianzhao_search:
			case R.id.tv_keyi_search:
			case R.id.tv_337_search:
				openSearchBySpecialty();
				break;
			// All three ranking buttons open IndexSchoolRankActivity with no extras.
			case R.id.tv_search_in_448:
			case R.id.tv_top_100_search:
			case R.id.tv_top_50_search:
				MobclickAgent.onEvent(getApplicationContext(), "college_rank");
				openSchoolRank();
				break;
			case R.id.img_my_info:
				// Opening the side menu is left to whichever subscriber handles
				// onSlidingMenuEvent.
				EventBus.getDefault().post(new onSlidingMenuEvent());
				break;
		}
	}
	
	final void setResponse(String response) {
		try {
			// If parsing throws, the assignment never happens, so the previous model and views
			// stay in place.
			this.response = gson.fromJson(response, SchoolIndex20ResponseModel.class);
		} catch (Exception e) {
			ToastUtil.show(getApplicationContext(), R.string.jsonexception,
					1000);
			return;
		}
		if(this.response!=null){
			//初始化热门标签列表
			if(this.response.res.tag_list.size()>0){
				ViewGroup.LayoutParams param = gvHotTag.getLayoutParams();
				// This is a ceiling division into rows of 3. For example, 7 tags give 7/3 = 2, and
				// since 7%3 = 1 is not 0 the count becomes 3.
				int lineCount = this.response.res.tag_list.size()/3;
				if(this.response.res.tag_list.size()%3!=0){
					lineCount++;
				}
				// The height is set outright so every row shows inside the scrolling container. It
				// is rows times the value for 45, so 3 rows make 3 × Util.dp2px(45.0F, …).
				param.height = lineCount * Util.dp2px(45.0F, getApplicationContext());
				gvHotTag.setLayoutParams(param);
				gvHotTag.setAdapter(new BaseAdapter() {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// A fresh view is inflated on every call and convertView is ignored. The
						// name is read through the outer response field, so the grid shows
						// whatever model is current when it draws.
						View view = View.inflate(getApplicationContext(), R.layout.item_index20_tag_list, null);
						TextView textView = view.findViewById(R.id.tv_school_text);
						String name = SchoolActivity.this.response.res.tag_list.get(position).tag_name;
						textView.setText(name);
						return view;
					}
					@Override
					public long getItemId(int position) {
						
						return 0;
					}
					@Override
					public Object getItem(int position) {
						return null;
					}
					@Override
					public int getCount() {
						
						return SchoolActivity.this.response.res.tag_list.size();
					}
					@Override
					public void unregisterDataSetObserver(DataSetObserver observer) {
						// A null observer is skipped here rather than passed on to the base
						// adapter.
						if (observer != null) {
							super.unregisterDataSetObserver(observer);
						}
					}
				});
			}
			
			//初始化推荐学校列表
			if(llSchoolList!=null && llSchoolList.getChildCount()>0){
				llSchoolList.removeAllViews();
			}
			int schoolListCount = this.response.res.school_list.size();
			for(int i=0 ; i<schoolListCount ; i++){
				SchoolInfo schoolInfo = this.response.res.school_list.get(i);
				// The id is copied into a final local so each row's click listener keeps its own
				// school.
				final String uniId = schoolInfo.uni_id;
				View view = View.inflate(getApplicationContext(), R.layout.item_index20_school_list, null);
				RoundedImageView logo = view.findViewById(R.id.img_logo);
				TextView title = view.findViewById(R.id.tv_school_title);
				ImageView pic = view.findViewById(R.id.img_school_pic);
				TextView des = view.findViewById(R.id.tv_school_des);
				Util.showSchoolLogo(logo, schoolInfo.uni_id, Util.dp2px(25.0F, getApplicationContext()));
				title.setText(schoolInfo.uni_name);
				Util.showSchoolPic(pic, schoolInfo.uni_id, Util.dp2px(70.0F, getApplicationContext()), Util.dp2px(90.0F, getApplicationContext()));
				des.setText(schoolInfo.uni_intro);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SchoolActivity.this, SchoolInfoActivity.class);
						intent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, uniId);
						startActivity(intent);
					}
				});
				llSchoolList.addView(view);
			}
		}
	}
	
	/**
	 * Any non-null login event redraws the avatar from the current user data.
	 */
	public void onUserLoginEvent(onUserLoginEvent event) {
		if(event!=null){
			Util.showAvatar(this, myInfo);
		}
	}
	@Override
	public void onBackPressed() {
		// While getStatusTip().isShowing() is true, back only hides the tip and calls
		// Http.cancelAll(), and the activity stays.
		if(getStatusTip().isShowing()){
			getStatusTip().hide();
			Http.cancelAll();
		}else{		
			// src_data is null while only the placeholder is shown.
			if(src_data!=null) src_data.onRefreshComplete();
			// When the activity runs inside a MainActivity parent, back is handed to that parent
			// instead of finishing this child.
			if(getParent() instanceof MainActivity){
				((MainActivity)getParent()).onBackPressed();
			}else{
				finish();
			}
		}
	}
}
