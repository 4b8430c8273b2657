/*
 * Builds a vertical block with one sale-time header above a non-scrolling list of upcoming
 * products, where each row shows an image, a name and a price. The header time comes from the
 * first product only. The adapter and the row click listener both index into the same products
 * list the view was given, so a row position is also a list index. Tapping a row opens the limit
 * product detail screen when the user is logged in. Otherwise it opens the login screen and stores
 * the detail intent in the static map on YohoBuyApplicationLike under "intentLogin".
 */
package com.prirator.yohobuy.restrictedchannel.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.ui.LimitProductDetailActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import unnamed.ReminderProduct;

public class RestrictedChannelView extends LinearLayout{

    private TextView timeView ;
    private NoScrollListview productList ;
    private ProductAdapter adapter ;
    /**
     * Kept by reference as passed to the constructor; a null list gives zero rows through
     * getCount.
     */
    private List<ReminderProduct> products ;      //即将上架的商品
    /**
     * Stays "" unless a non-null first product exists, so the header template is always filled
     * with a non-null string.
     */
    private String saleTime = "" ;


    public RestrictedChannelView(Context context,List<ReminderProduct> products) {
        super(context);
        this.products = products ;
        // A null list, an empty list or a null first element all leave saleTime empty; the sale
        // times of later products are never read.
        if(this.products != null && !products.isEmpty() && products.get(0) != null){
            saleTime = products.get(0).getSaleTime() ;
        }
        initView();
    }

    /**
     * Runs at the end of the constructor, after products and saleTime are set, because the header
     * text and the adapter read them.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.restricted_channel_layout, this);
        timeView = (TextView) findViewById(R.id.time) ;
        productList = (NoScrollListview) findViewById(R.id.producLlist) ;
        timeView.setFocusable(true);
        timeView.setFocusableInTouchMode(true);
        // Fills the time_template string with saleTime; with no products the placeholder receives
        // "".
        timeView.setText(getContext().getString(R.string.time_template,saleTime));

        adapter = new ProductAdapter() ;
        productList.setAdapter(adapter);
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches build a detail intent with the same "limit_product_code" extra
                // from the tapped product; only the logged-in branch starts it.
                if (AppConfig.isLoggedIn()) {
                    Intent intent = new Intent(getContext(), LimitProductDetailActivity.class);
                    intent.putExtra("limit_product_code", products.get(position).getLimitProductCode());
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginAndRegisterActivity.class);
                    Intent intent1 = new Intent(getContext(), LimitProductDetailActivity.class);
                    intent1.putExtra("limit_product_code", products.get(position).getLimitProductCode());
                    // The detail intent is stored, not started; this branch starts only the login
                    // activity.
                    YohoBuyApplicationLike.mHashMap.put("intentLogin", intent1);
                    getContext().startActivity(intent);
                }
            }
        });
    }


    class ProductAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // The row count follows the products list directly, so changes to that list show only
            // once the list view redraws.
            return null == products  ? 0 : products.size();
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
            ProductViewHolder productViewHolder = null ;
            // the holder is still null here, so every row is inflated anew
            if(null == productViewHolder) {
                productViewHolder = new ProductViewHolder() ;
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.restricted_channel_view, null) ;
                productViewHolder.image = (YohobuyImageView) convertView.findViewById(R.id.iv_product_image) ;
                productViewHolder.name = (TextView) convertView.findViewById(R.id.tv_product_name) ;
                productViewHolder.price = (TextView) convertView.findViewById(R.id.tv_prouct_price) ;
                productViewHolder.divider = convertView.findViewById(R.id.divider_view) ;
                convertView.setTag(productViewHolder);
            }else{
                productViewHolder = (ProductViewHolder) convertView.getTag() ;
            }
            // The image is requested at a fixed 220 by 138 size through ImageUrlUtil, whatever
            // size the row actually has.
            String defaultUrl = products.get(position).getDefaultUrl() ;
            int w = 220 ;
            int h = 138 ;
            productViewHolder.image.setImageUrl(ImageUrlUtil.getImageUrl(defaultUrl, w, h));
            productViewHolder.name.setText(products.get(position).getProductName());
            String skn = products.get(position).getProductSkn() ;
            // A non-empty SKN picks the product list price colour; a null or "" SKN picks the sale
            // colour.
            if(skn != null && !"".equals(skn)) {
                productViewHolder.price.setTextColor(getContext().getResources().getColor(R.color.product_list_price));
            }else{
                productViewHolder.price.setTextColor(getContext().getResources().getColor(R.color.product_detail_sale));
            }
            productViewHolder.price.setText(products.get(position).getPrice());
            // Only the last position hides its divider; for example, with 3 products, position 2
            // hides it.
            if(position == getCount()-1){
                productViewHolder.divider.setVisibility(GONE);
            }
            return convertView;
        }

        /**
         * Caches the four child views found in restricted_channel_view and is stored as the row's
         * tag.
         */
        class ProductViewHolder{
            YohobuyImageView image ;
            TextView name ;
            TextView price ;
            View divider ;
        }
    }


}
