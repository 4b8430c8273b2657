/*
 * Drives the mine tab's favourite products and followed brands against a ShopServer that is reset
 * before each test. It checks the rows shown, then removes one favourite and unfollows one brand
 * through the UI. Each removal is confirmed on the server's favorites table, polling for up to 20
 * s with Launcher.idle and short sleeps. Two recursive view helpers find things on screen: rowOf
 * climbs from a view to its row in a ListView, and shownView finds the visible view that has a
 * given id.
 */
package com.prirator.yohobuy.fav;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.tapInSight;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.fav.ui.BrandFavActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;
import unnamed.ProductCardAdapter;

/**
 * The mine tab's favourites: the account's favourite products list, one removed in edit mode, and
 * its global goods on their own tab; its followed brands list, one unfollowed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class FavoritesFromMineTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void favouriteListedAndRemoved() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_favorite_product_num, "1");
        tapInSight(main.findViewById(R.id.mine_favorite_product_item));
        Activity favourites = next(main);
        waitForText(favourites, "Jackets");
        // findViewById would return the first view with this id even if it is hidden; shownView
        // takes the one that is actually shown.
        ListView list = (ListView) shownView(favourites.getWindow().getDecorView(), android.R.id.list);
        TextView name = waitForText(favourites, "Pine Down Jacket");
        // The row's ProductCardHolder tag must point at this same TextView, which proves the text
        // is the adapter's card name and not some other label.
        assertEquals(((ProductCardAdapter.ProductCardHolder) rowOf(name, list).getTag()).name, name);
        // the row's picture shows, at a goods picture's size (not a dot beside a line of text)
        android.graphics.Rect picture = Launcher.onScreen(((ProductCardAdapter.ProductCardHolder) rowOf(name, list).getTag()).image);
        // onScreen returns null when the picture is not visible. The rectangle is the assertion
        // message, so a failure shows its actual size.
        assertTrue(String.valueOf(picture), picture != null && picture.height() > name.getHeight());

        // Tapping 编辑 turns on edit mode, which shows the remove buttons used next.
        Launcher.tap(waitForText(favourites, "编辑"));
        // The remove button is searched only inside the jacket's own row, so no other row's button
        // can be tapped.
        Launcher.tap(rowOf(waitForText(favourites, "Pine Down Jacket"), list).findViewById(R.id.remove_button));
        // The stand-in forgets the favourite before its reply comes back to empty the list.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (!ShopServer.start().state().where("favorites", "product", "1003").isEmpty()
                || list.getAdapter().getCount() != list.getHeaderViewsCount()); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The server's request log is the assertion message, so a failure shows which requests
        // were made.
        assertTrue(ShopServer.start().log().toString(),
                ShopServer.start().state().where("favorites", "product", "1003").isEmpty());
        // Only header views should be left, meaning no product rows remain.
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());

        Launcher.tap(favourites.getWindow().getDecorView(), "全球购");
        waitForText(favourites, "Alder Wool Coat");
    }

    @Test
    public void followedBrandListedAndUnfollowed() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_favorite_brand_num, "1");
        tapInSight(main.findViewById(R.id.mine_favorite_brand_item));
        Activity brands = next(main);
        assertEquals(BrandFavActivity.class, brands.getClass());
        waitForText(brands, "North Pine");
        assertNull("the empty list's hint hides with it", Launcher.shown(brands.getWindow().getDecorView(),
                brands.getString(R.string.contact_brand_fav_indicator)));
        // The expected count is derived from the server: the number of products whose brand is
        // "1".
        int products = ShopServer.start().state().where("products", "brand", "1").size();
        View row = rowOf(waitForText(brands, "North Pine"), (ListView) brands.findViewById(R.id.main_frame_list).findViewById(android.R.id.list));
        TextView count = (TextView) row.findViewById(R.id.tv_new_count);
        assertNotNull(Launcher.onScreen(count));
        assertEquals(String.valueOf(products), count.getText().toString());

        // Tapping iv_fav unfollows the brand. The loop below waits until the server has no
        // favourite left for brand "1".
        Launcher.tap(row.findViewById(R.id.iv_fav));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !ShopServer.start().state().where("favorites", "brand", "1").isEmpty(); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(ShopServer.start().state().where("favorites", "brand", "1").isEmpty());
    }

    /** The row of {@code list} on screen that holds {@code view}. */
    private static View rowOf(View view, ListView list) {
        View row = view;
        // The view must be inside list; otherwise the climb goes past the window's top and fails
        // with an exception.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Searches depth first, parent before children, and returns the first match. isShown also
     * requires every ancestor to be visible, so lists on hidden tabs are skipped. Returns null
     * when no shown view has the id.
     */
    private static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
