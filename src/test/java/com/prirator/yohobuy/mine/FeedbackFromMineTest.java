package com.prirator.yohobuy.mine;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.tapInSight;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static com.prirator.yohobuy.mine.MineTabTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.im.imservice.entity.ConversationMessage;
import com.prirator.im.ui.activity.HomeActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.mine.ui.FeedBackActivity;
import com.prirator.yohobuy.mine.ui.H5ContactActivity;
import com.prirator.yohobuy.mine.ui.OnlineServiceContactActivity;
import com.prirator.yohobuy.mine.ui.ServiceAndFeedbackHomeActivity;
import com.prirator.yohobuy.mine.ui.SubmitOpinionActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The mine tab's help centre and feedback. 在线客服 opens the help centre with the stand-in's
 * categories and hot questions; a category opens its questions, a question its answer, the survey
 * entry the stand-in's survey and the online-service entry the screen of the seed's service kind
 * (H5). The kinds' rules: the in-app chat opens the IM home with the signed-in user; without a
 * kind the help centre falls back to the Live800 contact page. An opinion reaches the stand-in; an
 * empty one gets the app's check; the feedback screen (from the settings' 意见反馈) lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class FeedbackFromMineTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    /** The help centre from the mine tab's 在线客服, its questions shown and its three replies in. */
    private static Activity helpCentre(Activity main) throws Exception {
        tapInSight(main.findViewById(R.id.mine_service_note_item));
        Activity service = next(main);
        assertEquals(ServiceAndFeedbackHomeActivity.class, service.getClass());
        waitForText(service, "How do I cancel an order?");
        Launcher.settle();
        return service;
    }

    @Test
    public void helpCentreShowsTheQuestionsAndOpensTheirPagesAndTheOnlineService() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_favorite_brand_num, "1");
        Activity service = helpCentre(main);
        waitForText(service, "Orders");
        waitForText(service, "Returns and exchanges");
        // a category row opens its questions under it
        Launcher.tap(waitForText(service, "Orders"));
        ListView categories = service.findViewById(R.id.category_list);
        assertTrue(categories.getChildAt(0).findViewById(R.id.content_list).isShown());
        ListView hot = service.findViewById(R.id.faq_list);
        assertEquals(2, hot.getChildCount());
        Launcher.tap(waitForText(service, "How long do I have to return goods?"));
        Activity answer = next(service);
        assertEquals(R.id.title_helper, waitForText(answer, "How long do I have to return goods?").getId());
        assertEquals("<p>Seven days from delivery.</p>", shadowOf((WebView) answer.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);

        tapInSight(service.findViewById(R.id.question_layout));
        Intent survey = shadowOf(service).getNextStartedActivity();
        assertEquals(StrollLabelActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(ShopServer.start().base() + "/help/survey",
                ((java.util.Map<?, ?>) survey.getSerializableExtra("banner_map")).get("url"));

        tapInSight(service.findViewById(R.id.phone_layout));
        assertEquals(H5ContactActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineServiceFollowsTheKindAndFallsBackToLive800() throws Exception {
        // the in-app chat needs the profile that the app's login keeps
        AppConfig.clearLoginState();
        ShopServer.start().state().db().getJSONObject("helpService").put("type", 1);
        Activity main = LoginFromMineTest.mineTab();
        LoginFromMineTest.typeAndLogin(LoginFromMineTest.openLogin(main), "13800138000", "pine2026");
        waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        Launcher.settle();
        Activity service = helpCentre(main);
        tapInSight(service.findViewById(R.id.phone_layout));
        assertEquals(HomeActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        assertEquals(8001, ConversationMessage.USER_ID);

        ShopServer.start().state().db().getJSONObject("helpService").remove("type");
        service = helpCentre(main);
        assertEquals(OnlineServiceContactActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        tapInSight(service.findViewById(R.id.phone_layout));
        assertEquals(OnlineServiceContactActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opinionIsSubmitted() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_favorite_brand_num, "1");
        tapInSight(main.findViewById(R.id.mine_feedback_item));
        Activity service = next(main);
        tapInSight(service.findViewById(R.id.feedback_layout_item));
        Activity feedback = next(service);
        MineTabTest.waitForViewText(feedback, R.id.actionbar_title, "意见反馈");
        Launcher.tap(feedback, R.id.layout_submit);
        Activity submit = next(feedback);
        assertEquals(SubmitOpinionActivity.class, submit.getClass());

        Launcher.tap(submit.getWindow().getDecorView(), submit.getString(R.string.submit));
        waitForToast(submit.getString(R.string.feedback_content_lenth_short));
        assertTrue(ShopServer.start().state().table("feedback").isEmpty());

        ((EditText) submit.findViewById(R.id.feedback_content_edit)).setText("Please add more sizes.");
        Launcher.tap(submit.getWindow().getDecorView(), submit.getString(R.string.submit));
        waitForToast(submit.getString(R.string.product_evaluate_finish_suc));
        JSONObject row = (JSONObject) ShopServer.start().state().table("feedback").get(0);
        assertEquals("8001", row.getString("uid"));
        assertTrue(row.getString("content"), row.getString("content").endsWith("#Please add more sizes."));

        // the settings page's 意见反馈 opens the feedback screen, which lists the opinion sent
        MineTabTest.tapPicture(main, R.drawable.setting_icon);
        Activity settings = next(main);
        Launcher.tap(settings.getWindow().getDecorView(), settings.getString(R.string.mine_row_feedback));
        Activity list = next(settings);
        assertEquals(FeedBackActivity.class, list.getClass());
        assertEquals("Please add more sizes.", waitForText(list, "Please add more sizes.").getText().toString());
    }
}
