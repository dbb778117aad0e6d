/*
 * Adds a leading margin to the first RecyclerView item and a trailing margin to the last one so
 * they can sit centred in the list, and sets all other items to zero margin. getItemOffsets logs
 * and captures the position, layout params and item count, then posts applyMargins to run once the
 * view has been measured. The margin size comes from calculateSpacing and is cached in spacing
 * after its first positive value.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

class HorizontalDecoration : RecyclerView.ItemDecoration() {

    private var spacing = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
         val position = parent.getChildAdapterPosition(view)
         Tag.log(StringDecoder.decode("")+position+StringDecoder.decode("")+parent.childCount)
         val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        // Throws if the RecyclerView has no adapter attached.
        val itemCount = parent.adapter!!.itemCount
        // Deferred so view.width is known when the spacing is calculated; the margins are written
        // to the layout params, not to outRect.
        view.post {
            applyMargins(parent,view,position, layoutParams, itemCount, outRect,state)
        }
    }

    private fun applyMargins(
        parent: RecyclerView,
        view: View,
        position: Int,
        layoutParams: RecyclerView.LayoutParams,
        itemCount: Int,
        outRect: Rect,
        state: RecyclerView.State
    ) {
        spacing = resolveSpacing(parent,view)
        // With a single item, position 0 matches first, so only the leading margin is set.
        when (position) {
            0 -> {
                layoutParams.setMargins(spacing, 0, 0, 0)
            }
            itemCount - 1 -> {
                //最后一位
                layoutParams.setMargins(0, 0, spacing, 0)
            }
            else -> {
                layoutParams.setMargins(0, 0, 0, 0)
            }
        }
        view.layoutParams = layoutParams
        // The base implementation sets outRect to zero, which leaves the spacing entirely to the
        // margins set above.
        super.getItemOffsets(outRect, view, parent, state)
    }

    private fun resolveSpacing(parent: RecyclerView, view: View): Int {
        // Only non-positive values are recomputed, so once one item yields a positive spacing,
        // every later item reuses it even if its width differs.
        if (spacing <= 0) {
            spacing = calculateSpacing(parent,view)
        }
        return spacing
    }

    /**
     * Example: a 1080px parent and a 600px item give 540 - 300 = 240px, the margin that puts that
     * item's centre at the parent's centre; an item wider than the parent gives a negative result.
     */
    fun calculateSpacing(parent: RecyclerView, view: View): Int {
        // Falls back to measuredWidth before the parent has been laid out.
        val w = if (parent.width == 0) parent.measuredWidth else parent.width
        val w1 = view.measuredWidth
        val w2 = view.width
        // Offset that centers the item inside the parent
        return  w/2 - w2/2
    }
}
