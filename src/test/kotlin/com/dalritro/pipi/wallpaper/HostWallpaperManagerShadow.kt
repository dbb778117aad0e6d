package com.dalritro.pipi.wallpaper

import android.app.WallpaperManager
import org.robolectric.annotation.Implements

/**
 * Host reason, no hidden string: Robolectric 4.18.1's own WallpaperManager shadow declares methods on
 * android.app.wallpaper.WallpaperDescription (Android 16), which the Android 15 jar the build runs on
 * lacks, so WallpaperManager cannot even load under it. This empty shadow takes its place: every
 * WallpaperManager method runs Android's own code against the host's empty wallpaper service
 * (no live wallpaper set). Used only by the @Config of the tests that reach WallpaperManager.
 */
@Implements(WallpaperManager::class)
class HostWallpaperManagerShadow
