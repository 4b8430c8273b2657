/*
 * Mutable holder for one brand entry of type "activity". It carries the brand identity, date,
 * activity name, link, favourite flag and a list of ActivityImage banners, each a source plus a
 * link. BrandListResult fills one per "activity" list entry through the setters.
 * getViewProviderClass names BrandViewProvider for it, where ProductBrand names BrandListItemView.
 */
package com.prirator.yohobuy.main.model;

import java.util.List;

import unnamed.BrandViewProvider;
import unnamed.ViewProvider;
import unnamed.ViewProviderHost;

public class ActivityBrand implements ViewProviderHost {
	private static final long serialVersionUID = 1L;
	/**
	 * All eight strings start as null. Values copied in by BrandListResult come from optString, so
	 * they are "" rather than null when a key is absent.
	 */
	private String mBrandType, mBrandId, mBrandName, mBrandImg, mDate, mActivityName, mUrl, mFav;
	private List<ActivityImage> mImgs;

	public String getmBrandType() {
		return mBrandType;
	}

	public void setmBrandType(String mBrandType) {
		this.mBrandType = mBrandType;
	}

	public String getmBrandId() {
		return mBrandId;
	}

	public void setmBrandId(String mBrandId) {
		this.mBrandId = mBrandId;
	}

	public String getmBrandName() {
		return mBrandName;
	}

	public void setmBrandName(String mBrandName) {
		this.mBrandName = mBrandName;
	}

	public String getmBrandImg() {
		return mBrandImg;
	}

	public void setmBrandImg(String mBrandImg) {
		this.mBrandImg = mBrandImg;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public String getmActivityName() {
		return mActivityName;
	}

	public void setmActivityName(String mActivityName) {
		this.mActivityName = mActivityName;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public List<ActivityImage> getmImgs() {
		return mImgs;
	}

	public void setmImgs(List<ActivityImage> mImgs) {
		this.mImgs = mImgs;
	}

	public String getmFav() {
		return mFav;
	}

	public void setmFav(String mFav) {
		this.mFav = mFav;
	}

	@Override
	public Class<? extends ViewProvider> getViewProviderClass() {
		return BrandViewProvider.class;
	}

	public static class ActivityImage {
		private String mSrc, mUrl;

		public String getmUrl() {
			return mUrl;
		}

		public void setmUrl(String mUrl) {
			this.mUrl = mUrl;
		}

		public String getmSrc() {
			return mSrc;
		}

		public void setmSrc(String mSrc) {
			this.mSrc = mSrc;
		}
	}

	/**
	 * Writes the same mFav field as setmFav.
	 */
	public void setFav(String mFav) {
		this.mFav = mFav;
	}

}
