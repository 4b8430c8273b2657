package com.prirator.yohobuy.start;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;

import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * For tests whose job starts signed in: the shop stand-in issues a session for a seed account and
 * the app keeps it as its own login does: AppConfig.login, what the login screens call on success
 * (the user that AppConfig.isLoggedIn and the mine tab read, and the uid and session key under
 * "uid" and "sessionKey" in prefs "yohobuy", where NetHelper reads them, and the user of
 * ConfigManager.getUser that some screens still read, which AppConfig's login sets too).
 */
public final class ShopLogin {

    private ShopLogin() {
    }

    /** Signs in the seed account {@code uid}; returns the session key. */
    public static String signIn(String uid) {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject account = ShopServer.start().state().find("accounts", "uid", uid);
        String key = ShopServer.start().state().openSession(uid);
        UserInfoResponse.UserInfo2 user = new UserInfoResponse.UserInfo2();
        user.setUid(uid);
        user.setSession_key(key);
        user.setSsouid(uid);
        user.setMobile(account.getString("phone"));
        user.setProfile(account.getString("nickname"));
        user.setVip(account.getString("level"));
        int asked = ShopServer.start().log().size();
        AppConfig.login(context, user, account.getString("password"), null, null, null);
        // The login asks for the festival ticket (app.SpaceOrders.getQrByUid) with the session.
        // That request is answered in this test: run late, it would read the next test's signed-out
        // prefs, and the 401 would open the login on the next test's screen.
        long deadline = System.currentTimeMillis() + 10000;
        while (!Launcher.requestsSince(asked).contains("app.SpaceOrders.getQrByUid")
                && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        try {
            ShopServer.start().awaitIdle(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return key;
    }
}
