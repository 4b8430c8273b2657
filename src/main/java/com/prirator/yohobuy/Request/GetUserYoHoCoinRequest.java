/*
 * Asks for a user's current Yoho coin balance. The caller supplies the whole parameter map, and
 * after sending, getOrderDetial reads the balance from the response as a string.
 */
package com.prirator.yohobuy.Request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserYoHoCoinRequest extends BaseRequest
{
    private Map<String, String> mParams = null;

    public GetUserYoHoCoinRequest(Map<String, String> params)
    {
        mParams = params;
    }

    @Override
    public String initType()
    {
        return "yhb.user.getYohocoin";
    }

    @Override
    public Map<String, String> initContent()
    {
        return mParams;
    }
    
    
    

    public String getOrderDetial()
    {
        JSONObject response = getData();
        // The result is an empty string when there is no response or the curYohocoin key is
        // missing, because getString then throws and the exception is only printed.
        String coin = ""; 
        if (response != null) {
        	try {
				coin = response.getString("curYohocoin");
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        
        
        return coin;
    }

}
