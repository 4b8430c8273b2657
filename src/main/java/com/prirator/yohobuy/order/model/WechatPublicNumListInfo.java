/*
 * Plain holder for one WeChat public account entry: an id, a display name and a src string.
 */
package com.prirator.yohobuy.order.model;

public class WechatPublicNumListInfo {
	/**
	 * These fields have no access modifier, so other classes in this package can read and write
	 * them directly.
	 */
	String src;
	String wechat_id;
	String wechat_name;
	public String getSrc() {
		return src;
	}
	public String getWechat_id() {
		return wechat_id;
	}
	public String getWechat_name() {
		return wechat_name;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public void setWechat_id(String wechat_id) {
		this.wechat_id = wechat_id;
	}
	public void setWechat_name(String wechat_name) {
		this.wechat_name = wechat_name;
	}
	
}
