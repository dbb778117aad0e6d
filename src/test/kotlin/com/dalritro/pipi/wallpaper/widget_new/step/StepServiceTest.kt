/*
 * Robolectric test that adds a step-counter sensor to the shadow SensorManager, starts
 * StepService, and sends two readings to every registered listener. StepCounter.getStepCount must
 * then report the rise between them, 1230 − 1200 = 30, so the first reading serves as the base
 * rather than counting as steps.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import unnamed.StepCounter

/** Job 47i, the step widget: StepService keeps the step counter listening; today's steps are counted from the first reading. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class StepServiceTest {
    @Test
    fun serviceCountsTodaysStepsFromTheSensor() {
        val app = RuntimeEnvironment.getApplication()
        // Gives the utilcode library the application context before the service runs.
        Utils.init(app)
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        // Added before the service starts, so a sensor lookup made while the service starts can
        // find it.
        shadowOf(sensors).addSensor(counter)

        // Runs onCreate, then onStartCommand with flags 0 and startId 1; only listeners registered
        // by then receive the events below.
        Robolectric.buildService(StepService::class.java).create().startCommand(0, 1)
        // Timestamps 1 and 2 give the two readings a fixed order.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(1200f)).setTimestamp(1).build())
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(1230f)).setTimestamp(2).build())

        assertEquals(30, StepCounter.getStepCount())
    }
}
