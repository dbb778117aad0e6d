/*
 * Registers ShortcutsManager with the application, asks it to pin one AppInfoBean, and reads the
 * result from the platform ShortcutManager. The check covers the shortcut's id, its label and the
 * activity its intent opens, and the manager is unregistered at the end.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Application
import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 44: a theme's app icon is pinned as a launcher shortcut that goes through ShortcutsTransitAct. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class ShortcutsManagerTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun requestedIconIsPinnedAndOpensTheTransitPage() {
        Utils.init(app)
        // register comes before requestShortcut and unregister comes last, so the request runs
        // against a manager set up with the application.
        ShortcutsManager.register(app)
        val bean = AppInfoBean(label = "Mail", packageName = "org.example.mail", themeId = 7, icon = ColorDrawable(Color.BLUE))

        ShortcutsManager.requestShortcut(bean)

        val pinned = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts
        // The id joins the theme id and the package name with no separator: 7 and org.example.mail
        // give "7org.example.mail".
        assertEquals(listOf("7org.example.mail"), pinned.map { it.id })
        assertEquals("Mail", pinned[0].shortLabel)
        // The intent opens ShortcutsTransitAct, not the app itself.
        assertEquals(ShortcutsTransitAct::class.java.name, pinned[0].intent!!.component!!.className)
        ShortcutsManager.unregister(app)
    }
}
