/*
 * Holds one saved search: the keyword, a gender, three levels of category id and name, brand,
 * colour and size id and name pairs, low and high prices as text, a query type and a creation
 * time. Extending LitePal's DataSupport lets instances be saved and queried as table rows, and
 * Serializable lets them be written into a Bundle. Every accessor is a plain getter or setter with
 * no validation, so ids and names are not kept in step: setting an id leaves its matching name as
 * it was.
 */
package com.prirator.yohobuy.search.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Search state saved through DataSupport; it implements Cloneable but declares no clone override, so
 * Object's shallow copy applies and the String fields are shared, not duplicated.
 */
public class SearchCondition extends DataSupport implements Serializable, Cloneable {
    /**
     * Fixed at 1 so serialized copies still read back after compatible field changes; changing it
     * makes earlier serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * LitePal maps a field named id to the table's primary key, so it is normally filled by saving
     * rather than by callers.
     */
    private int id;
    /** 搜索创建时间 **/
    private long createTime;

    /** 搜索关键字 **/
    private String mQueryKeyWord;
    /** 所选条件--性别 **/
    private String mGender;
    /** 所选条件--一级分类id **/
    private String mMsortId;
    /** 所选条件--一级分类名称 **/
    private String mMsortName;
    /** 所选条件--二级分类id **/
    private String mMisortId;
    /** 所选条件--二级分类名称 **/
    private String mMisortName;
    /** 所选条件--三级分类id **/
    private String mSortId;
    /** 所选条件--三级分类名称 **/
    private String mSortName;
    /** 所选条件-- 品牌id**/
    private String mBrandId;
    /** 所选条件--品牌名称 **/
    private String mBrandName;
    /** 所选条件--颜色id **/
    private String mColorId;
    /** 所选条件--颜色名称 **/
    private String mColorName;
    /** 所选条件--尺码id **/
    private String mSizeId;
    /** 所选条件--尺码名称**/
    private String mSizeName;
    /** 所选条件--低价**/
    private String mLowPrice;
    /** 所选条件--高价 **/
    private String mHighPrice;
    /** 查询类型 **/
    private int mQueryType;

    /**
     * These four extra String values are saved alongside the other conditions; unlike the
     * m-prefixed fields, their accessors are named getMs_p, setMs_p and so on.
     */
    private String ms_p;
    private String ms_n;
    private String ms_t;
    private String mp_d;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Nothing here sets this value, so its unit and clock are whatever the caller of setCreateTime
     * uses.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getmQueryKeyWord() {
        return mQueryKeyWord;
    }

    public void setmQueryKeyWord(String mQueryKeyWord) {
        this.mQueryKeyWord = mQueryKeyWord;
    }

    public String getmGender() {
        return mGender;
    }

    public void setmGender(String mGender) {
        this.mGender = mGender;
    }

    public String getmMsortId() {
        return mMsortId;
    }

    public void setmMsortId(String mMsortId) {
        this.mMsortId = mMsortId;
    }

    public String getmMsortName() {
        return mMsortName;
    }

    public void setmMsortName(String mMsortName) {
        this.mMsortName = mMsortName;
    }

    public String getmMisortId() {
        return mMisortId;
    }

    public void setmMisortId(String mMisortId) {
        this.mMisortId = mMisortId;
    }

    public String getmMisortName() {
        return mMisortName;
    }

    public void setmMisortName(String mMisortName) {
        this.mMisortName = mMisortName;
    }

    public String getmSortId() {
        return mSortId;
    }

    public void setmSortId(String mSortId) {
        this.mSortId = mSortId;
    }

    public String getmSortName() {
        return mSortName;
    }

    public void setmSortName(String mSortName) {
        this.mSortName = mSortName;
    }

    public String getmBrandId() {
        return mBrandId;
    }

    public void setmBrandId(String mBrandId) {
        this.mBrandId = mBrandId;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public String getmColorId() {
        return mColorId;
    }

    public void setmColorId(String mColorId) {
        this.mColorId = mColorId;
    }

    public String getmColorName() {
        return mColorName;
    }

    public void setmColorName(String mColorName) {
        this.mColorName = mColorName;
    }

    public String getmSizeId() {
        return mSizeId;
    }

    public void setmSizeId(String mSizeId) {
        this.mSizeId = mSizeId;
    }

    public String getmSizeName() {
        return mSizeName;
    }

    public void setmSizeName(String mSizeName) {
        this.mSizeName = mSizeName;
    }

    /**
     * Prices are Strings, so ordering or comparing them needs parsing first; nothing checks that
     * the low price is below the high one.
     */
    public String getmLowPrice() {
        return mLowPrice;
    }

    public void setmLowPrice(String mLowPrice) {
        this.mLowPrice = mLowPrice;
    }

    public String getmHighPrice() {
        return mHighPrice;
    }

    public void setmHighPrice(String mHighPrice) {
        this.mHighPrice = mHighPrice;
    }

    public String getMs_p() {
        return ms_p;
    }

    public void setMs_p(String ms_p) {
        this.ms_p = ms_p;
    }

    public String getMs_n() {
        return ms_n;
    }

    public void setMs_n(String ms_n) {
        this.ms_n = ms_n;
    }

    public String getMs_t() {
        return ms_t;
    }

    public void setMs_t(String ms_t) {
        this.ms_t = ms_t;
    }

    public String getMp_d() {
        return mp_d;
    }

    public void setMp_d(String mp_d) {
        this.mp_d = mp_d;
    }

    /**
     * A primitive int, so it reads 0 until set; no meanings for its values are defined in this
     * class.
     */
    public int getmQueryType() {
        return mQueryType;
    }

    public void setmQueryType(int mQueryType) {
        this.mQueryType = mQueryType;
    }
}
