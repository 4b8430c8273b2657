/*
 * Drives the buy button and purchase dialogs of a product detail screen, using the product,
 * buttons, countdown and dialogs it inherits from BaseProductDetailActivity. Callbacks from the
 * base class (onLimitBuy, onPriceLoaded, onPreSaleReady, onPromoLoaded, onSkuSelected,
 * onBundleInvalid) set mode flags such as limitBuy, secKillActive, presale and advanceBuy, and
 * restyle buyButton. onBuyClick reads those flags to choose a SKU dialog. The dialog listeners
 * then send the chosen SKU to an order screen, a seckill order request, an instalment flow or a
 * notifyArrival request. Steps that need a login start LoginAndRegisterActivity and set
 * pendingLogin, pendingBuyAfterLogin or loginStarted, so that onResume and the "login" event can
 * continue the step afterwards.
 */
package com.prirator.yohobuy.product.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.InstalmentGoodsTakeOrderActivity;
import com.prirator.yohobuy.order.ui.InstalmentWebActivity;
import com.prirator.yohobuy.order.ui.SeckillGoodsTakeOrderActivity;
import com.prirator.yohobuy.order.ui.TakeOrderActivity;
import com.prirator.yohobuy.order.ui.VirtualGoodsTakeOrderActivity;
import com.prirator.yohobuy.product.model.LimitProductInfo.LimitInfo;
import com.prirator.yohobuy.product.model.SeckillResult;
import com.prirator.yohobuy.product.model.SeckillResult.SeckillSku;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductColor;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductSize;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.GoodsSkuDialog;
import com.prirator.yohobuy.widget.GoodsSkuDialog2;
import com.prirator.yohobuy.widget.ProductSelectDialog2;
import com.prirator.yohobuy.widget.TimeTextView;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import com.prirator.yohobuy.mine.model.InstalmentStatus;
import unnamed.PreSaleResponse.PreSaleInfo;

/**
 * Holds the purchase state for one screen. The mode flags are not exclusive, so test order
 * matters. onBuyClick tests presale first, then limitBuy or advanceBuy, then seckill. The dialog
 * setup in onPrepare tests seckill first.
 */
@SuppressLint("ResourceAsColor") 
public class ProductDetailActivity extends BaseProductDetailActivity{

    /**
     * Set when an arrival-notice request has to wait for a login. onResume replays it with
     * pendingGoodsId and pendingGoodsSku once the user is logged in, and clears it without
     * replaying if the user is still logged out.
     */
    private boolean pendingLogin = false;
    
    /**
     * Copied from the limit info in onLimitBuy and passed to the instalment dialog's
     * bindInstalment.
     */
    private String limitProductSku;
    /**
     * Seeded from product in initReceivers and forced to true by onLimitBuy. When true, onBuyClick
     * requires a login and onSkuSelected disables the button.
     */
    private boolean limitBuy;
    /**
     * SKU from the "product_sku" intent extra. It preselects a size in the limit-buy dialog, and
     * in onLimitBuy the stock of this SKU replaces the product total.
     */
    private String productSku;
    /**
     * Stays 0 until onLimitBuy sets it. onBuyClick and onLimitBuy compare it only against the
     * literal values shown there.
     */
    private int showStatus;
    /**
     * Turned on by onSkuSelected when the product attribute is "3". It sends onBuyClick through
     * postRemoveFavorite, and sends a dialog buy to goToVirtualOrder.
     */
    private boolean presale = false;
    /**
     * Last non-null seckill result. It stays set after secKillActive is cleared, and onPriceLoaded
     * uses that to tell an ended seckill from a product that never had one.
     */
    private SeckillResult secKillData;
    /**
     * Preselected colour and size names from the intent, passed only to the limit-buy dialog.
     */
    private String colorName;
    private String sizeName;
    /**
     * Set by postRemoveFavorite when a presale buy is waiting for a login. onResume then calls
     * onPrepare once and clears it.
     */
    private boolean pendingBuyAfterLogin = false;
    /**
     * Seckill copy of the goods list built by playFavoriteAnimation. While seckill is active, an
     * empty list stops onPrepare from opening the dialog. A null list does not stop it.
     */
    private List<ProductColor> secKillGoods;
    
    /**
     * True while onPriceLoaded holds seckill data. Every use of secKillData.getData() is guarded
     * by this flag.
     */
    private boolean secKillActive;
    /**
     * Set by onSkuSelected and onBundleInvalid when stock is below 1. onPreSaleReady then skips
     * all of its countdown setup.
     */
    private boolean soldOut = false;
    
    /**
     * Goods id and SKU saved before a login redirect so that onResume can resend the
     * arrival-notice request.
     */
    private String pendingGoodsId;
    private String pendingGoodsSku;
    
    /**
     * JSON record of the last SKU, colour and size confirmed in either dialog. It is rebuilt on
     * each confirm.
     */
    public JSONObject selectedSkuJson;
    
    /**
     * Set by onPromoLoaded. When true, a GoodsSkuDialog buy goes through the instalment or cart
     * branch, and buy-button labels switch to the instalment text.
     */
    protected boolean instalmentLoaded;
    protected InstalmentPlanListResponse instalmentInfo;
    /**
     * Cleared by onBuyClick and set by onLoginStateChanged. It decides whether a GoodsSkuDialog
     * buy takes the instalment route, and whether buildInstalmentOrderIntent attaches the plan.
     */
    protected boolean instalmentClicked;
    
    /**
     * Set by onPreSaleReady. onBuyClick treats it like limitBuy, and goToTakeOrder uses it to
     * choose the advance extras.
     */
    private boolean advanceBuy ;
    
    /**
     * Value from 1 to 5 produced by parseInstalmentStage. It is used only as the INST_STYLE
     * tracking parameter.
     */
    private int instalmentStyle;
    
    /**
     * Last dialog selection, kept so that onInstalmentStatusLoad can open the order after a login
     * round trip.
     */
    private String selectedSku;
    private int selectedNum;
    private InstalmentPlanListResponse.InstalmentPlanItem selectedInstalment;
    /**
     * Starts true and is cleared in onPause. The login event sets it again only when this screen
     * started the login. onInstalmentStatusLoad opens a screen only while it is true.
     */
    private boolean shouldOpenInstalment = true;
    
    /**
     * Set by buildShareInfo, so the next "login" event knows this screen asked for it.
     */
    private boolean loginStarted = false;
    private int saleStatus;
    
    @Override
    protected void onPageShown() {
        // productFragment is read later by onPrepare for skuInfo, by the instalment dialog's
        // setInstalmentPrice, and by both countdown finish listeners.
        productFragment = new FragmentNormalProductImp();
    }
    
    @Override
    protected void initReceivers(){
        // The base setup runs first, and product must already be non-null afterwards, because the
        // last two lines dereference it without a check.
        super.initReceivers();
        // Each extra is read only when its key is present, so a missing key leaves the field null
        // rather than overwriting it.
        if(null!=getIntent()){
            Bundle extra = getIntent().getExtras();
            if(null!=extra){
                if(extra.containsKey("product_sku")){
                    productSku=extra.getString("product_sku");
                }
                if (extra.containsKey("colorName")) {
                    colorName = extra
                            .getString("colorName");
                }
                if (extra.containsKey("sizeName")) {
                    sizeName = extra.getString("sizeName");
                }
            }
        }
        // These seeds can be replaced later by onLimitBuy with the values from the limit info.
        saleStatus = product.getSaleStatus();
        limitBuy = product.isLimitBuy();
    }
    
    @Override
    protected void onBuyClick() {
        // Reset so that a plain buy never inherits the instalment route from an earlier instalment
        // tap.
        instalmentClicked = false;
        // A presale buy goes through postRemoveFavorite, which handles the login check itself and
        // then calls onPrepare.
        if(presale){
            postRemoveFavorite();
        }else if( limitBuy || advanceBuy ){
            if(!AppConfig.isLoggedIn()){
                Intent intent = new Intent(this.activityContext, LoginAndRegisterActivity.class);
                startActivity(intent);
            } else{
                // Shows the wait toast when saleStatus is 1 and showStatus is 1, or when
                // showStatus is 2 or 5 whatever saleStatus is. For example, saleStatus 0 with
                // showStatus 1 passes this check and opens a dialog.
                if((saleStatus ==  1 &&  showStatus ==  1)
                        || showStatus ==  2
                        || showStatus ==  5){
                    showLongToastRes(R.string.toast_please_wait_for_limit_buy_begin);
                }else{
                    // With no limit product SKU the shared GoodsSkuDialog from onPrepare is used.
                    // Otherwise the GoodsSkuDialog2 flow in tryUpdateCartCount is used.
                    if(TextUtils.isEmpty(product.getLimitProductSku())){
                        onPrepare();
                    }else{
                        tryUpdateCartCount();
                    }
                }
            }
        }else{
            // Login is demanded only for a seckill with stock left. Every other case reaches
            // onPrepare even when the user is logged out.
            if( secKillActive && secKillData.getData().getStorageSum()>0){
                if (!AppConfig.isLoggedIn()) {
                    Intent intent = new Intent(this.activityContext,LoginAndRegisterActivity.class);
                    startActivity(intent);
                    return;
                }
            }
            onPrepare();
        }
    }
    
    @Override
    protected ApiResult buildAddFavoriteRequest() {
        // The favourite request uses the product id with a fixed "product" type and source tag;
        // the removal below mirrors it.
        return ApiServiceFactory.getUserApi().addFavorite("product",product.getProduct_id(),null,"aFP_ProductDetail");
    }
    
    @Override
    protected ApiResult buildRemoveFavoriteRequest() {
        return ApiServiceFactory.getUserApi().cancelFavorite("product",product.getProduct_id(),null,"aFP_ProductDetail");
    }

    @Override
    protected void trackDetailInfo() {
        EventTracker.reportEventWithParams(this.activityContext,
                "YB_GDS_DT_INFO", 
                "PRD_ID",productId);
    }

    @Override
    protected void onLoginStateChanged() {
        // instalmentClicked must be set before onFavoriteClick, because bindInstalment reads it
        // when the selection dialog is built.
        instalmentClicked = true;
        onFavoriteClick();
        EventTracker.reportEventWithParams(activityContext,"YB_GDS_DT_INST_CLICK"
                , "PRD_ID",productId);
    }
    
    @Override
    protected void onPromoLoaded(InstalmentPlanListResponse instalment) {
        instalmentLoaded = true;
        instalmentInfo = instalment;
        // Relabels the button only when product is null or its stock is not exactly 0, and not for
        // limit buys. For example, stock 0 keeps the current label even though the plans are
        // stored.
        if((null == product || product.getStorage_sum() != 0) && !limitBuy){
            buyButton.setText(R.string.instalment);
        }
    }

    @Override
    protected void onPrepare() {
        
        // Does nothing without a context or while the hosting activity is finishing, so no dialog
        // is attached to a window that is going away.
        if(null!=activityContext&&!(activityContext instanceof Activity&&((Activity)activityContext).isFinishing())){
            // Opens when stock is at least 1 or the supply flag is not "N", and, during a seckill,
            // the filtered list is not empty. For example, stock 0 with supply flag "Y" still
            // opens the dialog.
            if((product.getStorage_sum() >= 1 ||  !TextUtils.equals(product.getIs_supplyed(), "N"))
                    && (!secKillActive || secKillGoods == null || secKillGoods.size() != 0)) {
                try {
                    // Reusing the dialog skips all configuration below, so a mode change reaches
                    // the dialog only after productChanged has been set.
                    if (loadingDialog2 != null && !productChanged) {
                        loadingDialog2.show();
                    } else {
                        productChanged = false;
                        loadingDialog2 = new GoodsSkuDialog(activityContext);
                        loadingDialog2.show();
                        // Seckill mode lists only the seckill sizes with supply flag "N", and
                        // shows the market price against the seckill price.
                        if (secKillActive && secKillData.getData().getStorageSum() > 0) {
                            loadingDialog2.setGoodsListWithCode(secKillGoods, "N");
                            loadingDialog2.setPriceText(product.getFormat_market_price(), secKillData.getData()
                                    .getFormatSecKillPrice());
                            loadingDialog2.showSoldOut();
    
                        } else if (limitBuy) {
                            // The limit-buy dialog preselects using the colour, size and SKU from
                            // the intent.
                            loadingDialog2.setGoodsListWithIndex(product.getGoods_list(),
                                    true, colorName, sizeName, productSku,1);
                            loadingDialog2.setPriceInfo(product);
                            loadingDialog2.resetBuyState();
                        } else if (advanceBuy) {
                            loadingDialog2.setGoodsListWithCode(product.getGoods_list(), product.getIs_supplyed());
                            loadingDialog2.setPriceInfo(product);
                            loadingDialog2.showSoldOutNotice();
                        } else {
                            loadingDialog2.setGoodsListWithCode(product.getGoods_list(), product.getIs_supplyed());
                            if(null!=productFragment&& null!= productFragment.skuInfo) {
                                loadingDialog2.setBundle(productFragment.skuInfo);
                            }
                            // When the item is out of stock but the supply flag counts as yes,
                            // this shows the buy hint and sets productChanged, so the next call
                            // builds a new dialog instead of reusing this one.
                            if(product.getStorage_sum()<=0&&loadingDialog2.isYesFlag(product.getIs_supplyed())){
                                loadingDialog2.showBuyHint();
                            productChanged=true;
                            }
                            loadingDialog2.setPriceInfo(product);
                        }
                        // The banner uses the first colour's image at 120×120. An empty goods list
                        // throws here, and the catch below handles it.
                        bannerImage.setImageUrl(ImageUrlUtil.getImageUrl(product
                                .getGoods_list().get(0).getColor_image(), 120, 120));
                        loadingDialog2.setImageUrl(product.getProduct_name());
                        loadingDialog2.setPresale(presale, product.getProduct_skn());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
    
                // A new listener is set on every call. It reads the mode flags when the user
                // confirms, not when the dialog opened.
                loadingDialog2.setSkuSelectListener(new GoodsSkuDialog.SkuSelectListener() {
                    @Override
                    public void onBuyNow(String goods_id, int num,String sku,ProductColor productColor, ProductSize productSize, String skn, InstalmentPlanListResponse.InstalmentPlanItem instalment) {
                        try {
                            selectedSkuJson = new JSONObject();
                            selectedSkuJson.put("sku", sku);
                            selectedSkuJson.put("color", productColor.getColor_name());
                            selectedSkuJson.put("size", productSize.getSize_name());
                        } catch (Exception ignored) {}
    
                        // Saved before any branch, so that a login started below can later resume
                        // with this SKU, quantity and plan.
                        selectedSku = sku;
                        selectedNum = num;
                        selectedInstalment = instalment;
                        // Routes in a fixed priority: limit or advance, then presale, then seckill
                        // with stock, then instalment-capable products, then a plain cart add.
                        if(limitBuy || advanceBuy) {
                            goToTakeOrder(sku, "");
                            // playCartAnimation only dismisses loadingDialog2, closing the SKU
                            // dialog after the order screen has started.
                            playCartAnimation();
                        } else if (presale) {
                            goToVirtualOrder(sku,num);
                            playCartAnimation();
                        } else if(secKillActive && secKillData.getData().getStorageSum() > 0){
                            playCartAnimation();
                            createSecKillOrder(sku, secKillData.getData().getActivityId());
                        } else if (instalmentLoaded) {
                            if(instalmentClicked) {
                                // With no plan chosen, a toast is shown and the dialog stays open.
                                if(instalment==null){
                                    showShortToast(getString(R.string.instalment_only_tip));
                                    return;
                                }
                                playCartAnimation();
                                String instalmentStage = instalment.getStage();
                                instalmentStyle = parseInstalmentStage(instalmentStage);
                                EventTracker.reportEventWithParams(activityContext,"YB_GDS_DT_INST_ENSURE"
                                        ,"PRD_ID",productId
                                        ,"INST_STYLE",instalmentStyle);
                                // When the user is logged in but no status is cached, nothing is
                                // started. The status is cached by onInstalmentStatusLoad after
                                // the "login" event.
                                if(com.prirator.AppConfig.isLoggedIn()) {
                                    InstalmentStatus.InstalStatus status = com.prirator.AppConfig.getLoginUser().getInstalStatus();
                                    if(status != null) {
                                        // Any status other than "2" opens the instalment web page
                                        // from onBackClick. Status "2" goes straight to
                                        // InstalmentGoodsTakeOrderActivity.
                                        if(!TextUtils.equals(status.getStatus(), "2")) {
                                            startActivity(onBackClick());
                                        } else {
                                            startActivity(buildInstalmentOrderIntent(sku, num, instalment));
                                        }
                                    }
                                } else {
                                    // When logged out, buildShareInfo starts the login and sets
                                    // loginStarted, so the later "login" event can finish this
                                    // order.
                                    buildShareInfo();
                                }
                            } else {
                                playCartAnimation();
                                addToCart(goods_id, sku,num, skn);
                            }
                        } else {
                            // Without instalment data the dialog is not dismissed before the base
                            // class's addToCart runs.
                            addToCart(goods_id,sku,num, skn);
                        }
                    }
    
                    @Override
                    public void onAddToCart(int num, String sku,ProductColor productColor, ProductSize productSize) {
                        // The ids are stored first so that they survive a login round trip. The
                        // private two-argument addToCart then sends the arrival-notice request.
                        pendingGoodsId = productColor.getGoods_id();
                        pendingGoodsSku = sku;
                        if(AppConfig.isLoggedIn()){
                            ProductDetailActivity.this.addToCart(pendingGoodsId, pendingGoodsSku);
                        }else{
                            showShortToastRes(R.string.toast_please_login);
                            Intent intent = new Intent(ProductDetailActivity.this, LoginAndRegisterActivity.class); 
                            startActivity(intent);
                            pendingLogin = true;
                        }
                    }
    
                    @Override
                    public void onImageChanged(String imgUrl) {
                        bannerImage.setImageUrl(imgUrl);
                    }
    
                    @Override
                    public void onImagePreview(String imgUrl) {
                        // Opens the full-screen preview dialog from notifyFavoriteChanged.
                        notifyFavoriteChanged(imgUrl);
                    }
                });
            }
        }
    }
    
    /**
     * Built lazily on the first preview and reused afterwards.
     */
    private Dialog imageDialog;

    /**
     * Shows a full-screen image preview. The first call builds the dialog at screen size. Later
     * calls reuse it and set the new URL only when the dialog is not already showing.
     */
    private void notifyFavoriteChanged(String imgUrl) {
        if(null!=activityContext){
            if(imageDialog!=null){
                if(!imageDialog.isShowing()){
                    imageDialog.show();
                    YohobuyImageView yohoBuyImageView = (YohobuyImageView) imageDialog.findViewById(R.id.full_image_view);
                    yohoBuyImageView.setImageUrl(imgUrl);
                }
            }else{
                imageDialog = new Dialog(activityContext, R.style.SplashDialog);
                imageDialog.setContentView(R.layout.full_image06);
                imageDialog.setCanceledOnTouchOutside(false);
                Window dialogWindow = imageDialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                imageDialog.show();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The window fills the whole screen, while the image below fills the width at a
                // 3:4 width-to-height ratio.
                lp.width = YohoBuyApplicationLike.SCREEN_W;
                lp.height = YohoBuyApplicationLike.SCREEN_H;
                dialogWindow.setAttributes(lp);
                YohobuyImageView yohoBuyImageView = (YohobuyImageView) imageDialog.findViewById(R.id.full_image_view);
                yohoBuyImageView.setImageUrl(imgUrl);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) yohoBuyImageView.getLayoutParams();
                params.width = YohoBuyApplicationLike.SCREEN_W;
                // Multiplies before dividing so the integer result stays exact, e.g. SCREEN_W 1080
                // gives 4*1080/3 = 1440.
                params.height = 4*YohoBuyApplicationLike.SCREEN_W/3;
                yohoBuyImageView.setLayoutParams(params);
                // Outside taps are disabled above, so tapping the image is the way to close the
                // preview.
                yohoBuyImageView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                    }});
            }
        }
    }

    /**
     * Opens the instalment selection dialog (shareDialog) and routes its choices. It reuses the
     * dialog unless productChanged is set. That flag is shared with onPrepare, and whichever
     * dialog is rebuilt first clears it.
     */
    private void onFavoriteClick() {
        if(null!=activityContext&&!(activityContext instanceof Activity&&((Activity)activityContext).isFinishing())){
            if(shareDialog!=null && !productChanged) {
                shareDialog.show();
            } else {
                productChanged = false;
                shareDialog = new ProductSelectDialog2(activityContext);
                shareDialog.show();
                shareDialog.bindProduct(product.getGoods_list(), product.getIs_supplyed());
                shareDialog.showPrices(product);
                // Plans, stock, sale statuses and limit data are bound only when the dialog is
                // built, so a reused dialog keeps the values from that time.
                shareDialog.bindInstalment(instalmentInfo, instalmentClicked, product.getIsInstalment(),
                                            product.getStorage_sum(),saleStatus,showStatus,limitBuy,limitProductSku);
            }
            
            // The listener is replaced on each call and reads fields only when a choice is made.
            shareDialog.setOrderListener(new ProductSelectDialog2.OrderListener() {
                @Override
                public void addInstalmentOrder(String goods_id, int num, String sku,ProductColor productColor, ProductSize productSize, String skn, InstalmentPlanListResponse.InstalmentPlanItem instalment) {
                    try {
                        selectedSkuJson = new JSONObject();
                        selectedSkuJson.put("sku", sku);
                        selectedSkuJson.put("color", productColor.getColor_name());
                        selectedSkuJson.put("size", productSize.getSize_name());
                    } catch (Exception ignored) {}

                    selectedSku = sku;
                    selectedNum = num;
                    selectedInstalment = instalment;
                    // A missing plan shows a toast and leaves the dialog open.
                    if(null==instalment){
                        showShortToast(getString(R.string.instalment_only_tip));
                        return;
                    }
                    // The dialog is closed before any redirect, so it is not showing when the user
                    // returns.
                    shareDialog.dismiss();
                    String instalmentStage = instalment.getStage();
                    instalmentStyle = parseInstalmentStage(instalmentStage);
                    EventTracker.reportEventWithParams(activityContext,"YB_GDS_DT_INST_ENSURE"
                            ,"PRD_ID",productId
                            ,"INST_STYLE",instalmentStyle);
                    if(com.prirator.AppConfig.isLoggedIn()) {
                        InstalmentStatus.InstalStatus status = com.prirator.AppConfig.getLoginUser().getInstalStatus();
                        if(status != null) {
                            if(!TextUtils.equals(status.getStatus(), "2")) {
                                startActivity(onBackClick());
                            } else {
                                // A limit-buy instalment goes to TakeOrderActivity with the plan's
                                // stage as the bill term, instead of the instalment order screen.
                                if(limitBuy) {
                                    goToTakeOrder(sku, instalment.getStage());
                                } else {
                                    startActivity(buildInstalmentOrderIntent(sku, num, instalment));
                                }
                            }
                        }
                    } else {
                        // When logged out, login starts and onInstalmentStatusLoad resumes from
                        // the saved selection.
                        buildShareInfo();
                    }
                }
                @Override
                public void addToCart(int num, String sku,ProductColor productColor, ProductSize productSize) {
                    pendingGoodsId = productColor.getGoods_id();
                    pendingGoodsSku = sku;
                    if(AppConfig.isLoggedIn()){
                        ProductDetailActivity.this.addToCart(pendingGoodsId, pendingGoodsSku);
                    }else{
                        showShortToastRes(R.string.toast_please_login);
                        Intent intent = new Intent(ProductDetailActivity.this, LoginAndRegisterActivity.class); 
                        startActivity(intent);
                        pendingLogin = true;
                    }
                }
    
                @Override
                public void setThumbnail(String imgUrl) {
                    bannerImage.setImageUrl(imgUrl);
                }
    
                @Override
                public void setInstalmentPrice(String url) {
                    // Hands the dialog's URL to the fragment to load.
                    productFragment.onLoadUrl(url);
                }
    
                @Override
                public void showImage(String imgUrl) {
                    notifyFavoriteChanged(imgUrl);
                }
            }); 
        }
    }
    
    /**
     * Fetches the instalment status in the background and caches it on the login user. If
     * shouldOpenInstalment is still true, it resumes the saved selection the same way the dialog
     * listeners do. A failed fetch is ignored.
     */
    private void onInstalmentStatusLoad() {
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] args) {
                return fetchData(args);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            public ApiResult fetchData(Object... arg0) {
                return ApiServiceFactory.getCategoryApi().getInstalmentStatus();
            }

            public void handleSuccess(ApiResult result) {
                InstalmentStatus holder = (InstalmentStatus) result;
                // The result is dropped when there is no data or no login user to cache it on.
                if((null!=holder)&&null!=holder.getData()&&null!=AppConfig.getLoginUser()){
                    InstalmentStatus.InstalStatus data = holder.getData();
                    if((null!=data)){  
                        AppConfig.getLoginUser().setInstalStatus(data);
                        // Example: a logged-out instalment tap calls buildShareInfo and sets
                        // loginStarted. The login screen pauses this activity, clearing the flag.
                        // The "login" event sets it again, and this fetch then opens the order.
                        if(shouldOpenInstalment){
                            if(!TextUtils.equals(data.getStatus(), "2")) {
                                startActivity(onBackClick());
                            } else if(limitBuy) {
                                // On the buildShareInfo route selectedInstalment is non-null,
                                // because both dialog listeners return on a null plan before login
                                // starts.
                                goToTakeOrder(selectedSku, selectedInstalment.getStage());
                            } else {
                                startActivity(buildInstalmentOrderIntent(selectedSku,selectedNum,selectedInstalment));
                            }
                        }
                    }
                }
            }

            public void handleFail(ApiResult result) {}
        }).build().executeOnPool();
    }

    /**
     * Builds, without starting, an intent for InstalmentWebActivity. The instalment index URL is
     * passed in a serializable HashMap under "banner_map", and callers start it.
     */
    private Intent onBackClick() {
        Intent intent = new Intent(activityContext, InstalmentWebActivity.class);
        HashMap<String, String> urlBundle = new HashMap<String, String>();
        urlBundle.put("url", ApiConfig.Endpoints.installmentIndexFromUrl);
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner_map",urlBundle);
        intent.putExtras(bundle);
        return intent;
    }
    
    /**
     * Builds the InstalmentGoodsTakeOrderActivity intent with SKU and quantity. The plan is
     * attached only when it is non-null and instalmentClicked is currently true.
     */
    private Intent buildInstalmentOrderIntent(String sku,int num,InstalmentPlanListResponse.InstalmentPlanItem instalment) {
        Intent instalmentIntent = new Intent(ProductDetailActivity.this, InstalmentGoodsTakeOrderActivity.class);
        instalmentIntent.putExtra("ProductSKU", sku);
        instalmentIntent.putExtra("product_num", num);
        if(null!=instalment&&instalmentClicked){
            instalmentIntent.putExtra("product_instalment", instalment);
        }
        return instalmentIntent;
    }
    
    private void buildShareInfo() {
        // Starts login with the half-slide animation. loginStarted marks that this screen
        // requested it.
        startActivity(new Intent(this, LoginAndRegisterActivity.class));
        overridePendingTransition(R.anim.half_slide_in_from_bottom, R.anim.half_slideout_from_top);
        loginStarted = true;
    }
    
    /**
     * Shows the limit-buy GoodsSkuDialog2. Unlike the other dialogs it is built once and never
     * rebuilt, so the SKU data and prices stay as they were at creation.
     */
    private void tryUpdateCartCount() {
        if (progressView == null) {
            progressView = new GoodsSkuDialog2(activityContext);
            progressView.show();
            progressView.setSkuData(product.getGoods_list(),product.getLimitProductSku());
            progressView.setPrice(product.getFormat_market_price(), product.getFormat_sales_price());
        } else {
            progressView.show();
        }
        progressView.setListener(new GoodsSkuDialog2.SkuActionListener() {
            @Override
            public void onConfirm(String sku,String color,String size,String goodsId) {
                // A confirm takes the limit or advance order route with no bill term.
                goToTakeOrder(sku,"");
                progressView.dismiss();
            }

            @Override
            public void onSoldOutClick() {
                progressView.dismiss();
            }

            @Override
            public void onImageClick(String path) {
                notifyFavoriteChanged(path);
            }
        });
    }
    
    /**
     * Starts TakeOrderActivity in one of two ways. Advance buys pass a flag and the SKU. Limit
     * buys pass a flag, an optional bill term, and a one-item JSON list with the limit product
     * code, SKN, SKU and a fixed quantity of 1.
     */
    private void goToTakeOrder(String sku,String instalment){

        EventTracker.reportEventWithParams(this.activityContext,
                "YB_GDS_DT_BILL", "PRD_ID",productId);
        Intent intent = new Intent();
        intent.setClass(activityContext, TakeOrderActivity.class);
        if(advanceBuy){
            intent.putExtra("advance_product_type", true);
            intent.putExtra("sku",sku);
            startActivity(intent);
        }else{
            intent.putExtra("limit_product_type", true);
            // Callers with no plan pass "", which leaves the term extra out.
            if(!TextUtils.isEmpty(instalment)) {
                intent.putExtra("yoho_bill_term", instalment);
            }
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "limitcode");
                jsonObject.put("limitproductcode", product.getLimitProductCode());
                jsonObject.put("skn", product.getProduct_skn());
                jsonObject.put("sku", sku);
                jsonObject.put("buy_number", 1);
                jsonArray.put(jsonObject);
                intent.putExtra("product_sku_list", jsonArray.toString());
                startActivity(intent);
            } catch (Exception e) {
                showShortToast("create jsonobjetc error ");
            }
        }
    }
    
    /**
     * Asks the server for virtual-order info first. VirtualGoodsTakeOrderActivity opens only on
     * success. A failure shows the server message and an exception shows server_error.
     */
    private void goToVirtualOrder(final String sku, final int num){
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] args) {
                return fetchData(args);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultNoData(Object result) {
                handleNoData((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            public ApiResult fetchData(Object... arg0) {
                // The quantity is sent as text, e.g. num 2 becomes "2".
                return ApiServiceFactory.getUserApi().getVirtualOrderInfo(sku,""+num);
            }

            public void handleSuccess(ApiResult result) {
                Intent intent = new Intent(ProductDetailActivity.this, VirtualGoodsTakeOrderActivity.class);
                intent.putExtra("ProductSKU", sku);
                intent.putExtra("product_num", num);
                startActivity(intent);
            }

            public void handleFail(ApiResult result) {
                showShortToast(result.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                showShortToastRes(R.string.server_error);
            }

            public void handleNoData(ApiResult result) {
                // No-data results get only the default handling, with no message.
                super.onResultNoData(result);
            }
        }).build().executeOnPool();
    }
    
    @Override
    protected void onSkuSelected(){

        // Limit buys disable the button here. Their final state comes from onLimitBuy.
        if(limitBuy){
            buyButton.setClickable(false);
        } else {
            // Only a seckill flag of "N" re-enables the button. Any other value leaves its
            // clickability as it was, for onPriceLoaded to decide.
            if(TextUtils.equals("N", product.getIs_secKill())){
                buyButton.setClickable(true);
            }

            // A product that postAddFavorite accepts shows the favourite label, disabled. This
            // check comes before the stock check.
            if(postAddFavorite()) {
                buyButton.setText(R.string.favorite);
                buyButton.setClickable(false);
                buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
            } else if(product.getStorage_sum()<1){
                // Out of stock: a supply flag that is non-empty and not "N" keeps the button
                // clickable with the future label. Otherwise the button is disabled as sold out.
                soldOut = true;
                if(!TextUtils.isEmpty(product.getIs_supplyed()) && !product.getIs_supplyed().equals("N")){
                   buyButton.setText(R.string.title_soldout_for_future);
                   buyButton.setClickable(true);
                } else{
                    buyButton.setClickable(false);
                    buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
                    buyButton.setText(R.string.title_soldout);
                }
            } else {
                
                if(null!=product.getAttribute()){
                    // Attribute "2" returns early, so the instalment label below cannot re-enable
                    // it. Attribute "3" switches on presale. Any other non-null value only
                    // re-enables the button.
                    if(product.getAttribute().equals("2")){
                        buyButton.setText(R.string.product_notonsale);
                        buyButton.setClickable(false);
                        return;
                    }else if(product.getAttribute().equals("3")){
                        buyButton.setText(R.string.buy_now);
                        presale = true;
                    }
                    buyButton.setClickable(true);
                }
    
                // A loaded instalment plan list overrides the label from the attribute step.
                if(instalmentLoaded) {
                    buyButton.setText(R.string.instalment);
                    buyButton.setClickable(true);
                }
            }
        }
    }

    private boolean postAddFavorite() {
        // True only when the product is not limit-buy, the seckill and advance flags are not "Y",
        // status is 0 and advance_shelve_time is positive. For example, status 0 with
        // advance_shelve_time 0 gives false.
        return !product.isLimitBuy()
                && !TextUtils.equals(product.getIs_secKill(), "Y")
                && !TextUtils.equals(product.getIs_advance(), "Y")
                && product.getStatus() == 0
                && 0 < product.getAdvance_shelve_time();
    }

    @Override
    protected void onLimitBuy(LimitInfo limitBuyInfo) {
        // Takes the limit info's values over the seeds from initReceivers and forces limitBuy on.
        // saleStatus 0 disables the button, 1 checks stock, and any other value leaves the button
        // as it is.
        saleStatus = limitBuyInfo.getSaleStatus();
        showStatus = limitBuyInfo.getShowStatus();
        limitProductSku = limitBuyInfo.getLimitProductSku();
        limitBuy = true;
        if(saleStatus ==  0){
            buyButton.setText(R.string.title_limit_buy_soldout);
            buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
            buyButton.setClickable(false);
        } else if(saleStatus ==  1){
            int storage = product.getStorage_sum();
            if(!TextUtils.isEmpty(productSku)) {
                // With an intent SKU only that SKU's stock counts. getStorageBySku gives 0 when
                // the SKU is missing or unreadable, which shows sold out.
                storage = getStorageBySku(productSku);
            }
            if(storage < 1) {
                buyButton.setClickable(false);
                buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
                buyButton.setText(R.string.title_soldout);
            } else {
                // Logged in: showStatus 4 enables buying, 6 and 3 disable it with different
                // labels, and any other value shows buy_now disabled. Logged out, the button stays
                // enabled so a tap reaches onBuyClick's login redirect.
                if(com.prirator.AppConfig.isLoggedIn()){
                    if(showStatus ==  4) {
                        buyButton.setText(R.string.buy_now);
                        buyButton.setClickable(true);
                        buyButton.setBackgroundResource(R.drawable.product_detail_soldout_bg);
                    } else if(showStatus ==  6){
                        buyButton.setText(R.string.title_limit_buy_soldout);
                        buyButton.setClickable(false);
                        buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
                    } else if(showStatus ==  3){
                        buyButton.setText(R.string.title_soldout);
                        buyButton.setClickable(false);
                        buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
                    } else{
                        buyButton.setText(R.string.buy_now);
                        buyButton.setClickable(false);
                        buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
                    }
                } else {
                    buyButton.setText(R.string.buy_now);
                    buyButton.setClickable(true);
                    buyButton.setBackgroundResource(R.drawable.product_detail_soldout_bg);
                }
            }
        }
    }
    
    /**
     * Sends a notifyArrival request for the product SKN and the given SKU through HttpStateTask
     * with loadingOptions.
     */
    private void addToCart(final String goid,final String sku){
        
        new HttpStateTask.Builder(activityContext).
        setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] args) {
                return fetchData(args);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultNoData(Object result) {
                handleNoData((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            public ApiResult fetchData(Object... arg0) {
                
                return ApiServiceFactory.getUserApi().notifyArrival(product.getProduct_skn(), sku);
            }

            public void handleSuccess(ApiResult result) {
                
                // On success it closes the SKU dialog and shows a centred toast. If the
                // notification preference is not stored as true, a prompt dialog appears after
                // 3500 ms.
                if(null!=activityContext&& !((Activity)activityContext).isFinishing()){
                    playCartAnimation();
                    ToastHelper.makeCenteredText(activityContext, getString(R.string.toast_add_to_cart_favorite_success), Toast.LENGTH_LONG).show();
                    SharedPreferences prefs = activityContext.getSharedPreferences("yohobuy", Context.MODE_PRIVATE);
                    // A missing key reads as false, so the prompt appears until the preference has
                    // been saved as true.
                    boolean notificatitonEnabled = prefs.getBoolean("yoho.prefs.prefiles.notification",false);
                    if(!notificatitonEnabled){
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                // Checked again inside the delayed task, because the activity may
                                // have finished during the 3500 ms wait.
                                if(null!=activityContext&& !((Activity)activityContext).isFinishing()){
                                    ConfirmDialog5 confirmDialog5 = new ConfirmDialog5(activityContext, getString(R.string.cart_dialog_confirm), getString(R.string.add_notification_message),getString(R.string.yes),null);
                                    confirmDialog5.show();
                                    confirmDialog5.setContentPadding(30, 10, 30, 20);
                                    confirmDialog5.setContentTextSize(14);
                                    confirmDialog5.getContentView().setTextColor(getResources().getColor(R.color.black3));
                                    confirmDialog5.getContentView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.notice_show_ic, 0, 0, 0);
                                }
                            }}, 3500);
                    }
                }
            }

            public void handleFail(ApiResult result) {
                // A failure shows the server message and also closes the SKU dialog.
                showShortToast(result.getMessage());
                playCartAnimation();
            }

            public void handleNoData(ApiResult result) {
                super.onResultNoData(result);
                showShortToast(result.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                // The fixed retry toast is shown before the default exception handling.
                showShortToast("请稍后重试");
                super.onResultExcepiton();
            }

        }).setOptions(loadingOptions).build().executeOnPool();
    }
    
    /**
     * Despite its name it only dismisses loadingDialog2 when one exists. Callers use it to close
     * the SKU dialog before leaving or after a request.
     */
    private void playCartAnimation() {
        if( loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }
    
    /**
     * Handles a presale buy tap. It reports the bill event and, when the user is logged out, shows
     * a toast, starts login and sets pendingBuyAfterLogin; when logged in it opens onPrepare at
     * once. Without a product it does nothing.
     */
    private void postRemoveFavorite() {
        
        if (product != null){
            EventTracker.reportEventWithParams(activityContext,"YB_GDS_DT_BILL","PRD_ID",productId);
            if(!com.prirator.AppConfig.isLoggedIn()){
                ToastHelper.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);  
                pendingBuyAfterLogin = true;
            } else{
                onPrepare();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending steps replay only after a successful login. When the user is still logged out
        // both flags are cleared, so a cancelled login never triggers them later.
        if (com.prirator.AppConfig.isLoggedIn()){
            if (pendingBuyAfterLogin) {
                onPrepare();
                pendingBuyAfterLogin = false;
            }
            if (pendingLogin){
                addToCart(pendingGoodsId, pendingGoodsSku);
                pendingLogin =false;
            }
        } else {
            pendingBuyAfterLogin = false;
            pendingLogin = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a status fetch that finishes while this screen is in the background from opening
        // instalment screens, unless the login event turns the flag back on.
        shouldOpenInstalment = false;
    }
        
    @Override
    public void onEventMainThread(String str){
        // The flag is turned on again only when this screen started the login. The status is
        // fetched on every "login" event, so it is cached either way.
        if("login".equals(str)){ 
            if(loginStarted) {
                shouldOpenInstalment = true;
                loginStarted = false;
            }
            onInstalmentStatusLoad();
        }
        // An "isFavorite" event cancels a pending login round trip.
        if("isFavorite".equals(str)){
            loginStarted = false;
        }
    }

    private int parseInstalmentStage(String stage){
        // Maps the plan stage to a tracking style: "1"→1, "3"→2, "6"→3, "9"→4, "12"→5. For example
        // "6" gives 3. Null or any other text falls back to 1.
        if("1".equals(stage)){
            return 1;
        }else if("3".equals(stage)){
            return 2;
        }else if("6".equals(stage)){
            return 3;
        }else if("9".equals(stage)){
            return 4;
        }else if("12".equals(stage)) {
            return 5;
        } else {
            return 1;
        }
    }
    
    //秒杀
    @Override
    protected void onPriceLoaded(SeckillResult secKill){
        // Every result first re-enables the button. Non-null data turns seckill mode on: status 1
        // starts the preheat countdown, status 2 readies buying, and 0 or 3 keep the re-enabled
        // button as it is.
        super.onPriceLoaded(secKill);
        buyButton.setClickable(true);
        if(null!=secKill&&null!=secKill.getData()){
            secKillActive = true;
            secKillData = secKill;
            int status = secKillData.getData().getStatus();
            if(status != 0 && status != 3) {
                if(status == 1) {
                    buyButton.setClickable(false);
                    buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
                    buyButton.setText(R.string.product_activity_preheat);
                    promoLayout.setVisibility(View.VISIBLE);
                    countdownView.setVisibility(View.VISIBLE);
                    playImageAnimation();
                } else if(status == 2) {
                    onSecKillReady(secKillData);
                }
            }
        }else{
            // Null data after an earlier seckill means it ended: stock decides between buy or
            // instalment and sold out. With no seckill ever seen, the button shows sold out.
            if(null!=secKillData){
                secKillActive = false;
                if(product.getStorage_sum()>0){
                    buyButton.setText(instalmentLoaded ? R.string.instalment : R.string.buy_now);
                    buyButton.setBackgroundResource(R.drawable.product_detail_soldout_bg);
                    buyButton.setClickable(true);
                }else{
                   buyButton.setClickable(false);
                   buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
                   buyButton.setText(R.string.title_soldout);
                }
            }else{
                buyButton.setClickable(false);
                buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
                buyButton.setText(R.string.title_soldout);
            }
        }
    }
    
    //预售
    @Override
    protected void onPreSaleReady(final PreSaleInfo info){
        // advanceBuy is set even when sold out, so onBuyClick still takes the login-guarded route.
        // Only the countdown UI is skipped.
        advanceBuy =true;
        if(soldOut){
            return;
        }
        promoLayout.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.VISIBLE);
        // Server times arrive in seconds and are multiplied by 1000L, which makes the product a
        // long of milliseconds for DateUtils.
        final long start = info.getAdvanceBeginTime()*1000L;
        final long end = info.getAdvanceEndTime()*1000L;
        final long advanceStart = info.getBuyTime()*1000L;
        final long now = info.getCurrentTime()*1000L;

        // Four phases. Before the begin time it counts down to it, disabled. Before the buy time
        // it counts down to that, disabled. Before the end it counts down to the end, enabled.
        // After the end it hides the promo. For example, begin 100, buy 200, end 300 and now 150
        // counts down 50000 ms to the buy time.
        if(now<start){
            countdownView.setSeckillTimes(DateUtils.toDayHourMinSec(start-now));
            setBuyButtonState(false,R.string.flashsale_before_start);
            promoText.setText(R.string.product_presale_start);
        } else if(now<advanceStart){
            promoLayout.setVisibility(View.VISIBLE);
            countdownView.setSeckillTimes(DateUtils.toDayHourMinSec(advanceStart-now));
            setBuyButtonState(false,R.string.flashsale_pre_state);
            promoText.setText(R.string.product_presale_pre);
        } else if(now < end){
            promoLayout.setVisibility(View.VISIBLE);
            countdownView.setSeckillTimes(DateUtils.toDayHourMinSec(end-now));
            setBuyButtonState(true,R.string.product_advance_sell);
            promoText.setText(R.string.flasesale_going);
        } else{
            setBuyButtonState(false,R.string.flashsale_before_start);
            promoLayout.setVisibility(View.GONE);
        }
        // When a countdown ends, the presale info and product info are reloaded so the view can
        // move to the next phase.
        countdownView.setFinishListenerHiding(new TimeTextView.OnFinishListener() {
            @Override
            public void onFinish() {
                loadPreSale(info);
                if(null!=productFragment){
                    productFragment.reloadProductInfo();
                }
            }
        },true);
        countdownView.run();
    }

    @Override
    protected void onBundleInvalid() {
        // Only stock below 1 changes anything. It hides the promo, stops the countdown and marks
        // soldOut. The button is disabled only when the replenishment flag is null or "N".
        if(product.getStorage_sum() < 1) {
            soldOut = true;
            promoLayout.setVisibility(View.GONE);
            countdownView.stop();
            soldOut = true;
            if(null==product.getIs_replenishment()||product.getIs_replenishment().equals("N")){
                buyButton.setClickable(false);
                buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
                buyButton.setText(R.string.title_soldout);
            }
        } 
    }
    
    /**
     * 根据PreSaleInfo中的各个时间字段调整视图上的控件,主要是countdownview和buybutton
     */
    @Override
    public void onPreSaleLoaded(PreSaleInfo info) {
        // A fresh response is treated as one second after the server's current time.
        updateSecKillCountdown(info,true);
    }

    @Override
    public void onPreSaleLoadFailed(PreSaleInfo info) {
        // A failed reload estimates the present from the old server time plus the seconds the
        // countdown view reports.
        updateSecKillCountdown(info,false);
    }
    
    /**
     * Same phases as onPreSaleReady, but the pre-begin phase hides the promo without a countdown,
     * and the middle phases restart the countdown by stopping it, setting the new time and running
     * it again.
     */
    private void updateSecKillCountdown(PreSaleInfo info,boolean resp){
        promoLayout.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.VISIBLE);
        final long start = info.getAdvanceBeginTime()*1000L;
        final long end = info.getAdvanceEndTime()*1000L;
        final long advanceStart = info.getBuyTime()*1000L;
        
        long now = 0 ;
        if(resp){
            // Example: current 199, buy time 200, end 300. 199000 + 1000 = 200000 is not below
            // 200000, so the view moves straight to the selling phase instead of a zero-length
            // countdown.
            now = info.getCurrentTime()*1000L+1000L;
        }else{
            now = (info.getCurrentTime()+countdownView.getSecondCount())*1000L;
        }
        
        if(now<start){
            promoLayout.setVisibility(View.GONE);
            setBuyButtonState(false,R.string.flashsale_before_start);
            promoText.setText(R.string.product_presale_start);
        } else if(now<advanceStart){
            promoLayout.setVisibility(View.VISIBLE);
            setBuyButtonState(false,R.string.flashsale_pre_state);
            promoText.setText(R.string.product_presale_pre);
            countdownView.stop();
            countdownView.setSeckillTimes(DateUtils.toDayHourMinSec(advanceStart-now));
            countdownView.run();
        } else if(now<end){
            promoLayout.setVisibility(View.VISIBLE);
            setBuyButtonState(true,R.string.product_advance_sell);
            promoText.setText(R.string.flasesale_going);
            countdownView.stop();
            countdownView.setSeckillTimes(DateUtils.toDayHourMinSec(end-now));
            countdownView.run();
        } else{
            setBuyButtonState(false,R.string.flashsale_before_start);
            promoLayout.setVisibility(View.GONE);
        }
    }
    
    private void setBuyButtonState(boolean available,int res){
        // Pairs clickability with its background, so each label is always shown with a matching
        // enabled or disabled style.
        if(available){
            buyButton.setClickable(true);
            buyButton.setBackgroundResource(R.drawable.product_detail_soldout_bg);
        }else{
            buyButton.setClickable(false);
            buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
        }
        buyButton.setText(res);
    }
    
    private void playImageAnimation() {
        // Counts down from the server's current time to the seckill start. Both are seconds
        // converted to milliseconds.
        final long start = secKillData.getData().getStartTime();
        final long current = secKillData.getData().getCurrentTime();
        countdownView.setSeckillTimes(DateUtils.toDayHourMinSec((start*1000L) - (current*1000L)));
        countdownView.setFinishListenerHiding(new TimeTextView.OnFinishListener(){
                @Override
                public void onFinish() {
                    // When the countdown ends, the promo is hidden, the button switches to the
                    // ready state and the fragment is notified.
                    promoLayout.setVisibility(View.GONE);
                    onSecKillReady(secKillData);
                    if(null!=productFragment){
                        productFragment.onContentReady();
                    }
                }
        },true);
        countdownView.run();
    }

    private void onSecKillReady(SeckillResult sd) {
        // Rebuilds secKillGoods first, so that onPrepare's dialog lists only the seckill sizes.
        // The button state then follows the seckill's total stock.
        playFavoriteAnimation();
        if(sd.getData().getStorageSum() > 0){
            buyButton.setText(R.string.buy_now);
            buyButton.setClickable(true);
            buyButton.setBackgroundResource(R.drawable.product_detail_soldout_bg);
        }else{
            buyButton.setClickable(false);
            buyButton.setBackgroundResource(R.drawable.product_detail_buy_button_bg_soldout);
            buyButton.setText(R.string.title_soldout);
        }
    }
    
    /**
     * Builds secKillGoods as clones of product's colours that keep only the sizes whose SKU is
     * in the seckill list. Each kept size takes its storage from the seckill entry. A colour with
     * no matching size is dropped, so the list can end up empty.
     */
    private void playFavoriteAnimation(){
        secKillGoods = new ArrayList<ProductColor>();
        ArrayList<SeckillSku> skuList = secKillData.getData().getSecKillSku();
        ArrayList<String> svcSku = new ArrayList<String>();
        for(SeckillSku sku: skuList){
            svcSku.add(sku.getProductSku());
        }
        
        for (ProductColor color : product.getGoods_list()){
            ProductColor clone = color.clone();
            List<ProductSize> sizeList = new ArrayList<ProductSize>();
            for (ProductSize size : color.getSize_list()){
                String sku = size.getProduct_sku();
                // Each matching seckill entry adds a size, so if the seckill list holds the same
                // SKU twice, that size is added twice.
                for(SeckillSku sk : secKillData.getData().getSecKillSku()){
                    if(sku.equals(sk.getProductSku())){
                        ProductSize toAdd = size.clone();
                        // Sizes are cloned before their storage is overwritten, so the numbers in
                        // product stay unchanged.
                        toAdd.setStorage_number(""+sk.getStorageNum());
                        sizeList.add(toAdd);
                    }
                }
            }
            if(sizeList.size()>0){
                clone.setSize_list(sizeList);
                secKillGoods.add(clone);
            }
        }
    }
    
    private void createSecKillOrder(final String sku,final String activity) {
        // A loading view is shown before the request, and every outcome (success, fail, no data,
        // exception) dismisses it.
        showLoading();
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object[] args) {
                return fetchData(args);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultNoData(Object result) {
                handleNoData((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            public ApiResult fetchData(Object... args) {
                // Creates the order for the SKU and activity id with the fixed arguments shown.
                // Only a success opens SeckillGoodsTakeOrderActivity.
                return ApiServiceFactory.getTopicApi().createOrder(sku, "1", "0", "0","S",activity);
            }

            public void handleSuccess(ApiResult data) {
                dismissLoading();
                Intent intent = new Intent(activityContext, SeckillGoodsTakeOrderActivity.class);
                intent.putExtra("ProductSKU", sku);
                intent.putExtra("activityId", activity);
                startActivity(intent);
            }

            public void handleFail(ApiResult data) {
                dismissLoading();
                // A failure shows the server's message. An exception shows seckill_order_error.
                showShortToast(data.getMessage());
            }

            public void handleNoData(ApiResult result) {
                dismissLoading();
            }
            @Override
            public void onResultExcepiton() {
                dismissLoading();
                showShortToast(getResources().getString(R.string.seckill_order_error));
            }
        }).build().executeOnPool();
    }
    
    /**
     * Returns the stock of the first size in any colour whose SKU matches. An unparseable storage
     * value gives 0, and a missing list or no match also gives 0. For example, "12" gives 12 and
     * "" gives 0.
     */
    private int getStorageBySku(String sku) {
        List<ProductColor> list = product.getGoods_list();
        if(list != null) {
            for(ProductColor c:list) {
                List<ProductSize> sizes = c.getSize_list();
                if(sizes != null) {
                    for(ProductSize s:sizes) {
                        if(TextUtils.equals(s.getProduct_sku(), sku)) {
                            int storage = 0;
                            try{
                                storage = Integer.parseInt(s.getStorage_number());
                            }catch(Exception e){}
                            return storage;
                        }
                    }
                }
            }
        }
        return 0;
    }
}
