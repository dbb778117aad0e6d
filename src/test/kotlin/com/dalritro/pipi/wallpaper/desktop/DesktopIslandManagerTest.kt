/*
 * Starts the island from a bare activity, then toggles the charge switch and calls
 * refreshBatteryService to see which face of the background window shows. The face helper searches
 * the window manager again on each call. Each read therefore sees the views held at that moment.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Job 39, the island's charge state: a charge event turns the island to its charge face only while the charge switch is on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class DesktopIslandManagerTest {
    @Test
    fun chargeFaceShowsOnlyWhileItsSwitchIsOn() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        DesktopIslandManager.startWithActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Idled so work that startWithActivity queued on the main looper has run before the
        // windows are searched.
        shadowOf(Looper.getMainLooper()).idle()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        // Finds the one window holding the date face and returns the visibility of the view with
        // the given id inside it. single fails if that window is missing or duplicated.
        fun face(id: Int) = windows.views.single { it.findViewById<View>(R.id.islandTypeDate) != null }.findViewById<View>(id).visibility

        DesktopIslandManager.disableCharge()
        DesktopIslandManager.refreshBatteryService()
        assertEquals(View.VISIBLE, face(R.id.islandTypeDate))
        // The charge face is INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, face(R.id.islandTypeCharge))

        DesktopIslandManager.enableCharge()
        // The same refresh with the switch on swaps the two faces, so the switch decides which one
        // shows.
        DesktopIslandManager.refreshBatteryService()
        assertEquals(View.VISIBLE, face(R.id.islandTypeCharge))
        assertEquals(View.INVISIBLE, face(R.id.islandTypeDate))
    }
}
