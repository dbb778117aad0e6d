/*
 * Extends LinearLayoutManager so that each layout pass, and each scroll along the layout's own
 * axis, rescales the visible children by their distance from the parent's middle.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * A gallery row: items are laid out in a line and scale down with their distance from the middle, so
 * the centred one stands out.
 */
class GalleryLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /** The scale of an item one item-width away from the middle (and beyond). */
    private val minScale = 0.85f

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Scaling runs after the base layout because it needs the children's final decorated
        // positions.
        super.onLayoutChildren(recycler, state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        if (orientation == HORIZONTAL) scaleChildren()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        if (orientation == VERTICAL) scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        val horizontal = orientation == HORIZONTAL
        val middle = if (horizontal) width / 2f else height / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val size = if (horizontal) child.width else child.height
            // A child that has not been measured yet has size 0, and skipping it avoids dividing
            // by zero.
            if (size == 0) continue
            val center = if (horizontal) {
                (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            } else {
                (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            }
            // Distance is the gap from the middle to the child's centre, measured in child sizes
            // and capped at 1. Example: parent 1000 wide, child 400 wide centred at 700: gap 200,
            // 200/400 = 0.5, scale 1 − 0.15·0.5 = 0.925.
            val distance = min(1f, abs(middle - center) / size)
            val scale = 1f - (1f - minScale) * distance
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
