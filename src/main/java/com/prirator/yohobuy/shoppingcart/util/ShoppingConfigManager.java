/*
 * Keeps one lazily created instance holding the application context, and maps the
 * SysConstant.IS_OPEN_SC flag to a shopping type code. The code is "N" when the flag is set and
 * "O" otherwise.
 */
package com.prirator.yohobuy.shoppingcart.util;

import android.content.Context;

import com.prirator.im.config.SysConstant;

public class ShoppingConfigManager {

    public static final String SHOPPING_TYPE_KEY = "shopping_type";
    public static final String TYPE_O = "O";
    public static final String TYPE_N = "N";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static ShoppingConfigManager mManager = null;
    public static final String SHOPPINGCART_PREF_NAME = "shoppingcart_type";

    private Context mContext;

    private ShoppingConfigManager(Context context){
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the context passed on the first call is used; later callers get that same instance
     * whatever context they pass.
     */
    public static ShoppingConfigManager getInstance(Context context){
        if(mManager == null){
            synchronized (ShoppingConfigManager.class){
                if(mManager == null){
                    mManager = new ShoppingConfigManager(context);
                }
            }
        }
        return mManager;
    }

    public void startShoppingActivity(){
            if(SysConstant.IS_OPEN_SC){

            }else{

            }
    }

    public void showFragment(){
            if(SysConstant.IS_OPEN_SC){

            }else{

            }
    }

    public String getShoppingType(){
        return SysConstant.IS_OPEN_SC ? TYPE_N : TYPE_O;
    }
}
