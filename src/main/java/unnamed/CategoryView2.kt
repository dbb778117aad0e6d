package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import java.util.ArrayList

/**
 * A category screen fed by HomePresenter. Implementers name the load failure in several ways; each
 * name hands on to the next, so an implementation under any of them is reached.
 */
interface CategoryView2 : BaseView {
    fun showCategories(categoryBeans: ArrayList<CategoryBean>)

    override fun showError(code: Int) = showNoNet(code)
    fun showNoNet(code: Int) = showNetError(code)
    fun showNetError(errorCode: Int) {}
}
