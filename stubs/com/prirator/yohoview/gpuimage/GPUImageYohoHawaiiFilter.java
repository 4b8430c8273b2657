package com.prirator.yohoview.gpuimage;

/**
 * Stand-in for the app's Hawaii filter of its copy of GPUImage for Android: a multi-texture filter
 * that takes its texture maps through setBitmap(List). The original shader is not served by the
 * library; this one draws the picture unchanged.
 */
public class GPUImageYohoHawaiiFilter extends GPUImageMoreInputFilter {

    public GPUImageYohoHawaiiFilter() {
        super();
    }
}
