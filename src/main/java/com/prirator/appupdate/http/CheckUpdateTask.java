/*
 * Fetches the check URL on a background thread, then decrypts and parses the reply on the main
 * thread and reports one outcome to the listener. An empty reply, or one that fails decryption or
 * JSON parsing, gives onResultException. Otherwise the parsed code picks success, no data or fail.
 */
package com.prirator.appupdate.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.prirator.appupdate.Constants;
import com.prirator.appupdate.model.UpdateInfo;
import com.prirator.appupdate.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTask extends AsyncTask<Void, Void, String>{

	private UpdateTaskListener updateTaskListener;
	private Context mContext;
	private String checkUpdateUrl;

	public CheckUpdateTask(Context context, UpdateTaskListener<UpdateInfo> mListener, String url){
		this.mContext = context;
		this.updateTaskListener = mListener;
		this.checkUpdateUrl = url;
	}

	public void setTaskListener(UpdateTaskListener<UpdateInfo> mListener){
		this.updateTaskListener = mListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.get(checkUpdateUrl);
	}

	@Override
	protected void onPostExecute(String result) {
		handleTaskResult(result);
	}

	/**
	 * Code "200" calls onResultSuccess, "999" calls onResultNoData, and any other code, including
	 * null, calls onResultFail. parseJson sets "999" whenever update is not "YES", so a no-update
	 * reply always ends in onResultNoData.
	 */
	private void handleTaskResult(String result){
		if(!TextUtils.isEmpty(result)){
			UpdateInfo updateInfo = parseJson(result);
			if(updateInfo != null){
				if(Constants.APP_UPDATE_GETINFO_SUCCESS_CODE.equals(updateInfo.getCode())){
					updateTaskListener.onResultSuccess(updateInfo);
				}else if(Constants.APP_UPDATE_NO_CODE.equals(updateInfo.getCode())){
					updateTaskListener.onResultNoData(updateInfo);
				}else{
					updateTaskListener.onResultFail(updateInfo);
				}
			}else{
				updateTaskListener.onResultException();
			}
		}else{
			updateTaskListener.onResultException();
		}
		
	}

	/**
	 * Returns null when decryption gives an empty string or JSON parsing throws. When update is
	 * "YES", all five other fields are required, and one missing field makes the whole result
	 * null. Example: a reply of {"update":"NO"} yields code "999" and update "NO", with every
	 * other field null.
	 */
	private UpdateInfo parseJson(String result){
		JSONObject jsondata=null;
		UpdateInfo updateInfo = null;
		// the server response is AES encrypted
		String decresult = HttpUtils.decryptAES("AES_KEY_16_BYTES",result);
		if(!TextUtils.isEmpty(decresult)){
			try {
				jsondata = new JSONObject(decresult);
				updateInfo = new UpdateInfo();
				String update = jsondata.getString(Constants.APP_UPDATE_IS_UPDATE);
				if(Constants.APP_UPDATE_YES.equals(update)){
					String new_version = jsondata.getString(Constants.APP_UPDATE_NEW_VERSION);
					String code = jsondata.getString(Constants.APP_UPDATE_CODE);
					String url = jsondata.getString(Constants.APP_UPDATE_DOWNLOAD_URL);
					String update_log = jsondata.getString(Constants.APP_UPDATE_LOG);
					String filecode = jsondata.getString(Constants.APP_UPDATE_FILECODE);

					updateInfo.setUpdate(update);
					updateInfo.setNew_version(new_version);
					updateInfo.setCode(code);
					updateInfo.setUrl(url);
					updateInfo.setUpdate_log(update_log);
					updateInfo.setFilecode(filecode);
				}else{
					String nocode = Constants.APP_UPDATE_NO_CODE;
					updateInfo.setCode(nocode);
					updateInfo.setUpdate(Constants.APP_UPDATE_NO);
				}
			} catch (JSONException e) {
				updateInfo = null;
				Log.e(Constants.TAG, "parse json error");
			}
		}
		return updateInfo;
	}

}
