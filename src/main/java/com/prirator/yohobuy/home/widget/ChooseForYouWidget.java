/*
 * Shows a two-column grid of recommended products and fetches its own data. The constructor builds
 * the views and starts one request through HttpStateTask; setData and bindData do nothing.
 * loadCallback makes the request in onInBackground and skips its work once recycle has set locked.
 * On success it stores the rec id, tells the visibility listener to show or hide the section,
 * hands the products to ProductGridAdapter2, reports an exposure event and sizes the grid to fit
 * every row. A failure or exception hides the section. Each product click reports two events, one
 * of them carrying the stored rec id.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.GridView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.SignInfoView;

import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.EventTracker;
import unnamed.FloorBase;
import unnamed.HttpStateTask;
import unnamed.ProductGridAdapter2;
import unnamed.ProductInfo2;
import unnamed.ProductListResponse2;

public class ChooseForYouWidget extends ABaseHomeWidgetView {

    /**
     * Created in initView, but only added to this layout by onResultSuccess, at the bottom.
     */
    private HomeGenderBannerWidget headerView;
    private GridView gridView;
    private ProductGridAdapter2 productAdapter;
    private int itemWidth, itemImageHeight, itemHeight, gridWidth;
    /**
     * Fixed column count. It is also sent as the first argument of the recommend request.
     */
    private final int columnCount = 2;
    private int productCount;
    /**
     * Page sent with the request; nothing in this class changes it from 1.
     */
    private int pageNo = 1;
    /**
     * When false, a short result (with pageNo 1, at most one product) moves the header view to the
     * bottom.
     */
    private boolean autoLoad = false;

    private String channelId;
    private String posCode;
    private String pageId;
    private String orderCode;

    public static boolean layoutSwitched = false;

    /**
     * Rec id from the latest response, sent with click and exposure events.
     */
    private String recId;

    private final String recType = "product";

    private SignInfoView.VisibilityListener clickListener;

    // 猜你喜欢
    public ChooseForYouWidget(Context context, SignInfoView.VisibilityListener listener, String channelId, boolean autoLoad,
                              String posCode, String pageId, String orderCode) {
        super(context);
        this.autoLoad = autoLoad;
        this.clickListener = listener;
        this.channelId = channelId;
        this.posCode = posCode;
        this.pageId = pageId;
        this.orderCode = orderCode;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.home_banner_product_bg));

        headerView = new HomeGenderBannerWidget(getContext());

        // Worked with a 1080 px screen and 20 px spacing: itemWidth = (1080 - 60) / 2 = 510,
        // gridWidth = 1020 + 20 = 1040, itemImageHeight = 680.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * (columnCount + 1)) / columnCount;
        gridWidth = itemWidth * columnCount + getHorizontalSpacing();
        itemImageHeight = itemWidth * 4 / 3;
        itemHeight = getItemHeight();
        inflate(getContext(), R.layout.component_choose_product, this);
        gridView = (GridView) findViewById(R.id.choose_grid);
        // 关闭点击效果
        gridView.setSelector(new ColorDrawable(getResources().getColor(R.color.pale_grey)));
        productAdapter = new ProductGridAdapter2(getContext(), itemWidth, itemImageHeight);
        gridView.setAdapter(productAdapter);

        productAdapter.setOnItemClickListener(new ProductGridAdapter2.OnProductClickListener() {
            @Override
            public void onItemClick(String skn, int position) {
                // 首页广告位点击产品，猜你喜欢埋点
                EventTracker.reportEventWithParams(getContext(), "YB_MAIN_CAT_NAV_RECPRD",
                        new Object[]{"PRD_ID", skn, "NAV_NUM", position+1});

                // The click event uses ACTION_ID 1 and a 1-based product position; the exposure
                // event below uses ACTION_ID 0.
                EventTracker.reportEventWithParams(getContext(), "YB_CHOOSE_FOR_YOU",
                        new Object[]{
                                "REC_POSE", posCode,
                                "REC_ID", recId,
                                "PRD_ID", skn,
                                "PRD_NUM", position+1,
                                "ACTION_ID", 1,
                                "ORDER_CODE", orderCode
                        });
            }
        });

        // Data is requested as soon as the views exist, so constructing the widget starts a
        // network request.
        loadData();
    }

    private int getHorizontalSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.comp_hori_spacing);
    }

    private int getItemHeight() {
        // Image height, plus the product text dimension three times, plus the vertical space and
        // the bottom nav height, truncated to int. The grid height uses this as the row height.
        return (int) (itemImageHeight + dimenPixels(R.dimen.comp_product_text) +
                dimenPixels(R.dimen.comp_product_text) * 2 +
                dimenPixels(R.dimen.comp_product_vertical_space) + dimenPixels(R.dimen.bottom_nav_height));
    }

    private float dimenPixels(int id) {
        return getResources().getDimension(id);
    }

    public void loadData() {
        new HttpStateTask.Builder(getContext()).setListener(loadCallback).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] params) {
            // A recycled widget makes no request and returns null.
            if (locked) {
                return null;
            }
            return ApiServiceFactory.getHomeApi().getRecommendProducts(columnCount, pageNo, channelId, posCode, pageId);
        }

        @Override
        public void onResultSuccess(Object result) {
            // Checked again because recycle can run while the request is in flight, and it nulls
            // the adapter and the grid.
            if (locked) {
                return;
            }
            final ProductListResponse2 response = (ProductListResponse2) result;
            if (null != response ) {
                final ProductListResponse2.ProductListData data = response.getData();
                if (data != null) {
                    //更新rec_id
                    recId = data.getRec_id();

                    List<ProductInfo2> productList = response.getData().getProduct_list();
                    productCount = productList == null ? 0 : productList.size();

                    // An empty or missing product list hides the section through the listener; any
                    // product shows it.
                    if (productCount <= 0) {
                        if (clickListener != null) {
                            clickListener.onHide();
                        }
                    } else {
                        if (clickListener != null) {
                            clickListener.onShow();
                        }
                    }



                    // With pageNo 1, this holds when autoLoad is false and productCount is 0 or 1.
                    // Removing the header before adding it keeps a single header at the end of the
                    // layout.
                    if (!autoLoad && (pageNo >= 2 || pageNo >= productCount)) {
                        removeView(headerView);
                        addView(headerView);
                        layoutSwitched = true;
                    }

                    layoutSwitched = false;
                    productAdapter.setProducts(productList);

                    //统计猜你喜欢曝光
                    EventTracker.reportEventWithParams(getContext(), "YB_CHOOSE_FOR_YOU",
                            new Object[]{
                                    "REC_POSE", posCode,
                                    "REC_ID", recId,
                                    "PRD_ID", Utils.joinProductIdsOrEmpty(productList),
                                    "PRD_NUM", productCount,
                                    "ACTION_ID", 0,
                                    "ORDER_CODE", orderCode
                            });

                    //计算gridview在显示列表情况下的高度
                    int rowNum = productAdapter.getCount()/columnCount;
                    // Rows round up: 5 products give 5/2 = 2 plus 1 = 3 rows, so the grid is set
                    // to 3 * itemHeight tall.
                    if (productAdapter.getCount() % columnCount != 0) {
                        rowNum += 1;
                    }
                    LayoutParams params = new LayoutParams(gridWidth, rowNum * itemHeight);
                    gridView.setLayoutParams(params);
                }
            }
        }

        @Override
        public void onResultFail(Object result) {
            // A failed request hides the section, and so does an exception.
            if (clickListener != null) {
                clickListener.onHide();
            }
        }

        @Override
        public void onResultExcepiton() {
            if (clickListener != null) {
                clickListener.onHide();
            }
        }
    };

    /**
     * Floor data is ignored; the content comes only from the recommend request.
     */
    @Override
    public void setData(FloorBase data) {
    }

    @Override
    public void bindData() {
    }

    @Override
    public void recycle() {
        // locked is set first, so a pending callback returns before it reaches the adapter and
        // grid that are nulled below.
        locked = true;
        if (headerView != null) {
            headerView.recycle();
        }
        productAdapter.release();
        gridView = null;
        headerView = null;
        productAdapter = null;
        clickListener =null;
    }
}
