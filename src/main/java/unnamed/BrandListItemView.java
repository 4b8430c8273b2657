/*
 * Builds and binds one row of a brand list: a banner image, name, date, a tag chosen by brand
 * type, a favourite checkbox, and up to three product thumbnails with sale prices and
 * struck-through market prices. createView inflates the layout only when no view is passed in and
 * caches its children in a holder stored as the view's tag. On every call it then resets all state
 * from the ProductBrand, so recycled rows show nothing from the brand they showed before. Click
 * handlers report analytics events with the 1-based row position, then open the brand detail
 * screen, open a product link or toggle the favourite, which requestFavorite sends in a background
 * task.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.model.ProductBrand;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class BrandListItemView implements ViewProvider {

    /**
     * Child views of one row, looked up once on inflation and reused while the view is recycled.
     */
    class BrandItemViewHolder {
        public YohobuyImageView image;
        public TextView date;
        public TextView title;
        public TextView tag;
        public CheckBox favCheckBox;
        public YohobuyImageView productImage1;
        public TextView price1;
        public TextView marketPrice1;
        public YohobuyImageView productImage2;
        public TextView price2;
        public TextView marketPrice2;
        public YohobuyImageView productImage3;
        public TextView price3;
        public TextView marketPrice3;
        public View brandClickArea;
        public View productsContainer;
        public View product1Container;
        public View product2Container;
        public View product3Container;
        public View product2Divider;
    }

    /**
     * Overwritten on every createView call; requestFavorite and the favourite toast read this
     * field, so they use the context from the latest call.
     */
    private Context context;

    @Override
    public View createView(Context context, View convertView, LayoutInflater inflater, Object data,
            final int position, final BrandItemListener listener) {
        this.context = context;
        BrandItemViewHolder holder;
        // data must be a ProductBrand; any other type fails this cast.
        final ProductBrand brand = (ProductBrand)data;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_brand_list_item, null);
            holder = new BrandItemViewHolder();
            holder.image = (YohobuyImageView) view.findViewById(R.id.brand_list_item_image);
            // FIT_CENTER keeps the whole banner visible inside the image bounds.
            holder.image.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            holder.title = (TextView) view
                    .findViewById(R.id.brand_list_item_image_title);
            holder.date = (TextView) view.findViewById(R.id.brand_list_item_date);
            holder.tag = (TextView) view.findViewById(R.id.brand_list_item_tag);
            holder.favCheckBox = (CheckBox) view.findViewById(R.id.brand_list_item_favorite);
            holder.productImage1 = (YohobuyImageView) view
                    .findViewById(R.id.brand_list_item_product_image1);
            holder.price1 = (TextView) view
                    .findViewById(R.id.brand_list_item_product_price1);
            holder.marketPrice1 = (TextView)view.findViewById(R.id.brand_list_item_product_market_price1);
            holder.productImage2 = (YohobuyImageView) view
                    .findViewById(R.id.brand_list_item_product_image2);
            holder.price2 = (TextView) view
                    .findViewById(R.id.brand_list_item_product_price2);
            holder.marketPrice2 = (TextView)view.findViewById(R.id.brand_list_item_product_market_price2);
            holder.productImage3 = (YohobuyImageView) view
                    .findViewById(R.id.brand_list_item_product_image3);
            holder.price3 = (TextView) view
                    .findViewById(R.id.brand_list_item_product_price3);
            holder.marketPrice3 = (TextView)view.findViewById(R.id.brand_list_item_product_market_price3);
            holder.brandClickArea = view.findViewById(R.id.brand_list_item_main_area);
            holder.productsContainer = view.findViewById(R.id.brand_list_item_product_container);
            holder.product1Container = view.findViewById(R.id.brand_list_item_product1_container);
            holder.product2Container = view.findViewById(R.id.brand_list_item_product2_container);
            holder.product3Container = view.findViewById(R.id.brand_list_item_product3_container);
            holder.product2Divider = view.findViewById(R.id.brand_list_item_product2_image_divider);
            // Each product image spans its container's width (-1 is MATCH_PARENT) and is half the
            // screen width tall, e.g. 540 px on a 1080 px wide screen. This is set only on
            // inflation because recycled views keep these params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.productImage1.getLayoutParams();
            params.height = YohoBuyApplicationLike.SCREEN_W /2;
            params.width = -1;
            holder.productImage1.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)holder.productImage2.getLayoutParams();
            params2.height = YohoBuyApplicationLike.SCREEN_W /2;
            params2.width = -1;
            holder.productImage2.setLayoutParams(params2);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)holder.productImage3.getLayoutParams();
            params3.height = YohoBuyApplicationLike.SCREEN_W /2;
            params3.width = -1;
            holder.productImage3.setLayoutParams(params3);

            // ORing in the strike-through flag keeps the paint's other flags; it is done once per
            // inflated view because the flag persists.
            holder.marketPrice1.getPaint().setFlags(holder.marketPrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.marketPrice2.getPaint().setFlags(holder.marketPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.marketPrice3.getPaint().setFlags(holder.marketPrice3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            view.setTag(holder);
        } else {
            // Recycled views carry the holder set on inflation, so no lookups are repeated.
            holder = (BrandItemViewHolder) view.getTag();
        }
        // Reassigned on every bind so the click uses this call's position and brand, not those of
        // the row the view last showed.
        holder.favCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the 1-based row position and the brand id as converted by
                // StringUtil.toInt.
                EventTracker.reportEventWithParams(context,"YB_CATEGORY_BRAND_TAB_FAV",
                        new Object[]{"CAT_NUM",position + 1,
                                "BR_ID",StringUtil.toInt(brand.getmBrandId(),1)});
                // By the time onClick runs the checkbox has already toggled, so this is the new
                // state.
                boolean selected = ((CompoundButton) v).isChecked();
                // A logged-out user has the toggle undone and is sent to login. The brand id is
                // left in the shared map under "attention", and NEW_TASK lets the activity start
                // from a non-Activity context.
                if (!AppConfig.isLoggedIn()) {
                    ((CompoundButton) v).setChecked(!selected);
                    Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("attention", true);
                    YohoBuyApplicationLike.mHashMap.put("attention", brand.getmBrandId());
                    context.startActivity(intent);
                } else {
                    // Example: a check gives "Y"; if getmIsFav() is already "Y" nothing happens,
                    // so only a real change reaches the listener and the server.
                    String action = selected ? "Y" : "N";
                    if (!action.equals(brand.getmIsFav())) {
                        if (selected) {
                            // Hiding the box after a favourite matches the bind rule below, which
                            // hides it for brands marked "Y".
                            v.setVisibility(View.GONE);
                        }
                        // The listener and the toast act before the request finishes, and
                        // requestFavorite's failure path leaves them as they are.
                        listener.onFavoriteChanged(position, selected);
                        requestFavorite(brand.getmBrandId(), selected);
                        ToastHelper.makeText(
                                BrandListItemView.this.context,
                                selected ? BrandListItemView.this.context.getResources().getString(R.string.collect_brand_success)
                                        : BrandListItemView.this.context.getResources().getString(R.string.cancel_collect_brand_success),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // A brand type other than "new", "sale" or "recommend" clears the tag's text and
        // background.
        if ("new".equals(brand.getmBrandType())) {
            // A count of "0" or an empty count shows the label alone; otherwise the count follows
            // it, e.g. "5" gives the label, a space, then 5.
            if ("0".equals(brand.getmNewProNum()) || TextUtils.isEmpty(brand.getmNewProNum())) {
                holder.tag.setText(context.getResources()
                        .getString(R.string.brand_updated));
            } else {
                holder.tag.setText(context.getResources().getString(
                        R.string.brand_updated)
                        + " " + brand.getmNewProNum());
            }
            holder.tag.setBackgroundResource(R.drawable.new_new);
        } else if ("sale".equals(brand.getmBrandType())) {
            // The sale discount is inserted into the formatted string resource.
            holder.tag.setText(context.getResources().getString(R.string.brand_list_brand_discount, brand.getmSaleDiscount()));
            holder.tag.setBackgroundResource(R.drawable.new_discount);
        } else if ("recommend".equals(brand.getmBrandType())) {
            holder.tag.setText(context.getResources().getString(R.string.brand_recommend));
            holder.tag.setBackgroundResource(R.drawable.brand_recommend);
        } else {
            // Background 0 removes any drawable left from an earlier brand type.
            holder.tag.setText("");
            holder.tag.setBackgroundResource(0);
        }
        // Every branch sets visibility, and the visible branches clear the check, so a recycled
        // row never keeps another brand's state; a logged-out user always sees an unchecked box.
        if (!AppConfig.isLoggedIn()) {
            holder.favCheckBox.setVisibility(View.VISIBLE);
            holder.favCheckBox.setChecked(false);
        } else if ("Y".equals(brand.getmIsFav())) {
            holder.favCheckBox.setVisibility(View.GONE);
        } else {
            holder.favCheckBox.setVisibility(View.VISIBLE);
            holder.favCheckBox.setChecked(false);
        }
        holder.title.setText(brand.getmBrandName());
        holder.date.setText(brand.getmDate());
        // The banner url is requested at 120 by 90.
        holder.image.setImageUrl(ImageUrlUtil.getImageUrl(brand.getmBrandImg(), 120, 90));
        // A null or empty product list hides the whole product strip; otherwise each of the three
        // slots shows only if a product exists for it.
        if (brand.getProducts() != null && brand.getProducts().size() > 0) {
            holder.productsContainer.setVisibility(View.VISIBLE);
            if (brand.getProducts().size() >= 1) {
                holder.product1Container.setVisibility(View.VISIBLE);
                holder.price1.setText("\uffe5" + brand.getProducts().get(0).getmProSalePrice());
                // Thumbnails are requested at a third by a half of the screen width, e.g. 360 by
                // 540 on a 1080 px wide screen.
                holder.productImage1.setImageUrl(ImageUrlUtil.getImageUrl(brand.getProducts().get(0).getmProImg(),YohoBuyApplicationLike.SCREEN_W/3,YohoBuyApplicationLike.SCREEN_W/2));
            }else{
                // INVISIBLE, unlike GONE, keeps the slot's space in the layout.
                holder.product1Container.setVisibility(View.INVISIBLE);
            }
            // With two products, slots one and two and the divider show and slot three is
            // invisible; with one product the divider is removed with GONE.
            if (brand.getProducts().size() >= 2) {
                holder.product2Container.setVisibility(View.VISIBLE);
                holder.product2Divider.setVisibility(View.VISIBLE);
                holder.price2.setText("\uffe5" + brand.getProducts().get(1).getmProSalePrice());
                holder.productImage2.setImageUrl(ImageUrlUtil.getImageUrl(brand.getProducts().get(1).getmProImg(), YohoBuyApplicationLike.SCREEN_W / 3, YohoBuyApplicationLike.SCREEN_W / 2));
            }else {
                holder.product2Container.setVisibility(View.INVISIBLE);
                holder.product2Divider.setVisibility(View.GONE);
            }
            if (brand.getProducts().size() >= 3) {
                holder.product3Container.setVisibility(View.VISIBLE);
                holder.price3.setText("\uffe5" + brand.getProducts().get(2).getmProSalePrice());
                holder.productImage3.setImageUrl(ImageUrlUtil.getImageUrl(brand.getProducts().get(2).getmProImg(), YohoBuyApplicationLike.SCREEN_W / 3, YohoBuyApplicationLike.SCREEN_W / 2));
            }else{
                holder.product3Container.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.productsContainer.setVisibility(View.GONE);
        }
        // The market price appears struck through and the sale price turns red only when a market
        // price exists and differs from the sale price. Otherwise the market price is hidden and
        // the sale price uses black_1.
        if(brand.getProducts() != null&&brand.getProducts().size()>=1&&brand.getProducts().get(0)!=null
                && !TextUtils.isEmpty(brand.getProducts().get(0).getmProMarketPrice()) && !brand.getProducts().get(0).getmProSalePrice().equals(brand.getProducts().get(0).getmProMarketPrice())) {
            holder.marketPrice1.setText("\uffe5" + brand.getProducts().get(0).getmProMarketPrice());
            holder.marketPrice1.setVisibility(View.VISIBLE);
            holder.price1.setTextColor(Color.RED);
        } else {
            holder.marketPrice1.setVisibility(View.GONE);
            holder.price1.setTextColor(context.getResources().getColor(R.color.black_1));
        }
        // Same rule for the second product.
        if(brand.getProducts() != null&&brand.getProducts().size()>=2&&brand.getProducts().get(1)!=null
                && !TextUtils.isEmpty(brand.getProducts().get(1).getmProMarketPrice()) && !brand.getProducts().get(1).getmProSalePrice().equals(brand.getProducts().get(1).getmProMarketPrice())) {
            holder.marketPrice2.setText("\uffe5" + brand.getProducts().get(1).getmProMarketPrice());
            holder.marketPrice2.setVisibility(View.VISIBLE);
            holder.price2.setTextColor(Color.RED);
        } else {
            holder.marketPrice2.setVisibility(View.GONE);
            holder.price2.setTextColor(context.getResources().getColor(R.color.black_1));
        }
        // Same rule for the third product.
        if(brand.getProducts() != null&&brand.getProducts().size()>=3&&brand.getProducts().get(2)!=null
                && !TextUtils.isEmpty(brand.getProducts().get(2).getmProMarketPrice()) && !brand.getProducts().get(2).getmProSalePrice().equals(brand.getProducts().get(2).getmProMarketPrice())) {
            holder.marketPrice3.setText("\uffe5" + brand.getProducts().get(2).getmProMarketPrice());
            holder.marketPrice3.setVisibility(View.VISIBLE);
            holder.price3.setTextColor(Color.RED);
        } else {
            holder.marketPrice3.setVisibility(View.GONE);
            holder.price3.setTextColor(context.getResources().getColor(R.color.black_1));
        }
        //品牌点击事件
        holder.brandClickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // NAV_NUM 1 marks a click on the brand area; the product images use 2, 3 and 4.
                EventTracker.reportEventWithParams(context,"YB_CATEGORY_BRAND_LIST_ATT",
                        new Object[]{"CAT_NUM",position + 1,"NAV_NUM",1,
                                "BR_ID",StringUtil.toInt(brand.getmBrandId(),1)});
                // The detail screen receives the brand id and name as extras.
                Intent intent = new Intent(context,BrandDetailListActivity.class);
                intent.putExtra("brandId", brand.getmBrandId());
                intent.putExtra("brandName", brand.getmBrandName());
                // NEW_TASK lets the start work from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.productImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check makes a click on an empty first slot do nothing.
                if(brand.getProducts().size()>0) {
                    // Reports the product id with the click, then hands the product url to
                    // ActionIntentUtil.
                    EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_LIST_ATT",
                            new Object[]{"CAT_NUM", position + 1, "NAV_NUM", 2,
                                    "BR_ID",StringUtil.toInt(brand.getmBrandId(),1),
                                    "PRD_ID",StringUtil.toInt(brand.getProducts().get(0).getmProId(),1)});
                    ActionIntentUtil.getInstance().openAction(context, brand.getProducts().get(0).getmProUrl());
                }
            }
        });
        holder.productImage2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least two products, so a click on an empty second slot is ignored.
                if(brand.getProducts().size()>1) {
                    EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_LIST_ATT",
                            new Object[]{"CAT_NUM", position + 1, "NAV_NUM", 3,
                                    "BR_ID",StringUtil.toInt(brand.getmBrandId(),1),
                                    "PRD_ID",StringUtil.toInt(brand.getProducts().get(1).getmProId(),1)});
                    ActionIntentUtil.getInstance().openAction(context, brand.getProducts().get(1).getmProUrl());
                }
            }
        });
        holder.productImage3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs three products for the third slot.
                if(brand.getProducts().size()>2) {
                    EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_LIST_ATT",
                            new Object[]{"CAT_NUM", position + 1, "NAV_NUM", 4,
                                    "BR_ID",StringUtil.toInt(brand.getmBrandId(),1),
                                    "PRD_ID",StringUtil.toInt(brand.getProducts().get(2).getmProId(),1)});
                    ActionIntentUtil.getInstance().openAction(context, brand.getProducts().get(2).getmProUrl());
                }
            }
        });
        // When a view was passed in, the same view comes back, now rebound.
        return view;
    }

    /**
     * Sends the favourite change for one brand id in a background task. Success notifies listeners
     * registered for "mine.info.num", while failures and exceptions are ignored.
     */
    private void requestFavorite(final String id,final boolean favorite) {
        HttpStateTask favoriteTask = new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                // The task's background step; loadBrandProducts ignores params and uses the
                // captured id and favourite flag.
                return loadBrandProducts(params);
            }

            @Override
            public void onResultExcepiton() {
            }

            @Override
            public void onResultFail(ApiResult apiResult) {
                handleFail(apiResult);
            }

            @Override
            public void onResultSuccess(ApiResult apiResult) {
                handleSuccess(apiResult);
            }

            public ApiResult loadBrandProducts(Object... params){
                // The brand id is passed twice, with the type "brand" and the favourite flag.
                return ApiServiceFactory.getUserApi().queryBrandProducts(id,id,"brand",favorite,"aFP_BrandProList");
            }

            public void handleSuccess(ApiResult result){
                ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            }

            public void handleFail(ApiResult result){

            }
        }).build();
        favoriteTask.executeOnPool();
    }
}
