/*
 * Builds the edit preview for a quick-start widget and picks the 42, 44 or 22 layout from the
 * widget type code. Two configs are kept: an unedited default for the widget id, and a working
 * config parsed lazily from `store`. Each change handler writes the new value into the working
 * config and then asks `viewLogic` to update `rootView`. `onCreateContent` binds the views first
 * and then replays the stored text colour, alpha and background through those same handlers.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfig

/**
 * @description 快捷启动-支付宝或微信
 */
class QuickStartAlipayOrWeChatEditProvider(widgetConfig: WidgetConfig) : BaseWidgetView(widgetConfig) {
    /**
     * The default for `widgetConfig.id` is never changed; its background colour is passed to
     * `updateBackground` together with each chosen colour.
     */
    private val originalConfig = QuickStartCustomConfig.createForWidgetType(widgetConfig.id)

    /**
     * Parsed once on first access, with a fresh default for `store.id` when parsing gives null.
     */
    private val configLazy: Lazy<QuickStartCustomConfig> = lazy {
        store.parseConfig(QuickStartCustomConfig::class.java) ?: QuickStartCustomConfig.createForWidgetType(store.id)
    }

    private val config: QuickStartCustomConfig
        get() = configLazy.value

    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun onCreateContent(context: Context) {
        // Views must be bound before the handlers below run, because each handler updates views
        // through `viewLogic`; replaying the stored values writes them back into `config`
        // unchanged.
        viewLogic.bindViews(context, rootView, store)

        onColorSelected(config.textColor)
        onIndexChanged(config.alpha)
        onBackgroundColorChosen(config.backgroundColor)
    }

    override fun onColorSelected(color: ColorBean) {
        config.textColor = color
        viewLogic.updateTextColor(rootView, color)
    }

    override fun getKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun resolveIndex(widgetName: String): Int {
        return when(widgetName) {
            // Alipay and WeChat variants of one size share a layout; any other name, including an
            // unknown one, gets the 22 layout.
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_42
            }

            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_44
            }

            else -> { // 2*2
                R.layout.view_widget_quick_start_alipay_or_wechat_22
            }
        }
    }


    /**
     * Each editor wraps the value current at the time of the call; changes come back only through
     * the handlers in this class.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf( EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha), EditConfig.TextColor(config.textColor))

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackground(rootView, choose, originalConfig.backgroundColor)
    }

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        // The index is stored as the alpha value after the base class has handled it.
        config.alpha = index
        viewLogic.updateBackgroundResource(rootView, index)
    }

}
