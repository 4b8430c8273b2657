/*
 * Binds the user's own coupons into expandable list rows. Whether the coupons are usable is fixed
 * for the whole list at construction. getExView fills each row from a MineCouponDetail1: integer
 * price, validity, rule short name, explanation, brand or category limits joined by
 * getLimitString, and a special-product notice picked from the shop price limit code. Every
 * visibility and text is set on every bind because convertView may still hold another row's state.
 * The expanded state is kept on each item, so a tap flips the item's flag and rebinds the whole
 * list. The use-now icon opens CouponProductActivity, and both taps send an EventTracker event
 * carrying the coupon id.
 */
package com.prirator.yohobuy.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;
import unnamed.EventTracker;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.coupon.ui.CouponProductActivity;
import com.prirator.yohobuy.serverapi.model.MineCoupon;
import com.prirator.yohobuy.utils.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MineCouponAdapter extends AbstractBaseAdapter<MineCoupon.MineCouponDetail1> {

    /* 可用 0 / 不可用 1 */
    protected int mCouponUseStatus;
    /**
     * couponUseStatus applies to every row: 1 shows the used stamp and hides use-now, and any
     * other value is treated as usable.
     */
    public MineCouponAdapter(Context context,int couponUseStatus) {
        super(context);
        this.mCouponUseStatus = couponUseStatus;
        mTimeTipsStr = context.getString(R.string.coupon_tips_yxq);
        mOrderCodeStr = context.getString(R.string.coupon_tips_orderCode);
    }

    private String mTimeTipsStr;
    private String mOrderCodeStr;

    /* 获取拼接之后的列表字符串 */
    private String getLimitString(List<String> list){
        // Joins non-empty entries with "、". A null or empty list gives "". For example ["A", "",
        // "B"] gives "A、B", because empty entries are skipped before the separator is added.
        String limitStr = "";
        if(list == null || list.size() == 0){
            limitStr = "";
        }else{
            StringBuffer strBuf = new StringBuffer();
            for(int i = 0 ; i < list.size();i++){
                if(!TextUtils.isEmpty(list.get(i))){
                    // The separator is added only when something is already in the buffer, so no
                    // leading or doubled separators appear.
                    if(strBuf.length() > 0){
                        strBuf.append("、");
                    }
                    strBuf.append(list.get(i));
                }
            }
            limitStr = strBuf.toString();
        }
        return limitStr;
    }
    /**
     * 显示匹配背景
     */
    private void showMatchBg(View mLeftView,View mRightView,boolean mIsCurrentChecked) {
        if (mCouponUseStatus == 0) {
            if (mIsCurrentChecked) {
                mLeftView.setBackgroundResource(R.drawable.icon_yohuiquan_left_failure);
                mRightView.setBackgroundResource(R.drawable.icon_yohuiquan_right_failure);
            } else {
                mLeftView.setBackgroundResource(R.drawable.icon_yohuiquan_left_pressed);
                mRightView.setBackgroundResource(R.drawable.icon_yohuiquan_right_pressed);
            }
        } else {
            mLeftView.setBackgroundResource(R.drawable.icon_yohuiquan_left_nor);
            mRightView.setBackgroundResource(R.drawable.icon_yohuiquan_right_used);
        }
    }

    /**
     * 根据剩余时间显示或隐藏过期提示
     * @param mSplitTimeTv
     * @param yxqdate
     */
    private void showOverDateView(TextView mSplitTimeTv,String yxqdate){
        long overTime = Long.valueOf(yxqdate) - System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("d");
        Integer day = Integer.valueOf(formatter.format(overTime));
        if(day > 3){
            mSplitTimeTv.setVisibility(View.INVISIBLE);
        }else{
            mSplitTimeTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        NewViewHolder holder;
        // Each view is found once per inflated row and cached in NewViewHolder through the tag.
        // Recycled rows skip the lookups.
        if (convertView == null) {
            holder = new NewViewHolder();
            convertView = mInflater.inflate(R.layout.item_mine_coupon_new, null);
            holder.vCouponPrice = (TextView) convertView.findViewById(R.id.coupon_price_tv);
            holder.vCouponUsed = (ImageView) convertView.findViewById(R.id.coupon_used_iv);
            holder.vCouponLimitBrand = (TextView) convertView.findViewById(R.id.coupon_des_tv);
            holder.vCouponLimitPrice = (TextView) convertView.findViewById(R.id.coupon_little_des_tv);
            holder.vCouponDate = (TextView) convertView.findViewById(R.id.coupon_date_tv);
            holder.vCouponDateOverDate = (TextView) convertView.findViewById(R.id.coupon_date_des_tv);
            holder.vCouponDetailInfo = (TextView) convertView.findViewById(R.id.coupon_detail_info_des);
            holder.vCouponArrow = (ImageView) convertView.findViewById(R.id.coupon_arrow);
            holder.vCouponNowUsed = (ImageView) convertView.findViewById(R.id.coupon_use_now_iv);
            holder.vLimitBrand = (TextView) convertView.findViewById(R.id.coupon_limit_brand); // 限品牌
            holder.vLimitInfo = (TextView) convertView.findViewById(R.id.coupon_des_detail); // 特例商品描述
            holder.vExplain = (TextView)convertView.findViewById(R.id.coupon_explian_tv); //优惠券说明
            holder.vDetailContainer = (LinearLayout)convertView.findViewById(R.id.coupon_explain_container); // 详情容器
            holder.vDetailInfo = (LinearLayout)convertView.findViewById(R.id.coupon_detail_info_ll); // 详情显示容器
            convertView.setTag(holder);
        } else {
            holder = (NewViewHolder) convertView.getTag();
        }

        final MineCoupon.MineCouponDetail1 item = mList.get(position);

        // The coupon value is shown in the integer form FormatUtil.formatPriceToInt gives.
        holder.vCouponPrice.setText(FormatUtil.formatPriceToInt(item.getCouponValue()));
        holder.vCouponDate.setText(item.getCouponValidity());
        holder.vCouponLimitBrand.setText(item.getCouponDetailInfomation());

        // 优惠券规则简称
        if (!TextUtils.isEmpty(item.getRule4ShortName())) {
            holder.vCouponLimitPrice.setText(item.getRule4ShortName());
            holder.vCouponLimitPrice.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the row keeps its layout space when there is no short
            // name.
            holder.vCouponLimitPrice.setVisibility(View.INVISIBLE);
        }

        // 优惠券使用描述
        if (!TextUtils.isEmpty(item.getExplains())) {
            holder.vExplain.setVisibility(View.VISIBLE);
            holder.vExplain.setText("说明:"+item.getExplains());
        } else{
            // The label is prefixed with "说明:" only when explains is non-empty. Otherwise the view
            // is hidden but keeps its space.
            holder.vExplain.setVisibility(View.INVISIBLE);
        }

        //       限品牌:xxxxx 限品类:xxxxxx
        List<String> brandNameLimitList = item.getBrandNameLimit();
        List<String> sortNameLimitList = item.getSortNameLimit();
        // 品牌字符串和分类字符串
        String brandStr = getLimitString(brandNameLimitList);
        String sortNameStr = getLimitString(sortNameLimitList);

        // Priority: no-limit text first. Then brands, with categories on a second line if present.
        // Then categories alone. Otherwise the view is GONE. For example brands ["X","Y"] and no
        // categories give "限品牌:X、Y".
        if(item.isNoLimit()){
            holder.vLimitBrand.setVisibility(View.VISIBLE);
            holder.vLimitBrand.setText("全场通用");
        }else if(!TextUtils.isEmpty(brandStr)){
            if(TextUtils.isEmpty(sortNameStr)){
                holder.vLimitBrand.setVisibility(View.VISIBLE);
                holder.vLimitBrand.setText("限品牌:"+brandStr);
            }else{
                holder.vLimitBrand.setVisibility(View.VISIBLE);
                holder.vLimitBrand.setText("限品牌:"+brandStr+"\n"+"限品类:"+sortNameStr);
            }
        }else if(!TextUtils.isEmpty(sortNameStr)){
            holder.vLimitBrand.setVisibility(View.VISIBLE);
            holder.vLimitBrand.setText("限品类:"+sortNameStr);
        }else{
            holder.vLimitBrand.setVisibility(View.GONE);
        }

        // 【显示特例商品描述】
        if (TextUtils.isEmpty(item.getShopPriceLimits())) {
            holder.vLimitInfo.setText("特例商品(秒杀、限定、境外、预售等)暂不支持使用优惠券");
        }else {

            if ("1".equals(item.getShopPriceLimits())) {
                holder.vLimitInfo.setText("特例商品(秒杀、限定、境外、预售、3折以下等)暂不支持使用优惠券");
            } else if("2".equals(item.getShopPriceLimits())) {
                holder.vLimitInfo.setText("特例商品(秒杀、限定、境外、预售、限量等)暂不支持使用优惠券");
            } else {
                if (item.getShopPriceLimits().contains("1") && item.getShopPriceLimits().contains("2")) {
                    holder.vLimitInfo.setText("特例商品(秒杀、限定、境外、预售、3折以下、限量等)暂不支持使用优惠券");
                }else{
                    holder.vLimitInfo.setText("特例商品(秒杀、限定、境外、预售等)暂不支持使用优惠券");
                }
            }

        }

        // 使用状态（可用或不可用）
        if (1 == mCouponUseStatus) { // 不可用 ， 使用状态

            //used
            holder.vCouponUsed.setVisibility(View.VISIBLE);
            //now_use
            holder.vCouponNowUsed.setVisibility(View.INVISIBLE);
            holder.vCouponNowUsed.setClickable(false);
            //overdate
            holder.vCouponDateOverDate.setVisibility(View.INVISIBLE);
        } else {
            //used
            holder.vCouponUsed.setVisibility(View.INVISIBLE);
            //now_use
            holder.vCouponNowUsed.setVisibility(View.VISIBLE);
            holder.vCouponNowUsed.setClickable(true);
            //overdate
            if (!TextUtils.isEmpty(item.getOverState())) {
                holder.vCouponDateOverDate.setVisibility(View.VISIBLE);
            } else {
                holder.vCouponDateOverDate.setVisibility(View.INVISIBLE);
            }
        }

        // The listener is replaced on every bind so it flips the flag of the item now at this
        // position. notifyDataSetChanged then rebinds every row, which shows or hides the detail
        // container.
        holder.vDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.get(position).setShowDetail(!mList.get(position).isShowDetail());
                notifyDataSetChanged();
                EventTracker.onEvent(mContext,"YB_COUPON_DETAIL_C","COUPON_ID",item.getCouponId());
            }
        });

        // Expanded items show the container and the up arrow, collapsed ones hide it with the down
        // arrow. Every bind sets both, because recycled rows may carry the other state.
        if(item.isShowDetail()){
            holder.vDetailContainer.setVisibility(View.VISIBLE);
            holder.vCouponArrow.setImageResource(R.drawable.up_tip_ic1);
        }else{
            holder.vDetailContainer.setVisibility(View.GONE);
            holder.vCouponArrow.setImageResource(R.drawable.down_tip_ic1);
        }

        holder.vCouponNowUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes coupon_id and coupon_title as extras. The tracking event is sent after
                // the activity is started.
                Intent intent = new Intent(mContext, CouponProductActivity.class);
                intent.putExtra("coupon_id", item.getCouponId());
                intent.putExtra("coupon_title", item.getCouponDetailInfomation());
                mContext.startActivity(intent);
                EventTracker.onEvent(mContext,"YB_COUPON_IMMEDIATE_USE_C","COUPON_ID",item.getCouponId());
            }
        });

        return convertView;
    }

    /* ********************UI 事件********************* */
    private final int SPLIT_VIEW_ORIGINAL = -1;
    private int checkItemPosition = -1; // 当前选中item
    private TextView beforeCheckPriceTv; // 当前选中item的价格TextView对象
    private LinearLayout beforeCheckDesContainer; // 当前选中item的描述容器（背景）
    private boolean isShowExplain = false;// 是否显示描述

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder {
        public LinearLayout vRootContainer; // 根容器
        public LinearLayout vDesContainer; // 描述包裹容器
        public TextView vPriceTv;
        public TextView vNameTv;
        public TextView vTimeTv;
    }

    /**
     * Caches the row views of item_mine_coupon_new. One instance is stored as the tag of each
     * inflated row.
     */
    public static class NewViewHolder{
        public TextView vCouponPrice;
        public ImageView vCouponUsed;
        public TextView vCouponLimitBrand;
        public TextView vCouponLimitPrice; // 规则简称
        public TextView vCouponDate;
        public TextView vCouponDateOverDate; // 过期提示
        public TextView vCouponDetailInfo; // 详情
        public ImageView vCouponArrow;
        public ImageView vCouponNowUsed;

        public  TextView vLimitBrand; // 限品牌            xxxxx
        public  TextView vLimitInfo; // 特例商品描述

        public TextView vExplain; // 优惠券使用条件说明

        public LinearLayout vDetailContainer; // 详情容器
        public LinearLayout vDetailInfo; // 详情（点击区域）
    }

    class ItemClickListener implements View.OnClickListener {
        private ViewHolder viewHolder;
        private int position;

        public ItemClickListener(ViewHolder viewHolder, int position) {

            this.viewHolder = viewHolder;
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            // 第一次选择时或者从选中item变为其他item时，设置背景
            if (beforeCheckPriceTv != null && checkItemPosition != position) {
                showMatchBg(beforeCheckPriceTv,beforeCheckDesContainer,false);
            }
            // 缓存数据
            checkItemPosition = position;
            beforeCheckPriceTv = viewHolder.vPriceTv;
            beforeCheckDesContainer = viewHolder.vDesContainer;
            // 显示背景
            viewHolder.vPriceTv.setBackgroundResource(R.drawable.icon_yohuiquan_left_pressed);
            viewHolder.vDesContainer.setBackgroundResource(R.drawable.icon_yohuiquan_right_pressed);
        }
    }

}
