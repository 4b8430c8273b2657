/*
 * Turns one JSON record into a display entry for an ordered item: order and product identifiers,
 * size, colour, quantity, the coin-return flags and times, and two timestamps rewritten as
 * formatted text. All parsing happens in the constructor; the rest is plain getters and setters.
 * Top-level keys are read with optString and optInt, so a missing key yields an empty string or 0.
 * The four fields taken from the nested product object stay null when that object is absent. A
 * null argument leaves every field at its Java default.
 */
package com.prirator.yohobuy.Model;

import cn.yohoutils.StringUtil;
import cn.yohoutils.SystemUtil;

import org.json.JSONObject;

public class ShowInfo {
    private String mOrderCode;// {订单号}

    private String mShowID;//展示id
    private String mProductName;// 产品名称
    private String mDefaultPic;//产品图片
    private String mUpdateTime;// 更新时间

    private String mOrderID;// {订单ID}
    private String mSkuID;// {SKU编号}
    private String mProductID;// {产品编号}
    private String mProductAttribute;//产品属性

    private String mSknID;//商品编号
    private String mSizeName;// 尺码名称
    private String mColorName;//颜色
    private String mIsExhibit; //是否为展示单？
    private String mCreateTime;// 添加时间
    private int mNum;//商品数量
    private String isReturnCurrencyPassed;//是否过了免费转赠币的时间点,Y：是，N：否
    private String returnCoinRemainderedTime;//到免费转赠币开启时间点剩余的时间
    private String submitTime;//提交订单的时间

    private String isReturnCoin;//是否开启免费赠币,Y：是，N：否

    public String getmOrderCode() {
        return mOrderCode;
    }

    public void setmOrderCode(String mOrderCode) {
        this.mOrderCode = mOrderCode;
    }

    public String getmShowID() {
        return mShowID;
    }

    public void setmShowID(String mShowID) {
        this.mShowID = mShowID;
    }

    public String getmProductName() {
        return mProductName;
    }

    public void setmProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public String getmOrderID() {
        return mOrderID;
    }

    public void setmOrderID(String mOrderID) {
        this.mOrderID = mOrderID;
    }

    public String getmSkuID() {
        return mSkuID;
    }

    public void setmSkuID(String mSkuID) {
        this.mSkuID = mSkuID;
    }

    public String getmProductID() {
        return mProductID;
    }

    public void setmProductID(String mProductID) {
        this.mProductID = mProductID;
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

    public String getmIsExhibit() {
        return mIsExhibit;
    }

    public void setmIsExhibit(String mIsExhibit) {
        this.mIsExhibit = mIsExhibit;
    }

    public String getmDefaultPic() {
        return mDefaultPic;
    }

    public void setmDefaultPic(String mDefaultPic) {
        this.mDefaultPic = mDefaultPic;
    }

    public String getmProductAttribute() {
        return mProductAttribute;
    }

    public void setmProductAttribute(String mProductAttribute) {
        this.mProductAttribute = mProductAttribute;
    }

    public int getmNum() {
        return mNum;
    }

    public void setmNum(int mNum) {
        this.mNum = mNum;
    }

    public String getmCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public String getmUpdateTime() {
        return mUpdateTime;
    }

    public void setmUpdateTime(String mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }

    public String getIsReturnCurrencyPassed() {
        return isReturnCurrencyPassed;
    }

    public void setIsReturnCurrencyPassed(String isReturnCurrencyPassed) {
        this.isReturnCurrencyPassed = isReturnCurrencyPassed;
    }

    public String getReturnCoinRemainderedTime() {
        return returnCoinRemainderedTime;
    }

    public void setReturnCoinRemainderedTime(String returnCoinRemainderedTime) {
        this.returnCoinRemainderedTime = returnCoinRemainderedTime;
    }

    public String getIsReturnCoin() {
        return isReturnCoin;
    }

    public void setIsReturnCoin(String isReturnCoin) {
        this.isReturnCoin = isReturnCoin;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * Fields are filled key by key with no validation. A key that is present with a non-string
     * value still produces text, because optString renders such values as strings.
     */
    public ShowInfo(JSONObject jo) {
        if (jo == null)
            return;
        mOrderCode = jo.optString("order_code");
        mOrderID = jo.optString("order_id");
        mProductID = jo.optString("product_id");
        // The raw create_time is kept in mCreateTime only briefly: it is then parsed and
        // overwritten by the formatted result. After construction from a non-null object, the
        // field holds formatted text, not the raw number.
        mCreateTime = jo.optString("create_time");
        // The value is a long, so the multiply by 1000 uses long arithmetic. A ten-digit input
        // such as 1400000000 becomes 1400000000000 without the overflow an int would hit, and the
        // product is formatted with the pattern yyyy.MM.dd HH:mm:ss.
        long creat_time = StringUtil.valueOfLong(mCreateTime, 0);
        mCreateTime = SystemUtil.getFormatTime(creat_time * 1000, "yyyy.MM.dd HH:mm:ss");

        mUpdateTime = jo.optString("update_time");
        // Same steps as create_time: parse, multiply by 1000, format, then overwrite the raw
        // value.
        long update_time = StringUtil.valueOfLong(mUpdateTime, 0);
        mUpdateTime = SystemUtil.getFormatTime(update_time * 1000, "yyyy.MM.dd HH:mm:ss");

        // optInt gives 0 when num is missing.
        mNum = jo.optInt("num");
        // The SKU comes from erp_sku_id, and mShowID below comes from the record's plain id key.
        mSkuID = jo.optString("erp_sku_id");

        mSizeName = jo.optString("size_name");
        mColorName = jo.optString("color_name");
        mIsExhibit = jo.optString("is_exhibit");
        mShowID = jo.optString("id");

        // These four keys are camelCase, unlike the snake_case keys above, and are kept as raw
        // strings with no Y/N conversion.
        isReturnCurrencyPassed = jo.optString("isReturnCurrencyPassed");
        returnCoinRemainderedTime = jo.optString("returnCoinRemainderedTime");
        submitTime = jo.optString("submitTime");

        isReturnCoin = jo.optString("isReturnCoin");

        // optJSONObject returns null when product is missing or is not an object. In that case
        // attribute, name, product number and picture all stay null rather than empty strings.
        JSONObject product = jo.optJSONObject("product");
        if (product != null) {
            mProductAttribute = product.optString("attribute");
            mProductName = product.optString("product_name");
            mSknID = product.optString("erp_product_id");
            mDefaultPic = product.optString("default_pic");
        }

    }
}
