/*
 * Declares the live API, which ApiServiceFactory.getLiveApi serves with a BannerApiImpl. Default
 * methods then give the banner, resource, landing, order-status and ranking screens their own
 * names. Each default forwards its arguments by position, so many names share a single target.
 */
package unnamed;

public interface LiveApi {

    /**
     * getBanner, getBanners, getBannerByCode, getTopBanners, getStartAd and queryResource all call
     * this with (contentCode, fromPage), so the six send identical requests.
     */
    ApiResult getLiveInfo(String id, String type);

    ApiResult getLiveStream(String url, String title, String cover, String from);

    ApiResult getLiveList(int page, int size, String brand);

    ApiResult getLiveRoom(int page, int size, String content, String from);

    ApiResult joinLive(String id, String pid);

    ApiResult leaveLive(String id, String pid);

    ApiResult sendLiveMsg(String msg, String extra);

    /*
     * Names the screens call; each hands over to the BannerApiImpl method above that sends the
     * same request.
     */
    default ApiResult getBanner(String contentCode, String fromPage) { return getLiveInfo(contentCode, fromPage); }

    default ApiResult getBanners(String contentCode, String fromPage) { return getLiveInfo(contentCode, fromPage); }

    default ApiResult getBannerByCode(String contentCode, String fromPage) { return getLiveInfo(contentCode, fromPage); }

    default ApiResult getTopBanners(String contentCode, String fromPage) { return getLiveInfo(contentCode, fromPage); }

    default ApiResult getStartAd(String contentCode, String fromPage) { return getLiveInfo(contentCode, fromPage); }

    default ApiResult queryResource(String contentCode, String fromPage) { return getLiveInfo(contentCode, fromPage); }

    /**
     * Unlike queryResource, this goes to joinLive, with contentCode as id and fromPage as pid.
     */
    default ApiResult queryResourceAlt(String contentCode, String fromPage) { return joinLive(contentCode, fromPage); }

    default ApiResult getActivityTemplate(String id, String fromPage) { return leaveLive(id, fromPage); }

    /**
     * imei, td, udid and fromPage fill url, title, cover and from, in that order.
     */
    default ApiResult getLandingPage(String imei, String td, String udid, String fromPage) { return getLiveStream(imei, td, udid, fromPage); }

    /**
     * payment and orderCode arrive as msg and extra.
     */
    default ApiResult checkOrderStatus(String payment, String orderCode) { return sendLiveMsg(payment, orderCode); }

    default ApiResult getTopRanking(int limit, int page, String fromPage) { return getLiveList(limit, page, fromPage); }

    /**
     * limit, page, seria and topType fill page, size, content and from.
     */
    default ApiResult getTopHundredProducts(int limit, int page, String seria, String topType) { return getLiveRoom(limit, page, seria, topType); }
}
