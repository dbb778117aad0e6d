/*
 * Opens the avatar page through its own start helper, then presses two of its controls and reads
 * back view and lifecycle state. The started intent comes from the opener's shadow, and the looper
 * is drained before the first check.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 22, avatars: AvatarAct.start shows the avatar gallery; its categories fail at the backend, the switch still toggles and close ends the page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class AvatarActTest {
    @Test
    fun galleryShowsAndItsSwitchAndCloseWork() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        AvatarAct.start(opener)
        val activity = Robolectric.buildActivity(AvatarAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The gallery is a fragment the page adds itself, so after the idle it must be among the
        // fragment manager's fragments.
        assertTrue(activity.supportFragmentManager.fragments.any { it is AvatarFragment })
        val switch = activity.findViewById<TextView>(R.id.tvSwitch)
        // The click lands on the row, but the selected state is read from the label inside it.
        activity.findViewById<View>(R.id.llSwitch).performClick()
        assertTrue(switch.isSelected)
        activity.findViewById<View>(R.id.ivClose).performClick()
        // Robolectric does not destroy the page on finish, so isFinishing is what shows that close
        // took effect.
        assertTrue(activity.isFinishing)
    }
}
