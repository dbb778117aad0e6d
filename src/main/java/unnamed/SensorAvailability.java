/*
 * Checks a SensorManager once, when constructed, for gyroscope and accelerometer sensors, and
 * exposes the two fixed results through AdStatusCheck.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

//陀螺仪和加速度传感器的可用状态
public final class SensorAvailability implements AdStatusCheck {
    private boolean hasGyroscope;
    private boolean hasAccelerometer;

    /**
     * Each flag becomes true only when getSensorList returns at least one sensor of that type;
     * otherwise it stays false, and neither flag changes later.
     */
    public SensorAvailability(SensorManager sensorManager) {
        if (sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).size() > 0) {
            this.hasGyroscope = true;
        }
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0) {
            this.hasAccelerometer = true;
        }
        String gyroscopeText = StringDecoder.decode("") + this.hasGyroscope;
        String accelerometerText = StringDecoder.decode("") + this.hasAccelerometer;
    }

    /**
     * isReady reports the accelerometer and isEnabled reports the gyroscope.
     */
    @Override
    public boolean isReady() {
        return this.hasAccelerometer;
    }

    @Override
    public boolean isEnabled() {
        return this.hasGyroscope;
    }
}
