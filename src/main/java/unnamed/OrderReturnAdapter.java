/*
 * Builds one row per RefundApplyInfo, filling in the goods image, type tag, name, color, size,
 * sales price, reason, remark and up to four evidence thumbnails. viewType drives two choices: 2
 * reveals the new color and size block, and 1 prefixes the reason with replacement_reason while
 * any other value uses refund_reason. imageMargin sets both the size of the evidence thumbnails
 * and the gap between them. Tapping a thumbnail opens ProductShowPicActivity with the whole
 * evidence list and the tapped index, and setItems swaps the list and triggers a redraw.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.ui.ProductShowPicActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderReturnAdapter extends BaseAdapter {
    private Context context;
    private List<RefundApplyInfo> items;
    /**
     * Unit for evidence thumbnails: each one is 3 * imageMargin square, with imageMargin as the
     * gap.
     */
    private int imageMargin;
    /**
     * Only 1 and 2 change the output; any other value behaves like the refund case with no new
     * color and size block.
     */
    private int viewType;
    private BaseActivity activity;

    public OrderReturnAdapter(Context context, List<RefundApplyInfo> items, int imageMargin, int viewType, BaseActivity activity){
        this.context = context;
        this.items = items;
        this.imageMargin = imageMargin;
        this.viewType = viewType;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return items == null ? 0: items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnItemHolder holder;
        // always inflate a fresh row
        if(true){
            holder = new ReturnItemHolder();
            // Inflating with a null parent drops the layout_ attributes of the file's root
            // element.
            convertView = LayoutInflater.from(context).inflate(R.layout.return_apply_item, null);
            bindViews(holder, convertView);
            convertView.setTag(holder);
        }else{
            holder = (ReturnItemHolder)convertView.getTag();
        }
        // Rows are never reused, so hiding the divider on the first row cannot carry over to other
        // positions.
        if(position == 0){
            holder.divider.setVisibility(View.GONE);
        }

        List<String> evidences = items.get(position).getEvidence_images();
        // A null evidence list leaves the layout's default visibility, while an empty one hides
        // the evidence block.
        if(evidences != null){
            bindEvidenceImages(holder, evidences);
        }

        // Every 0060x0060 token in the goods image URL becomes 0090x00120 before ImageUrlUtil
        // sizes it to 80 by 120; a null goods image URL throws NullPointerException.
        String imageUrl = items.get(position).getGoods_image().replaceAll("0060x0060", "0090x00120");
        holder.goodsImage.setImageUrl(ImageUrlUtil.getImageUrl(imageUrl, 80, 120));

        String product_type = items.get(position).getGoods_type();
        holder.typeTag.setVisibility(View.GONE);
        bindGoodsType(holder, product_type);

        holder.productNameText.setText(items.get(position).getProduct_name());
        holder.colorNameText.setText(items.get(position).getFactory_color_name());
        holder.sizeNameText.setText(items.get(position).getSize_name());
        holder.salesPriceText.setText(FormatUtil.formatPriceDisplay(items.get(position).getSales_price()));
        if(viewType == 2){
            holder.newColorLayout.setVisibility(View.VISIBLE);
            // The new color line reads colour, space, colon, space, value; the new size line reads
            // size, space, value.
            holder.newColorText.setText(context.getResources().getString(R.string.colour) + " " + context.getResources().getString(R.string.string_colon) + " "
                    + items.get(position).getNew_factory_color_name());
            holder.newSizeText.setText(context.getResources().getString(R.string.size) + " " + items.get(position).getNew_size_name());
        }

        // viewType 1 uses replacement_reason and every other value uses refund_reason; both append
        // a space and the reason name.
        holder.reasonText.setText(viewType == 1?
                context.getResources().getString(R.string.replacement_reason) + " " + items.get(position).getReason_name():
                context.getResources().getString(R.string.refund_reason) + " " + items.get(position).getReason_name());
        // A null remark keeps the layout's default remark view, an empty one hides it, and any
        // other text is shown.
        if(items.get(position).getRemark() != null){
            if(items.get(position).getRemark().isEmpty()){
                holder.remarkText.setVisibility(View.GONE);
            }else{
                holder.remarkText.setText(items.get(position).getRemark());
            }
        }

        holder.marketPriceText.setTextColor(Color.BLACK);
        // setFlags replaces every existing paint flag, so anti-aliasing is passed along with the
        // strike-through.
        holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Opaque ARGB color for the sales price.
        holder.salesPriceText.setTextColor(0xffc80000);

        holder.productNameText.setVisibility(View.VISIBLE);
        holder.quantityText.setVisibility(View.VISIBLE);
        holder.sizeNameText.setVisibility(View.VISIBLE);
        holder.priceLabel.setVisibility(View.VISIBLE);

        // Later calls win: market price, expired tag and stamp end hidden, while discount tag,
        // price label, quantity, name and size stay visible.
        holder.discountTag.setVisibility(View.VISIBLE);
        holder.marketPriceText.setVisibility(View.VISIBLE);
        holder.salesPriceText.setVisibility(View.VISIBLE);
        holder.expiredTag.setVisibility(View.GONE);
        holder.priceLabel.setVisibility(View.VISIBLE);
        holder.stampIcon.setVisibility(View.GONE);
        holder.marketPriceText.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Must run before any holder field is read; getView calls it right after inflating each row.
     */
    private void bindViews(ReturnItemHolder holder, View view){
        holder.divider = view.findViewById(R.id.divider);
        holder.goodsImage = (YohobuyImageView) view.findViewById(R.id.product_img);
        holder.typeTag = (TextView)view.findViewById(R.id.label_type) ;
        holder.productNameText = (TextView) view.findViewById(R.id.admingoods_tv);
        holder.colorNameText = (TextView) view.findViewById(R.id.color);
        holder.sizeNameText = (TextView)view.findViewById(R.id.size);
        holder.discountTag = (TextView) view.findViewById(R.id.label_discount);
        holder.salesPriceText = (TextView) view.findViewById(R.id.oldprice);
        holder.marketPriceText = (TextView) view.findViewById(R.id.newprice);
        holder.stampIcon = (ImageView) view.findViewById(R.id.newprice_liner);
        holder.statusText = (TextView) view.findViewById(R.id.status);
        holder.quantityText = (TextView) view.findViewById(R.id.product_number);
        holder.priceLabel = (TextView)view.findViewById(R.id.price);
        holder.expiredTag = (TextView) view.findViewById(R.id.label_timeout);
        holder.arrowIcon = (ImageView)view.findViewById(R.id.img_express_status);
        holder.noteText = (TextView) view.findViewById(R.id.product_tv_editstatus);

        holder.newColorLayout = (LinearLayout) view.findViewById(R.id.new_color_layout);
        holder.newColorText = (TextView)view.findViewById(R.id.new_color);
        holder.newSizeText = (TextView) view.findViewById(R.id.new_size);
        holder.reasonText = (TextView)view.findViewById(R.id.reason);
        holder.remarkText = (TextView)view.findViewById(R.id.remark);
        holder.evidenceLayout = (LinearLayout) view.findViewById(R.id.evidence_images_layout);
        holder.evidenceImage1 = (YohobuyImageView) view.findViewById(R.id.evidence_images_1);
        holder.evidenceImage2 = (YohobuyImageView) view.findViewById(R.id.evidence_images_2);
        holder.evidenceImage3 = (YohobuyImageView) view.findViewById(R.id.evidence_images_3);
        holder.evidenceImage4 = (YohobuyImageView) view.findViewById(R.id.evidence_images_4);
    }

    /**
     * The list is non-null here because getView filters null before calling.
     */
    private void bindEvidenceImages(ReturnItemHolder holder, final List<String> images){
        // Thumbnails are assigned by index through the switch, so at most four are shown; extra
        // URLs are not drawn but still reach the viewer through the full list.
        if(images.size() > 0){
            holder.evidenceLayout.setVisibility(View.VISIBLE);
            int imageCount = images.size();
            for(int index = 0; index < imageCount; index ++){
                switch (index){
                    case 0:
                        bindEvidenceImage(holder.evidenceImage1, images.get(index), index, images);
                        break;
                    case 1:
                        bindEvidenceImage(holder.evidenceImage2, images.get(index), index, images);
                        break;
                    case 2:
                        bindEvidenceImage(holder.evidenceImage3, images.get(index), index, images);
                        break;
                    case 3:
                        bindEvidenceImage(holder.evidenceImage4, images.get(index), index, images);
                        break;
                }
            }
        }else{
            holder.evidenceLayout.setVisibility(View.GONE);
        }
    }

    private void bindEvidenceImage(YohobuyImageView image, final String imageUrl, final int index, final List<String> images){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        // Example: imageMargin 20 gives 60 by 60 thumbnails with a 20 right margin after each of
        // the first three.
        layoutParams.width = imageMargin*3;
        layoutParams.height = imageMargin*3;
        // The fourth thumbnail keeps the right margin from its layout instead.
        if (index != 3)
            layoutParams.rightMargin = imageMargin;
        image.setLayoutParams(layoutParams);
        image.setCornerRadius(20f);
        image.setPlaceHolderImage(new ColorDrawable(Color.parseColor("#f0f0f0")));
        // Same URL token rewrite as the goods image, then sized to 420 by 560.
        image.setImageUrl(ImageUrlUtil.getImageUrl(imageUrl.replaceAll("0060x0060", "0090x00120"), 420, 560));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // location carries the tapped index and picUils carries the whole list.
                bundle.putInt("location", index);
                // The cast needs the list to be an ArrayList at runtime, or the click throws
                // ClassCastException.
                bundle.putStringArrayList("picUils", (ArrayList<String>) images);
                Intent intent = new Intent(context, ProductShowPicActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Maps the goods type to tag text and background: outlet, gift and price_gift show the tag,
     * while ordinary, null and any other value hide it. Comparing from the literal keeps null
     * input safe.
     */
    private void bindGoodsType(ReturnItemHolder holder, String goodsType){
        if("ordinary".equals(goodsType)){
            holder.typeTag.setVisibility(View.GONE);
        }else if("outlet".equals(goodsType)){
            holder.typeTag.setVisibility(View.VISIBLE);
            holder.typeTag.setText(R.string.outlet);
            holder.typeTag.setBackgroundColor(context.getResources().getColor(R.color.outlet_text_bg));
        }else if("gift".equals(goodsType)){
            holder.typeTag.setVisibility(View.VISIBLE);
            holder.typeTag.setText(R.string.gift);
            holder.typeTag.setBackgroundColor(context.getResources().getColor(R.color.ref_20120605_22));
        }else if("price_gift".equals(goodsType)){
            holder.typeTag.setVisibility(View.VISIBLE);
            holder.typeTag.setText(R.string.exchange_price);
            holder.typeTag.setBackgroundColor(context.getResources().getColor(R.color.ref_20120605_10));
        }else{
            holder.typeTag.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list reference and schedules a redraw; the list is not copied.
     */
    public void setItems(List<RefundApplyInfo> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds every view a row touches; bindViews fills it and it is stored as the row's tag.
     */
    private class ReturnItemHolder{
        private View divider;
        private YohobuyImageView goodsImage;
        private TextView typeTag;
        private TextView productNameText;
        private TextView colorNameText;
        private TextView sizeNameText;
        private TextView discountTag;
        private TextView salesPriceText;
        private TextView marketPriceText;
        private ImageView stampIcon;
        private TextView statusText;
        private TextView quantityText;
        private TextView priceLabel;
        private TextView expiredTag;
        private ImageView arrowIcon;
        private TextView noteText;

        private LinearLayout newColorLayout;
        private TextView newColorText;
        private TextView newSizeText;
        private TextView reasonText;
        private TextView remarkText;
        private LinearLayout evidenceLayout;
        private YohobuyImageView evidenceImage1, evidenceImage2, evidenceImage3, evidenceImage4;
    }
}
