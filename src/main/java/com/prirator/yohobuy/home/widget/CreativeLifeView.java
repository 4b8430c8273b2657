/*
 * Shows a floor of one full-width top image and a grid of square menu images, sized from the
 * screen width in init. bindData fills them from the HomeRecommendContentTwoData that onDataBound
 * casts. Only the first big image is used for the top, and the small-image list is appended to
 * CreativeLifeAdapter, which builds the grid cells. Clicks are tracked with a tag and payload
 * chosen by mWhereFrom: the top image is item 1, grid items start at 2 and the title's more link
 * is 0. Grid clicks jump through ActionIntentUtil directly, while the top image and the title use
 * ImgClickJumpToTargetListener.
 */
package com.prirator.yohobuy.home.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeRecommendContentTwoData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * 模板 创意生活
 */
public class CreativeLifeView extends ABaseHomeWidgetView {
    /**
     * Set by onDataBound and dropped by recycle; bindData reads its title, more link and both
     * image lists.
     */
    private HomeRecommendContentTwoData mRecommendContentTwoData;

    private YohobuyImageView vTopTypeImg;
    private GridView vTypeMenuGv;
    /**
     * Holds the grid items; the grid click listener also reads its list to find the clicked item's
     * URL and source.
     */
    private CreativeLifeAdapter mTypeMenuAdapter;

    private int mImageWidth;
    private int mTopImgWidth;
    private int mTopImgHeight;

    /**
     * 下方menu gridview 每行显示数量
     */
    private final int COLUMN_COUNT = 3;

    /**
     * 0 sends main-home events and 3 second-channel events. Other values still jump on grid clicks
     * but track nothing, and they leave the top and title tags null.
     */
    private int mWhereFrom;
    private String mTitleCode;
    private String mTitleName;

    public CreativeLifeView(Context context) {
        super(context);
        init();
    }

    public CreativeLifeView(Context context, int dataOptType) {
        super(context, dataOptType);
        init();
    }

    public CreativeLifeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreativeLifeView(Context context, String templateName, int position) {
        super(context, templateName, position);
        init();
    }

    public CreativeLifeView(Context context, String title, int dataOptType, boolean isTabFirst) {
        super(context, title, dataOptType, isTabFirst);
        init();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void init() {
        setOrientation(VERTICAL);
        // Each cell is a third of the screen less one pixel, e.g. 1080 / 3 - 1 = 359.
        mImageWidth = YohoBuyApplicationLike.SCREEN_W / COLUMN_COUNT - 1;
        mTopImgWidth = YohoBuyApplicationLike.SCREEN_W;
        // The top image is 40/64 of the width high, 675 on a 1080-wide screen.
        mTopImgHeight = mTopImgWidth * 40 / 64;
        View.inflate(getContext(), R.layout.view_home_creative_life, this);
        vTopTypeImg = (YohobuyImageView) findViewById(R.id.homeCreativeLife_imageView_topImg);
        vTypeMenuGv = (GridView) findViewById(R.id.homeCreativeLife_gridView_menu);

        mTypeMenuAdapter = new CreativeLifeAdapter(getContext());
        vTypeMenuGv.setAdapter(mTypeMenuAdapter);

        LayoutParams topLayoutParam = new LayoutParams(mTopImgWidth, mTopImgHeight);
        vTopTypeImg.setLayoutParams(topLayoutParam);
        // Grid height is fixed at two cell heights, 718 with 359-pixel cells, leaving room for two
        // rows of square cells.
        vTypeMenuGv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mImageWidth * 2));

        vTypeMenuGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = mTypeMenuAdapter.mList.get(position).getUrl();
                String src = mTypeMenuAdapter.mList.get(position).getSrc();
                // The jump happens on every click, before the tracker switch and whatever
                // mWhereFrom is.
                ActionIntentUtil.getInstance().jumpToTarget(getContext(), url);
                switch (mWhereFrom) {
                    case 0:
                        // Grid I_INDEX starts at 2 because the top image is 1: position 0 reports
                        // 2 and position 3 reports 5.
                        Tracker.onEvent(getContext(), globalFlag ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT", new Object[]{
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", url,
                                "F_INDEX", floorIndex + 1,
                                "I_INDEX", position + 2,
                                "IMAGE_URL", src
                        });
                        break;
                    case 3:
                        Tracker.onEvent(getContext(), "YB_SECOND_CHANNEL_HOME_FLR_C", new Object[]{
                                "TITLE_CODE", mTitleCode,
                                "TITLE_NAME", mTitleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", url,
                                "F_INDEX", floorIndex + 1,
                                "I_INDEX", position + 2,
                                "IMAGE_URL", src
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The old items are cleared before the new data is taken, so appendToList in bindData
        // does not stack onto the previous list.
        mTypeMenuAdapter.clear();
        mRecommendContentTwoData = (HomeRecommendContentTwoData) data;
    }

    @Override
    public void recycle() {
        // Views and the adapter are dropped here, so bindData must not run again on this
        // instance.
        locked = true;

        vTopTypeImg = null;
        vTypeMenuGv = null;

        mTypeMenuAdapter = null;
        mRecommendContentTwoData = null;
    }

    @Override
    public void bindData() {
        if (!loading) {
            setGlobalFlag(globalFlag);
            setHomeTitle(mRecommendContentTwoData.getTitle());
            updateTitle(mRecommendContentTwoData.getMore_url(), mWhereFrom);

            List<HomeDetailData> databaseDataList = mRecommendContentTwoData.getSmallImageList();
            List<HomeDetailData> bigImgList = mRecommendContentTwoData.getBigImage();
            // Only the first big image is used; with an empty list, the top image keeps whatever
            // image and listener it had before.
            if (bigImgList.size() >= 1) {
                String topSrc = bigImgList.get(0).getSrc();
                vTopTypeImg.requestImageURI(ImageUrlUtil.getImageUrl(
                        topSrc,
                        mTopImgWidth,
                        mTopImgHeight
                ));
                // One-element holders filled by the switch; for an mWhereFrom other than 0 or 3
                // they stay null and go to the listener as null.
                final String[] tag = {null};
                final Object[][] args = {null};
                switch (mWhereFrom) {
                    case 0:
                        tag[0] = globalFlag ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                        args[0] = new Object[]{
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", bigImgList.get(0).getUrl(),
                                "F_INDEX", floorIndex + 1,
                                "I_INDEX", 1,
                                "IMAGE_URL", topSrc
                        };
                        break;
                    case 3:
                        tag[0] = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        args[0] = new Object[]{
                                "TITLE_CODE", mTitleCode,
                                "TITLE_NAME", mTitleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", bigImgList.get(0).getUrl(),
                                "F_INDEX", floorIndex + 1,
                                "I_INDEX", 1,
                                "IMAGE_URL", topSrc
                        };
                        break;
                }
                vTopTypeImg.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
                        tag[0], bigImgList.get(0).getUrl(), args[0]));
            }

            // Adds to the list emptied in onDataBound, so after each data bind the grid holds just
            // the new small images.
            mTypeMenuAdapter.appendToList(databaseDataList);

            // The title serves as the more link, tracked with I_INDEX 0 and the more name in the
            // image field.
            final String[] moreTag = {null};
            final Object[][] moreArgs = {null};
            switch (mWhereFrom) {
                case 0:
                    moreTag[0] = globalFlag ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                    moreArgs[0] = new Object[]{
                            "F_ID", getTemplate_id(),
                            "F_NAME", floorName,
                            "F_URL", mRecommendContentTwoData.getMore_url(),
                            "F_INDEX", floorIndex + 1,
                            "I_INDEX", 0,
                            "IMAGE_URL", mRecommendContentTwoData.getMore_name()
                    };
                    break;
                case 3:
                    moreTag[0] = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    moreArgs[0] = new Object[]{
                            "TITLE_CODE", mTitleCode,
                            "TITLE_NAME", mTitleName,
                            "F_ID", getTemplate_id(),
                            "F_NAME", floorName,
                            "F_URL", mRecommendContentTwoData.getMore_url(),
                            "F_INDEX", floorIndex + 1,
                            "I_INDEX", 0,
                            "IMAGE_URL", mRecommendContentTwoData.getMore_name()
                    };
                    break;
            }

            titleView.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
                    moreTag[0], mRecommendContentTwoData.getMore_url(), moreArgs[0]));

            super.bindData();
        }
    }

    @Override
    public void clearLoading() {
        super.clearLoading();

        if (vTypeMenuGv != null) {
            // Setting the adapter again makes the grid rebuild its cells from the current list;
            // the null check skips this after recycle.
            vTypeMenuGv.setAdapter(mTypeMenuAdapter);
        }
    }

    @Override
    public void setGlobalFlag(boolean isGlobal) {
        this.globalFlag = isGlobal;
    }

    public void setSecLvParams(String titleCode, String titleName) {
        this.mTitleCode = titleCode;
        this.mTitleName = titleName;
    }

    public void setWhereFrom(int whereFrom) {
        this.mWhereFrom = whereFrom;
    }

    /**
     * Turns each HomeDetailData into one square image cell; mList and appendToList come from
     * AbstractBaseAdapter.
     */
    class CreativeLifeAdapter extends AbstractBaseAdapter<HomeDetailData> {

        public CreativeLifeAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View convertview, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is a YohobuyImageView with square mImageWidth layout params and its
            // holder stored in the tag. Recycled cells reuse that holder, so only the image
            // request is repeated.
            if (convertview == null) {
                holder = new ViewHolder();
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(mImageWidth, mImageWidth);
                YohobuyImageView imageView = new YohobuyImageView(CreativeLifeView.this.getContext());
                convertview = imageView;
                convertview.setLayoutParams(params);
                holder.img = imageView;
                convertview.setTag(holder);
            } else {
                holder = (ViewHolder) convertview.getTag();
            }

            HomeDetailData data = mList.get(position);
            holder.img.requestImageURI(
                    ImageUrlUtil.getImageUrl(
                            data.getSrc(),
                            mImageWidth,
                            mImageWidth));
            return convertview;
        }
    }

    /**
     * Keeps a cell's image view so a recycled cell needs no lookup; its private constructor is
     * still reachable from the enclosing class.
     */
    static class ViewHolder {
        public YohobuyImageView img;

        private ViewHolder() {}
    }

}
