/*
 * Abstracts where the brand map comes from; the fragment uses BrandMapLoader through this
 * interface.
 */
package com.prirator.yohood.map;

public interface BrandMapSource {

    public BrandMapResult loadBrandMap();

}
