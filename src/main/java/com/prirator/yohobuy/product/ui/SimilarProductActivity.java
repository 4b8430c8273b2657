/*
 * Shows a single-column list of products similar to one product SKN passed in the launching
 * intent. initData reads the SKN and a position id and starts a background request through
 * HttpStateTask. dataCallback then puts the StatusSwitchLayout into one of three states: content,
 * no data or failure. On content, the main product goes at the head of the list, followed by a
 * null filler entry, so reported click positions are shifted by one. Tapping "find similar" on an
 * item opens another instance of this screen for that item's SKN, carrying the same position id.
 */
package com.prirator.yohobuy.product.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.adpter.SimilarGoodsAdapter;
import com.prirator.yohobuy.product.model.SimilarProductResponse;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import java.util.HashMap;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;

public class SimilarProductActivity extends BaseActivity implements SimilarGoodsAdapter.ItemClick {

    /**
     * Position id sent with every tracking event; it is taken from the "fromFlag" extra and passed
     * on to nested similar screens.
     */
    String posId;
    private StatusSwitchLayout statusLayout;
    private RelativeLayout contentLayout;
    private PullToRefreshRecyclerView recyclerView;
    private SimilarGoodsAdapter adapter;
    /**
     * Page number sent to the similar-products API; it starts at 1 and is overwritten with the
     * page the server reports.
     */
    private int page = 1;
    private String productSkn;

    public SimilarProductActivity() {
        super(R.layout.layout_similar_product);
    }

    @Override
    protected void initViews() {
        statusLayout = (StatusSwitchLayout) findViewById(R.id.switch_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        statusLayout.setContentView(contentLayout);
        // A span count of 1 with orientation 1 (vertical) makes the grid behave as a plain
        // vertical list.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(
                activityContext, 1, 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh gestures are switched off, so the list changes only when a request
        // completes.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    @Override
    protected void initData() {
        if(getIntent() != null){
            productSkn = getIntent().getStringExtra("ProductSKN");
            posId = getIntent().getStringExtra("fromFlag");
        }
        // A fixed default position id is used when the caller supplies none, so tracking events
        // carry a value either way.
        if (posId == null){
            posId = "100001";
        }
        // The adapter created below is attached to the list only in onResultSuccess, not here.
        onPageShown();
        adapter = new SimilarGoodsAdapter(activityContext);
        adapter.setItemClick(this);
    }

    @Override
    protected void bindListeners() {
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the failure view: show the loading state first, then issue the same
                // request again.
                statusLayout.showLoadingView();
                onPageShown();
            }
        });
    }

    private void onPageShown() {
        HttpStateTask mTask = new HttpStateTask.Builder(this)
                .setListener(dataCallback).build();
        mTask.start();
    }

    private AbstractTaskCallback<ApiResult> dataCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... voids) {
            // Runs off the main thread; the page number is sent as a string.
            return ApiServiceFactory.getUserApi().getSimilarProducts(productSkn, page + "");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            if (activityContext == null || result == null)
                return;
            SimilarProductResponse simResult = (SimilarProductResponse) result;
            // A response without the main product's info is ignored entirely, leaving the current
            // view state on screen.
            if (null != simResult && null != simResult.getData() &&
                    simResult.getData().getProduct_info() != null) {
                SimilarProductResponse.Data data = simResult.getData();
                page = data.getPage();
                if (data != null && data.getProduct_list().size() > 0) {
                    statusLayout.showContentView();
                    recyclerView.setAdapter(adapter);
                    // Exposure is reported before the header and filler are inserted, so only the
                    // similar products' SKNs go into the event.
                    List<Product> list = data.getProduct_list();
                    //上报列表中的skn
                    reportSimilarSkus(list);
                    //加入头部
                    list.add(0, data.getProduct_info());
                    //加入头部补白
                    list.add(1, null);

                    adapter.setData(data.getProduct_list());
                } else {
                    // With an empty list, the no-data view offers a button that opens the "go.new"
                    // action with an empty parameter map.
                    statusLayout.showNoDataView(true, true);
                    statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionIntentUtil.getInstance().openActionWithParams(SimilarProductActivity.this, "go.new", new HashMap<String, String>(), false);
                        }
                    });
                }

            }
        }

        @Override
        public void onResultFail(ApiResult result) {
            // The failure view appears only while page is still 1; a failure after the server has
            // reported another page leaves the current content showing.
            if (page == 1) {
                statusLayout.showFailureView();
            }
        }
    };

    /**
     * 点击某一个相似商品
     * @param skn 被点击的相似款号
     * @param position  适配器中的位置
     */
    @Override
    public void itemClickListener(String skn,int position) {
        //注：判断position需要减一
        if(position - 1 >= 1){
            // Positions 0 and 1 hold the main product and the filler, so only position 2 and up
            // are reported. For example, position 2 is sent as SIMILAR_INDEX 1 and position 5 as
            // 4.
            EventTracker.reportEventWithParams(activityContext, "YB_SIMILAR_GDS_C",
                    "AB_TYPE", ContentCodeStore.getInstance(activityContext).getUserType(),"MAIN_PRD", productSkn,"MAIN_INDEX", 1
                    ,"SIMILAR_PRD", skn,"SIMILAR_INDEX", position - 1,"POS_ID", posId);
        }
    }

    /**
     * 跳页
     * @param skn 被点击的相似款号
     * @param position  适配器中的位置
     */
    @Override
    public void findSimilar(String skn, int position) {
        // Opens a fresh similar-products screen for the tapped SKN, reusing this screen's position
        // id.
        Intent intent = new Intent(activityContext, SimilarProductActivity.class);
        intent.putExtra("ProductSKN", skn);
        intent.putExtra("fromFlag", posId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /*
    * 上报曝光接口
    * */
    public void reportSimilarSkus(List<Product> ls) {
        // Joins the non-null SKNs with commas: for SKNs 51 and 52 the builder holds "51,52,", and
        // the trailing comma is removed to give "51,52". An empty list, or one holding only nulls,
        // leaves the builder empty, and no event is sent.
        StringBuilder builder = new StringBuilder();
        for(Product p : ls){
            if(p != null){
                builder.append(p.getProduct_skn()).append(",");
            }
        }
        if(builder != null && builder.length() > 1) {
            builder.deleteCharAt(builder.length()-1);
            EventTracker.reportEventWithParams(activityContext, "YB_SIMILAR_GDS_L",
                    "AB_TYPE", ContentCodeStore.getInstance(activityContext).getUserType(),"MAIN_PRD", productSkn,"MAIN_INDEX", 1
                    ,"SIMILAR_PRD", builder.toString(),"POS_ID", posId);
        }
    }
}
