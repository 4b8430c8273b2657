package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

/**
 * Share info of a page (seckill, coupons): picture, title, text and link, from the reply's "data".
 */
public class ShareInfoData extends RrtMsg {

    private AShareInfo data;

    public AShareInfo getData() {
        return data;
    }

    public static class AShareInfo {
        private String pic;
        private String title;
        private String content;
        private String url;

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
    }
}
