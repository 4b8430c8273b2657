/*
 * Keeps the app's process-wide state in static fields: storage directories, the chosen channel
 * category with its gender filter, screen metrics, and the logged-in user. It also keeps the saved
 * session in the app's main preferences file. getInstance must run first, because it stores the
 * Application and measures the screen; the push, preference and refresh helpers use that stored
 * Application. Login flows through loginFull, which records the user, syncs the push switch,
 * requests a gate ticket and persists the session. It then hands the ids to the community,
 * platform and logger layers. logout undoes those steps, and it keeps the stored account name,
 * mail and mobile so a later login form can be filled.
 */
package com.prirator;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.igexin.sdk.PushManager;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.publicmodel.AlipayInfo;
import com.prirator.yohobuy.publicmodel.GenderChooserEntry;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.utils.DensityUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import cn.yohoutils.StorageUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CommunityController;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import de.greenrobot.event.EventBus;
import unnamed.ExposureConstants;
import unnamed.HttpStateTask;
import unnamed.ImLoginState;
import unnamed.LoadingDialogStyle;
import cn.cyretix.util.Logger;
import unnamed.MsgStatusResponse;
import unnamed.StringUtil;
import com.prirator.app.community.home.model.UpdateUserInfo;
import unnamed.UserProfile;
import unnamed.UserProfile2;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;
import unnamed.UserSession;

/**
 * Every member is static; the one instance exists only so its constructor can capture the
 * Application and measure the screen.
 */
public class AppConfig {
	/**
	 * Created by the first getInstance call; later calls return it and ignore their argument.
	 */
	private static AppConfig instance = null;
	/**
	 * Read when the class loads, so every directory below is fixed to the storage path current at
	 * that moment.
	 */
	public static String externalStorageDir = Environment.getExternalStorageDirectory().toString();
	public static final String yohoDir = externalStorageDir + File.separator + "Yoho"
			+ File.separator;
	public static final String yohoBuyDir = yohoDir + "YohoBuy" + File.separator;
	public static final String newDir = yohoBuyDir + "new" + File.separator;
	public static final String downloadDir = yohoBuyDir + "DownLoad" + File.separator;
	public static final String bundleDir = yohoBuyDir + "YohobuyBundle" + File.separator;
	/**
	 * The .nomedia subfolders hold files that are not meant to show up in media scans.
	 */
	public static final String bundleNoMediaDir = yohoBuyDir + "YohobuyBundle" + File.separator + ".nomedia" + File.separator;
	public static final String brandCategoryDir = yohoBuyDir + "BrandCategory" + File.separator;
	public static final String imgDir = yohoBuyDir + "Img" + File.separator;
	public static final String imgNoMediaDir = yohoBuyDir + "Img" + File.separator + ".nomedia" + File.separator;
	public static HashMap<String,String> stringCache;
	public static String appDirName = ".yohobuy";
	
	
	private static Application application;
	/**
	 * volatile so a user set by loginFull on one thread is visible to isLoggedIn on another
	 * without locking.
	 */
	private static volatile UserInfoResponse.UserInfo2 loginUser = null;
	private static ProfilesInfo userInfo = null;
	public static int pendingFlag = 0;
	/**
	 * ALL with a null gender filter is the default until setCategory or loadGender runs.
	 */
	private static Category category = Category.ALL;
	private static String genderFilter = null;

	/**
	 * Default channel ids, replaced by server values in setChannels.
	 */
	public static String channelId1 = "1", channelId2 = "2", channelId3 = "3", channelId4 = "4", channelId5 = "5";
	/**
	 * Copied from channelId1 when the class loads, so it stays "1" until setChannels or
	 * setPlusChannel assigns a new value.
	 */
	private static String plusChannel = channelId1;
	public static int tabMan = 1, tabWoman = 2, tabKid = 3, tabLifeStyle = 4;
	
	public static String pageKey = "page";
	public static String limitKey = "limit";
	public static String productSizeKey = "productSize";
	public static String orderKey = "order";
	public static String sortNameDesc = "s_n_desc";
	public static String sortTimeDesc = "s_t_desc";
	public static String sortPriceAsc = "s_p_asc";
	public static String sortPriceDesc = "s_p_desc";
	public static String productDateAsc = "p_d_asc";
	public static String productDateDesc = "p_d_desc";
	public static String shopIdKey = "shop_id";

	public static String sortCodeZero = "0";
	public static String sortCodeOne = "1";
	public static String sortCodeTwo = "2";
	public static String sortCodeThree = "3";
	public static String sortCodeFour = "4";

	public enum ShareType {
		ALL,
		WX,
		QQ,
		SINA,
		PRODUCT,
		BRAND,
	}

	public static boolean loaded = false;

	public static AlipayInfo config = null;
	public static boolean needRefresh = false;
	public static String currentUid = null;
	public static String currentSessionKey = null;
	public static String currentMobile = null;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int densityDpi = 0;

	private static String shoppingKey = null;
	public static int unreadCount = 0;
	public static Map<String, Object> extraParams = new HashMap<String, Object>();
	public static int networkType = 0;
	
	
	public static int pageSize = 2;
	public static int retryCount = 0;
	public static int loadCount = 0;

	/**
	 * synchronized so two threads racing on first use still create only one instance, and
	 * therefore capture only one Application.
	 */
	public static synchronized AppConfig getInstance(Application application) {
		if (instance != null)
			return instance;
		instance = new AppConfig(application);
		return instance;
	}

	private AppConfig(Application applicationContext) {
		// Must be stored before initScreenSize and before any helper that passes application to
		// the push or preference APIs.
		application = applicationContext;
		initScreenSize();
	}

	public static Category getCategory() {
		return category;
	}

	public static PullToRefreshBase.ChannelStyle getPullToRefreshMode() {
		// ALL, MAN, YOHOOD and ACTIVITY all fall through to the boy style.
		return (Category.WOMAN == category) ? PullToRefreshBase.ChannelStyle.girl
				: Category.KID == category ? PullToRefreshBase.ChannelStyle.kid
				: Category.LIFE_STYLE == category ? PullToRefreshBase.ChannelStyle.lifeStyle : PullToRefreshBase.ChannelStyle.boy;
	}

	public static PullToRefreshBase.ChannelStyle getPullToRefreshModeByFragment(String fragmentName) {
		// Matches on fragment names as plain strings, so a renamed fragment class silently gets
		// the boy style.
		return (TextUtils.equals("GirlHomeFragment", fragmentName)) ? PullToRefreshBase.ChannelStyle.girl
				: TextUtils.equals("KidsHomeFragment", fragmentName) ? PullToRefreshBase.ChannelStyle.kid
				: TextUtils.equals("LifeStyleHomeFragment", fragmentName) ? PullToRefreshBase.ChannelStyle.lifeStyle : PullToRefreshBase.ChannelStyle.boy;
	}

	public static void setCategory(Context context, Category cty) {
		// Each branch sets the gender filter and mirrors the category into the community
		// UserSession type, so both layers agree.
		category = cty;
		switch (category) {
			case ALL:
				// null means no gender restriction, as opposed to the empty string the non-gender
				// channels use.
				genderFilter = null;
				com.prirator.app.community.util.UserSession.setCurrentType(context, com.prirator.app.community.util.UserSession.ChannelType.ALL);
				break;

			case MAN:
				// MAN shows genders 1 and 3, WOMAN 2 and 3; 3 is shared by both filters.
				genderFilter = "1,3";
				com.prirator.app.community.util.UserSession.setCurrentType(context, com.prirator.app.community.util.UserSession.ChannelType.MAN);
				break;

			case WOMAN:
				genderFilter = "2,3";
				com.prirator.app.community.util.UserSession.setCurrentType(context, com.prirator.app.community.util.UserSession.ChannelType.WOMAN);
				break;

			case KID:
				genderFilter = "";
				com.prirator.app.community.util.UserSession.setCurrentType(context, com.prirator.app.community.util.UserSession.ChannelType.KID);
				break;
			case LIFE_STYLE:
				genderFilter = "";
				com.prirator.app.community.util.UserSession.setCurrentType(context, com.prirator.app.community.util.UserSession.ChannelType.LIFE_STYLE);
				break;

			case YOHOOD:
				genderFilter = "";
				com.prirator.app.community.util.UserSession.setCurrentType(context, com.prirator.app.community.util.UserSession.ChannelType.YOHOOD);
				break;

			case ACTIVITY:
				genderFilter = "";
				com.prirator.app.community.util.UserSession.setCurrentType(context, com.prirator.app.community.util.UserSession.ChannelType.ACTIVITY);
				break;

			default:
				genderFilter = null;
				com.prirator.app.community.util.UserSession.setCurrentType(context, com.prirator.app.community.util.UserSession.ChannelType.ALL);
				break;
		}
	}

	public static void loadGender(Context context) {
		// A null or empty stored value falls back to "1,3", the same filter setCategory gives MAN.
		// Note that this does not change category itself.
		genderFilter = StorageUtil.getStringDataFromSharedPreferences(context, "gender", "gender");
		if (genderFilter == null || genderFilter.length() == 0) {
			genderFilter = "1,3";
        }
	}

	public static String getGenderFilter() {
		return genderFilter;
	}

	public static String getPlusChannel() {
		return plusChannel;
	}

	public static void setChannels(List<GenderChooserEntry.EntryList> entries) {
		// A null list leaves every channel id unchanged; duplicate ids make the later entry win,
		// and ids other than "1" to "5" are ignored.
		if (entries != null) {
			int size = entries.size();
			for (int i = 0; i < size; i++) {
				GenderChooserEntry.EntryList item = entries.get(i);
				String id = item.getId();

				if (TextUtils.equals(id, "1")) {
					channelId1 = item.getChannel_id();
					// Channel "1" is also published as the plus channel, so it reaches the
					// application class too.
					setPlusChannel(channelId1);
				} else if (TextUtils.equals(id, "2")) {
					channelId2 = item.getChannel_id();
				} else if (TextUtils.equals(id, "3")) {
					channelId3 = item.getChannel_id();
				} else if (TextUtils.equals(id, "4")) {
					channelId4 = item.getChannel_id();
				} else if (TextUtils.equals(id, "5")) {
					channelId5 = item.getChannel_id();
				}
			}
		}
	}

	public static void setPlusChannel(String channel) {
		plusChannel = channel;
		// Both copies are written together so readers of either field see the same channel.
		YohoBuyApplicationLike.PLUS_CHANNEL = channel;
	}

	public static UserInfoResponse.UserInfo2 getLoginUser() {
		return loginUser;
	}

	private static void initScreenSize() {
		// Each field makes its own DensityUtil call; the values come from the Application's
		// display metrics at startup.
		screenWidth = DensityUtil.getDisplayMetrics(application).widthPixels;
		screenHeight = DensityUtil.getDisplayMetrics(application).heightPixels;
		densityDpi = DensityUtil.getDisplayMetrics(application).densityDpi;
		// Chained assignment gives all four sizes the screen width, for example 1080 on a
		// 1080x1920 screen.
		screenSize = previewHeight = labelAreaSize = scaleBaseWidth = screenWidth;
	}

	public static boolean isLoggedIn() {
		// A user object with an empty uid still counts as logged out.
		return ((getLoginUser() != null) && !TextUtils.isEmpty(getLoginUser().getUid()));
	}

	public static String[] getSavedAccount(Context context) {
		// Unset keys read as "", so missing fields come back as empty strings, not null.
		SharedPreferences sharedPreferences = context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE);
		String umail = sharedPreferences.getString("umail", "");
		String mobile = sharedPreferences.getString("mobile", "");
		String pwd = sharedPreferences.getString("password", "");
		String uname = sharedPreferences.getString("uname", "");
		if (!"".equals(pwd)) {
			// The stored password is reversed with the same key saveUserSession used when storing
			// it; an empty one is left as "".
			pwd = StringUtil.decryptAes128Key(pwd, YohoBuyApplicationLike.mCode);
		}
		String sourceType = sharedPreferences.getString("sourceType", null);
		// Returns the four values, in the order uname, umail, pwd, mobile, only when no sourceType
		// was saved; otherwise the caller gets null.
		if (sourceType == null) {
			return new String[]{uname, umail, pwd, mobile};
		}
		// Callers must check for null before indexing the array.
		return null;
	}

	public static void login(Context context, UserInfoResponse.UserInfo2 user, String password, String src, String otherId, String otherName) {
		loginFull(context, user, password, src, otherId, otherName, null);
	}

	public static void loginFull(Context context, UserInfoResponse.UserInfo2 user, String password, String src, String otherId, String otherName, String country_code) {
		// The user, ConfigManager and the exposure ids are set even when user is null, so a null
		// user clears them.
		loginUser = user;
		ConfigManager.setLoginUser(user);
		ExposureConstants.setUid(user != null ? user.getUid() : null);
		ExposureConstants.setSessionKey((user != null ? user.getSession_key() : null));
		if (user != null) {
			// If the push client has no id yet, it is initialized with the Application and asked
			// again; the id may still be empty after that.
			String clientid = PushManager.getInstance().getClientid(context);
			if (TextUtils.isEmpty(clientid)) {
				PushManager.getInstance().initialize(application);
				clientid = PushManager.getInstance().getClientid(application);
			}
			// Starts background requests; they finish after loginFull has returned, so the push
			// switch and gate ticket are not ready when it ends.
			syncNotificationSwitch(context, user.getUid(), clientid);
			refreshUserInfo();
			// The login time stored here is what isSessionExpired measures the 30-day limit from.
			saveUserSession(context, user.getUid(), user.getProfile(), user.getEmail(), src, System.currentTimeMillis(), password, otherId, otherName, null, user.getMobile(), user.getSession_key(), country_code);
		    UserProfile userProfile = new UserProfile();
		    userProfile.setUid(user.getUid());
		    userProfile.setSsoid(user.getSsouid());
		    // The community session, platform config and UserSession each receive their own object
		    // built from the same uid and ssouid.
		    CommunityController.getInstance().getSessionManager().setSession(userProfile);
		    com.prirator.app.community.model.User communityUser = new com.prirator.app.community.model.User();
		    communityUser.setUid(user.getUid());
		    communityUser.setSsoid(user.getSsouid());
		    PlatformCenterImpl.getInstance().getConfigExchanger().setUser(communityUser);

		    UserProfile2 userProfile2 = new UserProfile2();
		    userProfile2.setUid(user.getUid());
		    userProfile2.setSsoid(user.getSsouid());
		    userProfile2.setDeviceId(YohoBuyApplicationLike.udid);
		    UserSession.setUser(userProfile2);
			com.prirator.yhlogger.LogManager.getInstance().setUid(user.getUid());
		}
	}

	public static void updateUserProfile(ProfilesInfo userProfile3) {
		// Stored even when no session exists; getData() is only read inside the branches below, so
		// both sessions being null avoids touching it.
		AppConfig.userInfo = userProfile3;
		UserProfile userProfile = CommunityController.getInstance().getSessionManager().getSession();
		// The UpdateUserInfo event tells subscribers the avatar URL changed.
		if(userProfile != null) {
			userProfile.setHeadUrl(userProfile3.getData().getHead_ico());
			UpdateUserInfo userInfoUpdate = new UpdateUserInfo();
			userInfoUpdate.setHeadUrl(userProfile3.getData().getHead_ico());
			EventBus.getDefault().post(userInfoUpdate);
		}
		UserProfile2 userProfile2 = UserSession.getUser();

		if(userProfile2 != null) {
			userProfile2.setHeadUrl(userProfile3.getData().getHead_ico());
			userProfile2.setCurrentNickName(userProfile3.getData().getNickname());
			// VIP level and student flag are copied only when the profile carries vip info;
			// otherwise the old values stay.
			if (userProfile3.getData().getVip_info() != null) {
				userProfile2.setVipLevel(userProfile3.getData().getVip_info().getCur_level());
				userProfile2.setIsStudent(userProfile3.getData().getVip_info().getIs_student());
			}
			// Posts a plain string event; subscribers match on that exact text.
			EventBus.getDefault().post("live_login_success");
		}
	}

	public static ProfilesInfo getUserInfo() {
		return userInfo;
	}

	public static void uploadPushToken(final Context context, final String uid) {
		// The notification preference defaults to true when it was never saved, so status is 1
		// unless the user turned it off.
		boolean enabled = isPrefEnabled(application, "yoho.prefs.prefiles.notification");
		int status = enabled ? 1 : 0;
		String clientid = PushManager.getInstance().getClientid(context);
		if (TextUtils.isEmpty(clientid)) {
			PushManager.getInstance().initialize(context);
			clientid = PushManager.getInstance().getClientid(context);
		}
		Logger.log("push", "token2:"+clientid);
		final String token = clientid;
		final int stats = status;
		// The request runs on the task pool; success and failure are both ignored, so a failed
		// upload is not retried here.
		new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
			                                               public void handleSuccess(ApiResult resp) {
			                                               }

			                                               public void handleFailure(ApiResult resp) {
			                                               }

			                                               public ApiResult doRequest(Object... params) {
				                                               // uid, token and stats are captured as finals so the
				                                               // background call sees the values from when the task
				                                               // was built.
				                                               return ApiServiceFactory.getMessageApi().setPushStatus(uid, token, stats);
			                                               }

			                                               @Override
			                                               public Object onInBackground(Object[] params) {
				                                               return doRequest(params);
			                                               }

			                                               @Override
			                                               public void onResultSuccess(Object result) {
				                                               handleSuccess((ApiResult) result);
			                                               }

			                                               @Override
			                                               public void onResultFail(Object result) {
				                                               handleFailure((ApiResult) result);
			                                               }


		                                               }
		).build().executeOnPool();
	}

	public static void syncNotificationSwitch(Context context, final String uid, final String token) {
		 // Asks the server for the push state of this uid and token, then applies it locally.
		 new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
					 public void handleSuccess(ApiResult resp) {
						 // The result is cast to MsgStatusResponse, so the message API must return
						 // that type for getPushStatus.
						 boolean state = ((MsgStatusResponse) resp).getData().isOpen();
						 Logger.log("push", "state:"+state);
						 // The server value is saved first and then applied to the push client,
						 // keeping the preference and the client in step.
						 putBooleanPref(application, "yoho.prefs.prefiles.notification", state);
						 setPushEnabled(state);
					 }

					 public void handleFailure(ApiResult resp) {
					 }

					 public ApiResult doRequest(Object... params) {
						 return ApiServiceFactory.getMessageApi().getPushStatus(uid, token);
					 }

					 @Override
					 public Object onInBackground(Object[] params) {
						 return doRequest(params);
					 }

					 @Override
					 public void onResultSuccess(Object result) {
						 handleSuccess((ApiResult) result);
					 }

					 @Override
					 public void onResultFail(Object result) {
						 handleFailure((ApiResult) result);
					 }
				 }
		 ).build().executeOnPool();
		 
	 }

	public static void refreshUserInfo() {
		// Only requests a gate ticket; success, failure and no-data results are not stored
		// anywhere here.
		AbstractTaskCallback listener = new AbstractTaskCallback() {
			public void handleSuccess(ApiResult resp) {
			}

			public void handleNoData(ApiResult result) {
				// Forwards the no-data case to the base class handling.
				super.onResultNoData(result);
			}

			public void handleFailure(ApiResult resp) {
			}

			public ApiResult doRequest(Object... params) {
                return ApiServiceFactory.getSearchApi().getGateTicket();
			}

			@Override
			public Object onInBackground(Object[] params) {
				return doRequest(params);
			}

			@Override
			public void onResultSuccess(Object result) {
				handleSuccess((ApiResult) result);
			}

			@Override
			public void onResultFail(Object result) {
				handleFailure((ApiResult) result);
			}

			@Override
			public void onResultNoData(Object result) {
				handleNoData((ApiResult) result);
			}
		};
		// Uses the stored Application rather than a caller context, so getInstance must have run.
		new HttpStateTask.Builder(application)
				.setListener(listener)
				.build().executeOnPool();
	}

	public static void saveUserSession(Context context, String uid, String uname, String umail, String sourceType, Long lastLogin, String password, String otherId, String otherName, String realName, String mobile, String session_key, String country_code) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE);
		// For a logout (empty uid) the previously stored uid is kept as askuid, or "0" if none was
		// stored.
		String askuid = TextUtils.isEmpty(uid) ? sharedPreferences.getString("uid", "0") : uid;
		// Empty uid means logout: every session key is removed, then the account identifiers
		// passed in are written back for the next login form.
		if (uid == null || uid.equals("")) {
			sharedPreferences.edit().remove("uid").remove("uname").remove("umail").remove("sourceType").remove("login_time").remove("password").remove("otherID").remove("realName").remove("otherEmail").remove("otherMobile").remove("otherName").remove("mobile").remove("country_code").remove("askuid").remove("sessionKey").remove("newuid").commit();
			// Each field is committed separately, so a failure partway leaves the earlier fields
			// written.
			if (umail != null) {
				sharedPreferences.edit().putString("umail", umail).commit();
			}
			if (uname != null || !"".equals(uname)) {
				sharedPreferences.edit().putString("uname", uname).commit();
			}
			if (mobile != null || !"".equals(mobile)) {
				sharedPreferences.edit().putString("mobile", mobile).commit();
			}
			if (!TextUtils.isEmpty(askuid))
				sharedPreferences.edit().putString("askuid", askuid).commit();
		} else {
			// A null or empty password is stored as is; any other value is passed through
			// encryptAes128Key first.
			if (password != null && password.length() > 0) {
				password = StringUtil.encryptAes128Key(password, YohoBuyApplicationLike.mCode);
			}
			// One commit writes the whole session; mobile is saved under both otherMobile and
			// mobile, and newuid repeats uid.
			sharedPreferences.edit().putString("uid", uid).putString("uname", uname).putString("umail", umail).putString("sourceType", sourceType).putLong("login_time", lastLogin).putString("password", password).putString("otherID", otherId).putString("realName", realName).putString("otherMobile", mobile).putString("otherName", otherName).putString("mobile", mobile).putString("country_code", country_code).putString("askuid", askuid).putString("sessionKey", session_key).putString("newuid", uid).commit();
		}
	}

	public static void saveUserCredentials(Context context, String account, String password) {
		// Writes to a separate user_config preferences file, not the main file that the session
		// keys use.
		SharedPrefUtil sReader = SharedPrefUtil.getInstance(context, "user_config");
		sReader.putString("u_account", account);
		sReader.putString("u_pwd", password);
		sReader.commitChanges();
	}

    public static LoadingDialogStyle getUserType() {
        // Any Throwable while reading the category is swallowed and the boy style returned.
        try {
            if (AppConfig.getCategory() == Category.MAN) {
                return LoadingDialogStyle.BOY;
            } else if (AppConfig.getCategory() == Category.WOMAN) {
                return LoadingDialogStyle.GIRL;
            } else if (AppConfig.getCategory() == Category.LIFE_STYLE) {
                return LoadingDialogStyle.LIFE_STYLE;
            } else if (AppConfig.getCategory() == Category.KID) {
                return LoadingDialogStyle.KID;
            }
        } catch (Throwable e) {}

        // Reached for ALL, YOHOOD and ACTIVITY as well as after an exception.
        return LoadingDialogStyle.BOY;
    }
	
	public enum Category {
		ALL, MAN, WOMAN, KID, LIFE_STYLE, YOHOOD, ACTIVITY
	}

	// 登录超过 30 天视为过期，并退出登录
	public static boolean isSessionExpired(Context context) {
		// When no login time is stored, the current time is used, so a missing time never counts
		// as expired.
		boolean expired = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE);
		long loginTime = sharedPreferences.getLong("login_time", System.currentTimeMillis());
		// The long cast comes first so the product is computed in long: 1000*24*60*60*30 =
		// 2,592,000,000 ms exceeds the int maximum of 2,147,483,647 and would overflow as int.
		if (System.currentTimeMillis() - loginTime >= (long) 1000 * 24 * 60 * 60 * 30) {
			logout(context);
			expired = true;
		}
		return expired;
	}


	public static void logout(Context context) {
		// Only the uid is cleared here; unlike the login path, the exposure session key is not
		// touched.
		ExposureConstants.setUid(null);
		SharedPreferences sharedPreferences = context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE);
		String uname = null, umail = null, mobile = null;
		// Account identifiers are kept only when no sourceType was stored, and they must be read
		// before saveUserSession wipes the keys.
		if (TextUtils.isEmpty(sharedPreferences.getString("sourceType", null))) {
			umail = sharedPreferences.getString("umail", null);
			mobile = sharedPreferences.getString("mobile", null);
			uname = sharedPreferences.getString("uname", null);
		}
		// Clears each layer that loginFull filled, then the in-memory user, then the stored
		// session through the empty-uid branch of saveUserSession.
		CommunityController.getInstance().getSessionManager().setSession(null);
		PlatformCenterImpl.getInstance().getConfigExchanger().setUser(null);

		UserSession.setUser(null);
		loginUser = null;
		userInfo = null;
		ConfigManager.removeUser();
		saveUserSession(context, null, uname, umail, null, 0L, null, null, null, null, mobile, null, null);
		// The shopping key is removed from preferences and memory, and the alipay config is
		// dropped as well.
		setShoppingKey(context, null);
		UserSession.setChannel("");
		shoppingKey = null;
		AppConfig.config = null;
		// Sticky events are cleared first so that the LOGIN_OUT state is the only sticky event
		// left for subscribers that register later.
		EventBus.getDefault().removeAllStickyEvents();
		EventBus.getDefault().postSticky(ImLoginState.LOGIN_OUT);
		// Destroys the cached web view so the next user does not reuse its loaded page.
		if(YohoBuyApplicationLike.vWeb != null) {
			YohoBuyApplicationLike.vWeb.destroy();
			YohoBuyApplicationLike.vWeb = null;
		}
	}

	public static String getShoppingKey(Context context) {
		// Reads preferences on every call and overwrites the cached field, so a key set by another
		// component is picked up.
		shoppingKey = getStringPref(context, "shopping_key");
		return shoppingKey;
	}

	public static void setShoppingKey(Context context, String key) {
		// The preference is committed before the field changes; passing null stores null for the
		// key.
		putStringPref(context, "shopping_key", key);
		shoppingKey = key;
	}

	private static void putStringPref(Context context, String key, String value) {
		// commit writes synchronously, so the value is on disk when this returns.
		context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	private static String getStringPref(Context context, String key) {
		return context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putBooleanPref(Context context, String key, boolean value) {
			// Also synchronous; the WebView, new-home and image-pause setters below use apply,
			// which writes in the background.
			context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanPref(Context context, String key, boolean defValue) {
			return context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static boolean isPrefEnabled(Context context, String key) {
		// An unset key reads as enabled.
		return getBooleanPref(context, key, true);
	}

	public static void clearLoginState() {
		// Unlike logout, this clears only the in-memory user and profile; stored session and other
		// layers stay as they are.
		loginUser= null;
		userInfo = null;
	}

	public static void setPushEnabled(Boolean enabled) {
		// Uses the stored Application; the Boolean is unboxed, so a null argument throws.
		if (enabled) {
			PushManager.getInstance().turnOnPush(application);
		} else {
			PushManager.getInstance().turnOffPush(application);
		}
	}
	public static HashMap<String, String> getStringCache() {
		return stringCache;
	}

	public static void setWebViewCacheEnabled(boolean enabled) {
		// Read back by isWebViewCacheEnabled from the same file and key.
		YohoBuyApplicationLike.getContext().getSharedPreferences("yohobuy", Context.MODE_PRIVATE).edit()
				.putBoolean("config_wvcs", enabled).apply();
	}

	/**
	 *
	 * @return 是否开启 H5 缓存
	 */
	public static boolean isWebViewCacheEnabled() {
		// Defaults to true, so the H5 cache is on until it is explicitly turned off.
		return getBooleanPref(YohoBuyApplicationLike.getContext(), "config_wvcs", true);
	}

	/**
	 * 新首页开关
     */
	public static void setNewHomeEnabled(boolean enabled) {
		// Stored under config_new_home with apply, so the write may finish after this returns.
		YohoBuyApplicationLike.getContext().getSharedPreferences("yohobuy", Context.MODE_PRIVATE).edit()
				.putBoolean("config_new_home", enabled).apply();
	}

	/**
	 * 暂停加载图片
     */
	public static void setPauseLoadImage(boolean enabled) {
		// Stored under config_pause_load_image, again with an asynchronous apply.
		YohoBuyApplicationLike.getContext().getSharedPreferences("yohobuy", Context.MODE_PRIVATE).edit()
				.putBoolean("config_pause_load_image", enabled).apply();
	}

	/** Width and height, in pixels, of the square crop asked for a new avatar. */
	public static final int AVATAR_SIZE = 300;

	/** 运营模式: true for the new operation mode ("N"), false for the old one ("O"). */
	public static boolean newMode = false;

	/** 图片目录: pictures the app writes, such as the share picture */
	public static final String IMG_DIR = yohoBuyDir + "Images" + File.separator;

	/** 裁剪图片的边长 (px): side of the square picture the crop screen returns */
	public static final int CROP_IMAGE_SIZE = 480;

	/**
	 * Side (px) of the square share-order picture, of its camera preview and of its label area,
	 * and the width label offsets are scaled from: all the screen width (set in initScreenSize).
	 */
	public static int screenSize = 0;
	public static int previewHeight = 0;
	public static int labelAreaSize = 0;
	public static int scaleBaseWidth = 0;

	/** Largest side (px) a taken photo is decoded to. */
	public static final int IMAGE_MAX_SIZE = 1080;
}
