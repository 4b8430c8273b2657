/*
 * Binds shop rows for a list. initViewHolder stores the row's child views in a holder set as the
 * view's tag, and bindView reads that holder back to fill the row. A row shows the shop logo and
 * shop name when a logo exists, and otherwise the brand icon and brand name. A badge marks rows
 * whose shop_type is "tbl_brand", and the last row hides its divider.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

    public class ShopListAdapter extends BaseListAdapter2<BrandGoodsList.ShopInfo> {

    public ShopListAdapter( Context context , List<BrandGoodsList.ShopInfo> items ) {
        super(context , items);
    }

    @Override
    protected int getLayoutResId( ) {
        return R.layout.layout_sell_shop_item;
    }

    @Override
    protected void initViewHolder( View view ) {
        // The holder is kept as the view's tag; bindView casts it back, so initViewHolder must
        // have run on the view first.
        ShopItemHolder holder = new ShopItemHolder();
        holder.image = (YohobuyImageView) view.findViewById(R.id.image);
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.badge = (ImageView) view.findViewById(R.id.badge);
        holder.divider = view.findViewById(R.id.divider);
        view.setTag(holder);
    }

    @Override
    protected void bindView( View view, BrandGoodsList.ShopInfo shopInfo , int position ) {
        ShopItemHolder holder = (ShopItemHolder) view.getTag();
        // A null item leaves the row showing whatever the view displayed last.
        if (shopInfo != null) {
            // The logo's presence decides both the picture and the name. For example, a shop with
            // an empty logo shows the brand name and icon instead. Both images are requested at
            // 120 × 90.
            if (!TextUtils.isEmpty(shopInfo.getShop_logo())) {
                holder.image.setImageUrl(ImageUrlUtil.getImageUrl(shopInfo.getShop_logo(), 120, 90));
                holder.nameView.setText(shopInfo.getShop_name());
            } else {
                holder.nameView.setText(shopInfo.getBrand_name());
                holder.image.setImageUrl(ImageUrlUtil.getImageUrl(shopInfo.getBrand_ico(), 120, 90));
            }
            if ("tbl_brand".equals(shopInfo.getShop_type())) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }

            // Only the row at items.size() - 1 hides its divider, and every other row shows it
            // again.
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    class ShopItemHolder {
        public YohobuyImageView image;
        public TextView nameView;
        public ImageView badge;
        public View divider;
    }

}
