/*
 * Opens NewExclusiveActivity in two ways. The first test routes an openby:yohobuy action through
 * ActionIntentUtil on the home screen, then builds the screen from the recorded intent. The others
 * build it directly through open with a banner_map extra. Server state for template 41 is edited
 * before the screen is built, so the first request already sees the change. The screen loads
 * asynchronously, so SaleScreensTest.waitForText and waitForShown poll it. shownText is also used
 * by PromotionTest.
 */
package com.prirator.yohobuy.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.newexclusive.ui.NewExclusiveActivity;
import com.prirator.yohobuy.newproduct.ui.NewProductActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;

/**
 * New exclusives: a banner's go.activitytemplate (type 1) hands its template_id to the exclusive
 * page, which lists the goods of the stand-in's template with their prices and opens a product's
 * detail on a tap; a template without goods shows the empty view, whose button opens the new
 * arrivals; an error reply shows the failure view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class NewExclusiveTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void exclusiveBannerOpensTheTemplateGoods() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        // The JSON after openby:yohobuy= names the action and its params. Type "1" routes to the
        // exclusive page, while PromotionTest sends type "0" for the same template and reaches
        // PromotionActivity.
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.activitytemplate\",\"params\":"
                        + "{\"type\":\"1\",\"template_id\":\"41\",\"title\":\"Stone and Harbor Days\"}}");
        // Robolectric records a started activity instead of running it, so the screen is built
        // from this intent on the next step.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewExclusiveActivity.class.getName(), next.getComponent().getClassName());

        Activity exclusive = Robolectric.buildActivity(NewExclusiveActivity.class, next).setup().get();
        SaleScreensTest.waitForText(exclusive, "Stone Day Pack");
        ListView list = exclusive.findViewById(R.id.lv_content);
        // The second wait returns the name view needed to locate its row.
        TextView name = SaleScreensTest.waitForText(exclusive, "Stone Runner");
        Launcher.scrollTo(name);
        View row = name;
        // Climbs from the name's TextView to the list's direct child, which is the whole row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // ListView's adapter counts footer views too, so two goods rows plus the footers. Each row
        // holds two goods cards: Stone Runner in the first, Stone Day Pack in the second.
        assertEquals(2 + list.getFooterViewsCount(), list.getAdapter().getCount());
        assertEquals("Stone and Harbor Days", shownText(exclusive.findViewById(R.id.tv_title)));
        // The sign here is the fullwidth ￥, unlike the ¥ on the reminders screen, so the exact
        // character matters.
        assertEquals("￥479.00", shownText(row.findViewById(R.id.tv_price1)));
        assertEquals("￥599.00", shownText(row.findViewById(R.id.tv_price1_market)));
        assertEquals("Stone Day Pack", shownText(row.findViewById(R.id.tv_name2)));
        // Only the template's goods.
        assertNull(SaleScreensTest.find(exclusive.getWindow().getDecorView(), "Pine Logo Tee"));

        // CardLayout1 is the row's first card, Stone Runner, whose detail is product 1004.
        Launcher.tap(row.findViewById(R.id.CardLayout1));
        Intent detail = shadowOf(exclusive).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("ProductID"));
    }

    @Test
    public void aTemplateWithoutGoodsShowsTheEmptyViewThatOpensTheNewArrivals() throws Exception {
        // Emptying the template's products in the server state makes the reply carry no goods.
        ShopServer.start().state().find("activityTemplates", "id", "41").getJSONArray("products").clear();
        Activity exclusive = open("41");
        StatusSwitchLayout status = exclusive.findViewById(R.id.ssl_left_container);
        // The wait is on the no-data button's parent until it is VISIBLE, then the button itself
        // is tapped.
        waitForShown((View) status.getNoDataBtn().getParent());
        Launcher.tap(status.getNoDataBtn());
        assertEquals(NewProductActivity.class.getName(),
                shadowOf(exclusive).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anErrorReplyShowsTheFailureView() throws Exception {
        // A template the stand-in does not know: it answers 404.
        Activity exclusive = open("49");
        StatusSwitchLayout status = exclusive.findViewById(R.id.ssl_left_container);
        waitForShown(status.getFailureLayout());
        // A failed reply leaves no goods drawn anywhere in the window.
        assertNull(SaleScreensTest.find(exclusive.getWindow().getDecorView(), "Stone Runner"));
    }

    /**
     * Skips the home screen and openAction. The extra carries only type "1" and the template id,
     * with no title.
     */
    private static Activity open(String templateId) {
        HashMap<String, String> banner = new HashMap<>();
        banner.put("type", "1");
        banner.put("template_id", templateId);
        Intent intent = new Intent().putExtra("banner_map", banner);
        return Robolectric.buildActivity(NewExclusiveActivity.class, intent).setup().get();
    }

    /** The text of {@code view}, which shows on screen. */
    static String shownText(View view) {
        // Fails with the whole view tree as message when the view is not on screen; the cast
        // expects a TextView.
        assertNotNull(Launcher.viewTree(view.getRootView()), Launcher.onScreen(view));
        return ((TextView) view).getText().toString();
    }

    private static void waitForShown(View view) throws Exception {
        // Polls for at most 10 s of wall time, in the same way as the reminders wait.
        long deadline = System.currentTimeMillis() + 10000;
        while (view.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            // Each round runs 100 ms of the main looper's time, so posted view changes are
            // applied.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Reached on VISIBLE or on timeout; in the second case this fails and prints the tree.
        assertEquals(Launcher.viewTree(view.getRootView()), View.VISIBLE, view.getVisibility());
    }
}
