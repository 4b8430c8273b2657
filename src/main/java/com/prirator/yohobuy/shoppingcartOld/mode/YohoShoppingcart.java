/*
 * Top-level cart message extending RrtMsg. It holds an ordinary cart and an advance cart, built
 * from two nested JSON objects. A global cart is filled only through its setter.
 */
package com.prirator.yohobuy.shoppingcartOld.mode;

import cn.cyretix.entry.RrtMsg;

import org.json.JSONObject;

public class YohoShoppingcart extends RrtMsg {
    
    private Shoppingcart mOrdinaryCart;
    private Shoppingcart mAdvanceCart;
    private GlobalShoppingcart mGlobalCart;
    
    /**
     * Creates both carts empty; mGlobalCart stays null here and in the JSON constructor.
     */
    public YohoShoppingcart() {
         mAdvanceCart = new Shoppingcart();
         mOrdinaryCart = new Shoppingcart();
    }
    /**
     * optJSONObject returns null when ordinary_cart_data or advance_cart_data is absent or not an
     * object, and that null is passed straight to the Shoppingcart constructor.
     */
    public YohoShoppingcart(JSONObject data) {
        
        JSONObject ordinaryCartData = data.optJSONObject("ordinary_cart_data");
        JSONObject advanceCartcartData = data.optJSONObject("advance_cart_data");
        
        mOrdinaryCart = new Shoppingcart(ordinaryCartData);
        mAdvanceCart = new Shoppingcart(advanceCartcartData);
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
