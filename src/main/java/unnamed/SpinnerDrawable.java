/*
 * Draws a twelve-spoke loading spinner and animates it by rotating the whole figure in 30-degree
 * steps. A ValueAnimator that loops forever drives onAnimationUpdate, which snaps the value to a
 * multiple of 30, stores it in angle and invalidates the drawable. draw then rotates the canvas by
 * that angle before painting the spokes with the inherited paint. start attaches the listener and
 * stop detaches it, so updates arrive only between the two calls.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends BaseSpinnerDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public ValueAnimator animator;
    public int lastWidth = 0;
    public int lastHeight = 0;
    public int angle = 0;
    public Path circlePath = new Path();

    public SpinnerDrawable() {
        // Counting from 30 to 3600 over 10 seconds gives 119 steps of 30, which is roughly one
        // step every 84 ms.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Spoke thickness is one twentieth of the width, but at least 1 px. The path is rebuilt
        // only when the bounds size changes. Each spoke is a capsule from width - 6*length to
        // width, centred vertically.
        int length = Math.max(1, width / 20);
        if (lastWidth != width || lastHeight != height) {
            circlePath.reset();
            circlePath.addCircle(width - length, height / 2, length, Path.Direction.CW);
            circlePath.addRect(width - length * 5, height / 2 - length, width - length,
                    height / 2 + length, Path.Direction.CW);
            circlePath.addCircle(width - length * 5, height / 2, length, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        canvas.rotate(angle, width / 2, height / 2);
        for (int i = 0; i < 12; i++) {
            // Alpha rises with i, from 85 at i = 0 to 255 at i = 10, so spokes later in the loop
            // are drawn more opaque.
            paint.setAlpha((5 + i) * 0xff / 15);
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(circlePath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Integer division drops the remainder, so 95 becomes 90, and the angle changes only every
        // 30 units.
        angle = ((int) animator.getAnimatedValue()) / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            // The listener is added only when the animator is not running, so repeated start calls
            // do not register it twice.
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
