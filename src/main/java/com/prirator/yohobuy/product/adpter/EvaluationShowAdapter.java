/*
 * Shows review-share entries in a list, using an EvaluationItem view as each row and filling it
 * from the entry at that position.
 */
package com.prirator.yohobuy.product.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.product.widget.EvaluationItem;
import com.prirator.yohobuy.shareorder.model.OwnerShareBean;

public class EvaluationShowAdapter extends AbstractBaseAdapter<OwnerShareBean.OwnerShareInfo> {
    public EvaluationShowAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        OwnerShareBean.OwnerShareInfo info = mList.get(position);
        Holder holder;
        View itemView;
        if (convertView == null)
        {
            holder = new Holder();
            // The EvaluationItem is itself the row view, so the holder only keeps a typed
            // reference to it.
            holder.item = new EvaluationItem(mContext);
            itemView = holder.item;
            itemView.setTag(holder);
        }
        else
        {
            itemView = convertView;
            holder = (Holder) itemView.getTag();
        }
        // Every bind reloads the item with this position's data, both for new rows and for
        // recycled ones.
        holder.item.initData(info);
        return itemView;
    }

    class Holder {
        EvaluationItem item;
    }
}
