/*
 * Holds hot-fix patch details as top-level fields rather than inside a nested data object. It adds
 * a type, a tip text, rp, and int constants for load modes and tip codes. No method here links the
 * constants to the fields.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

public class HotFixIConfig extends RrtMsg {

	// 补丁内部自定义Md5算法用的key
	public static final String hotFixPatchMd5Key = "YOUR_PATCH_MD5_KEY";

	// 补丁包地址
	private String url;
	// 热修复文件用md5码
	private String filecode;
	private String hftype;
	// 当前补丁包的id
	private String patchv;
	// 热更类型
	private String type;
	
	private String tip;
	
	private String rp;
	
	//热更类型
	public final static int LOADHFNORMAL = 0; //静默热更
	public final static int LOADHFFORCE = 1;	//强制更新
	
	//热更提示类型
	public final static int TIPCODE = 100;//弹窗提示
	public final static int EXITAPPCODE = 101;//弹窗提示退出

	public String getFilecode() {
		return filecode;
	}

	public String getHftype() {
		return hftype;
	}

	public String getPatchv() {
		return patchv;
	}

	public String getRp() {
		return rp;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * type is a String while LOADHFNORMAL and LOADHFFORCE are ints, so matching them needs a
	 * conversion first, for example parsing "1" to compare it with LOADHFFORCE.
	 */
	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setFilecode(String filecode) {
		this.filecode = filecode;
	}

	public void setHftype(String hftype) {
		this.hftype = hftype;
	}

	public void setPatchv(String patchv) {
		this.patchv = patchv;
	}

	public void setRp(String rp) {
		this.rp = rp;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
