package com.prirator.yhlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.EventTracker;

/**
 * The logger's request parameters: the device's install id is the same for every AppInfo of the
 * install, and fields that were never set go out as empty strings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YHLoggerAppInfoTest {

    @Test
    public void requestMapCarriesTheInstallIdAndEmptyUnsetFields() {
        EventTracker.appContext = RuntimeEnvironment.getApplication();
        YHLoggerAppInfo first = new YHLoggerAppInfo();
        first.appId = "app";
        Map map = first.requestMap();

        assertEquals("app", map.get("app"));
        assertEquals("", map.get("uid"));
        assertEquals("1", map.get("os"));
        assertFalse(((String) map.get("udid")).isEmpty());
        assertEquals(map.get("udid"), new YHLoggerAppInfo().requestMap().get("udid"));
    }
}
