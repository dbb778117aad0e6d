package unnamed

/**
 * The feedback page: told when the feedback was sent, or that sending failed.
 */
interface SuggestView : BaseView {

    fun onSubmitSuccess()

    fun onRefreshFinished(i: Int)

    fun showSuggest() = onSubmitSuccess()

    override fun showError(code: Int) = onRefreshFinished(code)
}
