package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType

/**
 * Shows the desktop island as floating windows at the top of the screen: its background (date or
 * charge state, pet) and the touchable island over it. [DesktopIslandManager] binds to it and drives
 * it through [DesktopIslandBinder].
 */
class DesktopIslandServices : Service() {

    private var backgroundView: View? = null
    private var islandView: View? = null

    inner class DesktopIslandBinder : Binder() {
        /** Builds the island windows anew (a new pet, position or style). */
        fun refreshIsland() = showIsland()

        /** Shows the charge state on the island. */
        fun refreshCharge() {
            if (backgroundView == null) showIsland()
            DesktopIslandManager.switchIslandType(DesktopIslandType.CHARGE)
        }
    }

    private val binder = DesktopIslandBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        showIsland()
    }

    private fun windowParams(touchable: Boolean): WindowManager.LayoutParams {
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        var flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        if (!touchable) flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        return WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            flags,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP }
    }

    private fun showIsland() {
        removeViews()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            val background = DesktopIslandManager.createBackgroundView(this)
            windowManager.addView(background, windowParams(false))
            backgroundView = background
            val island = DesktopIslandManager.createIslandView(this)
            windowManager.addView(island, windowParams(true))
            islandView = island
        } catch (e: Exception) {
            // no overlay permission: nothing to show
            removeViews()
        }
    }

    private fun removeViews() {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        listOfNotNull(islandView, backgroundView).forEach {
            try {
                windowManager.removeView(it)
            } catch (e: Exception) {
                // already gone
            }
        }
        islandView = null
        backgroundView = null
    }

    override fun onDestroy() {
        removeViews()
        super.onDestroy()
    }
}
