package com.prirator.yohoview.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * Stand-in for the multi-texture filter of the app's copy of GPUImage for Android (the library has
 * only GPUImageTwoInputFilter). The bitmaps given to setBitmap feed the sampler uniforms
 * inputImageTexture2, inputImageTexture3, ... in list order, on texture units 3, 4, ...
 */
public class GPUImageMoreInputFilter extends GPUImageFilter {

    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private int[] textureUniforms = new int[0];
    private int[] textures = new int[0];

    public GPUImageMoreInputFilter() {
        this(NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageMoreInputFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        if (!bitmaps.isEmpty()) {
            setBitmap(new ArrayList<Bitmap>(bitmaps));
        }
    }

    public void setBitmap(final List<Bitmap> images) {
        if (images == null) {
            return;
        }
        if (images != bitmaps) {
            bitmaps.clear();
            bitmaps.addAll(images);
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (textures.length > 0) {
                    GLES20.glDeleteTextures(textures.length, textures, 0);
                }
                int n = bitmaps.size();
                textureUniforms = new int[n];
                textures = new int[n];
                for (int i = 0; i < n; i++) {
                    textureUniforms[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
                    Bitmap bitmap = bitmaps.get(i);
                    textures[i] = bitmap == null || bitmap.isRecycled()
                            ? OpenGlUtils.NO_TEXTURE : OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textures.length > 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
        textures = new int[0];
        textureUniforms = new int[0];
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == OpenGlUtils.NO_TEXTURE || textureUniforms[i] < 0) {
                continue;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(textureUniforms[i], 3 + i);
        }
    }
}
