/*
 * Bottom-anchored, full-width dialog that lists product features, each row with an icon, a title
 * and a description, with thin dividers between rows. onCreate sets up the window and finds the
 * row container; Android runs it on the first show(). showItems therefore needs show() to have
 * been called first, or container is still null. Each showItems call appends rows without removing
 * earlier ones.
 */
package com.prirator.yohobuy.product.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.product.model.SupportServiceResponse;

import java.util.List;

public class ProductFeatureDialog extends AlertDialog {

    private LinearLayout container;
    private List<SupportServiceResponse.ProductFeature> features;

    public ProductFeatureDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window placement and animation are set before the content view, and the size afterwards,
        // from the window's current attributes.
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.PublicDialogAnimation);
        setContentView(R.layout.dialog_feature);
        WindowManager.LayoutParams params = win.getAttributes();
        // Height follows the rows, and width spans the screen.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = YohoBuyApplicationLike.SCREEN_W;
        win.setAttributes(params);

        initViews();
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.featureContainerView);
        findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showItems(List<SupportServiceResponse.ProductFeature> features) {
        this.features = features;
        // A null list is stored and nothing is drawn.
        if (features == null) {
            return;
        }

        for (int i = 0; i < this.features.size(); i++) {
            SupportServiceResponse.ProductFeature item = this.features.get(i);
            // A divider goes only before the second and later rows, so three features give two
            // dividers.
            if (i > 0) {
                View line = new View(getContext());
                // The divider is 1 pixel high and as wide as the screen minus big_padding on each
                // side.
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W - (int) getContext().getResources().getDimension(R.dimen.big_padding) * 2, 1);
                lineParams.gravity = Gravity.CENTER_HORIZONTAL;
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
                container.addView(line, lineParams);
            }
            // A flag of 1 selects one icon and any other value selects the other; an empty title
            // or description keeps the text already in the row layout.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_feature_item, null);

            // icon
            if (item.getFlag() == 1) {
                ((ImageView) view.findViewById(R.id.iconView))
                        .setImageResource(R.drawable.pd_icon_available_left);
            } else {
                ((ImageView) view.findViewById(R.id.iconView))
                        .setImageResource(R.drawable.pd_tax);
            }

            // title
            if (!TextUtils.isEmpty(item.getTitle())) {
                ((TextView) view.findViewById(R.id.titleView)).setText(item.getTitle());
            }

            // desc
            if (!TextUtils.isEmpty(item.getDesc())) {
                ((TextView) view.findViewById(R.id.descView)).setText(item.getDesc());
            }

            // Rows are appended, so calling showItems twice shows both lists one after the other.
            container.addView(view);
        }
    }
}
