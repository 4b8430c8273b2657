/*
 * Parses one goods pool entry that holds a pool type, its promotions, nested sub-pools and its own
 * goods. The constructor reads pool_type and then fills the three lists in turn, each from its own
 * JSON array. The three parse helpers are independent of each other, so their order only sets
 * which child objects are built first. Each sub-pool element is handed to YohoShoppingSubPollItem,
 * which parses its own goods and promotions.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YohoShoppingGoodsPooListItem implements Serializable {


    private static final long serialVersionUID = 1L;
    private int pool_type;
    private List<YohoPromotionInfo> promotion_list = new ArrayList<>();
    private List<YohoShoppingSubPollItem> sub_pooList = new ArrayList<>();
    private List<YOHOShoppingcartGoodsInfo> goods_List = new ArrayList<>();

    public YohoShoppingGoodsPooListItem(JSONObject jsonObject) {
        super();
        // optInt is called before any null check, so jsonObject must be non-null here. A missing
        // or non-numeric pool_type gives 0.
        pool_type = jsonObject.optInt("pool_type");
        parsePromotionList(jsonObject);
        parseSubPooList(jsonObject);
        parseGoodsList(jsonObject);

    }

    private void parseGoodsList(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("goods_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.optJSONObject(i);
                    YOHOShoppingcartGoodsInfo info = new YOHOShoppingcartGoodsInfo(object);
                    // Every goods item directly in this pool is flagged as last. This differs from
                    // YohoShoppingSubPollItem, which flags only the final item of its array.
                    info.setLastSubPoll(true);
                    goods_List.add(info);
                }
            }
        }

    }

    private void parsePromotionList(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Each promotion element goes through YohoPromotionInfo, which also parses that
            // promotion's gift goods.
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

    private void parseSubPooList(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The JSON key is "sub_pool", while the Java list is named sub_pooList.
            JSONArray array = jsonObject.optJSONArray("sub_pool");
            if (array != null) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    YohoShoppingSubPollItem pollItem = new YohoShoppingSubPollItem(object);
                    sub_pooList.add(pollItem);
                }
            }
        }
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

    public List<YohoShoppingSubPollItem> getSub_pooList() {
        return sub_pooList;
    }

    public void setSub_pooList(List<YohoShoppingSubPollItem> sub_pooList) {
        this.sub_pooList = sub_pooList;
    }

}
