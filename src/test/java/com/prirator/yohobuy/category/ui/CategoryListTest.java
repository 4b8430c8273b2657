package com.prirator.yohobuy.category.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * From the main screen's category tab, a top category opens its sub-categories, and a
 * sub-category opens CategoryDetailListActivity with the stand-in's products of that category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class CategoryListTest {

    @Before
    public void resetShop() {
        ShopServer.start().reset();
    }

    @Test
    public void subCategoryOpensItsProducts() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        plainHttp(main);
        main.findViewById(R.id.tab_main_category).performClick();
        waitFor(main, "\"Tops\"");
        clickRow(main.getWindow().getDecorView(), "Tops");
        waitFor(main, "\"T-Shirts\"");
        clickRow(main.getWindow().getDecorView(), "T-Shirts");

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryDetailListActivity.class.getName(), opened.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(CategoryDetailListActivity.class, opened).setup().get();
        String tree = waitFor(list, "\"Harbor Stripe Tee\"");
        assertTrue(tree, tree.contains("#title \"T-Shirts\""));
        assertTrue(tree, tree.contains("#tv_product_name \"Pine Logo Tee\"\n"));
        assertTrue(tree, tree.contains("#tv_sales_price \"￥149.00\""));
        assertTrue(tree, tree.contains("#tv_sales_price \"￥159.00\""));
        assertFalse(tree, tree.contains("Pine Down Jacket"));
    }

    /**
     * The start turns the app's https switch on when its remote configuration does not answer;
     * the stand-in speaks plain http.
     */
    public static void plainHttp(Activity activity) {
        activity.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
                .putString("config_https", "0").commit();
    }

    /** The activity's view tree once it shows {@code text} (or after 15 s). */
    public static String waitFor(Activity activity, String text) throws Exception {
        String tree = "";
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && !tree.contains(text)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tree = Launcher.viewTree(activity.getWindow().getDecorView());
        }
        return tree;
    }

    /** Clicks the list row (the child of its list) that shows {@code text}. */
    public static void clickRow(View root, String text) {
        View view = find(root, text);
        assertTrue("no row " + text, view != null);
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        Launcher.idle(Duration.ofMillis(500));
    }

    /** The shown text view under {@code view} whose text is {@code text}, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
