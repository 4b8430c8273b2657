/*
 * Base for routed actions: turns a JSON payload's "params" object into a string map, lets the
 * subclass react through onParamsReady, then calls dispatch.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirator.app.community.util.NetworkUtil;

public abstract class BaseAction{
    protected JSONObject params;
    /**
     * Starts empty, so dispatch sees a non-null map even when the payload has no "params" object.
     */
    protected HashMap<String,String> paramMap = new HashMap<String, String>();
    protected Context context;
    private String url;


    public BaseAction(Context context,String url) {
        this.context=context;
        this.url=url;
    }

    public BaseAction(Context context) {
        this(context, null);
    }

    /*
    * 解析参数后分发
    */
    public void parseParams(String params){
        try {
            // On malformed JSON the exception is only printed, and params keeps its previous
            // value.
            this.params = new JSONObject(params).optJSONObject("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only a present "params" object replaces paramMap and triggers onParamsReady; dispatch
        // runs either way.
        if(!hasNoParams()){
            paramMap= NetworkUtil.toStringMap(this.params);

            onParamsReady();
        }

        // Always dispatches with flag false; parseParamsAndDispatch passes the caller's flag
        // instead.
        dispatch(false);

    }

    /*
   * 解析参数后按标志分发
   */
    public void parseParamsAndDispatch(String params, boolean flag){
        try {
            this.params = new JSONObject(params).optJSONObject("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(!hasNoParams()){
            paramMap= NetworkUtil.toStringMap(this.params);

            onParamsReady();
        }

        dispatch(flag);

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected boolean hasNoParams(){
        return this.params ==null;
    }

    /*
       * 参数解析完成后调用，在dispatch()之前执行
       */
    abstract void onParamsReady();

    /*
    * 分发动作
    */
    abstract void dispatch(boolean flag);
}
