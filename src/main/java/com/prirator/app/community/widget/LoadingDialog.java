/*
 * Shows a modal dialog whose only image plays a frame animation, with the frames chosen by a
 * GenderTheme. The constructor inflates the layout, binds the image, reads its background as an
 * AnimationDrawable and then swaps in the themed frames. show() starts the animation, and
 * dismissing stops it and clears both references, which show() and setAnimationType look up again.
 */
package com.prirator.app.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.prirator.app.community.R;
import com.prirator.app.community.util.GenderTheme;

public class LoadingDialog extends Dialog {
    private ImageView loadingImage;
    private AnimationDrawable animation;

    public LoadingDialog(Context context) {
        // Passes a null theme, which keeps whatever background the layout gives the image.
        this(context, null);
    }

    public LoadingDialog(Context context, GenderTheme genderTheme) {
        super(context, R.style.yoho_sdk_view_dialog_common_style);
        init(genderTheme);
    }

    private void init(GenderTheme genderTheme) {
        // The content view must be set first, because bindViews finds the image inside it and
        // loadAnimation then reads that image's background.
        setContentView(R.layout.yoho_sdk_view_dialog_loadingdialog);
        bindViews();
        loadAnimation();
        bindListeners();
        // 加载动画
        setAnimationType(genderTheme);

    }

    private void bindViews() {
        loadingImage = (ImageView) findViewById(R.id.yoho_sdk_view_dialog_loadingdialog_img);
    }

    private void loadAnimation() {
        // The cast requires the image background to be an AnimationDrawable; any other drawable
        // throws ClassCastException.
        animation = (AnimationDrawable) loadingImage.getBackground();
    }


    private void bindListeners() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing drops both references. A later show() or setAnimationType looks them
                // up again from the content view.
                stopAnimation();
                releaseResources();
            }
        });
    }

    private void startAnimation() {
        if (animation != null)
            animation.start();
    }

    private void stopAnimation() {
        if (animation != null) {
            animation.stop();
        }
    }

    private void releaseResources() {
        animation = null;
        loadingImage = null;
    }

    /**
     * 加载不同主题的动画效果
     * @param genderTheme genderTheme
     */
    public void setAnimationType(GenderTheme genderTheme) {
        if (genderTheme != null) {
            // Rebinding here covers calls made after a dismiss has cleared the reference.
            if (loadingImage == null) {
                bindViews();
            }
            // Constants not listed here leave the current background in place, and the animation
            // is still re-read from it below.
            switch (genderTheme) {
                case BOY:
                    loadingImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_boyimgframes);
                    break;
                case GIRL:
                    loadingImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_girlimgframes);
                    break;
                case KID:
                    loadingImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_kidsimgframes);
                    break;
                case LIFE_STYLE:
                    loadingImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_lifestyleimgframes);
                    break;
                case YOHO_NOW:
                    loadingImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_yohonowimgframes);
                    break;
                case SPECIAL_BG:
                    loadingImage.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_specialbgimgframes);
                    break;
            }
            animation = null;
            // The reference must follow the new background, since setBackgroundResource replaces
            // the drawable; the new one is not started here, only show() starts it.
            animation = (AnimationDrawable) loadingImage.getBackground();
        }
    }

    @Override
    public void show() {
        super.show();
        // After a dismiss both fields are null, but the view itself stays in the content, so the
        // lookup returns it with any themed background set earlier.
        if (loadingImage == null) {
            bindViews();
            loadAnimation();
        }
        startAnimation();
    }

}
