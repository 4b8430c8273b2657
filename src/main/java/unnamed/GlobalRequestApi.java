/*
 * Declares the global-shop request calls, each returning an ApiResult, plus RequestParams, a
 * mutable holder of request settings. The abstract methods carry generic names. The default
 * methods below give them screen-facing names and pass their arguments on unchanged and by
 * position, so a caller's first argument lands in the delegate's first parameter whatever it is
 * called. Several default methods share one delegate. RequestParams also offers list-screen
 * setters that write into its generically named fields.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public interface GlobalRequestApi {
    /**
     * 请求参数
     */
    class RequestParams {
        /**
         * Holds whatever setUrl or setSortType stored last, since both write this field.
         */
        private String url;
        /**
         * Written by both setRemark and setImageSize, so the later call wins.
         */
        private String remark;
        /**
         * timeout and retryCount carry page and limit when these are set through setPage and
         * setLimit; both are 0 if never set.
         */
        private int timeout;
        private int retryCount;
        private String cacheKey;
        private String channel;
        /**
         * title doubles as msort and fromPage as order; getTitle and getFromPage return whichever
         * value was written last.
         */
        private String title;
        private String fromPage;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFromPage() {
            return fromPage;
        }

        public void setFromPage(String fromPage) {
            this.fromPage = fromPage;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public String getCacheKey() {
            return cacheKey;
        }

        public void setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        /*
         * The goods-list request under the names the list screens set: limit and page go out as
         * "limit" and "page", order as "order", msort as "sort", yh_channel as "yh_channel" (the
         * fields above hold them as retryCount, timeout, fromPage, title and channel); sort type
         * and image size are kept in url and remark.
         */
        public void setLimit(int limit) {
            // Example: setLimit(20) followed by getRetryCount() returns 20.
            setRetryCount(limit);
        }

        public void setPage(int page) {
            // Example: setPage(2) makes getTimeout() return 2.
            setTimeout(page);
        }

        public void setOrder(String order) {
            setFromPage(order);
        }

        public void setMsort(String msort) {
            setTitle(msort);
        }

        public void setSortType(String sortType) {
            setUrl(sortType);
        }

        public void setImageSize(String imageSize) {
            setRemark(imageSize);
        }

        public void setYhChannel(String yhChannel) {
            setChannel(yhChannel);
        }
    }

    ApiResult getHomeData();

    /*
    * 全球购api
    * */
    ApiResult getPagedData(int from, int size);

    ApiResult postWithParams(RequestParams params, Map<String, String> paramscategoryNum, String sortType, String sort);

    ApiResult postWithParamsExtra(RequestParams params, Map<String, String> paras, String cat, String rankType, String
            order);

    ApiResult getImageList(Context context, String imgCode, int width, int height);

    ApiResult getByCode(String code);

    ApiResult queryGoods(String catId, int categoryNum, int catPrice, Map<String, String> hashMap, String catIds, String highestPrice, String lowestPrice);

    ApiResult getDetail(String goodsId, String sourceType);

    ApiResult getPage(String loginId, String customerId, int page, int pageSize);

    ApiResult postOrder(String hideGoldCoin, String auto, String sources);

    ApiResult postAddress(String page, String code, String fromType, String options);

    ApiResult postOrderExtra(String sort, String firstNum, String sort1, String sortType, String sort2);

    ApiResult getCart();

    ApiResult getByUid(String uid);

    ApiResult getFilter(String hasFilter, String uid);

    ApiResult postRemark(String uid, String method, String params);

    ApiResult postRemarkExtra(String hasFilterName, String hasFilterValue, String gcbs, String gcChildren);

    ApiResult cancelOrder(String id);

    ApiResult cancelOrderWithReason(String size, String page);

    ApiResult cancelOrderExtra(String orderId, String status, String count);

    ApiResult deleteItem(String uid);

    ApiResult deleteItemWithUid(String url, String uid);

    ApiResult updateItem(String uid, String customerId);

    ApiResult updateStatus(String page, String size);

    ApiResult updateCount(String orderId, String m);

    /*
     * Names the global-shop screens call; each hands over to the GlobalGoodsServiceImpl method
     * above that posts to the same global API path.
     */
    default ApiResult getGlobalShopList(Context context, String contentCode, int limit, int page) { return getImageList(context, contentCode, limit, page); }

    /**
     * Passes the uid as getByCode's code argument.
     */
    default ApiResult getOrderStatus(String uid) { return getByCode(uid); }

    /**
     * getPage receives uid as loginId and type as customerId, then page and limit as page and
     * pageSize.
     */
    default ApiResult getGlobalOrderList(String uid, String type, int page, int limit) { return getPage(uid, type, page, limit); }

    /**
     * The four strings go through in order, landing in postAddress's page, code, fromType and
     * options parameters.
     */
    default ApiResult cancelGlobalOrder(String uid, String orderId, String reasonId, String fromPage) { return postAddress(uid, orderId, reasonId, fromPage); }

    /**
     * uid, orderId and fromPage become postOrder's hideGoldCoin, auto and sources.
     */
    default ApiResult deleteGlobalOrder(String uid, String orderId, String fromPage) { return postOrder(uid, orderId, fromPage); }

    /**
     * uid becomes goodsId and orderId becomes sourceType.
     */
    default ApiResult getGlobalOrderDetail(String uid, String orderId) { return getDetail(uid, orderId); }

    default ApiResult queryExpressInfo(String orderId) { return getByUid(orderId); }

    /**
     * uid goes in as hasFilter, and fromPage as getFilter's uid parameter.
     */
    default ApiResult getAddressList(String uid, String fromPage) { return getFilter(uid, fromPage); }

    default ApiResult deleteAddress(String uid, String addressId, String fromPage) { return postRemark(uid, addressId, fromPage); }

    default ApiResult fetchBrands() { return getHomeData(); }

    /**
     * Takes no arguments and returns the getCart result. It returns an ApiResult, not an
     * AddressApi as ApiFactory.getAddressApi does.
     */
    default ApiResult getAddressApi() { return getCart(); }

    /**
     * limit fills getPagedData's from parameter, and page fills its size.
     */
    default ApiResult getGlobalFavorites(int limit, int page) { return getPagedData(limit, page); }

    default ApiResult fetchProduct(String type, String favId) { return cancelOrderWithReason(type, favId); }

    /**
     * Same delegate and argument order as cancelGlobalFavorite below, so the two make identical
     * calls.
     */
    default ApiResult fetchProductDetail(String type, String favId, String fromPage) { return cancelOrderExtra(type, favId, fromPage); }

    default ApiResult cancelGlobalFavorite(String type, String favId, String fromPage) { return cancelOrderExtra(type, favId, fromPage); }

    /**
     * contentCode goes in as url and yhChannel as uid.
     */
    default ApiResult loadBannerTemplates(String contentCode, String yhChannel) { return deleteItemWithUid(contentCode, yhChannel); }

    /**
     * The five cart fields go in order into postOrderExtra's sort, firstNum, sort1, sortType and
     * sort2.
     */
    default ApiResult addToCart(String shoppingKey, String skn, String skc, String sku, String quantity) { return postOrderExtra(shoppingKey, skn, skc, sku, quantity); }

    default ApiResult getGlobalBrandInfo(String brandId) { return cancelOrder(brandId); }

    /**
     * getReasonData below makes the identical deleteItem call.
     */
    default ApiResult getCancelReasons(String fromPage) { return deleteItem(fromPage); }

    default ApiResult getReasonData(String fromPage) { return deleteItem(fromPage); }

    /**
     * This makes the same updateItem call as confirmReceive.
     */
    default ApiResult confirmGlobalOrderReceipt(String orderId, String fromPage) { return updateItem(orderId, fromPage); }

    default ApiResult confirmReceive(String orderId, String fromPage) { return updateItem(orderId, fromPage); }

    /**
     * This makes the same updateStatus call as rebuyGlobalOrder, with orderId as page and fromPage
     * as size.
     */
    default ApiResult buyGlobalOrderAgain(String orderId, String fromPage) { return updateStatus(orderId, fromPage); }

    default ApiResult rebuyGlobalOrder(String orderId, String fromPage) { return updateStatus(orderId, fromPage); }
}
