/*
 * Declares the home API that ApiServiceFactory.getHomeApi supplies as a HomeApiImpl2, then adds
 * the home screens' names as defaults. Each default passes its arguments to one abstract method in
 * the same order. Several names therefore share a target. For example, getHomeFloors and
 * getChannelFloors both call getHomeBanner. Two names, getProductRecommend and
 * getRecommendProducts, are overloaded, and Java picks the target by argument count.
 */
package unnamed;

import android.content.Context;

public interface HomeApi2 {

    ApiResult getHomeData();

    /**
     * Both floor defaults pass contentCode as first, limit as page, page as size and fromPage as
     * second.
     */
    ApiResult getHomeBanner(Context context, String first, int page, int size, String second);

    ApiResult getHomeTab(String first);

    ApiResult getHomeItems(String page, String order);

    ApiResult getHomePage(int page, int size);

    ApiResult getHomeSection(int page, int size, String first, String second, String third);

    ApiResult getHomeBanners(String first);

    ApiResult getHomeModule(String first, String second);

    ApiResult getHomeMore(int page, int size, String first, String second, String third);

    ApiResult getHomeIcon(String first);

    ApiResult getHomeBlock(String first, String second);

    ApiResult getHomeSplash(String first);

    ApiResult getHomeFeed(String first, String second);

    /*
     * Names the home screens call; each hands over to the HomeApiImpl2 method above that sends the
     * same request.
     */
    default ApiResult getHomeFloors(Context context, String contentCode, int limit, int page, String fromPage) { return getHomeBanner(context, contentCode, limit, page, fromPage); }

    /**
     * Identical to getHomeFloors, so home and channel floors send the same request.
     */
    default ApiResult getChannelFloors(Context context, String contentCode, int limit, int page, String fromPage) { return getHomeBanner(context, contentCode, limit, page, fromPage); }

    /**
     * getCachedHome and getCachedHomeFloors both pass the title as getHomeTab's only argument.
     */
    default ApiResult getCachedHome(String title) { return getHomeTab(title); }

    default ApiResult getCachedHomeFloors(String title) { return getHomeTab(title); }

    /**
     * limit and page fill getHomePage's page and size. For example, (20, 1) arrives as page 20,
     * size 1.
     */
    default ApiResult getKidRecommendProducts(int limit, int page) { return getHomePage(limit, page); }

    default ApiResult getProductRecommend(int limit, int page) { return getHomePage(limit, page); }

    /**
     * This five-argument overload goes to getHomeSection, while the two-argument
     * getProductRecommend above goes to getHomePage.
     */
    default ApiResult getProductRecommend(int limit, int page, String screenData, String recPos, String fromPage) { return getHomeSection(limit, page, screenData, recPos, fromPage); }

    default ApiResult getRecommendProducts(int limit, int page, String screenData, String recPos, String fromPage) { return getHomeSection(limit, page, screenData, recPos, fromPage); }

    /**
     * This two-string overload goes to getHomeModule. The five-argument getRecommendProducts goes
     * to getHomeSection.
     */
    default ApiResult getRecommendProducts(String udid, String recPos) { return getHomeModule(udid, recPos); }

    default ApiResult getChooseForYouProducts(String udid, String recPos) { return getHomeModule(udid, recPos); }

    default ApiResult getContentByCode(String contentCode) { return getHomeBanners(contentCode); }

    /**
     * fromPage becomes getHomeSplash's only argument.
     */
    default ApiResult getDiscountProducts(String fromPage) { return getHomeSplash(fromPage); }

    /**
     * Takes no arguments and calls the no-argument getHomeData.
     */
    default ApiResult getGdtInfo() { return getHomeData(); }

    /**
     * parentId and fromPage fill getHomeItems' page and order.
     */
    default ApiResult getSortList(String parentId, String fromPage) { return getHomeItems(parentId, fromPage); }

    default ApiResult getShopFavoriteList(String uid, String shopIds) { return getHomeFeed(uid, shopIds); }

    /**
     * Same target as getShopFavoriteList, so a favorite-list call and a favorite-status call send
     * one request.
     */
    default ApiResult getShopsFavoriteStatus(String uid, String shopIds) { return getHomeFeed(uid, shopIds); }
}
