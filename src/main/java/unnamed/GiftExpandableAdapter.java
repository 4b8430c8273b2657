/*
 * Shows promotions as the groups of an expandable list, with each promotion's gift goods as its
 * children, using two fixed layouts and view holders kept in each view's tag. The shared
 * promotionType field links the two kinds of row. Group binding fills it from the first group that
 * has a type, and child binding reads it to choose the tag text, its colour and whether prices
 * show. Children bound while it is still empty get their tag hidden.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class GiftExpandableAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	/**
	 * May be null, which getGroupCount reports as zero groups; the other lookups index into it
	 * without a null check.
	 */
	private List<GiftPromotion3> groups;

	private int groupLayoutId;
	private int childLayoutId;
	private Context context;
	private String promotionType;
	
	public GiftExpandableAdapter(Context context, List<GiftPromotion3> promotions) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		groups = promotions;
		this.context = context;
		groupLayoutId = R.layout.list_item_gift_group;
		childLayoutId = R.layout.list_item_gift_child;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;

		// A new view gets a holder with every child field looked up once; a recycled view reuses
		// the holder already in its tag, which bindChildView reads again.
		if (convertView == null) {
			convertView = createChildView(parent);

			holder = new ChildViewHolder();
			holder.image = (YohobuyImageView) convertView
					.findViewById(R.id.image);
			holder.tagText = (TextView) convertView
					.findViewById(R.id.title);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.last_price);
			holder.marketPriceText = (TextView) convertView
					.findViewById(R.id.origin_price);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		bindChildView(convertView, groups.get(groupPosition)
				.getGiftGoods().get(childPosition));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null promotion or a null gift list both count as zero children, so the group shows
		// without rows.
		if (groups.get(groupPosition) != null && (groups.get(groupPosition).getGiftGoods() != null)) {
			return groups.get(groupPosition).getGiftGoods().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new holder is made on every call, but it is only filled and set as the tag for a newly
		// inflated view. For a recycled view its titleText stays null, and bindGroupView looks the
		// title up on the view instead.
		GroupViewHolder holder = new GroupViewHolder();
		if (convertView == null) {
			convertView = createGroupView(parent);

			holder.titleText = (TextView) convertView
					.findViewById(R.id.promotion_title);
			convertView.setTag(holder);
		}
		convertView.setClickable(true);
		bindGroupView(convertView, isExpanded, groups.get(groupPosition),
				holder);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Indexes straight into both lists, so the positions must be valid for the current data.
	 */
	public ProductInfo4 getChildItem(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getGiftGoods().get(
				childPosition);
	}

	public GiftPromotion3 getGroupItem(int groupPosition) {
		return groups.get(groupPosition);
	}

	private View createChildView(ViewGroup parent) {
		return inflater.inflate(childLayoutId, parent, false);
	}

	private void bindChildView(View view, ProductInfo4 data) {
		if (data == null) {
			return;
		}
		ChildViewHolder holder = (ChildViewHolder) view.getTag();
		// The image URL is built from the goods images with the sizes 90 and 120 passed to
		// ImageUrlUtil.
		holder.image.setImageUrl(ImageUrlUtil.getImageUrl(
				data.getmGoodsImages(), 90, 120));
		holder.nameText.setText(data.getmProductName());
		holder.priceText.setText("￥" + data.getmLast_price());
		holder.marketPriceText.setText("￥" + data.getmMarketPrice());
		holder.marketPriceText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		// For "Needpaygift", the gift-with-purchase tag shows on fire red and both prices stay
		// visible. For "Gift", the free-gift tag shows on light orange and both prices are hidden.
		// Any other or still-empty type hides the tag.
		if ("Needpaygift".equals(promotionType)) {
			holder.tagText.setText(context.getResources().getString(R.string.gift_with_purchase));
			holder.tagText.setBackgroundColor(context.getResources().getColor(R.color.fire_red));
		} else if ("Gift".equals(promotionType)) {
			holder.tagText.setText(context.getResources().getString(R.string.free_gift));
			holder.tagText.setBackgroundColor(context.getResources().getColor(R.color.all_lightorange));
			holder.priceText.setVisibility(View.GONE);
			holder.marketPriceText.setVisibility(View.GONE);
		} else {
			holder.tagText.setVisibility(View.GONE);
		}
	}

	private View createGroupView(ViewGroup parent) {
		return inflater.inflate(groupLayoutId, parent, false);
	}

	private void bindGroupView(View view, boolean isExpanded,
			GiftPromotion3 promotion, GroupViewHolder holder) {
		if (promotion == null) {
			return;
		}
		// Only reached with a null titleText when getGroupView was handed a recycled view, because
		// its fresh holder was never filled.
		if (holder.titleText == null) {
			holder.titleText = (TextView) view
					.findViewById(R.id.promotion_title);
		}
		holder.titleText.setText(promotion.getmPromotionTitle());

		// the first group that has a type decides the tag shown on every child
		if (TextUtils.isEmpty(promotionType)) {
			promotionType = promotion.getmPromotionType();
		}
	}

	private class GroupViewHolder {
		private TextView titleText;
	}

	private class ChildViewHolder {
		private YohobuyImageView image;
		private TextView tagText;
		private TextView nameText;
		private TextView priceText;
		private TextView marketPriceText;
	}
}
