/*
 * Fetches the ad list, which sends no fields of its own, and turns each element of the response's
 * data array into an ADInfo.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.ADInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetADInfoRequest extends BaseRequest {
	private final String AD_TITLE = "ad_title";
	private final String AD_IMAGE = "ad_images";
	private final String AD_ACTION = "ad_action";
	private final String AD_ACTION_ID = "ad_action_id";
	private final String AD_OPTION = "ad_option";
	public GetADInfoRequest() {
		
	}
	@Override
	public String initType() {
		return "yhb.ad.ls";
	}
	@Override
	public Map<String, String> initContent() {
		// Null content still gets the gender field added in setContent.
		return null;
	}
	
	/**
	 * Never returns null: an absent or empty data array yields an empty list.
	 */
	public ArrayList<ADInfo> getAdList(){
		ArrayList<ADInfo> filelist = new ArrayList<ADInfo>();
		JSONArray data = getDataArray();
		if (data != null && data.length() > 0) {
			for (int i = 0; i < data.length(); i++) {
				ADInfo adinfo = getAdInfo(data.optJSONObject(i));
				filelist.add(adinfo);
			}
			return filelist;
		}
		return filelist;
	}
	
	/**
	 * Each field is read with optString, so a missing key becomes an empty string rather than an
	 * error.
	 */
	private ADInfo getAdInfo(JSONObject data){
		ADInfo adinfo = new ADInfo();
		adinfo.setmAdTitle(data.optString(AD_TITLE));
		adinfo.setmAdImage(data.optString(AD_IMAGE));
		adinfo.setmAdAction(data.optString(AD_ACTION));
		adinfo.setmAdActionID(data.optString(AD_ACTION_ID));
		adinfo.setmAdOption(data.optString(AD_OPTION));
		
		return adinfo;
	}

}
