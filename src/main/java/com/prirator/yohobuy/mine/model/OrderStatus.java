/*
 * Static predicates sort an order status string into groups. Each first tests equality with
 * IYohoBuyConst.IOrderType constants, then falls back to the matching GlobalConst.OrderState
 * check, so a status is accepted if either source accepts it.
 */
package com.prirator.yohobuy.mine.model;

import com.prirator.IYohoBuyConst;
import com.prirator.globalshop.GlobalConst;

public class OrderStatus {

    public static boolean isDFH(String status) {
        return IYohoBuyConst.IOrderType.ALR_PAY.equals(status)
                || IYohoBuyConst.IOrderType.PRE_PRO.equals(status)
                || IYohoBuyConst.IOrderType.TAKE_PRO.equals(status)
                || GlobalConst.OrderState.isDFH(status);
    }

    public static boolean isDSH(String status) {
        return IYohoBuyConst.IOrderType.ALR_DEL.equals(status)
                || IYohoBuyConst.IOrderType.ON_TRANS.equals(status)
                || GlobalConst.OrderState.isDSH(status);
    }

    public static boolean isDFK(String status) {
        return IYohoBuyConst.IOrderType.WAIT_PAY.equals(status)
                || GlobalConst.OrderState.isDFK(status);
    }

    public static boolean isOK(String status) {
        return IYohoBuyConst.IOrderType.COMPLETE.equals(status)
                || GlobalConst.OrderState.isYWC(status);
    }

    /**
     * WAIT_PAY is accepted both here and by isDFK, so one status can fall into both groups.
     */
    public static boolean isCancel(String status) {
        return IYohoBuyConst.IOrderType.WAIT_PAY.equals(status)
                || GlobalConst.OrderState.isClosed(status);
    }

    /**
     * Depends entirely on GlobalConst.OrderState; no IOrderType constant is checked here.
     */
    public static boolean isReturn(String status) {
        return GlobalConst.OrderState.isReturn(status);
    }
}
