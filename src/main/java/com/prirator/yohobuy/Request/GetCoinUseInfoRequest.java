/*
 * Requests one page of the user's coin records ('yhb.user.coin'), PAGE_NUM records per page, and
 * wraps the response data in a YohoCoinPageInfo.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.YohoCoinPageInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetCoinUseInfoRequest extends BaseRequest {

	private int mCurPage = 1;
	public static final int PAGE_NUM = 15;
	
	public GetCoinUseInfoRequest(int curPage){
		mCurPage = curPage;
	}
	
	@Override
	public String initType() {
		return "yhb.user.coin";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		// Both values are sent as strings; for page 3 the request sends num '15' and page '3'.
		params.put("num", ""+PAGE_NUM);
		params.put("page", ""+mCurPage);
		return params;
	}
	
	/**
	 * Returns null when the response has no data object.
	 */
	public YohoCoinPageInfo getInfo(){
		YohoCoinPageInfo info = null;
		JSONObject result = getData();
		if(result != null){
			info = new YohoCoinPageInfo(result);
			
		}
		
		return info;
	}

}
