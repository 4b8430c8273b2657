/*
 * Inflates a title-bar layout into a FrameLayout and wires its back button, title and right-hand
 * action views. The attribute constructors read the title, back-button visibility, title centering
 * and right action text before initView runs, so initView sees those values. The Context-only
 * constructor skips them, which leaves the back button hidden because its field defaults to false.
 * After wiring, initView themes the views through CommunityViewUtil and, when the flag equals 2,
 * centers the title, shows the bottom line and applies the back-button margin. The right action
 * text and image both call MoreActionListener.
 */
package com.prirator.app.community.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.R;
import com.prirator.app.community.util.CommunityViewUtil;

public class CommunityActionBar extends FrameLayout {

    public interface MoreActionListener {
        void onMoreAction();
    }

    public interface BackListener {
        void back();
    }

    private String title;
    private boolean showBackButton;

    private ImageView backButton;
    private TextView titleView;
    private TextView rightActionText;
    private ImageView rightActionImg;
    private String rightActionTips;

    private MoreActionListener moreActionListener;
    private BackListener backListener;
    private RelativeLayout titleBarLayout;
    private View bottomLine;
    private boolean titleCentered = false;

    public CommunityActionBar(Context context) {
        super(context);
        initView();
    }

    public CommunityActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    public CommunityActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initView();
    }

    public void setActionBarMoreActionListener(MoreActionListener listener) {
        moreActionListener = listener;
    }

    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }

    /**
     * Missing text attributes leave their fields null. The back button defaults to shown and the
     * title to not centered. recycle must come after the last read, because the TypedArray cannot
     * be used once released.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.normalActionBar);

        if (arr.getText(R.styleable.normalActionBar_bartitle) != null)
            title = arr.getText(R.styleable.normalActionBar_bartitle).toString();

        showBackButton = arr.getBoolean(R.styleable.normalActionBar_isShowBackButton, true);

        titleCentered = arr.getBoolean(R.styleable.normalActionBar_isTitleCenter, false);

        if (arr.getText(R.styleable.normalActionBar_rightActionTips) != null)
            rightActionTips = arr.getText(R.styleable.normalActionBar_rightActionTips).toString();

        arr.recycle();
    }

    /**
     * Any Throwable during inflation or wiring is caught, so construction itself does not fail
     * even if a view id is missing from the layout.
     */
    private void initView() {
        try {
            inflate(getContext(),
                    R.layout.community_widget_market_actionbar, this);
            // ViewGroups skip onDraw by default, and this call turns that drawing back on.
            setWillNotDraw(false);

            titleBarLayout = (RelativeLayout) findViewById(R.id.actionBar_layout);
            backButton = (ImageView) findViewById(R.id.actionBar_imageView_backBtn);
            titleView = (TextView) findViewById(R.id.actionBar_textView_title);
            bottomLine = findViewById(R.id.community_actionbar_bottomline);

            // Replaces the title's layout params entirely, so any rules from the layout XML are
            // dropped and only CENTER_IN_PARENT remains.
            if (titleCentered) {
                // adjust the title position :
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleView.setLayoutParams(lp);
            }

            rightActionText = (TextView) findViewById(R.id.actionBar_textView_rightAction);
            rightActionText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreActionListener != null)
                        moreActionListener.onMoreAction();
                }
            });
            rightActionImg = (ImageView) findViewById(R.id.actionBar_img_rightAction);
            rightActionImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreActionListener != null)
                        moreActionListener.onMoreAction();
                }
            });

            // A set BackListener takes precedence. Without one, the context is cast to Activity
            // and finished, which requires an Activity context.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backListener != null) {
                        backListener.back();
                    } else {
                        ((Activity) getContext()).finish();
                    }
                }
            });

            // An empty title leaves whatever text the layout gives the title view.
            if (!TextUtils.isEmpty(title))
                setTitle(title);

            // INVISIBLE rather than GONE keeps the button's space, so views placed relative to it
            // stay where they are.
            backButton.setVisibility(showBackButton ? View.VISIBLE : View.INVISIBLE);

            if (!TextUtils.isEmpty(rightActionTips)) {
                rightActionText.setText(rightActionTips);
            }

            // Theming runs before the flag-2 layout changes, and both run after every view has
            // been looked up.
            applyTheme();
            applyPlatformLayout();

        } catch (Throwable e) {
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Public so a caller can theme the bar again after the flag or session values change.
     */
    public void applyTheme() {
        CommunityViewUtil.applyTitleBarTheme(titleBarLayout, backButton, titleView, rightActionText);
    }

    public View getTitleBarLayout() {
        return titleBarLayout;
    }

    /**
     * Only acts when the flag equals 2. The title's layout params must be
     * RelativeLayout.LayoutParams for the cast to succeed.
     */
    public void applyPlatformLayout() {
        if (AppConfig.FlagConfig.flagValue == 2) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();

            // Passing 0 as the anchor removes the RIGHT_OF rule, so CENTER_IN_PARENT alone
            // positions the title.
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            titleView.setLayoutParams(lp);

            bottomLine.setVisibility(View.VISIBLE);

            CommunityViewUtil.applyBackButtonMargin(backButton);
        }

    }

    public void setTitle(String title) {
        // Unlike the attribute path, this also sets empty or null text.
        titleView.setText(title);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * The argument is a color resource id, which is resolved here before it is applied.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(getResources().getColor(color));
    }

    /**
     * Makes the right image visible before setting its resource, because the layout may start with
     * it hidden.
     */
    public void setRightBg(int rid) {
        if (rightActionImg != null) {
            rightActionImg.setVisibility(View.VISIBLE);
            rightActionImg.setImageResource(rid);
        }

    }

    public ImageView getRightImg() {
        return rightActionImg;
    }

    public void setvRightActionImgVisible(boolean visible) {
        // Toggles the right action text view, not the image, between VISIBLE and GONE, and GONE
        // also frees its space.
        rightActionText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Disabling the text view stops it from receiving clicks, so MoreActionListener is not called
     * from it.
     */
    public void setRightActionenabled(boolean flag) {
        if (rightActionText != null) {
            rightActionText.setEnabled(flag);

        }
    }

    /**
     * Returns 1 when the flag equals 1 and 2 for every other value, including 0 or 3.
     */
    public int getPlatform() {
        if (AppConfig.FlagConfig.flagValue == 1) {
            return 1;
        }
        return 2;
    }

}
