/*
 * Response wrapper extending RrtMsg that carries one page of recommended products in MayLikeData,
 * plus an isNeedUpdate flag that changes only through its setter. MayLikeData can be built empty
 * and filled through setters, or built from a JSONObject. The JSON constructor reads the paging
 * numbers and the filter object and parses product_list into GoodsParams by hand, tagging each
 * product with the caller's recId. It then reads rec_id from a nested "data" object.
 */
package com.prirator.yohobuy.home.model;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsParamsRoot extends RrtMsg{

	private static final long serialVersionUID = 1L;

	private MayLikeData data;

	private boolean isNeedUpdate;
	
	public boolean isNeedUpdate() {
		return isNeedUpdate;
	}

	public void setNeedUpdate(boolean isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}

    public MayLikeData getData() {
        return data;
    }

    public void setData(MayLikeData data) {
        this.data = data;
    }

    public static class MayLikeData {
        private int total;

        private int page;

        private int page_total;

        private List<GoodsParams> product_list;

        private JSONObject filter;

        private String rec_id;

       public MayLikeData(){}
        /**
         * Missing ints become 0 and a missing filter becomes null through the opt* calls. rec_id
         * stays null unless a nested "data" object exists, and is then "" if that object has no
         * rec_id. Products carry the recId argument, not this parsed rec_id, because the list is
         * built first.
         */
        public MayLikeData(JSONObject jsonObject,String recId){
            setTotal(jsonObject.optInt("total"));
            setPage(jsonObject.optInt("page"));
            setPage_total(jsonObject.optInt("page_total"));
            setFilter(jsonObject.optJSONObject("filter"));
            setProduct_list(parseProductList(jsonObject,recId));
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson !=null){
                setRec_id(dataJson.optString("rec_id"));
            }
        }
        private String getRecId(){
            return rec_id;
        }
        /**
         * Always returns a list, possibly empty, never null. Each element becomes a new
         * GoodsParams filled field by field; fields not read here keep their defaults.
         */
        private List<GoodsParams> parseProductList(JSONObject jsonObject,String recId) {
            List<GoodsParams> mProductList = new ArrayList<>();

            JSONArray list = null;
            try {
                // product_list is read as text and reparsed, which works whether the value is an
                // array or a string holding one. When the key is missing, optString gives "", the
                // JSONArray constructor throws, and the catch returns the empty list.
                list = new JSONArray(jsonObject.optString("product_list"));
                for (int i = 0; i < list.length(); i++) {
                    // Throws if an element is not a JSON object. Like any exception inside this
                    // loop, it ends parsing in the catch, keeping the products already added.
                    JSONObject object = list.getJSONObject(i);
                    GoodsParams productTemp = new GoodsParams();
                    productTemp.setProduct_id(object.optInt("product_id"));
                    productTemp.setProduct_name(object.optString("product_name"));
                    productTemp.setIs_plane(object.optString("is_plane"));
                    productTemp.setIs_global(object.optString("is_global"));
                    productTemp.setBrand_name(object.optString("brand_name"));
                    productTemp.setBrand_id(object.optInt("brand_id"));
                    productTemp.setGender(object.optInt("gender"));
                    productTemp.setCountry_name(object.optString("country_name"));
                    productTemp.setProduct_skn(object.optString("product_skn"));
                    productTemp.setIs_advance(object.optString("is_advance"));
                    productTemp.setMarket_price(object.optString("market_price"));
                    productTemp.setVip_discount_type(object.optInt("vip_discount_type"));
                    // A missing or empty vip_price is skipped, leaving the product's default value.
                    String vipPrice = object.optString("vip_price");
                    if (vipPrice.length() > 0) {
                        // Example: "12.5" gives 12.5f. "abc" throws NumberFormatException, the
                        // catch ends the loop, and this product and every later one are dropped.
                        productTemp.setVip_price(Float.parseFloat(vipPrice));
                    }
                    productTemp.setIs_limited(object.optString("is_limited"));
                    productTemp.setIs_stock(object.optString("is_stock"));
                    productTemp.setTags(parseTags(object));
                    productTemp.setSales_price(object.optString("sales_price"));
                    // The JSON key "final_price" fills the field spelled final_pric.
                    productTemp.setFinal_pric(object.optString("final_price"));
                    productTemp.setFormart_final_price(object.optString("formart_final_price"));
                    productTemp.setFormart_orign_price(object.optString("formart_orign_price"));

                    productTemp.setIs_soon_sold_out(object.optString("is_soon_sold_out"));
                    productTemp.setIs_discount(object.optString("is_discount"));
                    productTemp.setIs_new(object.optString("is_new"));
                    productTemp.setDefault_images(object.optString("default_images"));

                    productTemp.setIs_yohood(object.optString("is_yohood"));

                    // With a null recId the product's recId stays null.
                    if (recId != null) {
                        productTemp.setRecId(recId);
                    }
                    mProductList.add(productTemp);
                }
            } catch (Exception e) {
            }
            return mProductList;
        }

        /**
         * Returns an empty list when "tags" is missing or empty. Each element is turned into text
         * with toString, so the number 3 becomes "3" and a JSON null becomes "null".
         */
        private List<String> parseTags(JSONObject json) {
            JSONArray list = json.optJSONArray("tags");
            List<String> mTagList = new ArrayList<String>();
            if (list != null && list.length() > 0) {

                for (int i = 0; i < list.length(); i++) {
                    mTagList.add(list.opt(i).toString());
                }
            }

            return mTagList;
        }

        public JSONObject getFilter() {
            return filter;
        }

        public int getPage() {
            return page;
        }

        public int getPage_total() {
            return page_total;
        }

        public List<GoodsParams> getProduct_list() {
            return product_list;
        }

        public String getRec_id() {
            return rec_id;
        }

        public int getTotal() {
            return total;
        }

        public void setFilter(JSONObject filter) {
            this.filter = filter;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public void setProduct_list(List<GoodsParams> product_list) {
            this.product_list = product_list;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
