/*
 * Holds one shopping-cart line item as plain mutable state: identifiers, display names, three
 * category levels, prices, quantity, image, cart type, arrival time and two promotion flags. Each
 * value has its own getter and setter pair. Every text or numeric value is stored as a String
 * exactly as given, with no parsing, trimming or checks, so callers convert prices and counts
 * themselves. It implements Serializable so an instance can be written out whole, and toString
 * gives a one-line dump for logging.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

public class YOHOShoppingcartGoodsInfo implements Serializable {

    	/**
    	 * Java serialization reads a stream back only when the UID stored in it matches this
    	 * value, so changing it makes instances written earlier unreadable. Fields added under the
    	 * same UID come back null or false when an older stream is read.
    	 */
    	private static final long serialVersionUID = 8829943694588557932L;
    	private String mProductId;// 商品货号
        private String mCartGoodsId;
        private String mProductName;//商品名称
        private String mSizeName;//尺寸名称
        private String mColorName;//颜色名称
        private String mMaxSort;//商品分类-大类
        private String mMiddleSort;//商品分类-中类
        private String mSmallSort;//商品分类-小类
        /**
         * The prices and the count below are Strings, so a value like "99.00" stays text;
         * arithmetic needs an explicit parse, which throws on null or non-numeric text.
         */
        private String mLastPrice;//商品价格
        private String mGoodsImage;//商品图片
        private String mGoodsNum;//商品个数
        private String mGoodsType;//购物车商品类型
        private String mCostPrice;//商品成本
        /**
         * Both flags start false and only change through setVip and setBuy.
         */
        private boolean isVip = false;//是否是vip价格
        private boolean isBuy = false;//是否至少参加了一个促销
        private String mExpectArrivalTime;//保税立即送期望到货时间

        public String getmProductId() {
			return mProductId;
		}

		public void setmProductId(String mProductId) {
			this.mProductId = mProductId;
		}

		public String getmCartGoodsId() {
			return mCartGoodsId;
		}

		public void setmCartGoodsId(String mCartGoodsId) {
			this.mCartGoodsId = mCartGoodsId;
		}

		public String getmProductName() {
			return mProductName;
		}

		public void setmProductName(String mProductName) {
			this.mProductName = mProductName;
		}

		public String getmSizeName() {
			return mSizeName;
		}

		public void setmSizeName(String mSizeName) {
			this.mSizeName = mSizeName;
		}



		public String getmColorName() {
			return mColorName;
		}



		public void setmColorName(String mColorName) {
			this.mColorName = mColorName;
		}



		public String getmMaxSort() {
			return mMaxSort;
		}



		public void setmMaxSort(String mMaxSort) {
			this.mMaxSort = mMaxSort;
		}



		public String getmMiddleSort() {
			return mMiddleSort;
		}



		public void setmMiddleSort(String mMiddleSort) {
			this.mMiddleSort = mMiddleSort;
		}



		public String getmSmallSort() {
			return mSmallSort;
		}



		public void setmSmallSort(String mSmallSort) {
			this.mSmallSort = mSmallSort;
		}



		public String getmLastPrice() {
			return mLastPrice;
		}



		public void setmLastPrice(String mLastPrice) {
			this.mLastPrice = mLastPrice;
		}



		public String getmGoodsImage() {
			return mGoodsImage;
		}



		public void setmGoodsImage(String mGoodsImage) {
			this.mGoodsImage = mGoodsImage;
		}



		public String getmGoodsNum() {
			return mGoodsNum;
		}



		public void setmGoodsNum(String mGoodsNum) {
			this.mGoodsNum = mGoodsNum;
		}



		public String getmGoodsType() {
			return mGoodsType;
		}



		public void setmGoodsType(String mGoodsType) {
			this.mGoodsType = mGoodsType;
		}


		public String getmCostPrice() {
			return mCostPrice;
		}

		public void setmCostPrice(String mCostPrice) {
			this.mCostPrice = mCostPrice;
		}

		public boolean isVip() {
			return isVip;
		}

		public void setVip(boolean isVip) {
			this.isVip = isVip;
		}

		@Override
		public String toString() {
			// Lists the fields in declaration order but leaves out isBuy and mExpectArrivalTime,
			// so those two never appear in log output.
			return "YOHOShoppingcartGoodsInfo [mProductId=" + mProductId
					+ ", mCartGoodsId=" + mCartGoodsId + ", mProductName="
					+ mProductName + ", mSizeName=" + mSizeName
					+ ", mColorName=" + mColorName + ", mMaxSort=" + mMaxSort
					+ ", mMiddleSort=" + mMiddleSort + ", mSmallSort="
					+ mSmallSort + ", mLastPrice=" + mLastPrice
					+ ", mGoodsImage=" + mGoodsImage + ", mGoodsNum="
					+ mGoodsNum + ", mGoodsType=" + mGoodsType +",mCostPrice="+mCostPrice+
					",isVip="+isVip+"]";
		}

		public boolean isBuy() {
			return isBuy;
		}

		public void setBuy(boolean isBuy) {
			this.isBuy = isBuy;
		}

		public String getmExpectArrivalTime() {
			return mExpectArrivalTime;
		}

		public void setmExpectArrivalTime(String mExpectArrivalTime) {
			this.mExpectArrivalTime = mExpectArrivalTime;
		}

}
