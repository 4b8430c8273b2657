/*
 * Bottom bar of the publish camera screen: a rounded thumbnail of the latest camera photo opens
 * the gallery picker, and a capture button asks the host activity to run its first middle step. It
 * reaches the PublishActivity's middle fragment, preview view and middle bundle to decide what may
 * run. The static isActive flag, set in onResume and cleared in onDestroyView, makes the camera
 * set-up run once per view lifetime.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prirator.R;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import cn.cyretix.util.Logger;

public class TakePublishBottomFragment extends AbstractFragment implements View.OnClickListener {
    private static final String TAG = "TakePublishBottomFragment";
    private PublishActivity publishActivity;
    private YohobuyImageView photoView;
    private ImageView captureView;
    /**
     * Static, so the flag is shared by every instance of this fragment.
     */
    public static boolean isActive = false;
    private String imagePath;

    public TakePublishBottomFragment() {
        super(R.layout.publish_bottom_fragment);
    }

    @Override
    protected void initViews(View rootView) {
        bindViews(rootView);
        bindListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here, after the views exist; onClick ignores taps while this is still null.
        publishActivity = (PublishActivity) getActivity();
        //first init view
        Logger.d(TAG, "onActivityCreated");
        // hasImagePath also stores the path in imagePath, which is loaded with a file URI prefix.
        if(hasImagePath()) {
            photoView.loadImage("file:///"+imagePath);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Skips set-up when the activity reports its page shown or set-up already ran.
        if (publishActivity.onPageShown()
                || isActive) {
            return;
        }
        isActive = true;

        Logger.d(TAG, "onResume");

        // Marks the middle fragment as showing and shows its mask; the camera is initialised only
        // when cameraEnabled is set.
        publishActivity.getMiddleFragment().isShowing = true;
        publishActivity.getMiddleFragment().showMask();
        if(publishActivity.getMiddleFragment().cameraEnabled) {
            publishActivity.getMiddleFragment().initCamera();
        }
    }

    private boolean hasImagePath() {
        imagePath = BitmapRecycler.getLatestCameraPhotoPath(publishActivity);
        return !FormatUtils.isBlank(imagePath);
    }

    private void bindViews(View contentView) {
        photoView = (YohobuyImageView) findViewById(contentView,R.id.image_button_photo);
        // Draws the thumbnail with a 50-unit corner radius and no placeholder image.
        photoView.setCornerRadius(50f);
        photoView.setPlaceHolderImage(null);
        captureView = (ImageView) findViewById(contentView, R.id.capture_button);
    }

    private void bindListeners() {
        photoView.setOnClickListener(TakePublishBottomFragment.this);
        captureView.setOnClickListener(TakePublishBottomFragment.this);
    }

    @Override
    public void onClick(View v) {
        if (publishActivity == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.capture_button:
            {
                // The capture tap is ignored while there is no preview view or it is switching.
                if (publishActivity.getPreviewView() != null
                        && !publishActivity.getPreviewView().isSwitching()) {
                    ((PublishActivity) getActivity()).middleStepOne();
                }
            }
            break;
            case R.id.image_button_photo:// 从相册中选择
            {
                if (publishActivity.getMiddleBundle() != null) {
                    // Opening the gallery is blocked while a picture is being taken; the result
                    // returns to the activity under request code 10000.
                    if (publishActivity.getMiddleBundle().isTakingPicture()) {
                        return;
                    }

                    Intent getImageByCamera = new Intent(Intent.ACTION_PICK);
                    getImageByCamera.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");

                    publishActivity
                            .startActivityForResult(
                                    getImageByCamera,
                                    10000);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView");
        // Clearing the flag lets the next onResume set the camera up again; the keep-screen-on
        // window flag is also cleared.
        isActive = false;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
