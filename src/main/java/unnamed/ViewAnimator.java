package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small chained animation of one view: ViewAnimator.of(view).translationX(x).duration(ms)
 * .start(listener) slides the view to x.
 */
public class ViewAnimator {

    private final View target;
    private float translationX;
    private long duration = 300;

    private ViewAnimator(View target) {
        this.target = target;
        this.translationX = target.getTranslationX();
    }

    public static ViewAnimator of(View target) {
        return new ViewAnimator(target);
    }

    public ViewAnimator translationX(float translationX) {
        this.translationX = translationX;
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public Animator start(Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", target.getTranslationX(), translationX);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
