package unnamed;

/**
 * Calls that fetch data over the network and return parsed results.
 */
public interface YohoodApi {

    ApiResult getYohoodId(String mine_id);

    ApiResult getMobileModuleList();
    
    ApiResult getQrCodeByOrderCode(String orderCode, String fromPage);

    /*
     * Names the yohood screens call; each hands over to the method above that does the same
     * request.
     */
    default ApiResult getOrderTickets(String orderCode, String fromPage) { return getQrCodeByOrderCode(orderCode, fromPage); }

    default ApiResult getUserPassInfo(String uid) { return getYohoodId(uid); }

    /** Name the yohood home calls for getMobileModuleList. */
    default ApiResult getModuleList() { return getMobileModuleList(); }
}
