/*
 * Fills the header of a product detail screen and fetches the product itself. initHeader inflates
 * the header into contentLayout and must come before initFooter, which looks up the header's
 * views; initContent then wires the brand, help and illustration clicks. loadProduct requests the
 * detail for productSkn, stores productInfo and productId, notifies dataListener and calls
 * showProduct, then posts "BroseProduct" on EventBus one second later. bindProduct writes prices,
 * brand, arrival time, country, source, the illustration grid and the tariff list from the
 * productInfo field. Tapping the grid swaps it for the tariff list, and tapping a list item swaps
 * back.
 */
package com.prirator.globalshop.globalproduct.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.category.ui.GlobalGoodsListActivity;
import com.prirator.yohobuy.mine.ui.HelpInfoActivity;
import com.prirator.yohobuy.product.ui.BaseProductDetailActivity;
import com.prirator.yohobuy.product.ui.FragmentProductNew;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.TariffAdapter;

public class FragmentGlobalProductImp extends FragmentProductNew {

    private LinearLayout illustrateContainer;
    private LinearLayout brandLayout;
    private LinearLayout helpLayout;
    private LinearLayout brandInfoLayout;
    private TextView sourceView;
    private TextView headerTitle;
    private View headerView;
    private TextView arrivalView;
    private TextView salesPriceView;
    private TextView marketPriceView;
    private TextView marketPriceLabel;
    private ImageView illustrateArrow;
    private TextView countryView;
    private NoScrollListview illustrateList;
    private TariffAdapter tariffAdapter;
    private TextView originPriceView;
    private TextView finalPriceView;
    private boolean extraFlag=false;
    /**
     * Captured once when the fragment is created, from the application's static screen width.
     */
    private int screenWidth = YohoBuyApplicationLike.SCREEN_W;

    //品牌
    private YohobuyImageView brandLogoView;
    private TextView brandNameView;

    @Override
    public void initHeader() {
        // Inflated with no parent and then added to contentLayout; every view looked up in
        // initFooter lives in this header.
        headerView = LayoutInflater.from(context).inflate(R.layout.item_global_product_header, null);
        contentLayout.addView(headerView);
    }

    @Override
    public void initFooter() {

        headerTitle = (TextView) headerView.findViewById(R.id.product_tv_comment);
        finalPriceView = (TextView) headerView.findViewById(R.id.textView_selling_price_item);
        originPriceView = (TextView) headerView.findViewById(R.id.textView_origin_price_item);
        salesPriceView = (TextView) headerView.findViewById(R.id.textView_platform_price_item);
        marketPriceLabel = (TextView) headerView.findViewById(R.id.product_market_price_label);
        marketPriceView = (TextView) headerView.findViewById(R.id.product_market_price);
        arrivalView = (TextView) headerView.findViewById(R.id.textView_arrival_item);
        arrivalView.setVisibility(View.INVISIBLE);
        countryView = (TextView) headerView.findViewById(R.id.global_product_country);
        sourceView = (TextView) headerView.findViewById(R.id.textView_description_item);
        brandLayout = (LinearLayout) headerView.findViewById(R.id.product_brand_layout);
        brandLogoView = (YohobuyImageView) headerView.findViewById(R.id.product_brand_logo);
        brandNameView = (TextView) headerView.findViewById(R.id.product_brand_name);
        brandInfoLayout = (LinearLayout) headerView.findViewById(R.id.product_brand_info);
        helpLayout = (LinearLayout) headerView.findViewById(R.id.product_help_layout);
        illustrateList = (NoScrollListview) headerView.findViewById(R.id.illustrate_list);
        illustrateContainer = (LinearLayout) headerView.findViewById(R.id.illustrate_container);
        illustrateArrow = (ImageView) headerView.findViewById(R.id.illustrate_detail);

    }

    @Override
    public void bindProduct(ProductDetailResponse.ProductInfo productInfo) {

        // When no productSkn was known beforehand, the link comes from the given product;
        // otherwise onPrepareData has already built it. Everything below reads the productInfo
        // field, not the parameter.
        if (TextUtils.isEmpty(productSkn))
        {
            productLink = ApiServiceFactory.getUserApi().getProductLink(productInfo.getProduct_skn());
            loadWebDetail();
        }

        finalPriceView.setText(this.productInfo.getFormart_final_price());
        // The struck-through original price shows only when it is present and differs from the
        // final price. For example, a final "199" and an original "299" shows both, while equal
        // values hide it with GONE.
        if (!TextUtils.isEmpty(this.productInfo.getFormart_orign_price()) && !this.productInfo.getFormart_final_price().equals(this.productInfo.getFormart_orign_price())){
            originPriceView.setVisibility(View.VISIBLE);
            originPriceView.setText(this.productInfo.getFormart_orign_price());
        }else {
            originPriceView.setVisibility(View.GONE);
        }
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originPriceView.getPaint().setAntiAlias(true);

        salesPriceView.setText(context.getResources().getString(R.string.product_price) + this.productInfo.getFormat_sales_price());

        // A null market price leaves both views as the layout set them. A market price equal to
        // the sales price is hidden with INVISIBLE, so its space is kept.
        if (this.productInfo.getFormat_market_price() != null){

            if (this.productInfo.getFormat_market_price().equals(this.productInfo.getFormat_sales_price())){
                marketPriceLabel.setVisibility(View.INVISIBLE);
                marketPriceView.setVisibility(View.INVISIBLE);
            }else {
                marketPriceLabel.setVisibility(View.VISIBLE);
                marketPriceView.setVisibility(View.VISIBLE);
                marketPriceView.setText(this.productInfo.getFormat_market_price());
            }

        }

        if (this.productInfo.getBrand_info() != null && this.productInfo.getBrand_info().getBrand_ico() != null){

            // The logo is requested at 40 dp square, converted to pixels; at density 3 that is 120
            // x 120.
            brandLogoView.loadImage(
                    ImageUrlUtil.getImageUrl(
                            this.productInfo.getBrand_info().getBrand_ico(),
                            DensityUtils.dip2px(context, 40.0F),
                            DensityUtils.dip2px(context, 40.0F)
                    )
            );
        }
        if (this.productInfo.getBrand_info() != null){
            brandNameView.setText(this.productInfo.getBrand_info().getBrand_name());
        }

        // Arrival text is set only when present; an empty value keeps whatever text the view
        // already had.
        if (!TextUtils.isEmpty(this.productInfo.getExpect_arrival_time())){
            arrivalView.setText(context.getResources().getString(R.string.product_arrival) + this.productInfo.getExpect_arrival_time());
        }

        String country = this.productInfo.getCountry_name();
        countryView.setText(country);
        Utils.ellipsizeText(countryView, screenWidth);
        sourceView.setText(this.productInfo.getProduct_source());

        // Buying is enabled only once brand info is present. The host must be a
        // BaseProductDetailActivity, or the cast throws.
        if (getActivity() != null){
            if(this.productInfo.getBrand_info() != null )
                ((BaseProductDetailActivity)getActivity()).setBuyEnabled(true);
        }

        // Both read getIllustrate_contents: the grid shows their titles two per row, and the
        // tariff list gets the same items.
        addIllustrations();
        initTariffList();
    }

    @Override
    public void initContent() {

        // The fragment handles these clicks itself in onClick.
        brandLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        illustrateContainer.setOnClickListener(this);
        // Tapping any tariff item folds the list back into the grid.
        illustrateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                illustrateList.setVisibility(View.GONE);
                illustrateContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void addIllustrations()
    {

        if (this.productInfo!=null)
        {
            List<ProductDetailResponse.IllustrateContent> contents = this.productInfo.getIllustrate_contents();
            if (this.productInfo.getIllustrate_contents()!=null){
                // The row count is the item count halved and rounded up: 4 items give 2 full rows,
                // and 5 give 3 rows. An empty list adds nothing and leaves the container's
                // visibility unchanged.
                if (contents.size()%2 == 0)
                {
                    addIllustrateRows(contents, contents.size()/2, true);
                }else{
                    addIllustrateRows(contents, contents.size()/2+1, false);
                }
            }
        }
    }

    /**
     * Does the same as the brand branch of onClick. It reports YB_GLOBAL_GDS_DT_BR with the brand
     * id and the product URL (empty when missing), then opens the goods list in brand mode, or
     * shows a toast when there is no brand.
     */
    public void openBrandList(){
        if(productInfo != null && productInfo.getBrand_info() != null){
            EventTracker.reportEventWithParams(context,"YB_GLOBAL_GDS_DT_BR",new Object[]{
                    "BR_ID",productInfo.getBrand_info().getBrand_id(),
                    "TOURL",(TextUtils.isEmpty(productInfo.getProduct_url()) ? "": productInfo.getProduct_url())
            });

            Intent intent = new Intent(context, GlobalGoodsListActivity.class);
            intent.putExtra("brandName", productInfo.getBrand_info().getBrand_name());
            intent.putExtra("brandId", productInfo.getBrand_info().getBrand_id());
            intent.putExtra("fromChannel", "fromBrand");
            startActivity(intent);
        }else{
            ToastHelper.makeText(context, context.getResources().getString(R.string.temp_brand_no_data), Toast.LENGTH_SHORT).show();
        }
    }

    // Each row holds two titles; with an odd count the last row's second title is hidden
    private void addIllustrateRows(List<ProductDetailResponse.IllustrateContent> contentList , int rows, boolean isPair)
    {

        // Trace for 5 items and 3 rows: row 0 shows items 0 and 1, row 1 shows items 2 and 3, and
        // row 2 shows item 4 alone. With an even count, the isPair branch fills title2 on every
        // row.
        for (int i =0; i<rows; i++)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_illustrate,null);
            TextView title1 = (TextView) view.findViewById(R.id.illustrate_title1);
            TextView title2 = (TextView) view.findViewById(R.id.illustrate_title2);
            ImageView arrow = (ImageView) view.findViewById(R.id.illustrate_arrow);
            // Only the first row shows its arrow.
            if (i == 0){
                arrow.setVisibility(View.VISIBLE);
            }
            title1.setText(contentList.get(i*2).getTitle());
            applyTariffStyle(title1, contentList.get(i*2).getTariff_collect());

            if (isPair)
            {
                title2.setText(contentList.get(i*2 +1).getTitle());
                applyTariffStyle(title2, contentList.get(i*2 +1).getTariff_collect());
            }
            if (i == rows - 1)
            {
                if (!isPair)
                {
                    title2.setVisibility(View.INVISIBLE);
                }
            }else {
                if (!isPair)
                {
                    title2.setText(contentList.get(i*2 +1).getTitle());
                    applyTariffStyle(title2, contentList.get(i*2 +1).getTariff_collect());
                }
            }
            illustrateContainer.addView(view);
            // Set on every row, so the container and its arrow appear as soon as one row exists.
            illustrateContainer.setVisibility(View.VISIBLE);
            illustrateArrow.setVisibility(View.VISIBLE);
        }
    }

    private void applyTariffStyle(TextView textView, String value)
    {
        // Only a tariff_collect of "Y" marks the title; any other value, null included, leaves it
        // unchanged.
        if ("Y".equals(value))
        {
            Drawable drawable = context.getResources().getDrawable(R.drawable.global_background_tag);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the bounds stay empty and nothing is drawn.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable,null,null,null);
            textView.setTextColor(context.getResources().getColor(R.color.yoho_red));
        }
    }

    private void initTariffList()
    {
        tariffAdapter = new TariffAdapter(context);
        illustrateList.setAdapter(tariffAdapter);
        tariffAdapter.setItems(this.productInfo.getIllustrate_contents());
    }

    @Override
    public void onClick(View view) {

        // Used only by the help branch.
        Bundle bundle = new Bundle();
        Intent intent;
        switch (view.getId())
        {
            case R.id.illustrate_container:
                // Swaps the grid for the full tariff list; the list's item click swaps back.
                illustrateContainer.setVisibility(View.GONE);
                illustrateList.setVisibility(View.VISIBLE);
                break;
            case R.id.product_brand_layout:
                if (productInfo != null && productInfo.getBrand_info() != null)
                {
                    EventTracker.reportEventWithParams(context,"YB_GLOBAL_GDS_DT_BR",new Object[]{
                            "BR_ID",productInfo.getBrand_info().getBrand_id(),
                            "TOURL",(TextUtils.isEmpty(productInfo.getProduct_url()) ? "": productInfo.getProduct_url())
                    });

                    intent = new Intent(context, GlobalGoodsListActivity.class);
                    intent.putExtra("brandName", productInfo.getBrand_info().getBrand_name());
                    intent.putExtra("brandId", productInfo.getBrand_info().getBrand_id());
                    intent.putExtra("fromChannel", "fromBrand");
                    startActivity(intent);

                }else{
                    ToastHelper.makeText(context, context.getResources().getString(R.string.temp_brand_no_data), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.product_help_layout:
                if (productInfo != null)
                {
                    // The help page gets the product's customer_service value as its URL.
                    bundle.putString("helpTitle",getResources().getString(R.string.helpTitle));
                    bundle.putString("helpUrl", this.productInfo.getCustomer_service());
                    intent = new Intent(context, HelpInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    ToastHelper.makeText(context, context.getResources().getString(R.string.temp_brand_no_data), Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void initTags() {
        // Cleared first so repeated calls don't stack tags. isLimit is true only when is_limited
        // equals "Y", and productInfo must already be set.
        tagsLayout.removeAllViews();

        boolean isLimit = "Y".equals(productInfo.getIs_limited());
        Utils.addCountryTag(tagsLayout, context, productInfo, screenWidth, isLimit);
    }

    @Override
    protected void onPrepareData() {
        super.onPrepareData();
        // When the SKN is known up front, the web detail starts loading before the product itself
        // arrives.
        if (!TextUtils.isEmpty(productSkn))
        {
            productLink = ApiServiceFactory.getUserApi().getProductLink(productSkn);
            loadWebDetail();
        }
    }

    @Override
    protected void loadProduct() {

        new HttpStateTask.Builder(context)
                .setStateView(stateView)
                .setListener(new AbstractTaskCallback() {
                    final String timestamp = DateUtils.getCurrentTimestamp();

                    @Override
                    public Object onInBackground(Object[] objs) {
                        return requestProductDetail(objs);
                    }

                    @Override
                    public void onResultSuccess(Object result) {

                        onLoaded((ApiResult) result);

                    }

                    @Override
                    public void onResultFail(Object result) {

                        onLoadFailed((ApiResult) result);

                    }

                    public ApiResult requestProductDetail(Object... objs){
                        return ApiServiceFactory.getUserApi().getProductDetail(productSkn, "aFP_GlobalProductDetail");
                    }

                    public void onLoaded(ApiResult response) {
                        ProductDetailResponse productDetail = null;
                        try{
                            // Any failure in this block, such as a response of another type or
                            // missing data, shows the fail toast and returns before the delayed
                            // event is posted.
                            productDetail = (ProductDetailResponse) response;
                            productInfo = productDetail.getData();
                            productId = productInfo.getProduct_id();

                            dataListener.onProductReady(productInfo);
                            showProduct();

                        }catch(Exception e){
                            showToast(context.getResources().getString(R.string.status_fail));
                            return;
                        }

                        // The "BroseProduct" event is posted on EventBus 1000 ms after the product
                        // is shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post("BroseProduct");
                            }
                        }, 1000L);

                    }

                    public void onLoadFailed(ApiResult response) {
                        // The server message appears both as a toast and as the title text.
                        ToastHelper.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                        titleView.setText(response.getMessage());
                    }

                    @Override
                    public void onAgainTask() {
                        // A retry runs the whole load again through a new task.
                        super.onAgainTask();
                        loadProduct();
                    }

                }).build().executeOnPool();
    }

}
