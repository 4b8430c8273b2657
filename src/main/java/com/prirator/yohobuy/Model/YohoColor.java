package com.prirator.yohobuy.Model;

import android.graphics.Color;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A swatch is either a solid colour from RGB or an image. mIsBitmap tells which one.
 */
public class YohoColor implements Serializable {
	private static final long serialVersionUID = 7832538328155726709L;
	private String mColorID;
	private String mColorName;
	private String mColorCode;
	private String mColorValue;
	/**
	 * Stays 0, fully transparent black, when no RGB is given. In that case use mIsBitmap, not this
	 * value.
	 */
	private int mColor=0;
	/**
	 * Defaults to true, so a swatch is treated as an image until an RGB object is found.
	 */
	private boolean mIsBitmap=true;
	
	/**
	 * Leaves the swatch in its image state with no ids set.
	 */
	public YohoColor(){
		
	}
	
	/**
	 * jo must not be null. Missing string keys become empty strings.
	 */
	public YohoColor(JSONObject jo){
		mColorID=jo.optString("id");
		mColorName=jo.optString("color_name");
		mColorCode=jo.optString("color_code");
		mColorValue=jo.optString("color_value");
		JSONObject rgbO = jo.optJSONObject("color_rgb");
		if (rgbO != null) {
			// A missing channel reads as 0. Color.rgb expects each channel in 0 to 255, for
			// example r=255, g=0, b=0 gives opaque red.
			int r=rgbO.optInt("r");
			int g=rgbO.optInt("g");
			int b=rgbO.optInt("b");
			mColor = Color.rgb(r, g, b);
			// Solid colour only when color_rgb is present. Otherwise the swatch stays an image.
			mIsBitmap=false;
		}		
	}

	/**
	 * @return the mColorID
	 */
	public String getmColorID() {
		return mColorID;
	}

	/**
	 * @param mColorID the mColorID to set
	 */
	public void setmColorID(String mColorID) {
		this.mColorID = mColorID;
	}

	/**
	 * @return the mColorName
	 */
	public String getmColorName() {
		return mColorName;
	}

	/**
	 * @param mColorName the mColorName to set
	 */
	public void setmColorName(String mColorName) {
		this.mColorName = mColorName;
	}

	/**
	 * @return the mColorCode
	 */
	public String getmColorCode() {
		return mColorCode;
	}

	/**
	 * @param mColorCode the mColorCode to set
	 */
	public void setmColorCode(String mColorCode) {
		this.mColorCode = mColorCode;
	}

	/**
	 * @return the mColorValue
	 */
	public String getmColorValue() {
		return mColorValue;
	}

	/**
	 * @param mColorValue the mColorValue to set
	 */
	public void setmColorValue(String mColorValue) {
		this.mColorValue = mColorValue;
	}

	/**
	 * @return the mColor
	 */
	public int getmColor() {
		return mColor;
	}

	/**
	 * @param mColor the mColor to set
	 */
	public void setmColor(int mColor) {
		this.mColor = mColor;
	}

	/**
	 * @return the mIsBitmap
	 */
	public boolean ismIsBitmap() {
		return mIsBitmap;
	}

	/**
	 * @param mIsBitmap the mIsBitmap to set
	 */
	public void setmIsBitmap(boolean mIsBitmap) {
		this.mIsBitmap = mIsBitmap;
	}
}
