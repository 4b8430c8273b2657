/*
 * Builds floor JSON in memory and passes each floor object by itself to
 * HomeListParser.handleJsonResult, then checks the class and getters of the model it returns. No
 * server or screen is involved, and the tests share no state, so they can run in any order. One
 * floor has no data key at all, and another's data is an object holding only its big images.
 */
package com.prirator.yohobuy.serverapi.model.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home reply's floors, each handed to HomeListParser.handleJsonResult as the home service
 * does: the template name picks the floor model (announcement news, a single image), and a
 * template the app does not know still keeps its place as a plain floor with its fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeListParserTest {

    @Test
    public void templateNamePicksTheFloorModel() throws Exception {
        // The third floor carries no data key, so the unknown-template path has only the header
        // fields to keep.
        JSONArray floors = new JSONArray("["
                + "{\"template_name\":\"announcement\",\"template_id\":\"3\",\"time\":\"5\","
                + " \"data\":[{\"title\":\"满199包邮\",\"url\":\"http://m.example/n1\"},{\"title\":\"新品\",\"url\":\"http://m.example/n2\"}]},"
                + "{\"template_name\":\"single_image\",\"template_id\":\"4\","
                + " \"data\":[{\"src\":\"http://img.example/s.jpg\",\"title\":\"大促\",\"url\":\"http://m.example/s\"}]},"
                + "{\"template_name\":\"future_floor\",\"template_id\":\"9\",\"template_intro\":\"soon\"}]");

        // Each call takes a single floor object, so the floors are parsed one by one rather than
        // as a list.
        HomeBaseData news = HomeListParser.handleJsonResult(floors.getJSONObject(0));
        HomeBaseData image = HomeListParser.handleJsonResult(floors.getJSONObject(1));
        HomeBaseData unknown = HomeListParser.handleJsonResult(floors.getJSONObject(2));

        assertTrue(news instanceof HomeAnnouncementData);
        HomeAnnouncementData announcement = (HomeAnnouncementData) news;
        // The announcement's time stays the string "5" exactly as sent.
        assertEquals("5", announcement.getmAnnouncement().getData().getTime());
        assertEquals(2, announcement.getmAnnouncement().getData().getList().size());
        // Index 1 holds the second news item, so this also checks that the list keeps the JSON
        // array's order.
        assertEquals("新品", announcement.getmAnnouncement().getData().getList().get(1).getTitle());
        assertEquals("http://m.example/n1", announcement.getmAnnouncement().getData().getList().get(0).getUrl());

        assertTrue(image instanceof HomeSingleImageData);
        HomeDetailData picture = ((HomeSingleImageData) image).getImgList().get(0);
        assertEquals("http://img.example/s.jpg", picture.getSrc());
        assertEquals("http://m.example/s", picture.getUrl());

        // assertSame on the class rather than instanceof, so returning any subclass for an unknown
        // template would fail here.
        assertSame(HomeBaseData.class, unknown.getClass());
        assertEquals("future_floor", unknown.getTemplate_name());
        // template_intro survives even though no model matches this template name.
        assertEquals("soon", unknown.getTemplate_intro());
    }

    @Test
    public void recommendFloorWithoutTitleOrListKeepsItsBigImages() throws Exception {
        JSONObject floor = new JSONObject("{\"template_name\":\"recommend_content_one\",\"template_id\":\"5\","
                + " \"data\":{\"big_image\":[{\"src\":\"http://img.example/b.jpg\",\"title\":\"大图\",\"url\":\"http://m.example/b\"}]}}");

        // The cast is itself the check that recommend_content_one maps to this model; any other
        // type throws ClassCastException.
        HomeRecommendContentOneData one = (HomeRecommendContentOneData) HomeListParser.handleJsonResult(floor);

        assertEquals("http://img.example/b.jpg", one.getBigImageList().get(0).getSrc());
        // No small_image key was sent, and the list must come back empty rather than null, or
        // isEmpty would throw.
        assertTrue(one.getSmallImageList().isEmpty());
    }
}
