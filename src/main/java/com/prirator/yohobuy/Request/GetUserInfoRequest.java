/*
 * Fetches one user's profile. The UID given at construction becomes the only request parameter,
 * and after the request is sent, getUserInfo wraps the returned JSON in a User.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户的个人资料
 */
public class GetUserInfoRequest extends BaseRequest
{
    // 请求用户的UID
    private String mUid = "";

    public GetUserInfoRequest(String uid)
    {
        mUid = uid;
    }

    @Override
    public String initType()
    {
        return "yhb.user.get";
    }

    @Override
    protected Map<String, String> initContent()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", mUid);
        return params;
    }

    /**
     * 获取用户信息
     */
    public User getUserInfo()
    {
        JSONObject response = getData();
        // The response goes to User without a null check, so any handling of missing data is left
        // to User.
        User userInfo = new User(response);
        return userInfo;
    }

}
