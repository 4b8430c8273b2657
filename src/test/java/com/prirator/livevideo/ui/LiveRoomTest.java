package com.prirator.livevideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.livevideo.R;
import com.prirator.livevideo.model.LiveMessage;
import com.prirator.livevideo.widget.GoodsSelectDialog;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Live video: the home live floor's picture opens its room, LiveVideoActivity, which asks the live
 * API for the room (its seed title and watermark), its goods (SKNs, then the shop's batch of them,
 * shown with their prices), its ticket banner and chat host; the player takes the room's flv
 * address and plays; a goods row opens the product; a chat line sent shows in the chat and reaches
 * the stand-in's chat. The rules under it:
 * an unknown room starts neither stream nor chat, an empty line gets the app's check and is not
 * sent, the cart button opens the cart, a goods row's add button opens the half-screen picker whose
 * 确定 puts the chosen colour and size in the signed-in account's cart, which the cart tab lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class LiveRoomTest {

    private ActivityController<LiveVideoActivity> room;
    private int logStart;

    @Before
    public void seed() {
        ShopServer.start().reset();
        logStart = ShopServer.start().log().size();
    }

    /**
     * The room is left as the app leaves it: its chat client disconnects, and its send thread,
     * which polls the one command queue of the process each second, ends before the next room.
     */
    @After
    public void leave() throws InterruptedException {
        if (room != null) {
            room.pause().stop().destroy();
            Thread.sleep(1500);
        }
    }

    @Test
    public void liveRoomOpensWithSeedTitleAndGoodsAndChatLineIsSent() throws Exception {
        ShopLogin.signIn("8001");
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        // the home live floor (Live Now): its room's picture, tapped
        waitFor(() -> main.findViewById(R.id.image_01) != null);
        Launcher.scrollTo(main.findViewById(R.id.image_01));
        Launcher.tap(main.findViewById(R.id.image_01));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), next.getComponent().getClassName());
        final LiveVideoActivity live;
        // The room's replies reach the chat page, which the pager adds on its first layout: the
        // stand-in answers once the screen is up, as a network does.
        synchronized (ShopServer.start()) {
            room = Robolectric.buildActivity(LiveVideoActivity.class, next).setup();
            live = room.get();
        }

        final TextView watermark = (TextView) live.findViewById(R.id.watermark_txt);
        waitFor(() -> "Harbor Lane Live".equals(watermark.getText().toString()));
        final ListView goods = (ListView) live.findViewById(R.id.product_list_view);
        waitFor(() -> goods.getAdapter().getCount() == 2);
        assertEquals("Harbor Lane Spring Live", field(live, "roomName"));
        TextView goodsNum = (TextView) live.findViewById(R.id.live_pop_goods_num);
        assertEquals("2", goodsNum.getText().toString());
        assertTrue(Launcher.onScreen(goodsNum) != null);
        // the ticket banner comes with a reply of its own
        waitFor(() -> Launcher.shownTree(live.getWindow().getDecorView()).contains("Spring tickets: 20 off over 199"));
        // the player took the room's address and plays: no "invalid address" toast
        assertEquals(live.getString(R.string.live_play), ((TextView) live.findViewById(R.id.live_time)).getText().toString());
        assertFalse(live.getString(R.string.invalid_play_url).equals(ShadowToast.getTextOfLatestToast()));
        // the goods button opens the goods list, whose row opens the product's detail
        Launcher.tap(live, R.id.live_pop_re_layout);
        assertTrue(Launcher.onScreen(goods.getChildAt(1)) != null);
        // each with its price (the market price beside it only where it differs)
        String shown = Launcher.shownTree(live.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Pine Logo Tee") && shown.contains("￥149.00") && shown.contains("￥199.00"));
        assertTrue(shown, shown.contains("Harbor Stripe Tee") && shown.contains("￥159.00"));
        Launcher.tap(goods.getChildAt(0).findViewById(R.id.live_product_parent));
        Intent product = next(ProductDetailActivity.class);
        assertEquals("1001", product.getStringExtra("ProductID"));
        assertEquals("51001", product.getStringExtra("ProductSKN"));

        // the chat client has connected and joined the room before a line is typed
        waitFor(() -> !ShopServer.start().state().where("liveAudience", "room", 1).isEmpty());
        EditText edit = (EditText) live.findViewById(R.id.message_edit);
        edit.setText("Is the tee in stock?");
        // the list closed by a tap above it, the line is sent
        Launcher.tap(live, R.id.product_view_placeholder);
        Launcher.tap(live.getWindow().getDecorView(), "发送");
        final ListView chat = (ListView) live.findViewById(R.id.message_list);
        waitFor(() -> said(chat, "Is the tee in stock?"));
        // the line goes out on the client's own thread; the main looper is left alone here, as the
        // chat list's smooth scroll to the new line may never settle on the JVM
        long end = System.currentTimeMillis() + 10000;
        while (ShopServer.start().state().where("liveChat", "room", 1).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        JSONObject said = ShopServer.start().state().where("liveChat", "room", 1).get(0);
        assertEquals("Is the tee in stock?", said.getString("msg"));
        assertEquals("8001", said.getString("uid"));
    }

    @Test
    public void unknownRoomOpensNoStreamNorChat() throws Exception {
        LiveVideoActivity live = open(9);
        waitFor(() -> asked().contains("/v1/living/detail"));
        Launcher.idle(Duration.ofMillis(500));
        assertNull(field(live, "roomName"));
        assertFalse(asked().contains("/v1/system/gethosts"));
    }

    @Test
    public void emptyChatLineGetsTheAppsCheckAndIsNotSent() throws Exception {
        ShopLogin.signIn("8001");
        LiveVideoActivity live = open(1);
        waitFor(() -> !ShopServer.start().state().where("liveAudience", "room", 1).isEmpty());

        ((EditText) live.findViewById(R.id.message_edit)).setText("   ");
        Launcher.tap(live.getWindow().getDecorView(), "发送");
        Launcher.idle(Duration.ofMillis(300));
        assertEquals(live.getString(R.string.live_comment_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ShopServer.start().state().where("liveChat", "room", 1).isEmpty());
    }

    /** A chat line shows its sender's picture beside it, or a coloured block where there is none. */
    @Test
    public void chatLineShowsItsSendersPictureOrBlock() throws Exception {
        ShopLogin.signIn("8001");
        LiveVideoActivity live = open(1);
        waitFor(() -> !ShopServer.start().state().where("liveAudience", "room", 1).isEmpty());
        ((EditText) live.findViewById(R.id.message_edit)).setText("Any size M left?");
        Launcher.tap(live.getWindow().getDecorView(), "发送");
        final ListView chat = (ListView) live.findViewById(R.id.message_list);
        waitFor(() -> row(chat, " Any size M left?") != null);
        View row = row(chat, " Any size M left?");
        assertTrue(Launcher.viewTree(row), row.findViewById(R.id.user_img).isShown() || row.findViewById(R.id.user_img_block).isShown());
    }

    /**
     * The cart button under the room's goods list opens the cart screen of the app's mode (the
     * former one: AppConfig.newMode is off).
     */
    @Test
    public void cartButtonOpensTheCart() throws Exception {
        LiveVideoActivity live = open(1);
        final ListView goods = (ListView) live.findViewById(R.id.product_list_view);
        waitFor(() -> goods.getAdapter().getCount() == 2);
        Launcher.tap(live, R.id.live_pop_re_layout);
        Launcher.tap(live, R.id.shopping_cart_layout);
        next(ShoppingcartActivityOld.class);
    }

    /**
     * Signed in, a goods row's 加入购物车 opens the colour, size and quantity picker in half the
     * screen; a colour and a size chosen by their words under 颜色 and 尺码, its 确定 adds one to the
     * account's cart, whose count the room then shows; the room closed, the main screen's cart tab
     * lists the line.
     */
    @Test
    public void chosenGoodsGoToTheSignedInCartByConfirm() throws Exception {
        ShopLogin.signIn("8001");
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        LiveVideoActivity live = open(1);
        final ListView goods = (ListView) live.findViewById(R.id.product_list_view);
        waitFor(() -> goods.getAdapter().getCount() == 2);
        Launcher.tap(live, R.id.live_pop_re_layout);
        Launcher.tap(goods.getChildAt(0), live.getString(R.string.product_add_to_cart));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoodsSelectDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        View window = picker.getWindow().getDecorView();
        assertTrue(Launcher.shownTree(window), Launcher.shown(window, live.getString(R.string.color)) != null);
        Launcher.tap(window, "White");
        // the sizes and the quantity scroll above 确定, which stays at the window's foot
        Launcher.scrollTo(picker.findViewById(R.id.num_rly));
        assertTrue(Launcher.shownTree(window), Launcher.shown(window, live.getString(R.string.size)) != null);
        Launcher.tap(window, "L");
        Launcher.tap(window, live.getString(R.string.determine));
        // the account's two seed lines and the new one
        TextView count = (TextView) live.findViewById(R.id.shopping_cart_num_txt);
        waitFor(() -> "3".equals(count.getText().toString()) && count.isShown());
        assertFalse(picker.isShowing());

        // the list closed by a tap above it, the room's close leads back to the main screen, whose
        // cart tab, tapped by its word, lists the tee in White, L among the account's lines
        Launcher.tap(live, R.id.product_view_placeholder);
        Launcher.tap(live, R.id.close_img);
        assertTrue(live.isFinishing());
        Launcher.tap(main.findViewById(R.id.tab_main_group), main.getString(R.string.tab_main_cart));
        View screen = main.getWindow().getDecorView();
        waitFor(() -> Launcher.shown(screen, "合计：￥737.00 (3件)") != null);
        ListView lines = (ListView) main.findViewById(R.id.shopping_cart_listview);
        for (int swipe = 0; swipe < 5 && Launcher.shown(lines, "White") == null; swipe++) {
            Launcher.swipe(lines, 0, -lines.getHeight() / 3);
        }
        TextView white = Launcher.shown(lines, "White");
        assertTrue(Launcher.shownTree(lines), white != null);
        String row = Launcher.shownTree((View) white.getParent().getParent());
        assertTrue(row, row.contains("\"Pine Logo Tee\"") && row.contains("\"L\""));
    }

    /** The screen of {@code cls} started next (others started meanwhile are passed). */
    private static Intent next(Class<?> cls) throws Exception {
        Intent intent = null;
        long end = System.currentTimeMillis() + 10000;
        while ((intent == null || !cls.getName().equals(intent.getComponent().getClassName())) && System.currentTimeMillis() < end) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private LiveVideoActivity open(int id) {
        Intent intent = LiveVideoActivity.createIntent(RuntimeEnvironment.getApplication(), 5, id, -1, null);
        synchronized (ShopServer.start()) {
            room = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup();
            return room.get();
        }
    }

    /** The requests this test made. */
    private List<String> asked() {
        List<String> log = ShopServer.start().log();
        return log.subList(logStart, log.size());
    }

    private static boolean said(ListView chat, String text) {
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            LiveMessage line = (LiveMessage) chat.getAdapter().getItem(i);
            if (line.getNewMsg() != null && text.equals(line.getNewMsg().msg)) {
                return true;
            }
        }
        return false;
    }

    /** The chat row on screen whose line ends with {@code text}, or null. */
    private static View row(ListView chat, String text) {
        for (int i = 0; i < chat.getChildCount(); i++) {
            TextView line = (TextView) chat.getChildAt(i).findViewById(R.id.v_name);
            if (line != null && line.isShown() && line.getText().toString().endsWith(text)) {
                return chat.getChildAt(i);
            }
        }
        return null;
    }

    private static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not shown in time");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
