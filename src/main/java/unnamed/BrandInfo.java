/*
 * Holds one brand's name, id, logo and description, filled once from a JSON object and changeable
 * later through setters.
 */
package unnamed;

import org.json.JSONObject;

public class BrandInfo {
	private String globalBrandName;
	private String globalBrandId;
	private  String globalBrandLogo;
	private String globalBrandDesc;
	public void setGlobalBrandId(String globalBrandId) {
		this.globalBrandId = globalBrandId;
	}
	public void setGlobalBrandName(String globalBrandName) {
		this.globalBrandName = globalBrandName;
	}
	public void setGlobalBrandDesc(String globalBrandDesc) {
		this.globalBrandDesc = globalBrandDesc;
	}
	public void setGlobalBrandLogo(String globalBrandLogo) {
		this.globalBrandLogo = globalBrandLogo;
	}
	public String getGlobalBrandId() {
		return globalBrandId;
	}
	public String getGlobalBrandName() {
		return globalBrandName;
	}
	public String getGlobalBrandDesc() {
		return globalBrandDesc;
	}
	public String getGlobalBrandLogo() {
		return globalBrandLogo;
	}


	/**
	 * Maps server keys to fields: brand_name to name, brand_id to id, brand_ico to logo and
	 * brand_intro to description. optString returns an empty string for a missing key, so none of
	 * the four fields is null right after construction. A null jsonObject throws
	 * NullPointerException.
	 */
	public BrandInfo(JSONObject jsonObject) {
		globalBrandName = jsonObject.optString("brand_name");
		globalBrandId = jsonObject.optString("brand_id");
		globalBrandLogo = jsonObject.optString("brand_ico");
		globalBrandDesc = jsonObject.optString("brand_intro");
	}
}
