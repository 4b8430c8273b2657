/*
 * Implements the brand-store calls. Each public method puts a method name and shop id or fromPage
 * into a parameter map, fetches through NetHelper.get, and hands the raw JSON on for parsing.
 * Brand info, brand lists and sub-category lists go to MarketJsonUtils; the category tree goes to
 * the local parseCategory. The category reply can also be stored raw in
 * YohoBuyApplicationLike.mSharePre under "CategoryB" by cacheCategoryCacheDataB and read back by
 * getCategoryCacheDataB. parseCategory walks the boy, girl, kids and lifestyle arrays separately,
 * so one malformed section does not cost the others.
 */
package com.prirator.yohobuy.serverapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.brandstore.model.BrandStoreBrand;
import com.prirator.yohobuy.brandstore.model.BrandStoreCategory;
import com.prirator.yohobuy.brandstore.model.BrandStoreInfo;
import com.prirator.yohobuy.publicmodel.Category;
import com.prirator.yohobuy.serverapi.definition.IBrandStoreService;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.cyretix.util.Logger;

public class BrandServiceImpl implements IBrandStoreService{
    /**
     * Log tag for the parse failures that parseCategory reports per section.
     */
    private static final String TAG = "BrandServiceImpl";

    /**
     * Requests app.shops.getIntro for one shop. It sends no gender key of its own; instead it
     * passes NetHelper options built with setIsAddGender(false) and setIsAddYhChannel(false).
     */
    @Override
    public RrtMsg getBrandInfo(String shopId, String fromPage) {
        Map<String, String> params = new HashMap<>();
        String result;
        params.put("method", "app.shops.getIntro");
        params.put("shop_id",shopId);
        params.put("fromPage",fromPage);
        result = NetHelper.get("获取店铺介绍", params, true, new NetHelper.PublicParamsAddOptions.Builder().setIsAddGender(false).setIsAddYhChannel(false).build());
        // No third argument is given here, while both list calls pass "data" as a third argument
        // to the same helper.
        return MarketJsonUtils.toObjectHasListParams(result, BrandStoreInfo.class);
    }

    /**
     * Requests app.shops.getShopsBrands through the plain NetHelper.get overload, so no options
     * object applies, and sends gender as an empty string.
     */
    @Override
    public RrtMsg getBrandList(String shopId, String fromPage) {
        Map<String, String> params = new HashMap<>();
        String result;
        params.put("method", "app.shops.getShopsBrands");
        params.put("fromPage",fromPage);
        params.put("shop_id",shopId);
        params.put("gender","");
        result = NetHelper.get("获取店铺品牌列表", params);
        return MarketJsonUtils.toObjectHasListParams(result, BrandStoreBrand.class,"data");
    }

    /**
     * Same request shape as getBrandList, but for app.shop.getSortInfo, with the reply parsed into
     * BrandStoreCategory items.
     */
    @Override
    public RrtMsg getBrandStoreCategory(String shopId, String fromPage) {
        Map<String, String> params = new HashMap<>();
        String result;
        params.put("method", "app.shop.getSortInfo");
        params.put("shop_id",shopId);
        params.put("fromPage",fromPage);
        params.put("gender","");
        result = NetHelper.get("获取店铺商品二级分类列表", params);
        return MarketJsonUtils.toObjectHasListParams(result, BrandStoreCategory.class,"data");

    }

    /**
     * Fetches app.sort.get and parses the reply locally. The Category itself is returned as the
     * RrtMsg, so a parse failure shows up as a Category with only some fields set rather than as
     * an exception.
     */
    @Override
    public RrtMsg getCategory(String fromPage) {
        RrtMsg msg;
        Map<String, String> params = new HashMap<>();
        String result;
        params.put("method", "app.sort.get");
        params.put("fromPage",fromPage);
        result = NetHelper.get("获取分类", params);
        msg = parseCategory(result);

        return msg;

    }

    /**
     * Fetches categories and stores the raw JSON under the key "CategoryB" with no parsing;
     * a response without a data object leaves the previously cached value in place.
     */
    @Override
    public void cacheCategoryCacheDataB(String fromPage) {
        Map<String, String> params = new HashMap<>();
        String result;
        params.put("method", "app.sort.get");
        params.put("fromPage", fromPage);
        result = NetHelper.get("获取分类", params);
        // The request matches getCategory's, so the stored string has the same shape that
        // parseCategory reads.
        if (hasCategoryData(result)) {
            // The reply is stored unparsed; only the presence of a data object was checked, not
            // the category arrays inside it.
            YohoBuyApplicationLike.mSharePre.putString("CategoryB",result);
        }

    }

    /**
     * True only when json is non-null, parses as a JSON object, and has a "data" member that is
     * itself an object. Example: {"code":200,"data":null} gives false, and so does a "data" array.
     * Unparseable text also gives false, because its exception is caught here.
     */
    private static boolean hasCategoryData(String json) {
        try {
            return json != null && new JSONObject(json).optJSONObject("data") != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns the raw reply last stored by cacheCategoryCacheDataB, still unparsed, passing null
     * as the fallback for a key that was never written.
     */
    @Override
    public String getCategoryCacheDataB() {
        return YohoBuyApplicationLike.mSharePre.getString("CategoryB",null);
    }

    /**
     * 解析分类数据
     */
    private Category parseCategory(String json) {
        // The Category is created before parsing starts, so it is returned even when the first
        // read throws; setters that ran before a failure stay applied.
        Category category = new Category();
        try {
            JSONObject object = new JSONObject(json);
            // getInt also accepts a numeric string, so a code sent as "200" reads as 200. A
            // missing or non-numeric code throws to the outer catch before message or data are
            // read.
            category.setCode(object.getInt("code"));
            category.setMessage(object.getString("message"));
            // getJSONObject throws if data is absent, null or not an object. That skips all four
            // sections and leaves setData uncalled.
            JSONObject data = object.getJSONObject("data");
            // CategoryList and the detail types are inner classes, so each instance is created
            // through this category with the qualified new syntax.
            Category.CategoryList categoryList = category.new CategoryList();


            // Each of the four sections has its own try block. A failure here drops only the boy
            // list, which is then never set, while girl, kids and lifestyle still parse.
            try {
                JSONArray boy = data.getJSONArray("boy");
                List<Category.CategoryDetail> boyList = new ArrayList<>();
                for (int i = 0; i < boy.length(); i++) {
                    JSONObject boyT = boy.getJSONObject(i);
                    Category.CategoryDetail detail = category.new CategoryDetail();
                    // getString throws on any missing field. Because this code is outside the sub
                    // try, one incomplete top-level entry drops the whole boy list, not just that
                    // entry.
                    detail.setCategory_name(boyT.getString("category_name"));
                    detail.setCategory_id(boyT.getString("category_id"));
                    detail.setNode_count(boyT.getString("node_count"));
                    detail.setSort_ico(boyT.getString("sort_ico"));
                    detail.setParent_id(boyT.getString("parent_id"));
                    // relation_parameter has to be present. optJSONObject returns null when it is
                    // absent or not an object, and the toString call on the next line then throws,
                    // ending this section's parse.
                    JSONObject relation_parameter = boyT.optJSONObject("relation_parameter");
                    detail.setRelation_parameterStr(relation_parameter.toString());

                    // Only the sort value is copied into the typed RelationParameter, and
                    // optString yields an empty string when sort is missing; the whole object is
                    // kept as text just above.
                    Category.RelationParameter relation_parameter1 = category.new RelationParameter();
                    relation_parameter1.setSort(relation_parameter.optString("sort"));
                    detail.setRelation_parameter(relation_parameter1);

                    List<Category.CategoryDetailSub> subList = new ArrayList<>();
                    // The sub array has its own try, so a missing sub array or a bad sub entry
                    // does not drop the parent, and entries parsed before the failure are kept.
                    // Example: with three subs where the second lacks sort_ico, the parent gets a
                    // one-item sub list.
                    try {
                        JSONArray sub = boyT.getJSONArray("sub");
                        for (int j = 0; j < sub.length(); j++) {
                            JSONObject subT = sub.getJSONObject(j);
                            Category.CategoryDetailSub detailSub = category.new CategoryDetailSub();
                            detailSub.setCategory_name(subT.getString("category_name"));
                            detailSub.setCategory_id(subT.getString("category_id"));
                            detailSub.setNode_count(subT.getString("node_count"));
                            detailSub.setSort_ico(subT.getString("sort_ico"));
                            detailSub.setParent_id(subT.getString("parent_id"));


                            // As at the parent level, a missing relation_parameter here makes
                            // toString throw, which stops the sub loop at this entry.
                            JSONObject relation_parameterSub = subT.optJSONObject("relation_parameter");
                            detailSub.setRelation_parameterStr(relation_parameterSub.toString());
                            Category.RelationParameter relation_parameterSub1 = category.new RelationParameter();
                            relation_parameterSub1.setSort(relation_parameterSub.optString("sort"));
                            detailSub.setRelation_parameter(relation_parameterSub1);

                            subList.add(detailSub);
                        }
                    } catch (Throwable e) {
                        Logger.log(TAG, "no value for boy sub");
                    }
                    // setSub gets a non-null list even when no sub entry parsed, because subList
                    // is created before the sub try.
                    detail.setSub(subList);
                    boyList.add(detail);
                }
                // The list is attached only after every top-level boy entry has parsed, so the boy
                // section is either whole at the top level or left unset.
                categoryList.setBoy(boyList);
            } catch (Throwable e) {
                Logger.log(TAG, "parse boy error");
            }

            // The girl section repeats the boy parsing field for field with the same failure
            // scope; a change to the entry fields has to be made in all four copies.
            try {
                JSONArray girl = data.getJSONArray("girl");
                List<Category.CategoryDetail> girlList = new ArrayList<>();
                for (int i = 0; i < girl.length(); i++) {
                    JSONObject girlT = girl.getJSONObject(i);
                    Category.CategoryDetail detail = category.new CategoryDetail();
                    detail.setCategory_name(girlT.getString("category_name"));
                    detail.setCategory_id(girlT.getString("category_id"));
                    detail.setNode_count(girlT.getString("node_count"));
                    detail.setSort_ico(girlT.getString("sort_ico"));
                    detail.setParent_id(girlT.getString("parent_id"));
                    JSONObject relation_parameter = girlT.optJSONObject("relation_parameter");
                    // Same rule as in the boy section: a missing relation_parameter ends the girl
                    // section.
                    detail.setRelation_parameterStr(relation_parameter.toString());

                    Category.RelationParameter relation_parameter1 = category.new RelationParameter();
                    relation_parameter1.setSort(relation_parameter.optString("sort"));
                    detail.setRelation_parameter(relation_parameter1);

                    List<Category.CategoryDetailSub> subList = new ArrayList<>();
                    try {
                        JSONArray sub = girlT.getJSONArray("sub");
                        for (int j = 0; j < sub.length(); j++) {
                            JSONObject subT = sub.getJSONObject(j);
                            Category.CategoryDetailSub detailSub = category.new CategoryDetailSub();
                            detailSub.setCategory_name(subT.getString("category_name"));
                            detailSub.setCategory_id(subT.getString("category_id"));
                            detailSub.setNode_count(subT.getString("node_count"));
                            detailSub.setSort_ico(subT.getString("sort_ico"));
                            detailSub.setParent_id(subT.getString("parent_id"));


                            JSONObject relation_parameterSub = subT.optJSONObject("relation_parameter");
                            detailSub.setRelation_parameterStr(relation_parameterSub.toString());
                            Category.RelationParameter relation_parameterSub1 = category.new RelationParameter();
                            relation_parameterSub1.setSort(relation_parameterSub.optString("sort"));
                            detailSub.setRelation_parameter(relation_parameterSub1);

                            subList.add(detailSub);
                        }
                    } catch (Throwable e) {
                        Logger.log(TAG, "no value for girl sub");
                    }
                    detail.setSub(subList);
                    girlList.add(detail);
                }
                categoryList.setGirl(girlList);
            } catch (Throwable e) {
                Logger.log(TAG, "parse girl error");
            }

            // The kids section follows the same rules; its failure is logged as "parse kids
            // error".
            try {
                JSONArray kids = data.getJSONArray("kids");
                List<Category.CategoryDetail> kidsList = new ArrayList<>();
                for (int i = 0; i < kids.length(); i++) {
                    JSONObject kidsT = kids.getJSONObject(i);
                    Category.CategoryDetail detail = category.new CategoryDetail();
                    detail.setCategory_name(kidsT.getString("category_name"));
                    detail.setCategory_id(kidsT.getString("category_id"));
                    detail.setNode_count(kidsT.getString("node_count"));
                    detail.setSort_ico(kidsT.getString("sort_ico"));
                    detail.setParent_id(kidsT.getString("parent_id"));

                    JSONObject relation_parameter = kidsT.optJSONObject("relation_parameter");
                    detail.setRelation_parameterStr(relation_parameter.toString());

                    Category.RelationParameter relation_parameter1 = category.new RelationParameter();
                    relation_parameter1.setSort(relation_parameter.optString("sort"));
                    detail.setRelation_parameter(relation_parameter1);
                    List<Category.CategoryDetailSub> subList = new ArrayList<>();
                    try {
                        JSONArray sub = kidsT.getJSONArray("sub");
                        for (int j = 0; j < sub.length(); j++) {
                            JSONObject subT = sub.getJSONObject(j);
                            Category.CategoryDetailSub detailSub = category.new CategoryDetailSub();
                            detailSub.setCategory_name(subT.getString("category_name"));
                            detailSub.setCategory_id(subT.getString("category_id"));
                            detailSub.setNode_count(subT.getString("node_count"));
                            detailSub.setSort_ico(subT.getString("sort_ico"));
                            detailSub.setParent_id(subT.getString("parent_id"));

                            JSONObject relation_parameterSub = subT.optJSONObject("relation_parameter");
                            detailSub.setRelation_parameterStr(relation_parameterSub.toString());
                            Category.RelationParameter relation_parameterSub1 = category.new RelationParameter();
                            relation_parameterSub1.setSort(relation_parameterSub.optString("sort"));
                            detailSub.setRelation_parameter(relation_parameterSub1);

                            subList.add(detailSub);
                        }
                    } catch (Throwable e) {
                        Logger.log(TAG, "no value for kids sub");
                    }
                    detail.setSub(subList);
                    kidsList.add(detail);
                }
                categoryList.setKids(kidsList);
            } catch (Throwable e) {
                Logger.log(TAG, "parse kids error");
            }

            // Lifestyle is the last section read; any key under data other than boy, girl, kids
            // and lifestyle is ignored.
            try {
                JSONArray lifestyle = data.getJSONArray("lifestyle");
                List<Category.CategoryDetail> lifestyleList = new ArrayList<>();
                for (int i = 0; i < lifestyle.length(); i++) {
                    JSONObject lifestyleT = lifestyle.getJSONObject(i);
                    Category.CategoryDetail detail = category.new CategoryDetail();
                    detail.setCategory_name(lifestyleT.getString("category_name"));
                    detail.setCategory_id(lifestyleT.getString("category_id"));
                    detail.setNode_count(lifestyleT.getString("node_count"));
                    detail.setSort_ico(lifestyleT.getString("sort_ico"));
                    detail.setParent_id(lifestyleT.getString("parent_id"));
                    JSONObject relation_parameter = lifestyleT.optJSONObject("relation_parameter");
                    detail.setRelation_parameterStr(relation_parameter.toString());

                    Category.RelationParameter relation_parameter1 = category.new RelationParameter();
                    relation_parameter1.setSort(relation_parameter.optString("sort"));
                    detail.setRelation_parameter(relation_parameter1);


                    List<Category.CategoryDetailSub> subList = new ArrayList<>();
                    try {
                        JSONArray sub = lifestyleT.getJSONArray("sub");
                        for (int j = 0; j < sub.length(); j++) {
                            JSONObject subT = sub.getJSONObject(j);
                            Category.CategoryDetailSub detailSub = category.new CategoryDetailSub();
                            detailSub.setCategory_name(subT.getString("category_name"));
                            detailSub.setCategory_id(subT.getString("category_id"));
                            detailSub.setNode_count(subT.getString("node_count"));
                            detailSub.setSort_ico(subT.getString("sort_ico"));
                            detailSub.setParent_id(subT.getString("parent_id"));
                            JSONObject relation_parameterSub = subT.optJSONObject("relation_parameter");
                            detailSub.setRelation_parameterStr(relation_parameterSub.toString());
                            Category.RelationParameter relation_parameterSub1 = category.new RelationParameter();
                            relation_parameterSub1.setSort(relation_parameterSub.optString("sort"));
                            detailSub.setRelation_parameter(relation_parameterSub1);
                            subList.add(detailSub);
                        }
                    } catch (Throwable e) {
                        Logger.log(TAG, "no value for lifestyle sub");
                    }
                    detail.setSub(subList);
                    lifestyleList.add(detail);
                }
                // Attached only once every top-level lifestyle entry has parsed.
                categoryList.setLifestyle(lifestyleList);
            } catch (Throwable e) {
                Logger.log(TAG, "parse lifestyle error");
            }
            // setData runs even if every section failed, so data can hold a CategoryList with none
            // of its lists set. It is skipped only when reading code, message or data throws.
            category.setData(categoryList);
        } catch (Throwable e) {
            // Reached when the input is not a JSON object, or when code, message or data cannot be
            // read; the partly filled category is still returned.
            Logger.log(TAG, "parse category error");
        }
        // Never null: the same Category instance created at the start is returned whatever
        // happened during parsing.
        return category;
    }
}
