/*
 * Parses a home-style JSON block whose "data" object holds "left" and "right" arrays into two
 * lists of items, one per side. Each item is built from an entry's "src" and "url" strings. Both
 * lists start empty and stay empty when "data" or that side's array is missing, so the getters
 * return a non-null list unless a setter replaces it.
 */
package com.prirator.yohobuy.outlet.model;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutletNL2RData extends HomeBaseData {

    private List<OutletNL2RItemData> left;
    private List<OutletNL2RItemData> right;

    public OutletNL2RData(JSONObject jsonObject) {
        super(jsonObject);
        left = new ArrayList<>();
        right = new ArrayList<>();
        JSONObject jBody = jsonObject.optJSONObject("data");
        if (jBody != null) {
            JSONArray leftArray = jBody.optJSONArray("left");
            JSONArray rightArray = jBody.optJSONArray("right");

            // The two sides are read the same way and independently, so one side can be filled
            // while the other is empty. Entries keep their array order.
            if (leftArray != null) {
                for (int i = 0; i < leftArray.length(); i++) {
                    JSONObject itemObject = leftArray.optJSONObject(i);
                    String src = itemObject.optString("src");

                    String url = itemObject.optString("url");
                    OutletNL2RItemData item = new OutletNL2RItemData(src, url);
                    left.add(item);
                }
            }
            if (rightArray != null) {
                for (int i = 0; i < rightArray.length(); i++) {
                    JSONObject itemObject = rightArray.optJSONObject(i);
                    String src = itemObject.optString("src");

                    String url = itemObject.optString("url");
                    OutletNL2RItemData item = new OutletNL2RItemData(src, url);
                    right.add(item);
                }
            }
        }
    }

    public List<OutletNL2RItemData> getLeft() {
        return left;
    }

    public List<OutletNL2RItemData> getRight() {
        return right;
    }

    public void setLeft(List<OutletNL2RItemData> left) {
        this.left = left;
    }

    public void setRight(List<OutletNL2RItemData> right) {
        this.right = right;
    }
}
