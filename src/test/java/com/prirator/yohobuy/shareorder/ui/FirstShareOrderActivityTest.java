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
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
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
import org.robolectric.android.controller.ActivityController;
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
 * the picture host and shows with the review, filling its square; an empty review gets the app's
 * check and is not sent. The mine header's 待评价 counts the goods still to review and lists them.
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
        rate(write, 5);
        tapWord(write, R.string.share_order_fit_middle);
        ((EditText) write.findViewById(R.id.comment_edt)).setText("Soft stripes, true to size.");
        tapWord(write, R.string.share_order_submit);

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
        OrderListActivityTest.tap(reviewRow(mine, "Soft stripes, true to size.").findViewById(R.id.share_order_goods_info_layout));
        Intent product = shadowOf(mine).getNextStartedActivity();
        assertEquals("1002", product.getStringExtra("ProductID"));
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, product).setup().get();
        OrderListActivityTest.waitFor(detail, "Soft stripes, true to size.");
        OrderListActivityTest.tap(detail.findViewById(R.id.tabQuestionText));
        OrderListActivityTest.frames(detail);
        tree = OrderListActivityTest.read(detail);
        assertTrue(tree, tree.contains("Can I return goods I have worn?") && tree.contains("When is my order shipped?"));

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
        rate(write, 4);
        tapWord(write, R.string.share_order_fit_middle);
        ((EditText) write.findViewById(R.id.comment_edt)).setText("Stripes as pictured.");
        OrderListActivityTest.tap(write.findViewById(R.id.layout_share_order_photo));
        Activity publish = MineTabTest.next(write);

        // the album, where the gallery hands back a picture, which is cropped as it is
        Launcher.tap(publish, R.id.image_button_photo);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(publish).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropperActivity.class, crop).setup().get();
        Launcher.tap(cropper.getWindow().getDecorView(), cropper.getString(R.string.confirm_yes));
        shadowOf(publish).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Launcher.idle(java.time.Duration.ofMillis(500));
        // no filter: on to the share screen, which publishes
        Launcher.tap(publish.getWindow().getDecorView(), publish.getString(R.string.finish));
        Activity share = MineTabTest.next(publish);
        View page = share.getWindow().getDecorView();
        String next = share.getString(R.string.share_order_publish);
        for (int i = 0; i < 5 && Launcher.shown(page, next) == null; i++) {
            dragPageUp(share);
        }
        Launcher.tap(page, next);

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
        View box = row.findViewById(R.id.share_order_pic);
        Launcher.scrollTo(box);
        // the picture fills its square box on screen
        View shown = box.findViewById(R.id.detail_image);
        assertTrue(Launcher.viewTree(row), Launcher.onScreen(shown) != null && box.getHeight() == box.getWidth()
                && shown.getWidth() == box.getWidth() && shown.getHeight() == box.getHeight()
                && Launcher.onScreen(row.findViewById(R.id.share_order_star_bar)) != null);
    }

    @Test
    public void emptyReviewGetsTheAppsCheck() throws Exception {
        FirstShareOrderActivity write = openReview();
        rate(write, 5);
        tapWord(write, R.string.share_order_fit_middle);
        ((EditText) write.findViewById(R.id.comment_edt)).setText("   ");
        tapWord(write, R.string.share_order_submit);
        Launcher.idle(java.time.Duration.ofMillis(300));
        String check = write.getString(R.string.error_submit_left_content);
        assertEquals(check, ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShopServer.start().state().find("reviews", "order", FINISHED));
    }

    /**
     * The mine header's 待评价 counts the goods of the finished orders still to review and opens
     * them; a review written from there lowers the count, and the list keeps the other good.
     */
    @Test
    public void mineHeaderCountsAndListsTheGoodsToReview() throws Exception {
        JSONObject other = ShopServer.start().state().find("orders", "status", "unpaid");
        other.put("status", "finished");
        other.put("paid", true);
        ActivityController<NewTabMainContainerActivity> home = Robolectric.buildActivity(NewTabMainContainerActivity.class).setup();
        Activity main = home.get();
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.tab_main_mine));
        readBadge(main, "2");
        ListView goods = goodsToReview(main, home, "2").findViewById(R.id.order_share_list_new);
        // the first good, the finished order's, reviewed
        OrderListActivityTest.tap(goods.getChildAt(0).findViewById(R.id.order_left_image));
        Activity write = MineTabTest.next((Activity) goods.getContext());
        rate(write, 5);
        tapWord(write, R.string.share_order_fit_middle);
        ((EditText) write.findViewById(R.id.comment_edt)).setText("Stripes as pictured.");
        tapWord(write, R.string.share_order_submit);
        until(() -> ShopServer.start().state().find("reviews", "order", FINISHED) != null);

        home.resume();
        readBadge(main, "1");
        Activity left = goodsToReview(main, home, "1");
        assertTrue(Launcher.asksForPicture(left.getWindow().getDecorView(), "/img/1001.jpg")); // the other order's good
    }

    /** Reads the header's 待评价 badge on screen once it shows {@code count}. */
    private static void readBadge(Activity main, String count) throws InterruptedException {
        View badge = MineTabTest.waitForText(main, R.id.mine_order_wait_comment_count, count);
        Launcher.scrollTo(badge);
        assertTrue(Launcher.viewTree(badge), Launcher.onScreen(badge) != null);
    }

    /** The header's 待评价 tapped: the list of the goods to review, counting {@code count}, with its tiles. */
    private static Activity goodsToReview(Activity main, ActivityController<?> home, String count) throws Exception {
        MineTabTest.tapInSight(MineTabTest.waitForText(main, main.getString(R.string.mine_order_wait_comment)));
        home.pause();
        Activity list = MineTabTest.next(main);
        assertEquals(ShareOrderEvaluateListActivity.class, list.getClass());
        OrderListActivityTest.waitFor(list, list.getString(R.string.mine_evaluate_excepted_num, count));
        ListView goods = list.findViewById(R.id.order_share_list_new);
        until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0 && goods.getChildCount() > 0);
        return list;
    }

    /** Touches the star bar of {@code write} on its {@code stars}-th star, as a finger picks a rating. */
    private static void rate(Activity write, int stars) {
        RatingBar bar = write.findViewById(R.id.rating_star);
        Launcher.scrollTo(bar);
        android.graphics.Rect shown = Launcher.onScreen(bar);
        float x = shown.left + bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / bar.getNumStars();
        long at = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(at, at, action, x, shown.exactCenterY(), 0);
            bar.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        Launcher.idle(java.time.Duration.ofMillis(300));
        assertEquals(stars, Math.round(bar.getRating()));
    }

    /**
     * Drags the share screen's page up with a finger on the free end of its rating row: its
     * scroll view leaves a drag that starts on the picture or a field to them.
     */
    private static void dragPageUp(Activity share) {
        View row = (View) share.findViewById(R.id.starlevel).getParent();
        android.graphics.Rect shown = Launcher.onScreen(row);
        float x = shown.right - 10;
        float y = shown.exactCenterY();
        float dy = -Math.max(0, y - 100);
        long at = android.os.SystemClock.uptimeMillis();
        View root = share.getWindow().getDecorView();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : step == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float moved = step == 0 ? 0 : dy * Math.min(step, 10) / 10f;
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(at, at + step * 30, action, x, y + moved, 0);
            root.dispatchTouchEvent(touch);
            touch.recycle();
        }
        Launcher.idle(java.time.Duration.ofMillis(500));
    }

    /** Taps the word {@code word} of {@code screen}, swiped into sight, as a finger presses what it reads. */
    static void tapWord(Activity screen, int word) throws InterruptedException {
        Launcher.tap(MineTabTest.waitForText(screen, screen.getString(word)));
    }

    /** The row of my share orders showing {@code text}. */
    private static View reviewRow(Activity mine, String text) {
        View view = Launcher.shown(mine.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The order list's finished order, its "share" button (the list reads one to review, two
     * reviewed), the first of its goods to review.
     */
    private static FirstShareOrderActivity openReview() throws Exception {
        OrderListActivity list = OrderListActivityTest.openOrderList();
        until(() -> OrderListActivityTest.codes(list, 0).size() == 3);
        OrderListActivityTest.tap(OrderListActivityTest.row(list, 0, 1), list.getString(R.string.order_share_order_text));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ShareOrderEvaluateListActivity.class.getName(), next.getComponent().getClassName());
        Activity evaluate = Robolectric.buildActivity(ShareOrderEvaluateListActivity.class, next).setup().get();
        ListView goods = evaluate.findViewById(R.id.order_comment_list_new);
        until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0 && goods.getChildCount() > 0);
        // the list counts the finished order's goods still to review, and the account's reviews
        String counts = OrderListActivityTest.waitFor(evaluate, evaluate.getString(R.string.mine_evaluate_excepted_num, "1"));
        assertTrue(counts, counts.contains(evaluate.getString(R.string.mine_evlaute_history_total, "2")));
        OrderListActivityTest.tap(goods.getChildAt(goods.getHeaderViewsCount() - goods.getFirstVisiblePosition())
                .findViewById(R.id.order_left_image));
        Intent write = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(FirstShareOrderActivity.class.getName(), write.getComponent().getClassName());
        return Robolectric.buildActivity(FirstShareOrderActivity.class, write).setup().get();
    }
}
