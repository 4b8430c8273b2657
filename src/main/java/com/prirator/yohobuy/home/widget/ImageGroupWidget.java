/*
 * Shows a home floor of up to three images side by side, each opening its item's link when tapped.
 * The constructor inflates the layout and fixes one size for all three images. onDataBound copies
 * the floor's list into items and then calls bindData, which sizes, loads and wires the views
 * unless loading is set, and then sets the title and more link from the floor. recycle sets locked
 * and clears each image.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

import unnamed.LivePictureFloor;
import unnamed.ActionIntentUtil;

/**
 * Multiple image group widget
 */
public class ImageGroupWidget extends ABaseHomeWidgetView {
    private int imageWidth;
    private int imageHeight;
    private LivePictureFloor imageGroup;
    private AutoLoadImager firstImage;
    private AutoLoadImager secondImage;
    private AutoLoadImager thirdImage;
    private List<LivePictureFloor.LiveItem> items = new ArrayList<LivePictureFloor.LiveItem>();
    /**
     * Fixed at three slots, and item i of items always goes to imageViews[i].
     */
    private AutoLoadImager[] imageViews = new AutoLoadImager[3];
    /**
     * Passed to updateTitle with the more link, so setWhereFrom must be called before bindData to
     * take effect; it stays 0 otherwise.
     */
    private int whereFrom = 0;

    public ImageGroupWidget(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.color20));
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.image_group_view, this);

        firstImage = (AutoLoadImager) findViewById(R.id.image_01);
        secondImage = (AutoLoadImager) findViewById(R.id.image_02);
        thirdImage = (AutoLoadImager) findViewById(R.id.image_03);
        imageViews[0] = firstImage;
        imageViews[1] = secondImage;
        imageViews[2] = thirdImage;

        // Three images share the screen width less four gaps of the home spacing; with a 1080 px
        // screen and 10 px spacing, (1080 - 40) / 3 = 346.
        imageWidth = (YohoBuyApplicationLike.SCREEN_W - getResources().getDimensionPixelOffset(R.dimen.android_home_product_space) * 4) / 3;
        // Height keeps an 86:64 ratio in integer math: 346 * 86 / 64 = 464.
        imageHeight = imageWidth * 86 / 64;
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        imageGroup = (LivePictureFloor) data;
        // Clearing first makes a rebind replace the old items rather than append to them.
        items.clear();
        // A null floor leaves items empty, and bindData then skips the title.
        if (imageGroup != null) {
            items.addAll(imageGroup.getListData());
        }
        bindData();
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    @Override
    public void bindData() {
        // While loading is set nothing is drawn, and super.bindData is skipped as well.
        if (loading) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // Items past the third have no view, so they are ignored.
            if (i > 2) {
                continue;
            }
            // The source image is requested at the computed cell size, so the loader fetches a
            // resized copy.
            String imageUrl = com.prirator.app.community.util.ImageUrlUtil.getResizedImageUrl(items.get(i).getSrc(), imageWidth, imageHeight);
            // Captured as final so each click listener opens its own item's link.
            final String url = items.get(i).getUrl();
            // 设置宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            imageViews[i].setLayoutParams(params);
            imageViews[i].setImageUrl(imageUrl);
            imageViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionIntentUtil.getInstance().openAction(getContext(), url);
                }
            });
        }
        if (imageGroup != null) {
            setHomeTitle(imageGroup.getName());
            updateTitle(imageGroup.getMoreUrl(), whereFrom);
        }
        super.bindData();
    }

    @Override
    public void recycle() {
        locked = true;
        for (int i = 0; i < imageViews.length; i++) {
            // All three slots are reset, including any whose item was never bound.
            imageViews[i].setImageUrl(null);
        }
    }
}
