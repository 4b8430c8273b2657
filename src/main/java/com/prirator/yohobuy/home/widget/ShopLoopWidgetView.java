/*
 * Shows a home-page floor of shops as a scaled, looping pager. Each page holds one shop's top
 * image, three goods images and a favourite button. onDataBound takes the shop rows from the bound
 * GoodsListFloor. bindData sets the title and requests favourite status for all shops as one
 * comma-joined id list; the response fills favoriteList and sets the adapter again, so the pages
 * show counts and state. A tap on favourite opens the login page when logged out; otherwise it
 * toggles the favourite on the server and changes the shown count at once. The selected* fields
 * remember the last tap so that reloadFavorites can toggle that shop later.
 */
package com.prirator.yohobuy.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.ConfigManager;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.home.ScalePageTransformer;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyLoopViewPage;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.List;

import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ExposureConstants;
import com.prirator.yohobuy.serverapi.model.home.HomeProductNewInfo;
import unnamed.GoodsListFloor;
import unnamed.HttpStateTask;
import unnamed.TrackingKeys;

public class ShopLoopWidgetView extends ABaseHomeWidgetView{

    private YohoBuyLoopViewPage loopViewPager;
    private ShopPagerAdapter pagerAdapter;
    private GoodsListFloor shopGroup;

    private int mainImageWidth;
    private int mainImageHeight;
    private int subImageWidth;
    private int subImageHeight;
    /**
     * Page of the last favourite tap. It is restored after a favourites response sets the adapter
     * again.
     */
    int currentIndex = 0;
    private List<GoodsListFloor.GoodsRow> shopList;
    /**
     * Favourite status per shop from the last successful fetch. It stays null until then, and
     * bindData uses that null to fetch only once. updateCollectionCount edits the counts in its
     * entries in place.
     */
    private List<HomeProductNewInfo.ProductNewinfo> favoriteList;
    /**
     * 当前shop数量
     */
    private int shopCount;
    private Handler mainHandler;
    /**
     * These four fields are written by the favourite click listener and read only by the
     * autoToggleFav branch of onFavoritesLoaded.
     */
    String selectedShopId;
    ImageView selectedImage;
    TextView selectedText;
    GoodsListFloor.GoodsRow selectedShop;
    /**
     * Used to start the login activity. When it is not an Activity, the intent also needs the
     * new-task flag.
     */
    private Context hostContext;

    private HashMap<String,View> viewCache=new HashMap<>();

    public ShopLoopWidgetView(Context context) {
        super(context);
        this.hostContext = context;
        initViews();
    }


    private void initViews() {

        // Pixel sizes are computed before any page exists, because every page requests its images
        // at these sizes.
        initDimensions();

        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(),R.layout.shop_group,this);

        loopViewPager = (YohoBuyLoopViewPage)findViewById(R.id.vp_shopgroup);
        pagerAdapter = new ShopPagerAdapter(getContext());
        loopViewPager.setAdapter(pagerAdapter);
        loopViewPager.setOffscreenPageLimit(3);
        loopViewPager.setPageTransformer(true, new ScalePageTransformer());
        // Handler on the main looper. instantiateItem posts its image loading here, so it runs
        // after the page is returned and added.
        mainHandler = new Handler(getContext().getApplicationContext().getMainLooper());
    }

    public void reloadFavorites(){
        // Runs only when the bound floor has shops. The true flag makes the response toggle the
        // last tapped shop instead of refreshing the pager.
        if(shopCount > 0){
            StringBuilder builder = new StringBuilder();
            // Joins the ids with commas but skips the separator after the last index; ids 11, 12,
            // 13 give "11,12,13".
            for(int i=0;i<shopList.size();i++){
                builder.append(shopList.get(i).getShopId());
                if(i!=shopList.size()-1){
                    builder.append(",");
                }
            }
            fetchFavorites(builder.toString(),null,null,null,null,true);
        }
    }

    private void initDimensions() {

        // Main image is 240x116 dp and each goods image is 80x106 dp, converted to pixels for this
        // device.
        mainImageWidth = DensityUtils.dp2px(getContext(),240f);
        mainImageHeight =DensityUtils.dp2px(getContext(),116f);

        subImageWidth = DensityUtils.dp2px(getContext(),80f);
        subImageHeight = DensityUtils.dp2px(getContext(),106f);

    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // data is the inherited bound object. It must be a GoodsListFloor, or the cast throws.
        shopGroup = (GoodsListFloor)data;
        //初始化集合
        shopList = shopGroup.getListChildrens();
        // shopCount is what the pager's getCount returns, so a null child list gives an empty
        // pager.
        shopCount = shopList == null ? 0 : shopList.size();

    }

    /**
     * Passed to updateTitle together with the more-url; it stays 0 unless setWhereFrom is called.
     */
    private int whereFrom=0;
    public void setWhereFrom(int whereFrom){
        this.whereFrom=whereFrom;
    }

    @Override
    public void bindData() {
        // While loading is set, a repeated bindData does nothing here.
        if(!loading) {
            loading = true;
            // 显示title
            setHomeTitle(shopGroup.getName());
            // 更新更多的url
            updateTitle(shopGroup.getMoreUrl(),whereFrom);

            // Makes the pager read the shopCount set in onDataBound.
            pagerAdapter.notifyDataSetChanged();
            // Favorites are fetched only the first time. Later binds reuse the cached
            // favoriteList. A null child list has no shops to ask about.
            if(favoriteList == null && shopList != null) {
                // 获取所有需要请求的shopId;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < shopList.size(); i++) {
                    builder.append(shopList.get(i).getShopId());
                    if (i != shopList.size() - 1) {
                        builder.append(",");
                    }
                }
                //请求favors
                if (!TextUtils.isEmpty(builder.toString()))
                    fetchFavorites(builder.toString(), null, null, null, null,false);
            }
        }
    }

    /**
     * 获取收藏状态
     */
    private void fetchFavorites(final String shopId, final GoodsListFloor.GoodsRow shop, final ImageView image, final TextView text,
                               final TextView countText, final boolean autoToggleFav){
        // Builds and runs an HttpStateTask. The request runs in onInBackground, and its result is
        // routed to the success or failure callback below.
        new HttpStateTask.Builder(getContext()).setCallback(new AbstractTaskCallback() {
            /**
             * 单请求后台执行的任务
             *
             * @param requestObj 请求需要的对象，可变参数
             * @return 后台请求到的结果
             */
            @Override
            public Object onInBackground(Object... requestObj) {
                ApiResult result = null;
                try{
                    // With no user, the request is still sent, with an empty uid.
                    String uid = ConfigManager.getUser() != null ? ConfigManager.getUser().getUid() : "";
                    result = ApiServiceFactory.getHomeApi().getShopsFavoriteStatus(uid,shopId);
                }catch(Throwable error){

                }
                // Any error thrown by the request is caught here, and result stays null.
                return result;
            }

            /**
             * 后台执行任务失败
             */
            @Override
            public void onResultFail(Object result) {
                onFavoritesFailed((ApiResult)result);
            }

            /**
             * 后台执行任务成功
             */
            @Override
            public void onResultSuccess(Object result) {
                onFavoritesLoaded((ApiResult)result);
            }

            public void onFavoritesLoaded(ApiResult result) {
                try{
                    HomeProductNewInfo response = (HomeProductNewInfo)result;
                    // 设置favorites

                    favoriteList = response.getData();

                    // Toggle mode finds the last tapped shop and sends the opposite of its server
                    // state, with reload on; for example, a shop the server reports as a favourite
                    // is sent favorite=false. This branch returns without setting the adapter,
                    // whether or not a match is found.
                    if(autoToggleFav) {
                        for(HomeProductNewInfo.ProductNewinfo favorite : favoriteList) {
                            if (favorite.getId().equals(selectedShopId)) {
                                if (favorite.isFavorite()) {
                                    toggleFavorite(selectedShopId, false, selectedImage, selectedText, selectedShop,true);
                                } else {
                                    toggleFavorite(selectedShopId, true, selectedImage, selectedText, selectedShop,true);
                                }
                                return;
                            }

                        }
                        return;
                    }
                    // Setting the adapter again rebuilds the pages so that instantiateItem applies
                    // favoriteList. currentIndex then returns the pager to the last tapped page.
                    loopViewPager.setAdapter(pagerAdapter);
                    loopViewPager.setCurrentItem(currentIndex);

                }catch(Exception e){
                }
            }

            public void onFavoritesFailed(ApiResult result) {
            }
        }).build().execute();

    }


    /**
     * 更新收藏条目数
     */
    private void updateCollectionCount(final String shopId,final boolean increase,final TextView countText){
        // Only the first entry with a matching id is changed. Nothing happens when the cache is
        // null or no id matches.
        if(favoriteList!=null){
            for(HomeProductNewInfo.ProductNewinfo info:favoriteList){
                if(TextUtils.equals(shopId,info.getId())){
                    if(increase){
                        // The count is a numeric string; increasing "5" stores "6" and shows
                        // "6人已收藏".
                        info.setCollectionNum(Integer.parseInt(info.getCollectionNum())+1+"");
                    }else{
                        // A decrease never goes below zero, so "0" stays "0".
                        if(Integer.parseInt(info.getCollectionNum())>0){
                            info.setCollectionNum(Integer.parseInt(info.getCollectionNum()) - 1 + "");
                        }
                    }
                    countText.setText(info.getCollectionNum()+"人已收藏");
                    return;
                }
            }
        }
    }

    /**
     * Sends the new favourite state for the shop: true adds it, false removes it. reloadGoodsGropu
     * is true only on the automatic toggle from onFavoritesLoaded. That path did not change the
     * count locally, so on success it fetches favourites again.
     */
    private void toggleFavorite(final String shopId, final boolean favorite, final ImageView image, final TextView text, final GoodsListFloor.GoodsRow shop,
            final boolean reloadGoodsGropu){
        new HttpStateTask.Builder(getContext()).setCallback(new AbstractTaskCallback() {
            /**
             * 单请求后台执行的任务
             *
             * @param requestObj 请求需要的对象，可变参数
             * @return 后台请求到的结果
             */
            @Override
            public Object onInBackground(Object... requestObj) {
                // No request is sent without a context, and null is returned.
                if(getContext()==null){
                    return null;
                }
                ApiResult result = null;
                try{
                    result = ApiServiceFactory.getUserApi().changeFavorite(shopId,shopId,"shop",favorite,"aFP_Home");
                }catch(Exception e){
                }
                // A thrown exception is caught and leaves result null.
                return result;
            }

            @Override
            public void onResultFail(Object result) {
                ApiResult apiResult = (ApiResult)result;
                onToggleFailed(apiResult);
            }

            @Override
            public void onResultExcepiton() {
                // The exception path reuses the failure handler with no result.
                onToggleFailed(null);
            }

            @Override
            public void onResultSuccess(Object result) {
                ApiResult apiResult = (ApiResult)result;
                onToggleSuccess(apiResult);
            }

            /**
             * 收藏失败
             */
            public void onToggleFailed(ApiResult result) {
                // Failure leaves the icon and text as they were, clears the shop's checked flag
                // and takes back the count changed on the tap.
                shop.setIsChecked(false);
                // The count was changed before the request only when the user tapped, so only then
                // is it reversed here. The count TextView comes from the tag set in
                // instantiateItem. For example, a failed add turns 6 back into 5.
                if(!reloadGoodsGropu && text.getTag() instanceof TextView){
                    updateCollectionCount(shopId, !favorite, (TextView) text.getTag());
                }
            }

            /**
             * 收藏成功
             */
            public void onToggleSuccess(ApiResult result) {
                // A view with no context is left as it is.
                if(getContext()==null){
                    return;
                }
                // The label set here is what the click listener reads next time to choose between
                // adding and removing.
                shop.setIsChecked(true);
                if(favorite) {
                    image.setImageResource(R.drawable.ic_hasfav);
                    text.setText("已收藏");
                }else{
                    text.setText("收藏");
                    image.setImageResource(R.drawable.ic_nofav);
                }
                // After an automatic toggle, favourites are fetched in normal mode. That response
                // sets the adapter again with fresh state.
                if(reloadGoodsGropu){
                    StringBuilder builder = new StringBuilder();
                    for(int i=0;i<shopList.size();i++){
                        builder.append(shopList.get(i).getShopId());
                        if(i!=shopList.size()-1){
                            builder.append(",");
                        }
                    }
                    fetchFavorites(builder.toString(), null, null, null, null,false);
                }
            }

        }).build().execute();
    }


    @Override
    public void recycle() {
        // Only sets the inherited locked flag; pending tasks are not cancelled here.
        locked=true;
    }

    /**
     * 店铺组pager.adapter
     */
    class ShopPagerAdapter extends PagerAdapter {

        private Context context;

        public ShopPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads shopCount at call time, so the pager sees a new count only after
            // notifyDataSetChanged or a new setAdapter.
            return shopCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page view itself is the key object returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent; it is added to the container at the end of this method.
            View shopGroupView = LayoutInflater.from(context).inflate(R.layout.shop_page,null);

            final YohobuyImageView topImage = (YohobuyImageView)shopGroupView.findViewById(R.id.mainImage);
            final YohobuyImageView image1 = (YohobuyImageView)shopGroupView.findViewById(R.id.image1);
            final YohobuyImageView image2 = (YohobuyImageView)shopGroupView.findViewById(R.id.image2);
            final YohobuyImageView image3 = (YohobuyImageView)shopGroupView.findViewById(R.id.image3);
            View fav = shopGroupView.findViewById(R.id.fav);
            final ImageView favIcon = (ImageView)shopGroupView.findViewById(R.id.iv_fav);
            final TextView favText = (TextView)shopGroupView.findViewById(R.id.tv_fav);

            // position indexes shopList directly, so the list must hold at least shopCount rows,
            // as onDataBound sets it.
            final GoodsListFloor.GoodsRow shop = shopList.get(position);
            final GoodsListFloor.GoodsLink goods0 = shop.getGoods0();
            final GoodsListFloor.GoodsLink goods1 = shop.getGoods1();
            final GoodsListFloor.GoodsLink goods2 = shop.getGoods2();

            // Image URIs are set on the main thread after this method returns. The sizes are the
            // pixel sizes from initDimensions.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    topImage.setImageURI(ImageUrlUtil.getImageUrl(shop.getTopImgSrc(),mainImageWidth, mainImageHeight));
                    image1.setImageURI(ImageUrlUtil.getImageUrl(goods0.getSrc(),subImageWidth,subImageHeight));
                    image2.setImageURI(ImageUrlUtil.getImageUrl(goods1.getSrc(), subImageWidth, subImageHeight));
                    image3.setImageURI(ImageUrlUtil.getImageUrl(goods2.getSrc(),subImageWidth,subImageHeight));
                }
            });

            // Each page counts as four items numbered from 1: page 0 gives 1 to 4 and page 2 gives
            // 9 to 12. The floor index is sent one-based.
            topImage.setExposureInfo(new Object[]{
                    TrackingKeys.productNameKey, Utils.getPageName(getContext()),
                    TrackingKeys.productParamKey, ExposureConstants.HOME_PAGE_PARAM,
                    TrackingKeys.filterIdKey, getTemplate_id(),
                    TrackingKeys.filterNameKey, floorName,
                    TrackingKeys.actionUrlKey, shop.getTopImgUrl(),
                    TrackingKeys.filterIndexKey, floorIndex+1,
                    TrackingKeys.itemIndexKey, position * 4 + 1});
            topImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reports the same item index as the exposure info.
                    handleClick(shop.getTopImgUrl(),shop.getTopImgSrc(),position*4+1);
                }
            });

            image1.setExposureInfo(new Object[]{
                    TrackingKeys.productNameKey, Utils.getPageName(getContext()),
                    TrackingKeys.productParamKey, ExposureConstants.HOME_PAGE_PARAM,
                    TrackingKeys.filterIdKey, getTemplate_id(),
                    TrackingKeys.filterNameKey, floorName,
                    TrackingKeys.actionUrlKey, goods0.getUrl(),
                    TrackingKeys.filterIndexKey, floorIndex+1,
                    TrackingKeys.itemIndexKey, position * 4 + 2});
            image1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Second item of the page: position*4+2.
                    handleClick(goods0.getUrl(),goods0.getSrc(),position*4+2);
                }
            });
            image2.setExposureInfo(new Object[]{
                    TrackingKeys.productNameKey, Utils.getPageName(getContext()),
                    TrackingKeys.productParamKey, ExposureConstants.HOME_PAGE_PARAM,
                    TrackingKeys.filterIdKey, getTemplate_id(),
                    TrackingKeys.filterNameKey, floorName,
                    TrackingKeys.actionUrlKey, goods1.getUrl(),
                    TrackingKeys.filterIndexKey, floorIndex+1,
                    TrackingKeys.itemIndexKey, position * 4 + 3});
            image2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Third item of the page: position*4+3.
                    handleClick(goods1.getUrl(),goods1.getSrc(),position*4+3);
                }
            });

            image3.setExposureInfo(new Object[]{
                    TrackingKeys.productNameKey, Utils.getPageName(getContext()),
                    TrackingKeys.productParamKey, ExposureConstants.HOME_PAGE_PARAM,
                    TrackingKeys.filterIdKey, getTemplate_id(),
                    TrackingKeys.filterNameKey, floorName,
                    TrackingKeys.actionUrlKey, goods2.getUrl(),
                    TrackingKeys.filterIndexKey, floorIndex+1,
                    TrackingKeys.itemIndexKey, position * 4 + 4});
            image3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fourth item of the page: position*4+4.
                    handleClick(goods2.getUrl(),goods2.getSrc(),position*4+4);
                }
            });

            final TextView countText = (TextView)shopGroupView.findViewById(R.id.tv_count);
            // The tag lets onToggleFailed find this page's count view from favText alone.
            favText.setTag(countText);

            // 默认弹出注册登录页
            fav.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the tap so that a later reloadFavorites can toggle this shop.
                    currentIndex = position;
                    selectedShopId = shop.getShopId();
                    selectedImage = favIcon;
                    selectedText = favText;
                    selectedShop = shop;
                    // 判断是否登录了
                    if (!ConfigManager.isLogined()) {
                        // 没有登录收藏
                        // 显示登录页
                        Intent intent = new Intent(hostContext.getApplicationContext(), LoginAndRegisterActivity.class);
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if(!(hostContext instanceof Activity)){
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        hostContext.startActivity(intent);
                        if(hostContext instanceof Activity) {
                            // 页面平滑过渡
                            ((Activity)hostContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        // 已经登录
                        if ("已收藏".equals(favText.getText())) {
                            // 已经填充，去取消收藏
                            toggleFavorite(shop.getShopId(), false, favIcon, favText, shop,false);
                            updateCollectionCount(shop.getShopId(), false, countText);
                        } else {
                            // 为填充去收藏
                            toggleFavorite(shop.getShopId(), true, favIcon, favText, shop,false);
                            updateCollectionCount(shop.getShopId(), true, countText);
                        }
                    }
                }
            });

            // Applies the cached status to the new page. Before the first fetch, the page keeps
            // the layout's defaults. If several entries match, the last one wins.
            if(favoriteList!=null) {
                for (HomeProductNewInfo.ProductNewinfo favorite : favoriteList) {
                    if (TextUtils.equals(shop.getShopId(), favorite.getId())) {
                        countText.setText(favorite.getCollectionNum() + "人已收藏");
                        if (favorite.isFavorite()) {
                            shop.setIsChecked(true);
                            favIcon.setImageResource(R.drawable.ic_hasfav);
                            favText.setText("已收藏");
                        } else {
                            shop.setIsChecked(false);
                            favIcon.setImageResource(R.drawable.ic_nofav);
                            favText.setText("收藏");
                        }
                    }
                }
            }

            // The page must be added to the container before it is returned, or the pager shows
            // nothing for it.
            container.addView(shopGroupView);
            return shopGroupView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added for this position.
            container.removeView((View)object);
        }
    }

}
