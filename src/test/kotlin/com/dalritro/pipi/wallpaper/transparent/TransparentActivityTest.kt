/*
 * Launches TransparentActivity the way TransparentActivity.start does, with no VIP state set, and
 * taps its set-up button. The first activity started must be a BaseVipActivity subclass, and no
 * second activity may follow.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 30: the transparent wallpaper is for VIPs: a user without VIP who taps "set up" is sent to the VIP page, and no live wallpaper page opens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class TransparentActivityTest {
    @Test
    fun setupWithoutVipOpensTheVipPage() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        TransparentActivity.start(opener)
        // Built from the intent that start fired, so the page runs with exactly what the opener
        // put in.
        val activity = Robolectric.buildActivity(TransparentActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()

        activity.findViewById<View>(R.id.transparent_screen_setup).performClick()

        val next = shadowOf(activity).nextStartedActivity
        // The started class is loaded and checked with isAssignableFrom, so any BaseVipActivity
        // subclass passes.
        assertTrue(BaseVipActivity::class.java.isAssignableFrom(Class.forName(next.component!!.className)))
        // No second activity, such as a live wallpaper page, may have been started after the VIP
        // page.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
