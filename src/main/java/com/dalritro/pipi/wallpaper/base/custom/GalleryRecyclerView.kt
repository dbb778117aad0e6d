/*
 * Scales each child of this horizontal list by how far its left edge sits from the spot where a
 * centred child would start, shrinking items toward the edges while a centred one draws at full
 * size. The scale is set just before each child is drawn, so it follows the scroll position on
 * every frame.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import unnamed.StringDecoder

class GalleryRecyclerView : androidx.recyclerview.widget.RecyclerView {

    /**
     * Lowest scale, reached when a child sits one full content width outside either edge of the
     * list.
     */
    private val minScale = 0.5f
    
    constructor(context: Context) : super(context)
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    
    public override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val childWidth = child.width - child.paddingLeft - child.paddingRight
        val childHeight = child.height - child.paddingTop - child.paddingBottom
        val lyWidth = width
        // The width check uses the child's full width, padding included, so a child at least as
        // wide as the list is drawn unscaled.
        if (lyWidth <= child.width) {
            return super.drawChild(canvas, child, drawingTime)
        }
        // This is the left coordinate that would centre the child's content width; integer
        // division drops any odd pixel.
        val centerAbscissa = (lyWidth - childWidth) / 2
        val currentAbscissa = child.left
        Log.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + child.hashCode() + StringDecoder.decode("") + currentAbscissa
        )
        //当前组件坐标与中心坐标差
        val z = Math.abs(currentAbscissa - centerAbscissa)
        //当前组件缩放比例
        val scale: Float = if (currentAbscissa <= centerAbscissa) {
            minScale + 2f * (1f - minScale) * (currentAbscissa + childWidth) / (lyWidth + childWidth)
        } else {
            minScale + 2f * (1f - minScale) * (lyWidth - currentAbscissa) / (lyWidth + childWidth)
        }
        // The pivot is half the content size, so scaling shrinks the child toward its own middle
        // rather than its top-left corner.
        child.pivotX = (childWidth / 2).toFloat()
        child.pivotY = (childHeight / 2).toFloat()
        child.scaleX = scale
        child.scaleY = scale
        return super.drawChild(canvas, child, drawingTime)
    }
    
}
