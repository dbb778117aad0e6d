/*
 * Keeps today's step count in a preferences file. A listener on the step-counter sensor stores the
 * day, the counter's total at the day's first reading as the base, and the steps since then.
 * Readers get the stored count only while the stored day is today, and any read starts the
 * listener once.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's steps, from the device's step counter: the counter's total less its value at the
 * first reading of the day.
 */
object StepCounter : SensorEventListener {

    private const val PREFS = "step_counter"
    private const val KEY_DAY = "day"
    private const val KEY_BASE = "base"
    private const val KEY_TODAY = "today"

    @Volatile
    private var listening = false

    private val prefs: SPUtils by lazy { SPUtils.getInstance(PREFS) }

    @JvmStatic
    fun getStepCount(): Int {
        startListening()
        return if (prefs.getString(KEY_DAY) == today()) prefs.getInt(KEY_TODAY, 0) else 0
    }

    @JvmStatic
    fun currentSteps(): Int = getStepCount()

    @JvmStatic
    fun getTodaySteps(): Int = getStepCount()

    private fun startListening() {
        if (listening) return
        synchronized(this) {
            if (listening) return
            // The flag is set before the sensor lookup, so a device without a step counter is not
            // queried again.
            listening = true
            val manager = Utils.getApp().getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
            val sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        val total = event.values.firstOrNull()?.toInt() ?: return
        val day = today()
        // A new day, or a total below the base as when the counter restarts, sets a new base. A
        // base of 5000 and a total of 5230 give 230, while a total of 40 after a restart becomes
        // the base and gives 0.
        if (prefs.getString(KEY_DAY) != day || total < prefs.getInt(KEY_BASE, 0)) {
            prefs.put(KEY_DAY, day)
            prefs.put(KEY_BASE, total)
        }
        prefs.put(KEY_TODAY, total - prefs.getInt(KEY_BASE, 0))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
