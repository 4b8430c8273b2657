// Stand-in for QQ Wallet's com.tencent.mobileqq.openpay.data.pay.PayResponse (not served by any
// registry). Nothing here creates one: only a test may make a response.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
}
