/*
 * Fetches help content ('yhb.static.help'), sending no parameters, and passes the response data
 * array unchanged to the Help constructor.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.Help;

import java.util.Map;

import org.json.JSONArray;

/***
 * 获取帮助信息
 */
public class GetHelpRequest extends BaseRequest {

	@Override
	public String initType() {
		return "yhb.static.help";
	}

	@Override
	protected Map<String, String> initContent() {
		return null;
	}
	
	public Help getHelpInfo(){
		JSONArray jsonArray = getDataArray();
		Help helpInfo = new Help(jsonArray);
		return helpInfo;
	}

}
