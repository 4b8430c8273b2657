package com.prirator.yohobuy.stroll.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSONArray;
import com.prirator.app.community.release.ReleaseTest;

import androidx.test.platform.app.InstrumentationRegistry;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import unnamed.StrollCardView;

/**
 * The guang tab from the start: its channels and the stand-in's articles. An article's comments
 * (StrollCommentActivity, which no screen of the program starts: opened on the seed article): a
 * comment written, signed in, is kept and shows; an empty one is not sent. A show article's
 * praise (its card's praise button, on show cards only) is kept and counted; an article collected
 * from its card is kept for the user and listed among the user's collected (StrollSaveActivity),
 * which the tab's top button opens signed out once the app's login is done; an author followed from
 * a card is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class GuangTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void guangTabShowsTheArticles() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        openGuang(main);
        card(main, "Layering for the cold");
        String tree = Launcher.shownTree(main.getWindow().getDecorView());
        assertTrue(ShopServer.start().log() + tree, tree.contains("\"Layering for the cold\""));
        assertTrue(tree, tree.contains("\"Trends\""));
    }

    @Test
    public void praiseOnAShowArticleIsKeptAndCounted() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        openGuang(main);
        View card = card(main, "Show: a winter look");
        TextView count = card.findViewById(R.id.praise_text);
        assertEquals("3", count.getText().toString());
        tapOnCard(card.findViewById(R.id.praise_icon));
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !"4".contentEquals(count.getText())) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals(ShopServer.start().log().toString(), "4", count.getText().toString());
        assertEquals(4, ShopServer.start().state().find("articles", "id", "303").getIntValue("praise"));
    }

    @Test
    public void articleCollectedFromItsCardIsKeptAndListed() throws Exception {
        ReleaseTest.signIn();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        openGuang(main);
        tapOnCard(card(main, "Layering for the cold").findViewById(R.id.favor_icon));
        JSONArray collectors = ShopServer.start().state().find("articles", "id", "301").getJSONArray("collectors");
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && collectors.isEmpty()) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals(ShopServer.start().log().toString(), "[\"8001\"]", collectors.toString());
        // The tab's top button opens the user's collected articles.
        Launcher.tap(main, R.id.btn_publish);
        Intent saved = shadowOf(main).getNextStartedActivity();
        assertEquals(StrollSaveActivity.class.getName(), saved.getComponent().getClassName());
        Activity save = Robolectric.buildActivity(StrollSaveActivity.class, saved).setup().get();
        // The collection's row as the screen shows it.
        ListView rows = ((PullToRefreshListView) save.findViewById(R.id.stroll_listview)).getRefreshableView();
        String shown = waitFor(save, "\"Layering for the cold\"");
        assertTrue(Launcher.viewTree(save.getWindow().getDecorView()), shown.contains("\"Layering for the cold\""));
        assertEquals(ShopServer.start().log().toString(), 1, rows.getAdapter().getCount());
    }

    @Test
    public void signedOutTheTopButtonOpensTheCollectionAfterTheAppsLogin() throws Exception {
        AppConfig.clearLoginState();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        openGuang(main);
        card(main, "Layering for the cold");
        Launcher.tap(main, R.id.btn_publish);
        Activity login = LoginFromMineTest.started(LoginAndRegisterActivity.class);
        LoginFromMineTest.typeAndLogin(login, "13800138000", "pine2026");
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !login.isFinishing()) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        // back on the main screen (it resumes), the collection asked for opens
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        LoginFromMineTest.started(StrollSaveActivity.class);
    }

    @Test
    public void authorFollowedFromACardIsKept() throws Exception {
        ReleaseTest.signIn();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        openGuang(main);
        View card = card(main, "Layering for the cold");
        tapOnCard(card, main.getString(R.string.stroll_follow));
        long deadline = System.currentTimeMillis() + 10000;
        // Followed, the card swaps its follow button for the unfollow one.
        while (System.currentTimeMillis() < deadline && card.findViewById(R.id.follow_button).getVisibility() == View.VISIBLE) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals(ShopServer.start().log().toString(), "[\"51\"]", String.valueOf(
                ShopServer.start().state().find("accounts", "uid", "8001").getJSONArray("guangFollows")));
        assertEquals(View.GONE, card.findViewById(R.id.follow_button).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.unfollow_button).getVisibility());
    }

    @Test
    public void showTabPulledAgainAfterAnEmptyPageListsTheShows() throws Exception {
        JSONArray reviews = ShopServer.start().state().table("reviews");
        JSONArray kept = new JSONArray(new java.util.ArrayList<>(reviews));
        reviews.clear();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        openGuang(main);
        // The show tab is the strip's third tab; its empty page shows the one empty row.
        Launcher.tap(((com.prirator.yohobuy.widget.slidingtab.SlidingTabLayout) main.findViewById(R.id.indicator))
                .getSlidingTabStrip().getChildAt(2));
        View decor = main.getWindow().getDecorView();
        ListView list = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && (list == null || list.getChildCount() == 0)) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            list = (ListView) find(decor, ListView.class);
        }
        assertTrue(Launcher.viewTree(decor), list != null && list.getChildCount() > 0);
        // The shows come back and the list is pulled down again.
        reviews.addAll(kept);
        Launcher.swipe(list, 0, list.getHeight() / 2);
        String tree = waitFor(main, "\"Pine Logo Tee\"");
        assertTrue(ShopServer.start().log() + tree, tree.contains("\"Pine Logo Tee\""));
    }

    /** The guang card titled {@code title} on the shown page, once its list has it, swiped into sight. */
    static View card(Activity main, String title) throws InterruptedException {
        View decor = main.getWindow().getDecorView();
        View text = null;
        int direction = -1;
        long deadline = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < deadline && (text = find(decor, title)) == null) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            // Not on screen: the list is swiped on, and the other way once a swipe moves it no more.
            ListView list = (ListView) find(decor, ListView.class);
            if (list != null && list.getChildCount() > 0) {
                int at = list.getFirstVisiblePosition() * 100000 - list.getChildAt(0).getTop();
                Launcher.swipe(list, 0, direction * list.getHeight() / 2);
                if (list.getChildCount() > 0 && at == list.getFirstVisiblePosition() * 100000 - list.getChildAt(0).getTop()) {
                    direction = -direction;
                }
            }
        }
        assertTrue(title + " in " + Launcher.viewTree(decor), text != null);
        Launcher.scrollTo(text);
        View card = text;
        while (!(card instanceof StrollCardView)) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** The main screen's guang tab, chosen by its word. */
    static void openGuang(Activity main) {
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.tab_main_guang));
    }

    /** A finger's tap on the word {@code word} of {@code card} (a button, its title). */
    static void tapOnCard(View card, String word) {
        View view = find(card, word);
        assertTrue(word + " in " + Launcher.viewTree(card), view != null);
        tapOnCard(view);
    }

    /** A finger's tap on {@code view} of a card, once a swipe has brought it on screen. */
    static void tapOnCard(View view) {
        Launcher.scrollTo(view);
        Launcher.tap(view);
    }

    /** The view showing {@code text} under {@code view} (on the shown page of a pager), or null. */
    private static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first shown {@code type} under {@code view} (on the shown page of a pager), or null. */
    private static View find(View view, Class<? extends View> type) {
        return find(view, v -> type.isInstance(v) && v.isShown());
    }

    private static View find(View view, java.util.function.Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View found = view instanceof ViewPager && child.getLeft() != view.getScrollX() ? null : find(child, wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void commentWrittenOnAnArticleIsKeptAndShows() throws Exception {
        StrollCommentActivity comments = openComments();
        waitFor(comments, "\"Helpful, thanks.\"");
        send(comments, "Great read.");
        String tree = "";
        long deadline = System.currentTimeMillis() + 45000;
        EditText input = comments.findViewById(R.id.et_pulish_article_content);
        // Sent, the input is emptied and the list read again.
        while (System.currentTimeMillis() < deadline
                && (input.length() > 0 || !tree.contains("\"Great read.\""))) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            tree = Launcher.shownTree(comments.getWindow().getDecorView());
        }
        assertEquals(0, input.length());
        assertTrue(tree, tree.contains("\"Great read.\""));
        JSONArray kept = ShopServer.start().state().find("articles", "id", "301").getJSONArray("comments");
        assertEquals(2, kept.size());
        assertEquals("8001", kept.getJSONObject(1).getString("uid"));
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        StrollCommentActivity comments = openComments();
        waitFor(comments, "\"Helpful, thanks.\"");
        int asked = ShopServer.start().log().size();
        send(comments, "");
        Launcher.idle(Duration.ofMillis(500));
        List<String> log = ShopServer.start().log();
        assertFalse(log.subList(asked, log.size()).contains("/guang/api/v1/comments/add"));
        assertEquals(1, ShopServer.start().state().find("articles", "id", "301").getJSONArray("comments").size());
    }

    /** StrollCommentActivity of the seed article 301, signed in. */
    private static StrollCommentActivity openComments() {
        ReleaseTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrollCommentActivity.class)
                .putExtra("article_id", "301");
        return Robolectric.buildActivity(StrollCommentActivity.class, intent).setup().get();
    }

    /** Types {@code text} and sends it with the keyboard's send action. */
    private static void send(Activity activity, String text) {
        EditText input = activity.findViewById(R.id.et_pulish_article_content);
        input.requestFocus();
        // Robolectric's activity reports the focus it is told (the window has it already).
        shadowOf(activity).setCurrentFocus(input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    static String waitFor(Activity activity, String text) throws InterruptedException {
        String tree = "";
        long deadline = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < deadline && !tree.contains(text)) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            tree = Launcher.shownTree(activity.getWindow().getDecorView());
        }
        return tree;
    }
}
