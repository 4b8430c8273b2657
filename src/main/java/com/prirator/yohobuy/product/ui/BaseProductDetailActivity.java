/*
 * Base screen for a product detail page: it hosts a product fragment, reacts to the product data
 * it reports, and runs the shared header, favorite, share, cart-badge and pre-sale flows.
 * Subclasses supply productFragment and fill the empty hooks, such as buy clicks, SKU selection,
 * favorite request builders and pre-sale results. Data arrives through the fragment's listeners.
 * The first product triggers one-time setup, and later products only re-run the SKU hook. Network
 * work runs through HttpStateTask callbacks that update views and the shared fields favorited,
 * product and the cart counters. YohoBuyApplicationLike.mHashMap passes values to and from other
 * screens, such as the cart count, "fromFlag" and product ids.
 */
package com.prirator.yohobuy.product.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.globalproduct.ui.FragmentGlobalProductImp;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.model.FavoriteStatusResponse;
import com.prirator.yohobuy.product.model.LimitProductInfo;
import com.prirator.yohobuy.product.model.SeckillResult;
import com.prirator.yohobuy.publicmodel.CartCountResponse;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse2;
import com.prirator.yohobuy.qrcode.model.QrCodeAction;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.WebViewRecycleUtils;
import com.prirator.yohobuy.widget.GoodsSkuDialog;
import com.prirator.yohobuy.widget.GoodsSkuDialog2;
import com.prirator.yohobuy.widget.ProductSelectDialog2;
import com.prirator.yohobuy.widget.TimeTextView;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoWebView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AppModeHelper;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.StringUtil;
import unnamed.OrderSubmitRequest;
import unnamed.PreSaleResponse;
import unnamed.ReactEventBusDispatcher;
import unnamed.RnRequestData;
import unnamed.ShareEntity;
import unnamed.UserSession;
import de.greenrobot.event.EventBus;

/**
 * Activity that also receives web-view registrations from FragmentDetailMore through
 * refreshWebView. productFragment must be assigned before initViews runs, because initViews adds
 * it to the container and bindListeners attaches listeners to it straight away.
 */
public class BaseProductDetailActivity extends BaseActivity implements
        FragmentDetailMore.ChangeWebViewListener {
    /**
     * True while the detail-more fragment is showing in place of the product fragment. Back
     * handling reads it to decide between swapping the fragments back and finishing.
     */
    private boolean detailMoreShown;
    protected FragmentProductNew productFragment;
    protected NormalStateView stateView;
    protected TextView promoText;
    protected RelativeLayout promoLayout;
    protected TimeTextView countdownView;
    protected YohobuyImageView bannerImage;
    private TextView titleView;
    protected Button buyButton;
    protected View buyDivider;
    protected LinearLayout favoriteLayout;
    protected TextView favoriteText;
    protected ImageView favoriteIcon;
    protected GoodsSkuDialog loadingDialog2;
    protected ImageView favoriteButton;
    /**
     * Local favorite state. It is set from the status check and from add/remove results, and it
     * decides whether a tap removes or adds.
     */
    protected boolean favorited;
    /**
     * Null until initReceivers copies the id from the first product, so favorite tracking events
     * sent before then carry a null id.
     */
    protected String productId;
    protected ProductDetailResponse.ProductInfo product;
    private YohoWebView productWebView;
    protected TextView cartBadge;
    private ShareEntity shareInfo;
    protected View shareLayout;
    protected ImageButton backButton;
    protected FrameLayout fragmentContainer;
    protected View headerBackground;
    protected RelativeLayout cartContainer;
    protected ImageView cartIcon;
    protected View backLayout;
    protected View overlayLeft;
    protected View overlayRight;
    protected ImageButton shareIcon;
    /**
     * Scroll distance over which the header fades fully in. It is half the screen height, for
     * example 1920 >> 1 = 960 pixels.
     */
    final int halfScreenHeight;
    private ImageView backToTopButton;
    protected GoodsSkuDialog2 progressView;
    protected ProductSelectDialog2 shareDialog;
    /**
     * Value of the "from" intent extra, forwarded as a parameter of the add-to-cart request.
     */
    public String fromSource = null;
    private FragmentDetailMore detailMoreFragment;
    private String promotionId;
    private String promotionType;
    private TextView favoriteLabel;
    private TextView extraLabel;
    private View detailTabButton;
    private ImageView detailIcon;
    private TextView detailLabel;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Taken from the global map in initData and removed there, so only this screen sees it. The
     * value "shopping_cart" makes the cart icon finish this screen instead of opening a new cart
     * screen.
     */
    private String fromFlag;
    public static String TAG = "ProductDetailActivity";
    /**
     * Both indexes stay 0 in this class, so the share image is always the first image of the first
     * goods entry.
     */
    private int goodsIndex;
    private int imageIndex;
    protected final String pageName;
    private boolean isLoaded;
    /**
     * Counts from the two cart requests in loadCartCount. The badge shows their sum, and each
     * keeps its last successful value between rounds.
     */
    private int cartCountA;
    private int cartCountB;
    /**
     * Set when the second cart request finishes in any way. cartCountOk plays the same role for
     * the first request, and the badge waits for both.
     */
    private boolean cartCountFetched;
    private boolean cartCountOk;
    /**
     * The two in-flight cart-count tasks, kept so that a new round can cancel them.
     */
    private HttpStateTask[] cartCountTasks = new HttpStateTask[2];
    private String shareImagePath;

    /**
     * 上次登录回到商品详情页面
     */
    protected boolean returnFromLogin;
    private OrderSubmitRequest requestTask;
    private String productSkn;
    private String shareImageUrl;

    /**
     * Set once the share image has been downloaded to a local file. Until then each share tap
     * starts a new download.
     */
    private boolean shareImageReady;
    /**
     * Set on the second and any later product delivery. This class never clears it, so every
     * product after the first skips the one-time setup.
     */
    protected boolean productChanged;
    /**
     * Dialog-mode loading options with title and default view. postRemoveFavorite and loadPreSale
     * use them to show progress while the request runs.
     */
    protected StateOptions loadingOptions;

    public BaseProductDetailActivity() {
        super(R.layout.activity_product_detail);
        // The shift halves the height. The value is fixed at construction from the screen height
        // recorded by the application.
        halfScreenHeight = YohoBuyApplicationLike.SCREEN_H >> 1;
        detailMoreShown = false;
        favorited = false;
        productId = null;
        product = null;
        cartBadge = null;
        goodsIndex = 0;
        imageIndex = 0;
        pageName = "product";
        isLoaded = false;
        shareImagePath = null;
        returnFromLogin = false;
        requestTask = new OrderSubmitRequest();
        productChanged = false;
        loadingOptions = new StateOptions.Builder()
                .setHeight(2131298159)
                .setHeightValue(2131298158)
                .setDisplayMode(StateOptions.DisplayMode.dialog)
                .setShowTitle(true).setShowDefault(true)
                .build();
    }

    /**
     * Binds every view, starts the detail tab disabled and the header fully transparent, then
     * attaches productFragment. It runs before initData can use buyButton.
     */
    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.iv_back);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);
        stateView = findView(R.id.sv_state);
        favoriteButton = findView(R.id.iv_favorite);
        buyButton = findView(R.id.bt_buy);
        cartContainer = (RelativeLayout) findViewById(R.id.rl_cart_container);
        cartIcon = (ImageView) findViewById(R.id.iv_cart);
        cartBadge = (TextView) findViewById(R.id.tv_cart_count);
        shareIcon = (ImageButton) findViewById(R.id.iv_share);
        shareLayout = findViewById(R.id.header_share_layout);
        backLayout = findViewById(R.id.header_back_layout);
        overlayLeft = findViewById(R.id.header_overlay_right);
        overlayRight = findViewById(R.id.header_overlay_left);
        headerBackground = findViewById(R.id.header_background);
        titleView = (TextView) findViewById(R.id.header_title);
        bannerImage = (YohobuyImageView) findViewById(R.id.header_banner_image);
        // The banner image is initialized with no placeholder. It stays hidden until a successful
        // add to cart shows it for the fly-to-cart animation.
        bannerImage.init();
        bannerImage.setPlaceHolderImage(null);
        headerBackground.setBackgroundResource(Utils.getChannelIconRes());

        promoLayout = (RelativeLayout) findViewById(R.id.promo_layout);
        countdownView = (TimeTextView) findViewById(R.id.tv_time);
        promoText = (TextView) findViewById(R.id.tv_promotei);
        backToTopButton = (ImageView) findViewById(R.id.iv_back_top);

        detailTabButton = findViewById(R.id.ll_detail_tab);
        detailIcon = (ImageView) findViewById(R.id.iv_detail);
        detailLabel = (TextView) findViewById(R.id.tv_detail);
        favoriteLabel = (TextView) findViewById(R.id.tv_favorite);
        extraLabel = (TextView) findViewById(R.id.tv_cart);
        favoriteLayout = (LinearLayout) findViewById(R.id.ll_favorite_button);
        favoriteText = (TextView) findViewById(R.id.tv_favorite_text);
        favoriteIcon = (ImageView) findViewById(R.id.iv_favorite_icon);
        buyDivider = findViewById(R.id.v_divider_line);
        setBuyEnabled(false);
        // Subclass hook that runs after the views are bound but before the header alpha is reset
        // and the fragment is attached.
        onPageShown();
        // With alpha 0 the header background and title are hidden and both overlays are fully
        // opaque, which matches an unscrolled page.
        setHeaderAlpha(0);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, productFragment).commit();
    }

    protected void onPageShown() {
    }

    /**
     * Wires fragment callbacks and click handlers. The callbacks route product, price, model,
     * pre-sale and bundle data into the overridable hooks below.
     */
    @Override
    protected void bindListeners() {
        productFragment.setDataListener(new FragmentProductNew.OnProductDataListener() {
            @Override
            public void onProductReady(ProductDetailResponse.ProductInfo productInfo) {
                // A non-null product here means this is a repeat delivery, such as after a spec
                // change, so the one-time setup in the else branch must not run again.
                if (product != null) {
                    productChanged = true;
                }
                product = productInfo;
                // Ids are published to the global map on every delivery, so other screens see the
                // latest product.
                YohoBuyApplicationLike.mHashMap.put("PRD_ID", product.getProduct_id());
                YohoBuyApplicationLike.mHashMap.put("PRD_SKN", product.getProduct_skn());
                if (productChanged) {
                    onSkuSelected();
                } else {
                    // First delivery only. initReceivers must run before buildShareInfo, because
                    // it sets productSkn, which the share QR action embeds. It also chooses
                    // between the buy button and the favorite layout.
                    initReceivers();
                    onSkuSelected();
                    buildShareInfo();
                    loadCartCount();
                }
            }

            @Override
            public void onVipStateChanged(boolean isVip) {
                BaseProductDetailActivity.this.onLoginStateChanged();
            }

            @Override
            public void onShareReady(InstalmentPlanListResponse shareResult) {
                BaseProductDetailActivity.this.onPromoLoaded(shareResult);
            }

            @Override
            public void onDetailReady(SeckillResult seckillResult) {
                BaseProductDetailActivity.this.onPriceLoaded(seckillResult);
            }

            @Override
            public void onModelReady(LimitProductInfo modelResult) {
                // Checked in this order: not logged in greys the button with the login prompt, and
                // missing limit data greys it as unavailable. A limit-buy product goes to
                // onLimitBuy. Any other result leaves the button unchanged.
                if (!AppConfig.isLoggedIn()) {
                    buyButton.setClickable(false);
                    buyButton.setBackgroundResource(R.drawable.selector_submit_grey);
                    buyButton.setText(R.string.login_need);
                } else if (null == modelResult || null == modelResult.getData()) {
                    buyButton.setClickable(false);
                    buyButton.setBackgroundResource(R.drawable.selector_submit_grey);
                    buyButton.setText(R.string.me_you_off);
                } else if (modelResult.getData().isLimitBuy()) {
                    LimitProductInfo.LimitInfo value = modelResult.getData();
                    BaseProductDetailActivity.this.onLimitBuy(value);
                }
            }

            @Override
            public void onPreSaleReady(PreSaleResponse.PreSaleInfo preSale) {
                BaseProductDetailActivity.this.onPreSaleReady(preSale);
            }

            @Override
            public void onDepositProductReady(ProductDetailResponse.ProductInfo product) {
                BaseProductDetailActivity.this.onBundleInvalid();
            }

            @Override
            public void onProductWithSpec(ProductDetailResponse.ProductInfo product,
                                          GoodsGroupResponse.BundleInfo bundleInfo) {
                // Bundle type "2" is available when at least one size has stock at or above the
                // bundle count. For example, with a bundle count of 2 and sizes holding 1 and 3,
                // the size with 3 qualifies. If no size qualifies, the buy button is greyed as
                // sold out.
                if ("2".equals(product.getBundle_type())) {
                    boolean bundleAvailable = false;
                    for (ProductDetailResponse.ProductColor color : product.getGoods_list()) {
                        for (ProductDetailResponse.ProductSize size : color.getSize_list()) {
                            if (FormatUtils.parseIntOr(size.getStorage_number(), 1) >= StringUtil.toInt(bundleInfo.getBundleCount(), 2)) {
                                bundleAvailable = true;
                            }
                        }
                    }
                    if (!bundleAvailable) {
                        buyButton.setClickable(false);
                        buyButton.setBackgroundResource(R.drawable.selector_submit_grey);
                        buyButton.setText(R.string.product_bundle_sold_out);
                    }
                }
            }
        });
        productFragment.setScrollListener(new FragmentProductNew.OnScrollHeaderListener() {
            @Override
            public void onScrolledPastHeader(boolean scrolledPast) {
                // The back-to-top button shows only while the fragment reports the list has
                // scrolled past the header.
                if (scrolledPast) { // reach the list
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productFragment.scrollToTop();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoriteClick();
            }
        });
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoriteClick();
            }
        });
        cartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored until a product has loaded.
                if (null != product) {
                    EventTracker.reportEventWithParams(activityContext, "YB_GDS_DT_BUY", new Object[]{"PRD_ID", product.getProduct_id()});
                    if (fromFlag != null && fromFlag.equals("shopping_cart")) {
                        YohoBuyApplicationLike.mHashMap.put("fromFlag", null);
                        finish();
                    } else {
                        Intent intent;
                        // Mode flag "N" opens ShoppingcartActivity and any other flag opens
                        // ShoppingcartActivityOld. onCartIntent lets a subclass add extras before
                        // the intent starts.
                        if (AppModeHelper.getInstance(
                                YohoBuyApplicationLike.getContext()).getModeFlag().equals("N")) {
                            intent = new Intent(BaseProductDetailActivity.this,
                                    ShoppingcartActivity.class);
                        } else {
                            intent = new Intent(BaseProductDetailActivity.this,
                                    ShoppingcartActivityOld.class);
                        }
                        onCartIntent(intent);
                        startActivity(intent);
                    }
                }
            }
        });
        productFragment.setLinkListener(new FragmentProductNew.OnDetailLinkListener() {
            @Override
            public void onLinkChosen(String url) {
                // The flag is set before the transaction so that back handling already treats the
                // detail-more fragment as showing.
                detailMoreShown = true;
                // The fragment is created once with the first chosen url. Later calls reuse it and
                // only swap visibility, so a different url passed later is not applied.
                if (detailMoreFragment == null) {
                    detailMoreFragment = new FragmentDetailMore();
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    detailMoreFragment.setArguments(args);
                    detailMoreFragment
                            .setScrollChangeListener(new YohoWebView.OnScrollChangeListener() {
                                @Override
                                public void onScrolled(View scrollView, int l, int t, int oldl,
                                                            int oldt) {
                                    // The detail-more web view drives the same header fade as the
                                    // product web view.
                                    float alpha = computeScrollAlpha(t);
                                    setHeaderAlpha(alpha);
                                }
                            });
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_container, detailMoreFragment)
                            .show(detailMoreFragment).hide(productFragment)
                            .commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .show(detailMoreFragment).hide(productFragment)
                            .commitAllowingStateLoss();
                    refreshWebView(false, moreWebView);
                }
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != product) {
                    // Buying needs a loaded product and a network. Otherwise a toast replaces the
                    // subclass onBuyClick hook.
                    if (!isNetworkAvailable()) {
                        showNoNetworkToast();
                    } else {
                        onBuyClick();
                    }
                }
            }
        });

        productFragment.setWebViewScrollListener(new YohoWebView.OnScrollChangeListener() {
            @Override
            public void onScrolled(View scrollView, int l, int t, int oldl, int oldt) {
                float alpha = computeScrollAlpha(t);
                setHeaderAlpha(alpha);
            }
        });
        detailTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the concrete fragment type. Any other fragment type makes
                // this tab do nothing.
                if (productFragment instanceof FragmentNormalProductImp) {
                    ((FragmentNormalProductImp) productFragment).initData();
                } else if (productFragment instanceof FragmentGlobalProductImp) {
                    ((FragmentGlobalProductImp) productFragment).openBrandList();
                }
            }
        });
    }

    /**
     * Logged out, the tap opens login and sets returnFromLogin, so onResume adds the favorite once
     * the user comes back logged in. Logged in, the visible control is made unclickable until the
     * request's callback re-enables it, which blocks rapid repeat taps. The tracking hook fires
     * right after the request is posted, without waiting for its result.
     */
    private void onFavoriteClick() {
        if (null != product) {
            if (!AppConfig.isLoggedIn()) {
                ToastHelper.makeText(BaseProductDetailActivity.this, "请先登录",
                        Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(BaseProductDetailActivity.this,
                        LoginAndRegisterActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                returnFromLogin = true;
            } else {
                // 点击不允许连续快速点击
                if (isStoreOpen()) {
                    favoriteLayout.setClickable(false);
                } else {
                    favoriteButton.setClickable(false);
                }
                if (favorited) {
                    postRemoveFavorite();
                    onRemoveFavorite();
                } else {
                    postAddFavorite();
                    onAddFavorite();
                }
            }
        }
    }

    private void share() {
        if (null != product) {
            // An exception while building the tracking parameters, for example from a missing
            // brand info, is only printed, and sharing continues.
            try {
                EventTracker.reportEventWithParams(
                        activityContext,
                        "YB_GDS_DT_SHARE",
                        new Object[]{"BR_ID",
                                product.getBrand_info().getBrand_id(),
                                "PRD_ID", product.getProduct_id(),
                                "TOURL", product.getProduct_url()});
                // 分享统计
                EventTracker.reportEventWithParams(
                        activityContext,
                        "YB_SHARE_PRODUCT",
                        new Object[]{"BR_ID",
                                product.getBrand_info().getBrand_id(),
                                "PRD_ID", product.getProduct_id(),
                                "TOURL", product.getProduct_url(),
                                "FROM", "pt"});
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The share dialog needs a local image. The first tap downloads it, and ShareImageTask
            // opens the dialog on success. Later taps open the dialog directly. With no image url
            // a toast is shown instead.
            if (!shareImageReady) {
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    new ShareImageTask(activityContext).execute(shareImageUrl);
                } else {
                    showShortToastRes(R.string.share_img_error);
                }
            } else {
                Logger.log("ProductShare", "Product shareInfo.getShareImagUrl:" + shareInfo.getData().getLocalImgUrl());
                ShareUtil.showShareDialog(activityContext, shareInfo, qqLoginListener);
            }
        }
    }

    /**
     * Back from the detail-more fragment returns to the product fragment and re-registers its web
     * view. Otherwise the screen finishes.
     */
    private void onBackClick() {
        if (activityContext == null) {
            finish();
        }
        if (detailMoreShown) {
            getSupportFragmentManager().beginTransaction()
                    .show(productFragment).hide(detailMoreFragment).commit();
            detailMoreShown = false;
            refreshWebView(true, productWebView);
        } else {
            finish();
        }
    }

    protected void onPrepare() {
    }

    protected void onLoginStateChanged() {
    }

    protected void onLimitBuy(LimitProductInfo.LimitInfo value) {
    }

    protected void onBuyClick() {
    }

    protected void onCartIntent(Intent intent) {
    }

    /**
     * FAVTYPE 0 marks an add in the YB_GDS_DT_FAV event, and onRemoveFavorite sends 1 for the same
     * event.
     */
    protected void onAddFavorite() {
        EventTracker
                .reportEventWithParams(
                        activityContext,
                        "YB_GDS_DT_FAV",
                        new Object[]{
                                "PRD_ID",
                                productId,
                                "FAVTYPE", 0});
    }

    protected void onRemoveFavorite() {
        EventTracker
                .reportEventWithParams(
                        activityContext,
                        "YB_GDS_DT_FAV",
                        new Object[]{
                                "PRD_ID",
                                productId,
                                "FAVTYPE", 1});
    }

    protected void onPromoLoaded(InstalmentPlanListResponse shareResult) {
    }

    protected void onPriceLoaded(SeckillResult seckillResult) {
    }

    protected void onPreSaleReady(PreSaleResponse.PreSaleInfo preSale) {
    }

    /**
     * One-time setup for the first product. It does nothing if product is still null.
     */
    protected void initReceivers() {
        if (null != product) {
            productSkn = product.getProduct_skn();
            YohoBuyApplicationLike.mHashMap.put("ProductSKN", product.getProduct_skn());
            productId = product.getProduct_id();
            // The favorite status request runs only when logged in, and it can only switch the
            // state to favorited.
            loadFavoriteStatus();
            trackDetailInfo();
            showAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_cart_animation_id);
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_cart_scale_animation);
            // Fill-after keeps the banner at the end state of the show animation until the hide
            // animation starts.
            showAnimation.setFillAfter(true);
            // Store show status 3 or 4 replaces the buy button and its divider with the favorite
            // layout. Any other status keeps the buy button.
            if (isStoreOpen()) {
                buyButton.setVisibility(View.GONE);
                buyDivider.setVisibility(View.GONE);
                favoriteLayout.setVisibility(View.VISIBLE);
            } else {
                buyButton.setVisibility(View.VISIBLE);
                buyDivider.setVisibility(View.VISIBLE);
                favoriteLayout.setVisibility(View.GONE);
            }
        }
    }

    protected void onSkuSelected() {
    }

    protected void onBundleInvalid() {
    }

    protected void trackDetailInfo() {
    }

    /**
     * Builds the ShareEntity from the current product. The image url is sized 420x560 from the
     * first image, and the QR action opens the product detail by SKN.
     */
    private void buildShareInfo() {
        if (null != product) {
            // When the goods list or its first image list is empty, shareImageUrl is left unset,
            // and share() then shows the image error toast.
            if (null != product.getGoods_list()
                    && product.getGoods_list().size() > 0
                    && product.getGoods_list().get(goodsIndex).getImages_list()
                    .size() > 0) {
                shareImageUrl = ImageUrlUtil.getImageUrl(product.getGoods_list().get(goodsIndex).getImages_list().get(imageIndex).getImage_url(), 420, 560);
            }
            shareInfo = new ShareEntity();
            ShareEntity.ShareContent shareData = new ShareEntity.ShareContent();
            final String desc = getResources().getString(R.string.product_detail_share_description);
            shareData.setType(AppConfig.ShareType.ALL);
            shareData.setTitle(product.getProduct_name());
            shareData.setImg(shareImageUrl);
            shareData.setUrl(product.getProduct_url());
            shareData.setShort_title(desc);
            QrCodeAction action = new QrCodeAction();
            QrCodeAction.QrCodeParams params = new QrCodeAction.QrCodeParams();
            action.setAction("go.productDetail");
            params.setProduct_skn(productSkn);
            action.setParams(params);
            shareData.setInfo(action);
            shareInfo.setData(shareData);
        }
    }

    /**
     * Reads launch extras and global-map values. It relies on initViews having bound buyButton and
     * cartBadge.
     */
    @Override
    protected void initData() {
        // Registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        Bundle args = getIntent().getExtras();
        if (null != args && args.containsKey("from")) {
            fromSource = args.getString("from");
        }
        // seckill
        if (null != args && args.containsKey("is_seckill")
                && TextUtils.equals("Y", args.getString("is_seckill"))) {
            buyButton.setClickable(false);
        }
        if (YohoBuyApplicationLike.mHashMap.containsKey("PromotionID")) {
            promotionId = (String) YohoBuyApplicationLike.mHashMap.get("PromotionID");
        }
        if (YohoBuyApplicationLike.mHashMap.containsKey("PromotionType")) {
            promotionType = (String) YohoBuyApplicationLike.mHashMap.get("PromotionType");
        }
        if (YohoBuyApplicationLike.mHashMap.containsKey("fromFlag")) {
            fromFlag = (String) YohoBuyApplicationLike.mHashMap.get("fromFlag");
            YohoBuyApplicationLike.mHashMap.remove("fromFlag");
        }
        // Shows the cached cart count right away, before loadCartCount returns fresh counts.
        if (YohoBuyApplicationLike.mHashMap.containsKey("shopping_cart_num")) {
            setCartBadge((Integer) YohoBuyApplicationLike.mHashMap.get("shopping_cart_num"));
        }
    }

    // the badge is updated only after both cart count requests have finished
    private void tryUpdateCartCount() {
        // Both flags are reset before the badge is set, so each round updates the badge at most
        // once. For example, counts of 3 and 2 show 5.
        if (cartCountFetched && cartCountOk) {
            cartCountFetched = false;
            cartCountOk = false;
            setCartBadge(cartCountA + cartCountB);
        }
    }

    /**
     * The count is also cached globally. 0 hides the badge, 1 to 99 show the number, and 100 or
     * more, for example 150, show "...".
     */
    private void setCartBadge(int count) {
        YohoBuyApplicationLike.mHashMap.put("shopping_cart_num", count);
        if (count == 0) {
            cartBadge.setText("");
            cartBadge.setVisibility(View.GONE);
        } else {
            cartBadge.setVisibility(View.VISIBLE);
            if (count < 100) {
                cartBadge.setText(count + "");
            } else {
                cartBadge.setText("...");
            }
            cartBadge.setBackgroundResource(R.drawable.shoppingcart_badge);
        }
    }

    /**
     * Despite the parameter name, this toggles the detail tab's icon, label and container
     * together. initViews starts them disabled.
     */
    public void setBuyEnabled(boolean isEnabled) {
        if (isEnabled) {
            detailIcon.setEnabled(true);
            detailLabel.setEnabled(true);
            detailTabButton.setEnabled(true);
        } else {
            detailIcon.setEnabled(false);
            detailLabel.setEnabled(false);
            detailTabButton.setEnabled(false);
        }
    }

    /**
     * Needs product to be loaded, since the tracking event reads its id. Every non-exception
     * outcome dismisses loadingDialog2.
     */
    public void addToCart(final String id, final String sid,
                          final int storage_left, final String img_url) {
        EventTracker.reportEventWithParams(activityContext, "YB_GDS_DT_SEL",
                new Object[]{"PRD_SKC", id, "SIZE_ID", sid,
                        "STORAGE_LEFT", storage_left, "PRD_ID", product.getProduct_id(),
                        "PRD_SKN", productSkn, "PRD_SKU", sid});
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] objects) {
                return request(objects);
            }

            @Override
            public void onResultSuccess(Object o) {
                handleSuccess((ApiResult) o);
            }

            @Override
            public void onResultFail(Object o) {
                handleFailure((ApiResult) o);
            }

            @Override
            public void onResultNoData(Object o) {
                handleNoData((ApiResult) o);
            }

            public ApiResult request(Object... params) {
                return ApiServiceFactory.getUserApi()
                        .addToShoppingCart(null,
                                AppConfig.getShoppingKey(getApplicationContext()),
                                sid, storage_left + "", null, fromSource, "aFP_ProductDetail");
            }

            // The response's shopping key is stored both in AppConfig and as the UserSession
            // channel, so later cart calls use it. The banner animation then ends by refreshing
            // the cart count.
            public void handleSuccess(ApiResult result) {
                ShoppingCartResponse2 addResponse = (ShoppingCartResponse2) result;
                loadingDialog2.dismiss();
                AppConfig.setShoppingKey(getApplicationContext(), addResponse.getData().getShopping_key());
                UserSession.setChannel(addResponse.getData().getShopping_key());
                bannerImage.setVisibility(View.VISIBLE);
                playImageAnimation();
            }

            public void handleFailure(ApiResult result) {
                showShortToast(result.getMessage());
                loadingDialog2.dismiss();
            }

            public void handleNoData(ApiResult result) {
                super.onResultNoData(result);
                showShortToast(result.getMessage());
                loadingDialog2.dismiss();
            }
        }).build().start();
    }

    /**
     * While visible, this screen marks itself in the global "fromFlag", and onPause removes the
     * mark.
     */
    @Override
    protected void onResume() {
        super.onResume();
        YohoBuyApplicationLike.mHashMap.put("fromFlag", TAG);
        // Coming back logged in after a favorite tap completes that favorite. Coming back still
        // logged out clears the flag, so a later resume does not add it.
        if (AppConfig.isLoggedIn()) {
            if (returnFromLogin) {
                if (isStoreOpen()) {
                    favoriteLayout.setClickable(false);
                } else {
                    favoriteButton.setClickable(false);
                }
                postAddFavorite();
                returnFromLogin = false;
            }
        } else {
            returnFromLogin = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        YohoBuyApplicationLike.mHashMap.remove("fromFlag");
    }

    /**
     * Both flags are cleared and the earlier round's requests cancelled before the two requests
     * start, so a late answer from an earlier round cannot finish this one. A failed, empty or
     * throwing request still sets its flag, and its count field keeps the value from an earlier
     * success (0 if there was none).
     */
    protected void loadCartCount() {
        cartCountFetched = false;
        cartCountOk = false;
        for (HttpStateTask earlier : cartCountTasks) {
            if (earlier != null) {
                earlier.cancel(false);
            }
        }
        (cartCountTasks[0] = new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] objects) {
                return request(objects);
            }

            @Override
            public void onResultSuccess(Object o) {
                handleSuccess((ApiResult) o);
            }

            @Override
            public void onResultFail(Object o) {
                handleFailure((ApiResult) o);
            }

            @Override
            public void onResultNoData(Object o) {
                handleNoData((ApiResult) o);
            }

            // A thrown request still counts as finished for this task, so the badge is not held
            // back by one failing call.
            @Override
            public void onResultExcepiton() {
                cartCountOk = true;
                tryUpdateCartCount();
            }

            public ApiResult request(Object... params) {
                return ApiServiceFactory.getAddressApi().getCartCount(null, AppConfig.getShoppingKey(activityContext.getApplicationContext()), "aFP_ProductDetail");
            }

            // Only a successful response replaces the first count, and failures keep its earlier
            // value.
            public void handleSuccess(ApiResult result) {
                cartCountOk = true;
                CartCountResponse cartCountResponse = (CartCountResponse) result;
                cartCountA = cartCountResponse.getData().getCart_goods_count();
                tryUpdateCartCount();
            }

            public void handleFailure(ApiResult result) {
                cartCountOk = true;
                tryUpdateCartCount();
            }

            public void handleNoData(ApiResult result) {
                cartCountOk = true;
                tryUpdateCartCount();
            }
        }).build()).start();
        (cartCountTasks[1] = new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] objects) {
                return request(objects);
            }

            @Override
            public void onResultSuccess(Object o) {
                handleSuccess((ApiResult) o);
            }

            @Override
            public void onResultFail(Object o) {
                handleFailure((ApiResult) o);
            }

            @Override
            public void onResultNoData(Object o) {
                handleNoData((ApiResult) o);
            }

            // Second task: the global cart count. It reports completion through cartCountFetched,
            // while the first task uses cartCountOk.
            @Override
            public void onResultExcepiton() {
                cartCountFetched = true;
                tryUpdateCartCount();
            }

            public ApiResult request(Object... params) {
                return ApiServiceFactory.getAddressApi().getGlobalCartCount(AppConfig.getShoppingKey(activityContext), "aFP_ProductDetail");
            }

            public void handleSuccess(ApiResult result) {
                cartCountFetched = true;
                CartCountResponse cartCountResponse = (CartCountResponse) result;
                cartCountB = cartCountResponse.getData().getCart_goods_count();
                tryUpdateCartCount();
            }

            public void handleFailure(ApiResult result) {
                cartCountFetched = true;
                tryUpdateCartCount();
            }

            public void handleNoData(ApiResult result) {
                cartCountFetched = true;
                tryUpdateCartCount();
            }
        }).build()).start();
    }

    /**
     * Adds the favorite using the request supplied by the subclass's buildAddFavoriteRequest.
     * Every outcome makes the visible favorite control clickable again.
     */
    private void postAddFavorite() {
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] objects) {
                return request(objects);
            }

            @Override
            public void onResultSuccess(Object o) {
                handleSuccess((ApiResult) o);
            }

            @Override
            public void onResultFail(Object o) {
                handleFailure((ApiResult) o);
            }

            @Override
            public void onResultNoData(Object o) {
                handleNoData((ApiResult) o);
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                if (isStoreOpen()) {
                    favoriteLayout.setClickable(true);
                } else {
                    favoriteButton.setClickable(true);
                }
            }

            public ApiResult request(Object... params) {
                return buildAddFavoriteRequest();
            }

            // Success marks the favorite, updates whichever control is visible, plays the heart
            // animation only in the non-store layout, and broadcasts "1" to React listeners.
            public void handleSuccess(ApiResult response) {
                ToastHelper.makeText(BaseProductDetailActivity.this,
                        response.getMessage(), Toast.LENGTH_SHORT).show();
                favorited = true;
                // 设置view组件
                if (isStoreOpen()) {
                    favoriteLayout.setClickable(true);
                    favoriteText.setText(R.string.collected);
                    favoriteIcon.setImageResource(R.drawable.icon_collected);
                } else {
                    favoriteButton.setImageResource(R.drawable.star_collected);
                    favoriteButton.setClickable(true);
                    playFavoriteAnimation();
                    favoriteLabel.setText(R.string.collected);
                    favoriteLabel.setTextColor(getResources().getColor(R.color.orange_font));
                }

                notifyFavoriteChanged("1");
            }

            public void handleFailure(ApiResult response) {
                ToastHelper.makeText(BaseProductDetailActivity.this,
                        response.getMessage(), Toast.LENGTH_SHORT).show();
                // Code 413 is handled like an existing favorite: the state becomes favorited and
                // the collected look is shown, though no change event is broadcast.
                if (response.getCode() == 413) {
                    if (isStoreOpen()) {
                        favoriteText.setText(R.string.collected);
                        favoriteIcon.setImageResource(R.drawable.icon_collected);
                    } else {
                        favoriteButton.setClickable(true);
                        favoriteButton
                                .setImageResource(R.drawable.star_collected);
                    }
                    favorited = true;
                }
                if (isStoreOpen()) {
                    favoriteLayout.setClickable(true);
                } else {
                    favoriteButton.setClickable(true);
                }
            }

            public void handleNoData(ApiResult response) {
                super.onResultNoData(response);
                if (isStoreOpen()) {
                    favoriteLayout.setClickable(true);
                } else {
                    favoriteButton.setClickable(true);
                }
            }
        }).build().start();
    }

    /**
     * Base version returns null. Subclasses override it to perform the add request, which
     * postAddFavorite runs in the background.
     */
    protected ApiResult buildAddFavoriteRequest() {
        return null;
    }

    /**
     * Sends a ProductFavoriteStatusChangedEvent to React Native with one string argument: "1"
     * after an add and "0" after a remove.
     */
    private void notifyFavoriteChanged(String prd_id) {
        RnRequestData data = new RnRequestData();
        data.setModuleName("ProductFavoriteStatusChangedEvent");
        data.setStringArgs(new String[]{prd_id});
        ReactEventBusDispatcher.dispatchEvent(data);
    }

    protected ApiResult buildRemoveFavoriteRequest() {
        return null;
    }

    /**
     * Mirror of postAddFavorite for removal. It also shows the dialog-mode loading state from
     * loadingOptions while the request runs.
     */
    private void postRemoveFavorite() {
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] objects) {
                return request(objects);
            }

            @Override
            public void onResultSuccess(Object o) {
                handleSuccess((ApiResult) o);
            }

            @Override
            public void onResultFail(Object o) {
                handleFailure((ApiResult) o);
            }

            @Override
            public void onResultNoData(Object o) {
                handleNoData((ApiResult) o);
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                if (isStoreOpen()) {
                    favoriteLayout.setClickable(true);
                } else {
                    favoriteButton.setClickable(true);
                }
            }

            public ApiResult request(Object... params) {
                return buildRemoveFavoriteRequest();
            }

            // Success clears the favorite, restores the uncollected text and colors, plays the
            // star-burst animation in the non-store layout, and broadcasts "0".
            public void handleSuccess(ApiResult response) {
                favorited = false;
                ToastHelper.makeText(activityContext, response.getMessage(),
                        Toast.LENGTH_SHORT).show();
                if (isStoreOpen()) {
                    favoriteText.setText(R.string.name_store_favorites);
                    favoriteIcon.setImageResource(R.drawable.icon_uncollect);
                    favoriteLayout.setClickable(true);
                } else {
                    favoriteLabel.setText(R.string.name_store_favorites);
                    favoriteLabel.setTextColor(getResources().getColor(R.color.yoho_third_text));
                    favoriteButton.setClickable(true);
                    playCartAnimation();
                }
                notifyFavoriteChanged("0");
            }

            public void handleFailure(ApiResult response) {
                ToastHelper.makeText(activityContext, response.getMessage(),
                        Toast.LENGTH_SHORT).show();
                if (isStoreOpen()) {
                    favoriteLayout.setClickable(true);
                } else {
                    favoriteButton.setClickable(true);
                }
            }

            public void handleNoData(ApiResult response) {
                super.onResultNoData(response);
                if (isStoreOpen()) {
                    favoriteLayout.setClickable(true);
                } else {
                    favoriteButton.setClickable(true);
                }
            }
        }).setOptions(loadingOptions).build().start();
    }

    /**
     * Stores the web view under its role. A null view is ignored, so the earlier reference is
     * kept. onDestroy cleans both stored views.
     */
    @Override
    public void refreshWebView(boolean isProductView, YohoWebView webView) {
        if (webView != null) {
            if (isProductView) {
                productWebView = webView;
            } else {
                moreWebView = webView;
            }
        }
    }

    private YohoWebView moreWebView;

    /**
     * Cleanup mirrors setup: EventBus unregistration, web view recycling and countdown stop,
     * before the fragment reference is dropped.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (productWebView != null) {
            WebViewRecycleUtils.cleanWebView(productWebView);
            productWebView = null;
        }
        if (moreWebView != null) {
            WebViewRecycleUtils.cleanWebView(moreWebView);
            moreWebView = null;
        }
        if (countdownView != null) {
            countdownView.stop();
        }
        productFragment = null;
        super.onDestroy();
    }


    /**
     * String events posted to the default EventBus arrive here on the main thread. This class
     * ignores them, and subclasses may override the method.
     */
    public void onEventMainThread(String msg) {
    }

    /**
     * Same branching as onBackClick, so the system back key and the header back controls behave
     * the same way.
     */
    @Override
    public void onBackPressed() {
        if (detailMoreShown) {
            getSupportFragmentManager().beginTransaction()
                    .show(productFragment).hide(detailMoreFragment).commit();
            detailMoreShown = false;
            refreshWebView(true, productWebView);
        } else {
            finish();
        }
    }

    /**
     * Show then hide on the banner. The end of the hide animation (id 2) hides the banner and
     * reloads the cart count. The shared Animation objects get their listeners replaced on each
     * call, so listeners do not pile up.
     */
    private void playImageAnimation() {
        bannerImage.startAnimation(showAnimation);
        chainAnimation(showAnimation, hideAnimation, bannerImage, 1);
        chainAnimation(hideAnimation, null, bannerImage, 2);
    }

    /**
     * Four heart stages run in sequence on the favorite button. Each uses fill-after so the button
     * holds its final pose. Fresh animations are loaded on every call.
     */
    private void playFavoriteAnimation() {
        Animation top = AnimationUtils.loadAnimation(this,
                R.anim.anim_red_heart_top);
        top.setFillAfter(true);
        Animation top1 = AnimationUtils.loadAnimation(this,
                R.anim.anim_red_heart_top_down);
        top1.setFillAfter(true);
        Animation top2 = AnimationUtils.loadAnimation(this,
                R.anim.anim_red_heart_top_scale);
        top2.setFillAfter(true);
        Animation down = AnimationUtils.loadAnimation(this,
                R.anim.anim_red_heart_down);
        down.setFillAfter(true);
        favoriteButton.startAnimation(top);
        chainAnimation(top, top1, favoriteButton, 1);
        chainAnimation(top1, top2, favoriteButton, 1);
        chainAnimation(top2, down, favoriteButton, 1);
    }

    /**
     * The heart bounces at once. After a 900 ms delay the icon switches and the two stars appear
     * and play, and each star hides itself when its animation ends (id 3).
     */
    private void playCartAnimation() {
        final ImageView left = (ImageView) findViewById(R.id.cart_left_star);
        final ImageView right = (ImageView) findViewById(R.id.cart_right_star);
        final Animation leftAni = AnimationUtils.loadAnimation(this,
                R.anim.anim_cart_left_star);
        final Animation rightAni = AnimationUtils.loadAnimation(this,
                R.anim.anim_cart_right_star);
        final Animation cartTop = AnimationUtils.loadAnimation(this,
                R.anim.anim_red_heart_top);
        final Animation cartDown = AnimationUtils.loadAnimation(this,
                R.anim.anim_red_heart_top_down);
        favoriteButton.startAnimation(cartTop);
        chainAnimation(cartTop, cartDown, favoriteButton, 1);

        chainAnimation(leftAni, null, left, 3);
        chainAnimation(rightAni, null, right, 3);

        // The Handler is created on the thread running this callback, the UI thread, so the
        // delayed views update there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                favoriteButton.setImageResource(R.drawable.icon_uncollect_red);
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                left.startAnimation(leftAni);
                right.startAnimation(rightAni);

            }
        }, 900);
    }

    /**
     * Sets prev's only listener; any earlier listener is replaced. At the end of prev: id 1 starts
     * next on the view, id 2 hides the view and reloads the cart count, and id 3 only hides the
     * view. Other ids do nothing.
     */
    private void chainAnimation(Animation prev, final Animation next,
                                final View view, final int id) {
        prev.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (id == 1) {
                    view.startAnimation(next);
                }
                if (id == 2) {
                    view.setVisibility(View.GONE);
                    loadCartCount();
                }
                if (id == 3) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Maps scroll offset to header opacity: 0 at or above the top, rising in proportion up to 1 at
     * half the screen height. With a half height of 960, an offset of 240 gives 1 - 720/960 =
     * 0.25.
     */
    private float computeScrollAlpha(float y) {
        if (y <= 0) {
            return 0;
        } else if (y > 0 && y < halfScreenHeight) {
            return 1 - (halfScreenHeight - y)
                    / halfScreenHeight;
        } else {
            return 1;
        }
    }

    /**
     * Header background and title fade in as both overlays fade out. For example, alpha 0.25
     * leaves the overlays at 0.75.
     */
    public void setHeaderAlpha(float alpha) {
        headerBackground.setAlpha(alpha);
        titleView.setAlpha(alpha);
        overlayLeft.setAlpha(1 - alpha);
        overlayRight.setAlpha(1 - alpha);
    }

    private void loadFavoriteStatus() {
        if (AppConfig.isLoggedIn()) {
            new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
                @Override
                public Object onInBackground(Object[] objects) {
                    return request(objects);
                }

                @Override
                public void onResultSuccess(Object o) {
                    handleSuccess((ApiResult) o);
                }

                @Override
                public void onResultFail(Object o) {
                    handleFailure((ApiResult) o);
                }

                @Override
                public void onResultExcepiton() {
                    super.onResultExcepiton();
                }

                public ApiResult request(Object... params) {
                    return ApiServiceFactory.getUserApi().checkFavorite(productId);
                }

                // Only a true status changes anything. A false status or a failure leaves
                // favorited and the default uncollected views as they are.
                public void handleSuccess(ApiResult response) {
                    FavoriteStatusResponse data = (FavoriteStatusResponse) response;
                    if (data.isData()) {
                        favorited = true;
                        // 设置view组件
                        if (isStoreOpen()) {
                            favoriteIcon
                                    .setImageResource(R.drawable.icon_collected);
                            favoriteText.setText(R.string.collected);
                        } else {
                            favoriteButton
                                    .setImageResource(R.drawable.star_collected);
                            favoriteLabel.setText(R.string.collected);
                            favoriteLabel
                                    .setTextColor(getResources()
                                            .getColor(
                                                    R.color.orange_font));
                        }
                    }
                }

                public void handleFailure(ApiResult response) {
                }
            }).build().start();
        }
    }

    /**
     * Loads deposit pre-sale data by productSkn, showing progress in stateView. A failure, a retry
     * request or a missing network passes the original preSale to onPreSaleLoadFailed, so the
     * subclass can fall back to it.
     */
    public void loadPreSale(final PreSaleResponse.PreSaleInfo preSale) {
        new HttpStateTask.Builder(activityContext).setOptions(loadingOptions).setStateView(stateView)
                .setListener(new AbstractTaskCallback() {
                    final String requestTime = DateUtils.getCurrentTime();

                    @Override
                    public Object onInBackground(Object[] objects) {
                        return request(objects);
                    }

                    @Override
                    public void onResultFail(Object o) {
                        handleFailure((ApiResult) o);
                    }

                    @Override
                    public void onResultSuccess(Object o) {
                        handleSuccess((ApiResult) o);
                    }

                    public ApiResult request(Object... params) {
                        return ApiServiceFactory.getUserApi().getDepositAdvanceProduct(productSkn);
                    }

                    // The unwrapped pre-sale data goes to the onPreSaleLoaded hook, which is empty
                    // in this class.
                    public void handleSuccess(ApiResult result) {
                        PreSaleResponse.PreSaleInfo data = ((PreSaleResponse) result).getData();
                        BaseProductDetailActivity.this.onPreSaleLoaded(data);
                    }

                    public void handleFailure(ApiResult result) {
                        BaseProductDetailActivity.this.onPreSaleLoadFailed(preSale);
                    }

                    @Override
                    public void onAgainTask() {
                        BaseProductDetailActivity.this.onPreSaleLoadFailed(preSale);
                    }

                    @Override
                    public void onInvalidNetWork() {
                        BaseProductDetailActivity.this.showToast(2131297630);
                        BaseProductDetailActivity.this.onPreSaleLoadFailed(preSale);
                    }
                }).build().start();
    }

    public void onPreSaleLoaded(PreSaleResponse.PreSaleInfo preSale) {
    }

    public void onPreSaleLoadFailed(PreSaleResponse.PreSaleInfo preSale) {
    }

    /**
     * Store show status 3 or 4 selects the store layout. With no product loaded this is false, so
     * the plain favorite button is used.
     */
    private boolean isStoreOpen() {
        return (product != null && (product.getStore_show_status() == 3 || product
                .getStore_show_status() == 4));
    }

    /**
     * Downloads the share image before the share dialog opens. The download runs in
     * doInBackground, and the result is handled on the UI thread.
     */
    class ShareImageTask extends AsyncTask<String, Integer, Boolean> {

        private Context context;

        ShareImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            showLoading(activityContext.getResources().getString(
                    R.string.sharing_image));
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadShareImage(params);
        }

        protected void onProgress(Integer... progress) {
        }

        protected Boolean downloadShareImage(String... params) {
            // Every download writes to the same fixed file in the no-media directory, replacing
            // the previous share image.
            shareImagePath = AppConfig.imgNoMediaDir + "Share.jpg";
            return AppUtils.downloadFile(params[0], shareImagePath);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onImageDownloaded(result);
        }

        /**
         * Success marks the image ready, points shareInfo at the local file and opens the dialog.
         * Failure keeps the ready flag false, so the next tap downloads again.
         */
        protected void onImageDownloaded(Boolean result) {
            hideLoading();
            if (result) {
                shareImageReady = true;
                shareInfo.getData().setLocalImgUrl(shareImagePath);
                ShareUtil.showShareDialog(activityContext, shareInfo,
                        qqLoginListener);
            } else {
                shareImageReady = false;
                showShortToast(activityContext.getResources().getString(
                        R.string.share_image_failed));
            }
        }

    }

}
