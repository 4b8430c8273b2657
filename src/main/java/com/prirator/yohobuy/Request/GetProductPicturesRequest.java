/*
 * Fetches "yhb.image.get" data for one id and sends the caller's images string as the fields
 * parameter. The response data object is wrapped in a Goods model. The constructor takes the id
 * first and the images string second.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.Goods;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetProductPicturesRequest extends BaseRequest {
	private String mImages = "";
	private String mID = "";

	public GetProductPicturesRequest(String id, String images) {
		mImages = images;
		mID = id;
	}

	@Override
	public String initType() {
		return "yhb.image.get";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fields", mImages);
		params.put("id", mID);
		return params;
	}

	public Goods getGoodsInfo() {
		JSONObject data = getData();
		Goods goodsInfo = new Goods(data);
		return goodsInfo;

	}
}
