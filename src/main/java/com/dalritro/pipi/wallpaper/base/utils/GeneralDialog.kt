package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * A title, a message and two buttons (left, right). [Mode] names the button that stands out.
 */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    enum class Mode {
        LEFT,
        RIGHT
    }

    interface ClickListener {
        fun leftClick()
        fun rightClick()
    }

    private var mode = Mode.RIGHT
    private var title: String = ""
    private var content: String = ""
    private var clickListener: ClickListener? = null

    fun setMode(modeName: String): GeneralDialog {
        mode = Mode.values().firstOrNull { it.name == modeName } ?: Mode.RIGHT
        return this
    }

    fun setTitle(title: String): GeneralDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): GeneralDialog {
        this.content = content
        return this
    }

    fun setDialogClickListener(listener: ClickListener): GeneralDialog {
        clickListener = listener
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        val tvLeft = findViewById<TextView>(R.id.tvLeft)
        val tvRight = findViewById<TextView>(R.id.tvRight)
        val primary = if (mode == Mode.LEFT) tvLeft else tvRight
        primary.setTypeface(primary.typeface, Typeface.BOLD)
        tvLeft.setOnClickListener {
            clickListener?.leftClick()
            dismiss()
        }
        tvRight.setOnClickListener {
            clickListener?.rightClick()
            dismiss()
        }
    }
}
