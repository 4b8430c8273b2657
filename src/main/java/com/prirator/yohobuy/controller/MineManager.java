/*
 * Saves and loads the pushed-message list for each user as a serialized file under the download
 * directory, reached through a lazily created singleton.
 */
package com.prirator.yohobuy.controller;

import com.prirator.ConfigManager;
import com.prirator.yohobuy.publicmodel.LoginAndRegisterResult;
import com.prirator.yohobuy.publicmodel.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;
import cn.yohoutils.StorageUtil;

public class MineManager extends Manager{

	private final String MESSAGE = "MESSAGE";
	private static MineManager mMineManager = null;

	public static MineManager getInstance(){
		if (mMineManager == null) {
			mMineManager = new MineManager();
		}
		return mMineManager;
	}
	
	/**
	 * 获取本地存储的推送消息信息
	 * @param uid 用户ID
	 */
	public ArrayList<MessageInfo> getLocalMessageList(String uid){
		LoginAndRegisterResult.LoginAndRegisterResultInfo user = ConfigManager.getUser();
		// An empty uid falls back to the logged-in user's id, then to "0"; uid "123" reads
		// MESSAGE_123.bin and an anonymous read uses MESSAGE_0.bin.
		if(null == uid || uid.length() == 0){
			if(null != user){
				uid = user.getUid();
			}
		}
		if(null == uid || uid.length() == 0){
			uid = "0";
		}
		
		// The cast is unchecked; the result is whatever FileToObject returns for that path.
		return (ArrayList<MessageInfo>) StorageUtil.FileToObject(ConfigManager.YOHOBUY_DOWNLOAD + MESSAGE + "_" + uid + ".bin");
	}
	
	/**
	 * 保存推送消息消息
	 * @param uid 用户ID
	 * @param list 推送消息信息
	 */
	public void saveMessageList(String uid, List<MessageInfo> list){
		// Only falls back to "0", not to the stored user's id, so a save with an empty uid always
		// goes to MESSAGE_0.bin.
		if(null == uid || uid.length() == 0){
			uid = "0";
		}
		
		
		String FileName = ConfigManager.YOHOBUY_DOWNLOAD + MESSAGE + "_" + uid + ".bin";
		Logger.d("sss", "Message debug:saveMessageList fileName:" + FileName);
		StorageUtil.SerializeToFile(list, FileName);
	}
	
}
