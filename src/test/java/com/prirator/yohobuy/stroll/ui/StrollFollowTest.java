package com.prirator.yohobuy.stroll.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

/**
 * Following an article's author from the guang tab. The guang tab has no list of the followed
 * (its three channels list articles, community posts and share orders); a follow shows on the
 * cards: an author followed from one article's card shows followed on his other articles when the
 * list is pulled down again, and unfollowed from there is no longer kept. Signed out, a follow opens the
 * login and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class StrollFollowTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    private static Activity guangTab() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        GuangTest.openGuang(main);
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

    private static JSONArray follows() {
        return ShopServer.start().state().find("accounts", "uid", "8001").getJSONArray("guangFollows");
    }

    @Test
    public void authorFollowedShowsOnHisOtherArticlesAndAnUnfollowIsKept() throws Exception {
        ShopLogin.signIn("8001");
        Activity main = guangTab();
        View other = GuangTest.card(main, "White sneakers, five ways");
        assertEquals(View.VISIBLE, other.findViewById(R.id.follow_button).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.unfollow_button).getVisibility());
        View first = GuangTest.card(main, "Layering for the cold");
        GuangTest.tapOnCard(first, main.getString(R.string.stroll_follow));
        waitShown(first, R.id.unfollow_button);

        // Pulled down at its top, the list is read again and every card of the author shows him followed.
        View list = first;
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        for (int i = 0; i < 20 && list.canScrollVertically(-1); i++) {
            Launcher.swipe(list, 0, list.getHeight() / 2);
        }
        int asked = ShopServer.start().log().size();
        Launcher.swipe(list, 0, list.getHeight());
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline
                && !Launcher.requestsSince(asked).contains("/guang/api/v2/article/getList")) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        // Its reply sets a new adapter, whose cards are new views: the card is looked up again
        // until the list read again shows the author followed (the old list's card does not).
        deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && GuangTest.card(main, "White sneakers, five ways")
                .findViewById(R.id.unfollow_button).getVisibility() != View.VISIBLE) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        other = GuangTest.card(main, "White sneakers, five ways");
        waitShown(other, R.id.unfollow_button);
        assertEquals(View.GONE, other.findViewById(R.id.follow_button).getVisibility());
        GuangTest.tapOnCard(other, main.getString(R.string.stroll_unfollow));
        waitShown(other, R.id.follow_button);
        assertTrue(follows().isEmpty());
    }

    @Test
    public void signedOutAFollowOpensTheLoginAndSendsNothing() throws Exception {
        Activity main = guangTab();
        View card = GuangTest.card(main, "Layering for the cold");
        int asked = ShopServer.start().log().size();
        GuangTest.tapOnCard(card, main.getString(R.string.stroll_follow));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        Launcher.idle(Duration.ofMillis(500));
        List<String> log = ShopServer.start().log();
        assertFalse(log.subList(asked, log.size()).contains("/guang/api/v1/favorite/setFavorite"));
        assertEquals(null, follows());
    }
}
