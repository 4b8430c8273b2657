/*
 * Decodes the picture of a uri into a bitmap and keeps one matrix that maps bitmap pixels to view
 * pixels. The bitmap is drawn under a dimmed mask with a framed square window, whose side is the
 * smaller of the view's width and height. Drags and pinches post translations and scales onto that
 * matrix, and keepCovered corrects each change so no gap opens inside the window. save inverts the
 * matrix to find the bitmap pixels under the window, writes them as JPEG and finishes the activity
 * passed to setActivity.
 */
package com.prirator.yohobuy.shareorder.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen view: shows the picture of a uri under a square crop window (the full width of the
 * view, centred), lets the user move and pinch-zoom it so that it always covers the window, and
 * saves the part inside the window as JPEG to the output uri, ending the activity with RESULT_OK.
 */
public class CropperView extends View {

    /** Longest side a picture is decoded to. */
    private static final int MAX_DECODE_SIZE = 2048;

    private Activity activity;
    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to view pixels. reset, the gestures and keepCovered all change this one
     * matrix, and save inverts it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The square window in view coordinates; only updateCropRect sets it, and only reset calls
     * that.
     */
    private final RectF cropRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Position of the previous event, so each ACTION_MOVE shifts the picture by the difference
     * from it.
     */
    private float lastX;
    private float lastY;
    private boolean dragging;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at 0x99 alpha dims the picture outside the window but leaves it visible.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms about the fingers' focus point; keepCovered then undoes any zoom-out that
                // would open a gap in the window.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Loads the picture of the uri (scaled down to at most MAX_DECODE_SIZE) and fits it to the window. */
    public void setUri(Uri uri) {
        // Cleared first so a failed load leaves no earlier picture behind.
        bitmap = null;
        if (uri != null) {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // The first pass reads only the size and allocates no pixels.
                bounds.inJustDecodeBounds = true;
                InputStream in = getContext().getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, bounds);
                in.close();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Doubles the sample size until the longer side fits. For example, a 5000 px side
                // gives 5000/1, 5000/2 = 2500 and 5000/4 = 1250, so inSampleSize ends at 4.
                while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
                    options.inSampleSize *= 2;
                }
                in = getContext().getContentResolver().openInputStream(uri);
                // A fresh stream is used because the bounds pass consumed the first one.
                // decodeStream returns null for unreadable data, and the view then shows only the
                // mask.
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        // Runs even when loading failed, so the matrix and window are reset.
        reset();
    }

    /** Puts the picture back to its first position: centred, just covering the crop window. */
    public void reset() {
        matrix.reset();
        // Before layout the view size is 0 and cropRect is empty, so no scale is set;
        // onSizeChanged calls reset again once the size is known.
        updateCropRect();
        if (bitmap != null && cropRect.width() > 0) {
            // The larger ratio makes the picture cover the window on both axes. For example, a
            // 1080 window and a 2000x1500 bitmap give max(0.54, 0.72) = 0.72, which is 1440x1080
            // and overhangs 180 px on each side.
            float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
            matrix.postScale(scale, scale);
            // Posted after the scale, so the shift is in view pixels and centres the scaled
            // picture on the window.
            matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2f,
                    cropRect.centerY() - bitmap.getHeight() * scale / 2f);
        }
        invalidate();
    }

    /**
     * Writes the part of the picture inside the crop window to outputUri and ends the activity
     * with RESULT_OK (RESULT_CANCELED when nothing could be written).
     */
    public void save(Uri outputUri, View confirmButton) {
        // With nothing to crop the activity still ends, as cancelled.
        if (bitmap == null || outputUri == null || cropRect.width() <= 0) {
            finish(Activity.RESULT_CANCELED, null);
            return;
        }
        if (confirmButton != null) {
            // Stays disabled while the crop and write below run on this thread.
            confirmButton.setEnabled(false);
        }
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates back to bitmap pixels, turning the window into a
        // rectangle of the bitmap.
        matrix.invert(inverse);
        RectF src = new RectF(cropRect);
        inverse.mapRect(src);
        // Clamping to 0 and to the bitmap size keeps createBitmap inside the bitmap even when
        // rounding moves an edge a pixel outside.
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(src.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(src.height()));
        boolean saved = false;
        if (width > 0 && height > 0) {
            Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
            try {
                OutputStream out = getContext().getContentResolver().openOutputStream(outputUri);
                try {
                    // 95 is the JPEG quality; compress returns false when writing fails, and that
                    // leads to RESULT_CANCELED.
                    saved = cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // createBitmap can return the source itself when the region covers the whole bitmap,
            // and recycling it then would break drawing.
            if (cropped != bitmap) {
                cropped.recycle();
            }
        }
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
        // The output uri goes back as the intent data only on success.
        finish(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, saved ? outputUri : null);
    }

    private void finish(int resultCode, Uri data) {
        // Without an activity from setActivity, nothing is returned or finished.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setData(data);
            activity.setResult(resultCode, intent);
            activity.finish();
        }
    }

    private void updateCropRect() {
        // The largest centred square; for example, a 1080x1920 view gives side 1080, left 0 and
        // top 420.
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        cropRect.set(left, top, left + side, top + side);
    }

    /** Scales up and moves the picture so that it always covers the crop window. */
    private void keepCovered() {
        if (bitmap == null) {
            return;
        }
        // The bitmap bounds mapped through the matrix give where the picture lies on screen now.
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        if (shown.width() < cropRect.width() || shown.height() < cropRect.height()) {
            // Scaling about the window centre by the missing ratio restores cover, and the bounds
            // are mapped again for the edge check below.
            float scale = Math.max(cropRect.width() / shown.width(), cropRect.height() / shown.height());
            matrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        float dx = 0;
        float dy = 0;
        // Once the picture is at least as large as the window, only one edge per axis can leave a
        // gap. Each shift moves that edge back onto the window's edge.
        if (shown.left > cropRect.left) {
            dx = cropRect.left - shown.left;
        } else if (shown.right < cropRect.right) {
            dx = cropRect.right - shown.right;
        }
        if (shown.top > cropRect.top) {
            dy = cropRect.top - shown.top;
        } else if (shown.bottom < cropRect.bottom) {
            dy = cropRect.bottom - shown.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; a drag is skipped while it reports a pinch in
        // progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepCovered();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Dragging goes on with the finger that stays down.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                // Resetting the reference point here stops the next single-finger move from
                // jumping by the distance between the fingers.
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
        // Four rectangles around the window make up the mask and leave the window undimmed; the
        // frame is drawn last, on top.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, maskPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect, framePaint);
    }
}
