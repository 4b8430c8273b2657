package com.prirator.yohobuy.serverapi.model.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.FloorItem;

/**
 * A focus floor of the home reply gives the banner items it can show: the banner reads an item's
 * image and jump url only when the item is a FloorItem.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeFocusFloorTest {

    @Test
    public void focusFloorItemsAreBannerItemsWithImageAndUrl() throws Exception {
        JSONObject floor = new JSONObject("{\"template_name\":\"focus\",\"template_id\":\"12\","
                + "\"data\":[{\"src\":\"http://img.example/a.jpg\",\"title\":\"A\",\"url\":\"http://m.example/a\"},"
                + "{\"src\":\"http://img.example/b.jpg\",\"title\":\"B\",\"url\":\"http://m.example/b\"}]}");

        HomeFoucsData data = new HomeFoucsData(floor);

        assertEquals("focus", data.getTemplate_name());
        assertEquals(2, data.getList().size());
        Object second = data.getList().get(1);
        assertTrue(second instanceof FloorItem);
        assertEquals("http://img.example/b.jpg", ((FloorItem) second).getSrc());
        assertEquals("http://m.example/b", ((FloorItem) second).getUrl());
        assertEquals("B", ((FloorItem) second).getTitle());
    }
}
