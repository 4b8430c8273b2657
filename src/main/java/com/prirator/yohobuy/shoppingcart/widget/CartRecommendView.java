/*
 * Shows a block of cart product recommendations. loadRecommend records the type and adapter, then
 * starts a background request for the cart recommendation list, sending the logged-in user's uid
 * or null when nobody is logged in. A non-empty result clears the product container, gets a fresh
 * recommendation id and reports an exposure event. It then hands the list, id and type to the
 * adapter and notifies the RecommendListener. Failures and exceptions only ask loadCallback, when
 * set, to hide; grid item sizes are worked out once from the screen width when the view is built.
 */
package com.prirator.yohobuy.shoppingcart.widget;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.home.widget.HomeGenderBannerWidget;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.SignInfoView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CartProductAdapter;
import unnamed.EventTracker;
import unnamed.FloorBase;
import unnamed.HttpStateTask;
import unnamed.ProductInfo2;
import unnamed.RecommendList;

public class CartRecommendView extends ABaseHomeWidgetView {

    private LinearLayout recContainer;
    private String recPos;
    private boolean showSimilar;
    private BaseActivity activity;
    private SignInfoView.VisibilityListener loadCallback;

    private RecommendListener recListener;

    /**
     * Adapter from the latest loadRecommend call; when it is null a result is still tracked but is
     * not handed to any adapter.
     */
    private CartProductAdapter recCallback;
    private HomeGenderBannerWidget refreshView;

    private int rowWidth;
    private int itemWidth;
    private int itemImageHeight;
    private int itemHeight;
    boolean enabled;
    private final String sourceType = "product";

    private int defaultType = 1;
    /**
     * Type from loadRecommend: 1 or 2 picks the CART_TYPE value of the exposure event, any other
     * value reports no event; it is also passed to the adapter with the data.
     */
    private int recType;

    private boolean autoLoad = true;

    /**
     * Shared by every loadRecommend call; its success path reads recType, recCallback and
     * recListener as they are when the result arrives.
     */
    private AbstractTaskCallback<ApiResult> requestCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public void onResultFail(ApiResult data) {
            handleFail(data);
        }

        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchInBackground(params);
        }

        @Override
        public void onResultExcepiton() {
            if (loadCallback != null) {
                loadCallback.onHide();
            }
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            handleSuccess(data);
        }

        public ApiResult fetchInBackground(Object... params) {
            String uid = null;
            // A logged-out user sends a null uid, so the request is made either way.
            if (AppConfig.isLoggedIn()) {
                uid = AppConfig.getLoginUser().getUid();
            }

            return ApiServiceFactory.getMessageApi().getRecommendShopCart(uid);
        }

        public void handleSuccess(ApiResult data) {
            if (data != null) {
                recommendData = (RecommendList) data;
                // A null or empty list leaves the current display untouched and does not call the
                // listener.
                if (recommendData.getRecommondLists() != null && recommendData.getRecommondLists().size() != 0) {
                    showRecommend(recommendData);
                    if (recListener != null) {
                        recListener.onRecommendReady();
                    }
                }
            }
        }

        public void handleFail(ApiResult data) {
            if (loadCallback != null) {
                loadCallback.onHide();
            }
        }

        @Override
        public void onResultNoData(ApiResult data) {
            super.onResultNoData(data);
        }
    };

    /**
     * Regenerated for every shown result, so the exposure event and the adapter data of one load
     * carry the same id.
     */
    String recId;
    RecommendList recommendData;
    public static boolean debugMode = false;

    public CartRecommendView(BaseActivity activity, boolean autoLoad, boolean showSimilar, boolean enabled) {
        super(activity);
        this.autoLoad = autoLoad;
        this.showSimilar = showSimilar;
        this.activity = activity;
        this.enabled = enabled;
        initView();
    }

    public LinearLayout getRecommondContainer() {
        return recContainer;
    }

    public void setRecommondContainer(LinearLayout mRecommondContainer) {
        this.recContainer = mRecommondContainer;
    }

    public String getRec_pos() {
        return recPos;
    }

    public void setRec_pos(String rec_pos) {
        this.recPos = rec_pos;
    }

    public void setShowSimilar(boolean showSimilar) {
        this.showSimilar = showSimilar;
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(getResources().getColor(2131689883));

        refreshView = new HomeGenderBannerWidget(getContext());

        // Two columns with three gaps (left, middle, right): with a 1080 px screen and 20 px
        // spacing, itemWidth = (1080 - 60) / 2 = 510, rowWidth = 1040 and itemImageHeight = 680 at
        // a 3:4 ratio.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * 3) / 2;
        rowWidth = itemWidth * 2 + getHorizontalSpacing();
        itemImageHeight = itemWidth * 4 / 3;
        // Must follow itemImageHeight, which getItemHeight adds to.
        itemHeight = getItemHeight();

        inflate(getContext(), 2130969601, this);
        recContainer = (LinearLayout) findViewById(R.id.ll_product_list_container);
    }

    public void loadRecommend(int type, CartProductAdapter callback) {
        this.recType = type;
        this.recCallback = callback;
        HttpStateTask.Builder builder = new HttpStateTask.Builder(getContext());
        // Each call starts a new task; type and adapter are stored first so the callback uses
        // them.
        builder.setListener(requestCallback).build().executeOnPool();
    }

    private void showRecommend(RecommendList data) {
        if (recContainer != null && recContainer.getChildCount() > 0) {
            recContainer.removeAllViews();
        }
        // Made before tracking so the event and setRecommendData share this id.
        recId = DeviceUtils.generateToken();

        trackRecommendExposure(data);
        if (recCallback != null) {
            recCallback.setRecommendData(data, recId, recType);
        }
    }

    private void trackRecommendExposure(RecommendList recommendlist) {

        if (recommendlist != null) {
            if (1 == recType) {
                List<ProductInfo2> items = new ArrayList<ProductInfo2>();
                // Flattens each section into its title product followed by its goods; two sections
                // of three goods give PRD_NUM 8.
                for (int i = 0; i < recommendlist.getRecommondLists().size(); i++) {
                    RecommendList.RecommendSection recommendItem = recommendlist.getRecommondLists().get(i);
                    // The title product is wrapped in a ProductInfo2 carrying only its product id.
                    ProductInfo2 item = new ProductInfo2();
                    item.setProduct_id(recommendItem.getTitleRecommod().getProduct_id());
                    items.add(item);
                    items.addAll(recommendItem.getGoodsList());
                }
                EventTracker.reportEventWithParams(
                        getContext(),
                        "YB_CHOOSE_FOR_YOU",
                        new Object[]{"REC_POSE", "100041", "REC_ID", recId, "PRD_ID",
                                Utils.joinProductIdsOrEmpty(items), "PRD_NUM", items.size(), "ACTION_ID", 0, "CART_TYPE", 1});
            } else if (2 == recType) {
                List<ProductInfo2> items = new ArrayList<ProductInfo2>();
                for (int i = 0; i < recommendlist.getRecommondLists().size(); i++) {
                    RecommendList.RecommendSection recommendItem = recommendlist.getRecommondLists().get(i);
                    ProductInfo2 item = new ProductInfo2();
                    item.setProduct_id(recommendItem.getTitleRecommod().getProduct_id());
                    items.add(item);
                    items.addAll(recommendItem.getGoodsList());
                }
                EventTracker.reportEventWithParams(
                        getContext(),
                        "YB_CHOOSE_FOR_YOU",
                        new Object[]{"REC_POSE", "100041", "REC_ID", recId, "PRD_ID",
                                Utils.joinProductIdsOrEmpty(items), "PRD_NUM", items.size(), "ACTION_ID", 0, "CART_TYPE", 2});
            }
        }
    }

    private int getHorizontalSpacing() {
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        return getResources().getDimensionPixelOffset(2131362000);
    }

    private int getItemHeight() {
        // Image height plus text dimensions, with one dimension counted three times; the float sum
        // is truncated to int.
        int height = (int) (itemImageHeight + this.getDimenPx(2131362057) + this.getDimenPx(2131362057) * 2
                + this.getDimenPx(2131362040) + this.getDimenPx(2131362058));
        return height;
    }

    private float getDimenPx(int id) {
        return getResources().getDimension(id);
    }

    @Override
    public void setData(FloorBase data) {
    }

    @Override
    public void bindData() {
    }

    @Override
    public void recycle() {
        // Sets the inherited locked flag and releases the helper widget; the recommendation
        // container is left as is.
        locked = true;
        if (refreshView != null) {
            refreshView.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setRecommondListener(RecommendListener recListener) { // 设置推荐监听接口
        this.recListener = recListener;
    }

    /**
     * Called after a non-empty result has been passed to the adapter.
     */
    public interface RecommendListener {
        void onRecommendReady();
    }
}
