/*
 * Fills the product detail view for an ordinary product and wires its taps. initHeader inflates
 * the detail layout that initFooter then searches. bindProduct starts a set of background requests
 * (counts, brand shops, coupon rules, instalment, seckill, limit buy, bundles, coupons, offline
 * stores), and each callback updates its own views. The question count, review count and default
 * questions load separately and meet in refreshCounts, which builds the consult pager only after
 * both counts are known. Promotion lines from two requests pass through promotionHandler into one
 * shared list. Actions that need a login are parked and replayed from onResume.
 */
package com.prirator.yohobuy.product.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.model.LimitProductInfo;
import com.prirator.yohobuy.product.model.OfflineStoreList;
import com.prirator.yohobuy.product.model.SupportServiceResponse;
import com.prirator.yohobuy.product.model.SeckillResult;
import com.prirator.yohobuy.product.widget.ProductFeatureDialog;
import com.prirator.yohobuy.product.widget.PromotionListDialog;
import com.prirator.yohobuy.product.widget.ShowOrderItemView;
import com.prirator.yohobuy.publicmodel.DefaultQuestionResponse;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.publicmodel.InstalmentDescResponse;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.publicmodel.PromotionListResponse;
import com.prirator.yohobuy.publicmodel.PromotionRuleResponse;
import com.prirator.yohobuy.publicmodel.PromotionResponse;
import com.prirator.yohobuy.publicmodel.CouponData;
import com.prirator.yohobuy.publicmodel.Consult;
import com.prirator.yohobuy.publicmodel.QuestionListResponse;
import com.prirator.yohobuy.publicmodel.ShopBrandResponse;
import com.prirator.yohobuy.publicmodel.ShowOrderListResponse;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.GeoUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.YohoSafeHandler;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.CouponDialog;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.EllipsizeTextView;
import com.prirator.yohobuy.widget.TimeTextView;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.WrapLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import com.prirator.yohobuy.mine.model.InstalmentStatus;
import unnamed.LocationRequester;
import unnamed.LocationTracker;
import unnamed.PreSaleResponse;
import unnamed.ShowOrderModel;

/**
 * Relies on fields inherited from FragmentProductNew, among them productInfo, productSkn,
 * saleType, context, useSimpleLayout and dataListener. The request callbacks here read these
 * fields whenever they run, not only when the request starts.
 */
public class FragmentNormalProductImp extends FragmentProductNew {

    /**
     * What codes for promotionHandler: 1 carries a whole promotion list to append; 2 carries one
     * bundle item, which is given the gift type and put first.
     */
    private static final int MESSAGE_PROMOTIONS_ATTACHED = 1;
    private static final int MESSAGE_SKU_PROMOTION_ATTACHED = 2;

    /**
     * Consult section layouts picked by updateTabMode. ALL means both reviews and questions exist,
     * BRAND only reviews, QUESTION only questions, and NONE neither. For example, 4 reviews and 0
     * questions give SECTION_BRAND.
     */
    private static final int SECTION_ALL = 0;
    private static final int SECTION_BRAND = 1;
    private static final int SECTION_QUESTION = 2;
    private static final int SECTION_NONE = 3;

    /**
     * Page indexes in contentPager for the two-page modes: index 0 holds the review preview and
     * index 1 the question preview. In the single-page modes the question preview sits at index 0,
     * yet currentPage2 is still set to PAGE_QUESTION, so later taps route to the question list.
     */
    private static final int PAGE_BRAND = 0;
    private static final int PAGE_QUESTION = 1;

    /**
     * This field holds the tab mode of this fragment instance, which its click handlers and pager
     * listener read.
     */
    private int sectionMode;

    private LinearLayout promotionContainer;
    private LinearLayout consultLayout, emptyConsultLayout;
    private LinearLayout brandContainer, storeContainer;
    private LinearLayout preSellLayout;
    private ImageView promotionIcon;
    private ImageView promotionMoreIcon;
    private TextView tabAnswerText, tabQuestionText;
    private TextView tabHintText;
    private TextView askButton;
    private TextView brandTitleText, brandShopText;
    private TextView arrivalTimeText;
    private TextView salesPriceText, marketPriceText;
    private TextView vip1PriceText, vip2PriceText, vip3PriceText;
    private EllipsizeTextView promotionText;
    private TextView arrivalText;
    private TextView delayNoticeText;
    private TextView depositText;
    private TextView studentPriceText;
    private TextView coinText;
    private TextView instalmentTag;
    private TextView storeNameText, storeDistanceText, storeAddressText;
    private TextView bundleText, ruleText;
    private TextView salesPhraseText;
    private TextView seckillLabel, seckillTimeLabel;
    private RelativeLayout promotionFoldLayout;

    private RelativeLayout consultTabLayout;
    private RelativeLayout offlineStoreLayout;
    private RelativeLayout promotionLayout;
    private RelativeLayout arrivalLayout;
    private RelativeLayout studentPriceLayout;
    private RelativeLayout instalmentLayout;
    private RelativeLayout promotionBundleLayout;
    private TimeTextView seckillCountdown;
    private View bundleLayout;
    private View detailView;
    private View tabIndicator;
    private View vipLayout;
    private View coinLayout;
    private View preSellExplainView;
    private View preSellDivider;
    private View storeLayout, storeMoreLayout;

    private ImageView collapseIcon;

    private ViewPager contentPager;
    /**
     * Set when the user expands the promotion list with the arrow. While it is true, the pre-draw
     * listener in showPromotions no longer brings the arrow back for a multi-item list.
     */
    private boolean isCollapsed;
    private RelativeLayout salesPhraseLayout;
    private WrapLayout tagWrapLayout;
    /**
     * Last seckill response. It is kept so onContentReady can restart the countdown and the
     * countdown's finish step can compare stock against it.
     */
    private SeckillResult seckillData;

    private ArrayList<View> pageViews;
    /**
     * A value of -1 means the count has not arrived yet. refreshCounts waits until both are at
     * least 0, and every failure path of the two loads writes 0, so a failed request does not hold
     * the tabs back.
     */
    private int questionCount = -1;
    private int reviewCount = -1;
    /**
     * Pixel heights chosen by buildQuestionView and buildBrandView. contentPager is resized to one
     * of them whenever the visible page changes, because the two previews differ in height.
     */
    private int questionPanelHeight, brandPanelHeight;
    private int contentWidth;
    /**
     * Page last selected in contentPager. onPageSelected compares against it so colours and height
     * change only on a real switch. The consult tab click reads it to pick the review list or the
     * question list.
     */
    private int currentPage2;
    /**
     * Coupon id and dialog position, saved when a coupon is tapped while logged out. After login,
     * onResume passes them back to loadShowStatus in the same order.
     */
    private int pendingPosition1, pendingPosition2;

    /**
     * Coupon rule list, set only by a successful loadRuleData. showRulesDialog and updateRuleText
     * read its data list.
     */
    private PromotionRuleResponse ruleData;
    private CouponDialog rulesDialog;
    private PromotionListDialog couponDialog;

    private List<Consult> defaultQuestions;
    private List<Consult> questionList;
    private List<OfflineStoreList.StoreDetail> storeList;
    /**
     * Shops from loadBrandShops. The field is package-visible, and initData opens the first entry.
     */
    List<ShopBrandResponse.ShopBrand> brandInfoList;
    /**
     * Review (show order) items from loadReviewCount, which buildBrandView turns into preview
     * rows.
     */
    private List<ShowOrderModel.ShowOrderItem> brandList;
    /**
     * Service feature entries from requestBundle. They are drawn as tags and listed in the dialog
     * opened from the tag row.
     */
    private List<SupportServiceResponse.ProductFeature> couponList;
    /**
     * Accumulated promotion lines. promotionHandler creates the list lazily, appends list results
     * to it and puts gift items first.
     */
    List<PromotionListResponse.PromotionItem> promotionList;
    /**
     * Gift items inserted by message 2. bindBundle removes exactly these from promotionList before
     * a new bundle request, so binding twice does not leave two copies of the gift line.
     */
    private List<PromotionListResponse.PromotionItem> giftPromotions = new ArrayList<>();

    private String[] promotionTitles;
    /**
     * Coordinates as text from the first location fix. Both stay null until then, which keeps
     * updateStoreDistance from computing and passes null to the store list screen.
     */
    private String longitude, latitude;

    private boolean isLoginRequired = false;
    private boolean pendingLoginRedirect = false;
    /**
     * Read by the brand shop click. Null or "shopping_cart" opens the brand list, "brand" finishes
     * the activity, and any other value does nothing.
     */
    private String fromPage;

    /**
     * Show status from the limit buy response; setScrollListener maps its values to button states.
     */
    private int limitStatus = 1;
    /**
     * Screen that needed a login. onResume starts it and clears it once a login user exists, or
     * drops it if the user came back still logged out.
     */
    private Intent pendingIntent;
    private TextView limitBuyButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initHeader() {
        // context may not be set yet when the header is built, so it falls back to the fragment's
        // own context.
        if (context == null) {
            context = getContext();
        }
        // Inflated without a parent and then added to contentLayout. initFooter looks up its views
        // inside detailView, so initHeader has to run first or those lookups would run on a null
        // view.
        detailView = LayoutInflater.from(context).inflate(R.layout.view_product_details, null);
        contentLayout.addView(detailView);
    }

    @Override
    public void initFooter() {
        // Binds views once. Most lookups go through detailView; the ones made with findView use
        // the base class lookup instead. Only the two offline store rows get their click listener
        // here; the rest are wired in initContent.
        salesPhraseLayout = (RelativeLayout) detailView.findViewById(R.id.sales_phrase_layout);
        salesPhraseText = (TextView) detailView.findViewById(R.id.sales_phrase);
        salesPriceText = (TextView) detailView.findViewById(R.id.sales_price);
        marketPriceText = (TextView) detailView.findViewById(R.id.market_price);
        arrivalTimeText = (TextView) detailView.findViewById(R.id.delivery_time);
        vip1PriceText = (TextView) detailView.findViewById(R.id.gold_vip_price);
        vip2PriceText = (TextView) detailView.findViewById(R.id.diamond_vip_price);
        vip3PriceText = (TextView) detailView.findViewById(R.id.supergold_vip_price);
        promotionText = (EllipsizeTextView) detailView.findViewById(R.id.promotion_coupon_tip);
        RelativeLayout.LayoutParams promotionTextParams = (RelativeLayout.LayoutParams) promotionText.getLayoutParams();
        promotionMoreIcon = (ImageView) detailView.findViewById(R.id.promotion_arrow);
        brandTitleText = (TextView) detailView.findViewById(R.id.cat_type);
        brandShopText = (TextView) detailView.findViewById(R.id.brand_shop);
        consultLayout = (LinearLayout) detailView.findViewById(R.id.message_tab);
        emptyConsultLayout = (LinearLayout) detailView.findViewById(R.id.empty_consult);
        tabAnswerText = (TextView) detailView.findViewById(R.id.tabAnswerText);
        tabQuestionText = (TextView) detailView.findViewById(R.id.tabQuestionText);
        tabHintText = (TextView) detailView.findViewById(R.id.tabHintText);
        consultTabLayout = (RelativeLayout) detailView.findViewById(R.id.consult_tab_layout);
        tabIndicator = detailView.findViewById(R.id.tab_indicator);
        askButton = (TextView) detailView.findViewById(R.id.ask_button);
        contentPager = (ViewPager) detailView.findViewById(R.id.content_viewpager);
        promotionLayout = (RelativeLayout) detailView.findViewById(R.id.promotion_tip_layout);
        vipLayout = detailView.findViewById(R.id.vip_price_layout);
        promotionIcon = (ImageView) detailView.findViewById(R.id.promotion_tag_icon);
        promotionContainer = (LinearLayout) detailView.findViewById(R.id.promotion_container);
        collapseIcon = (ImageView) detailView.findViewById(R.id.collapse_icon);
        bundleLayout = detailView.findViewById(R.id.coupon_bundle_layout);
        limitBuyButton = (TextView) detailView.findViewById(R.id.yoho_limit_buy);
        coinLayout = detailView.findViewById(R.id.coin_layout);
        coinText = (TextView) detailView.findViewById(R.id.coin_text);
        brandContainer = (LinearLayout) detailView.findViewById(R.id.brand_container);
        instalmentTag = (TextView) detailView.findViewById(R.id.instalment_tag);
        instalmentLayout = (RelativeLayout) detailView.findViewById(R.id.abate_price_layout);
        instalmentText = (TextView) detailView.findViewById(R.id.abate_price_text);
        studentPriceLayout = (RelativeLayout) detailView.findViewById(R.id.student_price_layout);
        studentPriceText = (TextView) detailView.findViewById(R.id.student_price_text);
        seckillLabel = (TextView) detailView.findViewById(R.id.seckill_label);
        seckillTimeLabel = (TextView) detailView.findViewById(R.id.time_label);
        seckillCountdown = (TimeTextView) detailView.findViewById(R.id.time_count);
        promotionFoldLayout = (RelativeLayout) findView(R.id.promotion_fold_layout);
        preSellLayout = (LinearLayout) detailView.findViewById(R.id.prepare_layout);
        depositText = (TextView) detailView.findViewById(R.id.deposit_text);
        arrivalLayout = (RelativeLayout) detailView.findViewById(R.id.arrival_time_layout);
        arrivalText = (TextView) detailView.findViewById(R.id.arrival_time_text);
        delayNoticeText = (TextView) detailView.findViewById(R.id.arrival_delay_notice_text);
        preSellDivider = detailView.findViewById(R.id.divider);
        preSellExplainView = detailView.findViewById(R.id.prepare_explain);
        advanceArrivalText = (TextView) findView(R.id.advance_arrival_text);
        advanceLayout = findView(R.id.advance_arrival_layout);
        promotionFragmentContainer = (LinearLayout) findView(R.id.promotion_fragment_container);
        offlineStoreLayout = (RelativeLayout) findView(R.id.offline_layout);
        offlineTitleText = (TextView) findView(R.id.offline_title);
        promotionBundleLayout = (RelativeLayout) findView(R.id.promotion_coupon_bundle_layout);
        bundleText = (TextView) findView(R.id.coupon_bundle_text);
        ruleText = (TextView) findView(R.id.coupon_bundle_fold_lefttext);
        tagWrapLayout = (WrapLayout) findView(R.id.coupon_tag_layout);
        storeContainer = (LinearLayout) findView(R.id.offline_store_container);
        storeMoreLayout = findView(R.id.offline_more_layout);
        storeLayout = findView(R.id.offline_store_layout);
        storeNameText = (TextView) findView(R.id.store_name);
        storeDistanceText = (TextView) findView(R.id.store_distance);
        storeAddressText = (TextView) findView(R.id.store_address);

        // Both store rows route to openOfflineStoreList, which opens only when more than one store
        // is known.
        storeMoreLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
    }

    @Override
    public void bindProduct(ProductDetailResponse.ProductInfo productInfo) {
        // SKN加载WEB数据
        if (TextUtils.isEmpty(productSkn)) {
            // One of two places loads the web detail. onPrepareData does it when the screen was
            // opened with an SKN, and this branch does it from the product's own SKN when it was
            // not.
            productLink = ApiServiceFactory.getUserApi().getProductLink(productInfo.getProduct_skn(), saleType);
            loadWebDetail();
        }
        // 保存ProductId
        this.productId = productInfo.getProduct_id();

        // 商品详情其它内容
        if (!useSimpleLayout) {
            // productId is stored just above because both count loads skip their request while it
            // is empty. In simple layout mode, which the seckill countdown switches on before
            // reloading, the counts, brand shops and coupon rules are not requested again.
            loadQuestionCount();
            loadReviewCount();
            // The same brand check guards both calls. loadRuleData adds its own checks for
            // deposit, limit buy and seckill products.
            if (this.productInfo.getBrand_info() != null
                    && !TextUtils.isEmpty(this.productInfo.getBrand_info().getBrand_id()))
                loadBrandShops(this.productInfo.getBrand_info().getBrand_id(), this.productInfo.getShop_id());
            if (this.productInfo.getBrand_info() != null && !TextUtils.isEmpty(this.productInfo.getBrand_info().getBrand_id()))
                loadRuleData(this.productInfo.getBrand_info().getBrand_id());
        }
        // Applies to instalment products only. A logged-in user's instalment status is fetched
        // first, and its success loads the description; a guest gets the description directly. In
        // both cases, a description with isShow "true" goes on to load the plans.
        if (TextUtils.equals(productInfo.getIsInstalment(), "1")) {
            if (AppConfig.isLoggedIn()) {
                loadInstalmentStatus();
            } else {
                loadInstalmentDesc();
            }
        }

        loadSecKillStatus();
        // 设置营销语句
        if (!TextUtils.isEmpty(this.productInfo.getSales_phrase()) && this.productInfo.getSales_phrase().length() > 2) {
            // A phrase counts as empty unless it is longer than two characters. For example, "AB"
            // hides the row and clears the text, while "ABC" shows it.
            salesPhraseLayout.setVisibility(View.VISIBLE);
            salesPhraseText.setText(this.productInfo.getSales_phrase());
        } else {
            salesPhraseLayout.setVisibility(View.GONE);
            salesPhraseText.setText("");
        }
        // The numeric price is turned into text by appending "" before it is formatted.
        salesPriceText.setText(FormatUtil.formatPriceDisplay(this.productInfo.getSales_price() + ""));
        // The market price is written only when a formatted market price exists and the raw market
        // price differs from the sales price. Otherwise the market price view keeps its previous
        // text.
        if (this.productInfo.getFormat_market_price() != null && this.productInfo.getMarket_price() != this.productInfo
                .getSales_price()) {
            marketPriceText.setText(FormatUtil.formatPriceDisplay(this.productInfo.getMarket_price() + ""));
        }

        if (!TextUtils.isEmpty(this.productInfo.getExpect_arrival_time())) {
            arrivalTimeText.setText(getString(R.string.product_arrival_time, this.productInfo.getExpect_arrival_time()));
        }

        // The first coin count wins. An empty or "0" value falls through to the student coin
        // count, and when both are empty or "0" the coin row is left as it was.
        if (!TextUtils.isEmpty(productInfo.getYohoCoinNum()) && !productInfo.getYohoCoinNum().equals("0")) {
            coinLayout.setVisibility(View.VISIBLE);
            coinText.setText(getString(R.string.product_yoho_coin_text, productInfo.getYohoCoinNum()));
        } else if (!TextUtils.isEmpty(productInfo.getStudentCoinNum()) && !productInfo.getStudentCoinNum().equals("0")) {
            coinLayout.setVisibility(View.VISIBLE);
            coinText.setText(getString(R.string.product_student_coin_text, productInfo.getStudentCoinNum()));
        }

        // The student price is shown exactly as given, without price formatting, whenever the
        // product carries one.
        if (!TextUtils.isEmpty(productInfo.getStudent_price())) {
            studentPriceLayout.setVisibility(View.VISIBLE);
            studentPriceText.setText(this.productInfo.getStudent_price());
        }
        // Attribute "3" hides the promotion row here, and showPromotions returns early for the
        // same attribute, so later promotion results cannot show it again.
        if (TextUtils.equals("3", this.productInfo.getAttribute())) {
            promotionIcon.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
        }
        // 商品预售、预计发货时间
        if (productInfo.isAdvance() && !TextUtils.isEmpty(productInfo.getExpect_arrival_time())) {
            // Advance sale products with a known arrival time show the date after the
            // expect_arrival_date prefix text.
            advanceLayout.setVisibility(View.VISIBLE);
            advanceArrivalText.setVisibility(View.VISIBLE);
            String advanceArrivalDate = getString(R.string.expect_arrival_date) + productInfo.getExpect_arrival_time();
            advanceArrivalText.setText(advanceArrivalDate);
        }
        // VIP价格及登录用户VIP动态切换颜色
        updateVipPrices();
        // 限时抢购
        loadLimitBuyStatus();
        // 套餐促销
        bindBundle(productInfo);

        // Fetches the coupon and service feature tags. It runs for every bound product, unlike the
        // bundle promotion, which needs a bundle type.
        requestBundle();

        // 自提商品
        if (this.productInfo.getStore_show_status() == 2 || this.productInfo.getStore_show_status() == 3) {
            // Store display status 2 or 3 loads the stores and asks for a location at the same
            // time. Both results reach updateStoreDistance, so the distance appears after
            // whichever of the two finishes last.
            loadDepositProduct();
            requestLocation();
        }

    }

    /**
     * Gift lines from an earlier bind are removed from promotionList before the bundle promotion
     * is requested again. giftPromotions is emptied in any case, so it only tracks the current
     * bind. Only bundle types "1" and "2" make a request.
     */
    private void bindBundle(ProductDetailResponse.ProductInfo productInfo) {
        if (promotionList != null) {
            promotionList.removeAll(giftPromotions);
        }
        giftPromotions.clear();
        if (!TextUtils.isEmpty(productInfo.getBundle_type())) {
            if ("1".equals(productInfo.getBundle_type()) || "2".equals(productInfo.getBundle_type())) {
                loadBundlePromotion(productInfo);
            }
        }
    }

    /**
     * The value is placed into the abate_price_text template as the instalment text. A null value
     * leaves the text unchanged.
     */
    @Override
    public void onLoadUrl(String url) {
        if (url != null) {
            instalmentText.setText(getString(R.string.abate_price_text, url));
        }
    }

    /**
     * Each VIP entry is matched by caption against the gold and diamond string resources. Any
     * other caption goes to the third price view, so with two unmatched entries the later one
     * wins. The logged-in user's level "1", "2" or "3" then turns the matching price yellow.
     */
    private void updateVipPrices() {
        if (productInfo.getVip() == null || productInfo.getVip().size() < 1) {
            vipLayout.setVisibility(View.GONE);
        } else {
            List<ProductDetailResponse.VipItem> vips = productInfo.getVip();
            for (int i = 0; i < vips.size(); i++) {
                if (vips.get(i).getCaption().equals(getString(R.string.vip_price_gold))) {
                    vip1PriceText.setText(vips.get(i).getPrice());
                    vip1PriceText.setVisibility(View.VISIBLE);
                } else if (vips.get(i).getCaption().equals(getString(R.string.vip_price_diamonds))) {
                    vip2PriceText.setText(vips.get(i).getPrice());
                    vip2PriceText.setVisibility(View.VISIBLE);
                } else {
                    vip3PriceText.setText(vips.get(i).getPrice());
                    vip3PriceText.setVisibility(View.VISIBLE);
                }
            }
            if (AppConfig.getLoginUser() != null) {
                if ("1".equals(AppConfig.getLoginUser().getVip())) {
                    vip1PriceText.setTextColor(context.getResources().getColor(R.color.text_common_yellow));
                }
                if ("2".equals(AppConfig.getLoginUser().getVip())) {
                    vip2PriceText.setTextColor(context.getResources().getColor(R.color.text_common_yellow));
                }
                if ("3".equals(AppConfig.getLoginUser().getVip())) {
                    vip3PriceText.setTextColor(context.getResources().getColor(R.color.text_common_yellow));
                }
            }
        }
    }

    /**
     * Builds the expanded promotion list. It is called with the whole accumulated list on every
     * handler message, so the container is cleared first to avoid duplicate rows. An empty list
     * returns after the clear without hiding the promotion row.
     */
    private void showPromotions(final List<PromotionListResponse.PromotionItem> promotions) {
        if (this.productInfo != null && TextUtils.equals("3", this.productInfo.getAttribute())) {
            return;
        }
        if (promotionContainer.getChildCount() > 0) {
            promotionContainer.removeAllViews();
        }
        if (promotions == null || promotions.size() <= 0) {
            return;
        }
        promotionIcon.setVisibility(View.VISIBLE);
        promotionLayout.setVisibility(View.VISIBLE);
        // A promotion with a type shows it in brackets before the title: type "Gift" with title
        // "Buy 2" reads "【Gift】Buy 2". A blank type shows the title alone.
        if (!FormatUtils.isBlank(promotions.get(0).getPromotionType())) {
            promotionText.setText("【" + promotions.get(0).getPromotionType() + "】" + promotions.get(0)
                    .getPromotionTitle());

        } else {
            promotionText.setText(promotions.get(0).getPromotionTitle());
        }
        // Whether the text overflows is known only after layout, so the arrow is adjusted just
        // before drawing. One promotion that fits hides the arrow; several that fit show it unless
        // the list was expanded. Returning true lets the draw go ahead.
        promotionText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (promotions.size() == 1 && !promotionText.isOverflowing() && promotionMoreIcon.getVisibility() ==
                        View
                                .VISIBLE) {
                    promotionMoreIcon.setVisibility(View.GONE);
                } else if (promotions.size() > 1 && !promotionText.isOverflowing() && promotionMoreIcon
                        .getVisibility
                                () == View.GONE && !isCollapsed) {
                    promotionMoreIcon.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        // promotionTitles is recreated at the list's size so that each index matches one row added
        // below.
        if (promotions.size() > 0) {
            promotionTitles = new String[promotions.size()];
            for (int i = 0; i < promotions.size(); i++) {
                if (!FormatUtils.isBlank(promotions.get(i).getPromotionType())) {
                    promotionTitles[i] = "【" + promotions.get(i).getPromotionType() + "】" + promotions.get(i)
                            .getPromotionTitle();
                } else {
                    promotionTitles[i] = promotions.get(i).getPromotionTitle();
                }

                if (context == null) {
                    context = getContext();
                }
                View promotionView = LayoutInflater.from(context).inflate(R.layout.view_promotion_list, null);
                TextView promotionTextView = (TextView) promotionView.findViewById(R.id.promotion_tips);
                TextView iconTextView = (TextView) promotionView.findViewById(R.id.promotion_icon);
                ImageView sepView = (ImageView) promotionView.findViewById(R.id.promotion_line);
                // The last row drops its divider, and only the first row shows the tag icon. With
                // three items, row 0 has the icon and a divider, row 1 only a divider, and row 2
                // neither.
                if (i == promotions.size() - 1) {
                    sepView.setVisibility(View.GONE);
                }
                if (i == 0) {
                    iconTextView.setVisibility(View.VISIBLE);
                }
                promotionTextView.setText(promotionTitles[i]);
                promotionContainer.addView(promotionView);
            }
        }
    }

    /**
     * Compact mode joins all titles into one line separated by commas, so "A", "B" and "C" become
     * "A,B,C". An empty list hides the row instead.
     */
    private void showPromotionTitles(List<PromotionListResponse.PromotionItem> promotions) {
        if (promotions == null || promotions.size() == 0) {
            promotionBundleLayout.setVisibility(View.GONE);
            return;
        }
        promotionBundleLayout.setVisibility(View.VISIBLE);
        bundleText.setText("");
        int n = promotions.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(promotions.get(i).getPromotionTitle());
            if (i != n - 1) {
                sb.append(",");
            }
        }
        bundleText.setText(sb.toString());
    }

    /**
     * Joins each rule's short name with commas, in the same way as showPromotionTitles. ruleData
     * must hold data; its only caller checks that the list is non-empty first.
     */
    private void updateRuleText() {
        StringBuilder sb = new StringBuilder();
        int n = ruleData.getData().size();
        for (int i = 0; i < n; i++) {
            sb.append(ruleData.getData().get(i).getRule4ShortName());
            if (i != n - 1) {
                sb.append(",");
            }
        }
        ruleText.setText(sb.toString());
    }

    /**
     * Loads the web detail early when an SKN is already known; bindProduct covers the case without
     * one.
     */
    @Override
    protected void onPrepareData() {
        // SKN加载WEB数据
        if (!TextUtils.isEmpty(productSkn)) {
            productLink = ApiServiceFactory.getUserApi().getProductLink(productSkn, saleType);
            loadWebDetail();
        }
    }


    /**
     * The default questions and promotions are skipped in simple layout mode, so the reload after
     * a seckill countdown does not request them again or rebuild the consult tabs.
     */
    @Override
    protected void loadProduct() {
        super.loadProduct();
        if (!useSimpleLayout) {
            loadDefaultQuestions();
            loadPromotions();
        }
    }

    private TextView advanceArrivalText;
    private View advanceLayout;
    public TextView instalmentText;
    private LinearLayout promotionFragmentContainer;
    private TextView offlineTitleText;


    /**
     * Maps the limit buy status to the button. Status 1 is the clickable start state, 2 and 5 a
     * counting label, 4 and 6 sold out, 7 goal reached, and 3 hides the button; any other value
     * leaves the button as it was. The non-start states get 8 dp side padding and are not
     * clickable. A product not flagged as limit buy hides the button.
     */
    private void setScrollListener(final LimitProductInfo limitBuyInfo) {
        if (!productInfo.isLimitBuy()) {
            limitBuyButton.setVisibility(View.GONE);
            return;
        }
        limitBuyButton.setVisibility(View.VISIBLE);
        int padding = DensityUtils.dp2px(context, 8);
        limitStatus = limitBuyInfo.getData().getShowStatus();
        if (limitStatus == 1) {
            limitBuyButton.setBackgroundResource(R.drawable.limit_buy_beginning_button_bg);
            limitBuyButton.setText(R.string.limit_buy_beginning);
            limitBuyButton.setTextColor(context.getResources().getColor(R.color.text_common_white));
            limitBuyButton.setClickable(true);
        } else if (limitStatus == 2 || limitStatus == 5) {
            limitBuyButton.setBackgroundResource(R.drawable.limit_buy_progress_button_bg);
            limitBuyButton.setTextColor(context.getResources().getColor(R.color.text_common_black));
            limitBuyButton.setPadding(padding, 0, padding, 0);
            limitBuyButton.setText(R.string.limit_buy_counting);
            limitBuyButton.setClickable(false);
        } else if (limitStatus == 4 || limitStatus == 6) {
            limitBuyButton.setBackgroundResource(R.drawable.limit_buy_progress_button_bg);
            limitBuyButton.setTextColor(context.getResources().getColor(R.color.text_common_black));
            limitBuyButton.setPadding(padding, 0, padding, 0);
            limitBuyButton.setText(R.string.limit_buy_sold_out);
            limitBuyButton.setClickable(false);
        } else if (limitStatus == 7) {
            limitBuyButton.setBackgroundResource(R.drawable.limit_buy_progress_button_bg);
            limitBuyButton.setTextColor(context.getResources().getColor(R.color.text_common_black));
            limitBuyButton.setPadding(padding, 0, padding, 0);
            limitBuyButton.setText(R.string.limit_buy_reach_goal);
            limitBuyButton.setClickable(false);
        } else if (limitStatus == 3) {
            limitBuyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the pre-sale block: the deposit, an arrival row that is hidden when no date is known,
     * an optional delay notice and an explain link.
     */
    @Override
    public void onAdvanceDataLoaded(PreSaleResponse.PreSaleInfo data) {
        // 商品预售(定金、尾款、预到货日期等)
        final PreSaleResponse.PreSaleInfo preSaleInfo = data;
        String arrivalDate = productInfo.getExpect_arrival_time();

        preSellLayout.setVisibility(View.VISIBLE);
        arrivalLayout.setVisibility(TextUtils.isEmpty(arrivalDate) ? View.GONE : View.VISIBLE);
        preSellExplainView.setVisibility(View.VISIBLE);
        preSellDivider.setVisibility(View.VISIBLE);

        String advanceArrivalDate = getString(R.string.expect_arrival_date) + arrivalDate;
        arrivalText.setText(advanceArrivalDate);
        depositText.setText(preSaleInfo.getFormatDeposit());
        delayNoticeText.setVisibility(TextUtils.isEmpty(preSaleInfo.getDelayArrivalNotice()) ? View.GONE : View
                .VISIBLE);
        // The delay notice opens a confirm dialog only while context is an activity that is not
        // finishing. context is cast to Activity, so it must be one. The dialog's left button only
        // dismisses it.
        delayNoticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (context != null && !((Activity) context).isFinishing()) {
                    final ConfirmDialog5 confirmDialog = new ConfirmDialog5(getContext(),
                            getString(R.string.arrivaltime_delay_notice), preSaleInfo.getDelayArrivalNotice(),
                            getString(R.string.imdiate), null);
                    confirmDialog.setLeftClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }
            }
        });
        // Opens the explain page in StrollLabelActivity, passing the page address and title in a
        // serializable map under "banner_map".
        preSellExplainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                HashMap map = new HashMap();
                map.put("url", "http://cdn.example/app-webview/pre-sell/explain.html");
                map.put("title", getString(R.string.prepare_buy_explain));
                Intent intent = new Intent(getActivity(), StrollLabelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("banner_map", map);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * A count below 0 has not loaded yet, so nothing changes. Otherwise the mode follows from the
     * two counts: questions 0 and reviews 5 give SECTION_BRAND. The pager is rebuilt on every call
     * that gets this far.
     */
    private void updateTabMode(int questions, int reviews) {
        if (questions < 0 || reviews < 0) {
            return;
        }
        if (reviews > 0) {
            if (questions > 0) {
                sectionMode = SECTION_ALL;
            } else {
                sectionMode = SECTION_BRAND;
            }
        } else {
            if (questions > 0) {
                sectionMode = SECTION_QUESTION;
            } else {
                sectionMode = SECTION_NONE;
            }
        }
        updateViewPager();
    }

    /**
     * Hooks every remaining clickable view to onClick, which dispatches by view id.
     */
    @Override
    public void initContent() {
        tabAnswerText.setOnClickListener(this);
        tabQuestionText.setOnClickListener(this);
        consultTabLayout.setOnClickListener(this);
        askButton.setOnClickListener(this);
        promotionMoreIcon.setOnClickListener(this);
        collapseIcon.setOnClickListener(this);
        bundleLayout.setOnClickListener(this);
        limitBuyButton.setOnClickListener(this);
        instalmentLayout.setOnClickListener(this);
        promotionBundleLayout.setOnClickListener(this);
        tagWrapLayout.setOnClickListener(this);
    }


    private void updateViewPager() {

        // Count callbacks can arrive after the fragment is detached. Without a context or an
        // attachment, the pager is left untouched.
        if (context == null || !isAdded()) {
            return;
        }

        // The indicator is half the content width and 2 dp tall. In question-only or empty mode it
        // moves to the right half, and currentPage2 points at the question page.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth / 2,
                DensityUtils.dp2px(context, 2));
        if (sectionMode == SECTION_QUESTION || sectionMode == SECTION_NONE) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            currentPage2 = PAGE_QUESTION;
        }
        tabIndicator.setLayoutParams(params);
        if (context == null) {
            context = getContext();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh page list is made per rebuild, and the adapter below reads pageViews directly
        // rather than a copy.
        pageViews = new ArrayList<View>();
        if (sectionMode == SECTION_NONE) {
            // With no questions or reviews, the consult panel is shown only when there are at
            // least two default questions, so that both default entries are shown.
            if (defaultQuestions == null || defaultQuestions.size() <= 1) {
                // This branch only rewires the ask button; the consult and empty layouts keep
                // their current visibility.
                askButton.setOnClickListener(this);
            } else {
                consultLayout.setVisibility(View.VISIBLE);
                emptyConsultLayout.setVisibility(View.GONE);
                pageViews.clear();
                View questionLayout = inflater.inflate(R.layout.view_question, null);
                pageViews.add(buildQuestionView(questionLayout));
                tabQuestionText.setText(context.getString(R.string.consult_add));
                tabAnswerText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                tabQuestionText.setTextColor(context.getResources().getColor(R.color.text_common_gray));
                contentPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        questionPanelHeight));
            }
        } else {
            consultLayout.setVisibility(View.VISIBLE);
            emptyConsultLayout.setVisibility(View.GONE);
            // Question-only mode has one page. buildQuestionView runs before the layout params are
            // set, so questionPanelHeight already fits this product's questions.
            if (sectionMode == SECTION_QUESTION) {
                pageViews.clear();
                View questionLayout = inflater.inflate(R.layout.view_question, null);
                pageViews.add(buildQuestionView(questionLayout));
                tabAnswerText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                tabQuestionText.setTextColor(context.getResources().getColor(R.color.text_common_gray));
                contentPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        questionPanelHeight));
            }
            // Reviews without questions put the review page first. A question page follows when
            // default questions exist, and the pager takes the review height because page 0 shows
            // first.
            if (sectionMode == SECTION_BRAND) {
                pageViews.clear();
                View brandLayout = inflater.inflate(R.layout.view_evalution_show_order, null);
                View questionLayout = inflater.inflate(R.layout.view_question, null);
                pageViews.add(buildBrandView(brandLayout));
                if (defaultQuestions.size() > 0 || (questionList != null && questionList.size() > 0)) {
                    pageViews.add(buildQuestionView(questionLayout));
                }
                tabQuestionText.setText(context.getString(R.string.consult_add));
                tabQuestionText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                tabAnswerText.setTextColor(context.getResources().getColor(R.color.text_common_gray));
                contentPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        brandPanelHeight));
            }
            // With both present, the review page comes first, then the question page, and the
            // pager is sized for the review page.
            if (sectionMode == SECTION_ALL) {
                pageViews.clear();
                View brandLayout = inflater.inflate(R.layout.view_evalution_show_order, null);
                View questionLayout = inflater.inflate(R.layout.view_question, null);
                pageViews.add(buildBrandView(brandLayout));
                pageViews.add(buildQuestionView(questionLayout));
                tabQuestionText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                tabAnswerText.setTextColor(context.getResources().getColor(R.color.text_common_gray));
                contentPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        brandPanelHeight));
            }
        }
        // Serves the views built above; each page object is its own view. destroyItem ignores
        // positions beyond the current list, because a later rebuild may have replaced pageViews.
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (position < pageViews.size()) {
                    container.removeView(pageViews.get(position));
                }
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
        };
        contentPager.setAdapter(adapter);
        // Single-page modes ignore selections. In two-page modes, a move swaps the two tab colours
        // and resizes the pager to the new page's height. Moving to the question page in
        // review-only mode also changes the hint text.
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (sectionMode == SECTION_QUESTION || sectionMode == SECTION_NONE) {
                    return;
                }
                switch (position) {
                    case PAGE_BRAND:
                        if (currentPage2 == PAGE_QUESTION) {
                            tabQuestionText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                            tabAnswerText.setTextColor(context.getResources().getColor(R.color.text_common_gray));
                            contentPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                                    .LayoutParams.MATCH_PARENT, brandPanelHeight));
                        }
                        break;
                    case PAGE_QUESTION:
                        if (currentPage2 == PAGE_BRAND) {
                            if (sectionMode == SECTION_BRAND) {
                                tabHintText.setText(getString(R.string.click_toview));
                            }
                            tabAnswerText.setTextColor(context.getResources().getColor(R.color.text_common_black));
                            tabQuestionText.setTextColor(context.getResources().getColor(R.color.text_common_gray));
                            contentPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                                    .LayoutParams.MATCH_PARENT, questionPanelHeight));
                        }
                        break;
                }
                // Recorded after the switch so that the next selection compares against the page
                // just shown.
                currentPage2 = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

        });
    }

    /**
     * Fills the two-question preview. Loaded questions take priority. With none loaded, the first
     * one or two default questions are used, which requires defaultQuestions to hold at least one item.
     * The panel height is 100 dp for one question, 180 dp for two defaults, and 210 dp for two
     * loaded questions.
     */
    private View buildQuestionView(View questionLayout) {

        Consult question1 = null, question2 = null;
        TextView question1Text = (TextView) questionLayout.findViewById(R.id.tv_question_text1);
        TextView question2Text = (TextView) questionLayout.findViewById(R.id.tv_question_text2);
        TextView question1Time = (TextView) questionLayout.findViewById(R.id.tv_question_time1);
        TextView question2Time = (TextView) questionLayout.findViewById(R.id.tv_question_time2);
        TextView answer1Text = (TextView) questionLayout.findViewById(R.id.tv_answer_text1);
        TextView answer2Text = (TextView) questionLayout.findViewById(R.id.tv_answer_text2);
        ImageView lineView = (ImageView) questionLayout.findViewById(R.id.iv_divider_line);
        RelativeLayout questionLayout1 = (RelativeLayout) questionLayout.findViewById(R.id.rl_question_item1);
        RelativeLayout questionLayout2 = (RelativeLayout) questionLayout.findViewById(R.id.rl_question_item2);
        if (questionList == null || questionList.size() == 0) {
            question1 = defaultQuestions.get(0);
            if (defaultQuestions.size() > 1) {
                question2 = defaultQuestions.get(1);
            }
        } else {
            question1 = questionList.get(0);
            if (questionList.size() > 1) {
                question2 = questionList.get(1);
            }
        }
        // With only one question, the divider and both item rows are hidden.
        if (question2 == null) {
            lineView.setVisibility(View.GONE);
            questionLayout1.setVisibility(View.GONE);
            questionLayout2.setVisibility(View.GONE);
        }

        // A question may fill only one of the ask and question fields, so the shown text falls
        // back to the question field when ask is null.
        String ask1 = question1.getAsk() == null ? question1.getQuestion() : question1.getAsk();
        question1Text.setText(ask1);
        answer1Text.setText(question1.getAnswer());
        if (!TextUtils.isEmpty(question1.getAsk_time())) {
            question1Time.setVisibility(View.VISIBLE);
            question1Time.setText(question1.getAsk_time());
        }

        // Reset on every build so a product with one question does not keep the taller height from
        // an earlier build.
        questionPanelHeight = DensityUtils.dp2px(context, 100);
        if (question2 != null) {
            String ask2 = question2.getAsk() == null ? question2.getQuestion() : question2.getAsk();
            question2Text.setText(ask2);
            answer2Text.setText(question2.getAnswer());
            if (!TextUtils.isEmpty(question2.getAsk_time())) {
                question2Time.setVisibility(View.VISIBLE);
                question2Time.setText(question2.getAsk_time());
            }

            if (questionList == null || questionList.size() == 0) {
                questionPanelHeight = DensityUtils.dp2px(context, 180);
            } else {
                questionPanelHeight = DensityUtils.dp2px(context, 210);
            }
        }
        // Tapping anywhere on the preview opens the consult list for the current mode.
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConsultList();
            }
        });
        return questionLayout;
    }

    /**
     * Returns null when there are no reviews. One review takes 150 dp without an image URL and 250
     * dp with one. With two reviews, if the first has no image, both are shown without images
     * around a divider with 10 dp padding at 300 dp; if it has one, only that review shows at 250
     * dp and the view returns without a click listener. Three or more reviews add no rows and keep
     * the earlier height.
     */
    private View buildBrandView(View brandLayout) {
        if (brandList == null || brandList.size() == 0) {
            return null;
        }
        if (brandList.size() == 1) {
            ShowOrderModel.ShowOrderItem mOrderItem = brandList.get(0);
            ShowOrderItemView showOrderItemView = new ShowOrderItemView(context);
            showOrderItemView.setShowOrder(mOrderItem);
            showOrderItemView.setPreviewMode(true);
            ((LinearLayout) brandLayout).addView(showOrderItemView);
            if (TextUtils.isEmpty(mOrderItem.getUrl())) {
                brandPanelHeight = DensityUtils.dp2px(context, 150);
            } else {
                brandPanelHeight = DensityUtils.dp2px(context, 250);
            }
        }
        if (brandList.size() == 2) {
            ShowOrderModel.ShowOrderItem mOrderItem0 = brandList.get(0);
            ShowOrderItemView showOrderItemView0 = new ShowOrderItemView(context);
            showOrderItemView0.setShowOrder(mOrderItem0);
            showOrderItemView0.setPreviewMode(true);
            ((LinearLayout) brandLayout).addView(showOrderItemView0);
            if (TextUtils.isEmpty(mOrderItem0.getUrl())) {
                showOrderItemView0.getvImg().setVisibility(View.GONE);
                ImageView divider = new ImageView(context);
                divider.setImageResource(R.drawable.short_divider_line);
                int padding = DensityUtils.dp2px(context, 10);
                divider.setPadding(padding, 0, padding, 0);
                ((LinearLayout) brandLayout).addView(divider);

                ShowOrderModel.ShowOrderItem mOrderItem1 = brandList.get(1);
                ShowOrderItemView showOrderItemView1 = new ShowOrderItemView(context);
                showOrderItemView1.setShowOrder(mOrderItem1);
                showOrderItemView1.setPreviewMode(true);
                showOrderItemView1.getvImg().setVisibility(View.GONE);
                ((LinearLayout) brandLayout).addView(showOrderItemView1);
                brandPanelHeight = DensityUtils.dp2px(context, 300);
            } else {
                brandPanelHeight = DensityUtils.dp2px(context, 250);
                return brandLayout;
            }
        }
        brandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEvaluationList();
            }
        });
        return brandLayout;
    }

    /**
     * Dispatches every click wired in initFooter and initContent by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // The review tab works only in the two-page modes; otherwise it shows a short toast.
            case R.id.tabAnswerText:
                if (sectionMode != SECTION_QUESTION && sectionMode != SECTION_NONE) {
                    contentPager.setCurrentItem(PAGE_BRAND);
                    contentPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            brandPanelHeight));
                    tabHintText.setText(R.string.click_toview_all);
                } else {
                    ToastHelper.makeTextRes(context, R.string.click_tip5, Toast.LENGTH_SHORT).show();
                }
                break;
            // Selects the question page and sizes the pager for it. In single-page modes,
            // ViewPager clamps the index to the only page.
            case R.id.tabQuestionText:
                contentPager.setCurrentItem(PAGE_QUESTION);
                contentPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        questionPanelHeight));
                tabHintText.setText(R.string.click_toview_all);
                break;
            // Opens the list matching the page last shown: the review list for page 0, the
            // question list otherwise.
            case R.id.consult_tab_layout:
                if (productInfo == null) {
                    ToastHelper.makeTextRes(context, R.string.click_tip6, Toast.LENGTH_SHORT).show();
                    break;
                }
                bundle.putString("ProductID", productId);
                if (currentPage2 == PAGE_BRAND) {
                    openEvaluationList();
                } else {
                    openConsultList();
                }
                break;
            // Reports the brand tap, then either opens the brand list or, when fromPage is
            // "brand", clears "fromFlag" and finishes this activity.
            case R.id.brand_shop:
                if (productInfo != null && productInfo.getBrand_info() != null) {
                    EventTracker.reportEventWithParams(context, "YB_GDS_DT_BR", new Object[]{"BR_ID",
                            productInfo.getBrand_info().getBrand_id(), "TOURL", productInfo.getProduct_url()});
                    if (fromPage == null || fromPage.equals("shopping_cart")) {
                        intent = new Intent(context, BrandDetailListActivity.class);
                        intent.putExtra("brandId", productInfo.getBrand_info().getBrand_id());
                        intent.putExtra("brandName", productInfo.getBrand_info().getBrand_name());
                        startActivity(intent);
                    } else if (fromPage.equals("brand")) {
                        YohoBuyApplicationLike.mHashMap.put("fromFlag", null);
                        getActivity().finish();
                    }
                } else {
                    ToastHelper.makeTextRes(context, R.string.click_tip6, Toast.LENGTH_SHORT).show();
                }
                break;
            // A guest is sent to login first. The write-question screen waits in pendingIntent
            // until onResume sees a login user.
            case R.id.ask_button:
                if (productInfo != null) {
                    EventTracker.reportEventWithParams(context, "YB_GDS_DT_ASK",
                            new Object[]{"PRD_ID", productId, "TOURL", productInfo.getProduct_url()});
                    intent = new Intent(context, WriteConsultActivity.class);
                    bundle.putString("ProductID", productId);
                    intent.putExtras(bundle);
                    if (AppConfig.isLoggedIn()) {
                        startActivity(intent);
                    } else {
                        pendingIntent = intent;
                        startActivity(new Intent(context, LoginAndRegisterActivity.class));
                    }
                }
                break;
            // Expanding shows the full list and the collapse icon and hides the folded row;
            // collapsing reverses all three.
            case R.id.promotion_arrow:
                collapseIcon.setVisibility(View.VISIBLE);
                promotionMoreIcon.setVisibility(View.GONE);
                promotionContainer.setVisibility(View.VISIBLE);
                isCollapsed = true;
                promotionFoldLayout.setVisibility(View.GONE);
                break;
            case R.id.collapse_icon:
                collapseIcon.setVisibility(View.GONE);
                promotionMoreIcon.setVisibility(View.VISIBLE);
                promotionContainer.setVisibility(View.GONE);
                promotionFoldLayout.setVisibility(View.VISIBLE);
                break;
            // When this detail was opened from the limit detail screen, the activity closes with a
            // reverse animation instead of opening another limit screen. Guests go through login
            // in the same way as the ask button.
            case R.id.yoho_limit_buy:
                if (productInfo.isLimitBuy()) {
                    if (fromLimitDetails) {
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.anim_out, R.anim.anim_in);
                        break;
                    }
                    intent = new Intent(context, LimitProductDetailActivity.class);
                    intent.putExtra("limit_product_code", productInfo.getLimitProductCode());
                    intent.putExtra("isFromProductDetails", true);
                    if (AppConfig.isLoggedIn()) {
                        startActivity(intent);
                    } else {
                        pendingIntent = intent;
                        startActivity(new Intent(context, LoginAndRegisterActivity.class));
                    }
                }
                break;
            case R.id.coupon_bundle_layout:
                showRulesDialog();
                break;
            case R.id.abate_price_layout:
                dataListener.onVipStateChanged(true);
                break;
            case R.id.promotion_coupon_bundle_layout:
                showCouponDialog();
                break;
            case R.id.coupon_tag_layout:
                showPromotionDialog();
                break;
            case R.id.offline_store_layout:
            case R.id.offline_more_layout:
                openOfflineStoreList();
                break;
        }
    }

    /**
     * Skipped while the activity is gone or finishing, and until requestBundle has stored the
     * feature list. The dialog is shown before its items are set.
     */
    private void showPromotionDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (couponList != null) {
            ProductFeatureDialog promotionDialog = new ProductFeatureDialog(getActivity());
            promotionDialog.show();
            promotionDialog.showItems(couponList);
        }
    }

    /**
     * Opens only when more than one store exists, the same threshold showOfflineStores uses to
     * fill the preview row. The list is cast to ArrayList for the parcelable extra, and the
     * coordinates may still be null.
     */
    private void openOfflineStoreList() {
        if (storeList == null || storeList.size() <= 1)
            return;
        Intent intent = new Intent(getActivity(), OfflineStoreListActivity.class);
        intent.putParcelableArrayListExtra("EXTRA_OFFLINE_STORE_LIST", (ArrayList) storeList);
        intent.putExtra("EXTRA_LONGITUDE", longitude);
        intent.putExtra("EXTRA_LATITUDE", latitude);
        startActivity(intent);
    }

    /**
     * Passes the review total with the product id; the total is -1 if the count has not loaded
     * yet.
     */
    private void openEvaluationList() {
        if (productInfo != null) {
            Intent intent = new Intent(context, EvaluationShowListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", reviewCount);
            bundle.putString("ProductID", productInfo.getProduct_id());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Review-only and empty modes show default questions, so they report the ask event and open
     * the common question list. With loaded questions, the consult list opens instead. Both
     * screens receive the question total.
     */
    private void openConsultList() {
        if (productInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ProductID", productInfo.getProduct_id());
            if (sectionMode == SECTION_BRAND || sectionMode == SECTION_NONE) {
                EventTracker.reportEventWithParams(context, "YB_GDS_DT_ASK",
                        new Object[]{"PRD_ID", productId, "TOURL", productInfo.getProduct_url()});
                Intent intent = new Intent(context, CommonQuestionActivity.class);
                bundle.putInt("num", questionCount);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, ConsultActivity.class);
                bundle.putInt("num", questionCount);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    }

    /**
     * Replays login-gated work once a login user exists. The parked screen starts once. A parked
     * coupon claim runs with its saved id and position and is followed by a rule reload. A user
     * still logged out drops both, so neither can fire after a later login.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.getLoginUser() != null) {
            if (pendingIntent != null) {
                startActivity(pendingIntent);
                pendingIntent = null;
            }
            if (pendingLoginRedirect) {
                pendingLoginRedirect = false;
                loadShowStatus(pendingPosition1, pendingPosition2);
                if (this.productInfo.getBrand_info() != null && !TextUtils.isEmpty(this.productInfo.getBrand_info()
                        .getBrand_id()))
                    loadRuleData(this.productInfo.getBrand_info().getBrand_id());
            }
        } else {
            pendingIntent = null;
            pendingLoginRedirect = false;
        }
    }

    /**
     * Stops the location request that requestLocation starts for products with store display
     * status 2 or 3.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationRequester.stop();
    }

    /**
     * Needs productId. On success, the review items and total are stored, and any exception while
     * reading the response counts as 0 reviews. Every failure branch also writes 0 and calls
     * refreshCounts, so the tabs can still be built.
     */
    private void loadReviewCount() {
        if (!TextUtils.isEmpty(productId)) {
            new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
                @Override
                public ApiResult onInBackground(Object... params) {
                    return ApiServiceFactory.getUserApi().getShowOrderList(productId, saleType);
                }

                @Override
                public void onResultSuccess(ApiResult data) {
                    // A response that arrives after the fragment has left its activity is dropped
                    // before it touches any views.
                    if (getActivity() == null) {
                        return;
                    }
                    ShowOrderListResponse response = (ShowOrderListResponse) data;
                    try {
                        brandList = response.getData().getList();
                        reviewCount = response.getData().getTotalCount();
                    } catch (Exception e) {
                        reviewCount = 0;
                    }
                    refreshCounts();
                }

                @Override
                public void onResultFail(ApiResult data) {
                    reviewCount = 0;
                    refreshCounts();
                }

                @Override
                public void onResultNoData(ApiResult data) {
                    super.onResultNoData(data);
                    reviewCount = 0;
                    refreshCounts();
                }

                @Override
                public void onResultExcepiton() {
                    super.onResultExcepiton();
                    reviewCount = 0;
                    refreshCounts();
                }

            }).setOptions(failureTip).build().executeOnPool();
        }
    }

    /**
     * Deposit-advance, limit-buy and seckill "Y" products make no rule request. On success, the
     * coupon entry is shown when rules exist and the entry is still hidden, so a second load after
     * login does not redo the work. User type "B" also fills the joined rule text.
     */
    private void loadRuleData(final String brandId) {
        if (productInfo.is_deposit_advance() || productInfo.isLimitBuy() || TextUtils.equals("Y", productInfo
                .getIs_secKill())) {
            return;
        }
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getUserApi().getRuleList(productSkn, brandId);
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                if (getActivity() == null) {
                    return;
                }
                ruleData = (PromotionRuleResponse) data;
                if (ruleData != null && ruleData.getData() != null && ruleData.getData().size() != 0 && bundleLayout
                        .getVisibility
                                () == View.GONE) {
                    if ("B".equals(ContentCodeStore.getInstance(context).getUserType())) {
                        updateRuleText();
                    }
                    bundleLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResultFail(ApiResult data) {
            }

            @Override
            public void onResultNoData(ApiResult data) {
                super.onResultNoData(data);
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
            }

        }).build().executeOnPool();
    }

    /** 显示领券对话框 */
    private void showRulesDialog() {
        // The dialog is built once and reused, and a tap while it is showing does nothing. Each
        // showing reloads the coupons from ruleData, and a coupon tap passes its id and position
        // to loadShowStatus.
        if (rulesDialog == null) {
            rulesDialog = new CouponDialog(context);
        } else {
            if (rulesDialog.isShowing()) {
                return;
            }
        }
        rulesDialog.show();
        rulesDialog.setCoupons(new ArrayList<CouponData.CouponItem>(ruleData.getData()));
        rulesDialog.setOnCouponClickListener(new CouponDialog.OnCouponClickListener() {
            @Override
            public void onCouponClick(int position, int id) {
                loadShowStatus(id, position);
            }
        });
    }

    /** 显示促销列表对话框 */
    private void showCouponDialog() {
        // Reused in the same way as the rules dialog. The dialog gets a new list built from the
        // current promotionList, so later handler messages do not change the list an open dialog
        // holds.
        if (couponDialog == null) {
            couponDialog = new PromotionListDialog(context);
        } else {
            if (couponDialog.isShowing()) {
                return;
            }
        }
        EventTracker.reportEvent(context, "YB_GDS_DT_PROMOTION_C");
        couponDialog.show();
        couponDialog.setPromotions(new ArrayList<PromotionResponse.Promotion>(promotionList));
    }

    /**
     * 领券
     */
    private void loadShowStatus(final int id, final int position) {
        // A guest's claim is parked: the flag, id and position are saved, the dialog closes and
        // login opens, and onResume calls back here after login. A logged-in claim subscribes with
        // the id as text. Success marks that position in the dialog, and every outcome shows the
        // server message.
        if (!AppConfig.isLoggedIn()) {
            pendingLoginRedirect = true;
            if (rulesDialog.isShowing()) {
                rulesDialog.dismiss();
            }
            startActivity(new Intent(context, LoginAndRegisterActivity.class));
            pendingPosition1 = id;
            pendingPosition2 = position;
        } else {
            new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
                @Override
                public ApiResult onInBackground(Object... params) {
                    return ApiServiceFactory.getSearchApi().subscribeReminder(id + "", "aFP_ProductDetail");
                }

                @Override
                public void onJumpToLoginView(ApiResult data) {
                    showToast(data.getMessage());
                }

                @Override
                public void onResultSuccess(ApiResult data) {
                    showToast(data.getMessage());
                    rulesDialog.setSelectedPosition(position);
                }

                @Override
                public void onResultNoData(ApiResult data) {
                    super.onResultNoData(data);
                    showToast(data.getMessage());
                }

                @Override
                public void onResultFail(ApiResult data) {
                    showToast(data.getMessage());
                }
            }).build().executeOnPool();
        }

    }


    /**
     * Mirrors loadReviewCount for questions. It stores the loaded list, which buildQuestionView
     * prefers to the defaults, and the total, writing 0 on any failure.
     */
    private void loadQuestionCount() {
        if (!TextUtils.isEmpty(productId)) {
            new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
                @Override
                public ApiResult onInBackground(Object... params) {
                    return ApiServiceFactory.getUserApi().getQuestionList(productId, saleType);
                }

                @Override
                public void onResultSuccess(ApiResult data) {
                    if (getActivity() == null) {
                        return;
                    }
                    QuestionListResponse response = (QuestionListResponse) data;
                    try {
                        questionList = response.getData().getList();
                        questionCount = response.getData().getTotal();
                    } catch (Exception e) {
                        questionCount = 0;
                    }
                    refreshCounts();
                }

                @Override
                public void onResultFail(ApiResult data) {
                    questionCount = 0;
                    refreshCounts();
                }

                @Override
                public void onResultNoData(ApiResult data) {
                    super.onResultNoData(data);
                    questionCount = 0;
                    refreshCounts();
                }

                @Override
                public void onResultExcepiton() {
                    super.onResultExcepiton();
                    questionCount = 0;
                    refreshCounts();
                }

            }).build().executeOnPool();
        }
    }

    /**
     * 获取默认问题列表
     */
    private void loadDefaultQuestions() {
        // Every callback, including failures, sets defaultQuestions to a list and then calls
        // refreshCounts, so the three loads may finish in any order.
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getUserApi().getDefaultQuestions(saleType);
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                DefaultQuestionResponse response = (DefaultQuestionResponse) data;
                // An empty default list is kept as an empty list, so refreshCounts still builds
                // the tabs.
                if (response != null && response.getData().size() > 0) {
                    defaultQuestions = response.getData();
                } else {
                    defaultQuestions = new ArrayList<Consult>();
                }
                refreshCounts();
            }

            @Override
            public void onResultFail(ApiResult data) {
                defaultQuestions = new ArrayList<Consult>();
                refreshCounts();
            }

            @Override
            public void onResultNoData(ApiResult data) {
                super.onResultNoData(data);
                defaultQuestions = new ArrayList<Consult>();
                refreshCounts();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                defaultQuestions = new ArrayList<Consult>();
                refreshCounts();
            }

        }).build().executeOnPool();
    }

    /**
     * Meeting point of the three loads. Nothing happens until defaultQuestions is set; then each
     * known count fills its tab label, and once both counts are known the mode is chosen. For
     * example, questions 3 with reviews still -1 only update the question label; when reviews
     * arrive as 0, updateTabMode(3, 0) picks SECTION_QUESTION. Each later completion calls it
     * again, so the pager can be rebuilt more than once.
     */
    private void refreshCounts() {
        if (defaultQuestions != null) {
            if (questionCount >= 0) {
                tabQuestionText.setText(String.format(context.getResources().getString(R.string.tab_question_text),
                        questionCount));
            }
            if (reviewCount >= 0) {
                tabAnswerText.setText(String.format(context.getResources().getString(R.string.tab_answer_text),
                        reviewCount));
            }
            if (questionCount >= 0 && reviewCount >= 0) {
                updateTabMode(questionCount, reviewCount);
            }
        }
    }

    /**
     * 加载品牌店铺
     */
    private void loadBrandShops(final String brandId, final String shopId) {
        // When at least one shop comes back, the shop rows are added and buying is enabled. An
        // empty answer disables buying on the hosting activity, which must be a
        // BaseProductDetailActivity. A failed request leaves the buy state untouched.
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getUserApi().getBrandShops(brandId, shopId, saleType);
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                ShopBrandResponse resopnse = (ShopBrandResponse) data;
                if (data != null && resopnse.getData() != null && resopnse.getData().size() > 0) {
                    showBrandShops(resopnse.getData());
                    if (getActivity() != null) {
                        ((BaseProductDetailActivity) getActivity()).setBuyEnabled(true);
                    }
                } else {
                    if (getActivity() != null) {
                        ((BaseProductDetailActivity) getActivity()).setBuyEnabled(false);
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult data) {

            }

        }).build().executeOnPool();
    }

    /**
     * Appends one row per shop, with a 40 dp icon and the brand name. A row tap reports the shop
     * event and navigates with type "2" and the shop's ids, name, template type and red flag.
     */
    private void showBrandShops(List<ShopBrandResponse.ShopBrand> brandList) {
        brandInfoList = brandList;
        if (context == null) {
            context = getContext();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final ShopBrandResponse.ShopBrand brand : brandList) {
            View brandView = inflater.inflate(R.layout.view_brand_item, null);
            YohobuyImageView brandIcon = (YohobuyImageView) brandView.findViewById(R.id.product_brand_icon);
            TextView catTypeTextView = (TextView) brandView.findViewById(R.id.cat_type);
            TextView brandShopTextView = (TextView) brandView.findViewById(R.id.brand_shop);

            if (!TextUtils.isEmpty(brand.getBrand_ico())) {
                brandIcon.setImageUrl(ImageUrlUtil.getImageUrl(brand.getBrand_ico(), DensityUtils.dp2px(context, 40),
                        DensityUtils.dp2px(context, 40)));
            }

            catTypeTextView.setText(brand.getBrand_name());

            brandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.reportEventWithParams(getActivity(), "YB_BRAND_SHOP_C", new Object[]{
                            "SHOP_ID", brand.getShop_id(),
                            "POS_ID", "103",
                            "TEMPLATE_TYPE", brand.getShop_template_type(),
                            "IS_RED", brand.getIs_red_shop()});
                    HashMap params = new HashMap();
                    params.put("type", "2");
                    params.put("shop_id", "" + brand.getShop_id());
                    params.put("brand_id", "" + brand.getBrand_id());
                    params.put("name", brand.getBrand_name());
                    params.put("shop_template_type", brand.getShop_template_type());
                    params.put("is_red_shop", brand.getIs_red_shop());
                    Utils.navigateByParams(context, params);
                }
            });

            brandContainer.addView(brandView);
        }
    }

    /**
     * Opens the first brand shop with the same parameters as a row tap but a different POS_ID.
     * Nothing happens before the shops have loaded.
     */
    public void initData() {
        if (brandInfoList != null && brandInfoList.size() > 0) {
            ShopBrandResponse.ShopBrand brand = brandInfoList.get(0);
            EventTracker.reportEventWithParams(getActivity(), "YB_BRAND_SHOP_C", new Object[]{
                    "SHOP_ID", brand.getShop_id(),
                    "POS_ID", "102",
                    "TEMPLATE_TYPE", brand.getShop_template_type(),
                    "IS_RED", brand.getIs_red_shop()});
            HashMap params = new HashMap();
            params.put("type", "2");
            params.put("shop_id", "" + brand.getShop_id());
            params.put("brand_id", "" + brand.getBrand_id());
            params.put("name", brand.getBrand_name());
            params.put("shop_template_type", brand.getShop_template_type());
            params.put("is_red_shop", brand.getIs_red_shop());
            Utils.navigateByParams(context, params);
        }
    }

    /**
     * Receives promotion updates from loadPromotions and loadBundlePromotion, so promotionList
     * changes in one place. After each message the whole list is redrawn. The stored
     * "product_detail_promotion" setting, "B" by default, selects the single joined line; any
     * other value selects the expanded list. Messages that arrive after the fragment is detached
     * are ignored.
     */
    private YohoSafeHandler promotionHandler = new YohoSafeHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            if (promotionList == null) {
                promotionList = new ArrayList<>();
            }
            switch (msg.what) {
                case MESSAGE_PROMOTIONS_ATTACHED:
                    promotionList.addAll((List<PromotionListResponse.PromotionItem>) msg.obj);
                    break;
                case MESSAGE_SKU_PROMOTION_ATTACHED:
                    PromotionListResponse.PromotionItem item = (PromotionListResponse.PromotionItem) msg.obj;
                    // Gift items get the send_gift type, go to the front of the list and are
                    // remembered so the next bind can remove them.
                    item.setPromotionType(getResources().getString(R.string.send_gift));
                    promotionList.add(0, item);
                    giftPromotions.add(item);
                    break;
            }
            if ("B".equals(ContentCodeStore.getInstance(context).getString("product_detail_promotion", "B"))) {
                //促销合并成一条
                showPromotionTitles(promotionList);
            } else {
                showPromotions(promotionList);
            }
        }
    };

    /**
     * Without an SKN, the background step returns null, which the success check skips. Results are
     * handed to promotionHandler rather than drawn here.
     */
    private void loadPromotions() {

        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return TextUtils.isEmpty(productSkn) ? null : ApiServiceFactory.getUserApi().getPromotionList
                        (productSkn, saleType);
            }
            @Override
            public void onResultSuccess(ApiResult data) {
                PromotionListResponse response = (PromotionListResponse) data;
                if (response != null) {
                    Message message = promotionHandler.obtainMessage();
                    message.what = MESSAGE_PROMOTIONS_ATTACHED;
                    message.obj = response.getData();
                    promotionHandler.sendMessage(message);
                }
            }

            @Override
            public void onResultFail(ApiResult data) {

            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
            }

        }).build().executeOnPool();


    }

    /**
     * 加载分期数据
     */
    private void loadInstalment() {
        // Last step of the instalment chain. It requests plans for the product's instalment id,
        // adding the VIP level when logged in, and hands the response to
        // dataListener.onShareReady.
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return !TextUtils.isEmpty(productSkn) ? ApiServiceFactory.getUserApi().getInstalmentPlans(productInfo
                                .getInstalmentId(),
                        AppConfig.isLoggedIn() ? AppConfig.getLoginUser().getVip() : null, productSkn) : null;
            }
            @Override
            public void onResultSuccess(ApiResult data) {
                InstalmentPlanListResponse response = (InstalmentPlanListResponse) data;
                dataListener.onShareReady(response);
            }

            @Override
            public void onResultFail(ApiResult data) {

            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
            }

        }).build().executeOnPool();
    }

    /**
     * 加载是否支持分期的condition
     */
    private void loadInstalmentStatus() {
        // Saves the fetched instalment status on the login user and then loads the description.
        // Nothing further happens when the status, its data or the login user is missing.
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getSearchApi().getInstalmentStatus();
            }
            @Override
            public void onResultSuccess(ApiResult data) {
                InstalmentStatus instalmentHolder = (InstalmentStatus) data;
                if (instalmentHolder != null && instalmentHolder.getData() != null && AppConfig.getLoginUser() !=
                        null) {
                    InstalmentStatus.InstalStatus instalmentData = instalmentHolder.getData();
                    if (instalmentData != null) {
                        AppConfig.getLoginUser().setInstalStatus(instalmentData);
                        loadInstalmentDesc();
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult data) {
            }

        }).build().executeOnPool();
    }

    /**
     * 加载是否显示分期说明
     */
    private void loadInstalmentDesc() {
        // Shows the instalment row and tag only when isShow is "true", using the server
        // description when one is given, and then loads the plans.
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return !TextUtils.isEmpty(productSkn) ? ApiServiceFactory.getUserApi().getInstalmentDesc(null,
                        AppConfig.isLoggedIn() ? AppConfig.getLoginUser().getVip() : null) : null;
            }
            @Override
            public void onResultSuccess(ApiResult data) {
                InstalmentDescResponse response = (InstalmentDescResponse) data;
                if (response == null || response.getData() == null) {
                    return;
                }
                if (TextUtils.equals(response.getData().getIsShow(), "true")) {
                    instalmentLayout.setVisibility(View.VISIBLE);
                    if (response.getData().getDesc() != null) {
                        instalmentText.setText(response.getData().getDesc());

                    }
                    instalmentTag.setVisibility(View.VISIBLE);
                    loadInstalment();
                }
            }

            @Override
            public void onResultFail(ApiResult data) {

            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
            }

        }).build().executeOnPool();
    }

    /**
     * 获取限时抢购数据
     */
    private void loadLimitBuyStatus() {
        // Guests get the start state without a request, and the listener is told there is no limit
        // data. Logged-in users fetch the status. Every failure outcome reports null to the
        // listener, and success updates the button only if the response itself says limit buy.
        if (productInfo == null || !productInfo.isLimitBuy()) {
            return;
        }
        if (!AppConfig.isLoggedIn()) {
            dataListener.onModelReady((LimitProductInfo) null);
            limitBuyButton.setVisibility(View.VISIBLE);
            limitBuyButton.setBackgroundResource(R.drawable.limit_buy_beginning_button_bg);
            limitBuyButton.setText(R.string.limit_buy_beginning);
            limitBuyButton.setTextColor(context.getResources().getColor(R.color.text_common_white));
            limitBuyButton.setClickable(true);
            return;
        }
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getUserApi().getLimitBuyStatus(productInfo.getLimitProductCode(),
                        productSkn);
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                LimitProductInfo limitBuyStatus = (LimitProductInfo) data;
                dataListener.onModelReady(limitBuyStatus);
                if (limitBuyStatus != null && context != null) {
                    if (limitBuyStatus.getData().isLimitBuy()) {
                        setScrollListener(limitBuyStatus);
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult data) {
                dataListener.onModelReady((LimitProductInfo) null);
            }

            @Override
            public void onResultExcepiton() {
                dataListener.onModelReady((LimitProductInfo) null);
            }

            @Override
            public void onResultNoData(ApiResult data) {
                dataListener.onModelReady((LimitProductInfo) null);
            }

        }).build().executeOnPool();
    }

    /**
     * Products that are not seckill, or that have no SKN, make no request. In simple layout mode,
     * which is on after a countdown has ended, the seckill labels are hidden, the normal price is
     * restored and the listener is told there is no seckill. Otherwise the result goes to the
     * listener and showSecKill, and every failure reports null.
     */
    private void loadSecKillStatus() {
        if (productInfo.getIs_secKill() == null || TextUtils.equals(productInfo.getIs_secKill(), "N") ||
                TextUtils.isEmpty(productSkn)) {
            if (useSimpleLayout) {
                seckillLabel.setVisibility(View.GONE);
                seckillTimeLabel.setVisibility(View.GONE);
                seckillCountdown.setVisibility(View.GONE);
                salesPriceText.setText(FormatUtil.formatPriceDisplay(productInfo.getSales_price() + ""));
                dataListener.onDetailReady((SeckillResult) null);
            }
            return;
        }
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getUserApi().getSecKill(productSkn);
            }

            @Override
            public void onResultSuccess(ApiResult data) {
                SeckillResult seckillData = (SeckillResult) data;
                if (seckillData != null) {
                    dataListener.onDetailReady(seckillData);
                    showSecKill(seckillData);
                }
            }

            @Override
            public void onResultFail(ApiResult data) {
                dataListener.onDetailReady((SeckillResult) null);
            }

            @Override
            public void onResultNoData(ApiResult data) {
                dataListener.onDetailReady((SeckillResult) null);
            }

            @Override
            public void onResultExcepiton() {
                dataListener.onDetailReady((SeckillResult) null);
            }

            @Override
            public void onJumpToLoginView(ApiResult data) {
                dataListener.onDetailReady((SeckillResult) null);
            }

        }).build().executeOnPool();
    }

    /**
     * Restarts the countdown from the saved seckill data once the content is ready; without saved
     * data, nothing happens.
     */
    @Override
    public void onContentReady() {
        super.onContentReady();
        showSecKillCountdown();
    }

    /**
     * Requests the bundle groups for the SKN; each group's discount type decides how that group is
     * shown.
     */
    private void loadBundlePromotion(final ProductDetailResponse.ProductInfo productInfo) {
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getUserApi().getBundleList(productSkn);
            }
            @Override
            public void onResultSuccess(ApiResult data) {
                GoodsGroupResponse response = (GoodsGroupResponse) data;
                if (response != null) {
                    List<GoodsGroupResponse.ProductGroup> productGroupList = response.getData();
                    // Discount type "1" shows the bundle fragment once and stops. Type "2" turns
                    // the bundle's phrase into a promotion line and also notifies the listener.
                    // Later groups are still examined after a type "2". A group without
                    // bundle info is passed over.
                    for (int i = 0; i < productGroupList.size(); i++) {
                        if (productGroupList.get(i) == null || productGroupList.get(i).getBundleInfo() == null) {
                            continue;
                        }
                        String discountType = productGroupList.get(i).getBundleInfo().getDiscountType();
                        if ("1".equals(discountType)) {
                            showBundlePromotion(response);
                            break;
                        } else if ("2".equals(discountType)) {
                            skuInfo = productGroupList.get(i).getBundleInfo();
                            PromotionListResponse.PromotionItem item = new PromotionListResponse.PromotionItem();
                            item.setPromotionTitle(skuInfo.getPromotionPhrase());
                            Message msg = promotionHandler.obtainMessage();
                            msg.obj = item;
                            msg.what = MESSAGE_SKU_PROMOTION_ATTACHED;
                            promotionHandler.sendMessage(msg);
                            dataListener.onProductWithSpec(productInfo, productGroupList.get(i).getBundleInfo());
                        }
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult data) {

            }

        }).build().executeOnPool();
    }

    /**
     * The instalment id is sent only for instalment products; otherwise an empty string is sent.
     * Any non-null response shows the tag row, even when its data is null.
     */
    protected void requestBundle() {
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                String instalmentId = TextUtils.equals(productInfo.getIsInstalment(), "1") ? productInfo
                        .getInstalmentId() : "";
                return ApiServiceFactory.getUserApi().getCouponList(productSkn, instalmentId,
                        productInfo.getCoupon_limit_status());
            }
            @Override
            public void onResultSuccess(ApiResult data) {
                if (data != null) {
                    couponLayoutShow();
                    SupportServiceResponse res = (SupportServiceResponse) data;
                    if (res.getData() != null) {
                        couponList = res.getData();
                        if (couponList != null) {
                            showCouponTags(couponList);
                        }
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult data) {

            }

        }).build().executeOnPool();
    }

    private void couponLayoutShow() {
        tagWrapLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests offline stores for the product SKN with empty coordinates. The store container is
     * shown for any non-null response.
     */
    public void loadDepositProduct() {
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getUserApi().getOfflineStores("", "", productInfo.getProduct_skn());
            }
            @Override
            public void onResultSuccess(ApiResult data) {
                if (data != null) {
                    storeContainer.setVisibility(View.VISIBLE);
                    OfflineStoreList res = (OfflineStoreList) data;
                    if (res.getData() != null) {
                        showOfflineStores(res.getData());
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult data) {

            }

        }).build().executeOnPool();
    }

    /**
     * Rebuilds the tag row from scratch. Flag 1 gets a red circle and any other flag a white one;
     * an empty title leaves the layout's default text.
     */
    private void showCouponTags(List<SupportServiceResponse.ProductFeature> couponList) {
        tagWrapLayout.removeAllViews();
        for (int i = 0; i < couponList.size(); i++) {
            SupportServiceResponse.ProductFeature couponBean = couponList.get(i);
            if (context == null) {
                context = getContext();
            }
            View couponTagView = LayoutInflater.from(context).inflate(R.layout.view_coupon_tag, null);
            tagWrapLayout.addView(couponTagView);

            if (couponBean.getFlag() == 1) {
                ImageView iconView = (ImageView) couponTagView.findViewById(R.id.coupon_tag_icon);
                iconView.setImageResource(R.drawable.red_circle);
            } else {
                ImageView iconView = (ImageView) couponTagView.findViewById(R.id.coupon_tag_icon);
                iconView.setImageResource(R.drawable.white_circle);
            }
            if (!TextUtils.isEmpty(couponBean.getTitle())) {
                TextView titleView = (TextView) couponTagView.findViewById(R.id.coupon_tag_text);
                titleView.setText(couponBean.getTitle());
            }
        }
    }

    /**
     * Keeps the whole list for the store screen, but fills the preview row with the first store
     * only when there is more than one.
     */
    private void showOfflineStores(List<OfflineStoreList.StoreDetail> data) {
        storeList = data;
        if (data != null && data.size() > 1) {
            OfflineStoreList.StoreDetail item = data.get(0);
            storeAddressText.setText(item.getAddress());
            storeNameText.setText(item.getStoreName());
            updateStoreDistance();
        }
    }

    /**
     * Runs only while the distance is hidden, so it is computed once, by whichever of the store
     * list and the location arrives second. The result divided by 1000 goes to formatDistance, so
     * 2500 becomes 2.5. A coordinate that fails to parse leaves the distance hidden for a later
     * try.
     */
    private void updateStoreDistance() {
        if (storeDistanceText.getVisibility() == View.GONE) {
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude) && storeList != null && storeList
                    .size() > 1) {
                OfflineStoreList.StoreDetail item = storeList.get(0);
                try {
                    double dis = GeoUtils.calculateDistance(Double.valueOf(latitude), Double.valueOf(longitude), item
                            .getLatitude(), item.getLongitude());
                    storeDistanceText.setText(FormatUtils.formatDistance(dis / 1000));
                    storeDistanceText.setVisibility(View.VISIBLE);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Status 0 and 3 change nothing beyond the market price. Status 1 shows the label with the
     * start time and the seckill price, and status 2 starts the countdown.
     */
    private void showSecKill(SeckillResult input) {
        if (input == null || input.getData() == null) {
            return;
        }
        seckillData = input;
        if (!TextUtils.isEmpty(productInfo.getFormat_market_price())) {
            marketPriceText.setText(productInfo.getFormat_market_price());
        }
        int status = seckillData.getData().getStatus();
        if (status == 0 || status == 3) {
            // 结束
        } else if (status == 1) {
            // 未开始
            seckillLabel.setVisibility(View.VISIBLE);
            seckillTimeLabel.setVisibility(View.VISIBLE);
            salesPriceText.setText(seckillData.getData().getFormatSecKillPrice());
            seckillTimeLabel.setText(DateUtils.formatMonthDayTime(seckillData.getData().getStartTime()));
        } else if (status == 2) {
            // 进行中
            showSecKillCountdown();
        }
    }

    /**
     * Hides the start labels, shows the countdown and switches the price to the seckill price. It
     * needs saved seckill data.
     */
    private void showSecKillCountdown() {
        if (seckillData == null) {
            return;
        }
        seckillLabel.setVisibility(View.GONE);
        seckillTimeLabel.setVisibility(View.GONE);
        seckillCountdown.setVisibility(View.VISIBLE);
        startSeckillCountdown(seckillData.getData());
        salesPriceText.setText(seckillData.getData().getFormatSecKillPrice());
    }

    /**
     * Server times are in seconds, so both are multiplied by 1000 before subtracting: end 1000 and
     * current 940 give 60000 ms for toHourMinSec.
     */
    private void startSeckillCountdown(final SeckillResult.SeckillDetailInfo seckillData) {
        long endTime = seckillData.getEndTime();
        long currentTime = seckillData.getCurrentTime();
        seckillCountdown.setSeckillEndTimes(DateUtils.toHourMinSec(endTime * 1000 - currentTime * 1000));
        seckillCountdown.setFinishListener(new TimeTextView.OnFinishListener() {
            @Override
            public void onFinish() {
                // One second after the countdown ends, the countdown view is hidden, and the
                // normal price returns when product stock exceeds the seckill stock. The product
                // then reloads in simple layout mode, so loadSecKillStatus can reset the seckill
                // views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seckillCountdown.setVisibility(View.GONE);
                        if (productInfo.getStorage_sum() - seckillData.getStorageSum() > 0) {
                            salesPriceText.setText(FormatUtil.formatPriceDisplay(productInfo
                                    .getSales_price() + ""));
                        }
                        useSimpleLayout = true;
                        loadProduct();
                    }
                }, 1000);
            }
        });
        seckillCountdown.run();
    }

    /**
     * Marks every group with this product's id as parent, then puts a FragmentPromationNew into
     * the container. commitAllowingStateLoss lets a late response commit even after state was
     * saved. The step is skipped when the activity or fragment manager is gone.
     */
    private void showBundlePromotion(GoodsGroupResponse promotionListResponse) {
        if (promotionListResponse == null || promotionListResponse.getData() == null) {
            return;
        }
        for (GoodsGroupResponse.ProductGroup item : promotionListResponse.getData()) {
            item.setParentSkn(productId);
        }
        if (getActivity() == null || getActivity().isFinishing() || getFragmentManager() == null) {
            return;
        }
        FragmentPromationNew promotionFragment = FragmentPromationNew.newInstance(promotionListResponse, productSkn,
                productId);
        getFragmentManager().beginTransaction().replace(R.id.promotion_fragment_container, promotionFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Takes a single fix: the first callback removes location updates, stores the coordinates when
     * both are present and retries the store distance.
     */
    private void requestLocation() {
        LocationTracker locationTracker = new LocationTracker();
        locationTracker.setListener(new LocationTracker.LocationListener() {
            @Override
            public void onLocationChanged(LocationTracker requester) {
                requester.getLocationManager().removeUpdates(requester.getLocationListener());
                if (requester.getLatitude() != null && requester.getLongitude() != null) {
                    longitude = requester.getLongitude();
                    latitude = requester.getLatitude();
                    updateStoreDistance();
                }
            }
        });
        LocationRequester.requestLocation(context.getApplicationContext(), locationTracker);
    }
}
