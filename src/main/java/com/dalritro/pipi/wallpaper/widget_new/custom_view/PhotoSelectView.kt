package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.Size
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import unnamed.WidgetHelper

/**
 * The picture of the user's own for a widget, in the widget editor: tapping picks a picture from the
 * gallery, cropped to the widget's shape, and shows it.
 */
class PhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Told of the picture picked (its path). */
    interface PhotoSelectListener {
        fun onPhotoChanged(picturePath: String)
    }

    private var listener: PhotoSelectListener? = null
    private var cropSize: Size = Size(1, 1)
    private val preview = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val addMark = TextView(context).apply {
        text = "+"
        textSize = 28f
        gravity = Gravity.CENTER
    }

    init {
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(addMark, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { pick() }
    }

    fun setListener(listener: PhotoSelectListener) {
        this.listener = listener
    }

    /** The widget's shape, which the picked picture is cropped to. */
    fun applyMinimumSize(size: Size?) {
        cropSize = size ?: Size(1, 1)
    }

    private fun pick() {
        WidgetHelper.pickImage(
            context, 1, cropSize.width.toFloat(), cropSize.height.toFloat(),
            object : WidgetHelper.ResultCallback {
                override fun onResult(paths: List<String>) {
                    val path = paths.firstOrNull() ?: return
                    preview.setImageBitmap(BitmapFactory.decodeFile(path))
                    addMark.visibility = GONE
                    listener?.onPhotoChanged(path)
                }
            })
    }
}
