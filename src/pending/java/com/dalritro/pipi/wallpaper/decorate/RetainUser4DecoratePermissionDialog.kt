package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ResultCallback3

/**
 * Shown when the user leaves the decorate permission page before granting: watch the tutorial
 * ([EventType.COURSE]) or leave anyway ([EventType.BACK]).
 */
class RetainUser4DecoratePermissionDialog(
    context: Context,
    private val callback: ResultCallback3<EventType>
) : BaseCenterPopupView(context) {

    /** What the user chose. */
    enum class EventType {
        COURSE,
        BACK
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_4_decorate_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCourse).setOnClickListener {
            dismiss()
            callback.call(EventType.COURSE)
        }
        findViewById<TextView>(R.id.tvBack).setOnClickListener {
            dismiss()
            callback.call(EventType.BACK)
        }
    }
}
