/*
 * Lets the CoordinatorLayout lay the child out, records where it landed, and then moves it by the
 * stored vertical and horizontal offsets. Because onLayoutChild records the base position and
 * reapplies the offsets on every layout, the offsets survive relayouts. The setters store a new
 * offset and move the view by the difference between the wanted offset and its current
 * displacement.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * A behavior that lays its child out as the CoordinatorLayout would and then keeps it moved by a
 * vertical and horizontal offset (kept across layouts).
 */
public class ViewOffsetBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * layoutTop and layoutLeft hold the child's position straight after layout, before any offset
     * is applied.
     */
    private int layoutTop;
    private int layoutLeft;
    private int topAndBottomOffset;
    private int leftAndRightOffset;
    private View view;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // Order matters here: layout first, then record the position, then offset. Recording after
        // the offset would fold it into the base.
        layoutChild(parent, child, layoutDirection);
        view = child;
        layoutTop = child.getTop();
        layoutLeft = child.getLeft();
        applyOffsets();
        return true;
    }

    /** Lays [child] out where the CoordinatorLayout puts it. */
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * This returns true only when the value changes. A value set before the first layout is only
     * stored (view is still null) and is applied at that layout.
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (topAndBottomOffset != offset) {
            topAndBottomOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (leftAndRightOffset != offset) {
            leftAndRightOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    public int getLeftAndRightOffset() {
        return leftAndRightOffset;
    }

    private void applyOffsets() {
        if (view == null) return;
        // The view moves by the wanted offset minus the present one. For example, with layoutTop
        // 100, the view at 130 and a new offset of 50, it moves by 50 - 30 = 20 to 150.
        ViewCompat.offsetTopAndBottom(view, topAndBottomOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftAndRightOffset - (view.getLeft() - layoutLeft));
    }
}
