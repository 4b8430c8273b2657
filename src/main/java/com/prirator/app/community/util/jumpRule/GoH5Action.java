/*
 * Asks for a web page by posting a GoH5 event on EventBus rather than starting an activity itself.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.jumpRule.model.GoH5;

import de.greenrobot.event.EventBus;

/**
 * 跳转外链
 */
public class GoH5Action extends ABaseAction {
    private Intent intent = new Intent();

    public GoH5Action(Context context) {
        super(context);
    }

    @Override
    void setupIntent(boolean loadWithPermission) {
        if (mHashMap == null) {
            return;
        }
        // When ConfigManager's platform check is true, the whole original action URL is forwarded.
        // Otherwise only the title and url parameters are sent, and either may be null if absent.
        if (ConfigManager.isYohoBuyPlatform()) {
            EventBus.getDefault().post(new GoH5(getOriginalActionUrl()));
        } else {
            EventBus.getDefault().post(new GoH5(mHashMap.get(RuleConst.TITLE), mHashMap.get(RuleConst.URL)));
        }
    }

    @Override
    void parseParams() {

    }
}
