/*
 * A bottom sheet that adds one full-width row, 48 dp high, to the llInterval container for each
 * carousel interval. The rows follow declaration order, from three seconds to one minute. Tapping
 * a row passes its constant to onChosen and closes the sheet. The cancel text closes the sheet
 * without calling onChosen.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.StringDecoder

/**
 * Bottom sheet listing the photo carousel's intervals; the chosen one goes to [onChosen].
 */
class PicturePollingIntervalDialog(
    context: Context,
    private val onChosen: (PollingIntervalEnum) -> Unit
) : BaseBottomPopupView(context) {

    /** An interval of the photo carousel: [time] in milliseconds, [enumName] as shown. */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        /**
         * time is in milliseconds: ThreeSecond is 3 × 1000 = 3000 and OneMinute is 60 × 1000 =
         * 60000.
         */
        ThreeSecond(3000L, StringDecoder.decode("")),
        FiveSecond(5000L, StringDecoder.decode("")),
        TenSecond(10000L, StringDecoder.decode("")),
        ThirtySecond(30000L, StringDecoder.decode("")),
        OneMinute(60000L, StringDecoder.decode(""))
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val container = findViewById<LinearLayout>(R.id.llInterval)
        for (item in PollingIntervalEnum.values()) {
            val itemView = TextView(context).apply {
                text = item.enumName
                gravity = Gravity.CENTER
                textSize = 15f
                setOnClickListener {
                    // onChosen gets the constant itself, before dismiss(), so the caller reads
                    // both time and enumName from it.
                    onChosen(item)
                    dismiss()
                }
            }
            container.addView(
                itemView,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(48f))
            )
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
