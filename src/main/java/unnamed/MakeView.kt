package unnamed

/** A page that makes a wallpaper from the user's media. */
interface MakeView {
    fun onLoadError() {}
    fun onMakeFinished() {}
}
