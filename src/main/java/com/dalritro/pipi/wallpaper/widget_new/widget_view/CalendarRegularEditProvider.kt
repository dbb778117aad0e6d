/*
 * Drives the edit preview of a calendar widget. The layout is picked from the widget id. Each edit
 * callback writes the chosen background, text color or alpha into one lazily loaded config and
 * redraws the preview with it. onCreateContent replays the stored values through those same
 * callbacks, so the first render and later edits share one code path. getKey serializes that same
 * mutated config to JSON, so the key carries every change made so far.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.ImageAlphaHelper
import unnamed.TextColorBinder
import unnamed.WidgetConfig
import unnamed.WidgetHelper

/**
 * 描述：规整日历编辑页面的View逻辑提供者，用于动态切换编辑的布局，颜色，透明度
 */
class CalendarRegularEditProvider(appWidgetPo: WidgetConfig) : BaseWidgetView(appWidgetPo) {

    /**
     * Parsed from the stored widget once, on first access. If parsing yields null, a default keyed
     * by the widget id is used instead.
     */
    private val config by lazy {
        store.parseConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.ofWidgetCode(appWidgetPo.id)
    }

    // 默认配置，颜色回调时使用
    private val defaultConfig = CalendarCustomConfig.ofWidgetCode(appWidgetPo.id)

    // 收集所有TextView用于统一处理颜色
    private val textViews = ArrayList<TextView>()


    override fun onCreateContent(context: Context) {
        // Cleared before collecting so that a recreated root view does not leave stale or
        // duplicate TextViews in the list.
        textViews.clear()
        // Must run before onColorSelected below, which only recolors views already in this list.
        WidgetHelper.collectTextViews(rootView, textViews)

        // 初始化背景色
        onBackgroundColorChosen(config.backgroundColor)
        // 初始化字体色
        onColorSelected(config.textColor)
        // Replays the saved alpha through onIndexChanged, which also runs the base class handler.
        onIndexChanged(config.alpha)

        val textClock2 = rootView.findViewById<TextView>(R.id.textClock2)
        textClock2.text = WidgetHelper.getWeekdayName()

        val textClock4 = rootView.findViewById<TextView>(R.id.textClock4)
        textClock4.text = MyAppWidgetHelper.getCurrentDateText()
    }

    override fun onColorSelected(bean: ColorBean) {
        // Stored before recoloring so getKey includes the choice. The fallback lambda passed per
        // view sets the default config's text color, not the user's.
        config.textColor = bean
        // 统一设置颜色
        textViews.forEach { textView ->
            TextColorBinder.applyColorOrFallback(
                textView,
                bean,
                { textView.setTextColor(defaultConfig.textColor.color) }
            )
        }
    }

    override fun getKey() = GsonUtils.toJson(config)

    /**
     * The key argument is unused; the layout depends only on store.id. Calendar_Regular_1 maps to
     * the non-mainstream red layout, and every other id, Calendar_Regular_2 included, maps to the
     * cute clouds layout.
     */
    override fun resolveIndex(key: String): Int {
        // 根据配置动态选择布局
        val layoutId = when (store.id) {
            WidgetType.Calendar_Regular_1.code -> {
                R.layout.layout_widget_non_mainstream_red_22
            }

            WidgetType.Calendar_Regular_2.code -> {
                R.layout.layout_widget_cute_clouds_22
            }

            else -> {
                R.layout.layout_widget_cute_clouds_22
            }
        }
        return layoutId
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val view = rootView
        val context = view.context

        // Returns without drawing when the layout has no ivBg view, but the choice has already
        // been saved in config above.
        val bgView = view.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return

        BackgroundColorHelper.applyBackground(
            context,
            bgView,
            choose,
            { // 应用默认图片
                // The fallback uses the background resource of a fresh default config, not the
                // saved choice.
                bgView.setImageResource(defaultConfig.backgroundColor.resId)
            }
        )
    }

    override fun onIndexChanged(alpha: Int) {
        super.onIndexChanged(alpha)
        config.alpha = alpha
        // The null check lets layouts without ivBg still record the alpha in config.
        val bgView=rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
        if (bgView != null) {
            ImageAlphaHelper.setAlpha(bgView, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }
}
