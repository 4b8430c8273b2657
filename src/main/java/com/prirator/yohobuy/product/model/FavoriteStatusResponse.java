package com.prirator.yohobuy.product.model;

import unnamed.ApiResult;

/**
 * Reply of "is the product a favourite": data is true when it is (parsed by Gson).
 */
public class FavoriteStatusResponse extends ApiResult {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
