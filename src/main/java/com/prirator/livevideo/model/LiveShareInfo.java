/*
 * Bundles what a share action needs: title, subtitle, the image as a remote address, a decoded
 * Bitmap and a local file path, a target url and an Android Context.
 */
package com.prirator.livevideo.model;

import android.content.Context;
import android.graphics.Bitmap;

public class LiveShareInfo {
	private String title;
	private String subtitle;
	private String imgurl;
	private Bitmap imgbmp;
	private String imgLocalPath;
	private String url;
	/**
	 * Keeps a reference to the given Context for as long as this object is held.
	 */
	private Context mContext;
	
	/**
	 * Fills every field except imgLocalPath, which stays null until setImgLocalPath is called.
	 */
	public LiveShareInfo(Context context, String title, String subtitle, String imgurl, Bitmap bmp, String url){
		this.mContext = context;
		this.title = title;
		this.subtitle = subtitle;
		this.imgurl = imgurl;
		this.imgbmp = bmp;
		this.url = url;
	}
	
	/**
	 * Leaves all fields null, so each needed value must be set through the setters.
	 */
	public LiveShareInfo(){
		
	}
	
	public Context getContext() {
		return mContext;
	}
	public void setContext(Context rContext) {
		this.mContext = rContext;
	}
	
	public String getImgLocalPath() {
		return imgLocalPath;
	}
	public void setImgLocalPath(String imgLocalPath) {
		this.imgLocalPath = imgLocalPath;
	}
	public Bitmap getImgbmp() {
		return imgbmp;
	}
	public void setImgbmp(Bitmap imgbmp) {
		this.imgbmp = imgbmp;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
