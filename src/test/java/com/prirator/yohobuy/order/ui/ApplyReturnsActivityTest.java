package com.prirator.yohobuy.order.ui;

import static com.prirator.yohobuy.mine.ui.OrderListActivityTest.FINISHED;
import static com.prirator.yohobuy.mine.ui.OrderListActivityTest.until;
import static com.prirator.yohobuy.mine.ui.OrderListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.mine.ui.OrderDetailActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
import com.prirator.yohobuy.mine.ui.ReturnChangeActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.widget.ConfirmDialog5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * On the finished order's detail, after-sale -> return opens ApplyReturnsActivity with the order's
 * goods; one picked with a reason and submitted becomes a return of the stand-in, which the
 * returns list (ReturnChangeActivity) shows with its status and time, and its detail with the
 * reason and the goods' colour (no express entry before the shop approves it); the screen shows the
 * reason chosen and the refund computed for the goods picked; nothing picked, or goods picked with
 * no reason, get the app's check; a cash-on-delivery order's return asks for the bank card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ApplyReturnsActivityTest {

    @Before
    public void start() {
        ShopServer.start().reset();
        OrderListActivityTest.signIn();
    }

    @Test
    public void returnAppliedToTheFinishedOrderShowsWithItsStatus() throws Exception {
        ApplyReturnsActivity apply = openApplyReturns();
        ViewGroup goods = apply.findViewById(R.id.goods_list_layout);
        CheckBox pick = goods.getChildAt(0).findViewById(R.id.goods_detail_checkBox);
        OrderListActivityTest.tap(pick);
        assertTrue(pick.isChecked());
        OrderListActivityTest.tap(goods.getChildAt(0).findViewById(R.id.skilled_item_reason));
        Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(0));
        // the reason chosen shows on its row, and the refund the stand-in computes for the goods picked
        String shown = waitFor(apply, "#asset_amount \"￥159.00\"");
        assertTrue(shown, shown.contains("\"Does not fit\"") && !shown.contains(apply.getString(R.string.apply_refund_select_address_hint)));
        Launcher.tap(apply.getWindow().getDecorView(), apply.getString(R.string.submit_btn_string));

        until(() -> ShopServer.start().state().find("returns", "order", FINISHED) != null);
        JSONObject ret = ShopServer.start().state().find("returns", "order", FINISHED);
        assertEquals(FINISHED, ret.getString("order"));
        assertEquals(1, ret.getJSONArray("lines").getJSONObject(0).getIntValue("reason"));

        Activity list = Robolectric.buildActivity(ReturnChangeActivity.class).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 && rows.getChildCount() > 0);
        View returnRow = rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
        Launcher.scrollTo(returnRow);
        String row = OrderListActivityTest.read(list);
        assertTrue(row, row.contains("Applied, awaiting review"));
        assertTrue(row, row.contains(FINISHED));
        assertTrue(row, row.contains(ret.getString("created")));

        Launcher.tap(returnRow);
        Intent status = shadowOf(list).getNextStartedActivity();
        assertEquals(ret.getString("id"), status.getStringExtra("order_code"));
        Activity detail = Robolectric.buildActivity(ReturnsStatusActivity.class, status).setup().get();
        String tree = waitFor(detail, "Applied, awaiting review");
        assertTrue(tree, tree.contains(" Does not fit\"") && tree.contains("\"Navy\"") && !tree.contains("null"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_returnstatus_expressinfo).getVisibility());
    }

    /**
     * A shop that lists no banks for refunds: the return, refunded the default way, is filed with
     * that way.
     */
    @Test
    public void returnOfAShopWithoutBanksKeepsItsRefundWay() throws Exception {
        ShopServer.start().state().table("refundBanks").clear();
        submitReturnOfTheFirstGoods();
        assertEquals("1", ShopServer.start().state().find("returns", "order", FINISHED).getString("refundMode"));
    }

    @Test
    public void submitWithNothingPickedGetsTheAppsCheck() throws Exception {
        ApplyReturnsActivity apply = openApplyReturns();
        Launcher.tap(apply.getWindow().getDecorView(), apply.getString(R.string.submit_btn_string));
        String check = String.format(apply.getString(R.string.order_return_submit_null), apply.getString(R.string.order_refund));
        until(() -> ShadowToast.getLatestToast() != null
                && Launcher.viewTree(ShadowToast.getLatestToast().getView()).contains(check));
        // goods picked with no reason chosen (the row reads 请选择) get the same check
        ShadowToast.reset();
        OrderListActivityTest.tap(((ViewGroup) apply.findViewById(R.id.goods_list_layout)).getChildAt(0).findViewById(R.id.goods_detail_checkBox));
        Launcher.tap(apply.getWindow().getDecorView(), apply.getString(R.string.submit_btn_string));
        until(() -> ShadowToast.getLatestToast() != null
                && Launcher.viewTree(ShadowToast.getLatestToast().getView()).contains(check));
        assertTrue(ShopServer.start().state().where("returns", "order", FINISHED).isEmpty());
    }

    /**
     * A return of Kit Ho's cash-on-delivery order is refunded by the ways of its payment: picked
     * by its word, the bank card way shows the bank fields, which left empty get the app's check.
     */
    @Test
    public void cashOnDeliveryReturnAsksForTheBankCard() throws Exception {
        AppConfig.clearLoginState();
        ShopLogin.signIn("8002");
        ApplyReturnsActivity apply = openApplyReturns("1612050004");
        ViewGroup goods = apply.findViewById(R.id.goods_list_layout);
        OrderListActivityTest.tap(goods.getChildAt(0).findViewById(R.id.goods_detail_checkBox));
        OrderListActivityTest.tap(goods.getChildAt(0).findViewById(R.id.skilled_item_reason));
        Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(0));
        waitFor(apply, "#asset_amount \"￥159.00\"");
        OrderListActivityTest.tap(apply.findViewById(R.id.item_refund_mode));
        View ways = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        String offered = Launcher.shownTree(ways);
        assertTrue(offered, offered.contains(apply.getString(R.string.order_other_pay)) && !offered.contains("Back to the payment account"));
        Launcher.tap(ways, apply.getString(R.string.order_bank_pay));
        String shown = waitFor(apply, "\"Shop Bank\"");
        assertTrue(shown, apply.findViewById(R.id.edit_bank_code).isShown() && apply.findViewById(R.id.edit_bank_name).isShown());
        Launcher.tap(apply.getWindow().getDecorView(), apply.getString(R.string.submit_btn_string));
        String check = String.format(apply.getString(R.string.order_return_submit_null), apply.getString(R.string.order_refund));
        until(() -> ShadowToast.getLatestToast() != null
                && Launcher.viewTree(ShadowToast.getLatestToast().getView()).contains(check));
        assertTrue(ShopServer.start().state().where("returns", "order", "1612050004").isEmpty());
    }

    /**
     * An applied return is cancelled on the returns list, by its row's button and the dialog's
     * confirm: the app asks the shop to cancel it.
     */
    @Test
    public void appliedReturnIsCancelledFromTheReturnsList() throws Exception {
        submitReturnOfTheFirstGoods();

        Activity list = Robolectric.buildActivity(ReturnChangeActivity.class).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 && rows.getChildCount() > 0);
        int sent = ShopServer.start().log().size();
        OrderListActivityTest.tap(list.getWindow().getDecorView(), list.getString(R.string.ud_return_cancel_dialog_info_return));
        // the dialog's title reads as its confirm button does: the button is pressed
        OrderListActivityTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.cancle_order));
        until(() -> Launcher.requestsSince(sent).contains("app.refund.cancel"));
    }

    /** The finished order's first goods, returned for the first reason: the shop files the return. */
    private static void submitReturnOfTheFirstGoods() throws Exception {
        ApplyReturnsActivity apply = openApplyReturns();
        ViewGroup goods = apply.findViewById(R.id.goods_list_layout);
        OrderListActivityTest.tap(goods.getChildAt(0).findViewById(R.id.goods_detail_checkBox));
        OrderListActivityTest.tap(goods.getChildAt(0).findViewById(R.id.skilled_item_reason));
        Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(0));
        waitFor(apply, "#asset_amount \"￥159.00\"");
        Launcher.tap(apply.getWindow().getDecorView(), apply.getString(R.string.submit_btn_string));
        until(() -> ShopServer.start().state().find("returns", "order", FINISHED) != null);
    }

    private static ApplyReturnsActivity openApplyReturns() throws Exception {
        return openApplyReturns(FINISHED);
    }

    /** The finished order's detail, its after-sale choice "return". */
    private static ApplyReturnsActivity openApplyReturns(String order) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_code", order).putExtra("fromFlag", "order_list");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(detail, "Finished");
        OrderListActivityTest.tap(detail.getWindow().getDecorView(), detail.getString(R.string.order_apply_after_sale));
        Dialog choices = ShadowDialog.getLatestDialog();
        Launcher.tap(choices.getWindow().getDecorView(), detail.getString(R.string.order_refund));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        ApplyReturnsActivity apply = Robolectric.buildActivity(ApplyReturnsActivity.class, next).setup().get();
        until(() -> ((ViewGroup) apply.findViewById(R.id.goods_list_layout)).getChildCount() > 0);
        return apply;
    }
}
