/*
 * Holds one home-page entry as a pair of floor data and a goods item; there is no logic, and both
 * stay null until their setters run.
 */
package com.prirator.yohobuy.home.model;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public class HomeItem {
	private HomeBaseData mFloorData;

	private GoodsParams mGood;

	public HomeBaseData getFloorData() {
		return mFloorData;
	}

	public GoodsParams getGood() {
		return mGood;
	}

	public void setFloorData(HomeBaseData mFloorData) {
		this.mFloorData = mFloorData;
	}

	public void setGood(GoodsParams mGood) {
		this.mGood = mGood;
	}

}
