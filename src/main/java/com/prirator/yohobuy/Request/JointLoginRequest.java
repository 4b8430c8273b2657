/*
 * Builds the third-party login call in one of two ways: a caller-supplied map is sent as is, or
 * the fields set by the other constructors are turned into parameters when initContent runs.
 * getLoginData returns the raw response JSON for the caller to read.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 三方登录接口
 */
public class JointLoginRequest extends BaseRequest
{

    /**
     * When non-null, this map takes priority over every individual field below.
     */
    private Map<String, String> mapParams;
    private String uid;
    private String nickName;
    private String sourceType;
    private String shoppingKey;
    
    /**
     * Set only by the eight-argument constructor; the four-argument one leaves these null.
     */
    private String realname;
    private String email;
    private String mobile;
    private String login_id;

    public JointLoginRequest(Map<String, String> mapParams)
    {
        this.mapParams = mapParams;
    }

    public JointLoginRequest(String uid, String nickName, String sourceType, String shoppingKey)
    {
        this.uid = uid;
        this.nickName = nickName;
        this.sourceType = sourceType;
        this.shoppingKey = shoppingKey;

    }
    
    public JointLoginRequest(String uid, String nickName, String sourceType, String shoppingKey, String realname, String email, 
    		String mobile, String login_id)
    {
        this.uid = uid;
        this.nickName = nickName;
        this.sourceType = sourceType;
        this.shoppingKey = shoppingKey;
        this.realname = realname;
        this.email = email;
        this.mobile = mobile;
        this.login_id = login_id;

    }

    @Override
    public String initType()
    {
        return "yhb.autosign.login";
    }

    @Override
    public Map<String, String> initContent()
    {
        Map<String, String> params;
        if (mapParams != null)
        {
            params = mapParams;
        }
        else
        {
            params = new HashMap<String, String>();
            params.put("openId", uid);
            params.put("nickname", nickName);
            params.put("source_type", sourceType);
            // shopping_key is left out entirely when it is null or empty, rather than being sent
            // blank.
            if (shoppingKey != null && !"".equals(shoppingKey))
            {
                params.put("shopping_key", shoppingKey);
            }
            
            // These four are put even when null, so with the four-argument constructor the map
            // holds null values for them.
            params.put("realname", realname);
            params.put("email", email);
            params.put("mobile", mobile);
            params.put("login_id", login_id);
        }

        return params;
    }

    public JSONObject getLoginData()
    {
        return getData();
    }

}
