/*
 * Parses one sub-pool, meaning its goods and its promotions, from a JSON object. The constructor
 * hands the JSON object to parseSubPooItem, which fills the goods list and then the promotion
 * list. The final goods item is flagged so a list display can tell where the sub-pool ends.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YohoShoppingSubPollItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This field is not read from JSON. It stays 0 unless setPool_type is called.
     */
    private int pool_type;
    private List<YohoPromotionInfo> promotion_list = new ArrayList<>();
    private List<YOHOShoppingcartGoodsInfo> goods_List = new ArrayList<>();

    public YohoShoppingSubPollItem(JSONObject jsonObject) {
        super();

        // A null jsonObject is accepted and leaves both lists empty, because each helper checks
        // for null.
        parseSubPooItem(jsonObject);
    }

    private void parseGoodsList(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("goods_list");

            if (array != null) {

                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.optJSONObject(i);
                    YOHOShoppingcartGoodsInfo info = new YOHOShoppingcartGoodsInfo(object);
                    // Only the final index is flagged. With three goods, indices 0 and 1 stay
                    // unflagged and index 2 is flagged. An empty array flags nothing.
                    if (i == array.length() - 1)
                        info.setLastSubPoll(true);
                    goods_List.add(info);
                }
            }
        }

    }

    private void parsePromotionList(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("promotion_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.optJSONObject(i);
                    YohoPromotionInfo info = new YohoPromotionInfo(object);
                    promotion_list.add(info);
                }
            }
        }
    }

    /**
     * Goods are parsed before promotions. The two are independent, so the order only affects
     * construction sequence.
     */
    private void parseSubPooItem(JSONObject jsonObject) {
        parseGoodsList(jsonObject);
        parsePromotionList(jsonObject);
    }

    public List<YOHOShoppingcartGoodsInfo> getGoods_List() {
        return goods_List;
    }

    public void setGoods_List(List<YOHOShoppingcartGoodsInfo> goods_List) {
        this.goods_List = goods_List;
    }

    public int getPool_type() {
        return pool_type;
    }

    public void setPool_type(int pool_type) {
        this.pool_type = pool_type;
    }

    public List<YohoPromotionInfo> getPromotion_list() {
        return promotion_list;
    }

    public void setPromotion_list(List<YohoPromotionInfo> promotion_list) {
        this.promotion_list = promotion_list;
    }

}
