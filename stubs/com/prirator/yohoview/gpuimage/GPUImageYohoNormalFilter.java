package com.prirator.yohoview.gpuimage;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Stand-in for the app's "normal" filter of its copy of GPUImage for Android: no effect, the
 * picture is drawn unchanged.
 */
public class GPUImageYohoNormalFilter extends GPUImageFilter {

    public GPUImageYohoNormalFilter() {
        super();
    }
}
