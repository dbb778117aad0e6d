/*
 * Drives an Android MediaPlayer by posting command messages to a handler on its own background
 * thread, so prepare, start, pause, stop, reset and release run one at a time in queue order.
 * Preparation is asynchronous: the prepared listener sets the prepared flag and queues a start.
 * Completion queues a replay that seeks to zero and starts again, so playback loops. The prepared
 * flag, read through isPreparedState, gates starting and isPlaying2, and both release and reset
 * clear it. Surface, display, volume and duration calls go straight to the player on the caller's
 * thread.
 */
package unnamed

import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import java.io.IOException

class MediaPlayerImpl : PlayerBase() {

    companion object {
        private val TAG = MediaPlayerImpl::class.java.simpleName

        /**
         * The codes are only compared for equality in handleMessage, so any distinct values work.
         */
        private const val MSG_PREPARE = 0x2
        private const val MSG_START = 0x8
        private const val MSG_PAUSE = 0x10
        private const val MSG_STOP = 0x4
        private const val MSG_RELEASE = 0x20
        private const val MSG_REPLAY = 0x40
        private const val MSG_RESET = 0x80


    }


    private val handlerThread: HandlerThread = HandlerThread(StringDecoder.decode(""))

    /**
     * Runs when prepareAsync finishes. The flag is set before MSG_START is queued because that
     * case only starts the player when isPrepared() is true.
     */
    private val preparedListener = MediaPlayer.OnPreparedListener {
        setPrepared(true)
        handler.sendEmptyMessage(MSG_START)
    }

    private val completionListener = MediaPlayer.OnCompletionListener {
        handler.sendEmptyMessage(MSG_REPLAY)
    }

    private val errorListener = MediaPlayer.OnErrorListener { _, _, _ ->
        // false: error not handled, so OnCompletionListener is called next
        return@OnErrorListener false
    }

    private val mediaPlayer: MediaPlayer?
    private lateinit var handler: Handler


    init {

        // The thread must be started before its looper is read; otherwise looper is null and
        // PlayerHandler's looper!! throws.
        handlerThread.start()
        handler = PlayerHandler(handlerThread.looper)

        mediaPlayer = MediaPlayer()
        mediaPlayer.setOnPreparedListener(preparedListener)
        mediaPlayer.setOnCompletionListener(completionListener)
        mediaPlayer.setOnErrorListener(errorListener)
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height ->
            videoSizeListener?.onVideoSizeChanged(width, height)
        }

    }

    /**
     * Returns false unless the player is prepared, and any exception from the player also gives
     * false.
     */
    override fun isPlaying2(): Boolean {
        var result = false
        if (mediaPlayer != null && isPrepared()) {
            try {
                result = mediaPlayer.isPlaying
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Reads the player directly, with no prepared check and not through the handler.
     */
    override fun getDuration(): Long {

        return if (mediaPlayer != null) mediaPlayer.duration.toLong() else 0

    }

    override fun start3() {
        handler.sendEmptyMessage(MSG_START)
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        mediaPlayer!!.setDisplay(holder)
    }

    /**
     * An empty or null dataSource is ignored. Otherwise preparation is queued and finishes later
     * through preparedListener.
     */
    override fun prepare() {
        if (TextUtils.isEmpty(dataSource)) {
            return
        }
        handler.sendEmptyMessage(MSG_PREPARE)
    }

    override fun isPrepared(): Boolean {
        return isPreparedState()
    }

    override fun setSurface(surface: Surface?) {
        mediaPlayer!!.setSurface(surface)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer!!.setVolume(leftVolume, rightVolume)
    }

    override fun reset2() {
        handler.sendEmptyMessage(MSG_RESET)
    }

    override fun release2() {
        handler.sendEmptyMessage(MSG_RELEASE)
    }

    override fun stop2() {
        handler.sendEmptyMessage(MSG_STOP)
    }

    override fun pause2() {
        handler.sendEmptyMessage(MSG_PAUSE)
    }

    // runs the queued player commands on handlerThread
    inner class PlayerHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PREPARE -> {
                    if (mediaPlayer != null) {
                        try {
                            // Stopping and then resetting returns the player to idle, so a new
                            // data source can be set even during playback.
                            if (isPlaying2()) {
                                mediaPlayer.stop()
                            }
                            mediaPlayer.reset()
                            mediaPlayer.setDataSource(dataSource)
                            mediaPlayer.prepareAsync()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }

                }
                MSG_STOP -> {
                    if (mediaPlayer != null && mediaPlayer.isPlaying) {
                        mediaPlayer.stop()
                    }
                }
                MSG_START -> {
                    // Does nothing until preparedListener has set the flag, so start3 before
                    // preparation finishes has no effect; playback still begins once prepared
                    // because the listener queues its own start.
                    if (mediaPlayer != null && isPrepared()) {
                        mediaPlayer.start()
                    }
                }
                MSG_PAUSE -> {
                    if (mediaPlayer != null && mediaPlayer.isPlaying) {
                        mediaPlayer.pause()
                    }
                }
                MSG_RELEASE -> {
                    if (mediaPlayer != null) {
                        mediaPlayer.release()
                        // Clearing the flag afterwards makes isPlaying2 return false and MSG_START
                        // do nothing.
                        setPrepared(false)
                    }
                }
                MSG_REPLAY -> {
                    if (mediaPlayer != null) {
                        // loop: restart from the beginning
                        try {
                            // Reached on completion, and also after an error, because
                            // errorListener returns false. An IllegalStateException is printed and
                            // otherwise ignored.
                            mediaPlayer.seekTo(0)
                            mediaPlayer.start()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                }

                MSG_RESET -> {
                    if (mediaPlayer != null) {
                        try {
                            if (isPlaying2()) {
                                mediaPlayer.stop()
                            }
                            mediaPlayer.reset()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The flag is cleared even if stop or reset threw, so prepare must run
                        // again before the player can start.
                        setPrepared(false)
                    }
                }


            }
        }

    }


}
