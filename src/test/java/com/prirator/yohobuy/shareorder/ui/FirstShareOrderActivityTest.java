package com.prirator.yohobuy.shareorder.ui;

import static com.prirator.yohobuy.mine.ui.OrderListActivityTest.FINISHED;
import static com.prirator.yohobuy.mine.ui.OrderListActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.yohobuy.mine.ui.OrderListActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
import com.prirator.yohobuy.product.ui.EvaluationShowListActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The finished order's "share" opens the goods still to review; a review written there with a
 * rating, a fit and text is saved to the stand-in and shows in my share orders; an empty review
 * gets the app's check and is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class FirstShareOrderActivityTest {

    @Before
    public void start() {
        ShopServer.start().reset();
        OrderListActivityTest.signIn();
    }

    @Test
    public void reviewWrittenShowsInMyShareOrders() throws Exception {
        FirstShareOrderActivity write = openReview();
        ((RatingBar) write.findViewById(R.id.rating_star)).setRating(5);
        write.findViewById(R.id.tab_size_m).performClick();
        ((EditText) write.findViewById(R.id.comment_edt)).setText("Soft stripes, true to size.");
        write.findViewById(R.id.submit_btn).performClick();

        until(() -> ShopServer.start().state().find("reviews", "order", FINISHED) != null);
        JSONObject review = ShopServer.start().state().find("reviews", "order", FINISHED);
        assertEquals("1002", review.getString("product"));
        assertEquals(FINISHED, review.getString("order"));
        assertEquals("Soft stripes, true to size.", review.getString("content"));
        assertEquals("MIDDLE", review.getString("fit"));
        until(() -> shadowOf(write).peekNextStartedActivity() != null || write.isFinishing());

        Activity mine = Robolectric.buildActivity(MyShareOrderActivity.class).setup().get();
        String tree = OrderListActivityTest.waitFor(mine, "Soft stripes, true to size.");
        assertTrue(tree, tree.contains("Soft stripes"));

        // and among the product's reviews, as the product screen opens them
        Activity reviews = Robolectric.buildActivity(EvaluationShowListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluationShowListActivity.class)
                        .putExtra("ProductID", "1002").putExtra("num", 0)).setup().get();
        tree = OrderListActivityTest.waitFor(reviews, "Soft stripes, true to size.");
        assertTrue(tree, tree.contains("Soft stripes"));
    }

    @Test
    public void emptyReviewGetsTheAppsCheck() throws Exception {
        FirstShareOrderActivity write = openReview();
        ((RatingBar) write.findViewById(R.id.rating_star)).setRating(5);
        write.findViewById(R.id.tab_size_m).performClick();
        ((EditText) write.findViewById(R.id.comment_edt)).setText("   ");
        write.findViewById(R.id.submit_btn).performClick();
        Launcher.idle(java.time.Duration.ofMillis(300));
        String check = write.getString(R.string.error_submit_left_content);
        assertEquals(check, ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShopServer.start().state().find("reviews", "order", FINISHED));
    }

    /** The order list's finished order, its "share" button, the first of its goods to review. */
    private static FirstShareOrderActivity openReview() throws Exception {
        OrderListActivity list = OrderListActivityTest.openOrderList();
        until(() -> OrderListActivityTest.codes(list, 0).size() == 2);
        ListView rows = OrderListActivityTest.fragment(list, 0).getView().findViewById(android.R.id.list);
        OrderListActivityTest.fragment(list, 0).orderAdapter.getView(1, null, rows)
                .findViewById(R.id.order_share).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ShareOrderEvaluateListActivity.class.getName(), next.getComponent().getClassName());
        Activity evaluate = Robolectric.buildActivity(ShareOrderEvaluateListActivity.class, next).setup().get();
        ListView goods = evaluate.findViewById(R.id.order_comment_list_new);
        until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.order_left_image).performClick();
        Intent write = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(FirstShareOrderActivity.class.getName(), write.getComponent().getClassName());
        return Robolectric.buildActivity(FirstShareOrderActivity.class, write).setup().get();
    }
}
