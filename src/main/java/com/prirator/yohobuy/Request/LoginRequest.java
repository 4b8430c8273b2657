/*
 * Password sign-in request: the account and password are always sent, and shopping_key is added
 * only when it is neither null nor empty. getLoginData hands back the raw response JSON.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest extends BaseRequest
{

    private String account ="";
    private String pwd="";
    private String shoppingKey;
    private String nickname;
    private boolean autoSignin;
    private String userSource; 
    public LoginRequest(String account,String pwd, String shoppingKey)
    {
        this.account = account;
        this.pwd=pwd;
        this.shoppingKey=shoppingKey;

    }

    @Override
    public String initType()
    {
        return "yhb.passport.signin";
    }

    @Override
    public Map<String, String> initContent()
    {
        Map<String, String> params = new HashMap<String,String>();
        params.put("account", account);
        params.put("password", pwd);
        // The empty-string check means a blank key is omitted just as a null one is.
        if(shoppingKey != null 
        		&& !"".equals(shoppingKey)){
        	params.put("shopping_key", shoppingKey);
        }
        
        return params;
    }

    public JSONObject getLoginData()
    {
        return getData();
    }

   
}
