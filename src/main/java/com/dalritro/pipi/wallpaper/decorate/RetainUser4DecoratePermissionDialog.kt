package com.dalritro.pipi.wallpaper.decorate

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ResultCallback3

/**
 * Asks a user who leaves the decorate permission page to stay: watch the course, keep granting, or go back.
 */
class RetainUser4DecoratePermissionDialog(
    activity: Activity,
    private val callback: ResultCallback3<EventType>
) : BaseCenterPopupView(activity) {

    enum class EventType {
        /** Show the permission course. */
        COURSE,
        /** Leave the permission page. */
        BACK,
        /** Stay on the permission page. */
        CONTINUE
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_4_decorate_permission

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { onEvent(EventType.COURSE) }
        findViewById<TextView>(R.id.tvBack).setOnClickListener { onEvent(EventType.BACK) }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onEvent(EventType.CONTINUE) }
    }

    private fun onEvent(type: EventType) {
        dismiss()
        callback.call(type)
    }
}
