// Stand-in for QQ Wallet's com.tencent.mobileqq.openpay.api.IOpenApiListener (not served by any
// registry).
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
