/*
 * Builds the edit-screen preview for a record-style creativity widget by setting three stacked
 * images on a fixed layout and tinting a background image. All settings live in one lazily loaded
 * CreativityConfig. The color and alpha callbacks write into that object before touching views, so
 * getKey, which serializes it to JSON, always reflects the latest edit. getEditConfigs offers only
 * background color and alpha as editable options.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.StringDecoder

class CreativityRecordEditProvider(uq: WidgetConfig) : BaseWidgetView(uq) {
    override fun getKey(): String {
        return GsonUtils.toJson(getLazyConfig())
    }

    override fun getDescription(): String {
        return StringDecoder.decode("")
    }

    override fun resolveIndex(s: String): Int {
        // The argument is ignored, so every widget code gets the same preview layout.
        return R.layout.layout_widget_creativity_record_22_1_preview
    }

    override fun onCreateContent(context: Context) {
        val mIvBase = rootView.findViewById<ImageView>(R.id.ivRecordBase)
        val mIvRecord = rootView.findViewById<ImageView>(R.id.ivRecord)
        val mIvLayer = rootView.findViewById<ImageView>(R.id.ivRecordLayer)
        mIvBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        mIvRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        mIvLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        // Replays the stored settings through the same handlers a user edit would use, so the
        // first render matches the saved state.
        onBackgroundColorChosen(getLazyConfig().backgroundColor)
        onIndexChanged(getLazyConfig().alpha)
    }

    override fun onBackgroundColorChosen(color: BackgroundColorChoose) {
        getLazyConfig().backgroundColor = color
        val ivBg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
        // The callback falls back to the default background of this widget type
        BackgroundColorHelper.applyBackgroundColor(rootView.context, ivBg, color) {
            // Uses the per-type default held in config, not the edited value, when the chosen
            // color cannot be applied.
            ivBg.setImageResource(config.backgroundColor.resId)
        }
    }

    override fun onIndexChanged(alpha: Int) {
        getLazyConfig().alpha = alpha
        val ivBg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
        ImageAlphaHelper.applyAlpha(ivBg, alpha)
    }

    override fun onHide() {
        val fanFrameLayout = rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)
        // The safe call skips the animation when this layout has no such view, since findViewById
        // then returns null.
        fanFrameLayout?.let {
            it.scheduleLayoutAnimation()
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(getLazyConfig().backgroundColor),
            EditConfig.Alpha(getLazyConfig().alpha)
        )
    }

    // Default config of this widget type
    private val config: CreativityConfig = CreativityConfig.ofWidgetCode(store.id)

     /**
      * Parsed once on first access; if the store holds no parsable config, the type default for
      * store.id is used, and later edits mutate this same instance.
      */
     private val configLazy: Lazy<CreativityConfig> = lazy {
        store.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.ofWidgetCode(this.store.id)
    }

    private fun getLazyConfig(): CreativityConfig{
        return configLazy.value
    }

}
