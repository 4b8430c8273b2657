/*
 * Node of the decoder's frame list holding one full-canvas bitmap, its delay in milliseconds, and
 * the next frame.
 */
package com.prirator.yohobuy.widget.gif;

import android.graphics.Bitmap;

public class GifFrame {
    public Bitmap image; // frame image
    public int delay; // delay in milliseconds
    public GifFrame nextFrame = null;

    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del;
    }

}
