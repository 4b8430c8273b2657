/*
 * Lists the product colors ('yhb.product.color'), sending no parameters, and turns each element of
 * the data array into a YohoColor.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.YohoColor;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/***
 * 颜色选择
 */
public class GetColorDataRequest extends BaseRequest {

	@Override
	public String initType() {
		return "yhb.product.color";
	}

	@Override
	public Map<String, String> initContent() {
		return null;
	}
	
	/**
	 * Never returns null. An absent or empty data array gives an empty list; otherwise there is
	 * one YohoColor per element, in order.
	 */
	public ArrayList<YohoColor> getColorList(){
		ArrayList<YohoColor> colorlist = new ArrayList<YohoColor>();
		JSONArray result = getDataArray();
		if(result != null && result.length() > 0){
			for(int i = 0; i < result.length(); i++){
				YohoColor colorinfo = new YohoColor(result.optJSONObject(i));
				colorlist.add(colorinfo);
			}
			return colorlist;
		}else{
			return colorlist;
		}
	}
}
