package unnamed

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.nature.NatureThemeFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

/**
 * Builds the main screen's bottom tabs: home, themes, widgets and mine, in the style the
 * server's tab settings ask for (the natural style unless they say otherwise).
 */
object TabBeanFactory {

    @JvmStatic
    fun buildTabBeanList(): ArrayList<PageState> {
        val natural = AppStateManager.mainTabBean?.naturalStatus ?: true
        return arrayListOf(
            tab(R.drawable.selector_main_tab_home, StringDecoder.decode(""), if (natural) NatureHomeFragment() else MainFragment()),
            tab(R.drawable.selector_main_tab_theme, StringDecoder.decode(""), if (natural) NatureThemeFragment() else ThemeFragment()),
            tab(R.drawable.selector_main_tab_widget, StringDecoder.decode(""), WidgetFragment()),
            tab(R.drawable.selector_main_tab_mine, StringDecoder.decode(""), if (natural) NatureMineFragment() else MineFragment())
        )
    }

    /** The tab the main screen opens on: the home tab. */
    @JvmStatic
    fun findMainTabIndex(tabs: List<PageState>): Int {
        val index = tabs.indexOfFirst { it.fragment is MainFragment || it.fragment is NatureHomeFragment }
        return if (index < 0) 0 else index
    }

    private fun tab(iconRes: Int, label: String, fragment: androidx.fragment.app.Fragment): PageState {
        return PageState().apply {
            position = iconRes
            count = iconRes
            this.label = label
            this.fragment = fragment
        }
    }
}
