/*
 * A custom layout that inflates a percentage slider, shows its value in a text label and passes
 * user-made changes to one ProgressListener. bindAlpha raises the outCall flag before setting the
 * progress, so the change callback this triggers updates the label but skips the listener and
 * lowers the flag again. Letting go of the thumb sends a tracking event with the current progress.
 * Child views are looked up through a cache that lasts for each instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class BackgroundAlphaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ConstraintLayout(context, attrs) {
    interface ProgressListener {
        fun onValueChanged(value: Int)
    }


    /**
     * Keyed by view id; only found views are stored, so a missing id triggers a fresh findViewById
     * on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Raised by bindAlpha or setOutCall, then read and reset by the next onProgressChanged.
     */
    private var outCall = false
    private var listener: ProgressListener? = null

    init {
        inflateLayout()
        setupSeekBar()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    private fun setupSeekBar() {
        (findCachedView(R.id.progress) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                (findCachedView(R.id.progressDisplay) as TextView).text = "$progress%"
                if (outCall) {
                    //如果是外部调用设置，那么就重置开关，无需回调，页面也已经更新过了
                    outCall = false
                    return
                }
                listener?.onValueChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The alpha value falls back to 0 when seekBar is null, and widgetId and
                // unlockStatus fall back to an empty string when no current unlock info is set.
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        alpha = seekBar?.progress ?: 0,
                        widgetId = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                        unlockStatus = WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: ""
                    )
                )
            }
        })
    }

    /**
     * Height in pixels, from a dimension resource converted by getDimensionPixelOffset.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)

    fun setListeners(listener: ProgressListener) {
        this.listener = listener
    }

    fun setOutCall(outCall: Boolean) {
        this.outCall = outCall
    }

    fun isOutCall(): Boolean {
        return outCall
    }

    fun bindAlpha(alpha: EditConfig.Alpha) {
        // The flag must be raised before progress is assigned, because the assignment runs
        // onProgressChanged at once.
        outCall = true
        (findCachedView(R.id.progress) as SeekBar).progress = alpha.alpha
    }

    // 带缓存的 findViewById，只缓存找到的 View
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Afterwards findCachedView calls findViewById again and caches the views it finds.
     */
    fun clearCache() {
        viewCache.clear()
    }

}
