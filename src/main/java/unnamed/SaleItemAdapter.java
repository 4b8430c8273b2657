/*
 * List adapter for sale items that builds a holder for each inflated item_sale row and binds the
 * image, sale time, name and price. initViewHolder sizes the image from the screen width and
 * stores that size in fields that bindView reuses for image URLs. bindView reads the holder back
 * from the row's tag.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class SaleItemAdapter extends BaseListAdapter2<LimitProductListResult.Item> {
    private int imageWidth;
    private int imageHeight;
    private Context context;
    public SaleItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_sale;
    }

    @Override
    protected void initViewHolder(View convertView) {
        holder = new ViewHolder();
        holder.image = (YohobuyImageView) convertView.findViewById(R.id.img);
        holder.priceText = (TextView) convertView.findViewById(R.id.price);
        holder.nameText = (TextView) convertView.findViewById(R.id.name);
        holder.saleTimeText = (TextView) convertView.findViewById(R.id.sale_time);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.image
                .getLayoutParams();
        // Width is the screen width less three left margins, and height keeps a 640:400 ratio; for
        // example, 1080 - 3*20 = 1020 wide gives 1020*400/640 = 637 by integer division.
        imageWidth = YohoBuyApplicationLike.SCREEN_W - rl.leftMargin*3;
        imageHeight = imageWidth*400/640;
        rl.height = imageHeight;
        rl.width = imageWidth;
        holder.image.setLayoutParams(rl);
        convertView.setTag(holder);
    }

    @Override
    protected void bindView(View convertView, LimitProductListResult.Item entity, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.image.loadUrl(ImageUrlUtil.getImageUrl(entity.getDefaultUrl(), imageWidth, imageHeight));
        // The sale time is shown with a fixed suffix appended.
        holder.saleTimeText.setText(entity.getSaleTime()+"发售");
        holder.nameText.setText(entity.getProductName());

        // A blank SKN selects colour X4 for the price, and any other value selects X7.
        if (FormatUtils.isBlank(entity.getProductSkn())) {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.X4));
        } else {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.X7));
        }
        holder.priceText.setText(entity.getPrice());
    }

    class ViewHolder {
        YohobuyImageView image;
        TextView priceText;
        TextView nameText;
        TextView saleTimeText;
    }

    /**
     * Only used while initViewHolder fills it in; bindView works with a local holder taken from
     * the tag instead.
     */
    private ViewHolder holder;
}
