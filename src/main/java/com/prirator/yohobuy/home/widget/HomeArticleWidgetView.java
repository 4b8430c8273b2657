/*
 * Renders a floor with a title, two equal square images for the first two articles, and a
 * horizontally scrolling strip of recommended items. initViews computes pixel sizes from the
 * screen width once and inflates the layout. onDataBound casts the bound data and wires the title
 * click. bindData then fills the two images and the strip, and it does this only while the loading
 * flag is false. Click and exposure parameters for every item are built from whereFrom,
 * globalFlag7 and the title code and name, and they are read when the data is bound. Setting these
 * fields afterwards does not change listeners that already exist. ArticleAdapter reads
 * recommendList, which bindData refills in place before notifying it.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionIntentUtil;
import com.prirator.yohobuy.serverapi.model.home.HomeTrendsetterData;
import unnamed.EventTracker;
import unnamed.ExposureConstants;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FloorItem;
import cn.cyretix.util.Logger;
import unnamed.TrackingKeys;

public class HomeArticleWidgetView extends ABaseHomeWidgetView {
    private YohobuyImageView firstImage;
    private YohobuyImageView secondImage;
    private TextView titleView7;
    private RecyclerView articleRecycler;
    private ArticleAdapter articleAdapter;

    private String titleName;

    /**
     * Set by onDataBound and dereferenced by bindData, so bindData must run after onDataBound;
     * recycle clears it again.
     */
    private HomeTrendsetterData widgetData;
    /**
     * Owned by this view and read directly by ArticleAdapter, so bindData refills this same list
     * instead of assigning a new one.
     */
    private List<FloorItem> recommendList = new ArrayList<FloorItem>();
    /**
     * Only consulted when whereFrom is 0, where it picks between the global and the plain main
     * event name.
     */
    private boolean globalFlag7;
    private String titleCode;
    private String moreUrl;
    /**
     * Selects the tracking scheme: 0 builds main-page parameters, 3 builds second-channel
     * parameters that add the title code and name, and any other value leaves event names and
     * parameters null.
     */
    private int whereFrom;

    private int imageMargin;
    private int itemWidth;
    private int halfImageSize;

    public HomeArticleWidgetView(Context context) {
        super(context);

        initViews();
    }

    public HomeArticleWidgetView(Context context, String templateId, int floorIndex) {
        super(context, templateId, floorIndex);

        initViews();
    }

    @Override
    public void setGlobalFlag(boolean flag) {
        globalFlag7 = flag;
    }

    public void setWhereFrom(int from) {
        whereFrom = from;
    }

    public void setTitleInfo(String code, String name) {
        this.titleCode = code;
        this.titleName = name;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_F5F6F9));
        imageMargin = DensityUtils.dip2px(getContext(), 16.0F);
        // Strip item side. Multiplying by 2 before dividing by 7 keeps integer precision: with a
        // 1080 px screen and a 48 px margin, (1080 - 192) * 2 / 7 = 253, whereas 888 / 7 * 2 would
        // give 252.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - 4 * imageMargin) * 2 / 7;
        // Two squares plus three margins fill the width exactly: with 1080 px and a 48 px margin,
        // each square is (1080 - 144) / 2 = 468, and 48 + 468 + 48 + 468 + 48 = 1080.
        halfImageSize = (YohoBuyApplicationLike.SCREEN_W - 3 * imageMargin) / 2;

        // Attaches the layout to this view, so the findViewById calls below only work after this
        // line.
        inflate(getContext(), R.layout.home_widget_7, this);

        titleView7 = (TextView) findViewById(R.id.home_title);
        firstImage = (YohobuyImageView) findViewById(R.id.image_1);
        secondImage = (YohobuyImageView) findViewById(R.id.image_2);
        articleRecycler = (RecyclerView) findViewById(R.id.article_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        articleRecycler.setLayoutManager(layoutManager);
        articleAdapter = new ArticleAdapter();
        articleRecycler.setAdapter(articleAdapter);
        // Calls ExposureManager.exposeView on every scroll callback of the strip, whatever dx and
        // dy are.
        articleRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ExposureManager.exposeView();
            }
        });

        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(halfImageSize, halfImageSize);
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(halfImageSize, halfImageSize);

        // The first image carries the left margin and the gap between the two images, and the
        // second carries only the right margin, giving the three margins counted in halfImageSize.
        firstParams.setMargins(imageMargin, 0, imageMargin, 0);
        secondParams.setMargins(0, 0, imageMargin, 0);

        firstImage.setLayoutParams(firstParams);
        secondImage.setLayoutParams(secondParams);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();

        // Casts the inherited data field, so the bound object has to be a HomeTrendsetterData.
        widgetData = (HomeTrendsetterData) data;
        setHomeTitle(widgetData.getTitle());

        // Built as alternating key and value entries. F_INDEX is floorIndex + 1, so the first
        // floor reports 1. I_INDEX 0 is used for this title link, 1 and 2 for the two images, and
        // position + 3 for strip items.
        Object[] stringList = null;
        String eventID = null;
        moreUrl = widgetData.getMore_url();
        String moreName = widgetData.getMore_name();

        // For a whereFrom other than 0 or 3, eventID and stringList stay null and are passed to
        // the listener as null.
        switch (whereFrom) {
            case 0:
                eventID = globalFlag7 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                stringList = new Object[]{
                        "F_ID", getTemplate_id(),
                        "F_NAME", floorName,
                        "F_URL", moreUrl,
                        "F_INDEX", (floorIndex + 1),
                        "I_INDEX", 0,
                        "IMAGE_URL", moreName
                };
                break;
            case 3:
                eventID = "YB_SECOND_CHANNEL_HOME_FLR_C";
                stringList = new Object[] {
                        "TITLE_CODE", titleCode,
                        "TITLE_NAME", titleName,
                        "F_ID", getTemplate_id(),
                        "F_NAME", floorName,
                        "F_URL", moreUrl,
                        "F_INDEX", (floorIndex + 1),
                        "I_INDEX", 0,
                        "IMAGE_URL", moreName
                };
                break;
        }

        // The listener goes on the inherited titleView field and targets moreUrl.
        titleView.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), eventID, moreUrl, stringList));
    }

    @Override
    public void bindData() {
        // While loading is true, this method returns without doing any work. The flag is only set
        // at the end, so if an exception is thrown earlier, the next call tries again.
        if (!loading) {
            List<? extends FloorItem> articleList = widgetData.getArticleList();
            List<? extends FloorItem> goodsList = widgetData.getRecommendCollocationList();

            // With fewer than two articles, both images keep their earlier content and listeners.
            // The strip below is still refilled.
            if (articleList.size() >= 2) {
                String url_1 = articleList.get(0).getSrc();
                String url_2 = articleList.get(1).getSrc();

                // Each image URL is requested at the square size computed in initViews.
                firstImage.setImageUrl(ImageUrlUtil.getImageUrl(url_1, halfImageSize, halfImageSize));
                secondImage.setImageUrl(ImageUrlUtil.getImageUrl(url_2, halfImageSize, halfImageSize));

                // 统计功能
                String imageUrl = articleList.get(0).getSrc();
                String eventName = null;
                Object[] params = null;
                Object[] exposureParams = null;
                // First image: I_INDEX 1. In case 3, IMAGE_URL is not added to the click
                // parameters.
                switch (whereFrom) {
                    case 0:
                        eventName = globalFlag7 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                        params = new Object[] {
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", articleList.get(0).getUrl(),
                                "F_INDEX", (floorIndex + 1),
                                "I_INDEX", 1,
                                "IMAGE_URL", imageUrl
                        };
                        exposureParams = new Object[]{
                                TrackingKeys.PAGE_NAME, Utils.getPageName(getContext()),
                                TrackingKeys.EXPOSURE_TYPE, ExposureConstants.HOME_FLOOR,
                                TrackingKeys.TEMPLATE_ID, getTemplate_id(),
                                TrackingKeys.FLOOR_NAME, floorName,
                                TrackingKeys.URL, articleList.get(0).getUrl(),
                                TrackingKeys.FLOOR_INDEX, (floorIndex + 1),
                                TrackingKeys.ITEM_INDEX, 1,

                        };
                        break;
                    case 3:
                        params = new Object[] {
                                "TITLE_CODE", titleCode,
                                "TITLE_NAME", titleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", articleList.get(0).getUrl(),
                                "F_INDEX", (floorIndex + 1),
                                "I_INDEX", 1,
                        };
                        exposureParams = new Object[]{
                                TrackingKeys.PAGE_NAME, Utils.getPageName(getContext()),
                                TrackingKeys.EXPOSURE_TYPE, ExposureConstants.HOME_FLOOR,
                                TrackingKeys.TEMPLATE_ID, getTemplate_id(),
                                TrackingKeys.FLOOR_NAME, floorName,
                                TrackingKeys.URL, articleList.get(0).getUrl(),
                                TrackingKeys.FLOOR_INDEX, (floorIndex + 1),
                                TrackingKeys.ITEM_INDEX, 1,

                        };
                        eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        break;
                }

                // Receives null when whereFrom is neither 0 nor 3.
                firstImage.setExposureInfo(exposureParams);
                // The click target is the first article's url, not its src image address.
                firstImage.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), eventName, articleList.get(0).getUrl(), params));

                String imageUrl2 = articleList.get(1).getSrc();
                String eventName2 = null;
                Object[] params2 = null;
                Object[] exposureParams2 = null;
                // Same scheme as the first image, with I_INDEX 2 and the second article's url and
                // src.
                switch (whereFrom) {
                    case 0:
                        eventName2 = globalFlag7 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                        params2 = new Object[] {
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", articleList.get(1).getUrl(),
                                "F_INDEX", (floorIndex + 1),
                                "I_INDEX", 2,
                                "IMAGE_URL", imageUrl2
                        };
                        exposureParams2 = new Object[]{
                                TrackingKeys.PAGE_NAME, Utils.getPageName(getContext()),
                                TrackingKeys.EXPOSURE_TYPE, ExposureConstants.HOME_FLOOR,
                                TrackingKeys.TEMPLATE_ID, getTemplate_id(),
                                TrackingKeys.FLOOR_NAME, floorName,
                                TrackingKeys.URL, articleList.get(1).getUrl(),
                                TrackingKeys.FLOOR_INDEX, (floorIndex + 1),
                                TrackingKeys.ITEM_INDEX, 2,

                        };
                        break;
                    case 3:
                        params2 = new Object[] {
                                "TITLE_CODE", titleCode,
                                "TITLE_NAME", titleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", articleList.get(1).getUrl(),
                                "F_INDEX", (floorIndex + 1),
                                "I_INDEX", 2
                        };
                        exposureParams2 = new Object[]{
                                TrackingKeys.PAGE_NAME, Utils.getPageName(getContext()),
                                TrackingKeys.EXPOSURE_TYPE, ExposureConstants.HOME_FLOOR,
                                TrackingKeys.TEMPLATE_ID, getTemplate_id(),
                                TrackingKeys.FLOOR_NAME, floorName,
                                TrackingKeys.URL, articleList.get(1).getUrl(),
                                TrackingKeys.FLOOR_INDEX, (floorIndex + 1),
                                TrackingKeys.ITEM_INDEX, 2
                        };
                        eventName2 = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        break;
                }

                secondImage.setExposureInfo(exposureParams2);
                secondImage.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), eventName2, articleList.get(1).getUrl(), params2));
            }

            // Refills the list the adapter already holds and then notifies it. This happens even
            // when the article branch above was skipped.
            recommendList.clear();
            recommendList.addAll(goodsList);
            articleAdapter.notifyDataSetChanged();

            loading = true;
        }
    }

    @Override
    public void recycle() {
        // Marks the view as locked and drops the image, recycler and data references. onDataBound
        // has to run again before bindData can use widgetData.
        locked = true;

        firstImage = null;
        secondImage = null;
        articleRecycler = null;
        widgetData = null;
    }

    /**
     * Binds recommendList into square image items for the horizontal strip. Each item gets its own
     * click and exposure parameters.
     */
    class ArticleAdapter extends RecyclerView.Adapter<ArticleImageViewHolder> {
        @Override
        public ArticleImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Items are plain image views built in code, itemWidth square, with the x16 dimension
            // as left and right margin.
            YohobuyImageView imageView = new YohobuyImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            params.setMargins(getResources().getDimensionPixelOffset(R.dimen.x16), 0,
                    getResources().getDimensionPixelOffset(R.dimen.x16), 0);

            imageView.setLayoutParams(params);

            return new ArticleImageViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ArticleImageViewHolder holder, final int position) {
            try {
                // Out-of-range positions and null entries return early, so a reused holder keeps
                // whatever it showed before.
                if(null == recommendList || recommendList.size() <= position || null == recommendList.get(position)){
                    return;
                }
                String url = recommendList.get(position).getSrc();

                holder.imageView.setImageUrl(ImageUrlUtil.getImageUrl(url, itemWidth, itemWidth));

                // 统计功能
                String imageUrl = recommendList.get(position).getSrc();
                // Declared final so the click listener below can capture it.
                final String linkUrl = recommendList.get(position).getUrl();
                String eventName = null;
                Object[] params = null;
                Object[] exposureParams = null;
                // Strip numbering continues after the two images: position 0 reports I_INDEX 3,
                // position 4 reports 7.
                switch (whereFrom) {
                    case 0:
                        eventName = globalFlag7 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                        params = new Object[] {
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL",  linkUrl,
                                "F_INDEX", (floorIndex + 1),
                                "I_INDEX", position + 3,
                                "IMAGE_URL", imageUrl
                        };
                        exposureParams = new Object[]{
                                TrackingKeys.PAGE_NAME, Utils.getPageName(getContext()),
                                TrackingKeys.EXPOSURE_TYPE, ExposureConstants.HOME_FLOOR,
                                TrackingKeys.TEMPLATE_ID, getTemplate_id(),
                                TrackingKeys.FLOOR_NAME, floorName,
                                TrackingKeys.URL, linkUrl,
                                TrackingKeys.FLOOR_INDEX, (floorIndex + 1),
                                TrackingKeys.ITEM_INDEX, position + 3,

                        };
                        break;
                    case 3:
                        eventName = "YB_SECOND_CHANNEL_HOME_FLR_C";
                        params = new Object[] {
                                "TITLE_CODE", titleCode,
                                "TITLE_NAME", titleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", linkUrl,
                                "F_INDEX", (floorIndex + 1),
                                "I_INDEX", position + 3
                        };
                        exposureParams = new Object[]{
                                TrackingKeys.PAGE_NAME, Utils.getPageName(getContext()),
                                TrackingKeys.EXPOSURE_TYPE, ExposureConstants.HOME_FLOOR,
                                TrackingKeys.TEMPLATE_ID, getTemplate_id(),
                                TrackingKeys.FLOOR_NAME, floorName,
                                TrackingKeys.URL, linkUrl,
                                TrackingKeys.FLOOR_INDEX, (floorIndex + 1),
                                TrackingKeys.ITEM_INDEX, position + 3,
                        };
                        break;
                }
                holder.imageView.setExposureInfo(exposureParams);
                // Copies the locals into finals so the anonymous listener can capture them; they
                // are null when whereFrom is neither 0 nor 3.
                final String eventId = eventName;
                final Object[] eventParams = params;
                // A click opens linkUrl first and then reports the event with the parameters built
                // above.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openAction(getContext(), linkUrl);
                        EventTracker.reportEventWithParams(getContext(),eventId,eventParams);
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is logged and swallowed, so the item may be left
                // only partly bound.
                Logger.error("*****YOHO ERROR***** ", e.toString());
            }
        }

        @Override
        public int getItemCount() {
            // Exactly one item per entry in recommendList, with no header or footer.
            return recommendList.size();
        }
    }

    /**
     * Holds the single image view that makes up each strip item.
     */
    class ArticleImageViewHolder extends RecyclerView.ViewHolder {
        YohobuyImageView imageView;

        public ArticleImageViewHolder(YohobuyImageView itemView) {
            super(itemView);

            this.imageView = itemView;
        }
    }
}
