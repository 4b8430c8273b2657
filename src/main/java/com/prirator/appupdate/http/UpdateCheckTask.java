/*
 * Runs CommonUtils.fetchText off the main thread, then on the main thread decrypts the reply,
 * parses it into UpdateInfo and calls exactly one callback method. Code "200" means an update is
 * available and "999" means none; any other code is an update error. An empty reply, a failed
 * decryption or bad JSON all become onRequestFailed.
 */
package com.prirator.appupdate.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonUtils;
import com.prirator.appupdate.model.UpdateInfo;

public class UpdateCheckTask
        extends AsyncTask<Void, Void, String> {

    private Context context;
    private UpdateCallback<UpdateInfo> callback;
    private String requestBody;

    public UpdateCheckTask(Context context,UpdateCallback<UpdateInfo> callback, String requestBody){
        this.context=context;
        this.callback=callback;
        this.requestBody=requestBody;
    }

    // 后台执行，比较耗时的操作都可以放在这里
    @Override
    protected String doInBackground(Void... params) {
        return fetchResponse();
    }

    
    // 初始化
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
      onResult(result);
    }

    /**
     * The callback must be non-null by now; for example, a reply whose "update" is not "YES" gets
     * code "999" from parseUpdateInfo and reaches onNoUpdate.
     */
    protected void onResult(String response) {
      // 根据获取的结果，处理具体业务
      if(!TextUtils.isEmpty(response)) {
        UpdateInfo info = parseUpdateInfo(response);
        if(info != null){
          if("200".equals(info.getCode())){
              callback.onUpdateAvailable(info);
          }else if("999".equals(info.getCode())){
            callback.onNoUpdate(info);
          }else{
            callback.onUpdateError(info);
          }
        }else{
          callback.onRequestFailed();
        }
      }else{
        callback.onRequestFailed();
      }
    }

    /**
     * A replacement takes effect only if set before onPostExecute runs.
     */
    public void setCallback(UpdateCallback<UpdateInfo> callback) {
      this.callback = callback;
    }
    /**
     * When "update" is "YES", all five other keys are required, and any missing one throws
     * JSONException, so the result is null. The server's code is used as given, so a server "999"
     * also means no update.
     */
    private UpdateInfo parseUpdateInfo(String response){
      response=CommonUtils.decryptAes("REPLACE_WITH_KEY",response);
      UpdateInfo result=null;
      if(!TextUtils.isEmpty(response)){
        try {
          JSONObject json=new JSONObject(response);
          result=new UpdateInfo();
          String update=json.getString("update");
          if("YES".equals(update)){
            String newVersion=json.getString("new_version");
            String code=json.getString("code");
            String url=json.getString("url");
            String updateLog=json.getString("update_log");
            String filecode=json.getString("filecode");
            result.setUpdate(update);
            result.setNew_version(newVersion);
            result.setCode(code);
            result.setUrl(url);
            result.setUpdate_log(updateLog);
            result.setFilecode(filecode);
          }else{
            // The server's code is not read here; the fixed "999" routes the result to onNoUpdate.
            result.setCode("999");
            result.setUpdate("NO");
          }
        }catch (JSONException e){
          result=null;
          android.util.Log.e("UPDATECHECKER","parse json error");
        }
      }
      return result;
    }

    /**
     * requestBody is passed as the only argument to fetchText; being protected, a subclass can
     * supply its own fetch.
     */
    protected String fetchResponse() {
      // 连接网络，获取远程数据
      String result = CommonUtils.fetchText(requestBody);
      return result;
    }
  }
