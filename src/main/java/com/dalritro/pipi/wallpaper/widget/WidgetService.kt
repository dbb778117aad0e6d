/*
 * Keeps widgets refreshing once per second while running as a foreground service. onCreate starts
 * foreground mode and then schedules a Timer task. Each tick passes the running counter to
 * WidgetUpdater.refreshWidgets and increments it. onDestroy leaves foreground and cancels the
 * timer, which ends the ticks.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Timer
import java.util.TimerTask
import unnamed.StringDecoder
import unnamed.WidgetUpdater

class WidgetService : Service() {

    private val timer by lazy { Timer() }
    /**
     * Starts at 0 and is read and incremented only on the Timer's own thread.
     */
    var tickCount = 0


    var binder : LocalBinder? = null

    private fun scheduleTick() {
        // A delay of 0 runs the first refresh at once; Timer.schedule uses fixed delay, so a slow
        // refresh pushes the later ticks back.
        timer.schedule(object: TimerTask(){
            override fun run() {
                Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
                WidgetUpdater.refreshWidgets(tickCount)
                tickCount++

            }

        },0,1000)
    }

    private fun startForegroundMode() {
        MyForegroundService.start(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Each bind creates a new binder that replaces the stored one; it exposes no methods.
        binder = LocalBinder()
        return binder
    }


    override fun onCreate() {
        Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onCreate()
        startForegroundMode()
        scheduleTick()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        timer.cancel()
        Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
        return super.onStartCommand(intent, flags, startId)
    }

    class LocalBinder : Binder()
}
