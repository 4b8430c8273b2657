/*
 * Robolectric test that builds a "new_arrival" home floor as JSON, binds it into NewArrivalView,
 * and taps the floor's big left image. It then checks that the tap started the product detail
 * screen with the SKN taken from the item's link. It also checks that the floor's title bar is
 * found on screen.
 */
package com.prirator.yohobuy.home.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prirator.R;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.serverapi.model.home.HomeNewArrivalData;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home feed: a "new arrival" floor binds its reply and its big image opens the product it links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class NewArrivalViewTest {

    @Test
    public void boundFloorOpensTheLinkedProductOnClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The item's url carries an openby:yohobuy query whose JSON names the action
        // go.productDetail and its params; the product_skn 51234 there is what the ProductSKN
        // extra must hold.
        String link = "http://m.shop.example?openby:yohobuy={\"action\":\"go.productDetail\","
                + "\"params\":{\"product_skn\":\"51234\",\"product_id\":\"77\"}}";
        JSONObject floor = new JSONObject()
                .put("template_name", "new_arrival").put("template_id", "12")
                .put("data", new JSONObject()
                        .put("title", new JSONObject().put("title", "新品到着").put("more_url", ""))
                        .put("list", new org.json.JSONArray().put(new JSONObject()
                                .put("src", "http://img.example/a.jpg").put("title", "a").put("url", link))));

        NewArrivalView view = new NewArrivalView(activity, "new_arrival", 0);
        view.setData(new HomeNewArrivalData(floor));
        // Setting the bound view as content attaches it to the activity's window before the tap
        // and the on-screen check.
        activity.setContentView(view);

        Launcher.tap(view.findViewById(R.id.newArrival_imageView_leftBig));

        // Started intents are recorded on the application's shadow, and this takes the first one;
        // if nothing started, it is null and the next line fails with a NullPointerException, not
        // an assertion message.
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("51234", next.getStringExtra("ProductSKN"));
        assertNotNull(Launcher.onScreen(view.findViewById(R.id.yh_title_bar)));
    }
}
