/*
 * Builds one gift or price-gift promotion from a JSON object, copying its header fields as strings
 * and turning each object in "goods_list" into a YOHOShoppingcartGiftGood. The goods list is never
 * null after construction: a missing or non-array "goods_list" gives an empty list, and entries
 * that are not objects are skipped.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YOHOShoppingcartPriceGift extends RrtMsg{

	private static final long serialVersionUID = 1L;
	/**
	 * 	"promotion_id"			//促销ID
		"max_select_number"		//满赠最多可选几个商品
		"gift_price"			//满赠价格
		"promotion_title"		//满赠名称
		"goods_list"			//满赠商品数据
	 */
	private String mPromotionId;
	private String mMaxSelectNumber;
	private String mGiftPrice;
	private String mPromotionTitle;
	/**
	 * Read from "promotion_type", which the field list above does not mention.
	 */
	private String mPromotionType;
	private String status;

	public List<YOHOShoppingcartGiftGood> getGiftGoods() {
		return mGiftGoods;
	}
	public void setGiftGoods(List<YOHOShoppingcartGiftGood> mGiftGoods) {
		this.mGiftGoods = mGiftGoods;
	}
	private List<YOHOShoppingcartGiftGood> mGiftGoods;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getmPromotionId() {
		return mPromotionId;
	}
	public void setmPromotionId(String mPromotionId) {
		this.mPromotionId = mPromotionId;
	}
	public String getmMaxSelectNumber() {
		return mMaxSelectNumber;
	}
	public void setmMaxSelectNumber(String mMaxSelectNumber) {
		this.mMaxSelectNumber = mMaxSelectNumber;
	}
	public String getmGiftPrice() {
		return mGiftPrice;
	}
	public void setmGiftPrice(String mGiftPrice) {
		this.mGiftPrice = mGiftPrice;
	}
	public String getmPromotionTitle() {
		return mPromotionTitle;
	}
	public void setmPromotionTitle(String mPromotionTitle) {
		this.mPromotionTitle = mPromotionTitle;
	}

	public String getmPromotionType() {
		return mPromotionType;
	}
	public void setmPromotionType(String mPromotionType) {
		this.mPromotionType = mPromotionType;
	}
	/**
	 * The only constructor declared, so every instance is built from a JSONObject.
	 */
	public YOHOShoppingcartPriceGift(JSONObject jsonData){
		mPromotionId	   = jsonData.optString("promotion_id");
		mMaxSelectNumber   = jsonData.optString("max_select_number");
		mGiftPrice		   = jsonData.optString("gift_price");
		mPromotionTitle    = jsonData.optString("promotion_title");
		mPromotionType	   = jsonData.optString("promotion_type");
		setStatus(jsonData.optString("status"));
		// optJSONArray returns null when the key is missing or is not an array, and the check
		// below handles that case.
		JSONArray goodsInfosArray = jsonData.optJSONArray("goods_list");
		List<YOHOShoppingcartGiftGood> goodsInfos = new ArrayList<YOHOShoppingcartGiftGood>();
		if(goodsInfosArray != null)
		{
			for(int i = 0;i< goodsInfosArray.length();i++)
			{
				// Example: for [{...}, 5, {...}] the number yields null and is skipped, leaving
				// two gift goods.
				JSONObject goodsInfoObject = goodsInfosArray.optJSONObject(i);
				if(goodsInfoObject != null)
				{
					YOHOShoppingcartGiftGood shoppingcartGiftGood = new YOHOShoppingcartGiftGood(goodsInfoObject);
					goodsInfos.add(shoppingcartGiftGood);
				}
			}
		}
		// Assigned even when nothing was added, so getGiftGoods returns an empty list rather than
		// null.
		mGiftGoods = goodsInfos;
	}
}
