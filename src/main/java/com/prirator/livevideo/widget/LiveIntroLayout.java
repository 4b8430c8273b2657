/*
 * Shows a full-screen intro panel for a live broadcast over a background image sized to the
 * screen. It shows either a not-started card (anchor avatar, name, title, start time) or an ended
 * card (audience, duration, likes). Every constructor inflates the layout and wires the close and
 * share icons. setLiveDetail picks the card from the living status, while showEndedWithStats shows
 * the ended card from values the caller has already formatted. Icon taps go to the
 * IntroActionListener given to the setOnClickListener overload, and are dropped while none is set.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.R;

import unnamed.CommonUtils2;
import unnamed.ImageUrlUtil;
import unnamed.LiveInfo;
import unnamed.SystemUtils;

public class LiveIntroLayout extends RelativeLayout {

    private View notStartLayout;
    private View endLayout;
    private ImageView closeImg;
    private ImageView shareImg;
    private TextView statusText;
    private SimpleDraweeView subjectImg;
    private SimpleDraweeView backgroundImg;
    private TextView audienceText;
    private TextView durationText;
    private TextView loveNumText;
    private SimpleDraweeView anchorHeadImg;
    private TextView anchorText;
    private TextView subjectText;
    private TextView startTimeText;
    private IntroActionListener clickListener;

    public LiveIntroLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LiveIntroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveIntroLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view, so the lookups search this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_intro, this, true);

        notStartLayout = view.findViewById(R.id.live_not_start_layout);
        endLayout = view.findViewById(R.id.live_end_layout);
        closeImg = (ImageView) view.findViewById(R.id.close_img);
        shareImg = (ImageView) view.findViewById(R.id.share_img);
        statusText = (TextView) view.findViewById(R.id.live_status_txt);
        subjectImg = (SimpleDraweeView) view.findViewById(R.id.subject_img);
        backgroundImg = (SimpleDraweeView) view.findViewById(R.id.background_img);
        audienceText = (TextView) view.findViewById(R.id.live_total_audience);
        durationText = (TextView) view.findViewById(R.id.live_duration_txt);
        loveNumText = (TextView) view.findViewById(R.id.live_love_num_txt);
        anchorHeadImg = (SimpleDraweeView) view.findViewById(R.id.anchor_head_img);
        anchorText = (TextView) view.findViewById(R.id.anchor_txt);
        subjectText = (TextView) view.findViewById(R.id.live_subject_txt);
        startTimeText = (TextView) view.findViewById(R.id.live_start_time_txt);

        // The listener is read at click time, so it can be set at any point after construction.
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCloseClick();
                }
            }
        });

        shareImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onShareClick();
                }
            }
        });
    }

    public void setLiveDetail(LiveInfo live) {
        // Status 0 shows the not-started card and 2 the ended card. Any other value, such as 1,
        // leaves both cards as they were and only loads the background.
        switch (live.getLiving()) {
            case 0:
                notStartLayout.setVisibility(VISIBLE);
                endLayout.setVisibility(GONE);
                statusText.setText(getResources().getString(R.string.live_not_start));

                // Empty avatar, name or title values are skipped, so those views keep their
                // earlier content.
                if (!TextUtils.isEmpty(live.getMasterPic())) {
                    loadImage(anchorHeadImg, ImageUrlUtil.getImageUrl(live.getMasterPic()));
                }

                if (!TextUtils.isEmpty(live.getMasterName())) {
                    anchorText.setText(live.getMasterName());
                }

                if (!TextUtils.isEmpty(live.getTitle())) {
                    subjectText.setText(live.getTitle());
                }

                startTimeText.setText(CommonUtils2.formatTime(live.getLiveStartingTime()));
                break;
            case 2:
                notStartLayout.setVisibility(GONE);
                endLayout.setVisibility(VISIBLE);
                // Share is hidden once a broadcast has ended. Nothing in this class makes it
                // visible again.
                shareImg.setVisibility(GONE);
                statusText.setText(getResources().getString(R.string.live_end));
                // Concatenating with "" turns the count into text. Passing a bare int to setText
                // would be taken as a string resource id.
                audienceText.setText(live.getAudienceNum() + "");
                durationText.setText(CommonUtils2.formatDuration(live.getLiveLastTime()));
                loveNumText.setText(CommonUtils2.formatCount((float) live.getLikeNum()));
                break;
        }
        // The background is requested at the screen's width and height, for both cards and for
        // unknown statuses.
        if (!TextUtils.isEmpty(live.getBackgroundPic())) {
            loadImage(backgroundImg, ImageUrlUtil.buildImageUrl(live.getBackgroundPic(), SystemUtils.getScreenWidth(getContext()), SystemUtils.getScreenHeight(getContext())));
        }
    }

    /**
     * Does what case 2 does, but with values formatted by the caller. The live object only
     * supplies the background image.
     */
    public void showEndedWithStats(int mTotalAudience, String duration, String formattedCount, LiveInfo live) {
        notStartLayout.setVisibility(GONE);
        shareImg.setVisibility(GONE);
        endLayout.setVisibility(VISIBLE);
        statusText.setText(getResources().getString(R.string.live_end));
        audienceText.setText(mTotalAudience + "");
        durationText.setText(duration);
        loveNumText.setText(formattedCount);
        if (!TextUtils.isEmpty(live.getBackgroundPic())) {
            loadImage(backgroundImg, ImageUrlUtil.buildImageUrl(live.getBackgroundPic(), SystemUtils.getScreenWidth(getContext()), SystemUtils.getScreenHeight(getContext())));
        }
    }

    /**
     * A null or empty url leaves the view's current image. Auto-play lets animated images run once
     * loaded.
     */
    public void loadImage(SimpleDraweeView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            view.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setAutoPlayAnimations(true)
                    .build());
        }
    }

    public interface IntroActionListener {
        void onCloseClick();

        void onShareClick();
    }

    /**
     * This overload takes an IntroActionListener, so it does not register a click on the layout
     * itself. It only feeds the close and share icons.
     */
    public void setOnClickListener(IntroActionListener listener) {
        clickListener = listener;
    }
}
