/*
 * Mutable holder for eleven String fields covering names, contact details, a password, an SMS
 * code, an open id and several type flags. Each getter and setter returns or stores its field with
 * no checks, so any field stays null until set, and empty or malformed values pass through
 * unchanged.
 */
package com.prirator.yohobuy.loginandregister.model;

public class BindRequestMode {
	
	/**
	 * Flags such as isRegist, loginType and source_type are kept as text, so callers compare
	 * string values rather than booleans.
	 */
	private String isRegist;
	private String real_name;
	private String nick_name;
	private String email;
	private String mobile;
	private String area;
	private String password;
	private String smsCode;
	private String open_id;
	private String loginType;
	private String source_type;
	
	public String getArea() {
		return area;
	}
	public String getEmail() {
		return email;
	}
	public String getIsRegist() {
		return isRegist;
	}
	public String getLoginType() {
		return loginType;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getOpen_id() {
		return open_id;
	}
	public String getPassword() {
		return password;
	}
	public String getReal_name() {
		return real_name;
	}
	public String getSmsCode() {
		return smsCode;
	}
	public String getSource_type() {
		return source_type;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setIsRegist(String isRegist) {
		this.isRegist = isRegist;
	}
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}
	
}
