/*
 * Contract for reading and replacing the current live-video user, syncing it, and requesting
 * login.
 */
package com.prirator.livevideo.platform;

import android.support.v4.app.FragmentActivity;

import com.prirator.livevideo.model.User;

public interface ConfigExchanger {
	User getUser() ;

	void setUser(User user);
	
	void getPostUser();
	
	String syncCommunityUser();
	
	/*
	 * 没有登录时跳转到登录页面
	 */
	void jumpToLogin(FragmentActivity... args);
}
