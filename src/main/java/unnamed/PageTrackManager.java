/*
 * Turns activity and fragment visibility changes into page enter and exit events sent through
 * Tracker. A single instance, built by init from the application context, reads settings from
 * manifest meta-data and registers a lifecycle callback that counts started activities and emits
 * events when an activity resumes or pauses; fragments report through the onPage and onFragment
 * methods. Every path goes through trackPageEvent, which maps a simple class name to a page id via
 * pageNames, keeps the last entered page as the source of the next event, merges any
 * ExtraDataProvider JSON and passes the result to sendEvent.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.prirator.analytics.trackers.Tracker;

/**
 * 页面追踪功能
 **/
public class PageTrackManager {

    /**
     * Application context handed in by init; passed to Tracker with every event.
     */
    private final Context context;
    /**
     * Volatile so the double-checked locking in init publishes a fully built object to other
     * threads.
     */
    private static volatile PageTrackManager instance;

    /**
     * Guards the started-activity count in the lifecycle tracker so start and stop callbacks
     * update it one at a time.
     */
    private final Object lock = new Object();

    private static final String TAG = PageTrackManager.class.getSimpleName();

    private static final Map<Context, PageTrackManager> instances = new HashMap<>();

    /**
     * 是否开启自动采集事件
     */
    private boolean autoTrack = true;

    /**
     * 每隔多久发送一次数据
     */
    private long flushInterval = 15 * 1000;

    /**
     * 触发发送请求的缓存数目最大值
     */
    private int flushBulkSize = 100;

    /**
     * Simple class names of activities that automatic enter and exit tracking skips.
     */
    private List<String> excludedPages;

    /**
     * Timers keyed by name, every access synchronized on this map; the app_end entry accumulates
     * time while at least one activity is started, and sendEvent drops the entry named after each
     * event it sends.
     */
    private final Map<String , TimeRange> pageTimers;

    /**
     * Fixed at construction; sendEvent checks it before forwarding each event.
     */
    private final DebugMode debugMode;

    /**
     * Page id of the most recent enter event, attached as SOURCE_ID to the next event built; null
     * until the first enter.
     */
    private String sourceId;


    /**
     * Maps a page's simple class name to the page id sent as PAGE_ID; classes without an entry
     * produce no events. The map is built in access order, so each get moves the looked-up entry
     * to the end of iteration order.
     */
    public static Map<String, String> pageNames = new LinkedHashMap<>(0, 0.75F, true);

    static {
        pageNames.put("StartActivity", "start");//启动页

        pageNames.put("HomeActivity", "xbxzy");
        pageNames.put("HomeContainerFragment", "sy");//首页
        pageNames.put("SearchActivity", "sslb");
        pageNames.put("ScanCodeActivity", "ewmsm");
        pageNames.put("PhotoSearchResultActivity", "pzglb");
        pageNames.put("BarCodeResultActivity", "ewmsmjgy");
        pageNames.put("ScanHistoryActivity", "smlsy");//扫码记录页
        pageNames.put("SecLvChanActivity", "rhmzsjsg");

        pageNames.put("SaleActivity", "salesy");//优惠首页
        pageNames.put("DiscountActivity", "zkzc");
        pageNames.put("ShortInSizeActivity", "dmq");
        pageNames.put("SpecialSubjectDetailListActivity", "zkzq");
        pageNames.put("VipDetailListActivity", "hyzx");
        pageNames.put("RNNewArrivalActivity", "xpdz");

        pageNames.put("RNBLKClassifyFragment", "blkpppl");//品牌分类页

        pageNames.put("StarBrandActivity", "mxyc");
        pageNames.put("RNPlustarDetailActivity", "mxycxq");

        pageNames.put("RestrictedChannelMainActivity", "xdfs");
        pageNames.put("LimitProductDetailActivity", "xdfsxq");

        pageNames.put("RNCouponsActivity", "lqzx");
        pageNames.put("RNGoodsRecommondListActivity", "fxhh");
        pageNames.put("RNGoodsRecommondDetailActivity", "hhxq");

        pageNames.put("CategoryContainerFragment", "fl");
        pageNames.put("RNClassifyFragment", "pl");
        // Two class names may share one page id; both of these report pl.
        pageNames.put("CategorySubFragment", "pl");
        pageNames.put("BrandSubFragment", "pp");
        pageNames.put("AttentionFragment", "gz");
        pageNames.put("BrandStoreBaseModelActivity", "jcdp");
        pageNames.put("RNBrandStoreHomeActivity", "jddp");
        pageNames.put("BrandStoreCategoryActivity", "dppl");
        pageNames.put("BrandStoreIntroActivity", "dpjj");
        pageNames.put("BrandStoreSearchActivity", "dpss");
        pageNames.put("RNRedPersonBrandActivity", "hrdp");

        pageNames.put("CategoryDetailListActivity", "plsplb");

        pageNames.put("SearchResultActivity", "ssjgy");
        pageNames.put("HotSaleActivity", "rxphb");

        pageNames.put("FragmentNormalProductImp", "spxqy");
        pageNames.put("StrollMainFragment", "guangtab");
        pageNames.put("StrollFragment", "guangsy");
        pageNames.put("CommunityHomeFragment", "sqsy");
        pageNames.put("ShowFragment", "showsy");
        pageNames.put("StrollContentActivity", "gxqy");
        pageNames.put("RNGuangListActivity", "gjhlb");
        pageNames.put("StrollCommentActivity", "gxqpj");
        pageNames.put("PostsDetailActivity", "sqtzxq");
        pageNames.put("UserHomeActivity", "sqyhzy");
        pageNames.put("ImagePreviewNoCheckActivity", "sqtplly");
        pageNames.put("ForumHomeActivity", "sqclbk");

        pageNames.put("PersonalCenterActivity", "sqwdym");
        pageNames.put("MessageCenterActivity", "sqxxzx");
        pageNames.put("MessageCenterSystemActivity", "sqxtxx");
        pageNames.put("MessageCenterPraiseActivity", "sqsddzy");
        pageNames.put("UserInfoEditActivity", "sqgrzlbjy");

        pageNames.put("ReleaseActivity", "sqtzfby");
        pageNames.put("ImageSelectorActivity", "sqtpxzy");

        pageNames.put("ShoppingcartFragment", "gwc");
        pageNames.put("TakeOrderActivity", "qrdd");
        pageNames.put("ShoppingcartPromotionActivity", "gwcjjg");
        pageNames.put("OnlinePaymentActivity", "zfzx");
        pageNames.put("OrderSelectCouponActivity", "yhq");
        pageNames.put("InvoiceActivity", "fpxx");
        pageNames.put("AddressSelectManagerActivity", "xzdz");
        pageNames.put("AddressEditActivity", "tjxdz");

        pageNames.put("AddressManagerActivity", "dzgl");
        // A second put for a key replaces the first, so AddressEditActivity is reported as bjshdz
        // rather than the tjxdz value put above.
        pageNames.put("AddressEditActivity", "bjshdz");
        pageNames.put("RNMineFragment", "wd");
        pageNames.put("SettingActivity", "sz");
        pageNames.put("AboutActivity", "gywm");
        pageNames.put("RecommendAppActivity", "tjyhghy");
        pageNames.put("RNMessageActivity", "xxzx");
        pageNames.put("RNMessageListActivity", "fwtz");
        pageNames.put("MessageActivity", "zxkf");
        pageNames.put("CouponActivity", "wdyhq");
        pageNames.put("OrderListActivity", "wdddlb");

        pageNames.put("LoginFragment", "dl");
        pageNames.put("RegisterFragment", "zc");
        pageNames.put("CountriesAndAreasActivity", "xzgjhdq");
        pageNames.put("CheckPhoneNumActivity", "sryzm");
        pageNames.put("QuickLoginByPhoneNumActivity", "sjhmkjdl");
        pageNames.put("InternationLoginActivity", "gjhmdl");
        pageNames.put("SetNewPasswordActivity", "qsrxmm");
        pageNames.put("GetPsdFromEmailActivity", "zhmm");

        pageNames.put("MineInfoActivity", "grxx");
        pageNames.put("MemberShipLevelActivity", "hydj");
        pageNames.put("RNVipPrivilegeActivity", "ndyhhd");
        pageNames.put("VipDetailActivity", "viptq");
        pageNames.put("ModifyNickNameActivity", "nc");

        pageNames.put("HeightAndWeightSettingActivity", "sgtz");
        pageNames.put("BindAccountActivity", "zhbd");
        pageNames.put("ModifyBoundPhoneActivity", "sjhbd");
        pageNames.put("RNRecorderActivity", "scdsp");
        pageNames.put("OrderDetailActivity", "ddxq");

        pageNames.put("TotalYohoCoinActivity", "yohob");
        pageNames.put("MineRestrictionCodeActivity", "xgm");
        pageNames.put("InstalmentWebActivity", "yhfq");
        pageNames.put("StrollSaveActivity", "wdg");
        pageNames.put("MyShareOrderActivity", "wdsd");
        pageNames.put("ShareOrderEvaluateListActivity", "sdpj");
        pageNames.put("FirstShareOrderActivity", "bjfbsdpj");
        pageNames.put("SelectSortActivity", "sxejym");

        // Replaces the earlier xgm entry for this key, so the class reports xgmwdtx.
        pageNames.put("MineRestrictionCodeActivity", "xgmwdtx");
        pageNames.put("ConsultActivity", "gmzx");
        pageNames.put("WriteConsultActivity", "wyzx");
        pageNames.put("GlobalShopActivity", "qqgsy");
        pageNames.put("FragmentGlobalProductImp", "qqgspxqy");
        pageNames.put("GlobalCategorySubFrament", "qqgply");
        pageNames.put("GlobalBrandListFragment", "qqgppy");
        pageNames.put("GlobalTakeOrderActivity", "qqgqrdd");
        pageNames.put("GlobalAddressEditActivity", "qqgtjsfdz");
        pageNames.put("GlobalAddressSelectActivity", "qqgdzxz");
        pageNames.put("GlobalAddressManagerActivity", "qqgdzgl");
        pageNames.put("HelpInfoActivity", "qqgthzc");
        pageNames.put("GlobalOnlinePaymentActivity", "qqgzfxz");
        pageNames.put("GlobalGoodsListActivity", "qqgsplb");

        pageNames.put("StrollLabelActivity", "h5ym");
    }


    /**
     * Decides whether events reach Tracker: sendEvent returns early only when debugMode is on and
     * debugWriteData is off, which is the DEBUG_ONLY pair; DEBUG_OFF and DEBUG_AND_TRACK both
     * send.
     */
    public enum DebugMode {

        /**
         * 关闭调试模式
         */
        DEBUG_OFF(false, false),
        /**
         * 打开调试模式，不写入数据
         */
        DEBUG_ONLY(true, false),
        /**
         * 打开调试模式，并写入数据
         */
        DEBUG_AND_TRACK(true, true);

        private final boolean debugMode;
        private final boolean debugWriteData;

        private DebugMode(boolean debugMode, boolean debugWriteData) {
            this.debugMode = debugMode;
            this.debugWriteData = debugWriteData;
        }

        boolean isDebugMode() {
            return debugMode;
        }

        boolean isDebugWriteData() {
            return debugWriteData;
        }
    }

    /**
     * Runs once per process via init. Manifest meta-data may override autoTrack, flushInterval and
     * flushBulkSize; when the package lookup fails or the app declares no meta-data, the bundle is
     * null and the field defaults stay.
     */
    private PageTrackManager(Context context, DebugMode debugMode) {
        this.context = context;
        this.debugMode = debugMode;
        excludedPages = new ArrayList<>();
        pageTimers = new HashMap<>();

        String packageName = context.getPackageName();

        Bundle configBundle;
        try {
            configBundle = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            configBundle = null;
            e.printStackTrace();
        }

        if (null != configBundle) {
            // Each getter falls back to the same default as the field initializer when its key is
            // absent, so a missing FlushInterval entry leaves 15000 ms.
            this.autoTrack = configBundle.getBoolean("com.prirator.notracker.AutoTrack", true);

            long flushInterval = configBundle.getLong("com.prirator.notracker.FlushInterval", 15000);
            this.flushInterval = flushInterval;

            int flushBulkSize = configBundle.getInt("com.prirator.notracker.FlushBulkSize", 100);
            this.flushBulkSize = flushBulkSize;

        }

        // The cast needs the application context to be an Application; callbacks fire only for
        // lifecycle events after this registration, so an activity already resumed before init is
        // reported on its next resume.
        Application app = (Application) context.getApplicationContext();
        ActivityLifecycleTracker activityLifecycleTracker = new ActivityLifecycleTracker();
        app.registerActivityLifecycleCallbacks(activityLifecycleTracker);
    }

    /**
     * Uses the context only for the null check and returns whatever init stored, so it yields null
     * until init has run.
     */
    public static PageTrackManager getInstance(Context context) {
        if (null == context) {
            return null;
        }

        return instance;
    }

    /**
     * Only the first call with a non-null context builds the instance, from that context's
     * application context and the given debugMode; later calls return the same object and ignore
     * their arguments.
     */
    public static PageTrackManager init (Context context, PageTrackManager.DebugMode debugMode) {
        if (null == context) {
            return null;
        }

        if (null == instance) {
            synchronized (PageTrackManager.class) {
                if (null == instance) {
                    Context appContext = context.getApplicationContext();
                    instance = new PageTrackManager(appContext, debugMode);
                }
            }
        }

        return instance;
    }

    /**
     * Marks the app coming to the foreground by resetting the start of the app_end timer; does
     * nothing when that timer is absent.
     */
    private void recordAppEnd(){
        synchronized (pageTimers){
            TimeRange timeRange = pageTimers.get("app_end");
            if (timeRange != null) {
                timeRange.setStart(System.currentTimeMillis());
            }
        }
    }

    /**
     * Adds the time since the last start to the running total kept in end, then restarts the
     * interval; with start 1000, end 500 and now 4000, end becomes 3500 and start 4000.
     */
    private void accumulateAppEnd(){
        synchronized(pageTimers){
            TimeRange timeRange = pageTimers.get("app_end");
            if(timeRange !=null){
                timeRange.setEnd(timeRange.getEnd() + System.currentTimeMillis() - timeRange.getStart() );
                timeRange.setStart(System.currentTimeMillis());
            }
        }
    }

    /**
     * Treats the number of started activities as the app's foreground state: going from 0 to 1
     * calls recordAppEnd and going from 1 to 0 calls accumulateAppEnd, while resume and pause
     * drive the per-activity page events.
     */
    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Raised in onActivityStarted and lowered in onActivityStopped, both under lock; with A
         * started, B started, A stopped, B stopped it goes 1, 2, 1, 0 and only the last stop
         * accumulates time.
         */
        private Integer startedCount = 0;

        private boolean started = false;

        public ActivityLifecycleTracker() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (lock) {
                // Only the first activity to start after all were stopped restarts the app_end
                // interval.
                if (startedCount == 0) {
                    recordAppEnd();
                    if (autoTrack) {
                    }
                    started = true;
                }
                startedCount++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Exclusion is matched on the simple class name, the same string used as the pageNames
            // key.
            boolean isExcluded = excludedPages != null && excludedPages.contains(activity.getClass().getSimpleName());

            if( autoTrack && !isExcluded) {
                String screenName = activity.getClass().getSimpleName();

                String activityTitle = activity.getTitle().toString();

                ActionBar actionBar = activity.getActionBar();
                if (actionBar != null && !TextUtils.isEmpty(actionBar.getTitle())) {
                    activityTitle = actionBar.getTitle().toString();
                }

                if (TextUtils.isEmpty(activityTitle)) {
                    PackageManager packageManager = activity.getPackageManager();
                    if (packageManager != null) {
                        ActivityInfo activityInfo = null;
                        try {
                            activityInfo = packageManager.getActivityInfo(activity.getComponentName(), 0);
                        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                            nameNotFoundException.printStackTrace();
                            Log.w(TAG, nameNotFoundException.toString());
                        }
                        if (activityInfo != null) {
                            activityTitle = activityInfo.loadLabel(packageManager).toString();
                        }
                    }
                }

                // Passes the activity itself as target so it can add extra JSON if it implements
                // ExtraDataProvider; unmapped class names are dropped inside trackPageEvent.
                trackPageEvent("YB_PAGE_ENTER", screenName, activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Uses the same autoTrack and exclusion checks as onActivityResumed, so each tracked
            // resume is paired with an exit event on pause.
            boolean isExcluded = excludedPages != null && excludedPages.contains(activity.getClass().getSimpleName());

            if(autoTrack && !isExcluded) {
                trackPageEvent("YB_PAGE_EXIT", activity.getClass().getSimpleName(), activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (lock) {
                startedCount--;
                // Zero means no activity remains started, so the foreground interval is added to
                // app_end.
                if (startedCount == 0) {
                    accumulateAppEnd();
                    if (autoTrack) {
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }




    /**
     * Returns without sending when pageKey is empty or has no pageNames entry. Properties get
     * SOURCE_ID (the previous entered page, when set) and PAGE_ID; JSON from an ExtraDataProvider
     * target is copied last and overwrites keys of the same name.
     */
    public void trackPageEvent(String eventName, String pageKey, Object target) {
        if (TextUtils.isEmpty(pageKey)) {
            return;
        }
        String pageName = pageNames.get(pageKey);
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        JSONObject properties = new JSONObject();
        if (!TextUtils.isEmpty(sourceId)) {
            try {
                properties.put("SOURCE_ID", sourceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            properties.put("PAGE_ID", pageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // sourceId changes only after it has been read, so an enter event carries the page entered
        // before it; entering HomeActivity then SearchActivity sends PAGE_ID sslb with SOURCE_ID
        // xbxzy, and later events carry SOURCE_ID sslb.
        if ("YB_PAGE_ENTER".equals(eventName)) {
            sourceId = pageName;
        }
        if (null != target) {
            ExtraDataProvider trackable = null;
            if(target instanceof ExtraDataProvider){
                trackable = (ExtraDataProvider) target;
            }
            // getExtraJson is called up to three times per event, so a provider should give the
            // same content each time; a null or empty result adds nothing.
            if (null != trackable && null != trackable.getExtraJson() &&  trackable.getExtraJson().length() >0) {
                try {
                    JSONObject copy = trackable.getExtraJson();
                    // Date values arrive as formatted strings; a JSONException is only logged and
                    // the event is still sent with the properties set so far.
                    JsonCopyUtil.copyJson(copy, properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        sendEvent(eventName, properties);

    }


    /**
     * Removes any timer stored under the event name, then forwards the event unless debug mode is
     * on without data writing.
     */
    public void sendEvent(String eventName, JSONObject properties) {
        synchronized (pageTimers) {
            TimeRange timeRange = pageTimers.get(eventName);
            pageTimers.remove(eventName);
        }
        if (debugMode != null && debugMode.isDebugMode() && !debugMode.isDebugWriteData()) {
            return;
        }
        Tracker.onEvent(context, eventName, properties);
    }

    /**
     * Accepts framework or support-library fragments only; other objects, hidden fragments and
     * fragments whose user-visible hint is false send nothing.
     */
    public void onPageEnter(Object target) {
        if (target == null) {
            return;
        }
        if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            if (!fragment.isHidden() && fragment.getUserVisibleHint()) {
                trackPageEvent("YB_PAGE_ENTER", fragment.getClass().getSimpleName(), target);
            }
        } else if (target instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) target;
            if (!fragment.isHidden() && fragment.getUserVisibleHint()) {
                trackPageEvent("YB_PAGE_ENTER", fragment.getClass().getSimpleName(), target);
            }
        }
    }

    /**
     * Applies the same filters as onPageEnter, so an exit is recorded only for a fragment that
     * would qualify for an enter at the same moment.
     */
    public void onPageExit(Object target) {
        if (target == null) {
            return;
        }
        if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            if (!fragment.isHidden() && fragment.getUserVisibleHint()) {
                trackPageEvent("YB_PAGE_EXIT", fragment.getClass().getSimpleName(), target);
            }
        } else if (target instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) target;
            if (!fragment.isHidden() && fragment.getUserVisibleHint()) {
                trackPageEvent("YB_PAGE_EXIT", fragment.getClass().getSimpleName(), target);
            }
        }
    }

    /**
     * Accepts any object and checks nothing beyond null: isHidden true sends an exit, false an
     * enter, keyed by the target's simple class name.
     */
    public void onPageVisibilityChanged(Object target, boolean isHidden) {
        if (target == null) {
            return;
        }
        if (!isHidden) {
            trackPageEvent("YB_PAGE_ENTER", target.getClass().getSimpleName(), target);
        } else {
            trackPageEvent("YB_PAGE_EXIT", target.getClass().getSimpleName(), target);
        }
    }

    /**
     * Acts only on resumed fragments, so visibility hints that arrive before the fragment resumes
     * send nothing; while resumed, becoming visible sends an enter and becoming invisible an exit.
     */
    public void onFragmentVisibilityChanged(Object target, boolean isVisibleToUser) {
        if (target == null) {
            return;
        }
        if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            if(fragment.isResumed()) {
                if (isVisibleToUser) {
                    trackPageEvent("YB_PAGE_ENTER", fragment.getClass().getSimpleName(), target);
                } else {
                    trackPageEvent("YB_PAGE_EXIT", fragment.getClass().getSimpleName(), target);
                }
            }
        } else if (target instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) target;
            if(fragment.isResumed()) {
                if (isVisibleToUser) {
                    trackPageEvent("YB_PAGE_ENTER", fragment.getClass().getSimpleName(), target);
                } else {
                    trackPageEvent("YB_PAGE_EXIT", fragment.getClass().getSimpleName(), target);
                }
            }
        }
    }
}
