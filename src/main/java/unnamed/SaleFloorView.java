/*
 * Shows a floor with an optional title bar, a full-width top image, and below it a left image
 * beside two stacked right images. initViews derives the sizes from the screen width and keeps
 * them in maps keyed by slot, so bindData can ask ImageUrlUtil for images at exactly the view
 * size. onDataBound casts the bound data to BannerBlock, and bindData fills the title and more
 * icon. It then walks the image list in order, giving entry i to slot i with its own click report
 * and link; slot order is top, left, top right, bottom right.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleFloorView extends ABaseHomeWidgetView {
    private View titleBar;
    private TextView titleText;
    private ImageView moreIcon;
    private ImageView topImage;
    private ImageView leftImage;
    private ImageView rightTopImage;
    private ImageView rightBottomImage;
    private BannerBlock floorData;
    /**
     * Slot numbers index imageViews and key both size maps, so the image list order must follow
     * them.
     */
    private final int topIndex = 0;
    private final int leftIndex = 1;
    private final int rightTopIndex = 2;
    private final int rightBottomIndex = 3;
    private ImageView[] imageViews = new ImageView[4];
    private Map<Integer, Integer> imageHeights = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> imageWidths = new HashMap<Integer, Integer>();
    /**
     * Zero-based; reported as F_INDEX plus one.
     */
    private int floorIndex3;   //floor的index
    private int tabId;

    public SaleFloorView(Context context, int floorIndex3, int tabId) {
        super(context);
        this.floorIndex3 = floorIndex3;
        this.tabId = tabId;
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_home_three_img, this);
        titleBar = findViewById(R.id.title_bar_item);
        titleText = (TextView)findViewById(R.id.title);
        moreIcon = (ImageView)findViewById(R.id.icon_more);

        topImage = (ImageView)findViewById(R.id.top_img);
        leftImage = (ImageView)findViewById(R.id.left_img);
        rightTopImage = (ImageView)findViewById(R.id.right_top_img);
        rightBottomImage = (ImageView)findViewById(R.id.right_bottom_img);
        // The top image spans the parent width; the others get fixed pixel widths from
        // getLeftAndRightImgWidth.
        topImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getTopImgHeight()));
        leftImage.setLayoutParams(new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getLeftImgHeight()));
        rightTopImage.setLayoutParams(new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getRightImgHeight()));
        rightBottomImage.setLayoutParams(new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getRightImgHeight()));
        imageViews[topIndex] = topImage;
        imageViews[leftIndex] = leftImage;
        imageViews[rightTopIndex] = rightTopImage;
        imageViews[rightBottomIndex] = rightBottomImage;
        imageHeights.put(topIndex, getTopImgHeight());
        imageHeights.put(leftIndex, getLeftImgHeight());
        imageHeights.put(rightTopIndex, getRightImgHeight());
        imageHeights.put(rightBottomIndex, getRightImgHeight());
        // The top width is taken as SCREEN_W because its layout uses MATCH_PARENT.
        imageWidths.put(topIndex, YohoBuyApplicationLike.SCREEN_W);
        imageWidths.put(leftIndex, getLeftAndRightImgWidth());
        imageWidths.put(rightTopIndex, getLeftAndRightImgWidth());
        imageWidths.put(rightBottomIndex, getLeftAndRightImgWidth());
    }

    /**
     * Keeps a 640:200 ratio: SCREEN_W 1080 gives 216000 / 640 = 337 after integer division.
     */
    private int getTopImgHeight(){
        //高度200
        return YohoBuyApplicationLike.SCREEN_W*200/640;
    }

    /**
     * With SCREEN_W 1080 and a 30 px margin, each column is (1080 - 90) / 2 = 495.
     */
    private int getLeftAndRightImgWidth() {
        return (YohoBuyApplicationLike.SCREEN_W - getResources().getDimensionPixelOffset(R.dimen.activity_common_margin)*3)/2;
    }

    /**
     * 495 * 296 / 275 = 532 with integer division.
     */
    private int getLeftImgHeight() {
        return getLeftAndRightImgWidth()*296/275;
    }

    /**
     * Two right images plus one margin fill the left height: (532 - 30) / 2 = 251.
     */
    private int getRightImgHeight() {
        return (getLeftImgHeight() - getResources().getDimensionPixelOffset(R.dimen.activity_common_margin))/2;
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Throws ClassCastException if the data is not a BannerBlock.
        floorData = (BannerBlock)data;
        bindData();
    }

    @Override
    public void bindData() {
        if (!loading) {
            super.bindData();
            // A null or empty name hides the title bar and skips the more icon setup.
            if (TextUtils.isEmpty(floorData.getName())) {
                titleBar.setVisibility(GONE);
            }else {
                moreIcon.setVisibility(TextUtils.isEmpty(floorData.getMoreName()) ? GONE : VISIBLE);
                titleText.setText(floorData.getName());
                moreIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads floorData at tap time; I_INDEX 0 marks the more icon.
                        EventTracker.reportEventWithParams(getContext(), "YB_SALE_FLR_C",
                                new Object[]{"TAB_ID", tabId, "F_ID", floorData.getTemplate_id(), "F_NAME", floorData.getTemplate_name(), "F_URL", floorData.getMoreUrl(),
                                "F_INDEX", floorIndex3+1, "I_INDEX", 0});//more点击
                        ActionIntentUtil.getInstance().openAction(getContext(), floorData.getMoreUrl());
                    }
                });
            }

            // Binds as many slots as the list has entries. More than four makes imageViews[i]
            // throw; with fewer, the later slots keep whatever listener and image they had.
            List<BannerBlock.BannerImage> imgList = floorData.getImgList();
            int size = imgList.size();
            for (int i = 0; i < size; i++) {
                String src = imgList.get(i).getSrc();
                final String url = imgList.get(i).getUrl();
                // Copied to a final local so the listener can capture it; the report shows
                // position + 1, so the top image is 1 and the bottom right image is 4.
                final int position = i;
                imageViews[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.reportEventWithParams(getContext(), "YB_SALE_FLR_C",
                                new Object[]{"TAB_ID", tabId, "F_ID", floorData.getTemplate_id(), "F_NAME", floorData.getTemplate_name(), "F_URL", url,
                                "F_INDEX", floorIndex3+1, "I_INDEX", position+1});
                        ActionIntentUtil.getInstance().openAction(getContext(), url);
                    }
                });
                // Loads through the shared ImageLoader at the slot's stored size; slot 0, for
                // example, requests SCREEN_W by getTopImgHeight.
                ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(src, imageWidths.get(i), imageHeights.get(i)), imageViews[i]);
            }
        }
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
    }

    @Override
    public String getTemplate_id() {
        return super.getTemplate_id();
    }

}
