/*
 * Shows a menu with three entries for help, feedback and online service, and each entry logs an
 * analytics event before opening its own screen. initIcon sets the entry icons through
 * IconSwitcherUtil during init. It sets them again whenever an "icon_switcher_update" event
 * arrives from EventBus. The activity registers with the bus in findViews and unregisters in
 * onDestroy.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.IconSwitcherUtil;
import com.prirator.yohobuy.widget.MineMenuItem;

import de.greenrobot.event.EventBus;

/**
 * 客服与反馈
 * 
 * 
 */
public class ServiceAndFeedbackActivity extends BaseActivity implements OnClickListener {

    private MineMenuItem vHelp;

    private MineMenuItem vFeedback;

    private MineMenuItem vContactService;

    public ServiceAndFeedbackActivity() {
        super(R.layout.service_and_feedback_activity);
    }

    @Override
    protected void setListeners() {
        vHelp.setOnClickListener(this);
        vFeedback.setOnClickListener(this);
        vContactService.setOnClickListener(this);
    }

    @Override
    protected void init() {
        initIcon();
    }

    private void initIcon() {
        IconSwitcherUtil.setHelpCenter(vHelp.getTipsImg());
        IconSwitcherUtil.setFeedBackIcon(vFeedback.getTipsImg());
        IconSwitcherUtil.setOnlineIcon(vContactService.getTipsImg());
    }

    @Override
    protected void findViews() {
        // Paired with the unregister in onDestroy. Without it the default bus would keep holding
        // this activity after it is destroyed.
        EventBus.getDefault().register(this);
        vHelp = (MineMenuItem) findView(R.id.mine_help);
        vFeedback = (MineMenuItem) findView(R.id.feedback);
        vContactService = (MineMenuItem) findView(R.id.contact_service);
    }

    @Override
    public void onClick(View v) {
        // Stays null for any view id not matched below, and then nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.mine_help:
                Tracker.onEvent(mContext, "YB_MY_HELP");

                intent = new Intent(ServiceAndFeedbackActivity.this, MineHelpActivity.class);
                break;
            case R.id.feedback:
                Tracker.onEvent(mContext, "YB_MY_FBACK");

                intent = new Intent(ServiceAndFeedbackActivity.this, FeedBackActivity.class);
                break;

            case R.id.contact_service:
                Tracker.onEvent(mContext, "YB_MY_OLCS");

                intent = new Intent(ServiceAndFeedbackActivity.this, OnlineServiceHomeActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no icon update reaches views that are being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers every posted event here on the main thread, which is where view icons must
     * be changed. Only an event whose string form is "icon_switcher_update" refreshes the icons.
     */
    public void onEventMainThread(Object event) {
        if (TextUtils.equals(String.valueOf(event), "icon_switcher_update")) {
            initIcon();
        }
    }
}
