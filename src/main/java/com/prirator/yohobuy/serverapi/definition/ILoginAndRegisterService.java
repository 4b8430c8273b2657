/*
 * Declares sign-in, registration, SMS-code and account-binding calls, each returning RrtMsg.
 * YohoLogin has a six-argument form ending in countryCode and a five-argument form, and
 * YohoAliLogin has a no-argument form and one taking a parameter map with a device string. Six
 * calls take a BindRequestMode, three of them with an extra tag string.
 */
package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;

import java.util.Map;

public interface ILoginAndRegisterService {

    /**
     * Differs from the five-argument overload only by the trailing countryCode; the first argument
     * is named phone here and user there.
     */
    public RrtMsg YohoLogin(String phone, String password, String lang, String sim, String udid,String countryCode);

    public RrtMsg YohoAliLogin(Map<String, String> parameters,String device);
    public RrtMsg YohoAliLogin();

    public RrtMsg YohoLogin(String user, String password, String lang, String sim, String udid);

    public RrtMsg register(String username, String password,String lang,String sim,String udid);

    public RrtMsg validRegCode(String user, String reg_auth_code, String lang);

    public RrtMsg getRegCode(String telephone, String sms_lang, String description);

    public RrtMsg internationLogin(String account, String password, String lang, String sim, String udid);

    public RrtMsg login(String account, String password, String lang, String sim);

    public RrtMsg checkUserExist(String user,String description);

    public RrtMsg getCountryAndAreas();

    public RrtMsg getBindCode(String telephone, String sms_lang, String description);

    public RrtMsg IsCanRemoveBindOpenId();

    public RrtMsg RemoveBindOpenId(String tag);

    public RrtMsg VerificationPhoneFromBind(BindRequestMode mode);

    public RrtMsg BindOpenId(BindRequestMode mode,String tag);

    public RrtMsg BindPhone(BindRequestMode mode,String tag);

    public RrtMsg AssociatePhone(BindRequestMode mode);

    public RrtMsg VerificationPhoneFromChange(BindRequestMode mode);

    public RrtMsg BindPhoneForChangeNum(BindRequestMode mode,String tag);
   
    public RrtMsg getRegisterSucDialogInfo(String tag);
    
    public RrtMsg getQuickLoginCode(String telephone, String description);

    /**
     * quickLoginVerifySmsCode takes a unique_id alongside the phone and code, while
     * quickLoginAutoSignin takes lang and sim instead.
     */
    public RrtMsg quickLoginVerifySmsCode(String telephone, String unique_id,String smsCode);

    public RrtMsg quickLoginAutoSignin(String telephone, String smsCode, String lang,String sim);

    /**
     * getPcLoginResult and canclePcLoginResult both key on the same loginId string.
     */
    public RrtMsg getPcLoginResult(String loginId);

    public RrtMsg canclePcLoginResult(String loginId);
}
