/*
 * Shows one home-page floor: a title bar, two large square images side by side and a horizontal
 * strip of smaller recommendation images, all filled from a HomeTrendsetterData. initWidget sizes
 * and wires the child views once, at construction. onDataBound casts the bound data, sets the
 * title and makes the title open the "more" URL. bindData loads the two large images from the
 * article list and copies the recommendation list into the list the inner adapter reads. The
 * title, both large images and every strip item build their analytics values from mWhereFrom,
 * mIsGlobalChannel and the second-level title fields, so the setters must run before binding for
 * those values to take effect.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yhexposure.ExposureManager;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeTrendsetterData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

public class TrendsetterMatchView extends ABaseHomeWidgetView {
    /**
     * Sixteen dp in pixels, the gap used for both image sizing and margins.
     */
    private int margin;
    /**
     * Side length in pixels of each of the two large square images.
     */
    private int mImgHight;
    private String moreActionUrl;

    private HomeTrendsetterData mTrendSetterData;
    private TextView mRecommendTitleTxt;
    private YohobuyImageView mTrendsetterImg;
    private YohobuyImageView mMatchImg;
    private RecyclerView vHorizontalRecycleview;
    /**
     * Side length in pixels of each square image in the horizontal strip.
     */
    private int mImageWidth;
    private HRecyclerViewAdapter mRecyclerAdapter;
    /**
     * Backing list for the strip adapter; bindData refills this same object in place, so the
     * adapter never needs a new reference.
     */
    private List<HomeDetailData> mRecyclerRecommendList = new ArrayList<>();

    private boolean mIsGlobalChannel;
    private String mTitleCode, mTitleName;
    /**
     * Only 0 and 3 are handled when events are built; any other value leaves the event name and
     * parameters null.
     */
    private int mWhereFrom;

    public TrendsetterMatchView(Context context) {
        super(context);
        initWidget();
    }

    public TrendsetterMatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public TrendsetterMatchView(Context context, String template_id, int floorIndex) {
        super(context, template_id, floorIndex);
        initWidget();
    }

    private void initWidget() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        margin = DensityUtil.dip2px(getContext(), 16);
        // Two sevenths of the screen width less four margins, so 3.5 items span that width, not
        // counting item margins: screen 1080, margin 48 gives (1080 - 192) * 2 / 7 = 253 by
        // integer division.
        mImageWidth = (YohoBuyApplicationLike.SCREEN_W - margin * 4) * 2 / 7;
        // Half the screen width after three margins, so two images plus left, middle and right
        // gaps fill the row: screen 1080, margin 48 gives (1080 - 144) / 2 = 468, and 468 * 2 +
        // 144 = 1080.
        mImgHight = (YohoBuyApplicationLike.SCREEN_W - margin * 3) / 2;
        // The layout is inflated into this view itself, which is why the findViewById calls below
        // can find its children.
        inflate(getContext(), R.layout.trendsetter_match_view, this);
        mRecommendTitleTxt = (TextView) findViewById(R.id.trendsetter_match_view_textView_recommend_title);
        mTrendsetterImg = (YohobuyImageView)
                findViewById(R.id.trendsetter_match_view_imageView_trendsetter);
        mMatchImg = (YohobuyImageView)
                findViewById(R.id.trendsetter_match_view_imageView_match);
        vHorizontalRecycleview = (RecyclerView)
                findViewById(R.id.trendsetter_match_view_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vHorizontalRecycleview.setLayoutManager(layoutManager);
        mRecyclerAdapter = new HRecyclerViewAdapter();
        vHorizontalRecycleview.setAdapter(mRecyclerAdapter);

        // Every scroll step asks ExposureManager to check views again, so strip items that scroll
        // into sight get exposure reports.
        vHorizontalRecycleview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ExposureManager.exposeView();
            }
        });

        // The first image has margins on both sides and the second only on its right, giving
        // exactly the three gaps that the mImgHight formula subtracts.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(mImgHight, mImgHight);
        LinearLayout.LayoutParams matchImageParams = new LinearLayout.LayoutParams(mImgHight, mImgHight);
        imageParams.setMargins(margin, 0, margin, 0);
        matchImageParams.setMargins(0, 0, margin, 0);
        mTrendsetterImg.setLayoutParams(imageParams);
        mMatchImg.setLayoutParams(matchImageParams);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The bound data must be a HomeTrendsetterData, or this cast throws.
        mTrendSetterData = (HomeTrendsetterData) data;
        setHomeTitle(mTrendSetterData.getTitle());
        moreActionUrl = mTrendSetterData.getMore_url();

        String siName = mTrendSetterData.getMore_name();
        String ClickTime = null;

        Object[] pObjects = null;
        // Index 0 identifies the title in events; the large images use 1 and 2, and strip items
        // use position + 3. Here IMAGE_URL carries the "more" name, not an image address.
        switch (mWhereFrom) {
            case 0:
                ClickTime = (mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT");
                pObjects = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", moreActionUrl, "F_INDEX", floorIndex + 1, "I_INDEX", 0, "IMAGE_URL", siName};
                break;
            case 3:
                ClickTime = "YB_SECOND_CHANNEL_HOME_FLR_C";
                pObjects = new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", moreActionUrl, "F_INDEX", floorIndex + 1, "I_INDEX", 0, "IMAGE_URL", siName};
                break;
            default:
                break;
        }
        // The listener captures the event name and parameters as they are now, so later calls to
        // the setters do not change an existing title listener.
        titleView.setOnClickListener(
                new ImgClickJumpToTargetListener(getContext(), ClickTime,
                        moreActionUrl, pObjects
                ));

    }

    @Override
    public void recycle() {
        locked = true;
        // bindData and the listeners use these fields, so nothing may bind this view after
        // recyle unless it is set up again.
        mTrendsetterImg = null;
        mMatchImg = null;
        vHorizontalRecycleview = null;
        mTrendSetterData = null;
    }

    @Override
    public void bindData() {
        // The view binds its data only once, until loading is cleared. Repeated calls do not
        // reload images or rebuild listeners.
        if (!loading) {
            // Only the first two articles are shown; any further entries are ignored.
            List<HomeDetailData> imgeArticleList = mTrendSetterData.getArticleList();
            List<HomeDetailData> recommendList = mTrendSetterData.getRecommendCollocationList();
            // With fewer than two articles, this call gives the large images no image and no click
            // listener.
            if (imgeArticleList.size() >= 2) {
                mTrendsetterImg.requestImageURI(
                        ImageUrlUtil.getImageUrl
                                (imgeArticleList.get(0).getSrc(),
                                        mImgHight, mImgHight));
                mMatchImg.requestImageURI(
                        ImageUrlUtil.getImageUrl
                                (imgeArticleList.get(1).getSrc(),
                                        mImgHight, mImgHight));
                // The image source address, sent as IMAGE_URL only in the mWhereFrom 0 case.
                String siName = imgeArticleList.get(0).getSrc();
                String ClickTime = null;

                Object[] pObjects = null;
                Object[] exposeObjects = null;
                switch (mWhereFrom) {
                    case 0:
                        ClickTime = (mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT");
                        pObjects = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", imgeArticleList.get(0).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX", 1, "IMAGE_URL", siName};
                        exposeObjects = new Object[]{"P_NAME", "iFP_Home", "P_PARAM", YohoAppAgent.C_NAME, "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL", imgeArticleList.get(0).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX", 1};
                        break;
                    case 3:
                        pObjects = new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", imgeArticleList.get(0).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX", 1};
                        exposeObjects = new Object[]{"P_NAME", "iFP_Home", "P_PARAM", YohoAppAgent.C_NAME, "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL", imgeArticleList.get(0).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX", 1};
                        ClickTime = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        break;
                    default:
                        break;
                }
                // Exposure reports and click events share the floor and item indexes, so both
                // describe the same image.
                mTrendsetterImg.setExposureInfo(exposeObjects);
                mTrendsetterImg.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), ClickTime, imgeArticleList.get(0).getUrl(), pObjects));
                // The same locals are reused for the second image, now with item index 2 and the
                // second article's URL and source.
                siName = imgeArticleList.get(1).getSrc();
                ClickTime = null;

                pObjects = null;
                exposeObjects = null;
                switch (mWhereFrom) {
                    case 0:
                        ClickTime = (mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT");
                        pObjects = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", imgeArticleList.get(1).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX", 2, "IMAGE_URL", siName};
                        exposeObjects = new Object[]{"P_NAME", "iFP_Home", "P_PARAM", YohoAppAgent.C_NAME, "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL", imgeArticleList.get(1).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX", 2};
                        break;
                    case 3:
                        pObjects = new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", imgeArticleList.get(1).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX", 2};
                        exposeObjects = new Object[]{"P_NAME", "iFP_Home", "P_PARAM", YohoAppAgent.C_NAME, "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL", imgeArticleList.get(1).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX", 2};
                        ClickTime = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        break;
                    default:
                        break;
                }
                mMatchImg.setExposureInfo(exposeObjects);
                mMatchImg.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), ClickTime, imgeArticleList.get(1).getUrl(), pObjects));
            }
            // Clear and addAll keep the adapter's list object, and notifyDataSetChanged rebinds
            // every row. This step runs even when the large images were skipped.
            mRecyclerRecommendList.clear();
            mRecyclerRecommendList.addAll(recommendList);
            mRecyclerAdapter.notifyDataSetChanged();
            // Marks the view as bound so later bindData calls are ignored.
            loading = true;
        }
    }


    @Override
    public void setGlobalFlag(boolean isGlobal) {
        // Picks the global or regular main event name in the mWhereFrom 0 case.
        mIsGlobalChannel = isGlobal;
    }

    public void setSecLvParams(String titleCode, String titleName) {
        // Sent as TITLE_CODE and TITLE_NAME only in the mWhereFrom 3 case.
        mTitleCode = titleCode;
        mTitleName = titleName;
    }

    public void setWhereFrom(int whereFrom) {
        // Chooses which event name and parameter set every click and exposure uses.
        mWhereFrom = whereFrom;
    }

    /**
     * Shows one square image per recommendation, reading the enclosing view's list and sizes
     * directly.
     */
    class HRecyclerViewAdapter
            extends RecyclerView.Adapter<HRecyclerViewHolder> {

        @Override
        public int getItemCount() {
            return mRecyclerRecommendList.size();
        }

        @Override
        public void onBindViewHolder(HRecyclerViewHolder holder, final int position) {
            try {
                // A stale position or null entry returns early and leaves the holder's current
                // content unchanged.
                if (mRecyclerRecommendList == null ||
                        mRecyclerRecommendList.size() <= position ||
                        mRecyclerRecommendList.get(position) == null) {
                    return;
                }
                holder.vGoodsImageView.requestImageURI(
                        ImageUrlUtil.getImageUrl(mRecyclerRecommendList.get(position).getSrc(),
                                mImageWidth, mImageWidth));
                final String url = mRecyclerRecommendList.get(position).getUrl();
                String siname = mRecyclerRecommendList.get(position).getSrc();
                String clicktime = null;
                Object[] params = null;
                Object[] exposeParams = null;
                switch (mWhereFrom) {
                    case 0:
                        clicktime = (mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT");
                        // Position 0 reports item index 3, following the title at 0 and the two
                        // large images at 1 and 2.
                        params = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex + 1, "I_INDEX", position + 3, "IMAGE_URL", siname};
                        exposeParams = new Object[]{"P_NAME", "iFP_Home", "P_PARAM", YohoAppAgent.C_NAME, "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL", url, "F_INDEX", floorIndex + 1, "I_INDEX", position + 3};
                        break;
                    case 3:
                        params = new Object[]{"TITLE_CODE", mTitleCode, "TITLE_NAME", mTitleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex + 1, "I_INDEX", position + 3};
                        exposeParams = new Object[]{"P_NAME", "iFP_Home", "P_PARAM", YohoAppAgent.C_NAME, "F_ID", getTemplate_id(), "F_NAME", floorName, "ACTION_URL", url, "F_INDEX", floorIndex + 1, "I_INDEX", position + 3};
                        clicktime = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        break;
                    default:
                        break;
                }
                holder.vGoodsImageView.setExposureInfo(exposeParams);
                // Final copies are needed because the anonymous listener cannot capture the
                // reassigned locals.
                final String finalClicktime = clicktime;
                final Object[] finalParams = params;
                holder.vGoodsImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation starts first, then the click event is tracked with the values
                        // captured at bind time.
                        ActionIntentUtil.getInstance().jumpToTarget(getContext(), url);
                        Tracker.onEvent(getContext(), finalClicktime, finalParams);
                    }
                });
            } catch (Exception e) {
                Logger.error("*****YOHO ERROR***** ", e.toString());
            }
        }

        @Override
        public HRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Items are built in code instead of inflated: a bare image view, square at
            // mImageWidth, with padding_list margins on its left and right.
            YohobuyImageView imageView = new YohobuyImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mImageWidth, mImageWidth);
            layoutParams.setMargins(getResources().getDimensionPixelOffset
                    (R.dimen.padding_list), 0,
                    getResources().getDimensionPixelOffset
                            (R.dimen.padding_list), 0);
            imageView.setLayoutParams(layoutParams);
            return new HRecyclerViewHolder(imageView);
        }
    }

    /**
     * Holds the row's image view so binding needs no lookup.
     */
    class HRecyclerViewHolder extends RecyclerView.ViewHolder {
        YohobuyImageView vGoodsImageView;

        public HRecyclerViewHolder(YohobuyImageView view) {
            super(view);
            vGoodsImageView = view;
        }
    }
}
