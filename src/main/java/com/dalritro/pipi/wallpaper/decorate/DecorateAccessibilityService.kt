/*
 * Reads the package name of the active window's root node on each accessibility event and forwards
 * each change of that package to AccessibilityHelper, TextLockManager and DesktopIslandManager, in
 * that order. lastPackageName is the only state, and it makes repeated events from the same
 * package do nothing. Exceptions are caught and logged rather than thrown.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import unnamed.AccessibilityHelper
import unnamed.StringDecoder

class DecorateAccessibilityService : AccessibilityService() {
    private var lastPackageName = ""
    override fun onServiceConnected() {
        Tag.log(StringDecoder.decode(""))
    }

    // Notifies the managers whenever the package of the active window changes
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        var winPackageName = ""
        // If rootInActiveWindow is null or the read fails, the exception is swallowed and the name
        // stays empty, so the event is ignored below.
        try {
            winPackageName = rootInActiveWindow.packageName.toString()
        } catch (e: Exception) {
        }
        try {
            if (TextUtils.isEmpty(winPackageName)) return
            // lastPackageName is updated before the managers are notified. If one of them throws,
            // that package is not forwarded again until a different package appears first.
            if (lastPackageName == winPackageName) return
            lastPackageName = winPackageName
            Tag.log(StringDecoder.decode("") + winPackageName)
            AccessibilityHelper.onWindowPackageChanged(winPackageName)
            TextLockManager.onAppSwitched(winPackageName)
            DesktopIslandManager.handleStateEvent(winPackageName)
        } catch (e: Exception) {
            Tag.log(StringDecoder.decode("") + e.message)
        }
    }

    override fun onInterrupt() {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        Tag.log(StringDecoder.decode(""))
    }
}
