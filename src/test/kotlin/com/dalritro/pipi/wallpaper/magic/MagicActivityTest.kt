package com.dalritro.pipi.wallpaper.magic

import android.os.Looper
import android.view.View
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

/** Job 32, the magic category screen: it opens its tab pager and, when its categories request fails, shows its no-network view. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MagicActivityTest {
    @Test
    fun failedCategoriesShowTheNoNetworkView() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MagicActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.baseTabNoNetRoot).visibility)
    }
}
