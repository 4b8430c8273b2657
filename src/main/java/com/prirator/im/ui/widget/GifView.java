package com.prirator.im.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays a GIF given as bytes: GifDecoder reads the bytes, play() shows one frame after another
 * until stop().
 */
public class GifView extends ImageView {

    /** GifDecoder keeps each frame's delay to itself, so frames advance at a fixed pace. */
    private static final long FRAME_DELAY_MS = 100;

    private GifDecoder decoder;
    private boolean playing;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing || decoder == null || decoder.getFrameCount() == 0) {
                return;
            }
            Bitmap frame = decoder.getFrame();
            if (frame != null) {
                setImageBitmap(frame);
            }
            decoder.advance();
            postDelayed(this, FRAME_DELAY_MS);
        }
    };

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        stop();
        decoder = new GifDecoder();
        decoder.read(bytes);
    }

    public void play() {
        if (decoder == null || playing) {
            return;
        }
        playing = true;
        post(nextFrame);
    }

    public void stop() {
        playing = false;
        removeCallbacks(nextFrame);
    }
}
