/*
 * Builds the sign-in call for an account identified by an open id, sending its nickname, source
 * type and a fixed version "2". getLoginData returns the response data parsed by BaseRequest.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YohoLoginRequest extends BaseRequest {

    private String uid;
    private String nickName;
    private String sourceType;
    private String shoppingKey;
    
    public YohoLoginRequest(String uid, String nickName, String sourceType, String shoppingKey) {
        this.uid = uid;
        this.nickName = nickName;
        this.sourceType = sourceType;
        this.shoppingKey = shoppingKey;
    }
    
	@Override
	public String initType() {
		return "yhb.passport.signin";
	}

	@Override
	public Map<String, String> initContent() {
        Map<String,String> params = new HashMap<String,String>();
		params.put("openId", uid);
        params.put("nickname",nickName);
        params.put("source_type",sourceType);
        params.put("v","2");
        // The cart key is added only when it is non-null and non-empty, so a caller without one
        // sends just the four other parameters.
        if(shoppingKey!=null&&!"".equals(shoppingKey)){
            params.put("shopping_key",shoppingKey);
        }
		return params;
	}
	
	public JSONObject getLoginData(){
	    return getData();
	}

}
