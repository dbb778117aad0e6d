package com.dalritro.pipi.wallpaper.charge

import android.content.Intent
import android.view.View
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/**
 * Job 35, the charging animation's permissions: the page ticks the granted overlay permission, and on the
 * user's return from the app's settings records the lock-screen permission once the user says it is on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class PermissionForChargeActivityTest {
    @Test
    fun lockScreenPermissionIsRecordedAfterTheSettingsTrip() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildActivity(PermissionForChargeActivity::class.java, Intent(app, PermissionForChargeActivity::class.java)).setup()
        val page = controller.get()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.imgOpenFloatOk).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvOpenFloatPermission).visibility)

        page.findViewById<View>(R.id.tvOpenLockShow).performClick() // off to the app's settings page (the host has none) and back
        controller.pause().stop().restart().start().resume()
        page.window.decorView.findViewById<View>(R.id.tvOpened).performClick()

        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.imgOpenLockOk).visibility)
        assertTrue(ChargeManager.getSettings().isLockShowOpened())
    }
}
