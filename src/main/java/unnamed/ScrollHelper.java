package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Animates a header view's vertical translation for its behavior: to a given offset, back to fully shown
 * (0), or by a fling; tells its {@link ScrollListener} when the animation starts, reaches shown or hidden,
 * and ends.
 */
public class ScrollHelper {

    /** Told how a header animation goes. */
    public interface ScrollListener {
        void onScrollStart(View view, View target, float animDuration, float velocityY);

        /** The header reached its hidden (collapsed) offset. */
        void onScrollEnd();

        /** The header is fully shown again. */
        void onScrollShown();

        /** The animation is over, whatever its end. */
        void onScrollReset();
    }

    private static final long MIN_DURATION = 150L;
    private static final long MAX_DURATION = 400L;

    private final CoordinatorLayout parent;
    private final View child;
    private View target;
    private ScrollListener listener;
    private ValueAnimator animator;

    public ScrollHelper(CoordinatorLayout parent, View child) {
        this.parent = parent;
        this.child = child;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    /** The nested-scrolling view the animation follows from (null for none). */
    public void setTarget(View target) {
        this.target = target;
    }

    public void animateToExpanded() {
        animateTo(0);
    }

    public void animateTo(int offset) {
        start(offset, MAX_DURATION, 0f);
    }

    /** Moves the header by [dy] with a duration that shortens as the fling's [velocityY] grows. */
    public void fling(int dy, float velocityX, float velocityY) {
        float speed = Math.max(1f, Math.abs(velocityY));
        long duration = (long) (Math.abs(dy) / speed * 1000f);
        duration = Math.max(MIN_DURATION, Math.min(MAX_DURATION, duration));
        start((int) (child.getTranslationY() + dy), duration, velocityY);
    }

    private void start(final int endOffset, long duration, float velocityY) {
        if (child == null) return;
        if (animator != null) {
            animator.cancel();
        }
        final float from = child.getTranslationY();
        if (listener != null) {
            listener.onScrollStart(child, target, duration, velocityY);
        }
        animator = ValueAnimator.ofFloat(from, endOffset);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> child.setTranslationY((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    if (!cancelled) {
                        if (endOffset == 0) {
                            listener.onScrollShown();
                        } else if (endOffset < from) {
                            listener.onScrollEnd();
                        }
                    }
                    listener.onScrollReset();
                }
                if (parent != null) {
                    parent.requestLayout();
                }
            }
        });
        animator.start();
    }
}
