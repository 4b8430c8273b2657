/*
 * Vertical LinearLayout, placed in a pull-to-refresh scroll view, that assembles a banner
 * carousel, a notice list, an optional grid of WeChat accounts and recommendation widgets, each
 * filled by its own background HttpStateTask. Constructors store the caller's options before
 * init(), because bindListeners hands sourceType and sourceId to the recommendation widget.
 * Callers then set the content code, WeChat flag or product SKN and call getdata to start the
 * requests, and each result callback shows or hides its section. Widget visibility callbacks
 * attach the recommendation views and switch which pull directions the refresh view allows.
 */
package com.prirator.yohobuy.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.YohoWechatPublicNumAdapter;
import com.prirator.yohobuy.home.widget.ChooseForYouWidget;
import com.prirator.yohobuy.home.widget.ProductRecommendWidget;
import com.prirator.yohobuy.mine.ui.StatusCallback;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.Utils;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BannerData;
import unnamed.BrandBannerAdapter;
import unnamed.HttpStateTask;
import unnamed.OrderListResponse4;
import unnamed.ReturnOrderItem;

public class SignInfoView extends LinearLayout {
    private PullToRefreshScrollView refreshView;
    private LinearLayout contentContainer;
    /**
     * Stays null with the constructors that take no callback, which decides whether pull-down is
     * offered: modes BOTH or PULL_FROM_START with a callback, PULL_FROM_END or DISABLED without.
     */
    private StatusCallback refreshCallback = null;

    /**
     * Design size of the banner, 640 by 200; renderBanners scales the height by this ratio to the
     * screen width.
     */
    private final int designWidth = 640;
    private final int designHeight = 200;
    private BrandBannerAdapter bannerAdapter;
    private List<BannerData.BannerItem> noticeItems;
    private HeaderLoopViewPager headerPager;
    private RadioGroup indicatorGroup;
    private RelativeLayout bannerContainer;
    private LinearLayout noticeContainer;
    private ListView noticeList;
    private NoScrollGridView wechatGrid;
    private List<ReturnOrderItem> wechatList;
    private YohoWechatPublicNumAdapter wechatAdapter;
    private ProductRecommendWidget loadMoreView;
    private ChooseForYouWidget shareView;

    private String signNoticeCode = null;

    /**
     * Read only by getdata, so setWechatPublicNumListData must run before getdata for the WeChat
     * list to be requested.
     */
    private boolean wechatPublicNumEnabled;
    private boolean loadingEnabled = false;
    private String contentCode = "";
    /**
     * Made non-blank by loadShareView; getdata then leaves the first recommendation load to the
     * share widget's callbacks.
     */
    private String productSkn = "";
    private String sourceType;
    private String sourceId;

    /**
     * When true, banners are fetched with queryResourceAlt instead of queryResource.
     */
    private boolean useAltQuery = false;

    public SignInfoView(Context context, PullToRefreshScrollView refreshView, StatusCallback refreshCallback,boolean loadingEnabled) {
        super(context);
        this.loadingEnabled = loadingEnabled;
        this.refreshView = refreshView;
        this.refreshCallback = refreshCallback;
        // init() runs last because bindListeners reads refreshView, sourceType and sourceId, which
        // must already be assigned.
        init();
    }



    public SignInfoView(Context context, PullToRefreshScrollView refreshView, StatusCallback refreshCallback,boolean loadingEnabled,String sourceType,String localId) {
        super(context);
        this.loadingEnabled = loadingEnabled;
        this.refreshView = refreshView;
        this.refreshCallback = refreshCallback;
        this.sourceType = sourceType;
        this.sourceId = localId;
        init();
    }

    public SignInfoView(Context context, PullToRefreshScrollView refreshView,boolean loadingEnabled,String sourceType) {
        super(context);
        this.loadingEnabled = loadingEnabled;
        this.refreshView = refreshView;
        this.sourceType = sourceType;
        init();
    }

    public SignInfoView(Context context, PullToRefreshScrollView refreshView,boolean loadingEnabled,String sourceType,String localId) {
        super(context);
        this.loadingEnabled = loadingEnabled;
        this.refreshView = refreshView;
        this.sourceType = sourceType;
        this.sourceId = localId;
        init();
    }

    private void initViews() {
        this.setOrientation(SignInfoView.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating into this view means the findViewById calls below search the inflated
        // children.
        inflate(getContext(), 2130969558, this);
        contentContainer = (LinearLayout) findViewById(2131759374);
        headerPager = (HeaderLoopViewPager) findViewById(2131759376);
        indicatorGroup = (RadioGroup) findViewById(2131759377);
        bannerContainer = (RelativeLayout) findViewById(2131759375);
        noticeContainer = (LinearLayout) findViewById(2131759378);
        noticeList = (ListView) findViewById(2131759379);
        // Created once; each banner render replaces its items instead of building a new adapter.
        bannerAdapter = new BrandBannerAdapter(getContext(),"Y");
        wechatGrid = (NoScrollGridView) findViewById(2131756282);
    }

    private void init() {
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // The recommendation widget is created here but joins the container only when it reports
        // onShow.
        loadMoreView = new ProductRecommendWidget(getContext(), new VisibilityListener() {

            @Override
            public void onShow() {
                // The check stops a second addView of the same widget, which Android rejects with
                // an exception because the view already has a parent.
                if (contentContainer.indexOfChild(loadMoreView) == -1) {
                    contentContainer.addView(loadMoreView);
                    if (refreshCallback != null) {
                        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }
            }

            @Override
            public void onHide() {
                // The mode changes only while the widget has never been attached; once it is in
                // the container, a hide leaves the current mode.
                if (contentContainer.indexOfChild(loadMoreView) == -1) {
                    if (refreshCallback != null) {
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            }
        },true,sourceType,sourceId);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down does no loading of its own here; it only tells the owner through the
                // callback.
                if (refreshCallback != null) {
                    refreshCallback.onFinished();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-from-end loads the next recommendation page only when online; offline it
                // shows a message and calls onRefreshComplete() on the refresh view.
                if (Utils.isNetworkConnected(getContext())) {
                    if (SignInfoView.this.refreshView != null) {
                        // The refresh view is handed to the widget so it can end the pull
                        // animation once its page arrives.
                        loadMoreView.startRefreshLoad(SignInfoView.this.refreshView);
                    }
                } else {
                    ToastHelper.makeTextRes(getContext(), 2131297630, Toast.LENGTH_LONG).show();
                    SignInfoView.this.refreshView.onRefreshComplete();
                }
            }
        });

        // wechatList is filled by renderWechatList before the grid gets an adapter, so a tapped
        // position always has an item.
        wechatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("share_data", wechatList.get(pos).getWechat_id());
                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
                // The copied account id stays on the clipboard; the dialog only tells the user it
                // was copied.
                showWechatDialog();
            }
        });
    }

    /**
     * 复制微信号后显示的dialog
     */
    private void showWechatDialog() {
        // Both texts come from string resources; the single button just closes the dialog.
        final ConfirmDialog4 dialog = new ConfirmDialog4(getContext(),getContext().getResources().getString(2131296841),getContext().getResources().getString(2131297263));
        dialog.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Centered after show so the dialog appears in the middle of the screen.
        dialog.getWindow().setGravity( Gravity.CENTER);

    }


    /**
     * Starts every section's request at once; the banner always loads, the WeChat list only when
     * enabled, and recommendations directly only when no product SKN was given.
     */
    public void getdata(){
        loadBanners();
        if (wechatPublicNumEnabled){
            getWechatPublicNumList();
        }
        // With a SKN, loadShareView's widget starts the recommendation load from its onShow or
        // onHide instead.
        if(FormatUtils.isBlank(productSkn)){
            loadMoreView.startRefreshLoad(refreshView);
        }
    }

    public void setLIMIT_PAGE(int count) {
        loadMoreView.setLIMIT_PAGE(count);
    }

    public void setContentCode(String code) {
        contentCode = code;
    }

    /**
     * Both values are read on the worker thread when the banner request runs, so they must be set
     * before getdata.
     */
    public void setContentCodeAndMode(String code, boolean useAlt) {
        contentCode = code;
        useAltQuery = useAlt;
    }

    public void setWechatPublicNumListData(boolean wechatPublicNumEnabled){
        this.wechatPublicNumEnabled = wechatPublicNumEnabled;

    }

    /**
     * banner请求回调
     */
    private AbstractTaskCallback<ApiResult> requestCallback = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object[] params) {
            // Runs on the pool thread; it reads contentCode and useAltQuery at that moment.
            return fetchBanners(params);
        }

        @Override
        public void onResultSuccess(Object result) {
            renderBanners((ApiResult) result);
        }

        @Override
        public void onResultFail(Object result) {
            // handleFail is empty, so a failed banner request leaves the banner area as it was.
            handleFail((ApiResult) result);
        }

        // With no network the banner request reports nothing and the section keeps its current
        // state.
        @Override
        public void onInvalidNetWork() {
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
        }

        @Override
        public void onResultNoData(Object result) {
            handleNoData((ApiResult) result);
        }

        public void renderBanners(ApiResult result) {
            List<BannerData.BannerGroup> banners = ((BannerData) result).getData();
            if (banners != null && banners.size() > 0) {
                // Only the first banner group is shown; any further groups are ignored.
                List<BannerData.BannerItem> bannerList = banners.get(0).getData();
                if (bannerList != null && bannerList.size() > 0) {
                    // Keeps the 640:200 ratio at full width; a 1080-pixel screen gives 1080 * 200
                    // / 640 = 337 pixels, as integer division drops the .5.
                    int h = YohoBuyApplicationLike.SCREEN_W * designHeight / designWidth;
                    headerPager.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerContainer.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = h;
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerContainer.setLayoutParams(lp);

                    bannerAdapter.setItems(bannerList);
                    headerPager.setAdapter(bannerAdapter);
                    // Indicator dots are built only for two or more banners, so a single banner
                    // gets none.
                    if (bannerList.size() > 1) {
                        initIndicator(indicatorGroup, bannerList.size());
                    }
                } else {
                    // An empty first group hides the pager, dots and container; with no groups at
                    // all only the container is hidden.
                    headerPager.setVisibility(View.GONE);
                    indicatorGroup.setVisibility(View.GONE);
                    bannerContainer.setVisibility(View.GONE);
                }
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
        }

        public void handleFail(ApiResult result) {

        }

        public void handleNoData(ApiResult result) {
            super.onResultNoData(result);
        }

        public ApiResult fetchBanners(Object... params) {
            // Both queries use the same page code; only the endpoint differs with useAltQuery.
            return useAltQuery ? ApiServiceFactory.getLiveApi().queryResourceAlt(contentCode,"aFP_ChoosePayWay") : ApiServiceFactory.getLiveApi().queryResource(contentCode,"aFP_ChoosePayWay");

        }
    };

    public void setvSignTxtNoticeContentCode(String code) {
        signNoticeCode = code;
        // Null skips the request; every non-null call starts a new notice request.
        if (signNoticeCode != null) {
            loadNotice(signNoticeCode);
        }
    }

    /**
     * 获取公告列表的内容
     */
    private void loadNotice(final String code) {
        new HttpStateTask.Builder(getContext())
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object[] params) {
                        return fetchNotice(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        renderNotice((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    public void handleFail(ApiResult result) {

                    }

                    public ApiResult fetchNotice(Object... params) {
                        return ApiServiceFactory.getLiveApi().queryResource(code,"aFP_ChoosePayWay");
                    }

                    public void renderNotice(ApiResult result) {
                        List<BannerData.BannerGroup> banners = ((BannerData) result).getData();
                        if (banners != null && banners.size() > 0) {
                            // Stored in the field because NoticeListAdapter reads noticeItems
                            // directly.
                            noticeItems = banners.get(0).getData();
                            if (noticeItems != null && noticeItems.size() > 0) {
                                noticeContainer.setVisibility(View.VISIBLE);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noticeContainer.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                // The list sits inside a scroll view, so its height is set
                                // explicitly: one 45dp row per notice plus 15dp, e.g. three
                                // notices give 135dp plus 15dp.
                                layoutParams.height = DensityUtils.dip2px(getContext(), 45.0F) * noticeItems.size() + DensityUtils.dip2px(getContext(), 15.0F);
                                noticeContainer.setLayoutParams(layoutParams);
                                noticeList.setAdapter(new NoticeListAdapter());
                            }
                        }
                    }
                }).build().executeOnPool();
    }

    public void setProductSkn(String skn) {
        // Same as loadShareView with no client type.
        loadShareView(skn,null);
    }

    /**
     * 获取猜你喜欢商品数据
     */
    public void loadShareView(String skn,String clientType) {
        // Assigned first so a later getdata sees a non-blank SKN and skips its own recommendation
        // load.
        productSkn = skn;
        shareView = new ChooseForYouWidget(getContext(), new VisibilityListener() {
            @Override
            public void onShow() {
                // The share widget is added once; recommendations load only after it reports, so
                // they appear below it.
                if (contentContainer.indexOfChild(shareView) == -1) {
                    contentContainer.addView(shareView);
                    loadMoreView.startRefreshLoad(refreshView);
                }
            }

            @Override
            public void onHide() {
                // A hidden share widget still starts the recommendation load, so either outcome
                // leads to recommendations.
                loadMoreView.startRefreshLoad(refreshView);
            }
        }, skn, true,clientType, AppUtils.getUdid(getContext()),sourceId);
    }

    private void loadBanners() {
        new HttpStateTask.Builder(getContext())
                .setListener(requestCallback).build().executeOnPool();
    }

    private void initIndicator(RadioGroup indicatorGroup, int size) {
        // Dots from an earlier render are removed so the count matches the current banner list.
        indicatorGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            RadioButton rb = createIndicatorButton();
            indicatorGroup.addView(rb);
        }
        // The first dot is checked to match the first page; this needs at least one dot, which the
        // caller guarantees by requiring more than one banner.
        RadioButton rb = (RadioButton) indicatorGroup.getChildAt(0);
        rb.setChecked(true);
    }

    protected RadioButton createIndicatorButton() {
        RadioButton rb = new RadioButton(getContext());
        rb.setButtonDrawable(2130841017);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, giving a 10-pixel gap to the left of each dot.
        params.setMargins(10, 0, 0, 0);
        rb.setLayoutParams(params);
        return rb;
    }

    /**
     * 从网络获取微信公众号列表
     */
    private void getWechatPublicNumList() {
        new HttpStateTask.Builder(getContext())
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object[] params) {
                        return fetchWechatList(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        renderWechatList((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    public void handleFail(ApiResult result) {

                    }

                    public ApiResult fetchWechatList(Object... params) {
                        return ApiServiceFactory.getMessageApi().getWechatAccounts("yoho_sign_wechat");
                    }

                    public void renderWechatList(ApiResult result) {
                        OrderListResponse4 list = (OrderListResponse4) result;
                        // A missing response or missing data hides the grid instead of showing an
                        // empty one.
                        if (list != null && list.getData() != null) {
                            wechatList = list.getData();
                            wechatGrid.setVisibility(View.VISIBLE);
                            wechatAdapter = new YohoWechatPublicNumAdapter(getContext(), wechatList);
                            wechatGrid.setAdapter(wechatAdapter);
                        } else {
                            wechatGrid.setVisibility(View.GONE);
                        }
                    }
                }).build().executeOnPool();
    }

    /**
     * onShow means the widget has content to display; onHide means it has none.
     */
    public interface VisibilityListener {
        void onShow();

        void onHide();
    }

    class NoticeListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero rows while noticeItems is null, so an adapter attached before data arrives
            // draws nothing.
            return noticeItems == null ? 0 : noticeItems.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            NoticeViewHolder holder;
            // Holder pattern: views are looked up once per inflated row and reused from the tag
            // when recycled.
            if (convertView == null) {
                holder = new NoticeViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(2130969350, null);
                holder.nameText = (TextView) convertView.findViewById(2131758721);
                holder.divider = convertView.findViewById(2131758723);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }
            holder.nameText.setText(noticeItems.get(position).getTitle());
            // The last notice has no divider below it.
            if (position == noticeItems.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            }

            final String url = noticeItems.get(position).getUrl();
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only URLs containing ":yohobuy" or "yohobuy=" open an action; other taps do
                    // nothing.
                    if (url.indexOf(":yohobuy")!=-1 || url.indexOf("yohobuy=")!=-1){
                        ActionIntentUtil.getInstance().openAction(getContext(),url);
                    }
                }
            });

            return convertView;
        }

        class NoticeViewHolder {
            TextView nameText;
            View divider;
        }
    }



}
