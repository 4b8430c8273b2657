/*
 * Mutable holder for one brand entry of type "new", "sale" or "recommend". It holds the brand
 * identity, the date, the new-product count and discount as strings, a favourite flag, and a list
 * of BrandProduct rows, each with an id, title, image, two prices and a link. BrandListResult
 * fills it through the setters, and getViewProviderClass names BrandListItemView as its view
 * class.
 */
package com.prirator.yohobuy.main.model;

import java.util.List;

import unnamed.BrandListItemView;
import unnamed.ViewProvider;
import unnamed.ViewProviderHost;

public class ProductBrand implements ViewProviderHost {
	private static final long serialVersionUID = 1L;
	private String mBrandType, mBrandId, mBrandName, mBrandImg, mDate, mNewProNum,mIsFav;
	/**
	 * Filled from the response's "discount" key.
	 */
	private String mSaleDiscount;
	private List<BrandProduct> products;

	public String getmBrandType() {
		return mBrandType;
	}

	public void setmBrandType(String mBrandType) {
		this.mBrandType = mBrandType;
	}

	/**
	 * Unlike the other getters, this one never returns null: an unset id comes back as "".
	 */
	public String getmBrandId() {
		if(mBrandId==null) return "";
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

	public String getmNewProNum() {
		return mNewProNum;
	}

	public void setmNewProNum(String mNewProNum) {
		this.mNewProNum = mNewProNum;
	}

	public List<BrandProduct> getProducts() {
		return products;
	}

	public void setProducts(List<BrandProduct> products) {
		this.products = products;
	}

	public String getmSaleDiscount() {
		return mSaleDiscount;
	}

	public void setmSaleDiscount(String mSaleDiscount) {
		this.mSaleDiscount = mSaleDiscount;
	}

	public String getmIsFav() {
		return mIsFav;
	}

	public void setmIsFav(String mIsFav) {
		this.mIsFav = mIsFav;
	}

	/**
	 * ActivityBrand answers BrandViewProvider here, so the two brand kinds in one BrandListResult
	 * list get different view classes.
	 */
	@Override
	public Class<? extends ViewProvider> getViewProviderClass() {
		return BrandListItemView.class;
	}

	public static class BrandProduct {
		private String mProId;
		/**
		 * Prices stay strings as read from the JSON, so no number parsing or rounding happens in
		 * this model.
		 */
		private String mProTitle, mProImg, mProSalePrice, mProMarketPrice, mProUrl;

		public String getmProId() {
			// Same null-to-"" rule as getmBrandId.
			return (mProId==null)?"":mProId;  
		}

		public void setmProId(String mProId) {
			this.mProId = mProId;
		}

		public String getmProTitle() {
			return mProTitle;
		}

		public void setmProTitle(String mProTitle) {
			this.mProTitle = mProTitle;
		}

		public String getmProImg() {
			return mProImg;
		}

		public void setmProImg(String mProImg) {
			this.mProImg = mProImg;
		}

		public String getmProSalePrice() {
			return mProSalePrice;
		}

		public void setmProSalePrice(String mProSalePrice) {
			this.mProSalePrice = mProSalePrice;
		}

		public String getmProMarketPrice() {
			return mProMarketPrice;
		}

		public void setmProMarketPrice(String mProMarketPrice) {
			this.mProMarketPrice = mProMarketPrice;
		}

		public String getmProUrl() {
			return mProUrl;
		}

		public void setmProUrl(String mProUrl) {
			this.mProUrl = mProUrl;
		}
	}

	/**
	 * Writes the same mIsFav field as setmIsFav.
	 */
	public void setFav(String mIsFav) {
		this.mIsFav = mIsFav;
	}
}
