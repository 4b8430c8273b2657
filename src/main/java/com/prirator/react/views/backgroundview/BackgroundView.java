/*
 * Wraps an inflated layout holding one image view so React can set its image URL and four corner
 * radii. Both setters forward straight to that image view, which initView looks up once at
 * construction.
 */
package com.prirator.react.views.backgroundview;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.prirator.R;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class BackgroundView extends LinearLayout{
    YohobuyImageView imageView;
    public BackgroundView(ThemedReactContext context) {
        super(context);
        initView();
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(2131689883));
        setOrientation(VERTICAL);
        View.inflate(getContext(), 2130969320, this);
        // Must run after the inflate call above, because the view with id img only exists once the
        // layout is attached to this container.
        imageView = (YohobuyImageView) findViewById(R.id.img);
    }

    public void setImageURI(String url) {
        imageView.setImageUrl(url);
    }

    public void setCornerRadii(float topLeft,float topRight,float bottomRight,float bottomLeft) {
        imageView.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
    }
}
