package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

interface ThemeApplier : BaseView {

    fun applyTheme(theme: ThemeBean)

    /** Loading the theme ended with the state [index] (0 when it failed to load). */
    fun onIndexSelected(index: Int)

    override fun showError(code: Int) = onIndexSelected(0)
}
