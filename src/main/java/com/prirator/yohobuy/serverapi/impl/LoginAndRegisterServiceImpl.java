/*
 * Wraps the app's account operations as single calls that each return an RrtMsg: password and SMS
 * login, registration, third-party login and binding, unbinding, phone changes, the country list
 * and PC QR-code sign-in. Most methods fill a fresh string map whose "method" entry names the
 * server operation, add their fields and often a "fromPage" tag, send it through NetHelper with a
 * Chinese description, and hand the JSON reply to MarketJsonUtils along with the result class to
 * build. login, internationLogin, register, both YohoLogin and both YohoAliLogin overloads,
 * AssociatePhone, BindOpenId and BindPhone first set the static YohoBuyApplicationLike.isFromLogin
 * to true, which is state shared with the rest of the app. login, internationLogin and register
 * AES-encrypt their secret with the SafeBox key before sending it. The two PC scan methods parse
 * their reply into a PcLoginResult themselves and return null when that fails.
 */
package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yhlogger.utils.Tools;
import com.prirator.yohobuy.loginandregister.model.BindRequestMode;
import com.prirator.yohobuy.loginandregister.model.CheckPhoneResult;
import com.prirator.yohobuy.loginandregister.model.PcLoginResult;
import com.prirator.yohobuy.loginandregister.model.QuickLoginVerifySmsCodeResult;
import com.prirator.yohobuy.publicmodel.CountryAndAres;
import com.prirator.yohobuy.publicmodel.LoginAndRegisterResult;
import com.prirator.yohobuy.serverapi.definition.ILoginAndRegisterService;
import com.prirator.yohobuy.serverapi.model.BannerListInfo;
import com.prirator.yohobuy.start.ui.SafeBox;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringUtil;

/**
 * Holds no instance state, since its only field is a constant, so each method depends only on its
 * arguments and the static app-wide values it reads or sets.
 */
public class LoginAndRegisterServiceImpl implements ILoginAndRegisterService {

    /**
     * Equals 40 * 1000 = 40000. Only login passes it to NetHelper.post; every other request uses a
     * different post or get overload.
     */
    private static final int TIME_OUT = 40 * 1000;

    /**
     * 第三方登录关联号码
     */
    @Override
    public RrtMsg AssociatePhone(BindRequestMode requestMode) {
        // Set before the request is built, so the flag is already true whether or not the call
        // succeeds. Nothing in this class resets it.
        YohoBuyApplicationLike.isFromLogin = true;
        Map<String, String> params = new HashMap<String, String>();
        // The "method" entry selects the server operation, and the other entries are copied from
        // requestMode as they are. A HashMap accepts nulls, so a getter that returns null becomes
        // a null value in the map.
        params.put("method", "app.passport.relatedMobile");
        params.put("mobile", requestMode.getMobile());
        params.put("area", requestMode.getArea());
        params.put("openId", requestMode.getOpen_id());
        params.put("email", requestMode.getEmail());
        params.put("password", requestMode.getPassword());
        params.put("nickname", requestMode.getNick_name());
        params.put("realname", requestMode.getReal_name());
        params.put("source_type", requestMode.getSource_type());
        params.put("fromPage", "aFP_NSetPasswordView");
        // The first argument is a Chinese description of the request, and the JSON text that comes
        // back is converted on the next line.
        String json = NetHelper.post("第三方登录关联号码", params, false);
        // Builds a LoginAndRegisterResult from the reply, naming "data" as the key. The RrtMsg
        // returned is whatever MarketJsonUtils produces for that reply.
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }


    /**
     * 个人中心绑定第三方账号
     */
    @Override
    public RrtMsg BindOpenId(BindRequestMode requestMode, String source) {
        YohoBuyApplicationLike.isFromLogin = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.bindOpenId");
        // This call sends the third-party id under "open_id", while AssociatePhone sends it as
        // "openId".
        params.put("open_id", requestMode.getOpen_id());
        params.put("nickname", requestMode.getNick_name());
        params.put("source_type", requestMode.getSource_type());
        // Here fromPage comes from the caller, whereas AssociatePhone hard-codes it.
        params.put("fromPage", source);
        String json = NetHelper.post("个人中心绑定第三方", params, true);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }


    /**
     * 第三方登录绑定号码
     */
    @Override
    public RrtMsg BindPhone(BindRequestMode requestMode, String source) {
        YohoBuyApplicationLike.isFromLogin = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.bind");
        params.put("mobile", requestMode.getMobile());
        params.put("area", requestMode.getArea());
        params.put("open_id", requestMode.getOpen_id());
        params.put("email", requestMode.getEmail());
        params.put("password", requestMode.getPassword());
        params.put("nickname", requestMode.getNick_name());
        params.put("realname", requestMode.getReal_name());
        params.put("source_type", requestMode.getSource_type());
        params.put("fromPage", source);
        String json = NetHelper.post("第三方登录绑定号码", params, false);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }

    /**
     * 更换手机号码
     */
    @Override
    public RrtMsg BindPhoneForChangeNum(BindRequestMode requestMode, String code) {
        // Unlike BindPhone, this method leaves isFromLogin untouched. The caller's verification
        // code goes out as "code".
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.changeMobile");
        params.put("mobile", requestMode.getMobile());
        params.put("area", requestMode.getArea());
        params.put("nickname", requestMode.getNick_name());
        params.put("code", code);
        params.put("fromPage", "aFP_NSetPasswordView");
        String json = NetHelper.post("更改手机号码", params, true);
        // This overload of toObjectHasListParams receives an extra true, as it does in a few other
        // methods. The other LoginAndRegisterResult conversions leave it out.
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, true, "data");
    }

    /**
     * 判断是否可以解除绑定第三方
     */
    @Override
    public RrtMsg IsCanRemoveBindOpenId() {
        Map<String, String> params = new HashMap<String, String>();
        // No field is added besides the operation name.
        params.put("method", "app.passport.isCanRemoveBindOpenId");
        String json = NetHelper.post("判断是否可以解除绑定第三方", params, true);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }

    /**
     * 解除绑定第三方
     */
    @Override
    public RrtMsg RemoveBindOpenId(String source_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.removeBindOpenId");
        // The caller's source_type is the only field sent besides the operation name.
        params.put("source_type", source_type);
        String json = NetHelper.post("解绑第三方", params, true);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }

    /**
     * 检查第三方绑定手机的号码合法性
     */
    @Override
    public RrtMsg VerificationPhoneFromBind(BindRequestMode requestMode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.signCheck");
        params.put("mobile", requestMode.getMobile());
        params.put("area", requestMode.getArea());
        params.put("open_id", requestMode.getOpen_id());
        params.put("email", requestMode.getEmail());
        params.put("source_type", requestMode.getSource_type());
        params.put("fromPage", "aFP_AssociatePhone");
        String json = NetHelper.post("检查第三方绑定手机的号码合法性", params, false);
        // The reply is parsed into CheckPhoneResult rather than LoginAndRegisterResult, as it also
        // is in VerificationPhoneFromChange and checkUserExist.
        return MarketJsonUtils.toObjectHasListParams(json, CheckPhoneResult.class, "data");
    }

    /**
     * 更换号码检查第三方绑定手机的号码合法性
     */
    @Override
    public RrtMsg VerificationPhoneFromChange(BindRequestMode requestMode) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends only mobile and area, without the open_id, email and source_type that
        // VerificationPhoneFromBind adds.
        params.put("method", "app.passport.changeCheck");
        params.put("mobile", requestMode.getMobile());
        params.put("area", requestMode.getArea());
        params.put("fromPage", "aFP_AssociatePhone");
        String json = NetHelper.post("更换号码检查第三方绑定手机的号码合法性", params, false);
        return MarketJsonUtils.toObjectHasListParams(json, CheckPhoneResult.class, true, "data");
    }

    /**
     * 支付宝登录
     */
    @Override
    public RrtMsg YohoAliLogin() {
        YohoBuyApplicationLike.isFromLogin = true;
        Map<String, String> params = new HashMap<String, String>();
        // This overload sends the operation name and nothing else.
        params.put("method", "app.passport.getAlipayUserByAuthcode");
        String json = NetHelper.post("第三方登入", params, false);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, true, "data");
    }

    @Override
    public RrtMsg YohoAliLogin(Map<String, String> params, String source) {
        YohoBuyApplicationLike.isFromLogin = true;
        // Writes into the caller's own map, so the caller sees "method" and "fromPage" added
        // afterwards, and any earlier values under those keys are replaced.
        params.put("method", "app.passport.getAlipayUserByToken");
        params.put("fromPage", source);
        String json = NetHelper.post("支付宝登录", params, false);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }

    /**
     * 第三方登录
     */
    @Override
    public RrtMsg YohoLogin(String openId, String nickname, String source_type, String shoppingKey, String source) {
        YohoBuyApplicationLike.isFromLogin = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.signinByOpenID");
        params.put("openId", openId);
        params.put("source_type", source_type);
        params.put("nickname", nickname);
        // shopping_key is left out of the request whenever StringUtil.isEmpty reports it empty,
        // rather than being sent blank.
        if (!StringUtil.isEmpty(shoppingKey)) {
            params.put("shopping_key", shoppingKey);
        }
        params.put("fromPage",source);
        String json = NetHelper.post("第三方登入", params, false);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }

    /**
     * 第三方登录
     */
    @Override
    public RrtMsg YohoLogin(String replace_id, String openId, String nickname, String source_type, String shoppingKey, String source) {
        YohoBuyApplicationLike.isFromLogin = true;
        Map<String, String> params = new HashMap<String, String>();
        // Uses the same operation as the five-argument overload and adds replace_id; only the
        // description string given to NetHelper differs.
        params.put("method", "app.passport.signinByOpenID");
        params.put("replace_id", replace_id);
        params.put("openId", openId);
        params.put("source_type", source_type);
        params.put("nickname", nickname);
        if (!StringUtil.isEmpty(shoppingKey)) {
            params.put("shopping_key", shoppingKey);
        }
        params.put("fromPage", source);
        String json = NetHelper.post("第三方微信登入", params, false);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }


    /**
     * 获取绑定手机的验证码
     */
    @Override
    public RrtMsg getBindCode(String mobile, String area, String source) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.smsbind");
        params.put("mobile", mobile);
        params.put("area", area);
        params.put("fromPage", source);
        String json = NetHelper.post("绑定或更换手机号获取验证码", params, false);
        // The reply is mapped onto plain RrtMsg with the extra true flag, as in getRegCode and
        // validRegCode.
        return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class, true, "data");
    }

    @Override
    public RrtMsg quickLoginVerifySmsCode(String phoneNum, String code, String area) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.message.verifySmsCode");
        params.put("mobile", phoneNum);
        params.put("code", code);
        params.put("area", area);
        // type is "1", the same value that getQuickLoginCode sends.
        params.put("type", "1");
        String json = NetHelper.post("手机号快捷登录验证验证码", params, false);
        // The reply is converted into QuickLoginVerifySmsCodeResult, a type this class uses
        // nowhere else.
        return MarketJsonUtils.toObjectHasListParams(json, QuickLoginVerifySmsCodeResult.class, "data");
    }

    /**
     * 发送短信验证码
     */
    @Override
    public RrtMsg getQuickLoginCode(String phone, String area) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.message.sendSms");
        params.put("mobile", phone);
        params.put("area", area);
        params.put("type", "1");
        String json = NetHelper.post("获取手机号快捷登录验证码", params, false);
        // Uses toObject without a "data" key, unlike the neighbouring SMS calls.
        return MarketJsonUtils.toObject(json, RrtMsg.class);
    }

    @Override
    public RrtMsg quickLoginAutoSignin(String phone, String area, String dynamicCodeValue, String shoppingKey) {
        // Unlike login, this sign-in does not set isFromLogin.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.autoSignin");
        // The phone number goes out under "profile", the key that login also uses, and the SMS
        // code goes out under "code". app_type is fixed at "0".
        params.put("profile", phone);
        params.put("area", area);
        params.put("code", dynamicCodeValue);
        params.put("fromPage", "aFP_NSetPasswordView");
        params.put("app_type", "0");

        if (!StringUtil.isEmpty(shoppingKey)) {
            params.put("shopping_key", shoppingKey);
        }
        String json = NetHelper.post("手机号自动登录", params, false);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }

    /**
     * 登录
     */
    @Override
    public RrtMsg login(String email, String password, String shoppingKey, String source) {
        YohoBuyApplicationLike.isFromLogin = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.signinAES");
        params.put("profile", email);
        // The plain password never enters the map. The value sent is Utils.encryptAES applied with
        // SafeBox's aesSafeKey.
        params.put("password", Utils.encryptAES(SafeBox.getInstance().aesSafeKey(), password));

        //可以为空
        if (!StringUtil.isEmpty(shoppingKey)) {
            params.put("shopping_key", shoppingKey);
        }
        params.put("fromPage", source);

        // The only request given TIME_OUT, so its wait differs from every other call here.
        String json = NetHelper.post("yoho登入", params, TIME_OUT);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }

    @Override
    public RrtMsg internationLogin(String token, String token1, String area, String shoppingKey, String source) {
        YohoBuyApplicationLike.isFromLogin = true;
        Map<String, String> params = new HashMap<String, String>();
        // Same operation as login, so token travels as profile and token1 as the encrypted
        // password. This method adds area and uses the two-argument post with no timeout or flag.
        params.put("method", "app.passport.signinAES");
        params.put("profile", token);
        params.put("password", Utils.encryptAES(SafeBox.getInstance().aesSafeKey(), token1));
        params.put("area", area);
        //可以为空
        if (!StringUtil.isEmpty(shoppingKey)) {
            params.put("shopping_key", shoppingKey);
        }
        params.put("fromPage", source);

        String json = NetHelper.post("yoho国际号码登入", params);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }


    /**
     * 注册账户
     */
    @Override
    public RrtMsg register(String email, String password, String area, String shoppingKey, String verifCode) {
        YohoBuyApplicationLike.isFromLogin = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.registerAES");
        params.put("profile", email);
        params.put("password", Utils.encryptAES(SafeBox.getInstance().aesSafeKey(), password));
        params.put("area", area);
        //可以为空
        if (!StringUtil.isEmpty(shoppingKey)) {
            params.put("shopping_key", shoppingKey);
        }

        // The caller's verifCode is sent under the key "verifyCode".
        params.put("verifyCode", verifCode);
        params.put("fromPage", "aFP_EnterPassword");
        // isFromMy is "1" when the static YohoBuyApplicationLike.mRegFromMy is true and "0"
        // otherwise, so that flag must be set before this call.
        params.put("isFromMy", YohoBuyApplicationLike.mRegFromMy ? "1" : "0");
        String json = NetHelper.post("yoho注册账户", params);
        return MarketJsonUtils.toObjectHasListParams(json, LoginAndRegisterResult.class, "data");
    }

    /**
     * 注册验证码校验
     */
    @Override
    public RrtMsg validRegCode(String email, String code, String area) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.register.validRegCode");
        // The argument named email is sent under "mobile".
        params.put("mobile", email);
        params.put("code", code);
        params.put("area", area);
        params.put("fromPage", "aFP_NSetPasswordView");
        String json = NetHelper.post("注册验证码校验", params);
        return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class, true, "data");
    }

    /**
     * 获取手机验证码
     */
    @Override
    public RrtMsg getRegCode(String mobile, String area, String source) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.register.sendRegCodeToMobile");
        params.put("mobile", mobile);
        params.put("area", area);
        params.put("fromPage", source);
        String json = NetHelper.post("获取验证码", params, false);
        return MarketJsonUtils.toObjectHasListParams(json, RrtMsg.class, true, "data");
    }

    /**
     * 获取注册成功弹框文案
     */
    @Override
    public RrtMsg getRegisterSucDialogInfo(String content_code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content_code", content_code);
        // Unlike the other calls, this GET addresses a full URL built from BASE_API plus the
        // resource path. It sends no "method" entry, only content_code.
        String json = NetHelper.get("获取注册成功弹框信息", IYohoBuyConst.IRequestConst.BASE_API + "/operations/api/v5/resource/get", params);
        // The reply is mapped with toObject into BannerListInfo, without a "data" key.
        return MarketJsonUtils.toObject(json, BannerListInfo.class);
    }

    /**
     * 校验手机号是否存在
     */
    @Override
    public RrtMsg checkUserExist(String mobile, String area) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.checkUserExist");
        params.put("mobile", mobile);
        params.put("area", area);
        params.put("fromPage", "aFP_NSetPasswordView");
        String json = NetHelper.post("手机号快捷登录校验是否是注册用户", params, false);
        return MarketJsonUtils.toObjectHasListParams(json, CheckPhoneResult.class, "data");
    }

    /**
     * 获取国家和地区列表
     */

    @Override
    public RrtMsg getCountryAndAreas() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.passport.getArea");
        params.put("fromPage", "aFP_NCountryListView");
        // Fetched with GET, as the PC scan calls are, and the list is parsed into CountryAndAres.
        String json = NetHelper.get("获取国家和地区列表", params, false);
        return MarketJsonUtils.toObjectHasListParams(json, CountryAndAres.class, "data");
    }


    /********************************* PC端扫码登录接口 **********************************/

    @Override
    public RrtMsg canclePcLoginResult(String code) {
        Map<String, String> params = new HashMap<String, String>();

        // Stays null unless both the JSON parse and the PcLoginResult constructor succeed.
        PcLoginResult ret = null;
        params.put("method", "app.twoDimen.cancelScan");
        params.put("code", code);
        String json = NetHelper.get("取消登录pc", params, true);
        try {

            // A null or malformed reply makes the JSONObject constructor throw. The catch swallows
            // that, along with any constructor failure, so callers must handle a null return.
            JSONObject jo = new JSONObject(json);
            ret = new PcLoginResult(jo);
        } catch (Exception ignored) {
        }

        return ret;
    }

    @Override
    public RrtMsg getPcLoginResult(String content) {
        PcLoginResult ret = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.twoDimen.phoneScan");
        params.put("code", content);
        // uid is added only when ConfigManager.getUser() is non-null. Otherwise the scan is sent
        // with only the operation name and code.
        if (null != ConfigManager.getUser()) {
            // Encrypted with Tools.encryptAES and SafeBox's second key, aesSafeKey2, not with the
            // aesSafeKey that the password logins use.
            params.put("uid", Tools.encryptAES(SafeBox.getInstance().aesSafeKey2(), ConfigManager.getUser().getUid()));
        }
        String json = NetHelper.get("扫码登陆pc", params, false);
        try {

            // As in canclePcLoginResult, any parse or constructor failure leaves ret null, and
            // that null is returned.
            JSONObject jo = new JSONObject(json);
            ret = new PcLoginResult(jo);
        } catch (Exception ignored) {
        }
        return ret;
    }
}
