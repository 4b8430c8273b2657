package com.prirator.yohobuy.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.widget.MineCountSigner;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;

/** Signed in, the mine tab shows the account's name and the counts the stand-in computes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class MineTabTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    /** The main screen with its mine tab open and its header laid out (the header is a list row). */
    static Activity openMineTab() throws Exception {
        ShopLogin.signIn("8001");
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        main.findViewById(R.id.tab_main_mine).performClick();
        return main;
    }

    /** Polls (about 10 s) until the view of {@code id} under the mine tab shows {@code text}. */
    static View waitForText(Activity main, int id, String text) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 100; i++) {
            Launcher.idle(Duration.ofMillis(100));
            View list = main.findViewById(R.id.goodspreferred_list_view_0cec);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            found = list.findViewById(id);
            if (found instanceof TextView && text.equals(((TextView) found).getText().toString())) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no \"" + text + "\" in " + (found == null ? "the mine tab" : Launcher.viewTree(found)));
    }

    @Test
    public void mineTabShowsNameAndCounts() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        waitForText(main, R.id.mine_favorite_product_num, "1");
        assertEquals("1", text(main, R.id.mine_favorite_brand_num));
        assertEquals("1", text(main, R.id.mine_browse_num));
        assertEquals("1", text(main, R.id.mine_order_wait_comment_count));
        assertEquals(View.GONE, main.findViewById(R.id.mine_order_wait_pay_count).getVisibility());
        assertEquals("1", ((MineCountSigner) main.findViewById(R.id.mine_coupon_item)).getCountBg().getText().toString());
        assertEquals("300", ((MineCountSigner) main.findViewById(R.id.mine_yoho_coin_item)).getCountBg().getText().toString());
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
