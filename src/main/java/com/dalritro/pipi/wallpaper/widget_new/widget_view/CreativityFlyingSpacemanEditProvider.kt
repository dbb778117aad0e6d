/*
 * Edit view for the flying spaceman creativity widget. A cached CreativityConfig, parsed from
 * storage or defaulted by widget code, receives each background color and alpha change. Those
 * changes are applied to the bg image. The config's JSON form serves as the key. On creation, the
 * stored values are replayed through the edit handlers.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig

class CreativityFlyingSpacemanEditProvider(widgetConfig: WidgetConfig) : BaseWidgetView(widgetConfig) {

    /**
     * Parsed lazily and kept, so repeated reads and edits all touch one object. A null parse
     * result is replaced by the code's default.
     */
    private val configLazy by lazy {
        store.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.ofWidgetCode(store.id)
    }

    // Default config of this widget type, used when the background color is reset
    private val config = CreativityConfig.ofWidgetCode(store.id)
    private val lazyConfig: CreativityConfig
        get() = configLazy

    override fun onCreateContent(context: Context) {
        // Replays the stored values so the view matches the config when it opens.
        onBackgroundColorChosen(lazyConfig.backgroundColor)
        onIndexChanged(lazyConfig.alpha)
    }

    override fun getKey(): String {
        return GsonUtils.toJson(lazyConfig)
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        lazyConfig.backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        rootView.context.let {
            // The fallback sets the default config's background resource. When it fires is up to
            // the helper.
            BackgroundColorHelper.applyBackgroundColor(it, bg, choose) {
                bg.setImageResource(config.backgroundColor.resId)
            }
        }
    }

    override fun onIndexChanged(i: Int) {
        // Recorded before applying, keeping getEditConfigs and getKey current.
        lazyConfig.alpha = i
        val bg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        ImageAlphaHelper.applyAlpha(bg, i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha)
        )
    }

    override fun resolveIndex(key: String): Int {
        // Returns the same layout for any key.
        return R.layout.layout_widget_creativity_flying_spaceman_22_1
    }
}
