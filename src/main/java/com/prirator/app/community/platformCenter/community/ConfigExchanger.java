package com.prirator.app.community.platformCenter.community;

import android.support.v4.app.FragmentActivity;

import com.prirator.app.community.model.User;

/**
 * Contract the community module uses to read and replace the signed-in user, to fetch the
 * community user of the app's login, and to request a login.
 */
public interface ConfigExchanger {

	void getPostUser();

	User getUser();

	/*
	 * 没有登录时跳转到登录页面
	 */
	void jumpToLogin(FragmentActivity... activitys);

	void setUser(User user);

	String syncCommunityUser();
}
