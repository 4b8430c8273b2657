/*
 * A home-page floor that shows a banner that does not auto-scroll, a countdown to the floor's end
 * time, and up to five fixed-size images laid out in three columns. The constructor measures every
 * size from the screen width, inflates the layout and attaches listeners. onDataBound then copies
 * the end time and both image lists from the bound floor and sets the title. bindData fills the
 * banner and the images once, guarded by the loading flag, and onSizeChanged starts the countdown.
 * Click positions are 1-based, and the grid images carry on from the last banner position.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.TimeTextViewWithBg;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.FloorItem;
import unnamed.SaleLayoutFloor;

public class HomeCountdownBannerView extends ABaseHomeWidgetView {

    /**
     * 尺寸信息
     */
    private int screenWidth;
    private int bannerHeight;

    /**
     * Base sizes are in units of a 740-wide design: 310 + 330 + 100 = 740, so the left, middle and
     * small columns together span the screen width once scaled.
     */
    private final int leftBaseWidth = 310;
    private final int leftBaseHeight = 422;
    private final int middleBaseWidth = 330;
    private final int middleBaseHeight = 210;
    private final int smallBaseWidth = 100;
    private final int smallBaseHeight = 210;

    /**
     * Scaled sizes computed once in measureSizes; they give the layout params in bindViews.
     */
    private int leftWidth;
    private int leftHeight;
    private int middleWidth;
    private int middleHeight;
    private int smallWidth;
    private int smallHeight;

    /**
     * 数据项
     */
    private SaleLayoutFloor data5;
    /**
     * Floor end time in seconds, converted to milliseconds in onSizeChanged; it stays 0 until data
     * is bound.
     */
    private long endTime;
    private List<FloorItem> bannerImages = new ArrayList<>();
    private List<FloorItem> otherImages = new ArrayList<>();

    /**
     * Element counts of the two lists, with a null list counted as 0; bannerCount offsets the
     * positions reported by ImageClickListener.
     */
    private int bannerCount;
    private int otherCount;

    /**
     * UI
     */
    private YohoBanner banner;
    private TimeTextViewWithBg countdownView;
    private View countdownContainer;

    private YohobuyImageView leftImage;

    private YohobuyImageView middleImageA;
    private YohobuyImageView middleImageB;
    private YohobuyImageView smallImageA;
    private YohobuyImageView middleImageC;
    private YohobuyImageView middleImageD;
    private YohobuyImageView smallImageB;
    /**
     * Holds the views that bindData fills, in the same order as the rows of sizes and the entries
     * of otherImages.
     */
    private YohobuyImageView[] imageViews = new YohobuyImageView[5];

    private int whereFrom = 0;

    public HomeCountdownBannerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.lightGray));
        setOrientation(LinearLayout.VERTICAL);
        measureSizes();

        bindViews();

        setListeners();
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    /**
     * Each width is SCREEN_W * base / 740, and each height keeps the base aspect ratio. For a
     * screen width of 1080: banner 1080×360, left 452×615 (1080*310/740 = 452, then 452*422/310 =
     * 615), middle 481×306 and small 145×304. Integer division drops fractions, so the three
     * columns come to 1078, slightly under the screen.
     */
    private void measureSizes() {
        screenWidth = YohoBuyApplicationLike.SCREEN_W;
        bannerHeight = screenWidth / 3;

        leftWidth = YohoBuyApplicationLike.SCREEN_W * leftBaseWidth / 740;
        leftHeight = leftWidth * leftBaseHeight / leftBaseWidth;

        middleWidth = YohoBuyApplicationLike.SCREEN_W * middleBaseWidth / 740;
        middleHeight = middleWidth * middleBaseHeight / middleBaseWidth;

        smallWidth = YohoBuyApplicationLike.SCREEN_W * smallBaseWidth / 740;
        smallHeight = smallWidth * smallBaseHeight / smallBaseWidth;

        // Each row of sizes is the width and height of the image requested from ImageUrlUtil for
        // the view at the same index of imageViews. The scaled values are passed again through
        // dp2px. Rows 3 and 4 repeat the middle and small sizes because imageViews[3] and
        // imageViews[4] are the second middle and small views.
        sizes[0][0] = DensityUtils.dp2px(getContext(), leftWidth);
        sizes[0][1] = DensityUtils.dp2px(getContext(), leftHeight);
        sizes[1][0] = DensityUtils.dp2px(getContext(), middleWidth);
        sizes[1][1] = DensityUtils.dp2px(getContext(), middleHeight);
        sizes[2][0] = DensityUtils.dp2px(getContext(), smallWidth);
        sizes[2][1] = DensityUtils.dp2px(getContext(), smallHeight);
        sizes[3][0] = DensityUtils.dp2px(getContext(), middleWidth);
        sizes[3][1] = DensityUtils.dp2px(getContext(), middleHeight);
        sizes[4][0] = DensityUtils.dp2px(getContext(), smallWidth);
        sizes[4][1] = DensityUtils.dp2px(getContext(), smallHeight);
    }

    /**
     * Field initializers run after the super constructor returns and before init(), so this array
     * already exists when measureSizes fills it, even though it is declared below that method.
     */
    int[][] sizes = new int[5][2];

    private void bindViews() {

        // The layout is inflated straight into this view, so every findViewById below searches
        // this view's own children.
        View.inflate(getContext(), R.layout.view_home_countdown_banner, this);

        banner = (YohoBanner) findViewById(R.id.view_home_countdown_banner_banner);
        banner.setAutoScroll(false);
        banner.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, bannerHeight));

        countdownView = (TimeTextViewWithBg) findViewById(R.id.view_home_countdown_banner_countdown);
        countdownContainer = findViewById(R.id.view_home_countdown_banner_countdown_container);

        leftImage = (YohobuyImageView) findViewById(R.id.view_home_countdown_banner_layout_left_image);
        middleImageA = (YohobuyImageView) findViewById(R.id.view_home_countdown_banner_layout_top_middle_image);
        middleImageB = (YohobuyImageView) findViewById(R.id.view_home_countdown_banner_layout_bottom_middle_image);
        smallImageA = (YohobuyImageView) findViewById(R.id.view_home_countdown_banner_layout_top_small_image);
        middleImageC = (YohobuyImageView) findViewById(R.id.view_home_countdown_banner_layout_top_middle_image_single);
        middleImageD = (YohobuyImageView) findViewById(R.id.view_home_countdown_banner_layout_bottom_middle_image_single);
        smallImageB = (YohobuyImageView) findViewById(R.id.view_home_countdown_banner_layout_bottom_small_image_single);

        // Each view gets its own LayoutParams object. The left image sits in a RelativeLayout and
        // the others in LinearLayouts, so the params types differ.
        LinearLayout.LayoutParams middleLP = new LinearLayout.LayoutParams(middleWidth, middleHeight);

        RelativeLayout.LayoutParams leftLP = new RelativeLayout.LayoutParams(leftWidth, leftHeight);
        LinearLayout.LayoutParams smallLP = new LinearLayout.LayoutParams(smallWidth, smallHeight);

        leftImage.setLayoutParams(leftLP);
        middleImageA.setLayoutParams(middleLP);
        smallImageA.setLayoutParams(smallLP);
        middleImageC.setLayoutParams(new LinearLayout.LayoutParams(middleWidth, middleHeight));
        smallImageB.setLayoutParams(new LinearLayout.LayoutParams(smallWidth, smallHeight));

        imageViews[0] = leftImage;
        imageViews[1] = middleImageA;
        imageViews[2] = smallImageA;
        imageViews[3] = middleImageC;
        imageViews[4] = smallImageB;
    }

    private void setListeners() {

        // This listener opens the item URL directly. bindData later sets a listener on the same
        // banner that goes through handleClick with a 1-based position.
        banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
            @Override
            public void onImageClick(View view, List list, int position) {
                // 跳转
                ActionIntentUtil.getInstance().openAction(getContext(), bannerImages.get(position).getUrl());
            }
        });

        // A finished countdown ends in the same setShowFinished(false) call that onSizeChanged
        // makes when the end time has already passed.
        countdownView.setCountdownDoneListener(new TimeTextViewWithBg.CountdownDoneListener() {
            @Override
            public void onCountdownFinished() {
                countdownView.setShowFinished(false);
            }
        });
    }

    /**
     * The cast needs the bound data to be a SaleLayoutFloor; any other type throws
     * ClassCastException. updateTitle receives whereFrom, so setWhereFrom has to be called before
     * data is bound.
     */
    @Override
    public void onDataBound() {
        super.onDataBound();
        this.data5 = (SaleLayoutFloor) this.data;

        /**
         * 初始化数据
         */
        endTime = data5.getEndTime();

        bannerImages = data5.getBannerImageList();
        otherImages = data5.getOtherImgList();

        /**
         * 计数
         */
        bannerCount = bannerImages == null ? 0 : bannerImages.size();
        otherCount = otherImages == null ? 0 : otherImages.size();

        setHomeTitle(data5.getTitle());
        updateTitle(data5.getMore_url(), whereFrom);
    }

    /**
     * Sets loading before doing any work, so repeated calls do nothing until the flag is cleared.
     */
    @Override
    public void bindData() {
        if (loading) //不重复加载
            return;
        loading = true;

        banner.setBannerListWithExposure(bannerImages, getTemplate_id(), floorName, floorIndex);

        banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
            @Override
            public void onImageClick(View view, List list, int position) {
                // 跳转
                handleClick(bannerImages.get(position).getUrl(), bannerImages.get(position).getSrc(), position + 1);
            }
        });

        // Indexes imageViews and sizes, both of length five, so at most five other images are
        // shown.
        for (int i = 0; i < Math.min(otherCount, imageViews.length); i++) {
            // Image i is requested at the size in sizes[i]. For the left view on a 1080-wide
            // screen, that is dp2px of 452 by dp2px of 615.
            imageViews[i].setImageUrl(ImageUrlUtil.getImageUrl(otherImages.get(i).getSrc(), sizes[i][0], sizes[i][1]));
            // The listener captures the index, URL and src at bind time. With 3 banner images, the
            // first grid image reports position 4.
            imageViews[i].setOnClickListener(new ImageClickListener(i, otherImages.get(i).getUrl(), otherImages.get(i).getSrc()));
        }
    }

    /**
     * Recomputes the remaining time from the current clock on every size change. For example, an
     * end time 3600 s from now gives left = 3,600,000 ms, which DateUtils.toHourMinSec splits into
     * the array passed to setTimes before run() starts counting. An unbound end time of 0 gives a
     * negative value and the finished state.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        long left = endTime * 1000 - System.currentTimeMillis();
        if (left <= 0) {
            countdownView.setShowFinished(false);
        } else {
            long[] str = DateUtils.toHourMinSec(left);
            countdownView.setTimes(str);
            countdownView.run();
        }
    }

    /**
     * After this call banner is null, so bindData must not run again on this instance.
     */
    @Override
    public void recycle() {
        locked = true;
        this.banner = null;
    }

    /**
     * Reports positions after the banner items: position = index + 1 + bannerCount.
     */
    private class ImageClickListener implements View.OnClickListener {

        private String url;
        private int index;
        private String src;

        public ImageClickListener(int index, String url, String src) {
            this.url = url;
            this.index = index;
            this.src = src;
        }

        @Override
        public void onClick(View v) {
            handleClick(this.url, this.src, index + 1 + bannerCount);
        }
    }
}
