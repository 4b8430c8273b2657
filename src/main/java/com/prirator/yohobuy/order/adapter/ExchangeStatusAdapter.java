/*
 * Draws exchange progress as a vertical timeline, one row per StatusListInfo, each with a dot, a
 * line segment above and below it, and a status label. A row whose act is "Y" uses the active look
 * (black text, jindu drawables). Any other row uses the inactive look (gary_4f text, the _w
 * drawables). When an active row is followed by a row whose act is "N", its lower segment is
 * switched to the inactive drawable, so the colour changes where progress stops. The first row
 * drops its upper segment and the last row drops its lower one. setDataSource replaces the list
 * and asks the list view to redraw.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.order.model.StatusListInfo;

import java.util.List;

/**
 * 换货状态信息
 */
public class ExchangeStatusAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null, in which case getCount reports 0; getView reads it by position and relies on it
     * covering every position the list requests.
     */
    private List<StatusListInfo> statusListData;

    public ExchangeStatusAdapter(Context context, List<StatusListInfo> statusListInfos) {
        this.mContext = context;
        this.statusListData = statusListInfos;
    }

    public int getCount() {
        return statusListData == null ? 0 : statusListData.size();
    }

    public Object getItem(int position) {
        // No item object is exposed; getView reads statusListData by position itself.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // holder 始终为 null，每次都重新创建视图
        if (holder == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.exchange_item, null);
            holder.point = (ImageView) convertView.findViewById(R.id.point);
            holder.point_top_line = (ImageView) convertView.findViewById(R.id.point_top_line);
            holder.point_bottom_line = (ImageView) convertView.findViewById(R.id.point_bottom_line);
            holder.left_bottom_line = convertView.findViewById(R.id.left_bottom_line);
            holder.status_msg_txt = (TextView) convertView.findViewById(R.id.status_msg_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 第一个要隐藏top color
        if (position == 0) {
            holder.point_top_line.setVisibility(View.GONE);
        }
        // 最后一个要隐藏bottom color
        if (position == statusListData.size() - 1) {
            // In a one-row list, both the first-row and last-row cases apply, so neither segment
            // is shown.
            holder.point_bottom_line.setVisibility(View.GONE);
            // left_bottom_line is turned visible only on the last row; on other rows it keeps
            // whatever the layout declares.
            holder.left_bottom_line.setVisibility(View.VISIBLE);
        }
        // act 为Y 显示黑色 否则显示灰色
        if (statusListData.get(position).getAct().equals("Y")) {
            holder.status_msg_txt.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.point.setBackgroundResource(R.drawable.jindu);
            holder.point_top_line.setBackgroundResource(R.drawable.jindutiao);
            holder.point_bottom_line.setBackgroundResource(R.drawable.jindutiao);
            // This bound stops the last row from looking past the end of the list.
            if (position + 1 < statusListData.size()) {
                // 当前点为Y,下一个点为N 需要设置颜色
                if (statusListData.get(position + 1).getAct().equals("N")) {

                    // Example: with acts Y, Y, N, row 0 keeps an active lower segment, while row
                    // 1's lower segment turns inactive to meet row 2's inactive upper segment.
                    holder.point_bottom_line.setBackgroundResource(R.drawable.jindutiao_w);
                }
            }
        } else {
            holder.status_msg_txt.setTextColor(mContext.getResources().getColor(R.color.gary_4f));
            holder.point.setBackgroundResource(R.drawable.jindu_w);
            holder.point_top_line.setBackgroundResource(R.drawable.jindutiao_w);
            holder.point_bottom_line.setBackgroundResource(R.drawable.jindutiao_w);
        }

        holder.status_msg_txt.setText(statusListData.get(position).getName());
        return convertView;
    }

    public void setDataSource(List<StatusListInfo> data){
        this.statusListData = data;
        // Makes the list call getCount and getView again, so the new list is drawn.
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView status_msg_txt;
        private ImageView point;
        private ImageView point_top_line;
        private ImageView point_bottom_line;
        private View left_bottom_line;
    }
}
