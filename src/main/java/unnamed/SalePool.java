/*
 * Models a sale pool parsed from JSON: scalar pool fields, pool-level gift promotions, sub-pools
 * and plain goods. The constructor reads the scalars first because pool_type must be set before
 * parseSubPooList passes it into each SubPool. It then parses promotions, sub-pools and goods in
 * that order, each from its own array. A missing array leaves that list empty, and the getters
 * return the live lists.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动池
 */
public class SalePool  implements Serializable{
    /**
     * Fixed at 1, so pools serialized earlier can still be read as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Read with optInt, so it is 0 when absent; every sub-pool receives this value.
     */
    private int pool_type;
    /**
     * 活动池容量
     */
    private String pool_buy_number;
    /**
     * 活动池id
     */
    private String pool_id;
    /**
     * 活动池标题
     */
    private String pool_title;
    /**
     * 是否选中该商品
     */
    private String selected;
    /**
     * 库存
     */
    private String pool_storage_num;
    private String pool_batch_no;
    /**
     * 活动池促销
     */
    private List<GiftPromotion2> promotion_list = new ArrayList<GiftPromotion2>();
    /**
     * 阶梯子购物车池
     */
    private List<SubPool> sub_pooList = new ArrayList<SubPool>();
    /**
     * 普通购物车商品
     */
    private List<ShoppingCartGoodsInfo> goods_List = new ArrayList<ShoppingCartGoodsInfo>();

    /**
     * json must not be null, because the scalar reads below use it directly, even though the parse
     * helpers check for null.
     */
    public SalePool(JSONObject json) {
        super();
        this.pool_type = json.optInt("pool_type");
        this.pool_buy_number = json.optString("pool_buy_number");
        this.pool_id = json.optString("pool_id");
        this.pool_title = json.optString("pool_title");
        this.selected = json.optString("selected");
        // The JSON key is pool_storage_number while the field is named pool_storage_num.
        this.pool_storage_num = json.optString("pool_storage_number");
        this.pool_batch_no = json.optString("pool_batch_no");
        parsePromotionList(json);
        parseSubPooList(json);
        parseGoodsList(json);
    }

    /**
     * Every goods entry here is flagged with setLastSubPoll(true), whereas SubPool flags only its
     * final entry; elements that are not objects reach the ShoppingCartGoodsInfo constructor as
     * null.
     */
    private void parseGoodsList(JSONObject json) {
        if (json != null) {
            JSONArray array = json.optJSONArray("goods_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    ShoppingCartGoodsInfo good = new ShoppingCartGoodsInfo(obj);
                    good.setLastSubPoll(true);
                    goods_List.add(good);
                }
            }
        }

    }

    /**
     * Each sub-pool gets this pool's pool_type, so the scalar parse in the constructor must run
     * before this method.
     */
    private void parseSubPooList(JSONObject json) {
        if (json != null) {
            JSONArray array = json.optJSONArray("sub_pool");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    SubPool subPool = new SubPool(obj, pool_type);
                    sub_pooList.add(subPool);
                }
            }
        }
    }

    /**
     * Each element must be a JSON object: a null passed to GiftPromotion2 fails inside its
     * parsePromo.
     */
    private void parsePromotionList(JSONObject json) {
        if (json != null) {
            JSONArray array = json.optJSONArray("promotion_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    GiftPromotion2 promotion2 = new GiftPromotion2(obj);
                    promotion_list.add(promotion2);
                }
            }
        }
    }

    /**
     * Returns the live list, so edits made by callers change this pool.
     */
    public List<GiftPromotion2> getPromotion_list() {
        return promotion_list;
    }

    public void setPromotion_list(List<GiftPromotion2> promotion_list) {
        this.promotion_list = promotion_list;
    }

    public List<SubPool> getSub_pooList() {
        return sub_pooList;
    }

    public void setSub_pooList(List<SubPool> sub_pooList) {
        this.sub_pooList = sub_pooList;
    }

    public List<ShoppingCartGoodsInfo> getGoods_List() {
        return goods_List;
    }

    public void setGoods_List(List<ShoppingCartGoodsInfo> goods_List) {
        this.goods_List = goods_List;
    }

    public int getPool_type() {
        return pool_type;
    }

    public void setPool_type(int pool_type) {
        this.pool_type = pool_type;
    }

    public String getPool_buy_number() {
        return pool_buy_number;
    }

    public void setPool_buy_number(String pool_buy_number) {
        this.pool_buy_number = pool_buy_number;
    }

    public String getPool_id() {
        return pool_id;
    }

    public void setPool_id(String pool_id) {
        this.pool_id = pool_id;
    }

    public String getPool_title() {
        return pool_title;
    }

    public void setPool_title(String pool_title) {
        this.pool_title = pool_title;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getPool_storage_num() {
        return pool_storage_num;
    }

    public void setPool_storage_num(String pool_storage_num) {
        this.pool_storage_num = pool_storage_num;
    }

    public String getPool_batch_no() {
        return pool_batch_no;
    }

    public void setPool_batch_no(String pool_batch_no) {
        this.pool_batch_no = pool_batch_no;
    }
}
