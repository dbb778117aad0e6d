package com.dalritro.pipi.wallpaper

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.service.wallpaper.WallpaperService
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Host side of WallpaperManager: Robolectric 4.18.1's own shadow of it names WallpaperDescription, a class the
 * android-all 15 jar lacks, so under it WallpaperManager cannot even load. This one, used by the @Config of the
 * tests that set wallpapers, keeps the picture set per screen (FLAG_SYSTEM, FLAG_LOCK) and answers the live
 * wallpaper as the system would: none, until a component is set (as the system's chooser does).
 */
@Implements(WallpaperManager::class)
class HostWallpaperShadow {
    @Implementation
    fun setBitmap(bitmap: Bitmap?, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        if (which and WallpaperManager.FLAG_SYSTEM != 0) bitmaps[WallpaperManager.FLAG_SYSTEM] = bitmap
        if (which and WallpaperManager.FLAG_LOCK != 0) bitmaps[WallpaperManager.FLAG_LOCK] = bitmap
        return 1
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

    @Implementation
    fun getWallpaperInfo(which: Int): WallpaperInfo? = getWallpaperInfo()

    companion object {
        /** The picture set on each screen. */
        val bitmaps = mutableMapOf<Int, Bitmap?>()
        private var live: ComponentName? = null

        @JvmStatic
        @Resetter
        fun reset() {
            bitmaps.clear()
            live = null
        }
    }
}
