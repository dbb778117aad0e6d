/*
 * Builds UserInfoActivity with a cleared preference store, lets its profile request fail, then
 * works the age row and the gender row in that order. Tapping age after the failure shows one
 * toast. Tapping gender attaches a GenderDialog to the decor view, and choosing the boy image
 * starts an upload. The looper is advanced two seconds so the failed upload is handled. The test
 * then checks that the dialog is gone and the gender text is still empty.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Job 7: with the profile request failing, age asks to retry, and a gender choice whose upload fails closes the dialog unchanged. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class UserInfoActivityTest {
    @Test
    fun failedLoadAndFailedGenderUploadKeepTheProfileEmpty() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val gender = activity.findViewById<View>(R.id.userInfoGenderInclude)

        activity.findViewById<View>(R.id.userInfoAgeInclude).performClick()
        // Exactly one toast so far, from the age tap.
        assertEquals(1, ShadowToast.shownToastCount())

        gender.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView as ViewGroup
        // single() fails if no GenderDialog or more than one is attached.
        val dialog = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<GenderDialog>().single()
        dialog.findViewById<View>(R.id.boysImge).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertFalse((0 until decor.childCount).any { decor.getChildAt(it) is GenderDialog })
        assertEquals("", gender.findViewById<TextView>(R.id.info).text.toString())
        // At least two rather than exactly two: the age toast plus one or more from the failed
        // upload.
        assertTrue(ShadowToast.shownToastCount() >= 2)
    }
}
