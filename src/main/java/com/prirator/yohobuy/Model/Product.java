/*
 * Builds a serializable product record from a JSON object and exposes each parsed value through
 * plain getters and setters. The JSON constructor reads flat strings with optString, turns id
 * strings into longs with 0 on failure, and hands nested objects to the Brand, Price, Promotion,
 * Goods, SizeInfo and ActivityInfo constructors. When a nested section is missing, its field stays
 * null. Flags parsed from "Y"/"N" strings keep their initializer values unless the exact switching
 * letter appears. Equality and hashing use only the ERP product id and the product id, so two
 * instances with the same pair count as one product in sets and maps.
 */
package com.prirator.yohobuy.Model;

import com.prirator.yohobuy.ConfigManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class Product implements Serializable
{
    /**
     * Together with mErpProductID, these are the only fields read by equals and hashCode.
     */
    private String mProductID;
    private String mErpProductID; 
    private String mProductName;
    private long mBrandID;
    private long mMaxSortID;
    private long mMiddleSortID;
    private long mSmallSortID;
    private String mGender;
    private Brand mBrand;
    private Price mPrice;
    /**
     * Stays null when the JSON has no "promotion" array.
     */
    private Promotion[] mPromotion;
    /**
     * Filled from the keys of the "goods" object, one Goods per key; stays null when that key is
     * missing or is not an object.
     */
    private List<Goods> mGoods;
    private String mDefaultPic;
    private String mDefaultImg;
    private String mDefaultUrl;
    private String mPhrase;
    private String mCnAlphabet;
    /**
     * Name/value pairs from the "standard" array. The JSON constructor always creates this map,
     * and a repeated name keeps its last value.
     */
    private HashMap<String, String> mStandard;
    private SizeInfo mSizeInfo;
    private String mFavID;
    private long   mFavTime;
    private String mFavDate;
    
    private String mSizeImage;
    
    /**
     * Set only when "isVIP" is exactly "Y"; any other value, or a missing key, keeps false.
     */
    private boolean isVIPPrice=false;
    
    /**
     * Stays null unless the JSON has an "activities" array, so callers must tell null apart from
     * an empty list.
     */
    private List<ActivityInfo> activityInfoList=null;
    
    private String mProductAttribute;
    
    private static final long serialVersionUID = 1L;
    
    private String SellIamge=null;
    
    private boolean IsPreSell=false;//是否预售
    
    /**
     * Starts true, and only an "isInSell" value of exactly "N" clears it, so a missing key reads
     * as in sale.
     */
    private boolean IsInSell=true;//是否在售
    
    /**
     * Per-tier purchase limits from "goodsLimitCount". Each is 0 when the object or its key is
     * missing, and getLimitCount returns only the common value.
     */
    private int LimitCommonCount=0;
    
    private int LimitSilverCount=0;
    
    private int LimitGoldCount=0;
    
    private int LimitPlatinumCount=0;
    
    private String reducedPrice;//减钱的实付金额
    
    /**
     * Holds the "listing_date" string. It is "" when the key is absent, and null only when no JSON
     * object was given.
     */
    private String Time=null;
    
    
    
	public Product()
    {}

	
    public String getTime() {
		return Time;
	}


	public void setTime(String time) {
		Time = time;
	}


	public boolean isVIPPrice() {
		return isVIPPrice;
	}


	public void setVIPPrice(boolean isVIPPrice) {
		this.isVIPPrice = isVIPPrice;
	}


	public String getSellIamge() {
		return SellIamge;
	}


	public void setSellIamge(String sellIamge) {
		SellIamge = sellIamge;
	}


	public boolean isIsPreSell() {
		return IsPreSell;
	}


	public void setIsPreSell(boolean isPreSell) {
		IsPreSell = isPreSell;
	}


	public boolean isIsInSell() {
		return IsInSell;
	}


	public void setIsInSell(boolean isInSell) {
		IsInSell = isInSell;
	}


	public List<ActivityInfo> getActivityInfoList() {
		return activityInfoList;
	}


	public void setActivityInfoList(List<ActivityInfo> activityInfoList) {
		this.activityInfoList = activityInfoList;
	}


	public String getmProductID() {
		return mProductID;
	}

	public void setmProductID(String mProductID) {
		this.mProductID = mProductID;
	}


	public String getmSizeImage() {
		return mSizeImage;
	}
	
	public void setmSizeImage(String mSizeImage) {
		this.mSizeImage = mSizeImage;
	}
	   
	public String getmErpProductID() {
	    return mErpProductID;
	}

    public void setmErpProductID(String mErpProductID) {
        this.mErpProductID = mErpProductID;
    }

    public String getmProductName() {
		return mProductName;
	}

	public void setmProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public long getmBrandID() {
		return mBrandID;
	}

	public void setmBrandID(long mBrandID) {
		this.mBrandID = mBrandID;
	}

	public long getmMaxSortID() {
		return mMaxSortID;
	}

	public void setmMaxSortID(long mMaxSortID) {
		this.mMaxSortID = mMaxSortID;
	}

	public long getmMiddleSortID() {
		return mMiddleSortID;
	}

	public void setmMiddleSortID(long mMiddleSortID) {
		this.mMiddleSortID = mMiddleSortID;
	}

	public long getmSmallSortID() {
		return mSmallSortID;
	}

	public void setmSmallSortID(long mSmallSortID) {
		this.mSmallSortID = mSmallSortID;
	}

	public String getmGender() {
		return mGender;
	}

	public void setmGender(String mGender) {
		this.mGender = mGender;
	}

	public Brand getmBrand() {
		return mBrand;
	}

	public void setmBrand(Brand mBrand) {
		this.mBrand = mBrand;
	}

	public Price getmPrice() {
		return mPrice;
	}

	public void setmPrice(Price mPrice) {
		this.mPrice = mPrice;
	}

	public Promotion[] getmPromotion() {
		return mPromotion;
	}

	public void setmPromotion(Promotion[] mPromotion) {
		this.mPromotion = mPromotion;
	}

	public List<Goods> getmGoods() {
		return mGoods;
	}

	public void setmGoods(List<Goods> mGoods) {
		this.mGoods = mGoods;
	}

	public String getmDefaultPic() {
		return mDefaultPic;
	}

	public void setmDefaultPic(String mDefaultPic) {
		this.mDefaultPic = mDefaultPic;
	}

	public String getmDefaultImg() {
		return mDefaultImg;
	}

	public void setmDefaultImg(String mDefaultImg) {
		this.mDefaultImg = mDefaultImg;
	}

	public String getmDefaultUrl() {
		return mDefaultUrl;
	}

	public void setmDefaultUrl(String mDefaultUrl) {
		this.mDefaultUrl = mDefaultUrl;
	}

	public String getmPhrase() {
		return mPhrase;
	}

	public void setmPhrase(String mPhrase) {
		this.mPhrase = mPhrase;
	}

	public String getmCnAlphabet() {
		return mCnAlphabet;
	}

	public void setmCnAlphabet(String mCnAlphabet) {
		this.mCnAlphabet = mCnAlphabet;
	}

	public HashMap<String, String> getmStandard() {
		return mStandard;
	}

	public void setmStandard(HashMap<String, String> mStandard) {
		this.mStandard = mStandard;
	}

	public SizeInfo getmSizeInfo() {
		return mSizeInfo;
	}

	public void setmSizeInfo(SizeInfo mSizeInfo) {
		this.mSizeInfo = mSizeInfo;
	}

	public String getmFavID() {
		return mFavID;
	}

	public void setmFavID(String mFavID) {
		this.mFavID = mFavID;
	}

	public long getmFavTime() {
		return mFavTime;
	}

	public void setmFavTime(long mFavTime) {
		this.mFavTime = mFavTime;
	}

	public String getmFavDate() {
		return mFavDate;
	}

	public void setmFavDate(String mFavDate) {
		this.mFavDate = mFavDate;
	}


	public String getmProductAttribute() {
		return mProductAttribute;
	}
	
	public String getReducedPrice() {
		return reducedPrice;
	}


	public void setReducedPrice(String reducedPrice) {
		this.reducedPrice = reducedPrice;
	}


	public void setmProductAttribute(String mProductAttribute) {
		this.mProductAttribute = mProductAttribute;
	}


	/**
	 * These static getters just return the product-type constants declared below.
	 */
	public static String getNormalproduct() {
		return NormalProduct;
	}

	public static String getPresentedproduct() {
		return PresentedProduct;
	}
	
	public static String getVirtualproduct() {
		return VirtualProduct;
	}


	//NormalProduct 为普通商品，PresentedProduct为满减赠送商品，VirtualProduct为虚拟商品
	public final static String NormalProduct="1";
	public final static String PresentedProduct="2";
	public final static String VirtualProduct="3";
	
	/**
	 * Both branches return the common-tier limit, so the result does not depend on whether
	 * ConfigManager.getUser() is null.
	 */
	public int getLimitCount()
	{
		if(ConfigManager.getUser()==null)
		{
			return LimitCommonCount;
		}
		else
		{
			return LimitCommonCount;
		}
	}


    /**
     * A null object returns at once, leaving every field at its initializer: null references, zero
     * numbers, IsInSell true and the other flags false.
     */
    public Product(JSONObject jo)
    {
        if (jo == null)
        {
            return;
        }
        
        // optString yields "" for a missing key, so these string fields become empty strings
        // rather than null.
        mProductAttribute=jo.optString("attribute");
        mProductID = jo.optString("id");
        mErpProductID = jo.optString("erp_product_id"); 
        mProductName = jo.optString("product_name");   
        // Long.valueOf throws on "" or on non-digit text; each brand or sort id then falls back to
        // 0 and the stack trace is printed, so a missing "brand_id" gives mBrandID 0.
        String brand_id_str = jo.optString("brand_id");
        try
        {
            mBrandID = Long.valueOf(brand_id_str);
        }
        catch (NumberFormatException e)
        {
            mBrandID = 0;
            e.printStackTrace();
        }
        
        String max_sort_id_str = jo.optString("max_sort_id");
        try
        {
            mMaxSortID = Long.valueOf(max_sort_id_str);
        }
        catch (NumberFormatException e)
        {
            mMaxSortID = 0;
            e.printStackTrace();
        }
        
        String middle_sort_id_str = jo.optString("middle_sort_id");
        try
        {
            mMiddleSortID = Long.valueOf(middle_sort_id_str);
        }
        catch (NumberFormatException e)
        {
            mMiddleSortID = 0;
            e.printStackTrace();
        }
        
        String small_sort_id_str = jo.optString("small_sort_id");
        try
        {
            mSmallSortID = Long.valueOf(small_sort_id_str);
        }
        catch (NumberFormatException e)
        {
            mSmallSortID = 0;
            e.printStackTrace();
        }
        
        mGender = jo.optString("gender");
        try
        {
            // getJSONObject throws when "brand" is absent or is not an object, and the empty catch
            // leaves mBrand null; "price" below follows the same rule.
            JSONObject brand_json = jo.getJSONObject("brand");
            mBrand = new Brand(brand_json);
        }
        catch(JSONException e)
        {}
        
        try
        {
            JSONObject json = jo.getJSONObject("price");
            mPrice = new Price(json);
        }
        catch(JSONException e)
        {}
        
        try
        {
            // The array is sized before it is filled, so an element that is not an object ends the
            // loop through the outer catch and leaves the remaining slots null.
            JSONArray promotion_json = jo.getJSONArray("promotion");
            int length = promotion_json.length();
            mPromotion = new Promotion[length];
            for(int i = 0; i < length; i++)
            {
                mPromotion[i] = new Promotion(promotion_json.getJSONObject(i));
            }
        }
        catch(JSONException e)
        {}
        
        try
        {
            // Goods arrive as an object keyed by id rather than as an array. Each key becomes the
            // Goods id via setmGoodID, and an entry whose value is not an object is skipped by the
            // inner catch without stopping the others.
            JSONObject json = jo.getJSONObject("goods");
            mGoods = new ArrayList<Goods>();
            
            Iterator<String> iter = json.keys();
            while (iter.hasNext())
            {
                String str = iter.next();
                try
                {
                    JSONObject json_obj = json.getJSONObject(str);
                    Goods good = new Goods(json_obj);
                    good.setmGoodID(str);
                    mGoods.add(good);
                }
                catch(JSONException e)
                {}
            }
        }
        catch(JSONException e)
        {}
        
        try
        {
            // getString leaves mDefaultPic null when "default_pic" is missing, unlike the
            // optString fields that follow, which become "".
            mDefaultPic = jo.getString("default_pic");
        }
        catch(JSONException e)
        {}
        
        mDefaultUrl = jo.optString("default_url");
        mDefaultImg = jo.optString("default_img");
        mPhrase = jo.optString("phrase");
        mCnAlphabet = jo.optString("cn_alphabet");
        
        // Each element is read as a name/value object; for
        // [{"name":"Color","value":"Red"},{"name":"Color","value":"Blue"}] the map ends with
        // Color=Blue.
        JSONArray json_array = jo.optJSONArray("standard");
        mStandard = new HashMap<String, String>();
        if(json_array!=null)
        {
        	for (int i = 0; i < json_array.length(); i++)
            {
                JSONObject json_obj = json_array.optJSONObject(i);
                String name = json_obj.optString("name");
                String value = json_obj.optString("value");
                mStandard.put(name, value);
            }
        }

        // SizeInfo is built even when "sizeInfo" is missing, and it then receives the null
        // returned by optJSONObject.
        JSONObject sizeInfo_Obj = jo.optJSONObject("sizeInfo");
        mSizeInfo = new SizeInfo(sizeInfo_Obj);
        mFavID = jo.optString("fav_id");
        mFavTime = jo.optLong("fav_time");
        mFavDate = jo.optString("fav_date");
        mSizeImage= jo.optString("size_image");

        reducedPrice=jo.optString("reducedPrice");
        
        // Only the exact string "Y" turns the VIP flag on; "y", "yes" or a missing key leave it
        // false.
        String strVIPPrice=jo.optString("isVIP", "N");
        if("Y".equals(strVIPPrice))
        {
        	isVIPPrice=true;
        }
        
        // The list is created only when the array exists, so a missing "activities" key leaves
        // activityInfoList null rather than empty.
        JSONArray activity_array=jo.optJSONArray("activities");
        if (activity_array!=null) 
        {
        	activityInfoList=new ArrayList<ActivityInfo>();
        	for (int i = 0; i < activity_array.length(); i++)
            {
                JSONObject json_obj = activity_array.optJSONObject(i);
                ActivityInfo info=new ActivityInfo(json_obj);
                if (info!=null) 
                {
					activityInfoList.add(info);
				}
            }
		}
        
        SellIamge=jo.optString("sellImage");
        
        // Pre-sell is switched on only by "Y", while in-sell below is switched off only by "N";
        // each flag keeps its default for any other value.
        String strIsPreSell=jo.optString("isPreSell");
        if("Y".equals(strIsPreSell))
        {
        	IsPreSell=true;
        }
        
        String strIsInSell=jo.optString("isInSell");
        if("N".equals(strIsInSell))
        {
        	IsInSell=false;
        }
        
        // When "goodsLimitCount" is missing, all four limits keep 0; within the object, each
        // missing tier defaults to 0 on its own.
        JSONObject limitJo=jo.optJSONObject("goodsLimitCount");
        if (limitJo!=null) 
        {
			LimitCommonCount=limitJo.optInt("common",0);
			LimitSilverCount=limitJo.optInt("silver",0);
			LimitGoldCount=limitJo.optInt("gold",0);
			LimitPlatinumCount=limitJo.optInt("platinum",0);
		}
        
        Time = jo.optString("listing_date");
    }
    
    /**
     * Reads each key of the given object as a goods id and passes that key's array to
     * parseImageUrl on the first Goods in mGoods whose equals returns true. mGoods must already be
     * filled by the constructor. A key whose value is not an array is skipped by the catch, but a
     * key that is not a number throws NumberFormatException out of the method.
     */
    private void parseGoodsImageUrl(JSONObject json)
    {
        Iterator<String> iter = json.keys();
        while (iter.hasNext())
        {
            String str = iter.next();
            try
            {
                JSONArray ja = json.getJSONArray(str);
                long goods_id = Long.valueOf(str);
                for(Goods good : mGoods)
                {
                    if (good.equals(goods_id))
                    {
                        good.parseImageUrl(ja);
                        break;
                    }
                }
            }
            catch(JSONException e)
            {}
        }
    }

    /**
     * Combines the same two ids that equals compares, with null counting as 0, so equal products
     * hash alike; with both ids "" the result is 31*(31*1+0)+0 = 961.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mErpProductID == null) ? 0 : mErpProductID.hashCode());
        result = prime * result + ((mProductID == null) ? 0 : mProductID.hashCode());
        return result;
    }

    /**
     * Requires exactly the same class, then compares mErpProductID and mProductID, with null equal
     * only to null. Price, goods and every other field are ignored, so two products parsed from
     * JSON that lacks both ids compare equal, because both hold "".
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Product other = (Product) obj;
        if (mErpProductID == null)
        {
            if (other.mErpProductID != null)
                return false;
        }
        else if (!mErpProductID.equals(other.mErpProductID))
            return false;
        if (mProductID == null)
        {
            if (other.mProductID != null)
                return false;
        }
        else if (!mProductID.equals(other.mProductID))
            return false;
        return true;
    }
}
