/*
 * Parses a gift promotion from a JSON object into string fields plus a list of gift products, and
 * keeps the source object and its promotion-id array so they survive Java serialization. The
 * constructor stores the JSON, then parsePromo copies the scalar fields and parseGifts builds
 * ProductSummary2 entries. Because the JSON types are not Serializable, they are marked transient
 * and written by hand as strings in writeObject, then rebuilt in readObject in the same order.
 */
package unnamed;

import com.prirator.yohobuy.shoppingcart.mode.YohoShoppingBaseItem;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftPromotion2 extends YohoShoppingBaseItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;

    private String condition_unit;
    private String condition_value;
    private String gift_price;
    private String promotion_id;
    private String promotion_title;
    private String promotion_type;
    private String promotion_desc;
    private String max_select_number;
    private List<ProductSummary2> giftGoods = new ArrayList<ProductSummary2>();

    /**
     * Transient because org.json types are not Serializable; its text form travels through
     * writeObject instead.
     */
    transient JSONObject jsonObject;
    private transient JSONArray promotionIds;

    /**
     * Writes the default fields first, then the JSON object and then the id array as strings, or
     * null when absent; readObject must read them back in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(jsonObject == null ? null : jsonObject.toString());
        out.writeObject(promotionIds == null ? null : promotionIds.toString());
    }

    /**
     * Reads the two strings in the order they were written and rebuilds the JSON values; malformed
     * text surfaces as an IOException that carries only the parse message.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        String ids = (String) in.readObject();
        try {
            jsonObject = json == null ? null : new JSONObject(json);
            promotionIds = ids == null ? null : new JSONArray(ids);
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }


    /**
     * jsonObject must be assigned before the parse calls, since both read from it; a null argument
     * fails with a NullPointerException inside parsePromo.
     */
    public GiftPromotion2(JSONObject jsonObject) {
        super();
        this.jsonObject = jsonObject;
        setType(1);
        parsePromo();
        parseGifts();
    }

    /**
     * Reads the array under key gift_goods_List; elements that are not objects are skipped, and
     * each one that is becomes a ProductSummary2 appended to giftGoods.
     */
    private void parseGifts() {

        JSONArray array = jsonObject.optJSONArray("gift_goods_List");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    ProductSummary2 gift2 = new ProductSummary2(obj);
                    giftGoods.add(gift2);
                }
            }
        }
    }

    /**
     * optString turns missing keys into empty strings, so these fields are never null after
     * parsing; promotionIds stays null when ts_promotion_ids is absent or is not an array.
     */
    private void parsePromo() {
        status = jsonObject.optString("status");

        condition_unit = jsonObject.optString("condition_unit");
        condition_value = jsonObject.optString("condition_value");
        gift_price = jsonObject.optString("gift_price");
        promotion_id = jsonObject.optString("promotion_id");
        promotion_title = jsonObject.optString("promotion_title");
        promotion_type = jsonObject.optString("promotion_type");
        max_select_number = jsonObject.optString("max_select_number");
        promotion_desc = jsonObject.optString("promotion_desc");
        promotionIds = jsonObject.optJSONArray("ts_promotion_ids");

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCondition_unit() {
        return condition_unit;
    }

    public void setCondition_unit(String condition_unit) {
        this.condition_unit = condition_unit;
    }

    public String getCondition_value() {
        return condition_value;
    }

    public void setCondition_value(String condition_value) {
        this.condition_value = condition_value;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getPromotion_title() {
        return promotion_title;
    }

    public void setPromotion_title(String promotion_title) {
        this.promotion_title = promotion_title;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getMax_select_number() {
        return max_select_number;
    }

    public void setMax_select_number(String max_select_number) {
        this.max_select_number = max_select_number;
    }

    /**
     * Returns the live list, so changes made by the caller alter this promotion.
     */
    public List<ProductSummary2> getGiftGoods() {
        return giftGoods;
    }

    public void setGiftGoods(List<ProductSummary2> giftGoods) {
        this.giftGoods = giftGoods;
    }

    public String getPromotion_desc() {
        return promotion_desc;
    }

    public void setPromotion_desc(String promotion_desc) {
        this.promotion_desc = promotion_desc;
    }

    public JSONArray getPromotionIds() {
        return promotionIds;
    }

    public void setPromotionIds(JSONArray promotionIds) {
        this.promotionIds = promotionIds;
    }


}
