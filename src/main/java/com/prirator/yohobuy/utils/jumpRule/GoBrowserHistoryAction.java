/*
 * Opens BrowseHistoryActivity without reading any parameters; b only decides whether the NEW_TASK
 * flag is set.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.fav.ui.BrowseHistoryActivity;

public class GoBrowserHistoryAction extends ABaseAction {

    /**
     * Reused across calls, so a NEW_TASK flag set once stays on for later calls made with b false.
     */
    private Intent intent = new Intent();

    public GoBrowserHistoryAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean b) {
        intent.setClass(mContext, BrowseHistoryActivity.class);
        if (b) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
