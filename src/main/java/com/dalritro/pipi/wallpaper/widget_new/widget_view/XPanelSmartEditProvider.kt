/*
 * Backs the edit screen of a smart panel widget that shows an avatar, a text, a text colour, a
 * background colour and an alpha. The config loads lazily from the store or falls back to the
 * defaults. onCreateContent finds the XPanelSmartView, then replays the avatar, the text, the
 * colours and the alpha through the override setters, and finally sets the battery state. Each
 * setter stores its value in the config and then updates the view. A disabled text colour falls
 * back to the default config's colour, and the background colour helper is given the default
 * background resource to use as its fallback. getKey serializes the config, and getCustomAvatars
 * builds the avatar picker list.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.ImageAlphaHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfig

class XPanelSmartEditProvider(widgetConfig: WidgetConfig) : BaseWidgetView(widgetConfig) {

    private val config: XPanelSmartConfig by lazy {
        store.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()
    }
    /**
     * This stays null until onCreateContent finds it, and every call on it uses a safe call, so
     * earlier calls do nothing.
     */
    var smartView: XPanelSmartView? = null

    override fun onCreateContent(context: Context) {
        smartView = rootView.findViewById(R.id.smartView)
        // The avatar and the text are applied first, through onPageShow and onReset, and the
        // colour and alpha setters follow.
        onPageShow()
        onReset()
        onColorSelected(config.textColor)
        onBackgroundColorChosen(config.backgroundColor)
        onIndexChanged(config.alpha)
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        smartView?.setBattery(deviceStatus.type)
    }

    override fun onColorSelected(bean: ColorBean) {
        super.onColorSelected(bean)
        config.textColor = bean
        val defaultConfig = XPanelSmartConfig.createDefault()
        // A disabled bean is still saved in the config, but the view shows the default text colour
        // instead of the bean's colour.
        if (bean.disable) {
            smartView?.setTextColor(defaultConfig.textColor.color)
        } else {
            smartView?.setTextColor(bean.color)
        }
    }

    override fun onShow() {
        super.onShow()
        // The avatar label depends on the avatar chosen. Matching the default resource name wins
        // first. Otherwise item type -1 and item type 0 each get their own label, and every other
        // type, such as the 1 used for enum avatars, shares the last label.
        val desc = if (config.avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName) {
            StringDecoder.decode("")
        } else {
            if (config.avatar.customAvatarBean.itemType == -1) {
                StringDecoder.decode("")
            } else {
                if (config.avatar.customAvatarBean.itemType == 0) {
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }

            }
        }
        // The event content is the text currently in the config.
        val text = config.text.text
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                option = desc,
                widgetMode = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                content = text,
                widgetId = store.id
            )
        )
    }

    override fun getKey(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * This pushes the text already held in the config back into the view and does not change the
     * config itself.
     */
    override fun onReset() {
        super.onReset()
        smartView?.setText(config.text.text)
    }

    override fun onPageShow() {
        super.onPageShow()
        val avatarBean = config.avatar.customAvatarBean
        smartView?.setAvatar(avatarBean)
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        super.onBackgroundColorChosen(choose)
        config.backgroundColor = choose
        // The background image comes from a layout id in a separate R package.
        val imageView = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        val defaultConfig = XPanelSmartConfig.createDefault()
        // The lambda sets the default config's background resource on the image view. When it runs
        // is up to BackgroundColorHelper.
        BackgroundColorHelper.applyBackgroundColor(rootView.context, imageView, config.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun onIndexChanged(i: Int) {
        super.onIndexChanged(i)
        config.alpha = i
        // Alpha is applied to the same background image view that the colour setter uses.
        val imageView = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        ImageAlphaHelper.applyAlpha(imageView, config.alpha)
    }

    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        // The list starts with a "none" entry (type -1) and a "preset" entry (type 0), then adds
        // one type-1 entry per enum value. For example, three enum values give five items.
        val none = CustomAvatarBean(itemType = -1)
        val preset = CustomAvatarBean(itemType = 0)
        val basicList = arrayListOf(none, preset)
        CustomAvatarEnum.values().forEach { avatar ->
            val item = CustomAvatarBean(resName = avatar.resName, resId = avatar.resId, itemType = 1)
            basicList.add(item)
        }
        return basicList
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            config.text,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun resolveIndex(s: String): Int {
        // The argument is ignored, so every widget code gets the same 4x2 smart layout.
        return R.layout.view_widget_xpanel_smart_42_1
    }

}
