/*
 * Builds a vertical list of home-page floors inside a LinearLayout from server floor data,
 * choosing one widget per template_name and caching it under template_name + template_id.
 * setHomeBaseDataList clears the container, rebuilds every floor in list order, optionally appends
 * a footer and then reports exposure tracking. refreshViewData later reuses cached widgets whose
 * keys still appear, builds and repositions new ones, removes views whose keys vanished, and
 * pushes the new data into each. loadImgAtVisible calls refreshView at most once per key on
 * widgets currently on screen, and mRefreshedMap records which keys have had that call; both build
 * paths reset it. The configuration setters must run before building because widgets read them
 * when created, and after recyle the container and cache fields are null, so the manager cannot be
 * used again.
 */
package com.prirator.yohobuy.home.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.home.ui.widget.CostumeGlobalImageView;
import com.prirator.yohobuy.home.HomeTracker;
import com.prirator.yohobuy.home.widget.AWeekChoicenessView;
import com.prirator.yohobuy.home.widget.ActivityProductView;
import com.prirator.yohobuy.home.widget.CostumeView;
import com.prirator.yohobuy.home.widget.CreativeLifeView;
import com.prirator.yohobuy.home.widget.GirlHotBrandView;
import com.prirator.yohobuy.home.widget.GirlHotCategoryView;
import com.prirator.yohobuy.home.widget.GirlHotCategoryViewNew;
import com.prirator.yohobuy.home.widget.GlobalShopWithCategoryView;
import com.prirator.yohobuy.home.widget.GoodStoreView;
import com.prirator.yohobuy.home.widget.HotBrandView;
import com.prirator.yohobuy.home.widget.HotCategoryIndividualView;
import com.prirator.yohobuy.home.widget.HotProductView;
import com.prirator.yohobuy.home.widget.IHomeWidgetDataListener;
import com.prirator.yohobuy.home.widget.IconEntryView;
import com.prirator.yohobuy.home.widget.KidGenderSelectView;
import com.prirator.yohobuy.home.widget.KidHotBrandView;
import com.prirator.yohobuy.home.widget.LifeStyleGoodsContainerView;
import com.prirator.yohobuy.home.widget.LiveThreeImgView;
import com.prirator.yohobuy.home.widget.MayLikeGoodsView;
import com.prirator.yohobuy.home.widget.NewArrivalView;
import com.prirator.yohobuy.home.widget.NewcomerPrivilegeView;
import com.prirator.yohobuy.home.widget.PlusAndStarView;
import com.prirator.yohobuy.home.widget.SaleView;
import com.prirator.yohobuy.home.widget.SingleImageBanner;
import com.prirator.yohobuy.home.widget.SplitLineView;
import com.prirator.yohobuy.home.widget.TopicView;
import com.prirator.yohobuy.home.widget.TrendsetterMatchView;
import com.prirator.yohobuy.home.widget.VIPExclusiveView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeFoucsData;
import com.prirator.yohobuy.utils.YohoImageLoader;
import com.prirator.yohobuy.widget.TextAnnouncementLayout;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页组件动态管理类,实现方式： <br/>
 *      重要 ：实现 @see IHomeWidgetDataListener 接口 <br/>
 *      1. 将动态view添加入@vContainer中 <br/>
 *          {@link #addFloorToHome}(HomeBaseData floorData) <br/>
 *      2. 依据template_name与template_id进行缓存，当设置同样template_id的接口，只更新内容部分 <br/>
 *          {@link #addFloorToHome}(HomeBaseData floorData) <br/>
 *      3. 重用 <br/>
 *          {@link #refreshViewData}() <br/>
 *      4. 释放锁引用对象 , @see {@link #recyle() } <br/>
 *      5. 加载图片规则，只加载可视范围内图片 <br/>
 *          {@link #loadImgAtVisible()},   <br/>
 *          {@link #refreshViewData}  <br/>
 *              调用IHomeWidgetDataListener的setData及refreshView更新的则再加载一次图片 <br/>
 *      6. 构造函数    		 	@see {@link #ViewAddManager(Context, LinearLayout, PullToRefreshScrollView)} <br/>
 *      7. 设置view数据源 		@see {@link #setHomeBaseDataList(List, boolean)} <br/>
 *          			setHomeBaseDataList 一次性调用     <br/>
 * <br/>
 */
public class ViewAddManager {
    /**
     * Parent of every floor view. On-screen order follows the order of addView calls, corrected by
     * moveAddedViews during a refresh. recyle sets it to null.
     */
    private LinearLayout vContainer;
    // 存储view模板拼接匹配map
    private Map<String, IHomeWidgetDataListener> mViewCacheMap = new HashMap<String, IHomeWidgetDataListener>();
    private Map<String, View> mSplitLineViewCacheMap = new HashMap<String, View>();
    private Context mContext;
    /**
     * Keys that loadImgAtVisible has already refreshed. It is cleared on every rebuild or refresh,
     * so each widget gets one more refreshView the next time it becomes visible.
     */
    private Map<String, Boolean> mRefreshedMap = new HashMap<String, Boolean>();

    /**
     * Cache key of the most recently added app_icon_list floor. A later icon floor overwrites it.
     */
    public String mIconKey;
    /**
     * Chooses the footer variant. Recognised values are "LifeStyleHomeFragment" and "seclvchan";
     * any other non-empty value gets the default may-like footer. Null or empty means no footer,
     * and no extra view in the kids_brands branch.
     */
    private String mChannelType;
    /**
     * Current footer recommendation view. refreshViewData moves it back to the bottom, and while
     * it is non-null no second footer is added.
     */
    private MayLikeGoodsView mayLikeGoodsView;
    private LifeStyleGoodsContainerView mLifeStyleView;
    private PullToRefreshScrollView pullRefreshScrollView;
    /**
     * Created by a paramsGroup floor and never put in the cache by addFloorToHome. Scroll events
     * reach it through lifeStyleViewScroll.
     */
    private GlobalShopWithCategoryView mGlobalShowWithCategoryView;
    /**
     * When true, the code adds a tips view above the focus banner and skips caching for focus,
     * single_image and recommend_content_five. It also skips the footer and measures
     * mContainerHeight after the build.
     */
    private boolean isGlobalShopChannel;
    /**
     * Set to the number of floors by addViewToRootView and passed to the second-level footer.
     */
    private int mTotalFloor = 0; // 总楼层
    private String mTitleCode; // 二级频道代码
    private String mTitleName; // 二级频道名称
    /**
     * Value 3 marks the second-level channel, as the tracking comment in setHomeBaseDataList says;
     * in that case widgets receive mTitleCode and mTitleName. The focus click listener also reads
     * this field at click time.
     */
    private int mWhereFrom; // 从哪里进行装修组件填充
    /**
     * Stays 0 until the delayed measurement in addViewToRootView runs, and that measurement
     * happens only in the global-shop channel.
     */
    public int mContainerHeight;
    /**
     * Most recently built focus banner. refreshViewData updates this instance for any focus key it
     * finds in the cache.
     */
    private YohoBanner mTopBanner;
    /**
     * Forwarded to MayLikeGoodsView in the kids_brands branch and in the default footer. The
     * seclvchan footer passes true instead.
     */
    private boolean isNotShowSwitchSexImg = false;
    
    
    /**
     * 实例化
     * @param context 上下文
     * @param vContainer 加载view的容器
     * @param pullRefreshScrollView 下拉刷新的滚动视图
     */
    public ViewAddManager(Context context, LinearLayout vContainer, PullToRefreshScrollView pullRefreshScrollView) {
        // Only stores references. Nothing is built until setHomeBaseDataList runs, so call the
        // configuration setters first.
        this.mContext = context;
        this.vContainer = vContainer;
        this.pullRefreshScrollView = pullRefreshScrollView;
    }
    
    /**
     * Same as the three-argument constructor, which leaves isNotShowSwitchSexImg false.
     */
    public ViewAddManager(Context context, LinearLayout vContainer, PullToRefreshScrollView pullRefreshScrollView, boolean isNotShowSwitchSexImg) {
        this.mContext = context;
        this.vContainer = vContainer;
        this.pullRefreshScrollView = pullRefreshScrollView;
        this.isNotShowSwitchSexImg = isNotShowSwitchSexImg;
    }

    /**
     * 添加view
     * @param floorData 服务器端返回的组件数据
     * @return 添加的组件，部分类型返回null
     */
    private IHomeWidgetDataListener addFloorToHome(HomeBaseData floorData, final int floorPosition) {
        // Dispatches on template_name. Every floor is appended to the end of vContainer, so
        // calling order decides on-screen order. Most branches cache the widget under
        // template_name + template_id, the same key refreshViewData builds. Branches that skip
        // caching, or that build nothing, leave refreshViewData with no view to update for that floor.
        final String templateName = floorData.getTemplate_name();
        // A focus floor can add two children, the tips view and the banner. Both are appended, so
        // refreshViewData's moveAddedViews moves them together.
        if ("focus".equals(templateName)) {
            if(isGlobalShopChannel){
                // The tips view is added before the banner, so it sits above it. It is not cached.
                View tipsView = addGlobalShopTopTips();
                vContainer.addView(tipsView);
            }
            final HomeFoucsData finalFloorData = (HomeFoucsData) floorData;
            // The height keeps a 31:64 ratio with integer division. For example, a 1080 px wide
            // screen gives 1080 * 31 / 64 = 523 px.
            int w = YohoBuyApplicationLike.SCREEN_W, h = YohoBuyApplicationLike.SCREEN_W * 31 / 64;;
            //新增banner组件
            mTopBanner = new YohoBanner(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            mTopBanner.setLayoutParams(layoutParams);
            // banner适配布局
            mTopBanner.setBannerSize(w, h);
            vContainer.addView(mTopBanner);
            // 显示图片
            mTopBanner.updateBanners(BannerType.home, finalFloorData.getList(), mTopBanner.getTemplate_id(), templateName, floorPosition);
            mTopBanner.setData(finalFloorData);
            // The listener reads mWhereFrom, mTitleCode and mTitleName when the click happens, so
            // later setter calls change what is reported. Values other than 0 and 3 send no event.
            // Both indexes are one-based: floorPosition 2 and image index 0 report F_INDEX 3 and
            // I_INDEX 1.
            mTopBanner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<HomeDetailData>() {

                @Override
                public void onImageClick(View view, List<HomeDetailData> datas, int index) {
                    switch (mWhereFrom) {
                        case 0:
                            Tracker.onEvent(mContext, isGlobalShopChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT", new Object[]{"F_ID", mTopBanner.getTemplate_id(), "F_NAME", templateName, "F_URL", datas.get(index).getUrl(),
                                    "F_INDEX", floorPosition + 1, "I_INDEX", index + 1, "IMAGE_URL", datas.get(index) != null ? datas.get(index).getSrc() : ""});
                            break;
                        case 3:
                            Tracker.onEvent(mContext,"YB_SECOND_CHANNEL_HOME_FLR_C", new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName, "F_ID", mTopBanner.getTemplate_id(), "F_NAME", templateName, "F_URL", datas.get(index).getUrl(), 
                                    "F_INDEX", floorPosition + 1, "I_INDEX", index + 1, "IMAGE_URL", datas.get(index) != null ? datas.get(index).getSrc() : ""}); 
                            break;
                        default :
                            break;
                    }
                }
            });              
            // In the global-shop channel the banner is left out of the cache. When refreshViewData
            // then misses this key, it builds another banner through this branch.
            if (!isGlobalShopChannel) {
                String key = "focus" + finalFloorData.getTemplate_id();
                mViewCacheMap.put(key, mTopBanner);
            }
            return mTopBanner;
        } else if ("app_icon_list".equals(templateName)) {
            IconEntryView iconEntry = new IconEntryView(mContext, templateName, floorPosition);
            iconEntry.setData(floorData);
            iconEntry.setWhereFrom(mWhereFrom);
            if(3 == mWhereFrom) {
                iconEntry.setSecLvParams(mTitleCode,mTitleName);
            }
            vContainer.addView(iconEntry);
            // Also published through the public mIconKey field, so callers can look up the icon
            // widget in the cache.
            mIconKey = "app_icon_list" + floorData.getTemplate_id();
            mViewCacheMap.put(mIconKey, iconEntry);
            return iconEntry;
        } else if ("announcement".equals(templateName)) {
            TextAnnouncementLayout textANmt = new TextAnnouncementLayout(mContext, templateName, floorPosition);
            textANmt.setWhereFrom(mWhereFrom);
            textANmt.setData(floorData);
            vContainer.addView(textANmt);
            String key = "announcement" + floorData.getTemplate_id();
            mViewCacheMap.put(key, textANmt);
            return textANmt;
        } else if ("app_hot_brands".equals(templateName)) {
            HotBrandView hotBrand = new HotBrandView(mContext, templateName, floorPosition);
            if (isGlobalShopChannel) {
                hotBrand.setGlobalFlag(isGlobalShopChannel);
            }
            hotBrand.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                hotBrand.setSecLvParams(mTitleCode, mTitleName);
            }
            hotBrand.setData(floorData);
            vContainer.addView(hotBrand);
            String key = "app_hot_brands" + floorData.getTemplate_id();
            mViewCacheMap.put(key, hotBrand);
            setTrackClick(hotBrand);
            return hotBrand;

        } else if ("kids_brands".equals(templateName)) {
            // With a non-empty channel type, an extra lifestyle container or may-like view is
            // inserted above the kid brand floor. That replaces the manager's footer reference,
            // which then governs whether addFooterView adds a footer later.
            if (!TextUtils.isEmpty(mChannelType)) {
                if (TextUtils.equals(mChannelType, "LifeStyleHomeFragment")) {
                    mLifeStyleView = new LifeStyleGoodsContainerView(mContext, pullRefreshScrollView, vContainer);
                    vContainer.addView(mLifeStyleView);
                } else {
                    mayLikeGoodsView = new MayLikeGoodsView(mContext,isNotShowSwitchSexImg);
                    mayLikeGoodsView.setWhereFrom(mWhereFrom);
                    vContainer.addView(mayLikeGoodsView);
                }
            }
            KidHotBrandView kidHotBrand = new KidHotBrandView(mContext, templateName, floorPosition);
            if (isGlobalShopChannel) {
                kidHotBrand.setGlobalFlag(isGlobalShopChannel);
            }
            kidHotBrand.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                kidHotBrand.setSecLvParams(mTitleCode, mTitleName);
            }
            kidHotBrand.setData(floorData);
            vContainer.addView(kidHotBrand);
            String key = "kids_brands" + floorData.getTemplate_id();
            mViewCacheMap.put(key, kidHotBrand);
            setTrackClick(kidHotBrand);
            return kidHotBrand;
        } else if ("trendsetter_collocation".equals(templateName)) {
            TrendsetterMatchView matchView = new TrendsetterMatchView(mContext, templateName, floorPosition);
            if (isGlobalShopChannel) {
                matchView.setGlobalFlag(isGlobalShopChannel);
            }
            matchView.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                matchView.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(matchView);
            matchView.setData(floorData);
            String key = "trendsetter_collocation" + floorData.getTemplate_id();
            mViewCacheMap.put(key, matchView);
            setTrackClick(matchView);
            return matchView;
        } else if ("trendgoods_topic".equals(templateName)) {
            TopicView topicView = new TopicView(mContext, templateName, floorPosition);
            if (isGlobalShopChannel) {
                topicView.setGlobalFlag(isGlobalShopChannel);
            }
            topicView.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                topicView.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(topicView);
            topicView.setData(floorData);
            String key = "trendgoods_topic" + floorData.getTemplate_id();
            mViewCacheMap.put(key, topicView);
            setTrackClick(topicView);
            return topicView;
        } else if ("recommend_content_one".equals(templateName)) {
            CostumeView costumeView = new CostumeView(mContext, templateName, floorPosition, isGlobalShopChannel);
            if (isGlobalShopChannel) {
                costumeView.setGlobalFlag(isGlobalShopChannel);
            }
            costumeView.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                costumeView.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(costumeView);
            costumeView.setData(floorData);
            String key = "recommend_content_one" + floorData.getTemplate_id();
            mViewCacheMap.put(key, costumeView);
            setTrackClick(costumeView);
            return costumeView;
        } else if ("single_image".equals(templateName)) {
            SingleImageBanner singleImageBanner = new SingleImageBanner(mContext, templateName, floorPosition, isGlobalShopChannel);
            singleImageBanner.setData(floorData);
            singleImageBanner.setWhereFrom(mWhereFrom);
            vContainer.addView(singleImageBanner);
            // A global-shop single image is neither cached nor given the click listener, so
            // loadImgAtVisible never refreshes it.
            if (!isGlobalShopChannel) {
                String key = "single_image" + floorData.getTemplate_id();
                mViewCacheMap.put(key, singleImageBanner);
                setTrackClick(singleImageBanner);
            }
            return singleImageBanner;
        } else if ("recommend_content_two".equals(templateName)) {
            CreativeLifeView creativeLifeView = new CreativeLifeView(mContext, templateName, floorPosition, isGlobalShopChannel);
            if (isGlobalShopChannel) {
                creativeLifeView.setGlobalFlag(isGlobalShopChannel);
            }
            creativeLifeView.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                creativeLifeView.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(creativeLifeView);
            creativeLifeView.setData(floorData);
            String key = "recommend_content_two" + floorData.getTemplate_id();
            mViewCacheMap.put(key, creativeLifeView);
            setTrackClick(creativeLifeView);
            return creativeLifeView;
        } else if ("single_name_image".equals(templateName)) {
            PlusAndStarView plusAndStarView = new PlusAndStarView(mContext, templateName, floorPosition);
            if (isGlobalShopChannel) {
                plusAndStarView.setGlobalFlag(isGlobalShopChannel);
            }
            plusAndStarView.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                plusAndStarView.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(plusAndStarView);
            plusAndStarView.setData(floorData);
            String key = "single_name_image" + floorData.getTemplate_id();
            mViewCacheMap.put(key, plusAndStarView);
            setTrackClick(plusAndStarView);
            return plusAndStarView;
        } else if ("recommend_content_three".equals(templateName)) {
            GirlHotCategoryView hotCategoryView = new GirlHotCategoryView(mContext, templateName, floorPosition);
            if (isGlobalShopChannel) {
                hotCategoryView.setGlobalFlag(isGlobalShopChannel);
            }
            hotCategoryView.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                hotCategoryView.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(hotCategoryView);
            hotCategoryView.setData(floorData);
            String key = "recommend_content_three" + floorData.getTemplate_id();
            mViewCacheMap.put(key, hotCategoryView);
            setTrackClick(hotCategoryView);
            return hotCategoryView;
        } else if ("recommend_content_five".equals(templateName)) {
            GirlHotCategoryViewNew hotCategoryViewNew = new GirlHotCategoryViewNew(mContext, templateName, floorPosition, isGlobalShopChannel);
            hotCategoryViewNew.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
            	hotCategoryViewNew.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(hotCategoryViewNew);
            hotCategoryViewNew.setData(floorData);
            // Same global-shop rule as single_image: the widget is built and shown but not cached.
            if (!isGlobalShopChannel) {
                String key = "recommend_content_five" + floorData.getTemplate_id();
                mViewCacheMap.put(key, hotCategoryViewNew);
                setTrackClick(hotCategoryViewNew);
            }
            return hotCategoryViewNew;
        } else if ("custom_brands".equals(templateName)) {
            GirlHotBrandView hotBrandView = new GirlHotBrandView(mContext, templateName, floorPosition);
            if (isGlobalShopChannel) {
                hotBrandView.setGlobalFlag(isGlobalShopChannel);
            }
            hotBrandView.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                hotBrandView.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(hotBrandView);
            hotBrandView.setData(floorData);
            String key = "custom_brands" + floorData.getTemplate_id();
            mViewCacheMap.put(key, hotBrandView);
            setTrackClick(hotBrandView);
            return hotBrandView;
        } else if ("small_pic".equals(templateName)) {
            KidGenderSelectView genderSelectView = new KidGenderSelectView(mContext, templateName, floorPosition);
            if (isGlobalShopChannel) {
                genderSelectView.setGlobalFlag(isGlobalShopChannel);
            }
            genderSelectView.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                genderSelectView.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(genderSelectView);
            genderSelectView.setData(floorData);
            String key = "small_pic" + floorData.getTemplate_id();
            mViewCacheMap.put(key, genderSelectView);
            setTrackClick(genderSelectView);
            return genderSelectView;
        } else if ("new_user_floor".equals(templateName)) {
            NewcomerPrivilegeView newcomerView = new NewcomerPrivilegeView(mContext, templateName, floorPosition);
            if (isGlobalShopChannel) {
                newcomerView.setGlobalFlag(isGlobalShopChannel);
            }
            newcomerView.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                newcomerView.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(newcomerView);
            newcomerView.setData(floorData);
            String key = "new_user_floor" + floorData.getTemplate_id();
            mViewCacheMap.put(key, newcomerView);
            setTrackClick(newcomerView);
            return newcomerView;
        } else if ("imageGroup".equals(templateName)) {
            // This widget gets neither the global flag nor the second-level title parameters.
            CostumeGlobalImageView plusAndMinusView = new CostumeGlobalImageView(mContext, templateName, floorPosition);
            plusAndMinusView.setWhereFrom(mWhereFrom);
            vContainer.addView(plusAndMinusView);
            plusAndMinusView.setData(floorData);
            String key = "imageGroup" + floorData.getTemplate_id();
            mViewCacheMap.put(key, plusAndMinusView);
            return plusAndMinusView;
        } else if ("paramsGroup".equals(templateName)) {
            // Any previous category view is unregistered before the field is overwritten, so the
            // replaced view keeps no event-bus registration through this manager.
            unRegisterEventBus();
            mGlobalShowWithCategoryView = new GlobalShopWithCategoryView(mContext, pullRefreshScrollView, vContainer);
            mGlobalShowWithCategoryView.updateTitle("", mWhereFrom);
            vContainer.addView(mGlobalShowWithCategoryView);
            mGlobalShowWithCategoryView.setData(floorData);
            return mGlobalShowWithCategoryView;
        } else if ("livePicture".equals(templateName)) {
            // This branch and each one below it, apart from vipUse, cache the widget but return
            // null. The value stored by refreshViewData therefore comes from the cache.
            LiveThreeImgView threeImgView = new LiveThreeImgView(mContext);
            threeImgView.setWhereFrom(mWhereFrom);
            vContainer.addView(threeImgView);
            threeImgView.setData(floorData);
            String key = "livePicture" + floorData.getTemplate_id();
            mViewCacheMap.put(key, threeImgView);
            // This view is cached but null is returned, so refreshViewData takes a newly added
            // floor of this type from the cache.
            return null;
        } else if ("sixLinesFloor".equals(templateName)) {
            AWeekChoicenessView mAWeekChoicenessView = new AWeekChoicenessView(mContext);
            if (isGlobalShopChannel) {
                mAWeekChoicenessView.setGlobalFlag(isGlobalShopChannel);
            }
            mAWeekChoicenessView.setWhereFrom(mWhereFrom);
            if (3 == mWhereFrom) {
                mAWeekChoicenessView.setSecLvParams(mTitleCode, mTitleName);
            }
            vContainer.addView(mAWeekChoicenessView);
            mAWeekChoicenessView.setData(floorData);
            String key = "sixLinesFloor" + floorData.getTemplate_id();
            mViewCacheMap.put(key, mAWeekChoicenessView);
            return null;
        } else if ("shopRecommend".equals(templateName)) {
            GoodStoreView mGoodStoreView = new GoodStoreView(mContext);
            mGoodStoreView.setWhereFrom(mWhereFrom);
            vContainer.addView(mGoodStoreView);
            mGoodStoreView.setData(floorData);
            String key = "shopRecommend" + floorData.getTemplate_id();
            mViewCacheMap.put(key, mGoodStoreView);
            return null;
        } else if ("vipUse".equals(templateName)) {
            // The view is built only for a logged-in VIP user. Otherwise the floor adds nothing to
            // the container or the cache.
            if ((ConfigManager.isLogined() && ConfigManager.getUser().isVip())) {
                VIPExclusiveView mVIPExclusiveView = new VIPExclusiveView(mContext);
                mVIPExclusiveView.setWhereFrom(mWhereFrom);
                vContainer.addView(mVIPExclusiveView);
                mVIPExclusiveView.setData(floorData);
                String key = "vipUse" + floorData.getTemplate_id();
                mViewCacheMap.put(key, mVIPExclusiveView);
            }
            return null;
        } else if ("popular_single_product".equals(templateName)) {
            HotProductView mHotProductView = new HotProductView(mContext);
            mHotProductView.updateTitle("", mWhereFrom);
            vContainer.addView(mHotProductView);
            mHotProductView.setData(floorData);
            String key = "popular_single_product" + floorData.getTemplate_id();
            mViewCacheMap.put(key, mHotProductView);
            return null;
        } else if ("sale-1t-1l-4r".equals(templateName)) {
            SaleView mSaleView = new SaleView(mContext);
            mSaleView.setWhereFrom(mWhereFrom);
            vContainer.addView(mSaleView);
            mSaleView.setData(floorData);
            String key = "sale-1t-1l-4r" + floorData.getTemplate_id();
            mViewCacheMap.put(key, mSaleView);
            return null;
        } else if ("NewProductFloor".equals(templateName)) {
            NewArrivalView mNewArrivalView = new NewArrivalView(mContext);
            mNewArrivalView.setWhereFrom(mWhereFrom);
            vContainer.addView(mNewArrivalView);
            mNewArrivalView.setData(floorData);
            String key = "NewProductFloor" + floorData.getTemplate_id();
            mViewCacheMap.put(key, mNewArrivalView);
            return null;
        } else if ("divideImage".equals(templateName)) {
            SplitLineView mSplitLineView = new SplitLineView(mContext);
            vContainer.addView(mSplitLineView);
            mSplitLineView.setData(floorData);
            String key = "divideImage" + floorData.getTemplate_id();
            mViewCacheMap.put(key, mSplitLineView);
            return null;
        } else if ("activityProductFloor".equals(templateName)) {
            ActivityProductView mActivityProductView = new ActivityProductView(mContext);
            mActivityProductView.setWhereFrom(mWhereFrom);
            vContainer.addView(mActivityProductView);
            mActivityProductView.setData(floorData);
            String key = "activityProductFloor" + floorData.getTemplate_id();
            mViewCacheMap.put(key, mActivityProductView);
            return null;
        } else if ("hot_category_individualization".equals(templateName)) {
            HotCategoryIndividualView mHotCategoryView = new HotCategoryIndividualView(mContext);
            mHotCategoryView.setWhereFrom(mWhereFrom);
            vContainer.addView(mHotCategoryView);
            mHotCategoryView.setData(floorData);
            String key = "hot_category_individualization" + floorData.getTemplate_id();
            mViewCacheMap.put(key, mHotCategoryView);
            return null;
        }
        // Unknown template names add no view and return null. refreshViewData then stores a null
        // entry for the key.
        return null;
    }

    /**
     * The layout is inflated without a parent, so it takes the container's default layout params
     * when added. The prompt layout is forced visible.
     */
    private View addGlobalShopTopTips() {
        View tipsView = LayoutInflater.from(mContext).inflate(R.layout.view_home_globalshop_top_tips, null);
        View globalPromptLayout = tipsView.findViewById(R.id.global_prompt_layout);
        globalPromptLayout.setVisibility(View.VISIBLE);
        return tipsView;
    }

    /**
     * Full rebuild: clears the visibility record and every child, including any footer. Floors are
     * then added in list order, with the list index as floorPosition.
     */
    private void addViewToRootView(final List<HomeBaseData> homeBaseData, boolean isShowFooter) {
        mRefreshedMap.clear();
        vContainer.removeAllViews();
        int len = homeBaseData.size();
        mTotalFloor = len;
        for (int i = 0; i < len; i++) {
            final HomeBaseData floorData = homeBaseData.get(i);
            addFloorToHome(floorData, i);
            // onscroll等待view添加完才触发，设置延迟
            if(isGlobalShopChannel && i == len-1 ){ // 取最后一个view条目的高度再加上顶部的高度，为onscroll的比较高度值
                // The new Handler binds to the calling thread's Looper, so this must run on a
                // thread that has one, normally the UI thread. The 1000 ms delay lets layout
                // finish first. For example, a 3000 px container plus a 150 px title dimension
                // gives 3150.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // recyle may have cleared the container before the delayed task runs.
                        if (vContainer == null) {
                            return;
                        }
                        mContainerHeight = vContainer.getHeight() + (int)mContext.getResources().getDimension(R.dimen.homeTitleHeight);
                    }
                }, 1000);
            }
        }
        // The footer always goes last because it is added after every floor.
        if (!isGlobalShopChannel && isShowFooter) {
            addFooterView(false);
        }
    }

    /**
     * 获取推荐位
     * @param isNeedRec
     */
    private String getRecCode(boolean isNeedRec){
        // Returns one code for the boy channel and another for the girl channel. It returns null
        // for any other channel or when isNeedRec is false. Both callers pass true.
        String id = null;
        if(isNeedRec){
            if (ConfigManager.getChannelId().equals(ConfigManager.CHANNEL_BOY)) {
                id = "100001";
            } else if(ConfigManager.getChannelId().equals(ConfigManager.CHANNEL_GIRL)){
                id = "100002";
            }
        }
        return id;
    }

    /**
     * 添加底部View
     * @param isHideFooter 是否隐藏底部View
     */
    public void addFooterView(boolean isHideFooter) {
        // Each call builds a new footer and overwrites the stored reference. Passing true, or
        // having an empty channel type, adds nothing.
        if (!isHideFooter && !TextUtils.isEmpty(mChannelType)) {
            if (TextUtils.equals(mChannelType, "LifeStyleHomeFragment")) {
                mLifeStyleView = new LifeStyleGoodsContainerView(mContext, pullRefreshScrollView, vContainer);
                vContainer.addView(mLifeStyleView);
            } else if("seclvchan".equals(mChannelType)){
                // The second-level footer also receives the floor count and title parameters, so
                // setHomeBaseDataList must have set mTotalFloor first.
                mayLikeGoodsView = new MayLikeGoodsView(mContext, true,pullRefreshScrollView, getRecCode(true),true);
                mayLikeGoodsView.setWhereFrom(mWhereFrom);
                mayLikeGoodsView.setOtherParams(mTotalFloor,mTitleCode,mTitleName);
                vContainer.addView(mayLikeGoodsView);
            } else {
                mayLikeGoodsView = new MayLikeGoodsView(mContext,isNotShowSwitchSexImg,pullRefreshScrollView, getRecCode(true),true);
                mayLikeGoodsView.setWhereFrom(mWhereFrom);
                vContainer.addView(mayLikeGoodsView);
            }
        }
    }

    /**
     * 组件数据列表
     * @param homeBaseDatas 组件数据
     * @param isShowFooter 是否添加底部View
     */
    public void setHomeBaseDataList(List<HomeBaseData> homeBaseDatas, boolean isShowFooter) {
        // A null list skips the build, but the tracker selected below still runs and receives
        // null.
        if(homeBaseDatas != null) {
        	addViewToRootView(homeBaseDatas, isShowFooter);
        }
        // The second-level check comes first, so where-from 3 reports sub-channel exposure even in
        // the global-shop channel.
        if(3 == mWhereFrom){ // 二级频道埋点
            HomeTracker.reportSubChannel(mContext, homeBaseDatas);
        } else if(isGlobalShopChannel ){
        	HomeTracker.reportGlobalMain(mContext, homeBaseDatas);
        } else{ // 首页频道
        	HomeTracker.reportFloorExposure(mContext, homeBaseDatas);
        }
    }

    /**
     * 加载图片
     */
    public void loadImgAtVisible() {
    	// A widget is refreshed only when it has a non-null entry, has not been refreshed since
    	// the last clear, and getGlobalVisibleRect reports some part of it on screen. Each entry's
    	// exception is caught so one failing widget does not stop the rest.
    	String key = null;
        for (Iterator<Map.Entry<String, IHomeWidgetDataListener>> it = mViewCacheMap.entrySet().iterator(); it.hasNext();) {
            try {
                key = it.next().getKey().toString();
                View view = (View) mViewCacheMap.get(key);
                Rect scrollBounds = new Rect();
                if (mRefreshedMap.get(key) == null && view != null && view.getGlobalVisibleRect(scrollBounds)) {
                    ((IHomeWidgetDataListener) view).refreshView();
                    mRefreshedMap.put(key, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当view发生改变后，替换内容且对废弃的视图释放
     * @param homeBaseDatas 需要填充的组件数据
     */
    public void refreshViewData(List<HomeBaseData> homeBaseDatas) {
        // The footer is taken out first so that appended floors and index calculations ignore it.
        // It is put back at the end below.
        mRefreshedMap.clear();
        vContainer.removeView(mayLikeGoodsView);
        Map<String, IHomeWidgetDataListener> tempCacheMap = new HashMap<String, IHomeWidgetDataListener>();
        // 遍历并进行view模板比较
        int dataSize = homeBaseDatas.size();
        for (int i = 0; i < dataSize; i++) {
            HomeBaseData homeBaseData = homeBaseDatas.get(i);
            // This is the same key format addFloorToHome uses, so a matching cached widget is
            // reused without being rebuilt.
            String key = homeBaseData.getTemplate_name() + homeBaseData.getTemplate_id();
            if (mViewCacheMap.containsKey(key)) {
                // 存在则直接填入temp
                tempCacheMap.put(key, mViewCacheMap.get(key));
            } else {
                // 添加新view
                int addedFrom = vContainer.getChildCount();
                IHomeWidgetDataListener added = addFloorToHome(homeBaseData, i);
                tempCacheMap.put(key, added != null ? added : mViewCacheMap.get(key));
                moveAddedViews(addedFrom, tempCacheMap, homeBaseDatas, i);
            }
        }

        // 移除新数据中不再存在的view
        for (Iterator<Map.Entry<String, IHomeWidgetDataListener>> pagerAdapterIterator = mViewCacheMap.entrySet().iterator(); pagerAdapterIterator.hasNext();) {
            try {
                String key = pagerAdapterIterator.next().getKey().toString();
                if (!tempCacheMap.containsKey(key)) {
                    // 移除多余的view
                    vContainer.removeView((View) mViewCacheMap.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 已经匹配完毕后，更新view的数据源
        int len = homeBaseDatas.size();
        // Every surviving or new widget gets the new data, including those just built. Focus
        // floors instead rebuild HomeFoucsData from the JSON of toString() and refill mTopBanner.
        // If that parsing fails, the exception is ignored and the banner keeps whatever state
        // clear left it in.
        for (int i = 0; i < len; i++) {
            HomeBaseData homeBaseData = homeBaseDatas.get(i);// 后台单个组件数据
            final String templateName = homeBaseData.getTemplate_name();
            String key = templateName + homeBaseData.getTemplate_id();
            // 获取对应的view
            IHomeWidgetDataListener view = tempCacheMap.get(key);
            if (view != null) {
                // 对非焦点图组件进行数据设置,焦点图进行banner内容替换
                if ("focus".equals(templateName)) {
                    try {
                        JSONObject jObj = new JSONObject(homeBaseData.toString());
                        HomeFoucsData finalFloorData = new HomeFoucsData(jObj);
                        mTopBanner.clear();
                        mTopBanner.updateBanners(BannerType.home, finalFloorData.getList(), homeBaseData.getTemplate_id(), homeBaseData.getTemplate_name(), homeBaseData.getFloorPosition());
                    } catch (Exception e) {
                    }
                } else {
                    view.setData(homeBaseData);
                    view.refreshView();
                }
            }
        }
        // After this step the cache holds only the keys present in the new data, possibly with
        // null values for floors that built no cached view.
        mViewCacheMap.clear();
        mViewCacheMap.putAll(tempCacheMap);
        tempCacheMap.clear();
        // Re-adding the footer moves it below every floor, and refresh reloads its content.
        if (mayLikeGoodsView != null) {
            vContainer.removeView(mayLikeGoodsView);
            vContainer.addView(mayLikeGoodsView);
            mayLikeGoodsView.refresh();
        }
        // 添加底部View
        addFooterView(mayLikeGoodsView!=null || mLifeStyleView!=null);
    }

    /**
     * Finds the closest earlier floor whose placed view is already a child, and inserts the new
     * children right after it, or at index 0 if there is none. For children [A,B,C] with new floor
     * D appended at index 3 and A as the previous floor at index 0, the target is 1, giving
     * [A,D,B,C].
     */
    private void moveAddedViews(int addedFrom, Map<String, IHomeWidgetDataListener> placed, List<HomeBaseData> datas, int position) {
        int target = 0;
        for (int j = position - 1; j >= 0; j--) {
            Object prev = placed.get(datas.get(j).getTemplate_name() + datas.get(j).getTemplate_id());
            int index = prev instanceof View ? vContainer.indexOfChild((View) prev) : -1;
            if (index >= 0) {
                target = index + 1;
                break;
            }
        }
        int end = vContainer.getChildCount();
        // Each child is taken from index k and inserted at or before k. The next child therefore
        // stays at k + 1, and the moved children keep their relative order.
        for (int k = addedFrom; k < end; k++) {
            View child = vContainer.getChildAt(k);
            vContainer.removeViewAt(k);
            vContainer.addView(child, target++);
        }
    }

    /**
     * Returns the live map itself, so changes made by the caller affect every method here.
     */
    public Map<String, IHomeWidgetDataListener> getmViewCacheMap() {
        return mViewCacheMap;
    }

    /**
     * Replaces the map that every method here reads and writes.
     */
    public void setmViewCacheMap(Map<String, IHomeWidgetDataListener> mViewCacheMap) {
        this.mViewCacheMap = mViewCacheMap;
    }

    /**
     * 清除view缓存集合
     */
    public void clearMapCache() {
        // Only drops references. Views stay in the container and no widget is recycled, so the
        // next refreshViewData rebuilds every floor.
        mViewCacheMap.clear();
        mRefreshedMap.clear();
        
        // 清楚lifestyle频道以及猜你喜欢view
        mLifeStyleView = null;
        mayLikeGoodsView = null;
        mGlobalShowWithCategoryView = null;
    }

    /**
     * 回收所有视图占用资源
     */
    public void recyle() {
    	// Calls recyle on each non-null cached widget, then clears the global image memory cache.
    	// The cache and container fields end up null, so methods that use them cannot run
    	// afterwards.
    	String key  = null;
        for (Iterator<Map.Entry<String, IHomeWidgetDataListener>> it = mViewCacheMap.entrySet().iterator(); it.hasNext();) {
            try {
                key = it.next().getKey().toString();
                if (mViewCacheMap.get(key) != null) {
                    mViewCacheMap.get(key).recyle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mViewCacheMap.clear();
        mViewCacheMap = null;
        YohoImageLoader.getInstance().clearMemoryCache();
        vContainer = null;
        mayLikeGoodsView = null;
    }

    
    public String getmChannelType() {
        return mChannelType;
    }

    /**
     * Read when the footer and the kids_brands extra view are created, so set it before building.
     */
    public void setmChannelType(String mChannelType) {
        this.mChannelType = mChannelType;
    }
    
    /**
     * Forwards scrolling to the lifestyle container and the category view when they exist.
     */
    public void lifeStyleViewScroll(){
        if(mLifeStyleView!=null){
            mLifeStyleView.onScroll();
        }
        if (mGlobalShowWithCategoryView != null) {
            mGlobalShowWithCategoryView.onScroll();
        }
    }
    
    /**
     * 猜你喜欢数据加载更新
     * @param pullRefreshScrollview
     * @param isNeedRecPos：表示是否需要推荐位id：true 需要
     */
    public void exeLike(PullToRefreshScrollView pullRefreshScrollview,boolean isNeedRecPos){
        // Uses the same channel-to-code mapping as getRecCode. Without a may-like view, the
        // pull-to-refresh is still completed so its indicator stops.
        if(mayLikeGoodsView!=null && pullRefreshScrollview!=null){
                if(isNeedRecPos){ // 需要设置设置推荐位
                    if (ConfigManager.getChannelId().equals(ConfigManager.CHANNEL_BOY)) {
                        mayLikeGoodsView.setRec_pos("100001");
                    } else if(ConfigManager.getChannelId().equals(ConfigManager.CHANNEL_GIRL)){
                        mayLikeGoodsView.setRec_pos("100002");
                    }
                }
            mayLikeGoodsView.executeGetHomeDataTask(pullRefreshScrollview);
        } else if (pullRefreshScrollview != null) {
            pullRefreshScrollview.onRefreshComplete();
        }
    }
    
    /**
     * Read at build time for caching, tips and footer choices, and by the tracking selection in
     * setHomeBaseDataList.
     */
    public void setGlobalShopChannel(boolean isGlobalShopChannel) {
        this.isGlobalShopChannel = isGlobalShopChannel;
    }
    
    /**
     * 设置需要的Code以及Name
     * @param titleCode
     * @param titleName
     */
    public void setSecLvParams(String titleCode, String titleName){
        // Passed to widgets only when mWhereFrom is 3, and read again by the focus click listener
        // when a click happens.
        mTitleCode = titleCode;
        mTitleName = titleName;
    }
    
    /**
     * 设置是从哪里来,提供相应的title
     * @param whereFrom
     */
    public void setWhereFrom(int whereFrom){
        // Set this before building, because widgets copy the value through setWhereFrom when they
        // are created.
        mWhereFrom = whereFrom;
    }
    
    /**
     * Returns 0 outside the global-shop channel or before the delayed measurement has run.
     */
    public int getContainerHeight(){
        return mContainerHeight;
    }
    
    /**
     * Affects only the category view built by a paramsGroup floor. Other widgets are not touched.
     */
    public void unRegisterEventBus() {
        if (mGlobalShowWithCategoryView != null) {
            mGlobalShowWithCategoryView.unregisterEventBus();
        }
    }
    
    /**
     * Installs a click listener on each non-null view; setOnClickListener also marks the view
     * clickable.
     */
    private void setTrackClick(View view) {
        if(view != null){
            view.setOnClickListener(new View.OnClickListener() {                
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

}
