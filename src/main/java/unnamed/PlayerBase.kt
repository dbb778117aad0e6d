package unnamed

import android.view.Surface
import android.view.SurfaceHolder

/**
 * Base of the video players of the live wallpapers. A player overrides what it supports; the controls stand
 * under two names (`pause`/`pause2` ...), and the first hands on to the second.
 */
abstract class PlayerBase {

    /** Told of the video's size once the player knows it. */
    fun interface VideoSizeListener {
        fun onVideoSizeChanged(width: Int, height: Int)
    }

    /** The path or address of the video to play. */
    var dataSource: String? = null

    var videoSizeListener: VideoSizeListener? = null

    @Volatile
    private var prepared = false

    protected fun setPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    protected fun isPreparedState(): Boolean = prepared

    protected fun isPlayingInternal(): Boolean = isPlaying2()

    abstract fun prepare()

    abstract fun setDisplay(holder: SurfaceHolder?)

    abstract fun setSurface(surface: Surface?)

    abstract fun setVolume(leftVolume: Float, rightVolume: Float)

    open fun getCurrentPosition(): Long = 0L

    open fun getDuration(): Long = 0L

    open fun isLooping(): Boolean = false

    open fun isPrepared(): Boolean = isPreparedState()

    open fun isPlaying(): Boolean = isPlaying2()

    open fun isPlaying2(): Boolean = false

    open fun start() = start3()

    open fun start3() {}

    open fun pause() = pause2()

    open fun pause2() {}

    open fun stop() = stop2()

    open fun stop2() {}

    open fun reset() = reset2()

    open fun reset2() {}

    open fun release() = release2()

    open fun release2() {}
}
