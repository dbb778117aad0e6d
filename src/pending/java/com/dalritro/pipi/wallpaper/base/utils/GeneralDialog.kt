package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * A plain question dialog: a title, a text and two buttons (left: cancel, right: confirm). [Mode] says
 * which button is the emphasised one.
 */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    /** Which of the two buttons is emphasised. */
    enum class Mode {
        LEFT,
        RIGHT
    }

    /** Told which button was pressed; the dialog closes either way. */
    interface ClickListener {
        fun leftClick()
        fun rightClick()
    }

    private var title: String = ""
    private var content: String = ""
    private var mode: Mode = Mode.RIGHT
    private var listener: ClickListener? = null

    fun setTitle(title: String): GeneralDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): GeneralDialog {
        this.content = content
        return this
    }

    /** Sets the [Mode] by its name. */
    fun setMode(modeName: String): GeneralDialog {
        mode = Mode.values().firstOrNull { it.name == modeName } ?: Mode.RIGHT
        return this
    }

    fun setDialogClickListener(listener: ClickListener): GeneralDialog {
        this.listener = listener
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        val left = findViewById<TextView>(R.id.tvLeft)
        val right = findViewById<TextView>(R.id.tvRight)
        (if (mode == Mode.LEFT) left else right).setTypeface(null, Typeface.BOLD)
        left.setOnClickListener {
            listener?.leftClick()
            dismiss()
        }
        right.setOnClickListener {
            listener?.rightClick()
            dismiss()
        }
    }
}
