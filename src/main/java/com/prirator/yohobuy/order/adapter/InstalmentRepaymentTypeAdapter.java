/*
 * Lists the repayment choices for an instalment order. Every row except the last is a bank card,
 * labelled with its bank name and the number that Utils.extractFirstNumber takes from its card
 * number, and shown with no icon. The last row shows only its bank name and a right arrow, marking
 * it as an entry leading somewhere else. No selection is stored; a tap only reports its position
 * to the OnItemClickListener, and the caller tells the last row apart by position.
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
import com.prirator.yohobuy.order.model.InstalmentBankCardsInfo;
import com.prirator.yohobuy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InstalmentRepaymentTypeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * May be null; getCount then reports 0 and getView is never asked for a row.
     */
    private List<InstalmentBankCardsInfo.InstalmentBankCards> mInstalmentPayTypeInfoList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public InstalmentRepaymentTypeAdapter(Context context, List<InstalmentBankCardsInfo.InstalmentBankCards> mInstalmentInfoList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mInstalmentPayTypeInfoList = mInstalmentInfoList;
    }

    @Override
    public int getCount() {
        if (mInstalmentPayTypeInfoList == null || mInstalmentPayTypeInfoList.size() == 0) {
            return 0;
        }
        return mInstalmentPayTypeInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from the list by position, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflated only for fresh rows; recycled rows reuse the holder tagged on their view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_instalment_repayment_type, parent, false);
            holder.instalmentPayTypeItem = (LinearLayout) convertView.findViewById(R.id.instalment_pay_type_item);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_pay_type_icon);
            holder.instalmentPayTypeInfo = (TextView) convertView.findViewById(R.id.pay_type_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The check is by position, not by data, so whichever entry comes last is drawn as the
        // arrow row. Example: with three entries, rows 0 and 1 are card rows and row 2 shows the
        // arrow.
        if(position == mInstalmentPayTypeInfoList.size()-1){
            holder.instalmentPayTypeInfo.setText(mInstalmentPayTypeInfoList.get(position).getBankName());
            // Visibility is set in both branches because a recycled view may move between the
            // arrow row and a card row.
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selectedIcon.setImageResource(R.drawable.right_arrow);
        }else{
            // Card rows combine the bank name with the digits taken from getCardNo() by
            // Utils.extractFirstNumber, using the instalment_repayment_pay_type_value
            // format.
            holder.instalmentPayTypeInfo.setText(String.format(mContext.getResources().getString(R.string.instalment_repayment_pay_type_value),
                    mInstalmentPayTypeInfoList.get(position).getBankName(),
                    Utils.extractFirstNumber(mInstalmentPayTypeInfoList.get(position).getCardNo())));
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // Attached only when a listener was registered before this bind.
        if (mOnItemClickListener != null) {
            holder.instalmentPayTypeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bound position and leaves the list unchanged.
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout instalmentPayTypeItem;
        ImageView selectedIcon;
        TextView instalmentPayTypeInfo;

    }

    /**
     * Rows already bound get the new listener only when getView binds them again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
