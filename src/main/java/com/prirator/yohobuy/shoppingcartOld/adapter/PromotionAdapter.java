/*
 * Shows promotion groups in an expandable list: each entry of the list passed to the constructor
 * is one group headed by its promotion title, and its gift goods are that group's child rows.
 * getChildView reads the group's promotion type into the shared field mGiftType and then calls
 * bindChildView, which picks the flag text, colour and price visibility from that field. Because
 * of this, the field must be set before each bind. Child rows keep their subviews in a ChildHolder
 * stored as the row's tag, so recycled rows reuse them.
 */
package com.prirator.yohobuy.shoppingcartOld.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.shoppingcartOld.mode.YOHOShoppingcartGiftGood;
import com.prirator.yohobuy.shoppingcartOld.mode.YOHOShoppingcartPriceGift;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class PromotionAdapter extends BaseExpandableListAdapter {
    
    /**
     * Filled once in getChildView when a child row is inflated, then stored as that row's tag so
     * recycled rows skip the findViewById lookups.
     */
    class ChildHolder {
        private YohobuyImageView vGoodsImage;
        private TextView vGoodsName;
        private TextView vTextMarketPrice;
        private TextView vTextSaleOut;
        private TextView vTextSalePrice;
        private TextView vTextPromotionFlag;
    }
    
    /**
     * getGroupView creates a new one on every call, so only freshly inflated rows arrive at
     * bindGroupView with the title view already set.
     */
    class GroupHolder {
        private TextView vTextName;
    }
    
    private Context mContext;
    
    /**
     * One entry per group, and each entry's getGiftGoods list supplies that group's children. The
     * caller's list is held by reference, not copied.
     */
    private List<YOHOShoppingcartPriceGift> mPromotionGoodsInfos;
    
    private LayoutInflater mInflater;
    
    private int mChildItemLayout;
    
    private int mGroupItemLayout;
    
    /**
     * Only meaningful for the child currently being bound: getChildView overwrites it from that
     * child's group immediately before calling bindChildView.
     */
    private String mGiftType;
    
    public PromotionAdapter(Context context,List<YOHOShoppingcartPriceGift> mPromotionGoodsInfos){
        this.mInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPromotionGoodsInfos=mPromotionGoodsInfos;
        this.mContext=context;
        this.mGroupItemLayout=R.layout.shoppingcart_gift_parent_item;
        this.mChildItemLayout=R.layout.shoppingcart_gift_child_item;
    }

    /**
     * Relies on getChildView having set a ChildHolder as the view's tag. If goodsInfo is null,
     * nothing is rebound, so a recycled row keeps whatever it showed last.
     */
    private void bindChildView(View view,YOHOShoppingcartGiftGood goodsInfo){
        if (goodsInfo!=null) {
            ChildHolder holder=(ChildHolder) view.getTag();
            holder.vGoodsImage.requestImageURI(ImageUrlUtil.getImageUrl(goodsInfo.getmGoodsImages(), 90, 120));
            holder.vGoodsName.setText(goodsInfo.getmProductName());
            holder.vTextSalePrice.setText("\uffe5"+goodsInfo.getmLast_price());
            holder.vTextMarketPrice.setText("\uffe5"+goodsInfo.getmMarketPrice());
            holder.vTextMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // All three views are made visible first because a recycled row may still have them
            // hidden from a Gift group; the branches below then hide only what the current type
            // needs.
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextSalePrice.setVisibility(View.VISIBLE);
            holder.vTextMarketPrice.setVisibility(View.VISIBLE);
            // The flag text, colour and price visibility depend on mGiftType, which getChildView
            // sets from the child's own group before binding.
            if ("Needpaygift".equals(mGiftType)) {
                holder.vTextPromotionFlag.setText(mContext.getResources().getString(R.string.need_pay_promotion));
                holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.addprice));
            } else if ("Gift".equals(mGiftType)) {
                holder.vTextPromotionFlag.setText(mContext.getResources().getString(R.string.gift_promotion));
                holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.gift));
                holder.vTextSalePrice.setVisibility(View.GONE);
                holder.vTextMarketPrice.setVisibility(View.GONE);
            } else {
                holder.vTextPromotionFlag.setVisibility(View.GONE);
            }
        }
    }
    
    private void bindGroupView(View view, boolean flag,YOHOShoppingcartPriceGift goodGift,GroupHolder holder){
        if (goodGift != null) {
            // On a recycled row the holder passed in is new and empty, so the title view is looked
            // up again here instead of being read from the row's tag.
            if (holder.vTextName == null) {
                holder.vTextName = (TextView) view.findViewById(R.id.gift_group_title_tv);
            } 
            holder.vTextName.setText(goodGift.getmPromotionTitle());
        }
    }

    private View newChildView(ViewGroup parent) {
        return mInflater.inflate(mChildItemLayout, parent, false);
    }

    private View newGroupView(ViewGroup parent) {
        return mInflater.inflate(mGroupItemLayout, parent, false);
    }

    @Override
    public YOHOShoppingcartGiftGood getChild(int groupPosition, int childPosition) {
        return mPromotionGoodsInfos.get(groupPosition).getGiftGoods().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only within a group; child 0 of every group gets id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildHolder holder;
        if(convertView==null){
            convertView=newChildView(parent);
            holder = new ChildHolder();
            holder.vGoodsImage=(YohobuyImageView) convertView.findViewById(R.id.gift_child_goods_image);
            holder.vTextPromotionFlag=(TextView) convertView.findViewById(R.id.promotion_flag);
            holder.vGoodsName=(TextView) convertView.findViewById(R.id.goods_name);
            holder.vTextSalePrice=(TextView) convertView.findViewById(R.id.text_current_price);
            holder.vTextMarketPrice = (TextView) convertView.findViewById(R.id.text_old_price);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Must run before bindChildView, because binding reads mGiftType rather than taking the
        // type as an argument.
        mGiftType = mPromotionGoodsInfos.get(groupPosition).getmPromotionType();
        bindChildView(convertView, mPromotionGoodsInfos.get(groupPosition).getGiftGoods().get(childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<YOHOShoppingcartGiftGood> mGiftGoods = null;
        // A null group entry or a null gift list counts as no children; a group whose getGiftGoods
        // returns null shows only its header row.
        if (mPromotionGoodsInfos.get(groupPosition) == null || mPromotionGoodsInfos.get(groupPosition).getGiftGoods() == null) {
            return 0;
        } else {
            mGiftGoods = mPromotionGoodsInfos.get(groupPosition).getGiftGoods();
            return mGiftGoods.size();
        }
    }

    @Override
    public YOHOShoppingcartPriceGift getGroup(int groupPosition) {
        return mPromotionGoodsInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so an adapter built with null shows an empty list
        // instead of throwing.
        if(mPromotionGoodsInfos==null) {
            return 0;
        } else{
            return mPromotionGoodsInfos.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is simply its position, so ids move when groups are inserted or removed.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean flag, View convertView, ViewGroup parent) {
        GroupHolder holder = new GroupHolder();
        if(convertView==null){
            convertView=newGroupView(parent);
            holder.vTextName=(TextView) convertView.findViewById(R.id.gift_group_title_tv);
            convertView.setTag(holder);
        }
        convertView.setClickable(true);
        bindGroupView(convertView, flag, mPromotionGoodsInfos.get(groupPosition),holder);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for every child row.
        return true;
    }

}
