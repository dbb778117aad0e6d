/*
 * Shows a centred hint popup whose width is the screen width minus 64dp, with a coloured message
 * chosen by textType. The message span is built after a post to tvContext. The close icon and the
 * left button only dismiss, while the right button reports 1 through callBack before dismissing.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import kotlinx.android.synthetic.main.dialog_layout_hint.view.*

import unnamed.ResultCallback
import unnamed.StringDecoder

/**
 * textType selects the middle text: 0, 1 and 2 each have their own string, and any other value
 * falls back to a default one. callBack may be null, in which case the right button only
 * dismisses.
 */
class HintDialog(context: Context, var textType:Int = 0, var callBack: ResultCallback<Int>?= null) : BaseCenterPopupView(context) {

    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_hint
    }

    override fun getMaxWidth(): Int {
        // Returns the same value as getPopupWidth, so the popup has a fixed width rather than only
        // a cap; on a 1080px screen at 3x density this is 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // Posted so the span is set on tvContext in a later pass of the main thread queue rather
        // than during onCreate itself.
        tvContext.post { setupContentSpan() }
        imgClose.setOnClickListener { onCloseClick(it) }
        tvLeft.setOnClickListener { onLeftClick(it) }
        tvRight.setOnClickListener {  onRightClick(it)}

    }

    private fun setupContentSpan() {
        val sb =
            SpanUtils.with(tvContext).append(StringDecoder.decode(""))
                .append(
                    when (textType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        2 -> StringDecoder.decode("")
                        else -> StringDecoder.decode("")
                    }
                ).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
            // create() builds the spannable, and because the builder was bound with
            // SpanUtils.with(tvContext), it also sets the result as that view's text.
            sb.create()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
    private fun onLeftClick(view:View){
        dismiss()
    }
    private fun onRightClick(view: View){
        callBack?.onResult(1)
        dismiss()
    }
}
