/*
 * Opens the instalment bank-card screen and hands it a fixed bank card list URL as the url entry
 * of a serializable map under the banner_map extra. No jump parameters are read. The only state is
 * the closeCurrentPage flag, which is set by the two-argument constructor and checked after the
 * activity is started.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.IYohoBuyConst;
import com.prirator.yohobuy.order.ui.InstalmentMyCardActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GoInstalmentMyCardAction extends ABaseAction {

    /**
     * Stays false with the one-argument constructor, so the calling page is left open.
     */
    private boolean mCloseCurrentPage;

    public GoInstalmentMyCardAction(Context context) {
        super(context);
    }

    public GoInstalmentMyCardAction(Context context, boolean closeCurrentPage) {
        super(context);
        mCloseCurrentPage = closeCurrentPage;
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean newTask) {
        Intent intent = new Intent(mContext, InstalmentMyCardActivity.class);
        Map<String, Object> banner_map = new HashMap<String, Object>();
        banner_map.put("url", IYohoBuyConst.IRequestConst.INSTALMENT_BANK_CARD_LIST_URL);
        Bundle extras = new Bundle();
        // HashMap implements Serializable, so this cast succeeds at runtime.
        extras.putSerializable("banner_map", (Serializable) banner_map);
        intent.putExtras(extras);

        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        // Only an Activity context is finished when closeCurrentPage was set; the finish runs
        // after startActivity so the new page is already queued.
        if (mCloseCurrentPage && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
