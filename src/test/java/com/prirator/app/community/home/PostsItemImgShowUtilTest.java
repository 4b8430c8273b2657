package com.prirator.app.community.home;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.prirator.app.community.CommunityApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Community post list: the size requested for a post image follows the "WxH" size the server
 * gives, in a grid cell of a third of the screen less the 16dp margins and 10dp gaps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class PostsItemImgShowUtilTest {

    @Before
    public void startCommunity() {
        CommunityApplication.init(RuntimeEnvironment.getApplication(), "test-agent");
    }

    @Test
    public void requestSizeKeepsTheImageRatioInAGridCell() {
        int cell = (CommunityApplication.SCREEN_W - 16 * 2 - 10 * 2) / 3;

        assertArrayEquals(new int[]{cell, 900 * cell / 600},
                PostsItemImgShowUtil.getImgRequestSize("600X900", 1f));
        // a size that is not two numbers gives a square cell
        assertArrayEquals(new int[]{cell, cell}, PostsItemImgShowUtil.getImgRequestSize("600x-1", 1f));
        assertArrayEquals(new int[]{cell, cell}, PostsItemImgShowUtil.getImgRequestSize("", 1f));
    }
}
