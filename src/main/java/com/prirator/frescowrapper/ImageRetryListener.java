package com.prirator.frescowrapper;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;

/**
 * Controller listener of a pager image load: the uri it loads (imageUri) and whether a failed
 * load may be retried; subclasses set the image and retry in onFailure.
 */
public class ImageRetryListener extends BaseControllerListener {

    protected Uri imageUri;
    protected boolean retryEnabled;

    public ImageRetryListener(Uri imageUri, boolean retryEnabled) {
        this.imageUri = imageUri;
        this.retryEnabled = retryEnabled;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }
}
