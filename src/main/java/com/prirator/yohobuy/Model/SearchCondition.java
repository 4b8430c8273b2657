/*
 * Holds a set of search filter values (keyword, gender, category, brand, color, size and price
 * fields, ms_p, ms_n, ms_t and an int query type) plus a table id and a creation time. Instances
 * come from the nested Builder, whose build() passes itself to the private constructor to copy
 * each field, but public setters still let callers change any field afterwards. equals and
 * hashCode compare only the filter fields and the query type and leave out id and createTime, so
 * the same search stored twice counts as equal. getClone gives a field-by-field copy that can be
 * edited without touching the original.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

public class SearchCondition implements Serializable ,Cloneable{
	/**
	 * Kept constant so that instances serialized earlier still deserialize after compatible
	 * changes such as added fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Not part of equals or hashCode, so two rows with different ids but the same filters compare
	 * equal.
	 */
	private int id;//table id
	/**
	 * Kept as text with no parsing here; like id, it is left out of equals and hashCode.
	 */
	private String createTime;//时间
	
	private String mQueryKeyWord ;//搜索关键字
	private String mGender ;
	private String mMsortId;//大分类ID
	private String mMsortName;//大分类名称
	private String mMisortId;//中分类ID
	private String mMisortName;//中分类名称
	private String mSortId;//小分类ID
	private String mSortName;//小分类名称
	private String mBrandId;//品牌ID
	private String mBrandName;//品牌名称
	private String mColorId;//颜色ID
	private String mColorName;//颜色名称
	private String mSizeId;//尺码ID
	private String mSizeName;//尺码名称
	/**
	 * Both price bounds stay strings; nothing in this class parses them or checks that the low
	 * bound is below the high one.
	 */
	private String mLowPrice;//最低价
	private String mHighPrice;//最高价
	/**
	 * ms_p, ms_n and ms_t pass through the builder, toString, equals and hashCode exactly like the
	 * named filters.
	 */
	private String ms_p;
	private String ms_n;
	private String ms_t;
		
	/**
	 * Primitive, so it is 0 when the builder never sets it, and equals compares it with plain ==.
	 */
	private int mQueryType;//查询类型
	
	/**
	 * Private, so Builder.build() is the only way to create an instance; any field the builder
	 * never set arrives as null, or as 0 for id and mQueryType.
	 */
	private SearchCondition(Builder builder){
		this.id = builder.id;
		this.createTime = builder.createTime;
		this.mQueryKeyWord = builder.mQueryKeyWord;
		this.mGender = builder.mGender;
		this.mMsortId = builder.mMsortId;
		this.mMsortName= builder.mMsortName;
		this.mMisortId= builder.mMisortId;
		this.mMisortName= builder.mMisortName;
		this.mSortId= builder.mSortId;
		this.mSortName= builder.mSortName;
		this.mBrandId= builder.mBrandId;
		this.mBrandName= builder.mBrandName;
		this.mColorId= builder.mColorId;
		this.mColorName= builder.mColorName;
		this.mSizeId= builder.mSizeId;
		this.mSizeName= builder.mSizeName;
		this.mLowPrice= builder.mLowPrice;
		this.mHighPrice= builder.mHighPrice;
		this.ms_p = builder.ms_p;
		this.ms_n = builder.ms_n;
		this.ms_t = builder.ms_t;
		this.mQueryType = builder.mQueryType;
	}
	
	/**
	 * Mutable staging object: each setter stores one value and returns the same Builder so calls
	 * can be chained in any order. build() may be called more than once; each call creates a new
	 * SearchCondition holding the builder's values at that moment, and later setter calls on the
	 * builder do not reach conditions already built.
	 */
	public static class Builder{
		private int id;//table id
		private String createTime;//时间
		
		private String mQueryKeyWord ;//搜索关键字
		private String mGender ;
		private String mMsortId;//大分类ID
		private String mMsortName;//大分类名称
		private String mMisortId;//中分类ID
		private String mMisortName;//中分类名称
		private String mSortId;//小分类ID
		private String mSortName;//小分类名称
		private String mBrandId;//品牌ID
		private String mBrandName;//品牌名称
		private String mColorId;//颜色ID
		private String mColorName;//颜色名称
		private String mSizeId;//尺码ID
		private String mSizeName;//尺码名称
		private String mLowPrice;//最低价
		private String mHighPrice;//最高价
		private String ms_p;
		private String ms_n;
		private String ms_t;
		private int mQueryType;//查询类型
		public Builder setId(int id){
			this.id = id;
			return this;
		}
		public Builder setCreateTime(String createTime){
			this.createTime = createTime;
			return this;
		}
		public Builder setQueryKeyWord(String mQueryKeyWord){
			this.mQueryKeyWord = mQueryKeyWord;
			return this;
		}
		public Builder setGender(String mGender){
			this.mGender = mGender;
			return this;
		}
		public Builder setMsortId(String mMsortId){
			this.mMsortId = mMsortId;
			return this;
		}
		
		public Builder setMsortName(String mMsortName){
			this.mMsortName = mMsortName;
			return this;
		}		
		public Builder setMisortId(String mMisortId){
			this.mMisortId = mMisortId;
			return this;
		}		
		public Builder setMisortName(String mMisortName){
			this.mMisortName = mMisortName;
			return this;
		}				
		public Builder setSortId(String mSortId){
			this.mSortId = mSortId;
			return this;
		}
		
		public Builder setSortName(String mSortName){
			this.mSortName = mSortName;
			return this;
		}		
		public Builder setBrandId(String mBrandId){
			this.mBrandId = mBrandId;
			return this;
		}
		
		public Builder setBrandName(String mBrandName){
			this.mBrandName = mBrandName;
			return this;
		}	
		
		public Builder setColorId(String mColorId){
			this.mColorId = mColorId;
			return this;
		}
		
		public Builder setColorName(String mColorName){
			this.mColorName = mColorName;
			return this;
		}	
		public Builder setSizeId(String mSizeId){
			this.mSizeId = mSizeId;
			return this;
		}
		
		public Builder setSizeName(String mSizeName){
			this.mSizeName = mSizeName;
			return this;
		}			
		public Builder setLowPrice(String mLowPrice){
			this.mLowPrice = mLowPrice;
			return this;
		}

		public Builder setHighPrice(String mHighPrice){
			this.mHighPrice = mHighPrice;
			return this;
		}	
		public Builder setMs_p(String ms_p){
			this.ms_p = ms_p;
			return this;
		}
		public Builder setMs_n(String ms_n){
			this.ms_n = ms_n;
			return this;
		}	
		public Builder setMs_t(String ms_t){
			this.ms_t = ms_t;
			return this;
		}	
		
		/**
		 * Any int is accepted; no range check is made here or in build().
		 */
		public Builder setQueryType(int mQueryType){
			this.mQueryType = mQueryType;
			return this;
		}
		
		public SearchCondition build(){
			return new SearchCondition(this);
		}
		
	}
	
	public int getId() {
		return id;
	}

	/**
	 * Unlike the filter setters, changing id or createTime leaves the equals and hashCode results
	 * unchanged.
	 */
	public void setId(int id) {
		this.id = id;
	}

	
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getmQueryKeyWord() {
		return mQueryKeyWord;
	}
	/**
	 * Changing any filter field changes this object's equals and hashCode results, so a condition
	 * held as a key in a hash-based collection should be removed before the change and added back
	 * after it.
	 */
	public void setmQueryKeyWord(String mQueryKeyWord) {
		this.mQueryKeyWord = mQueryKeyWord;
	}
	public String getmGender() {
		return mGender;
	}
	public void setmGender(String mGender) {
		this.mGender = mGender;
	}
	public String getmMsortId() {
		return mMsortId;
	}
	public void setmMsortId(String mMsortId) {
		this.mMsortId = mMsortId;
	}
	
	public String getmMsortName() {
		return mMsortName;
	}

	public void setmMsortName(String mMsortName) {
		this.mMsortName = mMsortName;
	}

	public String getmMisortId() {
		return mMisortId;
	}
	public void setmMisortId(String mMisortId) {
		this.mMisortId = mMisortId;
	}
	
	public String getmMisortName() {
		return mMisortName;
	}

	public void setmMisortName(String mMisortName) {
		this.mMisortName = mMisortName;
	}

	public String getmSortId() {
		return mSortId;
	}
	public void setmSortId(String mSortId) {
		this.mSortId = mSortId;
	}
	
	public String getmSortName() {
		return mSortName;
	}

	public void setmSortName(String mSortName) {
		this.mSortName = mSortName;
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
	public String getmColorId() {
		return mColorId;
	}
	public void setmColorId(String mColorId) {
		this.mColorId = mColorId;
	}
	
	public String getmColorName() {
		return mColorName;
	}
	public void setmColorName(String mColorName) {
		this.mColorName = mColorName;
	}
	public String getmSizeId() {
		return mSizeId;
	}
	public void setmSizeId(String mSizeId) {
		this.mSizeId = mSizeId;
	}
	
	public String getmSizeName() {
		return mSizeName;
	}
	public void setmSizeName(String mSizeName) {
		this.mSizeName = mSizeName;
	}
	public String getmLowPrice() {
		return mLowPrice;
	}
	public void setmLowPrice(String mLowPrice) {
		this.mLowPrice = mLowPrice;
	}
	public String getmHighPrice() {
		return mHighPrice;
	}
	public void setmHighPrice(String mHighPrice) {
		this.mHighPrice = mHighPrice;
	}	
	public String getMs_p() {
		return ms_p;
	}
	public void setMs_p(String ms_p) {
		this.ms_p = ms_p;
	}

	public String getMs_n() {
		return ms_n;
	}

	public void setMs_n(String ms_n) {
		this.ms_n = ms_n;
	}

	public String getMs_t() {
		return ms_t;
	}

	public void setMs_t(String ms_t) {
		this.ms_t = ms_t;
	}

	public int getmQueryType() {
		return mQueryType;
	}

	public void setmQueryType(int mQueryType) {
		this.mQueryType = mQueryType;
	}

	/**
	 * Lists every field as name : value pairs, including id and createTime, which equality
	 * ignores; a null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "id : " + id + " , createTime : " + createTime + " , mQueryType : " + mQueryType + " , mQueryKeyWord :  " + mQueryKeyWord + " , mGender : " + mGender + " , mMsortId : " + mMsortId + " , mMsortName :\u3000" + mMsortName +" , mMisortId : " + mMisortId + " , mMisortName : "+ mMisortName + " , mSortId : " + mSortId+ " , mSortName : "+ mSortName
				+ " , mBrandId : " + mBrandId + " , mBrandName : "+ mBrandName + " , mColorId : " + mColorId+ " , mColorName : "+ mColorName
				+ " , mSizeId : " + mSizeId+ " , mSizeName : "+ mSizeName + " , mLowPrice : " + mLowPrice+ " , mHighPrice : "+ mHighPrice
				+ " , ms_p : " + ms_p+ " , ms_n : "+ ms_n + " , ms_t : " + ms_t;
	}
	/**
	 * Mixes the same values that equals compares, in a fixed order, with the usual result = 31 *
	 * result + h step. A null string adds 0 but is still multiplied by 31, so each field's
	 * position affects the result, and int overflow simply wraps. If two conditions differ only in
	 * id or createTime, every step sees the same inputs and the final values match.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((mBrandId == null) ? 0 : mBrandId.hashCode());
		result = prime * result
				+ ((mBrandName == null) ? 0 : mBrandName.hashCode());
		result = prime * result
				+ ((mColorId == null) ? 0 : mColorId.hashCode());
		result = prime * result
				+ ((mColorName == null) ? 0 : mColorName.hashCode());
		result = prime * result + ((mGender == null) ? 0 : mGender.hashCode());
		result = prime * result
				+ ((mHighPrice == null) ? 0 : mHighPrice.hashCode());
		result = prime * result
				+ ((mLowPrice == null) ? 0 : mLowPrice.hashCode());
		result = prime * result
				+ ((mMisortId == null) ? 0 : mMisortId.hashCode());
		result = prime * result
				+ ((mMisortName == null) ? 0 : mMisortName.hashCode());
		result = prime * result
				+ ((mMsortId == null) ? 0 : mMsortId.hashCode());
		result = prime * result
				+ ((mMsortName == null) ? 0 : mMsortName.hashCode());
		result = prime
				* result
				+ ((mQueryKeyWord == null) ? 0 : mQueryKeyWord.hashCode());
		// The int query type is added directly instead of through a hashCode call.
		result = prime * result + mQueryType;
		result = prime * result
				+ ((mSizeId == null) ? 0 : mSizeId.hashCode());
		result = prime * result
				+ ((mSizeName == null) ? 0 : mSizeName.hashCode());
		result = prime * result
				+ ((mSortId == null) ? 0 : mSortId.hashCode());
		result = prime * result
				+ ((mSortName == null) ? 0 : mSortName.hashCode());
		result = prime * result + ((ms_n == null) ? 0 : ms_n.hashCode());
		result = prime * result + ((ms_p == null) ? 0 : ms_p.hashCode());
		result = prime * result + ((ms_t == null) ? 0 : ms_t.hashCode());
		return result;
	}
	/**
	 * Compares the same set of fields as hashCode. Two Strings count as equal when both are null
	 * or String.equals holds, and the first mismatch returns false. The instanceof test also
	 * rejects null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SearchCondition))
			return false;
		SearchCondition other = (SearchCondition) obj;
		if (mBrandId == null) {
			if (other.mBrandId != null)
				return false;
		} else if (!mBrandId.equals(other.mBrandId))
			return false;
		if (mBrandName == null) {
			if (other.mBrandName != null)
				return false;
		} else if (!mBrandName.equals(other.mBrandName))
			return false;
		if (mColorId == null) {
			if (other.mColorId != null)
				return false;
		} else if (!mColorId.equals(other.mColorId))
			return false;
		if (mColorName == null) {
			if (other.mColorName != null)
				return false;
		} else if (!mColorName.equals(other.mColorName))
			return false;
		if (mGender == null) {
			if (other.mGender != null)
				return false;
		} else if (!mGender.equals(other.mGender))
			return false;
		if (mHighPrice == null) {
			if (other.mHighPrice != null)
				return false;
		} else if (!mHighPrice.equals(other.mHighPrice))
			return false;
		if (mLowPrice == null) {
			if (other.mLowPrice != null)
				return false;
		} else if (!mLowPrice.equals(other.mLowPrice))
			return false;
		if (mMisortId == null) {
			if (other.mMisortId != null)
				return false;
		} else if (!mMisortId.equals(other.mMisortId))
			return false;
		if (mMisortName == null) {
			if (other.mMisortName != null)
				return false;
		} else if (!mMisortName.equals(other.mMisortName))
			return false;
		if (mMsortId == null) {
			if (other.mMsortId != null)
				return false;
		} else if (!mMsortId.equals(other.mMsortId))
			return false;
		if (mMsortName == null) {
			if (other.mMsortName != null)
				return false;
		} else if (!mMsortName.equals(other.mMsortName))
			return false;
		if (mQueryKeyWord == null) {
			if (other.mQueryKeyWord != null)
				return false;
		} else if (!mQueryKeyWord.equals(other.mQueryKeyWord))
			return false;
		if (mQueryType != other.mQueryType)
			return false;
		if (mSizeId == null) {
			if (other.mSizeId != null)
				return false;
		} else if (!mSizeId.equals(other.mSizeId))
			return false;
		if (mSizeName == null) {
			if (other.mSizeName != null)
				return false;
		} else if (!mSizeName.equals(other.mSizeName))
			return false;
		if (mSortId == null) {
			if (other.mSortId != null)
				return false;
		} else if (!mSortId.equals(other.mSortId))
			return false;
		if (mSortName == null) {
			if (other.mSortName != null)
				return false;
		} else if (!mSortName.equals(other.mSortName))
			return false;
		if (ms_n == null) {
			if (other.ms_n != null)
				return false;
		} else if (!ms_n.equals(other.ms_n))
			return false;
		if (ms_p == null) {
			if (other.ms_p != null)
				return false;
		} else if (!ms_p.equals(other.ms_p))
			return false;
		if (ms_t == null) {
			if (other.ms_t != null)
				return false;
		} else if (!ms_t.equals(other.ms_t))
			return false;
		return true;
	}
	
	
	/**
	 * Uses Object.clone, which copies each field into a new instance. Because the class implements
	 * Cloneable, the call succeeds, and the catch branch, which would return null, is not reached
	 * for this class. The copy shares the same String objects, but Strings are immutable and the
	 * setters replace references, so setting a field on the clone leaves the original unchanged.
	 */
	public SearchCondition getClone(){

		SearchCondition obj = null;
		try {
			obj = (SearchCondition) this.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	
}
