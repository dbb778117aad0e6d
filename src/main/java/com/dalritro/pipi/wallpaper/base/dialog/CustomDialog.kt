/*
 * Shows a centered popup with a title, an optional message and two buttons, reports which button
 * was tapped through the callback, then closes itself. When a button text is left empty, that
 * button keeps the label from the layout.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ResultCallback

@SuppressLint("ViewConstructor")
class CustomDialog(
    activity: Activity,
    private val title: String,
    private val message: String,
    private val cancelText: String = "",
    private val exitText: String = "",
    private val callback: ResultCallback<Int>
) : BaseCenterPopupView(activity) {
    /**
     * Caps the width at the screen width minus 64dp. On a 1080px screen at 3x density that is 1080
     * - 192 = 888px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        // An empty message sets the message view to GONE, so it takes no space in the layout.
        if (message.isEmpty()) {
            findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvMessage).text = message
        }
        if (cancelText.isNotEmpty()) {
            findViewById<TextView>(R.id.tvCancel).text = cancelText
        }
        // Cancel reports 1 and exit reports 0. Each listener is set whether or not custom text was
        // given for that button.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            callback.onResult(1)
            dismiss()
        }
        if (exitText.isNotEmpty()) {
            findViewById<TextView>(R.id.tvExit).text = exitText
        }
        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            callback.onResult(0)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_custom_dialog

}
