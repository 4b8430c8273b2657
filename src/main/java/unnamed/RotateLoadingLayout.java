/*
 * Loading header for a pull-to-refresh list that turns its indicator image as the user pulls and
 * spins it without end while refreshing. Pull progress rotates the image through its matrix around
 * the drawable's center. Refresh starts an endless rotation animation and hides the progress view,
 * and reset clears both the animation and the matrix.
 */
package unnamed;

import com.prirator.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

public class RotateLoadingLayout extends LoadingLayout {

    private final Animation rotateAnimation;
    private final Matrix matrix;
    private final boolean rotateEnabled;

    private float centerX;
    private float centerY;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // Defaults to true when the attribute is absent; it picks which of the two rotation
        // formulas onPull uses.
        rotateEnabled = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        imageView.setImageMatrix(matrix);

        // Two full turns (0 to 720 degrees) per 1.2 second cycle around the view's own center,
        // repeated until onReset clears it.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            final int dWidth = imageDrawable.getIntrinsicWidth();
            final int dHeight = imageDrawable.getIntrinsicHeight();

            // Pivot for onPull; a 49-pixel-wide drawable gives round(24.5) = 25. A null drawable
            // keeps the previous center.
            centerX = Math.round(dWidth / 2f);
            centerY = Math.round(dHeight / 2f);
        }
    }

    @Override
    protected void onPullStarted() {
    }

    @Override
    protected void onPull(float scaleOfLayout) {
        float angle;
        if (rotateEnabled) {
            // Scale 0.5 gives 45 degrees, and there is no upper clamp.
            angle = scaleOfLayout * 90f;
        } else {
            // With rotation off, the image stays still for the first half of the pull and then
            // turns up to 180 degrees: scale 0.5 gives 0, 0.75 gives 90, and 1 or more is clamped
            // to 180.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }

        matrix.setRotate(angle, centerX, centerY);
        imageView.setImageMatrix(matrix);
    }

    @Override
    protected void onRefreshStart() {
        imageView.startAnimation(rotateAnimation);
        progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onReleaseStarted() {
    }

    @Override
    protected void onReset() {
        imageView.clearAnimation();
        resetMatrix();
    }

    private void resetMatrix() {
        if (null != matrix) {
            matrix.reset();
            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.icon_nothing;
    }
}
