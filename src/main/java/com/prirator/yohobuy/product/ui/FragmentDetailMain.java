/*
 * Loads one product from the server and shows its detail page: an image pager, a name, tags and an
 * HTML detail section in a WebView, stacked in a two-part scroll container. onActivityCreated
 * binds views (initView), reads the launching intent (getData) and starts getProductInfo; its
 * success handler either goes straight to initProductView or first fetches deposit-advance data,
 * and initProductView hands the product to the registered ReturnProduct before filling the views
 * through initData. Subclasses supply their own views and content through addViews, findViews,
 * initListener and insertData. scrollTop, handler2 and RunStart share the scrollDone flag to bring
 * the page back to its top by sending synthetic touch gestures.
 */
package com.prirator.yohobuy.product.ui;

import cn.cyretix.util.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.db.core.BaseProductBrowseDBFunction;
import com.prirator.yohobuy.db.core.ProductBrowseHelper;
import com.prirator.yohobuy.product.model.LimitProductInfo;
import com.prirator.yohobuy.product.model.SeckillResult;
import com.prirator.yohobuy.publicmodel.BrowseInfo;
import com.prirator.yohobuy.publicmodel.InstalmentList;
import com.prirator.yohobuy.publicmodel.LoginAndRegisterResult;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.AdvanceProduct;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.NetworkManager;
import com.prirator.yohobuy.utils.ProductTagsView;
import com.prirator.yohobuy.utils.TimeUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.LiveWindowManager;
import com.prirator.yohobuy.widget.ScrollViewContainer;
import com.prirator.yohobuy.widget.ViewPagerMore;
import com.prirator.yohobuy.widget.YohoWebView;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yoholib.core.YohoApiThreadPool;
import com.prirator.yoholib.http.HttpClientManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import com.prirator.common.util.Md5Util;

/**
 * <商品详情-商品主页面>
 *
 */
public abstract class FragmentDetailMain extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Told whether the container is showing its bottom part, so the host can switch its scroll
     * indicator; initData calls it without a null check, so it must be set before data arrives.
     */
    protected ProductInfoListener normalListener;
    private ChangeTab change_tab;
    /**
     * Receives the loaded product, the advance data and other results; initProductView does
     * nothing at all while this is null.
     */
    protected ReturnProduct returnInfo;
    private LoginAndRegisterResult.LoginAndRegisterResultInfo user;

    public FragmentDetailMain() {
        super(R.layout.fragment_product_detail_main);
    }

    public interface ProductInfoListener {
        void showScrollImg(boolean isSrcoll);
    }

    /**
     * Fakes a vertical drag on the container: DOWN at (100,100), MOVE to (100,500) 50 ms later, UP
     * at (100,500) another 150 ms later, each sent on the UI thread from a worker thread. Step 1
     * runs the drag and then a second one (step 2), and step 3 also resets vScrollTop to 0. The
     * initial 50 ms sleep and the one before the step-2 call block the calling thread.
     */
    private void RunStart(final int step) {
        SystemClock.sleep(50);
        new Thread() {
            @Override
            public void run() {
                // The same down time is used for all three events, so the container treats them as
                // one gesture.
                final long downTime = SystemClock.uptimeMillis();
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MotionEvent event = MotionEvent.obtain(downTime,
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, 100, 100, 0);
                        container.dispatchTouchEvent(event);
                    }
                });
                SystemClock.sleep(50);
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MotionEvent event = MotionEvent.obtain(downTime,
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_MOVE, 100, 500, 0);
                        container.dispatchTouchEvent(event);
                    }
                });
                SystemClock.sleep(150);
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MotionEvent event = MotionEvent.obtain(downTime,
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP, 100, 500, 0);
                        container.dispatchTouchEvent(event);
                    }
                });

            }
        }.start();
        // Runs right after the worker starts, so the top scroll view is reset while the fake drag
        // is still under way.
        if (step == 3) {
            vScrollTop.setScrollY(0);
        }
        if (step == 1) {
            SystemClock.sleep(50);
            RunStart(2);
        }
    }

    public void setNormalListener(ProductInfoListener listener) {
        normalListener = listener;
    }

    protected ScrollViewContainer container;
    LiveWindowManager liveWindowManager;
    protected YohoWebView vWebMore;
    protected TextView vName;
    protected LinearLayout vLabelContainer;
    public LinearLayout viewContent;

    protected NormalStateView vStateView;

    public ProductDetailInfo.ProductInfo mProduct;
    private ViewPagerMore pager;
    private List<YohobuyImageView> viewList = new ArrayList<YohobuyImageView>();
    private RadioGroup radioGroup;
    /**
     * Trimmed value of the "ProductID" extra. getData and both fetch methods send it together with
     * mProductSknID.
     */
    public String mProductID = null;
    protected String mProductSknID = null;
    public String mTagsFilter;
    protected boolean mIsFromLimitPage = false;
    /**
     * Request URL passed back by the product service while it builds the call. Used only as the
     * "url" field of the API_CALL performance events, and distinct from product_url.
     */
    protected String productUrl;
    private BaseProductBrowseDBFunction mBrowseDBFunction;

    private ArrayList<String> mLists = new ArrayList<String>();
    /**
     * Either "normal" or "is_seckill". getData sets the second value when the "is_seckill" extra
     * equals "Y", and both fetch methods use it to choose the request overload.
     */
    protected String PRODUCT_TYPE = "normal";
    private boolean isAdvanceProduct = false;

    protected boolean isUpdate = false;

    /**
     * URL of the HTML detail page. This class only reads it: in loadHtmlData, in returnUrl and in
     * the pager's scroll-to-more callback.
     */
    protected String product_url;

    String isFromLive = "";

    /**
     * Runs after getProductInfo reports a deposit-advance product. On success it fills the views
     * through initProductView, passes the advance data to updateAdvanceView and to returnInfo, in
     * that order. On failure the state view shows the error and nothing else happens.
     */
    private void exeGetAdvanceProductInfoTask() {

        new HttpTaskRequest.Builder(mContext).setDisplayOptions(mOptions)
                .setStateView(vStateView)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    // Captured when the listener is created, i.e. when the request is built.
                    final String key_time = TimeUtil.getCurrentTime();

                    @Override
                    public RrtMsg onInBackground(Object... pParams) {

                        return ServerApiProvider.getProductService()
                                .getAdvanceProductInfo(mProductSknID);
                    }

                    @Override
                    public void onResultFail(RrtMsg pRrtMsg) {


                    }

                    @Override
                    public void onResultSuccess(RrtMsg pRrtMsg) {
                        initProductView();
                        AdvanceProduct.AdvanceProductData data = ((AdvanceProduct) pRrtMsg).getData();
                        updateAdvanceView(data);
                        returnInfo.returnAdvanceProduct(data);
                    }

                    @Override
                    public void onAgainTask() {

                    }
                }).build().execute();
    }

    private int pageSelect;
    HashMap<String, String> prasePram;

    /**
     * Reads the launching activity's extras into fields and, when there is anything to look up,
     * starts the product request. Example: extras {"ProductSKN": " 51234 ", "is_seckill": "Y"}
     * give mProductSknID "51234" and PRODUCT_TYPE "is_seckill", and getProductInfo is called.
     */
    private void getData() {
        NetworkManager.create(getActivity().getApplication());
        Bundle bundle = ((Activity) mContext).getIntent().getExtras();
        user = ConfigManager.getUser();
        // 传过来的数据
        if (bundle != null && bundle.containsKey("ProductID")) {
            mProductID = bundle.getString("ProductID");
            if (!TextUtils.isEmpty(mProductID)) {
                mProductID = mProductID.trim();
            }
        }

        // VIP level and student flag from the saved profile, sent with non-seckill product
        // requests. The map stays empty when the profile has no VIP info.
        prasePram = new HashMap<String, String>();
        if (null != ConfigManager.getProfilesInfo() && null != ConfigManager.getProfilesInfo().getData().getVip_info()) {
            prasePram.put("current_vip_level", ConfigManager.getProfilesInfo().getData().getVip_info().getCur_level());
            prasePram.put("is_student", ConfigManager.getProfilesInfo().getData().getVip_info().getIs_student());
        }

        if (bundle != null && bundle.containsKey("ProductSKN")) {
            mProductSknID = bundle.getString("ProductSKN");
            if (!TextUtils.isEmpty(mProductSknID)) {
                mProductSknID = mProductSknID.trim();
            }
        }
        if (bundle != null && bundle.containsKey("is_seckill")) {
            if (TextUtils.equals("Y", bundle.getString("is_seckill"))) {
                PRODUCT_TYPE = "is_seckill";
            }
        }
        if (bundle != null && bundle.containsKey("isFromLimitDetails")) {
            mIsFromLimitPage = bundle.getBoolean("isFromLimitDetails");
        }
        if (bundle != null && bundle.containsKey("tagsFilter")) {
            mTagsFilter = bundle.getString("tagsFilter");

        }

        // A product handed over through the application-wide map is taken once and then removed,
        // so a later detail page does not reuse it.
        if (YohoBuyApplicationLike.mHashMap.containsKey("ProductInfo")) {
            mProduct = (ProductDetailInfo.ProductInfo) YohoBuyApplicationLike.mHashMap.get("ProductInfo");
            //初始化后清空数据
            YohoBuyApplicationLike.mHashMap.remove("ProductInfo");
        }

        // 初始化View的数据
        if (!TextUtils.isEmpty(mProductID) || !TextUtils.isEmpty(mProductSknID)
                || mProduct != null) {
            getProductInfo();
        }

    }

    /**
     * Hands mProduct to returnInfo, renders it, and for guests records a browse entry (SKN plus
     * current time in ms) when the SKN is non-empty. One second later it posts the string event
     * "BroseProduct" on the default EventBus.
     */
    private void initProductView() {

        if (returnInfo != null) {
            returnInfo.returnProduct(mProduct);
            initData();

            if (!ConfigManager.isLogined()
                    && mProduct.getProduct_skn() != null && !"".equals(mProduct.getProduct_skn())) {
                BrowseInfo info = new BrowseInfo();
                info.setTime(System.currentTimeMillis() + "");
                info.setProductSkn(mProduct.getProduct_skn());
                mBrowseDBFunction.addBrowseLog(info);
            }

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    EventBus.getDefault().post("BroseProduct");

                }
            }, 1 * 1000);

        }

    }

    public void onTabChanegListener(ChangeTab tab) {
        change_tab = tab;
    }

    /**
     * 初始化View
     */

    @SuppressLint("ResourceAsColor")
    private void initView() {
        vStateView = (NormalStateView) rootView
                .findViewById(R.id.normalPublic_normalStateView);
        vStateView.setBackgroundColor(mContext.getResources().getColor(
                R.color.white));
        pager = (ViewPagerMore) rootView.findViewById(R.id.view_pager);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        vName = (TextView) rootView.findViewById(R.id.product_name);
        viewContent = (LinearLayout) rootView.findViewById(R.id.product_content);
        vWebMore = (YohoWebView) rootView.findViewById(R.id.web_detail_more);

        container = (ScrollViewContainer) rootView.findViewById(R.id.product_root);
        vLabelContainer = (LinearLayout) rootView.findViewById(R.id.product_label_container);

        vScrollTop = (ScrollView) rootView.findViewById(R.id.view_scroll_top);
        vScrollBottom = (ScrollView) rootView.findViewById(R.id.view_scroll_bottom);
        addViews();
        findViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // These two settings are not available below Jelly Bean, which is why the SDK check is
            // needed.
            vWebMore.getSettings().setAllowUniversalAccessFromFileURLs(false);
            vWebMore.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // 设置web弹窗功能
        vWebMore.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        vWebMore.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The load time runs from the matching onPageStarted to now. The event id is the
                // 32-character MD5 of the URL joined with the start time, so each load gets its
                // own id.
                mLoadUrlEndTime = System.currentTimeMillis();
                Tracker.onPerformance(mContext, "WEBVIEW_LOAD", new Object[]{
                        "eid", Md5Util.md5(url + mLoadUrlStartTime, "32"),
                        "url", url,
                        "ts", mLoadUrlStartTime,
                        "cts", (mLoadUrlEndTime - mLoadUrlStartTime),
                        "status", 1});
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadUrlStartTime = System.currentTimeMillis();
            }

            // Reports a failed load under the same event name, with the WebView error code as
            // status and elapsed time up to the failure.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Tracker.onPerformance(mContext, "WEBVIEW_LOAD", new Object[]{
                        "eid", Md5Util.md5(failingUrl + mLoadUrlStartTime, "32"),
                        "url", failingUrl,
                        "ts", mLoadUrlStartTime,
                        "cts", (System.currentTimeMillis() - mLoadUrlStartTime),
                        "status", errorCode});
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If decoding fails, the raw URL is kept and checked as it is.
                String decodedUrl = url;
                try {
                    decodedUrl = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // App deep links, meaning an "app:" prefix or ":yohobuy" anywhere in the decoded
                // URL, go to the in-app router. Every other URL is reloaded in this same WebView.
                // Returning true in both cases stops the WebView from handling the URL itself.
                if (decodedUrl.startsWith("app:") || decodedUrl.indexOf(":yohobuy") != -1) {
                    ActionIntentUtil.getInstance().jumpToTarget(mContext, decodedUrl);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    public abstract void addViews();

    public abstract void findViews();

    /**
     * Fetches the product again without touching the views, for use after the first load. The
     * result is passed to returnInfo.returnOnlyProduct only for deposit-advance products, and is
     * ignored if the fragment is detached.
     */
    protected void getOnlyProductInfo() {
        new HttpTaskRequest.Builder(mContext).setDisplayOptions(mOptions).setStateView(vStateView)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    final String key_time = TimeUtil.getCurrentTime();

                    @Override
                    public RrtMsg onInBackground(Object... pParams) {
                        // The seckill overload does not send tagsFilter, the VIP parameters or the
                        // page tag that the normal request sends.
                        return PRODUCT_TYPE.equals("is_seckill") ?
                                ServerApiProvider
                                        .getProductService().getProductInfo(mProductSknID, "Y", mProductID, new NetHelper.ParameterBack() {

                                    @Override
                                    public void returnUrl(String url) {

                                        productUrl = url;

                                    }
                                })
                                : ServerApiProvider
                                .getProductService().getProductInfo(
                                        mProductSknID, "Y", mProductID, new NetHelper.ParameterBack() {

                                            @Override
                                            public void returnUrl(String url) {

                                                productUrl = url;
                                            }
                                        }, mTagsFilter, prasePram, "aFP_ProductDetail");
                    }

                    @Override
                    public void onResultFail(RrtMsg pRrtMsg) {

                    }

                    @Override
                    public void onResultSuccess(RrtMsg pRrtMsg) {
                        if (getActivity() == null) {
                            return;
                        }
                        ProductDetailInfo data = (ProductDetailInfo) pRrtMsg;
                        mProduct = data.getData();
                        if (mProduct.is_deposit_advance()) {
                            returnInfo.returnOnlyProduct(mProduct);
                        }
                    }
                }).build().execute();

    }

    /**
     * 异步获取商品数据
     */
    protected void getProductInfo() {
        // Main product request. The state view shows loading and failure according to mOptions. On
        // success, deposit-advance products go through exeGetAdvanceProductInfoTask before
        // rendering; all other products are rendered at once. Begin/end/error API_CALL events
        // share key_time, so they can be matched.
        new HttpTaskRequest.Builder(mContext).setDisplayOptions(mOptions).setStateView(vStateView)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    final String key_time = TimeUtil.getCurrentTime();

                    @Override
                    public void onAgainTask() {
                        // The retry action in the state view sends the whole request again.
                        super.onAgainTask();
                        getProductInfo();
                    }

                    @Override
                    public RrtMsg onInBackground(Object... pParams) {
                        RrtMsg result = PRODUCT_TYPE.equals("is_seckill") ?
                                ServerApiProvider
                                        .getProductService().getProductInfo(mProductSknID, "Y", mProductID, new NetHelper.ParameterBack() {

                                    @Override
                                    public void returnUrl(String url) {

                                        productUrl = url;
                                    }
                                })
                                : ServerApiProvider
                                .getProductService().getProductInfo(
                                        mProductSknID, "Y", mProductID, new NetHelper.ParameterBack() {

                                            @Override
                                            public void returnUrl(String url) {

                                                productUrl = url;


                                            }
                                        }, mTagsFilter, prasePram, "aFP_ProductDetail");
                        // This "begin" event is sent on the background thread after the call has
                        // returned, because productUrl is only known once the service has built
                        // the request.
                        if (productUrl != null) {
                            Tracker.onPerformance(mContext, "API_CALL", new Object[]{
                                    "url", productUrl,
                                    "evt", "begin",
                                    "ts", TimeUtil.getCurrentTime(),
                                    "key", key_time,
                                    "info", null});
                        }
                        return result;
                    }

                    @Override
                    public void onResultFail(RrtMsg pRrtMsg) {
                        // Shows the server message both as a toast and in the product name view.
                        CustomToast.makeText(mContext, pRrtMsg.getMessage(), Toast.LENGTH_SHORT).show();
                        vName.setText(pRrtMsg.getMessage());

                        if (productUrl != null) {
                            Tracker.onPerformance(mContext, "API_CALL", new Object[]{
                                    "url", productUrl,
                                    "evt", "error",
                                    "ts", TimeUtil.getCurrentTime(),
                                    "key", key_time,
                                    "info", null});
                        }
                    }

                    @Override
                    public void onResultSuccess(RrtMsg pRrtMsg) {
                        // The fragment may have been detached while the request ran; in that case
                        // the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            ProductDetailInfo data = (ProductDetailInfo) pRrtMsg;
                            mProduct = data.getData();
                            if (mProduct.is_deposit_advance()) {
                                isAdvanceProduct = true;
                                exeGetAdvanceProductInfoTask();

                            } else {
                                initProductView();
                            }
                        } catch (Exception e) {
                            showShortToast("数据获取失败，请稍后重试！");
                            return;
                        }

                        if (productUrl != null) {
                            Tracker.onPerformance(mContext, "API_CALL", new Object[]{
                                    "url", productUrl,
                                    "evt", "end",
                                    "ts", TimeUtil.getCurrentTime(),
                                    "key", key_time,
                                    "info", null});
                        }

                    }
                }).build().execute();
    }

    /**
     * Failure tip, loading text and dialog-style loading used by all three requests here; built
     * when the fragment is constructed.
     */
    protected StateViewDisplayOptions mOptions = new StateViewDisplayOptions.Builder()
            .showTipsOnFail("当前商品获取数据失败，请重试").showTipsResOnLoaing(R.string.release_editing)
            .showLoadingStyle(StateViewDisplayOptions.LoadingStyle.dialog).build();

    /**
     * 初始化Fragment数据
     */
    @SuppressLint("NewApi")
    protected void initData() {

        if (isUpdate) {
            insertData(mProduct);
        } else {

            vName.setText(mProduct.getProduct_name());
            vName.setVisibility(View.VISIBLE);

            // The HTML detail loads at once only on Wi-Fi or 4G. The Boolean tag records whether
            // it has been loaded, so the bottom-view callback can load it later on other networks.
            if (NetworkManager.instance().isDataWIFIUp() == true) {
                Logger.d("ellen", "load url before");
                loadHtmlData();
                vWebMore.setTag(true);
            } else if (TextUtils.equals(NetworkManager.getNetworkInfo(), "4G")) {
                Logger.d("ellen", "load url before");
                loadHtmlData();
                vWebMore.setTag(true);
            } else {
                vWebMore.setTag(false);

            }

            container.changeViewListener(new ScrollViewContainer.ChangeView() {
                @Override
                public void bottomView() {
                    // Runs when the container shows its lower part.
                    normalListener.showScrollImg(true);

                    try {
                        // 详情网页未加载时，滑到底部再加载
                        if (!((boolean) vWebMore.getTag())) {
                            loadHtmlData();
                            vWebMore.setTag(true);
                        }
                    } catch (Throwable e) {
                        Logger.d("error", "ClassCastException");
                    }
                }

                @Override
                public void topView() {
                    normalListener.showScrollImg(false);
                    Logger.d("ellen", "top view");
                }
            });

            // Order: pager, then tags, then subclass content.
            initViewpager();
            initTags();
            insertData(mProduct);
        }

    }

    /**
     * Replaces the tag row with a ProductTagsView built from the product's tags. A null or empty
     * tag list leaves the row empty. An "is_soon_sold_out" tag also stores "isSoldOut" = "1" in
     * the application-wide map.
     */
    protected void initTags() {

        vLabelContainer.removeAllViews();

        LinearLayout.LayoutParams tagParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagParam.setMargins(5, 0, 0, 0);

        List<String> tags = mProduct.getTags();
        if (null == tags || tags.size() == 0) {
            return;
        }

        for (String tag : tags) {
            if (tag.equals("is_soon_sold_out")) {
                YohoBuyApplicationLike.mHashMap.put("isSoldOut", "1");
            }
        }
        ProductTagsView tagsView = new ProductTagsView(getContext(), tags);
        vLabelContainer.addView(tagsView);
    }

    /**
     * iniViewPager初始化
     */
    protected void initViewpager() {

        pager.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 3 * 4));
        for (int j = 0; j < mProduct.getGoods_list().size(); j++) {
            for (int k = 0; k < ((ProductDetailInfo.Good) mProduct.getGoods_list().get(j)).getImages_list().size(); k++) {

                String str = ((ProductDetailInfo.Images) ((ProductDetailInfo.Good) mProduct.getGoods_list().get(j))
                        .getImages_list().get(k)).getImage_url();
                mLists.add(str);
            }
        }

        for (int i = 0; i < mLists.size(); i++) {
            // view
            final YohobuyImageView imageView = new YohobuyImageView(mContext);
            final int position = i;
            //设置对齐方式
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Photos are requested at 420x560 only on Wi-Fi or 4G. The tag records whether a
            // request was made.
            if (NetworkManager.instance().isDataWIFIUp() == true) {
                Logger.d("ellen", "load img before");
                imageView.requestImageURI(ImageUrlUtil.getImageUrl(mLists.get(i), 420, 560));
                imageView.setTag(true);

            } else if (TextUtils.equals(NetworkManager.getNetworkInfo(), "4G")) {
                Logger.d("ellen", "load img before");
                imageView.requestImageURI(ImageUrlUtil.getImageUrl(mLists.get(i), 420, 560));
                imageView.setTag(true);

            } else {
                imageView.setTag(false);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-screen viewer at the tapped index, with the whole URL list.
                    if (mProduct.getGoods_list().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("location", position);
                        bundle.putStringArrayList("picUils", mLists);
                        Intent intenter = new Intent(mContext, ProductShowPicActivity.class);
                        intenter.putExtras(bundle);
                        startActivityNoAnim(intenter);
                    }
                }
            });
            // 添加到列表
            viewList.add(imageView);
        }

        // This extra last page is not a product photo and gets no indicator dot. It shows the
        // place_holder drawable when there are no photos, otherwise the change_tab drawable, and
        // an OutOfMemoryError while decoding it is logged.
        final YohobuyImageView image = new YohobuyImageView(mContext);

        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        image.setPlaceHolderImage(null);
        image.setFailureImage(null);
        image.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        try {
            if (mLists == null || mLists.size() == 0) {
                image.requestResDrawable(R.drawable.place_holder);
            } else {

                image.requestResDrawable(R.drawable.change_tab);
            }
        } catch (OutOfMemoryError error) {
            Log.e("OutOfMemoryError", error.getMessage());

        }

        viewList.add(image);

        pager.setList(viewList, mLists);
        pager.setOnPageChangeListener(this);
        // Swiping past the last page asks the host to switch tabs to product_url, and also stores
        // that URL as "link" in the application-wide map.
        pager.setOnScrollToMoreListner(new ViewPagerMore.onScrollToMoreListener() {

            @Override
            public void onScrollToMore() {
                change_tab.changeTab(product_url);
                YohoBuyApplicationLike.mHashMap.put("link", product_url);
            }
        });
        // One 6 dp dot per photo page, which is one fewer than viewList because of the trailing
        // image. The first dot starts checked.
        for (int i = 0; i < viewList.size() - 1; i++) {
            // RadioButton
            RadioButton button = (RadioButton) LayoutInflater.from(mContext).inflate(
                    R.layout.radio_button, null);
            button.setWidth(DensityUtil.dip2px(mContext, 6.0f));
            button.setHeight(DensityUtil.dip2px(mContext, 6.0f));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0); // 这里可以修改每个RadioButton之间的距离
            button.setLayoutParams(params);
            button.setTag(i);
            button.setBackgroundResource(R.drawable.selector_pager_indicator);
            radioGroup.addView(button);
            if (i == 0) {
                button.setChecked(true);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        mBrowseDBFunction = new ProductBrowseHelper(
                mContext);
        getData();

        initListener();
    }

    public abstract void initListener();

    public abstract void insertData(ProductDetailInfo.ProductInfo product);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (FragmentDetailMore.IChangeWebViewListener) activity;
        } catch (Exception e) {
            Log.e("FragmentDetailMore", "Your activity must implement IChangeWebViewListener to work!");
        }
    }

    private FragmentDetailMore.IChangeWebViewListener mListener;
    private int width = YohoBuyApplicationLike.SCREEN_W;
    private int height = YohoBuyApplicationLike.SCREEN_H;

    /**
     * Returns the page to the top at most once at a time. It clears scrollDone, schedules the
     * check in handler2, scrolls the bottom scroll view to 0, then after 50 ms runs RunStart(1),
     * which performs two synthetic drags.
     */
    public void scrollTop() {

        if (scrollDone == true) {
            scrollDone = false;
            handler2.sendEmptyMessage(22);

            vScrollBottom.smoothScrollTo(0, 0);
            SystemClock.sleep(50);
            RunStart(1);
        }

    }

    /**
     * Does nothing in this class. A subclass can override it.
     */
    public void updataSeckillView() {

    }

    /**
     * Does nothing here. exeGetAdvanceProductInfoTask calls it with the loaded advance data, so an
     * override receives that data.
     */
    public void updateAdvanceView(AdvanceProduct.AdvanceProductData advanceProduct) {


    }

    public void setStageView(String product_url) {

    }

    /**
     * The parameter is the scroll state; 0 is idle. When scrolling stops on the trailing "more"
     * page, the pager slides back one page. Example: 3 photos give 4 pages, so idle on page 3
     * moves to page 2.
     */
    @Override
    public void onPageScrollStateChanged(int position) {
        if (position == 0 && pageSelect == viewList.size() - 1) {
            // 此处相当于收到了处于这个viewpager最后一个item时，继续滑动到其他页面的事件。
            pager.setCurrentItem(viewList.size() - 2, true);
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Checks the matching indicator dot. The trailing page has no dot, so it is skipped.
     */
    @Override
    public void onPageSelected(int position) {
        pageSelect = position;
        if (pageSelect < viewList.size() - 1) {
            radioGroup.getChildAt(pageSelect).performClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, it gives its detail WebView to the host activity.
        mListener.changeWebView(true, vWebMore);
    }

    public String returnUrl() {
        return product_url;
    }

    interface ChangeTab {
        void changeTab(String url);
    }

    /**
     * Sets the receiver of loaded data. Until it is set, initProductView does nothing.
     */
    public void productGetListener(ReturnProduct info) {
        returnInfo = info;
    }

    /**
     * Of these callbacks, this class calls only returnProduct, returnOnlyProduct and
     * returnAdvanceProduct.
     */
    public interface ReturnProduct {

        void returnProduct(ProductDetailInfo.ProductInfo mProduct);

        void returnOnlyProduct(ProductDetailInfo.ProductInfo mProduct);

        void returnAdvanceProduct(AdvanceProduct.AdvanceProductData advanceProduct);

        void returnInstalment(InstalmentList instalment);

        void returnSeckillInfo(SeckillResult info);

        void returnLimitStatus(LimitProductInfo info);

        void showStage(boolean b);

    }

    /**
     * Message 22 schedules a check 650 ms later. If the container is on its top part and the top
     * scroll view is more than 500 px down, one more synthetic drag runs with a reset to 0.
     * scrollDone is set back to true only when the container is on its top part, so scrollTop
     * stays inactive until then.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 22) {
                handler2.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        if (container.getmCurrentViewIndex() == 0) {
                            if (vScrollTop.getScrollY() > 500) {
                                RunStart(3);
                            }
                            scrollDone = true;
                        }
                    }
                }, SystemClock.uptimeMillis() + 650);

            }
        }

    };

    private long mLoadUrlStartTime;
    private long mLoadUrlEndTime;
    private ScrollView vScrollBottom;
    private ScrollView vScrollTop;
    /**
     * Guard shared by scrollTop and handler2; true means no scroll-to-top is in progress.
     */
    private boolean scrollDone = true;

    /**
     * Downloads the detail HTML on the shared thread pool and shows it in vWebMore on the UI
     * thread. The request goes to the server address returned by getDomainServerIp, while the Host
     * header keeps the original host name.
     */
    protected void loadHtmlData() {
        YohoApiThreadPool.instance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    final String mUrl = NetHelper.wrapSite(product_url);
                    String host = NetHelper.getHost(mUrl);
                    Map<String, String> header = new HashMap<String, String>();
                    header.put("Host", host);
                    final String httpUrl = NetHelper.getDomainServerIp(mUrl);

                    // The request is skipped only when the API tool exists, its demote list is
                    // non-empty and it reports this URL as intercepted. In every other case the
                    // page is fetched.
                    if (YohoBuyApplicationLike.mApiInterfaceTool == null || YohoBuyApplicationLike.mApiInterfaceTool.getDemoteapiApiList().size() <= 0
                            || !YohoBuyApplicationLike.mApiInterfaceTool.isIntercept(httpUrl,null)) {
                        final String response = HttpClientManager.getInstance().get(httpUrl, null, null, header);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mActivity == null || mActivity.isFinishing()) {
                                    return;
                                }
                                // A null response leaves the WebView unchanged. The HTML gets the
                                // wrapped base host as its base URL, so relative links resolve
                                // against the site.
                                if (response != null) {
                                    vWebMore.loadDataWithBaseURL(NetHelper.wrapSite(IYohoBuyConst.IRequestConst.BASE_HOST), response, "text/html", "utf-8", "");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure while building or sending the request is printed and the WebView
                    // is left unchanged.
                    e.printStackTrace();
                }
            }
        });

    }
}
