/*
 * Turns gyroscope readings into a tilt pair by summing angular speed times the interval between
 * events. Each angle is clamped to plus or minus MAX_TILT.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Tilt from the gyroscope: its angular speed summed over time (used where a gyroscope exists). */
public class PrimarySensorListener extends MySensorEventListener {
    private static final float NS_TO_S = 1.0f / 1_000_000_000f;
    private long lastTimestamp;
    private float angleX;
    private float angleY;

    public PrimarySensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected Sensor getSensor() {
        return sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    @Override
    protected float[] toTilt(SensorEvent event) {
        // The first event has no earlier timestamp, so it only records one and returns the
        // starting tilt of zero.
        if (lastTimestamp != 0L) {
            // Timestamps are nanoseconds; events 20,000,000 ns apart give dt = 0.02 s.
            float dt = (event.timestamp - lastTimestamp) * NS_TO_S;
            // Speed about the y axis feeds angleX; e.g. 0.5 rad/s for 0.02 s adds about 0.57
            // degrees.
            angleX += (float) Math.toDegrees(event.values[1] * dt);
            angleY += (float) Math.toDegrees(event.values[0] * dt);
            angleX = Math.max(-MAX_TILT, Math.min(MAX_TILT, angleX));
            angleY = Math.max(-MAX_TILT, Math.min(MAX_TILT, angleY));
        }
        lastTimestamp = event.timestamp;
        return new float[]{angleX, angleY};
    }
}
