package com.prirator.yohobuy.utils.zhifubao;

/**
 * Stand-in for ResultChecker of the old Alipay mobile SDK demo, which verifies the RSA signature of
 * a result with Alipay's public key. A result that carries no signature (one not paid) has nothing
 * to verify (RESULT_INVALID_PARAM), and its status decides; no key is part of this build, so every
 * signed result counts as not verified (RESULT_CHECK_SIGN_FAILED) and no payment or login is
 * accepted.
 */
public class ResultChecker {

    public static final int RESULT_INVALID_PARAM = 0;
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

    private final String content;

    public ResultChecker(String content) {
        this.content = content;
    }

    public int checkSign() {
        String result = new Result(content).result;
        return result == null || !result.contains("sign=") ? RESULT_INVALID_PARAM : RESULT_CHECK_SIGN_FAILED;
    }

    public int checkPaySign() {
        return checkSign();
    }
}
