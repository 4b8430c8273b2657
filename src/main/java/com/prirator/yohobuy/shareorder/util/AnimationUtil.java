/*
 * Runs label animations for a container of tag views: a one-shot flash, fade helpers, and a paired
 * shrink and expand that collapse or restore the width of each label's text. Shrink stores each
 * label's measured text width in the info's tag map, keyed by child index, then animates widths to
 * zero and hides the container. Expand reads those widths back, fades the container in and grows
 * the labels again, so shrink must have run for the same info first. Both methods return at once
 * while the static flag DetailMiddleView.mIsExecutingLabelAnim is set, and both read the flip type
 * of the tag at the same index to choose which edge stays fixed.
 */
package com.prirator.yohobuy.shareorder.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.shareorder.model.OwnerShareBean;
import com.prirator.yohobuy.shareorder.model.ShareOrderTag;
import com.prirator.yohobuy.shareorder.widget.DetailMiddleView;

import cn.cyretix.util.Logger;

public final class AnimationUtil {
    private static final String TAG = "AnimationUtil";

    private AnimationUtil() {}

    /**
     * Loads the label_flash animation with the application context and starts it on the view,
     * replacing any animation already set on that view.
     */
    public static void executeLabelFlashAnimation(View view) {
        Animation animation;
        animation = AnimationUtils.loadAnimation(YohoBuyApplicationLike.getContext(),
                R.anim.label_flash);
        view.startAnimation(animation);
    }

    /**
     * The synchronized lock covers only the setup loop; the animators run later through callbacks,
     * so the shared flag is what keeps a second call from overlapping.
     */
    public static synchronized void executeLabelShrinkAnimation(
            final ViewGroup container, final OwnerShareBean.OwnerShareInfo info) {

        try {
            Logger.d(TAG, "label anim shrink");
            if (!DetailMiddleView.mIsExecutingLabelAnim) {
                int childCount = container.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Each child must be a ViewGroup whose first child is a ViewGroup whose first
                    // child is the TextView; any other layout throws here, and the catch below
                    // logs it.
                    final View contentView = container.getChildAt(i);
                    ViewGroup childView = (ViewGroup) container.getChildAt(i);
                    ViewGroup txtViewContainer = (ViewGroup) childView.getChildAt(0);
                    final TextView textview = (TextView) txtViewContainer.getChildAt(0);
                    if (textview != null) {
                        final int width = textview.getMeasuredWidth();
                        // A label that has not been measured yet reports width 0 and leaves any
                        // width stored earlier for that index unchanged.
                        if (width > 0) {
                            info.getTagMaps().put(i, width);
                        }
                        // Set before any animator starts and cleared only when the delayed fade
                        // ends, so expand is refused for the whole shrink sequence.
                        DetailMiddleView.mIsExecutingLabelAnim = true;
                        // The update listener is empty, so this 1-to-0 animator changes no alpha;
                        // it only waits 300 ms of start delay plus 150 ms of duration before the
                        // container is hidden.
                        final ValueAnimator alphaValue = ValueAnimator.ofFloat(1, 0);
                        alphaValue.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                container.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams lp =
                                        (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                                // Puts the label back at its layout margin, undoing the rightward
                                // shift that flip type 2 applies during the shrink.
                                contentView.setX(lp.leftMargin);
                                DetailMiddleView.mIsExecutingLabelAnim = false;
                            }
                        });
                        alphaValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                            }
                        });
                        alphaValue.setDuration(150L);
                        alphaValue.setStartDelay(300L);
                        ValueAnimator show = null;
                        // The tag list must have an entry for every child index; a shorter list
                        // throws and ends the loop through the catch block.
                        final int showType = ((ShareOrderTag) info.getShareOrderTagList().get(i)).getIsFlip();
                        // flip type 2: the label shrinks towards its right edge
                        if (showType == 2) {
                            show = ValueAnimator.ofInt(0, width);
                        } else {
                            show = ValueAnimator.ofInt(width, 0);
                        }
                        show.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The hide step is chained after the width collapse, so the
                                // container disappears only once the text has reached zero width.
                                alphaValue.start();
                            }
                        });
                        show.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int animationValue = (Integer) animation.getAnimatedValue();
                                // For width 120 and value 60, x becomes leftMargin + 60 and the
                                // text width 60, so the right edge stays at leftMargin + 120
                                // throughout.
                                if (showType == 2) {
                                    RelativeLayout.LayoutParams lp =
                                            (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                                    contentView.setX(lp.leftMargin + animationValue);
                                    textview.setWidth(width - animationValue);
                                } else {
                                    // For other flip types x stays at the margin while the width
                                    // falls from the stored value to 0, so the label collapses
                                    // toward its left edge.
                                    textview.setWidth((Integer) animation.getAnimatedValue());
                                }
                            }
                        });
                        show.setInterpolator(new AccelerateInterpolator());
                        show.setDuration(100L);
                        show.start();
                    } else {
                        Logger.d(TAG, "label anim textview is null");
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "label shrink error");
        }
    }

    /**
     * Reverses the shrink: the container fades in first, then each label grows from zero back to
     * the width that the shrink stored.
     */
    public static synchronized void executeLabelExpandAnimation(
            final ViewGroup container, final OwnerShareBean.OwnerShareInfo info) {
        try {
            Logger.d(TAG, "label anim expand");
            if (!DetailMiddleView.mIsExecutingLabelAnim) {
                int childCount = container.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View contentView = container.getChildAt(i);
                    ViewGroup childView = (ViewGroup) container.getChildAt(i);
                    ViewGroup txtViewContainer = (ViewGroup) childView.getChildAt(0);
                    final TextView textview = (TextView) txtViewContainer.getChildAt(0);
                    if (textview != null) {
                        // Unboxes the width saved by the shrink; if no width was stored for this
                        // index, the null unboxing throws and the catch block logs it.
                        final int width = info.getTagMaps().get(i);
                        final ValueAnimator show = ValueAnimator.ofInt(0, width);
                        final int showType = ((ShareOrderTag) info.getShareOrderTagList().get(i)).getIsFlip();
                        DetailMiddleView.mIsExecutingLabelAnim = true;
                        show.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                DetailMiddleView.mIsExecutingLabelAnim = false;
                            }
                        });
                        show.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (Integer) animation.getAnimatedValue();
                                if (showType == 2) {
                                    RelativeLayout.LayoutParams lp =
                                            (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                                    // For width 120 and value 30, x is leftMargin + 90 and the
                                    // text width is 30, so the label grows leftward from a fixed
                                    // right edge.
                                    contentView.setX(lp.leftMargin + width - value);
                                    textview.setWidth(value);
                                } else {
                                    textview.setWidth(value);
                                }
                            }
                        });
                        show.setInterpolator(new AccelerateInterpolator());
                        show.setDuration(100L);
                        // The fade runs first and its end listener starts the width animation, so
                        // the labels grow only on a fully opaque container.
                        ValueAnimator alphaValue = ValueAnimator.ofFloat(0, 1);
                        alphaValue.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                if (showType == 2) {
                                    RelativeLayout.LayoutParams lp =
                                            (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                                    // Places a flip-type-2 label at its collapsed right-edge
                                    // position before the container becomes visible, so the first
                                    // visible frame matches the zero-width start.
                                    contentView.setX(lp.leftMargin + width);
                                }
                                container.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                show.start();
                            }
                        });
                        alphaValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Each child's fade sets the alpha of the whole container, not
                                // just of its own label.
                                container.setAlpha((Float) animation.getAnimatedValue());
                            }
                        });
                        alphaValue.setDuration(100L);
                        alphaValue.start();
                    } else {
                        Logger.d(TAG, "label anim textview is null");
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "label expand anim error");
        }
    }

    /**
     * Each call loads a new Animation from the resource with the given context; the caller must
     * start it on a view.
     */
    public static Animation fadeIn(final Context mContext) {
        return AnimationUtils.loadAnimation(mContext, R.anim.yoho_fade_in);
    }

    public static Animation fadeOut(final Context mContext) {
        return AnimationUtils.loadAnimation(mContext, R.anim.yoho_fade_out);
    }


}
