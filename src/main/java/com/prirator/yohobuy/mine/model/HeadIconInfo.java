/*
 * Carries an image path, url and bucket as strings inside the HeadIcon payload, on top of RrtMsg.
 * The payload stays null until setData is called.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

public class HeadIconInfo extends RrtMsg {
    private static final long serialVersionUID = 8695757488630246140L;

    private HeadIcon data;

    public HeadIcon getData() {
        return data;
    }

    public void setData(HeadIcon data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating a HeadIcon needs an enclosing HeadIconInfo instance,
     * as in info.new HeadIcon(). Code that builds objects only through a no-argument constructor
     * cannot create it.
     */
    public class HeadIcon {

        private String image_path;
        private String image_url;
        private String bucket;

        public String getImage_path() {
            return image_path;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getBucket() {
            return bucket;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

    }

}
