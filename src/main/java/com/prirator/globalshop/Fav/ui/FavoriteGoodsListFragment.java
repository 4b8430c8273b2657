/*
 * Shows one favorites list, either the global list or the normal list, and lets the user filter it
 * by category and delete entries. init wires the views and adapters, registers on the event bus
 * and calls loadProducts. The load callback fetches one page and rebuilds products,
 * filteredProducts, categories and the adapter, then posts a count map for the hosting screen.
 * Deletes start from a card's remove action or a confirmed long press, go through removeItem,
 * which edits the local lists first, and then run deleteGoods; the delete callback reloads when
 * the list was emptied or the request failed. Map events from the host toggle edit mode and
 * trigger reloads.
 */
package com.prirator.globalshop.Fav.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.yohobuy.base.BaseListFragment;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.shareorder.widget.HListView;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionIntentUtil;
import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import com.prirator.yohobuy.fav.model.CategoryListData;
import com.prirator.yohobuy.fav.model.FavProduct;

import unnamed.HttpStateTask;
import unnamed.ProductCardAdapter;

public class FavoriteGoodsListFragment extends BaseListFragment {
    /**
     * pageIndex is only ever set to 1 in this class, so each load asks for the first page of at
     * most 500 items.
     */
    private static int pageSize = 500;
    private View contentView;
    private View emptyView;
    private Button goShoppingButton;
    private HListView categoryListView;
    private boolean isGlobal;
    private int pageIndex = 1;
    private String categoryType;
    private CategoryAdapter categoryAdapter;
    /**
     * Index into categories; entry 0 is always the synthetic all-products category that
     * handleProducts inserts.
     */
    private int selectedCategoryIndex;
    private ProductCardAdapter productAdapter;
    private FavProduct productListData;
    /**
     * Comma-joined product ids built by collectRemainingProducts, or a single id when the all
     * category loses its last item.
     */
    private String deleteSkns;
    /**
     * products holds every loaded item, filteredProducts the items of the selected category (all
     * of them when selectedCategoryId is empty), and remainingProducts is scratch space for
     * collectRemainingProducts.
     */
    private List<CategoryListData> categories = new ArrayList<>();
    private List<FavProduct.CollectionGood> products = new ArrayList<>();
    private List<FavProduct.CollectionGood> filteredProducts = new ArrayList<>();
    private List<FavProduct.CollectionGood> remainingProducts = new ArrayList<>();
    /**
     * Tells the delete success callback whether to reload; removeItem sets it before each
     * deleteGoods call.
     */
    private boolean shouldReload;
    /**
     * The empty id marks the all-products category, so applyCategoryFilter shows every product.
     */
    private String selectedCategoryId = "";
    private int globalGoodsCount = 0;
    private int normalGoodsCount = 0;

    /**
     * Must run before init, because init reads isGlobal to decide on the category bar; a null type
     * throws a NullPointerException at equals.
     */
    public void setCategoryType(String type) {
        this.categoryType = type;
        if (this.categoryType.equals("global_category")) {
            this.isGlobal = true;
        } else {
            this.isGlobal = false;
        }
    }

    public FavoriteGoodsListFragment() {
        super(2130968966);
    }

    @Override
    protected void init() {
        super.init();
        this.contentView = findView(2131757258);
        this.emptyView = findView(2131759027);
        this.goShoppingButton = (Button) findView(2131759028);
        this.categoryListView = (HListView) findView(2131755362);
        this.categoryAdapter = new CategoryAdapter();
        this.categoryListView.setAdapter(categoryAdapter);
        // Only the normal list starts with the category bar visible; handleProducts later shows or
        // hides it from the loaded data.
        if (!this.isGlobal) {
            this.categoryListView.setVisibility(View.VISIBLE);
        }
        this.goShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionIntentUtil.getInstance().openActionWithParams(context, "go.new", new HashMap<String, String>(), false);
            }
        });
        // Registration pairs with the unregister in onDestroy; onEventMainThread is the
        // subscriber.
        EventBus.getDefault().register(this);
        // With pull modes disabled, reloads come from init, bus events and the task callbacks.
        this.refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.refreshView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ExposureManager.exposeView();
            }
        });
        // The card's remove action passes its adapter position, which removeItem reads as an index
        // into filteredProducts for the normal list or into the adapter items for the global list.
        this.productAdapter = new ProductCardAdapter(context, new ProductCardAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(FavProduct.CollectionGood product, int position) {
                removeItem(position);
            }
        });
        this.container.setAdapter(this.productAdapter);
        this.stateOptions = new StateOptions.Builder().setTipsText("没有收藏相关信息").setTipsImageRes(2130839907).build();
        loadProducts();
    }

    /**
     * Appends to filteredProducts, so the caller must clear it first, as the category click does.
     * Example: products in categories A, B, A with A selected leaves the two A items in
     * filteredProducts and the adapter. With the all category the adapter shows products itself
     * and filteredProducts gets a copy.
     */
    public void applyCategoryFilter() {
        if ("".equals(selectedCategoryId)) {
            this.productAdapter.setItems(products);
            filteredProducts.addAll(products);
        } else {
            for (FavProduct.CollectionGood product : products) {
                if (selectedCategoryId.equals(product.getCategory_id())) {
                    filteredProducts.add(product);
                }
            }
            this.productAdapter.setItems(filteredProducts);
        }
    }


    class CategoryAdapter extends BaseAdapter {
        CategoryAdapter() {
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
            // A new view is inflated on every call; convertView is never reused.
            CategoryViewHolder holder = new CategoryViewHolder();
            View view = LayoutInflater.from(context).inflate(2130968859, null);
            holder.categoryButton = (Button) view.findViewById(2131756885);
            holder.categoryButton.setText("" + categories.get(position).getCategory_name());
            if (categories.get(position).isSelect()) {
                holder.categoryButton.setBackgroundResource(2130841102);
                holder.categoryButton.setTextColor(getResources().getColor(2131689493));
            } else {
                holder.categoryButton.setBackgroundResource(2130841107);
                holder.categoryButton.setTextColor(getResources().getColor(2131689846));
            }
            holder.categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected category does nothing. The old entry is
                    // deselected before selectedCategoryIndex moves, and filteredProducts is
                    // cleared before applyCategoryFilter, because it only appends.
                    if (position != selectedCategoryIndex) {
                        selectedCategoryId = categories.get(position).getCategory_id();
                        categories.get(selectedCategoryIndex).setSelect(false);
                        categories.get(position).setSelect(true);
                        selectedCategoryIndex = position;
                        categoryAdapter.notifyDataSetChanged();
                        filteredProducts.clear();
                        applyCategoryFilter();
                    }
                }
            });
            return view;
        }

        class CategoryViewHolder {
            Button categoryButton;
        }

    }

    /**
     * Counts are reset because handleProducts only overwrites them when the adapter has items;
     * otherwise an empty reload would post a stale count.
     */
    public void loadProducts() {
        globalGoodsCount = 0;
        normalGoodsCount = 0;
        // Runs without parameters, so requestProducts ignores its params.
        new HttpStateTask.Builder(this.context).setListener(this.productListCallback).setRefreshView(this.refreshView).setStateView(this.stateView).setOptions(this.stateOptions).build().executeOnPool();
    }

    public void deleteGoods(String skns) {
        // skns becomes params[0] in requestDelete.
        new HttpStateTask.Builder(this.context).setListener(this.deleteCallback).setRefreshView(this.refreshView).setOptions(this.stateOptions).setStateView(this.stateView).build().execute(skns);
    }

    private AbstractTaskCallback<ApiResult> productListCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object... params) {
            return requestProducts(params);
        }

        @Override
        public void onResultFail(Object data) {
            handleFailure((ApiResult) data);
        }

        @Override
        public void onResultSuccess(Object data) {
            handleProducts((ApiResult) data);
        }

        public ApiResult requestProducts(Object... params) {
            return isGlobal ? ApiFactory.getGlobalApi().getPagedData(pageSize, pageIndex) : ApiServiceFactory.getSearchApi().getFavoriteProducts(pageSize, pageIndex, "aFP_MineCollectionGoods");
        }

        public void handleProducts(ApiResult data) {
            // On page 1 every list and the adapter are emptied so the response replaces the old
            // data instead of appending to it.
            if (pageIndex == 1) {
                categories.clear();
                productAdapter.clearItemsSilently();
                filteredProducts.clear();
                products.clear();
            }
            productListData = (FavProduct) data;
            if (productListData != null) {
                if (isGlobal) productAdapter.markSoldOut();
                // On an empty response the global list keeps its content view, since the host
                // hides the global tab when its count is 0; the normal list hides the category bar
                // and shows its own empty view.
                if (productListData.getData().getProduct_list() == null || productListData.getData().getProduct_list().size() == 0) {
                    productAdapter.clearItems();
                    if(isGlobal){
                        contentView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }else{
                        categoryListView.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(!isGlobal) {
                        // The synthetic all category is rebuilt on each load with an empty id and
                        // is selected, and index and id are reset so the filter matches it.
                        CategoryListData favCategory = new CategoryListData();
                        favCategory.setCategory_id("");
                        favCategory.setCategory_name(context.getResources().getString(2131297586));
                        favCategory.setSelect(true);
                        categories.add(favCategory);
                        selectedCategoryIndex = 0;
                        selectedCategoryId = "";

                        List<CategoryListData> categoryList = productListData.getData().getCategory_list();
                        if (categoryList != null) {
                            categories.addAll(categoryList);
                        }
                        categoryListView.setVisibility(View.VISIBLE);
                        categoryAdapter.notifyDataSetChanged();
                    }else{
                        categoryListView.setVisibility(View.GONE);
                    }
                    // Right after a load filteredProducts equals products, matching the selected
                    // all category.
                    products.addAll(productListData.getData().getProduct_list());
                    filteredProducts.addAll(products);

                    productAdapter.addItems(products);
                    contentView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                // Only a non-empty adapter updates the count; otherwise the 0 set by loadProducts
                // is posted.
                if(productAdapter.getCount()>0){
                    if(isGlobal){
                        globalGoodsCount = productAdapter.getCount();
                    }else{
                        normalGoodsCount = productAdapter.getCount();
                    }
                }
                // The map carries one key for this list; the host waits until both keys have
                // arrived. This fragment also receives the map through its own subscriber but
                // checks none of its keys.
                Map<String,Integer> countMap = new HashMap<>();
                if(isGlobal){
                    countMap.put("globalGoodsCounts",globalGoodsCount);
                }else{
                    countMap.put("normalGoodsCounts",normalGoodsCount);
                }
                EventBus.getDefault().post(countMap);
            }
        }

        // Load failures are handled here only by doing nothing.
        public void handleFailure(ApiResult data) {
        }

        @Override
        public void onAgainTask() {
            loadProducts();
        }
    };

    private AbstractTaskCallback<ApiResult> deleteCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object... params) {
            return requestDelete(params);
        }

        @Override
        public void onResultFail(Object data) {
            handleDeleteFail((ApiResult) data);
        }

        @Override
        public void onResultSuccess(Object data) {
            handleDeleteSuccess((ApiResult) data);
        }

        public ApiResult requestDelete(Object... params) {
            UserInfoResponse.UserInfo2 loginUser = AppConfig.getLoginUser();
            // uid stays null when nobody is logged in; only the normal endpoint takes it.
            String uid = AppConfig.isLoggedIn() ? loginUser.getUid() : null;
            // params[0] is the id string passed to deleteGoods; the global endpoint gets it
            // without a uid.
            return isGlobal ? ApiFactory.getGlobalApi().cancelOrderExtra("product", params[0].toString(), "aFP_MineCollectionGoods") : ApiServiceFactory.getUserApi().cancelFavorite("product", params[0].toString(), uid, "aFP_MineCollectionGoods");
        }

        public void handleDeleteSuccess(ApiResult data) {
            hideLoading();
            // removeItem has already removed the item locally, so a reload happens only when
            // shouldReload marks the list as emptied.
            pageIndex = 1;
            if (shouldReload) {
                productAdapter.clearItems();
                loadProducts();
            }
        }

        // A failed delete shows the server message and reloads from page 1, bringing back items
        // that removeItem had already taken out of the lists.
        public void handleDeleteFail(ApiResult data) {
            hideLoading();
            ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
            pageIndex = 1;
            loadProducts();
        }

        @Override
        public void onResultExcepiton() {
            hideLoading();
            // isAdded guards the resource lookup once the fragment is detached; only the normal
            // list shows this toast.
            if (isAdded() && !isGlobal) {
                showToastRes(2131297631);
            }
        }

        @Override
        public void onAgainTask() {
            loadProducts();
        }
    };

    @Override
    protected void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same reset and reload as the bus-driven reloads.
        this.pageIndex = 1;
        this.productAdapter.clearItemsSilently();
        loadProducts();
    }

    @Override
    protected void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onListItemClick(adapterView, view, position, id);
        // The list position counts header views, so the header count is subtracted to index the
        // adapter items; an item with status 0 only shows a toast and opens nothing.
        if (this.productAdapter.getItems().get(position - this.container.getHeaderViewsCount()).getStatus() == 0) {
            showToastRes(2131297092);
            return;
        }
        if (this.isGlobal) {
            EventTracker.reportEvent(this.context, "YB_GLOBAL_MY_FAVPRD_TO_PRD");
        }
        Bundle bundle = new Bundle();
        bundle.putString("ProductSKN", this.productAdapter.getItems().get(position - this.container.getHeaderViewsCount()).getProduct_skn());
        bundle.putString("ProductID", this.productAdapter.getItems().get(position - this.container.getHeaderViewsCount()).getProduct_id());
        Intent intent = new Intent();
        // The detail screen depends on isGlobal; both get the ProductSKN and ProductID extras read
        // from the same item.
        Class<?> cls = this.isGlobal ? GlobalProductDetailActivity.class : ProductDetailActivity.class;
        intent.setClass(this.context, cls);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }

    @Override
    public void onListItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // The left button only closes the dialog; the right one removes the item and then closes
        // it.
        final ConfirmDialog5 dialog = new ConfirmDialog5(this.context, getResources().getString(2131296763), getResources().getString(2131297018), getResources().getString(2131296851));
        dialog.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Converted to an item index here, the same kind of index the card's remove action
                // passes.
                removeItem(position - container.getHeaderViewsCount());
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setRightTextColor(getResources().getColor(2131689881));
    }

    /**
     * Out-of-range positions return without any change, checked against filteredProducts for the
     * normal list and against the adapter items for the global list.
     */
    private void removeItem(int position) {
        if (!this.isGlobal) {
            if (position >= this.filteredProducts.size()) return;
        }
        if (this.isGlobal) {
            if (this.productAdapter == null || (this.productAdapter != null && position >= this.productAdapter.getItems().size())) {
                return;
            }
        }
        // The global list deletes by product_skn and the normal list by product_id; both end up in
        // product_id below.
        String product_skn = "";
        if (this.isGlobal) {
            product_skn = this.productAdapter.getItems().get(position).getProduct_skn();
        } else {
            product_skn = this.filteredProducts.get(position).getProduct_id();
        }
        String product_id = product_skn;

        if (this.isGlobal) {
            // Removing the last global item sets shouldReload so that delete success reloads.
            // products is indexed by the adapter position because the global adapter shows
            // products.
            this.shouldReload = products.size() == 1;
            if (products.size() > position) {
                products.remove(position);
            }
            productAdapter.setItems(products);
            deleteGoods(product_id);
        } else {
            // Last item of the shown category: that category entry is dropped (entry 0 is never
            // removed), selection returns to the all entry, and the other categories' items are
            // kept. Example: P1 in A and P2 in B with A selected gives remainingProducts [P2],
            // deleteSkns P1's id, and products [P2].
            if (filteredProducts.size() == 1) {
                categories.get(0).setSelect(true);
                if (selectedCategoryIndex != 0) {
                    if (categories.size() > selectedCategoryIndex) {
                        categories.remove(selectedCategoryIndex);
                    }
                }
                this.categoryAdapter.notifyDataSetChanged();
                this.categoryListView.smoothScrollTo(0, 100);
                collectRemainingProducts();
                products.clear();
                filteredProducts.clear();
                products.addAll(remainingProducts);
                filteredProducts.addAll(remainingProducts);
                // With the all category selected, this one item is the whole list, so both lists
                // are emptied and deleteSkns is set to its id alone.
                if (selectedCategoryIndex == 0) {
                    deleteSkns = product_id;
                    products.clear();
                    filteredProducts.clear();
                }
                selectedCategoryIndex = 0;
                productAdapter.setItems(products);
            } else {
                // The object is removed from products before filteredProducts drops it by index,
                // because the lookup reads filteredProducts at position.
                products.remove(filteredProducts.get(position));
                if (filteredProducts.size() > position) {
                    filteredProducts.remove(position);
                }
                productAdapter.setItems(filteredProducts);
            }
            // An emptied list deletes with deleteSkns and reloads afterwards; otherwise only this
            // id is deleted and the local lists stand as they are.
            if (products.size() < 1) {
                shouldReload = true;
                deleteGoods(deleteSkns);
            } else {
                shouldReload = false;
                deleteGoods(product_id);
            }
        }
    }

    /**
     * Each key is checked on its own, so one map could trigger several actions; the host posts
     * them in separate maps.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof HashMap) {
            HashMap obj = (HashMap) event;
            // "true" shows the remove buttons on the cards; any other non-empty value hides them.
            if (obj.containsKey("isEditValue")) {
                if (!TextUtils.isEmpty((CharSequence) obj.get("isEditValue"))) {
                    boolean b = "true".equals(obj.get("isEditValue"));
                    productAdapter.setShowRemove(b);
                    productAdapter.notifyDataSetChanged();
                }
            }
            if (obj.containsKey("isNormalPage")) {
                if (!TextUtils.isEmpty((CharSequence) obj.get("isNormalPage"))) {
                    // Only the value is checked, not categoryType, so each registered fragment
                    // reloads on this event.
                    if ("normal_category".equals(obj.get("isNormalPage"))) {
                        productAdapter.clearItemsSilently();
                        pageIndex = 1;
                        loadProducts();
                    }
                }
            }
            if (obj.containsKey("categoryPage")) {
                if (!TextUtils.isEmpty((CharSequence) obj.get("categoryPage"))) {
                    // Only the fragment whose categoryType matches reloads, and only while its all
                    // category is selected; one with another category selected keeps its lists.
                    if(null != categoryType && categoryType.equals(obj.get("categoryPage"))){
                        if(selectedCategoryIndex == 0){
                            pageIndex = 1;
                            selectedCategoryId = "";
                            shouldReload = false;
                            loadProducts();
                        }
                    }
                }
            }
        }
    }

    // Keeps the products outside the selected category and joins the ids of the others for deletion.
    private void collectRemainingProducts() {
        this.remainingProducts.clear();
        deleteSkns = null;
        // selectedCategoryId is read as it stands when this runs. Example: A selected and products
        // P1(A), P2(B), P3(A) give remainingProducts [P2] and deleteSkns "id1,id3".
        for (FavProduct.CollectionGood product : products) {
            if (!selectedCategoryId.equals(product.getCategory_id())) {
                remainingProducts.add(product);
            } else {
                // deleteSkns starts null and grows as a comma-joined list; it is cleared at the
                // start of each call, so earlier values do not carry into later deletes.
                if (deleteSkns == null) {
                    deleteSkns = product.getProduct_id();
                } else {
                    deleteSkns = deleteSkns + "," + product.getProduct_id();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in init so the bus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
