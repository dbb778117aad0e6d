/*
 * Opens AppSwitchActivity with an explicit intent and checks that its charge switch shows
 * ChargeManager's flag. Each click then flips that flag.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.widget.CompoundButton
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 11: the switch page, opened as the mine tab opens it, turns the charging animation on and off. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class AppSwitchActivityTest {
    @Test
    fun chargeSwitchTurnsTheAnimationOnAndOff() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val activity = Robolectric.buildActivity(AppSwitchActivity::class.java, Intent(app, AppSwitchActivity::class.java)).setup().get()

        val charge = activity.findViewById<CompoundButton>(R.id.swCharge)
        // The starting value is read, not assumed, because preferences aren't cleared here. The
        // test holds whether the flag starts on or off.
        val before = ChargeManager.isChargeEnabled()
        assertEquals(before, charge.isChecked)

        charge.performClick()
        assertEquals(!before, ChargeManager.isChargeEnabled())
        // The second click returns the flag to its starting value, so the test leaves the setting
        // as it found it.
        charge.performClick()
        assertEquals(before, ChargeManager.isChargeEnabled())
    }
}
