/*
 * Shows a product's paged word-of-mouth list under a row of filter labels, loading pages of ten
 * through an HttpStateTask whose background step calls the user API with the current filter,
 * product id and page. Pull-down and filter clicks go through onPageShown, which resets paging and
 * reloads from page 1, while pull-up raises pageIndex and asks for the next page. The success
 * callback rebuilds or relabels the filter row only while firstLoad is set, clears the adapter
 * when page 1 arrives and appends the rows. pageIndex, totalPages, firstLoad and selectedFilter
 * are shared by the listeners and the callback, and the failure paths roll pageIndex back so a
 * retry asks for the same page.
 */
package com.prirator.yohobuy.product.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.facebook.react.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.EvaluationShowResponse;
import com.prirator.yohobuy.widget.LabelContainer;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.EvaluationShowAdapter;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;

/**
 * 口碑列表
 */

public class EvaluationShowListActivity extends BaseActivity {

    private PullToRefreshListView refreshList;
    private ListView listView;
    private NormalStateView stateView;

    private LabelContainer labelContainer;

    /**
     * Set from each non-empty page response and reset to 0 by onPageShown, so until a non-empty
     * page arrives a pull-up sees pageIndex >= totalPages and stops.
     */
    private int totalPages;
    /**
     * 1-based page that onInBackground requests; raised before a pull-up load and lowered again on
     * failure.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size, while the success callback compares the page length with the literal
     * 10, so the two must be kept in step.
     */
    private String pageSize = "10";
    private String productId;
    /**
     * Filter id sent with every request and matched against each label's tag to mark the selected
     * label.
     */
    private String selectedFilter = "7";
    /**
     * While true, the next successful response rebuilds or relabels the filter row; pull-down sets
     * it and the first success clears it.
     */
    private boolean firstLoad = true;
    /**
     * Every label view made by createFilterView, walked by selectFilter to restyle all of them.
     */
    private ArrayList<View> filterViews;

    private YohoBuyActionBar actionBar;
    private EvaluationShowAdapter adapter;
    private final StateOptions loadingState = new StateOptions.Builder()
            .setTipsText("数据加载中……")
            .setDisplayMode(StateOptions.DisplayMode.dialog)
            .setCancelable(true)
            .build();

    public EvaluationShowListActivity() {
        super(2130968631);
    }

    @Override
    protected void initViews() {
        filterViews = new ArrayList<>();
        labelContainer = findView(R.id.labelContainer);
        refreshList = findView(R.id.myList);
        listView = refreshList.getRefreshableView();
        stateView = findView(R.id.state_view);
        actionBar = (YohoBuyActionBar) findViewById(R.id.action_bar);
        adapter = new EvaluationShowAdapter(activityContext);
        refreshList.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                // Marks the filter row for refresh so the reloaded counts show on the labels.
                firstLoad = true;
                onPageShown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                // Switching to start-only mode hides further pull-up until onPageShown restores
                // BOTH.
                if (pageIndex >= totalPages) {
                    refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    refreshList.onRefreshComplete();
                    showShortToast("已经是最底部啦~");
                    return;
                }
                // Raised before the request so onInBackground reads the new page; onResultFail
                // lowers it if the load fails.
                pageIndex++;
                initReceivers();

            }
        });

        actionBar.setBackListener(new YohoBuyActionBar.BackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    //下拉刷新及切换筛选时从第一页重新加载
    private void onPageShown() {
        // Restores pull-up, which a short or last page may have turned off.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // On a filter click firstLoad is normally false, so rows are cleared at once; a pull-down
        // sets it true first, leaving old rows on screen until page 1 arrives and onResultSuccess
        // clears them.
        if (!firstLoad) {
            adapter.clearData();
        }
        pageIndex = 1;
        totalPages = 0;
        initReceivers();
    }

    @Override
    protected void initData() {
        // Both values come from the starting Intent; a missing num shows 0 in the title.
        productId = getIntent().getStringExtra("ProductID");
        int num = getIntent().getIntExtra("num", 0);
        actionBar.setTitle(getString(R.string.activity_title_product_koubei, num));
        // First load: pageIndex starts at 1 and firstLoad at true, so this fetch also builds the
        // filter row.
        initReceivers();

    }

    private void initReceivers() {
        new HttpStateTask.Builder(activityContext)
                .setStateView(stateView)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public void onResultSuccess(Object data) {
                        ApiResult result = (ApiResult) data;
                        EvaluationShowResponse responseData = (EvaluationShowResponse) result;
                        List<EvaluationShowResponse.FilterItem> filterList = responseData.getData().getFileter();
                        // Filters are taken only from the first response after a reset, so later
                        // pages leave the labels as they are.
                        if (firstLoad) {
                            updateFilters(filterList);
                            firstLoad = false;
                        }
                        // Page 1 replaces whatever is shown, which covers the pull-down case where
                        // onPageShown kept the old rows.
                        if (pageIndex == 1) {
                            if (adapter != null) {
                                adapter.clearData();
                            }
                        }
                        EvaluationShowResponse.PageResponse pageResponse = responseData.getData().getPageResponse();
                        // An empty or missing list shows the no-data state and leaves totalPages
                        // as it was.
                        if (pageResponse != null && pageResponse.getList() != null && pageResponse.getList().size() > 0) {
                            adapter.addData(pageResponse.getList());
                            // Example: 23 items give 3 pages; once page 3 is loaded, pageIndex 3
                            // >= 3 and the next pull-up stops.
                            totalPages = pageResponse.getTotalPage();
                            // A page shorter than ten is taken as the last one, so pull-up is
                            // turned off, e.g. a final page of 3 items.
                            if(pageResponse.getList().size() < 10) {
                                refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } else {
                            stateView.showNoData();
                        }

                    }

                    @Override
                    public void onResultFail(Object data) {
                        // Undoes the increment from onPullUpToRefresh so the next pull-up asks for
                        // the same page; page 1 stays at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onAgainTask() {
                        // With the cancelable options a failed or unreachable request ends here,
                        // not in onResultFail.
                        onResultFail(null);
                    }

                    @Override
                    public void onInvalidNetWork() {
                        // No network is handled like a failure, rolling the page back.
                        onResultFail(null);
                    }

                    @Override
                    public Object onInBackground(Object... params) {
                        // Builds the request from the shared fields as they are when it runs; page
                        // number and size are sent as strings.
                        return ApiServiceFactory.getUserApi().getEvaluationShowList(selectedFilter, productId, pageIndex + "", pageSize);
                    }
                }).setOptions(loadingState).setRefreshView(refreshList).build().executeOnPool();
    }

    //刷新筛选标签：数量一致时只更新文字，否则重新生成
    private void updateFilters(List<EvaluationShowResponse.FilterItem> mFilters) {
        // No filters in the response leaves the current labels untouched.
        if (mFilters == null || mFilters.size() == 0) {
            return;
        }
        // With the same count the existing labels keep their tags and click listeners and only get
        // new text, e.g. a count going from 12 to 13.
        if (labelContainer.getChildCount() != 0 && labelContainer.getChildCount() == mFilters.size()) {
            for (int i = 0; i < mFilters.size(); i++) {
                EvaluationShowResponse.FilterItem item = mFilters.get(i);
                item.getFilterId();
                View itemView = labelContainer.getChildAt(i);
                TextView textView = (TextView) itemView.findViewById(R.id.label_text);
                // Label text is "msg(num)"; it is set only when it differs.
                if (!textView.getText().toString().equals(item.getMsg() + "(" + item.getNum() + ")")) {
                    textView.setText(item.getMsg() + "(" + item.getNum() + ")");
                }
            }

        } else {
            // A different count drops all labels and builds new ones, each tagged with its filter
            // id.
            labelContainer.removeAllViews();
            for (int i = 0; i < mFilters.size(); i++) {
                EvaluationShowResponse.FilterItem item = mFilters.get(i);
                if (createFilterView(item.getMsg() + "(" + item.getNum() + ")", item.getFilterId()) != null) {
                    labelContainer.addView(createFilterView(item.getMsg() + "(" + item.getNum() + ")", item.getFilterId()));
                }
            }
        }
    }

    private View createFilterView(String text, String filterId) {
        // With no context no view is made, and updateFilters adds nothing for this item.
        if (activityContext == null) {
            return null;
        }
        View itemView = LayoutInflater.from(activityContext)
                .inflate(R.layout.product_gallery_filter_list_item, null);
        TextView labelText = (TextView) itemView.findViewById(R.id.label_text);
        labelText.setText(text);
        // The tag carries the filter id, which the click handler and selectFilter read back.
        itemView.setTag(filterId);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restyles all labels first, so the tapped one looks selected even when it was
                // already selected and no reload follows.
                selectFilter(filterId);
                // Compares string content; when it passes, the new filter is
                // stored and the list reloads from page 1.
                if(itemView.getTag()!=null && !itemView.getTag().equals(selectedFilter)){
                    selectedFilter = (String) itemView.getTag();
                    onPageShown();
                }
            }
        });
        // Only the selected label is styled here; the others keep the layout's default look.
        if (selectedFilter.equals(filterId)) {
            labelText.setBackgroundResource(R.drawable.product_detail_show_shape_selected);
            labelText.setTextColor(getResources().getColor(R.color.main_color));
        }
        if (filterViews != null) {
            filterViews.add(itemView);
        }
        return itemView;
    }

    private void selectFilter(String filterId) {
        // Marks the label whose tag equals filterId and resets all others to the plain shape and
        // night color; filterId must not be null.
        for (int i = 0; i < filterViews.size(); i++) {
            View itemView = filterViews.get(i);
            TextView labelText = (TextView) itemView.findViewById(R.id.label_text);
            if (filterId.equals((String) itemView.getTag())) {
                labelText.setBackgroundResource(R.drawable.product_detail_show_shape_selected);
                labelText.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                labelText.setBackgroundResource(R.drawable.product_detail_show_shape);
                labelText.setTextColor(getResources().getColor(R.color.night_color));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the action bar from its event bus after the base teardown.
        actionBar.unregisterBus();
    }
}
