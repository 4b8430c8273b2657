/*
 * Handles product-detail actions by posting a GoProductDetail event on EventBus.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;

import com.prirator.app.community.util.jumpRule.model.GoProductDetail;

import de.greenrobot.event.EventBus;

/**
 * 商品详情页
 */
public class GoProductDetailAction extends ABaseAction {

    public GoProductDetailAction(Context context) {
        super(context);
    }

    @Override
    void setupIntent(boolean loadWithPermission) {
        // No parameter is read. The event carries the full original action URL, so any parameters
        // reach the subscriber only inside it.
        if(mHashMap == null) {
            return;
        }
        //to product detail activity
        EventBus.getDefault().post(new GoProductDetail(getOriginalActionUrl()));
    }

    @Override
    void parseParams() {

    }
}
