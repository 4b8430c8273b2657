/*
 * Shows the same instalment-plan picker as a ListView BaseAdapter, reusing row views through
 * convertView and a tagged ViewHolder. mSelectedPos is the single selected index; it starts at the
 * first row whose is_default is "Y", or stays -1 (nothing selected) when no row is flagged.
 * getView sets the icon, enabled state, text colours and both amount texts on every call, so a
 * recycled row picks up nothing from the row it last showed. A tap stores the new index, redraws
 * the list, and then passes the position to the OnItemClickListener.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.order.model.InstalmentConditionInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalmentItemDataAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<InstalmentConditionInfo.InstalmentItemInfo> mInstalmentInfoList = new ArrayList<>();
    /**
     * -1 matches no position, so with no default flag every row shows the normal icon until one is
     * tapped.
     */
    private int mSelectedPos = -1;
    private OnItemClickListener mOnItemClickListener;

    public InstalmentItemDataAdapter(Context context, List<InstalmentConditionInfo.InstalmentItemInfo> mInstalmentInfoList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mInstalmentInfoList = mInstalmentInfoList;
        // The default is found only at construction; a list given later would not be scanned.
        getDefaultSelectedItem();
    }

    private void getDefaultSelectedItem() {
        for (int i = 0; i < mInstalmentInfoList.size(); i++) {
            // Only the first row flagged "Y" counts; later ones are ignored.
            if ("Y".equals(mInstalmentInfoList.get(i).getIs_default())) {
                mSelectedPos = i;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView asks for no rows.
        if (mInstalmentInfoList == null || mInstalmentInfoList.size() == 0) {
            return 0;
        }
        return mInstalmentInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a fresh row: inflate it and tag it with a holder. Otherwise the
        // holder is taken from a row that scrolled off screen.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_instalment_list, parent, false);
            holder.instalmentView = (LinearLayout) convertView.findViewById(R.id.instalment_item);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
            holder.instalmentContent = (TextView) convertView.findViewById(R.id.instalment_content);
            holder.instalmentCommission = (TextView) convertView.findViewById(R.id.instalment_commission);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This runs on every bind, so a recycled view that was selected before clears its icon
        // when it shows another row.
        if (mSelectedPos == position) {
            holder.selectedIcon.setImageResource(R.drawable.instalment_choose_light);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.instalment_choose_normal);
        }

        if ("Y".equals(mInstalmentInfoList.get(position).getIs_support())) {
            holder.instalmentView.setEnabled(true);
            holder.instalmentContent.setTextColor(mContext.getResources().getColor(R.color.gary_text));
            holder.instalmentCommission.setTextColor(mContext.getResources().getColor(R.color.gary_text));
        } else {
            // A disabled view gets no touch clicks from Android, so an unsupported plan can't be
            // chosen by tapping even though it still gets a listener.
            holder.instalmentView.setEnabled(false);
            holder.instalmentContent.setTextColor(mContext.getResources().getColor(R.color.light_grey));
            holder.instalmentCommission.setTextColor(mContext.getResources().getColor(R.color.light_grey));
        }

        holder.instalmentContent.setText(mInstalmentInfoList.get(position).getPlan_amount_per_name());
        holder.instalmentCommission.setText(mInstalmentInfoList.get(position).getPlan_int_amount_per_name());
        if (mOnItemClickListener != null) {
            // A new listener is made for each bind, capturing the position now shown; this
            // replaces any listener a recycled view kept from its earlier row.
            holder.instalmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPos = position;
                    // The list is redrawn before the callback, so the old selection is already
                    // cleared when the listener runs.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout instalmentView;
        ImageView selectedIcon;
        TextView instalmentContent;
        TextView instalmentCommission;
    }

    /**
     * Takes effect only for rows bound afterwards; rows already on screen pick it up on their next
     * getView.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
