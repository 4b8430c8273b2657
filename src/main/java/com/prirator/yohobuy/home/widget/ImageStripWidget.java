/*
 * Lays out one large image and four small ones for a home floor, loading each item's picture at
 * its slot's size and reporting clicks and exposure. The constructor computes the sizes before
 * inflating, because the layout params set during inflation depend on them. onDataBound reads the
 * floor's title, more link and image list, and bindData then fills up to five views from that list
 * unless loading is set. recycle drops the view fields and sets locked.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TrackingKeys;
import unnamed.FloorItem;
import unnamed.NewProductFloor;
import unnamed.ExposureConstants;

/**
 * 多个图片横向布局
 */
public class ImageStripWidget extends ABaseHomeWidgetView {
    private NewProductFloor bannerData;
    private YohobuyImageView firstImage;
    private YohobuyImageView secondImage;
    private YohobuyImageView thirdImage;
    private YohobuyImageView fourthImage;
    private YohobuyImageView fifthImage;
    /**
     * 每个图片的宽度和高度
     */
    private int bigWidth;
    private int bigHeight;
    private int smallWidth;
    private int smallHeight;

    /**
     * Binding order, not layout id order: slot 2 holds the width_4 view and slot 3 the width_3
     * view, so the third and fourth items go to those views.
     */
    private YohobuyImageView[] imageViews = new YohobuyImageView[5];
    /**
     * 每个推荐位详细信息
     */
    private List<FloorItem> imgList = new ArrayList<FloorItem>();

    /**
     * Passed to updateTitle in onDataBound, so setWhereFrom has to come before data is bound to
     * take effect.
     */
    private int whereFrom = 0;

    public ImageStripWidget(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Must run before inflateViews, which reads these sizes to build the layout params.
        calculateSizes();
        inflateViews();
    }

    private void inflateViews() {
        inflate(getContext(), R.layout.image_strip_view, this);

        firstImage = (YohobuyImageView) findViewById(R.id.width_full);
        secondImage = (YohobuyImageView) findViewById(R.id.width_2);
        thirdImage = (YohobuyImageView) findViewById(R.id.width_3);
        fourthImage = (YohobuyImageView) findViewById(R.id.width_4);
        fifthImage = (YohobuyImageView) findViewById(R.id.width_5);
        imageViews[0] = firstImage;
        imageViews[1] = secondImage;
        imageViews[2] = fourthImage;
        imageViews[3] = thirdImage;
        imageViews[4] = fifthImage;

        // One params object is shared by the four small views, each one pixel wider and taller
        // than the computed small size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(smallWidth + 1, smallHeight + 1);
        params.setMargins(0, 0, 0, 0);
        secondImage.setLayoutParams(params);
        thirdImage.setLayoutParams(params);
        fourthImage.setLayoutParams(params);
        fifthImage.setLayoutParams(params);

        // The big view gets RelativeLayout params, unlike the LinearLayout params used for the
        // small views.
        RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
        firstImage.setLayoutParams(firstParams);
    }

    /**
     * 计算每个图片的宽高
     */
    private void calculateSizes() {
        // The big image takes 315/750 of the screen width; on a 750 px screen that is 315 wide and
        // 315 * 420 / 315 = 420 tall.
        bigWidth = 315 * YohoBuyApplicationLike.SCREEN_W / 750;
        bigHeight = bigWidth * 420 / 315;
        // The two small columns split what is left, (750 - 315) / 2 = 217 wide, and each is half
        // the big height, 210, so two stacked small images match the big one.
        smallWidth = (YohoBuyApplicationLike.SCREEN_W - bigWidth) / 2;
        smallHeight = bigHeight / 2;
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        bannerData = (NewProductFloor) data;
        imgList = bannerData.getImgList();
        // Title and more link are set here rather than in bindData, so they are applied even while
        // loading is set.
        setHomeTitle(bannerData.getTitle());
        updateTitle(bannerData.getMore_url(), whereFrom);
    }

    @Override
    public void bindData() {
        if (loading) {
            return;
        }
        // The base binding runs first here, before the images are filled.
        super.bindData();
        int size = imgList.size();
        for (int i = 0; i < size; i++) {
            // Only five slots exist, so later items are skipped.
            if (i >= 5) {
                continue;
            }
            // Slot 0 is the big view, so only the first item is requested at the big size.
            if (i == 0) {
                imageViews[i].requestImageURI(ImageUrlUtil.getImageUrl(imgList.get(i).getSrc(), bigWidth, bigHeight));
            } else {
                imageViews[i].requestImageURI(ImageUrlUtil.getImageUrl(imgList.get(i).getSrc(), smallWidth, smallHeight));
            }
            // Exposure keys and values alternate in one array; the floor index and position are
            // reported 1-based.
            imageViews[i].setExposureInfo(new Object[]{TrackingKeys.PAGE_NAME, Utils.getPageName(getContext()),
                    TrackingKeys.EXPOSURE_TYPE, ExposureConstants.FLOOR_EXPOSURE, TrackingKeys.TEMPLATE_ID, getTemplate_id(), TrackingKeys.FLOOR_NAME,
                    floorName, TrackingKeys.URL, imgList.get(i).getUrl(), TrackingKeys.FLOOR_INDEX, floorIndex + 1,
                    TrackingKeys.POSITION, i + 1});
            // The position passed is 1-based, matching the exposure position above.
            imageViews[i].setOnClickListener(new ImageClickListener(imgList.get(i).getUrl(), (i + 1), imgList.get(i).getSrc()));
        }
    }

    /**
     * Holds one item's link, picture and position and hands them to handleClick on tap.
     */
    private class ImageClickListener implements OnClickListener {
        private String url;
        private int position;
        private String src;

        public ImageClickListener(String url, int position, String src) {
            this.url = url;
            this.position = position;
            this.src = src;
        }

        @Override
        public void onClick(View view) {
            handleClick(url, src, position);
        }
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    @Override
    public void recycle() {
        // Only the named fields are cleared; imageViews still holds its references.
        firstImage = null;
        secondImage = null;
        thirdImage = null;
        fourthImage = null;
        fifthImage = null;
        locked = true;
    }
}
