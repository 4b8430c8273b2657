/*
 * Shows a list of CouponData rows on a coupon-choosing screen and tracks which row the user has
 * picked. getExView binds each row and paints it as selected, plain or unusable, and a per-row
 * ItemClickListener moves the selection by repainting the old and new rows directly instead of
 * rebinding the list. Both share checkItemPosition plus the cached price view and description
 * container of the picked row. showMatchBg also reads the isUnUsablecoupon field, which must be
 * set for the row before it is called. A row's not-use button ends the hosting Activity with an
 * empty coupon result.
 */
package com.prirator.yohobuy.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.yohobuy.widget.ToastHelper;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.order.model.CouponData;
import com.prirator.yohobuy.utils.FormatUtil;

import java.util.List;

/**
 * @desc  优惠券使用列表Adapter
 */
public class CouponAdapter  extends AbstractBaseAdapter<CouponData> {
    /* 不使用优惠券按钮 */
    private View vNotUseCouponView;
    private TextView vNotUseBtn;

    /* 当前选中item的位置 */
    private int checkItemPosition = -1;
    /* 当前选中item的价格TextView对像 */
    private TextView beforeCheckPriceTv;
    /* 当前选中item的右边描述容器 */
    private LinearLayout beforeCheckDesContainer;


    /* 当前是否是不可选用的优惠券 */
    private boolean isUnUsablecoupon;

    /**
     * Set only in appendToList, where it becomes mList.size() after the new items are added.
     */
    private int length;

    public CouponAdapter(Context context){
        super(context);
        initNotUseBtn();
    }


    /*
     *  初始化“不使用优惠券”按钮
     */
    private void initNotUseBtn(){
        // Inflated with a null parent, so this button is not attached to any list row here, and
        // its click only shows a toast without touching the selection state.
        vNotUseCouponView = mInflater.inflate(R.layout.view_coupon_notuse_btn,null);
        vNotUseBtn = (TextView)findView(vNotUseCouponView,R.id.coupon_item_textView_notUseCouponBtn);

        vNotUseBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ToastHelper.makeText(mContext, "不使用任何优惠券", Toast.LENGTH_SHORT).show();
            }

        });
    }



    /**
     *  添加数据
     */
    @Override
    public void appendToList(List<CouponData> list) {
        // A null list is ignored, so neither the data, the length nor the views change.
        if (null != list) {
            mList.addAll(list);
            notifyDataSetChanged();
            length = mList.size();
        }
    }

    /**
     *  根据不同的样式显示不同的背景样式
     */
    private void showMatchBg(boolean isChecked,View vPriceBg,View vDesBg){
        // Chooses the pressed or normal pair of ticket backgrounds for the left price view and the
        // right description container.
        if(isChecked){
            vPriceBg.setBackgroundResource(R.drawable.icon_yohuiquan_left_pressed);
            vDesBg.setBackgroundResource(R.drawable.icon_yohuiquan_right_pressed);
        }
        else{
            vPriceBg.setBackgroundResource(R.drawable.icon_yohuiquan_left_nor);
            vDesBg.setBackgroundResource(R.drawable.icon_yohuiquan_right_nor);
        }

        // Runs after the checked branch, so an unusable coupon always gets the used backgrounds,
        // even when its position equals checkItemPosition.
        if(isUnUsablecoupon){
            vPriceBg.setBackgroundResource(R.drawable.brand_ticket_left_used);
            vDesBg.setBackgroundResource(R.drawable.brand_ticket_right_used);
        }

   }

    /**
     *  加载视图Item
     */
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and kept in the tag, so recycled rows reuse
        // them.
        ViewHolder holder = null;

        if(null == convertView){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_coupon, null);
            holder.vRootContainer = (LinearLayout)findView(convertView,R.id.coupon_item_rootContainer);
            holder.vDesContainer = (LinearLayout)findView(convertView,R.id.coupon_item_layout_desContainer);
            holder.vUnableCouponDivideLine = (LinearLayout)findView(convertView,R.id.unable_coupon_divide_line);
            holder.vPriceTv = (TextView)findView(convertView,R.id.coupon_item_textview_price);
            holder.vNameTv = (TextView)findView(convertView,R.id.coupon_item_textview_name);
            holder.vTimeTv = (TextView)findView(convertView,R.id.coupon_item_textview_time);
            holder.VouponItemTextViewNotUseCouponBtn = (TextView)findView(convertView,R.id.coupon_item_textView_notUseCouponBtn);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }

        CouponData data = mList.get(position);
        if(data != null){
            holder.vPriceTv.setText(FormatUtil.formatPriceToInt(data.getCoupon_value())+"");
            holder.vNameTv.setText(data.getCoupon_name());
            holder.vTimeTv.setText(data.getCoupon_validity());
        }
        // Shared field overwritten on every bind before showMatchBg reads it. A null item counts
        // as usable.
        isUnUsablecoupon = data != null && data.isUnUsableCoupon();

        // 显示匹配的优惠券背景样式
        showMatchBg((position == checkItemPosition),holder.vPriceTv,holder.vDesContainer);
        if(position == checkItemPosition){
            beforeCheckPriceTv = holder.vPriceTv;
            beforeCheckDesContainer = holder.vDesContainer;
        }
        else if(beforeCheckPriceTv == holder.vPriceTv){
            beforeCheckPriceTv = null;
            beforeCheckDesContainer = null;
        }
        // 显示不可用优惠券分割线
        holder.vUnableCouponDivideLine.setVisibility(data != null && data.isFirstUnUsableCoupon() ? View.VISIBLE: View.GONE);
        // 显示不使用优惠券按钮
        holder.VouponItemTextViewNotUseCouponBtn.setVisibility(data != null && data.isSplitButtonView()? View.VISIBLE: View.GONE);
        // Returns result code 1 with an empty code, price 0 and an empty title, then closes the
        // screen. mContext must be an Activity for the casts to work.
        holder.VouponItemTextViewNotUseCouponBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("couponCode", "");
                intent.putExtra("couponPrice", 0);
                intent.putExtra("couponTitle", "");
                ((Activity) mContext).setResult(1, intent);
                ((Activity) mContext).finish();
            }

        });
        // 绑定点击事件
        if(isUnUsablecoupon)
            holder.vRootContainer.setClickable(false);
        else{
            // A new listener is made on every bind so its captured position matches the row shown
            // now. Unusable rows are only made non-clickable.
            holder.vRootContainer.setClickable(true);
            holder.vRootContainer.setOnClickListener(new ItemClickListener(holder,position));
        }

        return convertView;
    }

    public void setItemClickListener(OnCouponItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnCouponItemClickListener {
        public void onClick(int position);
    }

    private OnCouponItemClickListener mItemClickListener;

    public static class ViewHolder {
        public LinearLayout vRootContainer;
        public LinearLayout vDesContainer;
        public TextView vPriceTv;
        public TextView vNameTv;
        public TextView vTimeTv;
        public TextView VouponItemTextViewNotUseCouponBtn;
        public LinearLayout vUnableCouponDivideLine;
    }

    /**
     * Holds the holder and position from the bind that created it.
     */
    class ItemClickListener implements View.OnClickListener {
        private ViewHolder viewHolder;
        private int position;

        public ItemClickListener(ViewHolder viewHolder,int position) {
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The previous row is reset only when another position is picked. The previous row
            // was clickable, so it is repainted as a usable coupon.
            if(beforeCheckPriceTv != null && checkItemPosition != position){
                isUnUsablecoupon = false;
                showMatchBg(false,beforeCheckPriceTv, beforeCheckDesContainer);
            }
            // Caches the new row so the next click on another position can reset it to the normal
            // backgrounds.
            checkItemPosition = position;
            beforeCheckPriceTv = viewHolder.vPriceTv;
            beforeCheckDesContainer = viewHolder.vDesContainer;
            viewHolder.vPriceTv.setBackgroundResource(R.drawable.icon_yohuiquan_left_pressed);
            viewHolder.vDesContainer.setBackgroundResource(R.drawable.icon_yohuiquan_right_pressed);
            // Called after repainting. With no listener set, the selection only changes what is
            // shown.
            if(mItemClickListener !=null){
                mItemClickListener.onClick(position);
            }
        }
    }
}
