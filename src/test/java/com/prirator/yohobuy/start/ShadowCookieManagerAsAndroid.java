package com.prirator.yohobuy.start;

import android.app.Application;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCookieManager;

/**
 * The test host's CookieManager, made to do as Android's does with a URL it cannot parse (such as
 * the "javascript:..." URLs the app's web views load, to which they also set their cookies):
 * Robolectric's RoboCookieManager throws IllegalArgumentException ("wrong URL"), where Android's
 * logs it and goes on (setCookie sets nothing, getCookie gives null). One manager a test (an
 * Application), as Robolectric's own is reset after each test. Registered for every test in
 * src/test/resources/robolectric.properties.
 */
@Implements(CookieManager.class)
public class ShadowCookieManagerAsAndroid extends ShadowCookieManager {

    private static CookieManager manager;
    private static Application managerOf;

    @Implementation
    protected static CookieManager getInstance() {
        if (manager == null || managerOf != RuntimeEnvironment.getApplication()) {
            manager = new AndroidCookieManager();
            managerOf = RuntimeEnvironment.getApplication();
        }
        return manager;
    }

    private static final class AndroidCookieManager extends RoboCookieManager {

        @Override
        public void setCookie(String url, String value) {
            try {
                super.setCookie(url, value);
            } catch (IllegalArgumentException e) {
                Log.e("CookieManager", "Not setting cookie due to error parsing URL: " + url, e);
            }
        }

        @Override
        public String getCookie(String url) {
            try {
                return super.getCookie(url);
            } catch (IllegalArgumentException e) {
                Log.e("CookieManager", "Unable to get cookies due to error parsing URL: " + url, e);
                return null;
            }
        }
    }
}
