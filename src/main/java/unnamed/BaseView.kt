package unnamed

/** A screen that a presenter fills with loaded data; told when loading failed. */
interface BaseView {
    fun showError(code: Int = 0) {}
}
