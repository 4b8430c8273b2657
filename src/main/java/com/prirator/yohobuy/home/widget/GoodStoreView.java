/*
 * Shows a looping pager of store pages, where each page has a large top image, three goods images,
 * and a favorite toggle with a "人已收藏" count. onDataBound loads the store list and page count.
 * bindData then fetches each shop's latest count and favorite state through
 * getCountAndFloorNewInfo, and resets the adapter so the pages are rebuilt with that state. A
 * favorite tap either opens login or sends an add or cancel request while changing the count in
 * place. It also stores the tapped shop and views in fields, which refreshShopStatus reads later
 * to send a request for that shop.
 */
package com.prirator.yohobuy.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.yohobuy.home.ZoomOutPageTransformer;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.home.HomeGoodStoreData;
import com.prirator.yohobuy.serverapi.model.home.HomeProductNewInfo;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohoBuyLoopViewPage;

import java.util.HashMap;
import java.util.List;

/**
 * 好店优选widget
 *
 */
public class GoodStoreView extends ABaseHomeWidgetView {

    /**
     * Page index of the most recent favorite tap; after a status fetch the pager is reset and
     * scrolled back to this page.
     */
    int currentPosition=0;


    private YohoBuyLoopViewPage vViewPager;
    private Context mContext;
    private HomeGoodStoreData homeGoodStoreData;
    /**
     * Set only in onDataBound; each entry backs one page in list order.
     */
    private List<HomeGoodStoreData.ListChild> listChildrens;
    private int childLength;
    private PageAdapter adapter;

    private int topImgHeight;
    private int topImgWidth;
    private int bottomImgHeight;
    private int bottomImgWidth;
    /**
     * Per-shop count and favorite state from the last successful status fetch, matched to pages by
     * shop id. Null until then; each fetch replaces the list, and changeFavNum edits entries in
     * place.
     */
    private List<HomeProductNewInfo.ProductNewinfo> productNewinfos;
    private Handler mHandler;

    private HashMap<String, View> viewList = new HashMap<>();

    /**
     * The fields from here to mChildData (except isAdd) are written by a favorite tap and read by
     * the isClick branch of getCountAndFloorNewInfo, so refreshShopStatus acts on the last shop
     * tapped.
     */
    boolean isAdd;
    String mShoppid;
    ImageView mTopLeftImage;
    TextView mTopLeftTv;
    HomeGoodStoreData.ListChild mChildData;
    /**
     * Passed to updateTitle in bindData; the three-argument constructor does not set it, so
     * setWhereFrom must be called before bindData for a non-zero value to be used.
     */
    private int mWhereFrom = 0;

    public GoodStoreView(Context context) {
        super(context);
        this.mContext = context;
        initWidget();
    }

    public GoodStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initWidget();
    }

    /**
     * Each constructor stores the context before initWidget builds the layout, pager and handler.
     */
    public GoodStoreView(Context context, String data, int whereFrom) {
        super(context, data, whereFrom);
        this.mContext = context;
        initWidget();
    }

    /**
     * Page count follows childLength, which is set only in onDataBound; until then
     * the pager shows no pages.
     */
    class PageAdapter extends PagerAdapter {
        private Context context;

        public PageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Zero until onDataBound runs, so the pager starts empty.
            return childLength;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and attached to the container at the end of this method,
            // which destroyItem reverses.
            View view = LayoutInflater.from(context).inflate(R.layout.item_good_store_view, null);
            final SimpleDraweeView topImg = (SimpleDraweeView) view.findViewById(R.id.goodStore_item_topBigImg);
            final SimpleDraweeView bottomLeftImg = (SimpleDraweeView) view.findViewById(R.id.goodStore_item_bottomLeftImg);
            final SimpleDraweeView bottomRightImg = (SimpleDraweeView) view.findViewById(R.id.goodStore_item_bottomRightImg);
            final SimpleDraweeView bottomRightImgThree = (SimpleDraweeView) view.findViewById(R.id.goodStore_item_bottomRightImg3);
            View collectContainer = view.findViewById(R.id.goodStore_item_favContainer);
            final ImageView topLeftImage = (ImageView) view.findViewById(R.id.goodStore_item_imageView_fav);
            final TextView topLeftTv = (TextView) view.findViewById(R.id.goodStore_item_textView_fav);
            // The position is within 0..childLength-1; the three goods feed the bottom images and
            // their clicks.
            final HomeGoodStoreData.ListChild childData = listChildrens.get(position);
            final HomeGoodStoreData.Goods goods0 = childData.getGoods0();
            final HomeGoodStoreData.Goods goods1 = childData.getGoods1();
            final HomeGoodStoreData.Goods goods2 = childData.getGoods2();

            // The image URLs are set in a task posted to the main looper, sized to the pixel
            // dimensions computed in initData.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    topImg.setImageURI(ImageUrlUtil.getImageUrl(childData.getTopImgSrc(), topImgWidth, topImgHeight));

                    bottomLeftImg.setImageURI(ImageUrlUtil.getImageUrl(goods0.getSrc(), bottomImgWidth, bottomImgHeight));
                    bottomRightImg.setImageURI(ImageUrlUtil.getImageUrl(goods1.getSrc(), bottomImgWidth, bottomImgHeight));
                    bottomRightImgThree.setImageURI(ImageUrlUtil.getImageUrl(goods2.getSrc(), bottomImgWidth, bottomImgHeight));
                }
            });

            topImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index is passed as 1-based, so the first page reports 1.
                    handleClick(childData.getTopImgUrl(), childData.getTopImgSrc(), position + 1);
                }
            });
            bottomLeftImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(goods0.getUrl(), goods0.getSrc(), position + 1);
                }
            });
            bottomRightImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(goods1.getUrl(), goods1.getSrc(), position + 1);
                }
            });
            bottomRightImgThree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(goods2.getUrl(), goods2.getSrc(), position + 1);
                }
            });
            final TextView title = (TextView) view.findViewById(R.id.goodStore_item_textview_collectTv);
            // The count view is stored as a tag so that onResultFail can find it and undo the
            // optimistic count change.
            topLeftTv.setTag(title);
            collectContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records this page's shop and views for the refreshShopStatus path before any
                    // login check.
                    currentPosition=position;
                    mShoppid = childData.getShopId();
                    mTopLeftImage = topLeftImage;
                    mTopLeftTv = topLeftTv;
                    mChildData = childData;
                    // A start from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and only
                    // an Activity can override the transition animation.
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
                        // Add or cancel is chosen from the label's current text, not from
                        // childData's checked flag.
                        if ("已收藏".equals(topLeftTv.getText())) {
                            addCancelFavRequest(childData.getShopId(), false, topLeftImage, topLeftTv, childData, false);
                            // The count and label change right away, before the server answers; a
                            // failed request restores the count.
                            changeFavNum(childData.getShopId(), false, title);
                        } else {
                            addCancelFavRequest(childData.getShopId(), true, topLeftImage, topLeftTv, childData, false);
                            changeFavNum(childData.getShopId(), true, title);
                        }
                    }
                }
            });

            // If no entry matches this shop, the count and heart keep their layout defaults.
            if (productNewinfos != null) {
                for (HomeProductNewInfo.ProductNewinfo productNewinfo : productNewinfos) {
                    if (TextUtils.equals(childData.getShopId(), productNewinfo.getId())) {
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
            }

            container.addView(view);
            return view;
        }
    }

    /**
     * Finds the first entry with this shop id and changes its string count by one, for example "5"
     * becomes "6" on add or "4" on cancel. A cancel at "0" stays "0", and the count must parse as
     * a decimal integer. The title changes only when a match exists.
     */
    private void changeFavNum(String shopId, boolean isAdd, TextView title) {
        if (productNewinfos != null) {
            for (HomeProductNewInfo.ProductNewinfo productNewinfo : productNewinfos) {
                if (TextUtils.equals(shopId, productNewinfo.getId())) {
                    if (isAdd) {
                        productNewinfo.setCollectionNum((Integer.parseInt(productNewinfo.getCollectionNum()) + 1) + "");
                    } else {
                        if (Integer.parseInt(productNewinfo.getCollectionNum()) > 0) {
                            productNewinfo.setCollectionNum((Integer.parseInt(productNewinfo.getCollectionNum()) - 1) + "");
                        }
                    }
                    title.setText(productNewinfo.getCollectionNum() + "人已收藏");
                    return;
                }
            }

        }
    }

    // 添加或取消收藏好店
    private void addCancelFavRequest(final String shopId
            , final boolean isAdd
            , final ImageView topLeftImg
            , final TextView topLeftTv
            , final HomeGoodStoreData.ListChild childData
            , final boolean isRefresh) {

        new HttpTaskRequest.Builder(getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... param) {
                RrtMsg httpResultEntity = null;
                if (getContext() != null) {
                    try {
                        // The shop id fills both id arguments, and isAdd picks add or cancel; any
                        // exception becomes a null result.
                        httpResultEntity = ServerApiProvider.getProductService().addCancelFavBrand(
                                shopId,
                                shopId,
                                "shop",
                                isAdd, "aFP_Home");
                    } catch (Exception e) {
                        httpResultEntity = null;
                    }
                }
                return httpResultEntity;
            }

            @Override
            public void onResultSuccess(RrtMsg data) {
                // The UI is updated only while the view still has a context.
                if (getContext() != null) {
                    childData.setIsChecked(true);
                    if (isAdd) {
                        topLeftImg.setImageResource(R.drawable.home_heart_f);
                        topLeftTv.setText("已收藏");
                    } else {
                        topLeftTv.setText("收藏");
                        topLeftImg.setImageResource(R.drawable.home_heart_nf);
                    }
                    // Only the refresh path re-fetches status, with isClick false, so the pages
                    // are rebuilt from the server's new state.
                    if (isRefresh) {
                        StringBuilder params = new StringBuilder();
                        // Builds a comma-separated id list with no trailing comma, for example
                        // "12,34,56"; the same pattern appears in refreshShopStatus and
                        // bindData.
                        for (int i = 0; i < listChildrens.size(); i++) {
                            HomeGoodStoreData.ListChild child = listChildrens.get(i);
                            params.append(child.getShopId());
                            if (i != listChildrens.size() - 1) {
                                params.append(",");
                            }
                        }
                        getCountAndFloorNewInfo(params.toString(), null, null, null, null, false);
                    }
                }
            }

            @Override
            public void onResultFail(RrtMsg errorValue) {
                // The count is rolled back only for taps, because the refresh path made no
                // optimistic change; the !isAdd reversal undoes that change, for example an add
                // that took "5" to "6" returns it to "5".
                childData.setIsChecked(false);
                if (!isRefresh && topLeftTv.getTag() instanceof TextView) {
                    changeFavNum(shopId, !isAdd, (TextView) topLeftTv.getTag());
                }
            }

            @Override
            public void onResultExcepiton() {
                // An exception is handled the same way as a failure.
                onResultFail(null);
            }
        }).build().execute();
    }

    /**
     * 通过id号， 获取好店最新信息
     */
    private void getCountAndFloorNewInfo(final String mergeShopId, final HomeGoodStoreData.ListChild childData, final ImageView topLeft,
                                         final TextView topLeftTv, final TextView title, final boolean isClick) {

        new HttpTaskRequest.Builder(getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... param) {
                RrtMsg data = null;
                try {
                    // An empty uid is sent when no user is stored.
                    String uid = "";
                    if (ConfigManager.getUser() != null) {
                        uid = ConfigManager.getUser().getUid();
                    }
                    // Takes the comma-joined shop ids; any throwable leaves data null.
                    data = ServerApiProvider.getHomeService().getRecommendFlow(uid,mergeShopId);
                } catch (Throwable e) {
                }
                return data;
            }

            @Override
            public void onResultSuccess(RrtMsg data) {
                try {
                    // A null result throws here and is swallowed by the catch, leaving the state
                    // unchanged.
                    HomeProductNewInfo productNewInfo = (HomeProductNewInfo) data;
                    productNewinfos = productNewInfo.getData();
                    // The isClick path sends the opposite of the server's state for the last
                    // tapped shop. If mShoppid is null or no id matches, nothing is sent.
                    if (isClick) {
                        for (HomeProductNewInfo.ProductNewinfo productNewinfo2 : productNewinfos) {
                            if (productNewinfo2.getId().equals(mShoppid)) {
                                if (productNewinfo2.isFavorite()) {
                                    addCancelFavRequest(mShoppid, false, mTopLeftImage, mTopLeftTv, mChildData, true);
                                } else {

                                    addCancelFavRequest(mShoppid, true, mTopLeftImage, mTopLeftTv, mChildData, true);
                                }
                                return;
                            }
                        }
                    } else {
                        // Setting the adapter again makes the pager rebuild its pages, so
                        // instantiateItem reads the new productNewinfos.
                        vViewPager.setAdapter(adapter);
                        vViewPager.setCurrentItem(currentPosition);

                    }
                }catch(Exception e){

                }

            }

            @Override
            public void onResultFail(RrtMsg errorValue) {
            }
        }).build().execute();
    }

    /**
     * Converts dp to px for the image URL sizes: 240×116 for the top image and 80×106 for each
     * bottom image.
     */
    private void initData() {

        topImgWidth = DensityUtil.dip2px(getContext(), 240);
        topImgHeight = DensityUtil.dip2px(getContext(), 116);
        bottomImgWidth = DensityUtil.dip2px(getContext(), 80);
        bottomImgHeight = DensityUtil.dip2px(getContext(), 106);
    }

    private void initWidget() {
        initData();
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        View view = inflate(getContext(), R.layout.home_good_store_view, this);

        vViewPager = (YohoBuyLoopViewPage) view.findViewById(R.id.goodStore_viewPager);
        adapter = new PageAdapter(getContext());
        vViewPager.setAdapter(adapter);
        // Keeps up to three pages on each side built, so they are not recreated while swiping.
        vViewPager.setOffscreenPageLimit(3);
        vViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Bound to the main looper through the application context, so the posted image loads run
        // on the UI thread.
        mHandler = new Handler(getContext().getApplicationContext().getMainLooper());
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The base class's data must be a HomeGoodStoreData, or this cast throws.
        homeGoodStoreData = (HomeGoodStoreData) data;
        listChildrens = homeGoodStoreData.getListChildrens();
        // A null list gives zero pages.
        childLength = listChildrens == null ? 0 : listChildrens.size();
    }

    @Override
    public void recycle() {
        locked = true;
    }

    public void refreshShopStatus() {
        // Does nothing until a non-empty list has been bound.
        if (childLength > 0) {
            StringBuilder params = new StringBuilder();
            for (int i = 0; i < listChildrens.size(); i++) {
                HomeGoodStoreData.ListChild child = listChildrens.get(i);
                params.append(child.getShopId());
                if (i != listChildrens.size() - 1) {
                    params.append(",");
                }
            }
            getCountAndFloorNewInfo(params.toString(), null, null, null, null, true);
        }
    }

    @Override
    public void bindData() {
        // The loading flag is set here and never cleared in this class, so later calls do nothing.
        if (!loading) {
            loading = true;
            setHomeTitle(homeGoodStoreData.getName());
            updateTitle(homeGoodStoreData.getMoreUrl(), mWhereFrom);
            adapter.notifyDataSetChanged();
            // Status is fetched only when none has been loaded yet.
            if (productNewinfos == null && listChildrens != null) {
                StringBuilder params = new StringBuilder();
                for (int i = 0; i < listChildrens.size(); i++) {
                    HomeGoodStoreData.ListChild child = listChildrens.get(i);
                    params.append(child.getShopId());
                    if (i != listChildrens.size() - 1) {
                        params.append(",");
                    }
                }
                getCountAndFloorNewInfo(params.toString(), null, null, null, null, false);
            }
        }
    }

    public void setWhereFrom(int whereFrom) {
        mWhereFrom = whereFrom;
    }

}
