/*
 * Holds process-wide static settings shared by the community screens: the current channel type,
 * the logged-in user and screen size fields. The channel type picks the header background and the
 * indicator theme. The user's presence and ids drive login checks and self detection, and
 * jumpToUserCenter uses that check to choose between two profile screens. All state lives in
 * static fields and starts over when the process restarts; only getUserId reads a stored value,
 * through PrefsHelper.
 */
package com.prirator.app.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;
import com.prirator.app.community.model.User;
import com.prirator.app.community.personal.ui.PersonalCenterActivity;
import com.prirator.app.community.personal.ui.UserHomeActivity;

/**
 * 主要是存储一些配置信息
 */
public class ConfigManager {

    /**
     * Starts at 0 and is not set anywhere in this class, so callers must assign it before relying
     * on it.
     */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    /**
     * Null means logged out; isLogined, getUid and getSsoid all branch on it.
     */
    private static User mUser;

    //host页各频道的样式变化使用参数
    public enum COMMUNITY_GENDERTYPE {ALL,MAN, WOMAN, KID, LIFE_STYLE, YOHOOD,ACTIVITY}
    /**
     * Defaults to ALL, which maps to the default navbar background.
     */
    private static COMMUNITY_GENDERTYPE GENDER_TYPE = COMMUNITY_GENDERTYPE.ALL;

	/**
	 * Only WOMAN, KID and LIFE_STYLE have their own drawables; ALL, MAN, YOHOOD and ACTIVITY fall
	 * through to the default background.
	 */
	public static int getAppHeaderBg() {
		if (getGenderType() == COMMUNITY_GENDERTYPE.WOMAN) {
			return R.drawable.community_shared_navbargirl_bg;
		} else if (getGenderType() == COMMUNITY_GENDERTYPE.KID) {
			return R.drawable.community_shared_navbarkid_bg;
		} else if (getGenderType() == COMMUNITY_GENDERTYPE.LIFE_STYLE) {
			return R.drawable.community_shared_navbarlifestyle_bg;
		}
		return R.drawable.community_shared_navbar_bg;
	}

    /**
     * When isYohoBuyPlatform is true, MAN, WOMAN, LIFE_STYLE and KID map to matching themes, and
     * any other type leaves the if-chain and ends at BOY. On every other platform the result is
     * YOHO_NOW. Any throwable is swallowed and also ends at BOY.
     */
    public static GenderTheme getChannelIndicator() {
    	try {
		    if (ConfigManager.isYohoBuyPlatform()) {
		        if (ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.MAN) {
		            return GenderTheme.BOY;
		        }else if (ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.WOMAN) {
					return GenderTheme.GIRL;
		        }else if(ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.LIFE_STYLE){
					return GenderTheme.LIFE_STYLE;
				}else if(ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.KID){
					return GenderTheme.KID;
				}
		    }else {
				return GenderTheme.YOHO_NOW;
			}
    	} catch (Throwable e) {
    	    
    	}
    	
    	return GenderTheme.BOY;
    
	}

	public static boolean isYohoBuyPlatform() {

    	// The platform is compared against the constant 1.
    	return IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1;
    }
	
	public static COMMUNITY_GENDERTYPE getGenderType() {
		return GENDER_TYPE;
	}

	/**
	 * context is not used; the comparison only skips assigning an equal value.
	 */
	public static void setGenderType(Context context,  COMMUNITY_GENDERTYPE gender_type) {
		if (gender_type != getGenderType()) {
			GENDER_TYPE = gender_type;
		}
	}

    public static boolean isLogined()
    {
        return mUser != null;
    }
    
    
    public static User getUser() {
    	return mUser;
    }
    
    public static void setUser(User user) {
    	mUser = user;
    }	

    public static String getUid() {
    	if (mUser != null) {
    		return mUser.getUid();
    	}
    	
    	// Returns an empty string rather than null when logged out, so callers can compare or
    	// concatenate without null checks.
    	return "";
    }
    
    public static String getSsoid() {
    	if (mUser != null) {
    		return mUser.getSsoid();
    	}
    	
    	return "";
    }

	/**
	 * Unlike getUid, this dereferences the user directly, so it must only be called while
	 * isLogined is true. The key joins the platform constant and the uid; for example, platform 1
	 * and uid "42" give a key ending in "ssoid.1.42". An empty stored value is turned into null.
	 */
	public static String getUserId() {
		User user = getUser();
		String uid = user.getUid();
		String key = "com.app.yoho.community.pref.ssoid." + IYohoCommunityConst.IConfig.CURRENT_PLATFORM + '.' + uid;
		String ssoid = PrefsHelper.getDefault().getString(key, "");
		if(TextUtils.isEmpty(ssoid)) {
			return null;
		}
		return ssoid;
	}

    
    public static boolean isSelf(String uid) {
        // Compares against the ssoid, not the uid. When logged out getSsoid is "", so an empty
        // argument counts as self while null does not, because TextUtils.equals treats null and ""
        // as different.
        return TextUtils.equals(uid, getSsoid());
    }
    
    public static void jumpToUserCenter(Activity activity, String uid) {
    	Intent intent = null;
		if (isSelf(uid)) {
			intent = new Intent(activity, PersonalCenterActivity.class);
		} else {
			intent = new Intent(activity, UserHomeActivity.class);
		}
		
		// Both target screens receive the id under the "uid" extra; which screen opens depends
		// only on isSelf.
		intent.putExtra("uid", uid);

		activity.startActivity(intent);

    }
}
