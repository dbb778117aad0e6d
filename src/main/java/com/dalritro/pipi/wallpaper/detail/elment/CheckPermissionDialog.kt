/*
 * Shows a centered popup with a hint text built from the style value, a close icon and two answer
 * buttons. Each answer button reports the style and its choice to the callback set through
 * withCallback, then dismisses. The close icon only dismisses. The listeners read callBack at
 * click time, so the callback only has to be set before the user taps.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder

class CheckPermissionDialog(
    var activity: Activity,
    var style: Int = 0
) : BaseCenterPopupView(activity) {

    interface Callback2 {
        /** choice is 0 for the "not opened" button and 1 for the "opened" button. */
        fun onChoice(style: Int, choice: Int)
    }

    var callBack: Callback2? = null
    /**
     * Returns this so that it can be chained after the constructor, and passing null clears any
     * earlier callback.
     */
    fun withCallback(callback: Callback2?): CheckPermissionDialog {
        this.callBack = callback
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.layout_check_permission_dialog

    /**
     * Caps the popup at screen width minus 64dp, so a 1080px-wide screen at density 3 gives 1080 -
     * 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // Only styles 1 and 2 add a middle part to the hint, and any other style, including the
        // default 0, adds nothing.
        val belongName = when (style) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            else -> ""
        }
        val hintInfo = StringDecoder.decode("") + belongName + StringDecoder.decode("")
        findViewById<TextView>(R.id.tvHintInfo).text = hintInfo

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvNoOpened).setOnClickListener {
            // With no callback set, a tap only closes the popup.
            callBack?.onChoice(style, 0)
            dismiss()
        }

        findViewById<TextView>(R.id.tvOpened).setOnClickListener {
            callBack?.onChoice(style, 1)
            dismiss()
        }
    }
}
