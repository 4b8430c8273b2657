package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Share info of a guang (stroll) article or an activity page: picture, title, text, link and the
 * coupon the page hands out.
 */
public class ShareResponse extends RrtMsg {

    private ShareData data;

    public ShareData getData() {
        return data;
    }

    public static class ShareData {
        private String pic;
        private String title;
        private String content;
        private String url;
        private String couponId;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getCouponId() {
            return couponId;
        }
    }
}
