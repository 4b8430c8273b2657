package unnamed;

/**
 * Calls that fetch data over the network and return parsed results.
 */
public interface YohoodApi {

    ApiResult getYohoodId(String mine_id);

    ApiResult getMobileModuleList();
    
    ApiResult getQrCodeByOrderCode(String orderCode, String fromPage);
}
