/*
 * Shows the logged-in user's profile card: name, uid, avatar and pass card image. initData starts
 * an HttpStateTask that fetches pass info for the uid of AppConfig.getLoginUser(). On success it
 * fills the views through showUserInfo; on failure the views stay as laid out.
 */
package com.prirator.yohood.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.PassportResponse;

/**
 * 我的卡券
 */
public class MyTicketActivity extends BaseActivity {
	private YohobuyImageView avatarView;
	private TextView nicknameView;
	private TextView ticketLabel;
	private YohobuyImageView passCardView;
	private TextView uidView;

	public MyTicketActivity() {
		super(2130968724);
	}

	@Override
	protected void initViews() {
		avatarView = (YohobuyImageView) findView(R.id.user_head);
		nicknameView = (TextView) findView(R.id.user_nicke);
		ticketLabel = (TextView) findView(R.id.user_ticket_num);
		passCardView = (YohobuyImageView) findView(R.id.user_passcard);
		uidView = (TextView) findView(R.id.user_uid);
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initData() {
		onPageShown();
	}

	private void showUserInfo(PassportResponse response) {
		// A null response or null data leaves every view untouched.
		if (response != null) {
			PassportResponse.UserData userData = response.getData();
			if (userData != null) {
				// The nickname is used unless it is null or empty. Then the username is used, or
				// empty text if the username is null too.
				if (TextUtils.isEmpty(userData.getNickname())) {
					nicknameView.setText(userData.getUsername() == null ? "" : userData.getUsername());
				} else {
					nicknameView.setText(userData.getNickname());
				}
				uidView.setText(userData.getUid() == null ? "" : userData.getUid());
				if (null != userData.getHead_ico()) {
					// The avatar value is turned into a full URL by ImageUrlUtil, while the pass
					// card value below is loaded as given.
					avatarView.loadImage(ImageUrlUtil.getImageUrl(userData.getHead_ico()));
				}
				if (userData.getPass_card() != null) {
					passCardView.loadImage(userData.getPass_card());
				}
			}
		}
	}

	private void onPageShown() {
		HttpStateTask task = new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
			@Override
			public Object onInBackground(Object[] args) {
				return fetchUserInfo(args);
			}

			@Override
			public void onResultSuccess(Object result) {
				handleSuccess((ApiResult) result);
			}

			@Override
			public void onResultFail(Object result) {
				handleFail((ApiResult) result);
			}

			public void handleSuccess(ApiResult result) {
				// Any error from the cast or from filling the views is swallowed, leaving the page
				// partly or wholly unfilled.
				try {
					PassportResponse responses = (PassportResponse) result;
					showUserInfo(responses);
				} catch (Throwable error){
				}
			}

			public void handleFail(ApiResult result) {
			}

			public ApiResult fetchUserInfo(Object... args) {
				// Requires a logged-in user, since the background call reads the uid from
				// AppConfig.getLoginUser().
				return ApiServiceFactory.getSystemApi().getUserPassInfo(AppConfig.getLoginUser().getUid());
			}
		}).build();

		task.executeOnPool();
	}
}
