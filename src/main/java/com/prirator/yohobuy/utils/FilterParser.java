/*
 * Converts a product-filter JSON payload into a FilterOptions object. Each of the two parseFilter
 * entry points walks the top-level keys and hands each known key's value to a matching list
 * parser, then stores the result through a FilterOptions setter. Every parser has two overloads:
 * one takes JSON text and parses it with org.json, the other takes JsonArrayView/JsonObjectView
 * values. Parsers catch their own exceptions and return whatever they collected before the
 * failure, so callers always get a non-null list, possibly empty or partial.
 */
package com.prirator.yohobuy.utils;

import com.prirator.yohobuy.publicmodel.BrandInfo;
import com.prirator.yohobuy.publicmodel.CategoryItem;
import com.prirator.yohobuy.publicmodel.FilterItem;
import com.prirator.yohobuy.publicmodel.FilterOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonArrayView;
import unnamed.JsonObjectView;

/**
 * 筛选的结果页，解析筛选Json数据
 */
public class FilterParser {

    /**
     * Builds FilterOptions from an org.json object by passing each recognised key's value as text
     * to the String overload for that key, which parses it again. Keys are independent, so their
     * iteration order does not change the result, and unknown keys are ignored. Any FilterOptions
     * field whose key is absent is left at whatever FilterOptions sets by default.
     */
    public static FilterOptions parseFilter(JSONObject jsonObject) {
        FilterOptions filterOptions = new FilterOptions();
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("discount")) {
                    List<FilterItem> itemList = parseDiscountList(jsonObject.getString(key));
                    filterOptions.setDiscountList(itemList);
                }

                if (key.equals("priceRange")) {
                    List<FilterItem> itemList = parsePriceRangeList(jsonObject.getString(key));
                    filterOptions.setPriceRangeList(itemList);
                }

                if (key.equals("size")) {
                    List<FilterItem> itemList = parseSizeList(jsonObject.getString(key));
                    filterOptions.setSizeList(itemList);
                }

                if (key.equals("color")) {
                    List<FilterItem> itemList = parseColorList(jsonObject.getString(key));
                    filterOptions.setColorList(itemList);
                }

                if (key.equals("style")) {
                    List<FilterItem> itemList = parseStyleList(jsonObject.getString(key));
                    filterOptions.setStyleList(itemList);
                }

                if (key.equals("brand")) {
                    List<BrandInfo> brandList = parseBrandList(jsonObject.getString(key));
                    filterOptions.setBrandList(brandList);
                }

                if (key.equals("group_sort")) {
                    List<CategoryItem> itemList = parseCategoryList(jsonObject.getString(key));
                    filterOptions.setSortList(itemList);
                }

                if (key.equals("shelve_time")) {
                    List<FilterItem> timeList = parseTimeList(jsonObject.getString(key));
                    filterOptions.setTimeList(timeList);
                }

                if (key.equals("gender")) {
                    List<FilterItem> timeList = parseSexList(jsonObject.getString(key));
                    filterOptions.setSexList(timeList);
                }
                if (key.equals("tags")) {
                    // FilterOptions only records whether the tags array is non-empty; the tag
                    // values themselves are discarded.
                    boolean isLimited = hasTags(jsonObject.getString(key));
                    filterOptions.setIsLimited(isLimited);
                }
                if (key.equals("ageLevel")) {
                    List<FilterItem> ageList = parseAgeList(jsonObject.getString(key));
                    filterOptions.setAgeList(ageList);
                }
                // optString is used here and on product_type instead of getString, so these two
                // keys go through the lenient org.json accessor.
                if ("is_global".equals(key)) {
                    filterOptions.setIs_global(jsonObject.optString(key));
                }
                if ("product_type".equals(key)) {
                    // product_type is expected to be a JSON array of strings; parseStringList
                    // turns it into a plain List<String>.
                    filterOptions.setProductType(parseStringList(jsonObject.optString(key)));
                }
            }
        } catch (Exception e) {
            // A failure while reading a key's value stops the whole loop, so keys not yet visited
            // are skipped, but setters already called keep their values and the partly filled
            // object is still returned.
            e.printStackTrace();
        }
        return filterOptions;

    }

    /**
     * Same mapping as the org.json overload, but each value is fetched already typed instead of
     * re-parsed from text. The accessor used per key fixes the expected shape: discount,
     * priceRange and gender must be objects; size, color, style, brand, group_sort, shelve_time,
     * tags and ageLevel must be arrays; is_global and product_type are read as strings.
     */
    public static FilterOptions parseFilter(JsonObjectView jsonObject) {
        FilterOptions filterOptions = new FilterOptions();
        try {
            Set<String> keys = jsonObject._keySet();
            for (String key : keys) {
                if (key.equals("discount")) {
                    List<FilterItem> itemList = parseDiscountList(jsonObject._getJSONObject(key));
                    filterOptions.setDiscountList(itemList);
                }

                if (key.equals("priceRange")) {
                    List<FilterItem> itemList = parsePriceRangeList(jsonObject._getJSONObject(key));
                    filterOptions.setPriceRangeList(itemList);
                }

                if (key.equals("size")) {
                    List<FilterItem> itemList = parseSizeList(jsonObject._getJSONArray(key));
                    filterOptions.setSizeList(itemList);
                }

                if (key.equals("color")) {
                    List<FilterItem> itemList = parseColorList(jsonObject._getJSONArray(key));
                    filterOptions.setColorList(itemList);
                }

                if (key.equals("style")) {
                    List<FilterItem> itemList = parseStyleList(jsonObject._getJSONArray(key));
                    filterOptions.setStyleList(itemList);
                }

                if (key.equals("brand")) {
                    List<BrandInfo> brandList = parseBrandList(jsonObject._getJSONArray(key));
                    filterOptions.setBrandList(brandList);
                }

                if (key.equals("group_sort")) {
                    List<CategoryItem> itemList = parseCategoryList(jsonObject._getJSONArray(key));
                    filterOptions.setSortList(itemList);
                }

                if (key.equals("shelve_time")) {
                    List<FilterItem> timeList = parseTimeList(jsonObject._getJSONArray(key));
                    filterOptions.setTimeList(timeList);
                }

                if (key.equals("gender")) {
                    List<FilterItem> timeList = parseSexList(jsonObject._getJSONObject(key));
                    filterOptions.setSexList(timeList);
                }
                if (key.equals("tags")) {
                    boolean isLimited = hasTags(jsonObject._getJSONArray(key));
                    filterOptions.setIsLimited(isLimited);
                }
                if (key.equals("ageLevel")) {
                    List<FilterItem> ageList = parseAgeList(jsonObject._getJSONArray(key));
                    filterOptions.setAgeList(ageList);
                }
                if ("is_global".equals(key)) {
                    // Unlike the org.json overload, is_global is read with _getString rather than
                    // optString.
                    filterOptions.setIs_global(jsonObject._getString(key));
                }
                if ("product_type".equals(key)) {
                    // product_type is read as a string and parsed by the org.json-based
                    // parseStringList, so this key still goes through text parsing in the view
                    // overload.
                    filterOptions.setProductType(parseStringList(jsonObject._getString(key)));
                }
            }
        } catch (Exception e) {
            // As in the other overload, one failing key aborts the remaining keys and the partial
            // result is returned.
            e.printStackTrace();
        }
        return filterOptions;

    }

    /**
     * Parses a JSON array and returns its elements as strings, in array order. Parse or read
     * errors are swallowed without logging, so bad input yields an empty list or the elements read
     * before the failure.
     */
    private static List<String> parseStringList(String jsonString) {
        List<String> stringList = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString converts non-string elements to their string form instead of throwing,
                // so a numeric element 5 becomes "5".
                stringList.add(jsonArray.optString(i));
            }
        } catch (Exception e) {
        }
        return stringList;
    }

    /**
     * 解析上架时间列表
     *
     * @param jsonString
     * @return List集合 上架时间
     */
    public static List<FilterItem> parseTimeList(String jsonString) {
        // Expects a flat JSON array of scalar values; each element becomes one FilterItem.
        List<FilterItem> timeList = new ArrayList<FilterItem>();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                FilterItem timeItem = new FilterItem();
                // The same element text is used as both id and name, so ["a","b"] yields items (id
                // "a", name "a") and (id "b", name "b"). Errors are swallowed silently here,
                // unlike the parsers that print a stack trace.
                timeItem.setId(jsonArray.optString(i));
                timeItem.setName(jsonArray.optString(i));
                timeList.add(timeItem);
            }
        } catch (Exception e) {
        }

        return timeList;
    }

    /**
     * View counterpart of parseTimeList: each array element via _getString becomes both id and
     * name, with errors swallowed silently and the partial list returned.
     */
    public static List<FilterItem> parseTimeList(JsonArrayView jsonArray) {
        List<FilterItem> timeList = new ArrayList<FilterItem>();

        try {
            for (int i = 0; i < jsonArray._size(); i++) {
                FilterItem timeItem = new FilterItem();
                timeItem.setId(jsonArray._getString(i));
                timeItem.setName(jsonArray._getString(i));
                timeList.add(timeItem);
            }
        } catch (Exception e) {
        }

        return timeList;
    }

    /**
     * 解析性别
     *
     * @param jsonString
     * @return List集合 性别
     */
    public static List<FilterItem> parseSexList(String jsonString) {
        // Expects a JSON object of key/value pairs, for example {"a":"x","b":"y"} gives items (id
        // "a", name "x") and (id "b", name "y"). List order follows the object's key iteration
        // order, and errors are swallowed silently.
        List<FilterItem> sexList = new ArrayList<FilterItem>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString.toString());
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                FilterItem sexItem = new FilterItem();
                sexItem.setId(key);
                sexItem.setName(jsonObject.getString(key));
                sexList.add(sexItem);
            }
        } catch (Exception e) {
        }
        return sexList;
    }

    /**
     * View counterpart of parseSexList: object keys become ids and _getString values become names,
     * in the order of _keySet.
     */
    public static List<FilterItem> parseSexList(JsonObjectView jsonObject) {
        List<FilterItem> sexList = new ArrayList<FilterItem>();

        try {
            Set<String> keys = jsonObject._keySet();
            for (String key : keys) {
                FilterItem sexItem = new FilterItem();
                sexItem.setId(key);
                sexItem.setName(jsonObject._getString(key));
                sexList.add(sexItem);
            }
        } catch (Exception e) {
        }
        return sexList;
    }

    /**
     * 解析年龄层次
     *
     * @param jsonString
     * @return List集合 年龄层次
     */
    public static List<FilterItem> parseAgeList(String jsonString) {
        // Expects an array of objects each carrying "id" and "name"; missing fields are read
        // leniently through optString.
        List<FilterItem> ageList = new ArrayList<FilterItem>();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if an element is not an object, which ends the loop; items
                // built before that element are kept and returned.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FilterItem ageItem = new FilterItem();
                ageItem.setId(jsonObject.optString("id"));
                ageItem.setName(jsonObject.optString("name"));
                ageList.add(ageItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ageList;
    }

    /**
     * View counterpart of parseAgeList, reading "id" and "name" from each array element through
     * _getString.
     */
    public static List<FilterItem> parseAgeList(JsonArrayView jsonArray) {
        List<FilterItem> ageList = new ArrayList<FilterItem>();

        try {
            for (int i = 0; i < jsonArray._size(); i++) {
                JsonObjectView jsonObject = jsonArray._getJSONObject(i);
                FilterItem ageItem = new FilterItem();
                ageItem.setId(jsonObject._getString("id"));
                ageItem.setName(jsonObject._getString("name"));
                ageList.add(ageItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ageList;
    }

    /**
     * 解析折扣
     * 
     * @param jsonString
     * @return List集合 折扣
     */
    public static List<FilterItem> parseDiscountList(String jsonString) {
        // Expects an object whose keys become item ids and whose values are nested objects holding
        // a "name" field. The collected items are then ordered by FilterItem's own compareTo,
        // which the existing comment calls ascending.
        List<FilterItem> discountList = new ArrayList<FilterItem>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString.toString());
            Iterator<String> iterator = jsonObject.keys();
            // Each value is read as text and parsed again as an object; getString("name") throws
            // if the field is missing. Because the sort comes after the loop, a failure here
            // returns the items already read in unsorted key order.
            while (iterator.hasNext()) {
                String key = iterator.next();
                FilterItem discountItem = new FilterItem();
                discountItem.setId(key);
                JSONObject object = new JSONObject(jsonObject.getString(key));
                discountItem.setName(object.getString("name"));
                discountList.add(discountItem);
            }
            // 升序排序
            Collections.sort(discountList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return discountList;
    }

    /**
     * View counterpart of parseDiscountList: each key is an id, its nested object supplies "name",
     * and the list is sorted afterwards only if the loop completes.
     */
    public static List<FilterItem> parseDiscountList(JsonObjectView jsonObject) {
        List<FilterItem> discountList = new ArrayList<FilterItem>();

        try {
            Set<String> keys = jsonObject._keySet();
            for (String key : keys) {
                FilterItem discountItem = new FilterItem();
                discountItem.setId(key);
                // The nested value is fetched as an object view directly, so no text re-parsing
                // happens on this path.
                JsonObjectView object = jsonObject._getJSONObject(key);
                discountItem.setName(object._getString("name"));
                discountList.add(discountItem);
            }
            // 升序排序
            Collections.sort(discountList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return discountList;
    }

    /**
     * 解析价格区间
     *
     * @param jsonString
     * @return List集合 价格区间
     */
    public static List<FilterItem> parsePriceRangeList(String jsonString) {
        // Expects an object whose keys are ids and whose values are display names, such as
        // {"k":"label"} giving id "k", name "label". Items are sorted by FilterItem's natural
        // order after the loop, and a failure inside the loop skips that sort.
        List<FilterItem> priceList = new ArrayList<FilterItem>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString.toString());
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                FilterItem priceItem = new FilterItem();
                priceItem.setId(key);
                priceItem.setName(jsonObject.getString(key));
                // Every price item is tagged with type "price"; no other parser in this class sets
                // a type.
                priceItem.setType("price");
                priceList.add(priceItem);
            }
            // 升序排序
            Collections.sort(priceList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return priceList;
    }

    /**
     * View counterpart of parsePriceRangeList, with the same key-to-id mapping, "price" type tag
     * and sort after the loop.
     */
    public static List<FilterItem> parsePriceRangeList(JsonObjectView jsonObject) {
        List<FilterItem> priceList = new ArrayList<FilterItem>();

        try {
            Set<String> keys = jsonObject._keySet();
            for (String key : keys) {
                FilterItem priceItem = new FilterItem();
                priceItem.setId(key);
                priceItem.setName(jsonObject._getString(key));
                priceItem.setType("price");
                priceList.add(priceItem);
            }
            // 升序排序
            Collections.sort(priceList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return priceList;
    }

    /**
     * 解析尺码
     *
     * @param jsonString
     * @return List集合 尺码
     */
    public static List<FilterItem> parseSizeList(String jsonString) {
        // Expects an array of objects with "size_id" and "size_name"; the result keeps array order
        // and is not sorted.
        List<FilterItem> sizeList = new ArrayList<FilterItem>();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element throws here, ending the loop and returning the sizes read
                // so far.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FilterItem sizeItem = new FilterItem();
                sizeItem.setId(jsonObject.optString("size_id"));
                sizeItem.setName(jsonObject.optString("size_name"));
                sizeList.add(sizeItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizeList;
    }

    /**
     * View counterpart of parseSizeList, reading "size_id" and "size_name" through _getString.
     */
    public static List<FilterItem> parseSizeList(JsonArrayView jsonArray) {
        List<FilterItem> sizeList = new ArrayList<FilterItem>();

        try {
            for (int i = 0; i < jsonArray._size(); i++) {
                JsonObjectView jsonObject = jsonArray._getJSONObject(i);
                FilterItem sizeItem = new FilterItem();
                sizeItem.setId(jsonObject._getString("size_id"));
                sizeItem.setName(jsonObject._getString("size_name"));
                sizeList.add(sizeItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizeList;
    }

    /**
     * 解析颜色
     *
     * @param jsonString
     * @return List集合 颜色
     */
    public static List<FilterItem> parseColorList(String jsonString) {
        // Same pattern as the size parser, mapping "color_id" to id and "color_name" to name in
        // array order; a non-object element ends the loop with the partial list.
        List<FilterItem> colorList = new ArrayList<FilterItem>();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FilterItem colorItem = new FilterItem();
                colorItem.setId(jsonObject.optString("color_id"));
                colorItem.setName(jsonObject.optString("color_name"));
                colorList.add(colorItem);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return colorList;
    }

    /**
     * View counterpart of parseColorList, reading "color_id" and "color_name" through _getString.
     */
    public static List<FilterItem> parseColorList(JsonArrayView jsonArray) {
        List<FilterItem> colorList = new ArrayList<FilterItem>();

        try {
            for (int i = 0; i < jsonArray._size(); i++) {
                JsonObjectView jsonObject = jsonArray._getJSONObject(i);
                FilterItem colorItem = new FilterItem();
                colorItem.setId(jsonObject._getString("color_id"));
                colorItem.setName(jsonObject._getString("color_name"));
                colorList.add(colorItem);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return colorList;
    }

    /**
     * 解析风格
     *
     * @param jsonString
     * @return List集合 风格
     */
    public static List<FilterItem> parseStyleList(String jsonString) {
        // Same pattern as the size and color parsers, using "style_id" and "style_name", with the
        // same partial-result behaviour on a bad element.
        List<FilterItem> styleList = new ArrayList<FilterItem>();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FilterItem styleItem = new FilterItem();
                styleItem.setId(jsonObject.optString("style_id"));
                styleItem.setName(jsonObject.optString("style_name"));
                styleList.add(styleItem);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return styleList;
    }

    /**
     * View counterpart of parseStyleList, reading "style_id" and "style_name" through _getString.
     */
    public static List<FilterItem> parseStyleList(JsonArrayView jsonArray) {
        List<FilterItem> styleList = new ArrayList<FilterItem>();

        try {
            for (int i = 0; i < jsonArray._size(); i++) {
                JsonObjectView jsonObject = jsonArray._getJSONObject(i);
                FilterItem styleItem = new FilterItem();
                styleItem.setId(jsonObject._getString("style_id"));
                styleItem.setName(jsonObject._getString("style_name"));
                styleList.add(styleItem);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return styleList;
    }

    /**
     * 解析品牌数据
     *
     * @param jsonString
     * @return List集合 品牌
     */
    public static List<BrandInfo> parseBrandList(String jsonString) {
        // Expects an array of brand objects; each becomes a BrandInfo holding the id as a long
        // plus name, hot flag, icon, domain and "brand_alif" text.
        List<BrandInfo> brandList = new ArrayList<BrandInfo>();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                BrandInfo brandInfo = new BrandInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The id is read as text and parsed with Long.parseLong, so "123" becomes 123L. A
                // missing or non-numeric id throws NumberFormatException, which ends the loop and
                // drops that brand and all later ones.
                brandInfo.setmBrandID(Long.parseLong(jsonObject.optString("id")));
                brandInfo.setmBrandName(jsonObject.optString("brand_name"));
                brandInfo.setmIsHot(jsonObject.optString("is_hot"));
                brandInfo.setmBrandIco(jsonObject.optString("brand_ico"));
                brandInfo.setmDomain(jsonObject.optString("brand_domain"));
                brandInfo.setmAlif(jsonObject.optString("brand_alif"));
                brandList.add(brandInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return brandList;
    }

    /**
     * View counterpart of parseBrandList; it reads the id with _getLongValue instead of parsing
     * text.
     */
    public static List<BrandInfo> parseBrandList(JsonArrayView jsonArray) {
        List<BrandInfo> brandList = new ArrayList<BrandInfo>();

        try {
            for (int i = 0; i < jsonArray._size(); i++) {
                BrandInfo brandInfo = new BrandInfo();
                JsonObjectView jsonObject = jsonArray._getJSONObject(i);
                // The same BrandInfo fields are filled as in the String overload, so both paths
                // produce matching objects for matching input.
                brandInfo.setmBrandID(jsonObject._getLongValue("id"));
                brandInfo.setmBrandName(jsonObject._getString("brand_name"));
                brandInfo.setmIsHot(jsonObject._getString("is_hot"));
                brandInfo.setmBrandIco(jsonObject._getString("brand_ico"));
                brandInfo.setmDomain(jsonObject._getString("brand_domain"));
                brandInfo.setmAlif(jsonObject._getString("brand_alif"));
                brandList.add(brandInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return brandList;
    }

    /**
     * 解析分类数据
     *
     * @param jsonString
     * @return List集合 分类
     */
    public static List<CategoryItem> parseCategoryList(String jsonString) {
        // Expects an array of category objects. Each becomes a CategoryItem with id, name, an
        // optional relation_parameter map and a list of sub-categories built the same way one
        // level down. Deeper nesting is not read.
        List<CategoryItem> categoryList = new ArrayList<CategoryItem>();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                CategoryItem categoryItem = new CategoryItem();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                categoryItem.setId(jsonObject.optString("category_id"));
                categoryItem.setSort_name(jsonObject.optString("category_name"));
                // relation_parameter is optional; when it is absent or not an object the item's
                // relation map is never set.
                JSONObject jsRelation = jsonObject.optJSONObject("relation_parameter");
                if (jsRelation != null) {
                    categoryItem.setRelation_parameter(Utils.jsonToMap(jsRelation));
                }
                // "sub" is optional. When it is absent, the item still receives an empty, non-null
                // sub list.
                JSONArray jsonArraySub = jsonObject.optJSONArray("sub");
                List<CategoryItem.SubCategory> subCategoryList = new ArrayList<CategoryItem.SubCategory>();
                if (jsonArraySub != null) {
                    for (int j = 0; j < jsonArraySub.length(); j++) {
                        JSONObject jsonSubObject = jsonArraySub.optJSONObject(j);
                        // SubCategory is a non-static inner class, so it needs an enclosing
                        // CategoryItem instance. A throwaway CategoryItem supplies it, not the
                        // categoryItem being built.
                        CategoryItem.SubCategory subObject = new CategoryItem().new SubCategory();
                        // A sub element that is not an object still adds a blank SubCategory, so
                        // the sub list always has exactly as many entries as the "sub" array.
                        if (jsonSubObject != null) {
                            subObject.setId(jsonSubObject.optString("category_id"));
                            subObject.setSort_name(jsonSubObject.optString("category_name"));

                            JSONObject jsSubRelation = jsonSubObject.optJSONObject("relation_parameter");
                            if (jsSubRelation != null) {
                                subObject.setRelation_parameter(Utils.jsonToMap(jsSubRelation));
                            }
                        }
                        subCategoryList.add(subObject);

                    }
                }
                // setSub runs for every category, so each returned CategoryItem carries a list,
                // possibly empty.
                categoryItem.setSub(subCategoryList);
                categoryList.add(categoryItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryList;
    }

    /**
     * View counterpart of parseCategoryList, with the same nesting and placeholder rules. Relation
     * maps come from the view's inner map, with values converted to text by toStringMap.
     */
    public static List<CategoryItem> parseCategoryList(JsonArrayView jsonArray) {
        List<CategoryItem> categoryList = new ArrayList<CategoryItem>();

        try {
            for (int i = 0; i < jsonArray._size(); i++) {
                CategoryItem categoryItem = new CategoryItem();
                JsonObjectView jsonObject = jsonArray._getJSONObject(i);
                categoryItem.setId(jsonObject._getString("category_id"));
                categoryItem.setSort_name(jsonObject._getString("category_name"));
                JsonObjectView jsRelation = jsonObject._getJSONObject("relation_parameter");
                if (jsRelation != null) {
                    // toStringMap returns null for an empty relation object, so an empty
                    // relation_parameter ends up as a null map on this path.
                    categoryItem.setRelation_parameter(toStringMap(jsRelation._getInnerMap()));
                }
                JsonArrayView jsonArraySub = jsonObject._getJSONArray("sub");
                List<CategoryItem.SubCategory> subCategoryList = new ArrayList<CategoryItem.SubCategory>();
                if (jsonArraySub != null) {
                    for (int j = 0; j < jsonArraySub._size(); j++) {
                        JsonObjectView jsonSubObject = jsonArraySub._getJSONObject(j);
                        // As in the org.json overload, a throwaway CategoryItem is the enclosing
                        // instance, and a null sub element still yields a blank placeholder entry.
                        CategoryItem.SubCategory subObject = new CategoryItem().new SubCategory();
                        if (jsonSubObject != null) {
                            subObject.setId(jsonSubObject._getString("category_id"));
                            subObject.setSort_name(jsonSubObject._getString("category_name"));

                            JsonObjectView jsSubRelation = jsonSubObject._getJSONObject("relation_parameter");
                            if (jsSubRelation != null) {
                                subObject.setRelation_parameter(toStringMap(jsSubRelation._getInnerMap()));
                            }
                        }
                        subCategoryList.add(subObject);

                    }
                }
                categoryItem.setSub(subCategoryList);
                categoryList.add(categoryItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryList;
    }

    /**
     * 将值转为字符串；空表返回null
     */
    private static HashMap<String, String> toStringMap(Map<String, Object> oldMap) {
        // Copies a map while turning every value into text; a null or empty input returns null
        // rather than an empty map.
        HashMap<String, String> relationMap = null;
        if (oldMap != null && oldMap.size() > 0) {
            relationMap = new HashMap<String, String>(oldMap.size());
            Set<String> keySet = oldMap.keySet();
            for (String key : keySet) {
                Object obj = oldMap.get(key);
                // String.valueOf never throws: {"a":1,"b":true} becomes {"a":"1","b":"true"}, and
                // a null value becomes the text "null".
                String value = String.valueOf(obj);
                relationMap.put(key, value);
            }
        }

        return relationMap;
    }

    /**
     * 有无Tags
     *
     * @param jsonString
     * @return 数组非空时为true
     */
    private static boolean hasTags(String jsonString) {
        // Returns true only when the text parses as a JSON array with at least one element.
        boolean hasTags = false;
        JSONArray jsonArray;
        try {
            // Malformed or non-array text throws JSONException, which is logged, and the method
            // returns false.
            jsonArray = new JSONArray(jsonString);
            if (jsonArray != null && jsonArray.length() > 0) {
                hasTags = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasTags;
    }

    /**
     * View counterpart of hasTags: a null view or an empty array gives false, any element gives
     * true, and an exception while reading the size is logged and also gives false.
     */
    private static boolean hasTags(JsonArrayView jsonArray) {
        boolean hasTags = false;
        try {
            if (jsonArray != null && jsonArray._size() > 0) {
                hasTags = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasTags;
    }
}
