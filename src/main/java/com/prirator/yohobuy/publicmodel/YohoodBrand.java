/*
 * A serializable value object for one brand entry, filled either from a JSON object or through its
 * setters. Equality and hashing use the ID and six string fields. The URL and the title flag are
 * left out of both, so two objects that differ only in those count as equal.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

import org.json.JSONObject;

public class YohoodBrand implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 品牌编号
     */
    private long mBrandID;
    /**
     * 品牌名称
     */
    private String mBrandName;
    /**
     * 品牌的标识
     */
    private String mBrandIco;
    /**
     * booth编号
     */
    private String mBoothId;
    /**
     * 品牌的图片信息
     */
    private String mImage;
    /**
     * 品牌的视频信息
     */
    private String mVideo;
    /**
     * 品牌描述
     */
    private String mDescription;

    /**
     * Read from the JSON "url" key, but not used by equals, hashCode or toString.
     */
    private String mUrl;
	
    /**
     * 是否是标题
     */
    private boolean mIsTitle = false;
    
    /**
     * Leaves every string field null and the ID at 0, whereas the JSON constructor sets each
     * string field to a non-null value.
     */
    public YohoodBrand(){
    	
    }
    
    /**
     * The jsonObject must not be null. Each string field takes optString's value, which is an
     * empty string when the key is absent. The title flag stays false here and can only be changed
     * through setmIsTitle.
     */
    public YohoodBrand(JSONObject jsonObject){
    	// The ID is read as text so that both a JSON number and a quoted number parse. For
    	// example, "123" becomes 123, while a missing key gives "" and a value like "abc" fails to
    	// parse; in those cases the catch below leaves the ID at 0.
    	String id = jsonObject.optString("id");
    	try{
    		mBrandID = Long.valueOf(id);
    	}catch(NumberFormatException e){
    		// 编号无法解析时保留默认值
    	}
    	
    	mBrandName = jsonObject.optString("name");
    	mBrandIco = jsonObject.optString("logo");
    	mBoothId =  jsonObject.optString("boothId");
    	mImage = jsonObject.optString("image");
    	mVideo = jsonObject.optString("video");
    	mDescription = jsonObject.optString("description");
        mUrl = jsonObject.optString("url");
    }
    
    /**
     * Requires the exact same runtime class, and two null fields count as equal. mUrl and mIsTitle
     * are not compared, so a title row and a normal row with the same data are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        YohoodBrand other = (YohoodBrand) obj;
        if (mBoothId == null) {
            if (other.mBoothId != null)
                return false;
        } else if (!mBoothId.equals(other.mBoothId))
            return false;
        if (mDescription == null) {
            if (other.mDescription != null)
                return false;
        } else if (!mDescription.equals(other.mDescription))
            return false;
        if (mImage == null) {
            if (other.mImage != null)
                return false;
        } else if (!mImage.equals(other.mImage))
            return false;
        if (mBrandID != other.mBrandID)
            return false;
        if (mBrandIco == null) {
            if (other.mBrandIco != null)
                return false;
        } else if (!mBrandIco.equals(other.mBrandIco))
            return false;
        if (mBrandName == null) {
            if (other.mBrandName != null)
                return false;
        } else if (!mBrandName.equals(other.mBrandName))
            return false;
        if (mVideo == null) {
            if (other.mVideo != null)
                return false;
        } else if (!mVideo.equals(other.mVideo))
            return false;
        return true;
    }
    
	public String getmBoothId() {
		return mBoothId;
	}

	public long getmBrandID() {
		return mBrandID;
	}

	public String getmBrandIco() {
		return mBrandIco;
	}

	public String getmBrandName() {
		return mBrandName;
	}

	public String getmDescription() {
		return mDescription;
	}

	public String getmImage() {
		return mImage;
	}

    public String getmUrl() {
        return mUrl;
    }

	public String getmVideo() {
		return mVideo;
	}

	/**
	 * Hashes the same seven fields that equals compares, in the same order, so objects that are
	 * equal always get equal hash codes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mBoothId == null) ? 0 : mBoothId.hashCode());
		result = prime * result + ((mDescription == null) ? 0 : mDescription.hashCode());
		result = prime * result + ((mImage == null) ? 0 : mImage.hashCode());
		// Folds the 64-bit ID into an int by XOR-ing its upper and lower 32 bits. For example, ID
		// 5 contributes 5, and ID 2^32 contributes 1.
		result = prime * result + (int) (mBrandID ^ (mBrandID >>> 32));
		result = prime * result + ((mBrandIco == null) ? 0 : mBrandIco.hashCode());
		result = prime * result + ((mBrandName == null) ? 0 : mBrandName.hashCode());
		result = prime * result + ((mVideo == null) ? 0 : mVideo.hashCode());
		return result;
	}

	public boolean ismIsTitle() {
		return mIsTitle;
	}

	public void setmBoothId(String mBoothId) {
		this.mBoothId = mBoothId;
	}

	public void setmBrandID(long mBrandID) {
		this.mBrandID = mBrandID;
	}

	public void setmBrandIco(String mBrandIco) {
		this.mBrandIco = mBrandIco;
	}

	public void setmBrandName(String mBrandName) {
		this.mBrandName = mBrandName;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public void setmImage(String mImage) {
		this.mImage = mImage;
	}
	
	/**
	 * This is the only place mIsTitle changes.
	 */
	public void setmIsTitle(boolean mIsTitle) {
		this.mIsTitle = mIsTitle;
	}

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

	public void setmVideo(String mVideo) {
		this.mVideo = mVideo;
	}

	/**
	 * Shows the title flag but leaves out mUrl.
	 */
	@Override
	public String toString() {
		return "YohoodBrand [mBrandID=" + mBrandID + ", mBrandName="
				+ mBrandName + ", mBrandIco=" + mBrandIco + ", mBoothId="
				+ mBoothId + ", mImage=" + mImage + ", mVideo=" + mVideo
				+ ", mDescription=" + mDescription + ", isTitle=" + mIsTitle +"]";
	}



}
