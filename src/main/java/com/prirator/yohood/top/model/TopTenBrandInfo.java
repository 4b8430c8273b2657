package com.prirator.yohood.top.model;

/**
 * Description: one brand of the top-ten list (TopTenBrandListInfo.data): image, name and sale count.
 */
public class TopTenBrandInfo {

	private String images;

	private String name;

	private String sale_sum;

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getSale_sum() {
        return sale_sum;
    }
}
