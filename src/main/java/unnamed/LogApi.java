package unnamed;

/**
 * Logs events, pages, details and errors; every argument is a string.
 */
public interface LogApi {

    ApiResult logEvent(String event, String data);

    ApiResult logPage(String page, String url, String referrer);

    ApiResult logDetail(String page, String title, String content, String date, String extra);

    ApiResult logError(String function, String params, String response);

    /*
     * Names the password screens call. PasswordApiImpl's parameters are (email, fromPage) for the
     * reset mail, (mobile, area, fromPage) for the code and (mobile, code, area) for checking it.
     */
    default ApiResult sendResetEmail(String email, String fromPage) { return logEvent(email, fromPage); }

    default ApiResult sendVerificationCode(String mobile, String area, String fromPage) { return logPage(mobile, area, fromPage); }

    default ApiResult verifyCode(String mobile, String code, String area) { return logError(mobile, code, area); }
}
