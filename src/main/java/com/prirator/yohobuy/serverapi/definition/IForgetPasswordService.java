/*
 * Declares password-recovery calls, each returning RrtMsg. The phone path takes telephone and
 * lang, while setNewPassWord takes a uid, the new password and a signature string.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

// 忘记密码
public interface IForgetPasswordService {

    public RrtMsg modifyPasswordFromEmail(String eamil,String description);

    // 获取验证码
    public RrtMsg getVerificationCode(String telephone, String lang,String description);

    public RrtMsg checkCode(String telephone,String lang,String description);

    public RrtMsg setNewPassWord(String uid, String newPassWord, String signature,String description);
}
