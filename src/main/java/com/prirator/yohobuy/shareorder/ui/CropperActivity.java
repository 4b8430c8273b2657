/*
 * Hosts a CropperView for the image URI given as the intent data, sizing the view to fill the
 * screen below a fixed top margin and the status bar. initData reads the source and output URIs
 * and hands the source to the view, so the view must already have been found by initViews. Confirm
 * asks the view to save to the output URI, reset calls the view's reset, and cancel closes the
 * screen without an exit animation.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.shareorder.widget.CropperView;
import com.prirator.yohobuy.utils.Utils;

/**
 * 图片裁剪界面
 *
 */
public class CropperActivity extends BaseActivity {
    private CropperView cropperView;
    private Uri sourceUri;
    private Uri outputUri;

    private TextView cancelButton;
    private TextView confirmButton;
    private ImageView resetButton;
    private RelativeLayout cropperContainer;
    private long lastClickTime = 0;

    private int topMargin;
    private int cropHeight;

    public CropperActivity() {
        super(2130968624);
    }

    @Override
    protected void initData() {
        // Must run before bindCropper so that sourceUri is set when it is passed to the view; both
        // URIs stay null if there is no intent.
        initReceivers();

        bindCropper();
    }

    private void initReceivers() {
        Intent intent = getIntent();
        if (null != intent) {
            sourceUri = intent.getData();
            // May be null when the caller supplied no EXTRA_OUTPUT, and that null is passed on to
            // save unchanged.
            outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
    }

    @Override
    protected void initViews() {
        cropperView = (CropperView) this.findView(R.id.cropperView);
        cropperContainer = (RelativeLayout) this.findView(R.id.cropper_container);
        cropperContainer.setBackgroundResource(Utils.getChannelIconRes());

        cancelButton = (TextView) this.findView(R.id.cropper_btn_cancel);
        confirmButton = (TextView) this.findView(R.id.cropper_btn_confirm);
        resetButton = (ImageView) this.findView(R.id.cropper_btn_reset);

        topMargin = getResources().getDimensionPixelSize(R.dimen.cropper_top_margin);
        // This is -1 when both status bar lookups fail, which makes cropHeight 1 px larger than the
        // margin alone allows.
        int statusHeight = getStatusBarHeight(this);
        // Example: screenHeight 1920, topMargin 120 and statusHeight 72 give a crop height of 1728
        // px.
        cropHeight = AppConfig.screenHeight - topMargin - statusHeight;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropperView.getLayoutParams();
        params.height = cropHeight;
        params.topMargin = topMargin;
        cropperView.setLayoutParams(params);
    }

    private void bindCropper() {
        cropperView.setActivity(this);
        cropperView.setUri(sourceUri);
    }

    @Override
    protected void bindListeners() {
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CropperActivity.this.finish();
                    }
                }
        );

        confirmButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gating on the click interval means a second tap within 800 ms does not
                        // call save again.
                        if (onPageShown())
                            saveImage(v);
                    }
                }
        );

        resetButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cropImage();
                    }
                }
        );
    }

    private void cropImage() {
        if (null != cropperView) {
            cropperView.reset();
        }
    }

    private void saveImage(View confirmBtn) {
        if (null != cropperView) {
            cropperView.save(outputUri, confirmBtn);
        }
    }

    // 两次点击间隔超过800毫秒才有效
    public boolean onPageShown() {
        long clickTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first tap always passes; with taps at t and t+500 ms,
        // the second is rejected and lastClickTime stays at t.
        if ((clickTime - lastClickTime) > 800L) {
            lastClickTime = clickTime;
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources suppress the exit transition; the call comes after super.finish
        // so it applies to this close.
        overridePendingTransition(0, 0);
    }

    /**
     * Reads the status bar height through reflection on a platform-internal resource class,
     * falling back to the public resource identifier; returns -1 if both lookups fail.
     */
    private int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0;
        int height = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field's value is turned into an int resource id through its string form before
            // the pixel size is looked up.
            x = Integer.parseInt(field.get(obj).toString());
            height = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
            // getIdentifier yields 0 when the name is not found, which leaves height at -1.
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                height = context.getResources().getDimensionPixelSize(resId);
            }
        }
        return height;
    }
}
