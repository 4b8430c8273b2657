package com.prirator.yohobuy.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The badges over a product in the lists (new ProductTagsView(context, tags, "is_soon_sold_out"))
 * and on the product page (new ProductTagsView(context, tags)): each known tag shows its badge in
 * the order given, an excluded or unknown tag shows none, at most four are shown, and the badges
 * after the first keep a 5 px gap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductTagsViewTest {

    private static int badge(ProductTagsView view, int index) {
        return shadowOf(((ImageView) view.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void knownTagsShowTheirBadgesUpToFourWithoutTheExcludedOne() {
        Application app = RuntimeEnvironment.getApplication();

        ProductTagsView list = new ProductTagsView(app, Arrays.asList("is_soon_sold_out", "is_new", "gift",
                "is_discount", "is_limited", "resale", "is_presell"), "is_soon_sold_out");
        assertEquals(4, list.getChildCount());
        assertEquals(R.drawable.sale_goods_tip_new, badge(list, 0));
        assertEquals(R.drawable.sale_goods_tip_sale, badge(list, 1));
        assertEquals(R.drawable.sale_goods_tip_xxsp, badge(list, 2));
        assertEquals(R.drawable.sale_goods_tip_zdz, badge(list, 3));
        assertEquals(0, ((LinearLayout.LayoutParams) list.getChildAt(0).getLayoutParams()).leftMargin);
        assertEquals(5, ((LinearLayout.LayoutParams) list.getChildAt(1).getLayoutParams()).leftMargin);

        ProductTagsView page = new ProductTagsView(app, Arrays.asList("is_soon_sold_out", "is_presell"));
        assertEquals(2, page.getChildCount());
        assertEquals(R.drawable.sale_goods_tip_jjsq_s, badge(page, 0));
        assertEquals(R.drawable.sale_goods_tips_advance, badge(page, 1));

        page.setTags(Arrays.asList("is_in_stock"));
        assertEquals(1, page.getChildCount());
        assertEquals(R.drawable.sale_goods_tip_gnzf, badge(page, 0));
    }
}
