package com.prirator.yohobuy.mine;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.tapInSight;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static com.prirator.yohobuy.mine.MineTabTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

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

import java.time.Duration;
import java.util.Calendar;

import shopserver.ShopServer;
import unnamed.ApiServiceFactory;

/**
 * The mine tab's info screen: a new nickname reaches the stand-in and the mine tab; an empty one is
 * refused; a birthday turned on the picker's wheels reaches the stand-in and the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class NicknameFromMineTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void newNicknameAndBirthdayAreSaved() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        // The login screens keep the profile they fetch after signing in (LoginFragment); so here.
        AppConfig.updateUserProfile((ProfilesInfo) ApiServiceFactory.getCouponApi().fetch("8001", "aFP_My"));
        tapInSight(waitForText(main, main.getString(R.string.mine_row_personal_info)));
        Activity info = next(main);
        assertEquals(MineInfoActivity.class, info.getClass());
        waitForText(info, "Sea Lin");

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
    }

    /** Drags a finger over {@code wheel} by {@code items} heights of its item reading {@code current} (down is positive). */
    static void turn(View wheel, String current, int items) {
        Launcher.swipe(wheel, 0, items * Launcher.shown(wheel, current).getHeight());
    }
}
