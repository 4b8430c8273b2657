/*
 * Drives view animations for labels on the detail page. Two one-line helpers load fade animation
 * resources, while expandLabels and shrinkLabels animate each child of a label group in two
 * chained ValueAnimator stages. Both label methods share the static DetailMiddleView.sLabelEnabled
 * flag as a busy guard: a call does nothing while the flag is true, each label sets it before
 * starting, and animation end callbacks clear it. shrinkLabels records each label's measured width
 * in labelsWidth, and expandLabels later reads that map to know how wide to grow each label back.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.R;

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

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.shareorder.widget.DetailMiddleView;

import java.util.List;
import java.util.Map;

/**
 * @desc 对动画进行辅助
 */

public final class AnimationUtil {

    /**
     * Loads the fade_in resource anew on each call, using the application context, so no Activity
     * is needed.
     */
    public static void startShowAnimation(View view){
        view.startAnimation(AnimationUtils.loadAnimation(YohoBuyApplicationLike.getContext(), R.anim.fade_in));
    }

    /**
     * Returns the animation without starting it; the caller attaches it to a view and starts it.
     */
    public static Animation loadExpandAnimation(Context context){
        return AnimationUtils.loadAnimation(context, R.anim.fade_in_expand);
    }

    /**
     * Loads the fade_out_shrink resource and, like loadExpandAnimation, returns it unstarted.
     */
    public static Animation loadShrinkAnimation(Context context){
        return AnimationUtils.loadAnimation(context,R.anim.fade_out_shrink);
    }

    /**
     * 展开标签
     *
     * @param labelGroup 标签组
     * @param labelsWidth 标签宽度信息
     * @param tagInfos 标签信息
     */
    public static synchronized void expandLabels(final ViewGroup labelGroup, final Map<Integer, Integer> labelsWidth, final List<TagInfo> tagInfos){
        // The synchronized lock only covers the setup here; the animations run later in callbacks,
        // so sLabelEnabled, not the lock, keeps runs from overlapping. Any Throwable is caught and
        // logged, such as a failed cast on an unexpected layout or a failed unboxing of a missing
        // width, and that also stops the loop for the remaining labels.
        try {
            Logger.d("AnimationUtil", "label anim expand");

            // Skips the whole call while another label animation is still marked as running.
            if(!DetailMiddleView.sLabelEnabled){//if standby
                final int chirdCount = labelGroup.getChildCount();
                for (int i = 0; i < chirdCount; i++) {
                    final View label = labelGroup.getChildAt(i);
                    // Each child must be a ViewGroup whose first child is a ViewGroup whose first
                    // child is the TextView being resized. tagInfos and labelsWidth are read at
                    // the same index i, so both must match the child order.
                    final TextView tv = (TextView) ((ViewGroup)((ViewGroup) labelGroup.getChildAt(i)).getChildAt(0)).getChildAt(0);
                    if (tv != null) {
                        // This is the width that shrinkLabels saved for this index; if none was
                        // stored, unboxing null throws and the catch below ends the run.
                        final int labelWidth = labelsWidth.get(i);
                        ValueAnimator va = ValueAnimator.ofInt(0,labelWidth);
                        final int pos = tagInfos.get(i).getIsFlip();
                        // Set for each label before its animators start, so an expand or shrink
                        // call made in the meantime is ignored.
                        DetailMiddleView.sLabelEnabled = true;
                        va.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                DetailMiddleView.sLabelEnabled = false;
                            }
                        });
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int val = (Integer) animation.getAnimatedValue();
                                // When isFlip is 2 the label grows leftward, and X = leftMargin +
                                // labelWidth - val keeps the right edge fixed. For example,
                                // labelWidth 120 and val 30 give X = leftMargin + 90 and width 30,
                                // with the right edge at leftMargin + 120. Any other value grows
                                // the width from a fixed left edge.
                                if (pos == 2) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
                                    label.setX(layoutParams.leftMargin + labelWidth - val);
                                    tv.setWidth(val);
                                } else {
                                    tv.setWidth(val);
                                }
                            }
                        });
                        va.setInterpolator(new AccelerateInterpolator());
                        va.setDuration(100);

                        // First stage: fades the whole group from 0 to 1 over 100 ms. The width
                        // stage va starts only when this fade ends, so labels appear before they
                        // widen.
                        ValueAnimator va2 = ValueAnimator.ofFloat(0f, 1f);
                        va2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                if (pos == 2) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
                                    // Places a right-anchored label at its right edge with zero
                                    // width, so the later width stage starts from there.
                                    label.setX(layoutParams.leftMargin + labelWidth);
                                }
                                // Made visible when the fade starts, since shrinkLabels leaves the
                                // group GONE.
                                labelGroup.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                va.start();
                            }
                        });
                        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                labelGroup.setAlpha((Float) animation.getAnimatedValue());
                            }
                        });
                        va2.setDuration(100);
                        va2.start();
                    } else {
                        Logger.d("AnimationUtil", "label anim textview is null");
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e("AnimationUtil", "label expand anim error");
        }
    }

    /**
     * 缩小标签
     *
     * @param labelGroup 标签组
     * @param labelsWidth 标签宽度信息
     * @param tagInfos 标签信息
     */
    public static  synchronized void shrinkLabels(final ViewGroup labelGroup, final Map<Integer, Integer> labelsWidth, final List<TagInfo> tagInfos){
        try {
            Logger.d("AnimationUtil", "label anim shrink");

            if(!DetailMiddleView.sLabelEnabled){//if standby
                final int chirdCount = labelGroup.getChildCount();
                for (int i = 0; i < chirdCount; i++) {
                    final View label = labelGroup.getChildAt(i);
                    final TextView tv = (TextView) ((ViewGroup)((ViewGroup) labelGroup.getChildAt(i)).getChildAt(0)).getChildAt(0);
                    if (tv != null) {
                        // Saves the current measured width for a later expand; a zero width leaves
                        // any earlier stored value in place.
                        final int width = tv.getMeasuredWidth();
                        if (width > 0) {
                            labelsWidth.put(i, width);
                        }

                        DetailMiddleView.sLabelEnabled = true;

                        // Second stage, started only after the width stage ends: it waits 300 ms,
                        // runs for 150 ms, then hides the group, puts the label back at its left
                        // margin and clears the busy flag.
                        final ValueAnimator va2 = ValueAnimator.ofFloat(1.0f, 0f);
                        va2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                labelGroup.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
                                // Undoes the X offset applied during a right-anchored shrink, so
                                // the next expand begins from the layout position.
                                label.setX(layoutParams.leftMargin);
                                DetailMiddleView.sLabelEnabled = false;
                            }
                        });
                        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {

                            }
                        });
                        va2.setDuration(150);
                        va2.setStartDelay(300);

                        final int pos = tagInfos.get(i).getIsFlip();
                        ValueAnimator va;
                        // When isFlip is 2 the animated value is the distance travelled, not the
                        // width.
                        if (pos == 2) {
                            va = ValueAnimator.ofInt(0, width);
                        } else {
                            va = ValueAnimator.ofInt(width, 0);
                        }

                        va.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                va2.start();
                            }
                        });
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int val = (Integer) animation.getAnimatedValue();
                                // Right-anchored shrink: X moves right by val while the width
                                // drops to width - val. For example, width 80 and val 20 give X =
                                // leftMargin + 20 and width 60, with the right edge still at
                                // leftMargin + 80. Otherwise the value counts down from width to 0
                                // and is used as the width itself.
                                if (pos == 2) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
                                    label.setX(layoutParams.leftMargin + val);
                                    tv.setWidth(width - val);
                                } else {
                                    tv.setWidth((Integer) animation.getAnimatedValue());
                                }
                            }
                        });
                        // Accelerating 100 ms width stage, the same timing as in expandLabels.
                        va.setInterpolator(new AccelerateInterpolator());
                        va.setDuration(100);
                        va.start();
                    } else {
                        Logger.d("AnimationUtil", "label anim textview is null");
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e("AnimationUtil", "label shrink error");
        }
    }
}
