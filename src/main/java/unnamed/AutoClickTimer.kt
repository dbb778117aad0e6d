package unnamed

import android.os.Handler
import android.os.Looper

/** Ticks on the main thread every [intervalMillis] while started: the auto-tap of the wooden-fish widget. */
class AutoClickTimer @JvmOverloads constructor(
    private val listener: TickListener,
    private var intervalMillis: Long = 1000L
) {

    interface TickListener {
        fun onTick()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            listener.onTick()
            handler.postDelayed(this, intervalMillis)
        }
    }

    fun start() {
        if (running) return
        running = true
        handler.postDelayed(tick, intervalMillis)
    }

    /** Changes the time between ticks; a running timer keeps ticking at the new pace. */
    fun setInterval(millis: Long) {
        intervalMillis = millis
        if (running) {
            handler.removeCallbacks(tick)
            handler.postDelayed(tick, intervalMillis)
        }
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
