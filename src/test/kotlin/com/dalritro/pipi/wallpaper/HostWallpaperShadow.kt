package com.dalritro.pipi.wallpaper

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Host side of WallpaperManager: Robolectric 4.18.1's own shadow of it names WallpaperDescription, a class the
 * android-all 15 jar lacks, so under it WallpaperManager cannot even load. This one, used by the @Config of the
 * tests that set wallpapers, keeps the picture set per screen (FLAG_SYSTEM, FLAG_LOCK) and has no live wallpaper
 * running (wallpaperInfo is null), as on a device whose live wallpaper is not this app's.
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
    fun getWallpaperInfo(): WallpaperInfo? = null

    @Implementation
    fun getWallpaperInfo(which: Int): WallpaperInfo? = null

    companion object {
        /** The picture set on each screen. */
        val bitmaps = mutableMapOf<Int, Bitmap?>()

        @JvmStatic
        @Resetter
        fun reset() = bitmaps.clear()
    }
}
