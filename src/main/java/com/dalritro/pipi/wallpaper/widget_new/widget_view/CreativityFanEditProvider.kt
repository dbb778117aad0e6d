/*
 * Builds the edit view of a fan-style creativity widget. It picks the fan images by widget code
 * and keeps one mutable CreativityConfig that background color and alpha edits write into. getKey
 * serializes that config. onCreateContent replays the stored color and alpha through the same
 * handlers the editor calls, so the view and the config start out matching.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.WidgetConfig

class CreativityFanEditProvider(widgetConfig: WidgetConfig) : BaseWidgetView(widgetConfig) {
    /**
     * Parsed once, on first use, from the stored config. If parsing gives null, a fresh default
     * for this widget code is used instead. Every later read returns this same instance, so edits
     * build up in it.
     */
    private val configLazy by lazy {
        store.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.ofWidgetCode(store.id)
    }

    // Default config of this widget type, used when the background color is reset
    private val config = CreativityConfig.ofWidgetCode(store.id)
    private val lazyConfig: CreativityConfig
        get() = configLazy


    override fun onCreateContent(context: Context) {
        val ivFanBase = rootView.findViewById<ImageView>(R.id.ivFanBase)
        val ivFan = rootView.findViewById<ImageView>(R.id.ivFan)
        val ivFanLayer = rootView.findViewById<ImageView>(R.id.ivFanLayer)
        // Only the Fan3 and Fan2 codes get their own image sets. Any other code, Fan1 included,
        // falls through to the Fan1 images.
        when (store.id) {
            WidgetType.Creativity_Fan3_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
            }
            WidgetType.Creativity_Fan2_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
            }
            else -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }
        // Re-applies the saved values through the edit handlers. This also writes them back into
        // lazyConfig, unchanged.
        onBackgroundColorChosen(lazyConfig.backgroundColor)
        onIndexChanged(lazyConfig.alpha)
    }

    override fun onHide() {
        val frameLayout = rootView.findViewById<FrameLayout?>(R.id.fanFrameLayout)
        // If the inflated layout has no view with this id, the lookup gives null and no animation
        // is scheduled.
        frameLayout?.scheduleLayoutAnimation()
    }

    override fun getKey(): String {
        // The key is the current config as JSON, so it reflects every color and alpha change made
        // so far.
        return GsonUtils.toJson(lazyConfig)
    }

    override fun resolveIndex(key: String): Int {
        // Only the Fan3 code maps to the second preview layout. For example, the Fan2 code or any
        // unknown key yields the first preview layout.
        return when (key) {
            WidgetType.Creativity_Fan3_22.code -> R.layout.layout_widget_creativity_fan_22_2_preview
            else -> R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

    override fun getDescription(): String {
        return StringDecoder.decode("")
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        lazyConfig.backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
        rootView.context.let {
            // The lambda sets the image to the default config's background resource. Whether and
            // when it runs is decided inside the helper.
            BackgroundColorHelper.applyBackgroundColor(it, bg, choose) {
                bg.setImageResource(config.backgroundColor.resId)
            }
        }
    }

    override fun onIndexChanged(i: Int) {
        // Stores the alpha index before applying it, so getKey and getEditConfigs report the new
        // value.
        lazyConfig.alpha = i
        val bg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
        ImageAlphaHelper.applyAlpha(bg, i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The editor's settings in order: background color first, then alpha, each seeded with its
        // current value.
        return listOf(
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha)
        )
    }
}
