/*
 * Binds rows of favourite brands or shops. Each row shows an icon, a name, counts of new and
 * discounted products, and a horizontal strip of new products fed through its own nested
 * BrandFavNewProductsAdapter. Row listeners open a product detail screen, navigate to the brand or
 * shop home, or toggle the favourite. A toggle flips the item's flag and icon at once, then sends
 * an add or cancel request in the background; on success it notifies observers with the key
 * mine.info.num.
 */
package com.prirator.yohobuy.fav.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.R;
import com.prirator.yohobuy.NotificationObserver;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.fav.model.FavBrand;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohoHorizontalListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;

public class BrandFavAdapter extends AbstractBaseAdapter<FavBrand.CollectionBrand> {
    private Context mContext;

    public BrandFavAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup pParent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fav_brand, null);
            viewHolder.vIcoIv = (YohobuyImageView) convertView.findViewById(R.id.fav_brand_ico);
            viewHolder.vNameTv = (TextView) convertView.findViewById(R.id.fav_brand_name);
            viewHolder.vNewTv = (TextView) convertView.findViewById(R.id.fav_brand_new);
            viewHolder.vNewNumTv = (TextView) convertView.findViewById(R.id.fav_brand_new_num);
            viewHolder.vSaleTv = (TextView) convertView.findViewById(R.id.fav_brand_sale);
            viewHolder.vSaleNumTv = (TextView) convertView.findViewById(R.id.fav_brand_sale_num);
            viewHolder.vGoodsContainer = (YohoHorizontalListview) convertView
                    .findViewById(R.id.fav_brand_goods_hlv);
            viewHolder.vHomeIv = (ImageView) convertView.findViewById(R.id.fav_brand_home);
            viewHolder.vFavBrandImg = (ImageView) convertView.findViewById(R.id.fav_brand_img);
            // Each row owns one nested adapter, created once when the row is inflated and refilled
            // on every bind.
            viewHolder.brandFavNewProductsAdapter = new BrandFavNewProductsAdapter(mContext);
            viewHolder.vGoodsContainer.setAdapter(viewHolder.brandFavNewProductsAdapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FavBrand.CollectionBrand collectionBrand = (FavBrand.CollectionBrand) getItem(position);
        viewHolder.vIcoIv.requestImageURI(ImageUrlUtil.getImageUrl(collectionBrand.getBrand_ico(),
                90, 120));
        viewHolder.vNameTv.setText(collectionBrand.getBrand_name());
        // The label and the number are shown or hidden together, e.g. a count of 3 shows "3"
        // beside the label, while a count of 0 or less hides both.
        if (collectionBrand.getNew_product_num() > 0) {
            viewHolder.vNewNumTv.setText(collectionBrand.getNew_product_num() + "");
            viewHolder.vNewTv.setVisibility(View.VISIBLE);
            viewHolder.vNewNumTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vNewTv.setVisibility(View.GONE);
            viewHolder.vNewNumTv.setVisibility(View.GONE);
        }
        if (collectionBrand.getProduct_discount_num() > 0) {
            viewHolder.vSaleNumTv.setText(collectionBrand.getProduct_discount_num() + "");
            viewHolder.vSaleTv.setVisibility(View.VISIBLE);
            viewHolder.vSaleNumTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vSaleTv.setVisibility(View.GONE);
            viewHolder.vSaleNumTv.setVisibility(View.GONE);
        }
        // A null or empty new-product list clears the nested adapter as well as hiding the strip,
        // so a recycled row does not keep the previous brand's products.
        if (collectionBrand.getNewproduct() != null && collectionBrand.getNewproduct().size() > 0) {
            viewHolder.brandFavNewProductsAdapter.setList(collectionBrand.getNewproduct());
            viewHolder.vGoodsContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.brandFavNewProductsAdapter.clear();
            viewHolder.vGoodsContainer.setVisibility(View.GONE);
        }

        // The icon follows the item's current flag, which the click handler below changes in
        // place, so a row that is bound again shows the toggled state.
        if (collectionBrand.isFav()) {
            viewHolder.vFavBrandImg.setImageResource(R.drawable.product_fav_press);

        } else {
            viewHolder.vFavBrandImg.setImageResource(R.drawable.product_fav_normal);
        }

        // Registered again on each bind so the captured collectionBrand matches this row; pos
        // indexes the same list that was handed to the nested adapter.
        viewHolder.vGoodsContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Bundle bundle = new Bundle();
                FavBrand.NewProduct product = collectionBrand.getNewproduct().get(pos);
                bundle.putString("ProductID", product.getProduct_id());
                bundle.putString("ProductSKN", product.getProduct_skn());
                Intent intent = new Intent();
                intent.setClass(mContext, ProductDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Builds the navigation parameters from the item's type, ids, name, template type and
        // red-shop flag, and leaves the choice of screen to Utils.navigateByParams.
        viewHolder.vHomeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (collectionBrand != null) {
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("type", collectionBrand.getType());
                    param.put("shop_id", collectionBrand.getShop_id());
                    param.put("brand_id", collectionBrand.getBrand_id());
                    param.put("name", collectionBrand.getBrand_name());
                    param.put("shop_template_type", collectionBrand.getShop_template_type());
                    param.put("is_red_shop", collectionBrand.getIs_red_shop());
                    Utils.navigateByParams(mContext, param);
                }
            }
        });
        // Final copy so that the click listener below can update this row's icon.
        final ViewHolder tempViewHolder = viewHolder;
        viewHolder.vFavBrandImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the flag on the item at the captured position before the request, so the
                // request below sends the new state: an item that was a favourite sends isAdd
                // false (cancel), and one that was not sends true (add).
                if (((FavBrand.CollectionBrand) getItem(position)).isFav()) {
                    ((FavBrand.CollectionBrand) getItem(position)).setIsFav(false);
                    tempViewHolder.vFavBrandImg.setImageResource(R.drawable.product_fav_normal);
                    CustomToast.makeText(view.getContext(), R.string.fav_list_cance_success,
                            Toast.LENGTH_LONG).show();
                } else {
                    ((FavBrand.CollectionBrand) getItem(position)).setIsFav(true);
                    tempViewHolder.vFavBrandImg.setImageResource(R.drawable.product_fav_press);
                    CustomToast.makeText(view.getContext(), R.string.fav_list_add_success,
                            Toast.LENGTH_LONG).show();
                }

                // The id sent depends on the type: "2" sends the shop id, "0" sends the brand id,
                // and any other non-null type sends an empty string. A null type sends no request,
                // although the flag and icon have already changed above.
                if (collectionBrand != null && collectionBrand.getType() != null) {
                    String bandOrShopId = "";
                    if ("2".equals(collectionBrand.getType())) {
                        bandOrShopId = collectionBrand.getShop_id();
                    } else if ("0".equals(collectionBrand.getType())) {
                        bandOrShopId = collectionBrand.getBrand_id();
                    }
                    addCancelFavRequest(mContext, bandOrShopId,
                            collectionBrand.getBrandOrShopType(), collectionBrand.isFav());
                }
            }
        });

        return convertView;
    }

    /**
     * Runs the service call off the main thread through HttpTaskRequest, with favId passed as both
     * of the first two arguments to addCancelFavBrand. Only success has an effect, notifying
     * observers of mine.info.num; the failure and exception callbacks do nothing.
     */
    private void addCancelFavRequest(final Context pContext, final String favId, final String favtype,
            final boolean isAdd) {
        new HttpTaskRequest.Builder(pContext)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {

                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        return ServerApiProvider.getProductService().addCancelFavBrand(favId,
                                favId, favtype, isAdd, "aFP_My");
                    }

                    @Override
                    public void onResultSuccess(RrtMsg result) {
                        NotificationObserver.getInstance().notifyObservers("mine.info.num");
                    }

                    @Override
                    public void onResultExcepiton() {
                    }

                    @Override
                    public void onResultFail(RrtMsg result) {

                    }
                }).build().execute();
    }

    /**
     * Caches the row's child views and its nested adapter, so findViewById and adapter creation
     * happen once per inflated row.
     */
    public static class ViewHolder {
        public YohobuyImageView vIcoIv;
        public TextView vNameTv;
        public TextView vNewTv;
        public TextView vNewNumTv;
        public TextView vSaleTv;
        public TextView vSaleNumTv;
        public YohoHorizontalListview vGoodsContainer;
        public ImageView vHomeIv;
        public ImageView vFavBrandImg;
        public BrandFavNewProductsAdapter brandFavNewProductsAdapter;
    }

}
