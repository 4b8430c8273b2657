package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

/**
 * Answer of app.helper.getServiceOnline: data.type names the online-service channel the contact
 * screen opens (live800 chat page, in-app chat or H5 page).
 */
public class ServiceOnlineInfo extends RrtMsg {

    private static final long serialVersionUID = 1L;
    private ServiceOnlineData data;

    public ServiceOnlineData getData() {
        return data;
    }

    public static class ServiceOnlineData {
        private int type;

        public int getType() {
            return type;
        }
    }

    /**
     * Values of data.type, the same reply as unnamed.OnlineServiceInfo: 3 is the Live800 contact
     * page, which ServiceAndFeedbackHomeActivity stores and UiUtil.openOnlineService opens when the
     * request fails or nothing is stored.
     */
    public static class ServiceOnlineType {
        public static final int TYPE_APP = 1;
        public static final int TYPE_H5 = 2;
        public static final int TYPE_LIVE800 = 3;
    }
}
