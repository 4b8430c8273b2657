/*
 * Feeds a wheel picker with cancel-order reasons: setSource stores the reason set, getItemsCount
 * reports its data size, and getItemText returns each entry's reason text.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;

import com.prirator.yohobuy.mine.adapter.AbstractWheelTextAdapter;
import com.prirator.yohobuy.order.model.CancelOrderReason;

/**
 * @function: 取消订单原因Adapter
 */
public class CancelOrderReasonAdapter extends AbstractWheelTextAdapter {

    private CancelOrderReason list;

    public CancelOrderReasonAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    @Override
    public CharSequence getItemText(int index) {
        return list.getData().get(index) == null ? "" : list.getData().get(index).getReason();
    }

    @Override
    public int getItemsCount() {
        // With no source set the wheel has zero items; once a source is set, its data list must be
        // non-null.
        return list != null ? list.getData().size() : 0;
    }

    public void setSource(CancelOrderReason list) {
        this.list = list;
    }

}
