package unnamed;

import java.util.Map;

/**
 * Goods queries; most ids are strings and paging values are ints, except getGoodsList, which takes
 * its page as a string.
 */
public interface GoodsApi {

    ApiResult getGoodsDetail(String id);

    ApiResult getGoodsList(String page, int size, int from, int all, String shopId);

    ApiResult getGoodsByKeyword(String keyword, String category);

    ApiResult getGoodsFilter(String keyword, String brand, String price);

    ApiResult getGoodsPage(String category, String brand, int page, int size);

    ApiResult getGoodsByParams(Map<String, String> params);

    ApiResult getGoodsStock(String skuId);

    ApiResult getGoodsSize(String id, String sizeId);

    ApiResult getGoodsComments(String goodsId);

    ApiResult getGoodsRelated(String id);

    ApiResult getGoodsBrand(String brandId);

    ApiResult getGoodsPrice(String id);

}
