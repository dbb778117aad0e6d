package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import unnamed.StepCounter

/**
 * Keeps the step count going while step widgets are on the desktop: it stays in the foreground and
 * keeps [StepCounter] listening to the step sensor.
 */
class StepService : Service() {

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
        StepCounter.getStepCount()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        StepCounter.getStepCount()
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
