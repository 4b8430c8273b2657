/*
 * Shows the user's favorite brands as a list that loads more pages when pulled up, fetching
 * PAGE_SIZE brands per request from the search API through an HttpStateTask with loadTask as its
 * callback. currentPage, loading and reloadPending are shared by the pull-up listener, the
 * EventBus handler and the task callbacks. Each load sets loading, and each success or failure
 * path ends in onLoadFinished, which clears it and starts any reload that was put off in the
 * meantime. A successful page is appended to the adapter, the empty layout is shown or hidden, and
 * paging is switched off once the server reports the last page.
 */
package com.prirator.yohobuy.fav.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.BrandListAdapter2;
import de.greenrobot.event.EventBus;
import unnamed.FavoriteBrandList;
import unnamed.HttpStateTask;

public class BrandFavActivity extends BaseActivity {
    private ImageButton backButton;

    private PullToRefreshListView pullToRefreshList;
    
    private BrandListAdapter2 adapter;
    
    private ListView listView;    
    
    private NormalStateView stateView;
    
    private StateOptions stateInfo;
 
    /**
     * 当前页码
     */
    private int currentPage = 1;
    
    /**
     * 请求分页Size
     */
    private static int PAGE_SIZE = 20;
    
    private View containerView;

    /**
     * 数据结果
     */
    private FavoriteBrandList brandData;
    
    /**
     * True from onPageShown until onLoadFinished. While it is set, a "favbrand" event only sets
     * reloadPending.
     */
    private boolean loading;

    /**
     * Holds at most one deferred reload, so several events during one load lead to a single reload
     * afterwards.
     */
    private boolean reloadPending;

    private View emptyView;
    
    private TextView emptyHintText;
    
    private Button openButton;

    public BrandFavActivity() {
        super(R.layout.brand_fav_activity);
    }

    @Override
    protected void initViews() {
        TextView bartitleText = (TextView)findViewById(R.id.title_text_view);
        bartitleText.setText(R.string.brand_fav);
        pullToRefreshList = (PullToRefreshListView)findViewById(R.id.main_frame_list);
        backButton = (ImageButton)findViewById(R.id.title_back_btn);
        listView = pullToRefreshList.getRefreshableView();
        pullToRefreshList.setBackgroundColor(getResources().getColor(R.color.theme_tab_menu_color));
        listView.setDivider(getResources().getDrawable(R.drawable.divider_line));
        containerView = findViewById(R.id.title_bar);
        // Only a pull from the end of the list starts a load. The pull-down handler in
        // bindListeners has an empty body.
        pullToRefreshList.setMode(Mode.PULL_FROM_END);
        
        emptyView = findViewById(R.id.fav_empty_layout);
        emptyHintText = (TextView)findViewById(R.id.main_frame_empty_view_hint_desc);
        openButton = (Button)findViewById(R.id.go_new_button);
        
        emptyHintText.setText(getResources().getString(R.string.contact_brand_fav_indicator));
        initReceivers();
    }

    @Override
    protected void initData() {
        stateView = (NormalStateView)findViewById(R.id.main_frame_empty_view_status);

        stateInfo= new StateOptions.Builder().setTipsText("没有收藏相关信息")
                .setTipsImageRes(R.drawable.no_network_icon).build();

        adapter = new BrandListAdapter2(this);

        // initData relies on listView, which initViews assigns.
        listView.setAdapter(adapter);

        // Starts loading page 1.
        onPageShown();

        // Registering lets onEventMainThread receive String events posted to the default bus.
        // onDestroy unregisters before the activity goes away.
        EventBus.getDefault().register(this); 
    }
    
    public void onEventMainThread(String event) {
        if ("favbrand".equals(event)) {
            // The reload restarts at page 1, empties the adapter and re-enables paging, so the next
            // successful load replaces the list instead of appending to it. A reload that arrives
            // while a load is in flight waits until that load finishes.
            if (loading) {
                reloadPending = true;
            } else {
                reloadFromFirstPage();
            }
        }
    }

    /**
     * The adapter is emptied and redrawn so the list shows nothing while page 1 loads. The mode is
     * reset because handleBrands may have set it to DISABLED after the last page.
     */
    private void reloadFromFirstPage() {
        currentPage = 1;
        adapter.clearItemsSilently();
        adapter.notifyDataSetChanged();
        pullToRefreshList.setMode(Mode.PULL_FROM_END);
        onPageShown();
    }

    /**
     * Example: a pull-up raises currentPage from 2 to 3, and that request fails, so the value goes
     * back to 2 and the next pull asks for 3 again. Page 1 is never lowered.
     */
    private void onLoadFailed() {
        if (currentPage > 1) {
            currentPage--;
        }
        onLoadFinished();
    }

    /**
     * loading is cleared before a pending reload runs; the reload then sets it again through
     * onPageShown.
     */
    private void onLoadFinished() {
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            reloadFromFirstPage();
        }
    }
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this); 
        super.onDestroy();
    }
    
    public void onPageShown() {
        // Every call starts a new task that reads currentPage when it runs. The loading flag stays
        // set until the task finishes, and a reload waits for it.
        loading = true;
        new HttpStateTask.Builder(this).setListener(loadTask).setStateView(stateView).setOptions(stateInfo).setRefreshView(pullToRefreshList).build().executeOnPool();
    }

    /**
     * onInBackground produces the ApiResult. Success goes to handleBrands, and the fail,
     * exception, no-network, no-data and busy outcomes all go to onLoadFailed.
     */
    private AbstractTaskCallback<ApiResult> loadTask = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] parameters) {
            return fetchBrands(parameters);
        }

        @Override
        public void onResultFail(Object result) {
            handleFail((ApiResult)result);
        }

        @Override
        public void onResultSuccess(Object result) {
            handleBrands((ApiResult)result);
        }

        // Uses currentPage as it is when the task runs, not when it was built. The parameters are
        // ignored.
        public ApiResult fetchBrands(Object... parameters) {
            return ApiServiceFactory.getSearchApi().getFavoriteBrands(PAGE_SIZE,
                    currentPage, "aFP_MineCollectionBrand");
        }

        public void handleFail(ApiResult result) {
            onLoadFailed();
            
        }

        // Appends to the adapter; a reload has already emptied it, so page 1 replaces the old
        // list. Example: page 5 with page_total 5 sets the mode to DISABLED, and only
        // reloadFromFirstPage enables pulling again.
        public void handleBrands(ApiResult result) {
            brandData = (FavoriteBrandList)result;
            if (brandData.getData() != null) {
            adapter.addItems(brandData.getData().getBrand_list());
            if (adapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            loading = false;
                if(brandData.getData().getPage()>=brandData.getData().getPage_total()){
                    pullToRefreshList.setMode(Mode.DISABLED);
                }
            }
            // Runs even when getData() is null, so a pending reload still starts.
            onLoadFinished();
        }
        
        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            onLoadFailed();
        }

        @Override
        public void onInvalidNetWork() {
            onLoadFailed();
        }

        @Override
        public void onResultNoData(Object result) {
            onLoadFailed();
        }

        @Override
        public void onServiceBusy() {
            onLoadFailed();
        }

        // Asks for currentPage again, and loading is set again.
        @Override
        public void onAgainTask() {
            onPageShown();
        }
    };
    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionIntentUtil.getInstance().openActionWithParams(BrandFavActivity.this, "go.new", new HashMap<String, String>(), false);
            }
        });

        pullToRefreshList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request is sent. A failed page is rolled
                // back, so the next pull asks for it again.
                currentPage ++;
                loading = true;
                onPageShown();
            }
        });
    }


    /**
     * Only sets the title bar background to the channel's resource.
     */
    public void initReceivers() {
        containerView.setBackgroundResource(Utils.getChannelIconRes());
    }
}
