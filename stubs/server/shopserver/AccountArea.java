/*
 * Part of the shop servers' stand-in (see ShopServer): the passport of the "accounts" table:
 * password login (the app sends the password AES-encrypted with the key its key box hands out,
 * here the placeholder of the key-box stand-in stubs/native/safebox.c), register and quick login
 * by an SMS code, the area list (seed table "areas"), and a new password set by code. Sessions
 * and SMS codes are the state's. Third-party sign-in is not rebuilt: none of its methods is here.
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AccountArea implements ShopServer.Area {

    /** What the key-box stand-in answers for aesSafeKey (a placeholder, no real key). */
    private static final String KEY_BOX_AES_KEY = "YOUR_AES_KEY_16B";

    @Override
    public void register(ShopServer server) {
        server.method("sesame.flowering.higher", this::login);
        server.method("app.register.sendRegCodeToMobile", this::sendRegisterCode);
        server.method("app.register.validRegCode", this::checkRegisterCode);
        server.method("app.passport.registerAES", this::register);
        server.method("app.register.sendBackpwdCodeToMobile", this::sendResetCode);
        server.method("app.message.sendSms", r -> {
            state().sendSmsCode(r.required("mobile"));
            return null;
        });
        server.method("app.message.verifySmsCode", this::verifyQuickCode);
        server.method("app.passport.checkUserExist", this::checkUserExist);
        server.method("app.passport.autoSignin", this::quickLogin);
        server.method("app.passport.getArea", r -> state().table("areas"));
        server.method("app.register.validBackpwdCode", this::checkResetCode);
        server.method("app.register.changepwdByMobileCodeAES", this::resetPassword);
    }

    private static ShopState state() {
        return ShopServer.start().state();
    }

    /** Login by phone (or email) and password; area defaults to China's 86. */
    private Object login(ShopRequest request) throws Exception {
        String profile = request.required("profile");
        String area = request.param("area", "86");
        JSONObject account = null;
        for (Object row : state().table("accounts")) {
            JSONObject a = (JSONObject) row;
            if ((profile.equals(a.getString("phone")) && area.equals(a.getString("area")))
                    || profile.equalsIgnoreCase(a.getString("email"))) {
                account = a;
            }
        }
        if (account == null) {
            throw new ApiError(4189, "this account is not registered");
        }
        if (!account.getString("password").equals(password(request.required("password")))) {
            throw new ApiError(412, "wrong account or password");
        }
        return session(request, account);
    }

    /** The account of {@code phone} in {@code area}, or null. */
    private static JSONObject byPhone(String phone, String area) {
        for (JSONObject a : state().where("accounts", "phone", phone)) {
            if (area.equals(a.getString("area"))) {
                return a;
            }
        }
        return null;
    }

    /** A register code by SMS, for a phone that has no account yet. */
    private Object sendRegisterCode(ShopRequest request) throws Exception {
        String phone = request.required("mobile");
        if (byPhone(phone, request.param("area", "86")) != null) {
            throw new ApiError(409, "this phone is already registered");
        }
        state().sendSmsCode(phone);
        return null;
    }

    private static void checkCode(String phone, String code) throws ApiError {
        if (!state().checkSmsCode(phone, code)) {
            throw new ApiError(405, "wrong verification code");
        }
    }

    private Object checkRegisterCode(ShopRequest request) throws Exception {
        checkCode(request.required("mobile"), request.param("code"));
        return null;
    }

    /** A new account of the phone, the code and the password; signed in at once. */
    private Object register(ShopRequest request) throws Exception {
        String phone = request.required("profile");
        String area = request.param("area", "86");
        checkCode(phone, request.param("verifyCode"));
        if (byPhone(phone, area) != null) {
            throw new ApiError(409, "this phone is already registered");
        }
        long uid = 0;
        for (Object row : state().table("accounts")) {
            uid = Math.max(uid, ((JSONObject) row).getLongValue("uid"));
        }
        JSONObject account = new JSONObject(true);
        account.put("uid", String.valueOf(uid + 1));
        account.put("phone", phone);
        account.put("area", area);
        account.put("password", password(request.required("password")));
        account.put("nickname", phone);
        account.put("level", "0");
        account.put("coins", 0);
        state().table("accounts").add(account);
        return session(request, account);
    }

    /** Quick login: whether the code passes, and the code the next steps send on. */
    private Object verifyQuickCode(ShopRequest request) throws Exception {
        String phone = request.required("mobile");
        boolean pass = state().checkSmsCode(phone, request.param("code"));
        JSONObject data = new JSONObject(true);
        data.put("is_pass", pass ? "Y" : "N");
        data.put("code", pass ? request.param("code") : "");
        return data;
    }

    /** Whether the phone has an account (a new one goes on to set a password with the code). */
    private Object checkUserExist(ShopRequest request) throws Exception {
        String phone = request.required("mobile");
        JSONObject data = new JSONObject(true);
        data.put("is_register", byPhone(phone, request.param("area", "86")) != null ? "Y" : "N");
        data.put("code", state().lastSmsCode(phone));
        return data;
    }

    private Object quickLogin(ShopRequest request) throws Exception {
        JSONObject account = byPhone(request.required("profile"), request.param("area", "86"));
        if (account == null) {
            throw new ApiError(4189, "this account is not registered");
        }
        checkCode(account.getString("phone"), request.param("code"));
        return session(request, account);
    }

    private static JSONObject registered(ShopRequest request) throws ApiError {
        JSONObject account = byPhone(request.required("mobile"), request.param("area", "86"));
        if (account == null) {
            throw new ApiError(4189, "this account is not registered");
        }
        return account;
    }

    /** Forget password: a code by SMS to a registered phone. */
    private Object sendResetCode(ShopRequest request) throws Exception {
        state().sendSmsCode(registered(request).getString("phone"));
        return null;
    }

    /** The code checked, the token that lets the new password be set (kept on the account). */
    private Object checkResetCode(ShopRequest request) throws Exception {
        JSONObject account = registered(request);
        checkCode(account.getString("phone"), request.param("code"));
        String token = Long.toHexString(ThreadLocalRandom.current().nextLong());
        account.put("resetToken", token);
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        return data;
    }

    private Object resetPassword(ShopRequest request) throws Exception {
        JSONObject account = registered(request);
        String token = account.getString("resetToken");
        if (token == null || !token.equals(request.param("token"))) {
            throw new ApiError(403, "verify the phone again");
        }
        account.put("password", password(request.required("newpwd")));
        account.remove("resetToken");
        return null;
    }

    /** The reply of every login: the account and a new session key (UserInfoResponse.UserInfo2). */
    static JSONObject session(ShopRequest request, JSONObject account) {
        mergeGuestCart(request.param("shopping_key", null), account.getString("uid"));
        JSONObject data = new JSONObject(true);
        data.put("uid", account.getString("uid"));
        data.put("session_key", state().openSession(account.getString("uid")));
        data.put("profile", account.getString("phone"));
        data.put("mobile", account.getString("phone"));
        data.put("email", account.getString("email"));
        data.put("username", account.getString("nickname"));
        data.put("vip", account.getString("level"));
        data.put("is_bind", "Y");
        data.put("ssouid", account.getString("uid"));
        return data;
    }

    /**
     * The lines a guest put in the cart under the shopping key the login carries become the
     * account's: a sku the account already has adds its count to that line.
     */
    private static void mergeGuestCart(String key, String uid) {
        if (key == null || key.isEmpty()) {
            return;
        }
        for (JSONObject guest : state().where("carts", "shoppingKey", key)) {
            if (guest.getString("uid") != null) {
                continue;
            }
            JSONObject own = null;
            for (JSONObject line : state().where("carts", "uid", uid)) {
                if (line.getString("sku").equals(guest.getString("sku"))
                        && line.getBooleanValue("global") == guest.getBooleanValue("global")) {
                    own = line;
                }
            }
            if (own == null) {
                guest.put("uid", uid);
            } else {
                own.put("count", own.getIntValue("count") + guest.getIntValue("count"));
                state().table("carts").remove(guest);
            }
        }
    }

    /** The password as typed: the app sends it AES-encrypted (Utils.encryptAES, Base64). */
    static String password(String sent) throws ApiError {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(KEY_BOX_AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(412, "wrong account or password");
        }
    }
}
