/*
 * Requests a validation code for a mobile number during registration and reports the outcome as a
 * ResultInfo.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.publicmodel.ResultInfo;

import java.util.HashMap;
import java.util.Map;

public class AuthRequest extends BaseRequest {

    private String mobile;

    public AuthRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String initType() {
        return "yhb.passport.regGetValidateCode";
    }

    @Override
    protected Map<String, String> initContent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        return params;
    }

    public ResultInfo<String> getInfo() {
        // The fail text is filled only when the response code is not 200; a successful result
        // carries just the success flag.
        ResultInfo<String> result = new ResultInfo<String>();
        result.setSuccess(success());
        if (!success())
            result.setFailInfo(getErrorInfo());
        return result;
    }
}
