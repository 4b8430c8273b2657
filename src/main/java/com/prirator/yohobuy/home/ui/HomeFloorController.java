/*
 * Builds a vertical stack of floor widgets inside a LinearLayout from a list of FloorBase records.
 * createFloor picks a widget class by each floor's template name and usually registers the widget
 * in floorViews under the template name joined with the template id. showFloors rebuilds the stack
 * from scratch and then passes the list to HomeDataBridge. updateFloors reuses widgets whose key
 * is still present, inserts new ones in list order, recycles dropped ones and rebinds every
 * floor's data. A recommend or tab-pager header widget is appended after the floors and later
 * driven by refreshFloors and pauseWidgets. The setters for whereFrom, title info, sourceName and
 * globalMode need to run before floors are built, because createFloor reads them when it
 * constructs each widget.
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

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.home.widget.HomeGoodsBannerView;
import com.prirator.yohobuy.home.widget.HomeSingleImageView;
import com.prirator.yohobuy.home.widget.HomeCountdownBannerView;
import com.prirator.yohobuy.home.widget.HomeBannerWidget;
import com.prirator.yohobuy.home.widget.HomeSplitLineWidget;
import com.prirator.yohobuy.home.widget.HomeTxtTipsBannerWidget;
import com.prirator.yohobuy.home.widget.HomeArticleWidgetView;
import com.prirator.yohobuy.home.widget.HomeBannerWidgetView;
import com.prirator.yohobuy.home.widget.BannerGoodsWidget;
import com.prirator.yohobuy.home.widget.BannerImageGridWidget;
import com.prirator.yohobuy.home.widget.HomeBigImageGridWidget;
import com.prirator.yohobuy.home.widget.HomeHorizontalImageWidget;
import com.prirator.yohobuy.home.widget.HomeImageGridWidget;
import com.prirator.yohobuy.home.widget.HomeIconGridWidget;
import com.prirator.yohobuy.home.widget.GlobalShopTabWidget;
import com.prirator.yohobuy.home.widget.HomeEventWidgetView;
import com.prirator.yohobuy.home.widget.HomeGridWidgetView;
import com.prirator.yohobuy.home.widget.HomeBannerWidgetView2;
import com.prirator.yohobuy.home.widget.HomeWidgetContract;
import com.prirator.yohobuy.home.widget.HomeGridFloorView;
import com.prirator.yohobuy.home.widget.KidGenderSelectView;
import com.prirator.yohobuy.home.widget.HomeTabPagerView;
import com.prirator.yohobuy.home.widget.ImageGroupWidget;
import com.prirator.yohobuy.home.widget.ProductRecommendWidget;
import com.prirator.yohobuy.home.widget.ImageStripWidget;
import com.prirator.yohobuy.home.widget.HomeTwoImageView;
import com.prirator.yohobuy.home.widget.HomeImageGridView;
import com.prirator.yohobuy.home.widget.ShopLoopWidgetView;
import com.prirator.yohobuy.utils.YohoImageLoader;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.MenuView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.GlobalImageFloorView;
import unnamed.FloorBase;
import unnamed.FloorItem;
import unnamed.FocusFloor;
import unnamed.EventTracker;

/**
 * Shares state between the full rebuild, the incremental update and the exposure check through
 * floorViews, exposedFlags, banner, recView, lifeStyleWidget and paramsWidget.
 */
public class HomeFloorController {
    private Context context;
    private LinearLayout container;
    private ProductRecommendWidget recView;
    private String sourceName;
    /**
     * Starts at 0 and is written only by the delayed task that createFloors posts in global mode,
     * so it keeps its old value until about one second after a global build.
     */
    public int contentHeight;
    private boolean globalMode;
    /**
     * Written only by the app_icon_list branch, so it holds the key of the most recently created
     * floor of that template, or null if none was built.
     */
    public String lastFloorKey;

    /**
     * Handed to every header widget and tab widget as it is created; refreshFloors uses its own
     * scrollView argument instead of this field.
     */
    private PullToRefreshScrollView scrollView;
    /**
     * Created when sourceName equals "LifeStyleHomeFragment", either as the header or ahead of a
     * kids_brands floor; each creation replaces the previous reference.
     */
    private HomeTabPagerView lifeStyleWidget;
    /**
     * Only one is tracked at a time: a new paramsGroup floor unregisters and removes the previous
     * widget before it builds a replacement.
     */
    private GlobalShopTabWidget paramsWidget;

    // 二级频道参数
    private int whereFrom; // 频道页面来源
    private String titleCode; // 楼层导航栏编码
    private String titleName; // 楼层导航栏名字
    /**
     * Only read when the recommend header is built for sourceName "seclvChan", where it is passed
     * to setSectionInfo.
     */
    private String titleExtra;

    /**
     * Keys are template name plus template id, for example "focus" and an id of 12 give "focus12",
     * so two floors with the same name and id share one entry and the later put wins. Some widgets
     * never enter the map: paramsGroup widgets, and single_image and recommend_content_five floors
     * in global mode.
     */
    private Map<String, HomeWidgetContract> floorViews = new HashMap<String, HomeWidgetContract>(); // Key
                                                                                                   // 楼层索引
    private Map<String, View> cachedViews = new HashMap<>();
    /**
     * A present key means checkExposure has already bound that widget; createFloors and
     * updateFloors clear the map so every widget is bound again after a rebuild.
     */
    private Map<String, Boolean> exposedFlags = new HashMap<String, Boolean>(); // Key
                                                                                // 标记是否已经曝光
    private int itemCount = 0;

    /**
     * Passed as the second-channel flag to the ProductRecommendWidget constructors, except in the
     * "seclvChan" header, which always passes true.
     */
    private boolean secondChannel = false;
    /**
     * Holds the most recently created focus banner; updateFloors sends every focus floor's data to
     * this one instance.
     */
    private YohoBanner banner;

    /**
     * Only stores references; no views are added to the container until showFloors or updateFloors
     * runs.
     */
    public HomeFloorController(Context context, LinearLayout container, PullToRefreshScrollView scrollView,
            boolean isSecondChannel) {
        this.context = context;
        this.container = container;
        this.scrollView = scrollView;
        this.secondChannel = isSecondChannel;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setGlobalMode(boolean globalMode) {
        this.globalMode = globalMode;
    }

    /**
     * When floors is null nothing is built, but the bridge call below still runs and receives
     * null.
     */
    public void showFloors(List<FloorBase> floors, boolean isRecommend) {
        if (floors != null) {
            createFloors(floors, isRecommend);
        }

        // whereFrom 3 is checked first, so a second-channel page uses the subchannel bridge even
        // when globalMode is set.
        if (whereFrom == 3) {
            HomeDataBridge.showSubchannel(context, floors);
        } else if (globalMode) {
            HomeDataBridge.showGlobalMain(context, floors);
        } else {
            HomeDataBridge.showMain(context, floors);
        }
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    public void setTitleInfo(String titleCode, String titleName, String titleExtra) {
        this.titleCode = titleCode;
        this.titleName = titleName;
        this.titleExtra = titleExtra;
    }

    /**
     * With a recommend header and a scroll view, it picks the rec position from the current
     * category and starts the header's load on the given scroll view. Otherwise it completes the
     * pull-to-refresh right away so the refresh indicator stops.
     */
    public void refreshFloors(PullToRefreshScrollView scrollView, boolean is_recommend) {
        if (recView != null && scrollView != null) {
            if (is_recommend) {
                // When the category matches neither channel id, setRec_pos is not called and the
                // widget keeps its previous position.
                if (AppConfig.getCategory().equals(AppConfig.channelId1)) {
                    recView.setRec_pos("100001");
                } else if (AppConfig.getCategory().equals(AppConfig.channelId2)) {
                    recView.setRec_pos("100002");
                }
            }
            recView.startRefreshLoad(scrollView);
        } else {
            scrollView.onRefreshComplete();
        }
    }

    /**
     * Full rebuild: every child view is removed, then each floor is created in list order so
     * container order matches list order. floorViews is not cleared here; entries are overwritten
     * only when a new floor has the same key.
     */
    private void createFloors(List<FloorBase> floors, boolean is_recommend) {
        exposedFlags.clear();
        container.removeAllViews();
        // The field copy is what addHeaderWidget later passes to setSectionInfo as the floor
        // count.
        int itemCount = floors.size();
        this.itemCount = itemCount;
        for (int i = 0; i < itemCount; i++) {
            createFloor(floors.get(i), i);

            if (globalMode) {
                // The measurement task is scheduled once, after the last floor has been added.
                if (i == itemCount - 1) {
                    // A Handler built with no Looper argument binds to the calling thread's
                    // Looper, so this path has to run on a thread that has one, such as the main
                    // thread.
                    Handler handler = new Handler();
                    // After a one second delay for layout, contentHeight becomes the container
                    // height plus a dimension resource. For example, a 3000 px container and a 120
                    // px dimension give 3120.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The container is null after destroy, so the check keeps a task that
                            // fires late from dereferencing it.
                            if (container != null) {
                                contentHeight = container.getHeight() + (int) context.getResources().getDimension(2131362001);
                            }
                        }
                    }, 1000);
                }
            }
        }

        // Passing false lets addHeaderWidget build the header that matches sourceName; global
        // builds never get this header.
        if (!globalMode && is_recommend) {
            addHeaderWidget(false);
        }
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * Incremental refresh that keeps existing widget instances for floors whose key is still in
     * the list and builds only new ones. Stale widgets are then detached and recycled, and every
     * surviving floor is bound to its new data.
     */
    public void updateFloors(List<FloorBase> floors) {
        exposedFlags.clear();

        // Takes the recommend header out first so it cannot sit between floors while new floors
        // are placed; it is re-added at the end further down.
        container.removeView(recView);
        int i = 0;
        HomeWidgetContract floorView;
        Map<String, HomeWidgetContract> newFloorViews = new HashMap<String, HomeWidgetContract>();
        int itemCount = floors.size();
        for (i = 0; i < itemCount; i++) {
            FloorBase floor = floors.get(i);
            // Uses the same key formula as createFloor, so lookups match the entries that
            // createFloor registered.
            String key = floor.getTemplate_name() + floor.getTemplate_id();
            // A reused widget keeps its current position in the container; only its data is
            // refreshed later.
            if (floorViews.containsKey(key)) {
                newFloorViews.put(key, floorViews.get(key));
            } else {
                // createFloor appends new views to the end of the container, so they are moved
                // right after the previous floor to follow the list order.
                int start = container.getChildCount();
                // createFloor also registers the widget in the old floorViews map, so the
                // stale-removal loop below sees the new key in newFloorViews and keeps it.
                floorView = createFloor(floor, i);
                // Many branches of createFloor register a widget but return null, so the entry it
                // just registered is taken from floorViews. For an unknown template, or a vipUse
                // floor for a non-VIP user, this is still null and null is stored.
                if (floorView == null) {
                    floorView = floorViews.get(key);
                }
                newFloorViews.put(key, floorView);
                // Moves the views just appended, starting at index start, to sit right after the
                // nearest earlier floor.
                placeNewFloor(floors, i, start, newFloorViews);
            }
        }

        // Removes from the container, and recycles, every old widget whose key no longer appears
        // in the new list. Each entry has its own try/catch, so one failing recycle does not stop
        // the rest.
        Iterator<Map.Entry<String, HomeWidgetContract>> itFloorViews = floorViews.entrySet().iterator();
        while (itFloorViews.hasNext()) {
            try {
                String key = itFloorViews.next().getKey().toString();
                if (!newFloorViews.containsKey(key)) {
                    container.removeView((View) floorViews.get(key));
                    if (floorViews.get(key) != null) {
                        floorViews.get(key).recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Second pass, after the tree is settled: rebinds every floor, both reused and newly
        // created, to its fresh FloorBase.
        String name;
        int count = floors.size();
        for (i = 0; i < count; i++) {
            FloorBase floor = floors.get(i);
            name = floor.getTemplate_name();

            String key = name + floor.getTemplate_id();
            floorView = newFloorViews.get(key);
            if (floorView != null) {
                // Focus floors rebuild the banner list from the floor's JSON form instead of
                // calling setData. Any parse or update exception is swallowed so the remaining
                // floors still rebind.
                if ("focus".equals(name)) {
                    try {
                        JSONObject resp = new JSONObject(floor.toString());
                        FocusFloor focusFloor = new FocusFloor(resp);
                        banner.clearBanners();
                        banner.updateBanners(BannerType.home, focusFloor.getList(), floor.getTemplate_id(),
                                floor.getTemplate_name(), floor.getFloorPosition());
                    } catch (Exception e) {

                    }

                } else {
                    // setData stores the new floor and bindData renders it; floors whose entry is
                    // null are skipped by the check above.
                    floorView.setData(floor);
                    floorView.bindData();
                }

            }
        }

        // From here on, the old map holds only floors that are in the current list. Widgets that
        // were not reused were recycled when they were removed above.
        floorViews.clear();
        // From here on the member map holds exactly the entries for the current list.
        floorViews.putAll(newFloorViews);
        newFloorViews.clear();

        // Moving recView to the end keeps the recommend list below every floor, including floors
        // inserted by this update; reset clears its previous load state.
        if (recView != null) {
            container.removeView(recView);
            container.addView(recView);
            recView.reset();
        }
        // This passes true whenever recView or lifeStyleWidget exists, which makes addHeaderWidget
        // a no-op. A second header widget is only created when none has been made yet.
        addHeaderWidget(recView != null || lifeStyleWidget != null);
    }

    /**
     * For each registered widget not yet flagged, binds its data the first time any part of it is
     * on screen (getGlobalVisibleRect returns true) and then flags the key. Each widget binds once
     * until the next rebuild or update clears exposedFlags.
     */
    public void checkExposure() {
        Iterator<Map.Entry<String, HomeWidgetContract>> itFloorViews = floorViews.entrySet().iterator();
        while (itFloorViews.hasNext()) {
            try {
                String key = itFloorViews.next().getKey().toString();
                View view = (View) floorViews.get(key);
                // A scratch rectangle that getGlobalVisibleRect fills; only the boolean result is
                // used.
                Rect scrap_rect = new Rect();
                if (exposedFlags.get(key) == null && view != null && view.getGlobalVisibleRect(scrap_rect)) {
                    ((HomeWidgetContract) view).bindData();
                    exposedFlags.put(key, true);
                }
            } catch (Exception e) {
                // Errors are printed and the loop moves on, so one failing widget does not block
                // exposure of the others.
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the pause on to whichever tab widgets exist; either or both may be null.
     */
    public void pauseWidgets() {
        if (lifeStyleWidget != null) {
            lifeStyleWidget.refreshCurrentTab();
        }
        if (paramsWidget != null) {
            paramsWidget.updateTabPosition();
        }
    }

    /**
     * Passing true makes this a no-op, and so does an empty sourceName. Otherwise each call builds
     * a new widget, appends it to the end of the container and overwrites the recView or
     * lifeStyleWidget reference.
     */
    public void addHeaderWidget(boolean is_recommend) {
        if (!is_recommend && !TextUtils.isEmpty(sourceName)) {
            if (TextUtils.equals(sourceName, "LifeStyleHomeFragment")) {
                lifeStyleWidget = new HomeTabPagerView(context, scrollView, container);
                container.addView(lifeStyleWidget);
            } else if ("seclvChan".equals(sourceName)) {
                // The "seclvChan" variant always passes true as its second-channel flag and
                // receives the section info, including itemCount from the last createFloors.
                recView = new ProductRecommendWidget(context, true, scrollView, getRecPosition(true), true);
                recView.setWhereFrom(whereFrom);
                recView.setSectionInfo(itemCount, titleCode, titleName, titleExtra);
                container.addView(recView);
            } else {
                recView = new ProductRecommendWidget(context, secondChannel, scrollView, getRecPosition(true), true);
                recView.setWhereFrom(whereFrom);
                container.addView(recView);
            }
        }
    }

    /**
     * Maps the current category to a fixed position string. For example, when the category equals
     * channelId2 it returns "100002". It returns null when the flag is false or neither channel id
     * matches.
     */
    private String getRecPosition(boolean is_recommend) {
        if (is_recommend) {
            if (AppConfig.getCategory().equals(AppConfig.channelId1)) {
                return "100001";
            } else if (AppConfig.getCategory().equals(AppConfig.channelId2)) {
                return "100002";
            }
        }

        return null;
    }

    /**
     * Appends the views for one floor to the end of the container and registers them under name
     * plus template id. It returns the widget only for branches that assign floorView; later
     * branches return null even though they register a widget. An unrecognised template adds
     * nothing and returns null.
     */
    private HomeWidgetContract createFloor(FloorBase floor, int index) {
        String template_name = floor.getTemplate_name();
        ABaseHomeWidgetView floorView = null;
        if ("focus".equals(template_name)) {

            // In global mode a loading view goes above the banner. It is not registered, so only a
            // full rebuild in createFloors removes it.
            if (globalMode) {
                View loadingFloorView = createLoadingView();
                container.addView(loadingFloorView);
            }

            FocusFloor focusFloor = (FocusFloor) floor;

            int width = YohoBuyApplicationLike.SCREEN_W;
            // Keeps a 64:31 aspect ratio with integer division; a 1080 px wide screen gives 1080 *
            // 31 / 64 = 523 px.
            int height = YohoBuyApplicationLike.SCREEN_W * 31 / 64;
            // Replaces the banner field, so later updateFloors calls target this newest banner.
            banner = new YohoBanner(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
            banner.setLayoutParams(param);
            banner.setBannerSize(width, height);
            container.addView(banner);
            // The template id here is read from the floor.
            banner.updateBanners(BannerType.home, focusFloor.getList(), focusFloor.getTemplate_id(), template_name, index);
            banner.setData(focusFloor);
            floorView = banner;
            // Final copies let the click listener report the floor name and position it was
            // created with.
            final String templateName = template_name;
            final int position = index;
            banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<FloorItem>() {

                @Override
                public void onImageClick(View view, List<FloorItem> result, int clickIndex) {
                    // whereFrom is read at click time, not creation time. Case 0 reports the main
                    // or global event, case 3 reports the second-channel event, and any other
                    // value reports nothing.
                    switch (HomeFloorController.this.whereFrom) {
                        case 0:
                            // F_INDEX and I_INDEX are one-based. For example, the floor at list
                            // index 2 with its first image tapped reports F_INDEX 3 and I_INDEX 1.
                            EventTracker.reportEventWithParams(context,
                                                               globalMode ? "YB_GLOBAL_MAIN_EVENT"
                                                                          : "YB_MAIN_EVENT",
                                                               new Object[] { "F_ID", banner.getTemplate_id(),
                                                                              "F_NAME", templateName, "F_URL",
                                                                              result.get(clickIndex).getUrl(),
                                                                              "F_INDEX", position + 1, "I_INDEX",
                                                                              clickIndex + 1, "IMAGE_URL",
                                                                              result.get(clickIndex) != null
                                                                                                             ? result.get(clickIndex)
                                                                                                                     .getSrc()
                                                                                                             : "" });
                            break;
                        case 3:
                            EventTracker.reportEventWithParams(
                                                               context,
                                                               "YB_SECOND_CHANNEL_HOME_FLR_C",
                                                               new Object[] { "TITLE_CODE", titleCode, "TITLE_NAME",
                                                                              titleName, "F_ID", banner.getTemplate_id(),
                                                                              "F_NAME", templateName, "F_URL",
                                                                              result.get(clickIndex).getUrl(),
                                                                              "F_INDEX", position + 1, "I_INDEX",
                                                                              clickIndex + 1, "IMAGE_URL",
                                                                              result.get(clickIndex) != null
                                                                                                             ? result.get(clickIndex)
                                                                                                                     .getSrc()
                                                                                                             : "" });
                            break;
                        default:
                            break;
                    }

                }
            });

            // The focus banner is put in floorViews in every mode, so updateFloors reuses it and
            // destroy recycles it.
            String key = template_name + focusFloor.getTemplate_id();
            // Registered in every mode, unlike some later templates, so updateFloors can find it
            // by key.
            floorViews.put(key, banner);
        } else if ("app_icon_list".equals(template_name)) {
            // The app_icon_list floor also records its key in lastFloorKey below.
            floorView = new HomeGridFloorView(context, template_name, index);
            ((HomeGridFloorView) floorView).setData(floor);
            ((HomeGridFloorView) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((HomeGridFloorView) floorView).setTitleInfo(titleCode, titleName);
            }
            container.addView(floorView);

            lastFloorKey = "app_icon_list" + floor.getTemplate_id();
            floorViews.put(lastFloorKey, floorView);
        } else if ("announcement".equals(template_name)) {
            // Announcement floors are rendered by MenuView, set up with the same whereFrom and
            // data as the other floors.
            floorView = new MenuView(context, template_name, index);
            ((MenuView) floorView).setWhereFrom(whereFrom);
            ((MenuView) floorView).setData(floor);
            container.addView(floorView);

            String key = "announcement" + floor.getTemplate_id();
            floorViews.put(key,  floorView);
        } else if ("app_hot_brands".equals(template_name)) {
            floorView = new HomeEventWidgetView(context, template_name, index);
            if (globalMode) {
                ((HomeEventWidgetView) floorView).setGlobalFlag(globalMode);
            }
            ((HomeEventWidgetView) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((HomeEventWidgetView) floorView).setTitleInfo(titleCode, titleName);
            }
            ((HomeEventWidgetView) floorView).setData(floor);
            container.addView(floorView);

            String key = "app_hot_brands" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            // Sets a listener that does nothing, which stops taps on the floor's background from
            // reaching views behind it.
            setNoOpClick(floorView);
        } else if ("kids_brands".equals(template_name)) {
            // Before its own widget, this template inserts a header widget chosen by sourceName.
            // That widget is appended first, so it sits directly above the kids_brands floor and
            // replaces the recView or lifeStyleWidget reference.
            if (!TextUtils.isEmpty(sourceName)) {
                if (TextUtils.equals(sourceName, "LifeStyleHomeFragment")) {
                    lifeStyleWidget = new HomeTabPagerView(context, scrollView, container);
                    container.addView(lifeStyleWidget);
                } else {
                    // Uses the two-argument constructor, unlike the headers built in
                    // addHeaderWidget, which also pass the scroll view and a rec position.
                    recView = new ProductRecommendWidget(context, secondChannel);
                    recView.setWhereFrom(whereFrom);
                    container.addView(recView);
                }
            }

            floorView = new HomeTwoImageView(context, template_name, index);
            if (globalMode) {
                ((HomeTwoImageView) floorView).setGlobalFlag(globalMode);
            }
            ((HomeTwoImageView) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((HomeTwoImageView) floorView).setTitleInfo(titleCode, titleName);
            }
            ((HomeTwoImageView) floorView).setData(floor);
            container.addView(floorView);

            String key = "kids_brands" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            setNoOpClick(floorView);
        } else if ("trendsetter_collocation".equals(template_name)) {
            floorView = new HomeArticleWidgetView(context, template_name, index);
            if (globalMode) {
                ((HomeArticleWidgetView) floorView).setGlobalFlag(globalMode);
            }
            ((HomeArticleWidgetView) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((HomeArticleWidgetView) floorView).setTitleInfo(titleCode, titleName);
            }
            container.addView(floorView);

            ((HomeArticleWidgetView) floorView).setData(floor);
            String key = "trendsetter_collocation" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            setNoOpClick(floorView);
        } else if ("trendgoods_topic".equals(template_name)) {
            floorView = new HomeTxtTipsBannerWidget(context, template_name, index);
            if (globalMode) {
                ((HomeTxtTipsBannerWidget) floorView).setGlobalFlag(globalMode);
            }
            ((HomeTxtTipsBannerWidget) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((HomeTxtTipsBannerWidget) floorView).setTitleInfo(titleCode, titleName);
            }
            container.addView(floorView);

            ((HomeTxtTipsBannerWidget) floorView).setData(floor);
            String key = "trendgoods_topic" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            setNoOpClick(floorView);
        } else if ("recommend_content_one".equals(template_name)) {
            // The global flag goes both to the constructor and to setGlobalFlag; second-channel
            // titles are passed through setTitleCodes rather than setTitleInfo.
            floorView = new BannerImageGridWidget(context, template_name, index, globalMode);
            if (globalMode) {
                ((BannerImageGridWidget) floorView).setGlobalFlag(globalMode);
            }
            ((BannerImageGridWidget) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((BannerImageGridWidget) floorView).setTitleCodes(titleCode, titleName);
            }
            container.addView(floorView);

            ((BannerImageGridWidget) floorView).setData(floor);
            String key = "recommend_content_one" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            setNoOpClick(floorView);
        } else if ("single_image".equals(template_name)) {
            floorView = new HomeBannerWidget(context, template_name, index, globalMode);
            ((HomeBannerWidget) floorView).setData(floor);
            ((HomeBannerWidget) floorView).setWhereFrom(whereFrom);
            container.addView(floorView);

            // In global mode this floor is neither registered nor given the no-op click.
            // updateFloors therefore cannot match it by key, and checkExposure and destroy never
            // reach it.
            if (!globalMode) {
                String key = "single_image" + floor.getTemplate_id();
                floorViews.put(key, floorView);
                setNoOpClick(floorView);
            }
        } else if ("recommend_content_two".equals(template_name)) {
            floorView = new HomeBigImageGridWidget(context, template_name, index, globalMode);
            if (globalMode) {
                ((HomeBigImageGridWidget) floorView).setGlobalFlag(globalMode);
            }
            ((HomeBigImageGridWidget) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((HomeBigImageGridWidget) floorView).setTitleInfo(titleCode, titleName);
            }
            container.addView(floorView);

            ((HomeBigImageGridWidget) floorView).setData(floor);
            String key = "recommend_content_two" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            setNoOpClick(floorView);
        } else if ("single_name_image".equals(template_name)) {
            floorView = new HomeSingleImageView(context, template_name, index);
            if (globalMode) {
                ((HomeSingleImageView) floorView).setGlobalFlag(globalMode);
            }
            ((HomeSingleImageView) floorView).setWhereFrom(whereFrom);

            if (whereFrom == 3) {
                ((HomeSingleImageView) floorView).setTitleInfo(titleCode, titleName);
            }
            container.addView(floorView);

            ((HomeSingleImageView) floorView).setData(floor);
            String key = "single_name_image" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            setNoOpClick(floorView);
        } else if ("recommend_content_three".equals(template_name)) {
            floorView = new HomeImageGridWidget(context, template_name, index);
            if (globalMode) {
                ((HomeImageGridWidget) floorView).setGlobalFlag(globalMode);
            }
            ((HomeImageGridWidget) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((HomeImageGridWidget) floorView).setTitleInfo(titleCode, titleName);
            }
            container.addView(floorView);

            ((HomeImageGridWidget) floorView).setData(floor);
            String key = "recommend_content_three" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            setNoOpClick(floorView);
        } else if ("recommend_content_five".equals(template_name)) {
            floorView = new HomeIconGridWidget(context, template_name, index, globalMode);
            ((HomeIconGridWidget) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((HomeIconGridWidget) floorView).setTitleInfo(titleCode, titleName);
            }
            container.addView(floorView);
            ((HomeIconGridWidget) floorView).setData(floor);
            // Same rule as single_image: in global mode the floor is added to the container but
            // left out of floorViews.
            if (!globalMode) {
                String key = "recommend_content_five" + floor.getTemplate_id();
                floorViews.put(key, floorView);
                setNoOpClick(floorView);
            }
        } else if ("custom_brands".equals(template_name)) {
            floorView = new HomeHorizontalImageWidget(context, template_name, index);
            if (globalMode) {
                ((HomeHorizontalImageWidget) floorView).setGlobalFlag(globalMode);
            }
            ((HomeHorizontalImageWidget) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((HomeHorizontalImageWidget) floorView).setTitleInfo(titleCode, titleName);
            }
            container.addView(floorView);

            ((HomeHorizontalImageWidget) floorView).setData(floor);
            String key = "custom_brands" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            setNoOpClick(floorView);
        } else if ("small_pic".equals(template_name)) {
            floorView = new KidGenderSelectView(context, template_name, index);
            if (globalMode) {
                ((KidGenderSelectView) floorView).setGlobalFlag(globalMode);
            }
            ((KidGenderSelectView) floorView).setWhereFrom(whereFrom);
            // This widget takes second-channel titles through setSecLvParams instead of
            // setTitleInfo.
            if (whereFrom == 3) {
                ((KidGenderSelectView) floorView).setSecLvParams(titleCode, titleName);
            }
            container.addView(floorView);

            ((KidGenderSelectView) floorView).setData(floor);
            String key = "small_pic" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            setNoOpClick(floorView);
        } else if ("new_user_floor".equals(template_name)) {
            floorView = new HomeGoodsBannerView(context, template_name, index);
            if (globalMode) {
                ((HomeGoodsBannerView) floorView).setGlobalFlag(globalMode);
            }
            ((HomeGoodsBannerView) floorView).setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                ((HomeGoodsBannerView) floorView).setTitleInfo(titleCode, titleName);
            }
            container.addView(floorView);

            ((HomeGoodsBannerView) floorView).setData(floor);
            String key = "new_user_floor" + floor.getTemplate_id();
            floorViews.put(key, floorView);
            setNoOpClick(floorView);
        } else if ("imageGroup".equals(template_name)) {
            floorView = new GlobalImageFloorView(context, template_name, index);
            ((GlobalImageFloorView) floorView).setWhereFrom(whereFrom);
            container.addView(floorView);

            ((GlobalImageFloorView) floorView).setData(floor);
            String key = "imageGroup" + floor.getTemplate_id();
            floorViews.put(key, floorView);
        } else if ("paramsGroup".equals(template_name)) {
            // Unregisters the previous params widget from its event bus and takes its view out
            // before the replacement is built, so at most one stays attached.
            releaseParamsWidget();
            container.removeView(paramsWidget);

            paramsWidget = new GlobalShopTabWidget(context, scrollView, container);
            paramsWidget.updateTitle("", whereFrom);
            container.addView(paramsWidget);

            paramsWidget.setData(floor);
            // Returned but never put in floorViews. The fallback in updateFloors therefore gets
            // this non-null value directly and keeps it under the floor's key.
            floorView = paramsWidget;
        } else if ("livePicture".equals(template_name)) {
            // This branch and every later one register their widget but leave floorView null, so
            // createFloor returns null for them.
            ImageGroupWidget mImageGroupWidget = new ImageGroupWidget(context);
            mImageGroupWidget.setWhereFrom(whereFrom);
            container.addView(mImageGroupWidget);

            mImageGroupWidget.setData(floor);
            String key = "livePicture" + floor.getTemplate_id();
            floorViews.put(key, mImageGroupWidget);
        } else if ("sixLinesFloor".equals(template_name)) {
            HomeImageGridView mHomeImageGridView = new HomeImageGridView(context);
            if (globalMode) {
                mHomeImageGridView.setGlobalFlag(globalMode);
            }
            mHomeImageGridView.setWhereFrom(whereFrom);
            if (whereFrom == 3) {
                mHomeImageGridView.setTitles(titleCode, titleName);
            }
            container.addView(mHomeImageGridView);

            mHomeImageGridView.setData(floor);
            String key = "sixLinesFloor" + floor.getTemplate_id();
            floorViews.put(key, mHomeImageGridView);
        } else if ("shopRecommend".equals(template_name)) {
            ShopLoopWidgetView mShopLoopWidgetView = new ShopLoopWidgetView(context);
            mShopLoopWidgetView.setWhereFrom(whereFrom);
            container.addView(mShopLoopWidgetView);
            mShopLoopWidgetView.setData(floor);
            String key = "shopRecommend" + floor.getTemplate_id();
            floorViews.put(key, mShopLoopWidgetView);
        } else if ("vipUse".equals(template_name)) {
            // The widget is built only for a logged-in VIP user; otherwise the floor produces no
            // view and no map entry.
            if(AppConfig.isLoggedIn() && AppConfig.getLoginUser().isVip()){
                HomeBannerWidgetView mHomeBannerWidgetView = new HomeBannerWidgetView(context);
                mHomeBannerWidgetView.setWhereFrom(whereFrom);
                container.addView(mHomeBannerWidgetView);
                mHomeBannerWidgetView.setData(floor);
                String key = "vipUse" + floor.getTemplate_id();
                floorViews.put(key, mHomeBannerWidgetView);
            }
        } else if ("popular_single_product".equals(template_name)) {
            HomeBannerWidgetView2 mHomeBannerWidgetView = new HomeBannerWidgetView2(context);
            // This widget gets its source through updateTitle with an empty title, not through
            // setWhereFrom.
            mHomeBannerWidgetView.updateTitle("",whereFrom);
            container.addView(mHomeBannerWidgetView);
            mHomeBannerWidgetView.setData(floor);
            String key = "popular_single_product" + floor.getTemplate_id();
            floorViews.put(key, mHomeBannerWidgetView);
        } else if ("sale-1t-1l-4r".equals(template_name)) {
            HomeCountdownBannerView mHomeCountdownBannerView = new HomeCountdownBannerView(context);
            mHomeCountdownBannerView.setWhereFrom(whereFrom);
            container.addView(mHomeCountdownBannerView);
            mHomeCountdownBannerView.setData(floor);
            String key = "sale-1t-1l-4r" + floor.getTemplate_id();
            floorViews.put(key, mHomeCountdownBannerView);
        } else if("NewProductFloor".equals(template_name)) {
            //add new product floor
            ImageStripWidget mImageStripWidget = new ImageStripWidget(context);
            mImageStripWidget.setWhereFrom(whereFrom);
            container.addView(mImageStripWidget);
            mImageStripWidget.setData(floor);
            String key = "NewProductFloor" + floor.getTemplate_id();
            floorViews.put(key, mImageStripWidget);
        } else if("divideImage".equals(template_name)){
            //add split image
            HomeSplitLineWidget mHomeSplitLineWidget = new HomeSplitLineWidget(context);
            // The split-line widget is the only one here that gets no whereFrom at all.
            container.addView(mHomeSplitLineWidget);
            mHomeSplitLineWidget.setData(floor);
            String key = "divideImage" + floor.getTemplate_id();
            floorViews.put(key, mHomeSplitLineWidget);
        } else if("activityProductFloor".equals(template_name)){
            BannerGoodsWidget mBannerGoodsWidget = new BannerGoodsWidget(context);
            mBannerGoodsWidget.setWhereFrom(whereFrom);
            container.addView(mBannerGoodsWidget);
            mBannerGoodsWidget.setData(floor);
            String key = "activityProductFloor" + floor.getTemplate_id();
            floorViews.put(key, mBannerGoodsWidget);
        } else if ("hot_category_individualization".equals(template_name)){//add interest category
            HomeGridWidgetView mHomeGridWidgetView = new HomeGridWidgetView(context);
            mHomeGridWidgetView.setWhereFrom(whereFrom);
            container.addView(mHomeGridWidgetView);
            mHomeGridWidgetView.setData(floor);
            String key = "hot_category_individualization" + floor.getTemplate_id();
            floorViews.put(key,mHomeGridWidgetView);
        }

        // Null for unregistered templates and for every branch that does not assign floorView.
        return floorView;
    }

    /**
     * setOnClickListener also marks the view clickable, so even an empty listener makes the view
     * handle taps itself instead of passing them up to its parent.
     */
    private void setNoOpClick(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 消费点击事件，不做任何处理
                }
            });
        }
    }

    /**
     * Searches backwards from the floor before index for the nearest one whose view is in the
     * container and targets the slot after it, or slot 0 when none is found. For example, children
     * A,C with new floor B appended at 2 and A at 0 give pos 1, and moving B yields A,B,C.
     */
    private void placeNewFloor(List<FloorBase> floors, int index, int start, Map<String, HomeWidgetContract> placed) {
        int pos = 0;
        for (int j = index - 1; j >= 0; j--) {
            FloorBase prev = floors.get(j);
            // A missing map entry yields -1 from indexOfChild, so the search simply moves on to an
            // earlier floor.
            int at = container.indexOfChild((View) placed.get(prev.getTemplate_name() + prev.getTemplate_id()));
            if (at >= 0) {
                pos = at + 1;
                break;
            }
        }
        // Each pass removes one appended view and reinserts it at pos + k - start, so the child
        // count stays constant and several views, such as a header and its floor, keep their
        // relative order.
        for (int k = start; k < container.getChildCount(); k++) {
            View child = container.getChildAt(k);
            container.removeViewAt(k);
            container.addView(child, pos + k - start);
        }
    }

    private View createLoadingView() {
        // Inflated without a parent, so it carries no layout params from the container until it is
        // added.
        View loadingView = LayoutInflater.from(context).inflate(2130969507, null);
        loadingView.findViewById(R.id.loading_progressBar).setVisibility(View.VISIBLE);
        return loadingView;
    }

    /**
     * Recycles every registered widget, drops the map and container references and clears the
     * image loader's memory cache. Afterwards getFloorViews returns null and the delayed height
     * task skips its work.
     */
    public void destroy() {
        Iterator<Map.Entry<String, HomeWidgetContract>> itFloorViews = floorViews.entrySet().iterator();
        while (itFloorViews.hasNext()) {
            try {
                String key = itFloorViews.next().getKey().toString();
                // Each recycle is wrapped so that one failure does not leave the remaining widgets
                // un-recycled.
                if (floorViews.get(key) != null) {
                    floorViews.get(key).recycle();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        floorViews.clear();
        floorViews = null;

        YohoImageLoader.getInstance().clearMemoryCache();

        container = null;
        recView = null;
    }

    /**
     * Only unregisters the current params widget from its event bus; the reference and the view
     * stay in place, which is why createFloor removes the view right after calling this.
     */
    public void releaseParamsWidget() {
        if (paramsWidget != null) {
            paramsWidget.unregisterEventBus();
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see later updates; it is null after
     * destroy.
     */
    public Map<String, HomeWidgetContract> getFloorViews() {
        return floorViews;
    }
}
