/*
 * Singleton that checks a user's notices through an asynchronous HTTP task and caches the reply as
 * text in shared preferences. The request runs in onInBackground, and onResultSuccess writes the
 * reply's toString under the CHECKNOTICENAME key in the CONTENT_CODES_PREF_NAME file.
 */
package com.prirator.yohobuy.base.util;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.publicmodel.CheckNotice;
import com.prirator.yohobuy.serverapi.ServerApiProvider;

public class CheckNoticeMsgManager {
	public static final String CHECKNOTICENAME = "checkNoticeName";
	public static final String CONTENT_CODES_PREF_NAME = "notice_check";
	private static volatile CheckNoticeMsgManager mManager=null;


	private CheckNoticeMsgManager() {
	}

	/**
	 * 获取单例
	 */
	public static CheckNoticeMsgManager getInstance() {
		// Double-checked locking: the volatile field makes other threads see a fully built
		// instance, and the second null check stops two threads from both creating one.
		if (mManager == null) {
			synchronized (CheckNoticeMsgManager.class) {
				if (mManager == null) {
					mManager = new CheckNoticeMsgManager();
				}
			}
		}
		return mManager;
	}
	
	/**
	 * Looks up the preferences file again on every call, using the application context.
	 */
	private static SharedPrefUtil noticeSharedPrefUtil() {
		return SharedPrefUtil
				.getInstance(YohoBuyApplicationLike.getContext(),
						CONTENT_CODES_PREF_NAME);
	}

	/**
	 * 检测消息通知
	 */
	public void checkNotice(final String uid) {

		new HttpTaskRequest.Builder(YohoBuyApplicationLike.getContext())
				.setTaskListener(new AHttpTaskListener<RrtMsg>() {

					@Override
					public RrtMsg onInBackground(Object... param) {
						RrtMsg lMsg = ServerApiProvider.getIOtherService()
								.checkNoticeMsg(uid);
						return lMsg;
					}

					@Override
					public void onResultSuccess(RrtMsg result) {
						if (result != null) {
							// The reply is cast to CheckNotice. It is stored only when getData is
							// non-null, so a reply without data keeps the previously cached text.
							CheckNotice checkNotice = (CheckNotice) result;

							if (checkNotice.getData() != null) {
								String cn_txtTxt = checkNotice.toString();
								SharedPrefUtil prefUtil = noticeSharedPrefUtil();
								prefUtil.putString(CHECKNOTICENAME, cn_txtTxt);
								prefUtil.commitChanges();
							}
						}
					}

					// On failure the stored value is left as it was.
					@Override
					public void onResultFail(RrtMsg msg) {
					}
				}).build().execute();
	}


}
