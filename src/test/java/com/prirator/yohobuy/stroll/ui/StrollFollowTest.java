package com.prirator.yohobuy.stroll.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.alibaba.fastjson.JSONArray;

import com.prirator.R;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import unnamed.StrollCardView;

/**
 * Following an article's author from the guang tab. The guang tab has no list of the followed
 * (its three channels list articles, community posts and share orders); a follow shows on the
 * cards: an author followed from one article's card shows followed on his other articles when the
 * list is pulled down again, and unfollowed from there is no longer kept. Signed out, a follow opens the
 * login and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class, qualifiers = "h2000dp")
public class StrollFollowTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    private static Activity guangTab() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        main.findViewById(R.id.tab_main_guang).performClick();
        return main;
    }

    /** Waits until the card's {@code button} is shown (the reply has come). */
    private static void waitShown(View card, int button) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && card.findViewById(button).getVisibility() != View.VISIBLE) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals(ShopServer.start().log().toString(), View.VISIBLE, card.findViewById(button).getVisibility());
    }

    /**
     * The card of {@code title} on the page the guang tab shows: the next page (another category)
     * loads too and may list the same article, and which of the two answers first varies.
     */
    private static View shownCard(Activity main, String title) throws InterruptedException {
        View card;
        long deadline = System.currentTimeMillis() + 20000;
        while ((card = shown(main.getWindow().getDecorView(), title)) == null
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertNotNull(title + " on the shown page", card);
        return card;
    }

    /** The card under {@code view} showing {@code title}, through the shown page of each pager, or null. */
    private static View shown(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            while (!(view instanceof StrollCardView) && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view instanceof StrollCardView ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View found = view instanceof ViewPager && child.getLeft() != view.getScrollX() ? null : shown(child, title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONArray follows() {
        return ShopServer.start().state().find("accounts", "uid", "8001").getJSONArray("guangFollows");
    }

    @Test
    public void authorFollowedShowsOnHisOtherArticlesAndAnUnfollowIsKept() throws Exception {
        ShopLogin.signIn("8001");
        Activity main = guangTab();
        View first = shownCard(main, "Layering for the cold");
        View other = shownCard(main, "White sneakers, five ways");
        assertEquals(View.VISIBLE, other.findViewById(R.id.follow_button).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.unfollow_button).getVisibility());
        first.findViewById(R.id.follow_button).performClick();
        waitShown(first, R.id.unfollow_button);

        // Pulled down, the list is read again and every card of the author shows him followed.
        View list = first;
        while (!(list instanceof PullToRefreshBase)) {
            list = (View) list.getParent();
        }
        int asked = ShopServer.start().log().size();
        ((PullToRefreshBase<?>) list).setRefreshing();
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline
                && !Launcher.requestsSince(asked).contains("/guang/api/v2/article/getList")) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        // Its reply sets a new adapter, whose cards are new views: the card is looked up again
        // until the list read again shows the author followed (the old list's card does not).
        deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && shownCard(main, "White sneakers, five ways")
                .findViewById(R.id.unfollow_button).getVisibility() != View.VISIBLE) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        other = shownCard(main, "White sneakers, five ways");
        waitShown(other, R.id.unfollow_button);
        assertEquals(View.GONE, other.findViewById(R.id.follow_button).getVisibility());
        other.findViewById(R.id.unfollow_button).performClick();
        waitShown(other, R.id.follow_button);
        assertTrue(follows().isEmpty());
    }

    @Test
    public void signedOutAFollowOpensTheLoginAndSendsNothing() throws Exception {
        Activity main = guangTab();
        View card = GuangTest.card(main, "Layering for the cold");
        int asked = ShopServer.start().log().size();
        card.findViewById(R.id.follow_button).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        Launcher.idle(Duration.ofMillis(500));
        List<String> log = ShopServer.start().log();
        assertFalse(log.subList(asked, log.size()).contains("/guang/api/v1/favorite/setFavorite"));
        assertEquals(null, follows());
    }
}
