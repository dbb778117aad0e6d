package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import unnamed.TiltState;

/**
 * Follows the device's tilt from one sensor and tells it, relative to the position it was calibrated in,
 * as a {@link TiltState}. Subclasses turn their sensor's readings into tilt angles.
 */
public abstract class MySensorEventListener implements SensorEventListener {
    /** The largest tilt told, in degrees. */
    protected static final float MAX_TILT = 30f;

    protected final SensorManager sensorManager;
    protected final Context context;
    private boolean registered;
    private volatile float tiltX;
    private volatile float tiltY;
    private float baseX;
    private float baseY;

    protected MySensorEventListener(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
        this.context = context;
    }

    /** The sensor this listener reads. */
    protected abstract Sensor getSensor();

    /** Turns a reading into the absolute tilt {x, y} in degrees, or null to skip it. */
    protected abstract float[] toTilt(SensorEvent event);

    public void register() {
        Sensor sensor = sensorManager == null ? null : getSensor();
        if (sensor != null && !registered) {
            registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        if (registered && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        registered = false;
    }

    public void stop() {
        unregister();
        tiltX = 0f;
        tiltY = 0f;
    }

    /** Takes the present position as the level one. */
    public void calibrate() {
        baseX = tiltX;
        baseY = tiltY;
    }

    /** The tilt from the calibrated position; [reset] gives the level state (just after calibrating). */
    public TiltState getTiltState(boolean reset) {
        if (reset) {
            return new TiltState();
        }
        return new TiltState(clamp(tiltX - baseX), clamp(tiltY - baseY));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] tilt = toTilt(event);
        if (tilt != null) {
            tiltX = tilt[0];
            tiltY = tilt[1];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float clamp(float value) {
        return Math.max(-MAX_TILT, Math.min(MAX_TILT, value));
    }
}
