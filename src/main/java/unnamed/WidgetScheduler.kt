package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils

/**
 * Asks the app's home-screen widgets to update once a minute (on the minute) while started, so their
 * clocks and data stay current.
 */
class WidgetScheduler {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            updateWidgets()
            handler.postDelayed(this, delayToNextMinute())
        }
    }

    fun start() {
        if (running) return
        running = true
        handler.post(tick)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    private fun updateWidgets() {
        val context = Utils.getApp()
        val manager = AppWidgetManager.getInstance(context) ?: return
        manager.installedProviders
            .filter { it.provider.packageName == context.packageName }
            .forEach { info ->
                val ids = manager.getAppWidgetIds(ComponentName(context, info.provider.className))
                if (ids.isNotEmpty()) {
                    context.sendBroadcast(
                        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                            .setComponent(info.provider)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                    )
                }
            }
    }

    private fun delayToNextMinute(): Long = 60_000L - System.currentTimeMillis() % 60_000L
}
