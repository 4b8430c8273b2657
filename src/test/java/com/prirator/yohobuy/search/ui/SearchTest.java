package com.prirator.yohobuy.search.ui;

import static com.prirator.yohobuy.category.ui.CategoryListTest.plainHttp;
import static com.prirator.yohobuy.category.ui.CategoryListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
 * From the home tab's search bar, a keyword typed into SearchActivity opens SearchResultActivity
 * with the stand-in's matching products, and the keyword joins the search history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class SearchTest {

    @Before
    public void resetShop() {
        ShopServer.start().reset();
    }

    @Test
    public void keywordShowsMatchingProducts() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        plainHttp(main);
        main.findViewById(R.id.include_slide_bar_edittext).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();

        Activity result = submit(search, "stone");
        String tree = waitFor(result, "\"Stone Day Pack\"");
        assertTrue(tree, tree.contains("#name \"Stone Runner\""));
        assertTrue(tree, tree.contains("#name \"Stone Day Pack\""));
        assertFalse(tree, tree.contains("Pine Logo Tee"));
    }

    /** Types {@code keyword} and presses the keyboard's done key; returns the screen it opens. */
    static Activity submit(SearchActivity search, String keyword) throws Exception {
        EditText box = (EditText) search.findViewById(R.id.et_search_text);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent next = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            next = shadowOf(search).getNextStartedActivity();
        }
        assertTrue("nothing opened for " + keyword, next != null);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
    }
}
