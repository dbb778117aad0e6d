/*
 * Centered success popup that shows a day count and a three-part coloured message, with a
 * clickable middle part that opens QQ customer service. The close icon and the confirm text
 * dismiss it, and every dismissal then runs the caller's callback.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import unnamed.CustomerServiceHelper
import unnamed.StringDecoder

class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {

    /**
     * Read only in onCreate, so a different number must be set before the popup is first created
     * to be shown.
     */
    var dayNum = 7

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvNum).text = dayNum.toString()
        // Each appended piece gets its own foreground colour, and only the second piece carries
        // the click span; create() builds the styled text.
        SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .setClickSpan(object : ClickableSpan() {

                    override fun onClick(widget: View) {
                        // Opens customer service with the activity given to the constructor.
                        CustomerServiceHelper.open(activity, LinkType.QQ_CUSTOMER_SERVICES)
                    }
                })
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener { dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_success
    }

    override fun getMaxWidth(): Int {
        // Leaves 80dp of horizontal room, as in the other result dialogs.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun onDismiss() {
        // The base dismissal runs first, then the callback, so the callback runs once per
        // dismissal.
        super.onDismiss()
        closeCallback.invoke()
    }
}
