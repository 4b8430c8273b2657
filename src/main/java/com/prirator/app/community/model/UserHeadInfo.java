/*
 * Extends RrtMsg with a data payload that describes a head icon as three plain strings: a bucket,
 * an image path and an image URL.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

public class UserHeadInfo extends RrtMsg
{

    private HeadIcon data;

    /**
     * HeadIcon is a non-static inner class, so each instance is tied to an enclosing UserHeadInfo
     * and can only be created through one.
     */
    public class HeadIcon
    {
        private String bucket;
        private String image_path;
        private String image_url;

        public String getBucket() {
            return bucket;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

    }

    public HeadIcon getData() {
        return data;
    }

    public void setData(HeadIcon data) {
        this.data = data;
    }
}
