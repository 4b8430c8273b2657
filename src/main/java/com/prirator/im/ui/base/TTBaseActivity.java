package com.prirator.im.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;

/**
 * Base of the IM screens with a title bar: a back button (leftButton) and the title, above the
 * container the subclass inflates its content into. leftButton (id left_btn, which a subclass's own
 * listener compares) finishes the screen unless the subclass sets its own listener.
 */
public abstract class TTBaseActivity extends Activity {

    protected ViewGroup container;
    protected ImageButton leftButton;
    protected TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new ImageButton(this);
        leftButton.setId(R.id.left_btn);
        leftButton.setImageResource(android.R.drawable.ic_media_previous);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = new TextView(this);
        titleText.setGravity(Gravity.CENTER);
        titleBar.addView(leftButton);
        titleBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        container = new FrameLayout(this);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleText != null) {
            titleText.setText(title);
        }
    }
}
