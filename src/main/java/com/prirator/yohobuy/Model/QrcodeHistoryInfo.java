/*
 * Holds one scan-history entry as plain strings: scan type, scanned value, data and image, each
 * null until its setter is called.
 */
package com.prirator.yohobuy.Model;

public class QrcodeHistoryInfo
{

	private String mScanType = null;
	private String mScanVlaue = null;
	private String mData = null;
	private String mImg = null;

	public String getmImg() {
		return mImg;
	}

	public void setmImg(String mImg) {
		this.mImg = mImg;
	}

	public String getmScanType()
	{
		return mScanType;
	}

	public void setmScanType(String mScanType)
	{
		this.mScanType = mScanType;
	}

	public String getmScanVlaue()
	{
		return mScanVlaue;
	}

	public void setmScanVlaue(String mScanVlaue)
	{
		this.mScanVlaue = mScanVlaue;
	}

	public String getmData()
	{
		return mData;
	}

	public void setmData(String mData)
	{
		this.mData = mData;
	}

}
