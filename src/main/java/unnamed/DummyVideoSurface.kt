/*
 * A PlayerBase subclass whose constructor always throws IllegalStateException, so it never yields
 * an instance. Its overrides are empty bodies or fixed returns (position 0, not looping), except
 * isPlaying, which delegates to isPlayingInternal.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

class DummyVideoSurface(context: Context?) : PlayerBase() {

    // 该实现不可用，构造时直接抛出异常
    init {
        throw IllegalStateException("")
    }

    override fun getCurrentPosition(): Long {
        return 0L
    }

    override fun isLooping(): Boolean {
        return false
    }

    override fun isPlaying(): Boolean {
        // The only override that defers to other code instead of using a constant or an empty
        // body.
        return isPlayingInternal()
    }

    override fun pause() {
    }

    override fun prepare() {
    }

    override fun release() {
    }

    override fun reset() {
    }

    override fun setDisplay(sh: SurfaceHolder?) {
    }

    override fun setSurface(surface: Surface?) {}

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
    }

    override fun start() {
    }

    override fun stop() {
    }
}
