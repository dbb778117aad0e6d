package com.dalritro.pipi.wallpaper.assorted

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.lxj.xpopup.core.BasePopupView
import unnamed.DialogBuilder
import unnamed.StringDecoder
import unnamed.ThemeApplier
import unnamed.ThemePresenter

/**
 * Applies the theme of the assorted page: loads the theme the ad config names and offers its icons
 * in [AssortedThemeSetIconAndWidgetDialog].
 */
class AssortedThemeApplier(private val activity: BaseActivity) : ThemeApplier {

    private val presenter = ThemePresenter().attachView(this)

    private var theme: ThemeBean? = null

    /** Whether the theme is to be offered as soon as it has loaded. */
    private var applyWhenLoaded = false

    private var setDialog: BasePopupView? = null

    /** Loads the theme ahead, so that applying it shows at once. */
    fun onResume() {
        if (theme == null) {
            loadTheme()
        }
    }

    fun applyTheme() {
        val loaded = theme
        if (loaded != null) {
            showSetDialog(loaded)
        } else {
            applyWhenLoaded = true
            loadTheme()
        }
    }

    override fun applyTheme(theme: ThemeBean) {
        this.theme = theme
        if (applyWhenLoaded) {
            applyWhenLoaded = false
            showSetDialog(theme)
        }
    }

    override fun onIndexSelected(index: Int) = showError(index)

    override fun showError(code: Int) {
        if (applyWhenLoaded) {
            applyWhenLoaded = false
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /** The theme's shortcuts were added: the set-up sheet has done its work. */
    fun onDestroy() {
        setDialog?.dismiss()
        setDialog = null
    }

    private fun loadTheme() {
        val themeId = AdManager.adConfig?.assortedThemeId ?: 0
        presenter.getThemeDetail(themeId.toString())
    }

    private fun showSetDialog(theme: ThemeBean) {
        if (activity.isFinishing) {
            return
        }
        setDialog = DialogBuilder.Builder(activity)
            .asCustom(AssortedThemeSetIconAndWidgetDialog(activity, theme))
            .show()
    }
}
