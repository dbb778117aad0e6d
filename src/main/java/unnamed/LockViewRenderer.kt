package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/**
 * 文字锁屏视图的渲染接口
 */
interface LockViewRenderer {

    /**
     * 渲染
     * @param canvas 画布
     * @param hotspot 热点信息
     * @param textLockViewMode 视图模式
     * @param alphaInt 透明度
     */
    fun draw(canvas: Canvas, hotspot: CircleHotspot, textLockViewMode: LockViewMode, alphaInt: Int)

}
