/*
 * Application delegate loaded by Tinker: onBaseContextAttached installs multidex and the hot-patch
 * runtime, and onCreate then builds the app's global state. onCreate first copies persisted
 * switches from the user_config preferences into static flags through initLocalConfig, so later
 * steps such as page tracking and the log manager can read them. It then starts crash reporting,
 * analytics, image loading, social SDKs, feature modules and the IM service, and keeps screen
 * metrics, SDK handles, channel and user agent in public static fields. Only in the main process
 * does it count started activities to rotate and flush logs.
 */
package com.prirator;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.prirator.app.community.CommunityApplication;
import com.prirator.common.util.AppConstants;
import com.prirator.common.util.ChannelUtil;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.common.util.ServerService;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.frescowrapper.FrescoManager;
import com.prirator.im.app.IMApplication;
import com.prirator.im.imservice.service.IMService;
import com.prirator.livevideo.LiveModule;
import com.prirator.livevideo.LivevideoApplication;
import com.prirator.yhlogger.AppInfo;
import com.prirator.yhlogger.LogManager;
import com.prirator.yohobuy.publicmodel.IconConfigResponse;
import com.prirator.yohobuy.utils.AnalyticsUtil;
import com.prirator.yohobuy.utils.ApiInterfaceTool;
import com.prirator.yohobuy.utils.AppCache;
import com.prirator.yohobuy.utils.AppExecutors;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.YohoImageLoader;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.tinker.ServerEnvSettings;
import com.prirator.yohobuy.utils.tinker.TinkerBuildInfo;
import com.prirator.yohobuy.utils.tinker.TinkerLogImpl;
import com.prirator.yohobuy.widget.YohoWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.cordova.cache.core.CacheManager;
import org.apache.cordova.custom.YohoWebViewDnsUtil;

import unnamed.Analytics;
import unnamed.DnsSwitcher;
import unnamed.FeatureSwitches;
import unnamed.PluginService;
import unnamed.Logger;
import unnamed.PageTrackManager;
import unnamed.TrackSwitch;
import unnamed.RnSwitchConfig;
import com.prirator.yhexposure.ExposureManager;
import unnamed.AdpBridge;
import unnamed.CrashHandler;
import unnamed.BannerData2;
import unnamed.ConfigurationManager;
import unnamed.FaceConversionUtil;
import unnamed.CdnRotator;
import unnamed.DefaultHttpClientFactory;
import unnamed.ExposureConstants;
import unnamed.UpdateInfo;
import unnamed.SystemUtils;
import unnamed.ImageDirConfig;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import unnamed.CrashLogUploader;

/**
 * Application ,初始化application
 * 
 */
public class YohoBuyApplicationLike extends DefaultApplicationLike {

	private static final String TAG = "YohoBuyApplication";

	/**
	 * Set in onCreate to the longer side of the default display in pixels, so it holds the
	 * portrait height whichever way the device was held at launch; zero until then.
	 */
	public static int SCREEN_H = 0;
	/** 屏幕宽度 **/
	public static int SCREEN_W = 0;
	/** 设备密度 **/
	public static float DENSITY = 0.0f;
	/** 状态栏高度 **/
	public static int StatusBarHeight = 0;
	/** 标题栏高度 **/
	public static int TitleHeight = 0;
	/** 虚拟导航栏 **/
	public static int NavigationBarHeight = 0;

	public static boolean payed = false;

	/**
	 * Created once by initLocalConfig if still null; its request logging follows the reql
	 * preference.
	 */
	public static volatile ApiInterfaceTool mApiInterfaceTool;

	/** QQ **/
	public static IOpenApi mIOpenApi;
	/** 微博分享 **/
	public static IWeiboShareAPI mWeiboShareAPI = null;
	/** 微信 **/
	public static IWXAPI mWXApi;
	/** 分享到微信的参数 **/
	public static int shareWXFlag;

	/**
	 * Set by LeakCanary.install in onCreate; stays null in the LeakCanary analyzer process because
	 * onCreate returns before that step.
	 */
	private static RefWatcher mRefWatcher;

	public static Tencent mTencent;

	/**
	 * Application context; getContext returns null until onCreate assigns it.
	 */
	private static Context mContext;

	private Logger logger = Logger.getLogger(YohoBuyApplicationLike.class);

	public static boolean isDebug = true;

	/** 检验返回数据结构正确性，默认开启 **/
	public static boolean isOpenCheckResultJson = true;

	public static UpdateInfo VERNAME_INFO;

	public static AppCache mCache;
	public static Map<String, Object> mHashMap = new HashMap<String, Object>();
	
	/** userAgent各个client **/
	public static String USER_AGENT ;
	public static String mChannel = null;
	public static String mCode = null;
	
	public static int goto_attention = -1;
	public static int goto_guang = -1;
	
	public static boolean isFromLogin = false;
	
	public static String GUANG_GENDER = null;
	
	/**
	 * Wraps the user_config preferences; created by initLocalConfig and read there for every
	 * switch.
	 */
	public static SharedPrefUtil sp;
	
	public static String mPicFormat;
	
	public static String PLUS_CHANNEL = AppConfig.channelId3;
	
	public static String udid = null;
	
	public static boolean mHomeFlag = false;

	public static SharedPrefUtil mSharePre;

	public static String openHttps = "0";
    
	public static String IMAGE_Q = "";
	
	public static String PMB = null;
	
	public static IconConfigResponse mIconSwitcher;
	
	public static WebView vWeb;
	
	public static boolean showOriginalInLowerSpeed = false;
	
	public static List<BannerData2.BannerItem> mGenderBgList;
	public static String CDN_BACK_HOST = "203.0.113.55";
	public static boolean mRegFromMy = false;
	public static boolean mIsNewHomeCache = false;
	public static boolean isFirstEnterHome = false;
	
	public static String mJumpUrl;
	
	public static boolean mLqzx = false;

	public static RefWatcher getRefWatcher() {
		return YohoBuyApplicationLike.mRefWatcher;
	}

	public static Context getContext() {
		return mContext;
	}

	@Keep
	public YohoBuyApplicationLike(Application application, int tinkerFlags,
								  boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
								  long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
	}


	/**
	 * Runs before onCreate. Multidex must be installed before any class from a secondary dex file
	 * is touched, and the crash protection, retry flag and Tinker logger are all set before
	 * ServerEnvSettings.install.
	 */
	@Override
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		MultiDex.install(base);

		ServerEnvSettings.setApplicationLike(this);
		ServerEnvSettings.initCrashProtect();
		ServerEnvSettings.setRetryEnabled(true);
		TinkerLogImpl.setLogLevel(TinkerBuildInfo.debug ? 0 : 4);
		TinkerInstaller.setLogIml(new TinkerLogImpl());

		ServerEnvSettings.install(this);
		Tinker.with(getApplication());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before the analyzer check so getContext works in every process.
		mContext = getApplication();
		// LeakCanary runs heap analysis in its own process; returning here keeps every SDK and
		// module below from starting there.
		if (LeakCanary.isInAnalyzerProcess(getApplication())) {
			return;
		}
		VERNAME_INFO = SystemUtils.getVersionInfo(getApplication());
		AppConstants.AppInfo.initPackageName(getApplication());
		try {
			// Must run before code that reads the switches it loads, such as TrackSwitch.enabled
			// and FeatureSwitches.logEnabled below; an exception here is caught and ignored,
			// leaving only switches set before the failure.
			initLocalConfig();
			Utils.checkVersionUpgrade();
		} catch (Exception e) {
		}
		CrashHandler.getInstance().init(getApplication());
		ExposureConstants.init(getApplication(), true);
        mRefWatcher = LeakCanary.install(getApplication());
		LiveModule.initialize(getApplication());

		// Uses mContext, set above, for the channel and for the main-process test in the crash
		// callback, which also needs the package name from initPackageName.
		initBuglyUpdateConfig();
		ExposureConstants.setEnabled(true);
		String appcpaChannel = ChannelUtil.getAppcpaChannel(getContext());
		mChannel = ChannelUtil.getChannel(getContext());
		String channel = ChannelUtil.getYohoChannel(getContext());
		String appKey = ChannelUtil.getAppKey(getContext());
		try {
			System.out.println("================" + appcpaChannel + "================");
			System.out.println("================" + mChannel + "================");
			System.out.println("================" + channel + "================");
			System.out.println("================" + appKey + "================");
		} catch (Exception e) {

		}

		Analytics.init(new Analytics.Config(this.getContext(), appKey, channel, null, true));
		
		mSharePre = new SharedPrefUtil(getApplication(), AppConstants.tempCookiePrefix);
		mCache = AppCache.get(getApplication());

		if (TrackSwitch.enabled) {
			PageTrackManager.init(getContext(), PageTrackManager.DebugMode.DEBUG_AND_TRACK);
		}
		
		FrescoManager.init(getApplication(), false);
		YohoImageLoader.create(getApplication());
		AppConfig.getInstance(getApplication());
		ConfigurationManager.init(this.getApplication());
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		SCREEN_W = dm.widthPixels;
		SCREEN_H = dm.heightPixels;
		DENSITY = dm.density;
		// 横竖屏
		if (SCREEN_W > SCREEN_H) {
			// Swaps so width is always the shorter side: a 1920 x 1080 landscape display gives
			// SCREEN_W 1080 and SCREEN_H 1920.
			int m = SCREEN_H;
			SCREEN_H = SCREEN_W;
			SCREEN_W = m;
		}
		// A fixed 25 dp converted to pixels, not measured from the window.
		StatusBarHeight = SystemUtils.dip2px(getApplication(), 25);
		/** 腾讯QQ **/
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplication());
		// The WeChat API handle is created and registered with the app ID once here and shared
		// through mWXApi.
		mWXApi = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WECHAT_APP_ID");
		mWXApi.registerApp("YOUR_WECHAT_APP_ID");
		AppConfig.isSessionExpired(getApplication());
		cn.cyretix.util.Logger.setDebug(false);
		isDebug = false;
		// Server environment is loaded before the user agent is built; USER_AGENT is then the HTTP
		// client default and is passed to the community and IM modules, so it must be ready before
		// their init calls.
		Utils.loadServerEnv();
		USER_AGENT = AppUtils.getUserAgent(getApplication());
		DefaultHttpClientFactory.setDefaultUserAgent(USER_AGENT);
		YohoBuyApplicationLike.udid = ExposureConstants.getUdid();

		// 人脸表情处理
		AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {

			@Override
			public void run() {
				// 10 is Process.THREAD_PRIORITY_BACKGROUND, so loading the emoji set yields to the
				// UI thread.
				android.os.Process.setThreadPriority(10);
				// 初始化人脸表情
				FaceConversionUtil.getInstance().loadThoughtEmojis(getApplication());
			}
		});

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getApplication(), "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		mIOpenApi = OpenApiFactory.getInstance(getApplication(), "YOUR_QQ_PAY_APP_ID");
		AdpBridge.instance.setLogEnabled(false);
		CommunityApplication.init(getApplication(), USER_AGENT);
		LivevideoApplication.init(getApplication());
        IMApplication.init(getApplication(), USER_AGENT);
		CacheManager.init(getApplication(), 10 * 1024 * 1024, 10 * 1024 * 1024);

		// 启动IM服务
		try {
			// If the IM service fails to start, the error is logged and PluginService.start still
			// runs.
			try {
				startIMService();
			} catch (Exception e) {
				Log.e(TAG, "start IMService failed", e);
			}
			// Runs even when the IM service failed to start; a failure here is caught by the outer
			// handler and startup continues.
			PluginService.start(getApplication());
		}catch (Exception e){

		}

		/**
		 * 仅主进行执行
		 */
		if (isInMainProcess(getContext())){

			// Other processes of the app skip exposure tracking, log setup and the lifecycle
			// callbacks below.
			ExposureManager.startExposed();
			ServerService.sp = new SharedPrefUtil(getContext(), "user_config");

			// The log manager is set up only when the logsw preference was true.
			if (FeatureSwitches.logEnabled){
			    AppInfo info = new AppInfo();
			    info.udid = YohoBuyApplicationLike.udid;
			    info.app = "com.prirator";
			    info.ci = ChannelUtil.getChannel(getContext());
			    info.appVer = "5.8.0";
				LogManager.getInstance().init(info, getContext(), null);
            }

			// A one-element array lets the anonymous callbacks change the count. -1000 marks that
			// no activity has started yet: the first start sets it to 0 then 1 without rotating,
			// while a later start from 0, when the app returns from the background, rotates the
			// log if the day changed.
			final int[] startedCount = {-1 * 1000};
			// Activities that already have a window-attach listener; entries are dropped in
			// onActivityDestroyed so destroyed activities are not kept.
			final Map<Activity, Boolean> attachWatched = new HashMap<Activity, Boolean>();
			getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

				}

				@Override public void onActivityStarted(Activity activity) {
					if (startedCount[0] == -1*1000){
						startedCount[0] = 0;
					}else if (startedCount[0] == 0){
						if (FeatureSwitches.logEnabled){
							LogManager.getInstance().rotateIfNewDay();
						}
					}
					startedCount[0] ++;
				}

				@Override public void onActivityResumed(Activity activity) {
					// addOnWindowAttachListener needs API 18. A listener is added only on the
					// first resume of each activity.
					if (Build.VERSION.SDK_INT >= 18 && !attachWatched.containsKey(activity)){
						attachWatched.put(activity, Boolean.TRUE);
						activity.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
							@Override public void onWindowAttached() {

							}

							@Override public void onWindowDetached() {
								ExposureManager.removeAllExposedConveredView();
							}
						});
					}
				}

				@Override public void onActivityPaused(Activity activity) {

				}

				// Reaching 0 means no activity is started, so the app is in the background and
				// pending logs are flushed; one started activity gives 1, and stopping it gives 0
				// and flushes.
				@Override public void onActivityStopped(Activity activity) {
					startedCount[0] --;
					if (startedCount[0] == 0){
						if (FeatureSwitches.logEnabled){
							LogManager.getInstance().flush();
						}
					}
				}

				@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

				}

				@Override public void onActivityDestroyed(Activity activity) {
					attachWatched.remove(activity);
				}
			});
		}

	}
	
	/**
	 * Finds this pid among running processes and compares that process name with the package name
	 * set by initPackageName in onCreate. Returns false when the ActivityManager or process list
	 * is null or no entry has this pid.
	 */
	private boolean isInMainProcess(final Context context){
		int currentPid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
		    List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
		    if (processInfos != null) {
		        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
		            if (processInfo != null && processInfo.pid == currentPid) {
						Log.e("tasktask", processInfo.processName);
		                return AppConstants.AppInfo.getPackageName().equals(processInfo.processName);
		            }
		        }
		    }
		}

		return false;
	}

	/**
	 * Starts IMService with an explicit intent; an exception from startService goes to the caller
	 * in onCreate, which logs it.
	 */
	private void startIMService(){
		logger.info("start IMService");
		Intent intent = new Intent();
		intent.setClass(getApplication(), IMService.class);
		getApplication().startService(intent);
	}

	/**
	 * Returns the instance made in onCreate, or recreates it from getContext when the field is
	 * null.
	 */
	public static Tencent getTencent() {
		// 腾讯QQ
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
		}
		return mTencent;
	}

	/**
	 * Creates a WebView from the given context when none is cached, or when isAct is true and the
	 * cached view's context is null or a finishing Activity. With isAct false, a view whose
	 * Activity is finishing is still reused.
	 */
	public static WebView getContactWeb(Context context, boolean isAct) {
		if (vWeb == null
				|| (isAct && (vWeb.getContext() == null || (vWeb.getContext() instanceof Activity && ((Activity) vWeb
						.getContext()).isFinishing())))) {
			vWeb = new YohoWebView(context);
			vWeb.setVerticalScrollBarEnabled(false);
			vWeb.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}

		return vWeb;
	}
	
	/**
	 * Clears and destroys the view and nulls the field so the next getContactWeb builds a new one;
	 * if vWeb is already null the exception is caught and nothing changes.
	 */
	public static void clearContactWeb() {
		try {
			vWeb.clearCache(true);
			vWeb.clearHistory();
			vWeb.clearFormData();
			vWeb.destroy();
			vWeb = null;
		} catch (Throwable e) {
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);

		FrescoManager.trimMemory(level);
	}

	/**
	 * Copies persisted switches from the user_config preferences into static flags of other
	 * classes; each getter's second argument is the default when the key is absent. The
	 * preferences wrapper and ApiInterfaceTool are made only once, so a second call reuses them.
	 */
	private void initLocalConfig(){
		if (sp == null) {
			sp = new SharedPrefUtil(getApplication(), "user_config");
		}
		if (mApiInterfaceTool == null) {
			mApiInterfaceTool = new ApiInterfaceTool(getApplication());
		}
		CacheManager.setCacheble(sp.getBoolean("wvc", false));
		DnsSwitcher.setDlEnabled(sp.getBoolean("dl", true));
		DnsSwitcher.setHpEnabled(sp.getBoolean("hp", false));
		DnsSwitcher.dcsEnabled = sp.getBoolean("dcs", true);
		DnsSwitcher.setDcv(sp.getString("dcv", ""));
		DnsSwitcher.setDlwEnabled(sp.getBoolean("dlw", false));
		DnsSwitcher.setDlpEnabled(sp.getBoolean("dlp", false));
		DnsSwitcher.setDlasEnabled(sp.getBoolean("dlas", false));
		DnsSwitcher.setH52sEnabled(sp.getBoolean("h52s", false));
		AnalyticsUtil.setEnabled(sp.getBoolean("au", true));
		mApiInterfaceTool.setRequestLogEnabled(sp.getBoolean("reql", false));
		FeatureSwitches.kfEnabled = sp.getBoolean("kf", false);
		FeatureSwitches.logEnabled = sp.getBoolean("logsw", false);

		// The bg value, default 0, feeds both the retry limit and ExposureManager.exposeInterval,
		// so the two start equal.
		ApiConfig.Flags.retryLimit = sp.getInt("bg", 0);
		ExposureManager.exposeInterval = ApiConfig.Flags.retryLimit;

		RnSwitchConfig.loadRnSwitches(getApplication(), sp);
		YohoWebViewDnsUtil.setNeedWebViewMeta(sp.getBoolean("wvm", false));
		FrescoManager.timeoutSeconds = sp.getLong("ito", 10);

		ContentCodeStore.getInstance(getApplication());
		CdnRotator.setCdnEnabled(sp.getBoolean("cdnsw", false));
		CdnRotator.setCdnCount(sp.getInt("cdnct", 6));
		// Called after the enabled flag and count (default 6) are set, so apply sees the values
		// just read.
		CdnRotator.apply();
		mPicFormat = sp.getString("pic_format", "");
		FeatureSwitches.srEnabled = sp.getBoolean("sr", false);
		FeatureSwitches.psEnabled = sp.getBoolean("ps", true);

		ApiConfig.Flags.enabled = sp.getBoolean("xsrz", true);
		AppConstants.configVersion = sp.getInt("sk2", 1);
		AppConstants.enabled = sp.getBoolean("af", true);
		TrackSwitch.enabled = sp.getBoolean("notracker", false);
		// Writes a fixed value under tmqq on every call, replacing whatever was stored there.
		sp.putString("tmqq", "G9y2fY2FuvUPuz87p2jsbydXgeSGGHN5p/dQdJxDFYc=");
		FeatureSwitches.ftEnabled = sp.getBoolean("ft", true);
		AppConstants.FeatureFlags.enabled = sp.getBoolean("ldnet", true);
		ImageDirConfig.path = AppConfig.imgDir;
		DnsSwitcher.setDlamEnabled(sp.getBoolean("dlam", false));
	}

	/**
	 * Turns off the automatic upgrade check, sets the channel and a crash callback, initializes
	 * Bugly, then sets the Beta upgrade options such as icons, download folder and dialog layouts.
	 */
	private void initBuglyUpdateConfig () {
		// 设置是否自动检查更新
		Beta.autoCheckUpgrade = false;

		BuglyStrategy strategy = new BuglyStrategy();
		strategy.setAppChannel(ChannelUtil.getChannel(this.getContext()));
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback(){
			@Override
			public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
				LinkedHashMap<String, String> map = new LinkedHashMap();
				if (!isInMainProcess(mContext)) {
					return map;
				}

				try {
					CountDownLatch e = new CountDownLatch(1);
					CrashLogUploader.upload(mContext, errorType + "\n" + errorMessage + "\n" + errorStack, e);
					e.await();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}

				return map;
			}
		});

		Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", true, strategy);

		Beta.autoInit = true;
		Beta.initDelay = 1000L;
		Beta.largeIconId = R.drawable.fx_upgrade_img;
		Beta.smallIconId = R.drawable.fx_upgrade_img;
		Beta.defaultBannerId = R.drawable.fx_upgrade_img;
		// Upgrade downloads go to the public Downloads directory.
		Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		Beta.showInterruptedStrategy = true;
		Beta.upgradeDialogLayoutId = R.layout.activity_update_dialog_layout;
		Beta.tipsDialogLayoutId = R.layout.tip_dialog;
	}

}
