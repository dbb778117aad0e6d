/*
 * Abstract FrameLayout base for widget detail previews. Construction makes the view fill its
 * parent and calls setupContent, where subclasses inflate their layouts with addLayout and bind
 * them. Weather is optional: loadWeather starts a WeatherFetcher request, and only successful
 * results reach onWeatherLoaded, which subclasses override to bind data.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WidgetHelper2

/**
 * 超级组件详情预览基类 View
 *
 * - 负责统一承载所有详情场景的通用逻辑
 */
abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block, so it is already initialized when setupContent runs from the
     * constructor.
     */
    val helper: WidgetHelper2 = WidgetHelper2()

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Runs during superclass construction, so subclass properties with initializers are not
        // yet set while setupContent executes.
        init()
    }

    private fun init() {
        setupContent()
    }

    /**
     * 初始化内容布局
     */
    abstract fun setupContent()

    /**
     * 按 id 取控件（子类可缓存）
     */
    open fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * 清空控件缓存
     */
    open fun clearCache() {}

    /**
     * 加载布局
     *
     * @param layoutId 布局id
     */
    fun addLayout(layoutId: Int) {
        // Inflated with this as parent so the layout params come from the FrameLayout, but not
        // attached until addView, so each layout stacks above the earlier ones.
        val layout = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(layout)
    }

    // ================= 天气相关 =================

    /**
     * 天气结果回调
     */
    open fun onWeatherLoaded(weatherResult: WeatherFetcher.WeatherResult) {}

    /**
     * 获取天气的类型
     */
    open fun getFetchType(): Int = 4

    /**
     * 加载天气
     */
    fun loadWeather(location: LocationBean) {
        WeatherFetcher(context).fetchWeather(
            location,
            getFetchType(),
            ::onWeatherResult
        )
    }

    /**
     * 天气请求结果回调，失败时忽略
     * @param result 天气请求结果
     */
    private fun onWeatherResult(result: Result<WeatherFetcher.WeatherResult>) {
        result.getOrNull()?.let {
            onWeatherLoaded(it)
        }
    }
}
