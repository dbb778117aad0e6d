/*
 * Text view that shows an on/off state through its background. The drawables and the starting flag
 * come from SelectTextView XML attributes, defaulting to the common switch mipmaps and false.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads

class SelectTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    /**
     * Changing openRes or closeRes does not redraw the view; the new drawable appears on the next
     * isCheck assignment.
     */
    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close
    private var checked: Boolean = false
    /**
     * Every assignment, even of the current value, re-applies the matching background; reading
     * only returns the stored flag.
     */
    var isCheck: Boolean
        get() = checked
        set(value) {
            checked = value
            if (value) {
                setBackgroundResource(openRes)
            } else {
                setBackgroundResource(closeRes)
            }
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView)
        openRes =
            typedArray.getResourceId(R.styleable.SelectTextView_open, R.mipmap.ic_common_switch_open)
        closeRes =
            typedArray.getResourceId(
                R.styleable.SelectTextView_close,
                R.mipmap.ic_common_switch_close
            )
        // 初始化时只记录选中状态，不设置背景
        checked = typedArray.getBoolean(R.styleable.SelectTextView_check, false)
        typedArray.recycle()
    }
}
