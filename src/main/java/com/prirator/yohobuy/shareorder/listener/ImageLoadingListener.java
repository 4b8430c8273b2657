package com.prirator.yohobuy.shareorder.listener;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Image load listener told both of the load stages and of the download progress, so one object
 * can be handed to the image loader as its loading and its progress listener.
 */
public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener,
        ImageLoadingProgressListener {
}
