package com.prirator.yohobuy.loginandregister.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirator.R;

import de.greenrobot.event.EventBus;

/**
 * Check shown by the login screen after a failed password login: the user drags the slider to
 * its end (as on the quick-login screen), then "login_check_success" is posted, which makes
 * LoginFragment retry the login with the current input, and the screen closes. Letting the slider
 * go before the end puts it back to the start.
 */
public class LoginCheckActivity extends Activity {

    private static final int MAX = 100;

    private boolean passed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);

        TextView hintText = new TextView(this);
        hintText.setText(R.string.slider_verify_hint);
        hintText.setGravity(Gravity.CENTER);
        root.addView(hintText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        final SeekBar slider = new SeekBar(this);
        slider.setMax(MAX);
        LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sliderParams.topMargin = padding;
        root.addView(slider, sliderParams);
        setContentView(root);

        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() >= MAX) {
                    onCheckPassed();
                } else {
                    seekBar.setProgress(0);
                }
            }
        });
    }

    private void onCheckPassed() {
        if (passed) {
            return;
        }
        passed = true;
        EventBus.getDefault().post("login_check_success");
        finish();
    }
}
