/*
 * Feeds an expandable list in which each group is a gift promotion and each child is one of that
 * promotion's gift products. Group and child rows are inflated from two fixed layouts and keep a
 * view holder as their tag. They are then filled by bindGroupView and bindChildView. The
 * promotionType field is shared between the binds: getChildView sets it from the child's own
 * group, and bindChildView reads it to pick the tag text, the tag colour and which price lines are
 * shown. Positions serve directly as ids, and the adapter reports those ids as stable.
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
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * 赠品列表适配器。
 */
public class GiftListAdapter extends BaseExpandableListAdapter {

    /**
     * Layout resources are fixed in the constructor, one for group rows and one for child rows.
     */
    private int groupLayoutRes;
    private int childLayoutRes;
    private LayoutInflater inflater;
    /**
     * The promotions shown as groups. When this is null, getGroupCount reports zero groups.
     */
    private List<GiftPromotion> promotions;

    /**
     * The type of the promotion whose row is being bound. It is read only by bindChildView.
     */
    private String promotionType;

    private Context context;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * 构造。
     *
     * @param context 上下文环境
     */
    public GiftListAdapter(Context context, List<GiftPromotion> promotions) {
        // A single inflater, taken from the context's system service, serves both row types.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.promotions = promotions;
        this.context = context;
        groupLayoutRes = R.layout.adapter_gift_group;
        childLayoutRes = R.layout.adapter_gift_product;
    }

    public ProductSummary2 getChildItem(int groupPosition, int childPosition) {
        // Indexes the group's gift list directly, so a position outside either list throws from
        // List.get.
        return promotions.get(groupPosition).getGiftGoods().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position doubles as the id, so two children in different groups can share an
        // id.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Only a freshly inflated row needs its views looked up. A recycled row already carries
        // its holder as its tag.
        if (convertView == null) {
            convertView = inflateChildView(parent);
            holder = new ChildViewHolder();
            holder.goodsImage = (YohobuyImageView) convertView.findViewById(R.id.shopping_cart_thumb);
            holder.tagText = (TextView) convertView.findViewById(R.id.free_shipping);
            holder.nameText = (TextView) convertView.findViewById(R.id.product_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.product_price);
            holder.marketPriceText = (TextView) convertView.findViewById(R.id.original_price);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The type is set from this child's own group before binding, so the tag is not styled by
        // whichever group was bound last.
        promotionType = promotions.get(groupPosition).getmPromotionType();
        bindChildView(convertView, promotions.get(groupPosition).getGiftGoods().get(childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null promotion or a null gift list counts as zero children. For example, a group with
        // three gifts reports 3.
        return promotions.get(groupPosition) != null && promotions.get(groupPosition).getGiftGoods() != null ? promotions.get(groupPosition).getGiftGoods().size() : 0;
    }

    public GiftPromotion getGroupItem(int groupPosition) {
        return promotions.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return promotions == null ? 0 : promotions.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new holder is made on every call. For a recycled row its titleText stays null, so
        // bindGroupView finds the title view again.
        GroupViewHolder holder = new GroupViewHolder();
        if (convertView == null) {
            convertView = inflateGroupView(parent);
            holder.titleText = (TextView) convertView.findViewById(R.id.promotion_title);
            convertView.setTag(holder);
        }
        // Group rows are marked clickable on every bind, recycled or not.
        convertView.setClickable(true);
        bindGroupView(convertView, isExpanded, promotions.get(groupPosition),holder);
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

    private View inflateChildView(ViewGroup parent) {
        return inflater.inflate(childLayoutRes, parent, false);
    }

    private void bindChildView(View convertView, ProductSummary2 item) {
        if (null != item) {
            final ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

            // The product image is requested from ImageUrlUtil at 90 by 120.
            holder.goodsImage.setImageUrl(ImageUrlUtil.getImageUrl(item.getmGoodsImages(), 90, 120));
            holder.nameText.setText(item.getmProductName());
            holder.priceText.setText(FormatUtils.formatPrice(item.getmLast_price()));
            holder.marketPriceText.setText(FormatUtils.formatPrice(item.getmMarketPrice()));
            // OR-ing the strike-through flag into the current flags crosses out the market price
            // while keeping the paint's other flags.
            holder.marketPriceText.getPaint().setFlags(holder.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The tag depends on promotionType, which is set from the child's own group before
            // binding. A group without a known type falls into the last branch and hides its tag.
            holder.tagText.setVisibility(View.VISIBLE);
            // Both price lines are reset to visible before the type check, because a reused row
            // may still have them hidden from a "Gift" group.
            holder.priceText.setVisibility(View.VISIBLE);
            holder.marketPriceText.setVisibility(View.VISIBLE);
            // "Needpaygift" keeps both prices and shows its string on a red background. "Gift"
            // shows the freebie string on a black background and hides both prices.
            if ("Needpaygift".equals(promotionType)) {
                holder.tagText.setText(context.getResources().getString(R.string.gift_positive_feedback_bar));
                holder.tagText.setBackgroundColor(context.getResources().getColor(R.color.transparent_red));
            } else if ("Gift".equals(promotionType)) {
                holder.tagText.setText(context.getResources().getString(R.string.gift_freebie_bar));
                holder.tagText.setBackgroundColor(context.getResources().getColor(R.color.transparent_black));
                holder.priceText.setVisibility(View.GONE);
                holder.marketPriceText.setVisibility(View.GONE);
            } else {
                // Views hidden here are made visible again when they are reused for another
                // type.
                holder.tagText.setVisibility(View.GONE);
            }
        }
    }

    private View inflateGroupView(ViewGroup parent) {
        return inflater.inflate(groupLayoutRes, parent, false);
    }

    private void bindGroupView(View convertView, boolean isExpanded, GiftPromotion promotion,GroupViewHolder holder) {
        if(promotion!=null){
            if (holder.titleText == null) {
                holder.titleText = (TextView) convertView.findViewById(R.id.promotion_title);
            }

            // The title is set for every non-null promotion. A null promotion leaves the row
            // showing whatever it showed last.
            holder.titleText.setText(promotion.getmPromotionTitle());
            // The group bind fills promotionType only while it is empty; each child bind sets it
            // from the child's own promotion.
            if(TextUtils.isEmpty(promotionType)){
                promotionType=promotion.getmPromotionType();
            }
        }
    }

    /**
     * The holder is stored as the child row's tag so that bindChildView can reach the five views
     * without searching the layout again.
     */
    private class ChildViewHolder{
        private YohobuyImageView goodsImage;
        private TextView tagText;
        private TextView nameText;
        private TextView priceText;
        private TextView marketPriceText;
    }

    private class GroupViewHolder{
        private TextView titleText;
    }
}
