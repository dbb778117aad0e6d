package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

/**
 * The search page: it shows the guesses of what the user looks for.
 */
interface SearchView : BaseView {

    fun showGuessData(bean: SearchGuessParentBean?)

    fun onDataRefresh(page: Int)

    fun showSearchGuess(bean: SearchGuessParentBean?) = showGuessData(bean)

    override fun showError(code: Int) = onDataRefresh(code)
}
