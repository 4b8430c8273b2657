/*
 * Builds a title bar from an inflated layout holding a back button, a title, a right text action
 * and a right image. Constructors given XML attributes read them into fields before initView
 * inflates the layout and applies them, so that order matters. Both right-hand views report to one
 * MoreActionListener, and the back button goes to BackListener or, without one, finishes the
 * hosting Activity. While attached, the bar is registered with the default EventBus and repaints
 * its background when the string "action_gender_change" is posted.
 */
package com.prirator.yohobuy.widget;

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

import com.prirator.R;
import com.prirator.yohobuy.utils.Utils;

import de.greenrobot.event.EventBus;

public class YohoBuyActionBar extends FrameLayout {

    private RelativeLayout container;
    private ImageView backButton;
    private TextView titleView;
    private TextView rightActionText;
    private ImageView rightImage;

    private String titleText;

    /**
     * The one-argument constructor skips readAttributes, so this stays false and the back button
     * starts INVISIBLE there.
     */
    private boolean backVisible;

    private String rightActionLabel;
    private boolean titleCentered = false;

    private BackListener backListener;

    private MoreActionListener moreActionListener;

    public void setActionBarMoreActionListener(MoreActionListener listener) {
        this.moreActionListener = listener;
    }

    public void setBackListener(BackListener backListener){
        this.backListener = backListener;
    }

    public interface MoreActionListener {
        void onMoreClick();
    }

    public interface BackListener{
        void onBackClick();
    }

    public YohoBuyActionBar(Context context) {
        super(context);
        initView();
    }

    public YohoBuyActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();

    }

    public YohoBuyActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    /**
     * Reads the normalActionBar styleable by index, in order: title text, back visibility
     * defaulting to true, title centring defaulting to false, and the right action label. Null
     * texts leave their fields unset.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.normalActionBar);
        if (typedArray.getText(0) != null)
            titleText = typedArray.getText(0).toString();

        backVisible = typedArray.getBoolean(1, true);
        titleCentered = typedArray.getBoolean(2, false);



        if (typedArray.getText(3) != null) {
            rightActionLabel = typedArray.getText(3).toString();
        }


        typedArray.recycle();

    }

    private void initView() {
        // Any failure while inflating or binding, such as a failed cast, is rethrown wrapped in a
        // RuntimeException.
        try {
            inflate(getContext(), R.layout.yohobuy_actionbar, this);
            // Looked up inside the inflated bar: a screen may give the bar itself this id.
            container = (RelativeLayout) getChildAt(0).findViewById(R.id.layout_actionbar);
            backButton = (ImageView) findViewById(R.id.actionbar_back);
            titleView = (TextView) findViewById(R.id.actionbar_title);
            if(titleCentered){
                // Centring replaces the title's layout params outright, so any rules the title had
                // in the layout file are dropped.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleView.setLayoutParams(params);
            }
            rightActionText = (TextView) findViewById(R.id.actionbar_right_text);
            // Both right-hand views share MoreActionListener, and a click with no listener set
            // does nothing.
            rightActionText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreActionListener != null)
                        moreActionListener.onMoreClick();
                }
            });

            rightImage = (ImageView) findViewById(R.id.actionbar_right_image);
            rightImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreActionListener != null)
                        moreActionListener.onMoreClick();
                }
            });

            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fallback finish needs the bar's context to be an Activity; any other
                    // context fails the cast.
                    if (backListener != null)
                        backListener.onBackClick();
                    else
                        ((Activity)getContext()).finish();

                }
            });

            if (!TextUtils.isEmpty(titleText))
                setTitle(titleText);
            // INVISIBLE keeps the button's space, so the title does not shift when the button is
            // hidden.
            backButton.setVisibility(backVisible ? View.VISIBLE : View.INVISIBLE);
            if (!TextUtils.isEmpty(rightActionLabel))
                rightActionText.setText(rightActionLabel);



            // The background comes from Utils.getChannelIconRes and is refreshed by
            // onEventMainThread.
            setContainerBackground(Utils.getChannelIconRes());
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }


    public void setContainerBackground(int resId) {
        container.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleTextView(){
        return titleView;
    }

    /**
     * Takes a color resource id, which is resolved here, not a color value.
     */
    public void setTitleColor(int resId){
        titleView.setTextColor(getResources().getColor(resId));
    }

    public void setRightBg(int resid){
        if (rightImage != null) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(resid);
        }
    }

    public ImageView getRightImg(){
        return rightImage;
    }

    /**
     * Toggles the right text action, not the image; GONE also frees its space.
     */
    public void setvRightActionImgVisible(boolean b) {
        rightActionText.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Accepts any posted object and reacts only to the exact string "action_gender_change" by
     * reapplying the channel background.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof String) {
            String event = (String) object;
            if ("action_gender_change".equals(event.toString())) {
                setContainerBackground(Utils.getChannelIconRes());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so a detached bar stops receiving
        // events.
        unregisterBus();
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }
}
