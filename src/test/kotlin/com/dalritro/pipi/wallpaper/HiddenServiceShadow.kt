package com.dalritro.pipi.wallpaper

import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * Host side of the hidden strings (README): the operate notification (unnamed.WallpaperNotification) asks for its
 * system services by hidden name, getSystemService(""): scheduleAlarm for the alarm service and showNotification for
 * the notification service, as their casts say. Under the host this answers those two callers; every other lookup is
 * Android's own. Used by the @Config of the notification tests only.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class HiddenServiceShadow : ShadowContextImpl() {
    @Implementation
    override fun getSystemService(name: String): Any? {
        if (name.isNotEmpty()) return super.getSystemService(name)
        val caller = Thread.currentThread().stackTrace.firstOrNull { it.className == "unnamed.WallpaperNotification" }
        return when (caller?.methodName) {
            "scheduleAlarm" -> super.getSystemService(Context.ALARM_SERVICE)
            "showNotification" -> super.getSystemService(Context.NOTIFICATION_SERVICE)
            else -> super.getSystemService(name)
        }
    }
}
