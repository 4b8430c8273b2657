/*
 * Shows an image with tappable tag labels laid over it, for either a share-order item or an ad
 * item. onFinishInflate inflates the layout, binds the views and loads the animations, so the
 * getters return null before inflation. bindShareOrder and bindDetail save the item, load the
 * image unless the image view's tag already holds the same URL, then call setupLabel to rebuild
 * one label child per tag. After bindShareOrder sets up gestures, a single tap on the image
 * expands the labels, a tap on the label layout shrinks them, and a long press on either goes to
 * MiddleCallBack. Clicking a label that is not type 2 may report an event and opens the brand list
 * screen.
 */
package com.prirator.yohobuy.shareorder.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.KeyboardUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import unnamed.AnimationUtil;
import unnamed.EventTracker;
import unnamed.FaceConversionUtil;
import unnamed.KeyboardUtils;
import cn.cyretix.util.Logger;
import unnamed.ShowOrderModel;
import unnamed.TagInfo;

public class DetailMiddleView extends FrameLayout {

    private RelativeLayout detailLayout;
    private YohobuyImageView detailImage;
    private RelativeLayout labelLayout;
    /**
     * Set by showShareOrder and sent as CAT_NUM when a label is clicked; it stays 0 if only
     * bindShareOrder is called.
     */
    private int categoryNum = 0;

    public DetailMiddleView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public DetailMiddleView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public DetailMiddleView(Context context) {

        super(context);
    }


    /**
     * Called from the long-press handlers of both gesture detectors, so a long press on the image
     * or on the labels gives the same callback.
     */
    public interface MiddleCallBack {
        public void onLongPress();

    }

    public void setMiddleOnCallBack(MiddleCallBack callBack) {
        this.callBack = callBack;
    }

    public RelativeLayout getDetailLayout() {
        return detailLayout;
    }

    public RelativeLayout getLayoutLabel() {
        return labelLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches widget_detail_middle as a child of this FrameLayout; bindViews must come after
        // it, because findViewById only finds views that are already inflated.
        inflate(getContext(), R.layout.widget_detail_middle, this);
        bindViews();
        loadAnimations();

    }

    private Animation showAnimation;
    private Animation hideAnimation;


    private void loadAnimations() {
        showAnimation = AnimationUtil.loadExpandAnimation(getContext());
        hideAnimation = AnimationUtil.loadShrinkAnimation(getContext());

    }

    private void bindViews() {

        detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
        detailImage = (YohobuyImageView) findViewById(R.id.detail_image);
        labelLayout = (RelativeLayout) findViewById(R.id.detail_label_layout);
    }

    public YohobuyImageView getDetailImage() {
        return detailImage;
    }

    private String imageUrl;
    private ShowOrderModel.ShowOrderItem shareOrder;
    private GestureDetector imageGestureDetector;
    private GestureDetector labelGestureDetector;
    private ArticleTab.AdItem detailItem;
    private MiddleCallBack callBack;
    private Activity activity;

    /**
     * Builds both detectors and routes touches to them. Each touch listener returns true, so its
     * view takes the whole DOWN…UP stream that GestureDetector needs to recognise taps and long
     * presses. onSingleTapConfirmed fires only after the double-tap timeout has passed.
     */
    private void initGestures() {
        imageGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Neither item field is cleared when the other is bound, so after both bind
                // methods have run, one tap expands the labels for both items.
                if (shareOrder != null) {
                    AnimationUtil.expandLabels(labelLayout, shareOrder.getTagMaps(), shareOrder.getShareOrderTagList());
                    shareOrder.setShowLabel(true);
                }
                if (detailItem != null) {
                    AnimationUtil.expandLabels(labelLayout, detailItem.getTagMaps(), detailItem.getTag_list());
                    detailItem.setShowLabel(true);
                }

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callBack != null) {
                    callBack.onLongPress();
                }
                super.onLongPress(e);
            }

        });
        labelGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Shrinking runs only while the labels are visible, so a tap on a hidden layout
                // changes no showLabel flag.
                if (labelLayout.getVisibility() == View.VISIBLE) {
                    if (shareOrder != null) {
                        AnimationUtil.shrinkLabels(labelLayout, shareOrder.getTagMaps(), shareOrder.getShareOrderTagList());
                        shareOrder.setShowLabel(false);
                    }
                    if (detailItem != null) {
                        AnimationUtil.shrinkLabels(labelLayout, detailItem.getTagMaps(), detailItem.getTag_list());
                        detailItem.setShowLabel(false);
                    }
                }

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callBack != null) {
                    callBack.onLongPress();
                }
                super.onLongPress(e);
            }

        });
        detailImage.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                imageGestureDetector.onTouchEvent(event);
                return true;
            }
        });
        labelLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                labelGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Stores categoryNum before binding; label click listeners read the field at click time, not
     * when they are created.
     */
    public void showShareOrder(Activity activity, ShowOrderModel.ShowOrderItem shareOrder, int categoryNum) {
        this.categoryNum = categoryNum;
        bindShareOrder(activity, shareOrder);

    }

    public void bindShareOrder(Activity activity, ShowOrderModel.ShowOrderItem shareOrder) {
        // Recreates both gesture detectors and touch listeners on every bind, replacing the ones
        // set before.
        initGestures();
        this.activity = activity;
        this.shareOrder = shareOrder;
        // A null item gives an empty URL, which still goes through the tag check and the image
        // load below.
        String url = shareOrder == null ? "" : shareOrder.getUrl();
        this.imageUrl = url;
        String tag = (String) detailImage.getTag();
        // If the view was last bound to this same URL, the method returns before setupLabel, so
        // the existing label children are kept and not rebuilt.
        if (tag != null && tag.equals(imageUrl)) {
            Logger.info("DetailMiddleView", "png tag...");
            return;
        } else {
            detailImage.setVisibility(View.VISIBLE);
            // Requests the image sized to the screen width on both sides, so it is square.
            detailImage.setImageUrl(ImageUrlUtil.getImageUrl(url, YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W));
            detailImage.setTag(url);
        }
        setupLabel(shareOrder == null ? null : shareOrder.getShareOrderTagList());
    }

    public void bindDetail(Activity activity, ArticleTab.AdItem detailItem, int public_w, int public_w2) {
        this.activity = activity;
        this.detailItem = detailItem;
        // Same flow as bindShareOrder, but the image size comes from the caller's two width
        // arguments.
        this.imageUrl = detailItem == null ? "" : detailItem.getSrc();
        String tag = (String) detailImage.getTag();
        if (tag != null && tag.equals(imageUrl)) {
            Logger.info("DetailMiddleView", "png tag...");
            return;
        } else {
            detailImage.setVisibility(View.VISIBLE);
            detailImage.setImageUrl(ImageUrlUtil.getImageUrl(imageUrl, public_w, public_w2));
            detailImage.setTag(imageUrl);
        }
        setupLabel(detailItem == null ? null : detailItem.getTag_list());
    }


    /**
     * Clears old labels, then for each non-null tag inflates a label, fills its text and icon,
     * places it with margins inside a square of AppConfig.labelAreaSize, and attaches the brand
     * click handler. A null or empty list clears the children but leaves the layout's visibility
     * unchanged.
     */
    private void setupLabel(List<TagInfo> list) {

        if (labelLayout != null && labelLayout.getChildCount() > 0) {
            labelLayout.removeAllViews();
        }
        if (list != null && list.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            for (final TagInfo tag : list) {
                if (tag == null) {
                    continue;
                }
                // Inflated with no parent, so no layout params come from the XML; they are set at
                // the end of the loop.
                final RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_label_tag, null);
                view.setVisibility(View.VISIBLE);
                ImageView icon = (ImageView) view.findViewById(R.id.label_icon);
                TextView labelContent = (TextView) view.findViewById(R.id.label_content);
                // Hidden while it is added and configured, and shown again only once its text,
                // background and margins are set.
                view.setVisibility(View.GONE);
                labelLayout.addView(view);
                AnimationUtil.startShowAnimation(icon);
                // For type 2 the text is moodType up to its last '.' followed by the tag name. If
                // moodType has no '.', substring throws, the exception is caught, and the label
                // stays without text.
                if (tag.getType() == 2) {
                    KeyboardUtil.setTextSize(labelContent, 24);
                    try {
                        labelContent.setText(FaceConversionUtil.getInstance().convertToSpannable(getContext(),
                                DeviceUtils.ellipsize(tag.getMoodType().substring(0, tag.getMoodType().lastIndexOf(".")) + tag.getTagName())
                                , true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    labelContent.setText(FaceConversionUtil.getInstance().convertToSpannable(getContext(),
                            DeviceUtils.ellipsize(tag.getTagName()))
                    );
                }
                KeyboardUtils.setImageForMode(icon, tag.getType());
                RelativeLayout.LayoutParams params;
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // tag positions are stored in ten-thousandths of the label area
                float x = tag.getPosX() / 10000f;
                float y = tag.getPosY() / 10000f;
                // Example: with posX 2500 and labelAreaSize 1080, x is 0.25 and left is 270.
                int left = (int) (x * AppConfig.labelAreaSize);
                int top = (int) (y * AppConfig.labelAreaSize);

                // Measures with no size limit to get the label's natural size, which the clamps
                // below need before the view has been laid out.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                if (top < 0) {
                    top = 0;
                }
                // Keeps the label inside the area vertically. Example: with area 1080, height 60
                // and top 1050, top becomes 1020.
                if (top + view.getMeasuredHeight() > AppConfig.labelAreaSize) {
                    top = AppConfig.labelAreaSize - view.getMeasuredHeight();
                }
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                int offset = AppConfig.scaleBaseWidth * 35 / 245;

                int isFlip = tag.getIsFlip();
                // With flip 1 or an unknown value, the label uses bg_last and its right edge is
                // clamped to the area. With flip 2 it uses bg_last_right and is not clamped on the
                // right. In every case left is then floored at 0.
                if (isFlip == 1) {
                    view.setBackgroundResource(R.drawable.bg_last);
                    if (view.getMeasuredWidth() + left > AppConfig.labelAreaSize) {
                        left = AppConfig.labelAreaSize - view.getMeasuredWidth();
                    }
                } else if (isFlip == 2) {
                    view.setBackgroundResource(R.drawable.bg_last_right);
                } else {
                    view.setBackgroundResource(R.drawable.bg_last);
                    if (view.getMeasuredWidth() + left > AppConfig.labelAreaSize) {
                        left = AppConfig.labelAreaSize - view.getMeasuredWidth();
                    }
                }

                if (left < 0) {
                    left = 0;
                }
                params.setMargins(left, top, 0, 0);
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.info("DetailMiddleView", "content");
                        // Type 2 labels do nothing on click; every other type opens the brand
                        // list, but only while a share order or an ad item is bound.
                        if (tag.getType() == 2) {
                            return;
                        }
                        if (DetailMiddleView.this.shareOrder != null || DetailMiddleView.this.detailItem != null) {
                            if (DetailMiddleView.this.shareOrder != null) {
                                String uid = DetailMiddleView.this.shareOrder.getUid();
                                // Appends three zeros to the creation time string to form the
                                // P_DATE value.
                                String date = DetailMiddleView.this.shareOrder.getCreateTime() + "000";
                                int modelType = DetailMiddleView.this.shareOrder.getModelType();
                                // modelType 1 and 2 pick different event names; any other value
                                // reports nothing but still opens the brand list.
                                switch (modelType) {
                                    case 1:
                                        EventTracker.reportEventWithParams(activity, "YB_STROLL_SHOW_BRAND", "CAT_NUM", categoryNum, "BR_ID", tag.getTagId() + "", "P_UID", uid, "P_DATE", date);
                                        break;
                                    case 2:
                                        EventTracker.reportEventWithParams(activity, "YB_MY_SHOW_BRAND", "CAT_NUM", categoryNum, "BR_ID", tag.getTagId() + "", "P_UID", uid, "P_DATE", date);
                                        break;
                                    default:
                                        break;
                                }

                            }
                            // Uses the activity field from the most recent bind, not the activity
                            // passed when this listener was created.
                            Intent intent = new Intent(activity, BrandDetailListActivity.class);
                            intent.putExtra("brandName", tag.getTagName());
                            intent.putExtra("brandId", tag.getTagId() + "");
                            activity.startActivity(intent);
                        }

                    }
                });
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(params);
            }

        }
    }

    public static volatile boolean sLabelEnabled = false;

    /** True while a label expand/shrink animation runs (AnimationUtil); shared by all instances. */
    public static boolean mIsExecutingLabelAnim = false;
}
