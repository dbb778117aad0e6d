package unnamed

/**
 * What the quick-entry widget shows: the latest recommended wallpapers for its two pictures and
 * the number of the user's records.
 */
object QuickEntryDataSource {

    /** The user's records are kept by the backend only: none is known on the device. */
    @JvmStatic
    fun getRecordingCount(): Int = 0

    @JvmStatic
    fun getWallpaperList(): ArrayList<WallpaperItem> = ArrayList(WallpaperStore.getItems())
}
