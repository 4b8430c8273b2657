/*
 * Shows the signed-in user's favourite products as a list, with a horizontal row of category
 * buttons above it. initData builds the product adapter and the empty-state hint, then calls
 * onPageShown, which starts an HttpStateTask driven by loadTask. loadTask fetches page pageIndex
 * of size pageSize and appends that page to the adapter. pageIndex is shared by the pull handlers,
 * the load callbacks, the EventBus handler and the removal flow, and each sets it before calling
 * onPageShown. Removing a favourite runs removeTask and, on success, resets to page 1 and reloads,
 * just as a "FavProduct" event does.
 */
package com.prirator.yohobuy.fav.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.shareorder.widget.HListView;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import com.prirator.yohobuy.fav.model.CategoryListData;
import com.prirator.yohobuy.fav.model.FavProduct;
import unnamed.HttpStateTask;
import unnamed.ProductCardAdapter;

public class ProductFavActivity extends BaseActivity {
    /**
     * Page size sent with every load request; static, so all instances share it.
     */
    private static int pageSize = 60;
    public ProductFavActivity() {
        super(R.layout.activity_productfav);
    }

    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * One-based number of the page the next load asks for; loadFavorites reads it when the request
     * runs.
     */
    private int pageIndex = 1;
    private Button editButton;
    private ImageButton backButton;
    /**
     * Backing list of categoryAdapter. After each successful load it holds a synthetic "all
     * products" entry first, then any categories the server returned.
     */
    private List<CategoryListData> categories = new ArrayList<CategoryListData>();
    private String eventTag = "";
    /**
     * loadedProducts and allProducts are appended to on every successful load.
     */
    private List<FavProduct.CollectionGood> loadedProducts = new ArrayList<FavProduct.CollectionGood>();
    private List<FavProduct.CollectionGood> pendingProducts = new ArrayList<FavProduct.CollectionGood>();
    private List<FavProduct.CollectionGood> allProducts = new ArrayList<FavProduct.CollectionGood>();
    private ProductCardAdapter productAdapter;
    private View emptyView, topBar;
    private NormalStateView stateView;
    private Button goNewButton;
    private HListView categoryList;
    private ProductCategoryAdapter categoryAdapter;
    /**
     * Whether the cards currently show their remove control; flipped by the edit button.
     */
    private boolean editMode;
    /**
     * Empty-state options handed to every load task built in onPageShown.
     */
    private StateOptions emptyHint;

    @Override
    protected void initViews() {
        backButton = (ImageButton)findViewById(R.id.btn_back);
        refreshListView = (PullToRefreshListView) findViewById(R.id.productfav_list);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.drawable.gray_btn_selector);
        // Mode.DISABLED turns off both pull directions in this library, so the refresh listener
        // bound in bindListeners fires only if the mode is changed later.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        editButton = (Button)findViewById(R.id.edit_btn);
        topBar = findViewById(R.id.top_bar);
        emptyView = findViewById(R.id.img_empty);
        goNewButton = (Button)findViewById(R.id.go_new);
        categoryList = (HListView) findView(R.id.productfav_category);

        categoryAdapter = new ProductCategoryAdapter();
        categoryList.setAdapter(categoryAdapter);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.mine_myfavorite);
        stateView =(NormalStateView)findViewById(R.id.common_normalStateView);
        editButton.setText(R.string.edit);
        editButton.setVisibility(View.VISIBLE);

        // The adapter reports a card's action here, and removal is by product id. The edit button
        // makes the remove control visible through setShowRemove.
        productAdapter = new ProductCardAdapter(this, new ProductCardAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(FavProduct.CollectionGood product, int position) {
                removeFavorite(product.getProduct_id());
            }
        });
        listView.setAdapter(productAdapter);

        emptyHint = new StateOptions.Builder()
                .setTipsText("没有收藏相关信息")
                .setTipsImageRes(R.drawable.bg_empty_cart)
                .build();

        // This runs after productAdapter is set, because a successful load appends to it. The
        // EventBus registration follows, so a later "FavProduct" event finds the adapter ready.
        onPageShown();
        initReceivers();
        EventBus.getDefault().register(this);
    }

    /**
     * greenrobot EventBus delivers String events to this method on the main thread. Only the exact
     * text "FavProduct" triggers anything. The adapter is cleared before the reload so that a
     * fresh page 1 is not appended after rows already shown.
     */
    public void onEventMainThread(String msg) {
        if ("FavProduct".equals(msg)) {
            pageIndex = 1;
            eventTag = "";
            productAdapter.clearItemsSilently();
            onPageShown();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops later posts from reaching an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Set to true when a pull gesture starts a load, and back to false at the end of a successful
     * load.
     */
    private boolean refreshing;
    private FavProduct favoriteData;

    /**
     * Callback for the list-loading HttpStateTask. onInBackground performs the request, and the
     * result is routed to the success, failure, exception or no-network hook. Each non-success
     * hook undoes a page advance.
     */
    private AbstractTaskCallback<ApiResult> loadTask = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] param) {
            return loadFavorites(param);
        }

        @Override
        public void onResultFail(Object data) {
            handleLoadFail((ApiResult) data);
        }

        @Override
        public void onResultSuccess(Object data) {
            handleLoadSuccess((ApiResult) data);
        }

        public ApiResult loadFavorites(Object... param) {
            // pageIndex is read at request time, so callers must update it before calling
            // onPageShown.
            return ApiServiceFactory.getSearchApi().getFavoriteProducts(pageSize, pageIndex, "aFP_MineCollectionGoods");
        }

        // Every success rebuilds categories from a fresh "all products" entry plus the server's
        // categories.
        public void handleLoadSuccess(ApiResult lock) {
            // A successful load result is taken to be a FavProduct; the cast fails for any other
            // ApiResult type.
            favoriteData = (FavProduct) lock;
            categories.clear();
            CategoryListData category = new CategoryListData();
            category.setCategory_id("");
            category.setCategory_name(getResources().getString(R.string.favorite_all_products));
            // The synthetic entry is marked selected, so ProductCategoryAdapter draws it with the
            // blue border.
            category.setSelect(true);
            categories.add(category);
            List<CategoryListData> moreCategories = favoriteData.getData().getCategory_list();
            if (moreCategories != null) {
                categories.addAll(moreCategories);
            }
            categoryAdapter.notifyDataSetChanged();
            // Products are appended rather than replaced. A reset to page 1 therefore depends on
            // the caller having cleared the adapter first.
            loadedProducts.addAll(favoriteData.getData().getProduct_list());
            allProducts.addAll(loadedProducts);

            productAdapter.addItems(favoriteData.getData().getProduct_list());
            // The count is checked after the append. For example, if page 1 returns zero products,
            // the empty image shows and the edit button hides; any later non-empty load reverses
            // this.
            if (productAdapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
            }

            if (favoriteData.getData().getPage() >= favoriteData.getData().getPage_total()) {
            }

            refreshing = false;
            }

        public void handleLoadFail(ApiResult result){
            rollBackPage();
        }

        @Override
        public void onResultExcepiton() {
            rollBackPage();
        }

        @Override
        public void onInvalidNetWork() {
            rollBackPage();
        }

        // A failed pull-up page is asked for again by the next pull-up.
        private void rollBackPage() {
            // Rolls back only an advance made by a pull-up. For example, if a pull-up moves the
            // index from 2 to 3 and that load fails, it returns to 2; a failure on page 1 leaves
            // it at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }

        @Override
        public void onAgainTask() {
            // A retry reloads with whatever pageIndex currently holds.
            onPageShown();
        }
    };

    /**
     * Each call builds and starts a new task, passing it the list's refresh view, the state view
     * and emptyHint.
     */
    public void onPageShown() {
        new HttpStateTask.Builder(this)
                .setListener(loadTask)
                .setRefreshView(refreshListView)
                .setStateView(stateView)
                .setOptions(emptyHint)
                .build().start();
    }


    /**
     * The argument is passed through as the id to cancel; every caller in this class passes a
     * product id. The submitting text goes to onLoginStateChanged before the request starts, and
     * each removeTask outcome shown here calls hideLoading.
     */
    public void removeFavorite(String skn) {
        onLoginStateChanged((Object) getResources().getString(R.string.submiting));
        new HttpStateTask.Builder(this)
                .setListener(removeTask)
                .build()
                .execute(skn);
    }

    private AbstractTaskCallback<ApiResult> removeTask = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] param) {
            return removeInBackground(param);
        }

        @Override
        public void onResultFail(Object data) {
            handleRemoveFail((ApiResult) data);
        }

        @Override
        public void onResultSuccess(Object data) {
            handleRemoveSuccess((ApiResult) data);
        }

        public ApiResult removeInBackground(Object... param) {
            UserInfoResponse.UserInfo2 info = AppConfig.getLoginUser();
            // When no user is logged in, the uid sent is null.
            String uid = AppConfig.isLoggedIn() ? info.getUid() : null;
            // param[0] is the single value passed to execute in removeFavorite.
            return ApiServiceFactory.getUserApi().cancelFavorite("product", param[0].toString(), uid, "aFP_MineCollectionGoods");
        }

        public void handleRemoveSuccess(ApiResult lock) {
            hideLoading();
            // After a removal the list is rebuilt from page 1, rather than deleting one row.
            // Listeners registered under "mine.info.num" are then told that the count changed.
            pageIndex = 1;
            productAdapter.clearItemsSilently();
            onPageShown();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
        }

        public void handleRemoveFail(ApiResult result){
            hideLoading();
            // The failure message comes straight from the server result.
            ToastHelper.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResultExcepiton() {
            hideLoading();
            showNoNetworkToast();
            // The local cleanup runs before the base class's own exception handling.
            super.onResultExcepiton();
        }

        @Override
        public void onAgainTask() {
            // A retry here reloads the list rather than repeating the removal.
            onPageShown();
        }
    };


    @Override
    protected void bindListeners() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1 and clears rows silently before reloading, the same
                // reset used after a removal.
                pageIndex = 1;
                refreshing = true;
                productAdapter.clearItemsSilently();
                onPageShown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex goes up before the request and is rolled back if that page fails to
                // load.
                pageIndex++;
                refreshing = true;
                onPageShown();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    editButton.setText(R.string.edit);
                    editMode = false;
                } else {
                    editButton.setText(R.string.finish);
                    editMode = true;
                }

                // The adapter is notified so that cards already on screen redraw with or without
                // the remove control.
                productAdapter.setShowRemove(editMode);
                productAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // ListView positions include header rows, so the header count is subtracted to
                // index the adapter's items. With one header, position 1 maps to item 0.
                bundle.putString("ProductSKN",productAdapter.getItems().get(position-listView.getHeaderViewsCount()).getProduct_skn());
                bundle.putString("ProductID",productAdapter.getItems().get(position-listView.getHeaderViewsCount()).getProduct_id());
                Intent intent = new Intent();
                intent.setClass(ProductFavActivity.this,ProductDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        goNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the "go.new" action with no parameters.
                ActionIntentUtil.getInstance().openActionWithParams(ProductFavActivity.this, "go.new", new HashMap<String, String>(), false);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ConfirmDialog5 dialog = new ConfirmDialog5(ProductFavActivity.this,
                        getResources().getString(R.string.delete_title),
                        getResources().getString(R.string.delete_favorite),
                        getResources().getString(R.string.confirm));
                // The left button only closes the dialog; the right button removes the item and
                // then closes it.
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the click handler, this index is adjusted for header rows.
                        removeFavorite(productAdapter.getItems().get(position-listView.getHeaderViewsCount()).getProduct_id());
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setTitleColor(getResources().getColor(R.color.warm_grey_78));
                // Returning true marks the long press as consumed, so the item click handler does
                // not also fire.
                return true;
            }
        });

    }



    public void initReceivers() {
        // The top bar background comes from the channel-dependent resource in Utils.
        topBar.setBackgroundResource(Utils.getChannelIconRes());
    }

    /**
     * Adapter over the categories field. getView inflates a new row on every call and ignores
     * convertView. Selected entries get the blue border and text colour; all others get gray. The
     * button's click listener is empty, so tapping a category does nothing.
     */
    class ProductCategoryAdapter extends BaseAdapter {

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
            CategoryViewHolder holder = new CategoryViewHolder();
            convertView = LayoutInflater.from(ProductFavActivity.this).inflate(R.layout.productfav_category, null);
            holder.button = (Button) convertView.findViewById(R.id.fav_category);
            holder.button.setText(categories.get(position).getCategory_name() + "");
            if (categories.get(position).isSelect()) {
                holder.button.setBackgroundResource(R.drawable.blue_border);
                holder.button.setTextColor(getResources().getColor(R.color.blue));
            } else {
                holder.button.setBackgroundResource(R.drawable.gray_border);
                holder.button.setTextColor(getResources().getColor(R.color.gray));
            }
            holder.button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        class CategoryViewHolder {
            Button button;
        }
    }



}
