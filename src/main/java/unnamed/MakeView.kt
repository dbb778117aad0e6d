package unnamed

/** A page that makes a wallpaper from the user's media; hears how the upload went. */
interface MakeView : WallpaperListener {
    fun onLoadError() {}
    fun onMakeFinished() {}

    override fun onSuccess() = onMakeFinished()
    override fun onFailure() = onLoadError()
}
