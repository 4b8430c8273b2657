/*
 * Sends the password-recovery requests. Each is a POST whose map holds a method name, the user's
 * inputs and a fromPage tag, and the reply becomes an RrtMsg through MarketJsonUtils. The email
 * path and the code request read a plain RrtMsg under data. checkCode reads a CheckCodeToken under
 * data, and setNewPassWord sends a token with the new password encrypted by AES.
 */
package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.forgetpassword.model.CheckCodeToken;
import com.prirator.yohobuy.serverapi.definition.IForgetPasswordService;
import com.prirator.yohobuy.start.ui.SafeBox;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;

public class ForgetPasswordService implements IForgetPasswordService {

    /**
     * @brief 忘记密码页面通过邮箱修改密码
     */
    @Override
    public RrtMsg modifyPasswordFromEmail(String email, String fromPage) {
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("method", "app.register.backpwdByEmail");
        map1.put("email", email);
        map1.put("fromPage", fromPage);
        String str = NetHelper.post("通过邮箱修改密码", map1);
        // The reply is read as a plain RrtMsg under data, with the true flag, rather than as a
        // model class.
        return MarketJsonUtils.toObjectHasListParams(str, RrtMsg.class, true, new String[] { "data" });
    }

    /**
     * @brief 忘记密码页面验证码是否正确
     */
    @Override
    public RrtMsg checkCode(String mobile, String verificationCode, String area) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "app.register.validBackpwdCode");
        map.put("mobile", mobile);
        map.put("code", verificationCode);
        map.put("area", area);
        // fromPage is fixed here, while getVerificationCode and modifyPasswordFromEmail take it
        // from the caller and setNewPassWord fixes a different tag.
        map.put("fromPage", "aFP_VerificationCode");
        String str = NetHelper.post("根据手机号找回密码--检查验证码是否正确", map);
        return MarketJsonUtils.toObjectHasListParams(str, CheckCodeToken.class, "data");
    }

    /**
     * @brief 忘记密码页面获取验证码
     */
    @Override
    public RrtMsg getVerificationCode(String mobile, String area, String fromPage) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "app.register.sendBackpwdCodeToMobile");
        map.put("mobile", mobile);
        map.put("area", area);
        map.put("fromPage", fromPage);
        String str = NetHelper.post("根据手机号找回密码时获取验证码", map);
        return MarketJsonUtils.toObjectHasListParams(str, RrtMsg.class, true, new String[] { "data" });
    }

    /**
     * @brief 设置新密码
     */
    @Override
    public RrtMsg setNewPassWord(String mobile, String password, String changeToken, String area) {
        // The static isFromLogin flag is set before the request goes out, so it stays true whether
        // or not the call succeeds.
        YohoBuyApplicationLike.isFromLogin = true;
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("method", "app.register.changepwdByMobileCodeAES");
        map1.put("mobile", mobile);
        // Only the AES-encrypted form, keyed by SafeBox's aesSafeKey, enters the map; the plain
        // password is not put into the request.
        map1.put("newpwd", Utils.encryptAES(SafeBox.getInstance().aesSafeKey(), password));
        map1.put("token", changeToken);
        map1.put("area", area);
        map1.put("fromPage", "aFP_SetNewPassword");
        // Unlike the other recovery calls, this POST passes the extra true argument.
        String str = NetHelper.post("设置新密码", map1, true);
        return MarketJsonUtils.toObjectHasListParams(str, RrtMsg.class, true, new String[] { "data" });
    }

}
