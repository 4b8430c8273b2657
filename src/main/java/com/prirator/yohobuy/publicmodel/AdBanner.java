package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.List;

import cn.cyretix.entry.RrtMsg;

/**
 * Ad banners of the guang (stroll) and share-order lists: each item is an image (src) and the link
 * it opens (url).
 */
public class AdBanner extends RrtMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<AdBannerItem> data;

    public List<AdBannerItem> getData() {
        return data;
    }

    public static class AdBannerItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private String src;
        private String url;

        public String getSrc() {
            return src;
        }

        public String getUrl() {
            return url;
        }
    }
}
