package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

interface ThemeApplier : BaseView {

    fun applyTheme(theme: ThemeBean)
}
