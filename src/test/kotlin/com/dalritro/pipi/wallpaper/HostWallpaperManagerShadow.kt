package com.dalritro.pipi.wallpaper

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.service.wallpaper.WallpaperService
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Host reason, no hidden string: Robolectric 4.18.1's own WallpaperManager shadow declares methods on
 * android.app.wallpaper.WallpaperDescription (Android 16), which the Android 15 jar the build runs on
 * lacks, so WallpaperManager cannot even load under it. This shadow takes its place and answers the
 * live wallpaper as the system would: none, until a component is set (as the system's chooser does);
 * every other method is Android's own. Used only by the @Config of the tests that reach WallpaperManager.
 */
@Implements(WallpaperManager::class)
class HostWallpaperManagerShadow {
    companion object {
        private var live: ComponentName? = null

        @Resetter
        @JvmStatic
        fun reset() {
            live = null
        }
    }

    @Implementation
    fun setWallpaperComponent(name: ComponentName): Boolean {
        live = name
        return true
    }

    @Implementation
    fun getWallpaperInfo(): WallpaperInfo? = live?.let {
        val app = RuntimeEnvironment.getApplication()
        val service = app.packageManager.queryIntentServices(
            Intent(WallpaperService.SERVICE_INTERFACE).setComponent(it), PackageManager.GET_META_DATA).first()
        WallpaperInfo(app, service)
    }
}
