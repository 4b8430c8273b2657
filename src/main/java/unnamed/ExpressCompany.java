/*
 * Builds one express-company record from a JSON object, copying each value by key with optInt or
 * optString, so a missing key gives 0 or an empty string instead of an error. The is_first text
 * becomes a boolean through its setter. Once built, the record is read and changed only through
 * its getters and setters.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class ExpressCompany implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int id;							//int	M	主键ID
	private String company_name;			//String	M	公司名称
	private String company_alif;			//String	M	公司名称首字母
	private String company_name_substr;		//string	M	公司名称首字
	private String company_express_id;		//string	M	第三方公司ID
	private String company_code;			//String	M	公司号码
	private boolean is_first;				//string	M	是否为首字母显示


	/**
	 * A null json skips every copy, leaving id 0, all strings null and is_first false.
	 */
	public ExpressCompany(JSONObject json){
		if(json != null){
			this.id = json.optInt("id");
			this.company_name = json.optString("company_name");			
			this.company_alif = json.optString("company_alif");
			this.company_name_substr = json.optString("company_name_substr");
			// Reads the same "id" key as the id field, as text; for example, an id of 12 gives
			// "12".
			this.company_express_id = json.optString("id");
			this.company_code = json.optString("company_code");
			this.setIs_first(json.optString("is_first"));
		}
	}

	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getCompany_name() {
		return company_name;
	}


	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}


	public String getCompany_alif() {
		return company_alif;
	}


	public void setCompany_alif(String company_alif) {
		this.company_alif = company_alif;
	}


	public String getCompany_name_substr() {
		return company_name_substr;
	}


	public void setCompany_name_substr(String company_name_substr) {
		this.company_name_substr = company_name_substr;
	}


	public String getCompany_express_id() {
		return company_express_id;
	}


	public void setCompany_express_id(String company_express_id) {
		this.company_express_id = company_express_id;
	}


	public String getCompany_code() {
		return company_code;
	}


	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}


	public boolean getIs_first() {
		return is_first;
	}


	/**
	 * Only "Y" in any case, such as "y", gives true; null, "N", an empty string or any other text
	 * gives false.
	 */
	public void setIs_first(String is_first) {
		if("Y".equalsIgnoreCase(is_first)){
			this.is_first = true;
		}else{
			this.is_first = false;
		}
	}


}
