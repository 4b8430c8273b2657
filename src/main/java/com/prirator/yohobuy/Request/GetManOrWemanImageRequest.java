/*
 * Sends parameters the caller supplies to 'yhb.ad.getbigpic'. Its only accessor, getEroInfo,
 * returns the base class's error info rather than any data.
 */
package com.prirator.yohobuy.Request;

import java.util.Map;

/***
 * 获取男女图片信息
 */
public class GetManOrWemanImageRequest extends BaseRequest {

	private Map<String, String> mParams = null;
	
	public GetManOrWemanImageRequest(Map<String, String> params){
		mParams = params;
	}

	@Override
	public String initType() {
		return "yhb.ad.getbigpic";
	}

	@Override
	public Map<String, String> initContent() {
		return mParams;
	}
	
	public String getEroInfo(){
		return getErrorInfo();
	}
}
