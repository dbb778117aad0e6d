/*
 * A LinearLayout that implements NestedScrollingChild3 by passing every call to a
 * NestedScrollingChildHelper. It steals vertical drags from its children once they pass the touch
 * slop. During a gesture, each move goes first to the nested parent as a pre-scroll and the rest
 * as unconsumed scroll, and the lift becomes a pre-fling or fling. A nested scroll starts on each
 * down and stops on up or cancel, so parents see one scroll per gesture.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChild3;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A LinearLayout whose vertical drags and flings are offered to its nested-scrolling parent (the
 * CoordinatorLayout and the header behavior), so dragging it moves the header.
 */
public class NestedLinearLayout extends LinearLayout implements NestedScrollingChild3 {

    private final NestedScrollingChildHelper helper = new NestedScrollingChildHelper(this);
    /**
     * consumed is reused for every move and cleared before each pre-scroll.
     */
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    private final int touchSlop;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    private boolean dragging;

    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        // The helper's dispatch calls do nothing while nested scrolling is off, so it is turned on
        // here.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On down, dragging is cleared so taps still reach the children, while the nested
                // scroll is already begun.
                lastY = ev.getY();
                dragging = false;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                break;
            case MotionEvent.ACTION_MOVE:
                // Interception waits until the finger passes the slop. lastY moves to that point,
                // so onTouchEvent's first dy does not include the slop distance.
                if (Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the children and sends the following events to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // onTouchEvent sees a down only when no child took it. The tracker is made lazily and
        // freed in endTouch.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Moving the finger up gives a positive dy, as for scrolling content up: lastY 500
                // and y 480 give dy 20.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                consumed[0] = 0;
                consumed[1] = 0;
                // The parent takes its share first, for example 12 of 20 for a collapsing header.
                // The remaining 8 is passed on as unconsumed, with 0 consumed, since this layout
                // does not scroll itself.
                if (dispatchNestedPreScroll(0, dy, consumed, offset, ViewCompat.TYPE_TOUCH)) {
                    dy -= consumed[1];
                }
                dispatchNestedScroll(0, 0, 0, dy, offset, ViewCompat.TYPE_TOUCH);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Velocity is in pixels per second, capped at the system's maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Negating matches dy's sign: an upward flick has negative y velocity and becomes
                // a positive fling.
                float velocityY = -velocityTracker.getYVelocity();
                // When the parent takes the pre-fling it owns the fling; otherwise the fling is
                // offered to it as not consumed by this view.
                if (!dispatchNestedPreFling(0, velocityY)) {
                    dispatchNestedFling(0, velocityY, false);
                }
                endTouch();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
            default:
                // Other actions, such as extra pointers going down or up, get LinearLayout's
                // default handling.
                return super.onTouchEvent(ev);
        }
    }

    private void endTouch() {
        dragging = false;
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The helper tracks the nested-scrolling parent for each touch type, and this override and
     * those below only forward to it.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return helper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        helper.stopNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        helper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return helper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
