/*
 * Top-level cart response that holds an ordinary cart and an advance cart, each built by
 * Shoppingcart from its own sub-object. The JSON constructor passes each sub-object along with its
 * key name. The no-argument constructor creates two empty carts instead. The global cart is not
 * built by either constructor and is only set through its setter.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import cn.cyretix.entry.RrtMsg;

import org.json.JSONObject;

public class YohoShoppingcart extends RrtMsg {
    /**
     * Stays null until setmGlobalCart is called.
     */
    private GlobalShoppingcart mGlobalCart;
    private Shoppingcart mAdvanceCart;
    private Shoppingcart mOrdinaryCart;

    /**
     * Gives non-null ordinary and advance carts without any JSON, by using Shoppingcart's
     * no-argument constructor.
     */
    public YohoShoppingcart() {
        super();
        mAdvanceCart = new Shoppingcart();
        mOrdinaryCart = new Shoppingcart();
    }

    /**
     * jsonObject must be non-null. Each sub-object may be absent, in which case optJSONObject
     * yields null and that null is passed to Shoppingcart along with the key.
     */
    public YohoShoppingcart(JSONObject jsonObject) {
        super();


        JSONObject ordinaryCartData = jsonObject.optJSONObject("ordinary_cart_data");
        JSONObject advanceCartData = jsonObject.optJSONObject("advance_cart_data");

        mOrdinaryCart = new Shoppingcart(ordinaryCartData, "ordinary_cart_data");
        mAdvanceCart = new Shoppingcart(advanceCartData, "advance_cart_data");


    }


    public Shoppingcart getmAdvanceCart() {
        return mAdvanceCart;
    }

    public GlobalShoppingcart getmGlobalCart() {
        return mGlobalCart;
    }

    public Shoppingcart getmOrdinaryCart() {
        return mOrdinaryCart;
    }


    public void setmAdvanceCart(Shoppingcart mAdvanceCart) {
        this.mAdvanceCart = mAdvanceCart;
    }


    public void setmGlobalCart(GlobalShoppingcart mGlobalCart) {
        this.mGlobalCart = mGlobalCart;
    }


    public void setmOrdinaryCart(Shoppingcart mOrdinaryCart) {
        this.mOrdinaryCart = mOrdinaryCart;
    }


}
