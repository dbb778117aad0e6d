/*
 * Shows a stepper with minus and plus buttons for the icon corner size, kept in an
 * EditConfig.IconCorner. A tap changes curCorner by one, is rejected outside the bean's min and
 * max, and otherwise updates the label and the bean and then reports the bean through
 * onCornerChanged. applyIconCorner must supply the bean whose limits and value the buttons should
 * use.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import kotlinx.android.synthetic.main.widget_detail_icon_corner.view.*

/**
 * 图标圆角加减
 */
class IconCornerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    var listener:CornerValueListener? = null
    var iconCorner = EditConfig.IconCorner()
    // This is the value that taps step from. It starts at 10 and is replaced by the bean's corner
    // in applyIconCorner.
    var curCorner = 10
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_corner,this)
        showCorner()
        bindClicks()
    }

    private fun showCorner() {
        tvCorner.text = iconCorner.corner.toString()

    }

    private fun bindClicks() {
        tvSub.setOnClickListener {
            //减
            val newCurNum = curCorner - 1
            if (newCurNum < iconCorner.min){
                return@setOnClickListener
            }
            curCorner = newCurNum
            tvCorner.text = curCorner.toString()
            iconCorner.corner = curCorner
            listener?.onCornerChanged(iconCorner)
        }
        tvAdd.setOnClickListener {
            //加
            val newCurNum = curCorner + 1
            // The bound is inclusive, so with max 20 and curCorner 20 the result 21 is refused,
            // while stepping from 19 to 20 is allowed.
            if (newCurNum > iconCorner.max){
                return@setOnClickListener
            }
            curCorner = newCurNum
            tvCorner.text = curCorner.toString()
            // The bean is updated before the callback, so the listener reads the new corner from
            // it.
            iconCorner.corner = curCorner
            listener?.onCornerChanged(iconCorner)
        }
    }

    // This keeps a reference to the given bean, so later taps write into the caller's object. It
    // fires no callback.
    fun applyIconCorner(bean: EditConfig.IconCorner) {
        iconCorner = bean
        curCorner = iconCorner.corner
        tvCorner.text = curCorner.toString()
    }

    interface CornerValueListener {
        fun onCornerChanged(iconPadding:EditConfig.IconCorner)
    }
}
