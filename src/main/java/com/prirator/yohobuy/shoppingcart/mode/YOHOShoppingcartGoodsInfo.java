/*
 * Holds one shopping-cart line item, filled either through setters or by the JSONObject
 * constructor, which copies a cart entry's values into string, boolean and list fields. Prices
 * read from JSON pass through FormatUtil.formatGoodsPrice, except the real VIP price, which is
 * kept as received. The constructor also works out two flags itself: isBuy from the "selected"
 * value, and isVip by comparing the raw VIP price with the sales price. Gift lists, promotion
 * pools and the many display flags are never read from JSON here, so other code must set them
 * after construction.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import com.prirator.yohobuy.utils.FormatUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON constructor sets the base class type to 2; the no-arg constructor leaves it as the base
 * class sets it. A fixed serialVersionUID is declared, so adding or removing fields keeps the same
 * id for serialized copies.
 */
public class YOHOShoppingcartGoodsInfo extends YohoShoppingBaseItem implements Serializable {
    private static final long serialVersionUID = 8829943694588557932L;
    /**
     * Filled from "product_id" by the JSON constructor, so after parsing it holds the same string
     * as mProductId.
     */
    private String mCartGoodsId;//购物车中的id

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    /**
     * Only set through the setter; the JSON constructor never fills it.
     */
    private String real_price;
    public String getDelay_notice() {
        return delay_notice;
    }

    public void setDelay_notice(String delay_notice) {
        this.delay_notice = delay_notice;
    }

    private String delay_notice;//延迟发货

    public String getmMarket_price() {
        return mMarket_price;
    }

    public void setmMarket_price(String mMarket_price) {
        this.mMarket_price = mMarket_price;
    }

    public boolean ismIsOffShelvesGoods() {
        return mIsOffShelvesGoods;
    }

    public void setmIsOffShelvesGoods(boolean mIsOffShelvesGoods) {
        this.mIsOffShelvesGoods = mIsOffShelvesGoods;
    }

    public boolean ismIsFirstValidationGoods() {
        return mIsFirstValidationGoods;
    }

    public void setmIsFirstValidationGoods(boolean mIsFirstValidationGoods) {
        this.mIsFirstValidationGoods = mIsFirstValidationGoods;
    }

    private String mMarket_price;//原价
    private String mProductId;//商品id
    private String mProductName;//商品名称
    private String mSizeName;//商品尺寸
    private String mColorName;//商品颜色
    private String mMaxSort;//商品属类id
    private String mMiddleSort;//商品属类id
    private String mSmallSort;//商品属类id
    private String mLastPrice;//商品最后价格
    private String mGoodsImage;//商品标示图
    private String mGoodsNum;//商品数量
    private String mGoodsType;//商品类型
    private String mCostPrice;//商品成本
    private String mCurStorageNum;//库存剩余量
    private String mPromotion_id;//促销id
    /**
     * Copied from "real_vip_price" without formatting, unlike the other price fields.
     */
    private String mRealVipPrice;
    private boolean mOutlets;//是否折扣专区
    private String mLastVipPrice;//最后vip价格
    private boolean mIsOffShelvesGoods;//商品是否下架添加标志
    private boolean mIsFirstValidationGoods;//商品是否为需要弹出失效弹框的商品
    private String mExpectArrivalTime;//预计到货时间
    /**
     * Set only when the JSON holds "tags" as an array; otherwise it stays null.
     */
    private JSONArray mInstallTags;//标签
    private String mProductSku;//商品sku
    private String mProductSkn;//商品skn
    /**
     * Stays null when the JSON has no "is_limit_skn" key.
     */
    private String is_limit_skn;

    public String getIs_limit_skn() {
        return is_limit_skn;
    }

    public void setIs_limit_skn(String is_limit_skn) {
        this.is_limit_skn = is_limit_skn;
    }
    /**
     * Set to "1" by the JSON constructor when the key is absent, so a parsed item never has null
     * here.
     */
    private String min_buy_number;

    public String getMin_buy_number() {
        return min_buy_number;
    }

    public void setMin_buy_number(String min_buy_number) {
        this.min_buy_number = min_buy_number;
    }

    private boolean mInValidation;//是否在购买时显示失效


    public String getDiscount_tag() {
        return discount_tag;
    }

    public void setDiscount_tag(String discount_tag) {
        this.discount_tag = discount_tag;
    }

    private String discount_tag;//额外折扣

    /**
     * Both gift lists are only set through their setters and are null until then.
     */
    private List<YOHOShoppingcartPriceGift> mFreeGifts;//赠品数据
    private List<YOHOShoppingcartPriceGift> mPriceGifts;//满将商品数据
    /**
     * isGiftGood, isPriceGood and isSold start false and change only through setters; isBuy and
     * isVip are also derived by the JSON constructor.
     */
    private boolean isGiftGood;
    private boolean isPriceGood;
    private boolean isSold;
    private boolean isBuy;
    private boolean isVip=false;



    public int getActivityGood() {
        return activityGood;
    }

    public void setActivityGood(int activityGood) {
        this.activityGood = activityGood;
    }
    /**
     * Stays 0 unless setActivityGood is called; nothing here maps its values to activities.
     */
    private int activityGood;//哪种活动标记

   public boolean isLastPoolGoods() {
        return isLastPoolGoods;
    }

    public void setLastPoolGoods(boolean lastPoolGoods) {
        isLastPoolGoods = lastPoolGoods;
    }

    public boolean isLastSubPoll() {
        return isLastSubPoll;
    }

    public void setLastSubPoll(boolean lastSubPoll) {
        isLastSubPoll = lastSubPoll;
    }
    /**
     * Package-private, so classes in this package can read and write these directly as well as
     * through the accessors.
     */
    boolean isLastPoolGoods;
    boolean isLastSubPoll;
    /**
     * Holds items of this same class and is null until setAllGiftPriceList is called.
     */
    List<YOHOShoppingcartGoodsInfo> allGiftPriceList;

    public List<YohoPromotionInfo> getmPoolMainPromotionList() {
        return mPoolMainPromotionList;
    }

    public void setmPoolMainPromotionList(List<YohoPromotionInfo> mPoolMainPromotionList) {
        this.mPoolMainPromotionList = mPoolMainPromotionList;
    }

    public List<YohoPromotionInfo> getmPoolSubPromotionList() {
        return mPoolSubPromotionList;
    }

    public void setmPoolSubPromotionList(List<YohoPromotionInfo> mPoolSubPromotionList) {
        this.mPoolSubPromotionList = mPoolSubPromotionList;
    }

    List<YohoPromotionInfo> mPoolMainPromotionList;
    List<YohoPromotionInfo> mPoolSubPromotionList;
    public List<YOHOShoppingcartGoodsInfo> getAllGiftPriceList() {
        return allGiftPriceList;
    }

    public void setAllGiftPriceList(List<YOHOShoppingcartGoodsInfo> allGiftPriceList) {
        this.allGiftPriceList = allGiftPriceList;
    }
    public boolean isAllGiftPrice() {
        return isAllGiftPrice;
    }

    public void setIsAllGiftPrice(boolean isAllGiftPrice) {
        this.isAllGiftPrice = isAllGiftPrice;
    }

    boolean isAllGiftPrice;
    public boolean isFirstSold() {
        return isFirstSold;
    }

    public void setIsFirstSold(boolean isFirstSold) {
        this.isFirstSold = isFirstSold;
    }

    boolean isFirstSold;
    public boolean isClearOut() {
        return isClearOut;
    }

    public void setIsClearOut(boolean isClearOut) {
        this.isClearOut = isClearOut;
    }

    boolean isClearOut;
    public boolean isFirstBrand() {
        return isFirstBrand;
    }

    public void setIsFirstBrand(boolean isFirstBrand) {
        this.isFirstBrand = isFirstBrand;
    }

    boolean isFirstBrand;

    public boolean isOutGift() {
        return isOutGift;
    }

    public void setOutGift(boolean isOutGift) {
        this.isOutGift = isOutGift;
    }

    public boolean isOutPrice() {
        return isOutPrice;
    }

    public void setOutPrice(boolean isOutPrice) {
        this.isOutPrice = isOutPrice;
    }

    public boolean isPriceAllout() {
        return isPriceAllout;
    }

    public void setPriceAllout(boolean isPriceAllout) {
        this.isPriceAllout = isPriceAllout;
    }

    /**
     * These two start true, unlike every other boolean here, so an item reports isOutGift and
     * isOutPrice until a setter clears them.
     */
    boolean isOutGift=true;
    boolean isOutPrice=true;
    boolean isPriceAllout;
    public boolean isGiftAllout() {
        return isGiftAllout;
    }

    public void setGiftAllout(boolean isGiftAllout) {
        this.isGiftAllout = isGiftAllout;
    }

    boolean isGiftAllout;


    public boolean isGiftGood() {
        return isGiftGood;
    }
    public void setIsGiftGood(boolean isGiftGood) {
        this.isGiftGood = isGiftGood;
    }
    public boolean isPriceGood() {
        return isPriceGood;
    }
    public void setIsPriceGood(boolean isPriceGood) {
        this.isPriceGood = isPriceGood;
    }
    public boolean isSold() {
        return isSold;
    }
    public void setIsSold(boolean isSold) {
        this.isSold = isSold;
    }
    public boolean isBuy() {
        return isBuy;
    }
    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }
    public List<YOHOShoppingcartPriceGift> getmPriceGifts() {
        return mPriceGifts;
    }
    public void setmPriceGifts(List<YOHOShoppingcartPriceGift> mPriceGifts) {
        this.mPriceGifts = mPriceGifts;
    }
    public List<YOHOShoppingcartPriceGift> getmFreeGifts() {
        return mFreeGifts;
    }
    public void setmFreeGifts(List<YOHOShoppingcartPriceGift> mFreeGifts) {
        this.mFreeGifts = mFreeGifts;
    }

    public String getmPromotion_id() {
        return mPromotion_id;
    }
    public void setmPromotion_id(String mPromotion_id) {
        this.mPromotion_id = mPromotion_id;
    }
    public String getmProductSku() {
        return mProductSku;
    }
    public void setmProductSku(String mProductSku) {
        this.mProductSku = mProductSku;
    }
    public String getmProductName() {
        return mProductName;
    }
    public void setmProductName(String mProductName) {
        this.mProductName = mProductName;
    }
    public boolean getmOutlets() {
        return mOutlets;
    }
    public void setmOutlets(boolean mOutlets) {
        this.mOutlets = mOutlets;
    }
    public String getmSizeName() {
        return mSizeName;
    }
    public void setmSizeName(String mSizeName) {
        this.mSizeName = mSizeName;
    }
    public String getmColorName() {
        return mColorName;
    }
    public void setmColorName(String mColorName) {
        this.mColorName = mColorName;
    }
    public String getmMaxSort() {
        return mMaxSort;
    }
    public void setmMaxSort(String mMaxSort) {
        this.mMaxSort = mMaxSort;
    }
    public String getmMiddleSort() {
        return mMiddleSort;
    }
    public void setmMiddleSort(String mMiddleSort) {
        this.mMiddleSort = mMiddleSort;
    }
    public String getmSmallSort() {
        return mSmallSort;
    }
    public void setmSmallSort(String mSmallSort) {
        this.mSmallSort = mSmallSort;
    }
    public String getmLastPrice() {
        return mLastPrice;
    }
    public void setmLastPrice(String mLastPrice) {
        this.mLastPrice = mLastPrice;
    }
    public String getmGoodsImage() {
        return mGoodsImage;
    }
    public void setmGoodsImage(String mGoodsImage) {
        this.mGoodsImage = mGoodsImage;
    }
    public String getmGoodsNum() {
        return mGoodsNum;
    }
    public void setmGoodsNum(String mGoodsNum) {
        this.mGoodsNum = mGoodsNum;
    }
    public String getmCartGoodsId() {
        return mCartGoodsId;
    }
    public void setmCartGoodsId(String mCartGoodsId) {
        this.mCartGoodsId = mCartGoodsId;
    }
    public String getmProductId() {
        return mProductId;
    }
    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }
    public String getmGoodsType() {
        return mGoodsType;
    }
    public void setmGoodsType(String mGoodsType) {
        this.mGoodsType = mGoodsType;
    }
    public String getmCostPrice() {
        return mCostPrice;
    }
    public void setmCostPrice(String mCostPrice) {
        this.mCostPrice = mCostPrice;
    }
    public String getmCurStorageNum() {
        return mCurStorageNum;
    }
    public void setmCurStorageNum(String mCurStorageNum) {
        this.mCurStorageNum = mCurStorageNum;
    }
    public String getmLastVipPrice() {
        return mLastVipPrice;
    }
    public void setmLastVipPrice(String mLastVipPrice) {
        this.mLastVipPrice = mLastVipPrice;
    }


    public String getmExpectArrivalTime() {
        return mExpectArrivalTime;
    }

    public void setmExpectArrivalTime(String mExpectArrivalTime) {
        this.mExpectArrivalTime = mExpectArrivalTime;
    }

    public JSONArray getmInstallTags() {
        return mInstallTags;
    }

    public void setmInstallTags(JSONArray mInstallTags) {
        this.mInstallTags = mInstallTags;
    }

    public boolean isInValidation() {
        return mInValidation;
    }
    public void setInValidation(boolean mInValidation) {
        this.mInValidation = mInValidation;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Leaves every field at its default: strings and lists null, isOutGift and isOutPrice true,
     * other booleans false, activityGood 0.
     */
    public YOHOShoppingcartGoodsInfo() {
    }
    /**
     * Reads one cart entry, and optString returns a string even for a missing key, so fields
     * filled this way are not null. Example: "selected":"Y" with "last_vip_price":"180" and
     * "sales_price":"200" yields isBuy true and isVip true.
     */
    public YOHOShoppingcartGoodsInfo(JSONObject jsonData) {
        super();
        // Every parsed item is given type 2 on the base class before any field is read.
        setType(2);
        // Reads the same key as mProductId below, so the cart id and the product id hold the same
        // string.
        mCartGoodsId = jsonData.optString("product_id");
        mProductName = jsonData.optString("product_name");
        mProductId = jsonData.optString("product_id");
        mSizeName = jsonData.optString("size_name");
        mColorName = jsonData.optString("factory_goods_name");
        mMaxSort = jsonData.optString("max_sort_id");
        mMiddleSort = jsonData.optString("middle_sort_id");
        mSmallSort = jsonData.optString("small_sort_id");
        mGoodsImage = jsonData.optString("goods_images");
        mLastPrice = jsonData.optString("last_price");
        // Because optString returns a string even when last_price is missing, formatting runs
        // whether or not the key is present.
        if(mLastPrice!=null){
            mLastPrice =  FormatUtil.formatGoodsPrice(mLastPrice);
        }
        mGoodsNum = jsonData.optString("buy_number");
        //延时发货信息

        delay_notice = jsonData.optString("delay_notice");

        mGoodsType = jsonData.optString("goods_type");
        // Cost price and market price both come from "market_price" and are formatted the same
        // way, so the two fields end up equal.
        mCostPrice = jsonData.optString("market_price");
        if(mCostPrice!=null){
            mCostPrice =  FormatUtil.formatGoodsPrice(mCostPrice);
        }
        mCurStorageNum = jsonData.optString("storage_number");
        mMarket_price  = jsonData.optString("market_price");
        if(mMarket_price!=null){
            mMarket_price =  FormatUtil.formatGoodsPrice(mMarket_price);
        }
        // Only the exact string "Y" marks the item as selected; "y", "true" or a missing key leave
        // isBuy false.
        isBuy = "Y".equals(jsonData.optString("selected"))?true:false;
        //sku
        mProductSku = jsonData.optString("product_sku");
        mProductSkn = jsonData.optString("product_skn");
        // Only the exact string "0" takes this shortcut; other spellings of zero reach the parse
        // branch, where the last_vip > 0 test rejects them.
        if ("0".equals(jsonData.optString("last_vip_price"))) {
            isVip = false;
        } else if (jsonData.has("last_vip_price")){
            try {
                // Both prices may be decimal strings such as "199.00". Example:
                // last_vip_price "180" with sales_price "200" sets isVip; "200" with "200" does
                // not, and a zero VIP price such as "0.00" is no VIP price.
                double last_vip = Double.parseDouble(jsonData.optString("last_vip_price"));
                // A missing or non-numeric sales_price makes parseDouble throw, and the catch
                // below then leaves isVip false.
                double sales_price = Double.parseDouble(jsonData.optString("sales_price"));
                // Compares the raw JSON values, before mLastVipPrice and mSales_price are
                // formatted further down, so this test does not depend on FormatUtil output.
                if(last_vip > 0 && last_vip < sales_price){
                    isVip =true;
                }else {
                    isVip = false;
                }
            }catch (Exception e){
                // A parse failure in either price means the item is not VIP, and the exception
                // does not leave the constructor.
                isVip=false;
            }
        } else {
            isVip = false;
        }
        mPromotion_id = jsonData.optString("promotion_id");
        // sales_price, used in the VIP test above, is stored here; sale_price below is a separate
        // key with its own field.
        mSales_price = jsonData.optString("sales_price");
        if(mSales_price!=null){
            mSales_price =  FormatUtil.formatGoodsPrice(mSales_price);
        }
        mSale_price = jsonData.optString("sale_price");
        if(mSale_price!=null){
            mSale_price =  FormatUtil.formatGoodsPrice(mSale_price);
        }
        // Kept as sent, without formatGoodsPrice.
        mRealVipPrice = jsonData.optString("real_vip_price");
        mOutlets = "Y".equals(jsonData.optString("is_outlets"))?true:false;
        // Read a second time, now for storage, and formatted; isVip was already decided from the
        // unformatted value.
        mLastVipPrice = jsonData.optString("last_vip_price");
        if(mLastVipPrice!=null){
            mLastVipPrice =  FormatUtil.formatGoodsPrice(mLastVipPrice);
        }
        mExpectArrivalTime = jsonData.optString("expect_arrival_time");
        // has() guards the lookup, but getJSONArray still throws if "tags" is present and is not
        // an array; the trace is printed and mInstallTags stays null.
        if (jsonData.has("tags")) {
            try {
                mInstallTags = jsonData.getJSONArray("tags");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Left null when absent, unlike min_buy_number, which gets a default.
        if(jsonData.has("is_limit_skn")){
            is_limit_skn = jsonData.optString("is_limit_skn");
        }
        if(jsonData.has("discount_tag")){
            discount_tag = jsonData.optString("discount_tag");
            setDiscount_tag(discount_tag);
        }
        // A missing key means a minimum of one, while a present key is kept as its string, even an
        // empty one.
        if(jsonData.has("min_buy_number")){
            min_buy_number = jsonData.optString("min_buy_number");
        }else{
            min_buy_number="1";
        }
    }


    public String getmRealVipPrice() {
        return mRealVipPrice;
    }

    public void setmRealVipPrice(String mRealVipPrice) {
        this.mRealVipPrice = mRealVipPrice;
    }

    /**
     * Lists only the identity, sort and price fields plus isVip; the gift, promotion and flag
     * fields are left out.
     */
    @Override
    public String toString() {
        return "YOHOShoppingcartGoodsInfo [mProductId=" + mProductId + ", mCartGoodsId=" + mCartGoodsId + ", mProductName="
                + mProductName + ", mSizeName=" + mSizeName + ", mColorName=" + mColorName + ", mMaxSort=" + mMaxSort
                + ", mMiddleSort=" + mMiddleSort + ", mSmallSort=" + mSmallSort + ", mLastPrice=" + mLastPrice
                + ", mGoodsImage=" + mGoodsImage + ", mGoodsNum=" + mGoodsNum + ", mGoodsType=" + mGoodsType
                + ",mCostPrice="+mCostPrice+",isVip="+isVip+"]";
    }
    public String getmSale_price() {
        return mSale_price;
    }
    public void setmSale_price(String mSale_price) {
        this.mSale_price = mSale_price;
    }
    public String getmProductSkn() {
        return mProductSkn;
    }
    public void setmProductSkn(String mProductSkn) {
        this.mProductSkn = mProductSkn;
    }
    public String getmSales_price() {
        return mSales_price;
    }
    public void setmSales_price(String mSales_price) {
        this.mSales_price = mSales_price;
    }
    /**
     * Declared last but filled by the JSON constructor from "sale_price" and "sales_price"
     * respectively, both formatted.
     */
    private String mSale_price;
    private String mSales_price;


}
