/*
 * Community home screen whose layout is given to the BaseActivity constructor; its view, listener
 * and init hooks do nothing.
 */
package com.prirator.app.community.home.ui;

import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseActivity;

/**
 * 社区首页
 */
public class CommunityHomeActivity extends BaseActivity {

	public CommunityHomeActivity() {
		super(R.layout.activity_community_home);

	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void init() {

	}

}
