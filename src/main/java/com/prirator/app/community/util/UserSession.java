/*
 * Holds process-wide session state in static fields: the logged-in UserProfile, the selected
 * channel type and paging counters. Callers derive login status, ids, theme and navigation-bar
 * drawable from that state and from AppConfig.FlagConfig.flagValue, and openUserHome routes to the
 * own or another user's page by comparing ids.
 */
package com.prirator.app.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.app.community.R;
import com.prirator.app.community.AppConfig;
import com.prirator.app.community.personal.ui.PersonalCenterActivity;
import com.prirator.app.community.personal.ui.UserHomeActivity;

import unnamed.UserProfile;

public class UserSession {
    /**
     * Null means logged out; getUid and getSsoid then return empty strings.
     */
    private static UserProfile currentUser;
    private static ChannelType currentType = ChannelType.ALL;
    public static enum ChannelType {
        ALL,//所有
        MAN,// 男
        WOMAN,// 女
        KID,// 儿童
        LIFE_STYLE,// 生活
        YOHOOD,// yohood
        ACTIVITY;// 活动
    }

    public static int pageIndex = 0;
    public static int pageSize = 0;

    public static UserProfile getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserProfile user) {
        currentUser = user;
    }

    public static void setCurrentType(Context context, ChannelType t) {
        // context is not used; only the static type changes.
        currentType = t;
    }

    public static boolean isLoggedIn() {
        return currentUser != null ? true : false;
    }

    public static String getUid() {
        return currentUser != null ? currentUser.getUid() : "";
    }

    public static String getSsoid() {
        return currentUser != null ? currentUser.getSsoid() : "";
    }

    public static ChannelType getType() {
        return currentType;
    }

    public static boolean isYohoNowMode() {
        return AppConfig.FlagConfig.flagValue == 1;
    }

    /**
     * The title bar's back button gets its left margin only on the other platform (flag 2), as
     * CommunityActionBar.applyPlatformLayout does; on this app's platform (flag 1) it has none.
     */
    public static boolean isBackMarginDisabled() {
        return AppConfig.FlagConfig.flagValue == 1;
    }

    public static boolean isCurrentUser(String uid) {
        // Compares uid with getSsoid, not getUid, using null-tolerant TextUtils.equals.
        return TextUtils.equals(uid, getSsoid());
    }

    public static void openUserHome(Activity activity, String uid) {
        // The own profile opens PersonalCenterActivity and anyone else UserHomeActivity, both
        // receiving the id under the extra key uid.
        Intent intent = null;
        if (isCurrentUser(uid)) {
            intent = new Intent(activity, PersonalCenterActivity.class);
        } else {
            intent = new Intent(activity, UserHomeActivity.class);
        }
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    public static GenderTheme getGenderTheme() {
        try {
            // Outside flag value 1 the theme is always YOHO_NOW; with flag 1, MAN, WOMAN,
            // LIFE_STYLE and KID map to BOY, GIRL, LIFE_STYLE and KID, while ALL, YOHOOD, ACTIVITY
            // and any exception fall through to BOY.
            if(!isYohoNowMode()) {
                return GenderTheme.YOHO_NOW;
            }
            if (getType() == UserSession.ChannelType.MAN) {
                return GenderTheme.BOY;
            } else if (getType() == UserSession.ChannelType.WOMAN) {
                return GenderTheme.GIRL;
            } else if(getType() == UserSession.ChannelType.LIFE_STYLE) {
                return GenderTheme.LIFE_STYLE;
            } else if(getType() == UserSession.ChannelType.KID) {
                return GenderTheme.KID;
            }
        } catch (Throwable e) {
            // ignore
        }
        return GenderTheme.BOY;
    }

    public static int getNavBarBackground() {
        // Picks by channel type alone, without the flag check getGenderTheme makes: WOMAN, KID and
        // LIFE_STYLE have their own drawables, every other type the default navbar.
        int navbar = getType() == UserSession.ChannelType.WOMAN ? R.drawable.community_shared_navbargirl_bg :
                        getType() == UserSession.ChannelType.KID ? R.drawable.community_shared_navbarkid_bg :
                         getType() == UserSession.ChannelType.LIFE_STYLE ? R.drawable.community_shared_navbarlifestyle_bg : R.drawable.community_shared_navbar_bg;
        return navbar;
    }
}
