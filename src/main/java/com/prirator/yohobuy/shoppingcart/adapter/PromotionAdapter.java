/*
 * Shows promotion gifts as an expandable list, where each group is a YOHOShoppingcartPriceGift
 * drawn as its title and its children are that group's gift goods. A child row shows the image,
 * name, sale price and struck-through market price, plus a badge chosen by the group's promotion
 * type. getChildView reuses row views through a ChildHolder tag and stores the group's type in
 * mGiftType just before bindChildView reads it, so the two calls must stay in that order. Group
 * and child ids are simply their positions.
 */
package com.prirator.yohobuy.shoppingcart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartGiftGood;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartPriceGift;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class PromotionAdapter extends BaseExpandableListAdapter {
    /**
     * Layout resources, fixed in the constructor, that are inflated for group rows and child rows.
     */
    private int mGroupItemLayout;
    private int mChildItemLayout;
    private LayoutInflater mInflater;
    /**
     * Not null-checked in getChildView, getGroup or getGroupView, so those methods expect a
     * non-null list.
     */
    private List<YOHOShoppingcartPriceGift> mPromotionGoodsInfos;
	private Context mContext;
    /**
     * Promotion type of the group whose child is being bound, set just before each child is
     * bound so every child gets its own group's badge.
     */
    private String mGiftType;

    class ChildHolder {
    	private  TextView vTextSaleOut, vTextPromotionFlag;
    	private YohobuyImageView vGoodsImage;
    	private TextView vGoodsName;
    	private TextView vTextSalePrice;
    	private TextView vTextMarketPrice;
    }

    class GroupHolder {
    	private TextView vTextName;
    }


    public PromotionAdapter(Context context,
            List<YOHOShoppingcartPriceGift> promotionGoodsInfos) {
        super();
        // The inflater comes from the given context, so rows are inflated with that context's
        // theme.
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPromotionGoodsInfos = promotionGoodsInfos;
        mContext = context;

        mGroupItemLayout = R.layout.shoppingcart_gift_parent_item;
        mChildItemLayout = R.layout.shoppingcart_gift_child_item;
    }

    @Override
    public YOHOShoppingcartGiftGood getChild(int groupPosition, int childPosition) {

        return mPromotionGoodsInfos.get(groupPosition).getGiftGoods().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so they change whenever the list contents change.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        final ChildHolder holder;
        // Only a new view gets a holder; a recycled view already carries the ChildHolder it was
        // made with.
        if (convertView == null) {
            convertView = newChildView(parent);
            holder = new ChildHolder();
            holder.vGoodsImage = ((YohobuyImageView) convertView
                    .findViewById(R.id.gift_child_goods_image));
            holder.vTextPromotionFlag = ((TextView) convertView
            		.findViewById(R.id.promotion_flag));
            holder.vGoodsName = ((TextView) convertView
            		.findViewById(R.id.goods_name));
            holder.vTextSalePrice = ((TextView) convertView
                    .findViewById(R.id.text_current_price));
            holder.vTextMarketPrice = ((TextView) convertView
                    .findViewById(R.id.text_old_price));
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        mGiftType = mPromotionGoodsInfos.get(groupPosition).getmPromotionType();
        bindChildView(convertView, mPromotionGoodsInfos.get(groupPosition).getGiftGoods()
                .get(childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null gift list counts as zero children, so the group shows no rows.
        if (mPromotionGoodsInfos.get(groupPosition) == null
                || mPromotionGoodsInfos.get(groupPosition).getGiftGoods() == null) {
            return 0;
        }
        return mPromotionGoodsInfos.get(groupPosition).getGiftGoods().size();
    }

    @Override
    public YOHOShoppingcartPriceGift getGroup(int groupPosition) {
    	return mPromotionGoodsInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as an empty list of groups.
        return mPromotionGoodsInfos == null ? 0 : mPromotionGoodsInfos.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
    	// A fresh holder is made on every call. On a recycled view its title field stays null, and
    	// bindGroupView looks the title view up again.
    	final GroupHolder holder = new GroupHolder();
        if (convertView == null) {
            convertView = newGroupView(parent);
            holder.vTextName = (TextView) convertView
                    .findViewById(R.id.gift_group_title_tv);
            convertView.setTag(holder);
        }
        convertView.setClickable(true);
        bindGroupView(convertView, isExpanded, mPromotionGoodsInfos.get(groupPosition), holder);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids even though ids are positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * 绑定ViewHolder数据
     */
    private void bindChildView(View view,
    		YOHOShoppingcartGiftGood good) {
        if (good != null) {
            ChildHolder holder = (ChildHolder) view.getTag();
            // Requests the gift image at 90x120 through ImageUrlUtil.
            holder.vGoodsImage.requestImageURI(ImageUrlUtil.getImageUrl(good.getmGoodsImages(), 90, 120));
            holder.vGoodsName.setText(good.getmProductName());
            // Both prices go through the same money formatter, so they are shown in the same
            // format.
            holder.vTextSalePrice.setText(StringUtil.getMoneyFormatStr(good.getmLast_price()));
            holder.vTextMarketPrice.setText(StringUtil.getMoneyFormatStr(good.getmMarketPrice()));
            /*加横杠*/
            holder.vTextMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // When the group has no known type, the badge is hidden. Visibility is restored
            // first, so a reused child view shows what its own type needs.
            holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
            holder.vTextSalePrice.setVisibility(View.VISIBLE);
            holder.vTextMarketPrice.setVisibility(View.VISIBLE);
            // "Needpaygift" shows the pay-extra badge with both prices visible. "Gift" shows the
            // gift badge and hides both prices, and any other type hides the badge but keeps the
            // prices.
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

    private void bindGroupView(View view, boolean isExpanded,
    		YOHOShoppingcartPriceGift giftInfos, GroupHolder holder) {
		if (giftInfos != null) {
			// Needed when getGroupView was handed a recycled view, since its new holder was never
			// filled in.
			if (holder.vTextName == null) {
				holder.vTextName = (TextView) view
					.findViewById(R.id.gift_group_title_tv);
			}
			holder.vTextName.setText(giftInfos.getmPromotionTitle());
		}
    }
    

    private View newChildView(ViewGroup parent) {
        // attachToRoot is false so the list view attaches the row itself, while the parent still
        // supplies layout params.
        return mInflater.inflate(mChildItemLayout, parent, false);
    }

    private View newGroupView(ViewGroup parent) {
        return mInflater.inflate(mGroupItemLayout, parent, false);
    }

}
