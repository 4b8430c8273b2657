/*
 * Holds app-wide configuration and session state as static fields of one class: storage paths
 * under external storage, cache file names, request parameter names, channel ids, gender
 * selection, screen metrics and the logged-in user. Persistent values go through the private
 * "yohobuy" SharedPreferences file, with separate "guide" and "searchflag" files, while the
 * current user and profile live only in memory in mLoginUser and mProfilesInfo. Login paths call
 * setUser or setLoginUser to fill the in-memory user; setUser also saves credentials through
 * saveLoginInfo and hands the uid to community, live-video, analytics and logger modules. logout
 * undoes this and clears the preferences file except for the plain account fields and last uid.
 * create must run once with the Application before anything that uses mContext, such as
 * setPushStatus, getYohoodTicketInfo, exceptionCollect and bindGeTuiClientId.
 */
package com.prirator;

import cn.cyretix.util.Logger;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;

import com.igexin.sdk.PushManager;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.model.User;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.im.imservice.event.LoginEvent;
import com.prirator.yhlogger.YHLoggerManager;
import com.prirator.yohobuy.publicmodel.AlipayInfo;
import com.prirator.yohobuy.publicmodel.GenderChooserEntry;
import com.prirator.yohobuy.publicmodel.LoginAndRegisterResult;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;
import com.prirator.yohobuy.serverapi.model.PushState;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohoview.util.LoadingDialogIndicator;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import unnamed.StringUtil;
import cn.yohoutils.StorageUtil;

/**
 * 配置管理相关
 */
public class ConfigManager {
    /**
     * Read once when the class initializes; the static finals below are built from it at that
     * moment, so reassigning SDCARD_PATH later does not move ROOT or any path derived from it.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
    public static final String ROOT = SDCARD_PATH + File.separator + "Yoho" + File.separator;
    public static final String YOHOBUY_ROOT = ROOT + "YohoBuy" + File.separator;
    public static final String YOHOBUY_ROOT_NEW = YOHOBUY_ROOT + "new" + File.separator;
    public static final String YOHOBUY_DOWNLOAD = YOHOBUY_ROOT + "DownLoad" + File.separator;

    public static final String YOHOBUY_RN_BUNDLE = YOHOBUY_ROOT + "YohobuyBundle" + File.separator;//rn的bundle文件夹

    public static final String YOHOBUY_BrandCategory = YOHOBUY_ROOT + "BrandCategory"
            + File.separator;

    public static final String YOHO_IMAGE_PATH = YOHOBUY_ROOT + "Img" + File.separator;
    public static String IMG_AFTER_NAME = ".yohobuy";

    /**
     * PREFS_SEARCH and NEW_GUIDE are preference file names, not keys, so their contents live
     * outside PREFS_YOHO and survive the clear done in saveLoginInfo; KEY_FLAG is the single key
     * used inside PREFS_SEARCH.
     */
    private static final String PREFS_SEARCH = "searchflag";
    private static final String NEW_GUIDE = "guide";
    private static final String KEY_FLAG = "flag";

    public static final String INDEX_INFO = "indexInfo.bin";
    public static final String COLOR_LIST = "colorList.bin";

    public static final String categoryBoyList = "categoryBoyList.bin";
    public static final String categoryGrilList = "categoryGrilList.bin";
    public static final String categoryChildBoyList = "categoryChildBoyList.bin";
    public static final String categoryChildGrilList = "categoryChildGrilList.bin";
    public static final String brandBoyList = "brandBoy.bin";
    public static final String brandGrilList = "brandGril.bin";
    public static final String categoryGroupBoyList = "categoryGroupBoyList.bin";
    public static final String categoryGroupGrilList = "categoryGroupGrilList.bin";
    /**生活方式分类首页缓存*/
    public static final String brandLifeStyleList = "brandLifeStyle.bin";
    public static final String searchCategoryBoyList = "searchCategoryBoyList.bin";
    public static final String searchCategoryGrilList = "searchCategoryGrilList.bin";
    public static final String searchCategoryChildBoyList = "searchCategoryChildBoyList.bin";
    public static final String searchCategoryChildGrilList = "searchCategoryChildGrilList.bin";
    public static final String searchBrandBoyList = "searchBrandBoyList.bin";
    public static final String searchBrandGrilList = "searchBrandGrilList.bin";
    public static final String searchCategoryGroupBoyList = "searchCategoryGroupBoyList.bin";
    public static final String searchCategoryGroupGrilList = "searchCategoryGroupGrilList.bin";

    public static final String brandSearchCache = "BrandSearchCache.bin";

    public static final String yohoodBoothSignList = "yohoodBoothSignList.bin";
    public static final String CUR_ADDRESSINFO = "address_info.bin";

    /**
     * Yohood，顶部菜单栏目cache
     */
    public static final String yohoodTopType = "YohoodTopType.bin";
    /**Yohood，顶部品牌cache*/
    public static final String yohoodTopBrand = "YohoodTopBrand.bin";
    /**Yohood，顶部合作商cache*/
    public static final String yohoodPartner = "YohoodPartner.bin";
    /**Yohood，顶部商品cache*/
    public static final String yohoodProduct = "YohoodProduct.bin";
    /**Yohood，品牌街品牌cache(男)*/
    public static final String yohoodBrandBoyList = "yhoodBrandBoy.bin";
    /**Yohood，品牌街品牌cache(女)*/
    public static final String yohoodBrandGrilList = "yohoodBrandGril.bin";
    /**
     * 性别标识
     * 1 男  3 男女   2 女
     */

    public static final String GENDER_LIFESTYLE = "";
    /**
     * Only MAN, WOMAN and NEW_ALL carry values; the empty constants are what setGenderType stores
     * for KID, LIFE_STYLE, YOHOOD and ACTIVITY, which gives STR_GENDER an empty string, whereas
     * the ALL case stores null rather than GENDER_ALL.
     */
    public static final String GENDER_MAN = "1,3";
    public static final String GENDER_WOMAN = "2,3";
    public static final String GENDER_KID = "";
    public static final String GENDER_ALL = "";
    public static final String GENDER_ACTIVITY = "";
    public static final String GENDER_YOHOOD = "";
    public static final String GENDER_NEW_ALL = "1,2,3";

    /**
     * The only in-memory record of who is logged in; volatile so a user set on one thread is seen
     * by readers on others. mProfilesInfo below is not volatile and is set and cleared alongside
     * it by setProfilesInfo, removeUser and logout.
     */
    private static volatile LoginAndRegisterResult.LoginAndRegisterResultInfo mLoginUser = null;
    private static ProfilesInfo mProfilesInfo = null;

    /**
     * Epoch-millisecond key written by saveLoginInfo and saveAlipayLoginInfo and read by
     * getCheckLastLogin to decide on the forced logout.
     */
    private static final String LAST_LOGIN_TIME = "login_time";
    /**
     * Set only by the constructor through create and null until then; setPushStatus,
     * exceptionCollect, getYohoodTicketInfo, bindGeTuiClientId and the push-state success callback
     * all use it instead of their context argument.
     */
    private static Application mContext;
    public static int MAIN_ACTIVITY_ID = 0;


    /**
     * Name of the shared preferences file that holds credentials, login fields, the shopping key
     * and the boolean flags; every key constant below is a key inside it.
     */
    public final static String PREFS_YOHO = "yohobuy";
    public static final String PREF_EMAIL = "umail";
    public static final String PREF_UNAME = "uname";
    public static final String PREF_UID = "uid";
    /**
     * The value stored under this key is the output of StringUtil.encryptAes128Key with
     * YohoBuyApplicationLike.mCode, and readers pass it back through decryptAes128Key with the
     * same code.
     */
    public static final String PASSWORD = "password";
    public static final String MOBILE = "mobile";
    public static final String SESSION_KEY = "sessionKey";
    public static final String OTHER_ID = "otherID";
    public static final String OTHER_NAME = "otherName";
    public static final String SOURCE_TYPE = "sourceType";
    public static final String REAL_NAME = "realName";
    public static final String OTHER_EMAIL = "otherEmail";
    public static final String OTHER_MOBILE = "otherMobile";
    public static final String COUNTRY_CODE = "country_code";
    /**
     * Keeps the last known uid across logout: saveLoginInfo writes it again after clearing the
     * file, falling back to the stored PREF_UID when no uid is given.
     */
    public static final String PREF_ASKUID = "askuid";
    public static final String INTERNATIONAL = "International";
    public static final String AT_YOHO = "@YOHO有货 ";

    private static final String PREF_SHOPPING_KEY = "shopping_key";

    /**
     * Start state matches what setGenderType(ALL) produces: type ALL with a null gender string.
     */
    private static GENDERTYPE GENDER_TYPE = GENDERTYPE.ALL;
    private static String STR_GENDER = null;
    /**
     * Defaults "1" to "5" stand until initAllChannelId replaces them with the channel ids from the
     * server list.
     */
    public static String CHANNEL_BOY = "1";
    public static String CHANNEL_GIRL = "2";
    public static String CHANNEL_KID = "3";
    public static String CHANNEL_LIFESTYLE = "4";
    public static String CHANNEL_YOHOOD = "5";
    /**
     * Takes the initial string of CHANNEL_BOY; later changes to CHANNEL_BOY do not reach it unless
     * setChannelId is called, which initAllChannelId does for the entry with id "1".
     */
    private static String CHANNEL_ID = CHANNEL_BOY;


    /**
     * Plain int codes kept separately from the CHANNEL_* strings; initAllChannelId does not update
     * them.
     */
    public static int CHANNEL_BOY_VALUE = 1;//男频道
    public static int CHANNEL_GIRL_VALUE = 2;//女频道
    public static int CHANNEL_KIDS_VALUE = 3;//童频道
    public static int CHANNEL_LIFESTYLE_VALUE = 4;//生活方式
    public static String getChannelId() {
        return CHANNEL_ID;
    }
    /**
     * Mirrors the id into YohoBuyApplicationLike.PLUS_CHANNEL so both stay equal; writing
     * CHANNEL_ID directly would leave PLUS_CHANNEL on the old value.
     */
    public static void setChannelId(String channelId) {
        ConfigManager.CHANNEL_ID = channelId;
        YohoBuyApplicationLike.PLUS_CHANNEL = channelId;
    }
    //服务端接口的参数名
    public static String PARAMS_PAGE = "page";
    public static String PARAMS_LIMIT = "limit";
    public static String PARAMS_PRODUCTSIZE = "productSize";
    public static String PARAMS_ORDER = "order";
    //排序（默认，倒序）
    public static String PARAMS_ORDER_DEFAULT_DESC = "s_n_desc";
    //排序（最新上架，倒序）
    public static String PARAMS_ORDER_NEWEST_DESC = "s_t_desc";
    //排序（价格，正序）
    public static String PARAMS_ORDER_PRICE_ASC = "s_p_asc";
    //排序（价格，倒序）
    public static String PARAMS_ORDER_PRICE_DESC = "s_p_desc";
    //排序（折扣，升序）
    public static String PARAMS_ORDER_DISCOUNT_ASC = "p_d_asc";
    //排序（折扣，降序）
    public static String PARAMS_ORDER_DISCOUNT_DESC = "p_d_desc";
    public static String BRAND_STORE_SHOP_ID = "shop_id";
    /**
     * Null until setGroupUrls runs; the getter returns the same map object that was passed in.
     */
    public static HashMap<String, String> groupUrls;


    /**
     * 标记活动队列状态
     */
    public static String QUEUE_TYPE_ACTIVITY_NOT_START = "0"; //活动未开始
    public static String QUEUE_TYPE_CAN_QUEUE = "1";//可排队
    public static String QUEUE_TYPE_IS_QUEUED = "2"; //已排队
    public static String QUEUE_TYPE_ACTIVITY_ENDED = "3"; //活动已结束

    public static boolean IS_IN_SEC_CHANNEL = false;

    /**
     * 用于保存支付宝信息（昵称+头像url）
     */
    public static AlipayInfo mAlipayInfo = null;

    /**
     * 记录是否显示误删通知的提示
     */
    public static boolean mHasShow = false;

    public static String mBaiduChannelId = null;
    public static String mBaiduUserId = null;
    //个推相关
    public static String mGetuiClientId = null;
    /**
     * Re-reads the key from preferences on every call and overwrites the cached field, so the
     * field only holds the last value read; the result is null when nothing was saved or after
     * logout.
     */
    public static String getmShoppingKey(Context context) {
        mShoppingKey = getData(context, PREF_SHOPPING_KEY);
        return mShoppingKey;
    }

    private static String mShoppingKey = null;
    /**
     * Writes preferences before the field; a null value passed to putString removes the key, which
     * is how logout drops the shopping key.
     */
    public static void setmShoppingKey(Context context, String mShoppingKey) {
        ConfigManager.saveData(context, PREF_SHOPPING_KEY, mShoppingKey);
        ConfigManager.mShoppingKey = mShoppingKey;
    }
    /**
     * 购物车数量
     */
    public static int mShoppingCartNum = 0;

    public static Map<String, Object> mHashMap = new HashMap<String, Object>();

    /**
     * Stay zero until create runs setupAllVariables.
     */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    public static int SCREEN_DPI = 0;

    /**
     * 客户端身份审核1=审核中，2=通过，3=未通过，未认证
     */
    public static int STUIDENTIFYTIME=0;
    /**
     * 客户端优惠券（学生）入口=1，没有=0
     */
    public static int STUENTERY=0;

    public static int STUDENTSCHOOL=2;
    public static int ISSTULOGIN = 0;
    private static ConfigManager instance;

    /**
     * mContext must be assigned before setupAllVariables, which reads display metrics through it.
     */
    private ConfigManager(Application context) {

        super();
        mContext = context;
        setupAllVariables();
    }

    /**
     * Synchronized so two threads cannot both build an instance; every later call returns the
     * first instance and ignores its argument, so mContext keeps the first Application passed in.
     */
    public synchronized static ConfigManager create(Application context) {
        if (null != instance) {
            return instance;
        } else {
            instance = new ConfigManager(context);
            return instance;
        }
    }

    private static void setupAllVariables() {
        // Width and height are in pixels and SCREEN_DPI is the density in dots per inch, taken
        // from the display metrics at creation time only, so rotation later does not update them.
        SCREEN_WIDTH = DensityUtil.getDisplayMetrics(mContext).widthPixels;
        SCREEN_HEIGHT = DensityUtil.getDisplayMetrics(mContext).heightPixels;
        SCREEN_DPI = DensityUtil.getDisplayMetrics(mContext).densityDpi;
    }


    /**
     * Asks the server whether push is enabled for this uid and token; on success it stores the
     * answer under the notification flag in PREFS_YOHO and switches the push SDK on or off to
     * match, while on failure neither is changed.
     */
    public static void getUserPushState(final Context context, final String uid, final String token) {
        new HttpTaskRequest.Builder(context).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... os) {
                return ServerApiProvider.getIOtherService().getAndroidPushState(uid, token);
            }

            @Override
            public void onResultFail(RrtMsg rrtMsg) {
            }

            @Override
            public void onResultSuccess(RrtMsg rrtMsg) {
                // The response is cast to PushState and its data must be non-null for isOpen to be
                // read.
                PushState pushState = (PushState) rrtMsg;

                boolean state = pushState.getData().isOpen();
                Logger.d("hjy", "state:" + state);
                // Uses mContext rather than the context argument, so create must already have run.
                ConfigManager.setBoolean(mContext, "yoho.prefs.prefiles.notification", state);
                ConfigManager.setPushStatus(state);
            }
        }).build().execute();
    }

    /**
     * 设置个推消息开关
     */
    public static void setPushStatus(Boolean enabled) {
        // enabled is unboxed here, so a null argument throws NullPointerException.
        if (enabled) {
            PushManager.getInstance().turnOnPush(mContext);
        } else {
            PushManager.getInstance().turnOffPush(mContext);
        }
    }

    public static void bindGeTuiClientId(final Context context, final String uid) {
        // The two-argument getBoolean defaults to true, so with no stored flag status becomes 1,
        // and it becomes 0 only after the flag was saved as false.
        boolean open = ConfigManager.getBoolean(mContext, "yoho.prefs.prefiles.notification");
        // 初始化设置
        final int status;
        if (open) {
            status = 1;
        } else {
            status = 0;
        }

        String token = PushManager.getInstance().getClientid(context);
        // When the push SDK has no client id yet it is initialized and asked again; the result may
        // still be empty if initialization has not finished.
        if (TextUtils.isEmpty(token)) {
            PushManager.getInstance().initialize(context);
            token = PushManager.getInstance().getClientid(context);
        }
        Logger.d("hjy", "token2:" + token);
        new HttpTaskRequest.Builder(context)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... os) {
                        // The request reads the client id again on the background thread instead
                        // of using the local token, which is only logged; both callbacks ignore
                        // the outcome.
                        return ServerApiProvider.getIOtherService().pushAndroidUser(uid, PushManager.getInstance().getClientid(context), status);
                    }

                    @Override
                    public void onResultFail(RrtMsg rrtMsg) {
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                    }
                }).build().execute();
    }

    /**
     * Sends a tracker event about a failed credential save; the password is reduced to "******"
     * when present, so its value never reaches the tracker, and empty inputs become "".
     * saveLoginInfo calls it when the password to store is empty or when it is missing after the
     * commit.
     */
    private static void exceptionCollect(String uname, String password, String login_time) {
        String name = TextUtils.isEmpty(uname) ? "" : uname;
        String pwd = TextUtils.isEmpty(password) ? "" : "******";
        String time = TextUtils.isEmpty(login_time) ? "" : login_time;
        Tracker.onEvent(mContext, "YB_MY_LOGIN_SAVE_EXC", new Object[]{
                "ALIPAY_LOGIN_SAVE_EXC_NAME", name,
                "ALIPAY_LOGIN_SAVE_EXC_PWD", pwd,
                "ALIPAY_LOGIN_SAVE_EXC_TIME", time});
    }

    public static boolean getBoolean(Context context, String name) {
        // Defaults to true for a missing key, unlike getGuideInfo, which defaults to false.
        return getBoolean(context, name, true);
    }
    //获取YES NO这样的变量
    public static boolean getBoolean(Context context, String name, boolean b) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        return prefs.getBoolean(name, b);
    }
    //设置YES NO变量
    public static void setBoolean(Context context, String name, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        // commit writes synchronously and blocks the caller until the write finishes; the config
        // setters further down use apply, which returns at once and writes in the background.
        prefs.edit().putBoolean(name, value).commit();
    }
    /**
     * Stores a boolean in PREFS_YOHO exactly as setBoolean does.
     */
    public static void saveNotificationOn(Context context, String name, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(name, value).commit();
    }

    public static String getString(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        // Returns null for a missing key.
        return prefs.getString(name, null);
    }

    public static void setString(Context context, String name, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        prefs.edit().putString(name, value).commit();
    }

    /**
     * Returns [uname, email, password, mobile] only for an account login, where no SOURCE_TYPE is
     * stored, and null once a third-party source type is present. Missing fields come back as ""
     * and the password is decrypted only when non-empty. Example: after logout the file holds just
     * email, uname, mobile and askuid, so the result is [uname, email, "", mobile].
     */
    public static String[] getSaveAccountInfo(Context context) {
        String[] info = null;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        String email = prefs.getString(PREF_EMAIL, "");
        String mobile = prefs.getString(MOBILE, "");
        String password = prefs.getString(PASSWORD, "");
        String uname = prefs.getString(PREF_UNAME, "");
        if (!"".equals(password)) {
            password = StringUtil.decryptAes128Key(password, YohoBuyApplicationLike.mCode);
        }
        String sourceType = prefs.getString(SOURCE_TYPE, null);
        if (sourceType == null) {
            info = new String[4];
            info[0] = uname;
            info[1] = email;
            info[2] = password;
            info[3] = mobile;
        } else {
            info = null;
        }
        return info;
    }

    public static String[] getAccountPassword(Context context) {
        String[] info = null;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        // The account returned is the PREF_EMAIL value; the mobile and uname keys are not
        // consulted.
        String account = prefs.getString(PREF_EMAIL, null);
        String password = prefs.getString(PASSWORD, null);
        if (!"".equals(password)) {
            password = StringUtil.decryptAes128Key(password, YohoBuyApplicationLike.mCode);
        }
        info = new String[2];
        info[0] = account;
        info[1] = password;

        return info;
    }

    /**
     * Works in two modes chosen by uid. An empty or null uid is treated as logout: the whole
     * PREFS_YOHO file is cleared and only email, user name, mobile and the ask uid are written
     * back. Otherwise the password is encrypted and every login field is written in one commit.
     */
    public static void saveLoginInfo(Context context, String uid, String userName,/*usernick*/
                                     String email, String sourceType, Long login_time,
                                     String oldPassword/*password*/, String otherID, String otherName, String realname,
                                     String mobile, String countryCode) {
        String newpassword = oldPassword;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        String askUid = "";
        // Example: uid "" with stored uid "123" gives askUid "123", which is written back after
        // the clear so the last uid survives logout.
        if (TextUtils.isEmpty(uid)) {
            askUid = prefs.getString(PREF_UID, "");
        } else {
            askUid = uid;
        }
        if (uid == null || uid.equals("")) { // 如果登录登出时UID为空清除data
            // clear removes every key in PREFS_YOHO, including flags kept through setBoolean, the
            // shopping key, the login time and the config_* switches, not just credentials.
            prefs.edit().clear().commit();
            if (email != null) {
                prefs.edit().putString(PREF_EMAIL, email).commit();
            }
            if (userName != null || !"".equals(userName)) {
                prefs.edit().putString(PREF_UNAME, userName).commit();
            }
            if (mobile != null || !"".equals(mobile)) {
                prefs.edit().putString(MOBILE, mobile).commit();
            }
            if (!TextUtils.isEmpty(askUid))
                prefs.edit().putString(PREF_ASKUID, askUid).commit();
        } else {
            // Only a non-empty password is encrypted; null or "" is stored unchanged, and a null
            // value removes the PASSWORD key.
            if (oldPassword != null && oldPassword.length() > 0) {
                newpassword = StringUtil.encryptAes128Key(oldPassword, YohoBuyApplicationLike.mCode);
            }
            if (TextUtils.isEmpty(newpassword)) {
                exceptionCollect(userName, "", login_time + "");
            }
            // One editor chain committed once, so all fields are written together. MOBILE and
            // OTHER_MOBILE both receive mobile, and null arguments such as realname from setUser
            // remove their keys.
            prefs.edit().putString(PREF_UID, uid).putString(PREF_UNAME, userName)
                    .putString(PREF_EMAIL, email).putString(SOURCE_TYPE, sourceType)
                    .putLong(LAST_LOGIN_TIME, login_time).putString(PASSWORD, newpassword)
                    .putString(OTHER_ID, otherID).putString(REAL_NAME, realname)
                    .putString(OTHER_MOBILE, mobile).putString(OTHER_NAME, otherName)
                    .putString(MOBILE, mobile)
                    .putString(COUNTRY_CODE, countryCode)
                    .putString(PREF_ASKUID, askUid).commit();
            // Reads the password back to check whether the commit stored it, and reports through
            // exceptionCollect when a non-empty password did not land.
            if (TextUtils.isEmpty(prefs.getString(PASSWORD, null))) {
                if (!TextUtils.isEmpty(newpassword)) {
                    exceptionCollect(userName, newpassword, login_time + "");
                }
            }
        }
    }

    public static void saveNewPassword(Context context, String newPassword) {
        // Null or empty input leaves the stored password untouched.
        if (null == newPassword || newPassword.length() == 0) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        // Overwrites only the PASSWORD key, using the same encryption as saveLoginInfo, so
        // getSaveAccountInfo and getAccountPassword can decrypt it.
        prefs.edit().putString(ConfigManager.PASSWORD, StringUtil.encryptAes128Key(newPassword, YohoBuyApplicationLike.mCode)).commit();
    }

    //第三方登录 记录用户信息(添加ID,name字段)
    @Deprecated
    public static void setOtherUser(Context context, LoginAndRegisterResult.LoginAndRegisterResultInfo user, Map<String, String> loginThirdMap) {
        // Sets the in-memory user without calling saveLoginInfo, and calls saveAlipayLoginInfo
        // even when user is null; loginThirdMap must be non-null.
        ConfigManager.mLoginUser = user;
        if (user != null) {
            String cId = PushManager.getInstance().getClientid(context);
            // Push state is fetched only when the SDK had no client id before it was initialized
            // here; the token is read through mContext.
            if (TextUtils.isEmpty(cId)) {
                PushManager.getInstance().initialize(mContext);
                final String token2 = PushManager.getInstance().getClientid(mContext);
                getUserPushState(context, user.getUid(), token2);
            }
            YHLoggerManager.getInstance().setUid(user.getUid());
        }
        saveAlipayLoginInfo(context, System.currentTimeMillis(), loginThirdMap);
    }

    //第三方登录 保存第三方登录数据 ，数据目前是 openId，nickname，source_type，realname，email，mobile
    public static void saveAlipayLoginInfo(Context context, Long login_time, Map<String, String> loginThirdMap) {
        // Keys absent from loginThirdMap give null values, which remove the matching preferences;
        // login_time is unboxed and must not be null.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        String otherID = loginThirdMap.get("openId");
        String otherName = loginThirdMap.get("nickname");
        String sourceType = loginThirdMap.get("source_type");
        String realname = loginThirdMap.get("realname");
        String email = loginThirdMap.get("email");
        String mobile = loginThirdMap.get("mobile");
        // The third-party email goes to OTHER_EMAIL, not PREF_EMAIL, so getSaveAccountInfo and
        // getAccountPassword do not see it.
        prefs.edit().putString(OTHER_ID, otherID)
                .putString(OTHER_NAME, otherName)
                .putString(SOURCE_TYPE, sourceType)
                .putString(REAL_NAME, realname)
                .putString(OTHER_EMAIL, email)
                .putString(OTHER_MOBILE, mobile)
                .putLong(LAST_LOGIN_TIME, login_time).commit();
    }

    public static void setUser(Context context, LoginAndRegisterResult.LoginAndRegisterResultInfo user, String oldPassword, String sourceType, String otherId, String otherName) {
        // Passes a null country code, so saveLoginInfo removes any stored COUNTRY_CODE.
        setUser(context, user, oldPassword, sourceType, otherId, otherName, null);
    }

    public static void setUser(Context context, LoginAndRegisterResult.LoginAndRegisterResultInfo user, String oldPassword, String sourceType, String otherId, String otherName, String countryCode) {
        // A null user only clears the in-memory user and the analytics user id; the stored
        // preferences and the other modules keep their old state.
        ConfigManager.mLoginUser = user;
        YohoAppAgent.setUserId(user != null ? user.getUid() : null);
        if (user != null) {
            String cId = PushManager.getInstance().getClientid(context);
            if (TextUtils.isEmpty(cId)) {
                PushManager.getInstance().initialize(mContext);
                final String token2 = PushManager.getInstance().getClientid(mContext);
                getUserPushState(context, user.getUid(), token2);
            }
            // Fire-and-forget request through mContext; its result is not used here.
            getYohoodTicketInfo();
            // The user's profile value is saved as the user name, so PREF_UNAME holds the profile,
            // and realname is passed as null.
            saveLoginInfo(context, user.getUid(), user.getProfile(), user.getEmail(), sourceType, System.currentTimeMillis(), oldPassword, otherId, otherName, null, user.getMobile(), countryCode);

            // A new community user holding just uid and ssoid replaces whatever the community
            // module had before.
            com.prirator.app.community.model.User usertemp = new com.prirator.app.community.model.User();
            usertemp.setUid(user.getUid());
            usertemp.setSsoid(user.getSsouid());
            PlatformCenterImpl.getInstance().getConfigExchanger().setUser(usertemp);

            // The live-video user also carries the device udid from YohoBuyApplicationLike.
            com.prirator.livevideo.model.User liveUser = new com.prirator.livevideo.model.User();
            liveUser.setUid(user.getUid());
            liveUser.setSsoid(user.getSsouid());
            liveUser.setDeviceId(YohoBuyApplicationLike.udid);
            com.prirator.livevideo.platform.ConfigManager.setUser(liveUser);

            YHLoggerManager.getInstance().setUid(user.getUid());
        }
    }


    public static void setProfilesInfo(ProfilesInfo profilesInfo) {
        // The profile is stored first in every case; profilesInfo and its data must be non-null
        // whenever a community or live user exists, since both branches read from them.
        ConfigManager.mProfilesInfo = profilesInfo;
        User user = PlatformCenterImpl.getInstance().getConfigExchanger().getUser();
        // The head-image event is posted only when the community module has a user.
        if (user != null) {
            user.setHeadUrl(profilesInfo.getData().getHead_ico());
            UpdateUserInfo updateUserInfo = new UpdateUserInfo();
            updateUserInfo.setHeadUrl(profilesInfo.getData().getHead_ico());
            EventBus.getDefault().post(updateUserInfo);

        }
        //更新直播用户信息
        com.prirator.livevideo.model.User mUser = com.prirator.livevideo.platform.ConfigManager.getUser();
        if (mUser != null) {
            mUser.setHeadUrl(profilesInfo.getData().getHead_ico());
            mUser.setCurrentNickName(profilesInfo.getData().getNickname());
            // VIP level and student flag are copied only when vip_info is present, so an older
            // value on the live user stays otherwise.
            if (profilesInfo.getData().getVip_info() != null) {//vip信息
                mUser.setVipLevel(profilesInfo.getData().getVip_info().getCur_level());
                mUser.setIsStudent(profilesInfo.getData().getVip_info().getIs_student());
            }
            EventBus.getDefault().post("live_login_success");
        }
    }

    /**
     * The user of a login or logout through AppConfig.loginFull (null: signed out), for the readers
     * of getUser; only the user, as AppConfig has done the rest of the login.
     */
    public static void setLoginUser(UserInfoResponse.UserInfo2 user) {
        // The new object is filled completely before it is assigned to the volatile field, so
        // readers never see a half-filled user; preferences and mProfilesInfo are left alone.
        LoginAndRegisterResult.LoginAndRegisterResultInfo info = null;
        if (user != null) {
            info = new LoginAndRegisterResult.LoginAndRegisterResultInfo();
            info.setUid(user.getUid());
            info.setSession_key(user.getSession_key());
            info.setSsouid(user.getSsouid());
            info.setEmail(user.getEmail());
            info.setMobile(user.getMobile());
            info.setUsername(user.getUsername());
            info.setProfile(user.getProfile());
            info.setVip(user.getVip());
            info.setIs_bind(user.getIs_bind());
            info.setIsThirdBind(user.isThirdBind());
            info.setOtherID(user.getOtherID());
            info.setOtherName(user.getOtherName());
            info.setSourceType(user.getSourceType());
            info.setMsgDelivery(user.getMsgDelivery());
            info.setInstalStatus(user.getInstalStatus());
            info.setCanRemoveBindOpenId(user.isCanRemoveBindOpenId());
            info.setNewUserPage(user.isNewUserPage());
        }
        mLoginUser = info;
    }

    /**
     * Clears only the in-memory user and profile, unlike logout, which also clears preferences,
     * module users and events.
     */
    public static void removeUser() {
        mLoginUser = null;
        mProfilesInfo = null;
    }

    public static void logout(Context context) {
        YohoAppAgent.setUserId(null);
        String email = null;
        String mobile = null;
        String uname = null;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        String sourceType = prefs.getString(SOURCE_TYPE, null);
        // Account fields are kept only for an account login with no source type; after a
        // third-party login they stay null and are therefore not restored.
        if (TextUtils.isEmpty(sourceType)) {
            email = prefs.getString(PREF_EMAIL, null);
            mobile = prefs.getString(MOBILE, null);
            uname = prefs.getString(PREF_UNAME, null);
        }
        PlatformCenterImpl.getInstance().getConfigExchanger().setUser(null);
        com.prirator.livevideo.platform.ConfigManager.setUser(null);
        mLoginUser = null;
        mProfilesInfo = null;
        // Example: for an account login with email and user name stored, the preferences
        // afterwards hold only email, user name, mobile and the previous uid as the ask uid.
        saveLoginInfo(context, null, uname, email, null, 0L, null,
                null, null, null, mobile, null);
        setmShoppingKey(context, null);
        // The live module receives an empty string, not null.
        com.prirator.livevideo.platform.ConfigManager.setShoppingKey("");
        mShoppingKey = null;
        mAlipayInfo = null;
        // Sticky events are removed before LOGIN_OUT is posted, so subscribers that register later
        // cannot pick up a sticky event from the session that just ended.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().post(LoginEvent.LOGIN_OUT);
        // The shared web view is destroyed and dropped so the next session builds a new one.
        if (null != YohoBuyApplicationLike.vWeb) {
            YohoBuyApplicationLike.vWeb.destroy();
            YohoBuyApplicationLike.vWeb = null;
        }
    }

    public static LoginAndRegisterResult.LoginAndRegisterResultInfo getUser() {
        return mLoginUser;
    }

    public static ProfilesInfo getProfilesInfo() {
        return mProfilesInfo;
    }

    public static boolean isLogined() {
        // A user object whose uid is empty counts as logged out.
        return getUser() != null && !TextUtils.isEmpty(getUser().getUid());
    }

    public enum GENDERTYPE {
        ALL,
        MAN,
        WOMAN,
        KID,
        LIFE_STYLE,
        YOHOOD,
        ACTIVITY
    }
    public enum Type {
        ALL,//品牌，商品，market
        WX,
        QQ,
        SINA,
        PRODUCT,
        BRAND

    }
    /**
     * Null after setGenderType(ALL) and empty for KID, LIFE_STYLE, YOHOOD and ACTIVITY.
     */
    public static String getGenderString() {
        return STR_GENDER;
    }
    public static void setGenderString(String value) {
        STR_GENDER = value;
    }
    public static void setDefaultGenderType(Context context) {
        // Reads the "gender" key from the "gender" file through StorageUtil and falls back to
        // GENDER_MAN when it is missing or empty; GENDER_TYPE is not changed, so the two can
        // disagree, for example type ALL with string "1,3".
        STR_GENDER = StorageUtil.getStringDataFromSharedPreferences(context, "gender", "gender");
        if (null == STR_GENDER || STR_GENDER.length() == 0) {
            STR_GENDER = ConfigManager.GENDER_MAN;
        }
    }
    public static GENDERTYPE getGenderType() {
        return GENDER_TYPE;
    }
    public static void setGenderType(Context context, GENDERTYPE type) {
        // type must be non-null: it is stored before the switch, and switching on a null enum
        // throws NullPointerException. Each case also mirrors the choice into the community
        // module's gender type.
        ConfigManager.GENDER_TYPE = type;
        switch (ConfigManager.GENDER_TYPE) {
            case ALL:
                STR_GENDER = null;
                com.prirator.app.community.util.ConfigManager.setGenderType(context, com.prirator.app.community.util.ConfigManager.COMMUNITY_GENDERTYPE.ALL);
                break;
            case MAN:
                STR_GENDER = ConfigManager.GENDER_MAN;
                com.prirator.app.community.util.ConfigManager.setGenderType(context, com.prirator.app.community.util.ConfigManager.COMMUNITY_GENDERTYPE.MAN);
                break;
            case WOMAN:
                STR_GENDER = ConfigManager.GENDER_WOMAN;
                com.prirator.app.community.util.ConfigManager.setGenderType(context, com.prirator.app.community.util.ConfigManager.COMMUNITY_GENDERTYPE.WOMAN);
                break;
            case KID:
                STR_GENDER = ConfigManager.GENDER_KID;
                com.prirator.app.community.util.ConfigManager.setGenderType(context, com.prirator.app.community.util.ConfigManager.COMMUNITY_GENDERTYPE.KID);
                break;
            case LIFE_STYLE:
                STR_GENDER = ConfigManager.GENDER_LIFESTYLE;
                com.prirator.app.community.util.ConfigManager.setGenderType(context, com.prirator.app.community.util.ConfigManager.COMMUNITY_GENDERTYPE.LIFE_STYLE);
                break;
            case YOHOOD:
                STR_GENDER = ConfigManager.GENDER_YOHOOD;
                com.prirator.app.community.util.ConfigManager.setGenderType(context, com.prirator.app.community.util.ConfigManager.COMMUNITY_GENDERTYPE.YOHOOD);
                break;
            case ACTIVITY:
                STR_GENDER = ConfigManager.GENDER_ACTIVITY;
                com.prirator.app.community.util.ConfigManager.setGenderType(context, com.prirator.app.community.util.ConfigManager.COMMUNITY_GENDERTYPE.ACTIVITY);
                break;
            default:
                break;
        }
    }
    public static LoadingDialogIndicator getChannelIndicator() {
        // MAN, WOMAN, LIFE_STYLE and KID have their own indicator; ALL, YOHOOD and ACTIVITY fall
        // through to BOY.
        try {
            if (ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.MAN) {
                return LoadingDialogIndicator.BOY;

            } else if (ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.WOMAN) {
                return LoadingDialogIndicator.GIRL;
            } else if (ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.LIFE_STYLE) {
                return LoadingDialogIndicator.LIFE_STYLE;
            } else if (ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.KID) {
                return LoadingDialogIndicator.KID;
            }
        } catch (Throwable throwable) {

        }
        return LoadingDialogIndicator.BOY;
    }
    public static PullToRefreshBase.Gender getLoadingGenderType(String fromWhich) {
        // Matches exact fragment names; any other value, null included (TextUtils.equals accepts
        // null), gives boy.
        return TextUtils.equals("GirlHomeFragment", fromWhich) ? PullToRefreshBase.Gender.girl
                : TextUtils.equals("KidsHomeFragment", fromWhich) ? PullToRefreshBase.Gender.kid : TextUtils.equals("LifeStyleHomeFragment", fromWhich) ? PullToRefreshBase.Gender.lifeStyle : PullToRefreshBase.Gender.boy;
    }

    public static PullToRefreshBase.Gender getLoadingGenderType() {
        // Derived from GENDER_TYPE: WOMAN gives girl, KID kid, LIFE_STYLE lifeStyle, and MAN, ALL
        // and the rest give boy.
        return ConfigManager.GENDERTYPE.WOMAN == ConfigManager.GENDER_TYPE ? PullToRefreshBase.Gender.girl
                : ConfigManager.GENDERTYPE.KID == ConfigManager.GENDER_TYPE ? PullToRefreshBase.Gender.kid
                : ConfigManager.GENDERTYPE.LIFE_STYLE == ConfigManager.GENDER_TYPE ? PullToRefreshBase.Gender.lifeStyle
                : PullToRefreshBase.Gender.boy;
    }

    public static void saveSearchFlag(Context context, String value) {
        StorageUtil.saveStringDataBySharedPreferences(context, PREFS_SEARCH, KEY_FLAG, value);
    }
    public static boolean getSearchClearFlag(Context context) {
        boolean result = false;

        String flag = StorageUtil.getStringDataFromSharedPreferences(context, PREFS_SEARCH, KEY_FLAG);
        // Any non-empty value other than "N" means true, for example "Y"; a null or empty flag
        // gives false.
        if (flag != null && !"".equals(flag)) {
            if (!"N".equals(flag)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Private helpers over PREFS_YOHO used for the shopping key; getData returns null for a
     * missing key.
     */
    private static void saveData(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_YOHO,
                Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    private static String getData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_YOHO,
                Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public static void saveGuideInfo(Context context, String key, boolean value) {
        // Kept in the separate guide file, so the clear in saveLoginInfo does not reset guide
        // state.
        context.getSharedPreferences(NEW_GUIDE, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getGuideInfo(Context context, String key) {
        return context.getSharedPreferences(NEW_GUIDE, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean getCheckLastLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        // A missing login time defaults to now, giving a difference of 0, so no logout happens;
        // this is the case after logout, since its clear removes the key.
        long loginTime = prefs.getLong(LAST_LOGIN_TIME, System.currentTimeMillis());
        long currentTime = System.currentTimeMillis();
        // 超过30天未登录则退出登录
        if (currentTime - loginTime >= 30L * 24 * 60 * 60 * 1000) {
            logout(context);
            return true;
        }
        return false;
    }


    public static HashMap<String, String> getGroupUrls() {
        return groupUrls;
    }

    public static void setGroupUrls(HashMap<String, String> groupUrls) {
        ConfigManager.groupUrls = groupUrls;
    }


    public static void initAllChannelId(List<GenderChooserEntry.EntryList> dataList) {
        // A null list is ignored and entries are matched by id "1" to "5"; other ids are skipped
        // and a duplicate id lets the last entry win. Only id "1" also changes the current channel
        // through setChannelId.
        if (null != dataList) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                GenderChooserEntry.EntryList gender = dataList.get(i);
                String id = gender.getId();
                if (TextUtils.equals(id, "1")) {
                    CHANNEL_BOY = gender.getChannel_id();
                    ConfigManager.setChannelId(CHANNEL_BOY);

                } else if (TextUtils.equals(id, "2")) {
                    CHANNEL_GIRL = gender.getChannel_id();
                } else if (TextUtils.equals(id, "3")) {
                    CHANNEL_KID = gender.getChannel_id();

                } else if (TextUtils.equals(id, "4")) {
                    CHANNEL_LIFESTYLE = gender.getChannel_id();
                } else if (TextUtils.equals(id, "5")) {
                    CHANNEL_YOHOOD = gender.getChannel_id();

                }

            }

        }
    }
    /**
     * 是否开启了清除webview 的本地缓存，默认开启
     */
    public static boolean getEnableClearWvCache() {
        // Defaults to true when the key was never written.
        return getBoolean(YohoBuyApplicationLike.getContext(), "config_wvcs", true);
    }

    public static void setEnableClearWvCache(boolean b) {
        Context context = YohoBuyApplicationLike.getContext();
        SharedPreferences p = context.getSharedPreferences(ConfigManager.PREFS_YOHO, Context.MODE_PRIVATE);
        // apply returns before the write reaches disk, unlike setBoolean's commit.
        p.edit().putBoolean("config_wvcs", b).apply();
    }
    /**
     * 判断app是否为新版首页
     */
    public static boolean isEnableNewHome() {
        // Defaults to false when the key was never written.
        return getBoolean(YohoBuyApplicationLike.getContext(), "config_new_home", false);
    }

    public static void setEnableNewHome(boolean b) {
        Context context = YohoBuyApplicationLike.getContext();
        SharedPreferences p = context.getSharedPreferences(ConfigManager.PREFS_YOHO, Context.MODE_PRIVATE);
        p.edit().putBoolean("config_new_home", b).apply();

    }

    /**
     * 是否开启了图片暂停加载的功能，默认开启
     */
    public static boolean isPauseLoadImage() {
        Context context = YohoBuyApplicationLike.getContext();
        // Defaults to true when the key was never written.
        return getBoolean(context, "config_pause_load_image", true);
    }

    public static void setPauseLoadImage(boolean b) {
        Context context = YohoBuyApplicationLike.getContext();
        SharedPreferences p = context.getSharedPreferences(ConfigManager.PREFS_YOHO, Context.MODE_PRIVATE);
        p.edit().putBoolean("config_pause_load_image", b).apply();
    }

    public static void getYohoodTicketInfo() {
        // Built on mContext, so create must have run; the success and failure callbacks do
        // nothing, and onResultNoData only defers to the base listener.
        HttpTaskRequest ad = new HttpTaskRequest.Builder(mContext)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public void onResultNoData(RrtMsg resourceObject) {
                        super.onResultNoData(resourceObject);
                    }

                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        return ServerApiProvider.getMineService().getYohoodTicketInfo();
                    }

                    @Override
                    public void onResultSuccess(RrtMsg response) {
                    }

                    @Override
                    public void onResultFail(RrtMsg response) {
                    }
                }).build();
        ad.execute();
    }

}
