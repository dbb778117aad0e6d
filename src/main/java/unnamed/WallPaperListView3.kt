package unnamed

/** A [WallPaperListView] told with a code when loading failed. */
interface WallPaperListView3 : WallPaperListView {
    fun onLoadFailed(code: Int)

    override fun showError(code: Int) = onLoadFailed(code)
}
