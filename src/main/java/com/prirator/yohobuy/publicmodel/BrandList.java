package com.prirator.yohobuy.publicmodel;

import java.util.List;
import java.util.Map;

/**
 * Brands grouped under their index letter, as the brand list screen reports them.
 */
public class BrandList {
    public Map<String, List<Brand>> brands;

    public Map<String, List<Brand>> getBrands() {
        return brands;
    }

}
