/*
 * Turns accelerometer readings into a two-angle tilt: each event updates a smoothed gravity vector
 * kept between events, then the angles are taken from it.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Tilt from the accelerometer: the direction of gravity, smoothed (used where no gyroscope exists). */
public class FallbackSensorListener extends MySensorEventListener {
    private static final float SMOOTHING = 0.15f;
    private final float[] gravity = new float[3];
    private boolean hasReading;

    public FallbackSensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected Sensor getSensor() {
        return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    protected float[] toTilt(SensorEvent event) {
        for (int i = 0; i < 3; i++) {
            // Low-pass filter: the first reading is taken as is, later ones move 15% toward the
            // new value, e.g. 0 then 10 gives 1.5.
            gravity[i] = hasReading ? gravity[i] + SMOOTHING * (event.values[i] - gravity[i]) : event.values[i];
        }
        hasReading = true;
        // Angles against the z axis: gravity (0, 0, 9.8) on a flat device gives 0 and 0.
        float x = (float) Math.toDegrees(Math.atan2(gravity[0], gravity[2]));
        float y = (float) Math.toDegrees(Math.atan2(gravity[1], gravity[2]));
        return new float[]{-x, y};
    }
}
