/*
 * Turns a paged attention-list JSON response into an AttentionList. It reads code and message from
 * the top level, and page, total_page and a list of entries from the "data" object. Each entry is
 * routed on its brand_type string into an EventAttention (activity) or a NewAttention (new, sale,
 * recommend). Both kinds are held as IItemBean in one list, so a caller can ask each for its view
 * provider class. Entries with any other brand_type, including a missing one, are dropped, and
 * every failure ends in a null return rather than a thrown exception.
 */
package com.prirator.yohobuy.main.model;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.main.ui.attention.provider.IItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionList extends RrtMsg {
    private static final long     serialVersionUID = 1L;

    /**
     * Page number from data.page; optInt turns a missing or non-numeric value into 0.
     */
    private int                   mPage;

    /**
     * From data.total_page, with the same 0 default as mPage.
     */
    private int                   mTotalPage;

    /**
     * Items in response order with unknown types left out; the parser sets this only when "data"
     * is present.
     */
    private List<IItemBean>       mList;

    /**
     * Parses the response; returns null when it has no "data" object or cannot be parsed.
     */
    public static AttentionList extractFromJsonObject(String responseStr) {
        AttentionList attntionModel;
        try {
            // A malformed string throws here, and the catch below turns that into a null result.
            JSONObject responseObject = new JSONObject(responseStr);
            attntionModel = new AttentionList();
            // optInt and optString give 0 and "" for absent keys, so these two lines do not throw.
            attntionModel.setCode(responseObject.optInt("code"));
            attntionModel.setMessage(responseObject.optString("message"));

            // optJSONObject yields null when "data" is missing or is not an object, which leads to
            // a null result even though code and message were already read.
            JSONObject dataObject = responseObject.optJSONObject("data");
            if (dataObject != null) {
                attntionModel.setmPage(dataObject.optInt("page"));
                attntionModel.setmTotalPage(dataObject.optInt("total_page"));

                // optJSONArray returns null for a missing "list", so listArray.length() then
                // throws and the catch returns null for the whole response.
                JSONArray listArray = dataObject.optJSONArray("list");
                List<IItemBean> list = new ArrayList<IItemBean>();
                for (int i = 0; i < listArray.length(); ++i) {
                    JSONObject listObj = listArray.getJSONObject(i);
                    // The match is exact and case-sensitive: "activity" builds an EventAttention,
                    // while "Activity" matches none of the tests and is skipped.
                    if ("activity"
                            .equals(listObj.optString("brand_type"))) {
                        EventAttention attention = new EventAttention();
                        attention.setmBrandType(listObj.optString("brand_type"));
                        attention.setmBrandId(listObj.optString("brand_id"));
                        attention.setmBrandName(listObj.optString("brand_name"));
                        attention.setmBrandImg(listObj.optString("brand_img"));
                        attention.setmDate(listObj.optString("date"));

                        attention.setmActivityName(listObj.optString("activity_name"));
                        attention.setmUrl(listObj.optString("url"));
                        attention.setmFav(listObj.optString("is_fav"));
                        // The img array is read like "list": if it is absent, or one element is
                        // not an object, the resulting exception discards the whole response, not
                        // just this entry.
                        JSONArray imgArray = listObj.optJSONArray("img");
                        List<EventAttention.EventAttentionImg> imgs = new ArrayList<EventAttention.EventAttentionImg>();
                        for (int j = 0; j < imgArray.length(); j++) {
                            JSONObject imgObj = imgArray.optJSONObject(j);
                            EventAttention.EventAttentionImg img = new EventAttention.EventAttentionImg();
                            img.setmSrc(imgObj.optString("src"));
                            img.setmUrl(imgObj.optString("url"));
                            imgs.add(img);
                        }
                        attention.setmImgs(imgs);
                        list.add(attention);
                    } else if ("new".equals(listObj.optString("brand_type"))
                            || "sale"
                                    .equals(listObj.optString("brand_type"))
                            ||
                            "recommend".equals(listObj.optString("brand_type"))) {
                        // new, sale and recommend share one shape. For example, an entry with
                        // brand_type sale and discount 7.5 becomes a NewAttention whose
                        // mSaleDiscount is "7.5" and whose mNewProNum is "" when new_product_num
                        // is absent.
                        NewAttention attention = new NewAttention();
                        attention.setmBrandType(listObj.optString("brand_type"));
                        attention.setmBrandId(listObj.optString("brand_id"));
                        attention.setmBrandName(listObj.optString("brand_name"));
                        attention.setmBrandImg(listObj.optString("brand_img"));
                        attention.setmDate(listObj.optString("date"));

                        attention.setmNewProNum(listObj.optString("new_product_num"));
                        attention.setmSaleDiscount(listObj.optString("discount"));
                        attention.setmIsFav(listObj.optString("is_fav"));
                        // The same rule as for img holds here: a missing product array or a
                        // non-object element fails the entire parse.
                        JSONArray productArray = listObj.optJSONArray("product");
                        List<NewAttention.AttentionProduct> products = new ArrayList<NewAttention.AttentionProduct>();
                        for (int j = 0; j < productArray.length(); j++) {
                            JSONObject productObj = productArray.optJSONObject(j);
                            NewAttention.AttentionProduct product = new NewAttention.AttentionProduct();
                            product.setmProTitle(productObj.optString("product_title"));
                            product.setmProImg(productObj.optString("product_img"));
                            product.setmProMarketPrice(productObj.optString("market_price"));
                            product.setmProSalePrice(productObj.optString("sale_price"));
                            product.setmProUrl(productObj.optString("url"));
                            product.setmProId(productObj.optString("product_id"));
                            products.add(product);

                        }
                        attention.setProducts(products);
                        list.add(attention);
                    }
                }
                // An empty "list" array still gives an empty, non-null list here.
                attntionModel.setmList(list);
            } else {
                attntionModel = null;
            }
        } catch (Exception e) {
            attntionModel = null;
        }
        return attntionModel;
    }

    public List<IItemBean> getmList() {
        return mList;
    }

    public int getmPage() {
        return mPage;
    }

    public int getmTotalPage() {
        return mTotalPage;
    }

    public void setmList(List<IItemBean> mList) {
        this.mList = mList;
    }

    public void setmPage(int mPage) {
        this.mPage = mPage;
    }

    public void setmTotalPage(int mTotalPage) {
        this.mTotalPage = mTotalPage;
    }

}
