package com.prirator.yohobuy.addressmanager;

import static com.prirator.yohobuy.addressmanager.AddressesFromCheckoutTest.fill;
import static com.prirator.yohobuy.addressmanager.AddressesFromCheckoutTest.step;
import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.tapInSight;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static com.prirator.yohobuy.shoppingcart.ui.ShoppingcartTest.longPress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.yohobuy.Activity.Mine.AddressEditActivity;
import com.prirator.yohobuy.Activity.Mine.AddressManagerActivity;
import com.prirator.yohobuy.Activity.Mine.AddressShowActivity;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.mine.ui.MineInfoActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The v1 address page of the mine tab's info screen (AddressManagerActivity, whose requests go to
 * the fixed v1 host, which the JVM's proxy sends to the stand-in, with the session of the app's
 * login): it lists the account's addresses; one added (the list's "+"), one edited and one deleted
 * (the address page's words) change the stand-in's rows and the list, the v1 edit screen started as
 * the manifest declares it. Then the app's check on an empty field and the stand-in's refusal of a
 * wrong mobile, and the list's back arrow back to the info screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class AddressesFromMineTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @After
    public void letRequestsFinish() throws Exception {
        Launcher.settle();
    }

    @Test
    public void addressesListedAddedEditedAndDeleted() throws Exception {
        Activity page = addressPage();
        waitForText(page, "Shanghai Xuhui  18 Tianping Road");

        Intent add = tapAdd(page);
        Activity edit = fill(AddressEditActivity.class, add, "Kai Wu", "13900139000");
        Launcher.tap(edit.getWindow().getDecorView(), edit.getString(R.string.address_edit_save));
        finished(edit);
        JSONObject added = ShopServer.start().state().find("addresses", "consignee", "Kai Wu");
        assertEquals("8001", added.getString("uid"));
        assertEquals("N", added.getString("isDefault"));
        shadowOf(page).receiveResult(add, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        Launcher.tap(waitForText(page, "Shanghai Shanghai City Xuhui Tianping  8 Hengshan Road"));
        Activity show = next(page);
        assertEquals(AddressShowActivity.class, show.getClass());
        Launcher.tap(show.getWindow().getDecorView(), show.getString(R.string.edit));
        Intent modify = shadowOf(show).peekNextStartedActivity();
        edit = next(show);
        assertEquals(AddressEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.address_edit_name)).setText("Kai Lin");
        Launcher.tap(edit.getWindow().getDecorView(), edit.getString(R.string.address_edit_save));
        finished(edit);
        assertEquals("Kai Lin", ShopServer.start().state().find("addresses", "id", added.getString("id")).getString("consignee"));
        shadowOf(show).receiveResult(modify, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(page).receiveResult(show.getIntent(), shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        waitForText(page, "Kai Lin");

        Launcher.tap(waitForText(page, "Shanghai Xuhui  18 Tianping Road"));
        show = next(page);
        Launcher.tap(show.getWindow().getDecorView(), show.getString(R.string.data_delete));
        Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        finished(show);
        assertNull(ShopServer.start().state().find("addresses", "id", "1"));
        shadowOf(page).receiveResult(show.getIntent(), shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        ListView list = (ListView) page.findViewById(R.id.addlist);
        Launcher.idle(java.time.Duration.ofMillis(300));
        assertEquals(1, list.getChildCount());
        assertNull(Launcher.shownTree(list), Launcher.shown(list, "Shanghai Xuhui  18 Tianping Road"));
    }

    /** A long press on an address asks whether to delete it, and opens no address screen besides. */
    @Test
    public void aLongPressAsksToDeleteAndOpensNothingElse() throws Exception {
        Activity page = addressPage();
        longPress(waitForText(page, "Shanghai Xuhui  18 Tianping Road"));
        assertEquals("确定删除该地址？", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void anEmptyConsigneeGetsTheAppsCheckAndAWrongMobileIsRefused() throws Exception {
        Activity info = infoScreen();
        Activity page = addressPage(info);
        Intent add = tapAdd(page);
        Activity edit = Robolectric.buildActivity(AddressEditActivity.class, add).setup().get();
        Launcher.tap(edit.getWindow().getDecorView(), edit.getString(R.string.address_edit_save));
        assertEquals(edit.getString(R.string.address_edit_need_name), ShadowToast.getTextOfLatestToast());
        edit.finish();

        edit = fill(AddressEditActivity.class, add, "Kai Wu", "1390");
        Launcher.tap(edit.getWindow().getDecorView(), edit.getString(R.string.address_edit_save));
        String failed = edit.getString(R.string.address_edit_save_failed);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !failed.equals(ShadowToast.getTextOfLatestToast()); ) {
            step();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(1, ShopServer.start().state().where("addresses", "uid", "8001").size());

        // the list's back arrow (its picture, in the bar above the list) goes back to the info screen
        MineTabTest.tapPicture(page, R.drawable.arrow_left);
        finished(page);
        assertNotNull(Launcher.onScreen(info.findViewById(R.id.layout_address)));
    }

    /** From the mine tab: its info screen, then the address row. */
    private static Activity addressPage() throws Exception {
        return addressPage(infoScreen());
    }

    private static Activity infoScreen() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        tapInSight(waitForText(main, main.getString(R.string.mine_row_personal_info)));
        Activity info = next(main);
        assertEquals(MineInfoActivity.class, info.getClass());
        return info;
    }

    private static Activity addressPage(Activity info) throws Exception {
        tapInSight(info.findViewById(R.id.layout_address));
        Activity page = next(info);
        assertEquals(AddressManagerActivity.class, page.getClass());
        waitForText(page, "Sea Lin");
        return page;
    }

    /**
     * Taps the address list's add button by its picture (the "+" it shows), as a finger does; the
     * list starts the v1 edit screen, which the manifest declares (the check is on).
     */
    private static Intent tapAdd(Activity page) {
        MineTabTest.tapPicture(page, R.drawable.plus);
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    private static void finished(Activity screen) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !screen.isFinishing(); ) {
            step();
        }
        assertEquals(screen.getClass().getSimpleName() + " " + ShadowToast.getTextOfLatestToast(), true, screen.isFinishing());
    }
}
