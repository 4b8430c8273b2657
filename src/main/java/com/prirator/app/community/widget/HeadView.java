/*
 * A row holding the user's avatar, a "please log in" hint and an unread-message badge, all driven
 * by UserSession login state. init inflates the layout and sets the initial state without a badge,
 * and refresh later re-reads the login state and updates the badge from a count string. Tapping
 * the avatar reports an event and then opens PersonalCenterActivity, or asks the session manager
 * for a login. Every constructor casts the context to FragmentActivity, so the view must be
 * created with one.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.personal.ui.PersonalCenterActivity;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.UserSession;

import unnamed.CommunityController;
import unnamed.EventTracker;

/**
 * 社区我的头像view
 */
public class HeadView extends LinearLayout{

    private TextView msgCountView;
    private TextView loginHint;
    private FragmentActivity activity;
    private AutoLoadImager headImage;

    public HeadView(Context context) {
        super(context);
        // Any other context type throws ClassCastException here.
        this.activity = (FragmentActivity) context;
        init();
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (FragmentActivity) context;
        init();
    }

    public HeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (FragmentActivity) context;
        init();
    }

    private void init() {
        // Any failure during inflation or setup is caught and ignored.
        try {
            View.inflate(getContext(), R.layout.view_head, this);
            headImage = (AutoLoadImager) findViewById(R.id.head_view);
            msgCountView = (TextView) findViewById(R.id.msg_count);
            loginHint = (TextView) findViewById(R.id.plz_login);
            if (UserSession.isLoggedIn()) {
                loginHint.setVisibility(View.GONE);
                setHeadUrl(UserSession.getCurrentUser().getHeadUrl());
            } else {
                headImage.setImageResUrl(R.drawable.community_home_plz_login_bg);
                loginHint.setVisibility(View.VISIBLE);
                // The badge is never shown during init; only refresh or setMsgCount can reveal it.
                msgCountView.setVisibility(View.GONE);
            }

            headImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump();
                }
            });
        } catch (Throwable e) {
        }
    }

    private void jump() {
        // 统计事件
        EventTracker.reportEvent(activity,"YB_COMMUNITY_PERSONAL_CENTER_C");
        // Login state is read at tap time, so the choice follows the current session rather than
        // the state at init.
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(CommunityApplication.getContext(), PersonalCenterActivity.class);
            activity.startActivity(intent);
        } else {
            CommunityController.getInstance().getSessionManager().requireLogin(activity);
        }
    }

    public void refresh(String messagesCount) {
        if (UserSession.isLoggedIn()) {
            loginHint.setVisibility(View.GONE);
            setHeadUrl(UserSession.getCurrentUser().getHeadUrl());
            setMsgCount(messagesCount);
        } else {
            loginHint.setVisibility(View.VISIBLE);
            // The same placeholder as in init, loaded through the border variant with both border
            // values at 0.
            headImage.setImageResUrlWithBorder(R.drawable.community_home_plz_login_bg, 0, 0);
            msgCountView.setVisibility(View.GONE);
        }
    }

    public void setHeadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The image is requested at screen width in both dimensions and stretched with FIT_XY.
            // A null or empty URL falls back to the default head drawable.
            headImage.setImageUrlWithScaleType(ImageUrlUtil.getResizedImageUrl(url, CommunityApplication.SCREEN_W, CommunityApplication.SCREEN_W), ScalingUtils.ScaleType.FIT_XY);
        } else {
            headImage.setImageResUrl(R.drawable.community_personal_entrance_head_def);
        }
    }

    public void setMsgCount(String countStr) {
        try {
            // Only strings made entirely of digits are parsed. For example, "12" shows the badge
            // text from formatBadge, "0" hides it, and "abc" or an empty string leaves it
            // unchanged. A digit string too long for int throws NumberFormatException and hides
            // the badge.
            if (!TextUtils.isEmpty(countStr) && TextUtils.isDigitsOnly(countStr)) {
                int count = Integer.parseInt(countStr);
                if (count > 0) {
                    msgCountView.setVisibility(View.VISIBLE);
                    msgCountView.setText(StringUtils.formatBadge(countStr));
                } else {
                    msgCountView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            msgCountView.setVisibility(View.GONE);
        }
    }

}
