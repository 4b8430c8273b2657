/*
 * Shows one promotional image whose target depends on the app's gender category, loading its
 * content through its own request rather than from floor data. Construction inflates the view,
 * sizes the image and starts an HTTP task. In the background the task fetches content by a
 * gender-specific code; on success the callback swaps in the returned link and image. Until then a
 * click routes the default link. recycle sets locked, so a response that arrives late leaves the
 * released view alone.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.AbstractTaskCallback;
import unnamed.ActionRouter;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.FloorItem;
import unnamed.FloorBase;
import unnamed.SingleImageResponse;

public class HomeGenderBannerWidget extends ABaseHomeWidgetView {

    private YohobuyImageView bannerImage;

    private ImageView closeIcon;

    /**
     * Default target used until a successful response provides a link; the first click listener
     * reads this field at click time.
     */
    private String linkUrl = "www.baidu.com?openby:yohobuy={\"action\":\"go.gender\",\"params\":{\"gender\":\"2\"}}";

    public HomeGenderBannerWidget(Context context) {
        super(context);
        initView();
    }

    public void hideBanner() {
        bannerImage.setVisibility(View.GONE);
    }

    public void showBanner() {
        bannerImage.setVisibility(View.VISIBLE);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.home_gender_banner_view, this);
        bannerImage = (YohobuyImageView) findViewById(R.id.bottom_big_image_left);
        // Reads linkUrl when tapped, so a link stored by bindBanner is honoured; bindBanner also
        // replaces this listener with its own.
        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionRouter.getInstance().handleAction(getContext(), linkUrl);
            }
        });
        closeIcon = (ImageView) findViewById(R.id.close_icon);
        bannerImage.setLayoutParams(
                new LinearLayout.LayoutParams(
                        YohoBuyApplicationLike.SCREEN_W,
                        YohoBuyApplicationLike.SCREEN_W * 20 / 64));
        // Kid category hides the image, but the request below is still made, and nothing later
        // makes the image visible again.
        if (AppConfig.getCategory() == AppConfig.Category.KID) {
            bannerImage.setVisibility(View.GONE);
        }
        loadBanner();
    }

    /**
     * Floor data is ignored; the content comes from the request started in loadBanner.
     */
    @Override
    public void setData(FloorBase data) {
    }

    @Override
    public void bindData() {
    }

    /**
     * Called from initView, so every construction starts one request; each further call starts
     * another.
     */
    public void loadBanner() {
        HttpStateTask task = new HttpStateTask.Builder(getContext())
                .setListener(genderLoader)
                .build();
        task.execute();
    }

    private AbstractTaskCallback<ApiResult> genderLoader = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchGenderBanner(params);
        }

        // Failures and exceptions are ignored, leaving the default link and the current image in
        // place.
        @Override
        public void onResultFail(ApiResult result) {
            handleFailure(result);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            bindBanner(result);
        }

        @Override
        public void onResultExcepiton() {

        }

        public ApiResult fetchGenderBanner(Object... params) {
            return ApiServiceFactory.getHomeApi().getContentByCode(getMatchGenderCode());
        }

        public void bindBanner(ApiResult result) {
            // Skips binding once recycle has locked the widget, since bannerImage is null by then.
            if (!locked) {
                SingleImageResponse genderBanner = (SingleImageResponse) result;
                FloorItem image = genderBanner.getSingleImage();
                // A missing image or missing link hides the image and keeps the previous link.
                if (image != null && image.getUrl() != null) {
                    String url = image.getUrl();
                    linkUrl = url;
                } else {
                    bannerImage.setVisibility(View.GONE);
                }
                // The image source is still loaded whenever an image exists, even when it was just
                // hidden for lacking a link.
                if (image != null) {
                    bannerImage.setImageUrl(ImageUrlUtil.getImageUrl(
                            image.getSrc(),
                            YohoBuyApplicationLike.SCREEN_W,
                            YohoBuyApplicationLike.SCREEN_W * 20 / 64));
                }
                // Replaces the click listener with one that tracks under YB_MAIN_BO and jumps to
                // the link current at this point.
                bannerImage.setOnClickListener(
                        new ImgClickJumpToTargetListener(getContext(), "YB_MAIN_BO", linkUrl, new Object[] { "TOURL", linkUrl }));
            }
        }

        public void handleFailure(ApiResult result) {
        }
    };

    /**
     * MAN category uses the boy code key and every other category the girl key; each lookup
     * returns its built-in code when nothing is cached.
     */
    private String getMatchGenderCode() {
        return (AppConfig.getCategory() == AppConfig.Category.MAN) ? ContentCodeStore.getCachedString("HOME_BOTTOMBANNER_CONTENTCODE_BOY", "8c48745a39373d621bf5fd80edf59b5e")
                : ContentCodeStore.getCachedString("HOME_BOTTOMBANNER_CONTENTCODE_GIRL", "c63939b2ad458e9cb51147940c1da2e5");
    }

    @Override
    public void recycle() {
        locked = true;
        bannerImage = null;
    }

    /**
     * Does nothing when the inflated layout has no close icon.
     */
    public void hideCloseIcon() {
        if (closeIcon != null) {
            closeIcon.setVisibility(View.GONE);
        }
    }
}
