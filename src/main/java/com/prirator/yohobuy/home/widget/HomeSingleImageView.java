/*
 * A home-page floor that shows one full-width image at a 64:20 aspect ratio, using the image's
 * title as the floor title. onDataBound stores the floor, and bindData loads the image once and
 * sets a click listener. That listener receives an event name and parameters chosen by whereFrom.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.FloorItem;
import unnamed.SingleNameImageFloor;

public class HomeSingleImageView extends ABaseHomeWidgetView {

    private YohobuyImageView imageView;
    //数据项
    private SingleNameImageFloor data4;

    private int imageWidth;
    private int imageHeight;
    private boolean globalFlag4;
    private int whereFrom;
    private String titleCode;
    private String titleName;

    public HomeSingleImageView(Context context) {
        super(context);
        init();
    }

    public HomeSingleImageView(Context context, String templateId, int floorIndex) {
        super(context, templateId, floorIndex);
        init();
    }

    @Override
    public void setGlobalFlag(boolean globalFlag) {
        this.globalFlag4 = globalFlag;
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    public void setTitleInfo(String titleCode, String titleName) {
        this.titleCode = titleCode;
        this.titleName = titleName;

    }

    /**
     * The height is 20/64 of the screen width; for 1080 that is 21600/64 = 337.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        imageWidth = YohoBuyApplicationLike.SCREEN_W;
        imageHeight = imageWidth * 20 / 64;
        View.inflate(getContext(), R.layout.layout_single_banner, this);
        imageView = (YohobuyImageView) findViewById(R.id.view_single_image_image);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageView.setLayoutParams(params);
    }

    /**
     * 加载数据
     */
    @Override
    public void onDataBound() {
        super.onDataBound();
        // The cast needs a SingleNameImageFloor.
        this.data4 = (SingleNameImageFloor) this.data;
    }

    @Override
    public void bindData() {
        if (loading) //不重复加载
            return;

        final FloorItem item = data4.getSingleImage();
        // When the floor has no single image, nothing is shown or made clickable, but loading is
        // still set, so there is no retry until the flag is cleared.
        if (item != null) {
            setHomeTitle(item.getTitle());

            imageView.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(),
                    imageWidth, imageHeight));

            final String image_url = item.getSrc();

            String event = null;
            Object[] params = null;
            // For values of whereFrom other than 0 and 3, event and params stay null and are
            // passed to the listener as null. I_INDEX is always 1 because there is only one image.
            switch (whereFrom) {
                case 0:
                    event = globalFlag4 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                    params = new Object[]{
                            "F_ID", getTemplate_id(),
                            "F_NAME", this.floorName,
                            "F_URL", item.getUrl(),
                            "F_INDEX", this.floorIndex + 1,
                            "I_INDEX", 1,
                            "IMAGE_URL", image_url
                    };
                    break;
                case 3:
                    event = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    params = new Object[]{
                            "TITLE_CODE", titleCode,
                            "TITLE_NAME", titleName,
                            "F_ID", getTemplate_id(),
                            "F_NAME", this.floorName,
                            "F_URL", item.getUrl(),
                            "F_INDEX", this.floorIndex + 1,
                            "I_INDEX", 1,
                            "IMAGE_URL", image_url
                    };
                    break;
            }
            // The listener gets the context, the event name, the target URL and the tracking
            // parameters together.
            imageView.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), event, item.getUrl(), params));
        }

        loading = true;
    }

    @Override
    public void recycle() {
        // After this call imageView and data4 are null, so bindData must not run again on this
        // instance.
        locked = true;
        this.imageView = null;
        this.data4 = null;
    }

}
