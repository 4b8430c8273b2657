/*
 * Rebuilds a sale page inside a LinearLayout from a list of floor records. buildFloors clears the
 * container, walks the floors in order and sends each one, by its template name, to an add method
 * that appends divider or spacer rows plus a floor view. After that synchronous pass it schedules,
 * 500 ms later on a Handler, the attachment of one lazily created SaleFilterLayout at the bottom,
 * then scrolls the listener's view back to the top. That filter layout is kept across builds, so
 * refreshFloors and getFloorAdapter act on the same instance. It receives the fragment manager and
 * scroll view from the four-argument constructor, which the two-argument constructor leaves null.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.handmark.pulltorefresh.library.ScrollViewWithScrollListener;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.home.widget.HomeTwoImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

import unnamed.CartUpdateEvent;
import unnamed.DiscountFloorView;
import unnamed.EventTracker;
import unnamed.FloorBase;
import unnamed.FloorItem;
import unnamed.FocusFloor;
import unnamed.SaleBannerView;
import unnamed.SaleFloorView;
import unnamed.SaleFloorWidget;

/**
 * Sale 楼层构建器
 * 接收到floor数据后构建完整的sale页面，并返回floorAdapter
 */
public class SaleFloorBuilder {

    private Context context;
    private LinearLayout container;
    private FragmentManager fragmentManager;
    private PullToRefreshScrollView pullScrollView;
    /**
     * Created by the first delayed attach and reused by later builds; it stays null for 500 ms
     * after the first buildFloors, so getFloorAdapter returns null and refreshFloors does nothing
     * during that window.
     */
    private SaleFilterLayout floorAdapter;

    /**
     * 构造器（不带pullScrollView参数）
     */
    public SaleFloorBuilder(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * 构造器（带pullScrollView参数）
     */
    public SaleFloorBuilder(Context context, LinearLayout container,
                            FragmentManager fragmentManager, PullToRefreshScrollView pullScrollView) {
        this.context = context;
        this.container = container;
        this.fragmentManager = fragmentManager;
        this.pullScrollView = pullScrollView;
    }

    /**
     * Optional; when set, the delayed attach resets its scroll position to (0, 0).
     */
    private ScrollViewWithScrollListener scrollListener;

    /**
     * 设置滚动监听器
     */
    public void setScrollListener(ScrollViewWithScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 构建楼层
     *
     * @param event floor数据
     * @param tabId tab标识ID
     */
    public void buildFloors(CartUpdateEvent event, final int tabId) {
        // A null event leaves the current floors in place, schedules no filter attach and sends no
        // exposure report.
        if (event == null) return;

        // Clearing also detaches the filter layout from an earlier build; the delayed runnable
        // below puts it back at the end.
        container.removeAllViews();
        List<FloorBase> floorList = event.getList();
        if (floorList != null) {
            int floorSize = floorList.size();
            for (int position = 0; position < floorSize; position ++) {
                FloorBase floorBase = floorList.get(position);
                String templateName = floorBase.getTemplate_name();
                String key = templateName + floorBase.getTemplate_id();
                // Lookahead lets a small_pic floor decide whether it ends a run and needs a
                // trailing spacer.
                String nextTemplateName = getNextTemplateName(floorList, position);

                // Matching is exact and case-sensitive; any template name not listed here adds
                // nothing to the container.
                if ("focus".equals(templateName)) {
                    addBannerFloor(key, floorBase, position, tabId);
                } else if ("small_pic".equals(templateName)) {
                    addSmallPicFloor(key, nextTemplateName, floorBase, position, tabId);
                } else if ("discountActivity".equals(templateName)) {
                    addDiscountFloor(key, floorBase, position, tabId);
                } else if ("vipFloor".equals(templateName)) {
                    addVipFloor(key, floorBase, position, tabId, templateName);
                } else if ("offCodeArea".equals(templateName)) {
                    addOffCodeFloor(key, floorBase, position, tabId);
                } else if ("title_image".equals(templateName)) {
                    addTitleFloor(key, floorBase, position, tabId);
                }
            }
        }
        // 延迟添加 floorAdapter
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (floorAdapter == null) {
                    floorAdapter = new SaleFilterLayout(context, fragmentManager, pullScrollView);
                    // Keeps the filter layout from taking focus when it is added, so the banner's
                    // requestFocus is not overridden.
                    floorAdapter.setFocusable(false);
                    floorAdapter.setFocusableInTouchMode(false);
                }
                // Removing before adding keeps a single copy, even when several builds inside 500
                // ms each post this runnable.
                container.removeView(floorAdapter);
                container.addView(floorAdapter);

                // 重置滚动位置到顶部
                if (scrollListener != null) {
                    scrollListener.scrollTo(0, 0);
                }
            }
        }, 500);
        // Runs right away rather than after the delayed attach, and receives floorList even when
        // it is null.
        HomeExposureReporter.reportSaleExposure(context, floorList);
    }

    /**
     * 刷新已有的 floorAdapter，不重新创建
     */
    public void refreshFloors() {
        if (floorAdapter != null) {
            floorAdapter.updateNavBarVisibility();
        }
    }

    /**
     * 获取下一个楼层的模板名称（用于判断是否连续的小格子楼层）
     */
    private String getNextTemplateName(List<FloorBase> data, int position) {
        // Returns null for the last floor or for a null list; with three floors, position 2 yields
        // null.
        return (data != null && position + 1 < data.size())
                ? data.get(position + 1).getTemplate_name()
                : null;
    }

    /**
     * 添加Banner楼层
     */
    private void addBannerFloor(String key, FloorBase floorBase, final int position, final int tabId) {
        // 分隔条
        if (container.getChildCount() > 0) {
            // A divider goes in only when something precedes the banner, so a banner at the top of
            // the page has none.
            View dividerView = createDividerView();
            container.addView(dividerView);
        }

        // The cast assumes every "focus" floor is a FocusFloor; any other subtype throws
        // ClassCastException here.
        final FocusFloor focusFloor = (FocusFloor) floorBase;
        YohoBanner banner = createBanner();
        banner.updateBanners(BannerType.home, focusFloor.getList(),
                focusFloor.getTemplate_id(), focusFloor.getTemplate_name(), position);
        banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<FloorItem>() {
            @Override
            public void onImageClick(View view, List<FloorItem> data, int pos) {
                // Both indices are reported 1-based: tapping the third image of the first floor
                // sends F_INDEX 1 and I_INDEX 3.
                EventTracker.reportEventWithParams(context, "YB_SALE_FLR_C", new Object[]{
                        "TAB_ID", tabId,
                        "F_ID", focusFloor.getTemplate_id(),
                        "F_NAME", focusFloor.getTemplate_name(),
                        "F_URL", data.get(pos).getUrl(),
                        "F_INDEX", position + 1,
                        "I_INDEX", pos + 1
                });
            }
        });
        container.addView(banner);

        // Focus is requested only after the banner is attached to the container.
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
    }

    /**
     * 添加小格子楼层
     */
    private void addSmallPicFloor(String key, String nextTemplateName,
                                   FloorBase floorBase, int position, int tabId) {
        View spacerView = createSpacerView();
        container.addView(spacerView);

        HomeTwoImageView smallPicView = new HomeTwoImageView(context, 130, 275);
        smallPicView.setPositionInfo(position, tabId);
        smallPicView.setWhereFrom(2);
        smallPicView.setBackgroundResource(R.color.white);
        smallPicView.setData(floorBase);
        container.addView(smallPicView);

        // 如果下一个楼层不是小格子楼层，添加间隔
        if (nextTemplateName == null || !nextTemplateName.startsWith("small_pic")) {
            View bottomSpacer = createSpacerView();
            container.addView(bottomSpacer);
        }
    }

    /**
     * 添加满减楼层
     */
    private void addDiscountFloor(String key, FloorBase floorBase, int position, int tabId) {
        DiscountFloorView discountView = new DiscountFloorView(context, position, tabId);
        discountView.setData(floorBase);
        // hasDiscounts is read after setData; when it is false, neither the divider nor the view
        // is added.
        if (discountView.hasDiscounts()) {
            View dividerView = createDividerView();
            container.addView(dividerView);
            container.addView(discountView);
        }
    }

    /**
     * 添加优惠码楼层
     */
    private void addOffCodeFloor(String key, FloorBase floorBase, int position, int tabId) {
        View dividerView = createDividerView();
        SaleFloorView saleFloorView = new SaleFloorView(context, position, tabId);
        saleFloorView.setData(floorBase);
        container.addView(dividerView);
        container.addView(saleFloorView);
    }

    /**
     * 添加VIP楼层
     */
    private void addVipFloor(String key, FloorBase floorBase, int position, int tabId, String templateName) {
        View dividerView = createDividerView();
        SaleFloorWidget vipFloorView = new SaleFloorWidget(context, position, tabId);
        vipFloorView.setFloorInfo(templateName, position);
        vipFloorView.setData(floorBase);
        container.addView(dividerView);
        container.addView(vipFloorView);
    }

    /**
     * 添加Title楼层
     */
    private void addTitleFloor(String key, FloorBase floorBase, int position, int tabId) {
        View dividerView = createDividerView();
        SaleBannerView saleBannerView = new SaleBannerView(context, position, tabId);
        saleBannerView.setData(floorBase);
        container.addView(dividerView);
        container.addView(saleBannerView);
    }

    // ========== 辅助创建方法 ==========

    private YohoBanner createBanner() {
        YohoBanner banner = new YohoBanner(context);
        int width = YohoBuyApplicationLike.SCREEN_W;
        // Integer arithmetic keeps a 640:200 ratio; for example, a width of 1080 gives 1080 * 200
        // / 640 = 337.
        int height = YohoBuyApplicationLike.SCREEN_W * 200 / 640;
        banner.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        banner.setBannerSize(width, height);
        return banner;
    }

    private View createDividerView() {
        // With a null parent the inflater drops the root's layout_ attributes, so the container
        // applies its default LayoutParams.
        return LayoutInflater.from(context).inflate(R.layout.divide_sale_item_row, null);
    }

    private View createSpacerView() {
        return LayoutInflater.from(context).inflate(R.layout.divide_sale_item_empty_row, null);
    }

    public SaleFilterLayout getFloorAdapter() {
        return floorAdapter;
    }
}
