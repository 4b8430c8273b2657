package com.prirator.app.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.home.adapter.CommunityForumListAdapter;
import com.prirator.app.community.personal.ui.PersonalCenterActivity;
import com.prirator.app.community.personal.ui.UserInfoEditActivity;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.praise.ui.CommunityPraiseAtivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.NicknameFromMineTest;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.widget.slidingtab.SlidingTabLayout;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The community from the start: the guang tab's community channel (CommunityHomeFragment) shows the
 * stand-in's forums and their posts, and a tap on a forum's card opens the forum with its posts; a
 * praise, signed in through the app's login screen, is counted on the stand-in and lists the
 * praiser; the signed-in user's own page takes a new background from the album on a tap on its band,
 * shown again when the page is reopened, and edits the user's community name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class CommunityHomeTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void forumCardOpensTheForumWithItsPosts() throws Exception {
        Activity main = openCommunity();
        // The forums and the posts come by requests of their own, answered in either order, and
        // the list scrolled down to the posts may no longer show the forums: both are waited for.
        String tree = waitFor(main, "\"Sneaker Talk\"", "\"Street Style\"", "\"Winter layers\"");
        assertTrue(tree, tree.contains("\"Winter layers\""));

        tapForum(main);

        Activity forum = LoginFromMineTest.started(ForumHomeActivity.class);
        assertEquals("Street Style", forum.getIntent().getStringExtra("forum_name"));
        waitForShown(forum, "Down jacket over a tee.");
    }

    /** The forum's page lists its hot posts: the most praised one heads the list, above a newer one. */
    @Test
    public void forumListsItsMostPraisedPostFirst() throws Exception {
        JSONObject newer = new JSONObject(true);
        newer.put("id", "4712");
        newer.put("forum", "5");
        newer.put("uid", "8001");
        newer.put("title", "Spring colours");
        newer.put("content", "A light coat.");
        newer.put("created", "2026-12-02 12:00:00");
        newer.put("praise", 0);
        ShopServer.start().state().table("posts").add(newer);
        Activity main = openCommunity();
        waitFor(main, "\"Street Style\"");

        tapForum(main);

        Activity forum = LoginFromMineTest.started(ForumHomeActivity.class);
        TextView hot = waitForShown(forum, "Winter layers");
        View posts = hot;
        while (!(posts instanceof ListView)) {
            posts = (View) posts.getParent();
        }
        assertEquals(0, ((ListView) posts).getPositionForView(hot));
    }

    @Test
    public void praiseAfterTheLoginIsCountedAndListsThePraisers() throws Exception {
        Activity main = openCommunity();
        waitFor(main, "\"Winter layers\"");
        // signed out, the praise asks for the login first
        tapOnList(postRow(main).findViewById(R.id.postslist_item_section_praise));
        Activity login = LoginFromMineTest.started(LoginAndRegisterActivity.class);
        LoginFromMineTest.typeAndLogin(login, "13800138000", "pine2026");
        waitUntil(login::isFinishing);

        TextView praise = postRow(main).findViewById(R.id.postslist_item_section_praise);
        assertEquals("3", praise.getText().toString());
        tapOnList(praise);
        assertEquals("4", praise.getText().toString());
        // The request is logged as it comes in, before it is answered: the count is polled.
        waitUntil(() -> ShopServer.start().state().find("posts", "id", "4711").getIntValue("praise") == 4);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);

        tapOnList(postRow(main).findViewById(R.id.postslist_item_posts_title));
        PostsDetailActivity detail = LoginFromMineTest.started(PostsDetailActivity.class);
        tapOnList(waitForShown(detail, detail.getString(R.string.postDetail_user_praise_num, "4")));
        Activity praisers = LoginFromMineTest.started(CommunityPraiseAtivity.class);
        waitForShown(praisers, "Sea Lin");
        waitForShown(praisers, "Kit Ho");
    }

    @Test
    public void ownPageEditsTheCommunityName() throws Exception {
        ShopLogin.signIn("8001");
        Activity main = openCommunity();
        waitFor(main, "\"Winter layers\"");
        tapOnList(postRow(main).findViewById(R.id.postslist_item_name));
        Activity own = LoginFromMineTest.started(PersonalCenterActivity.class);
        TextView nickname = waitForShown(own, "Sea Lin");
        // the background band, a finger's size, offers a new picture (a photo or the album)
        View band = own.findViewById(R.id.user_home_head_bg);
        assertTrue(Launcher.onScreen(band).height() >= 48 * band.getResources().getDisplayMetrics().density);
        Launcher.tap(band);
        View bgOptions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Launcher.shownTree(bgOptions), Launcher.shown(bgOptions, own.getString(R.string.button_choose_from_sdcard)) != null
                && Launcher.shown(bgOptions, own.getString(R.string.button_edit)) == null);
        // the album's picture and its crop, which the gallery writes, go up as the page's
        // background: the page opened again asks the stand-in for it
        Launcher.tap(bgOptions, own.getString(R.string.button_choose_from_sdcard));
        NicknameFromMineTest.albumPictureCropped(own);
        JSONObject account = ShopServer.start().state().find("accounts", "uid", "8001");
        waitUntil(() -> String.valueOf(account.getString("background")).startsWith("/uploads/"));
        own.onBackPressed();
        tapOnList(postRow(main).findViewById(R.id.postslist_item_name));
        own = LoginFromMineTest.started(PersonalCenterActivity.class);
        nickname = waitForShown(own, "Sea Lin");
        assertTrue(Launcher.asksForPicture(own.getWindow().getDecorView(), account.getString("background")));
        Launcher.tap(nickname);
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Launcher.tap(options.getContentView(), own.getString(R.string.button_edit));

        Activity edit = LoginFromMineTest.started(UserInfoEditActivity.class);
        EditText name = edit.findViewById(R.id.nickname_value);
        assertEquals("Sea Lin", name.getText().toString());
        name.setText("Sea Lin Jr");
        ((EditText) edit.findViewById(R.id.add_content)).setText("Layers all winter.");
        Launcher.tap(edit.getWindow().getDecorView(), edit.getString(R.string.address_edit_save));

        waitUntil(edit::isFinishing);
        assertEquals("Sea Lin Jr", ShopServer.start().state().find("accounts", "uid", "8001").getString("nickname"));
        assertEquals("Layers all winter.", ShopServer.start().state().find("accounts", "uid", "8001").getString("signature"));
    }

    /** UserInfoEditActivity's own check: an empty name is not sent. */
    @Test
    public void emptyCommunityNameGetsTheScreensCheck() throws Exception {
        Activity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent().putExtra("nickname", "Sea Lin")).setup().get();
        ((EditText) edit.findViewById(R.id.nickname_value)).setText("");
        int requests = ShopServer.start().log().size();
        Launcher.tap(edit.getWindow().getDecorView(), edit.getString(R.string.address_edit_save));
        Launcher.idle(Duration.ofMillis(500));
        assertEquals("社区昵称不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing() && !Launcher.requestsSince(requests).contains("app.social.updateUserInfo"));
    }

    /** The main screen's guang tab, then its community channel (the strip's second tab). */
    public static Activity openCommunity() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.tab_main_guang));
        Launcher.idle(Duration.ofMillis(500));
        Launcher.tap(((SlidingTabLayout) main.findViewById(R.id.indicator)).getSlidingTabStrip().getChildAt(1));
        return main;
    }

    /** The row of the seed post 4711 on the community list (the row after the forums' header), swiped into sight. */
    public static View postRow(Activity main) {
        RecyclerView list = main.findViewById(R.id.community_home_list);
        for (int i = 0; i < 10 && list.findViewHolderForAdapterPosition(1) == null; i++) {
            Launcher.swipe(list, 0, -list.getHeight() / 3);
        }
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    /** A finger's tap on {@code view} of a list, once a swipe has brought it on screen. */
    public static void tapOnList(View view) {
        Launcher.scrollTo(view);
        Launcher.tap(view);
    }

    /** A finger's tap on the forum card the forums' pager shows, the list swiped back to its top. */
    public static void tapForum(Activity main) {
        RecyclerView list = main.findViewById(R.id.community_home_list);
        for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) {
            Launcher.swipe(list, 0, list.getHeight() / 2);
        }
        ViewPager pager = main.findViewById(R.id.clip_viewpager);
        Launcher.tap(((CommunityForumListAdapter) pager.getAdapter()).getCurrentView().findViewById(R.id.root_view));
    }

    /**
     * What the community list shows from its top, swiped down to its last row, once each of
     * {@code texts} shows there (the list is swiped back to its top). The app's serial task queue
     * may first wait out requests of other screens, hence the long deadline.
     */
    public static String waitFor(Activity activity, String... texts) throws InterruptedException {
        String tree = "";
        long deadline = System.currentTimeMillis() + 45000;
        View decor = activity.getWindow().getDecorView();
        while (System.currentTimeMillis() < deadline && !containsAll(tree, texts)) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            RecyclerView list = activity.findViewById(R.id.community_home_list);
            tree = Launcher.shownTree(decor);
            for (int i = 0; i < 10 && list.canScrollVertically(1) && !containsAll(tree, texts); i++) {
                Launcher.swipe(list, 0, -list.getHeight() / 2);
                tree += Launcher.shownTree(decor);
            }
            for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) {
                Launcher.swipe(list, 0, list.getHeight() / 2);
            }
        }
        return tree;
    }

    /** The text view showing {@code text} on {@code screen}, once it shows (about 20 s). */
    public static TextView waitForShown(Activity screen, String text) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            TextView found = Launcher.shown(decor, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no \"" + text + "\" shown on " + Launcher.viewTree(decor) + " after " + ShopServer.start().log());
    }

    private static boolean containsAll(String tree, String... texts) {
        for (String text : texts) {
            if (!tree.contains(text)) {
                return false;
            }
        }
        return true;
    }

    /** Polls (about 20 s of real time) until {@code done}. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && !done.call()) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertTrue("in time " + ShopServer.start().log(), done.call());
    }
}
