package unnamed

/**
 * Gets whether an upload of a made wallpaper went through.
 */
interface WallpaperListener {

    fun onSuccess()

    fun onFailure()
}
