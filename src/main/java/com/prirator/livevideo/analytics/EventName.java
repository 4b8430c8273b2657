/*
 * Defines analytics event names for live video actions. Each one is built from a shared prefix
 * plus a live segment plus its own suffix, so all of them share one namespace.
 */
package com.prirator.livevideo.analytics;

public class EventName {
    private static final String EVENT_NAME_PREFIX = "YB_" ;
    /**
     * Evaluates to "YB_LIVE_", so for example YB_LIVEVIDEO_L below becomes "YB_LIVE_L".
     */
    public static final String LIVE_VIDEO = EVENT_NAME_PREFIX + "LIVE_";

    /**
     * Interface fields are implicitly public static final, so these are constants referenced as
     * EventName.ILIVEVIDEO.
     */
    public interface ILIVEVIDEO{
        String YB_LIVEVIDEO_L = LIVE_VIDEO + "L";
        String YB_LIVE_SHOW_OFF_C = LIVE_VIDEO + "SHOW_OFF_C";              //主播秀
        String YB_LIVE_RED_ENVELOPE_C = LIVE_VIDEO + "RED_ENVELOPE_C";      //开始抢红包
        String YB_LIVE_OPEN_RED_ENVELOPE_C = LIVE_VIDEO + "OPEN_RED_ENVELOPE_C"; //开抢
        String YB_LIVE_ADD_CART_C = LIVE_VIDEO + "ADD_CART_C";              //加入购物车
        String YB_LIVE_RAM_SALE_C = LIVE_VIDEO + "RAM_SALE_C";              //马上抢
        String YB_LIVE_LATER_GRAB_C = LIVE_VIDEO + "LIVE_LATER_GRAB_C";     //稍后再抢
        String YB_LIVE_SELECT_C = LIVE_VIDEO + "SELECT_C";                  //选品
        String YB_LIVE_GDS_DT_C = LIVE_VIDEO + "GDS_DT_C";                  //商品详情
    }

}
