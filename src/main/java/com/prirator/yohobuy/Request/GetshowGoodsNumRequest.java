/*
 * Asks how many show posts a user has, sending the user ID and session code as UserID and
 * SessionCode, and reads the count from the Number field of the response.
 */
package com.prirator.yohobuy.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户晒物数量接口
 */
public class GetshowGoodsNumRequest extends BaseRequest
{

    private String mUserID = "";
    private String mSessionCode = "";

    public GetshowGoodsNumRequest(String userID, String sessionCode)
    {
        mUserID = userID;
        mSessionCode = sessionCode;

    }

    @Override
    public String initType()
    {

        return "yhb.show.getProductNumber";
    }

    @Override
    protected Map<String, String> initContent()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserID", mUserID);
        params.put("SessionCode", mSessionCode);
        return params;
    }

    public int getGoodsNum()
    {
        JSONObject response = getData();

        // -1 marks a missing response so it stays apart from a real count; a response without
        // Number instead gives 0 from optInt.
        if (response == null)
        {
            return -1;
        }
        return response.optInt("Number");
    }

}
