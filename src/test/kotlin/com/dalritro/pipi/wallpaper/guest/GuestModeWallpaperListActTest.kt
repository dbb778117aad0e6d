/*
 * Opens GuestModeWallpaperListAct from a plain intent to itself and idles the main looper. It then
 * checks the outcome of the failed list request: the no-net root is visible, the progress root is
 * gone from the window, and the adapter holds no items.
 */
package com.dalritro.pipi.wallpaper.guest

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 2, guest mode: the launcher's intent opens the guest list; the backend list fails, so the no-net view shows and the progress bar goes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class GuestModeWallpaperListActTest {
    @Test
    fun failedGuestListShowsTheNoNetView() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java, Intent(app, GuestModeWallpaperListAct::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility)
        // Looked up from the decor view, so null means the progress view was taken out of the
        // window, not just hidden.
        assertNull(activity.window.decorView.findViewById<View>(R.id.clProgressRoot))
        assertEquals(0, activity.adapter.data.size)
    }
}
