/*
 * Base for jump actions. Each entry point fills mHashMap from either a caller's map or the
 * "params" object of an action JSON. It calls the subclass's parseParams only when params are
 * present, and then always calls setupIntent.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;

import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ABaseAction {
	protected String mAction;
	protected JSONObject params;
	protected String type;
	protected HashMap<String, String> mHashMap = new HashMap<>();
	protected Context mContext;
	public ABaseAction(){

	}

	public ABaseAction(Context context){
		this(context,null);
	}

	public ABaseAction(Context context,String action) {
		this.mContext = context;
	}
	/**
	 * 解析action内的具体信息
	 *
	 */
	abstract void parseParams();




	/**
	 * 设置各类型的跳转参数设置
	 */
	abstract void setupIntent(boolean showAd);

	/**
	 * 通过原生页面跳转至目标链接页面
	 *
	 * @param mParams  跳转参数
	 */
	public void jumpToTargetForNative(HashMap<String, String> mParams, boolean isShowAd){
		// A null map keeps the current mHashMap, which is empty by default, and skips parseParams.
		if(mParams != null){
			mHashMap = mParams ;
			parseParams();
		}
		setupIntent(isShowAd);
	}

	/**
	 * 解析action json并跳转，不显示广告
	 * @param actionJson
	 */
	public void jumpToTarget(String actionJson) {
		JSONObject actionObj = null;
		try {
			actionObj = new JSONObject(actionJson);
			params = actionObj.optJSONObject("params");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only this variant reads "type"; the two-argument jumpToTarget leaves it as it was.
		if (null != actionObj) {
			try {
				type = actionObj.optString("type");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!isNullParams()) {
			mHashMap = Utils.jsonToMap(params);
			parseParams();
		}
		setupIntent(false);
	}

	/**
	 * 是否缺少参数
	 */
	protected boolean isNullParams() {
		// Default gate for parseParams in both jumpToTarget variants; a present but empty object
		// still counts as present, and subclasses may override the test.
		return params == null;
	}

	/**
	 * 解析json中的params后跳转
	 * @param actionUrl
	 * @param isShowAd
	 */
	public void jumpToTarget(String actionUrl, boolean isShowAd) {
		JSONObject actionObj = null;
		try {
			actionObj = new JSONObject(actionUrl);
			params = actionObj.optJSONObject("params");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!isNullParams()) {
			mHashMap = Utils.jsonToMap(params);
			parseParams();
		}
		setupIntent(isShowAd);
	}

	public void setAction(String action){
		this.mAction = action;
	}
	public String getAction(){
		return mAction;
	}
}
