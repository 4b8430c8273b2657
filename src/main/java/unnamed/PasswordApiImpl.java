/*
 * Drives password recovery: sending a code to a mobile number, checking that code, requesting
 * recovery by email, and setting a new password that is AES-encrypted before sending. Each method
 * posts a method name with its fields through NetHelper.post and binds the reply. Most use
 * fromJsonWithOptions on the data field, while the code check uses fromJsonWithParams into
 * ProductListResponse. Only logDetail changes app state, by setting
 * YohoBuyApplicationLike.isFromLogin.
 */
package unnamed;

import android.text.TextUtils;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.start.ui.SafeBox;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;
import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class PasswordApiImpl implements LogApi {


    @Override
    public ApiResult logPage(String mobile, String areaStr, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.register.sendBackpwdCodeToMobile");
        params.put("mobile", mobile);
        // The area code is sent beside the mobile number, together with the caller's fromPage.
        params.put("area", areaStr);
        params.put("fromPage", fromPage);
        String json = NetHelper.post("根据手机号找回密码时获取验证码", params);
        ApiResult result = SafeJsonUtils.fromJsonWithOptions(json, ApiResult.class, true, new String[]{"data"});
        return result;
    }

    /**
     * 根据手机号找回密码--检查验证码是否正确
     */
    @Override
    public ApiResult logError(String mobile, String code, String areaStr) {
        ProductListResponse result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.register.validBackpwdCode");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("area", areaStr);
        // fromPage is fixed here rather than taken from the caller.
        params.put("fromPage", "aFP_VerificationCode");
        String json = NetHelper.post("根据手机号找回密码--检查验证码是否正确", params);
        // The data field is bound to ProductListResponse instead of a plain ApiResult.
        result = SafeJsonUtils.fromJsonWithParams(json, ProductListResponse.class,
                "data");
        return result;
    }

    /**
     * 找回密码时，通过邮箱修改密码
     */
    @Override
    public ApiResult logEvent(String email, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the email and fromPage are sent, with no area code.
        params.put("method", "app.register.backpwdByEmail");
        params.put("email", email);
        params.put("fromPage", fromPage);
        String json = NetHelper.post("通过邮箱修改密码", params);
        ApiResult result = SafeJsonUtils.fromJsonWithOptions(json, ApiResult.class, true, new String[]{"data"});
        return result;
    }

    /**
     * 设置新密码
     */
    @Override
    public ApiResult logDetail(String mobile, String newPassword, String token, String areaStr, String isModity) {
        // The flag is set before encryption, so it stays true even when the method returns null
        // below.
        YohoBuyApplicationLike.isFromLogin = true;
        ApiResult result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.register.changepwdByMobileCodeAES");
        params.put("mobile", mobile);
        // The new password is encrypted with the key from the SafeBox singleton. An empty or null
        // ciphertext aborts with null before any request is made.
        String encodePwd = Utils.encryptAES(SafeBox.getInstance().aesSafeKey(), newPassword);
        if (TextUtils.isEmpty(encodePwd)) {
            return null;
        }
        params.put("newpwd", encodePwd);
        params.put("token", token);
        params.put("area", areaStr);
        // The isModity argument is sent under the key isModify.
        params.put("isModify", isModity);
        params.put("fromPage", "aFP_SetNewPassword");
        // Unlike the other three calls, this post passes true as an extra argument.
        String json = NetHelper.post("设置新密码", params, true);
        result = SafeJsonUtils.fromJsonWithOptions(json, ApiResult.class,
                true, new String[]{"data"});
        return result;
    }
}
