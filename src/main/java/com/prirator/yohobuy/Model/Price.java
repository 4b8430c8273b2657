/*
 * Reads a product's price strings from JSON, then walks the optional other_price array, keeping
 * each caption and value pair for display and letting entries captioned 银卡, 金卡 and 白金 replace the
 * vip_1, vip_2 and vip_3 values read just before. All prices stay as strings; none are parsed or
 * compared.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Price implements Serializable{
	
	private static final long serialVersionUID = 6697181504846643255L;

	/**
	 * An inner (non-static) class, so each instance holds a reference to its enclosing Price, and
	 * serializing it also serializes that Price. Its fields are set only by Price's constructor,
	 * which can reach them directly.
	 */
	public class OtherPrice implements Serializable{
		
		private static final long serialVersionUID = -5109165893582913276L;

		private String price_caption;
		
		private String price_value;
		
		@Override
		public String toString(){
			return new StringBuilder(String.valueOf(price_caption))
				.append(price_value).toString();
		}
		
	}

	/**
	 * 市场价格
	 */
	private String mMarketPrice;
	
	/**
	 * 销售价格
	 */
	private String mSalesPrice;
	
	/**
	 * 特卖价格
	 */
	private String mSpecialPrice;
	
	/**
	 * 显示的价格
	 */
	private String mNowPrice;
	
	/**
	 * yoho币价格
	 */
	private String mYohoCoinNum;
	
	/**
	 * VIP 价格 （银卡）
	 */
	private String mVip_1;
	
	/**
	 * VIP 价格 （金卡）
	 */
	private String mVip_2;
	
	/**
	 * VIP 价格 （白金）
	 */
	private String mVip_3;
	
	/** 
	 * 用于显示相关价格
	 */
	private List<OtherPrice> other_price;
	
	public String getmMarketPrice() {
		return mMarketPrice;
	}

	public void setmMarketPrice(String mMarketPrice) {
		this.mMarketPrice = mMarketPrice;
	}

	public String getmSalesPrice() {
		return mSalesPrice;
	}

	public void setmSalesPrice(String mSalesPrice) {
		this.mSalesPrice = mSalesPrice;
	}

	public String getmSpecialPrice() {
		return mSpecialPrice;
	}

	public void setmSpecialPrice(String mSpecialPrice) {
		this.mSpecialPrice = mSpecialPrice;
	}

	public String getmNowPrice() {
		return mNowPrice;
	}

	public void setmNowPrice(String mNowPrice) {
		this.mNowPrice = mNowPrice;
	}

	public String getmYohoCoinNum() {
		return mYohoCoinNum;
	}

	public void setmYohoCoinNum(String mYohoCoinNum) {
		this.mYohoCoinNum = mYohoCoinNum;
	}

	public String getmVip_1() {
		return mVip_1;
	}

	public void setmVip_1(String mVip_1) {
		this.mVip_1 = mVip_1;
	}

	public String getmVip_2() {
		return mVip_2;
	}

	public void setmVip_2(String mVip_2) {
		this.mVip_2 = mVip_2;
	}

	public String getmVip_3() {
		return mVip_3;
	}

	public void setmVip_3(String mVip_3) {
		this.mVip_3 = mVip_3;
	}

	public List<OtherPrice> getOther_price() {
		return other_price;
	}

	public void setOther_price(List<OtherPrice> other_price) {
		this.other_price = other_price;
	}

	/**
	 * Private, so code outside this class can only build a Price from JSON.
	 */
	private Price(){
		
	}
	
	public Price(JSONObject jo){
		mMarketPrice = jo.optString("market_price");
		mSalesPrice = jo.optString("sales_price");
		mSpecialPrice = jo.optString("special_price");
		mNowPrice = jo.optString("now_price");
		mYohoCoinNum = jo.optString("yoho_coin_num");
		mVip_1 = jo.optString("vip_1");
		mVip_2 = jo.optString("vip_2");
		mVip_3 = jo.optString("vip_3");
		
		/**
		 * 解析 other_price 数组内容，VIP 价格以其中对应项为准
		 */
		try {
			// getJSONArray throws when other_price is absent or not an array; the empty catch
			// below then leaves other_price null, so getOther_price can return null.
			JSONArray other_price_array = jo.getJSONArray("other_price");
			
			other_price = new ArrayList<OtherPrice>();
			
			for(int i=0; i<other_price_array.length(); i++) {
				
				JSONObject json_obj = other_price_array.getJSONObject(i);
				OtherPrice otherPrice = new OtherPrice();
				
				// getString throws on a missing caption or value, which ends the loop early:
				// entries already added and VIP values already replaced are kept, and later
				// entries are dropped.
				otherPrice.price_caption = json_obj.getString("price_caption");
				otherPrice.price_value = json_obj.getString("price_value");
				
				// Only exact captions match; when a caption repeats, the last entry wins, so two
				// 银卡 entries of 199 and then 189 leave mVip_1 at 189.
				if(otherPrice.price_caption.equals("银卡")){
					mVip_1 = otherPrice.price_value;
				} else if (otherPrice.price_caption.equals("金卡")){
					mVip_2 = otherPrice.price_value;
				} else if (otherPrice.price_caption.equals("白金")){
					mVip_3 = otherPrice.price_value;
				}
				
				other_price.add(otherPrice);
			}
			
		} catch (JSONException e) {
		}
	}
	
}
