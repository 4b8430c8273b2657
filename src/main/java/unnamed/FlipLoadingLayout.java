/*
 * Animates the icon of a pull-to-refresh loading layout. It builds a pair of 150 ms rotations at
 * construction, squares and centres the icon when a drawable is applied, and turns the icon back
 * and forth as the pull state changes. flip starts the forward rotation, and reverseFlip undoes it
 * only while that rotation is attached to the image. resetView and hideViews clear any rotation
 * and hide the views.
 */
package unnamed;

import com.prirator.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * Lint is silenced because the only constructor takes a Mode, an Orientation and a TypedArray, so
 * the view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {

    private final Animation flipAnimation;
    private final Animation reverseAnimation;

    public FlipLoadingLayout(Context context, Mode mode, Orientation scrollDirection,
            TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        // Pulling from the start turns the icon by -180 degrees; any other mode turns it by 180,
        // so PULL_FROM_END gives 180.
        final int rotateAngle = mode == Mode.PULL_FROM_START ? -180 : 180;

        flipAnimation = new RotateAnimation(0, rotateAngle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flipAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        flipAnimation.setDuration(150);
        // fillAfter keeps the icon at its final angle after the animation ends instead of snapping
        // back to 0.
        flipAnimation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(rotateAngle, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        reverseAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        reverseAnimation.setDuration(150);
        reverseAnimation.setFillAfter(true);
    }

    @Override
    protected void applyDrawable(Drawable imageDrawable) {

        if (null != imageDrawable) {

            final int dHeight = imageDrawable.getIntrinsicHeight();
            final int dWidth = imageDrawable.getIntrinsicWidth();

            /**
             * We need to set the width/height of the ImageView so that it is
             * square with each side the size of the largest drawable dimension.
             * This is so that the drawable's rotate around the center point
             */
            final ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // For example, a 40 x 60 drawable gives a 60 x 60 view; if both intrinsic sizes are
            // -1, the value equals MATCH_PARENT.
            lp.width = lp.height = Math.max(dHeight, dWidth);
            imageView.requestLayout();

            imageView.setScaleType(ImageView.ScaleType.MATRIX);

            // Set the centre of the imagematrix to be in the centre of the
            // ImageView
            Matrix matrix = new Matrix();
            // In the 40 x 60 case this shifts the drawable 10 px horizontally and 0 px vertically,
            // so it sits centred in the square before it is rotated about (30, 30).
            matrix.postTranslate((lp.width - dWidth) / 2f,
                    (lp.height - dHeight) / 2f);

            // Next, rotate the matrix according to the angle we want
            matrix.postRotate(getDrawableRotationAngle(), lp.width / 2f,
                    lp.height / 2f);

            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    protected void onPull(float scaleOfLayout) {
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void reverseFlip() {
        // This is a reference comparison: the reverse runs only when the forward flip is the
        // attached animation, so a reverse with no prior flip does nothing.
        if (flipAnimation == imageView.getAnimation())
            imageView.startAnimation(reverseAnimation);
    }

    @Override
    protected void resetView() {
        imageView.clearAnimation();
        imageView.setVisibility(View.INVISIBLE);
        labelView.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void flip() {
        imageView.startAnimation(flipAnimation);
    }


    @Override
    protected void hideViews() {
        imageView.clearAnimation();
        labelView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.icon_nothing;
    }

    private float getDrawableRotationAngle() {
        float angle = 0f;

        // A vertical PULL_FROM_END gives 180 and a horizontal one gives 90; a horizontal
        // PULL_FROM_START gives 270; a vertical PULL_FROM_START and any other mode keep 0.
        switch (mode) {
            case PULL_FROM_END:
                if (orientation == Orientation.HORIZONTAL) {
                    angle = 90f;
                } else {
                    angle = 180f;
                }



                break;
            case PULL_FROM_START:
                if (orientation == Orientation.HORIZONTAL) {
                    angle = 270f;
                }
                break;
            default:
                break;
        }

        return angle;
    }

}
