/*
 * Drives the editable preview of the iOS-style XPanel widgets, including the AppleWatch dial. The
 * config is parsed as XPanelAppleWatchConfig for the dial and as XPanelConfig for all other codes.
 * Each edit callback calls super, stores its value in the config and redraws through
 * XPanelIOSStyleLogic. onCreateContent sets up the device state, draws the avatar for the dial,
 * then replays background, alpha and text colour from the config. For the dial only, onShow sends
 * an analytics event describing the chosen avatar.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfig
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class XPanelIOSStyleEditProvider(item: WidgetConfig) : BaseWidgetView(item) {

    private val logic = XPanelIOSStyleLogic()

    /**
     * If parsing returns null, the dial falls back to a fresh XPanelAppleWatchConfig and other
     * codes fall back to defaults for their code.
     */
    private val config: XPanelConfig by lazy {
        if (store.id == WidgetType.XPanel_Dial_AppleWatch.code) {
            store.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        } else {
            store.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.forWidgetCode(store.id)
        }
    }

    override fun onCreateContent(context: Context) {
        logic.collectTextViews(rootView)
        logic.updateDeviceState(rootView, store)
        if (store.id == WidgetType.XPanel_Dial_AppleWatch.code) {
            // Only the dial has an avatar, so onPageShow runs here just for that code, before the
            // colours are applied.
            onPageShow()
        }
        onBackgroundColorChosen(config.backgroundColor)
        onIndexChanged(config.alpha)
        onColorSelected(config.textColor)
    }

    override fun onColorSelected(bean: ColorBean) {
        super.onColorSelected(bean)
        config.textColor = bean
        logic.updateTextColor(rootView, bean, store)
    }

    override fun onShow() {
        super.onShow()
        // report the avatar type chosen for the AppleWatch dial
        if (store.id == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            val avatar = (config as XPanelAppleWatchConfig).avatar.customAvatarBean
            // itemType 1 marks the built-in images listed by getCustomAvatars. Itemtype 0 and
            // every other value, such as -1, each get their own label.
            val urlType = when (avatar.itemType) {
                1 -> {
                    StringDecoder.decode("")
                }
                0 -> {
                    StringDecoder.decode("")
                }
                else -> {
                    StringDecoder.decode("")
                }
            }
            // postWay and triggerPoint fall back to empty text when WidgetDetailAct has no current
            // unlock info, or when its weak activity reference has been cleared.
            val sensorsEventJson = SensorsEventTracker.buildEventJson(
                eventSource = StringDecoder.decode(""),
                styleName = StringDecoder.decode(""),
                widgetSize = StringDecoder.decode(""),
                templateName = StringDecoder.decode(""),
                urlType = urlType,
                postWay = WidgetDetailAct.currentUnlockInfo?.unlockWay ?: "",
                triggerPoint = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                materialId = store.id,
            )
            SensorsEventTracker.track2(StringDecoder.decode(""), sensorsEventJson)
        }
    }

    override fun getKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun resolveIndex(id: String): Int {
        return when(id) {
            // An unknown code shares the Apple_Color_42 preview layout.
            WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
            else -> R.layout.view_widget_xpanel_color_42_1
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        // The avatar is read from the whole config, so this needs the lazily parsed config.
        logic.updateAvatar(rootView, config, store)
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        super.onBackgroundColorChosen(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, store)
    }

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        config.alpha = index
        // Alpha is saved before the background resource is redrawn for that index.
        logic.updateBackgroundRes(rootView, index)
    }

    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        // The list starts with two fixed entries, itemType -1 and 0. It is followed by one
        // itemType 1 entry for each AppWatchEnum value except Default.
        val list = arrayListOf<CustomAvatarBean>(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        )
        //applewatch 内置图片
        AppWatchEnum.values().filterNot { it == AppWatchEnum.Default }.forEach {
            val name = it.resName
            val resId = it.resId
            list.add(CustomAvatarBean(resName = name, resId = resId, itemType = 1))
        }
        return list
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The explicit casts are needed because a lazy-delegated property cannot be smart-cast
        // after the is check. For the dial, the avatar config is placed ahead of the three shared
        // entries.
        return if (store.id == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            listOf(
                (config as XPanelAppleWatchConfig).avatar,
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        }
    }

}
