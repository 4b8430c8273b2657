package com.prirator.frescowrapper;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Controller listener of an image load that keeps the uri it loads and whether a failed load may
 * be retried (on another CDN host); subclasses retry in onFailure.
 */
public class RetryControllerListener extends BaseControllerListener<ImageInfo> {

    protected Uri uri;
    protected boolean retryEnabled;

    public RetryControllerListener(Uri uri, boolean retryEnabled) {
        this.uri = uri;
        this.retryEnabled = retryEnabled;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }
}
