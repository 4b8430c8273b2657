/*
 * Shows a flat list of orders as a grid of three image tiles per row, so adapter position p covers
 * list indices 3p, 3p+1 and 3p+2. getCount rounds size/3 up, and getView binds one row from a
 * cached holder. It hides the center and right slots that fall past the end of the list, loads
 * sized images through bindRow or the last-row branch, and shows a reward badge per order. Tapping
 * a filled tile opens FirstShareOrderActivity with that order and the text last given to
 * setMsgContent.
 */
package unnamed;

import com.prirator.yohobuy.shareorder.model.OrderInfo;

import cn.cyretix.util.Logger;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.shareorder.ui.FirstShareOrderActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareOrderAdapter2 extends BaseAdapter {
    private Context context;
    private List<OrderInfo> items = null;
    private LayoutInflater inflater;
    /**
     * Sent with every tile click under "msg_content"; stays null until setMsgContent is called.
     */
    private String msgContent = null;
    /**
     * Scratch fields overwritten on every getView call; the click listeners do not read them but
     * look the order up again by position.
     */
    OrderInfo leftOrder = null;
    OrderInfo centerOrder = null;
    OrderInfo rightOrder = null;
    /**
     * Screen width minus 60 pixels, split into three; with SCREEN_W 1080 this gives (1080-60)/3 =
     * 340, and the height below becomes 340*4/3 = 453 by integer division. SCREEN_W is read once,
     * when the adapter is created.
     */
    private int itemWidth = (YohoBuyApplicationLike.SCREEN_W - 60) / 3;
    private int itemHeight = itemWidth * 4 / 3;
    /**
     * This one LayoutParams instance is shared by all three images of every row.
     */
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
    /**
     * Caches the six child views of one inflated order_line row; it is stored as the row's tag and
     * reused when the row is recycled.
     */
    class GridViewHolder {
        YohobuyImageView leftImage;
        YohobuyImageView centerImage;
        YohobuyImageView rightImage;
        ImageView leftReward;
        ImageView centerReward;
        ImageView rightReward;
    }
    /**
     * Keeps the caller's list itself, so addItems and setItems append to that same list. A null
     * list becomes a new empty ArrayList, so items is never null after construction.
     */
    public ShareOrderAdapter2(Context context, List<OrderInfo> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<OrderInfo>();
        }
    }
    public void addItems(List<OrderInfo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Because the constructor never leaves items null, this appends in the same way as addItems
     * rather than replacing the list.
     */
    public void setItems(List<OrderInfo> items) {
        if(null == this.items) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(items == null || items.size() == 0) {
            return 0;
        }
        if(items.size() % 3 == 0){
            return items.size() / 3;
        }
        return items.size() / 3 + 1;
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
    public View getView(final int position, View convertView, ViewGroup pt) {
        GridViewHolder holder = null;
        if(convertView == null) {
            holder = new GridViewHolder();
            // Passing the parent with attachToRoot false lets the layout's root params resolve
            // against the list without adding the row to it.
            convertView = inflater.inflate(R.layout.order_line, pt, false);
            holder.leftImage = (YohobuyImageView) convertView.findViewById(R.id.order_left_image);
            holder.leftImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            holder.centerImage = (YohobuyImageView) convertView.findViewById(R.id.order_center_image);
            holder.centerImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            holder.rightImage = (YohobuyImageView) convertView.findViewById(R.id.order_right_image);
            holder.rightImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            holder.leftReward = (ImageView)convertView.findViewById(R.id.img_order_left_reward);
            holder.centerReward = (ImageView)convertView.findViewById(R.id.img_order_center_reward);
            holder.rightReward = (ImageView)convertView.findViewById(R.id.img_order_right_reward);
            // 设置图片显示控件的宽高
            holder.leftImage.setLayoutParams(layoutParams);
            holder.centerImage.setLayoutParams(layoutParams);
            holder.rightImage.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // For row 2 these are indices 6, 7 and 8.
        int leftPosition = position * 3;
        int centerPosition = position * 3 + 1;
        int rightPosition = position * 3 +2;
        final int size = items.size();
        // On the last row this tells how many slots are filled: 1 or 2, or 0 for a full row.
        int remainder = size % 3;
        // The left slot always exists, because position is below getCount and 3*position is
        // therefore below size.
        leftOrder = items.get(leftPosition);
        centerOrder = null;
        rightOrder = null;
        if(centerPosition < size) {
            centerOrder = items.get(centerPosition);
        }
        if(rightPosition < size) {
            rightOrder = items.get(rightPosition);
        }
        // INVISIBLE rather than GONE keeps the empty slot's space, so the filled tiles stay in
        // their columns.
        holder.centerImage.setVisibility(centerOrder != null ? View.VISIBLE : View.INVISIBLE);
        holder.rightImage.setVisibility(rightOrder != null ? View.VISIBLE : View.INVISIBLE);
        // These run before binding, so a recycled row loses any stale badge: a null order gives an
        // empty status, and that hides the badge.
        setRewardVisibility(centerOrder, holder.centerReward);
        setRewardVisibility(rightOrder, holder.rightReward);
        // On the last row only the filled slots are bound. Slots past the end are hidden
        // above, along with their reward badges.
        if(position == getCount() - 1 ) {
            // With 7 orders the last row is position 2 and the remainder is 1, so only the left
            // tile is loaded.
            if(remainder == 1){
                holder.leftImage.loadImage(ImageUrlUtil.getImageUrl(leftOrder.getImageUrl(), itemWidth, itemHeight));
                setRewardVisibility(leftOrder, holder.leftReward);
            }else if(remainder == 2){
                holder.leftImage.loadImage(ImageUrlUtil.getImageUrl(leftOrder.getImageUrl(), itemWidth, itemHeight));
                holder.centerImage.loadImage(ImageUrlUtil.getImageUrl(centerOrder.getImageUrl(), itemWidth, itemHeight));
                setRewardVisibility(leftOrder, holder.leftReward);
                setRewardVisibility(centerOrder, holder.centerReward);
            }else{
                // A remainder of 0 means the last row is full and is bound like any other row.
                bindRow(leftOrder, centerOrder, rightOrder, holder);
            }
        } else {
            bindRow(leftOrder, centerOrder, rightOrder, holder);
        }
        // Listeners are replaced on every bind so that each captures this row's position; the
        // order is read from items at click time.
        holder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int leftPosition = position * 3;
                OrderInfo order = items.get(leftPosition);
                Intent intent = new Intent();
                intent.setClass(context, FirstShareOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", order);
                bundle.putString("msg_content", msgContent);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.centerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // size is the snapshot taken at bind time, so the guard compares against that
                // count and not the list's current size.
                Logger.d("dbg", "size:" + items.size() + "//position:" + position);
                int centerPosition = position * 3 + 1;
                if (size > centerPosition) {
                    OrderInfo order = items.get(centerPosition);
                    Intent intent = new Intent();
                    intent.setClass(context, FirstShareOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    bundle.putString("msg_content", msgContent);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        holder.rightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int rightPosition = position * 3 + 2;
                if (size > rightPosition) {
                    OrderInfo order = items.get(rightPosition);
                    Intent intent = new Intent();
                    intent.setClass(context, FirstShareOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    bundle.putString("msg_content", msgContent);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
    /**
     * The badge shows only when the status equals "0". A null order, a null status or any other
     * value hides it with GONE.
     */
    private void setRewardVisibility(OrderInfo orderInfo, View rewardView){
        String rewardStatus = "";
        if(orderInfo != null){
            rewardStatus = orderInfo.getRewardStatus();
        }

        if("0".equals(rewardStatus)){
            rewardView.setVisibility(View.VISIBLE);
        }else{
            rewardView.setVisibility(View.GONE);
        }
    }
    /**
     * 绑定一行的数据
     */
    private void bindRow(OrderInfo itemLeft, OrderInfo itemCenter, OrderInfo itemRight, GridViewHolder holder){
        if(itemLeft != null){
            holder.leftImage.loadImage(ImageUrlUtil.getImageUrl(itemLeft.getImageUrl(), itemWidth, itemHeight));
            setRewardVisibility(itemLeft, holder.leftReward);
        }
        if(itemCenter != null){
            holder.centerImage.loadImage(ImageUrlUtil.getImageUrl(itemCenter.getImageUrl(), itemWidth, itemHeight));
            setRewardVisibility(itemCenter, holder.centerReward);
        }
        if(itemRight != null){
            holder.rightImage.loadImage(ImageUrlUtil.getImageUrl(itemRight.getImageUrl(), itemWidth, itemHeight));
            setRewardVisibility(itemRight, holder.rightReward);
        }
    }
}
