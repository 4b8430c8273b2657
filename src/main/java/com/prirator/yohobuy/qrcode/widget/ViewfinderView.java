/*
 * The decoder side feeds candidate points through addPossibleResultPoint while onDraw runs on the
 * UI thread. Each draw takes the current point list, puts a fresh one in its place and keeps the
 * old one as the previous draw's points. Both sides lock on the list object they hold. The mode
 * and network setters call invalidate. onDraw keeps itself going by asking for a redraw of the
 * frame area every ANIMATION_DELAY milliseconds, but only when it gets to its end.
 */
package com.prirator.yohobuy.qrcode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;

/**
 * Drawn over the camera preview of the scanner. In scan mode it darkens everything outside a
 * centred square frame, draws the frame corners and a moving scan line, and dots the possible
 * result points the decoder reports. In image mode (photo search) the preview is left clear.
 * While there is no network the scan line stops.
 */
public final class ViewfinderView extends View {

    /** Told when the viewfinder is swiped to the image mode (collapse) or back (expand). */
    public interface ToggleCallback {
        void onCollapse();

        void onExpand();
    }

    /**
     * 20 ms between redraws of the frame area, about 50 frames a second while scanning.
     */
    private static final long ANIMATION_DELAY = 20L;
    private static final int MAX_RESULT_POINTS = 20;
    private static final int POINT_SIZE = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor = 0x60000000;
    private final int frameColor = Color.WHITE;
    private final int laserColor = 0xFF39A6D5;
    private final int resultPointColor = 0xC0FFBD21;

    private CameraManager cameraManager;
    private ToggleCallback toggleCallback;
    private boolean scanMode = true;
    private boolean noNetwork;
    private int laserOffset;
    /**
     * Swapped for a new list on each draw that has points; lastPossibleResultPoints holds the
     * swapped-out list for one more draw.
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>(5);
    private List<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setToggleCallback(ToggleCallback toggleCallback) {
        this.toggleCallback = toggleCallback;
    }

    public void setScanMode(boolean scanMode) {
        this.scanMode = scanMode;
        // Turning scan mode back on needs this invalidate to restart the redraw loop, since onDraw
        // stops rescheduling itself while the mode is off.
        invalidate();
    }

    public void showNoNetwork() {
        noNetwork = true;
        invalidate();
    }

    public void hideNoNetwork() {
        // Likewise restarts the scan line, which stops scheduling redraws while noNetwork is set.
        noNetwork = false;
        invalidate();
    }

    /** Drops the points of the last frame and redraws. */
    public void refresh() {
        lastPossibleResultPoints = null;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            // Example: adding the 21st point clears the first 21 - 10 = 11, so the 10 newest
            // remain.
            if (size > MAX_RESULT_POINTS) {
                // trim it
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

    /** The scan frame: a centred square of 5/8 of the shorter side. */
    private Rect getFrame() {
        int width = getWidth();
        int height = getHeight();
        // Example: a 1080 x 1920 view gives side 675, left 202 and top 622, so the frame runs from
        // (202, 622) to (877, 1297).
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Returning here also skips postInvalidateDelayed, so nothing is redrawn until something
        // calls invalidate again.
        if (!scanMode || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect frame = getFrame();
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // darkened outside of the frame
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // frame corners
        paint.setColor(frameColor);
        // Corner arms are a tenth of the frame width (67 px for a 675 px frame) and 6 px thick,
        // with two bars per corner.
        int corner = frame.width() / 10;
        int thick = 6;
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // Stops before the scan line, the points and the rescheduling, so the picture stays still
        // while offline.
        if (noNetwork) {
            return;
        }

        // scan line moving down the frame
        paint.setColor(laserColor);
        // Moves 5 px per draw and wraps to the top at the frame height: for 675 it goes 670, then
        // 0. The max guards against a zero-height frame.
        laserOffset = (laserOffset + 5) % Math.max(1, frame.height());
        int laserY = frame.top + laserOffset;
        canvas.drawRect(frame.left + 2, laserY - 1, frame.right - 1, laserY + 2, paint);

        // possible result points of the current and the last frame
        List<ResultPoint> currentPossible = possibleResultPoints;
        List<ResultPoint> currentLast = lastPossibleResultPoints;
        if (currentPossible.isEmpty()) {
            lastPossibleResultPoints = null;
        } else {
            // Swap before drawing so points added during this draw go to the new list and are
            // shown next time.
            possibleResultPoints = new ArrayList<ResultPoint>(5);
            lastPossibleResultPoints = currentPossible;
            paint.setAlpha(0xA0);
            paint.setColor(resultPointColor);
            synchronized (currentPossible) {
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are taken as relative to the frame, hence the frame.left
                    // and frame.top offsets.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_SIZE, paint);
                }
            }
        }
        if (currentLast != null) {
            paint.setAlpha(0x50);
            paint.setColor(resultPointColor);
            synchronized (currentLast) {
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_SIZE / 2.0f, paint);
                }
            }
        }

        // Only the frame rectangle is redrawn on the next tick; the mask outside it is not
        // repainted.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
