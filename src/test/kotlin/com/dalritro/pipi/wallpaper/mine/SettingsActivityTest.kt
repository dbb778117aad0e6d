/*
 * Drives the settings screen under Robolectric and runs the main looper by hand. Each test clears
 * the blankj preference store, builds the activity, clicks a row, and confirms by clicking the
 * dialog's tvRight button, which it finds on the window's decor view. It then idles the looper so
 * queued work lands before asserting. The cache size and the cleaning may finish only after
 * several looper passes, so the first test polls with idleUntil. The log-out test first sets a
 * cached LoginRequest and attaches a MineFragment to a separate host, so the quit row starts
 * visible.
 */
package com.dalritro.pipi.wallpaper.mine

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppStateManager
import unnamed.LoginRequest
import java.io.File

/** Job 6: settings shows the cache size, clears the cache after the confirm dialog, opens About, and logs a signed-in user out. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class SettingsActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 1500 times: each pass drains the main looper, returns as soon as check holds,
     * and otherwise sleeps 20 ms, for roughly 30 s at most. On timeout it returns silently and
     * leaves the following assertion to fail.
     */
    private fun idleUntil(check: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun confirmedCleanEmptiesTheCacheDir() {
        Utils.init(app)
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        // A 2048-byte file in the cache path: 2048 / 1024 = 2 KB, which is the "2.000KB" the size
        // label must show.
        val cached = File(WallPaperModuleHelper.getCachePath(app), "a.mp4").apply { writeBytes(ByteArray(2048)) }
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val size = activity.findViewById<TextView>(R.id.tvCleanAbleSize)
        idleUntil { size.text.isNotEmpty() }
        assertEquals("2.000KB", size.text.toString())

        activity.findViewById<View>(R.id.rlSettingClean).performClick()
        // Idling attaches the confirm dialog before its button is looked up on the decor view.
        shadowOf(Looper.getMainLooper()).idle()
        activity.window.decorView.findViewById<View>(R.id.tvRight).performClick()
        // Waits for both the deletion and the label change, since they may land on different
        // looper passes.
        idleUntil { !cached.exists() && size.text.toString() != "2.000KB" }

        assertFalse(cached.exists())
        // Once cleared, the empty cache is reported as "0.000B".
        assertEquals("0.000B", size.text.toString())

        activity.findViewById<View>(R.id.rlSettingAbout).performClick()
        // nextStartedActivity pops the intent the About click recorded; the About activity itself
        // is never built.
        assertEquals(AboutAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun confirmedLogOutSignsTheUserOutOfTheMineTab() {
        Utils.init(app)
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        // A non-null cached config makes the screen treat the user as signed in, so tvSettingQuit
        // starts visible.
        AppStateManager.cachedConfig = LoginRequest()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the mine tab before SettingsActivity is built, so it is alive when
        // the log-out is confirmed.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val quit = activity.findViewById<TextView>(R.id.tvSettingQuit)
        assertEquals(View.VISIBLE, quit.visibility)

        quit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.window.decorView.findViewById<View>(R.id.tvRight).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, quit.visibility)
        assertFalse(AppStateManager.hasCachedConfig())
    }
}
