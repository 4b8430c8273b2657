/*
 * Builds a paged product listing from a JsonObjectView. The three-argument constructor first
 * copies the paging counts. Then, inside one try block, it reads recommended brands and turns each
 * product_list entry into a Product. It also splices recommended shops of show type "1" into that
 * list at their insert_index, reads the "standard" labels into nested CategoryItem and
 * CategorySubItem objects, and stores the filter as either an array or an object. The resulting
 * data list mixes Product and BrandShopInfo objects, and the shorter constructors delegate to the
 * full one.
 */
package com.prirator.yohobuy.publicmodel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BrandShopInfo;
import unnamed.JsonArrayView;
import unnamed.JsonObjectView;

public class CategoryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * CategoryItem here is the nested static class below, which shadows the top-level CategoryItem
     * of the same package. This list is filled from the "standard" array and stays null when that
     * array is null.
     */
    private List<CategoryItem> categoryLabelLists;

    /**
     * Left null unless the response holds a non-empty recomBrands array, so readers must
     * null-check it.
     */
    private List<BrandInfo> recomBrands;

    /**
     * total is kept as the string read from JSON, while page and totalPageNum are ints.
     */
    private String total;
    private int totalPageNum;
    private int page;
    /**
     * Ordered mix of Product and BrandShopInfo entries, so each element's type must be checked
     * before casting. A shop sits at the position chosen by its insert_index.
     */
    private List<Object> data;
    /**
     * Taken from the first product whose brand_name is non-empty, unless a value was already set.
     * The constructor never overwrites a non-empty value.
     */
    private String sort_name;
    /**
     * The constructor fills only one of screenData and filterData, chosen by its flag, and the
     * other stays null.
     */
    private JsonObjectView screenData;
    private JsonArrayView filterData;

    public List<CategoryItem> getCategoryLabelLists() {
        return categoryLabelLists;
    }

    public void setCategoryLabelLists(List<CategoryItem> categoryLabelLists) {
        this.categoryLabelLists = categoryLabelLists;
    }

    public List<BrandInfo> getRecomBrands() {
        return recomBrands;
    }

    public void setRecomBrands(List<BrandInfo> recomBrands) {
        this.recomBrands = recomBrands;
    }

    /**
     * 构造函数，无参数
     */
    public CategoryModel() {

    }

    /**
     * 获取总数量
     *
     * @return String
     */
    public String getTotal() {
        return total;
    }

    /**
     * 设置总数量
     *
     * @param total
     *            要设置的总数量
     */
    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * 获取总页数
     *
     * @return int
     */
    public int getTotalPageNum() {
        return totalPageNum;
    }

    /**
     * 设置总页数
     *
     * @param totalPageNum
     *            要设置的总页数
     */
    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    /**
     * 获取品牌名称
     *
     * @return String
     */
    public String getSort_name() {
        return sort_name;
    }

    /**
     * 设置品牌名称
     *
     * @param sort_name
     *            要设置的品牌名称
     */
    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    /**
     * 获取当前页码
     *
     * @return int
     */
    public int getPage() {
        return page;
    }

    /**
     * 设置当前页码
     *
     * @param page
     *            要设置的当前页码
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 获取商品数据
     *
     * @return List
     */
    public List<Object> getData() {
        return data;
    }

    /**
     * 设置商品数据
     *
     * @param data
     *            要设置的商品数据
     */
    public void setData(List<Object> data) {
        this.data = data;
    }

    /**
     * 获取筛选数据
     */
    public JsonObjectView getScreenData() {
        return screenData;
    }

    /**
     * 设置筛选数据
     *
     * @param screenData
     *            要设置的筛选数据
     */
    public void setScreenData(JsonObjectView screenData) {
        this.screenData = screenData;
    }

    public JsonArrayView getFilterData() {
        return filterData;
    }

    public void setFilterData(JsonArrayView filterData) {
        this.filterData = filterData;
    }

    /**
     * 构造函数
     *
     * @param json
     *            json格式的参数
     */
    public CategoryModel(JsonObjectView json) {
        // Same as passing a null recId and flag false. Products keep their own recId, and the
        // filter is read as an object.
        this(json, null);
    }

    public CategoryModel(JsonObjectView json, String recId) {
        this(json, recId, false);
    }

    /**
     * flag selects how the "filter" entry is read: true stores it as a JsonArrayView in
     * filterData, false as a JsonObjectView in screenData. A non-null recId is stamped on every
     * product, including those inside recommended shops.
     */
    public CategoryModel(JsonObjectView json, String recId, boolean flag) {
        // These three calls run before the try block, so an exception here leaves the constructor
        // instead of being caught below.
        setTotal(json._getString("total"));
        setPage(json._getIntValue("page"));
        setTotalPageNum(json._getIntValue("page_total"));
        // Everything from here shares one catch, so the first exception stops all later steps.
        // Fields assigned before it keep their values and the rest stay at their defaults. For
        // example, a failure in the product loop means setData is never reached and data stays
        // null.
        try {
            // 推荐品牌列表
            JsonArrayView recomBrandArray = json._getJSONArray("recomBrands");
            // An absent or empty array leaves recomBrands null rather than an empty list.
            if (null != recomBrandArray && recomBrandArray._size() > 0) {
                recomBrands = new ArrayList<BrandInfo>();

                for (int i = 0; i < recomBrandArray._size(); i++) {
                    BrandInfo item = new BrandInfo();
                    JsonObjectView recomBrandJsonObject = recomBrandArray._getJSONObject(i);
                    // The brand id must be a decimal long string. A value such as null, "" or
                    // "12a" makes Long.parseLong throw NumberFormatException, which skips the rest
                    // of the parse.
                    item.setmBrandID(Long.parseLong(recomBrandJsonObject._getString("id")));
                    item.setmBrandName(recomBrandJsonObject._getString("brand_name"));
                    item.setmBrandIco(recomBrandJsonObject._getString("brand_ico"));
                    item.setmDomain(recomBrandJsonObject._getString("brand_domain"));
                    recomBrands.add(item);
                }
            }

            // 商品数据
            List<Object> dataList = new ArrayList<Object>();
            JsonArrayView array = json._getJSONArray("product_list");
            // The null test is in the loop condition, so a missing product_list gives an empty
            // dataList instead of an exception.
            for (int i = 0; array != null && i < array._size(); i++) {
                Product information = new Product();
                JsonObjectView object = array._getJSONObject(i);
                // Keeps trying on each product until one supplies a non-empty brand_name; later
                // products do not replace it.
                if (TextUtils.isEmpty(getSort_name())) {
                    setSort_name(object._getString("brand_name"));
                }

                information.setId(object._getString("product_id"));
                information.setProduct_name(object._getString("product_name"));
                information.setBrand_id(object._getString("brand_id"));
                information.setGender(object._getString("gender"));
                information.setIs_advance(object._getString("is_advance"));
                information.setIs_edit(object._getString("is_edit"));
                information.setIs_hot(object._getString("is_hot"));
                information.setIs_limited(object._getString("is_limited"));
                information.setIs_new(object._getString("is_new"));
                information.setIs_outlets(object._getString("is_soon_sold_out"));
                information.setMax_sort_id(object._getString("max_sort_id"));
                information.setStatus(object._getString("status"));
                information.setPic_url(object._getString("default_images"));

                information.setIs_yohood(object._getString("is_yohood"));
                information.setSkn(object._getString("product_skn"));

                information.setIs_discount(object._getString("is_discount"));
                information.setMarket_price(object._getString("market_price"));
                information.setSales_price(object._getString("sales_price"));
                information.setVip_discount_type(object._getString("vip_discount_type"));
                information.setVip_price(object._getString("vip_price"));

                // Only a non-null recId is applied, so a null argument leaves the recId each
                // Product starts with.
                if (recId != null) {
                    information.setRecId(recId);
                }

                information.setIs_global(object._getString("is_global"));
                information.setStorage_num(object._getString("storage_num"));

                information.setTbl_country_name(object._getString("tbl_country_name"));

                // 标签列表
                JsonArrayView productTagArray = object._getJSONArray("tags");
                // Each tag element is converted with toString. When the array is absent or empty,
                // setLabelTags is not called at all.
                if(productTagArray != null && productTagArray._size() > 0){
                    List<String> labelTags = new ArrayList<String>();
                    for(int j = 0;j < productTagArray._size();j++){
                        labelTags.add(productTagArray._get(j).toString());
                    }
                    information.setLabelTags(labelTags);
                }

                dataList.add(information);
            }
            // Shops are read only after every product is in dataList. Their insert_index positions
            // therefore refer to the product order, shifted by any shop inserted earlier.
            if(json._containsKey("rec_shop_list")){
                JsonArrayView newRecShops = json._getJSONArray("rec_shop_list");
                if (newRecShops != null) {
                    for (int i = 0; i < newRecShops._size(); i++) {
                        JsonObjectView brandJsonObject = newRecShops._getJSONObject(i);
                        BrandShopInfo brandShopInfo = new BrandShopInfo();
                        brandShopInfo.setShow_type(brandJsonObject._getString("show_type"));

                        // Entries with any other show_type, or a null one, are skipped entirely
                        // and never reach dataList.
                        if ("1".equals(brandShopInfo.getShow_type())) {
                            brandShopInfo.setShops_type(brandJsonObject._getString("shops_type"));
                            brandShopInfo.setShop_template_type(brandJsonObject._getString("shop_template_type"));
                            brandShopInfo.setFavorite_num(brandJsonObject._getString("favorite_num"));
                            brandShopInfo.setShop_domain(brandJsonObject._getString("shop_domain"));
                            brandShopInfo.setNew_product_num(brandJsonObject._getString("new_product_num"));
                            brandShopInfo.setShop_logo(brandJsonObject._getString("shop_logo"));
                            brandShopInfo.setMult_brand_shop_type(brandJsonObject._getString("mult_brand_shop_type"));
                            brandShopInfo.setShops_id(brandJsonObject._getString("shops_id"));
                            brandShopInfo.setShop_name(brandJsonObject._getString("shop_name"));

                            // is_red_shop is read as an int, while every other shop field here is
                            // read as a string.
                            brandShopInfo.setIs_red_shop(brandJsonObject._getIntValue("is_red_shop"));

                            // Starts empty, so a shop with no product_list key, or with a null
                            // array there, still gets an empty, non-null list.
                            List<Product> brands = new ArrayList<Product>();
                            if(brandJsonObject._containsKey("product_list")){
                                JsonArrayView newRecBrands = brandJsonObject._getJSONArray("product_list");
                                if (newRecBrands != null) {
                                    for (int j = 0; j < newRecBrands._size(); j++) {
                                        JsonObjectView shopJsonObject = newRecBrands._getJSONObject(j);
                                        // Uses the same key-to-setter mapping as the main product
                                        // loop. The two copies are written out separately, so
                                        // editing one does not change the other.
                                        Product informationa = new Product();
                                        // Same sort_name fallback as the main loop; it only takes
                                        // effect when no main product had a non-empty brand_name.
                                        if (TextUtils.isEmpty(getSort_name())) {
                                            setSort_name(shopJsonObject._getString("brand_name"));
                                        }

                                        informationa.setId(shopJsonObject._getString("product_id"));
                                        informationa.setProduct_name(shopJsonObject._getString("product_name"));
                                        informationa.setBrand_id(shopJsonObject._getString("brand_id"));
                                        informationa.setGender(shopJsonObject._getString("gender"));
                                        informationa.setIs_advance(shopJsonObject._getString("is_advance"));
                                        informationa.setIs_edit(shopJsonObject._getString("is_edit"));
                                        informationa.setIs_hot(shopJsonObject._getString("is_hot"));
                                        informationa.setIs_limited(shopJsonObject._getString("is_limited"));
                                        informationa.setIs_new(shopJsonObject._getString("is_new"));
                                        informationa.setIs_outlets(shopJsonObject._getString("is_soon_sold_out"));
                                        informationa.setMax_sort_id(shopJsonObject._getString("max_sort_id"));
                                        informationa.setStatus(shopJsonObject._getString("status"));
                                        informationa.setPic_url(shopJsonObject._getString("default_images"));

                                        informationa.setIs_yohood(shopJsonObject._getString("is_yohood"));
                                        informationa.setSkn(shopJsonObject._getString("product_skn"));


                                        informationa.setIs_discount(shopJsonObject._getString("is_discount"));
                                        informationa.setMarket_price(shopJsonObject._getString("market_price"));
                                        informationa.setSales_price(shopJsonObject._getString("sales_price"));
                                        informationa.setVip_discount_type(shopJsonObject._getString("vip_discount_type"));
                                        informationa.setVip_price(shopJsonObject._getString("vip_price"));
                                        if (recId != null) {
                                            informationa.setRecId(recId);
                                        }

                                        informationa.setIs_global(shopJsonObject._getString("is_global"));
                                        informationa.setStorage_num(shopJsonObject._getString("storage_num"));

                                        informationa.setTbl_country_name(shopJsonObject._getString("tbl_country_name"));


                                        // 标签列表
                                        JsonArrayView productTagArray = shopJsonObject._getJSONArray("tags");
                                        if(productTagArray != null && productTagArray._size() > 0){
                                            List<String> labelTags = new ArrayList<String>();
                                            for(int j1 = 0;j1 < productTagArray._size();j1++){
                                                labelTags.add(productTagArray._get(j1).toString());
                                            }
                                            informationa.setLabelTags(labelTags);
                                        }
                                        brands.add(informationa);

                                    }
                                }
                            }

                            brandShopInfo.setProduct_list(brands);
                            int insert_index = brandJsonObject._getIntValue("insert_index");

                            // Valid indexes run from 0 to size minus 1, and anything else,
                            // including size itself or a negative value, appends. Example: with 5
                            // entries, index 2 puts the shop at position 2 and moves entries 2 to
                            // 4 to positions 3 to 5. Index 5 or -1 adds it at the end.
                            if(insert_index >= 0 && insert_index < dataList.size()){
                                dataList.add(insert_index, brandShopInfo);
                            }else{
                                dataList.add(brandShopInfo);
                            }

                        }
                    }
                }
            }

            // Assigned only after products and shops are merged, so any exception above leaves
            // data null.
            setData(dataList);

            // 分类标签列表
            array = json._getJSONArray("standard");
            // A present but empty "standard" array still creates an empty categoryLabelLists,
            // unlike recomBrands.
            if (null != array) {
                categoryLabelLists = new ArrayList<CategoryItem>();

                for (int i = 0; i < array._size(); i++) {
                    JsonObjectView jsonObject = array._getJSONObject(i);
                    CategoryItem item = new CategoryItem();
                    item.setName(jsonObject._getString("standard_name"));
                    item.setId(jsonObject._getString("standard_id"));

                    JsonArrayView subArray = jsonObject._getJSONArray("sub");
                    // Always non-null, so each label gets an empty sub list when its "sub" array
                    // is missing.
                    List<CategorySubItem> subItems = new ArrayList<CategorySubItem>();
                    if (null != subArray) {
                        for (int j = 0; j < subArray._size(); j++) {
                            JsonObjectView subJsonObject = subArray._getJSONObject(j);
                            CategorySubItem subItem = new CategorySubItem();
                            subItem.setId(subJsonObject._getString("standard_id"));
                            subItem.setName(subJsonObject._getString("standard_name"));

                            subItems.add(subItem);
                        }
                    }
                    item.setCategorySubLists(subItems);
                    categoryLabelLists.add(item);
                }
            }

            // 筛选数据
            if (json._containsKey("filter")) {
                // The filter value is read as an array when flag is true and as an object
                // otherwise. Any exception from that read is printed by the catch below.
                if(flag) {
                    setFilterData(json._getJSONArray("filter"));
                }else {
                    setScreenData(json._getJSONObject("filter"));
                }
            }
        } catch (Exception e) {
            // Failures are only printed. The constructor returns normally with whatever fields
            // were set before the failure.
            e.printStackTrace();
        }
    }

    /**
     * 分类标签
     */
    public static class CategoryItem implements Serializable {
        /**
         * Static nested class for the labels parsed from "standard". The constructor sets only id,
         * name and categorySubLists; the selection fields stay at null or false until their
         * setters run.
         */
        private String id;
        private String name;
        private String selectedName;
        private boolean isSelected;
        private String standard;
        private boolean isOpen;
        private List<CategorySubItem> categorySubLists;

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getSelectedName() {
            return selectedName;
        }

        /**
         * 设置所选集合项名称
         *
         * @param selectedName
         */
        public void setSelectedName(String selectedName) {
            this.selectedName = selectedName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CategorySubItem> getCategorySubLists() {
            return categorySubLists;
        }

        public void setCategorySubLists(List<CategorySubItem> categorySubLists) {
            this.categorySubLists = categorySubLists;
        }

        public boolean isOpen() {
            return this.isOpen;
        }

        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        /**
         * Resets the label to closed and unselected, with empty selectedName and standard. It
         * keeps id, name and the sub list, so the label can be reused.
         */
        public void clear() {
            this.isOpen = false;
            this.isSelected = false;
            this.selectedName = "";
            this.standard = "";
        }
    }

    /**
     * 分类子项
     */
    public static class CategorySubItem implements Serializable {
        /**
         * Holds only id and name, copied from the "standard_id" and "standard_name" keys of one
         * "sub" entry.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
