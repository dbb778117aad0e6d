package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** A theme page: the theme tabs, a tab's theme list and its loading state. */
interface IThemeView {
    fun onThemeTabsLoaded(tabs: ArrayList<ThemeTabBean>) {}
    fun onTabSelectionStub(position: Int) {}
    fun execThemeListData(list: ArrayList<ThemeBean>) {}
    fun onStatusChanged(status: Int) {}
    fun initViewEvent() {}
}
