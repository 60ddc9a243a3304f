/*
 * A splash screen that shows a server-supplied background image with a countdown, a Baidu splash
 * ad and an optional share popup, then moves on to ForecastActivity. onCreate binds the views and
 * sets up Http and the image loader. It then either shows a stub image (when
 * AppConfig.skipSplashRequest is set) or fetches the splash info, and starts a background
 * countdown thread and the ad. The thread posts the remaining seconds to mSplash1Handler, which
 * updates tvTime and calls close() at zero. isPauseLastTime is shared by both threads: the share
 * popup sets it to hold the count, and closing the popup clears it.
 */
package com.jalsaza.universitystrategy.zhenti.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.android.volley.VolleyError;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.jalsaza.universitystrategy.zhenti.AppConfig;
import com.jalsaza.universitystrategy.zhenti.BaseInfo.Http;
import com.jalsaza.universitystrategy.zhenti.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.zhenti.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.zhenti.R;
import com.jalsaza.universitystrategy.zhenti.model.MyInterface.IShareListener;
import com.jalsaza.universitystrategy.zhenti.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.zhenti.model.interfaceModel.SplashInfoResponseModel;
import com.jalsaza.universitystrategy.zhenti.util.AppVersion;
import com.jalsaza.universitystrategy.zhenti.util.LogUtil;
import com.jalsaza.universitystrategy.zhenti.util.Util;
import com.jalsaza.universitystrategy.zhenti.widget.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity1 extends mBaseActivity implements View.OnClickListener
,IShareListener{

	/**
	 * msg.what codes for mSplash1Handler; handleMessage acts only on Handler_Countdown.
	 */
	public static int Handler_CheckVersion_Over		    = 0;
	public static int Handler_Countdown		            = 1;
	
	/**
	 * Stays null if the request is skipped, fails or cannot be parsed; openAD and initShowSharePop
	 * check for that before using it.
	 */
	private  SplashInfoResponseModel response            		= null;
	
	private  ImageView ivBg                                     = null;
	private  LinearLayout llShare                               = null;
	private  PopupWindow shareLoginPop 							= null;
	/**
	 * Written on the main thread and read by the countdown thread; while true the thread keeps
	 * re-posting the same value each second instead of decrementing.
	 */
	boolean isPauseLastTime 									= false;
	/**
	 * Starting at 5, the loop posts 5, 4, 3, 2, 1, 0, one second apart, then drops to -1 and
	 * exits, so close() runs about five seconds in; onCreate sets 3 when the request is skipped.
	 */
	int lastTime 												= 5;
	TextView tvTime 											= null;
	private  ImageView ivClose;
	private  Thread lastTimethread                              = null;
	/**
	 * Built with the activity on the main thread, so handleMessage may touch tvTime; msg.obj is
	 * the boxed lastTime, compared as text.
	 */
	Handler mSplash1Handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
				try{
					if(msg.what==Handler_Countdown){
						if(!"0".equals(msg.obj.toString())){
							tvTime.setText(msg.obj.toString());
						}else{
							close();
						}
					}
				}catch(Exception e){}
		}
	};
	
	/**
	 * Shared exit for the countdown end, the skip area, the share callbacks and openAD: dismisses
	 * the popup, stops the countdown, then opens ForecastActivity.
	 */
	final void close() {
		if(shareLoginPop != null)
			shareLoginPop.dismiss();
		stopThread();
		startActivity(new Intent(this, ForecastActivity.class));
		finish();		
	}
	
	/**
	 * Set when the ad is dismissed while this window lacks focus, so the jump is retried from
	 * onRestart.
	 */
	public boolean waitingOnRestart = false;
	/**
	 * The first call without focus only sets the flag; any later call jumps, because the flag is
	 * then true.
	 */
	final void jumpWhenCanClick() {
		Log.d("test", "this.hasWindowFocus():"+this.hasWindowFocus());
		if ( this.hasWindowFocus() || waitingOnRestart) {
			startActivity(new Intent(this, ForecastActivity.class));
			finish();
		} else {
			waitingOnRestart = true;
		}
	}
	
	/**
	 * Unlike close(), this leaves the popup and the countdown thread as they are.
	 */
	final void jump() {
		startActivity(new Intent(this, ForecastActivity.class));
		finish();
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (waitingOnRestart ) {
			jumpWhenCanClick();
		}
	}
	
	private void initAd() {
		
		// 步骤1：初始化RelativeLayout类，创建开屏广告容器
		RelativeLayout container = this
		.findViewById(R.id.ad_layout);
		// 步骤2：将开屏广告加载到容器
		SplashAdListener listener = new SplashAdListener() {
		// “jumpWhenCanClick”是用户自定义的函数
		@Override
		public void onAdDismissed() {
			Log.i("RSplashActivity", "onAdDismissed");
			
			jumpWhenCanClick(); // 跳转至您的应用主界面
		}

		@Override
		public void onAdFailed(String arg0) {
			Log.i("RSplashActivity", "onAdFailed");
			jump();
		}

		@Override
		public void onAdPresent() {
			Log.i("RSplashActivity", "onAdPresent");
		}

		@Override
		public void onAdClick() {
			Log.i("RSplashActivity", "onAdClick");
		}
		};
		
		// 第二个参数为容器ViewGroup, 第三个参数为LISTENER
		// 第四个参数为广告位id
		String adPlaceId = AppConfig.adPlaceId;
		// The ad draws into ad_layout and reports through listener; a failed ad jumps at once,
		// while a dismissed one goes through jumpWhenCanClick.
		new SplashAd(this, container, listener, adPlaceId, true);
	}

	/**
	 * Each share outcome shows a toast, then leaves through close().
	 */
	@Override
	public void OnShareCancel(Platform platform) {
		ToastUtil.show(getApplicationContext(), "取消分享！", 1000);
		close();
	}

	@Override
	public void OnShareComplete(Platform platform) {
		ToastUtil.show(getApplicationContext(), "分享成功！", 1000);
		close();
	}

	@Override
	public void OnShareError(Platform platform, String info) {
		ToastUtil.show(getApplicationContext(), info, 1000);
		close();
	}

	/**
	 * Also reached from the popup's OnDismissListener, so any way the popup closes resumes the
	 * countdown.
	 */
	@Override
	public void OnPopClose() {
		if(shareLoginPop != null)
			shareLoginPop.dismiss();
		isPauseLastTime = false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.splash1_iv_close:{
			jump();
		}
		break;
		case R.id.splash1_iv_bg:{//广告链接
			openAD();
		}
		break;
		case R.id.splash1_ll_share:{//分享
			initShowSharePop();
		}
		break;
		case R.id.splash1_ll_counttime:{//点击跳过
			close();
		}
		default:
		break;
		}
	}
	
	private void initListener() {
		findViewById(R.id.splash1_ll_counttime).setOnClickListener(this);
		llShare.setOnClickListener(this);
		ivClose.setOnClickListener(this);
	}

	private void initLayout() {
		llShare 				= findViewById(R.id.splash1_ll_share);
		ivBg				    = findViewById(R.id.splash1_iv_bg);
		tvTime 					= findViewById(R.id.splash1_tv_counttime);
		ivClose=findViewById(R.id.splash1_iv_close);
	}

	private void openAD() {
		// Runs only with a parsed response that has a non-empty href. close() starts
		// ForecastActivity first and BrowserActivity is started after it, so the browser opens
		// above the forecast screen.
		if(response!=null&&!TextUtils.isEmpty(response.res.href)){
			close();
			stopThread();
			Intent i = new Intent(this, BrowserActivity.class);
			i.putExtra("BROWSER_URL_INFO", response.res.href);
			startActivity(i);
		}
	}
	/**
	 * Parses the full body a second time, now as the splash model. A parse failure toasts and
	 * returns with response unchanged. A null res throws at apiDomain, and initData's catch turns
	 * that into a toast.
	 */
	final void setResponse(String json) {
		try{
			response = Http.gson().fromJson(json,SplashInfoResponseModel.class);
		}catch(Exception e){
			ToastUtil.show(getApplicationContext(),R.string.exception_data,1000);
			return;
		}
		if(response!=null){
			// Replaces the global API domain, so later requests use the server's value.
			AppConfig.apiDomain=response.res.api_domain;
			try{
				// Cancels any pending load so only this image lands in ivBg.
				ImageLoader.getInstance().cancelDisplayTask(ivBg);
				DisplayImageOptions options=new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageOnLoading(R.drawable.home_default_img)
						.showImageForEmptyUri(R.drawable.home_default_img)
						.showImageOnFail(R.drawable.home_default_img)
						.build();
				ImageLoader.getInstance().displayImage(response.res.image, ivBg, options);
			}catch(OutOfMemoryError er){
				LogUtil.d("内存溢出了！");
				er.printStackTrace();
			}
			// Type "1" shows the share button; any other type hides it and makes the image open
			// the ad link.
			if("1".equals(response.res.type)){
				llShare.setVisibility(View.VISIBLE);
			}else{
				llShare.setVisibility(View.GONE);
				ivBg.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * The body is first read as InterfaceResponseBase only for errcode and errmsg, and errcode "0"
	 * means success. Any failure just toasts, and the countdown still leads to ForecastActivity.
	 */
	private void initData() {
		Http.get(AppConfig.splashPath, new HttpCallback() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onResponse(String response) {
				InterfaceResponseBase responseBase;
				try{
					responseBase 		= Http.gson().fromJson(response, InterfaceResponseBase.class);
					if(responseBase==null) throw new Exception("empty body");
				}catch(Exception e){
					ToastUtil.show(getApplicationContext(), R.string.exception_data, 1000);
					return;
				}
				if("0".equals(responseBase.errcode)){
					try{
						setResponse(response);
					}catch(Exception e){
						ToastUtil.show(getApplicationContext(), R.string.splash_data_info, 1000);
					}
				}else{
					ToastUtil.show(getApplicationContext(), responseBase.errmsg, 1000);
				}
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.show(getApplicationContext(), R.string.exception_network, 1000);
			}
		});
	}
	
	/**
	 * onCreate calls this before initData, so the splash request already carries the headers.
	 */
	private void initDataConfig() {
		try{
			MobclickAgent.setCatchUncaughtExceptions(true);
		}catch(Exception e){}
		Http.init(getApplicationContext());
		Util.initImageLoader(getApplicationContext());
		// Runs last in setup, after Http.init(getApplicationContext()).
		setBaseHttpClientHeader(); 
	}
	
	/**
	 * stopThread's interrupt hits the current or next sleep, which throws and breaks the loop.
	 */
	private void initStartLastTime() {
		isPauseLastTime = false;
		lastTimethread=new Thread(){
			public void run() {
				while(lastTime>=0){
					Message msg=Message.obtain();
					
					msg.what=Handler_Countdown;
					msg.obj=lastTime;
					mSplash1Handler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					}catch (Exception e) {
						break;
					}
					if(!isPauseLastTime)
						lastTime--;
				}
			}
		};
		lastTimethread.start();
	}

	/**
	 * Offline shows a toast and no popup. Otherwise the popup is shown, the base class's
	 * shareTitle and shareImage are filled from the response, and the countdown is paused. Without
	 * a response the share button is hidden.
	 */
	private void initShowSharePop() {
		try{
		if(response != null && response.res != null){
			if(!Util.isOnline(getApplicationContext())){
				ToastUtil.show(getApplicationContext(), R.string.http_error_nonet, 1000);
			}else{
				shareLoginPop = getShareLogin(this);
				shareLoginPop.showAtLocation((View) findViewById(R.id.splash1_ll_splash1), 
						Gravity.CENTER, 0, 0);
				shareTitle = response.res.img_title;
				shareImage = response.res.image;
				
				shareLoginPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						OnPopClose();
					}
				});
				isPauseLastTime = true;
				shareLoginPop.update();
			}
		}else{
			isPauseLastTime = false;
			llShare.setVisibility(View.GONE);
		}
		}catch(Exception e){}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash1);
		super.onCreate(savedInstanceState);
		initLayout();
		initListener();
		initDataConfig();
		// Displaying an empty URI makes showImageForEmptyUri put ic_stub in ivBg without a network
		// load.
		if(AppConfig.skipSplashRequest){
			lastTime = 3;
			ImageLoader.getInstance().cancelDisplayTask(ivBg);
			DisplayImageOptions options=new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub)
					.build();
			ImageLoader.getInstance().displayImage("", ivBg, options);
		}else{
			initData();
		}
		initStartLastTime();
		
		LogUtil.d("getSreenWid:"+Util.screenWidth(this)+" : "+Util.isOnline(this));
		initAd();
	}
	
	public void initImageLoader(){
		ImageLoader.getInstance().resume();
	}

	@Override
	protected void onDestroy() {
		try{
			ImageLoader.getInstance().stop();
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Setting the pause flag first means that, even before the interrupt takes effect, the thread
	 * stops counting down.
	 */
	private void stopThread() {
		try{
		isPauseLastTime = true;
		if(lastTimethread!=null)
			lastTimethread.interrupt();
		}catch(Exception e){}
	}
	
	/**
	 * Backing out ends the app's splash without opening ForecastActivity.
	 */
	@Override
	public void onBackPressed() {
		stopThread();
		try{
			ImageLoader.getInstance().stop();
		}catch(Exception e){
			e.printStackTrace();
		}
		finish();
	}
	/**
	 * The headers are registered on Http for the requests that follow. An exception, for example
	 * from installId, skips the headers after it, while those already added stay.
	 */
	public void setBaseHttpClientHeader() {
		try{
			Http.addHeader("User-Agent", "android");
			Http.addHeader("GK_VERSION", AppVersion.code(this)+"");
			Http.addHeader("GK_APPTYPE", "1");
			Http.addHeader("GK_UUID", new Util().installId(getApplicationContext()));
		}catch(Exception e){}
	}
}
