/*
 * Starts a WidgetScheduler when the service is created and stops it on destroy, so it runs for the
 * service's lifetime; binding hands out an empty LocalBinder.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.WidgetScheduler

class WidgetDataService : Service() {

    private val scheduler = WidgetScheduler()
    var binder: LocalBinder? = null

    inner class LocalBinder : Binder() {
    }

    /**
     * Every bind replaces the stored binder; it stays null until the first bind.
     */
    override fun onBind(intent: Intent?): IBinder? {
        binder = LocalBinder()

        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decode(""))
        scheduler.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        scheduler.stop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        return super.onStartCommand(intent, flags, startId)
    }
}
