// Stand-in for QQ Wallet's com.tencent.mobileqq.openpay.data.base.BaseResponse (not served by any
// registry).
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public int retCode = -9999999;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
