package com.prirator.yohobuy.shareorder.ui;

import static com.prirator.yohobuy.mine.ui.OrderListActivityTest.FINISHED;
import static com.prirator.yohobuy.mine.ui.OrderListActivityTest.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.mine.ui.OrderListActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
import com.prirator.yohobuy.product.ui.EvaluationShowListActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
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

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

/**
 * The finished order's "share" opens the goods still to review; a review written there with a
 * rating, a fit and text is saved to the stand-in and shows in my share orders, with the goods'
 * colour and size, and on its product's page; a picture picked on the photo screens is uploaded to
 * the picture host and shows with the review; an empty review gets the app's check and is not
 * sent.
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
        assertTrue(tree, tree.contains("\"颜色:Navy\"") && tree.contains("\"尺码:M\""));

        // its goods open the product, which has no consults: the shop's common questions show
        reviewRow(mine, "Soft stripes, true to size.").findViewById(R.id.share_order_goods_info_layout).performClick();
        Intent product = shadowOf(mine).getNextStartedActivity();
        assertEquals("1002", product.getStringExtra("ProductID"));
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, product).setup().get();
        tree = OrderListActivityTest.waitFor(detail, "Can I return goods I have worn?");
        assertTrue(tree, tree.contains("When is my order shipped?") && tree.contains("Soft stripes, true to size."));

        // and among the product's reviews, as the product screen opens them
        Activity reviews = Robolectric.buildActivity(EvaluationShowListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluationShowListActivity.class)
                        .putExtra("ProductID", "1002").putExtra("num", 0)).setup().get();
        tree = OrderListActivityTest.waitFor(reviews, "Soft stripes, true to size.");
        assertTrue(tree, tree.contains("Soft stripes"));
    }

    @Test
    public void pictureChosenForTheReviewIsUploadedAndShown() throws Exception {
        FirstShareOrderActivity write = openReview();
        ((RatingBar) write.findViewById(R.id.rating_star)).setRating(4);
        write.findViewById(R.id.tab_size_m).performClick();
        ((EditText) write.findViewById(R.id.comment_edt)).setText("Stripes as pictured.");
        write.findViewById(R.id.layout_share_order_photo).performClick();
        Activity publish = MineTabTest.next(write);

        // the album, where the gallery hands back a picture, which is cropped as it is
        publish.findViewById(R.id.image_button_photo).performClick();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(publish).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropperActivity.class, crop).setup().get();
        cropper.findViewById(R.id.cropper_btn_confirm).performClick();
        shadowOf(publish).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Launcher.idle(java.time.Duration.ofMillis(500));
        // no filter: on to the share screen, which publishes
        publish.findViewById(R.id.top_bar_right_btn).performClick();
        MineTabTest.next(publish).findViewById(R.id.order_next_button).performClick();

        until(() -> ShopServer.start().state().find("reviews", "order", FINISHED) != null);
        JSONObject review = ShopServer.start().state().find("reviews", "order", FINISHED);
        JSONObject upload = ShopServer.start().state().find("uploads", "project", "sns");
        assertFalse(upload.getString("picture").isEmpty());
        assertEquals(upload.getString("url"), review.getJSONArray("pictures").getString(0));
        assertEquals("MIDDLE", review.getString("fit"));
        assertEquals(4, review.getIntValue("satisfied"));
        Activity mine = Robolectric.buildActivity(MyShareOrderActivity.class).setup().get();
        OrderListActivityTest.waitFor(mine, "Stripes as pictured.");
        View row = reviewRow(mine, "Stripes as pictured.");
        assertTrue(row.findViewById(R.id.share_order_pic).isShown() && row.findViewById(R.id.share_order_star_bar).isShown());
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

    /** The row of my share orders showing {@code text}. */
    private static View reviewRow(Activity mine, String text) {
        View view = MineTabTest.findText(mine.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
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
