package unnamed;

/**
 * Logs events, pages, details and errors; every argument is a string.
 */
public interface LogApi {

    ApiResult logEvent(String event, String data);

    ApiResult logPage(String page, String url, String referrer);

    ApiResult logDetail(String page, String title, String content, String date, String extra);

    ApiResult logError(String function, String params, String response);

}
