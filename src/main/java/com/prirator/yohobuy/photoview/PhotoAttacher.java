/*
 * Keeps two matrices: baseMatrix fits the drawable into the view, centred, and suppMatrix holds
 * the user's scale and moves. Their product, base first then user, is written to the view on every
 * change. Pinches are clamped between minScale and maxScale, measured on the user matrix alone,
 * and one-finger scrolls translate it. A change in view size refits the base and clears the user
 * matrix. Touches ask the parent not to intercept during multi-touch or while zoomed past 1, but
 * only when the picture is on the pager's current page or no pager is attached.
 */
package com.prirator.yohobuy.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.prirator.yohood.map.VerticalViewPager;

/**
 * Pinch zoom and drag for an ImageView, done through its image matrix: the picture first fits the
 * view centred, then the user's scale and moves (and translate/setScale calls) are laid over it.
 * Every change is reported with the picture's on-screen bounds to OnMatrixChangedListener. When
 * attached to a page of a VerticalViewPager, a zoomed picture keeps its drags from the pager.
 */
public class PhotoAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Called after each matrix change that has a drawable, with the shared displayRect, which the
     * next change overwrites.
     */
    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    private ImageView imageView;
    /**
     * Fits the whole drawable in the view, keeping its aspect ratio; rebuilt only on layout size
     * changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after the fit; scale limits are measured on this matrix
     * alone, so 1 means "as fitted".
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused buffer for base × user, to avoid allocating on every touch event.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch array for reading matrix entries in getScale.
     */
    private final float[] matrixValues = new float[9];

    /**
     * Relative to the fitted picture: at 3 the picture is three times its fitted size, whatever
     * the drawable's own size.
     */
    private float minScale = 1.0f;
    private float maxScale = 3.0f;
    private boolean zoomable = true;

    /**
     * Start at 0, so the first layout with a real size always triggers a refit.
     */
    private int lastWidth;
    private int lastHeight;

    private VerticalViewPager pager;
    /**
     * -1 marks no page; without a pager it is never compared.
     */
    private int pageIndex = -1;

    private OnMatrixChangedListener matrixChangedListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The view applies setImageMatrix only in MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        ViewTreeObserver observer = imageView.getViewTreeObserver();
        if (observer != null) {
            // Layout callbacks let the picture be refitted once the view has its real size.
            observer.addOnGlobalLayoutListener(this);
        }
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float scale = getScale();
                        // A pinch outward goes on only below maxScale and inward only above
                        // minScale, so a clamped picture does not jitter at a limit.
                        if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                            // Clamps the result and turns it back into a step: at scale 2.8 with
                            // factor 1.2, 3.36 is clamped to 3.0 and the applied step is 3.0 / 2.8
                            // ≈ 1.071.
                            float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                            float applied = target / scale;
                            // Scaling about the fingers' focus keeps the point under them in
                            // place.
                            suppMatrix.postScale(applied, applied, detector.getFocusX(), detector.getFocusY());
                            applyMatrix();
                        }
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // Scrolls during a pinch are ignored, so a two-finger gesture only zooms.
                        if (scaleDetector.isInProgress()) {
                            return false;
                        }
                        // GestureDetector reports the distance as previous minus current position,
                        // so it is negated to move the picture with the finger.
                        translate(-distanceX, -distanceY);
                        return true;
                    }
                });
        // At construction the view usually has no size yet, so this leaves the base as identity
        // until onGlobalLayout sees real dimensions.
        updateBaseMatrix();
    }

    public void setOnMatrixChangedListener(OnMatrixChangedListener listener) {
        matrixChangedListener = listener;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    /**
     * Neither limit setter rescales a picture already outside the new range; the clamp applies
     * from the next pinch on.
     */
    public void setMaximumScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinimumScale(float minScale) {
        this.minScale = minScale;
    }

    /** The picture is page index of pager: while zoomed on the shown page, drags stay with it. */
    public void attachPager(int index, VerticalViewPager pager) {
        this.pageIndex = index;
        this.pager = pager;
    }

    /** Moves the picture by dx, dy pixels. */
    public void translate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /** Sets the user scale (on top of the fitted picture) around the point focalX, focalY. */
    public void setScale(float scale, float focalX, float focalY) {
        // Replaces the whole user matrix, so any earlier pan is dropped.
        suppMatrix.setScale(scale, scale, focalX, focalY);
        applyMatrix();
    }

    /**
     * The length of the first column gives the scale even under rotation; for a plain scale of 2
     * it is √(2² + 0²) = 2.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /** The picture's bounds on screen, or null without a picture. */
    public RectF getMatrixRect() {
        // Null after cleanup as well as without a drawable.
        if (imageView == null) {
            return null;
        }
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's own size through base × user to get where it lands in the view.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /** Detaches from the image view; the attacher does nothing afterwards. */
    public void cleanup() {
        if (imageView == null) {
            return;
        }
        ViewTreeObserver observer = imageView.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws, so the check comes
        // first.
        if (observer != null && observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(this);
        }
        imageView.setOnTouchListener(null);
        matrixChangedListener = null;
        pager = null;
        imageView = null;
    }

    @Override
    public void onGlobalLayout() {
        if (imageView == null) {
            return;
        }
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // Refits only when the size really changes, because every refit also discards the user's
        // zoom and pan.
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width;
            lastHeight = height;
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view's normal handling while zooming is off.
        if (!zoomable || imageView == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1) {
            // Without a pager every touch counts as on the shown page.
            boolean shownPage = pager == null || pager.getCurScreen() == pageIndex;
            ViewParent parent = v.getParent();
            // A single finger on an unzoomed picture lets the parent take the drag, so paging
            // still works.
            if (parent != null && shownPage && (event.getPointerCount() > 1 || getScale() > 1.0f)) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Both detectors see every event; the gesture detector skips scrolls itself while a pinch
        // is in progress.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The touch is consumed whenever zooming is on, even if neither detector acted on it.
        return true;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user matrix after the fit, so pans and focal points are in view
        // pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Fits the picture in the view, centred, and clears the user's scale and moves. */
    private void updateBaseMatrix() {
        if (imageView == null) {
            return;
        }
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // With no drawable or no size, the base stays identity and the picture is drawn unscaled
        // at the top left.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // The smaller ratio makes the picture fit: a 540×540 drawable in a 1080×1920 view gets
            // min(2, 3.56) = 2, then moves by (0, 420) to be centred.
            float scale = Math.min((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2f,
                    (viewHeight - d.getIntrinsicHeight() * scale) / 2f);
        }
        // The user's zoom and pan are cleared with each refit, so they never apply to a fit
        // computed for another size.
        suppMatrix.reset();
        applyMatrix();
    }

    private void applyMatrix() {
        if (imageView == null) {
            return;
        }
        imageView.setImageMatrix(getDrawMatrix());
        // The listener is told only when there is a drawable to measure.
        if (matrixChangedListener != null) {
            RectF rect = getMatrixRect();
            if (rect != null) {
                matrixChangedListener.onMatrixChanged(rect);
            }
        }
    }
}
