package com.prirator.yohobuy.product.model;

import unnamed.ApiResult;

/**
 * Reply of adding a consult (parsed by Gson). Callers read only the envelope (code, message).
 */
public class AddConsultResponse extends ApiResult {
}
