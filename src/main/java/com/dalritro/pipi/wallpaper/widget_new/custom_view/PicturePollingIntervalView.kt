/*
 * Shows the name of the current picture polling interval and lets the user pick a new one from a
 * dialog that cannot be dismissed by back, an outside tap or dragging. setInterval keeps a
 * reference to the config object and looks up the matching enum by its time value. A pick in the
 * dialog writes the chosen time back into that same object, updates the label and then notifies
 * the listener. setInterval has to be called first for a pick to be stored, because a null
 * interval skips the write.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogBuilder

class PicturePollingIntervalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Kept by reference, so the dialog callback changes the caller's config object directly.
     */
    private var interval: EditConfig.PicturePollingInterval? = null

    var listener: OnIntervalChangedListener? = null


    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_picture_polling_interval, this)
        // Because the layout is inflated with this view as root, inflate returns this view, so a
        // tap anywhere on it opens the dialog.
        view.setOnClickListener {
            showIntervalDialog(context, this, it)
        }
    }

    fun setInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval
        // If no enum time equals the stored value, the label is set to an empty string.
        val pollingIntervalEnum = PicturePollingIntervalDialog.PollingIntervalEnum.values().firstOrNull {
            it.time == interval.interval
        }

        findViewById<TextView?>(R.id.tvInterval)?.text = pollingIntervalEnum?.enumName ?: ""
    }

    interface OnIntervalChangedListener {
        fun onIntervalChanged()
    }

    companion object {
        /**
         * 显示轮播时间弹窗
         * @param context 上下文
         * @param childView 轮播时间单独的view
         */
        private fun showIntervalDialog(context: Context, parentView: PicturePollingIntervalView, childView: View) {
            // The dialog is only shown for an Activity context; with any other context the tap
            // does nothing.
            if (context !is Activity) {
                return
            }
            val picturePollingIntervalDialog = PicturePollingIntervalDialog(context, { pollingIntervalEnum ->
                // 执行回调
                parentView.interval?.interval = pollingIntervalEnum.time
                parentView.findViewById<TextView?>(R.id.tvInterval)?.text = pollingIntervalEnum.enumName
                // Fired after both the config and the label already hold the new value.
                parentView.listener?.onIntervalChanged()
            })
            DialogBuilder.Builder(context)
                .setBackCancelable(false)
                .setOutsideCancelable(false)
                .setDraggable(false)
                .setShadowEnabled(false)
                .setContent(picturePollingIntervalDialog)
                .show()
        }
    }
}
