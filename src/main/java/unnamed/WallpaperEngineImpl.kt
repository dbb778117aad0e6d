/*
 * WallpaperEngine subclass whose init block throws, so none of its overrides can be reached
 * through an instance of this class.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

//region Functions
/**
 * 动态壁纸引擎占位实现，构造时即抛出异常，其余操作均为空
 */
class WallpaperEngineImpl(
    context: Context?,
) : WallpaperEngine() {
    /**
     * Runs before any override can be used, so every construction ends in this exception and
     * callers must handle it.
     */
    init {
        throw IllegalStateException(StringDecoder.decode(""))
    }

    override fun play() {
        // ignore
    }

    override fun pause() {
        // ignore
    }

    override fun stop() {
        // ignore
    }

    override fun rewind() {
        // ignore
    }

    override fun release() {
        // ignore
    }

    override fun destroy() {
        // ignore
    }

    override fun setSurface(surface: Surface?) {
        // ignore
    }

    override fun setSurfaceHolder(holder: SurfaceHolder?) {
        // ignore
    }

    override fun setVolume(left: Float, right: Float) {
        // ignore
    }

    override fun getDuration(): Long = 0

    override fun isPreview(): Boolean = false

    /**
     * Unlike the other overrides, this one delegates to the base class isEngineVisible instead of
     * returning a constant.
     */
    override fun isVisible(): Boolean = isEngineVisible()

}
//endregion
