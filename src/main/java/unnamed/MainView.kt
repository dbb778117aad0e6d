package unnamed

/** The main screen with its bottom tabs. */
interface MainView {
    fun onPageChanged(page: Int)
}
