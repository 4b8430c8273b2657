package com.prirator.yohobuy.start;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.prirator.ConfigManager;
import com.prirator.yohobuy.publicmodel.LoginAndRegisterResult;

import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * For tests whose job starts signed in: the shop stand-in issues a session for a seed account and
 * the app keeps it as its own login does (ConfigManager.setUser, and the session key under
 * "sessionKey" in prefs "yohobuy", where NetHelper reads it).
 */
public final class ShopLogin {

    private ShopLogin() {
    }

    /** Signs in the seed account {@code uid}; returns the session key. */
    public static String signIn(String uid) {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject account = ShopServer.start().state().find("accounts", "uid", uid);
        String key = ShopServer.start().state().openSession(uid);
        LoginAndRegisterResult.LoginAndRegisterResultInfo info = new LoginAndRegisterResult.LoginAndRegisterResultInfo();
        info.setUid(uid);
        info.setSession_key(key);
        info.setMobile(account.getString("phone"));
        info.setProfile(account.getString("nickname"));
        ConfigManager.setUser(context, info, account.getString("password"), "", null, null);
        context.getSharedPreferences(ConfigManager.PREFS_YOHO, Context.MODE_PRIVATE).edit()
                .putString(ConfigManager.SESSION_KEY, key).commit();
        return key;
    }
}
