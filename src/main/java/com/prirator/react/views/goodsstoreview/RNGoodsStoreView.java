/*
 * A horizontal looping carousel of shop cards that a React Native screen hosts as a native view.
 * Each card shows a top image, three product images, and a favorite toggle with a collection
 * count. setDataSource fills listChildrens, and StoreAdapter binds each card through StoreHolder.
 * setFavoriteState or a server fetch fills listProductNewinfo, which supplies counts and favorite
 * state by matching shop ids. Taps become "onClick" events sent to JavaScript through
 * onReceiveNativeEvent, and scroll and layout listeners shrink and fade the cards that sit away
 * from the center.
 */
package com.prirator.react.views.goodsstoreview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.home.HomeGoodStoreData;
import com.prirator.yohobuy.serverapi.model.home.HomeProductNewInfo;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

public class RNGoodsStoreView extends LinearLayout {

    /**
     * Kept from the constructor; the favorite tap uses it to start the login activity, and checks
     * whether it is an Activity to choose the launch flags and transition.
     */
    private Context mContext;
    private LoopRecyclerViewPager vGoodStoreRecycler;
    private StoreAdapter storeAdapter;
    private List<HomeGoodStoreData.ListChild> listChildrens = new ArrayList<HomeGoodStoreData.ListChild>();
    /**
     * Pixel sizes converted from dp and passed to ImageUrlUtil, so requested images match their
     * slots: 240x116 dp for the top image and 80x106 dp for each bottom image.
     */
    private int topImgWidth;
    private int topImgHeight;
    private int bottomImgWidth;
    private int bottomImgHeight;
    /**
     * Bound to the main looper, so image loads posted from bindViewHolder run on the UI thread.
     */
    private Handler mHandler;
    /**
     * Per-shop favorite flags and collection counts, replaced wholesale by setFavoriteState or
     * getCountAndFloorNewInfo; it stays null until one of them runs.
     */
    private List<HomeProductNewInfo.ProductNewinfo> listProductNewinfo;

    public RNGoodsStoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initWidget();
    }

    public RNGoodsStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initWidget();
    }

    /**
     * Used when React Native creates the view; this ThemedReactContext is what
     * onReceiveNativeEvent later casts getContext() to.
     */
    public RNGoodsStoreView(ThemedReactContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
        initWidget();
    }


    /**
     * Any exception while sizing, inflating or wiring the pager is only logged, which can leave
     * vGoodStoreRecycler, mHandler or storeAdapter null; setDataSource checks storeAdapter, and
     * setFavoriteState checks both storeAdapter and the pager.
     */
    private void initWidget() {
        try {
            topImgWidth = DensityUtil.dip2px(getContext(), 240);
            topImgHeight = DensityUtil.dip2px(getContext(), 116);
            bottomImgWidth = DensityUtil.dip2px(getContext(), 80);
            bottomImgHeight = DensityUtil.dip2px(getContext(), 106);
            setBackgroundColor(getResources().getColor(R.color.white));
            setOrientation(VERTICAL);
            // Inflates the layout into this LinearLayout itself, so the pager looked up next lives
            // inside this view.
            View.inflate(getContext(), R.layout.rn_goods_store_view, this);
            vGoodStoreRecycler = (LoopRecyclerViewPager) findViewById(R.id.goods_store_recycler);
            mHandler = new Handler(getContext().getApplicationContext().getMainLooper());
            initRecyclerView();
        } catch (Exception e) {
            Logger.log("RNGoodsStoreView:","initWidget Error.");
        }
    }

    /**
     * Sends an "onClick" event to JavaScript, addressed by this view's id. It carries the card
     * index, the tapped slot ("top", "left", "center" or "right", as passed from bindViewHolder),
     * the shop id and the target URL. getContext() must be a ReactContext, or the cast throws.
     */
    public void onReceiveNativeEvent(int pos,String type,String shopId,String url) {
        WritableMap event = Arguments.createMap();
        event.putInt("index", pos);
        event.putString("type",type);
        event.putString("shopId",shopId);
        event.putString("url",url);
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "onClick",
                event);
    }

    /**
     * Sets up a horizontal pager whose trigger offset and fling factor tune how far a drag or
     * fling must go to change page; both listeners below restyle the cards around the centered
     * one.
     */
    private void initRecyclerView() {
        storeAdapter = new StoreAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        vGoodStoreRecycler.setLayoutManager(mLayoutManager);
        vGoodStoreRecycler.setAdapter(storeAdapter);
        vGoodStoreRecycler.setTriggerOffset(0.15f);
        vGoodStoreRecycler.setFlingFactor(0.25f);
        vGoodStoreRecycler.setHasFixedSize(true);
        vGoodStoreRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With no children there is nothing to scale, so it returns early. The gap on each
                // side of a centered card is half the leftover width. For
                // example, with a 1080px pager and a 720px card, space = 180.
                int childCount = vGoodStoreRecycler.getChildCount();
                if (childCount == 0) {
                    return;
                }
                int itemWidth = vGoodStoreRecycler.getChildAt(0).getWidth();
                int space = (vGoodStoreRecycler.getWidth() - itemWidth) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    // Cards at or left of the centered slot: rate grows from 0 at left == space to
                    // 1 one card width further left, moving scale from 1 to 0.9 and alpha from 1
                    // to 0.5. With space 180 and width 720, left = -180 gives rate 0.5, scale 0.95
                    // and alpha 0.75; the centered card (left 180) keeps scale 1.
                    if (v.getLeft() <= space) {
                        float rate = 0;
                        if (v.getLeft() >= space - v.getWidth()) {
                            rate = (space - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                        v.setAlpha(1 - rate * 0.5f);
                    } else {
                        // Cards right of the slot: rate measures how far the card has moved in
                        // past the right gap, starting at 0 when left == width - space. With a
                        // 1080px pager, space 180 and width 720, left 540 gives rate (900 - 540) /
                        // 720 = 0.5, so scale is 0.95 and alpha 0.55.
                        float rate = 0;
                        if (v.getLeft() <= recyclerView.getWidth() - space) {
                            rate = (recyclerView.getWidth() - space - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 0;
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                        v.setAlpha(0.5f + rate * 0.1f);
                    }
                }
            }
        });
        // After a layout, and before any scroll, this gives the centered card's neighbors the
        // side-card look (scale 0.9, alpha 0.5). With exactly two children only one is dimmed:
        // child 1 when the pager is at position 0, otherwise child 0. With three or more children,
        // children 0 and 2 are dimmed.
        vGoodStoreRecycler.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (vGoodStoreRecycler.getChildCount() < 3) {
                    if (vGoodStoreRecycler.getChildAt(1) != null) {
                        if (vGoodStoreRecycler.getCurrentPosition() == 0) {
                            View v1 = vGoodStoreRecycler.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                            v1.setAlpha(0.5f);
                        } else {
                            View v1 = vGoodStoreRecycler.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                            v1.setAlpha(0.5f);
                        }
                    }
                } else {
                    if (vGoodStoreRecycler.getChildAt(0) != null) {
                        View v0 = vGoodStoreRecycler.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                        v0.setAlpha(0.5f);
                    }
                    if (vGoodStoreRecycler.getChildAt(2) != null) {
                        View v2 = vGoodStoreRecycler.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                        v2.setAlpha(0.5f);
                    }
                }
            }
        });
    }

    class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // The count comes straight from listChildrens, so setDataSource must notify the
            // adapter after changing that list.
            return (listChildrens == null) ? 0 : listChildrens.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof StoreHolder) {
                ((StoreHolder) viewHolder).bindViewHolder(listChildrens.get(position), position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent, so the item root's layout_ attributes are not resolved
            // against the pager.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_rn_good_store_view, null);
            RecyclerView.ViewHolder viewHolder = new StoreHolder(view);
            return viewHolder;
        }
    }

    /**
     * Holds one card's views, which are looked up once per holder; bindViewHolder replaces every
     * listener on each bind.
     */
    class StoreHolder extends RecyclerView.ViewHolder {

        /*     顶部      */
        private YohobuyImageView topImg;

        /*     底部      */
        private YohobuyImageView bottomLeftImg;
        private YohobuyImageView bottomRightImg;
        private YohobuyImageView bottomThreeImg;

        /*     收藏   */
        private View favContainer;
        private ImageView topLeftImage;
        private TextView topLeftTv;
        private TextView title;

        private YohobuyImageView img;

        public StoreHolder(View itemView) {
            super(itemView);
            topImg = (YohobuyImageView) itemView.findViewById(R.id.goodStore_item_topBigImg);
            bottomLeftImg = (YohobuyImageView) itemView.findViewById(R.id.goodStore_item_bottomLeftImg);
            bottomRightImg = (YohobuyImageView) itemView.findViewById(R.id.goodStore_item_bottomRightImg);
            bottomThreeImg = (YohobuyImageView) itemView.findViewById(R.id.goodStore_item_bottomImgThree);
            favContainer = itemView.findViewById(R.id.goodStore_item_favContainer);
            topLeftImage = (ImageView) itemView.findViewById(R.id.goodStore_item_imageView_fav);
            topLeftTv = (TextView) itemView.findViewById(R.id.goodStore_item_textView_fav);
            title = (TextView) itemView.findViewById(R.id.goodStore_item_textview_collectTv);
        }

        /**
         * The itemData argument is not read; the card is fetched again from listChildrens by
         * position. All three goods entries are dereferenced without null checks, so each card
         * needs all three.
         */
        public void bindViewHolder(Object itemData, final int position){
            final HomeGoodStoreData.ListChild childData = listChildrens.get(position);
            final HomeGoodStoreData.Goods children0 = childData.getGoods0();
            final HomeGoodStoreData.Goods children1 = childData.getGoods1();
            final HomeGoodStoreData.Goods children2 = childData.getGoods2();
            // Image URLs are sized to the slot's pixel dimensions and set through mHandler on the
            // main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    topImg.setImageURI(ImageUrlUtil.getImageUrl(childData.getTopImgSrc(), topImgWidth, topImgHeight));
                    bottomLeftImg.setImageURI(ImageUrlUtil.getImageUrl(children0.getSrc(), bottomImgWidth, bottomImgHeight));
                    bottomRightImg.setImageURI(ImageUrlUtil.getImageUrl(children1.getSrc(), bottomImgWidth, bottomImgHeight));
                    bottomThreeImg.setImageURI(ImageUrlUtil.getImageUrl(children2.getSrc(), bottomImgWidth, bottomImgHeight));
                }
            });
            // 点击事件
            topImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReceiveNativeEvent(position,"top",childData.getShopId(),childData.getTopImgUrl());
                }
            });
            // Exposure data is attached per image: from the card for the top image, and from each
            // goods entry for the bottom ones.
            topImg.setExposureInfo(childData.getExposureData());
            bottomLeftImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReceiveNativeEvent(position,"left",childData.getShopId(),children0.getUrl());
                }
            });
            bottomLeftImg.setExposureInfo(children0.getExposureData());
            bottomRightImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReceiveNativeEvent(position,"center",childData.getShopId(),children1.getUrl());
                }
            });
            bottomRightImg.setExposureInfo(children1.getExposureData());
            bottomThreeImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReceiveNativeEvent(position,"right",childData.getShopId(),children2.getUrl());
                }
            });
            bottomThreeImg.setExposureInfo(children2.getExposureData());
            // A favorite tap first records this card in the shared fields below for a possible
            // refresh pass. Without a login it opens LoginAndRegisterActivity, adding
            // FLAG_ACTIVITY_NEW_TASK when mContext is not an Activity, because Android requires
            // that flag to start an activity from a non-Activity context.
            favContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPosition = position;
                    mShoppid = childData.getShopId();
                    mTopLeftImage = topLeftImage;
                    mTopLeftTv = topLeftTv;
                    mChildData = childData;
                    if (!ConfigManager.isLogined()) {
                        Intent intent = new Intent(mContext.getApplicationContext(), LoginAndRegisterActivity.class);
                        if (!(mContext instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContext.startActivity(intent);
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }

                    } else {
                        // The current label decides the direction: "已收藏" sends a removal, and
                        // anything else sends an add. The shown count changes locally at once,
                        // before the request returns.
                        if ("已收藏".equals(topLeftTv.getText())) {
                            addCancelFavRequest(childData.getShopId(), false, topLeftImage, topLeftTv, childData, false);
                            changeFavNum(childData.getShopId(), false, title);
                        } else {
                            addCancelFavRequest(childData.getShopId(), true, topLeftImage, topLeftTv, childData, false);
                            changeFavNum(childData.getShopId(), true, title);
                        }
                    }
                }
            });
            // Favorite state comes from listProductNewinfo, matched by shop id. The loop has no
            // break, so with duplicate ids the last match wins. With no list or no match, the card
            // shows a count of 0, the "收藏" label and the empty heart, and its checked flag is
            // cleared.
            boolean isFound = false;
            if (listProductNewinfo != null) {
                for (HomeProductNewInfo.ProductNewinfo productNewinfo : listProductNewinfo) {
                    if (!TextUtils.equals(childData.getShopId(), productNewinfo.getId())) {
                        continue;
                    }
                    isFound = true;
                    title.setText(productNewinfo.getCollectionNum() + "人已收藏");
                    if (productNewinfo.isFavorite()) {
                        childData.setIsChecked(true);
                        topLeftImage.setImageResource(R.drawable.home_heart_f);
                        topLeftTv.setText("已收藏");
                    } else {
                        childData.setIsChecked(false);
                        topLeftImage.setImageResource(R.drawable.home_heart_nf);
                        topLeftTv.setText("收藏");
                    }
                }
            }
            if (!isFound) {
                title.setText(0 + "人已收藏");
                childData.setIsChecked(false);
                topLeftImage.setImageResource(R.drawable.home_heart_nf);
                topLeftTv.setText("收藏");
            }
        }
    }

    /**
     * State of the most recently tapped favorite button; getCountAndFloorNewInfo reads these
     * fields when its isRefresh flag is true.
     */
    int currentPosition = 0;
    String mShoppid;
    ImageView mTopLeftImage;
    TextView mTopLeftTv;
    HomeGoodStoreData.ListChild mChildData;

    /**
     * b=true adds a favorite and b=false removes it. Exceptions in the call give a null result.
     * With isRefresh=false, the matching entry in listProductNewinfo (matched by shopid), if
     * any, gets the new state. With isRefresh=true, the shop ids of all cards, comma-joined
     * like "a,b,c", are fetched again instead.
     */
    private void addCancelFavRequest(final String shopid, final boolean b, final ImageView topLeftImage, final TextView topLeftTv, final HomeGoodStoreData.ListChild listChild, final boolean isRefresh) {
        new HttpTaskRequest.Builder(getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {

                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        RrtMsg data = null;
                        // With no context, no request is made and the result is null.
                        if (RNGoodsStoreView.this.getContext() == null) {
                            return data;
                        }
                        try {
                            data = ServerApiProvider.getProductService().addCancelFavBrand(shopid, shopid, "shop", b, "aFP_Home");
                        } catch (Exception e) {
                        }
                        return data;
                    }

                    @Override
                    public void onResultFail(RrtMsg error) {
                        // A failed request clears the card's checked flag in either direction, but
                        // leaves the icon, the label and the count already changed by
                        // changeFavNum.
                        listChild.setIsChecked(false);
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                        if (RNGoodsStoreView.this.getContext() == null) {
                            return;
                        }
                        // On success, the checked flag, heart icon and label all follow b.
                        listChild.setIsChecked(b);
                        if (b) {
                            topLeftImage.setImageResource(R.drawable.home_heart_f);
                            topLeftTv.setText("已收藏");
                        } else {
                            topLeftTv.setText("收藏");
                            topLeftImage.setImageResource(R.drawable.home_heart_nf);
                        }
                        if (!isRefresh && listProductNewinfo != null) {
                            // A null listProductNewinfo is skipped, and ids are compared null-safely.
                            for (HomeProductNewInfo.ProductNewinfo productNewinfo : listProductNewinfo) {
                                if (!TextUtils.equals(productNewinfo.getId(), shopid)) {
                                    continue;
                                }
                                productNewinfo.setFavorite(b);
                                break;
                            }
                        } else if (isRefresh) {
                            StringBuilder strbro = new StringBuilder();
                            for (int i = 0; i < listChildrens.size(); i++) {
                                strbro.append(listChildrens.get(i).getShopId());
                                if (i != listChildrens.size() - 1) {
                                    strbro.append(",");
                                }
                            }
                            // Refetches with isRefresh=false, so the reply only replaces
                            // listProductNewinfo and starts no further toggle.
                            getCountAndFloorNewInfo(strbro.toString(), null, null, null, null, false);
                        }
                    }
                })
                .build()
                .execute();
    }

    /**
     * Fetches counts and favorite state for comma-joined shop ids through getRecommendFlow, using
     * an empty uid when no user is set. The listChild, view and title parameters are not read;
     * with isRefresh, the target comes from mShoppid, mTopLeftImage, mTopLeftTv and mChildData.
     */
    private void getCountAndFloorNewInfo(final String strIds, final HomeGoodStoreData.ListChild listChild, final ImageView topLeftImage, final TextView topLeftTv, final TextView title, final boolean isRefresh) {
        new HttpTaskRequest.Builder(getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        RrtMsg data = null;
                        try {
                            String uid = "";
                            if (ConfigManager.getUser() != null) {
                                uid = ConfigManager.getUser().getUid();
                            }
                            data = ServerApiProvider.getHomeService().getRecommendFlow(uid, strIds);
                        } catch (Throwable th) {
                            // Any Throwable, errors included, yields a null result.
                            data = null;
                        }
                        return data;
                    }

                    @Override
                    public void onResultFail(RrtMsg error) {
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                        try {
                            // The reply must be a HomeProductNewInfo; a failed cast, a null data
                            // list or a null id is swallowed by the catch below.
                            HomeProductNewInfo productInfo = (HomeProductNewInfo) rrtMsg;
                            listProductNewinfo = productInfo.getData();
                            // With isRefresh, the tapped shop's server state picks the direction:
                            // favorited sends a removal, otherwise an add. That request passes
                            // isRefresh=true, so its success refetches with isRefresh=false, which
                            // ends the chain.
                            if (isRefresh) {
                                for (HomeProductNewInfo.ProductNewinfo pnDatum : listProductNewinfo) {
                                    if (!pnDatum.getId().equals(mShoppid)) {
                                        continue;
                                    }
                                    if (pnDatum.isFavorite()) {
                                        addCancelFavRequest(mShoppid, false, mTopLeftImage, mTopLeftTv, mChildData, true);
                                    } else {
                                        addCancelFavRequest(mShoppid, true, mTopLeftImage, mTopLeftTv, mChildData, true);
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                })
                .build()
                .execute();
    }

    /**
     * Adjusts the stored count, kept as a decimal string, on the first entry matching shopId, then
     * shows it on tv. Adding turns "12" into "13"; removing turns "12" into "11" but leaves "0" as
     * is. With no list or no match, tv is unchanged. A non-numeric count makes Integer.parseInt
     * throw NumberFormatException to the caller.
     */
    private void changeFavNum(String shopId, boolean is_fav, TextView tv) {
        HomeProductNewInfo.ProductNewinfo productNewinfoTemp;
        if (listProductNewinfo != null) {
            for (HomeProductNewInfo.ProductNewinfo productNewinfo : listProductNewinfo) {
                if (TextUtils.equals(shopId, productNewinfo.getId())) {
                    productNewinfoTemp = productNewinfo;
                    if (is_fav) {
                        productNewinfoTemp.setCollectionNum((Integer.parseInt(productNewinfoTemp.getCollectionNum()) + 1) + "");
                    } else {
                        if (Integer.parseInt(productNewinfoTemp.getCollectionNum()) > 0) {
                            productNewinfoTemp.setCollectionNum((Integer.parseInt(productNewinfoTemp.getCollectionNum()) - 1) + "");
                        }
                    }
                    tv.setText(productNewinfoTemp.getCollectionNum() + "人已收藏");
                    return;
                }
            }
        }
    }

    /**
     * Copies into the existing list rather than holding the caller's list. Null data clears the
     * carousel. The adapter is then notified so the carousel rebinds.
     */
    public void setDataSource(final List<HomeGoodStoreData.ListChild> data) {
        if (listChildrens != null) {
            listChildrens.clear();
            if (data != null) {
                listChildrens.addAll(data);
            }
        }
        if (this.storeAdapter != null) {
            synchronized (this.storeAdapter) {
                // Rebinding every card also rereads listProductNewinfo for each card's favorite
                // state.
                this.storeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the list for later binds, then repaints the favorite icon, label and count on the
     * cards already attached, without a rebind. If any dependency is null, it returns after
     * storing the list.
     */
    public void setFavoriteState(List<HomeProductNewInfo.ProductNewinfo> favoriteList) {
        this.listProductNewinfo = favoriteList;
        try {
            if (listChildrens == null || listProductNewinfo == null || storeAdapter == null || vGoodStoreRecycler == null) {
                return;
            }
            // Each attached child's adapter position is wrapped to a data index, since the looping
            // pager offsets positions. Children without a position are skipped, and any other
            // failure is swallowed by the catch.
            for (int i =0; i < vGoodStoreRecycler.getChildCount(); i++) {
                View v = vGoodStoreRecycler.getChildAt(i);
                int dataPos = vGoodStoreRecycler.getChildAdapterPosition(v);
                if (dataPos == RecyclerView.NO_POSITION) {
                    continue;
                }
                // With 4 shops, adapter position 6 maps to index 6 % 4 = 2.
                HomeGoodStoreData.ListChild childData = listChildrens.get(dataPos % listChildrens.size());
                ImageView favIcon = (ImageView) v.findViewById(R.id.goodStore_item_imageView_fav);
                TextView favTv = (TextView) v.findViewById(R.id.goodStore_item_textView_fav);
                TextView collectTv = (TextView) v.findViewById(R.id.goodStore_item_textview_collectTv);
                // There is no break, so the last matching entry decides. Cards without a match
                // keep their current look, and unlike bindViewHolder this does not update the
                // card's checked flag.
                for (HomeProductNewInfo.ProductNewinfo favData : listProductNewinfo) {
                    if (!TextUtils.equals(childData.getShopId(), favData.getId())) {
                        continue;
                    }
                    collectTv.setText(favData.getCollectionNum() + "人已收藏");
                    if (favData.isFavorite()) {
                        favIcon.setImageResource(R.drawable.home_heart_f);
                        favTv.setText("已收藏");
                    } else {
                        favIcon.setImageResource(R.drawable.home_heart_nf);
                        favTv.setText("收藏");
                    }
                }
            }
        } catch (Exception e) {

        }
    }

}
