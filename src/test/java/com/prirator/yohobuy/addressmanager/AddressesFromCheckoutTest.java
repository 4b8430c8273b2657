/*
 * Robolectric tests that drive the app's own screens against ShopServer and check both what the
 * screens show and the server's address rows. Each test starts from a reset server, an empty
 * address table and a session for user 8001. Screens that one activity starts are built by hand
 * from the captured intent, and results are passed back with receiveResult. Every wait repeats
 * step() until a condition holds, with a 20 s deadline. step() is the only thing that moves the
 * main looper forward.
 */
package com.prirator.yohobuy.addressmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.order.ui.TakeOrderActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.AddressEditDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import shopserver.ShopServer;

/**
 * Addresses as checkout reaches them: with no address, TakeOrderActivity's "add an address" row
 * opens AddressEditActivity, whose area picker walks the stand-in's area lists; the saved address
 * is the stand-in's new default, shows in the address list (AddressSelectManagerActivity, from
 * the address card) and a new checkout settles with it. Then the app's checks and the
 * stand-in's refusal of a bad mobile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class AddressesFromCheckoutTest {

    /**
     * Reset comes first, then the clear, so the reset cannot refill addresses; signing in last
     * ties the session to a clean account.
     */
    @Before
    public void signIn() {
        ShopServer.start().reset();
        ShopServer.start().state().table("addresses").clear();
        ShopLogin.signIn("8001");
    }

    @After
    public void letRequestsFinish() throws Exception {
        // Waits through Launcher.settle after each test, so work the screens started is not left
        // running into the next test's reset.
        Launcher.settle();
    }

    @Test
    public void anAddressAddedAtCheckoutIsListedAndTheDefault() throws Exception {
        // settle() only reaches checkout after the cart shows its total for two items, so the
        // order screen has goods to settle.
        Activity order = settle();
        tap(order, 2131755572);
        // getNextStartedActivity consumes the intent; the same object is handed back in
        // receiveResult at 114 so the order screen matches the reply to its request.
        Intent add = shadowOf(order).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), add.getComponent().getClassName());
        Activity edit = fill(AddressEditActivity.class, add, "Kai Wu", "13900139000");
        tap(edit, edit.getString(R.string.address_edit_save));
        // Saving is a request to ShopServer; the edit screen finishing is the sign that the reply
        // came back. After 20 s the loop stops and the row lookup at 113 decides.
        long deadline = System.currentTimeMillis() + 20000;
        while (!edit.isFinishing() && System.currentTimeMillis() < deadline) {
            step();
        }
        // The only address of a cleared account comes back from the server marked as the default,
        // "Y".
        assertEquals("Y", ShopServer.start().state().find("addresses", "consignee", "Kai Wu").getString("isDefault"));
        // Robolectric does not deliver results between activities built apart, so the edit
        // screen's result is handed over by hand.
        shadowOf(order).receiveResult(add, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitForShown(order, "Kai Wu");

        tap(order, 2131755576);
        Intent list = shadowOf(order).getNextStartedActivity();
        assertEquals(AddressSelectManagerActivity.class.getName(), list.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(AddressSelectManagerActivity.class, list).setup().get();
        // The list joins the area and the street with no space between them, which gives
        // "Tianping8 Hengshan Road".
        waitForShown(select, "Shanghai Shanghai City Xuhui Tianping8 Hengshan Road");

        // A fresh checkout from the same intent has to load the address from the server, not from
        // the first screen's state.
        Activity again = Robolectric.buildActivity(TakeOrderActivity.class, order.getIntent()).setup().get();
        waitForShown(again, "Kai Wu");
    }

    @Test
    public void missingFieldsGetTheAppsChecksAndABadMobileTheStandInsError() throws Exception {
        Intent add = new Intent().putExtra("fromSelectAddr", true);
        // Built without filling, so each save meets an empty field.
        Activity edit = Robolectric.buildActivity(AddressEditActivity.class, add).setup().get();
        tap(edit, edit.getString(R.string.address_edit_save));
        // Each check answers at once with a toast and needs no step: the name first, then the
        // mobile, then the area.
        assertEquals(edit.getString(R.string.address_edit_need_name), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.address_edit_name)).setText("Kai Wu");
        tap(edit, edit.getString(R.string.address_edit_save));
        assertEquals(edit.getString(R.string.address_edit_need_mobile), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.address_edit_mobile)).setText("1390");
        tap(edit, edit.getString(R.string.address_edit_save));
        assertEquals(edit.getString(R.string.address_edit_need_area), ShadowToast.getTextOfLatestToast());

        // The area can only be set through the picker, so the half-filled screen is closed and
        // fill() builds a complete one.
        edit.finish();
        edit = fill(AddressEditActivity.class, add, "Kai Wu", "1390");
        tap(edit, edit.getString(R.string.address_edit_save));
        long deadline = System.currentTimeMillis() + 20000;
        // The comparison is called on the literal, so a null latest toast just keeps the loop
        // going.
        while (!"mobile 1390 is not a valid number".equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < deadline) {
            step();
        }
        assertEquals("mobile 1390 is not a valid number", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
        // The table was cleared in signIn, so zero means the refused save wrote nothing.
        assertEquals(0, ShopServer.start().state().table("addresses").size());
    }

    /** The edit screen ({@code screen}) with name, mobile, the area picked level by level, and the street. */
    static Activity fill(Class<? extends FragmentActivity> screen, Intent add, String name, String mobile) throws Exception {
        FragmentActivity edit = Robolectric.buildActivity(screen, add).setup().get();
        ((EditText) edit.findViewById(R.id.address_edit_name)).setText(name);
        ((EditText) edit.findViewById(R.id.address_edit_mobile)).setText(mobile);
        ((EditText) edit.findViewById(R.id.address_edit_detail)).setText("8 Hengshan Road");
        // Tapping the area field shows AddressEditDialog; one step lets the fragment transaction
        // commit before it is looked up by tag.
        tap(edit, R.id.address_edit_area);
        step();
        AddressEditDialog dialog = (AddressEditDialog) edit.getSupportFragmentManager()
                .findFragmentByTag("address_edit_dialog");
        // One caption per picker level. The area field ends up as these joined with single spaces,
        // as asserted at 186.
        String[] path = {"Shanghai", "Shanghai City", "Xuhui", "Tianping"};
        for (int level = 0; level < path.length; level++) {
            AddressDetailFragment page = null;
            long deadline = System.currentTimeMillis() + 20000;
            // Waits until the pager has added this level's page, the page has loaded its areas and
            // its view exists.
            while (System.currentTimeMillis() < deadline) {
                step();
                page = page(dialog, level);
                if (page != null && !page.getAddresses().isEmpty() && page.getView() != null) {
                    break;
                }
            }
            View area = null;
            // A second wait: frames let the pager finish sliding to the level, and row() may swipe
            // the list to reach the caption.
            for (long end = System.currentTimeMillis() + 20000; area == null && System.currentTimeMillis() < end; ) {
                step();
                frames(page.getView().getRootView());
                area = row((ListView) page.getView().findViewById(R.id.address_detail_list), path[level]);
            }
            assertTrue(path[level] + " in\n" + Launcher.viewTree(page.getView()), area != null);
            // the level's tab, not chosen yet, asks for a choice
            assertTrue(((android.widget.RadioButton) Launcher.shown(page.getView().getRootView(), "请选择")).isChecked());
            // Picking a row makes the pager add the next level, which page(dialog, level + 1)
            // finds on the next turn.
            Launcher.tap(area);
        }
        // One more step lets the last pick reach the edit screen's area field.
        step();
        assertEquals("Shanghai Shanghai City Xuhui Tianping",
                ((android.widget.TextView) edit.findViewById(R.id.address_edit_area)).getText().toString());
        return edit;
    }

    /** The row of {@code areas} showing {@code caption}, swiped on screen as a finger does, or null. */
    private static View row(ListView areas, String caption) {
        // At most 10 swipes of a third of the list's height each, about 3⅓ heights in all. It
        // stops early, with null, once the list cannot scroll further down.
        for (int swipe = 0; swipe < 10; swipe++) {
            View shown = Launcher.shown(areas, caption);
            if (shown != null) {
                // Brings the found row fully into sight so the caller's tap lands on it.
                Launcher.scrollTo(shown);
                return shown;
            }
            if (!areas.canScrollVertically(1)) {
                return null;
            }
            Launcher.swipe(areas, 0, -areas.getHeight() / 3);
        }
        return null;
    }

    /**
     * Draws the window of {@code root} for half a second of frames, as the display does: the
     * picker's pager slides to the next level while it draws, and Robolectric draws no frame by itself.
     */
    private static void frames(View root) {
        Launcher.frames(root, Duration.ofMillis(500));
    }

    /** Taps the button of {@code screen} that reads {@code word}. */
    private static void tap(Activity screen, String word) {
        Launcher.tap(screen.getWindow().getDecorView(), word);
    }

    /** Taps the view {@code id} of {@code screen}, swiped into sight first. */
    private static void tap(Activity screen, int id) {
        // The view may lie below the fold of a scrolling parent, so it is scrolled into sight
        // before the tap.
        Launcher.scrollTo(screen.findViewById(id));
        Launcher.tap(screen, id);
    }

    /** The picker's page of {@code level}, once its pager has added it. */
    private static AddressDetailFragment page(AddressEditDialog dialog, int level) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
        // level's page is found by position; the result is null until the pager creates it.
        return (AddressDetailFragment) dialog.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.address_detail_wrapper + ":" + level);
    }

    /** From the main screen to the cart, and its settle button to the checkout screen. */
    private static Activity settle() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        // Opens the cart through the app's jump rule "go.shopcart" with no parameters; the cart
        // screen is built from the intent main started.
        ActionIntentUtil.getInstance().jumpToTargetForNative(main, "go.shopcart", new HashMap<String, String>(), false);
        Activity cart = Robolectric.buildActivity(ShoppingcartActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // Unlike waitForShown, waitFor searches Launcher.viewTree, which includes views not on
        // screen.
        waitFor(cart, "合计：￥588.00 (2件)");
        tap(cart, cart.getString(R.string.checkout));
        Intent intent = shadowOf(cart).getNextStartedActivity();
        return Robolectric.buildActivity(TakeOrderActivity.class, intent).setup().get();
    }

    /** Waits until {@code text} shows on {@code activity}'s screen. */
    private static void waitForShown(Activity activity, String text) throws Exception {
        // Starts empty so the loop runs at least once.
        String tree = "";
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && !tree.contains(text)) {
            step();
            tree = Launcher.shownTree(activity.getWindow().getDecorView());
        }
        // On failure the message is the whole view tree, showing what was there instead.
        assertTrue(Launcher.viewTree(activity.getWindow().getDecorView()), tree.contains(text));
    }

    static void waitFor(Activity activity, String text) throws Exception {
        String tree = "";
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && !tree.contains(text)) {
            step();
            tree = Launcher.viewTree(activity.getWindow().getDecorView());
        }
        assertTrue(tree, tree.contains(text));
    }

    static void step() throws InterruptedException {
        // The real sleep gives background request threads wall time. idleFor then runs the
        // main-looper tasks due in the next 100 ms, which delivers their replies to the screens.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
