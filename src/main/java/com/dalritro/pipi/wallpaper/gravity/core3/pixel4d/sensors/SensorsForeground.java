package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import unnamed.FallbackSensorListener;
import unnamed.GlobalSettings;
import unnamed.PrimarySensorListener;
import unnamed.SensorAvailability;

/**
 * Keeps the gravity wallpaper's tilt sensor: bound by the wallpaper engine, it starts and stops sensing as
 * the wallpaper shows and hides, and tells the engine (by a broadcast) when a listener is ready.
 */
public class SensorsForeground extends Service {

    /** The binder the engine gets: hands out this service. */
    public class BinderS extends Binder {
        public SensorsForeground getService() {
            return SensorsForeground.this;
        }
    }

    private final BinderS binder = new BinderS();
    private MySensorEventListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Registers the tilt listener (gyroscope, else accelerometer) and tells the engine. */
    public void startSensing() {
        if (listener == null) {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) return;
            SensorAvailability availability = new SensorAvailability(sensorManager);
            if (availability.isEnabled()) {
                listener = new PrimarySensorListener(sensorManager, this);
            } else if (availability.isReady()) {
                listener = new FallbackSensorListener(sensorManager, this);
            } else {
                return;
            }
        }
        listener.register();
        sendBroadcast(new Intent(GlobalSettings.nameText).setPackage(getPackageName()));
    }

    public void stopSensing() {
        if (listener != null) {
            listener.unregister();
        }
    }

    public MySensorEventListener getListener() {
        return listener;
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            listener.stop();
        }
        super.onDestroy();
    }
}
