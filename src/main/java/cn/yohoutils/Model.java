package cn.yohoutils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求模型: a request that builds its own query (toString) and reads the JSON answer.
 */
public interface Model {

    interface Request {
        void setType(String type);

        void setContent(java.util.Map<String, String> value);

        void setResponse(String response) throws JSONException;

        void setResponseString(String response) throws JSONException;

        int getStatus();

        JSONObject getData();

        boolean success();

        String getErrorInfo();

        void setErrorInfo(String errorInfo);
    }
}
