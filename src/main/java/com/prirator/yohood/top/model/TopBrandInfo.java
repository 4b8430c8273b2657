package com.prirator.yohood.top.model;

/**
 * Description: one brand of the top list (TopListInfo.data): its tag name and image address.
 */
public class TopBrandInfo {

	private String tag_name;

	private String image_url;

    public String getTag_name() {
        return tag_name;
    }

    public String getImage_url() {
        return image_url;
    }
}
