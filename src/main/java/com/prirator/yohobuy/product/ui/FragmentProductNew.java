/*
 * Base fragment for a product detail screen. It reads the product id, SKN, sale type and tag
 * filter from the launching activity's extras, fetches product detail on a background pool, and
 * when the product is a deposit product it chains a second request for pre-sale data before
 * anything is shown. Once data arrives it fills a paged image gallery with indicator dots, a title
 * with an optional highlighted phrase and a tag strip, then hands the product to the subclass
 * through bindProduct. Description HTML is fetched separately off the main thread and loaded into
 * an embedded web view. Setup order matters: views and subclass header and footer come first, then
 * data loading, then subclass content; productInfo is the state all of these share.
 */
package com.prirator.yohobuy.product.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.product.model.LimitProductInfo;
import com.prirator.yohobuy.product.model.SeckillResult;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.publicmodel.BrowseInfo;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.WebViewRecycleUtils;
import com.prirator.yohobuy.utils.XWalkUtil;
import com.prirator.yohobuy.utils.ProductTagView;
import com.prirator.yohobuy.widget.EllipsizeTextView;
import com.prirator.yohobuy.widget.ObserverScrollView;
import com.prirator.yohobuy.widget.ViewPagerMore;
import com.prirator.yohobuy.widget.YohoWebView;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.DefaultHttpClientFactory;
import unnamed.EventTracker;
import unnamed.ExecutorHolder;
import unnamed.ExtraDataProvider;
import com.prirator.yohobuy.db.core.ProductBrowseHelper;
import unnamed.HttpStateTask;
import unnamed.Md5Util2;
import unnamed.PreSaleResponse;

/**
 * Abstract base: subclasses supply header, footer, content and product binding through the
 * abstract hooks, while this class serves as the gallery's page-change listener and supplies
 * tracking JSON through getExtraJson.
 */
public abstract class FragmentProductNew extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ExtraDataProvider {

    /**
     * Shared request size passed to ImageUrlUtil for every gallery image; 420 x 560 is a 3:4
     * ratio, matching the pager height of screenWidth / 3 * 4 set in setupImagePager.
     */
    public static int imageWidth = 420;
    public static int imageHeight = 560;
    protected GoodsGroupResponse.BundleInfo skuInfo;
    /**
     * Built in initData: holds the current vip level and student flag when the logged-in user has
     * vip info, otherwise empty; sent only with non-seckill product requests.
     */
    HashMap<String, String> vipParams;
    /**
     * Called with productLink when the user swipes past the last gallery image; set through
     * setLinkListener.
     */
    private OnDetailLinkListener linkListener;
    /**
     * Taken from the attaching activity in onAttach and used in onResume to refresh the
     * description web view.
     */
    private FragmentDetailMore.ChangeWebViewListener detailMoreListener;
    private YohoWebView.OnScrollChangeListener webViewScrollListener;
    /**
     * Start time is stamped in onPageStarted and the finish time in onPageFinished or
     * onReceivedError; their difference is reported as the load duration.
     */
    private long pageStartTime, pageFinishTime;
    private ObserverScrollView scrollView;
    /**
     * Created in onActivityCreated before initData, so it already exists when a successful load
     * records browse history.
     */
    private ProductBrowseHelper historyRecorder;

    /**
     * Among these callbacks, this class itself calls only onProductReady, onDepositProductReady
     * and onPreSaleReady.
     */
    public interface OnProductDataListener {
        void onProductReady(ProductDetailResponse.ProductInfo product);

        void onProductWithSpec(ProductDetailResponse.ProductInfo product, GoodsGroupResponse.BundleInfo skuInfo);

        void onModelReady(LimitProductInfo model);

        void onShareReady(InstalmentPlanListResponse shareResponse2);

        void onDepositProductReady(ProductDetailResponse.ProductInfo productInfo);

        void onDetailReady(SeckillResult result);

        void onPreSaleReady(PreSaleResponse.PreSaleInfo data);

        void onVipStateChanged(boolean vipState);
    }

    /**
     * Receives true once the scroll view's offset passes the header layout's measured height, and
     * false otherwise.
     */
    public interface OnScrollHeaderListener {
        void onScrolledPastHeader(boolean arg0);
    }

    private LinearLayout headerLayout;
    private View footerView;
    /**
     * One view per image URL plus a trailing end view, so the count of real images is always
     * size() - 1.
     */
    private List<YohobuyImageView> imageViews = new ArrayList<>();
    private ViewPagerMore imagePager;
    private int currentPage;
    private RadioGroup indicatorGroup;
    /**
     * Read from the "ProductID" extra and trimmed; also reported by getExtraJson.
     */
    public String productId = null;
    public String tagsFilter;
    protected String productSkn = null;
    protected boolean fromLimitDetails = false;
    /**
     * Flattened list of every image URL across all goods entries, in order; the picture viewer
     * receives the whole list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Stays "normal" unless the "is_seckill" extra equals "Y"; the value "is_seckill" routes both
     * product requests to the seckill API.
     */
    protected String saleType = "normal";
    private boolean isDepositAdvance = false;
    protected EllipsizeTextView titleView;
    protected YohoWebView webView;
    protected LinearLayout tagsLayout;
    /**
     * When true, showProduct skips the title, gallery and tags and only calls bindProduct.
     */
    protected boolean useSimpleLayout = false;
    private int screenWidth = YohoBuyApplicationLike.SCREEN_W;
    /**
     * State options that HttpStateTask shows on failure: a retry tip with no extra display mode.
     */
    protected StateOptions failureTip = new StateOptions.Builder().setTipsText("当前商品获取数据失败，请重试").setHeightValue(2131298158)
            .setDisplayMode(StateOptions.DisplayMode.nothing).build();
    /**
     * URL of the description page fetched by loadWebDetail and passed to the link listener.
     */
    protected String productLink;
    /**
     * May arrive preloaded through the application's shared map, and is replaced by each
     * successful product response.
     */
    public ProductDetailResponse.ProductInfo productInfo;
    public LinearLayout contentLayout;
    protected OnProductDataListener dataListener;
    protected OnScrollHeaderListener scrollListener;
    protected NormalStateView stateView;
    /**
     * When non-null, begin, end and error performance events are reported for product requests
     * under this URL.
     */
    protected String apiUrl;

    /**
     * Called last in showProduct, after the title, gallery and tags are filled, or alone when
     * useSimpleLayout is set.
     */
    public abstract void bindProduct(ProductDetailResponse.ProductInfo product);

    /**
     * Called from initViews after all view lookups and before the web view is configured.
     */
    public abstract void initHeader();

    public abstract void initFooter();

    /**
     * Runs after initData, so a product request may already be in flight when content is set up.
     */
    public abstract void initContent();

    /**
     * Passes a fixed resource id to the BaseFragment constructor.
     */
    public FragmentProductNew() {
        super(2130969010);
    }

    /**
     * If the activity cannot be cast, the ClassCastException is caught and logged and
     * detailMoreListener stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            detailMoreListener = (FragmentDetailMore.ChangeWebViewListener) activity;
        } catch (Exception exception) {
            Log.e("FragmentDetailMore", "Your activity must implement IChangeWebViewListener to work!");

        }
    }

    /**
     * Views must exist before initData, because initData can start a request whose callbacks write
     * to them; historyRecorder must exist before a load succeeds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        historyRecorder = new ProductBrowseHelper(context);
        initData();
        initContent();
    }

    public void setDataListener(OnProductDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setScrollListener(OnScrollHeaderListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Reads launch parameters and starts the load; when the id, the SKN and a preloaded
     * productInfo are all absent it returns without any request.
     */
    private void initData() {
        // Initialised here before setupImagePager queries its network type.
        XWalkUtil.init(getActivity().getApplication());
        // Assumes the fragment's context is an Activity whose intent carries the product extras.
        Bundle bundle = ((Activity) context).getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ProductID")) {
            productId = bundle.getString("ProductID");
            if (!TextUtils.isEmpty(productId)) {
                productId = productId.trim();
            }
        }
        // Rebuilt on every call, so a change of vip status between loads is reflected.
        vipParams = new HashMap<>();
        if (AppConfig.getUserInfo() != null && AppConfig.getUserInfo().getData().getVip_info() != null) {
            vipParams.put("current_vip_level", AppConfig.getUserInfo().getData().getVip_info().getCur_level());
            vipParams.put("is_student", AppConfig.getUserInfo().getData().getVip_info().getIs_student());
        }
        if (bundle != null && bundle.containsKey("ProductSKN")) {
            productSkn = bundle.getString("ProductSKN");
            if (!TextUtils.isEmpty(productSkn)) {
                productSkn = productSkn.trim();
            }
        }
        if (bundle != null && bundle.containsKey("is_seckill") && TextUtils.equals("Y", bundle.getString("is_seckill"))) {
            saleType = "is_seckill";
        }
        if (bundle != null && bundle.containsKey("isFromLimitDetails")) {
            fromLimitDetails = bundle.getBoolean("isFromLimitDetails");
        }
        if (bundle != null && bundle.containsKey("tagsFilter")) {
            tagsFilter = bundle.getString("tagsFilter");
        }
        // The preloaded product is removed right after reading, so it is consumed only once.
        if (YohoBuyApplicationLike.mHashMap.containsKey("ProductInfo")) {
            productInfo = (ProductDetailResponse.ProductInfo) YohoBuyApplicationLike.mHashMap.get("ProductInfo");
            YohoBuyApplicationLike.mHashMap.remove("ProductInfo");
        }
        // A preloaded productInfo alone still reaches loadProduct, which then queries with
        // whatever id and SKN were read, possibly null.
        if (TextUtils.isEmpty(productId) && TextUtils.isEmpty(productSkn) && productInfo == null) {
            return;
        }else {
            // The onPrepareData hook runs before the request is started.
            onPrepareData();
            loadProduct();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        stateView = (NormalStateView) rootView.findViewById(R.id.load_state_view);
        // Sets the state view's background from a colour resource.
        stateView.setBackgroundColor(context.getResources().getColor(2131689883));
        imagePager = (ViewPagerMore) rootView.findViewById(R.id.image_pager);
        indicatorGroup = (RadioGroup) rootView.findViewById(R.id.rbs_indicator);
        titleView = (EllipsizeTextView) rootView.findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        footerView = rootView.findViewById(R.id.ll_footer);
        webView = (YohoWebView) rootView.findViewById(R.id.wv_desc);
        tagsLayout = (LinearLayout) rootView.findViewById(R.id.ll_tags);
        scrollView = (ObserverScrollView) rootView.findViewById(R.id.sv_detail);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_header);
        initHeader();
        initFooter();
        setupWebView(webView);
        // These file-URL settings exist from API 16 onward; they stop pages loaded from file URLs
        // from reading other origins or files.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // Lets page script open new windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps the undecoded URL so ordinary links are loaded exactly as received; only
                // the decoded form is used for the scheme check.
                String link = url;
                try {
                    // If decoding fails, the exception is printed and url stays undecoded for the
                    // check below.
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // URLs starting with "app:" or containing the matched scheme marker go to
                // ActionIntentUtil; others load in this view. Returning true in both cases stops
                // the web view's default handling.
                if (url.startsWith("app:") || url.indexOf(":yohobuy") != -1) {
                    ActionIntentUtil.getInstance().openAction(context, url);
                } else {
                    view.loadUrl(link);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stamped here and read by both the finish and error callbacks.
                pageStartTime = System.currentTimeMillis();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingDialog();
                pageFinishTime = System.currentTimeMillis();
                // eid is the 32-character MD5 of url plus start time; cts is the duration.
                // Example: start 1000 ms, finish 1350 ms gives cts 350, with status 1 for success.
                EventTracker.reportPerformance(context, "WEBVIEW_LOAD", new Object[]{"eid", Md5Util2.md5Hex(url + pageStartTime, "32"),
                        "url", url, "ts", pageStartTime, "cts", (pageFinishTime - pageStartTime), "status", 1});
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageFinishTime = System.currentTimeMillis();
                // Same event shape as a successful load, but the status field carries the
                // WebViewClient error code and the URL is the failing one.
                EventTracker.reportPerformance(context, "WEBVIEW_LOAD", new Object[]{"eid",
                        Md5Util2.md5Hex(failingUrl + pageStartTime, "32"), "url", failingUrl, "ts", pageStartTime, "cts",
                        (pageFinishTime - pageStartTime), "status", errorCode});
            }
        });

    }

    /**
     * Static, so other screens can apply the same user agent. The existing agent is kept and a
     * token is appended after a space: "<old agent> YohoBuy-android-yas;app_version=<version
     * name>;".
     */
    public static void setupWebView(YohoWebView webView) {
        WebSettings settings = webView.getWebSettings();
        String ua = settings.getUserAgentString();
        StringBuilder platformUa = new StringBuilder();
        platformUa.append("YohoBuy-android-yas").append(";").append("app_version=").append(Utils.getVersionName())
                .append(";");
        settings.setUserAgentString(ua + " " + platformUa.toString());
    }

    /**
     * Empty hook for subclasses.
     */
    public void onLoadUrl(String url) {
    }


    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    public void onContentReady() {

    }

    /**
     * Renders the base parts of the product; productInfo must be non-null when this runs.
     */
    protected void showProduct() {
        if (useSimpleLayout) {
            bindProduct(productInfo);
            return;
        }
        // Clearing first keeps a second call from appending to the earlier title.
        titleView.setText("");
        if (!TextUtils.isEmpty(productInfo.getMarket_phrase())) {
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            // Phrases longer than 12 characters are cut to 12 and followed by "..."; the text is
            // padded with a space on each side. Example: a 15-character phrase yields 1 + 12 + 3 +
            // 1 = 17 characters, all covered by the span.
            if (productInfo.getMarket_phrase().length() > 12) {
                sb.append(productInfo.getMarket_phrase().substring(0, 12)).append("...");
            } else {
                sb.append(productInfo.getMarket_phrase());
            }
            sb.append(" ");
            SpannableStringBuilder builder = new SpannableStringBuilder(sb.toString());
            // Opaque red background across the whole padded phrase; INCLUSIVE_EXCLUSIVE means text
            // inserted at the start would take the colour and text at the end would not.
            builder.setSpan(new BackgroundColorSpan(0xffD0021B), 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleView.append(builder);
        }
        // The product name follows the badge after a space and goes through appendWithEllipsis.
        titleView.appendWithEllipsis(" " + productInfo.getProduct_name());
        titleView.setVisibility(View.VISIBLE);

        // On each scroll it compares scrollY with the header's measured height: a 600 px header
        // and scrollY 601 report true, scrollY 600 reports false. Every event is then forwarded to
        // the web view scroll listener if one is set.
        scrollView.setScrollViewListener(new ObserverScrollView.ScrollListener() {
            @Override
            public void onScrolled(ObserverScrollView scrollView, int x, int y, int oldx, int oldy) {

                if (scrollView.getScrollY() > headerLayout.getMeasuredHeight()) {
                    scrollListener.onScrolledPastHeader(true);
                } else {
                    scrollListener.onScrolledPastHeader(false);
                }
                if (webViewScrollListener != null) {
                    webViewScrollListener.onScrolled(scrollView, x, y, oldx, oldy);
                }
            }
        });
        // Gallery and tags are built before bindProduct, so subclasses see them populated.
        setupImagePager();
        initTags();
        bindProduct(productInfo);
    }

    /**
     * Shows the loading dialog, fetches the description HTML on the shared executor and loads it
     * into the web view on the UI thread; any failure to show the dialog is only printed.
     */
    protected void loadWebDetail() {
        try {
            showLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Host header takes the host of the pre-mapping URL, while the request
                    // itself goes to the URL returned by applyDomainMapping.
                    String url = NetHelper.applyHttps(productLink);
                    String host = NetHelper.extractHost(url);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Host", host);
                    String newUrl = NetHelper.applyDomainMapping(url);
                    String html = null;
                    // When an installed interface tool intercepts the mapped URL, nothing is
                    // fetched and the dialog is dismissed without an error toast.
                    if (YohoBuyApplicationLike.mApiInterfaceTool != null
                            && YohoBuyApplicationLike.mApiInterfaceTool.getInterfaceList().size() > 0
                            && YohoBuyApplicationLike.mApiInterfaceTool.isIntercepted(newUrl, null)) {
                        dismissLoadingOnUiThread(false);
                        return;
                    }
                    // A blocking fetch on the executor thread; a null body is tolerated below and
                    // only skips the load.
                    html = DefaultHttpClientFactory.create2().getAsync(newUrl, null, null, headers);
                    final String finalHtml = html;
                    // WebView and dialog calls must happen on the main thread, so the result is
                    // posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The HTML is loaded only while the activity is alive, the web view
                            // still exists and the fetch returned a body. The dialog is dismissed
                            // in either case.
                            if (activity != null && !activity.isFinishing())
                                if (finalHtml != null && webView != null) {
                                    // The HTTPS API base is given as the base URL, so relative
                                    // links in the fetched HTML resolve against it.
                                    webView.loadDataWithBaseURL(NetHelper.applyHttps(ApiConfig.Endpoints.apiBase),
                                            finalHtml, "text/html", "utf-8", "");
                                }
                            dismissLoadingDialog();
                        }
                    });
                } catch (Exception e) {
                    // Any exception in the fetch dismisses the dialog and shows the failure toast
                    // on the UI thread.
                    e.printStackTrace();
                    dismissLoadingOnUiThread(true);
                }
            }
        });
    }

    /**
     * Does nothing when the fragment has no activity; otherwise dismisses the dialog on the UI
     * thread and shows the failure toast only when showError is true.
     */
    private void dismissLoadingOnUiThread(final boolean showError) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                if (showError) {
                    showShortToast("数据获取失败，请稍后重试！");
                }
            }
        });
    }

    /**
     * Builds one image view per URL plus an end view, wires clicks, the swipe-past-end callback
     * and one indicator dot per real image.
     */
    protected void setupImagePager() {

        // Integer division happens first: a 1080 px screen gives 360 * 4 = 1440, and 1081 px also
        // gives 1440 because the remainder is dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 3 * 4);
        imagePager.setLayoutParams(layoutParams);

        // Walks goods entries and then each entry's images, preserving order, so gallery positions
        // match the viewer's list.
        for (int i = 0; i < productInfo.getGoods_list().size(); i++) {
            for (int j = 0; j < productInfo.getGoods_list().get(i).getImages_list().size(); j++) {
                String url = productInfo.getGoods_list().get(i).getImages_list().get(j).getImage_url();
                imageUrls.add(url);
            }
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            YohobuyImageView imageView = new YohobuyImageView(context);
            ViewGroup.LayoutParams layoutp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutp);

            // Unless on Wi-Fi or 4G, only the first two images load now; later views get tag false
            // and no URL. Example: five images on 3G load indices 0 and 1, while 2 to 4 stay
            // deferred.
            if (!XWalkUtil.getInstance().isWifi()
                    && !TextUtils.equals(XWalkUtil.getInstance().getNetworkType(), "4G") && i >= 2) {
                imageView.setTag(false);
            } else {
                imageView.setImageUrl(ImageUrlUtil.getImageUrl(imageUrls.get(i), imageWidth, imageHeight));
                imageView.setTag(true);
            }
            // Copied to a final local so each click listener opens the viewer at its own index.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picture viewer at this index with the full URL list;
                    // overridePendingTransition(0, 0) removes the transition animation.
                    if (productInfo.getGoods_list().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("location", position);
                        bundle.putStringArrayList("picUils", imageUrls);
                        Intent intent = new Intent(context, ProductShowPicActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    }
                }
            });
            imageViews.add(imageView);
        }

        // The end view has no placeholder or failure image and is scaled to fit; its resource
        // depends on whether any URLs exist, and an OutOfMemoryError while decoding is logged
        // instead of propagated.
        YohobuyImageView endImage = new YohobuyImageView(context);
        ViewGroup.LayoutParams layoutp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        endImage.setLayoutParams(layoutp);
        endImage.setPlaceHolderImage(null);
        endImage.setFailureImage(null);
        endImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        try {
            if (imageUrls == null || imageUrls.size() == 0) {
                endImage.setImageRes(2130840735);
            } else {
                endImage.setImageRes(2130837741);
            }
        } catch (OutOfMemoryError error) {
            Log.e("OutOfMemoryError", error.getMessage());
        }

        imageViews.add(endImage);
        imagePager.setData(imageViews, imageUrls);
        imagePager.setOnPageChangeListener(this);
        // 设置滑动到更多画面时的回调
        imagePager.setOnScrollToMoreListner(new ViewPagerMore.ScrollToMoreListener() {

            @Override
            public void onScrollToMore() {
                linkListener.onLinkChosen(productLink);
                YohoBuyApplicationLike.mHashMap.put("link", productLink);
            }
        });
        // The loop stops one short of size to skip the end view; each dot is 6 dp square with 5 px
        // side margins, tagged with its index, and the first starts checked.
        for (int i = 0; i < imageViews.size() - 1; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(2130969310, null);
            rb.setWidth(DensityUtils.dp2px(context, 6.0F));
            rb.setHeight(DensityUtils.dp2px(context, 6.0F));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            rb.setLayoutParams(params);
            rb.setTag(i);
            rb.setBackgroundResource(2130841017);
            indicatorGroup.addView(rb);
            if (i == 0) {
                rb.setChecked(true);
            }
        }
    }

    interface OnDetailLinkListener {
        void onLinkChosen(String link);
    }

    public void setLinkListener(OnDetailLinkListener linkListener) {
        this.linkListener = linkListener;
    }

    /**
     * When the pager settles on the end view, it animates back to the last real image. Example:
     * four images plus the end view give size 5; settling on page 4 scrolls back to page 3.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPage == imageViews.size() - 1) {
                imagePager.setCurrentItem(imageViews.size() - 2, true);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * The end view has no dot, so only real pages click their indicator.
     */
    @Override
    public void onPageSelected(int arg0) {
        currentPage = arg0;
        if (currentPage < imageViews.size() - 1) {
            indicatorGroup.getChildAt(currentPage).performClick();
        }
    }

    /**
     * Empty hook run before each initial product request.
     */
    protected void onPrepareData() {
    }

    /**
     * Runs the product request through HttpStateTask with the state view attached, so failures
     * display failureTip there; each outcome is routed to one of the handlers below.
     */
    protected void loadProduct() {
        new HttpStateTask.Builder(context).setOptions(failureTip).setStateView(stateView)
                .setListener(new AbstractTaskCallback() {
                    // Fixed when the callback is created, so the begin event and the end or error
                    // event of one request share this key.
                    final String traceKey = DateUtils.getCurrentTimestamp();

                    @Override
                    public Object onInBackground(Object... arg0) {

                        return loadProductData(arg0);
                    }

                    @Override
                    public void onJumpToLoginView(Object arg0) {

                        handleLoginRequired((ApiResult) arg0);
                    }

                    @Override
                    public void onResultFail(Object arg0) {

                        handleProductFailure((ApiResult) arg0);
                    }

                    @Override
                    public void onResultNoData(Object arg0) {

                        handleNoData((ApiResult) arg0);
                    }

                    @Override
                    public void onResultSuccess(Object arg0) {

                        handleProductSuccess((ApiResult) arg0);
                    }

                    /**
                     * 加载数据
                     *
                     * @return ApiResult
                     */
                    public ApiResult loadProductData(Object... args) {
                        // Chooses the seckill endpoint or the vip-aware detail endpoint from
                        // saleType. The begin event is sent after the request returns but carries
                        // the timestamp taken before it.
                        ApiResult result;
                        final String beginTs = DateUtils.getCurrentTimestamp();
                        if (saleType.equals("is_seckill")) {
                            result = ApiServiceFactory.getUserApi().getSeckillProductInfo(productSkn, "Y", productId,
                                    new NetHelper.RequestCallback() {
                                    });
                        } else {
                            result = ApiServiceFactory.getUserApi().getProductInfoWithVip(productSkn, "Y", productId, new NetHelper.RequestCallback() {

                                    }, tagsFilter, vipParams, "aFP_ProductDetail");
                        }
                        if (apiUrl != null) {
                            EventTracker.reportPerformance(context, "API_CALL", new Object[]{"url", apiUrl, "evt", "begin", "ts", beginTs, "key", traceKey, "info", null});
                        }
                        return result;
                    }

                    /**
                     * 处理成功
                     */
                    public void handleProductSuccess(ApiResult result) {
                        // Skips the response when the fragment is detached. Deposit products
                        // trigger a second request, and onProductLoaded then waits for that
                        // request to succeed.
                        if (result != null && getActivity() != null) {
                            try {
                                ProductDetailResponse response = (ProductDetailResponse) result;
                                productInfo=response.getData();

                                if (productInfo.is_deposit_advance()) {
                                    isDepositAdvance = true;
                                    loadDepositProduct();
                                } else {
                                    onProductLoaded();
                                }
                            } catch (Exception e) {
                                showShortToast("数据获取失败，请稍后重试！");
                                return;
                            }
                            if (apiUrl != null) {
                                EventTracker.reportPerformance(context, "API_CALL", new Object[]{"url", apiUrl, "evt", "end", "ts", DateUtils.getCurrentTimestamp(), "key", traceKey, "info", null});
                            }
                        }
                    }

                    /**
                     * 处理失败
                     */
                    public void handleProductFailure(ApiResult result) {
                        // The server message is shown both as a toast and in the title view.
                        dismissLoadingDialog();
                        ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        titleView.setText(result.getMessage());
                        if (apiUrl != null) {
                            EventTracker.reportPerformance(context, "API_CALL", new Object[]{"url", apiUrl, "evt", "error", "ts", DateUtils.getCurrentTimestamp(), "key", traceKey, "info", null});
                        }
                    }

                    /**
                     * 重新请求
                     */
                    @Override
                    public void onAgainTask() {
                        // A retry starts a new request first and runs onPrepareData after it.
                        super.onAgainTask();
                        loadProduct();
                        onPrepareData();
                    }

                    /**
                     * 处理无数据
                     */
                    public void handleNoData(ApiResult result) {
                        super.onResultNoData(result);
                        dismissLoadingDialog();
                    }

                    /**
                     * 处理请求异常
                     */
                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        dismissLoadingDialog();
                    }

                    /**
                     * 处理需要登录的情况
                     */
                    public void handleLoginRequired(ApiResult result) {
                        super.onJumpToLoginView(result);

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onInvalidNetWork() {
                        super.onInvalidNetWork();
                        dismissLoadingDialog();
                    }
                }).build().executeOnPool();
    }

    /**
     * Fetches pre-sale data for a deposit product by SKN, without a state view. On success the
     * product is shown first, then onAdvanceDataLoaded runs, then listeners get the pre-sale data;
     * the failure and retry callbacks take no action.
     */
    private void loadDepositProduct() {
        new HttpStateTask.Builder(context).setOptions(failureTip).setListener(new AbstractTaskCallback() {
            final String traceKey = DateUtils.getCurrentTimestamp();

            @Override
            public Object onInBackground(Object... arg0) {

                return loadDepositData(arg0);
            }

            @Override
            public void onResultFail(Object arg0) {

                handleDepositFailure((ApiResult) arg0);
            }

            @Override
            public void onResultSuccess(Object arg0) {

                handleDepositSuccess((ApiResult) arg0);
            }

            /**
             * 加载数据
             *
             * @return ApiResult
             */
            public ApiResult loadDepositData(Object... args) {
                return ApiServiceFactory.getUserApi().getDepositAdvanceProduct(productSkn);
            }

            /**
             * 处理成功
             */
            public void handleDepositSuccess(ApiResult result) {
                if (result != null && getActivity() != null) {
                    onProductLoaded();
                    PreSaleResponse.PreSaleInfo advanceData = ((PreSaleResponse) result).getData();
                    onAdvanceDataLoaded(advanceData);
                    if (dataListener != null) {
                        dataListener.onPreSaleReady(advanceData);
                    }
                }
            }

            public void handleDepositFailure(ApiResult result) {
            }

            @Override
            public void onAgainTask() {
            }

        }).build().executeOnPool();
    }

    /**
     * Empty hook that receives the pre-sale data before onPreSaleReady is sent.
     */
    public void onAdvanceDataLoaded(PreSaleResponse.PreSaleInfo data) {
    }

    /**
     * Does nothing unless a data listener is set. Otherwise it notifies the listener, renders the
     * product, records browse history only for users who are not logged in and only when the SKN
     * is non-empty, and posts "BroseProduct" on EventBus one second later.
     */
    private void onProductLoaded() {

        if (dataListener != null) {
            dataListener.onProductReady(productInfo);
            showProduct();
            if (!AppConfig.isLoggedIn() && productInfo.getProduct_skn() != null
                    && !"".equals(productInfo.getProduct_skn())) {
                BrowseInfo item = new BrowseInfo();
                item.setTime(System.currentTimeMillis() + "");
                item.setProductSkn(productInfo.getProduct_skn());
                historyRecorder.addBrowseLog(item);
            }
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    EventBus.getDefault().post("BroseProduct");
                }
            }, 1000);
        }
    }

    /**
     * Rebuilds the tag strip: old views are removed first, and a null or empty tag list leaves it
     * empty.
     */
    protected void initTags() {
        tagsLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 0, 0);
        List<String> tags = productInfo.getTags();
        if (tags == null || tags.size() == 0) {
            return;
        }
        for (String tag : tags) {
            // A soon-sold-out tag sets the shared "isSoldOut" flag to "1"; the flag is never
            // cleared here.
            if (tag.equals("is_soon_sold_out")) {
                YohoBuyApplicationLike.mHashMap.put("isSoldOut", "1");
            }
        }
        // The tag view is added only while a context exists.
        if (context != null) {
            ProductTagView tagView = new ProductTagView(context, tags);
            tagsLayout.addView(tagView);
        }
    }


    /**
     * Silent refresh with no state view or dialog: on success it replaces productInfo without
     * re-rendering and, for deposit products, sends onDepositProductReady; failures are ignored.
     */
    protected void reloadProductInfo() {
        new HttpStateTask.Builder(context).setOptions(failureTip).setListener(new AbstractTaskCallback() {
            final String traceKey = DateUtils.getCurrentTimestamp();

            @Override
            public Object onInBackground(Object... arg0) {

                return loadProductData(arg0);
            }

            @Override
            public void onResultFail(Object arg0) {

                handleProductFailure((ApiResult) arg0);
            }

            @Override
            public void onResultSuccess(Object arg0) {

                handleProductSuccess((ApiResult) arg0);
            }

            /**
             * 加载数据
             *
             * @return ApiResult
             */
            public ApiResult loadProductData(Object... args) {
                if (saleType.equals("is_seckill")) {
                    return ApiServiceFactory.getUserApi().getSeckillProductInfo(productSkn, "Y", productId, new NetHelper.RequestCallback() {
                    });
                } else {
                    return ApiServiceFactory.getUserApi().getProductInfoWithVip(productSkn, "Y", productId, new NetHelper.RequestCallback() {
                    }, tagsFilter, vipParams, "aFP_ProductDetail");
                }
            }

            /**
             * 处理成功
             */
            public void handleProductSuccess(ApiResult result) {
                if (result != null && getActivity() != null) {
                    ProductDetailResponse response = (ProductDetailResponse) result;
                    productInfo = response.getData();
                    if (productInfo.is_deposit_advance()) {
                        if (dataListener != null) {
                            dataListener.onDepositProductReady(productInfo);
                        }
                    }
                }
            }

            public void handleProductFailure(ApiResult result) {
            }

        }).build().executeOnPool();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Lets the activity refresh the description web view each time the fragment resumes.
        detailMoreListener.refreshWebView(true, webView);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void setWebViewScrollListener(YohoWebView.OnScrollChangeListener webViewScrollListener) {
        this.webViewScrollListener = webViewScrollListener;
    }

    /**
     * Cleans up the web view and nulls the field, which the description load's UI callback checks
     * before loading; scroll listeners are dropped as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            WebViewRecycleUtils.cleanWebView(this.webView);
            webView = null;
        }
        if (this.scrollView != null) {
            this.scrollView.clearListener();
        }
        webViewScrollListener = null;
    }

    /**
     * Reports the product id under TYPE_ID, using an empty string when productId is null; a
     * JSONException is printed and the object is still returned.
     */
    @Override
    public JSONObject getExtraJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("TYPE_ID", productId == null ? "" : productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
