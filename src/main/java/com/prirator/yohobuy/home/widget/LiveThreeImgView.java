/*
 * Home-page block that shows up to three live images in a row, each opening its own link when
 * tapped, plus a section title. onDataBound() casts the bound data to HomeLiveData and copies its
 * list, then bindData() sizes the images, loads their URLs and sets their click targets.
 * setWhereFrom() must be called before binding for its value to reach updateTitle(). recycle()
 * clears every image URL.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.yohobuy.serverapi.model.home.HomeLiveData;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveThreeImgView extends ABaseHomeWidgetView{
    private AutoLoadImager vOneImg;
    private AutoLoadImager vTwoImg;
    private AutoLoadImager vThreeImg;
    private HomeLiveData homeLiveData;
    private List<HomeLiveData.LiveList> liveList = new ArrayList<HomeLiveData.LiveList>();
    /**
     * Index i of the live list maps to imgs[i]; items past the third have no view.
     */
    private AutoLoadImager[] imgs = new AutoLoadImager[3];
    private int imgWidth;
    private int imgHeight;
    private int mWhereFrom = 0;

    public LiveThreeImgView(Context context) {
        super(context);
        initWidget();
    }

    public LiveThreeImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    private void initWidget() {
        this.setBackgroundColor(getResources().getColor(R.color.white));
        this.setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.view_live_three_img, this);
        vOneImg = (AutoLoadImager)findViewById(R.id.homeLive_item_content_pic_one);
        vTwoImg = (AutoLoadImager)findViewById(R.id.homeLive_item_content_pic_two);
        vThreeImg = (AutoLoadImager)findViewById(R.id.homeLive_item_content_pic_three);

        imgs[0] = vOneImg;
        imgs[1] = vTwoImg;
        imgs[2] = vThreeImg;

        // Screen width minus four margins, split into three images. For example, 1080 and 30 give
        // (1080 - 120) / 3 = 320 px wide and 320 * 86 / 64 = 430 px tall.
        imgWidth = (YohoBuyApplicationLike.SCREEN_W - getResources().getDimensionPixelOffset(R.dimen.homeMayLike_margin) * 4) / 3;
        imgHeight = imgWidth * 86 / 64;
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        homeLiveData = (HomeLiveData)data;
        liveList.clear();
        // Null data leaves the list empty, and bindData() then skips the title.
        if(null!=homeLiveData){
            // addAll() is given whatever getListData() returns; a null list here would throw.
            liveList.addAll(homeLiveData.getListData());
        }
        bindData();
    }

    @Override
    public void recycle() {
        locked = true;
        for(int i = 0; i<imgs.length;i++){
            imgs[i].setImageUrl(null);
        }
    }

    @Override
    public void bindData() {
        // Draws only once; later data changes are ignored while loading is set.
        if(loading){
            return;
        }
        for(int i = 0 ; i <liveList.size() ; i++){
            // Only the first three items are drawn; the rest are skipped.
            if(i<= 2){
                String imgUrl = ImageUrlUtil.getImageUrl(liveList.get(i).getSrc(), imgWidth , imgHeight);
                // Copied into a final local so each click listener keeps its own item's link.
                final String actionUrl = liveList.get(i).getUrl();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth , imgHeight);
                imgs[i].setLayoutParams(params);
                imgs[i].setImageUrl(imgUrl);
                imgs[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().jumpToTarget(LiveThreeImgView.this.getContext(),actionUrl);
                    }
                });
            }
        }
        if(null!=homeLiveData){
            setHomeTitle(homeLiveData.getName());
            updateTitle(homeLiveData.getMoreUrl(), mWhereFrom);
        }
        super.bindData();
    }

    public void setWhereFrom(int whereFrom) {
        this.mWhereFrom = whereFrom;
    }
}
