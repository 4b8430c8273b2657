/*
 * Builds a progress bar, a failure view and a no-data view in code and stacks them in this frame
 * over a content view the caller supplies. Every public show method ends in the private
 * show(View), which makes the chosen view visible and hides the rest. A new layout shows only its
 * content, because the three overlays start hidden. Callers set the retry listener on
 * getFailureLayout(), and may set the no-data button's listener and image, before the matching
 * state is shown.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a content view and switches between it and a loading, a failure (tap to retry) and a
 * no-data state (a picture, the words 暂无数据 and the callers' button). Exactly one of the four is
 * visible.
 */
public class StatusSwitchLayout extends FrameLayout {

    /**
     * Null until setContentView is called; show(View) checks for null before touching it.
     */
    private View contentView;
    private ProgressBar loadingLayout;
    private LinearLayout failureLayout;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private Button noDataButton;

    public StatusSwitchLayout(Context context) {
        super(context);
        init(context);
    }

    public StatusSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Used only by the progress bar, which keeps its own size and sits in the middle of the
        // frame.
        LayoutParams center = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        loadingLayout = new ProgressBar(context);
        addView(loadingLayout, center);

        failureLayout = new LinearLayout(context);
        failureLayout.setGravity(Gravity.CENTER);
        // Clickable, so a listener that the caller sets on it gets taps anywhere on the full-size
        // view, and those taps do not reach the content below.
        failureLayout.setClickable(true);
        addView(failureLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        noDataLayout = new LinearLayout(context);
        // Image, text and button stand one above another, centred as a group.
        noDataLayout.setOrientation(LinearLayout.VERTICAL);
        noDataLayout.setGravity(Gravity.CENTER);
        noDataImage = new ImageView(context);
        noDataImage.setImageResource(com.prirator.R.drawable.ic_no_data);
        noDataLayout.addView(noDataImage);
        TextView noDataText = new TextView(context);
        noDataText.setText(com.prirator.R.string.no_data);
        noDataText.setTextColor(0xFF444444);
        noDataText.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the gap above and below the text does not scale with screen
        // density.
        noDataText.setPadding(0, 24, 0, 24);
        noDataLayout.addView(noDataText);
        noDataButton = new Button(context);
        noDataButton.setText(com.prirator.R.string.button_shopnow);
        noDataLayout.addView(noDataButton);
        addView(noDataLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Hiding the overlays here means the first thing shown, before any show call, is the
        // content.
        loadingLayout.setVisibility(GONE);
        failureLayout.setVisibility(GONE);
        noDataLayout.setVisibility(GONE);
    }

    /**
     * The view shown in the content state; a view with no parent yet is added to this layout.
     */
    public void setContentView(View view) {
        contentView = view;
        // A view that already has a parent is only remembered and is not added here. show(View)
        // still changes its visibility, but where it sits is up to the caller.
        if (view != null && view.getParent() == null) {
            // Index 0 puts the content under the overlays in the frame's drawing order.
            addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The failure state's view: its click listener is the retry. */
    public View getFailureLayout() {
        return failureLayout;
    }

    public View getNoDataBtn() {
        return noDataButton;
    }

    public void setNoDataButtonListener(OnClickListener listener) {
        noDataButton.setOnClickListener(listener);
    }

    public void setNoDataImgRes(int resId) {
        noDataImage.setImageResource(resId);
    }

    /** Back to the content state. */
    public void reset() {
        showContent();
    }

    public void showContent() {
        show(contentView);
    }

    public void showLoading() {
        show(loadingLayout);
    }

    public void showFailure() {
        show(failureLayout);
    }

    /** The failure state, the two flags as for showNoData. */
    public void showFailure(boolean showImage, boolean showButton) {
        showFailure();
    }

    /**
     * The no-data state; showImage and showButton say whether its image and its button show.
     */
    public void showNoData(boolean showImage, boolean showButton) {
        // These visibilities stay as set until the next showNoData call.
        noDataImage.setVisibility(showImage ? VISIBLE : GONE);
        noDataButton.setVisibility(showButton ? VISIBLE : GONE);
        show(noDataLayout);
    }

    /**
     * showRequestLayout, showLoadingView and showLoadingLayout only forward to showLoading.
     */
    public void showRequestLayout() {
        showLoading();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showLoadingLayout() {
        showLoading();
    }

    /**
     * The content, failure and empty variants below likewise only forward to showContent,
     * showFailure or showNoData.
     */
    public void showContentView() {
        showContent();
    }

    public void showContentLayout() {
        showContent();
    }

    public void showFailureView() {
        showFailure();
    }

    public void showFailureLayout() {
        showFailure();
    }

    public void showError() {
        showFailure();
    }

    public void showEmpty(boolean showImage, boolean showButton) {
        showNoData(showImage, showButton);
    }

    public void showEmptyView(boolean showImage, boolean showButton) {
        showNoData(showImage, showButton);
    }

    public void showEmptyLayout(boolean showImage, boolean showButton) {
        showNoData(showImage, showButton);
    }

    public void showNoDataView(boolean showImage, boolean showButton) {
        showNoData(showImage, showButton);
    }

    /**
     * Shows both the image and the button.
     */
    public void showNoDataLayout() {
        showNoData(true, true);
    }

    /**
     * Views are matched by identity: the one equal to visible is shown and the others are set
     * GONE. Passing null, which showContent does before setContentView, hides all four.
     */
    private void show(View visible) {
        if (contentView != null) {
            contentView.setVisibility(contentView == visible ? VISIBLE : GONE);
        }
        loadingLayout.setVisibility(loadingLayout == visible ? VISIBLE : GONE);
        failureLayout.setVisibility(failureLayout == visible ? VISIBLE : GONE);
        noDataLayout.setVisibility(noDataLayout == visible ? VISIBLE : GONE);
    }
}
