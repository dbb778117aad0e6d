/*
 * Adds a small text badge to the activity's window through its WindowManager, and removes it
 * again. show builds the badge once and wires a touch listener that moves it by editing the shared
 * layout params; a long press calls dismiss. The view field holds the added badge, so dismiss must
 * run before show can add it again.
 */
package com.pipi.wallpaper.base.modify

import android.app.Activity
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils

/**
 * The test build's floating badge over [activity]: app version and device id, draggable, closed by a
 * long press. Shown only in test mode.
 */
class SqWindowManagerFloatView(private val activity: Activity) {

    private val windowManager = activity.windowManager
    /**
     * An application-type window that never takes focus, so the activity underneath keeps key
     * input; the translucent format lets the badge's see-through background show.
     */
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply {
        // With this gravity, x and y count from the top-left corner; the badge starts 200px down.
        gravity = Gravity.TOP or Gravity.START
        y = 200
    }
    private var view: TextView? = null

    fun show() {
        // Guards against a second add and against adding to a finishing activity.
        if (view != null || activity.isFinishing) return
        val badge = TextView(activity).apply {
            text = AppUtils.getAppVersionName() + "\n" + DeviceUtils.getAndroidID()
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(160, 0, 0, 0))
            setPadding(16, 8, 16, 8)
            textSize = 10f
        }
        var lastX = 0f
        var lastY = 0f
        badge.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // The badge moves by the finger's change since the last event: if rawX goes
                    // from 100 to 130, the badge shifts 30px right.
                    params.x += (event.rawX - lastX).toInt()
                    params.y += (event.rawY - lastY).toInt()
                    lastX = event.rawX
                    lastY = event.rawY
                    windowManager.updateViewLayout(v, params)
                }
            }
            // Returning false lets the view's own touch handling still see the event, and that
            // handling is what detects the long press.
            false
        }
        badge.setOnLongClickListener {
            dismiss()
            true
        }
        windowManager.addView(badge, params)
        // Recorded only after addView returns.
        view = badge
    }

    fun dismiss() {
        view?.let { windowManager.removeView(it) }
        view = null
    }
}
