/*
 * Edit view for a desktop audio widget: it lazily loads the stored DesktopAudioConfig, or a
 * default one for the widget id, and offers its parts as edit configs. Each user choice writes
 * into that one config object, then asks DesktopAudioViewLogic to redraw only the affected part of
 * rootView. onCreateContent applies avatar, background, text color and alpha in one pass. getKey
 * serializes the whole config to JSON, and onShow sends a tracking event built from the audio
 * settings.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseWidgetView
import unnamed.SensorsEventTracker
import unnamed.WidgetConfig

class DesktopAudioEditProvider(widgetConfig: WidgetConfig) : BaseWidgetView(widgetConfig) {

    // Stored config of this widget, or a default one when none has been saved yet
    private val config: DesktopAudioConfig by lazy { store.parseConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.createForWidgetCode(store.id) }

    override fun onColorSelected(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }

    override fun onShow() {
        super.onShow()
        with(config.desktopAudio) {
            // An empty string marks a local voice; otherwise the voice name is used, and a null
            // name also becomes empty.
            val chosenVoice = if (voice.localVoice) "" else voice.voiceName ?: ""
            val avatarType = when (avatar.itemType) {
                -1 -> ""
                0 -> ""
                1 -> ""
                else -> ""
            }
            val contentInfo = "$componentText${""}$messageText"
            // The enter-form field uses the detail activity only while its weak reference still
            // holds it, else an empty string; the widget id ties the event to this widget.
            SensorsEventTracker.track2(
                "",
                SensorsEventTracker.buildEventJson(
                    eventOriginInterfaceId = "",
                    eventTriggerCondition = "",
                    eventParam = "",
                    eventOriginInterfaceName = "",
                    specificChoice = chosenVoice,
                    eventParam2 = avatarType,
                    widgetDetailEnterForm = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                    widgetName = contentInfo,
                    widgetId = store.id
                )
            )
        }
    }

    override fun getKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun resolveIndex(s: String): Int {
        // Only the Creativity_DesktopAudio_42 code gets the _42 layout; every other code, unknown
        // ones included, falls back to the _22 layout.
        return if (s == WidgetType.Creativity_DesktopAudio_42.code) {
            R.layout.view_widget_desktop_audio_42_1
        } else {
            R.layout.view_widget_desktop_audio_22_1
        }

    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // A fresh default config for the same widget id is passed as the second config, next to
        // the edited one.
        viewLogic.updateBackground(
            rootView,
            rootView.context,
            config,
            DesktopAudioConfig.createForWidgetCode(store.id)
        )
    }

    override fun onIndexChanged(i: Int) {
        // The chosen index is stored as the alpha value unchanged.
        config.alpha = i
        viewLogic.updateBackgroundAlpha(rootView, rootView.context, config)
    }

    /**
     * The audio settings come first, then background color, alpha and text color, each wrapping
     * the config's current value.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun onCreateContent(context: Context) {
        // Built anew on each call from the widget id, the same way the background handler builds
        // it.
        val defaultConfig = DesktopAudioConfig.createForWidgetCode(store.id)
        viewLogic.updateAvatar(rootView, config)
        viewLogic.updateBackground(rootView, context, config, defaultConfig)
        viewLogic.updateTextColor(rootView, context, config)
        viewLogic.updateBackgroundAlpha(rootView, context, config)
    }

    override fun onDestroy() {
        // Redraws the avatar from the current config when the view is destroyed.
        viewLogic.updateAvatar(rootView, config)
    }

    /**
     * One instance serves every update method above.
     */
    private val viewLogic = DesktopAudioViewLogic()
}
