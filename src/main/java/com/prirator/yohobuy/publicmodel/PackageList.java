/*
 * Holds one package of an order summary, filled from a JSON object: the constructor copies the
 * supplier id, title and three cost strings, then builds one GoodsList for each object in the
 * goods_list array. Getters and setters expose each field afterwards, and toString prints them all
 * in one line.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageList implements Serializable {

    private String supplier_id ; // 供应商id
    private List<GoodsList> goods_list; //包内商品
    private String shopping_cost; //现价 : 商品总价
    private String shopping_orig_cost; //原价 : 商品原价总和
    private String title;
    private String shopping_cut_cost;

    /**
     * A null argument leaves every field null, goods_list included; otherwise each string comes
     * from optString, so a missing key gives an empty string rather than null.
     */
    public PackageList(JSONObject json) {
        if (null != json){
            supplier_id = json.optString("supplier_id");
            shopping_cost = json.optString("shopping_cost");
            shopping_orig_cost = json.optString("shopping_orig_cost");
            shopping_cut_cost = json.optString("shopping_cut_cost");
            title = json.optString("title");

            // The list is created before the array is checked, so a non-null JSON object without
            // goods_list still yields an empty list, not null.
            goods_list = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray("goods_list");
            if(jsonArray != null){
                int len = jsonArray.length();
                for (int i=0;i<len;i++){
                    JSONObject object = jsonArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array; for an array of three where one entry is a plain string, two
                    // items are added.
                    if(null != object){
                        GoodsList o = new GoodsList(object);
                        goods_list.add(o);
                    }
                }
            }
        }
    }

    public List<GoodsList> getGoods_list() {
        return goods_list;
    }

    public String getShopping_cost() {
        return shopping_cost;
    }

    public String getShopping_cut_cost() {
        return shopping_cut_cost;
    }

    public String getShopping_orig_cost() {
        return shopping_orig_cost;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Replaces the list reference itself; the list built by the constructor is dropped, not merged
     * with the new one.
     */
    public void setGoods_list(List<GoodsList> goods_list) {
        this.goods_list = goods_list;
    }

    public void setShopping_cost(String shopping_cost) {
        this.shopping_cost = shopping_cost;
    }

    public void setShopping_cut_cost(String shopping_cut_cost) {
        this.shopping_cut_cost = shopping_cut_cost;
    }

    public void setShopping_orig_cost(String shopping_orig_cost) {
        this.shopping_orig_cost = shopping_orig_cost;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PackageList{" +
                "supplier_id='" + supplier_id + '\'' +
                ", goods_list=" + goods_list +
                ", shopping_cost='" + shopping_cost + '\'' +
                ", shopping_orig_cost='" + shopping_orig_cost + '\'' +
                ", title='" + title + '\'' +
                ", shopping_cut_cost='" + shopping_cut_cost + '\'' +
                '}';
    }
}
