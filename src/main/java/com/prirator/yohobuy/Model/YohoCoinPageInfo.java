package com.prirator.yohobuy.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of coin records parsed from JSON. The object passed in must not be null.
 */
public class YohoCoinPageInfo {
	private String mTotal;// 总数
	private List<YohoCoinInfo> mYohoCoinInfoList;
	private int mTotalPageNum = 0; // 总页数

	public YohoCoinPageInfo(JSONObject jsonObject) {
		this.mTotal = jsonObject.optString("total");
		// When the key is missing this is 1, not the field default of 0, so a parsed page always
		// counts as at least one page.
		mTotalPageNum = jsonObject.optInt("totalPageNum", 1);

		JSONArray listJsonArray = jsonObject.optJSONArray("list");
		// Always a list, empty when "list" is absent, so callers need no null check after parsing.
		mYohoCoinInfoList = new ArrayList<YohoCoinInfo>();
		if (listJsonArray != null) {
			int length = listJsonArray.length();
			for (int i = 0; i < length; i++) {
				// A non-object entry gives optJSONObject null. That still adds a record with all
				// fields null, so the list length always matches the array.
				mYohoCoinInfoList
						.add(new YohoCoinInfo(listJsonArray.optJSONObject(i)));
			}
		}
	}

	/**
	 * @return the mTotal
	 */
	public String getmTotal() {
		return mTotal;
	}

	/**
	 * @param mTotal
	 *            the mTotal to set
	 */
	public void setmTotal(String mTotal) {
		this.mTotal = mTotal;
	}

	/**
	 * @return the mYohoCoinInfoList
	 */
	public List<YohoCoinInfo> getmYohoCoinInfoList() {
		return mYohoCoinInfoList;
	}

	/**
	 * @param mYohoCoinInfoList
	 *            the mYohoCoinInfoList to set
	 */
	public void setmYohoCoinInfoList(List<YohoCoinInfo> mYohoCoinInfoList) {
		this.mYohoCoinInfoList = mYohoCoinInfoList;
	}

	/**
	 * @return the mTotalPageNum
	 */
	public int getmTotalPageNum() {
		return mTotalPageNum;
	}

	/**
	 * @param mTotalPageNum
	 *            the mTotalPageNum to set
	 */
	public void setmTotalPageNum(int mTotalPageNum) {
		this.mTotalPageNum = mTotalPageNum;
	}

}
