package com.prirator.livevideo.model;

/**
 * 会员价 (ProductDetailInfo.vip 的一项). The live-video screens read none of its fields, so it holds none: fastjson skips the
 * keys of the reply that have no field here.
 */
public class VipPrice {
}
