package com.prirator.yohobuy.mine;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static com.prirator.yohobuy.mine.MineTabTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.yohobuy.mine.ui.SubmitOpinionActivity;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/** The mine tab's feedback: an opinion reaches the stand-in; an empty one gets the app's check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class FeedbackFromMineTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void opinionIsSubmitted() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_favorite_brand_num, "1");
        main.findViewById(R.id.mine_feedback_item).performClick();
        Activity service = next(main);
        service.findViewById(R.id.feedback_layout_item).performClick();
        Activity feedback = next(service);
        feedback.findViewById(R.id.layout_submit).performClick();
        Activity submit = next(feedback);
        assertEquals(SubmitOpinionActivity.class, submit.getClass());

        submit.findViewById(R.id.submit_btn).performClick();
        waitForToast(submit.getString(R.string.feedback_content_lenth_short));
        assertTrue(ShopServer.start().state().table("feedback").isEmpty());

        ((EditText) submit.findViewById(R.id.feedback_content_edit)).setText("Please add more sizes.");
        submit.findViewById(R.id.submit_btn).performClick();
        waitForToast(submit.getString(R.string.product_evaluate_finish_suc));
        JSONObject row = (JSONObject) ShopServer.start().state().table("feedback").get(0);
        assertEquals("8001", row.getString("uid"));
        assertTrue(row.getString("content"), row.getString("content").endsWith("#Please add more sizes."));
    }
}
