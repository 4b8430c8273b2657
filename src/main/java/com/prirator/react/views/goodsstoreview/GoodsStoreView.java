/*
 * Shows a horizontally looping pager of shop cards inside a React Native view, where each card has
 * a top image, three goods images and a favorite button, and it reports taps to JavaScript as
 * "onClick" events. Rows come in through setDataSource and favorite state through
 * setFavoriteState. Both are cached in fields that bind reads whenever a page is bound. A favorite
 * tap sends an update request on a background pool and changes the cached count at once. The
 * request's success or failure callback then corrects the icon, label and cached entry, and
 * loadFavoriteState can refetch every shop's state from a comma-joined id list. A scroll listener
 * and a layout listener scale and fade the pages so that the centered page stands out.
 */
package com.prirator.react.views.goodsstoreview;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.prirator.AppConfig;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AnalyticsLog;
import com.prirator.yhexposure.ExposureManager;
import com.prirator.yohobuy.serverapi.model.home.HomeProductNewInfo;
import unnamed.GoodsListFloor;
import unnamed.HttpStateTask;

/**
 * Takes a ThemedReactContext so that emitClickEvent can cast getContext() to ReactContext. All
 * state below belongs to this one view and is read by its adapter, its holders and the request
 * callbacks.
 */
public class GoodsStoreView extends LinearLayout {
    /**
     * Backing list for the adapter, changed in place by setDataSource so the adapter and the
     * callbacks always see the same list object. Shop ids in it are matched against favorite entry
     * ids.
     */
    private List<GoodsListFloor.GoodsRow> shops = new ArrayList<>();
    /**
     * Favorite entries whose getId matches a shop id. It is null until setFavoriteState or a
     * successful loadFavoriteState sets it, and count and favorite changes are written into its
     * entries in place.
     */
    private List<HomeProductNewInfo.ProductNewinfo> favorites;
    private ShopAdapter adapter;
    /**
     * Pixel sizes passed to ImageUrlUtil: 240x116 dp for the top image and 80x106 dp for each
     * goods image, converted in initWidget.
     */
    private int mainWidth;
    private int mainHeight;
    private int itemWidth;
    private int itemHeight;
    private Context context;
    private LoopRecyclerViewPager pager;
    /**
     * Bound to the main looper. bind posts its image loads through it.
     */
    private Handler handler;
    /**
     * These five fields are captured by the last favorite tap, for loadFavoriteState to use when
     * reviseCheckStatus is set.
     */
    int currentPosition = 0;
    String selectedShopId;
    TextView selectedFavoriteText;
    ImageView selectedFavoriteIcon;
    GoodsListFloor.GoodsRow selectedShop;

    public GoodsStoreView(ThemedReactContext context) {
        super(context);
        this.context = context;
        initWidget();
    }

    /**
     * Order matters: the layout must be inflated before findViewById can find the pager, and the
     * handler and pager must exist before setupPager. If anything throws, the error is logged and
     * adapter may stay null, which is why setDataSource and setFavoriteState check it.
     */
    private void initWidget() {
        try {
            mainWidth = DensityUtil.dpToPx(getContext(), 240f);
            mainHeight = DensityUtil.dpToPx(getContext(), 116f);
            itemWidth = DensityUtil.dpToPx(getContext(), 80f);
            itemHeight = DensityUtil.dpToPx(getContext(), 106f);
            setBackgroundColor(getResources().getColor(R.color.c_6f6f6f));
            setOrientation(LinearLayout.VERTICAL);
            inflate(getContext(), R.layout.layout_goodsstoreview, this);
            pager = (LoopRecyclerViewPager) findViewById(R.id.recycler_view);
            handler = new Handler(getContext().getApplicationContext().getMainLooper());
            setupPager();
        } catch (Exception e) {
            AnalyticsLog.logError("RNGoodsStoreView:", "initWidget Error.");
        }
    }

    /**
     * Copies into the existing list rather than replacing it. A null argument just empties the
     * list, so for example three rows give getItemCount 3 and null gives 0.
     */
    public void setDataSource(List<GoodsListFloor.GoodsRow> shops) {
        if (this.shops != null) {
            this.shops.clear();
            if (shops != null) {
                this.shops.addAll(shops);
            }
        }
        // adapter is null when initWidget failed before setupPager ran.
        if (adapter != null) {
            synchronized (adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates only the pages currently attached to the pager. Pages bound later read the stored
     * favorites in bind. Each child's adapter position, wrapped to the list size, is used as the
     * index into shops. Any exception in this loop is swallowed.
     */
    public void setFavoriteState(List<HomeProductNewInfo.ProductNewinfo> favorites) {
        // Stored before the checks, so pages bound later still see the new list even when the loop
        // below is skipped.
        this.favorites = favorites;
        try {
            if (shops != null && this.favorites != null
                    && adapter != null && pager != null) {
                // Only attached children are visited. Detached or recycled holders are handled by
                // bind when they are bound again.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View childView = pager.getChildAt(i);
                    int position = pager.getChildAdapterPosition(childView);
                    if (position == RecyclerView.NO_POSITION) {
                        continue;
                    }
                    // With 3 shops, adapter position 7 maps to index 1. With an empty list the
                    // modulo throws, and the catch ends the update.
                    GoodsListFloor.GoodsRow shop = shops.get(position % shops.size());
                    ImageView favoriteIcon = (ImageView) childView.findViewById(R.id.favorite_icon);
                    TextView favoriteText = (TextView) childView.findViewById(R.id.favorite_text);
                    TextView collectionCount = (TextView) childView.findViewById(R.id.collection_count);
                    // There is no break, so when several entries share an id the last one wins.
                    // Shops with no entry keep whatever they showed before.
                    for (HomeProductNewInfo.ProductNewinfo favorite : this.favorites) {
                        if (TextUtils.equals(shop.getShopId(), favorite.getId())) {
                            collectionCount.setText(favorite.getCollectionNum() + "人已收藏");
                            if (favorite.isFavorite()) {
                                favoriteIcon.setImageResource(R.drawable.yoho_favorite_checked_md);
                                favoriteText.setText("已收藏");
                            } else {
                                favoriteIcon.setImageResource(R.drawable.yoho_favorite_unchecked_md);
                                favoriteText.setText("收藏");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each adapter position is one shop row, read straight from shops.
     */
    class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page comes from view_shopitem, inflated without a parent.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_shopitem, null);
            return new ShopViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ShopViewHolder) {
                ((ShopViewHolder) holder).bind(shops.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return shops == null ? 0 : shops.size();
        }

    }

    /**
     * Holds the card's views, looked up once in the constructor and reused on every bind.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        private YohobuyImageView mainImage;
        private YohobuyImageView leftImage;
        private YohobuyImageView centerImage;
        private YohobuyImageView rightImage;
        private ImageView favoriteIcon;
        private View favoriteButton;
        private TextView favoriteText;
        private TextView collectionCountText;

        public ShopViewHolder(View view) {
            super(view);
            // The top image is the view with id left_image. The three goods images use
            // leftof_center_image, center_image and right_image.
            mainImage = (YohobuyImageView) view.findViewById(R.id.left_image);
            leftImage = (YohobuyImageView) view.findViewById(R.id.leftof_center_image);
            centerImage = (YohobuyImageView) view.findViewById(R.id.center_image);
            rightImage = (YohobuyImageView) view.findViewById(R.id.right_image);
            // favorite_blank is the tap target for favoriting; favorite_icon and favorite_text
            // only show the state.
            favoriteButton = view.findViewById(R.id.favorite_blank);
            favoriteIcon = (ImageView) view.findViewById(R.id.favorite_icon);
            favoriteText = (TextView) view.findViewById(R.id.favorite_text);
            collectionCountText = (TextView) view.findViewById(R.id.collection_count);
        }

        /**
         * The item argument is ignored, and the row is read again from shops at the given
         * position. Every bind replaces all five click listeners, so the closures always point at
         * the current row.
         */
        public void bind(Object item, final int position) {
            final GoodsListFloor.GoodsRow shop = shops.get(position);
            final GoodsListFloor.GoodsLink leftGoods = shop.getGoods0();
            final GoodsListFloor.GoodsLink centerGoods = shop.getGoods1();
            final GoodsListFloor.GoodsLink rightGoods = shop.getGoods2();
            // Posted to the main looper, so the image URLs are applied after bind returns. The
            // goods links captured above are read inside the runnable.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mainImage.setImageURI(ImageUrlUtil.getImageUrl(shop.getTopImgSrc(), mainWidth, mainHeight));
                    leftImage.setImageURI(ImageUrlUtil.getImageUrl(leftGoods.getSrc(), itemWidth, itemHeight));
                    centerImage.setImageURI(ImageUrlUtil.getImageUrl(centerGoods.getSrc(), itemWidth, itemHeight));
                    rightImage.setImageURI(ImageUrlUtil.getImageUrl(rightGoods.getSrc(), itemWidth, itemHeight));
                }
            });
            mainImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click index is position * 4 plus the slot: top 0, left 1, center 2, right 3.
                    // At position 2 the four images report 8, 9, 10 and 11.
                    emitClickEvent(position * 4, "top", shop.getShopId(), shop.getTopImgUrl());
                }
            });
            // Exposure data is attached to each image, for ExposureManager.exposeView to use
            // during scrolling.
            mainImage.setExposureInfo(shop.getExposureData());
            leftImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    emitClickEvent(position * 4 + 1, "left", shop.getShopId(), leftGoods.getUrl());
                }
            });
            leftImage.setExposureInfo(leftGoods.getExposureData());
            centerImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    emitClickEvent(position * 4 + 2, "center", shop.getShopId(), centerGoods.getUrl());
                }
            });
            centerImage.setExposureInfo(centerGoods.getExposureData());
            rightImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    emitClickEvent(position * 4 + 3, "right", shop.getShopId(), rightGoods.getUrl());

                }
            });
            rightImage.setExposureInfo(rightGoods.getExposureData());
            favoriteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is recorded on every tap, before the login check, so it names
                    // the last tapped shop even when the login screen opens.
                    currentPosition = position;
                    selectedShopId = shop.getShopId();
                    selectedFavoriteIcon = favoriteIcon;
                    selectedFavoriteText = favoriteText;
                    selectedShop = shop;
                    if (AppConfig.isLoggedIn()) {
                        // The current label decides the direction: "已收藏" (favorited) sends a
                        // remove request and any other label sends an add.
                        if ("已收藏".equals(favoriteText.getText())) {
                            toggleFavorite(shop.getShopId(), false, favoriteIcon, favoriteText, shop, false);
                            // The shown count changes right away, before the request finishes, and
                            // it is rolled back if the request fails.
                            updateCollectionCount(shop.getShopId(), false, collectionCountText);
                        } else {
                            toggleFavorite(shop.getShopId(), true, favoriteIcon, favoriteText, shop, false);
                            updateCollectionCount(shop.getShopId(), true, collectionCountText);
                        }

                    } else {
                        // Without a login, a tap only opens the login screen and sends no request.
                        Intent intent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(R.anim.top_in, R.anim.top_out);
                        }
                    }
                }
            });
            // Set once the shop appears in the favorite list, favorited or not
            boolean found = false;
            // Uses the cached favorites. As in setFavoriteState, the last matching entry wins
            // because the loop does not break.
            if (favorites != null) {
                for (HomeProductNewInfo.ProductNewinfo favorite : favorites) {
                    if (TextUtils.equals(shop.getShopId(), favorite.getId())) {
                        collectionCountText.setText(favorite.getCollectionNum() + "人已收藏");
                        if (favorite.isFavorite()) {
                            shop.setIsChecked(true);
                            favoriteIcon.setImageResource(R.drawable.yoho_favorite_checked_md);
                            favoriteText.setText("已收藏");
                        } else {
                            shop.setIsChecked(false);
                            favoriteIcon.setImageResource(R.drawable.yoho_favorite_unchecked_md);
                            favoriteText.setText("收藏");
                        }
                        found = true;
                    }
                }
            }
            // Shops missing from the favorites, or any shop while favorites is null, show "0人已收藏"
            // (0 saved) and the unchecked state.
            if (!found) {
                collectionCountText.setText("0人已收藏");
                shop.setIsChecked(false);
                favoriteIcon.setImageResource(R.drawable.yoho_favorite_unchecked_md);
                favoriteText.setText("收藏");
            }
        }
    }

    /**
     * Sets up the horizontal pager and attaches the scroll and layout listeners that give the
     * centered page its full scale.
     */
    private void setupPager() {
        adapter = new ShopAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        // The trigger offset and fling factor are tuning values for how LoopRecyclerViewPager
        // snaps between pages.
        pager.setTriggerOffset(0.15f);
        pager.setFlingFactor(0.25f);
        pager.setHasFixedSize(true);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            // Scales and fades pages by their distance from the centered slot
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Nothing is done when no child is attached. The padding is the gap on each side
                // of a centered page.
                int count = pager.getChildCount();
                if (count == 0) {
                    return;
                }
                // The first child's width is used to compute the padding for every child.
                int childWidth = pager.getChildAt(0).getWidth();
                int padding = (pager.getWidth() - childWidth) / 2;
                for (int i = 0; i < count; i++) {
                    View child = recyclerView.getChildAt(i);
                    // Example: pager width 1000 and child width 600 give padding 200. A child at
                    // left 200 gets rate 0, so scale 1 and alpha 1. A child at left -400 gets rate
                    // (200+400)/600 = 1, so scale 0.9 and alpha 0.5.
                    if (child.getLeft() <= padding) {
                        float rate;
                        if (child.getLeft() >= padding - child.getWidth()) {
                            rate = (padding - child.getLeft()) * 1f / child.getWidth();
                        } else {
                            rate = 1;
                        }
                        child.setScaleY(1 - rate * 0.1f);
                        child.setScaleX(1 - rate * 0.1f);
                        child.setAlpha(1 - rate * 0.5f);
                    } else {
                        // Children to the right grow as they approach the center. A child at left
                        // 800 gets rate 0 (scale 0.9, alpha 0.5), and a child at left 500 gets
                        // rate (1000-200-500)/600 = 0.5 (scale 0.95, alpha 0.55).
                        float rate = 0;
                        if (child.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - child.getLeft()) * 1f / child.getWidth();
                        }
                        child.setScaleY(0.9f + rate * 0.1f);
                        child.setScaleX(0.9f + rate * 0.1f);
                        child.setAlpha(0.5f + rate * 0.1f);
                    }
                }
                // Exposure is checked again after every scroll step, using the info set on the
                // images in bind.
                ExposureManager.exposeView();
            }
        });
        // Dims the side pages after each layout, so they look right before any scroll has
        // happened.
        pager.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // With two children, child 1 is the right neighbour when the pager is at position
                // 0. Otherwise child 0 is the left neighbour.
                if (pager.getChildCount() < 3) {
                    if (pager.getChildAt(1) != null) {
                        if (pager.getCurrentPosition() == 0) {
                            View v1 = pager.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                            v1.setAlpha(0.5f);
                        } else {
                            View v1 = pager.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                            v1.setAlpha(0.5f);
                        }
                    }
                } else {
                    // With three or more children, child 1 is taken to be the centered page, and
                    // children 0 and 2 are dimmed.
                    if (pager.getChildAt(0) != null) {
                        View v0 = pager.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                        v0.setAlpha(0.5f);
                    }

                    if (pager.getChildAt(2) != null) {
                        View v2 = pager.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                        v2.setAlpha(0.5f);
                    }
                }
            }
        });
    }

    /**
     * Changes the cached count and the shown text together. Example: "12" becomes "13" on
     * increase. On decrease, "0" stays "0". If favorites is null or has no entry for the id,
     * nothing changes.
     */
    private void updateCollectionCount(String id, boolean increase, TextView collectionCount) {
        if (favorites != null) {
            for (HomeProductNewInfo.ProductNewinfo favorite : favorites) {
                if (TextUtils.equals(id, favorite.getId())) {
                    if (increase) {
                        int count = Integer.parseInt(favorite.getCollectionNum());
                        count++;
                        favorite.setCollectionNum(count + "");
                    } else {
                        if (Integer.parseInt(favorite.getCollectionNum()) > 0) {
                            int count = Integer.parseInt(favorite.getCollectionNum());
                            count--;
                            favorite.setCollectionNum(count + "");
                        }
                    }
                    collectionCount.setText(favorite.getCollectionNum() + "人已收藏");
                    break;
                }
            }
        }
    }

    // When resetFavoriteStatus is set, the favorite list is reloaded after success;
    // otherwise only the selected shop's cached entry is updated.
    private void toggleFavorite(final String id, final boolean favorite, final ImageView favoriteIcon,
                                final TextView favoriteText, final GoodsListFloor.GoodsRow shop, final boolean resetFavoriteStatus) {
        // Sends the favorite update on the task pool. The success and failure callbacks then
        // update the row and the cached entries.
        new HttpStateTask.Builder(getContext()).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                return fetchResult(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            public ApiResult fetchResult(Object... params) {
                ApiResult result = null;
                // Returns null without a request when the view has no context.
                if (getContext() == null) return null;
                try {
                    String homeSource = "aFP_Home";
                    // Exceptions from the request are dropped, so the result is null.
                    result = ApiServiceFactory.getUserApi().updateFavorite(id, id, "shop", favorite, homeSource);
                } catch (Exception e) {

                }
                return result;
            }

            public void handleSuccess(ApiResult result) {
                if (getContext() == null) {
                    return;
                }
                // isChecked follows the requested direction on success.
                shop.setIsChecked(favorite);
                // Icon and label are set to match the requested direction.
                if (favorite) {
                    favoriteIcon.setImageResource(R.drawable.yoho_favorite_checked_md);
                    favoriteText.setText("已收藏");
                } else {
                    favoriteText.setText("收藏");
                    favoriteIcon.setImageResource(R.drawable.yoho_favorite_unchecked_md);
                }
                if (!resetFavoriteStatus) {
                    // The cached entry for the id argument is updated, when favorites is set.
                    if (favorites != null) {
                        for (HomeProductNewInfo.ProductNewinfo favoriteInfo : favorites) {
                            if (favoriteInfo.getId().equals(id)) {
                                favoriteInfo.setFavorite(favorite);
                                break;
                            }
                        }
                    }
                } else {
                    // Joins every shop id with commas, so shops a, b and c give "a,b,c". An empty
                    // list gives an empty string, and no reload is made.
                    StringBuilder shopId = new StringBuilder();
                    for (int i = 0; i < shops.size(); i++) {
                        shopId.append(shops.get(i).getShopId());
                        if (i != shops.size() - 1) {
                            shopId.append(",");
                        }
                    }
                    if (!TextUtils.isEmpty(shopId.toString())) {
                        // reviseCheckStatus is false here, so the reload only replaces favorites
                        // and sends no further toggle.
                        loadFavoriteState(shopId.toString(), null, null, null, null, false);
                    }
                }
            }

            // Undoes the early count change: an add had counted +1, so it subtracts 1 (for
            // example, 13 goes back to 12). notifyDataSetChanged then rebinds the pages from the
            // corrected entries, while isChecked is cleared whatever the direction.
            public void handleFail(ApiResult result) {
                shop.setIsChecked(false);
                if (!resetFavoriteStatus && favorites != null) {
                    for (HomeProductNewInfo.ProductNewinfo favoriteInfo : favorites) {
                        if (TextUtils.equals(id, favoriteInfo.getId())) {
                            int count = Integer.parseInt(favoriteInfo.getCollectionNum()) + (favorite ? -1 : 1);
                            favoriteInfo.setCollectionNum(count + "");
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }).build().executeOnPool();
    }

    /**
     * Fetches favorite state for the comma-joined shop ids. On success it replaces favorites and,
     * when reviseCheckStatus is set, toggles the last selected shop.
     */
    private void loadFavoriteState(final String shopIds, final GoodsListFloor.GoodsRow shop,
                                   final ImageView favoriteIcon, final TextView favoriteText,
                                   final TextView collectionCountText, final boolean reviseCheckStatus) {
        new HttpStateTask.Builder(getContext()).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                return fetchResult(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            public ApiResult fetchResult(Object... params) {
                ApiResult response = null;
                try {
                    // An empty uid is sent when no user is logged in.
                    String uid = "";
                    if (AppConfig.getLoginUser() != null) {
                        uid = AppConfig.getLoginUser().getUid();
                    }
                    response = ApiServiceFactory.getHomeApi().getHomeFeed(uid, shopIds);
                } catch (Throwable e) {

                }
                return response;
            }

            public void handleSuccess(ApiResult result) {
                try {
                    // A null or differently typed result throws here, and the catch below ignores
                    // it.
                    HomeProductNewInfo response = (HomeProductNewInfo) result;
                    // Only the cache is replaced. Attached pages keep their text until they are
                    // rebound or setFavoriteState runs.
                    favorites = response.getData();
                    // Sends the opposite of the server's state for the selected shop, with
                    // resetFavoriteStatus true. That toggle's success reloads with
                    // reviseCheckStatus false, which ends the chain.
                    if (reviseCheckStatus) {
                        for (HomeProductNewInfo.ProductNewinfo favorite : favorites) {
                            if (favorite.getId().equals(selectedShopId)) {
                                if (favorite.isFavorite()) {
                                    toggleFavorite(selectedShopId, false, selectedFavoriteIcon, selectedFavoriteText, selectedShop, true);
                                } else {
                                    toggleFavorite(selectedShopId, true, selectedFavoriteIcon, selectedFavoriteText, selectedShop, true);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            public void handleFail(ApiResult result) {
            }
        }).build().executeOnPool();
    }

    /**
     * Sends an "onClick" event to JavaScript for this view's id, with the keys index, type, shopId
     * and url. getContext must be a ReactContext, which the constructor's ThemedReactContext
     * provides.
     */
    public void emitClickEvent(int index, String type, String shopId, String url) {
        WritableMap event = Arguments.createMap();
        event.putInt("index", index);
        event.putString("type", type);
        event.putString("shopId", shopId);
        event.putString("url", url);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onClick", event);
    }
}
