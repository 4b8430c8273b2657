/*
 * Parses an API response into one flat list of express companies. It reads code and message from
 * the root, and reads the companies from a data object whose keys each name a group holding an
 * array of companies. The static extractFromJsonObject first passes the text through JsonNullUtils
 * for the data field. It then walks the groups in sorted key order, so the list comes out group by
 * group. sideBarNumList is only stored here; this parser never fills it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressCompanyList extends ApiResult{

	private static final long serialVersionUID = 1L;
	
	private List<String> sideBarNumList;
	private List<ExpressCompany> mExpressList;
	
	public List<String> getSideBarNumList() {
		return sideBarNumList;
	}
	public void setSideBarNumList(List<String> sideBarNumList) {
		this.sideBarNumList = sideBarNumList;
	}
	public List<ExpressCompany> getmExpressList() {
		return mExpressList;
	}
	public void setmExpressList(List<ExpressCompany> mExpressList) {
		this.mExpressList = mExpressList;
	}
	
	
	/**
	 * Returns null only for null input; on a parse failure it prints the stack trace and still
	 * returns the object, holding only what was set before the failure.
	 */
	public static ExpressCompanyList extractFromJsonObject(String jsonString) {
		if (jsonString == null)
			return null;
		String json = JsonNullUtils.nullifyArrayField(jsonString, "data");
		ExpressCompanyList expressList = new ExpressCompanyList();
        try {
            JSONObject root = new JSONObject(json);
            expressList.setCode(root.optInt("code"));
            expressList.setMessage(root.optString("message"));

            JSONObject expressObject = root.optJSONObject("data");
            // If data is missing or is not an object, mExpressList stays null rather than empty.
            if (expressObject != null) {
				List<ExpressCompany> expressCompanies = new ArrayList<ExpressCompany>();
				List<String> keyList = new ArrayList<String>();
				Iterator<String> it = expressObject.keys();
				while (it.hasNext()) {
					String key = it.next();
					keyList.add(key);
				}
				// 按分组键排序后依次展开各组快递公司
				Collections.sort(keyList);
				// Keys sort as strings, so "10" comes before "2", and groups "B", "A" yield A's
				// companies first.
				for (int i = 0; i < keyList.size(); i++) {
					// A group value that is not an array makes getJSONArray throw, which jumps to
					// the catch; because setmExpressList runs only after the loop, the list is
					// then left unset.
					JSONArray typeInfo = expressObject.getJSONArray(keyList
							.get(i));
					if (typeInfo != null) {
						int count = typeInfo.length();
						for (int j = 0; j < count; j++) {
							// A non-object element gives null, which ExpressCompany turns into an
							// all-default entry that is still added.
							JSONObject expressObj = typeInfo.optJSONObject(j);
							ExpressCompany expressInfo = new ExpressCompany(expressObj);
							expressCompanies.add(expressInfo);
						}
					}
				}
				expressList.setmExpressList(expressCompanies);
            }
        }catch (Exception e){
        	e.printStackTrace();
        }
        return expressList;

    }
	
	
	
}
