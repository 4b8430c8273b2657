/*
 * Feeds a hand-built cart reply to the YohoShoppingcart constructor and checks how it is split
 * into an ordinary cart and an advance cart. It covers totals and counts, the shipping prompt,
 * gift ids, goods with their selection, formatted prices and the VIP flag, and the list that joins
 * sold-out and off-shelf goods.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cart reply's data (as ShoppingCartService hands it to new YohoShoppingcart(data)): the
 * ordinary and pre-sale carts are read from their sections; goods keep their selection, prices
 * come formatted to two decimals, a VIP price below the sales price marks the item VIP, and
 * sold-out and off-shelf goods share the invalid list, the off-shelf ones flagged as such.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YohoShoppingcartTest {

    @Test
    public void cartReplyIsReadIntoOrdinaryAndAdvanceCarts() throws Exception {
        // The ordinary section carries one selected and one unselected item, one sold-out and one
        // off-shelf item, an empty price-gift array and gift ids mixing a number and a string; the
        // advance section has totals only.
        JSONObject data = new JSONObject("{"
                + "\"ordinary_cart_data\":{"
                + "  \"shopping_cart_data\":{\"order_amount\":\"398\",\"goods_count\":3,\"selected_goods_count\":2,"
                + "    \"last_order_amount\":\"378.5\",\"promotion_formula\":\"398-20\"},"
                + "  \"goods_list\":["
                + "    {\"product_id\":\"101\",\"product_name\":\"T恤\",\"selected\":\"Y\",\"last_price\":\"199\","
                + "     \"sales_price\":\"200\",\"last_vip_price\":\"180\",\"buy_number\":\"2\"},"
                + "    {\"product_id\":\"102\",\"product_name\":\"帽子\",\"selected\":\"N\",\"last_price\":\"19.9\","
                + "     \"sales_price\":\"20\",\"last_vip_price\":\"0\"}],"
                + "  \"sold_out_goods_list\":[{\"product_id\":\"201\"}],"
                + "  \"off_shelves_goods_list\":[{\"product_id\":\"301\"}],"
                + "  \"g_price_gift_list\":[],"
                + "  \"match_gift_ids\":[12,\"13\"],"
                + "  \"shipping_cost_prompt\":{\"is_shipping_cost_free\":\"Y\",\"shipping_cost_tips\":\"已免运费\"}"
                + "},"
                + "\"advance_cart_data\":{\"shopping_cart_data\":{\"order_amount\":\"0\",\"goods_count\":0}}"
                + "}");

        YohoShoppingcart carts = new YohoShoppingcart(data);

        Shoppingcart cart = carts.getmOrdinaryCart();
        // The order amount comes back as sent, while last_order_amount 378.5 is padded to 378.50
        // below.
        assertEquals("398", cart.getmCommonTotalCost());
        assertEquals(3, cart.getmTotalNum());
        assertEquals(2, cart.getmSelectedGoodsCount());
        assertEquals("378.50", cart.getmLastAmount());
        assertEquals("Y", cart.getIsShippingCostFree());
        assertEquals("已免运费", cart.getShippingCostPrompt());
        // Both the number 12 and the string "13" are read, and the list prints as [12, 13].
        assertEquals("[12, 13]", cart.getMatch_gift_ids().toString());

        assertEquals(2, cart.getmGoodsList().size());
        YOHOShoppingcartGoodsInfo shirt = cart.getmGoodsList().get(0);
        YOHOShoppingcartGoodsInfo cap = cart.getmGoodsList().get(1);
        assertEquals("T恤", shirt.getmProductName());
        // A selected value of Y marks the shirt as bought; N leaves the cap unbought.
        assertTrue(shirt.isBuy());
        assertFalse(cap.isBuy());
        // Both 199 and 19.9 come out with two decimals.
        assertEquals("199.00", shirt.getmLastPrice());
        assertEquals("19.90", cap.getmLastPrice());
        // The shirt's VIP price 180 is below its sales price 200, so it counts as VIP; the cap's 0
        // is below 20 too, yet it is read as no VIP price.
        assertTrue(shirt.isVip());
        assertFalse("a VIP price of 0 is no VIP price", cap.isVip());
        assertFalse(shirt.isInValidation());

        // The invalid list holds the sold-out item first and the off-shelf one after it.
        assertEquals(2, cart.getmSoldOutGoodsList().size());
        YOHOShoppingcartGoodsInfo soldOut = cart.getmSoldOutGoodsList().get(0);
        YOHOShoppingcartGoodsInfo offShelf = cart.getmSoldOutGoodsList().get(1);
        assertTrue(soldOut.isInValidation());
        assertFalse(soldOut.ismIsOffShelvesGoods());
        assertTrue(offShelf.isInValidation());
        assertTrue(offShelf.ismIsOffShelvesGoods());

        // an empty gift array is an empty list; an array the reply leaves out is null
        assertEquals(0, cart.getmPriceGifts().size());
        assertNull(cart.getmFreeGifts());
        assertNull(cart.getShoppingcartPromotionInfo());

        // With no goods_list and no last_order_amount, the advance cart still gets an empty goods
        // list and an empty last amount rather than null.
        Shoppingcart advance = carts.getmAdvanceCart();
        assertEquals(0, advance.getmTotalNum());
        assertEquals(0, advance.getmGoodsList().size());
        assertEquals("", advance.getmLastAmount());
    }
}
