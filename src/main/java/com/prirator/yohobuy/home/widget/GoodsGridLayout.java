/*
 * Two-column product grid that pages products from a goods API into a RecyclerView. initViews
 * inflates the layout, attaches a ShopListAdapter over the items list and derives a cell size from
 * the screen width. setGoodInfo supplies the query values, and setGridType decides whether the
 * first page loads at once and whether reaching the bottom loads more. Each loadData call runs a
 * background request through HttpStateTask and appends the parsed products to items. It advances
 * pageNum only when a page returned products, then tells the load-more container whether more may
 * follow. setLifeStyleData appends products supplied from outside into the same list.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.loadmore.LoadMoreContainer;
import com.prirator.yohobuy.widget.loadmore.LoadMoreFooterView;
import com.prirator.yohobuy.widget.loadmore.LoadMoreHandler;
import com.prirator.yohobuy.widget.loadmore.LoadMoreRecyclerViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.GlobalRequestApi;
import unnamed.HttpStateTask;
import unnamed.ProductInfo2;
import unnamed.ProductListResponse2;

public class GoodsGridLayout extends RelativeLayout {
    static final String TAG = GoodsGridLayout.class.getSimpleName();

    public RecyclerView recyclerView;
    private ShopListAdapter adapter;

    /**
     * Page number sent with each request; advanced after each load that returns items.
     */
    private int pageNum = 1;
    /**
     * The adapter is built over this same list, so appending to it and calling
     * notifyDataSetChanged is how new rows appear; nothing here clears it.
     */
    private List<ProductInfo2> items = new ArrayList<ProductInfo2>();
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    /**
     * setGridType compares the new value against 4097 and 4096 only.
     */
    private int gridType = 39321;

    private RecyclerView parentView;
    private String globalTag;
    private String filterValue;
    private String categoryId;

    private int itemWidth;
    private int itemHeight;

    public GoodsGridLayout(Context context) {
        super(context);
        initViews(context);
    }

    public GoodsGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoodsGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_goods_grid_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.goods_recycler_view);
        adapter = new ShopListAdapter(context, items);
        // Span count 2 matches the columnCount used below for the cell size.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.pro_detail_load_more_container);

        int columnCount = 2;
        // Integer arithmetic. Example: screen width 1080 and spacing 20 give (1080 - 60) / 2 = 510
        // wide and 510 * 4 / 3 = 680 high.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * (columnCount + 1)) / columnCount;
        itemHeight = itemWidth * 4 / 3;
    }

    public void setGridType(int flag) {
        gridType = flag;
        // With 4097 the first page is requested immediately, before the load-more setup below;
        // other values wait for load-more or for setLifeStyleData.
        if (gridType == 4097) {
            loadData();
        }
        if (gridType == 4096) {
            // With 4096 no footer or load-more handler is installed here, so reaching the bottom
            // never calls loadData through this path.
            loadMoreContainer.setAutoLoadMore(false);
        } else {
            // 底部view布局
            LoadMoreFooterView view = new LoadMoreFooterView(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            loadMoreContainer.setLoadMoreView(view);
            loadMoreContainer.setLoadMoreUIHandler(view);
            loadMoreContainer.setAutoLoadMore(true);
            // Reports the list as non-empty with more to come, so the container will ask for the
            // next page when the bottom is reached.
            loadMoreContainer.loadMoreFinish(false, true);
            loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer frame) {
                    loadData();
                }
            });
        }
    }

    public void setParentView(RecyclerView parentView) {
        this.parentView = parentView;
    }

    public void setLifeStyleData(List<ProductInfo2> data) {
        List<ProductInfo2> temp = data;
        // A null list is ignored; otherwise the products are appended, not substituted.
        if (temp != null) {
            this.items.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    public int getScrollOffset() {
        // Returns 0 when there is no RecyclerView.
        return recyclerView != null ? recyclerView.computeVerticalScrollOffset() : 0;
    }

    public void loadData() {
        new HttpStateTask.Builder(getContext()).setListener(new AbstractTaskCallback() {
            @Override public Object onInBackground(Object[] params) {
                return fetchProducts(params);
            }

            @Override public void onResultSuccess(Object o) {
                handleSuccess((ApiResult) o);
            }

            @Override public void onResultFail(Object o) {
                handleFailure((ApiResult) o);
            }

            @Override public void onResultExcepiton() {
                handleFailure(null);
            }

            public ApiResult fetchProducts(Object... params) {
                // A null or empty globalTag selects queryGoods with categoryId, the current
                // pageNum and a page size of 16. Otherwise the request goes through postWithParams
                // with parameters from buildRequest.
                return TextUtils.isEmpty(globalTag) ? ApiFactory.getGlobalApi()
                        .queryGoods(categoryId, pageNum, 16, null, "", "", "aFP_GlobalProductList") : ApiFactory.getGlobalApi()
                        .postWithParams(buildRequest(globalTag, categoryId, filterValue), null, "", "aFP_GlobalProductList");
            }

            public void handleSuccess(ApiResult result) {
                List<ProductInfo2> data = parseProducts(result);
                // A null result from parsing and an empty page both count as no more. Example:
                // page 1 returns 16 items, so pageNum becomes 2; page 2 returns none, so pageNum
                // stays 2 and load-more is told nothing follows.
                boolean hasMore = data != null && !data.isEmpty();
                if (data != null) {
                    items.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                if (hasMore) {
                    pageNum++;
                }
                // Both paths mark load-more as finished; on failure the same page can be requested
                // again.
                loadMoreContainer.loadMoreFinish(false, hasMore);
            }

            public void handleFailure(ApiResult e) {
                // Failures and exceptions report that more may follow without changing pageNum, so
                // the next load-more asks for the same page again.
                loadMoreContainer.loadMoreFinish(false, true);
            }
        }).build().execute();
    }

    /**
     * The url field is "new" when the second argument equals "s_t_desc" and "price" otherwise. The
     * remark carries the cell size as width x height, for example "510x680".
     */
    private GlobalRequestApi.RequestParams buildRequest(String globalTag, String orderBy, String categoryId) {
        GlobalRequestApi.RequestParams params = new GlobalRequestApi.RequestParams();
        params.setRetryCount(20);
        params.setTimeout(pageNum);
        params.setFromPage(orderBy);
        params.setTitle(globalTag);
        params.setUrl("s_t_desc".equals(orderBy) ? "new" : "price");
        params.setRemark(itemWidth + "x" + itemHeight);
        params.setChannel(categoryId);
        return params;
    }

    private int getHorizontalSpacing() {
        // Horizontal spacing in pixels, used once per gap in the cell width formula.
        return getResources().getDimensionPixelOffset(R.dimen.global_horizontal_spacing);
    }

    private List<ProductInfo2> parseProducts(ApiResult result) {
        // Returns null for a null result, an empty body or a JSONException; otherwise returns the
        // product list parsed from the body.
        if (result != null) {
            com.prirator.yohobuy.publicmodel.ResultInfo<ProductInfo2> apiResult = new com.prirator.yohobuy.publicmodel.ResultInfo<ProductInfo2>();
            if (!TextUtils.isEmpty(result.getmData())) {
                try {
                    JSONObject jSONObject = new JSONObject(result.getmData());
                    // A new token is generated for every parsed page and handed to the parsed
                    // data.
                    String recommend = DeviceUtils.generateToken();
                    ProductListResponse2.ProductListData productListData = new ProductListResponse2.ProductListData(jSONObject, recommend);
                    if (productListData != null) {
                        String total = String.valueOf(productListData.getTotal());
                        String joinSkn = Utils.joinProductSkns(productListData.getProduct_list());
                    }
                    return productListData.getProduct_list();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
        return null;
    }

    /**
     * The goods list this grid requests (see buildRequest): msort becomes the global tag, order
     * the sort order and yhChannel the channel.
     */
    public void setGoodInfo(String msort, String order, String yhChannel) {
        this.globalTag = msort;
        this.categoryId = order;
        this.filterValue = yhChannel;
    }
}
