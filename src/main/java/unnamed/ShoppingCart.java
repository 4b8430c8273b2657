/*
 * Builds a cart model from a JSON response whose totals sit under
 * global_cart_data.shopping_cart_data. The constructor copies the totals and parses the goods into
 * a SparseArray with one list per goods group, keyed by group index. It puts sold-out goods in a
 * flat list with display flags, and fills the promotion and gift lists through small helper
 * parsers. Because the SparseArray field is transient, writeObject and readObject persist it by
 * hand as a count followed by key/list pairs, and both must keep the same order. clearShoppingCart
 * zeroes the totals and drops most lists; CartGoodsInfo holds one goods row copied from JSON as
 * strings.
 */
package unnamed;

import android.util.SparseArray;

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
 * Serialized through default field writing plus the custom writeObject/readObject below, which
 * carry the transient goods map.
 */
public class ShoppingCart extends ApiResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mTitle;
    private String mIsUsing;
    private int mAmount;
    private String mCommonTotalCost;
    private int mTotalNum;
    private int mGainYOHOCoinNum;
    /**
     * Not filled by the JSON constructor; it is set only through setmShoppingcartGoods and nulled
     * by clearShoppingCart.
     */
    private List<ShoppingCartGoodsInfo> mShoppingcartGoods;
    /**
     * Starts as an empty list so getSoldOutGoods can append without a null check;
     * clearShoppingCart sets it to null.
     */
    private List<CartGoodsInfo> mSoldOutGoodsList = new ArrayList<CartGoodsInfo>();
    /**
     * These three promotion lists are never parsed from JSON; only their setters and
     * clearShoppingCart touch them.
     */
    private List<Object> mShoppingcartCommonPromotion;
    private List<Object> mShoppingcartGiftPromotion;
    private List<Object> mShoppingcartNeedPayPromotion;
    /**
     * The four price and shipping doubles are not read from JSON; they change only through setters
     * and are zeroed by clearShoppingCart.
     */
    private double mCostPrice;
    private double mActivityPrice;
    private double mCommonShippingCost;
    private double mFastShippingCost;
    private boolean needSelectGift;
    /**
     * Filled from str_order_amount, a separate key from the order_amount stored in
     * mCommonTotalCost.
     */
    private String mOrderAmount;
    /**
     * Filled from last_order_amount and then passed through FormatUtil.formatGoodsPrice in the
     * constructor.
     */
    private String mLastAmount;

    public int getmSelectedGoodsCount() {
        return mSelectedGoodsCount;
    }

    public void setmSelectedGoodsCount(int mSelectedGoodsCount) {
        this.mSelectedGoodsCount = mSelectedGoodsCount;
    }

    /**
     * Filled from selected_goods_count, not computed from the parsed goods.
     */
    private int mSelectedGoodsCount;

    public String getmLastAmount() {
        return mLastAmount;
    }

    public void setmLastAmount(String mLastAmount) {
        this.mLastAmount = mLastAmount;
    }

    /**
     * Filled from tariff_select; read after every other field, so it stays null when parsing fails
     * earlier.
     */
    private String mTariffAmountSelect;

    public String getmTariffAmountStr() {
        return mTariffAmountStr;
    }

    public void setmTariffAmountStr(String mTariffAmountStr) {
        this.mTariffAmountStr = mTariffAmountStr;
    }

    private String mTariffAmountStr;

    public String getmTariffAmountSelect() {
        return mTariffAmountSelect;
    }

    public void setmTariffAmountSelect(String mTariffAmountSelect) {
        this.mTariffAmountSelect = mTariffAmountSelect;
    }

    public String getmPromotionFormula() {
        return mPromotionFormula;
    }

    public void setmPromotionFormula(String mPromotionFormula) {
        this.mPromotionFormula = mPromotionFormula;
    }

    /**
     * Filled from promotion_formula in shopping_cart_data.
     */
    private String mPromotionFormula;

    public List<GiftPromotion> getmPriceGifts() {
        return mPriceGifts;
    }

    public void setmPriceGifts(List<GiftPromotion> mPriceGifts) {
        this.mPriceGifts = mPriceGifts;
    }

    public List<GiftPromotion> getmFreeGifts() {
        return mFreeGifts;
    }

    public void setmFreeGifts(List<GiftPromotion> mFreeGifts) {
        this.mFreeGifts = mFreeGifts;
    }

    /**
     * Parsed from gift_list by the same helper used for price_gift; null when that key is absent.
     */
    private List<GiftPromotion> mFreeGifts;

    /**
     * getmGifts and setmGifts read and write mPriceGifts, the same field as getmPriceGifts and
     * setmPriceGifts, not a separate list.
     */
    public List<GiftPromotion> getmGifts() {
        return mPriceGifts;
    }

    public void setmGifts(List<GiftPromotion> gifts) {
        this.mPriceGifts = gifts;
    }

    /**
     * Parsed from price_gift; null when that key is absent.
     */
    private List<GiftPromotion> mPriceGifts;
    /**
     * Parsed from promotion_info and exposed through getShoppingcartPromotionInfo; null when that
     * key is absent.
     */
    private List<CutdownPromotionInfo> mPromotionInfoList;

    public List<CutdownPromotionInfo> getShoppingcartPromotionInfo() {
        return mPromotionInfoList;
    }

    public void setShoppingcartPromotionInfo(
            List<CutdownPromotionInfo> mShoppingcartPromotionInfo) {
        this.mPromotionInfoList = mShoppingcartPromotionInfo;
    }

    /**
     * Read from goods_count, the same key as mTotalNum, so both hold the same value after parsing.
     */
    private int mGoodsNum;
    /**
     * Transient because SparseArray is not Serializable. Deserialization does not rerun this
     * initializer, so readObject must always assign it (possibly null). Keys are the indexes of
     * the goods groups in goods_list.
     */
    private transient SparseArray<List<CartGoodsInfo>> mGoodsList = new SparseArray<List<CartGoodsInfo>>();

    public SparseArray<List<CartGoodsInfo>> getmGoodsList() {
        return mGoodsList;
    }

    public void setmGoodsList(SparseArray<List<CartGoodsInfo>> mGoodsList) {
        this.mGoodsList = mGoodsList;
    }

    /**
     * After the default fields, writes the map size or -1 for null, then each key followed by its
     * list. Example: {0:[a,b], 1:[c]} is written as 2, 0, [a,b], 1, [c].
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // -1 marks a null map so readObject can restore null rather than an empty map.
        if (mGoodsList == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(mGoodsList.size());
        for (int i = 0; i < mGoodsList.size(); i++) {
            out.writeInt(mGoodsList.keyAt(i));
            List<CartGoodsInfo> value = mGoodsList.valueAt(i);
            // Each list is copied into an ArrayList, which is Serializable, whatever List type was
            // stored; a null list is written as null.
            out.writeObject(value == null ? null : new ArrayList<CartGoodsInfo>(value));
        }
    }

    /**
     * Must read exactly what writeObject wrote, in the same order: the count first, then a key and
     * a list for each entry.
     */
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        // A negative count is the marker for a null map.
        if (size < 0) {
            mGoodsList = null;
            return;
        }
        // Sizes the SparseArray to the stored count before filling it.
        mGoodsList = new SparseArray<List<CartGoodsInfo>>(size);
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            // The cast is unchecked; the object read is the ArrayList (or null) that writeObject
            // wrote for this key.
            mGoodsList.put(key, (List<CartGoodsInfo>) in.readObject());
        }
    }

    /* constructor */
    public ShoppingCart() {
    }

    /**
     * Expects global_cart_data with a nested shopping_cart_data. If either is missing,
     * optJSONObject returns null and the next call throws; the empty catch then keeps whatever
     * fields were already set and leaves the rest at their defaults.
     */
    public ShoppingCart(JSONObject jsonObject) {
        try {
            JSONObject global_cart_data = jsonObject
                    .optJSONObject("global_cart_data");

            JSONObject shopping_cart_data = global_cart_data
                    .optJSONObject("shopping_cart_data");

            // optString gives an empty string for a missing key, so these string fields are
            // non-null once parsing reaches them.
            mCommonTotalCost = shopping_cart_data.optString("order_amount");
            mTotalNum = shopping_cart_data.optInt("goods_count");
            mGainYOHOCoinNum = shopping_cart_data.optInt("gain_yoho_coin");
            mLastAmount = shopping_cart_data.optString("last_order_amount");
            // formatGoodsPrice is applied to whatever string optString returned, which is empty
            // when the key is absent.
            if (null != mLastAmount) {
                mLastAmount = FormatUtil.formatGoodsPrice(mLastAmount);
            }

            mSelectedGoodsCount = shopping_cart_data
                    .optInt("selected_goods_count");
            mOrderAmount = shopping_cart_data.optString("str_order_amount");
            mGoodsNum = shopping_cart_data.optInt("goods_count");
            mPromotionFormula = shopping_cart_data.optString("promotion_formula");
            // Fills mGoodsList in place rather than returning a list, so it relies on the field
            // initializer having run. If an entry of goods_list is not an array, that entry is
            // null, and its length call throws out to the constructor's catch, skipping every
            // field after this line.
            getGoods(global_cart_data.optJSONArray("goods_list"));
            // An entry that is not a JSON object makes the CartGoodsInfo constructor throw with no
            // inner catch, which aborts the remaining sold-out goods and the fields below.
            getSoldOutGoods(global_cart_data.optJSONArray("sold_out_goods_list"));
            // The helpers return null for a missing array, so these list fields can be null, while
            // a present array always yields a list.
            mPromotionInfoList = getPromotionInfo(global_cart_data.optJSONArray("promotion_info"));
            mPriceGifts = getPriceGift(global_cart_data
                    .optJSONArray("price_gift"));
            mFreeGifts = getPriceGift(global_cart_data.optJSONArray("gift_list"));
            // The tariff strings are read last, so any exception above leaves them null.
            mTariffAmountSelect = shopping_cart_data.optString("tariff_select");
            mTariffAmountStr = shopping_cart_data.optString("str_tariff_amount");
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for a null array; otherwise builds one GiftPromotion per object entry in order
     * and skips non-object entries. For example, [obj, 5, obj] yields two gifts.
     */
    private List<GiftPromotion> getPriceGift(JSONArray gifts) {
        if (null == gifts) {
            return null;
        }
        List<GiftPromotion> giftPromotions = new ArrayList<GiftPromotion>();
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject temp = gifts.optJSONObject(i);
            if (null == temp) {
                continue;
            }
            GiftPromotion info = new GiftPromotion(temp);
            giftPromotions.add(info);
        }
        return giftPromotions;
    }

    /**
     * Same pattern as getPriceGift, but copies four string keys into a new CutdownPromotionInfo. A
     * missing key becomes an empty string, and non-object entries are skipped.
     */
    private List<CutdownPromotionInfo> getPromotionInfo(JSONArray infos) {
        if (null == infos) {
            return null;
        }
        List<CutdownPromotionInfo> promotionInfos = new ArrayList<CutdownPromotionInfo>();
        for (int i = 0; i < infos.length(); i++) {
            JSONObject temp = infos.optJSONObject(i);
            if (null == temp) {
                continue;
            }
            CutdownPromotionInfo info = new CutdownPromotionInfo();
            info.setmPromotionId(temp.optString("promotion_id"));
            info.setmPromotionTitle(temp.optString("promotion_title"));
            info.setmCutdownAmount(temp.optString("cutdown_amount"));
            info.setmPromotionType(temp.optString("promotion_type"));
            promotionInfos.add(info);
        }
        return promotionInfos;
    }

    /**
     * Treats the array as a list of goods groups, each itself an array of goods. Each group
     * becomes a list stored at its index, with every item marked isNormal. Example: [[g1,g2],[g3]]
     * gives {0:[g1,g2], 1:[g3]}.
     */
    private void getGoods(JSONArray vendor) {
        if (null == vendor) {
            return;
        }

        for (int i = 0; i < vendor.length(); i++) {
            JSONArray vendorA = vendor.optJSONArray(i);
            List<CartGoodsInfo> shops = new ArrayList<CartGoodsInfo>();
            for (int j = 0; j < vendorA.length(); j++) {
                // A goods item whose parsing throws is dropped on its own, and the rest of its
                // group is kept.
                try {
                    JSONObject goods_list = vendorA.optJSONObject(j);
                    CartGoodsInfo goodsBean = new CartGoodsInfo(goods_list);
                    goodsBean.setIsNormal(true);
                    shops.add(goodsBean);
                } catch (Exception e) {
                }
            }
            // The list is stored even when empty; put replaces any list already held at key i.
            mGoodsList.put(i, shops);
        }
    }

    /**
     * Appends each entry to mSoldOutGoodsList, marked sold out, in array order. There is no
     * per-item catch, unlike getGoods.
     */
    private void getSoldOutGoods(JSONArray vendor) {
        if (null == vendor) {
            return;
        }
        for (int j = 0; j < vendor.length(); j++) {
            JSONObject goods_list = vendor.optJSONObject(j);
            CartGoodsInfo goodsBean = new CartGoodsInfo(goods_list);
            goodsBean.setIsSoldOut(true);
            // Only index 0 of this array is flagged. With three sold-out items, only the first
            // gets isFirstSoldOut.
            if (j == 0) {
                goodsBean.setIsFirstSoldOut(true);
            }
            mSoldOutGoodsList.add(goodsBean);
        }
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmIsUsing() {
        return mIsUsing;
    }

    public void setmIsUsing(String mIsUsing) {
        this.mIsUsing = mIsUsing;
    }

    public int getmAmount() {
        return mAmount;
    }

    public void setmAmount(int mAmount) {
        this.mAmount = mAmount;
    }

    public String getmCommonTotalCost() {
        return mCommonTotalCost;
    }

    public void setmCommonTotalCost(String mCommonTotalCost) {
        this.mCommonTotalCost = mCommonTotalCost;
    }

    public int getmTotalNum() {
        return mTotalNum;
    }

    public void setmTotalNum(int mTotalNum) {
        this.mTotalNum = mTotalNum;
    }

    public int getmGainYOHOCoinNum() {
        return mGainYOHOCoinNum;
    }

    public void setmGainYOHOCoinNum(int mGainYOHOCoinNum) {
        this.mGainYOHOCoinNum = mGainYOHOCoinNum;
    }

    public List<ShoppingCartGoodsInfo> getmShoppingcartGoods() {
        return mShoppingcartGoods;
    }

    public void setmShoppingcartGoods(
            List<ShoppingCartGoodsInfo> mShoppingcartGoods) {
        this.mShoppingcartGoods = mShoppingcartGoods;
    }

    public List<CartGoodsInfo> getmSoldOutGoodsList() {
        return mSoldOutGoodsList;
    }

    public void setmSoldOutGoodsList(List<CartGoodsInfo> list) {
        this.mSoldOutGoodsList = list;
    }

    public List<Object> getmShoppingcartCommonPromotion() {
        return mShoppingcartCommonPromotion;
    }

    public void setmShoppingcartCommonPromotion(
            List<Object> mShoppingcartCommonPromotion) {
        this.mShoppingcartCommonPromotion = mShoppingcartCommonPromotion;
    }

    public List<Object> getmShoppingcartGiftPromotion() {
        return mShoppingcartGiftPromotion;
    }

    public void setmShoppingcartGiftPromotion(
            List<Object> mShoppingcartGiftPromotion) {
        this.mShoppingcartGiftPromotion = mShoppingcartGiftPromotion;
    }

    public List<Object> getmShoppingcartNeedPayPromotion() {
        return mShoppingcartNeedPayPromotion;
    }

    public void setmShoppingcartNeedPayPromotion(
            List<Object> mShoppingcartNeedPayPromotion) {
        this.mShoppingcartNeedPayPromotion = mShoppingcartNeedPayPromotion;
    }

    public double getmCostPrice() {
        return mCostPrice;
    }

    public void setmCostPrice(double mCostPrice) {
        this.mCostPrice = mCostPrice;
    }

    public double getmActivityPrice() {
        return mActivityPrice;
    }

    public void setmActivityPrice(double mActivityPrice) {
        this.mActivityPrice = mActivityPrice;
    }

    public double getmCommonShippingCost() {
        return mCommonShippingCost;
    }

    public void setmCommonShippingCost(double mCommonShippingCost) {
        this.mCommonShippingCost = mCommonShippingCost;
    }

    public double getmFastShippingCost() {
        return mFastShippingCost;
    }

    public void setmFastShippingCost(double mFastShippingCost) {
        this.mFastShippingCost = mFastShippingCost;
    }

    public boolean isNeedSelectGift() {
        return needSelectGift;
    }

    public void setNeedSelectGift(boolean needSelectGift) {
        this.needSelectGift = needSelectGift;
    }

    public String getmOrderAmount() {
        return mOrderAmount;
    }

    public void setmOrderAmount(String mOrderAmount) {
        this.mOrderAmount = mOrderAmount;
    }

    /**
     * Zeroes the totals and drops the list fields. The sold-out list becomes null, so callers must
     * null-check it after this call. mGoodsList is emptied; the gift lists, the promotion info and
     * the string amounts are left untouched.
     */
    public void clearShoppingCart() {
        setmCommonTotalCost("0.0");
        setmTotalNum(0);
        setmGainYOHOCoinNum(0);
        setmCostPrice(0.0);
        setmActivityPrice(0.0);
        setmCommonShippingCost(0.0);
        setmFastShippingCost(0.0);
        setmCostPrice(0);

        // Clearing before nulling also empties the list object itself, so a caller still holding a
        // reference from the getter sees it empty.
        if (this.mShoppingcartGoods != null) {
            this.mShoppingcartGoods.clear();
            this.mShoppingcartGoods = null;
        }
        if (this.mSoldOutGoodsList != null) {
            this.mSoldOutGoodsList.clear();
            this.mSoldOutGoodsList = null;
        }
        if (this.mShoppingcartCommonPromotion != null) {
            this.mShoppingcartCommonPromotion.clear();
            this.mShoppingcartCommonPromotion = null;
        }
        if (this.mShoppingcartGiftPromotion != null) {
            this.mShoppingcartGiftPromotion.clear();
            this.mShoppingcartGiftPromotion = null;
        }
        if (this.mShoppingcartNeedPayPromotion != null) {
            this.mShoppingcartNeedPayPromotion.clear();
            this.mShoppingcartNeedPayPromotion = null;
        }
        // mGoodsList is emptied but kept, and it can be null here after deserializing a null map.
        if (this.mGoodsList != null) {
            this.mGoodsList.clear();
        }
    }

    public int getmGoodsNum() {
        return mGoodsNum;
    }

    public void setmGoodsNum(int mGoodsNum) {
        this.mGoodsNum = mGoodsNum;
    }

    /**
     * Not set by the JSON constructor; only setAllSelected changes it, and it is serialized with
     * the default fields.
     */
    private boolean isAllSelected;

    public boolean isAllSelected() {
        return isAllSelected;
    }

    public void setAllSelected(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
    }

    /**
     * One goods row. The constructor copies every JSON value as a string without numeric parsing,
     * while the display flags are set afterwards by ShoppingCart's parsers or by callers.
     */
    public static class CartGoodsInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String uid;
        private String product_skn;
        private String product_skc;
        private String product_sku;
        private String buy_number;
        private String selected;
        private String buy_limit;
        private String product_name;
        private String brand_id;
        private String sort_one;
        private String sort_two;
        private String sort_three;
        private String is_limited;
        private String color_id;
        private String color_name;
        private String size_name;
        private String last_price;
        private String storage_number;
        private String subtotal;
        private String str_subtotal;
        private String country_name;
        private String product_source_content;
        private String goods_images;
        private boolean isTile; // 促销标签
        private boolean isLine; // 划线价格栏
        private boolean isSoldOut; // 售罄
        private boolean isBuy; // 购买
        /**
         * Set to true by getGoods for every entry parsed from goods_list.
         */
        private boolean isNormal;
        /**
         * Set by getSoldOutGoods only on the first entry of sold_out_goods_list.
         */
        private boolean isFirstSoldOut;
        private String tariff_select;// 复选框
        private String tariff_price;// 单行税费
        private String tax_info;// 税费信息

        /**
         * Leaves every string null and every flag false.
         */
        public CartGoodsInfo() {
            super();
        }

        /**
         * Dereferences goodsInfo directly, so a null argument throws. Keys missing from the JSON
         * become empty strings through optString.
         */
        public CartGoodsInfo(JSONObject goodsInfo) {
            super();
            this.uid = goodsInfo.optString("uid");
            this.product_skn = goodsInfo.optString("product_skn");
            this.product_skc = goodsInfo.optString("product_skc");
            this.product_sku = goodsInfo.optString("product_sku");
            this.buy_number = goodsInfo.optString("buy_number");
            this.selected = goodsInfo.optString("selected");
            this.buy_limit = goodsInfo.optString("buy_limit");
            this.product_name = goodsInfo.optString("product_name");
            this.brand_id = goodsInfo.optString("brand_id");
            this.sort_one = goodsInfo.optString("sort_one");
            this.sort_two = goodsInfo.optString("sort_two");
            this.sort_three = goodsInfo.optString("sort_three");
            this.is_limited = goodsInfo.optString("is_limited");
            this.color_id = goodsInfo.optString("color_id");
            this.color_name = goodsInfo.optString("color_name");
            this.size_name = goodsInfo.optString("size_name");
            this.last_price = goodsInfo.optString("last_price");
            this.storage_number = goodsInfo.optString("storage_number");
            this.subtotal = goodsInfo.optString("subtotal");
            this.str_subtotal = goodsInfo.optString("str_subtotal");
            this.country_name = goodsInfo.optString("country_name");
            this.product_source_content = goodsInfo
                    .optString("product_source_content");
            this.goods_images = goodsInfo.optString("goods_images");
            // isBuy is true only when selected is exactly "Y". For example, "Y" gives true, while
            // "y", "N" or a missing key give false. The raw value is also kept in selected.
            this.isBuy = ("Y".equals(goodsInfo.optString("selected")) ? true
                    : false);

            this.tariff_select = goodsInfo.optString("tariff_select");
            this.tariff_price = goodsInfo.optString("tariff_price");
            this.tax_info = goodsInfo.optString("tax_info");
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

        public void setTax_info(String tax_info) {
            this.tax_info = tax_info;
        }

        public String getTax_info() {
            return tax_info;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public String getProduct_skc() {
            return product_skc;
        }

        public void setProduct_skc(String product_skc) {
            this.product_skc = product_skc;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public String getBuy_number() {
            return buy_number;
        }

        public void setBuy_number(String buy_number) {
            this.buy_number = buy_number;
        }

        public String getSelected() {
            return selected;
        }

        /**
         * Changes only the string; isBuy keeps the value derived at construction, so the two can
         * differ after this call.
         */
        public void setSelected(String selected) {
            this.selected = selected;
        }

        public String getBuy_limit() {
            return buy_limit;
        }

        public void setBuy_limit(String buy_limit) {
            this.buy_limit = buy_limit;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getSort_one() {
            return sort_one;
        }

        public void setSort_one(String sort_one) {
            this.sort_one = sort_one;
        }

        public String getSort_two() {
            return sort_two;
        }

        public void setSort_two(String sort_two) {
            this.sort_two = sort_two;
        }

        public String getSort_three() {
            return sort_three;
        }

        public void setSort_three(String sort_three) {
            this.sort_three = sort_three;
        }

        public String getIs_limited() {
            return is_limited;
        }

        public void setIs_limited(String is_limited) {
            this.is_limited = is_limited;
        }

        public String getColor_id() {
            return color_id;
        }

        public void setColor_id(String color_id) {
            this.color_id = color_id;
        }

        public String getColor_name() {
            return color_name;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public String getLast_price() {
            return last_price;
        }

        public void setLast_price(String last_price) {
            this.last_price = last_price;
        }

        public String getStorage_number() {
            return storage_number;
        }

        public void setStorage_number(String storage_number) {
            this.storage_number = storage_number;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getStr_subtotal() {
            return str_subtotal;
        }

        public void setStr_subtotal(String str_subtotal) {
            this.str_subtotal = str_subtotal;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getProduct_source_content() {
            return product_source_content;
        }

        public void setProduct_source_content(String product_source_content) {
            this.product_source_content = product_source_content;
        }

        public boolean isTile() {
            return isTile;
        }

        public void setIsTile(boolean isTile) {
            this.isTile = isTile;
        }

        public boolean isLine() {
            return isLine;
        }

        public void setIsLine(boolean isLine) {
            this.isLine = isLine;
        }

        public boolean isSoldOut() {
            return isSoldOut;
        }

        public void setIsSoldOut(boolean isSoldOut) {
            this.isSoldOut = isSoldOut;
        }

        public boolean isBuy() {
            return isBuy;
        }

        /**
         * Changes only the flag; the selected string is left as parsed, so the two can differ
         * after this call.
         */
        public void setIsBuy(boolean isBuy) {
            this.isBuy = isBuy;
        }

        public boolean isNormal() {
            return isNormal;
        }

        public void setIsNormal(boolean isNormal) {
            this.isNormal = isNormal;
        }

        public boolean isFirstSoldOut() {
            return isFirstSoldOut;
        }

        public void setIsFirstSoldOut(boolean isFirstSoldOut) {
            this.isFirstSoldOut = isFirstSoldOut;
        }
    }

}
