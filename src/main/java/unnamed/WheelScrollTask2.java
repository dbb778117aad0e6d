/*
 * TimerTask run repeatedly to scroll a WheelView toward a target offset in shrinking steps. The
 * first run copies initialDistance into remainingDistance; later runs keep decreasing it. Each
 * tick moves 10% of the remainder, at least 1 in its direction, and posts message 1000. It cancels
 * and posts 3000 when little remains or a non-looping wheel reaches an end.
 */
package unnamed;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * 滚轮滚动任务
 *
 */
public final class WheelScrollTask2 extends TimerTask {

    private final WheelView wheelView;
    private int initialDistance;          // 初始的滚动距离
    private int remainingDistance; // 剩余的滚动距离
    private int step = 0;                 // 每次滚动动画的距离

    public WheelScrollTask2(WheelView wheelView, int initalDistance) {
        this.wheelView         = wheelView;
        this.initialDistance   = initalDistance;
        // MAX_VALUE marks that run has not yet loaded initialDistance.
        this.remainingDistance = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (remainingDistance == Integer.MAX_VALUE) {
            remainingDistance = initialDistance;
        }
        // The cast truncates toward zero: 25 gives 2, while 5 gives 0 and is then forced to 1 (or
        // -1 for negatives).
        step = (int) (remainingDistance * 0.1F);

        if (step == 0) {
            if(remainingDistance < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        // Tested after the step is computed, so a remainder of 1 or -1 finishes without a last
        // move.
        if (Math.abs(remainingDistance) <= 1) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);

            if (!wheelView.isLoop()) {
                float itemHeight      = wheelView.getItemHeight();
                // Offset limits for the first and last items relative to the initial position;
                // with init 2, 5 items and height 40, top is -80 and bottom is 80.
                float top    = (float) (-wheelView.getInitPosition()) * itemHeight;
                float bottom = (float) (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
                if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
                    // The step is undone so the offset stays at the last in-range value, then
                    // scrolling ends as in the normal finish.
                    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                    wheelView.cancelFuture();
                    wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            wheelView.getHandler().sendEmptyMessage(1000);
            // Reduced only after a step that stayed in range.
            remainingDistance -= step;
        }
    }

}
