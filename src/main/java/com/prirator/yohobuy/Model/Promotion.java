/*
 * Describes one promotion parsed from JSON, and holds the goods it selects or gives as
 * ShoppingCart_Good entries. Identity rests only on the numeric id: equals and hashCode compare
 * nothing else, so the selection flag, the dates and the goods list do not affect set or map
 * membership.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Promotion implements Serializable
{
	private static final long serialVersionUID = 4526454929572416169L;
	private long mPromotionID;
	private String mPromotionName;
	private String mStartTime;
	private String mEndTime;
	private String mPromotionInfo;
	private String mPicUrl;
	private int mPromotionType;
	private int mGiftNum;
	private String mExtraBuy;
	private boolean is_selected;
	private ArrayList<ShoppingCart_Good> mSelectGoods;
	
	public long getmPromotionID()
	{
		return mPromotionID;
	}
	public void setmPromotionID(long mPromotionID)
	{
		this.mPromotionID = mPromotionID;
	}
	public String getmPromotionName()
	{
		return mPromotionName;
	}
	public void setmPromotionName(String mPromotionName)
	{
		this.mPromotionName = mPromotionName;
	}
	public String getmPromotionInfo()
	{
		return mPromotionInfo;
	}
	public void setmPromotionInfo(String mPromotionInfo)
	{
		this.mPromotionInfo = mPromotionInfo;
	}
	public int getmPromotionType()
	{
		return mPromotionType;
	}
	public void setmPromotionType(int mPromotionType)
	{
		this.mPromotionType = mPromotionType;
	}
	public ArrayList<ShoppingCart_Good> getmSelectGoods()
	{
		return mSelectGoods;
	}
	public void setmSelectGoods(ArrayList<ShoppingCart_Good> mSelectGoods)
	{
		this.mSelectGoods = mSelectGoods;
	}
	public boolean isIs_selected()
	{
		return is_selected;
	}
	public void setIs_selected(boolean is_selected)
	{
		this.is_selected = is_selected;
	}
	public String getmPicUrl()
	{
		return mPicUrl;
	}
	public void setmPicUrl(String mPicUrl)
	{
		this.mPicUrl = mPicUrl;
	}

	
	public String getmStartTime() {
		return mStartTime;
	}

	public void setmStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public String getmEndTime() {
		return mEndTime;
	}

	public void setmEndTime(String mEndTime) {
		this.mEndTime = mEndTime;
	}

	public int getmGiftNum()
	{
		return mGiftNum;
	}
	public void setmGiftNum(int mGiftNum)
	{
		this.mGiftNum = mGiftNum;
	}
	public String getmExtraBuy()
	{
		return mExtraBuy;
	}
	public void setmExtraBuy(String mExtraBuy)
	{
		this.mExtraBuy = mExtraBuy;
	}

	
 

	/**
	 * The object must not be null, since optString is called on it directly. An id that is missing
	 * or not a number becomes 0 after the stack trace is printed, which makes all such promotions
	 * equal to one another.
	 */
	public Promotion(JSONObject jo)
	{
	    String id_str = jo.optString("id");
	    try
        {
            mPromotionID = Long.valueOf(id_str);
        }
        catch (NumberFormatException e)
        {
            mPromotionID = 0;
            e.printStackTrace();
        }
	    mPromotionName = jo.optString("name");
	    
	    mStartTime = jo.optString("start_time");
	    mEndTime = jo.optString("end_time");
	    mPromotionInfo = jo.optString("info");
	    mPicUrl = jo.optString("pic_url");
	    mPromotionType = jo.optInt("promotion_type");
	    mGiftNum = jo.optInt("gift_num");
	    mExtraBuy = jo.optString("extra_buy");
	    String strIsSelected=jo.optString("is_selected");
	    // Only the exact value "Y" marks the promotion selected; anything else, including a
	    // missing key, gives false.
	    if("Y".equals(strIsSelected))
	    {
	    	is_selected=true;
	    }
	    else 
	    {
			is_selected=false;
		}
	    // The goods list is always created. "gift_scope_info" is read only when "select_goods" is
	    // absent, so when both are present only "select_goods" is used.
	    mSelectGoods = new ArrayList<ShoppingCart_Good>();
	    JSONArray array=jo.optJSONArray("select_goods");
	    
	    if(array==null)
	    {
	    	array=jo.optJSONArray("gift_scope_info");
	    }
	    
	    if (array != null)
	    {
	        for (int i = 0; i < array.length(); i++)
	        {
	            ShoppingCart_Good good = new ShoppingCart_Good(array.optJSONObject(i));
	            if (good != null)
	            {
	                mSelectGoods.add(good);
	            }
	        }
	    }
	}
	/**
	 * Folds the 64-bit id into an int by XOR of its high and low halves; id 5 gives 31*1+5 = 36.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (mPromotionID ^ (mPromotionID >>> 32));
		
		return result;
	}
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Promotion other = (Promotion) obj;
		if(mPromotionID != other.mPromotionID)
		    return false;
 
		return true;
	}
	
	
}
