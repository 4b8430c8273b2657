/*
 * Holds shared string codes and a user helper for the global shop. OrderState gives three-digit
 * order-state strings and predicates that group them. Each predicate compares with equals on the
 * constant, so a null state matches none of them. OrderListTypeCode holds the list-filter codes
 * "1" to "5". getUid reads the current user's uid from ConfigManager and returns an empty string
 * when no user is set.
 */
package com.prirator.globalshop;

import com.prirator.ConfigManager;

public class GlobalConst {
    public static class OrderState {
        public static final String SUBMITTED = "100";     //已提交
        public static final String SUBMITTED_PAID = "150";    //已付款
        public static final String PLACED_SUCCESS = "200";    //下单成功
        public static final String DELIVER = "300";     //发货
        public static final String STOTAGE = "400";     //进仓
        public static final String SEND_TO_CHINA = "500"; //发货到中国
        public static final String CLEARANCE = "600";        //清关
        public static final String LOCAL_TRANSP = "650";      //国内运输
        public static final String SIGNED = "700";      //签收
        public static final String RETURN = "800";        //退货
        public static final String CLOSED = "900";      //关闭订单

        public static boolean isDFK(String order_state) {
            return SUBMITTED.equals(order_state);
        }

        public static boolean isDFH(String order_state) {
            // Two states share this group, for example "150" after payment and "200" after a
            // successful placement.
            return SUBMITTED_PAID.equals(order_state) || PLACED_SUCCESS.equals(order_state);
        }

        public static boolean isDSH(String order_state) {
            // Groups the five shipping stages from "300" to "650"; "700" (signed) falls outside
            // and is matched only by isYWC.
            return DELIVER.equals(order_state) || STOTAGE.equals(order_state) || SEND_TO_CHINA.equals(order_state) ||
                    CLEARANCE.equals(order_state) || LOCAL_TRANSP.equals(order_state);
        }

        public static boolean isYWC(String order_state) {
            return SIGNED.equals(order_state);
        }

        public static boolean isReturn(String order_state) {
            return RETURN.equals(order_state);
        }

        public static boolean isClosed(String order_state) {
            return CLOSED.equals(order_state);
        }
    }

    public static class OrderListTypeCode {
        public static final String ALL = "1";
        public static final String DSH = "4";
        public static final String DPJ = "5";
        public static final String DFK = "2";
        public static final String DFH = "3";
    }

    public static String getUid() {
        // The empty-string fallback lets callers pass the uid straight into requests without a
        // null check.
        return ConfigManager.getUser() != null ? ConfigManager.getUser().getUid() : "";
    }
}
