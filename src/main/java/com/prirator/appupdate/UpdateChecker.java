/*
 * Entry point for the update flow. A lazily created singleton starts a CheckUpdateTask whose
 * outcome goes to the caller's listener. It can also open the update dialog activity with an
 * UpdateInfo passed as a serializable extra, and it proxies the download flag in Constants.
 */
package com.prirator.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirator.appupdate.http.CheckUpdateTask;
import com.prirator.appupdate.http.UpdateTaskListener;
import com.prirator.appupdate.model.UpdateInfo;
import com.prirator.appupdate.view.YohoUpdateDialogActivity;

public class UpdateChecker {

	private static UpdateChecker Instance = null;

	public static UpdateChecker getInstance(){
		if(Instance == null){
			Instance = new UpdateChecker();
		}
		return Instance;
	}

	/**
	 * With a null context no task runs and only an error is logged.
	 */
	public void checkUpdateInfo(Context context, UpdateTaskListener<UpdateInfo> mListener, String url){
		if(context != null){
			CheckUpdateTask checkUpdateTask = new CheckUpdateTask(context, mListener, url);
			checkUpdateTask.setTaskListener(mListener);
			checkUpdateTask.execute();
		}else{
			Log.e(Constants.TAG, "The arg context is null");
		}
	}

	/**
	 * True only for an Activity that is not finishing. Any other Context gives false, so no dialog
	 * is started from it.
	 */
	private boolean isContextValid(Context context){
		boolean isValid = false;
		if(context != null && context instanceof Activity){
			if(!(((Activity) context) != null && ((Activity) context).isFinishing())){
				isValid = true;
			}
		}
		return isValid;
	}

	public boolean getIsUpdateDowloading(){
		return Constants.ISDOWNLOADING;
	}

	public void setIsUpdateDownloading(boolean dowloading){
		Constants.ISDOWNLOADING = dowloading;
	}

	public void showUpdateDiaologActivity(Context context, UpdateInfo updateInfo){
		if(isContextValid(context)){
			Intent intent = new Intent(context, YohoUpdateDialogActivity.class);
			intent.putExtra(Constants.APP_UPDATE_INFO_EXTRA, updateInfo);
			context.startActivity(intent);
		}
	}

}
