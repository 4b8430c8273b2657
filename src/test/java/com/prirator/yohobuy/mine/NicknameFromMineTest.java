package com.prirator.yohobuy.mine;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.tapInSight;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static com.prirator.yohobuy.mine.MineTabTest.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;
import com.prirator.yohobuy.mine.ui.MineInfoActivity;
import com.prirator.yohobuy.mine.ui.ModifyNickNameActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.widget.YohoBuyEditText;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;

import javax.imageio.ImageIO;

import shopserver.ShopServer;
import unnamed.ApiServiceFactory;

/**
 * The mine tab's info screen: a new nickname reaches the stand-in and the mine tab; an empty one is
 * refused; a birthday turned on the picker's wheels reaches the stand-in and the screen; a height
 * and a weight turned on theirs are there when the screen is opened again; an avatar picked from
 * the album and cropped goes up and shows in the mine header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class NicknameFromMineTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void newNicknameBirthdayHeightAndWeightAreSaved() throws Exception {
        Activity main = openMineTab();
        Activity info = openInfo(main);

        tapInSight(info.findViewById(R.id.layout_nickname));
        Activity modify = next(info);
        assertEquals(ModifyNickNameActivity.class, modify.getClass());
        YohoBuyEditText edit = (YohoBuyEditText) modify.findViewById(R.id.nickname);
        edit.setText("  ");
        Launcher.tap(modify.getWindow().getDecorView(), modify.getString(R.string.address_edit_save));
        waitForToast("昵称不能为空！");
        assertEquals("Sea Lin", ShopServer.start().state().find("accounts", "uid", "8001").getString("nickname"));

        edit.setText("Sea Wave");
        Launcher.tap(modify.getWindow().getDecorView(), modify.getString(R.string.address_edit_save));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !modify.isFinishing(); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("Sea Wave", ShopServer.start().state().find("accounts", "uid", "8001").getString("nickname"));
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        waitForText(info, "Sea Wave");
        waitForText(main, R.id.mine_nickname_text, "Sea Wave");

        // the birthday picker opens on 1 January 21 years ago; a finger turns the wheels by one item
        // per item height: the year down to the year before, the month (cyclic) down past January to
        // December, the day up nine days. Confirmed by its word and again in the dialog that asks,
        // the date reaches the stand-in and the screen
        tapInSight(info.findViewById(R.id.layout_birthday));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int year = Calendar.getInstance().get(Calendar.YEAR) - 22;
        turn(picker.findViewById(R.id.year_wheel), (year + 1) + "年", 1);
        assertNotNull(Launcher.shownTree(picker), Launcher.shown(picker, year + "年"));
        turn(picker.findViewById(R.id.month_wheel), "1月", 1);
        turn(picker.findViewById(R.id.day_wheel), "1日", -9);
        Launcher.tap(picker, info.getString(R.string.birthday_picker_confirm));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Launcher.shownTree(ask), Launcher.shown(ask, "确定设置为" + year + "年12月10日吗？"));
        Launcher.tap(ask, info.getString(R.string.birthday_picker_confirm));
        waitForText(info, year + "-12-10");
        assertEquals(year + "-12-10", ShopServer.start().state().find("accounts", "uid", "8001").getString("birthday"));

        // height and weight, turned on their wheels from 170 cm and 50 kg, saved by 确定, are there
        // when the personal info is opened again
        tapInSight(info.findViewById(R.id.layout_height));
        Activity wheels = next(info);
        turn(wheels.findViewById(R.id.hiw_height_wheel), "170", -4);
        turn(wheels.findViewById(R.id.hiw_weight_wheel), "50", 2);
        Launcher.tap(wheels.getWindow().getDecorView(), info.getString(R.string.ensure));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && ShopServer.start().state().find("accounts", "uid", "8001").getString("weight") == null; ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        info.onBackPressed();
        tapInSight(waitForText(main, main.getString(R.string.mine_row_personal_info)));
        Activity again = next(main);
        waitForText(again, "174");
        waitForText(again, "48");
        assertEquals("Sea Wave", ShopServer.start().state().find("accounts", "uid", "8001").getString("nickname"));
    }

    @Test
    public void avatarPickedAndCroppedShowsInTheMineHeader() throws Exception {
        Activity main = openMineTab();
        Activity info = openInfo(main);
        // the album's picture, handed back by the gallery, and its crop, which the gallery writes
        tapInSight(info.findViewById(R.id.layout_avatar));
        Launcher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(R.string.title_album));
        File picture = albumPictureCropped(info);

        // the picture goes up; the account's avatar is the upload, which the mine header asks the
        // stand-in for
        JSONObject account = ShopServer.start().state().find("accounts", "uid", "8001");
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !account.getString("head").startsWith("/uploads/"); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        JSONObject upload = ShopServer.start().state().find("uploads", "url", account.getString("head"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Base64.getDecoder().decode(upload.getString("picture")));
        info.onBackPressed();
        assertTrue(Launcher.asksForPicture(main.getWindow().getDecorView(), upload.getString("url")));
    }

    /**
     * Hands {@code screen} the album's picture that the gallery started for it, then that
     * picture's crop, which the gallery writes where asked; the picture.
     */
    public static File albumPictureCropped(Activity screen) throws Exception {
        File picture = new File(screen.getCacheDir(), "album.jpg");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Files.copy(picture.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return picture;
    }

    /** The signed-in account's personal info, opened from the mine tab's row. */
    private static Activity openInfo(Activity main) throws Exception {
        waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        // The login screens keep the profile they fetch after signing in (LoginFragment); so here.
        AppConfig.updateUserProfile((ProfilesInfo) ApiServiceFactory.getCouponApi().fetch("8001", "aFP_My"));
        tapInSight(waitForText(main, main.getString(R.string.mine_row_personal_info)));
        Activity info = next(main);
        assertEquals(MineInfoActivity.class, info.getClass());
        waitForText(info, "Sea Lin");
        return info;
    }

    /** Drags a finger over {@code wheel} by {@code items} heights of its item reading {@code current} (down is positive). */
    static void turn(View wheel, String current, int items) {
        Launcher.swipe(wheel, 0, items * Launcher.shown(wheel, current).getHeight());
    }
}
