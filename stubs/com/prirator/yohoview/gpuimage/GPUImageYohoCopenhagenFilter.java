package com.prirator.yohoview.gpuimage;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Stand-in for the app's Copenhagen filter of its copy of GPUImage for Android: a two-input filter that
 * takes its texture map through setBitmap(Bitmap). The original shader is not served by the
 * library; this one draws the picture unchanged.
 */
public class GPUImageYohoCopenhagenFilter extends GPUImageTwoInputFilter {

    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    public GPUImageYohoCopenhagenFilter() {
        super(FRAGMENT_SHADER);
    }
}
