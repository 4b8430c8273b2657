/*
 * Shows one brand shop row in a list. The constructor looks up the logo, title, root and two
 * product image views once, and bind fills them from a BrandShopInfo. bind also sets a row click
 * that reports a tracking event and then navigates using a parameter map built from the same shop.
 * The position id sent with that event comes from setPosId; until that is called it is an empty
 * string.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;

public class BrandViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout root;
    private YohobuyImageView logoView;
    private TextView titleText;
    private YohobuyImageView productImage1;
    private YohobuyImageView productImage2;
    private Context context;
    /**
     * Starts as an empty string, so a click before setPosId reports an empty POS_ID rather than
     * null.
     */
    private String posId = "";

    public BrandViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        logoView = (YohobuyImageView) itemView.findViewById(R.id.iv_logo);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        productImage1 = (YohobuyImageView) itemView.findViewById(R.id.iv_product_img1);
        productImage2 = (YohobuyImageView) itemView.findViewById(R.id.iv_product_img2);
    }

    public void bind(final BrandShopInfo brandShopInfo){
        // The logo is requested at 120×50 dp, converted to pixels for this context.
        logoView.loadImage(ImageUrlUtil.getImageUrl(brandShopInfo.getShop_logo(),SystemUtils.dp2px(context,120),SystemUtils.dp2px(context,50)));
        // Only the first two products are drawn. A list with fewer than two hides the extra image
        // slots, so a recycled holder does not show old images.
        if(brandShopInfo.getProduct_list().size()>0){
            String url1 = brandShopInfo.getProduct_list().get(0).getPic_url();
            productImage1.setVisibility(View.VISIBLE);
            // Product images are requested at 65×87 dp, converted to pixels.
            productImage1.loadImage(ImageUrlUtil.getImageUrl(url1,SystemUtils.dp2px(context,65),SystemUtils.dp2px(context,87)));
        } else {
            // INVISIBLE rather than GONE keeps the slot's space, so the row layout stays the same
            // whatever the product count.
            productImage1.setVisibility(View.INVISIBLE);
        }
        if(brandShopInfo.getProduct_list().size()>1){
            String url1 = brandShopInfo.getProduct_list().get(1).getPic_url();
            productImage2.setVisibility(View.VISIBLE);
            productImage2.loadImage(ImageUrlUtil.getImageUrl(url1,SystemUtils.dp2px(context, 65), SystemUtils.dp2px(context, 87)));
        } else {
            productImage2.setVisibility(View.INVISIBLE);
        }
        String brandNewCount = "上新"+brandShopInfo.getNew_product_num()+"件";
        SpannableStringBuilder span1 = new SpannableStringBuilder(brandNewCount);
        // The span runs from index 2 to length-1 and so colors only the count. For "上新12件" (length
        // 5), indexes 2..4 cover "12", while the two-character prefix and the final character stay
        // uncolored.
        span1.setSpan(new ForegroundColorSpan(Color.RED), 2, brandNewCount.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String favoriteNum = brandShopInfo.getFavorite_num()+"人收藏";
        SpannableStringBuilder span2 = new SpannableStringBuilder(favoriteNum);
        // The span runs from index 0 to length-3 and so colors only the number. For "35人收藏"
        // (length 5), indexes 0..2 cover "35".
        span2.setSpan(new ForegroundColorSpan(Color.RED), 0, favoriteNum.length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Five spaces separate the two parts. Appending span2 as a Spanned keeps its red span in
        // the combined text.
        span1.append("     ");
        span1.append(span2);
        titleText.setText(span1);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported before navigating and carries the pos id held when the
                // click happens, not the one held at bind time.
                EventTracker.reportEventWithParams(context, "YB_BRAND_SHOP_C",new Object[]{
                        "SHOP_ID", brandShopInfo.getShops_id()
                        , "POS_ID", posId
                        , "TEMPLATE_TYPE", brandShopInfo.getShop_template_type()
                        , "IS_RED", brandShopInfo.getIs_red_shop()});
                // The map keys passed to navigateByParams are type, shop_id, name,
                // shop_template_type and is_red_shop, all taken from this shop.
                HashMap<String,Object> param = new HashMap<>();
                param.put("type",brandShopInfo.getShops_type());
                param.put("shop_id",brandShopInfo.getShops_id());
                param.put("name",brandShopInfo.getShop_name());
                param.put("shop_template_type", brandShopInfo.getShop_template_type());
                param.put("is_red_shop", brandShopInfo.getIs_red_shop());
                Utils.navigateByParams(context,param);
            }
        });

    }

    public void setPosId(String posId) {
        this.posId = posId;
    }
}
