package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The border of a photo widget, in the widget editor: a row of the borders on offer (no border and
 * the widget's own); tapping one puts it into the widget's config.
 */
class PictureBorderSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Told when the user picked another border. */
    interface PictureBorderListener {
        fun onBorderChanged()
    }

    private var listener: PictureBorderListener? = null
    private var config: EditConfig.PictureBorder? = null
    private val borders = ArrayList<PictureBorderBean>()

    init {
        orientation = HORIZONTAL
    }

    fun setListener(listener: PictureBorderListener) {
        this.listener = listener
    }

    /** Shows the borders on offer for [border], the widget's border setting, with its own one picked. */
    fun bindBorder(border: EditConfig.PictureBorder) {
        config = border
        borders.clear()
        val none = PictureBorderBean.createDefault()
        borders.add(none)
        if (border.borderBean.borderName != none.borderName) {
            borders.add(border.borderBean)
        }
        showBorders()
    }

    private fun showBorders() {
        removeAllViews()
        val size = ConvertUtils.dp2px(56f)
        val margin = ConvertUtils.dp2px(8f)
        val current = config?.borderBean
        for (bean in borders) {
            val item = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                if (bean.resId != 0) setImageResource(bean.resId)
                isSelected = bean.borderName == current?.borderName
                alpha = if (isSelected) 1f else 0.5f
                setOnClickListener { pick(bean) }
            }
            addView(item, LayoutParams(size, size).apply { marginEnd = margin })
        }
    }

    private fun pick(bean: PictureBorderBean) {
        val border = config ?: return
        if (border.borderBean.borderName == bean.borderName) return
        border.borderBean = bean
        showBorders()
        listener?.onBorderChanged()
    }
}
