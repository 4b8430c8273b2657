/*
 * Fills a LinearLayout with outlet page floors taken from a CartUpdateEvent and picks a view for
 * each floor by its template name. Focus floors become full-width YohoBanner views. Every other
 * handled template first gets an inflated layout, then a home widget or OutletFloorView that
 * receives the floor data, the tab id and the floor's index. Banners are collected in a list that
 * release() walks to clear pending handler messages, after it empties and drops the container.
 * fill may be called repeatedly, but not after release().
 */
package com.prirator.yohobuy.outlet.ui;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.widget.HomeBannerWidget;
import com.prirator.yohobuy.home.widget.HomeIconGridWidget;
import com.prirator.yohobuy.home.widget.HomeTwoImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;
import com.prirator.yohobuy.widget.banner.BannerType;

import java.util.ArrayList;
import java.util.List;

import unnamed.CartUpdateEvent;
import unnamed.EventTracker;
import unnamed.FloorBase;
import unnamed.FloorItem;
import unnamed.FocusFloor;
import unnamed.OutletFloorView;
import unnamed.SingleImageFloor;

public class OutletFloorBuilder {

    private LinearLayout container;
    private Context context;
    private String tabId;
    private YohoBanner banner;
    /**
     * Holds every focus banner made by addFocus across all fill calls; only release() empties it.
     */
    private List<YohoBanner> banners = new ArrayList<YohoBanner>();

    public OutletFloorBuilder(Context context, LinearLayout container, String tabId) {
        this.context = context;
        this.container = container;
        this.tabId = tabId;
    }

    public void fill(CartUpdateEvent data) {

        // Clearing first makes each fill replace the earlier floors instead of adding to them; a
        // null list leaves the container empty.
        container.removeAllViews();
        List<FloorBase> list = data.getList();
        if (list != null) {
            // i is the floor's position in the full list, so skipped floors still count toward
            // later indexes; a template name that matches no branch adds no view.
            for (int i = 0; i < list.size(); i++) {
                FloorBase floor = list.get(i);
                String templateName = floor.getTemplate_name();
                String templateId = floor.getTemplate_id();
                // Each branch hands the floor to a type-specific method, and some of them cast it,
                // so a focus floor must be a FocusFloor and a single_image floor a
                // SingleImageFloor.
                if ("focus".equals(templateName)) {
                    addFocus(i, floor);
                } else if ("single_image".equals(templateName)) {
                    addSingleImage(i,floor);
                } else if ("small_pic".equals(templateName)) {
                    addSmallPic(i, floor);
                }else if ("NL2R".equals(templateName)) {
                    addNl2r(i,floor);
                }
                else if ("recommend_content_five".equals(templateName)) {
                    addRecommendFive(i,floor);
                }

            }
        }

    }


    /**
     * Each focus floor replaces the banner field, and every focus banner is also kept in banners
     * so release() reaches them all.
     */
    private void addFocus(final int index, FloorBase floor) {
        final FocusFloor focus = (FocusFloor) floor;
        banner = createBanner();
        banners.add(banner);
        banner.updateBanners(BannerType.home, focus.getList(), focus.getTemplate_id(), focus.getTemplate_name(), index);
        banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<FloorItem>() {
            @Override
            public void onImageClick(View view, List<FloorItem> data, int position) {
                // The event uses 1-based positions: the third image of the first floor reports
                // F_INDEX 1 and I_INDEX 3.
                EventTracker.reportEventWithParams(context, "YB_OUTLET_FLR_C",
                        new Object[]{"TAB_ID", tabId, "F_NAME", focus.getTemplate_name(), "F_URL", data.get(position).getUrl(),
                        "F_INDEX", index + 1, "I_INDEX", position + 1});


            }
        });
        container.addView(banner);
    }

    private void addSingleImage(int index, FloorBase floor) {
    SingleImageFloor img = (SingleImageFloor) floor;
        // The header layout is added before the widget, so it sits above the widget in the
        // vertical container.
        View top=inflateItemLayout();
        container.addView(top);
        HomeBannerWidget lis = new HomeBannerWidget(context);
    lis.setData(img);
        lis.setTabInfo(tabId,index);
    lis.setWhereFrom(1);
    container.addView(lis);
}


    private void addSmallPic(int index, FloorBase floor) {
        View top=inflateItemLayout();
        container.addView(top);
        HomeTwoImageView twoViews = new HomeTwoImageView(context,130,275);
        twoViews.setWhereFrom(1);
        twoViews.setTabInfo(tabId,index);
        container.addView(twoViews);
        twoViews.setData(floor);

        View pair=inflatePairLayout();

    }

    private void addNl2r(int index, FloorBase floor) {

        // Here the pair layout, not the time bar, is placed above the floor view.
        View t1=inflatePairLayout();
        OutletFloorView outletFloorView = new OutletFloorView(context);
        outletFloorView.setData(floor);
        outletFloorView.setTabInfo(tabId,index);
        container.addView(t1);
        container.addView(outletFloorView);

    }

    private void addRecommendFive(int index, FloorBase floor) {
        View top=inflateItemLayout();
        container.addView(top);

        HomeIconGridWidget iconGrip= new HomeIconGridWidget(context);
        iconGrip.setWhereFrom(1);
        iconGrip.setTabInfo(tabId,index);
        container.addView(iconGrip);

        iconGrip.setData(floor);


    }
    private YohoBanner createBanner() {
        YohoBanner bannerView = new YohoBanner(context);
        int W = YohoBuyApplicationLike.SCREEN_W;
        // The height is 31/64 of the screen width with integer division; for example, a width of
        // 1080 gives 1080*31/64 = 523.
        int H = YohoBuyApplicationLike.SCREEN_W * 31 / 64;
        bannerView.setLayoutParams(new RelativeLayout.LayoutParams(W, H));
        bannerView.setBannerSize(W, H);
        bannerView.setVisibility(View.VISIBLE);
        return bannerView;
    }


    private View inflateItemLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root means the root element's own layout_ attributes are not
        // applied; the container gives the view default params when it is added.
        View topView = inflater.inflate(R.layout.outlet_item_top_time_bar, null);

        return topView;
    }

    private View inflatePairLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pair = inflater.inflate(R.layout.outlet_item_pair, null);
        return pair;
    }


    /**
     * After this runs the container is null, so fill must not be called again on this builder.
     */
    public void release() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }

        if (banner != null) {
            // Removes pending what-0 messages from the latest banner's autoScrollHandler so that
            // none of them run after teardown.
            banner.autoScrollHandler.removeMessages(0);
        }
        for (YohoBanner b : banners) {
            // Earlier focus banners get the same what0 clearing.
            b.autoScrollHandler.removeMessages(0);
        }
        // Emptying the list drops the references to the released banners.
        banners.clear();

    }
}
