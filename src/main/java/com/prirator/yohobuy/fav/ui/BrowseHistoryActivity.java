/*
 * Shows the browsing history as a product list with a horizontal row of category buttons that
 * filter it on the device, and lets the user delete one item or every item in the selected
 * category. historyTask fetches the history from the search API on each resume while the first
 * category is selected. infoTask sends deletions as comma-joined SKNs to the user API.
 * historyItems holds everything loaded, and visibleItems holds what the current category shows.
 * remainingItems holds what is left after the current category is deleted; collectRemaining builds
 * it. clearAll tells infoTask's success handler to reload from the server after a delete.
 */
package com.prirator.yohobuy.fav.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.shareorder.widget.HListView;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ConfirmDialog5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import com.prirator.yohobuy.fav.model.CategoryListData;
import com.prirator.yohobuy.fav.model.FavProduct;

import unnamed.HttpStateTask;
import unnamed.SimilarProductAdapter;

public class BrowseHistoryActivity extends BaseActivity {
    private ImageButton backButton;

    private Button clearButton;


    private PullToRefreshListView refreshList;

    private SimilarProductAdapter historyAdapter;
    
    private ListView historyListView;    
    
    private NormalStateView stateView;
    
    private StateOptions stateInfo;

    private int currentPage = 1;
    
    private static int PAGE_SIZE = 10;

    /**
     * The last history response, kept from handleHistory.
     */
    private FavProduct historyResponse;
    
    private boolean loading;

    private View containerView;
    
    private View emptyView;
    
    private Button goNewButton;
    
    private HListView categoryList;
    
    private CategoryAdapter categoryAdapter;
    
    /**
     * handleHistory puts a built-in "all" entry, with an empty category id, ahead of the server's
     * categories.
     */
    private List<CategoryListData> categories = new ArrayList<CategoryListData>();
    
    /**
     * An empty string selects every category; otherwise it is compared with each product's
     * category id.
     */
    private String selectedCategoryId = "";
    
    /**
     * The position in categories of the highlighted button; 0 is the "all" entry.
     */
    private int selectedCategoryIndex;
    
    /**
     * Every history item loaded so far, across all categories.
     */
    private List<FavProduct.CollectionGood> historyItems = new ArrayList<FavProduct.CollectionGood>();
    
    /**
     * Rebuilt by collectRemaining: the items whose category differs from selectedCategoryId.
     */
    private List<FavProduct.CollectionGood> remainingItems = new ArrayList<FavProduct.CollectionGood>();
    
    /**
     * The subset currently shown. filterByCategory and the delete handlers refill it, and
     * long-click indexes into it.
     */
    private List<FavProduct.CollectionGood> visibleItems = new ArrayList<FavProduct.CollectionGood>();
    
    /**
     * Read by infoTask.handleInfo: when true, the adapter is cleared and the history is fetched
     * again.
     */
    private boolean clearAll;
    
    /**
     * Either null or comma-joined SKNs collected for deletion, passed to syncHistory.
     */
    private String pendingSkns;

    public BrowseHistoryActivity() {
        super(R.layout.browse_history_layout);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton)findViewById(R.id.title_back_btn);
        refreshList = (PullToRefreshListView)findViewById(R.id.main_frame_list);
        historyListView = refreshList.getRefreshableView();
        historyListView.setSelector(R.drawable.transparent_drawable);
        // Pull gestures start disabled, and handleHistory sets DISABLED on both branches, so loads
        // come from onResume and infoTask rather than from pulling.
        refreshList.setMode(Mode.DISABLED);
        clearButton = (Button)findViewById(R.id.title_right_btn);
        containerView = findViewById(R.id.title_bar);
        
        emptyView = findViewById(R.id.fav_empty_layout);
        goNewButton = (Button)findViewById(R.id.go_new_button);
        
        categoryList = (HListView)findView(R.id.browse_category);
        categoryAdapter = new CategoryAdapter(); 
        categoryList.setAdapter(categoryAdapter);
        
    }

    @Override
    protected void initData() {
        TextView bartitleText = (TextView)findViewById(R.id.title_text_view);
        bartitleText.setText(R.string.browse_history);
        stateView = (NormalStateView)findViewById(R.id.main_frame_empty_view_status);


        clearButton.setText(R.string.clear);
        clearButton.setVisibility(View.VISIBLE);

        historyAdapter = new SimilarProductAdapter(this, new SimilarProductAdapter.SimilarProductListener() {

            @Override
            public void onCollectBoxAction(View v, String skn, String is_favorite, ImageView imageview) {
            }
        });
        historyListView.setAdapter(historyAdapter);
        
        stateInfo= new StateOptions.Builder().setTipsText("无浏览记录")
                .setTipsImageRes(R.drawable.no_network_icon).build();
        
        // Only sets the title bar background.
        initReceivers();
        
        historyListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Exposure tracking is called on every scroll callback, not just when scrolling
                // stops.
                ExposureManager.exposeView();
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while "all" is selected, so returning with a category filter keeps the
        // local lists as they are. clearAll is reset so a later delete result does not trigger an
        // unrequested reload.
        if(selectedCategoryIndex == 0){
            currentPage = 1;
            selectedCategoryId = "";
            clearAll = false;
            onPageShown();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    public void onPageShown() {
        new HttpStateTask.Builder(this).setListener(historyTask).setRefreshView(refreshList).setStateView(stateView).setOptions(stateInfo).build().executeOnPool();
    }
    
    public void syncHistory(String skn) {
        // Built without a state or refresh view and run with execute(); the skn string reaches
        // fetchInfo as parameters[0].
        new HttpStateTask.Builder(this).setListener(infoTask).build().execute(new Object [] {skn});
    }

    private AbstractTaskCallback<ApiResult> historyTask = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] parameters) {
            return fetchHistory(parameters);
        }

        @Override
        public void onResultFail(Object result) {
            handleFail((ApiResult)result);
        }

        @Override
        public void onResultSuccess(Object result) {
            handleHistory((ApiResult)result);
        }

        public ApiResult fetchHistory(Object... parameters) {
            return ApiServiceFactory.getSearchApi().getBrowseHistory(PAGE_SIZE, 
                    currentPage, AppUtils.getUdid(activityContext), "aFP_MineBrowseHistory");
        }

        public void handleFail(ApiResult result) {
            
        }

        // On page 1 the adapter and all three shared lists are reset first, so the response
        // rebuilds them. Example: a response with 2 categories and 8 products leaves categories
        // with 3 entries ("all" first and selected), and historyItems and visibleItems with 8
        // each. selectedCategoryIndex is not changed here.
        public void handleHistory(ApiResult result) {
            if (currentPage == 1) {
                historyAdapter.clearItemsSilently();
                categories.clear();
                historyItems.clear();
                visibleItems.clear();
            }
            historyResponse = (FavProduct) result;
            
            CategoryListData allCategory = new CategoryListData();
            
            allCategory.setCategory_id("");
            allCategory.setCategory_name(getResources().getString(R.string.all));
            allCategory.setSelect(true);
            
            categories.add(allCategory);
            
            List<CategoryListData> items = historyResponse.getData().getCategory_list();
            
            if(items != null){
                categories.addAll(items);
            }
            categoryAdapter.notifyDataSetChanged();
            
            historyItems.addAll(historyResponse.getData().getProduct_list());
            visibleItems.addAll(historyItems);
            
            historyAdapter.addItems(historyItems);
            
            
            // The clear button is hidden when there is nothing to clear.
            if (historyAdapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
            }
            if(historyResponse.getData().getPage()>=historyResponse.getData().getPage_total()){
                refreshList.setMode(Mode.DISABLED);
            }else{
                refreshList.setMode(Mode.DISABLED);
            }
            loading = false;
        }

        @Override
        public void onAgainTask() {
            onPageShown();
        }
    };
    
    /**
     * Sends a delete for the given SKNs. On success it optionally reloads and then notifies
     * "mine.info.num" listeners through ListenerRegistry.
     */
    private AbstractTaskCallback<ApiResult> infoTask = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] parameters) {
            return fetchInfo(parameters);
        }

        @Override
        public void onResultFail(Object result) {
            handleInfoFail((ApiResult)result);
        }

        @Override
        public void onResultNoData(Object object) {
            handleNoData((ApiResult)object);
        }

        @Override
        public void onResultSuccess(Object result) {
            handleInfo((ApiResult) result);
        }

        public ApiResult fetchInfo(Object... parameters) {
            try {
                // Any exception while building or sending the request is swallowed and produces a
                // null result.
                return ApiServiceFactory.getUserApi().deleteBrowseRecord(parameters[0].toString());
            } catch (Exception e) {
                return null;
            }
        }

        public void handleNoData(ApiResult result) {
            super.onResultNoData(result);
        }

        public void handleInfo(ApiResult result) {
             // clearAll is set by the delete handlers when no local history is left, so the list
             // is refetched from the server.
             if (clearAll) {
                 historyAdapter.clearItems();
                 onPageShown();
             }
             ListenerRegistry.getInstance().notifyListeners("mine.info.num");
        }

        public void handleInfoFail(ApiResult result) {
            // Failure only hides the loading indicator; the local lists keep the deletion already
            // applied.
            hideLoading();
        }
        
        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
        }

        @Override
        public void onAgainTask() {
            // Retries by reloading the history list, not by resending the delete.
            onPageShown();
        }
    };
    
    @Override
    protected void bindListeners() {
        refreshList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 plus a silent adapter clear makes handleHistory rebuild everything from
                // scratch.
                currentPage = 1;
                loading = true;
                historyAdapter.clearItemsSilently();
                onPageShown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage ++;
                loading = true;
                onPageShown();
            }
        });

        backButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        clearButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(activityContext, "YB_MY_BROWSE_CLEAR");
                // collectRemaining appends to pendingSkns, so it is reset first. Both lists are
                // built before the dialog opens, and cancel leaves them unused.
                pendingSkns = null;
                collectRemaining();
                final ConfirmDialog5 dialog = new ConfirmDialog5(BrowseHistoryActivity.this,getResources().getString(R.string.confirm_delete),getResources().getString(R.string.cancel),getResources().getString(R.string.ensure));
                dialog.setLeftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The kept items replace both history lists. Example: items with SKNs 100
                        // (category 12), 200 (category 7) and 300 (category 12), with category 12
                        // selected, leave [200], and pendingSkns is "100,300".
                        historyItems.clear();
                        visibleItems.clear();
                        historyItems.addAll(remainingItems);
                        visibleItems.addAll(remainingItems);
                        // Index 0 is marked selected before the entry at selectedCategoryIndex is
                        // removed. The index then returns to 0 and the strip scrolls back to its
                        // start.
                        if (categories != null && categories.size() > 0
                                        && categories.get(0) != null) {
                                    categories.get(0).setSelect(true);
                                }
                                if (categories != null && categories.size() > selectedCategoryIndex) {
                                    categories.remove(selectedCategoryIndex);
                                }
                                selectedCategoryIndex = 0;
                                categoryAdapter.notifyDataSetChanged();
                                
                                categoryList.smoothScrollToItem(0, 100);
                                // collectRemaining matches only items whose category id equals "",
                                // so with "all" selected this branch empties the list itself,
                                // sends an empty string, and sets clearAll so handleInfo reloads.
                                if ("".equals(selectedCategoryId)) {
                                    clearAll = true;
                                    historyItems.clear();
                                    historyAdapter.setItems(historyItems);
                                    syncHistory("");
                                } else {
                                    // In the example above, 200 remains, so clearAll is false and
                                    // no reload follows the delete.
                                    if (remainingItems.size() < 1) {
                                        clearAll = true;
                                    } else {
                                        clearAll = false;
                                    }
                                    historyAdapter.setItems(historyItems);
                                    syncHistory(pendingSkns);
                                }
                                // Back to "all" to match index 0.
                                selectedCategoryId = "";
                    }
                });
                dialog.show();
                dialog.setButtonTextColors(getResources().getColor(R.color.pinDiscount_nomarl_color), getResources().getColor(R.color.pinDiscount_nomarl_color));
            }
            
        });
        
        historyListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Bundle bundle=new Bundle();
                // Subtracting the header count turns the list position into an adapter index. The
                // adapter holds whichever list was last passed to setItems.
                bundle.putString("ProductSKN",historyAdapter.getItems().get(position - historyListView.getHeaderViewsCount()).getProduct_skn());
                bundle.putString("ProductID",historyAdapter.getItems().get(position - historyListView.getHeaderViewsCount()).getProduct_id());
                Intent intent = new Intent();
                        intent.setClass(BrowseHistoryActivity.this, ProductDetailActivity.class);
                        intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        
        goNewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionIntentUtil.getInstance().openActionWithParams(BrowseHistoryActivity.this, "go.new", new HashMap<String, String>(), false);
            }
        });
        
        
        // 删除单个
        historyListView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                            long id) {
                final ConfirmDialog5 dialog = new ConfirmDialog5(BrowseHistoryActivity.this,getResources().getString(R.string.confirm_delete_history),getResources().getString(R.string.cancel),getResources().getString(R.string.ensure));
                dialog.setLeftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index points into visibleItems because that is the list on screen.
                        int index = position - historyListView.getHeaderViewsCount();
                        String skn = visibleItems.get(index).getProduct_skn();
                        // Deleting the last visible item empties its category, so this follows the
                        // same path as deleting a whole category.
                        if (visibleItems.size() == 1) {
                            categories.get(0).setSelect(true);
                            // The "all" entry at index 0 is never removed here.
                            if (selectedCategoryIndex != 0) {
                                categories.remove(selectedCategoryIndex);
                            }                            
                            categoryAdapter.notifyDataSetChanged();
                            
                            categoryList.smoothScrollToItem(0, 100);
                            
                            pendingSkns = null;
                            collectRemaining();
                            
                            historyItems.clear();
                            historyItems.addAll(remainingItems);
                            
                            // visibleItems is cleared first, so it holds only the remaining ones.
                            visibleItems.clear();
                            visibleItems.addAll(remainingItems);
                            
                            // With "all" selected, collectRemaining matches only items with an
                            // empty category id, so the lists are emptied here and only this
                            // item's SKN is queued.
                            if (selectedCategoryIndex == 0) {
                                pendingSkns = skn;
                                historyItems.clear();
                                visibleItems.clear();
                            }
                            selectedCategoryIndex = 0;
                            selectedCategoryId = "";
                            
                            historyAdapter.setItems(historyItems);
                            
                        } else {
                            if (visibleItems != null && visibleItems.size() > index) {
                                // The same object is removed from historyItems by equality and
                                // from visibleItems by index, so both lists stay in step.
                                historyItems.remove(visibleItems.get(index));
                                visibleItems.remove(index);
                            }
                            historyAdapter.setItems(visibleItems);
                        }
                        // When the local history becomes empty, the reload is forced with clearAll
                        // and pendingSkns is sent. pendingSkns was reset above, so it holds only
                        // this delete's SKNs.
                        if (historyItems.size() < 1) {
                            clearAll = true;
                            syncHistory(pendingSkns);
                        } else {
                            clearAll = false;
                            // A single delete with clearAll false keeps the local lists and skips
                            // the reload.
                            syncHistory(skn);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
        });
    }


    public void initReceivers() {
        containerView.setBackgroundResource(Utils.getChannelIconRes());
    }

    /**
     * Draws one button per categories entry. Selected entries get the pressed background and white
     * text.
     */
    class CategoryAdapter extends BaseAdapter{

        class ViewHolder{
            Button categoryButton;
        }
        
        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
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
            ViewHolder holder = new ViewHolder();
            // A fresh view is inflated on each call, and convertView is not reused.
            convertView = LayoutInflater.from(BrowseHistoryActivity.this).inflate(R.layout.category_button_layout, null);
            holder.categoryButton = (Button) convertView.findViewById(R.id.categroy_button);
            holder.categoryButton.setText(""+categories.get(position).getCategory_name());
            if(categories.get(position).isSelect()){
                holder.categoryButton.setBackgroundResource(R.drawable.bg_tab_btn_pressed);
                holder.categoryButton.setTextColor(getResources().getColor(R.color.white));
            }else{
                holder.categoryButton.setBackgroundResource(R.drawable.bg_tab_btn_normal);
                holder.categoryButton.setTextColor(getResources().getColor(R.color.filter_button_text_color));
            }
            
            holder.categoryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the button that is already selected does nothing.
                    if (position != selectedCategoryIndex) {
                        if (categories != null && categories.size() > position) {
                            selectedCategoryId = categories.get(position).getCategory_id();
                            categories.get(position).setSelect(true);
                        }
                        
                        if(categories != null && categories.size() > selectedCategoryIndex){
                            categories.get(selectedCategoryIndex).setSelect(false);
                        }
                        
                        selectedCategoryIndex = position;
                        categoryAdapter.notifyDataSetChanged();
                        
                        // Cleared here because filterByCategory only appends.
                        visibleItems.clear();
                        
                        filterByCategory();
                    }
                }
            });
            return convertView;
        }
    }
    
    /**
     * 按当前分类筛选显示的浏览记录
     */
    private void filterByCategory() {
        // With "all" selected, the adapter shows historyItems and visibleItems becomes a copy of
        // it.
        if ("".equals(selectedCategoryId)) {
            historyAdapter.setItems(historyItems);
            visibleItems.addAll(historyItems);
        } else {
            // Example: category "7" over 100 (12), 200 (7) and 300 (12) leaves visibleItems as
            // [200].
            for (FavProduct.CollectionGood product : historyItems) {
                if (selectedCategoryId.equals(product.getCategory_id())) {
                    visibleItems.add(product);
                }
            }
            historyAdapter.setItems(visibleItems);
        }
    }
    
    /**
     * 保留其他分类的商品，并把当前分类商品的SKN用逗号拼接起来
     */
    private void collectRemaining() {
        // remainingItems is rebuilt on each call, but pendingSkns is appended to, so callers set
        // it to null first.
        remainingItems.clear();
        for (FavProduct.CollectionGood product : historyItems) {
            if (!selectedCategoryId.equals(product.getCategory_id())) {
                remainingItems.add(product);
            } else {
                // The first matching SKN starts the string and later ones add ",skn"; with matches
                // 100 and 300 it becomes "100,300".
                if (pendingSkns == null) {
                    pendingSkns = product.getProduct_skn();
                } else {
                    pendingSkns = pendingSkns + "," + product.getProduct_skn();
                }
            }
        }
    }
}
