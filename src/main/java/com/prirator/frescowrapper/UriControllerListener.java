/*
 * A controller listener that holds a uri and an enabled flag, both replaceable through setters,
 * for subclasses to use. onFailure is overridden with an empty body, so failures are ignored, and
 * neither field is read in this class.
 */
package com.prirator.frescowrapper;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class UriControllerListener extends BaseControllerListener<ImageInfo> {

    protected Uri uri;
    protected boolean enabled;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public UriControllerListener(Uri uri, boolean enabled) {
        this.uri = uri;
        this.enabled = enabled;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }
}
