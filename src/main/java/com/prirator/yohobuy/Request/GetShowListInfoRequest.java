/*
 * Requests one page of the "yhb.show.li" list with a fixed page size and wraps the response data
 * object in a ShowInfoPage.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.ShowInfoPage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetShowListInfoRequest extends BaseRequest {
	// 圈子显示页数
	private int mCurPage = 1;

	/**
	 * Sent as num with every request, so each page asks for 15 entries.
	 */
	public static final int PAGE_NUM = 15;

	public GetShowListInfoRequest(int curPage) {
		mCurPage = curPage;
	}

	@Override
	public String initType() {
		return "yhb.show.li";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("num", PAGE_NUM + "");
		params.put("page", mCurPage + "");

		return params;
	}

	/**
	 * Returns null when getData() gives no object, so callers must check the result before using
	 * it.
	 */
	public ShowInfoPage getInfo() {
		ShowInfoPage info = null;

		JSONObject data = getData();
		if (data != null) {
			info = new ShowInfoPage(data);
		}
		return info;
	}
}
