/*
 * Bundles the data for a share: title, subtitle, image as a URL or a Bitmap, content link, a
 * Context and a local image path. The no-argument constructor leaves every field null. The
 * six-argument constructor sets all fields except imgLocalPath, which only its setter fills.
 */
package com.prirator.app.community.model;

import android.content.Context;
import android.graphics.Bitmap;

public class ShareInfo {
	//标题
	private String title;
	//摘要
	private String subtitle;
	//分享图片地址
	private String imgurl;
	/**
	 * Can be given alongside imgurl, and the class stores both without choosing between them.
	 */
	private Bitmap imgbmp;
	//分享内容链接
	private String url;
	/**
	 * Holds a Context reference for as long as this ShareInfo is kept.
	 */
	private Context mContext;
	/**
	 * Neither constructor sets this; only setImgLocalPath assigns it.
	 */
	private String imgLocalPath;
	
	public ShareInfo() {
		super();
	}

	public ShareInfo(Context mContext, String title, String subtitle, String imgurl, Bitmap imgbmp, String url) {
		super();
		this.mContext = mContext;
		this.title = title;
		this.subtitle = subtitle;
		this.imgurl = imgurl;
		this.imgbmp = imgbmp;
		this.url = url;
	}

	public Context getContext() {
		return mContext;
	}
	public String getImgLocalPath() {
		return imgLocalPath;
	}
	public Bitmap getImgbmp() {
		return imgbmp;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}
	public void setImgLocalPath(String imgLocalPath) {
		this.imgLocalPath = imgLocalPath;
	}
	public void setImgbmp(Bitmap imgbmp) {
		this.imgbmp = imgbmp;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
