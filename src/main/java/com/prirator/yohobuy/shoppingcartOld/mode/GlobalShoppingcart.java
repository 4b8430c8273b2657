/*
 * Builds a shopping cart model from a JSON response. The JSON constructor reads totals from the
 * nested shopping_cart_data object, then fills the grouped goods, the sold-out goods, the
 * promotion info and the gift lists through private helpers, in that order. Goods are held as
 * GlobalGoodInfo items, grouped in a SparseArray keyed by each group's position in goods_list.
 * SparseArray is not serializable, so writeObject and readObject write and read that one field by
 * hand, and the two must stay in step. clearShoppingCart resets totals for an emptied cart; most
 * other members are plain accessors.
 */
package com.prirator.yohobuy.shoppingcartOld.mode;

import android.util.SparseArray;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.utils.FormatUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物端实体
 */
public class GlobalShoppingcart extends RrtMsg implements Serializable {

    /**
     * Serializable. SparseArray does not implement Serializable, so mGoodsList is written and
     * read by writeObject and readObject.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This field and the other double totals below (mCostPrice and the two shipping costs) are not
     * read from JSON. They change only through their setters, and clearShoppingCart sets them to
     * 0.0.
     */
    private double mActivityPrice; // 参与活动金额
    
    /**
     * Not read from JSON and not reset by clearShoppingCart; only setmAmount changes it.
     */
    private int mAmount; // 商品总数量

    private double mCommonShippingCost; // 普通配送方式运费

    /**
     * Filled from the order_amount key, while mOrderAmount takes str_order_amount.
     * clearShoppingCart resets it to the string "0.0".
     */
    private String mCommonTotalCost; // 普通商品合计金额

    private double mCostPrice; // 总商品原价金额

    private double mFastShippingCost; // 快速配送方式运费

    /**
     * Read from the same goods_count key as mTotalNum, so both start equal. Afterwards each setter
     * changes only its own field, and clearShoppingCart zeroes only mTotalNum.
     */
    private int mGoodsNum; // 商品数量

    private String mIsUsing; // 购物车正常使用情况

    /**
     * Keyed by the index of the group within goods_list, so after parsing the keys run from 0 to
     * n-1 with no gaps. The initializer gives getGoods a map to put into. Deserialization does not
     * run field initializers, so on a deserialized cart only readObject sets this field.
     */
    private transient SparseArray<List<GlobalGoodInfo>> mGoodsList = new SparseArray<List<GlobalGoodInfo>>();

    /**
     * These three promotion lists and mShoppingcartGoods are not read from JSON; they are filled
     * only through setters, and clearShoppingCart sets each to null.
     */
    private List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion; // 享受的普通优惠

    private List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion; // 享受的赠品优惠

    private List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods; // 购物车商品列表

    private List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion; // 需付费的优惠

    /**
     * Starts as an empty list that getSoldOutGoods appends to. clearShoppingCart replaces it with
     * null, so readers must handle null after a clear.
     */
    private List<GlobalGoodInfo> mSoldOutGoodsList = new ArrayList<GlobalGoodInfo>();

    /**
     * Holds the last_order_amount string after the constructor passes it through
     * FormatUtil.formatGoodsPrice.
     */
    private String mLastAmount; // 最终付款金额

    private int mSelectedGoodsCount; // 已选商品数量

    /**
     * isAllSelected and needSelectGift are not read from JSON; only their setters change them.
     */
    private boolean isAllSelected; // 是否全部选中

    private String mOrderAmount; // 订单金额

    private String mPromotionFormula; // 优惠公式

    /**
     * Null when promotion_info is absent from the response, and empty when the array is present
     * but has no object entries.
     */
    private List<YOHOShoppingcartPromotionInfo> mPromotionInfoList; // 优惠信息

    /**
     * mPriceGifts comes from price_gift and mFreeGifts from gift_list, both built by getPriceGift.
     * Each is null when its key is absent.
     */
    private List<YOHOShoppingcartPriceGift> mPriceGifts;
    private List<YOHOShoppingcartPriceGift> mFreeGifts;
    private boolean needSelectGift;

    private int mGainYOHOCoinNum; // 赠送YOHOCoin数量

    private String mTitle; // 标题

    private int mTotalNum; // 商品总数

    /**
     * Read as raw strings from tariff_select and str_tariff_amount of shopping_cart_data, with no
     * formatting applied.
     */
    private String mTariffAmountSelect; 
    private String mTariffAmountStr;

    /**
     * One cart item built from a goods JSON object. Every JSON value is kept as a string. The
     * display flags are set afterwards by the cart parser: isNormal for grouped goods, isSoldOut
     * and isFirstSoldOut for sold-out goods.
     */
    public static class GlobalGoodInfo implements Serializable {// 商品信息
        private String brand_id;
        private String buy_limit;
        private String buy_number;
        private String color_id;
        private String color_name;
        private String country_name;
        private String goods_images;
        /**
         * isLine and isTile are not assigned by the JSON constructor or by any parser in this
         * file. They stay false until their setters are called.
         */
        private boolean isLine;// 划线
        private boolean isNormal; // 有货商品
        private boolean isSoldOut; // 无货商品
        private boolean isTile;
        private String is_limited;
        private String last_price;
        private String product_name;
        private String product_skc;
        private String product_skn;
        private String product_sku;
        private String product_source_content;
        private String selected;
        private boolean isBuy;
        private String size_name;
        private String sort_one;
        private String sort_three;
        private String sort_two;
        private String storage_number;
        /**
         * Set by getSoldOutGoods only for the item at index 0 of sold_out_goods_list.
         */
        private boolean isFirstSoldOut; // first the soldout goods
        private String str_subtotal;
        private String subtotal;
        private String uid;
        private String tariff_select;
        private String tariff_price;
        private String tax_info;

        public GlobalGoodInfo() {

        }

        /**
         * Each value is read with optString, so a missing key gives an empty string instead of an
         * exception. A null goods argument throws NullPointerException on the first read. getGoods
         * catches that per item; in getSoldOutGoods it reaches the cart constructor's catch.
         */
        public GlobalGoodInfo(JSONObject goods) {
            uid = goods.optString("uid");
            product_skn = goods.optString("product_skn");
            product_skc = goods.optString("product_skc");
            product_sku = goods.optString("product_sku");
            buy_number = goods.optString("buy_number");
            selected = goods.optString("selected");
            buy_limit = goods.optString("buy_limit");
            product_name = goods.optString("product_name");
            brand_id = goods.optString("brand_id");
            sort_one = goods.optString("sort_one");
            sort_two = goods.optString("sort_two");
            sort_three = goods.optString("sort_three");
            is_limited = goods.optString("is_limited");
            color_id = goods.optString("color_id");
            color_name = goods.optString("color_name");
            size_name = goods.optString("size_name");
            last_price = goods.optString("last_price");
            storage_number = goods.optString("storage_number");
            subtotal = goods.optString("subtotal");
            str_subtotal = goods.optString("str_subtotal");
            country_name = goods.optString("country_name");
            product_source_content = goods.optString("product_source_content");
            goods_images = goods.optString("goods_images");
            // isBuy is true only for an exact "Y". Values such as "y" or "1", or a missing key,
            // give false. After construction the two are independent: setSelected does not update
            // isBuy, and setIsBuy does not update selected.
            isBuy = "Y".equals(goods.optString("selected"));
            tariff_select = goods.optString("tariff_select");
            tariff_price = goods.optString("tariff_price");
            tax_info = goods.optString("tax_info");
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getBuy_limit() {
            return buy_limit;
        }

        public String getBuy_number() {
            return buy_number;
        }

        public String getColor_id() {
            return color_id;
        }

        public String getColor_name() {
            return color_name;
        }

        public String getCountry_name() {
            return country_name;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public String getIs_limited() {
            return is_limited;
        }

        public String getLast_price() {
            return last_price;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_skc() {
            return product_skc;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public String getProduct_source_content() {
            return product_source_content;
        }

        public String getSelected() {
            return selected;
        }

        public String getSize_name() {
            return size_name;
        }

        public String getSort_one() {
            return sort_one;
        }

        public String getSort_three() {
            return sort_three;
        }

        public String getSort_two() {
            return sort_two;
        }

        public String getStorage_number() {
            return storage_number;
        }

        public String getStr_subtotal() {
            return str_subtotal;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public String getUid() {
            return uid;
        }

        public boolean isBuy() {
            return isBuy;
        }

        public boolean isFirstSoldOut() {
            return isFirstSoldOut;
        }

        public boolean isLine() {
            return isLine;
        }

        public boolean isNormal() {
            return isNormal;
        }

        public boolean isSoldOut() {
            return isSoldOut;
        }


        public boolean isTile() {
            return isTile;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public void setBuy_limit(String buy_limit) {
            this.buy_limit = buy_limit;
        }

        public void setBuy_number(String buy_number) {
            this.buy_number = buy_number;
        }

        public void setColor_id(String color_id) {
            this.color_id = color_id;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        public void setIsBuy(boolean isBuy) {
            this.isBuy = isBuy;
        }

        public void setIsFirstSoldOut(boolean isFirstSoldOut) {
            this.isFirstSoldOut = isFirstSoldOut;
        }

        public void setIsLine(boolean isLine) {
            this.isLine = isLine;
        }

        public void setIsNormal(boolean isNormal) {
            this.isNormal = isNormal;
        }

        public void setIsSoldOut(boolean isSoldOut) {
            this.isSoldOut = isSoldOut;
        }

        public void setIsTile(boolean isTile) {
            this.isTile = isTile;
        }

        public void setIs_limited(String is_limited) {
            this.is_limited = is_limited;
        }

        public void setLast_price(String last_price) {
            this.last_price = last_price;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_skc(String product_skc) {
            this.product_skc = product_skc;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public void setProduct_source_content(String product_source_content) {
            this.product_source_content = product_source_content;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public void setSort_one(String sort_one) {
            this.sort_one = sort_one;
        }

        public void setSort_three(String sort_three) {
            this.sort_three = sort_three;
        }

        public void setSort_two(String sort_two) {
            this.sort_two = sort_two;
        }

        public void setStorage_number(String storage_number) {
            this.storage_number = storage_number;
        }

        public void setStr_subtotal(String str_subtotal) {
            this.str_subtotal = str_subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTariff_select() {
            return tariff_select;
        }

        public void setTariff_select(String tariff_select) {
            this.tariff_select = tariff_select;
        }

        public String getTariff_price() {
            return tariff_price;
        }

        public void setTariff_price(String tariff_price) {
            this.tariff_price = tariff_price;
        }

        public String getTax_info() {
            return tax_info;
        }

        public void setTax_info(String tax_info) {
            this.tax_info = tax_info;
        }
    }

    public GlobalShoppingcart() {

    }

    public GlobalShoppingcart(JSONObject json) {
        try {
            // If global_cart_data or shopping_cart_data is missing, the next call on the null
            // object throws NullPointerException. The catch then leaves every field at its
            // default, with mGoodsList and mSoldOutGoodsList empty.
            JSONObject globalCart = json.optJSONObject("global_cart_data");
            JSONObject mGlobalCart = globalCart.optJSONObject("shopping_cart_data");
            /** shopping_cart_data **/
            mCommonTotalCost = mGlobalCart.optString("order_amount");
            // optInt gives 0 when goods_count is missing or not numeric, and the same value also
            // goes to mGoodsNum below.
            mTotalNum = mGlobalCart.optInt("goods_count");
            mGainYOHOCoinNum = mGlobalCart.optInt("gain_yoho_coin");
            
            mLastAmount = mGlobalCart.optString("last_order_amount");
            if (mLastAmount != null) {
                mLastAmount = FormatUtil.formatGoodsPrice(mLastAmount);
            }
            mSelectedGoodsCount = mGlobalCart.optInt("selected_goods_count");
            mOrderAmount = mGlobalCart.optString("str_order_amount");
            mGoodsNum = mGlobalCart.optInt("goods_count");
            mPromotionFormula = mGlobalCart.optString("promotion_formula");
            // The helpers share one try block. An exception in one of them (for example a
            // non-array entry in goods_list, or a null entry in sold_out_goods_list) skips every
            // later assignment. Fields assigned before that point keep their parsed values.
            getGoods(globalCart.optJSONArray("goods_list"));
            getSoldOutGoods(globalCart.optJSONArray("sold_out_goods_list"));
            mPromotionInfoList = this.getPromotionInfo(globalCart
                    .optJSONArray("promotion_info"));
            mPriceGifts = this.getPriceGift(globalCart.optJSONArray("price_gift"));
            // gift_list goes through the same parser as price_gift, so free gifts are also
            // YOHOShoppingcartPriceGift objects.
            mFreeGifts = this.getPriceGift(globalCart.optJSONArray("gift_list"));   
            mTariffAmountSelect = mGlobalCart.optString("tariff_select");
            mTariffAmountStr = mGlobalCart.optString("str_tariff_amount");
        } catch (Exception e) {
            return;
        }
    }

    /**
     * goods_list is an array of arrays, and each inner array becomes one group. For example,
     * [[a,b],[c]] gives {0:[a,b], 1:[c]}. Every item that parses is marked isNormal.
     */
    private void getGoods(JSONArray goods) {
        if (goods != null) {
            for (int i = 0; i < goods.length(); i++) {
                // If element i is not an array, cur_goods is null and length() throws outside the
                // inner try. That ends the parse in the constructor's catch, and groups already
                // put remain.
                JSONArray cur_goods = goods.optJSONArray(i);
                List<GlobalGoodInfo> goods_group = new ArrayList<GlobalGoodInfo>();
                for (int j = 0; j < cur_goods.length(); j++) {
                    // A failure while building one item skips only that item; the rest of its
                    // group is still parsed.
                    try {
                        JSONObject cur_goods_info = cur_goods.optJSONObject(j);
                        GlobalGoodInfo gInfo = new GlobalGoodInfo(cur_goods_info);
                        gInfo.setIsNormal(true);
                        goods_group.add(gInfo);
                    } catch (Exception e) {
                    }
                }
                // Keyed by the outer index, so a group whose items all failed still takes its key,
                // with an empty list.
                mGoodsList.put(i, goods_group);
            }
        }
    }

    /**
     * Returns null when the array is absent; otherwise returns a list in array order with
     * non-object entries skipped. For example, [obj, 5, obj] yields two gifts.
     */
    private List<YOHOShoppingcartPriceGift> getPriceGift(final JSONArray priceGift) {
        List<YOHOShoppingcartPriceGift> priceGifts = null;
        if (priceGift != null) {
            priceGifts = new ArrayList<YOHOShoppingcartPriceGift>();
            for (int i = 0; i < priceGift.length(); i++) {
                JSONObject g = priceGift.optJSONObject(i);
                if (g != null) {
                    YOHOShoppingcartPriceGift priceG = new YOHOShoppingcartPriceGift(g);
                    priceGifts.add(priceG);
                }
            }
        }
        return priceGifts;
    }

    /**
     * Uses the same null-or-list contract as getPriceGift. It copies four string fields per
     * object, and a missing key becomes an empty string.
     */
    private List<YOHOShoppingcartPromotionInfo> getPromotionInfo(final JSONArray pro) {
        List<YOHOShoppingcartPromotionInfo> proInfo = null;
        if (pro != null) {
            proInfo = new ArrayList<YOHOShoppingcartPromotionInfo>();
            for (int i = 0; i < pro.length(); i++) {
                JSONObject p = pro.optJSONObject(i);
                if (p != null) {
                    YOHOShoppingcartPromotionInfo syoProInfo =
                            new YOHOShoppingcartPromotionInfo();
                    syoProInfo.setmPromotionId(p.optString("promotion_id"));
                    syoProInfo.setmPromotionTitle(p.optString("promotion_title"));
                    syoProInfo.setmCutdownAmount(p.optString("cutdown_amount"));
                    syoProInfo.setmPromotionType(p.optString("promotion_type"));
                    proInfo.add(syoProInfo);
                }
            }
        }
        return proInfo;
    }

    /**
     * Appends to mSoldOutGoodsList instead of replacing it. Each item is marked isSoldOut, and
     * only index 0 also gets isFirstSoldOut: [x, y] gives x as the first item, y not. There is no
     * per-item catch, so a non-object entry makes the GlobalGoodInfo constructor throw.
     */
    private void getSoldOutGoods(JSONArray goods) {
        if (goods != null) {
            for (int i = 0; i < goods.length(); i++) {
                JSONObject g = goods.optJSONObject(i);
                GlobalGoodInfo gInfo = new GlobalGoodInfo(g);
                gInfo.setIsSoldOut(true);
                if (i == 0) {
                    gInfo.setIsFirstSoldOut(true);
                }
                mSoldOutGoodsList.add(gInfo);
            }
        }
    }

    /**
     * After the default fields, writes a count and then key/value pairs. For example, {0:[a,b],
     * 1:[c]} is written as 2, 0, [a,b], 1, [c]. Every object reached here or through
     * defaultWriteObject must be serializable, or NotSerializableException is thrown.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A count of -1 marks a null mGoodsList, so readObject can restore null instead of an
        // empty map.
        int size = mGoodsList == null ? -1 : mGoodsList.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(mGoodsList.keyAt(i));
            out.writeObject(mGoodsList.valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Must read in exactly the order writeObject wrote. mGoodsList is null at this point
        // because initializers are skipped. For a count of -1 it stays null; otherwise a new
        // SparseArray is filled with the stored keys.
        in.defaultReadObject();
        int size = in.readInt();
        if (size >= 0) {
            mGoodsList = new SparseArray<List<GlobalGoodInfo>>();
            for (int i = 0; i < size; i++) {
                int key = in.readInt();
                mGoodsList.put(key, (List<GlobalGoodInfo>) in.readObject());
            }
        }
    }

    /**
     * Resets totals and drops the lists, leaving them null rather than empty, so getters may
     * return null afterwards. mGoodsList is emptied; the gift lists, promotion info, mLastAmount and
     * the counts other than mTotalNum are left unchanged.
     */
    public void clearShoppingCart() {
        setmCommonTotalCost("0.0");
        setmTotalNum(0);
        setmGainYOHOCoinNum(0);
        setmCostPrice(0.0);
        setmActivityPrice(0.0);
        setmCommonShippingCost(0.0);
        setmFastShippingCost(0.0);
        setmCostPrice(0.0);
        if (mShoppingcartGoods != null) {
            mShoppingcartGoods.clear();
            mShoppingcartGoods = null;
        }
        if(mSoldOutGoodsList != null) {
            mSoldOutGoodsList.clear();
            mSoldOutGoodsList = null;
        }
        if (mShoppingcartCommonPromotion != null) {
            mShoppingcartCommonPromotion.clear();
            mShoppingcartCommonPromotion = null;
        }
        if (mShoppingcartGiftPromotion != null) {
            mShoppingcartGiftPromotion.clear();
            mShoppingcartGiftPromotion = null;
        }
        if (mShoppingcartNeedPayPromotion != null) {
            mShoppingcartNeedPayPromotion.clear();
            mShoppingcartNeedPayPromotion = null;
        }
        // mGoodsList is emptied but kept as the same non-null object, unlike the lists above.
        // getmGoodsList therefore still returns it, and a later writeObject writes a count of 0
        // instead of -1.
        if (mGoodsList != null) {
            mGoodsList.clear();
        }
        
    }

    /**
     * Returns mPromotionInfoList itself, which is null when promotion_info was absent.
     */
    public List<YOHOShoppingcartPromotionInfo> getShoppingcartPromotionInfo() {
        return mPromotionInfoList;
    }

    public double getmActivityPrice() {
        return mActivityPrice;
    }

    public int getmAmount() {
        return mAmount;
    }

    public double getmCommonShippingCost() {
        return mCommonShippingCost;
    }

    public String getmCommonTotalCost() {
        return mCommonTotalCost;
    }

    public double getmCostPrice() {
        return mCostPrice;
    }

    public double getmFastShippingCost() {
        return mFastShippingCost;
    }

    public List<YOHOShoppingcartPriceGift> getmFreeGifts() {
        return mFreeGifts;
    }

    public int getmGainYOHOCoinNum() {
        return mGainYOHOCoinNum;
    }

    /**
     * getmGifts and getmPriceGifts both return the same mPriceGifts reference; setmGifts and
     * setmPriceGifts both replace it.
     */
    public List<YOHOShoppingcartPriceGift> getmGifts() {
        return mPriceGifts;
    }

    /**
     * Returns the stored SparseArray itself, so changes a caller makes show up in this cart and in
     * what writeObject writes.
     */
    public SparseArray<List<GlobalGoodInfo>> getmGoodsList() {
        return mGoodsList;
    }

    public int getmGoodsNum() {
        return mGoodsNum;
    }

    public String getmIsUsing() {
        return mIsUsing;
    }

    /**
     * The value set by the constructor is already formatted; a value from setmLastAmount is
     * returned exactly as given.
     */
    public String getmLastAmount() {
        return mLastAmount;
    }

    public String getmOrderAmount() {
        return mOrderAmount;
    }

    public List<YOHOShoppingcartPriceGift> getmPriceGifts() {
        return mPriceGifts;
    }

    public String getmPromotionFormula() {
        return mPromotionFormula;
    }

    public int getmSelectedGoodsCount() {
        return mSelectedGoodsCount;
    }

    public List<YOHOShoppingcartPromotion> getmShoppingcartCommonPromotion() {
        return mShoppingcartCommonPromotion;
    }

    public List<YOHOShoppingcartPromotion> getmShoppingcartGiftPromotion() {
        return mShoppingcartGiftPromotion;
    }

    public List<YOHOShoppingcartGoodsInfo> getmShoppingcartGoods() {
        return mShoppingcartGoods;
    }

    public List<YOHOShoppingcartPromotion> getmShoppingcartNeedPayPromotion() {
        return mShoppingcartNeedPayPromotion;
    }

    /**
     * Returns null after clearShoppingCart, or after setmSoldOutGoodsList(null).
     */
    public List<GlobalGoodInfo> getmSoldOutGoodsList() {
        return mSoldOutGoodsList;
    }

    public String getmTariffAmountSelect() {
        return mTariffAmountSelect;
    }

    public String getmTariffAmountStr() {
        return mTariffAmountStr;
    }

    public String getmTitle() {
        return mTitle;
    }

    public int getmTotalNum() {
        return mTotalNum;
    }

    public boolean isAllSelected() {
        return isAllSelected;
    }

    public boolean isNeedSelectGift() {
        return needSelectGift;
    }

    public void setAllSelected(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
    }

    public void setNeedSelectGift(boolean needSelectGift) {
        this.needSelectGift = needSelectGift;
    }
    
    public void setShoppingcartPromotionInfo(
            List<YOHOShoppingcartPromotionInfo> mPromotionInfoList) {
        this.mPromotionInfoList = mPromotionInfoList;
    }

    public void setmActivityPrice(double mActivityPrice) {
        this.mActivityPrice = mActivityPrice;
    }

    public void setmAmount(int mAmount) {
        this.mAmount = mAmount;
    }

    public void setmCommonShippingCost(double mCommonShippingCost) {
        this.mCommonShippingCost = mCommonShippingCost;
    }

    public void setmCommonTotalCost(String mCommonTotalCost) {
        this.mCommonTotalCost = mCommonTotalCost;
    }

    public void setmCostPrice(double mCostPrice) {
        this.mCostPrice = mCostPrice;
    }

    public void setmFastShippingCost(double mFastShippingCost) {
        this.mFastShippingCost = mFastShippingCost;
    }

    public void setmFreeGifts(List<YOHOShoppingcartPriceGift> mFreeGifts) {
        this.mFreeGifts = mFreeGifts;
    }

    public void setmGainYOHOCoinNum(int mGainYOHOCoinNum) {
        this.mGainYOHOCoinNum = mGainYOHOCoinNum;
    }

    public void setmGifts(List<YOHOShoppingcartPriceGift> mPriceGifts) {
        this.mPriceGifts = mPriceGifts;
    }

    /**
     * Accepts null. writeObject then writes -1, and a deserialized copy also has a null
     * mGoodsList.
     */
    public void setmGoodsList(SparseArray<List<GlobalGoodInfo>> mGoodsList) {
        this.mGoodsList = mGoodsList;
    }

    public void setmGoodsNum(int mGoodsNum) {
        this.mGoodsNum = mGoodsNum;
    }

    public void setmIsUsing(String mIsUsing) {
        this.mIsUsing = mIsUsing;
    }

    /**
     * Stores the argument as given, without the formatGoodsPrice call the JSON constructor
     * applies.
     */
    public void setmLastAmount(String mLastAmount) {
        this.mLastAmount = mLastAmount;
    }

    public void setmOrderAmount(String mOrderAmount) {
        this.mOrderAmount = mOrderAmount;
    }

    public void setmPriceGifts(List<YOHOShoppingcartPriceGift> mPriceGifts) {
        this.mPriceGifts = mPriceGifts;
    }

    public void setmPromotionFormula(String mPromotionFormula) {
        this.mPromotionFormula = mPromotionFormula;
    }

    public void setmSelectedGoodsCount(int mSelectedGoodsCount) {
        this.mSelectedGoodsCount = mSelectedGoodsCount;
    }

    public void setmShoppingcartCommonPromotion(
            List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion) {
        this.mShoppingcartCommonPromotion = mShoppingcartCommonPromotion;
    }

    public void setmShoppingcartGiftPromotion(
            List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion) {
        this.mShoppingcartGiftPromotion = mShoppingcartGiftPromotion;
    }

    public void setmShoppingcartGoods(List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods) {
        this.mShoppingcartGoods = mShoppingcartGoods;
    }

    public void setmShoppingcartNeedPayPromotion(
            List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion) {
        this.mShoppingcartNeedPayPromotion = mShoppingcartNeedPayPromotion;
    }

    public void setmSoldOutGoodsList(List<GlobalGoodInfo> mSoldOutGoodsList) {
        this.mSoldOutGoodsList = mSoldOutGoodsList;
    }

    public void setmTariffAmountSelect(String mTariffAmountSelect) {
        this.mTariffAmountSelect = mTariffAmountSelect;
    }

    public void setmTariffAmountStr(String mTariffAmountStr) {
        this.mTariffAmountStr = mTariffAmountStr;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Changes only mTotalNum; mGoodsNum, read from the same goods_count key, keeps its value.
     */
    public void setmTotalNum(int mTotalNum) {
        this.mTotalNum = mTotalNum;
    }

  
}
