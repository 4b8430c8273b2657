package com.prirator.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.appupdate.http.DownloadService;
import com.prirator.appupdate.view.YohoUpdateDialogActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.mine.ui.AboutActivity;
import com.prirator.yohobuy.mine.ui.SettingActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.utils.AnalyticsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import shopserver.ShopServer;

/**
 * The shop's own update path (the seed's remote config switches "au" to it): the start's automatic
 * check and the about page's check ask the stand-in's appupdate with the app's version; a newer
 * release shows the update dialog with its version and log, its update button (pressed by its word)
 * downloads the release's file, and a file whose digest matches the check's goes to the installer;
 * its cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class AppUpdateTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    /** The shop publishes a release (seed table appUpdates). */
    private static JSONObject publish(String version, String log) {
        JSONObject release = new JSONObject(true);
        release.put("version", version);
        release.put("log", log);
        release.put("file", "/apk/yohobuy-" + version + ".apk");
        release.put("content", "release " + version);
        ShopServer.start().state().table("appUpdates").add(release);
        return release;
    }

    /** From the start (held until the remote config chose the shop's own update path) to the main screen. */
    private static Activity main() throws Exception {
        return Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder(),
                () -> !AnalyticsUtil.getAuFlag());
    }

    /** The dialog's update button, then the download service run as Android runs it. */
    private static void update(Activity dialog) {
        Launcher.tap(dialog.getWindow().getDecorView(), dialog.getString(R.string.yoho_update_ok));
        Intent download;
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("no download started", download);
        } while (!DownloadService.class.getName().equals(download.getComponent().getClassName()));
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
    }

    /** The installer intent started since, if any. */
    private static Intent installer() {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** The about page from the mine tab's settings. */
    private static Activity about(Activity main) throws Exception {
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.tab_main_mine));
        MineTabTest.waitForText(main, R.id.mine_login_text, main.getString(R.string.login_and_register));
        MineTabTest.tapPicture(main, R.drawable.setting_icon);
        Activity settings = LoginFromMineTest.started(SettingActivity.class);
        tapShown(settings.findViewById(R.id.about_item));
        return LoginFromMineTest.started(AboutActivity.class);
    }

    @Test
    public void aNewerReleaseIsOfferedAndItsFileGoesToTheInstaller() throws Exception {
        publish("5.9.0", "Spring collection");
        Activity main = main();

        Activity dialog = LoginFromMineTest.started(YohoUpdateDialogActivity.class);
        assertShows(dialog, R.id.yoho_update_newversion, "5.9.0");
        assertShows(dialog, R.id.yoho_update_content, "Spring collection");
        update(dialog);
        Intent install = installer();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("release 5.9.0",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));

        // the about page shows the new-version mark, and its check offers the release again
        Activity about = about(main);
        View check = about.findViewById(R.id.line_bt_check_update);
        Launcher.scrollTo(check);
        assertNotNull(Launcher.onScreen(check));
        Launcher.tap(check);
        dialog = LoginFromMineTest.started(YohoUpdateDialogActivity.class);
        assertShows(dialog, R.id.yoho_update_newversion, "5.9.0");
        Launcher.tap(dialog.getWindow().getDecorView(), dialog.getString(R.string.yoho_update_cancel));
        assertTrue(dialog.isFinishing());
    }

    /** The app's version is the shop's newest (the seed's 5.8.0): nothing is offered, the about page has no mark. */
    @Test
    public void aReleaseNotNewerIsNotOffered() throws Exception {
        int from = ShopServer.start().log().size();
        Activity main = main();
        for (long end = System.currentTimeMillis() + 10000;
                !Launcher.requestsSince(from).contains("/appupdate") && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue(Launcher.requestsSince(from).toString(), Launcher.requestsSince(from).contains("/appupdate"));
        Launcher.settle();
        Activity about = about(main);
        assertNull(Launcher.onScreen(about.findViewById(R.id.line_bt_check_update)));
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), YohoUpdateDialogActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** A release whose file changed after the check (its digest no longer the check's) is not installed; the file is deleted. */
    @Test
    public void aFileThatIsNotTheCheckedOneIsNotInstalled() throws Exception {
        JSONObject release = publish("5.9.0", "Spring collection");
        main();
        Activity dialog = LoginFromMineTest.started(YohoUpdateDialogActivity.class);
        release.put("content", "release 5.9.0, rebuilt");
        update(dialog);
        assertNull(installer());
        assertFalse(new File(dialog.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
                "yohobuy-5.9.0.apk").exists());
        assertTrue(ShopServer.start().log().contains("/apk/yohobuy-5.9.0.apk"));
    }

    /** A finger's tap on {@code view}, once a swipe has brought it on screen. */
    private static void tapShown(View view) {
        Launcher.scrollTo(view);
        Launcher.tap(view);
    }

    /** The text view {@code id} of {@code screen} shows {@code text} on screen. */
    private static void assertShows(Activity screen, int id, String text) {
        TextView view = screen.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertNotNull(Launcher.viewTree(screen.getWindow().getDecorView()), Launcher.onScreen(view));
    }
}
