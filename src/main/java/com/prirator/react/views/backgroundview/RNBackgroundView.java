/*
 * A white vertical LinearLayout that inflates its own layout and passes an image address and
 * corner radii to the image view found in it. Every constructor runs initWidget, so mImage is
 * looked up before either setter can be called.
 */
package com.prirator.react.views.backgroundview;

import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.prirator.R;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class RNBackgroundView extends LinearLayout {
    YohobuyImageView mImage; //图片

    public RNBackgroundView(ThemedReactContext context) {
        super(context);
        initWidget();
    }

    public RNBackgroundView(ThemedReactContext context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public RNBackgroundView(ThemedReactContext context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidget();
    }

    private void initWidget() {
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(VERTICAL);

        View.inflate(getContext(), R.layout.rn_background_view, this);

        mImage = (YohobuyImageView) findViewById(R.id.iv_image);
    }

    public void setImageURI(String imageURI) {
        mImage.requestImageURI(imageURI);
    }

    /**
     * The image view's method receives bottom-right before bottom-left, so the last two values are
     * passed in swapped order.
     */
    public void roundedCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mImage.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
    }
}
