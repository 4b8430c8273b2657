/*
 * RecyclerView adapter that shows one row per coupon record, each with a nickname, a formatted
 * creation time and the coupon name. onCreateViewHolder and onBindViewHolder hand off to the
 * public createHolder and bindHolder, which do the inflation and binding. The nickname comes from
 * the current user session, not from the record, so every row shows the same name.
 */
package com.prirator.livevideo.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.livevideo.R;

import java.util.List;

import com.prirator.livevideo.model.RedpckListEntity;
import unnamed.UserSession;
import unnamed.FormatUtils;

public class CouponRecordAdapter extends RecyclerView.Adapter {

    private List<RedpckListEntity> items;

    public CouponRecordAdapter(List<RedpckListEntity> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 创建物件
     * 
     * @param parent
     * @param viewType
     * @return CouponViewHolder
     */
    public CouponViewHolder createHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_live_redrv_item, parent, false);
        CouponViewHolder holder = new CouponViewHolder(view);
        return holder;
    }

    /**
     * 绑定实体类
     * 
     * @param holder
     * @param position
     */
    public void bindHolder(CouponViewHolder holder, int position) {
        RedpckListEntity item = items.get(position);
        // A missing user or an empty nickname skips the set call and leaves whatever text the view
        // already holds.
        if (null != UserSession.getUser() && !TextUtils.isEmpty(UserSession.getUser().getCurrentNickName())) {
            holder.nicknameView.setText(UserSession.getUser().getCurrentNickName());
        }
        // The creation time is rendered as year.month.day hour:minute:second by FormatUtils.
        holder.timeView.setText(FormatUtils.formatTimestamp("yyyy.MM.dd HH:mm:ss", item.getCreateTime()));
        holder.couponView.setText(item.getCouponName());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place this adapter makes holders.
        bindHolder((CouponViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView nicknameView;
        private TextView timeView;
        private TextView couponView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            nicknameView = (TextView) itemView.findViewById(R.id.live_red_rv_itemname);
            timeView = (TextView) itemView.findViewById(R.id.live_red_rv_itemtime);
            couponView = (TextView) itemView.findViewById(R.id.live_red_rv_itemright);
        }
    }

}
