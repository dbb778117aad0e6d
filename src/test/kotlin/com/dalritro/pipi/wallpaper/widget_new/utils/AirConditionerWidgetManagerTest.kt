/*
 * Robolectric test of AirConditionerWidgetManager.instance against a cleared SPUtils store. Each
 * button call changes the state that loadState reads back, and refreshState posts that state on
 * the default EventBus, where posted collects it. Once power is toggled off, a wind-speed press
 * leaves the kept values as they were.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 47f, the air-conditioner widget: its buttons change a kept state, within its limits, only while it is on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class AirConditionerWidgetManagerTest {
    private val posted = mutableListOf<AirConditionerWidgetState>()

    @Subscribe
    fun onState(state: AirConditionerWidgetState) {
        posted += state
    }

    @Test
    fun buttonsChangeTheKeptStateWithinLimits() {
        Utils.init(RuntimeEnvironment.getApplication())
        // Clearing the store makes the manager start from its defaults, on which all the expected
        // numbers below depend.
        SPUtils.getInstance().clear()
        EventBus.getDefault().register(this)
        val manager = AirConditionerWidgetManager.instance

        manager.cycleWindSpeed()
        assertEquals(1, manager.loadState().windSpeed)
        // Six presses must end at 30; the value is held at its upper limit rather than rising past
        // it.
        repeat(6) { manager.increaseTemperature() }
        assertEquals(30, manager.loadState().temperature)
        manager.toggleMode()
        assertEquals(AirConditionerWidgetManager.MODE_HEAT, manager.loadState().mode)

        // The earlier presses took effect, so power started on; this toggle turns it off, as the
        // assertFalse below confirms.
        manager.togglePower()
        manager.cycleWindSpeed()
        // refreshState posts the kept state; the final assertEquals compares it with loadState's
        // result by equals, not identity.
        manager.refreshState()
        val off = manager.loadState()
        assertFalse(off.state)
        assertEquals(1, off.windSpeed)
        assertEquals(30, off.temperature)
        assertEquals(off, posted.last())
        EventBus.getDefault().unregister(this)
    }
}
