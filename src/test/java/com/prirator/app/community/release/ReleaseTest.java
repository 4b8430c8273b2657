package com.prirator.app.community.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.home.CommunityHomeTest;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;
import shopserver.ShopServer;
import unnamed.ImageItem2;

/**
 * Publishing a post from the guang tab's community channel: ReleaseActivity (forum picked from the
 * stand-in's forums, text, a picture uploaded as soon as it is picked), then
 * ReleaseProgressFloatService sends it; the forum's card on the channel opens the forum with the
 * post and its picture. An empty post gets the app's own check and is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ReleaseTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
        signIn();
    }

    /**
     * ShopLogin's session, also kept where the newest login keeps it (AppConfig.login, as the
     * login screens call it): the guang tab and the community read the signed-in user there.
     */
    public static void signIn() {
        String key = ShopLogin.signIn("8001");
        UserInfoResponse.UserInfo2 user = new UserInfoResponse.UserInfo2();
        user.setUid("8001");
        user.setSsouid("8001");
        user.setSession_key(key);
        user.setMobile("13800138000");
        user.setProfile("Sea Lin");
        AppConfig.login(RuntimeEnvironment.getApplication(), user, "pine2026", null, null, null);
    }

    @Test
    public void postWithAPictureAppearsInItsForum() throws Exception {
        Activity main = CommunityHomeTest.openCommunity();
        ReleaseActivity release = openRelease(main);
        pickForum(release, 0);

        Launcher.tap(release, R.id.release_imageView_pickerImg);
        Launcher.idle(Duration.ofMillis(500));
        List<ImageItem2> picked = new ArrayList<>();
        picked.add(new ImageItem2(picture().getPath(), System.currentTimeMillis(), 0));
        EventBus.getDefault().post(picked);
        // the screen has the upload's reply (its address) before the post is sent
        ShowPickerImgFragment pictures = ReflectionHelpers.getField(release, "showPickerImgFragment");
        waitUntil(() -> ShopServer.start().state().table("uploads").size() == 1 && pictures.isUploadedAllImg());
        Launcher.idle(Duration.ofMillis(200));

        ((EditText) release.findViewById(R.id.release_EditText_content)).setText("Fresh white sneakers.");
        Launcher.tap(release.getWindow().getDecorView(), "发布");
        Intent send = startedRelease();
        assertNotNull(send);
        Robolectric.buildService(ReleaseProgressFloatService.class, send).create().startCommand(0, 1);
        waitUntil(() -> ShopServer.start().state().where("posts", "forum", "5").size() == 2);

        JSONObject post = ShopServer.start().state().where("posts", "forum", "5").get(1);
        assertEquals("Fresh white sneakers.", post.getString("content"));
        assertEquals("8001", post.getString("uid"));
        assertEquals("/uploads/1.jpg", post.getJSONArray("images").getJSONObject(0).getString("url"));
        assertEquals("8x6", post.getJSONArray("images").getJSONObject(0).getString("size"));

        // the forum's card on the community channel opens the forum, the new post among its posts
        CommunityHomeTest.waitFor(main, "\"Street Style\"");
        CommunityHomeTest.tapForum(main);
        Activity forumHome = LoginFromMineTest.started(ForumHomeActivity.class);
        MineTabTest.waitForText(forumHome, "Fresh white sneakers.");
        // its picture, the uploaded one, is asked for at its address on the stand-in
        assertTrue(Launcher.asksForPicture(forumHome.getWindow().getDecorView(), "/uploads/1.jpg"));
    }

    @Test
    public void emptyPostGetsTheAppsCheck() throws Exception {
        ReleaseActivity release = openRelease(CommunityHomeTest.openCommunity());
        pickForum(release, 0);
        Launcher.tap(release.getWindow().getDecorView(), "发布");
        assertEquals(release.getString(R.string.release_tips_error_inputSomething), ShadowToast.getTextOfLatestToast());
        assertNull(startedRelease());
        assertTrue(ShopServer.start().state().where("posts", "forum", "5").size() == 1);
    }

    /** The publish button of the guang tab's community channel opens ReleaseActivity. */
    private static ReleaseActivity openRelease(Activity main) throws Exception {
        Launcher.idle(Duration.ofMillis(500));
        Launcher.tap(main, R.id.btn_publish);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ReleaseActivity.class, next).setup().get();
    }

    /** The forum tag opens the stand-in's forum list; the forum at {@code position} is picked. */
    private static void pickForum(ReleaseActivity release, int position) throws Exception {
        Launcher.tap(release, R.id.release_textView_tag);
        Launcher.idle(Duration.ofMillis(500));
        GridView forums = release.findViewById(R.id.forum_gridView_forumList);
        waitUntil(() -> forums.getChildCount() == 2);
        Launcher.tap(forums.getChildAt(position));
    }

    /** The start of ReleaseProgressFloatService among the services started so far, or null. */
    private static Intent startedRelease() {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (ReleaseProgressFloatService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static File picture() throws Exception {
        File file = File.createTempFile("pick", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < deadline && !done.call()) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertTrue("in time " + ShopServer.start().log(), done.call());
    }
}
