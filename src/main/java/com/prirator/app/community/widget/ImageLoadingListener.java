package com.prirator.app.community.widget;

import com.facebook.drawee.controller.BaseControllerListener;

/**
 * Fresco load listeners
 */
public class ImageLoadingListener extends BaseControllerListener {
}
