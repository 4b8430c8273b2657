/*
 * A vertical layout with a horizontal strip of category tabs above a two-column product grid. It
 * loads each tab's products from the server page by page and caches them by tab index.
 * setCategoryNavigationList builds request parameters for each tab from that item's URL and starts
 * a refresh request for every tab. Each request's callbacks add results to the tab's cache,
 * advance its page counter and switch the pull-to-refresh mode. Strip clicks and category
 * selections coming from OutletCategoryFragment both swap the grid to the cached list or show an
 * empty-state layout. init registers a listener on the fragment passed to the four-argument
 * constructor.
 */
package com.prirator.yohobuy.outlet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.SubPageTracker;
import com.prirator.yohobuy.newproduct.model.NewProductList;
import com.prirator.yohobuy.outlet.adapter.OutletGoodsAdapter;
import com.prirator.yohobuy.outlet.adapter.OutletGoodsTabsAdapter;
import com.prirator.yohobuy.outlet.model.OutletCategoryNavigationItem;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.shareorder.widget.AbsHListView;
import com.prirator.yohobuy.shareorder.widget.HListView;
import com.prirator.yohobuy.utils.SystemUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.CustomToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtil;

public class OutletGoodsListView extends LinearLayout {
    private Context mContext;
    private GridView vGridView;
    private LinearLayout vOutletGoodsNoDataLayout;
    private HListView vOutletGoodsTabsListView;
    private TextView vDesGoodsNoDataTxt;
    private OutletGoodsAdapter mAdatper;
    private OutletGoodsTabsAdapter outletGoodsTabsAdapter;
    private int LIMIT_PAGE = 50;
    /**
     * The most recently parsed response page. It is shared by every tab's requests:
     * parseSaleSizeData writes it and onResultSuccess reads it straight afterwards.
     */
    private NewProductList mSaleProductData;

    private List<OutletCategoryNavigationItem> outletCategoryNavigationItemList;
    private PullToRefreshScrollView vPullRefreshScrollView;

    /// 存放解析数据
    private HashMap<Integer, List<Product>> listHashMap = new HashMap<Integer, List<Product>>();
    /**
     * The next page number to request for each tab index. It is reset to 1 on refresh and
     * incremented only when a page returns at least one product; listHashMap above holds the
     * accumulated products per tab index.
     */
    private HashMap<Integer, Integer> curPositionPageNumMap = new HashMap<Integer, Integer>();
    /**
     * Query parameters for each tab index, parsed from the tab item's URL, or an empty map when
     * the URL is empty.
     */
    private HashMap<Integer, HashMap<String, String>> listParamsHashMap = new HashMap<Integer, HashMap<String, String>>();
    /**
     * One-shot flag, set true by setCategoryNavigationList. The first successful refresh that
     * finds tab 0 cached pushes tab 0's list into the grid and clears the flag.
     */
    private boolean zeroDataIsUpData = true;
    private HListViewScrollXListener hListViewScrollXListener;
    /**
     * Pixel sizes computed once in init; the grid's layout depends on all four.
     */
    private int mImageWidth, mGridViewWidth, mImageHeight, mGridItemHeight;
    private OutletCategoryFragment outletCategoryFragment;
    private String mTabId;
    /**
     * Page size sent as the limit parameter; a page shorter than this is treated as the last page.
     */
    private int OFFSET = 20;
    /**
     * Both flags are overwritten by each call to executeGetOutletGoodsDataTask and read by
     * whichever response arrives next. isRefreshTabData is only ever set by a refresh call.
     */
    private boolean isRefreshTabData;
    private boolean isLoadMoreCurTabData;

    public OutletGoodsListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public OutletGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public OutletGoodsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public OutletGoodsListView(Context context, PullToRefreshScrollView vPullRefreshScrollView) {
        super(context);
        mContext = context;
        this.vPullRefreshScrollView = vPullRefreshScrollView;
        init();
    }

    /**
     * Supplies the fragment and tab id that init's listeners and the click tracking read.
     */
    public OutletGoodsListView(Context context, PullToRefreshScrollView view, OutletCategoryFragment outletCategoryFragment, String tabId) {
        super(context);
        mContext = context;
        this.outletCategoryFragment = outletCategoryFragment;
        vPullRefreshScrollView = view;
        mTabId = tabId;
        init();
    }

    /**
     * Gap in pixels between the grid columns and at its edges.
     */
    private int getHorizontalSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.homeMayLike_margin);
    }

    private float getPiex(int id_name) {
        return getResources().getDimension(id_name);
    }


    /**
     * Copies the tab's stored URL parameters and then sets the fixed keys. The stored map itself
     * is changed: actiontype is removed, and yh_channel and gender are added as empty strings when
     * absent. A missing tab entry yields only the fixed keys.
     */
    private Map<String, String> getRequestParams(int tabPositionIndex,int pageNum) {
        Map<String, String> paramsMap = new HashMap<String, String>();

        if(listParamsHashMap.get(tabPositionIndex) != null){
            HashMap<String, String> hashParamsMap = listParamsHashMap.get(tabPositionIndex);
            if(hashParamsMap.containsKey("actiontype"))
                hashParamsMap.remove("actiontype");
            if(!hashParamsMap.containsKey("yh_channel"))
                hashParamsMap.put("yh_channel","");
            if(!hashParamsMap.containsKey("gender"))
                hashParamsMap.put("gender","");
            paramsMap.putAll(hashParamsMap);
        }


        // These puts come after putAll, so they replace any same-named keys from the URL. For
        // example, pageNum 3 gives page "3" and limit "20".
        paramsMap.put("order", "s_t_desc");
        paramsMap.put("limit", String.valueOf(OFFSET));
        paramsMap.put("page", String.valueOf(pageNum));
        paramsMap.put("fromPage", "aFP_OutLetHome");
        return paramsMap;
    }


    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Two columns with three gaps. For example, screen width 1080 and spacing 20 give (1080 -
        // 60) / 2 = 510, a grid width of 510 * 2 + 20 = 1040, and an image height of 510 * 4 / 3 =
        // 680.
        mImageWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * (2 + 1)) / 2;
        /** GridView 宽度 **/
        mGridViewWidth = mImageWidth * 2 + getHorizontalSpacing();
        mImageHeight = mImageWidth * 4 / 3;
        /** 一个item的总高度 **/
        mGridItemHeight = getItemHeight();


        // The layout has to be inflated into this view before the findViewById lookups below can
        // find the children.
        View.inflate(getContext(), R.layout.outlet_view_activity, this);
        vGridView = (GridView) findViewById(R.id.outlet_goods_gridView);
        vOutletGoodsTabsListView = (HListView) findViewById(R.id.outlet_goods_tabs);
        vOutletGoodsNoDataLayout = (LinearLayout) findViewById(R.id.outlet_goods_no_data_layout);
        vDesGoodsNoDataTxt = (TextView) findViewById(R.id.des_goods_no_data_txt);
        vGridView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent))); // 不显示item的点击色

        outletGoodsTabsAdapter = new OutletGoodsTabsAdapter(getContext());
        vOutletGoodsTabsListView.setAdapter(outletGoodsTabsAdapter);
        mAdatper = new OutletGoodsAdapter(getContext(), mImageWidth, mImageHeight);
        vGridView.setAdapter(mAdatper);
        // Logs the click with a 1-based sort index and position, then opens the detail screen with
        // the product id and SKN passed as strings.
        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onEvent(getContext(), "YB_OUTLET_GOODS_LIST_C",
                        "TAB_ID", mTabId,
                        "SORT_TYPE", outletCategoryFragment.selectedNavIndex + 1,
                        "PRD_ID", mAdatper.mList.get(position).getId(),
                        "PRD_NUM", position + 1
                );

                Bundle bundle = new Bundle();
                bundle.putString("ProductID", "" + mAdatper.mList.get(position).getId());
                bundle.putString("ProductSKN", "" + mAdatper.mList.get(position).getSkn());
                Intent intent = new Intent();
                intent.setClass(getContext(), ProductDetailActivity.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
        // Handles a tap in the horizontal tab strip.
        vOutletGoodsTabsListView.setOnItemClickListener(new com.prirator.yohobuy.shareorder.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.prirator.yohobuy.shareorder.widget.AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the current tab skips the swap and only recomputes the height below.
                // The size check protects the deselect step when selectedNavIndex is out of range.
                if (outletCategoryFragment.selectedNavIndex != position) {
                    if (outletCategoryNavigationItemList != null && outletCategoryNavigationItemList.size() > outletCategoryFragment.selectedNavIndex)
                        outletCategoryNavigationItemList.get(outletCategoryFragment.selectedNavIndex).setSelect(false);
                    outletCategoryNavigationItemList.get(position).setSelect(true);
                    outletGoodsTabsAdapter.notifyDataSetChanged();

                    // A cached list is shown directly, with no new request. The adapter cache is
                    // cleared first.
                    if(listHashMap.get(position) != null){
                        vOutletGoodsNoDataLayout.setVisibility(View.GONE);
                        mAdatper.ClearCache();
                        mAdatper.setList(listHashMap.get(position));
                    }else {
                        vOutletGoodsNoDataLayout.setVisibility(View.VISIBLE);
                        LayoutParams params = (LayoutParams) vOutletGoodsNoDataLayout.getLayoutParams();
                        params.height = YohoBuyApplicationLike.SCREEN_H - SystemUtil.dip2px(mContext,158);
                        vOutletGoodsNoDataLayout.setLayoutParams(params);
                        vDesGoodsNoDataTxt.setText(mContext.getResources().getString(R.string.outlet_goods_no_data_tips));
                        vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mAdatper.setList(new ArrayList<Product>());
                    }
                }

                // The grid has a fixed pixel height, so it must be resized whenever its item count
                // changes.
                setGridViewHeight();

                // Lets an outside tab bar follow the selection.
                if (hListViewScrollXListener != null)
                    hListViewScrollXListener.OnItemClick(position);

                // selectedNavIndex is updated last, because the checks above compare against the
                // previous tab.
                outletCategoryFragment.selectedNavIndex = position;
            }
        });

        // Reports the first visible tab and its x offset, or 0 when no child exists yet, so
        // another strip can mirror this one's scroll position.
        vOutletGoodsTabsListView.setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstChild = vOutletGoodsTabsListView.getChildAt(0);
                if (hListViewScrollXListener != null)
                    hListViewScrollXListener.getPositionAndOffset(firstVisibleItem, firstChild == null ? 0 : (int) firstChild.getX());
            }
        });
        // Works in the opposite direction from the strip listeners: the fragment's navigation
        // drives this view. onNavScrolled mirrors the scroll, and onCategorySelected repeats the
        // strip-click swap without calling hListViewScrollXListener.
        outletCategoryFragment.setNavigationListener(new OutletCategoryFragment.OnCategoryListener() {
            @Override
            public void onNavScrolled(int position, int offset) {
                vOutletGoodsTabsListView.setSelectionFromLeft(position, offset);
            }

            @Override
            public void onCategorySelected(int position) {
                if (outletCategoryFragment.selectedNavIndex != position) {
                    if (outletCategoryNavigationItemList != null && outletCategoryNavigationItemList.size() > outletCategoryFragment.selectedNavIndex)
                        outletCategoryNavigationItemList.get(outletCategoryFragment.selectedNavIndex).setSelect(false);
                    outletCategoryNavigationItemList.get(position).setSelect(true);
                    outletGoodsTabsAdapter.notifyDataSetChanged();

                    if(listHashMap.get(position) != null){
                        vOutletGoodsNoDataLayout.setVisibility(View.GONE);
                        mAdatper.ClearCache();
                        mAdatper.setList(listHashMap.get(position));
                    }else {
                        vOutletGoodsNoDataLayout.setVisibility(View.VISIBLE);
                        LayoutParams params = (LayoutParams) vOutletGoodsNoDataLayout.getLayoutParams();
                        params.height = YohoBuyApplicationLike.SCREEN_H - SystemUtil.dip2px(mContext,158);
                        vOutletGoodsNoDataLayout.setLayoutParams(params);
                        vDesGoodsNoDataTxt.setText(mContext.getResources().getString(R.string.outlet_goods_no_data_tips));
                        vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mAdatper.setList(new ArrayList<Product>());
                    }
                }

                setGridViewHeight();
                outletCategoryFragment.selectedNavIndex = position;
            }
        });
    }

    /**
     * Stores the parsed list in mSaleProductData, which onResultSuccess reads right after. On a
     * JSON error the field is cleared.
     */
    private void parseSaleSizeData(RrtMsg msg) {
        // Without data, mSaleProductData keeps its previous value.
        if (msg != null && !TextUtils.isEmpty(msg.getmData())) {
            ResultInfo newproductResultInfo = new ResultInfo();

            if (!TextUtils.isEmpty(msg.getmData())) {
                try {
                    JSONObject jsonObj = new JSONObject(msg.getmData());
                    mSaleProductData = new NewProductList(jsonObj);
                } catch (JSONException e) {
                    mSaleProductData = null;
                }
            }

            newproductResultInfo.setInfo(mSaleProductData);
            newproductResultInfo.setSuccess(true);
            newproductResultInfo.setFailInfo(msg.getMessage());
        }
    }

    /**
     * A refresh restarts the tab at page 1, while load-more uses the tab's stored page number.
     * Either way the flags set here apply to whichever response arrives next.
     */
    public void executeGetOutletGoodsDataTask(int curPositionTab,boolean isRefresh) {
        if (isRefresh) {
            this.isRefreshTabData = isRefresh;
            curPositionPageNumMap.put(curPositionTab,1);
            isLoadMoreCurTabData = false;
        } else {
            isLoadMoreCurTabData = true;
        }

        // curPositionTab is passed to execute and arrives in onInBackground as arg0[0].
        new HttpTaskRequest.Builder(getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            // The tab this request belongs to. It is fixed in the background step so the callbacks
            // update the right cache even after the user switches tabs.
            private int curPositionTag;

            @Override
            public RrtMsg onInBackground(Object... arg0) {
                // A negative index means the tab currently selected in the fragment.
                if ((int) arg0[0] >= 0)
                    curPositionTag = (int) arg0[0];
                else
                    curPositionTag = outletCategoryFragment.selectedNavIndex;
                return ServerApiProvider.getProductService().getProductListByCategory(
                        getRequestParams(curPositionTag,curPositionPageNumMap.get(curPositionTag)));
            }

            @Override
            public void onResultFail(RrtMsg msg) {
                if (mContext != null) {
                    if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
                        CustomToast.makeText(mContext, msg.getMessage(), Toast.LENGTH_SHORT).show();
                        vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onResultNoData(RrtMsg order) {
                super.onResultNoData(order);
                vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (mAdatper.getCount() < 1) {
                    vOutletGoodsNoDataLayout.setVisibility(View.VISIBLE);
                    LayoutParams params = (LayoutParams) vOutletGoodsNoDataLayout.getLayoutParams();
                    params.height = YohoBuyApplicationLike.SCREEN_H - SystemUtil.dip2px(mContext,158);
                    vOutletGoodsNoDataLayout.setLayoutParams(params);
                    vDesGoodsNoDataTxt.setText(mContext.getResources().getString(R.string.outlet_goods_no_data_tips));
                }
            }

            @Override
            public void onResultExcepiton() {

                vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            // The page is parsed first, and the empty state is hidden before the result is
            // checked.
            @Override
            public void onResultSuccess(RrtMsg msg) {

                parseSaleSizeData(msg);

                vOutletGoodsNoDataLayout.setVisibility(View.GONE);
                vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

                // Only a non-empty page advances the page counter. For example, tab 2 on page 2
                // becomes page 3.
                if (mSaleProductData != null && mSaleProductData.getData() != null && mSaleProductData.getData().size() > 0) {
                    curPositionPageNumMap.put(curPositionTag,curPositionPageNumMap.get(curPositionTag)+1);

                    SubPageTracker.reportGoodList(mContext, mSaleProductData.getData(), "YB_SHOW_GOODS_LIST");

                    List<Product> list = new ArrayList<>();
                    // A refresh empties the old cache, while load-more copies it into a new list.
                    // For example, 20 cached items plus 20 new ones become a 40-item list stored
                    // under the same tab.
                    if (!isLoadMoreCurTabData && listHashMap.get(curPositionTag) != null) {
                        listHashMap.get(curPositionTag).clear();
                    } else if (listHashMap.get(curPositionTag) != null) {
                        list.addAll((Collection<Product>) listHashMap.get(curPositionTag));
                    }

                    list.addAll(mSaleProductData.getData());
                    listHashMap.put(curPositionTag, list);

                    // Only the first refresh after setCategoryNavigationList that finds tab 0
                    // cached shows tab 0's list. OnItemClick(-1) is then sent to the outside
                    // listener.
                    if (isRefreshTabData && zeroDataIsUpData && listHashMap.containsKey(0)) {
                        zeroDataIsUpData = false;
                        mAdatper.setList(listHashMap.get(0));
                        if (hListViewScrollXListener != null)
                            hListViewScrollXListener.OnItemClick(-1);
                    }

                    // A refresh of a tab that is not currently selected only fills its cache; the
                    // grid is not updated.
                    if(isLoadMoreCurTabData || curPositionTag == outletCategoryFragment.selectedNavIndex){
                        mAdatper.setList(listHashMap.get(curPositionTag));
                    }

                    setGridViewHeight();
                    // A short page, for example 13 of 20, means there are no more pages, so
                    // load-more is turned off.
                    if (mSaleProductData.getData() != null && mSaleProductData.getData().size() < OFFSET) {
                        vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    if (mAdatper.getCount() < 1) {
                        vOutletGoodsNoDataLayout.setVisibility(View.VISIBLE);
                        LayoutParams params = (LayoutParams) vOutletGoodsNoDataLayout.getLayoutParams();
                        params.height = YohoBuyApplicationLike.SCREEN_H - SystemUtil.dip2px(mContext,158);
                        vOutletGoodsNoDataLayout.setLayoutParams(params);
                        vDesGoodsNoDataTxt.setText(mContext.getResources().getString(R.string.outlet_goods_no_data_tips));
                        vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        }).setPullToRefreshView(vPullRefreshScrollView).build().execute(curPositionTab);
    }

    /**
     * Callbacks that let an outside tab bar follow this view's tab strip scroll and selection.
     */
    public interface HListViewScrollXListener {

        void getPositionAndOffset(int position, int offset);

        /**
         * Receives the tapped tab index, or -1 after the first data for tab 0 is shown.
         */
        void OnItemClick(int position);
    }

    /**
     * 获取item高度
     *
     * @return 图片高度 + 展示提示 + 商品状态 + 下间距 px
     */
    public int getItemHeight() {
        // Image height, then the tips height once and then twice more, plus the bottom margin and
        // the state height, summed as floats and truncated to an int.
        return (int) (mImageHeight + getPiex(R.dimen.mayLike_goodsStateTips_height) + getPiex(R.dimen.mayLike_goodsStateTips_height) * 2 + getPiex(R.dimen.margin_normal_bottom)
                + getPiex(R.dimen.mayLike_goods_state_height));
    }

    /**
     * Resets the tab-0 flag, marks the first item selected and stores the parameters for each
     * index. It then starts a refresh for every tab, so all caches fill at the same time.
     */
    public void setCategoryNavigationList(List<OutletCategoryNavigationItem> outletCategoryNavigationItemList) {
        zeroDataIsUpData = true;
        this.outletCategoryNavigationItemList = outletCategoryNavigationItemList;
        outletGoodsTabsAdapter.setTabListData(outletCategoryNavigationItemList);
        if (outletCategoryNavigationItemList != null && outletCategoryNavigationItemList.size() > 0) {
            outletCategoryNavigationItemList.get(0).setSelect(true);

            for (int i = 0; i < outletCategoryNavigationItemList.size(); i++) {
                String url = outletCategoryNavigationItemList.get(i).getUrl();
                if (!StringUtil.isEmpty(url)) {
                    listParamsHashMap.put(i,ActionIntentUtil.getInstance().getParams(url));
                } else {
                    listParamsHashMap.put(i,new HashMap<String, String>());
                }
            }

            // Each request carries its own index i, so each response lands in that tab's cache no
            // matter which response finishes first.
            for (int i = 0; i < outletCategoryNavigationItemList.size(); i++) {
                executeGetOutletGoodsDataTask(i,true);
            }
        }
    }

    /**
     * Row count is count / 2 rounded up; for example, 5 items give 3 rows times mGridItemHeight.
     * The explicit height lets the grid lay out all of its rows inside the scroll view.
     */
    public void setGridViewHeight() {
        int count = mAdatper.getCount() / 2;
        count = mAdatper.getCount() % 2 != 0 ? count+1 : count;
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(mGridViewWidth, count * mGridItemHeight);
        vGridView.setLayoutParams(gridParams);
    }

    /**
     * A null listener is allowed; each call site checks for it before calling.
     */
    public void setHListViewScrollXListener(HListViewScrollXListener hListViewScrollXListener) {
        this.hListViewScrollXListener = hListViewScrollXListener;
    }
}
