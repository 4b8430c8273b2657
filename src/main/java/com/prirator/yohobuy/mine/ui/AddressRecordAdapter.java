/*
 * Shows express acceptance records as a vertical timeline list. initViewHolder stores the row's
 * views in the view tag, and bindView reads that holder back for each row. bindView styles the row
 * by its position and then fills in the address and time text. The first row gets its own node
 * icon and text color and hides the bottom line. The last row hides the top line but keeps its
 * space, and the rows between show the top line only.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.R;

import unnamed.BaseListAdapter2;
import unnamed.ExpressInfo;

public class AddressRecordAdapter extends BaseListAdapter2<ExpressInfo.AcceptRecord> {

    private Context context;

    public AddressRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutResId() {
        return 2130969084;
    }

    @Override
    protected void initViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.acceptAddressView = (TextView) view.findViewById(R.id.accept_address);
        holder.acceptTimeView = (TextView) view.findViewById(R.id.accept_time);
        holder.nodeIcon = (ImageView) view.findViewById(R.id.order_explain_img2);
        holder.topLine = view.findViewById(R.id.order_status);
        holder.bottomLine = view.findViewById(R.id.order_line);
        view.setTag(holder);
    }

    @Override
    protected void bindView(View view, ExpressInfo.AcceptRecord item, int position) {
        // Expects the tag that initViewHolder set on this same view; a view without it would fail
        // the cast or give a null holder.
        ViewHolder holder = (ViewHolder) view.getTag();
        // With a single record, position 0 is also the last position, and this first-row branch is
        // the one applied.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.nodeIcon.setBackgroundResource(2130840697);
            holder.acceptAddressView.setTextColor(context.getResources().getColor(2131689493));
            holder.acceptTimeView.setTextColor(context.getResources().getColor(2131689493));
        } else if (position == getCount() - 1) {
            // INVISIBLE rather than GONE keeps the top line's space, so the last row's layout does
            // not shift.
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.nodeIcon.setBackgroundResource(2130840698);
            holder.acceptAddressView.setTextColor(context.getResources().getColor(2131689746));
            holder.acceptTimeView.setTextColor(context.getResources().getColor(2131689746));
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.nodeIcon.setBackgroundResource(2130840698);
            holder.acceptAddressView.setTextColor(context.getResources().getColor(2131689746));
            holder.acceptTimeView.setTextColor(context.getResources().getColor(2131689746));
        }
        // replaceAll takes a regex and removes each occurrence of the exact strings "null" and
        // "NULL", including inside words. For example "Shanghai null" becomes "Shanghai ", while
        // "Null" is left as it is.
        holder.acceptAddressView.setText(item.getAccept_address().replaceAll("null", "").replaceAll("NULL", ""));
        holder.acceptTimeView.setText(item.getAcceptTime()
                .replaceAll("null", "").replaceAll("NULL", ""));

    }

    class ViewHolder {
        TextView acceptAddressView;
        TextView acceptTimeView;
        ImageView nodeIcon;
        View topLine;
        View bottomLine;
    }
}
