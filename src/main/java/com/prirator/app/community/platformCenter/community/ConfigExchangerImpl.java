/*
 * Keeps the logged-in community user in step with the server. setUser stores the user and then
 * starts two background requests. syncCommunityUser resolves the community ssoid, from a
 * per-platform, per-account preference cache or else by a fetch whose result is written back to
 * both the user and the cache. getPostUser fetches the speaking and nickname bans, applies them to
 * the user and posts them as a ForbiddenAttr event. Failed requests and exceptions are ignored, so
 * callers see no error, only unchanged state.
 */
package com.prirator.app.community.platformCenter.community;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.model.ForbiddenAttr;
import com.prirator.app.community.model.PostUserInfo;
import com.prirator.app.community.model.SyncUser;
import com.prirator.app.community.model.User;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.PrefsHelper;

import de.greenrobot.event.EventBus;

public class ConfigExchangerImpl implements ConfigExchanger {
	
	/**
	 * Runs the sync request through HttpTaskRequest and stores the returned SSO uid under the
	 * given preference key. On failure the key stays empty, so the next syncCommunityUser call
	 * fetches again.
	 */
	private void syncUser(final String uidPrefName) {
		HttpTaskRequest request = new HttpTaskRequest.Builder(CommunityApplication.getContext())
				.setTaskListener(new AHttpTaskListener<RrtMsg>() {

					@Override
					public RrtMsg onInBackground(Object... params) {
						return ServerApiProvider.getConfigService().synCommunityUser();
					}

					@Override
					public void onResultSuccess(RrtMsg rrtData) {
						try {
							SyncUser user = (SyncUser) rrtData;
							// A null response stores nothing; a response whose
							// getData() is null throws, and the catch below swallows it, so
							// nothing is stored.
							if (user == null) {
								return;
							}
							String ssoid = user.getData().getSsoUid();
							updateSsoid(uidPrefName, ssoid);
						} catch (Throwable t) {}
					}

					@Override
					public void onResultFail(RrtMsg rrtData) {
					}

				}).build();
				request.execute();
	}
	
	/**
	 * If the first write throws, the exception is swallowed and the preference is not written.
	 */
	private void updateSsoid(String uidPrefName, String ssoid) {
		try {
			ConfigManager.getUser().setSsoid(ssoid);
			PrefsHelper.getDefault().putString(uidPrefName, ssoid);
		} catch (Throwable t) {}
	}
	


	@Override
	public void getPostUser() {
		// When not logged in, no request is made and the current ban flags are left as they are.
		if (ConfigManager.isLogined() == false) {
			return;
		}
		
		new HttpTaskRequest.Builder(CommunityApplication.getContext())
		.setTaskListener(new AHttpTaskListener<RrtMsg>() {

			@Override
			public RrtMsg onInBackground(Object... params) {
				return ServerApiProvider.getConfigService().getPostUser();
			}

			@Override
			public void onResultSuccess(RrtMsg rrtData) {
				try {
					if (rrtData == null) {
						return;
					}
					PostUserInfo info = (PostUserInfo) rrtData;
					PostUserInfo.ForbidData data = info.getData();
					if (data == null) {
						return;
					}
					
					ForbiddenAttr attr = new ForbiddenAttr() ;
					// Only the exact string "Y" counts as banned, and TextUtils.equals is
					// null-safe, so a null, empty or other value clears the flag.
					if (TextUtils.equals(data.getForbidSpeaking(), "Y")) {
						ConfigExchangerImpl.this.getUser().setForbiddenSpeaking(true);
						attr.setForbiddenSpeaking(true);
					}else {
						ConfigExchangerImpl.this.getUser().setForbiddenSpeaking(false);
						attr.setForbiddenSpeaking(false);
					}
					if (TextUtils.equals(data.getForbidNickname(), "Y")) {
						ConfigExchangerImpl.this.getUser().setForbiddenNickName(true);
						attr.setForbiddenNickName(true);
					}  else  {
						ConfigExchangerImpl.this.getUser().setForbiddenNickName(false);
						attr.setForbiddenNickName(false);
					}
					// Posted after the user object is updated, so a subscriber that reads getUser
					// sees the new flags.
					EventBus.getDefault().post(attr);
				}catch (Throwable t) {}
			}

			@Override
			public void onResultFail(RrtMsg rrtData) {
			}

		}).build().execute();
	}

	@Override
	public User getUser() {
		return ConfigManager.getUser();
	}

	@Override
	public void jumpToLogin(FragmentActivity... activitys) {
		try{
			// Login is requested only by posting this string event, and any exception from posting
			// is swallowed.
			EventBus.getDefault().post("community_need_login");
		}catch (Throwable e){}
	}

	@Override
	public void setUser(User user) {
		// The user is stored first because syncCommunityUser and getPostUser read login state and
		// the user from ConfigManager. The community_set_user event goes out at once, before
		// either request has finished.
		ConfigManager.setUser(user);
		this.syncCommunityUser();
		this.getPostUser();
		EventBus.getDefault().post("community_set_user");
	}

	@Override
	public String syncCommunityUser() {
		// Returns the cached ssoid only when one is stored. Otherwise it starts an async fetch and
		// returns null, which it also returns when not logged in.
		if(ConfigManager.isLogined()) {
			String ssoid = ConfigManager.getSsoid();
			// The key joins the current platform and the login ssoid, so each platform and account
			// pair caches its own value.
			String uidPrefName = "com.app.yoho.community.pref.ssoid." + 
					IYohoCommunityConst.IConfig.CURRENT_PLATFORM + "." + ssoid;
			String psoid = PrefsHelper.getDefault().getString(uidPrefName, "");
			if(TextUtils.isEmpty(psoid)) {
				syncUser(uidPrefName);
			} else {
				updateSsoid(uidPrefName, psoid);
				return psoid;
			}
		}
		return null;
	}
}
