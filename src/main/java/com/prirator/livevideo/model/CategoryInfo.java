package com.prirator.livevideo.model;

/**
 * 商品分类 (ProductDetailInfo.category_info 的一项). The live-video screens read none of its fields, so it holds none: fastjson skips the
 * keys of the reply that have no field here.
 */
public class CategoryInfo {
}
