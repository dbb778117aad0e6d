package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.WindowManager

/**
 * Shows the charging animation as a full-screen floating window (the view [ChargeManager] makes) while
 * the phone charges; [ChargeManager] binds to it and drives it through [ChargeBinder].
 */
class ChargeAnimServices : Service() {

    private var floatView: View? = null

    inner class ChargeBinder : Binder() {
        /** Shows the animation window (again). */
        fun show() = showFloatView()

        /** Takes the animation window away. */
        fun removeFloatView() = this@ChargeAnimServices.removeFloatView()
    }

    private val binder = ChargeBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    private fun showFloatView() {
        removeFloatView()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val view = ChargeManager.createFloatView(this)
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            type,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
            PixelFormat.TRANSLUCENT
        )
        try {
            windowManager.addView(view, params)
            floatView = view
            ChargeManager.setVideoSource(this)
        } catch (e: Exception) {
            // no overlay permission: nothing to show
        }
    }

    private fun removeFloatView() {
        val view = floatView ?: return
        floatView = null
        try {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
        } catch (e: Exception) {
            // already gone
        }
    }

    override fun onDestroy() {
        removeFloatView()
        super.onDestroy()
    }
}
