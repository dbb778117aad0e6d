/*
 * Shows a quick-start app tile: a background image with an icon on top, cut to a rounded rectangle
 * and outlined in black while selected. Corner radius and direction come from XML attributes in
 * init, onSizeChanged rebuilds the shared path, and dispatchDraw clips the children to it and
 * strokes it. The icon is measured as a square at 60% of the shorter side. setQuickStartAppBean
 * picks the image source, and the direction it uses must already be set, because setHorizontal and
 * setVertical do not reload the image.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetHelper

class QuickStartAppBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleInt: Int = -1,
) : FrameLayout(context, attributeSet, defStyleInt) {

    fun getQuickStartAppBean(): QuickStartAppBean? {
        return bean
    }

    /**
     * Pixel radius from styleable index 0; 0 gives square corners.
     */
    private var cornerRadius = 0
    // 0: 竖向, 1: 横向
    private var direction: Int = 0
    private val clipPath = Path()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // The stroke is centred on the path, and the canvas is clipped to that same path first, so
        // only the inner half of the width is visible.
        strokeWidth = context.getDimensionPixelSize(R.dimen.pipi_dp_4).toFloat()
    }
    private var bean: QuickStartAppBean? = null
    private var backgroundImage: ImageView
    private var iconImage: ImageView


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        backgroundImage = view.findViewById(com.thorough.ttbz.R.id.ivBg)
        iconImage = view.findViewById(com.thorough.ttbz.R.id.ivIcon)
        if (attributeSet != null) {
            val typeArray = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.QuickStartAppBar
            )
            // Indices 0 and 1 follow the order of the attributes in the QuickStartAppBar
            // styleable.
            cornerRadius = typeArray.getDimensionPixelOffset(0, 0)
            direction = typeArray.getInt(1, 0)
            typeArray.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The clip is applied before the children draw, and it stays in effect for the outline
        // stroke as well.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, strokePaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // 添加圆角矩形
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1.0f, h * 1.0f), cornerRadius.toFloat(),
            cornerRadius.toFloat(), Path.Direction.CW
        )
    }

    override fun measureChildWithMargins(
        child: View?, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        if (child?.id == iconImage.id) {
            val widthSiz: Int = View.MeasureSpec.getSize(parentWidthMeasureSpec)
            val heightSize: Int = View.MeasureSpec.getSize(parentHeightMeasureSpec)
            // Example: a 300x100 spec gives a 60x60 icon, and a 100x200 spec also gives 60x60,
            // since the shorter side is used.
            if (widthSiz > heightSize) {
                val height = (heightSize * 0.6).toInt()
                super.measureChildWithMargins(
                    child, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec
                        .EXACTLY), widthUsed, View.MeasureSpec.makeMeasureSpec(height, View
                        .MeasureSpec.EXACTLY), heightUsed
                )
            } else {
                val width = (widthSiz * 0.6).toInt()
                super.measureChildWithMargins(
                    child, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec
                        .EXACTLY), widthUsed, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec
                        .EXACTLY), heightUsed
                )
            }
        } else {
            super.measureChildWithMargins(
                child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed
            )
        }
    }

    fun setHorizontal() {
        // Only the stored value changes; setQuickStartAppBean has to be called again for the
        // background to follow.
        direction = 1

    }

    fun setVertical() {
        direction = 0
    }

    fun setQuickStartAppBean(bean: QuickStartAppBean) {
        this.bean = bean
        // Priority order: file path, then resource, then bitmap; with none of these both images
        // are cleared.
        if (bean.fileUrl.isNotEmpty()) {
            // 加载指定路径的图片
            WidgetHelper.setImageFromPath(bean.fileUrl, backgroundImage)
            iconImage.setImageDrawable(null)
        } else if (bean.resId != 0) {
            // A non-zero resId only selects this branch. Direction 0 or 1 uses the vertical or
            // horizontal resource, and resId itself is used only for any other direction value
            // read from XML.
            when (direction) {
                0 -> backgroundImage.setImageResource(bean.verticalResId)
                1 -> backgroundImage.setImageResource(bean.horizontalResId)
                else -> backgroundImage.setImageResource(bean.resId)
            }
            iconImage.setImageDrawable(null)
        } else if (bean.bitmap != null) {
            // The palette is generated synchronously on the calling thread, and the background
            // falls back to black when no dominant colour is found.
            val palette = Palette.from(bean.bitmap!!).generate()
            val dominantColor = palette.getDominantColor(Color.BLACK)
            backgroundImage.setImageDrawable(ColorDrawable(dominantColor))
            iconImage.setImageBitmap(bean.bitmap)
        } else {
            backgroundImage.setImageDrawable(null)
            iconImage.setImageDrawable(null)
        }
    }

    /**
     * Returns 0 for vertical or 1 for horizontal, or whatever integer the XML attribute supplied.
     */
    fun getDirection(): Int {
        return direction
    }

}
