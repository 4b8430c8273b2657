/*
 * Keeps app-wide login, gender-filter and shopping-key state in static fields and saves login data
 * to the private "yohobuy" SharedPreferences file, with separate preference files for the search
 * flag and guide flags. Login flows write through saveLoginInfo or saveAlipayLoginInfo. Both
 * logout and the seven-day expiry check end in saveLoginInfo with a null uid, which wipes that
 * file and may keep only email and mobile. The shopping key is cached in a static field, but
 * getmShoppingKey reloads it from preferences on every call. The class also builds
 * external-storage paths, serializes banner lists there and runs a version-check request.
 */
package com.prirator.yohobuy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import cn.yohoutils.HttpUtil;
import cn.yohoutils.SafetyUtil;
import cn.yohoutils.StorageUtil;

import com.prirator.yohobuy.Activity.MainFrameActivity;
import com.prirator.yohobuy.Model.ADInfo;
import com.prirator.yohobuy.Model.AlipayInfo;
import com.prirator.yohobuy.Model.NewVersionInfo;
import com.prirator.yohobuy.Model.User;
import com.prirator.yohobuy.Request.GetNewVersionCodeRequest;
import com.prirator.yohobuy.controller.ShoppingcartManager;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ConfigManager {
	private static final String NEW_GUIDE = "guide";

	private static final String KEY_FLAG = "flag";

	private static final String PREFS_SEARCH = "searchflag";

	/**
	 * ROOT and the paths below are built from this value once, when the class is initialized, so
	 * reassigning SDCARD_PATH later does not change them.
	 */
	public static String SDCARD_PATH = Environment.getExternalStorageDirectory()
			.toString();

	public final static String ROOT = SDCARD_PATH + File.separator + "Yoho"
			+ File.separator;

	public final static String YOHOBUY_ROOT = ROOT + "YohoBuy" + File.separator;

	public final static String YOHOBUY_DOWNLOAD = YOHOBUY_ROOT + "DownLoad"
			+ File.separator;

	public final static String YOHOBUY_BrandCategory = YOHOBUY_ROOT
			+ "BrandCategory" + File.separator;

	public final static String YOHO_IMAGE_PATH = YOHOBUY_ROOT + "Img"
			+ File.separator;

	public static String IMG_AFTER_NAME = ".yohobuy";

	/**
	 * Cache file names; SaveBannerInfo prefixes BANNER_INFO with a gender under YOHOBUY_DOWNLOAD,
	 * so gender "1" gives ROOT/YohoBuy/DownLoad/1_banner_info.bin.
	 */
	public static final String brandBoyList = "brandBoyList.bin";
	public static final String brandGrilList = "brandGrilList.bin";
	public static final String categoryGrilList = "categoryGrilList.bin";
	public static final String categoryBoyList = "categoryBoyList.bin";
	public static final String categoryChildGrilList = "categoryChildGrilList.bin";
	public static final String categoryChildBoyList = "categoryChildBoyList.bin";
	public static final String categoryGroupGrilList = "categoryGroupGrilList.bin";
	public static final String categoryGroupBoyList = "categoryGroupBoyList.bin";
	public static final String BANNER_INFO = "banner_info.bin";
	public static final String COLOR_LIST = "colorList.bin";
	public static final String CUR_ADDRESSINFO = "address_info.bin";

	public static final String searchBrandBoyList = "searchBrandBoyList.bin";
	public static final String searchBrandGrilList = "searchBrandGrilList.bin";
	public static final String searchCategoryGrilList = "searchCategoryGrilList.bin";
	public static final String searchCategoryBoyList = "searchCategoryBoyList.bin";
	public static final String searchCategoryChildGrilList = "searchCategoryChildGrilList.bin";
	public static final String searchCategoryChildBoyList = "searchCategoryChildBoyList.bin";
	public static final String searchCategoryGroupGrilList = "searchCategoryGroupGrilList.bin";
	public static final String searchCategoryGroupBoyList = "searchCategoryGroupBoyList.bin";

	/**
	 * Name of the preference file holding login fields and the shopping key; saveLoginInfo clears
	 * all of it on sign-out.
	 */
	public static final String PREFS_YOHO = "yohobuy";

	private static final String PREF_UID = "uid";
	private static final String PREF_UNAME = "uname";
	public static final String PREF_EMAIL = "umail";
	public static final String MOBILE = "mobile";
	public static final String PASSWORD = "password";
	private static final String LAST_LOGIN_TIME = "login_time";
	public static final String SOURCE_TYPE = "source_type";
	private static final String PREF_SHOPPING_KEY = "shopping_key";
	
	/**
	 * Third-party login keys; OTHER_MOBILE is written both by saveLoginInfo and by
	 * saveAlipayLoginInfo.
	 */
	public static final String OTHER_ID = "otherID";
	public static final String OTHER_NAME = "otherName";
	public static final String OTHER_EMAIL = "otherEmail";
	public static final String REAL_NAME = "realName";
	public static final String OTHER_MOBILE = "otherMobile";

	public static final String PRODUCT_URL = "http://api.shop.example/product?product_id=";

	/**
	 * Current user in memory, or null when logged out; setUser and setOtherUser set it, logout
	 * clears it, and nothing here restores it from preferences.
	 */
	private static User mUser = null;

	public static int MAIN_ACTIVITY_ID = 0;

	public static enum GENDERTYPE {
		ALL, MAN, WOMAN
	};

	/**
	 * GENDER_TYPE and STR_GENDER stay in step only when they are changed through setGenderType;
	 * the default is ALL with a null filter string.
	 */
	private static GENDERTYPE GENDER_TYPE = GENDERTYPE.ALL;
	private static String STR_GENDER = null;
	
	public static AlipayInfo mAlipayInfo = null;

	private static String mShoppingKey = null;
	
	private static final String mGenderTypeMan="1,3";
	private static final String mGenderTypeWoman="2,3";
	
	public static int mShoppingCartNum=0;

	public static GENDERTYPE getGenderType() {
		return GENDER_TYPE;
	}

	/**
	 * Maps the enum to a filter string: MAN gives "1,3", WOMAN gives "2,3", ALL gives null.
	 * Passing null throws NullPointerException at the switch.
	 */
	public static void setGenderType(GENDERTYPE genderType) {
		GENDER_TYPE = genderType;
		switch (GENDER_TYPE) {
		case ALL:
			STR_GENDER = null;
			break;
		case MAN:
			STR_GENDER = mGenderTypeMan;
			break;
		case WOMAN:
			STR_GENDER = mGenderTypeWoman;
			break;
		}
	}

	public static String getGenderString() {
		return STR_GENDER;
	}

	public static User getUser() {
		return mUser;
	}

	/**
	 * Returns {email, decrypted password, mobile} only when no source type is stored, meaning a
	 * site account; otherwise returns null. Missing values default to "" for email and password
	 * and to the literal text "null" for mobile.
	 */
	public static String[] getEmail(Context cont) {
		String info[] = null;
		SharedPreferences uprefs = cont.getSharedPreferences(ConfigManager.PREFS_YOHO,
				Context.MODE_PRIVATE);

		// 取用户名
		String email = uprefs.getString(ConfigManager.PREF_EMAIL, "");

		String mobile = uprefs.getString(ConfigManager.MOBILE, "null");

		// 取用户密码
		String pwd = uprefs.getString(ConfigManager.PASSWORD, "");
		// An empty string means no password was saved, so decryption runs only on a stored value.
		if(!"".equals(pwd)){
			pwd = SafetyUtil.decryptAES(pwd, null);
		}
		String souce_type = uprefs.getString(ConfigManager.SOURCE_TYPE, null);
		if (souce_type == null) {
			info = new String[] { email, pwd, mobile };
		}

		return info;
	}

	/**
	 * Caches the user and saves the login with the current time; realName is always passed as null
	 * from here.
	 */
	public static void setUser(Context context, User mUser, String password, String otherID, String otherName) {
		ConfigManager.mUser = mUser;
		ConfigManager.saveLoginInfo(context, mUser.getmUserID(), mUser
				.getmUserName(), mUser.getmEmail(), mUser.getmSourceType(), System
				.currentTimeMillis(), password, otherID, otherName, null, mUser.getmMobile());

	}
	/**
	 * Caches the user and saves only the third-party fields from the map, leaving PREF_UID and
	 * PASSWORD untouched.
	 */
	public static void setOtherUser(Context context, User mUser, Map<String, String> map) {
		ConfigManager.mUser = mUser;
		ConfigManager.saveAlipayLoginInfo(context, System.currentTimeMillis(), map);
		
	}

	/**
	 * Changes only the in-memory user; nothing is saved.
	 */
	public static void setUser(Context context, User mUser) {
		ConfigManager.mUser = mUser;
	}

	public static void saveLoginInfo(Context context, String uid, String uname, String email,
			String source_type, Long login_time, String password, String otherID, String otherName, 
			String realName, String mobile) {
		SharedPreferences prefs = context.getSharedPreferences(
				ConfigManager.PREFS_YOHO, 0);
		// A null or empty uid means sign-out: the whole file, including the shopping key, is
		// cleared first, then email is written back if it is non-null and mobile if it is
		// non-empty.
		if (uid == null || uid.equals("")) {
			prefs.edit().clear().commit();
			if (email != null)
				prefs.edit().putString(ConfigManager.PREF_EMAIL, email).commit();
			if (mobile != null && !"".equals(mobile))
				prefs.edit().putString(ConfigManager.MOBILE, mobile).commit();
			return;
		}

		// A null or empty password is stored as it is, without encryption.
		if(password!=null && password.length()>0){
			password = SafetyUtil.encryptAES(password, null);
		}
		
		// putString with a null value removes the key, so a null source_type here marks a site
		// account, which is what getEmail and logout check. Mobile is stored under both MOBILE and
		// OTHER_MOBILE.
		prefs.edit().putString(ConfigManager.PREF_UID, uid).putString(
				ConfigManager.PREF_UNAME, uname).putString(
				ConfigManager.PREF_EMAIL, email).putString(
				ConfigManager.SOURCE_TYPE, source_type).putLong(ConfigManager.LAST_LOGIN_TIME,
				login_time).putString(ConfigManager.PASSWORD, password).putString(ConfigManager.OTHER_ID, otherID)
				.putString(ConfigManager.REAL_NAME, realName).putString(ConfigManager.OTHER_MOBILE, mobile)
				.putString(ConfigManager.OTHER_NAME, otherName).putString(ConfigManager.MOBILE, mobile).commit();

	}
	public static void saveAlipayLoginInfo(Context context, Long login_time, Map<String, String> map) {
		SharedPreferences prefs = context.getSharedPreferences(
				ConfigManager.PREFS_YOHO, 0);
		// A missing map entry gives null, which removes that preference key. Email goes to
		// OTHER_EMAIL, not PREF_EMAIL. The map must not be null.
		String openId = map.get("openId");
		String nickName = map.get("nickname");
		String source_type = map.get("source_type");
		String real_name = map.get("realname");
		String email = map.get("email");
		String mobile = map.get("mobile");
		prefs.edit().putString(ConfigManager.OTHER_ID, openId)
		.putString(ConfigManager.OTHER_NAME, nickName).putString(ConfigManager.SOURCE_TYPE, source_type)
		.putString(ConfigManager.REAL_NAME, real_name).putString(ConfigManager.OTHER_EMAIL, email)
		.putString(ConfigManager.OTHER_MOBILE, mobile).putLong(ConfigManager.LAST_LOGIN_TIME, login_time).commit();
	}
	
	public static void saveNewPassword(Context context,String pass) {
		// Null or empty input is ignored, so a stored password is never wiped from here.
		if(pass == null || pass.length() == 0)
			return;
		SharedPreferences prefs = context.getSharedPreferences(
				ConfigManager.PREFS_YOHO, 0);
		pass = SafetyUtil.encryptAES(pass, null);
		prefs.edit().putString(ConfigManager.PASSWORD, pass).commit();
	}

	public static void getCheckLastLogin(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				ConfigManager.PREFS_YOHO, 0);
		// A missing login time defaults to now, so the interval is about 0 and no logout happens.
		// This covers the state after logout, when the time key has been cleared.
		long last_logintime = prefs.getLong(LAST_LOGIN_TIME, System
				.currentTimeMillis());
		// Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000.
		long INTERVAL_TIME = 7L * 24L * 3600L * 1000L;
		long curTime = System.currentTimeMillis();
		long intervalTime = curTime - last_logintime;
		// For example, a login saved eight days ago gives an interval of about 691,200,000 ms,
		// which is at least the limit and triggers logout.
		if (intervalTime >= INTERVAL_TIME) {
			ConfigManager.logout(context);
		}
	}
	
	/**
	 * 保存是否清除搜索记录的标识
	 * @param context
	 * @param flag Y or N
	 */
	public static void saveSearchFlag(Context context, String flag){
		// Stored in the separate "searchflag" preference file under key "flag".
		StorageUtil.saveStringDataBySharedPreferences(context, PREFS_SEARCH, KEY_FLAG, flag);
	}
	
	/**
	 * 获取搜索记录清除的标识
	 * @param context
	 * @return
	 */
	public static boolean getSearchClearFlag(Context context){
		boolean isClear = false;
		String flag = StorageUtil.getStringDataFromSharedPreferences(context, PREFS_SEARCH, KEY_FLAG);
		// A missing or empty flag gives false, "N" gives false, and any other non-empty value
		// gives true.
		if(flag != null && !"".equals(flag)){
			isClear = "N".equals(flag) ? false : true;
		}
		return isClear;
	}
	
	/**
	 * 保存新手引导标识
	 * @param context
	 * @param key 对应新手指引的页面名称
	 * @param flag
	 */
	public static void saveGuideInfo(Context context,String key, boolean flag){
		// One boolean per page name in the "guide" preference file.
		SharedPreferences prefs = context.getSharedPreferences(
				NEW_GUIDE, 0);
		prefs.edit().putBoolean(key, flag).commit();
	}
	
	/**
	 * 获取新手引导的标识
	 * @param context
	 * @return
	 */
	public static boolean getGuideInfo(Context context,String key){
		SharedPreferences prefs = context.getSharedPreferences(
				NEW_GUIDE, 0);
		// The false default means a guide not yet recorded counts as not shown.
		return prefs.getBoolean(key, false);
	}

	public static void logout(Context context) {
		SharedPreferences uprefs = context.getSharedPreferences(
				PREFS_YOHO, Context.MODE_PRIVATE);
		// The source type must be read before saveLoginInfo clears the file below; only a site
		// account, which has no source type, keeps its email and mobile.
		String souce_type = uprefs.getString(SOURCE_TYPE, null);
		String mobile = null;
		// 仅本站账号登出时保留邮箱和手机号
		String email = null;
		if (souce_type == null) {
			email = uprefs.getString(PREF_EMAIL, null);
			mobile = uprefs.getString(MOBILE, null);
		}
		ConfigManager.saveLoginInfo(context, null, null, email, null, 0L, null, null, null, 
				null, mobile);
		mUser = null;
		// Writing null removes the stored shopping key and also clears the cached copy.
		setmShoppingKey(context, null);

		// Resets the in-memory cart and the cart badge count so no data from the old session stays
		// on screen.
		ShoppingcartManager.getInstance().clearShoppingcartInfo();
		MainFrameActivity.setShoppingcartTotalNum(0);
		mShoppingKey = null;
		mAlipayInfo = null;
	}

	public static String getmShoppingKey(Context context) {
		// Reads from preferences on every call and overwrites the cache, returning null when no
		// key is stored.
		mShoppingKey = getData(context, PREF_SHOPPING_KEY);
		return mShoppingKey;
	}

	public static void setmShoppingKey(Context context, String mShoppingKey) {
		saveData(context, PREF_SHOPPING_KEY, mShoppingKey);
		ConfigManager.mShoppingKey = mShoppingKey;
	}

	private static void saveData(Context context, String key, String data) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO,
				Context.MODE_PRIVATE);
		// A null data value removes the key rather than storing an empty string.
		prefs.edit().putString(key, data).commit();
	}

	private static String getData(Context context, String key) {
		return context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE).getString(key, null);
	}
	/*
	 * 获取新版本号
	 */
	public static NewVersionInfo getNewVersionCode() {
		NewVersionInfo versioncode=null;
		boolean bsucess=false;
		final GetNewVersionCodeRequest request = new GetNewVersionCodeRequest();
		HttpUtil mHttpUtil=new HttpUtil();
		mHttpUtil.post("http://api.shop.example/", request);
		// success() is read as soon as post returns, so this relies on post having finished the
		// request. When it fails, null is returned.
		bsucess=request.success();
		if(bsucess){
			versioncode=request.getNewVersionInfo();
		}
		return versioncode;
	}

	public static void SaveBannerInfo(String gender, List<ADInfo> adInfoList) {
		String fileName = YOHOBUY_DOWNLOAD + gender + "_" + BANNER_INFO;
		// Path example: gender "0" gives ROOT/YohoBuy/DownLoad/0_banner_info.bin. The same gender
		// string must be passed to GetBannerInfo to read the list back.
		StorageUtil.SerializeToFile(adInfoList, fileName);
	}
	
	public static List<ADInfo> GetBannerInfo(String gender) {
		String fileName = YOHOBUY_DOWNLOAD + gender + "_" + BANNER_INFO;
		return (List<ADInfo>) StorageUtil.FileToObject(fileName);
	}
}
