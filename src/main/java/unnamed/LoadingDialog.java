/*
 * Shows a dialog that plays a frame animation from the background of one ImageView while it is
 * visible. Construction inflates the layout, binds the image and its AnimationDrawable, and
 * applies an optional LoadingDialogStyle. show starts the animation and the dismiss listener stops
 * it.
 */
package unnamed;

import com.prirator.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Loading Dialog.
 */
public class LoadingDialog extends Dialog {
    private ImageView imageView;
    private AnimationDrawable animation;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, LoadingDialogStyle style){
        super(context, R.style.yoho_sdk_view_dialog_common_style);
        initDialog(style);
    }

    /**
     * Order matters: the layout must be set before bindViews can find the image, and the image
     * must be bound before bindAnimation reads its background.
     */
    private void initDialog(LoadingDialogStyle style) {
        setContentView(R.layout.yoho_sdk_view_dialog_loadingdialog);
        bindViews();
        bindAnimation();
        registerDismissListener();
        setLoadingStyle(style);
    }

    private void bindViews() {
        imageView = (ImageView)findViewById(R.id.yoho_sdk_view_dialog_loadingdialog_img);
    }

    private void bindAnimation() {
        // The cast requires the image's background to be an AnimationDrawable; any other drawable
        // type throws ClassCastException.
        animation = (AnimationDrawable)imageView.getBackground();
    }

    private void registerDismissListener() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopAnimation();
                // The views are released on dismiss and bound again when the dialog is
                // shown or restyled.
                releaseViews();
            }
        });
    }

    private void startAnimation() {
        if(null != animation) {
            animation.start();
        }
    }

    private void stopAnimation() {
        if(null != animation) {
            animation.stop();
        }
    }

    private void releaseViews() {
        animation = null;
        imageView = null;
    }

    public void setLoadingStyle(LoadingDialogStyle style) {
        // A null style, as passed by the one-argument constructor, keeps whatever background the
        // layout gives the image.
        if(null == style) {
            return;
        }
        if(null == imageView) {
            bindViews();
        }

        switch(style) {
            case KID:
                imageView.setBackgroundResource(R.anim.yoho_sdk_view_anim_loadingdialog_kidsimgframes);break;
            case BOY:
                imageView.setBackgroundResource(R.anim.yoho_sdk_view_anim_loadingdialog_boyimgframes);break;
            case GIRL:
                imageView.setBackgroundResource(R.anim.yoho_sdk_view_anim_loadingdialog_girlimgframes);break;
            case LIFE_STYLE:
                imageView.setBackgroundResource(R.anim.yoho_sdk_view_anim_loadingdialog_lifestyleimgframes);break;
            case SPECIAL_BG:
                imageView.setBackgroundResource(R.anim.yoho_sdk_view_anim_loadingdialog_specialbgimgframes);break;
        }
        // Setting a new background resource replaces the drawable, so the AnimationDrawable is
        // read again here; this method does not start it, show does.
        animation = null;
        animation = (AnimationDrawable)imageView.getBackground();
    }

    @Override
    public void show() {
        super.show();
        // Checking imageView alone is enough because releaseViews clears it together with the
        // animation.
        if(null == imageView) {
            bindViews();
            bindAnimation();
        }
        startAnimation();
    }
}
