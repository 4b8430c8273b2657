/*
 * Lists the logged-in user's favorite articles in a pull-to-refresh list. Each page request
 * fetches favorite items for pageIndex; on success they are appended to favorites and the adapter,
 * and a second request loads article details for their comma-joined ids, after which the
 * accumulated details go to the adapter. Pulling down resets to page 1; pulling up advances the
 * page until totalPages is passed, then disables pulling. Tapping an item that is not deleted
 * opens its URL.
 */
package com.prirator.yohobuy.stroll.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.ArticleListResponse;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiManager;
import unnamed.ApiResult;
import unnamed.ArticleFavorAdapter;
import com.prirator.yohobuy.stroll.model.StrollArticleInfo;
import unnamed.HttpStateTask;
import unnamed.ActionIntentUtil;

/**
 * 收藏
 *
 */
public class StrollSaveActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private PullToRefreshListView refreshListView;
    private ArticleFavorAdapter favorAdapter;
    /**
     * Every loaded favorite in load order; onItemClick indexes it by list position, and
     * onPageLoaded checks its emptiness to decide on the no-data state.
     */
    private List<ArticleTab.AdItem> favorites = new ArrayList<ArticleTab.AdItem>();

    /**
     * 1-based page requested next, sent as a string; pull-down resets it to 1 and pull-up
     * increments it.
     */
    private int pageIndex = 1;
    /**
     * Taken from the latest non-empty page response.
     */
    private int totalPages;
    /**
     * Article details accumulated across pages and passed whole to the adapter after each detail
     * load.
     */
    private ArrayList<StrollArticleInfo.StrollDetailInfo> artList;
    private UserInfoResponse.UserInfo2 userInfo; //获取用户信息

    //错误页面
    protected NormalStateView stateView;
    protected StateOptions emptyStateConfig;// 空界面样式
    protected boolean isRefreshing = false;
    protected boolean isEmpty = false;

    private ImageButton backButton;

    private View headerView;

    public StrollSaveActivity() {
        super(R.layout.activity_stroll_save);
        // The empty state shows an image, text and a button; the button triggers onDoSomething,
        // which opens the "go.guangchannel" action.
        emptyStateConfig = new StateOptions.Builder().setTipsImageRes(R.drawable.feed_brand).setTipsTextRes(R.string.empty_content).setShowButton(
                true).setBtnTextRes(R.string.choseSome).build();
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findView(R.id.home_back);
        refreshListView = (PullToRefreshListView) findView(R.id.stroll_listview);
        stateView = (NormalStateView) findView(R.id.public_error_layout);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        // Only pulling from the end is enabled, which loads the next page. Refreshing from page 1
        // runs through the onPullDownToRefresh() callback.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        headerView = findView(R.id.headerbar);
    }

    @Override
    protected void initData() {
        artList = new ArrayList<StrollArticleInfo.StrollDetailInfo>();
        headerView.setBackgroundResource(Utils.getChannelIconRes());
        favorAdapter = new ArticleFavorAdapter(activityContext);
        favorAdapter.setFromPage("aFP_GuangMineFavor");
        listView.setAdapter(favorAdapter);
        // The first page is requested here, before the refresh listener is attached.
        onPageShown();

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> slidingToRefreshBase) {
                onPullDownRefresh(slidingToRefreshBase);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> slidingToRefreshBase) {
                onPullUpRefresh(slidingToRefreshBase);
            }
        });
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * 获取收藏页  逛-我的收藏页
     */
    private void onPageShown() {
        // The logged-in user is stored but not otherwise read in this class.
        userInfo = AppConfig.getLoginUser();
        // The task shows its state in stateView using emptyStateConfig and ends the refresh on
        // refreshListView; onAgainTask retries with the current pageIndex.
        new HttpStateTask.Builder(activityContext)
                .setStateView(stateView)
                .setListener(
                        new AbstractTaskCallback() {
                            @Override
                            public Object onInBackground(final Object[] params) {
                                return requestPage(params);
                            }

                            @Override
                            public void onResultSuccess(final Object result) {
                                onPageLoaded((ApiResult) result);
                            }

                            @Override
                            public void onResultFail(final Object result) {
                                onPageFailed((ApiResult) result);
                            }

                            @Override
                            public void onAgainTask() {
                                onPageShown();
                            }

                            @Override
                            public void onDoSomething() {
                                ActionIntentUtil.getInstance().openActionWithParams(StrollSaveActivity.this, "go.guangchannel", new HashMap<String, String>(), false);
                            }
                        })
                .setOptions(emptyStateConfig)
                .setRefreshView(refreshListView)
                .build().executeOnPool();
    }

    protected ApiResult requestPage(final Object[] params) {
        // pageIndex is sent as a string, e.g. 3 becomes "3".
        return ApiManager.getShareApi().getFavorList("" + pageIndex, "aFP_GuangMineFavor");
    }

    protected void onPageLoaded(ApiResult result) {
        ArticleListResponse response = (ArticleListResponse)result;
        List<ArticleTab.AdItem> list = response.getData().getData();
        // A non-empty page is appended, its ids are sent for details, totalPages is updated and
        // the items are added to the adapter.
        if(null!=list&&list.size()>0){
            favorites.addAll(list);
            loadArticles(buildIdList(list));
            totalPages = response.getData().getTotalPage();
            favorAdapter.addItems(list);
        }else if(favorites.isEmpty()){
            // An empty page hides the list and shows the no-data state when nothing has been
            // loaded yet; a later empty page leaves the loaded items shown.
            refreshListView.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            stateView.showNoData();
        }
    }

    protected void onPageFailed(ApiResult result){
        showShortToast(result.getMessage());
    }

    /**
     * 批量加载文章
     *
     * @param artCodes 序列号
     */
    private void loadArticles(final String artCodes) {
        // A second task without a state view; the id string is passed as params[0].
        new HttpStateTask.Builder(activityContext)
                .setListener(
                        new AbstractTaskCallback() {
                            @Override
                            public Object onInBackground(final Object[] params) {
                                return requestArticles(params);
                            }

                            @Override
                            public void onResultSuccess(final Object result) {
                                onArticlesLoaded((StrollArticleInfo) result);
                            }

                            @Override
                            public void onResultFail(final Object result) {
                                onArticlesFailed((ApiResult) result);
                            }
                        })
                .build()
                .execute(new String[]{artCodes});
    }

    protected ApiResult requestArticles(final Object[] params) {
        // params[0] is the comma-separated id string built by buildIdList.
        return ApiManager.getShareApi().getArticles(params[0].toString(), null, "aFP_GuangMineFavor");
    }

    protected void onArticlesLoaded(StrollArticleInfo response) {
        if(null!=response&&null!=response.getData()){
            List<StrollArticleInfo.StrollDetailInfo> list = response.getData().getArtList();
            if(null!=list&&list.size()!=0){
                // The full accumulated list is passed to the adapter each time, not only the new
                // page.
                artList.addAll(list);
                favorAdapter.setFavorList(artList);
            }
        }
    }

    protected void onArticlesFailed(ApiResult response) {
    }
    //从AdItem里循环获取文章的ID号返回一个以逗号分隔的任务ID字符串
    private String buildIdList(List<ArticleTab.AdItem> list) {
        // Blank ids are skipped and the trailing comma is removed, e.g. ids "12", "", "34" give
        // "12,34"; if every id is blank the result is "".
        StringBuilder s = new StringBuilder();

        for (ArticleTab.AdItem item : list) {
            String i = item.getId();
            if (!TextUtils.isEmpty(i)) {
                s.append(i).append(",");
            }
        }

        if (s.length() > 0) {
            s.deleteCharAt(s.length() - 1);
        }

        return s.toString();
    }

    /**
     * Clears the adapter and favorites before reloading page 1, so new items are not appended to
     * the old ones.
     */
    protected void onPullDownRefresh(PullToRefreshBase<ListView> slidingToRefreshBase) {
        pageIndex = 1;
        favorAdapter.clearItems();
        favorites.clear();
        onPageShown();
    }

    protected void onPullUpRefresh(PullToRefreshBase<ListView> slidingToRefreshBase) {
        // Increments before checking, e.g. with totalPages 3 a pull at page 3 makes pageIndex 4,
        // disables pulling, ends the refresh and shows a toast instead of loading.
        pageIndex++;
        if(pageIndex>totalPages){
            slidingToRefreshBase.setMode(PullToRefreshBase.Mode.DISABLED);
            slidingToRefreshBase.onRefreshComplete();
            showShortToast("已经没有更多啦");
        }else{
            onPageShown();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Items whose isDelete is "Y" do nothing; otherwise praise status and count go into the
        // shared map before the item's URL is opened.
        if (!favorites.get(position).getIsDelete().equals("Y")) {
            YohoBuyApplicationLike.mHashMap.put("praiseStatus", favorites.get(position).getIsPraise());
            YohoBuyApplicationLike.mHashMap.put("praiseNum", favorites.get(position).getPraise_num());

            ActionIntentUtil.getInstance().openAction(activityContext , favorites.get(position).getUrl());
        }
    }
}
