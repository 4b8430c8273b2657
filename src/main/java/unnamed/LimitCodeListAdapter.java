/*
 * Shows limit-code products in a list, where each item's own type picks its row. Type 1 inflates a
 * plain ad layout that gets no data, and every other type inflates a product row whose child views
 * are cached in a ViewHolder kept as the view's tag. setItems copies the given list and notifies
 * the list. getView then binds the image, code, price, name, status and optional color and size
 * lines for each position. The image size is worked out from the product row's layout when that
 * row is inflated, and later binds reuse it for image URLs.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;

public class LimitCodeListAdapter extends BaseAdapter {
    protected ArrayList<LimitCodeResponse.LimitCodeProduct> items;
    private Context context;
    /**
     * Holds the holder of the row being bound right now; getView reassigns it on every non-ad
     * call, so it only has meaning inside one getView call.
     */
    private ViewHolder viewHolder;
    /**
     * Set whenever a product row is inflated, and reused by every later image URL request.
     */
    private int imageWidth;
    private int imageHeight;
    private LayoutInflater inflater;

    public LimitCodeListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    class ViewHolder {

        private LinearLayout skuContainer;
        private YohobuyImageView productImage;
        private TextView limitCodeText;
        private TextView nameText;
        private TextView colorText;
        private TextView sizeText;
        private TextView priceText;
        private TextView statusText;

    }

    @Override

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types keep convertView recycling from mixing rows of different types;
        // getItemViewType returns the item's getType value directly, and the platform requires
        // that value to lie in 0 to 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (convertView == null) {
            // Ad rows get no holder and no tag, so nothing below binds data to them.
            if (type == 1) {
                convertView = inflater.inflate(R.layout.item_ad, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.list_item_cheat_code, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.limitCodeText = (TextView) convertView.findViewById(R.id.limitcode);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
                viewHolder.skuContainer = (LinearLayout) convertView.findViewById(R.id.sku_container);
                viewHolder.colorText = (TextView) convertView.findViewById(R.id.item_color);
                viewHolder.sizeText = (TextView) convertView.findViewById(R.id.item_size);
                viewHolder.priceText = (TextView) convertView.findViewById(R.id.price);
                viewHolder.statusText = (TextView) convertView.findViewById(R.id.status);
                viewHolder.productImage = (YohobuyImageView) convertView.findViewById(R.id.img);
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewHolder.productImage
                        .getLayoutParams();
                imageWidth = rl.width;
                // Height is 62.4% of the width taken from the layout; for example, a width of 500
                // gives (int) 312.0 = 312.
                imageHeight = (int)(imageWidth*0.624);
                rl.height = imageHeight;
                rl.width = imageWidth;
                viewHolder.productImage.setLayoutParams(rl);
                convertView.setTag(viewHolder);
            }
        } else {
            if (type != 1) {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }

        if (type != 1) {
            viewHolder.productImage.loadUrl(ImageUrlUtil.getImageUrl(items.get(position).getDefaultUrl(), imageWidth, imageHeight));
            viewHolder.limitCodeText.setText(items.get(position).getLimitCode());

            // A blank SKN colours the price with X4, and a present SKN colours it with X7.
            if (FormatUtils.isBlank(items.get(position).getProductSkn())) {
                viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.X4));
            } else {
                viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.X7));
            }
            viewHolder.priceText.setText(items.get(position).getPrice());
            viewHolder.nameText.setText(items.get(position).getProductName());
            // Status text is hidden only when the status equals the string "1"; any other value,
            // including null, shows it.
            if ("1".equals(items.get(position).getStatus())) {
                viewHolder.statusText.setVisibility(View.GONE);
            } else {
                viewHolder.statusText.setVisibility(View.VISIBLE);
            }
            // A blank SKU hides the whole color and size container, so its texts keep whatever a
            // recycled row last set.
            if (FormatUtils.isBlank(items.get(position).getProductSku())) {
                viewHolder.skuContainer.setVisibility(View.GONE);
            } else {
                viewHolder.skuContainer.setVisibility(View.VISIBLE);
                viewHolder.colorText.setText(String.format(context.getString(R.string.goods_color_text),
                        items.get(position).getColor_name()));
                viewHolder.sizeText.setText(String.format(context.getString(R.string.goods_size_text), items
                        .get(position).getSize_name()));
            }
        }
        return convertView;
    }

    public void setItems(ArrayList<LimitCodeResponse.LimitCodeProduct> list) {
        items = (ArrayList<LimitCodeResponse.LimitCodeProduct>) list.clone();
        // A non-empty copy notifies a change, and an empty copy invalidates the data set instead.
        if (items != null && getCount() > 0) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }
}
