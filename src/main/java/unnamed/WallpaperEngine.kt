/*
 * An abstract playback engine for a live wallpaper: subclasses draw onto a Surface or
 * SurfaceHolder, control playback and volume, and report the duration, preview state and
 * visibility.
 */
package unnamed

import android.view.Surface
import android.view.SurfaceHolder

/**
 * 动态壁纸引擎：在给定的 Surface 上播放壁纸，提供播放控制、音量与状态查询
 */
abstract class WallpaperEngine {

    /** 壁纸当前是否对用户可见 */
    protected var engineVisible: Boolean = false

    abstract fun play()

    abstract fun pause()

    abstract fun stop()

    abstract fun rewind()

    abstract fun release()

    abstract fun destroy()

    abstract fun setSurface(surface: Surface?)

    abstract fun setSurfaceHolder(holder: SurfaceHolder?)

    abstract fun setVolume(left: Float, right: Float)

    abstract fun getDuration(): Long

    abstract fun isPreview(): Boolean

    abstract fun isVisible(): Boolean

    /**
     * Returns only the engineVisible field that subclasses set, whereas the abstract isVisible
     * leaves each subclass to decide visibility for itself.
     */
    protected fun isEngineVisible(): Boolean = engineVisible
}
