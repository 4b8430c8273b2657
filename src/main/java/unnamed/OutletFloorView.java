/*
 * Shows a three-image floor: one tall image on the left and two stacked images on the right. Sizes
 * come from the screen width, so the right pair plus one margin matches the left height. The
 * constructor inflates the layout and fixes the sizes. When data arrives, onDataBound casts it to
 * SideBannerResponse and bindData wires click listeners and loads the images. A click reports an
 * event with tab, floor and image indices, then opens the banner link; setTabInfo should run
 * before any click so tabName and floorIndex are set for the report.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutletFloorView extends ABaseHomeWidgetView {
    private ImageView leftImage;
    private ImageView rightTopImage;
    private ImageView rightBottomImage;
    private SideBannerResponse sideBanner;

    /**
     * Map keys for imageHeights and imageWidths: key 0 holds the left image size and keys 1 and 2
     * the right images, matching the slots in imageViews.
     */
    private final int topIndex = 0;
    private final int leftIndex = 1;
    private final int rightIndex = 2;
    private String tabName;
    private ImageView[] imageViews = new ImageView[3];
    private Map<Integer, Integer> imageHeights = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> imageWidths = new HashMap<Integer, Integer>();

    public OutletFloorView(Context context) {
        super(context);
        initViews();
    }

    /**
     * floorIndex is the inherited field; the reported F_INDEX is this value plus one, and until
     * this is called tabName is null in every report.
     */
    public void setTabInfo(String tabName, int floorIndex) {
        this.tabName = tabName;
        this.floorIndex = floorIndex;
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_outlet_three_img, this);
        leftImage = (ImageView)findViewById(R.id.left_img);
        rightTopImage = (ImageView)findViewById(R.id.right_top_img);
        rightBottomImage = (ImageView)findViewById(R.id.right_bottom_img);
        // Layout params are fixed once here from the screen width and a dimension resource, so the
        // sizes do not follow later width changes.
        leftImage.setLayoutParams(new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getLeftImgHeight()));
        rightTopImage.setLayoutParams(new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getRightImgHeight()));
        rightBottomImage.setLayoutParams(new LinearLayout.LayoutParams(getLeftAndRightImgWidth(), getRightImgHeight()));
        imageViews[0] = leftImage;
        imageViews[1] = rightTopImage;
        imageViews[2] = rightBottomImage;
        imageHeights.put(topIndex, getLeftImgHeight());
        imageHeights.put(leftIndex, getRightImgHeight());
        imageHeights.put(rightIndex, getRightImgHeight());
        imageWidths.put(topIndex, getLeftAndRightImgWidth());
        imageWidths.put(leftIndex, getLeftAndRightImgWidth());
        imageWidths.put(rightIndex, getLeftAndRightImgWidth());
    }

    /**
     * The two columns share the width left after three margins: with SCREEN_W 1080 and a 30 px
     * margin, (1080 - 90) / 2 = 495.
     */
    private int getLeftAndRightImgWidth() {
        return (YohoBuyApplicationLike.SCREEN_W - getResources().getDimensionPixelOffset(R.dimen.activity_common_margin)*3)/2;
    }

    /**
     * Keeps a 275:296 width-to-height ratio with integer division, so 495 gives 146520 / 275 =
     * 532.
     */
    private int getLeftImgHeight() {
        return getLeftAndRightImgWidth()*296/275;
    }

    /**
     * Two right images and the gap between them fill the left height: 532 gives (532 - 30) / 2 =
     * 251.
     */
    private int getRightImgHeight() {
        return (getLeftImgHeight() - getResources().getDimensionPixelOffset(R.dimen.activity_common_margin))/2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Writes the measured height to standard output on every measure pass.
        System.out.println("view height=== oneLeft == " + getMeasuredHeight());
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The cast throws ClassCastException if the bound data is not a SideBannerResponse.
        sideBanner = (SideBannerResponse)data;
        bindData();
    }

    @Override
    public void bindData() {
        // Nothing is bound while the inherited loading flag is set.
        if (!loading) {
            super.bindData();
            List<BannerLink> left = sideBanner.getLeft();
            // Only the first left entry is used, and it must exist; an empty left list makes get
            // throw.
            for (int i = 0; i < 1; i++) {
                final String src = left.get(i).getSrc();
                final String url = left.get(i).getUrl();
                imageViews[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left image reports I_INDEX as leftIndex, which is 1.
                        EventTracker.reportEventWithParams(getContext(), "YB_OUTLET_FLR_C",
                                new Object[]{"TAB_ID", tabName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url,
                                "F_INDEX", floorIndex+1, "I_INDEX", leftIndex});
                        ActionIntentUtil.getInstance().openAction(getContext(), url);
                    }
                });
                // The size passed to ImageUrlUtil comes from key i, which is 0 for the left image.
                ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(src, imageWidths.get(i), imageHeights.get(i)), imageViews[i]);
            }
            List<BannerLink> right = sideBanner.getRight();
            // The first two right entries fill slots 1 and 2, so the right list needs at least two
            // entries.
            for (int i = 0; i < 2; i++) {
                final String src = right.get(i).getSrc();
                final String url = right.get(i).getUrl();
                final int position = i;
                imageViews[i+1].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position + 1 gives I_INDEX 1 for the top right image and 2 for the
                        // bottom one.
                        EventTracker.reportEventWithParams(getContext(), "YB_OUTLET_FLR_C",
                                new Object[]{"TAB_ID", tabName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url,
                                "F_INDEX", floorIndex+1, "I_INDEX", position+1});
                        ActionIntentUtil.getInstance().openAction(getContext(), url);
                    }
                });
                // The slot is offset by one because slot 0 belongs to the left image.
                ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(src, imageWidths.get(i+1), imageHeights.get(i+1)), imageViews[i+1]);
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
