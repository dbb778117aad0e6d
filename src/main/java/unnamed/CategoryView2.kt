package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import java.util.ArrayList

interface CategoryView2 : BaseView {
    fun showCategories(categoryBeans: ArrayList<CategoryBean>)

    override fun showError(code: Int) = onLoadError(code)
    fun onLoadError(code: Int) {}
}
