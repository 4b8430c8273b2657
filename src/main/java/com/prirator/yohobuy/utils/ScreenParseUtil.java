/*
 * Turns the filter section of a product-listing JSON response into a ScreenList of Screen, Brand
 * and Sort entries. There are two parallel sets of parsers. One set takes org.json text and parses
 * each nested section again from its string form. The other takes the yoholib JSONArray and
 * JSONObject types and reads nested values directly. Each getScreenList walks the top-level keys,
 * hands each recognised key's value to the matching parser, and stores the result on the
 * ScreenList. The parsers catch their own exceptions, so a malformed section yields a shorter
 * list, or false for the tag flag, rather than an error.
 */
package com.prirator.yohobuy.utils;

import com.prirator.yohobuy.publicmodel.Brand;
import com.prirator.yohobuy.publicmodel.Screen;
import com.prirator.yohobuy.publicmodel.ScreenList;
import com.prirator.yohobuy.publicmodel.Sort;
import com.prirator.yoholib.json.JSONArray;
import com.prirator.yoholib.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class ScreenParseUtil {

    /**
     * 年龄
     */
    public static List<Screen> getAgeList(String ageLevelArray) {
        List<Screen> list = new ArrayList<Screen>();

        try {
            org.json.JSONArray json = new org.json.JSONArray(ageLevelArray);
            for (int i = 0; i < json.length(); i++) {
                // Each element must be an object; a non-object element makes getJSONObject throw,
                // which ends the loop and keeps the entries built before it. A missing id or name
                // becomes an empty string through optString.
                org.json.JSONObject object = json.getJSONObject(i);
                Screen entity = new Screen();
                entity.setId(object.optString("id"));
                entity.setName(object.optString("name"));
                list.add(entity);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return list;
    }

    /**
     * is_limited 是否限时抢购
     */
    private static boolean getLimited(String is_limited) {
        // Only the array's size matters: any non-empty array gives true whatever it holds, while
        // an empty array or text that is not a JSON array gives false.
        boolean limited = false;
        try {
            org.json.JSONArray json = new org.json.JSONArray(is_limited);
            if(json != null && json.length() > 0){
                limited = true;
            }
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return limited;
    }

    /**
     * 性别
     */
    public static List<Screen> getGenderList(String gender) {
        List<Screen> list = new ArrayList<Screen>();

        // The input is an object whose keys become ids and whose string values become names, so
        // {"a":"x"} gives one Screen with id "a" and name "x". Entries stay in the key iterator's
        // order without sorting, and any failure is dropped without logging.
        try {
            org.json.JSONObject json = new org.json.JSONObject(gender.toString());
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                Screen entity = new Screen();
                entity.setId(key);
                entity.setName(json.getString(key));
                list.add(entity);
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * 上架时间
     */
    public static List<Screen> getShelveTimeList(String shelve_time) {
        List<Screen> list = new ArrayList<Screen>();
        try {
            // Elements are plain values, not objects, and each one's string form is both id and
            // name, so ["7","30"] gives two Screens, one with id and name "7" and one with id and
            // name "30".
            org.json.JSONArray json = new org.json.JSONArray(shelve_time);
            for (int i = 0; i < json.length(); i++) {
                Screen entity = new Screen();
                entity.setId(json.optString(i));
                entity.setName(json.optString(i));
                list.add(entity);
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static List<Screen> getDiscountList(String value) {
        List<Screen> list = new ArrayList<Screen>();

        try {
            // Each value of the outer object is fetched as a string and parsed again as an object
            // to read its name, so {"10":{"name":"x"}} gives id "10" and name "x". A value without
            // a name makes getString throw and ends the loop.
            org.json.JSONObject json = new org.json.JSONObject(value.toString());
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String keyName = it.next();
                Screen entity = new Screen();
                entity.setId(keyName);
                String jsonValue = json.getString(keyName);
                entity.setName(new org.json.JSONObject(jsonValue).getString("name"));
                list.add(entity);
            }

            // Entries arrive in the key iterator's order, so they are put into Screen's natural
            // ordering here; an exception earlier in the loop skips this and leaves the partial
            // list unsorted.
            Collections.sort(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List<Screen> getPriceRangeList(String value) {
        List<Screen> list = new ArrayList<Screen>();

        try {
            org.json.JSONObject json = new org.json.JSONObject(value.toString());
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String keyName = it.next();
                Screen entity = new Screen();
                entity.setId(keyName);
                entity.setName(json.getString(keyName));
                // Values here are used as names directly, and every entry is tagged with type
                // "price", which the discount list does not set.
                entity.setType("price");
                list.add(entity);
            }

            Collections.sort(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
    /**
     * 尺码列表
     */
    public static List<Screen> getSizeList(String size) {
        List<Screen> list = new ArrayList<Screen>();
        try {
        org.json.JSONArray json = new org.json.JSONArray(size);
        for (int i = 0; i < json.length(); i++) {
            // Same element shape as the age list, but read from the size_id and size_name keys.
            org.json.JSONObject object = json.getJSONObject(i);
            Screen entity = new Screen();
            entity.setId(object.optString("size_id"));
            entity.setName(object.optString("size_name"));
            list.add(entity);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 颜色列表
     *
     * @return List<Screen>
     */
    public static List<Screen> getColorList(String color) {
        List<Screen> list = new ArrayList<Screen>();
        try {
            org.json.JSONArray json = new org.json.JSONArray(color);
            for (int i = 0; i < json.length(); i++) {
                // Despite its name, this local holds one element object, from which color_id and
                // color_name are read.
                org.json.JSONObject array = json.getJSONObject(i);
                Screen entity = new Screen();
                entity.setId(array.optString("color_id"));
                entity.setName(array.optString("color_name"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 风格列表
     *
     * @return List<Screen>
     */
    public static List<Screen> getStyleList(String style) {
        List<Screen> list = new ArrayList<Screen>();
        try {
            org.json.JSONArray json = new org.json.JSONArray(style);
            for (int i = 0; i < json.length(); i++) {
                org.json.JSONObject array = json.getJSONObject(i);
                Screen entity = new Screen();
                entity.setId(array.optString("style_id"));
                entity.setName(array.optString("style_name"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 品牌列表
     *
     * @return List<Brand>
     */
    public static List<Brand> getBrandList(String brand_list) {
        List<Brand> list = new ArrayList<Brand>();
        try {
            org.json.JSONArray json = new org.json.JSONArray(brand_list);
            for (int i = 0; i < json.length(); i++) {
                Brand entity = new Brand();
                org.json.JSONObject array = json.getJSONObject(i);
                // optString gives an empty string for a missing id, and parseLong then throws
                // NumberFormatException, which ends the loop and keeps the brands parsed so far.
                entity.setmBrandID(Long.parseLong(array.optString("id")));
                entity.setmBrandName(array.optString("brand_name"));
                entity.setmIsHot(array.optString("is_hot"));
                entity.setmBrandIco(array.optString("brand_ico"));
                entity.setmDomain(array.optString("brand_domain"));
                entity.setmAlif(array.optString("brand_alif"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 排序列表
     *
     * @return List<Sort>
     */
    public static List<Sort> getSortList(String group_sort) {
        List<Sort> list = new ArrayList<Sort>();

        try {
            org.json.JSONArray json = new org.json.JSONArray(group_sort);
            for (int i = 0; i < json.length(); i++) {
                // Builds a two-level category tree: each entry carries an id, a name, an optional
                // relation_parameter map and a list of SubSort children taken from its sub array.
                Sort en = new Sort();
                org.json.JSONObject array = json.getJSONObject(i);
                en.setId(array.optString("category_id"));
                en.setSort_name(array.optString("category_name"));
                org.json.JSONObject relation_parameter = array.optJSONObject("relation_parameter");
                if(relation_parameter != null){
                    // The map is set only when relation_parameter is present as an object;
                    // otherwise this Sort's relation parameter is not set.
                    en.setRelation_parameter(Utils.jsonToMap(relation_parameter));
                }
                org.json.JSONArray sub = array.optJSONArray("sub");
                // A list is created for every entry, so an entry without a sub array still gets an
                // empty child list.
                List<Sort.SubSort> sub_list = new ArrayList<Sort.SubSort>();
                if(sub != null){
                    for (int j = 0; j < sub.length(); j++) {
                        org.json.JSONObject sub_array = sub.optJSONObject(j);
                        // SubSort is an inner class and needs an enclosing Sort instance, so a
                        // separate throwaway Sort is built for that role instead of en.
                        Sort.SubSort se = new Sort().new SubSort();
                        // An element that is not an object still adds a blank SubSort, so sub_list
                        // keeps one entry per slot of the sub array.
                        if(sub_array != null){
                            se.setId(sub_array.optString("category_id"));
                            se.setSort_name(sub_array.optString("category_name"));
                            org.json.JSONObject re_par = sub_array.optJSONObject("relation_parameter");
                            if(re_par != null){
                                se.setRelation_parameter(Utils.jsonToMap(re_par));
                            }
                        }
                        sub_list.add(se);
                    }
                }
                en.setSub(sub_list);
                list.add(en);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null, not an empty map, for null or empty input. Each value is turned into text with
     * String.valueOf, so {"a":1} becomes {"a":"1"} and a null value becomes the string "null".
     */
    private static HashMap<String, String> convMap(Map<String, Object> innerMap){
        HashMap<String, String> map = null;
        if(innerMap != null && innerMap.size() > 0){
            map = new HashMap<String, String>(innerMap.size());
            for(String key : innerMap.keySet()){
                map.put(key, String.valueOf(innerMap.get(key)));
            }
        }
        return map;
    }

    /**
     * Same tree as the string version, read through the yoholib accessors, with convMap in place
     * of Utils.jsonToMap.
     */
    public static List<Sort> getSortList(JSONArray group_sort) {
        List<Sort> list = new ArrayList<Sort>();

        try {
            for (int i = 0; i < group_sort._size(); i++) {
                Sort en = new Sort();
                JSONObject array = group_sort._getJSONObject(i);
                en.setId(array._getString("category_id"));
                en.setSort_name(array._getString("category_name"));
                JSONObject relation_parameter = array._getJSONObject("relation_parameter");
                if(relation_parameter != null){
                    // convMap returns null for a relation_parameter with no keys, so such an
                    // object sets the relation map to null.
                    en.setRelation_parameter(convMap(relation_parameter._getInnerMap()));
                }
                JSONArray sub = array._getJSONArray("sub");
                List<Sort.SubSort> sub_list = new ArrayList<Sort.SubSort>();
                if(sub != null){
                    for (int j = 0; j < sub._size(); j++) {
                        JSONObject sub_array = sub._getJSONObject(j);
                        Sort.SubSort se = new Sort().new SubSort();
                        if(sub_array != null){
                            se.setId(sub_array._getString("category_id"));
                            se.setSort_name(sub_array._getString("category_name"));
                            JSONObject re_par = sub_array._getJSONObject("relation_parameter");
                            if(re_par != null){
                                se.setRelation_parameter(convMap(re_par._getInnerMap()));
                            }
                        }
                        sub_list.add(se);
                    }
                }
                en.setSub(sub_list);
                list.add(en);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * 尺码列表
     */
    public static List<Screen> getSizeList(JSONArray size) {
        List<Screen> list = new ArrayList<Screen>();
        try {
        for (int i = 0; i < size._size(); i++) {
            JSONObject object = size._getJSONObject(i);
            Screen entity = new Screen();
            entity.setId(object._getString("size_id"));
            entity.setName(object._getString("size_name"));
            list.add(entity);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 颜色列表
     *
     * @return List<Screen>
     */
    public static List<Screen> getColorList(JSONArray color) {
        List<Screen> list = new ArrayList<Screen>();
        try {
            for (int i = 0; i < color._size(); i++) {
                JSONObject array = color._getJSONObject(i);
                Screen entity = new Screen();
                entity.setId(array._getString("color_id"));
                entity.setName(array._getString("color_name"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 风格列表
     *
     * @return List<Screen>
     */
    public static List<Screen> getStyleList(JSONArray style) {
        List<Screen> list = new ArrayList<Screen>();
        try {
            for (int i = 0; i < style._size(); i++) {
                JSONObject array = style._getJSONObject(i);
                Screen entity = new Screen();
                entity.setId(array._getString("style_id"));
                entity.setName(array._getString("style_name"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<Screen> getDiscountList(JSONObject discount) {
        List<Screen> list = new ArrayList<Screen>();

        try {
            // Unlike the string version, each value is read directly as a nested object and its
            // name is taken from it.
            Set<String> keys = discount._keySet();
            for (String key : keys) {
                Screen entity = new Screen();
                entity.setId(key);
                entity.setName(discount._getJSONObject(key)._getString("name"));
                list.add(entity);
            }

            // Sorted into Screen's natural ordering, as in the string version; a failure inside
            // the loop skips the sort.
            Collections.sort(list);

        } catch (Exception e) {
                e.printStackTrace();
        }
        return list;
    }
    public static List<Screen> getPriceRangeList(JSONObject price_range) {
        List<Screen> list = new ArrayList<Screen>();

        try {
            Set<String> keys = price_range._keySet();
            for (String key : keys) {
                Screen entity = new Screen();
                entity.setId(key);
                entity.setName(price_range._getString(key));
                // As in the string version, every price entry is tagged with type "price".
                entity.setType("price");
                list.add(entity);
            }

            Collections.sort(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * 品牌列表
     *
     * @return List<Brand>
     */
    public static List<Brand> getBrandList(JSONArray brand_list) {
        List<Brand> list = new ArrayList<Brand>();
        try {
            for (int i = 0; i < brand_list._size(); i++) {
                Brand entity = new Brand();
                JSONObject array = brand_list._getJSONObject(i);
                // The id is read as a number here instead of being parsed from text.
                entity.setmBrandID(array._getLongValue("id"));
                entity.setmBrandName(array._getString("brand_name"));
                entity.setmIsHot(array._getString("is_hot"));
                entity.setmBrandIco(array._getString("brand_ico"));
                entity.setmDomain(array._getString("brand_domain"));
                entity.setmAlif(array._getString("brand_alif"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 性别
     */
    public static List<Screen> getGenderList(JSONObject gender) {
        List<Screen> list = new ArrayList<Screen>();

        try {
            // As in the string version, the result is not sorted and exceptions are dropped
            // silently.
            Set<String> keys = gender._keySet();
            for (String key : keys) {
                Screen entity = new Screen();
                entity.setId(key);
                entity.setName(gender._getString(key));
                list.add(entity);
            }

        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 上架时间
     */
    public static List<Screen> getShelveTimeList(JSONArray shelve_time) {
        List<Screen> list = new ArrayList<Screen>();
        try {
            for (int i = 0; i < shelve_time._size(); i++) {
                Screen entity = new Screen();
                // Each element's string form serves as both id and name.
                entity.setId(shelve_time._getString(i));
                entity.setName(shelve_time._getString(i));
                list.add(entity);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 年龄
     */
    public static List<Screen> getAgeList(JSONArray ageLevelArray) {
        List<Screen> list = new ArrayList<Screen>();

        try {
            for (int i = 0; i < ageLevelArray._size(); i++) {
                JSONObject object = ageLevelArray._getJSONObject(i);
                Screen entity = new Screen();
                entity.setId(object._getString("id"));
                entity.setName(object._getString("name"));
                list.add(entity);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return list;
    }

    /**
     * is_limited 是否限时抢购
     */
    private static boolean getLimited(JSONArray is_limited) {
        boolean limited = false;
        try {
            // A null or empty array gives false; any element at all gives true.
            if(is_limited != null && is_limited._size() > 0){
                limited = true;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return limited;
    }

    /**
     * Each top-level key is checked against every recognised section name, and unknown keys are
     * skipped. A section missing from the input leaves the matching ScreenList field untouched.
     * One exception stops the walk, so sections already stored are kept while later ones stay
     * unset.
     */
    public static ScreenList getScreenList(JSONObject jsonObject) {
        ScreenList entity = new ScreenList();
        try {
            Set<String> keys = jsonObject._keySet();
            for (String key : keys) {
                // discount and priceRange hold objects keyed by id; gender is also an object, and
                // the other sections are arrays.
                if(key.equals("discount")){
                    JSONObject discount = jsonObject._getJSONObject(key);
                    entity.setDiscountList(getDiscountList(discount));
                }
                if(key.equals("priceRange")){
                    JSONObject price_range = jsonObject._getJSONObject(key);
                    entity.setPriceRangeList(getPriceRangeList(price_range));
                }
                if (key.equals("size")) {
                    JSONArray size = jsonObject._getJSONArray(key);
                    entity.setSizeList(getSizeList(size));
                }
                if (key.equals("color")) {
                    JSONArray color = jsonObject._getJSONArray(key);
                    entity.setColorList(getColorList(color));
                }
                if (key.equals("style")) {
                    JSONArray style = jsonObject._getJSONArray(key);
                    entity.setStyleList(getStyleList(style));
                }
                if (key.equals("brand")) {
                    JSONArray brand = jsonObject._getJSONArray(key);
                    entity.setBrandList(getBrandList(brand));
                }
                if (key.equals("group_sort")) {
                    JSONArray group_sort = jsonObject._getJSONArray(key);
                    entity.setSortList(getSortList(group_sort));
                }
                if (key.equals("shelve_time")) {
                    JSONArray shelve_time = jsonObject._getJSONArray(key);
                    entity.setTimeList(getShelveTimeList(shelve_time));
                }
                if (key.equals("gender")) { //性别集合
                    JSONObject gender = jsonObject._getJSONObject(key);
                    entity.setSexList(getGenderList(gender));
                }
                if (key.equals("tags")) { //是否限时抢购的开关
                    // Only whether the tags array has any element is stored; its contents are not
                    // read.
                    JSONArray is_limited = jsonObject._getJSONArray(key);
                    entity.setIsLimited(getLimited(is_limited));
                }
                if(key.equals("ageLevel")) {//年龄集合
                    JSONArray ageLevelList = jsonObject._getJSONArray(key);
                    entity.setAgeList(getAgeList(ageLevelList));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Dispatches the same keys as the yoholib version, but takes each section out with getString
     * and passes it as text to the string parsers, which parse it again.
     */
    public static ScreenList getScreenList(org.json.JSONObject jsonObject) {
        ScreenList entity = new ScreenList();
        try {
            Iterator<String> it = jsonObject.keys();
            while(it.hasNext()){
                String key = it.next();
                if(key.equals("discount")){
                    String discount = jsonObject.getString(key);
                    entity.setDiscountList(getDiscountList(discount));
                }
                if(key.equals("priceRange")){
                    String price_range = jsonObject.getString(key);
                    entity.setPriceRangeList(getPriceRangeList(price_range));
                }
                if (key.equals("size")) {
                    String size = jsonObject.getString(key);
                    entity.setSizeList(getSizeList(size));
                }
                if (key.equals("color")) {
                    String color = jsonObject.getString(key);
                    entity.setColorList(getColorList(color));
                }
                if (key.equals("style")) {
                    String style = jsonObject.getString(key);
                    entity.setStyleList(getStyleList(style));
                }
                if (key.equals("brand")) {
                    String brand = jsonObject.getString(key);
                    entity.setBrandList(getBrandList(brand));
                }
                if (key.equals("group_sort")) {
                    String group_sort = jsonObject.getString(key);
                    entity.setSortList(getSortList(group_sort));
                }
                if (key.equals("shelve_time")) {
                    String shelve_time = jsonObject.getString(key);
                    entity.setTimeList(getShelveTimeList(shelve_time));
                }
                if (key.equals("gender")) { //性别集合
                    String gender = jsonObject.getString(key);
                    entity.setSexList(getGenderList(gender));
                }
                if (key.equals("tags")) { //是否限时抢购的开关
                    String is_limited = jsonObject.getString(key);
                    entity.setIsLimited(getLimited(is_limited));
                }
                if(key.equals("ageLevel")) {//年龄集合
                    String ageLevelList = jsonObject.getString(key);
                    entity.setAgeList(getAgeList(ageLevelList));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

}
