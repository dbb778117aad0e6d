package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * Remembers which one-time theme guides the user has seen (theme list hint, theme detail guide,
 * custom icon guide) and whether the theme tab has been opened.
 */
object PageStatistics {

    private const val KEY_THEME_LIST_GUIDE = "guide_theme_list_shown"
    private const val KEY_THEME_DETAIL_GUIDE = "guide_theme_detail_shown"
    private const val KEY_CUSTOMIZE_ICON_GUIDE = "guide_customize_icon_shown"
    private const val KEY_THEME_TAB_SHOWN = "theme_tab_shown"

    private val sp: SPUtils get() = SPUtils.getInstance()

    @JvmStatic
    fun shouldShowHint(): Boolean = !sp.getBoolean(KEY_THEME_LIST_GUIDE, false)

    @JvmStatic
    fun onThemeListGuideShown() = sp.put(KEY_THEME_LIST_GUIDE, true)

    @JvmStatic
    fun shouldShowThemeGuide(): Boolean = !sp.getBoolean(KEY_THEME_DETAIL_GUIDE, false)

    @JvmStatic
    fun onThemeDetailsGuideShown() = sp.put(KEY_THEME_DETAIL_GUIDE, true)

    @JvmStatic
    fun shouldShowCustomizeGuide(): Boolean = !sp.getBoolean(KEY_CUSTOMIZE_ICON_GUIDE, false)

    @JvmStatic
    fun onCustomizeIconGuideShown() = sp.put(KEY_CUSTOMIZE_ICON_GUIDE, true)

    @JvmStatic
    fun trackThemeShown() = sp.put(KEY_THEME_TAB_SHOWN, true)
}
