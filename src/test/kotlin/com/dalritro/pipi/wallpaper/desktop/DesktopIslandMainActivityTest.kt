/*
 * Opens DesktopIslandMainActivity through its own start helper and clicks its set button with the
 * overlay permission granted. It then searches every view held by Robolectric's window manager.
 * The island and its date background are separate windows added there, so they are found by their
 * ids rather than through the activity.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * Job 39: the island page, opened as the island's own tap opens it, starts the island with the overlay
 * permission granted: DesktopIslandServices lays the island and its date background over the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class DesktopIslandMainActivityTest {
    @Test
    fun setIslandLaysTheIslandOverTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        // Granted before the click so the overlay windows can be added.
        ShadowSettings.setCanDrawOverlays(true)
        // The start helper only records an intent on the app. That intent is taken back with
        // nextStartedActivity so the page is built with the same extras it gets in use.
        DesktopIslandMainActivity.start(app, "")
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(DesktopIslandMainActivity::class.java, intent).setup().get()

        page.findViewById<View>(R.id.tvSetIsland).performClick()
        // Idling runs whatever the click queued on the main looper before the windows are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(DesktopIslandManager.isActivated())
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views
        // single fails if the date background window was added twice or not at all.
        val background = windows.single { it.findViewById<View>(R.id.islandTypeDate) != null }
        assertEquals(View.VISIBLE, background.findViewById<View>(R.id.islandTypeDate).visibility)
        // The activity's own decor view is left out, so only overlay windows holding islandType
        // are counted, and there must be exactly one.
        assertEquals(1, windows.count { it.findViewById<View>(R.id.islandType) != null && it !== page.window.decorView })
    }
}
