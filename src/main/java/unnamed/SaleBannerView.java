/*
 * Shows a floor with an optional title bar and a full-width banner whose height is half the screen
 * width. The constructor stores the floor and tab indices and inflates the layout. onDataBound
 * casts the bound data to PromoBanner, and bindData fills the title, the more icon and the banner.
 * Each tap reports a YB_SALE_FLR_C event and opens the matching link through ActionIntentUtil.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class SaleBannerView extends ABaseHomeWidgetView {
    private View titleBar;
    private TextView titleText;
    private ImageView moreIcon;
    private YohobuyImageView bannerImage;
    private PromoBanner bannerData;
    /**
     * Zero-based; reports send it plus one as F_INDEX.
     */
    private int floorIndex4;    //floor的index
    private int tabId;

    public SaleBannerView(Context context, int floorIndex4, int tabId) {
        super(context);
        this.floorIndex4 = floorIndex4;
        this.tabId = tabId;
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_home_banner, this);
        titleBar = findViewById(R.id.title_bar_item);
        titleText = (TextView)findViewById(R.id.title);
        moreIcon = (ImageView)findViewById(R.id.icon_more);
        bannerImage = (YohobuyImageView)findViewById(R.id.banner_img);
        bannerImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getBannerImgHeight()));
    }

    /**
     * With SCREEN_W 1080 this gives 540, and the same height is requested from ImageUrlUtil.
     */
    private int getBannerImgHeight(){
        return YohoBuyApplicationLike.SCREEN_W*1/2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Throws ClassCastException if the data is not a PromoBanner.
        bannerData = (PromoBanner)data;
        bindData();
    }

    @Override
    public void bindData() {
        if (!loading) {
            super.bindData();
            // A null or empty name hides the whole title bar, so the more icon is not shown
            // either.
            if (TextUtils.isEmpty(bannerData.getName())) {
                titleBar.setVisibility(GONE);
            }else {
                titleText.setText(bannerData.getName());
                // The icon is shown only when a more label exists, but its listener is set either
                // way.
                moreIcon.setVisibility(TextUtils.isEmpty(bannerData.getMoreName()) ? GONE : VISIBLE);
                moreIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads bannerData when tapped, so it reports and opens whatever data was
                        // bound last; I_INDEX 0 marks the more icon.
                        EventTracker.reportEventWithParams(getContext(), "YB_SALE_FLR_C",
                                new Object[]{"TAB_ID", tabId, "F_ID", bannerData.getTemplate_id(), "F_NAME", bannerData.getTemplate_name(), "F_URL", bannerData.getMoreUrl(),
                                "F_INDEX", floorIndex4+1, "I_INDEX", 0});//more点击
                        ActionIntentUtil.getInstance().openAction(getContext(), bannerData.getMoreUrl());
                    }
                });
            }

            // The image is requested at the screen width by half of it, matching the view size set
            // in initViews.
            String bannerUrl = ImageUrlUtil.getImageUrl(bannerData.getImgSrc(),
                    YohoBuyApplicationLike.SCREEN_W, getBannerImgHeight());
            bannerImage.loadImage(bannerUrl);
            bannerImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // I_INDEX 1 marks the banner itself, and the tap opens getImgUrl rather than
                    // the image source.
                    EventTracker.reportEventWithParams(getContext(), "YB_SALE_FLR_C",
                            new Object[]{"TAB_ID", tabId, "F_ID", bannerData.getTemplate_id(), "F_NAME", bannerData.getTemplate_name(), "F_URL", bannerData.getImgUrl(),
                            "F_INDEX", floorIndex4+1, "I_INDEX", 1});
                    ActionIntentUtil.getInstance().openAction(getContext(), bannerData.getImgUrl());
                }
            });
        }
    }

}
