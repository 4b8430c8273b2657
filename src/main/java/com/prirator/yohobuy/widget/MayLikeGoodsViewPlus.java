/*
 * A vertical LinearLayout that builds a recommendation area inside a pull-to-refresh scroll view,
 * with a banner pager, a sign-in notice list, a grid of WeChat public accounts and a
 * MayLikeGoodsView. Callers set it up through setters and then call getdata, which starts the
 * banner request, the optional WeChat list request and, when no product SKN is set, the
 * recommendation load. MayLikeGoodsView and the optional BuyAlreadyBuyView report back through
 * MayLikeGoodsViewListener. Those callbacks add the views to vContainer and decide which pull
 * directions the scroll view allows. Pull-up loads more goods, and pull-down is forwarded to the
 * optional PullToRefreshListener.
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
import android.widget.AdapterView.OnItemClickListener;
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
import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.YohoWechatPublicNumAdapter;
import com.prirator.yohobuy.home.widget.BuyAlreadyBuyView;
import com.prirator.yohobuy.home.widget.MayLikeGoodsView;
import com.prirator.yohobuy.mine.ui.PullToRefreshListener;
import com.prirator.yohobuy.order.model.WechatPublicNumInfo;
import com.prirator.yohobuy.order.model.WechatPublicNumListInfo;
import com.prirator.yohobuy.sale.adpter.HotSaleBrandAdapter;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.BannerListInfo;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.List;

public class MayLikeGoodsViewPlus extends LinearLayout {
    /**
     * Read only in getdata, so setWechatPublicNumListData must be called before getdata for the
     * WeChat list to be requested.
     */
    private boolean isGetWechatLsit;//是否获得公众号信息

    /**
     * 监听者
     */
    public interface MayLikeGoodsViewListener {
        /**
         * The handlers in this class for sucess check vContainer before adding a view, so repeated
         * reports do not add the same child twice.
         */
        void fail();

        void sucess();
    }


    /**
     * Passed to MayLikeGoodsView in setListener and to BuyAlreadyBuyView in setProductSkn; it
     * stays null when a constructor without orderCode is used.
     */
    private String OrderCode;

    private HeaderLoopViewPager bannerViewPager;
    private HotSaleBrandAdapter brandAdapter;
    private RadioGroup mRadioGroup;
    private RelativeLayout bannerLayout;

    /**
     * The banner height in getBannerListListener uses the same 640 by 200 ratio, but as literals
     * rather than these fields.
     */
    @SuppressWarnings("unused")
    private final int bannerWidth = 640;
    @SuppressWarnings("unused")
    private final int bannerHeight = 200;

    private BuyAlreadyBuyView buyAlreadyBuyView;

    /**
     * Sent as the banner request code and read when the task runs, so setContentCode must come
     * before getdata; it defaults to empty.
     */
    private String contentCode = "";
    /**
     * Empty means getdata starts the recommendation load itself; otherwise the BuyAlreadyBuyView
     * callbacks start it.
     */
    private String productSkn = "";

    private LinearLayout vContainer;
    /**
     * Must be non-null, since setListener calls setOnRefreshListener on it and every load and mode
     * change goes through it.
     */
    private final PullToRefreshScrollView vPullRefreshScrollView;
    private MayLikeGoodsView mayLikeGoodsView;
    /**
     * When null, pull-down is never enabled: the modes fall back to PULL_FROM_END or DISABLED.
     */
    private PullToRefreshListener mpullToRefreshListener = null;

    private String signTxtNoticeCode = null;
    private LinearLayout vSignTxtNoticeLayout;
    private ListView vSignTxtNoticeListview;
    /**
     * Shared with SignInAdapter, which reads this field directly; it is replaced on every
     * successful sign-in text response.
     */
    private List<BannerListInfo.Banner> signTxtList;//签到文字

    /**
     * Indexed by grid click position; the same list is handed to the grid adapter, so positions
     * line up.
     */
    private List<WechatPublicNumListInfo> wechatPublicNumList;

    private boolean flag = false;

    /**
     * Read once in setListener when MayLikeGoodsView is built, so it must be assigned before init
     * runs.
     */
    private String rec_pos;//推荐位置

    private NoScrollGridView vConcernGridview;
    private YohoWechatPublicNumAdapter mYohoWechatPublicNumAdapter;


    /**
     * Selects the pay-done banner endpoint instead of the normal one in getBannerListListener.
     */
    private boolean isPayDone=false;//是否是付款完成页面

    public MayLikeGoodsViewPlus(Context context, PullToRefreshScrollView vPullRefreshScrollView, boolean first) {
        super(context);
        this.flag = first;
        this.vPullRefreshScrollView = vPullRefreshScrollView;
        init();
    }

    public MayLikeGoodsViewPlus(Context context, PullToRefreshScrollView vPullRefreshScrollView, PullToRefreshListener listener, boolean first) {
        super(context);
        this.flag = first;

        this.vPullRefreshScrollView = vPullRefreshScrollView;
        this.mpullToRefreshListener = listener;
        init();
    }

    public MayLikeGoodsViewPlus(Context context, PullToRefreshScrollView vPullRefreshScrollView, boolean first, String rec_pos) {
        super(context);
        this.flag = first;
        this.vPullRefreshScrollView = vPullRefreshScrollView;
        this.rec_pos=rec_pos;
        init();
    }

    public MayLikeGoodsViewPlus(Context context, PullToRefreshScrollView vPullRefreshScrollView, PullToRefreshListener listener, boolean first, String rec_pos, String orderCode) {
        super(context);
        this.flag = first;
        this.vPullRefreshScrollView = vPullRefreshScrollView;
        this.mpullToRefreshListener = listener;
        this.rec_pos=rec_pos;
        this.OrderCode = orderCode;
        init();
    }


    public MayLikeGoodsViewPlus(Context context, PullToRefreshScrollView vPullRefreshScrollView, boolean first, String rec_pos, String orderCode) {
        super(context);
        this.flag = first;
        this.vPullRefreshScrollView = vPullRefreshScrollView;
        this.rec_pos=rec_pos;
        this.OrderCode = orderCode;
        init();
    }

    /**
     * initView must run first because setListener uses vContainer and vConcernGridview, which are
     * only found there; every constructor assigns its fields before calling this.
     */
    private void init() {
        initView();
        setListener();
    }

    /**
     * Shown after a WeChat id has been copied; the OK button only dismisses it.
     */
    private void initCopyDialog() {

        final YohoCopyDialog copyDialog = new YohoCopyDialog(getContext(), getContext().getResources().getString(R.string.copy_gonzhonhao), getContext().getResources().getString(R.string.instalment_info_tips_dialog_know));
        copyDialog.setOkBtnClicklistener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyDialog.dismiss();
            }
        });
        copyDialog.show();
        copyDialog.setContentGravity(Gravity.CENTER);
    }


    /**
     * Clears the group and adds one indicator button per banner, then checks the first one. For
     * example, three banners give three buttons with the first checked. The caller only uses it
     * for two or more banners.
     */
    private void initRadioGroup(RadioGroup radioGroup, int length) {
        radioGroup.removeAllViews();
        for (int index = 0; index < length; index++) {
            RadioButton radioButton = createRadioButton();
            radioGroup.addView(radioButton);
        }
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with this as the root attaches the layout's views directly to this
        // LinearLayout, so the findViewById calls below search inside it.
        inflate(getContext(), R.layout.view_maylikegoodsview_plus, this);
        vContainer = (LinearLayout) findViewById(R.id.maylikeplus_layout);
        bannerViewPager = (HeaderLoopViewPager) findViewById(R.id.maylike_headerLoopViewPager);
        mRadioGroup = (RadioGroup) findViewById(R.id.maylike_radioGroup);
        bannerLayout = (RelativeLayout) findViewById(R.id.maylike_banner_list_layout);

        vSignTxtNoticeLayout = (LinearLayout) findViewById(R.id.sign_txt_notice_layout);
        vSignTxtNoticeListview = (ListView) findViewById(R.id.sign_txt_notice_listview);


        // A single adapter is reused for every banner response; onResultSuccess replaces its data
        // each time.
        brandAdapter = new HotSaleBrandAdapter(getContext(), "Y");
        vConcernGridview = (NoScrollGridView) findViewById(R.id.concern_gridview);


    }

    /**
     * 获取banner图信息
     */
    private AHttpTaskListener<RrtMsg> getBannerListListener = new AHttpTaskListener<RrtMsg>() {

        // Picks the endpoint by isPayDone, reading contentCode at the time the task runs.
        @Override
        public RrtMsg onInBackground(Object... params) {
            if(isPayDone){
                return ServerApiProvider.getHotSaleService().getPayDoneBannerList(contentCode, "aFP_ChoosePayWay");
            }else{
                return ServerApiProvider.getHotSaleService().getBannerList(contentCode, "aFP_ChoosePayWay");
            }
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
        }

        @Override
        public void onResultNoData(RrtMsg msg) {
            super.onResultNoData(msg);
        }

        @Override
        public void onResultSuccess(RrtMsg msg) {
            // Assumes a successful result is a BannerListInfo; only the first BannerInfo group is
            // used below.
            List<BannerListInfo.BannerInfo> bannerlistinfo = ((BannerListInfo) msg).getData();
            if (bannerlistinfo != null && bannerlistinfo.size() > 0) {
                final List<BannerListInfo.Banner> bannerlist = bannerlistinfo.get(0).getData();
                if (bannerlist != null && bannerlist.size() > 0) {
                    bannerViewPager.setVisibility(View.VISIBLE);
                    LayoutParams params = (LayoutParams)bannerLayout.getLayoutParams();
                    params.width = LayoutParams.MATCH_PARENT;
                    // Keeps a 640:200 aspect ratio, multiplying before dividing so integer
                    // division keeps precision. For example, SCREEN_W of 1080 gives 1080*200/640 =
                    // 337.
                    params.height =  YohoBuyApplicationLike.SCREEN_W * 200 / 640;
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerLayout.setLayoutParams(params);
                    brandAdapter.setData(bannerlist);
                    bannerViewPager.setAdapter(brandAdapter);
                    // Indicators appear only for two or more banners. With one banner the buttons
                    // are removed, but the group's visibility is left as it was.
                    if (bannerlist.size() > 1) {
                        mRadioGroup.setVisibility(View.VISIBLE);
                        initRadioGroup(mRadioGroup, bannerlist.size());
                    } else {
                        mRadioGroup.removeAllViews();
                    }
                } else {
                    bannerViewPager.setVisibility(View.GONE);
                    mRadioGroup.setVisibility(View.GONE);
                    bannerLayout.setVisibility(View.GONE);
                }
            } else {
                // With no banner group at all, only the outer layout is hidden, which also hides
                // the pager and indicators inside it.
                bannerLayout.setVisibility(View.GONE);
            }
        }

        // Failures and a lost network leave the banner area in whatever state it already had.
        @Override
        public void onResultFail(RrtMsg msg) {
        }

        @Override
        public void onInvalidNetWork() {

        }
    };

    /**
     * Each call builds a new request but reuses the same listener, so results from repeated calls
     * update the same views.
     */
    private void setBannerData() {
        new HttpTaskRequest.Builder(getContext()).setTaskListener(
                getBannerListListener
        ).build().execute();
    }

    private void setListener() {
        // rec_pos and OrderCode are read here, at construction time, so later changes to those
        // fields do not reach MayLikeGoodsView.
        mayLikeGoodsView = new MayLikeGoodsView(getContext(), new MayLikeGoodsViewListener() {
            @Override
            public void sucess() {
                // Only the first success adds the view and sets the mode. Later pages find it
                // already present and leave the mode unchanged.
                if (vContainer.indexOfChild(mayLikeGoodsView) == -1) {
                    vContainer.addView(mayLikeGoodsView);
                    // With a refresh listener, both directions are enabled: pull-down refreshes
                    // through the listener, and pull-up loads more goods.
                    if (mpullToRefreshListener != null) {
                        vPullRefreshScrollView.setMode(Mode.BOTH);
                    } else {
                        vPullRefreshScrollView.setMode(Mode.PULL_FROM_END);
                    }
                }
            }

            @Override
            public void fail() {
                // A failure before any success turns off pull-up. Pull-down stays enabled only
                // when a refresh listener exists. After the view has been added, failures change
                // nothing.
                if (vContainer.indexOfChild(mayLikeGoodsView) == -1) {
                    if (mpullToRefreshListener != null) {
                        vPullRefreshScrollView.setMode(Mode.PULL_FROM_START);
                    } else {
                        vPullRefreshScrollView.setMode(Mode.DISABLED);
                    }
                }
            }
        }, true, rec_pos, OrderCode);
        vPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (mpullToRefreshListener != null) {
                    mpullToRefreshListener.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Without a network, the toast is shown and onRefreshComplete is called so the
                // pull indicator does not stay spinning.
                if (Utils.isNetworkAvailable(getContext())) {
                    if (vPullRefreshScrollView != null) {
                        mayLikeGoodsView.executeGetHomeDataTask(vPullRefreshScrollView);
                    }
                } else {
                    CustomToast.makeText(getContext(), R.string.net_work_error, Toast.LENGTH_LONG).show();
                    vPullRefreshScrollView.onRefreshComplete();
                }
            }
        });

        vConcernGridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The position indexes wechatPublicNumList. That list is set before the adapter is
                // attached, so clicks can only reach here once it exists.
                ClipData clip = ClipData.newPlainText("share_data" ,wechatPublicNumList.get(position).getWechat_id());
                clipboard.setPrimaryClip(clip);
                initCopyDialog();
            }
        });
    }

    /**
     * Builds one page indicator. The 10-pixel left margin spaces the buttons apart, and setMargins
     * takes pixels, not dp.
     */
    protected RadioButton createRadioButton() {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setButtonDrawable(R.drawable.selector_pager_indicator);

        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 0, 0);
        radioButton.setLayoutParams(layoutParams);

        return radioButton;
    }

    public void getdata() {
        setBannerData();

        if(isGetWechatLsit){
            getWechatPublicNumList();
        }
        // When a product SKN is set, the BuyAlreadyBuyView callbacks start the recommendation load
        // instead, so it is not started twice.
        if (StringUtil.isEmpty(productSkn)) {
            mayLikeGoodsView.executeGetHomeDataTask(vPullRefreshScrollView);
        }

    }
    /**
     * 设置内容码，付款完成页获取付款完成banner
     *
     */
    public void setContentCode(String contentCode,boolean isPayDone) {
        // Both fields are read only when the banner task runs, so this must be called before
        // getdata.
        this.contentCode = contentCode;
        this.isPayDone=isPayDone;
    }
    /**
     * Leaves isPayDone as it was, so an earlier pay-done setting still applies.
     */
    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    /**
     * Requires mayLikeGoodsView, which exists from construction onward.
     */
    public void setLIMIT_PAGE(int limit) {
        mayLikeGoodsView.setLIMIT_PAGE(limit);
    }

    public void setProductSkn(String productSkn) {
        this.setProductSkn(productSkn,null);
    }

    /**
     * The rec_pos parameter shadows the field and goes only to BuyAlreadyBuyView. Each call
     * replaces buyAlreadyBuyView with a new instance and reads OrderCode as it is now.
     */
    public void setProductSkn(String productSkn,String rec_pos) {
        this.productSkn = productSkn;

        buyAlreadyBuyView = new BuyAlreadyBuyView(getContext(), new MayLikeGoodsViewListener() {
            @Override
            public void sucess() {
                if (vContainer.indexOfChild(buyAlreadyBuyView) == -1) {
                    vContainer.addView(buyAlreadyBuyView);
                    // Recommendations are loaded after the bought-already view is added, so they
                    // end up below it in vContainer.
                    mayLikeGoodsView.executeGetHomeDataTask(vPullRefreshScrollView);
                }
            }

            @Override
            public void fail() {
                // Even when the bought-already view fails, recommendations are still loaded, so
                // the page is not left without goods.
                mayLikeGoodsView.executeGetHomeDataTask(vPullRefreshScrollView);
            }
        }, productSkn, true,rec_pos, YOHOBuyPublicFunction.getUdid(getContext()), OrderCode);
    }

    /**
     * 设置是否获取微信公众号列表数据
     */
    public void setWechatPublicNumListData(boolean isGetWechatLsit) {
        this.isGetWechatLsit = isGetWechatLsit;
    }


    /**
     * Unlike the other setters, a non-null code starts the request immediately instead of waiting
     * for getdata.
     */
    public void setvSignTxtNoticeContentCode(String signTxtNoticeCode) {
        this.signTxtNoticeCode = signTxtNoticeCode;
        if (this.signTxtNoticeCode != null) getSigninTxtContentCode(this.signTxtNoticeCode);

    }

    /**
     * 获取签到文案
     *
     * @param contentCode
     */
    private void getSigninTxtContentCode(final String contentCode) {
        // Uses the same endpoint as the normal banner request, but with the sign-in code, and
        // keeps the final parameter so the task can reference it.
        new HttpTaskRequest.Builder(getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object[] params) {
                return ServerApiProvider.getHotSaleService().getBannerList(contentCode, "aFP_ChoosePayWay");
            }

            @Override
            public void onResultFail(RrtMsg msg) {

            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
                List<BannerListInfo.BannerInfo> bannerlistinfo = ((BannerListInfo) msg).getData();
                if (bannerlistinfo != null && bannerlistinfo.size() > 0) {

                    signTxtList = bannerlistinfo.get(0).getData();
                    if (signTxtList != null && signTxtList.size() > 0) {
                        vSignTxtNoticeLayout.setVisibility(View.VISIBLE);
                        LayoutParams params = (LayoutParams)vSignTxtNoticeLayout.getLayoutParams();
                        params.width = LayoutParams.MATCH_PARENT;
                        // One 45dp row per item plus 15dp, each converted to pixels separately.
                        // For example, 3 items give 45*3+15 = 150dp in total.
                        params.height =  DensityUtil.dip2px(getContext(),45)*signTxtList.size()+DensityUtil.dip2px(getContext(),15);
                        vSignTxtNoticeLayout.setLayoutParams(params);
                        // A new adapter is created on every success, and it reads the freshly
                        // assigned signTxtList.
                        vSignTxtNoticeListview.setAdapter(new SignInAdapter());
                    }
                }
            }
        }).build().execute();
    }

    /**
     * 获取微信公众号列表
     */
    private void getWechatPublicNumList() {
        new HttpTaskRequest.Builder(getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object[] params) {
                return ServerApiProvider.getIOtherService().getWechatPublicNumInfo("yoho_sign_wechat");
            }

            @Override
            public void onResultFail(RrtMsg msg) {

            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
                WechatPublicNumInfo mWechatPublicNumInfo = (WechatPublicNumInfo) msg;
                // A null result or null data hides the grid. An empty list still shows it, with no
                // items.
                if (mWechatPublicNumInfo != null && mWechatPublicNumInfo.getData() != null) {
                    wechatPublicNumList = mWechatPublicNumInfo.getData();
                    vConcernGridview.setVisibility(VISIBLE);
                    mYohoWechatPublicNumAdapter = new YohoWechatPublicNumAdapter(getContext(), wechatPublicNumList);
                    vConcernGridview.setAdapter(mYohoWechatPublicNumAdapter);

                } else {
                    vConcernGridview.setVisibility(GONE);
                }
            }
        }).build().execute();
    }


    /**
     * Reads the outer signTxtList on every call, so replacing that field changes what this adapter
     * shows on the next layout.
     */
    class SignInAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return signTxtList == null ? 0 : signTxtList.size();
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

            ViewHolder vHolder = null;
            // Inflates and caches the row views only when no recycled view is given; recycled rows
            // reuse the holder from their tag.
            if (null == convertView) {
                vHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.sign_txt_notice_item, null);
                vHolder.sign_widget_textView_tips = (TextView) convertView.findViewById(R.id.sign_widget_textView_tips);
                vHolder.sign_widget_view_split_line = convertView.findViewById(R.id.sign_widget_view_split_line);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }
            vHolder.sign_widget_textView_tips.setText(signTxtList.get(position).getName());
            // The last row hides its split line so no divider appears below the final entry.
            if (position == signTxtList.size() - 1) {
                vHolder.sign_widget_view_split_line.setVisibility(View.GONE);
            }
            final String url = signTxtList.get(position).getUrl();

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only URLs containing ":yohobuy" or "yohobuy=" trigger a jump; a null or any
                    // other URL makes the click do nothing.
                    if (url != null && (url.indexOf(":yohobuy") != -1 || url.indexOf("yohobuy=") != -1)) {
                        ActionIntentUtil.getInstance().jumpToTarget(getContext(), url);
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the two row views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            TextView sign_widget_textView_tips;
            View sign_widget_view_split_line;
        }

    }
}
