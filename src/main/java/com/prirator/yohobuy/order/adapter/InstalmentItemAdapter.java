/*
 * Shows instalment plans in a RecyclerView with a single selected row, held as the index
 * mSelectedPos. The index starts at the first row whose is_default is "Y", or at 0 if none is.
 * Each bind lights the icon only on that index, greys out and disables rows whose is_support is
 * not "Y", and sets the per-period amount and fee texts. A tap moves the index, rebinds every row
 * so the old mark clears, and then reports the position to the OnItemClickListener. The listener
 * must be registered before rows are bound for taps to reach it.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.order.model.InstalmentConditionInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalmentItemAdapter extends RecyclerView.Adapter<InstalmentItemAdapter.ViewHolder> {

    /**
     * Stays 0 when no row is flagged default, so the first row shows as selected even then.
     */
    private int mSelectedPos = 0;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<InstalmentConditionInfo.InstalmentItemInfo> mInstalmentInfoList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public InstalmentItemAdapter(Context context, List<InstalmentConditionInfo.InstalmentItemInfo> mInstalmentInfoList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mInstalmentInfoList = mInstalmentInfoList;
        // The default is looked up only here, once, for the list given at construction.
        getDefaultSelectedItem();
    }

    private void getDefaultSelectedItem() {
        for (int i = 0; i < mInstalmentInfoList.size(); i++) {
            // Calling equals on the constant copes with a null flag. Example: flags N, Y, Y select
            // index 1, because the loop stops at the first match.
            if ("Y".equals(mInstalmentInfoList.get(i).getIs_default())) {
                mSelectedPos = i;
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mInstalmentInfoList == null || mInstalmentInfoList.size() <= 0) {
            return 0;
        }
        return mInstalmentInfoList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mSelectedPos == position) {
            holder.selectedIcon.setImageResource(R.drawable.instalment_choose_light);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.instalment_choose_normal);
        }

        if ("Y".equals(mInstalmentInfoList.get(position).getIs_support())) {
            // Unsupported rows still get the click listener, but Android does not deliver touch
            // clicks to a disabled view, so they can't be picked by tapping.
            holder.instalmentView.setEnabled(true);
            holder.instalmentContent.setTextColor(mContext.getResources().getColor(R.color.gary_text));
            holder.instalmentCommission.setTextColor(mContext.getResources().getColor(R.color.gary_text));
        } else {
            holder.instalmentView.setEnabled(false);
            holder.instalmentContent.setTextColor(mContext.getResources().getColor(R.color.light_grey));
            holder.instalmentCommission.setTextColor(mContext.getResources().getColor(R.color.light_grey));
        }

        holder.instalmentContent.setText(mInstalmentInfoList.get(position).getPlan_amount_per_name());
        holder.instalmentCommission.setText(mInstalmentInfoList.get(position).getPlan_int_amount_per_name());
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.instalmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time becomes the new selection.
                    mSelectedPos = position;
                    // A full rebind redraws both the old and the new selected rows, and it runs
                    // before the callback, so the listener is told after the selection has
                    // changed.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.item_instalment_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.instalmentView = (LinearLayout) view.findViewById(R.id.instalment_item);
        holder.selectedIcon = (ImageView) view.findViewById(R.id.selected_icon);
        holder.instalmentContent = (TextView) view.findViewById(R.id.instalment_content);
        holder.instalmentCommission = (TextView) view.findViewById(R.id.instalment_commission);
        return holder;
    }


    /**
     * The fields are filled in onCreateViewHolder, not in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout instalmentView;
        ImageView selectedIcon;
        TextView instalmentContent;
        TextView instalmentCommission;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
