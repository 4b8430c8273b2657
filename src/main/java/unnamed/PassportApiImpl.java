/*
 * Implements OrderApi2 as a set of account calls: sign-in, registration, SMS codes, third-party
 * binding, area lists, PC scan login and session checks. Each method fills a new parameter map
 * with a "method" name and its fields, posts it through one of the NetHelper senders, and turns
 * the reply into an ApiResult subtype, mostly through SafeJsonUtils reading the "data" key.
 * Passwords and the scan-login uid are AES-encrypted with keys from SafeBox before sending, and an
 * empty encryption result ends the call with null. Many login and binding calls set the shared
 * static YohoBuyApplicationLike.isFromLogin before posting. The class keeps no instance state, so
 * its methods need no call order.
 */
package unnamed;

import com.prirator.yohobuy.publicmodel.BindConfigResponse;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;

import com.prirator.yohobuy.loginandregister.model.BindRequestMode;
import com.prirator.yohobuy.loginandregister.model.PcLoginResult;

import android.text.TextUtils;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.AreaList;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.start.ui.SafeBox;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;
import com.prirator.yohobuy.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve every call; the methods share only the static flags
 * on YohoBuyApplicationLike.
 */
public class PassportApiImpl implements OrderApi2 {

    /**
     * 账号密码登录，密码经 AES 加密后提交
     */
    @Override
    public ApiResult loginWithPassword(String profile, String password, String shoppingKey, String fromPage, String isSkip) {
        // Set before encryption, so the flag stays true even when the method returns null because
        // encryption gave an empty result.
        YohoBuyApplicationLike.isFromLogin = true;

        Map options = new HashMap();
        options.put("method", "sesame.flowering.higher");
        options.put("profile", profile);
        // TextUtils.isEmpty is true for both null and "", so either encryption outcome stops the
        // call before any request is made and the password is never posted unencrypted.
        String result = Utils.encryptAES(SafeBox.getInstance().aesSafeKey(), password);

        if (TextUtils.isEmpty(result)) {
            return null;
        }
        options.put("password", result);
        // shopping_key is added only when non-empty, while fromPage and isSkip are put whatever
        // their value, including null.
        if (!StringUtil.isEmpty(shoppingKey)) {
            options.put("shopping_key", shoppingKey);
        }
        options.put("fromPage", fromPage);
        options.put("isSkip", isSkip);

        // Uses postWithTimeout with a timeout argument of 40000, while the international-number
        // login below uses plain post with no timeout argument.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postWithTimeout("yoho登入", options, 40000), UserInfoResponse.class, "data");
    }

    /**
     * 注册账户，密码经 AES 加密后提交
     */
    @Override
    public ApiResult getOrderPrice(String profile, String verifyCode, String area, String openId, String nickName) {
        YohoBuyApplicationLike.isFromLogin = true;

        Map options = new HashMap();
        // Registers an account: verifyCode is the value encrypted and sent as password, openId
        // goes out as shopping_key when non-empty, and nickName is sent under the key verifyCode.
        options.put("method", "app.passport.registerAES");
        options.put("profile", profile);
        String result = Utils.encryptAES(SafeBox.getInstance().aesSafeKey(), verifyCode);

        if (TextUtils.isEmpty(result)) {
            return null;
        }
        options.put("password", result);
        options.put("area", area);
        if (!StringUtil.isEmpty(openId)) {
            options.put("shopping_key", openId);
        }
        options.put("verifyCode", nickName);
        options.put("fromPage", "aFP_EnterPassword");

        // Reads the static mRegFromMy flag at call time, so whoever sets it must do so before this
        // call; true sends "1", false sends "0".
        options.put("isFromMy", YohoBuyApplicationLike.mRegFromMy ? "1" : "0");

        // Sent with plain post rather than postSigned, and the "data" object becomes a
        // UserInfoResponse.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.post("yoho注册账户", options), UserInfoResponse.class, "data");
    }

    /**
     * 注册验证码校验
     */
    @Override
    public ApiResult verifyRegCode(String area, String registerFrom, String token) {
        // Argument mapping: area is sent as mobile, registerFrom as code, and token as area.
        Map option = new HashMap();
        option.put("method", "app.register.validRegCode");
        option.put("mobile", area);
        option.put("code", registerFrom);
        option.put("area", token);
        option.put("fromPage", "aFP_NSetPasswordView");

        return SafeJsonUtils.fromJsonWithOptions(NetHelper.post("注册验证码校验", option), ApiResult.class, true, "data");
    }

    /**
     * 获取注册验证码
     */
    @Override
    public ApiResult getOrderTrack(String source_type, String phone, String from_page_id) {
        // source_type is sent as mobile, phone as area, and from_page_id as fromPage.
        Map option = new HashMap();
        option.put("method", "app.register.sendRegCodeToMobile");
        option.put("mobile", source_type);
        option.put("area", phone);
        option.put("fromPage", from_page_id);

        // The whole reply is parsed with fromJsonWithOptions into a plain ApiResult, passing true
        // and the "data" key.
        return SafeJsonUtils.fromJsonWithOptions(NetHelper.postSigned("获取验证码", option, false),
                ApiResult.class, true, "data");
    }

    /**
     * 手机号快捷登录校验是否是注册用户
     */
    @Override
    public ApiResult getOrderStatus(String from_page_id, String area) {
        // from_page_id carries the mobile number; fromPage is fixed rather than taken from the
        // caller.
        Map option = new HashMap();
        option.put("method", "app.passport.checkUserExist");
        option.put("mobile", from_page_id);
        option.put("area", area);
        option.put("fromPage", "aFP_NSetPasswordView");

        // The "data" object becomes a CheckResponse, which callers read to learn whether the
        // number is already registered.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("手机号快捷登录校验是否是注册用户",
                option, false), CheckResponse.class, "data");
    }

    /**
     * 手机号自动登录
     */
    @Override
    public ApiResult confirmOrder(final String from_page_id, final String area, final String token, final String openId) {
        // from_page_id is the phone sent as profile and token is the SMS code sent as code; unlike
        // the password login, this call leaves isFromLogin unchanged.
        Map option = new HashMap();
        option.put("method", "app.passport.autoSignin");
        option.put("profile", from_page_id);
        option.put("area", area);
        option.put("code", token);
        option.put("fromPage", "aFP_NSetPasswordView");
        // app_type is always "0" here; no other method in this class sends it.
        option.put("app_type", "0");

        if (!StringUtil.isEmpty(openId)) {
            option.put("shopping_key", openId);
        }

        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("手机号自动登录", option, false),
                UserInfoResponse.class, "data");
    }

    /**
     * 获取手机号快捷登录验证码
     */
    @Override
    public ApiResult getOrderLogistics(String title, String from_page_id) {
        // title is sent as mobile and from_page_id as area; type "1" marks the code as a
        // quick-login code.
        Map optionals = new HashMap();
        optionals.put("method", "app.message.sendSms");
        optionals.put("mobile", title);
        optionals.put("area", from_page_id);
        optionals.put("type", "1");

        // fromJsonSafe maps the whole reply rather than a "data" sub-object, so callers see only
        // the base result fields.
        return SafeJsonUtils.fromJsonSafe(NetHelper.postSigned("获取手机号快捷登录验证码",
                optionals, false), ApiResult.class);
    }

    /**
     * 手机号快捷登录验证验证码
     */
    @Override
    public ApiResult getOrderRefund(String area, String from_page_id, String token) {
        // area is sent as mobile, from_page_id as code, and token as area; type is "1", the same
        // value getOrderLogistics sends when asking for the code.
        Map optionals = new HashMap();
        optionals.put("method", "app.message.verifySmsCode");
        optionals.put("mobile", area);
        optionals.put("code", from_page_id);
        optionals.put("area", token);
        optionals.put("type", "1");

        // The "data" object becomes a VerifyResponse.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("手机号快捷登录验证验证码",
                optionals, false), VerifyResponse.class, "data");
    }

    /**
     * 第三方登录
     */
    @Override
    public ApiResult getOrderReview(String channel_id, String checkCode, String area, String shopping_key, String from_page_id) {
        YohoBuyApplicationLike.isFromLogin = true;
        Map options = new HashMap();
        options.put("method", "app.passport.signinByOpenID");
        // channel_id is sent as openId, area as source_type, and checkCode as nickname.
        options.put("openId", channel_id);
        options.put("source_type", area);
        options.put("nickname", checkCode);
        if (!StringUtil.isEmpty(shopping_key)) {
            options.put("shopping_key", shopping_key);
        }
        options.put("fromPage", from_page_id);

        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("第三方登入",
                options, false), UserInfoResponse.class, "data");
    }

    /**
     * 支付宝登录，直接在传入的参数上补充请求字段
     */
    @Override
    public ApiResult submitOrder(Map<String, String> params, String shopping_key) {
        YohoBuyApplicationLike.isFromLogin = true;
        // optionals is the caller's own map, not a copy, so "method" and "fromPage" are written
        // into it and overwrite any values already stored under those keys.
        Map optionals = params;
        optionals.put("method", "app.passport.getAlipayUserByToken");
        // The shopping_key argument is sent as fromPage, not as shopping_key.
        optionals.put("fromPage", shopping_key);
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("支付宝登录",
                optionals, false), UserInfoResponse.class, "data");
    }

    /**
     * 通过授权码获取支付宝用户
     */
    @Override
    public ApiResult getOrderList() {
        YohoBuyApplicationLike.isFromLogin = true;
        // Sends only the method name; no auth code or other caller value is added.
        Map optionals = new HashMap();
        optionals.put("method", "app.passport.getAlipayUserByAuthcode");
        return SafeJsonUtils.fromJsonWithOptions(NetHelper.postSigned("第三方登入",
                optionals, false), UserInfoResponse.class, true, "data");
    }

    /**
     * 获取国家和地区列表
     */
    @Override
    public ApiResult getPendingOrders() {
        Map options = new HashMap();
        options.put("method", "app.passport.getArea");
        options.put("fromPage", "aFP_NCountryListView");
        // Posted with postWithDefaultHost rather than postSigned; the "data" object becomes an
        // AreaList.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postWithDefaultHost("获取国家和地区列表", options, false),
                AreaList.class, "data");
    }

    /**
     * 检查第三方绑定手机的号码合法性
     */
    @Override
    public ApiResult createOrder(final BindRequestMode params) {
        // A null request returns null without any network call; the same guard opens every method
        // that takes a BindRequestMode.
        if(params == null) {
            return null;
        }
        Map options = new HashMap();
        options.put("method", "app.passport.signCheck");

        // All five fields are copied from params as they are, nulls included; fromPage is fixed.
        options.put("mobile", params.getMobile());

        options.put("area", params.getArea());
        options.put("open_id", params.getOpen_id());
        options.put("email", params.getEmail());
        options.put("source_type", params.getSource_type());

        options.put("fromPage", "aFP_AssociatePhone");

        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("检查第三方绑定手机的号码合法性", options, false),
                CheckResponse.class, "data");
    }

    /**
     * 更换号码前检查绑定手机的号码合法性
     */
    @Override
    public ApiResult previewOrder(final BindRequestMode params) {

        if(params == null) {
            return null;
        }

        Map options = new HashMap();
        options.put("method", "app.passport.changeCheck");

        // Only mobile and area are sent, not the open_id, email or source_type that signCheck
        // adds.
        options.put("mobile", params.getMobile());

        options.put("area", params.getArea());

        options.put("fromPage", "aFP_AssociatePhone");

        // The whole reply is parsed with fromJsonWithOptions into a CheckResponse, passing true
        // and the "data" key.
        return SafeJsonUtils.fromJsonWithOptions(NetHelper.postSigned("更换号码检查第三方绑定手机的号码合法性",
                options, false), CheckResponse.class, true, "data");
    }

    /**
     * 第三方登录绑定号码
     */
    @Override
    public ApiResult createOrderWithAddress(final BindRequestMode params, String checkCode, String realName) {

        if(params == null) {
            return null;
        }
        YohoBuyApplicationLike.isFromLogin = true;
        Map options = new HashMap();
        options.put("method", "app.passport.bind");

        options.put("mobile", params.getMobile());

        options.put("area", params.getArea());
        options.put("open_id", params.getOpen_id());

        options.put("email", params.getEmail());
        // The password from params is put as given; no AES step is applied in this method, unlike
        // loginWithPassword.
        options.put("password", params.getPassword());

        options.put("nickname", params.getNick_name());
        options.put("realname", params.getReal_name());

        options.put("source_type", params.getSource_type());

        // realName is sent as shopping_key when non-empty, and checkCode is sent as fromPage
        // below.
        if (!StringUtil.isEmpty(realName)) {
            options.put("shopping_key", realName);
        }

        options.put("fromPage", checkCode);

        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("第三方登录绑定号码",
                options, false), UserInfoResponse.class, "data");
    }

    /**
     * 个人中心绑定第三方
     */
    @Override
    public ApiResult createOrderWithCoupon(final BindRequestMode params, String from_page_id) {
        if(params == null) {
            return null;
        }
        YohoBuyApplicationLike.isFromLogin = true;
        Map options = new HashMap();
        options.put("method", "app.passport.bindOpenId");

        options.put("open_id", params.getOpen_id());
        options.put("nickname", params.getNick_name());
        options.put("source_type", params.getSource_type());
        options.put("fromPage", from_page_id);

        // This call and the bind-check, unbind and change-mobile calls pass true to postSigned,
        // while the login and code calls pass false.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("个人中心绑定第三方",
                options, true), UserInfoResponse.class, "data");
    }

    /**
     * 判断是否可以解除绑定第三方
     */
    @Override
    public ApiResult getOrderCount() {
        // Sends only the method name; the "data" object becomes a BindConfigResponse.
        Map options = new HashMap();
        options.put("method", "app.passport.isCanRemoveBindOpenId");
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("判断是否可以解除绑定第三方",
                options, true), BindConfigResponse.class, "data");
    }

    /**
     * 解除绑定第三方
     */
    @Override
    public ApiResult getOrderDetail(String orderNo) {
        Map options = new HashMap();
        options.put("method", "app.passport.removeBindOpenId");
        // orderNo is the source_type of the binding to remove.
        options.put("source_type", orderNo);
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("解绑第三方",
                options, true), UserInfoResponse.class, "data");
    }

    /**
     * 第三方登录关联号码
     */
    @Override
    public ApiResult checkOrder(final BindRequestMode params) {
        if(params == null) {
            return null;
        }
        YohoBuyApplicationLike.isFromLogin = true;
        Map options = new HashMap();
        options.put("method", "app.passport.relatedMobile");

        options.put("mobile", params.getMobile());
        options.put("area", params.getArea());
        // Sends the key openId in camelCase, like signinByOpenID, whereas bind and signCheck send
        // open_id, so each key must stay as the server for that method expects it.
        options.put("openId", params.getOpen_id());
        options.put("email", params.getEmail());
        options.put("password", params.getPassword());
        options.put("nickname", params.getNick_name());
        options.put("realname", params.getReal_name());
        options.put("source_type", params.getSource_type());
        // fromPage is fixed here, whereas the bind call takes it from the caller.
        options.put("fromPage", "aFP_NSetPasswordView");

        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("第三方登录关联号码",
                options, false), UserInfoResponse.class, "data");
    }

    /**
     * 更改手机号码
     */
    @Override
    public ApiResult previewOrderWithCoupon(final BindRequestMode params, String nick_name_ex) {
        if(params == null) {
            return null;
        }
        Map options = new HashMap();
        options.put("method", "app.passport.changeMobile");

        options.put("mobile", params.getMobile());
        options.put("area", params.getArea());

        options.put("nickname", params.getNick_name());
        // nick_name_ex carries the SMS code, sent as code.
        options.put("code", nick_name_ex);

        options.put("fromPage", "aFP_NSetPasswordView");

        // The whole reply is parsed with fromJsonWithOptions into a UserInfoResponse, passing true
        // and the "data" key.
        return SafeJsonUtils.fromJsonWithOptions(NetHelper.postSigned("更改手机号码",
                options, true), UserInfoResponse.class, true, "data");
    }

    /**
     * 绑定/修改手机号码获取验证码
     */
    @Override
    public ApiResult getOrderSummary(String check_status, String check_type, String area) {
        Map options = new HashMap();
        options.put("method", "app.passport.smsbind");

        // check_status is sent as mobile, check_type as area, and area as fromPage.
        options.put("mobile", check_status);
        options.put("area", check_type);
        options.put("fromPage", area);

        return SafeJsonUtils.fromJsonWithOptions(NetHelper.postSigned("绑定或更换手机号获取验证码",
                options, false), ApiResult.class, true, "data");
    }

    /**
     * 国际号码登录
     */
    @Override
    public ApiResult refundOrder(String phone, String shopping_key, String profile, String mFrom, String price, String countryCode) {
        YohoBuyApplicationLike.isFromLogin = true;
        Map option = new HashMap();
        // Uses the same method string as loginWithPassword, so both share one endpoint; this call
        // adds the area field.
        option.put("method", "sesame.flowering.higher");

        // phone is sent as profile, shopping_key is the password that gets encrypted, and profile
        // is sent as area.
        option.put("profile", phone);
        String pwdEncrypt = Utils.encryptAES(SafeBox.getInstance().aesSafeKey(), shopping_key);
        if (TextUtils.isEmpty(pwdEncrypt)) {
            return null;
        }
        option.put("password", pwdEncrypt);
        option.put("area", profile);
        // mFrom is sent as shopping_key when non-empty, then price as fromPage and countryCode as
        // isSkip.
        if (!StringUtil.isEmpty(mFrom)) {
            option.put("shopping_key", mFrom);
        }

        option.put("fromPage", price);
        option.put("isSkip", countryCode);

        // Sent with plain post, with no timeout argument, unlike loginWithPassword.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.post("yoho国际号码登入", option), UserInfoResponse.class, "data");
    }

    /**
     * 微信登录
     */
    @Override
    public ApiResult getOrderPayInfo(String source_value, String openId, String area, String shopping_key, String mFrom, String price) {
        YohoBuyApplicationLike.isFromLogin = true;
        Map options = new HashMap();
        options.put("method", "app.passport.signinByOpenID");
        // Same method as getOrderReview, plus replace_id taken from source_value.
        options.put("replace_id", source_value);

        // area is sent as nickname and shopping_key as source_type, while mFrom goes out as
        // shopping_key when non-empty and price as fromPage.
        options.put("openId", openId);
        options.put("source_type", shopping_key);
        options.put("nickname", area);
        if (!StringUtil.isEmpty(mFrom)) {
            options.put("shopping_key", mFrom);
        }
        options.put("fromPage", price);
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postSigned("第三方微信登入", options,
                false), UserInfoResponse.class, "data");
    }

    /**
     * 获取注册成功弹框信息
     */
    @Override
    public ApiResult deleteOrder(String address_id) {
        Map options = new HashMap();
        // No "method" key is sent: the request goes straight to a fixed resource path under
        // ApiConfig.Endpoints.serviceBase, with address_id as content_code.
        options.put("content_code", address_id);

        // The whole reply is mapped to BannerData by fromJsonSafe.
        return SafeJsonUtils.fromJsonSafe(NetHelper.postToUrl("获取注册成功弹框信息",
                ApiConfig.Endpoints.serviceBase + "/operations/api/v5/resource/get", options), BannerData.class);
    }

    /**
     * 扫码登录pc，已登录时附带加密后的uid
     */
    @Override
    public ApiResult getOrderInvoice(String token) {
        Map<String, String> options = new HashMap<>();
        options.put("method", "app.twoDimen.phoneScan");

        options.put("code", token);

        // The uid is added only when a user is logged in, and it is encrypted with aesSafeKey2, a
        // different key from the one used for passwords.
        if (AppConfig.getLoginUser() != null) {
            String uid = Utils.encryptAES(SafeBox.getInstance().aesSafeKey2(), AppConfig.getLoginUser().getUid());
            options.put("uid", uid);
        }

        // The raw reply string is parsed here with org.json and PcLoginResult rather than through
        // SafeJsonUtils.
        String resString = NetHelper.postWithDefaultHost("扫码登陆pc", options, false);
        PcLoginResult scanResult = null;
        // Any failure, such as a null reply, malformed JSON or an exception from PcLoginResult, is
        // swallowed, so callers get null rather than an exception.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            scanResult = new PcLoginResult(jsonObject);
        } catch (Exception e) {
        }

        return scanResult;
    }

    /**
     * 取消登录pc
     */
    @Override
    public ApiResult getOrderCoupons(String token) {
        Map<String, String> options = new HashMap<>();
        options.put("method", "app.twoDimen.cancelScan");
        options.put("code", token);
        // No uid is sent when cancelling, and this call passes true to postWithDefaultHost where
        // the scan call passes false.
        String resString = NetHelper.postWithDefaultHost("取消登录pc", options, true);
        PcLoginResult scanResult = null;
        // As in the scan call, any parse or construction failure leaves scanResult null.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            scanResult = new PcLoginResult(jsonObject);
        } catch (Exception e) {
        }

        return scanResult;
    }

    /**
     * 校验uid与session_key
     */
    @Override
    public ApiResult verifySession(String uid, String session_key) {
        Map<String, String> options = new HashMap<>();
        options.put("method", "app.passport.verify");
        options.put("uid", uid);
        options.put("session_key", session_key);
        // The reply is URL-decoded as UTF-8 before parsing, so it must arrive percent-encoded or
        // at least contain no malformed escapes.
        String info_register = NetHelper.post("校验uid与sessionid", options);
        ApiResult userInfoResponse = null;
        try {
            // UTF-8 is a charset every Java runtime must support, so the catch below does not run
            // in practice; the whole decoded reply becomes a UserInfoResponse.
            userInfoResponse = SafeJsonUtils.fromJsonSafe(URLDecoder.decode(info_register, "utf-8"), UserInfoResponse.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return userInfoResponse;
    }

    /**
     * 通过验证码修改密码
     */
    @Override
    public ApiResult getOrderItems(String emailAddress, String u_id, String currentuid, String countNum) {
        Map options = new HashMap();
        options.put("method", "app.password.modPwdByCode");

        options.put("oldPwd", emailAddress);
        options.put("newPwd", u_id);
        options.put("uid", currentuid);
        options.put("token", countNum);

        // The reply is parsed by JsonUtil rather than SafeJsonUtils. The four arguments
        // map, in order, to oldPwd, newPwd, uid and token.
        return JsonUtil.parseObjectAs(NetHelper.post("update pwd", options),
                ApiResult.class);
    }
}
