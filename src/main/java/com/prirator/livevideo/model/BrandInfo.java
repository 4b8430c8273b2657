package com.prirator.livevideo.model;

/**
 * 商品品牌 (ProductDetailInfo.brand_info). The live-video screens read none of its fields, so it holds none: fastjson skips the
 * keys of the reply that have no field here.
 */
public class BrandInfo {
}
