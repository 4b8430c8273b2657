package com.prirator.im.config;

/**
 * Switches of the app read by other modules. IS_OPEN_SC chooses the new shopping cart
 * (ShoppingcartActivity, type "N") over the old one (ShoppingcartActivityOld, type "O").
 */
public class SysConstant {

    /** 是否开启新购物车 */
    public static boolean IS_OPEN_SC = true;
}
