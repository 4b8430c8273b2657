/*
 * Opens the review and similar-goods screens with Robolectric against a ShopServer reset before
 * each test. The review list is reached once from the loaded detail's see-all row, checking the
 * picture filter. It is also built directly for a product with no reviews, where the empty reply
 * may reach the screen after the request is logged. SimilarProductActivity is built from explicit
 * extras, and the item count of its list is read through the recycler search. Every wait polls
 * with until, which idles the main looper, and checks either the whole view tree or only the
 * visible text.
 */
package com.prirator.yohobuy.product.ui;

import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.openLoaded;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.shown;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.tap;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.tree;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The reviews of a product, opened from the detail's review tab, list the stand-in's reviews
 * with its filters; similar goods (opened as the favourites and the home feed's find-similar
 * open them) list the goods of the same kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class EvaluationShowListActivityTest {

    @Before
    public void seed() throws Exception {
        ShopServer.start().reset();
        AppConfig.clearLoginState();
        // Forces plain http, as in the other detail tests, because the kept context may still hold
        // the https switch.
        ProductDetailActivityTest.plainHttp();
    }

    @Test
    public void reviewsOpenFromTheDetailAndFilterByPicture() throws Exception {
        Activity detail = openLoaded("1001", "51001", "Pine Logo Tee");
        // The review appearing on the detail confirms that the review data loaded before the
        // see-all row is tapped.
        assertTrue(tree(detail), until(() -> tree(detail).contains("Soft cotton, true to size.")));
        // Without a tap on the question tab first, this row starts EvaluationShowListActivity
        // rather than ConsultActivity.
        View all = detail.findViewById(R.id.consult_tab_layout);
        Launcher.scrollTo(all);
        Launcher.tap(all);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(EvaluationShowListActivity.class.getName(), intent.getComponent().getClassName());

        Activity reviews = Robolectric.buildActivity(EvaluationShowListActivity.class, intent).setup().get();
        // Waiting on one review, then checking the other straight after, shows that both seeded
        // reviews are listed before filtering.
        assertTrue(tree(reviews), until(() -> shown(reviews).contains("White one is a bit thin.")));
        assertTrue(tree(reviews), shown(reviews).contains("Soft cotton, true to size."));
        // The filter label's count reflects that only one of the two seeded reviews has a picture.
        assertTrue(tree(reviews), shown(reviews).contains("有图(1)"));

        tap(reviews.getWindow().getDecorView(), "有图(1)");
        // After the filter, the picture-less review must be absent from the whole tree, not just
        // scrolled off screen, while the pictured one stays visible.
        assertTrue(tree(reviews), until(() -> shown(reviews).contains("Soft cotton, true to size.")
                && !tree(reviews).contains("White one is a bit thin.")));
    }

    @Test
    public void aProductWithoutReviewsShowsTheEmptyList() throws Exception {
        // Builds the list directly with a product that has no reviews and a count extra of 0,
        // skipping the detail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationShowListActivity.class)
                .putExtra("ProductID", "1004").putExtra("num", 0);
        Activity reviews = Robolectric.buildActivity(EvaluationShowListActivity.class, intent).setup().get();
        assertTrue(until(() -> ShopServer.start().log().contains("show.productShareOrderList")));
        // Ten rounds of a 50 ms sleep and a 100 ms idle give the background reply time to be
        // handled before the screen is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        // The request is logged as it comes in; its empty reply may reach the screen later.
        assertTrue(tree(reviews), until(() -> shown(reviews).contains("全部(0)")));
        // Checking the whole tree shows that no seeded review text was loaded for this product.
        assertFalse(tree(reviews), tree(reviews).contains("Soft cotton"));
    }

    @Test
    public void similarGoodsListTheGoodsOfTheSameKind() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimilarProductActivity.class)
                .putExtra("ProductSKN", "51001").putExtra("ProductID", "1001").putExtra("fromFlag", "100014");
        Activity similar = Robolectric.buildActivity(SimilarProductActivity.class, intent).setup().get();
        // Another tee appearing shows that the list of goods of the same kind has loaded.
        assertTrue(tree(similar), until(() -> shown(similar).contains("Harbor Stripe Tee")));
        assertTrue(tree(similar), shown(similar).contains("\"Pine Logo Tee\""));
        // the product itself, the divider, then the three other tops (tees and jackets)
        RecyclerView list = recycler(similar.getWindow().getDecorView());
        // getItemCount counts adapter items, so rows not yet laid out off screen are included in
        // the 5.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null when
     * the tree has none.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
