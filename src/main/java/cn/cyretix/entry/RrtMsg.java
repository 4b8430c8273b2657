package cn.cyretix.entry;

import unnamed.ApiResult;

/**
 * 接口返回结果的基类: the same result as unnamed.ApiResult (code, message, mData, md5, mMap and the
 * CODE_RESULT_* constants), under the name the cn.cyretix tasks and the models use.
 */
public class RrtMsg extends ApiResult {

    private static final long serialVersionUID = 1L;
}
