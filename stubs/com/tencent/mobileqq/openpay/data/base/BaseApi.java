// Stand-in for QQ Wallet's com.tencent.mobileqq.openpay.data.base.BaseApi (not served by any
// registry).
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;
    public String callbackScheme;

    public abstract boolean checkParams();
}
