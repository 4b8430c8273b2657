/*
 * Fetches the category tree from the server and turns the JSON reply into a Category object.
 * getCategory sends a request with method=app.sort.get through NetHelper.get and hands the reply
 * text to parseCategory. parseCategory reads code and message, then walks the four arrays boy,
 * girl, kids and lifestyle under data. Each entry in those arrays becomes a CategoryDetail that
 * holds a list of CategoryDetailSub children built from its sub array, and all of these are
 * inner-class instances created through the same Category. Parse errors are logged and swallowed,
 * so parseCategory always returns a Category, possibly only partly filled.
 */
package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;
import com.prirator.yohobuy.publicmodel.Category;
import com.prirator.yohobuy.publicmodel.Category.CategoryDetail;
import com.prirator.yohobuy.publicmodel.Category.CategoryDetailSub;
import com.prirator.yohobuy.publicmodel.Category.CategoryList;
import com.prirator.yohobuy.serverapi.definition.ICategorySubService;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.cyretix.util.Logger;

/**
 * 分类实现
 * 
 */
public class CategoryServiceImpl implements ICategorySubService {
    /**
     * Tag passed to Logger for every error this class logs.
     */
    private static final String TAG = "CategoryServiceImpl";

    /**
     * If result is null or not JSON, the constructor on the next lines throws and the returned
     * Category has no code, message or data set. If only data is missing, code and message are set
     * but data stays unset.
     */
    private Category parseCategory(String result) {
        Category category = new Category();
        try {
            JSONObject root = new JSONObject(result);
            // getInt and getString throw when the key is absent, which jumps to the outer catch
            // and skips everything below.
            category.setCode(root.getInt("code"));
            category.setMessage(root.getString("message"));
            JSONObject data = root.getJSONObject("data");
            /* 解析boy */
            JSONArray boyArray = data.getJSONArray("boy");
            // The list is filled section by section but is only attached to category near the end
            // of the method. A failure in any of the four sections therefore leaves data unset,
            // even if the earlier sections parsed.
            CategoryList categoryList = category.new CategoryList();
            List<CategoryDetail> boyList = new ArrayList<CategoryDetail>();

            // An empty boy array gives an empty list, not an error.
            for (int i = 0; i < boyArray.length(); i++) {
                JSONObject categoryObj = boyArray.getJSONObject(i);
                CategoryDetail categoryDetail = category.new CategoryDetail();
                categoryDetail.setCategory_name(categoryObj.getString("category_name"));
                categoryDetail.setCategory_id(categoryObj.getString("category_id"));
                categoryDetail.setNode_count(categoryObj.getString("node_count"));
                categoryDetail.setSort_ico(categoryObj.getString("sort_ico"));
                categoryDetail.setParent_id(categoryObj.getString("parent_id"));
                // relation_parameter is kept as its JSON text rather than parsed further. If it is
                // missing on a top-level entry, the whole parse aborts, unlike a missing value
                // inside sub.
                categoryDetail.setRelation_parameterStr(categoryObj.getJSONObject("relation_parameter").toString());
                // The list is created outside the inner try, so the entry always gets a list, even
                // when sub is absent or broken.
                List<CategoryDetailSub> boySubList = new ArrayList<CategoryDetailSub>();
                // A missing or malformed sub affects only this entry. Children parsed before the
                // failure are kept: with three sub items where the second lacks sort_ico, the list
                // holds one item.
                try {
                    JSONArray boySubArray = categoryObj.getJSONArray("sub");
                    for (int j = 0; j < boySubArray.length(); j++) {
                        JSONObject subObj = boySubArray.getJSONObject(j);
                        CategoryDetailSub boySub = category.new CategoryDetailSub();
                        boySub.setCategory_name(subObj.getString("category_name"));
                        boySub.setCategory_id(subObj.getString("category_id"));
                        boySub.setNode_count(subObj.getString("node_count"));
                        boySub.setSort_ico(subObj.getString("sort_ico"));
                        boySub.setParent_id(subObj.getString("parent_id"));
                        boySub.setRelation_parameterStr(subObj.getJSONObject("relation_parameter").toString());
                        boySubList.add(boySub);
                    }
                }catch (Throwable t) {
                    // Logged and ignored, and the loop moves on to attach whatever children were
                    // collected.
                    Logger.error(TAG, "no value for boy sub");
                }

                // The top-level entry is added even when its sub list is empty.
                categoryDetail.setSub(boySubList);
                boyList.add(categoryDetail);
            }
            categoryList.setBoy(boyList);

            /* 解析girl */
            JSONArray girlArray = data.getJSONArray("girl");
            // The girl, kids and lifestyle sections repeat the boy layout field for field, so a
            // change to a JSON key must be made in all four loops.
            List<CategoryDetail> girlList = new ArrayList<CategoryDetail>();
            for (int i = 0; i < girlArray.length(); i++) {
                JSONObject categoryObj = girlArray.getJSONObject(i);
                CategoryDetail categoryDetail = category.new CategoryDetail();
                categoryDetail.setCategory_name(categoryObj.getString("category_name"));
                categoryDetail.setCategory_id(categoryObj.getString("category_id"));
                categoryDetail.setNode_count(categoryObj.getString("node_count"));
                categoryDetail.setSort_ico(categoryObj.getString("sort_ico"));
                categoryDetail.setParent_id(categoryObj.getString("parent_id"));
                categoryDetail.setRelation_parameterStr(categoryObj.getJSONObject("relation_parameter").toString());
                List<CategoryDetailSub> girlSubList = new ArrayList<CategoryDetailSub>();
                try {
                    JSONArray girlSubArray = categoryObj.getJSONArray("sub");
                    for (int j = 0; j < girlSubArray.length(); j++) {
                        JSONObject subObj = girlSubArray.getJSONObject(j);
                        CategoryDetailSub girlSub = category.new CategoryDetailSub();
                        girlSub.setCategory_name(subObj.getString("category_name"));
                        girlSub.setCategory_id(subObj.getString("category_id"));
                        girlSub.setNode_count(subObj.getString("node_count"));
                        girlSub.setSort_ico(subObj.getString("sort_ico"));
                        girlSub.setParent_id(subObj.getString("parent_id"));
                        girlSub.setRelation_parameterStr(subObj.getJSONObject("relation_parameter").toString());
                        girlSubList.add(girlSub);
                    }
                }catch (Throwable t) {
                    // Same handling as for boy: only this entry's children are affected.
                    Logger.error(TAG, "no value for girl sub");
                }
                categoryDetail.setSub(girlSubList);
                girlList.add(categoryDetail);
            }
            // A missing girl array throws here and leaves data unset, although boy has already
            // parsed.
            categoryList.setGirl(girlList);

            /* 解析kids */
            JSONArray kidsArray = data.getJSONArray("kids");
            // The kids section follows the same rules as boy and girl.
            List<CategoryDetail> kidsList = new ArrayList<CategoryDetail>();
            for (int i = 0; i < kidsArray.length(); i++) {
                JSONObject categoryObj = kidsArray.getJSONObject(i);
                CategoryDetail categoryDetail = category.new CategoryDetail();
                categoryDetail.setCategory_name(categoryObj.getString("category_name"));
                categoryDetail.setCategory_id(categoryObj.getString("category_id"));
                categoryDetail.setNode_count(categoryObj.getString("node_count"));
                categoryDetail.setSort_ico(categoryObj.getString("sort_ico"));
                categoryDetail.setParent_id(categoryObj.getString("parent_id"));
                categoryDetail.setRelation_parameterStr(categoryObj.getJSONObject("relation_parameter").toString());
                List<CategoryDetailSub> kidsSubList = new ArrayList<CategoryDetailSub>();
                try {
                    JSONArray kidsSubArray = categoryObj.getJSONArray("sub");
                    for (int j = 0; j < kidsSubArray.length(); j++) {
                        JSONObject subObj = kidsSubArray.getJSONObject(j);
                        CategoryDetailSub kidsSub = category.new CategoryDetailSub();
                        kidsSub.setCategory_name(subObj.getString("category_name"));
                        kidsSub.setCategory_id(subObj.getString("category_id"));
                        kidsSub.setNode_count(subObj.getString("node_count"));
                        kidsSub.setSort_ico(subObj.getString("sort_ico"));
                        kidsSub.setParent_id(subObj.getString("parent_id"));
                        kidsSub.setRelation_parameterStr(subObj.getJSONObject("relation_parameter").toString());
                        kidsSubList.add(kidsSub);
                    }
                }catch (Throwable t) {
                    // Partial children stay attached to the kids entry.
                    Logger.error(TAG, "no value for kids sub");
                }
                categoryDetail.setSub(kidsSubList);
                kidsList.add(categoryDetail);
            }
            categoryList.setKids(kidsList);

            /* 解析lifestyle */
            JSONArray lifestyleArray = data.getJSONArray("lifestyle");
            // lifestyle is the last section; it must parse for any of the four lists to reach
            // category.
            List<CategoryDetail> lifestyleList = new ArrayList<CategoryDetail>();
            for (int i = 0; i < lifestyleArray.length(); i++) {
                JSONObject categoryObj = lifestyleArray.getJSONObject(i);
                CategoryDetail categoryDetail = category.new CategoryDetail();
                categoryDetail.setCategory_name(categoryObj.getString("category_name"));
                categoryDetail.setCategory_id(categoryObj.getString("category_id"));
                categoryDetail.setNode_count(categoryObj.getString("node_count"));
                categoryDetail.setSort_ico(categoryObj.getString("sort_ico"));
                categoryDetail.setParent_id(categoryObj.getString("parent_id"));
                categoryDetail.setRelation_parameterStr(categoryObj.getJSONObject("relation_parameter").toString());
                List<CategoryDetailSub> lifeStyleSubList = new ArrayList<CategoryDetailSub>();
                try {
                    JSONArray lifeStyleSubArray = categoryObj.getJSONArray("sub");
                    for (int j = 0; j < lifeStyleSubArray.length(); j++) {
                        JSONObject subObj = lifeStyleSubArray.getJSONObject(j);
                        CategoryDetailSub lifeStyleSub = category.new CategoryDetailSub();
                        lifeStyleSub.setCategory_name(subObj.getString("category_name"));
                        lifeStyleSub.setCategory_id(subObj.getString("category_id"));
                        lifeStyleSub.setNode_count(subObj.getString("node_count"));
                        lifeStyleSub.setSort_ico(subObj.getString("sort_ico"));
                        lifeStyleSub.setParent_id(subObj.getString("parent_id"));
                        lifeStyleSub.setRelation_parameterStr(subObj.getJSONObject("relation_parameter").toString());
                        lifeStyleSubList.add(lifeStyleSub);
                    }
                }catch (Throwable e) {
                    // Logged and ignored like the other sub failures.
                    Logger.error(TAG, "no value for lifestyle sub");
                }

                categoryDetail.setSub(lifeStyleSubList);
                lifestyleList.add(categoryDetail);
            }
            categoryList.setLifestyle(lifestyleList);

            // Reached only if all four arrays were present and every top-level entry parsed.
            category.setData(categoryList);

        } catch (Throwable e) {
            // Throwable is caught, so any failure above ends here, and the Category is returned
            // with whatever fields were set before the failure.
            Logger.error(TAG, "parse category error");
        }
        return category;
    }
    
    @Override
    public RrtMsg getCategory() {
        Map<String, String> params = new HashMap<String, String>();
        // The method parameter names the server operation that returns the category data.
        params.put("method", "app.sort.get");
        // The reply text goes straight to parseCategory; a null or non-JSON reply ends in
        // parseCategory's outer catch.
        String result = NetHelper.get("\u83b7\u53d6\u5206\u7c7b", params);
        return parseCategory(result);
    }

}
