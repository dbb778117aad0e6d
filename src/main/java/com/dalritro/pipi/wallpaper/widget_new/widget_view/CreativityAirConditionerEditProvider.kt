/*
 * Drives the editing preview for the creativity air-conditioner widgets, using one layout for the
 * Creativity_AirConditioner_42 id and a control layout for every other id. The config is parsed
 * from the store on first use, and edit callbacks (switch, background colour, alpha index) write
 * into it and mirror the change onto the preview view. In the Creativity_AirConditioner_22 layout,
 * button clicks pass the current state to AirConditionerWidgetManager and push the returned state
 * to both the view and the state field. getKey serializes the config, and onShow reports a
 * tracking event for the 42 id.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.BaseWidgetView
import unnamed.WidgetConfig
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class CreativityAirConditionerEditProvider(store: WidgetConfig): BaseWidgetView(store) {

    /**
     * Preview-only state that starts at its defaults and is replaced on each click; getKey
     * serializes only config, so this state never reaches the key.
     */
    private var state = AirConditionerWidgetState()
    /**
     * Parsed on first access, so store.id must already be set; the 42 id yields the
     * AirConditionerConfig subtype, and a null parse falls back to a freshly built config for that
     * id.
     */
    private val config: CreativityConfig by lazy {
        if (this.store.id == WidgetType.Creativity_AirConditioner_42.code) {
            this.store.parseConfig<AirConditionerConfig>(AirConditionerConfig::class.java) ?: AirConditionerConfig.create(
                this.store.id
            )
        } else {
            this.store.parseConfig<CreativityConfig>(CreativityConfig::class.java) ?: CreativityConfig.ofWidgetCode(
                this.store.id
            )
        }
    }

    /**
     * Only the 42 id gets the plain preview layout; any other id, not just the 22 one, gets the
     * control layout.
     */
    override fun resolveIndex(id: String) = if (id == WidgetType.Creativity_AirConditioner_42.code) {
        R.layout.view_widget_creativity_air_conditioner_preview
    } else {
        R.layout.view_widget_creativity_air_conditioner_control_preview
    }

    override fun onCreateContent(context: Context) {
        // The instance check guards the cast; if the 42 layout's root is some other view, neither
        // branch runs and nothing is bound.
        if (store.id == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            val view = rootView as AirConditionerView
            view.state = state
            view.backgroundColor = config.backgroundColor
            view.progress = config.alpha
            view.refresh()
        } else if (store.id == WidgetType.Creativity_AirConditioner_22.code) {
            // The control view must exist in this layout, since the result is used without a null
            // check.
            val view = rootView.findViewById<AirConditionerControlView>(R.id.controlView)
            view.state = state
            view.backgroundColor = config.backgroundColor
            view.progress = config.alpha
            rootView.findViewById<FrameLayout>(com.thorough.ttbz.R.id.rootView).apply {
            	findViewById<ImageView>(R.id.ivState)?.setOnClickListener {
                    // The power toggle result is used directly, while the other handlers return
                    // early on a null result and leave state unchanged.
                    val newState = AirConditionerWidgetManager.instance.run { state.withPowerToggled() }
                    // The view and the field are both updated so the next click starts from the
                    // state just shown.
                    view.state = newState
                    state = newState
                }
                findViewById<ImageView>(com.thorough.ttbz.R.id.ivMode)?.setOnClickListener {
                    val newState =
                        AirConditionerWidgetManager.instance.withModeToggled(state) ?: return@setOnClickListener
                    view.state = newState
                    state = newState
                }
                findViewById<ImageView>(R.id.ivAdd)?.setOnClickListener {
                    val newState =
                        AirConditionerWidgetManager.instance.run { state.withTemperatureIncreased() } ?: return@setOnClickListener
                    view.state = newState
                    state = newState
                }
                findViewById<ImageView>(R.id.ivReduce)?.setOnClickListener {
                    val newState =
                        AirConditionerWidgetManager.instance.withTemperatureDecreased(state) ?: return@setOnClickListener
                    view.state = newState
                    state = newState
                }
                findViewById<ImageView>(R.id.ivSpeed)?.setOnClickListener {
                    val newState =
                        AirConditionerWidgetManager.instance.run { state.withWindSpeedCycled() } ?: return@setOnClickListener
                    view.state = newState
                    state = newState
                }
                findViewById<ImageView>(R.id.ivSweep)?.setOnClickListener {
                    val newState =
                        AirConditionerWidgetManager.instance.run { state.withWindDirectionCycled() } ?: return@setOnClickListener
                    view.state = newState
                    state = newState
                }
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // Only the 42 id is tracked; other ids skip the event entirely.
        if (store.id != WidgetType.Creativity_AirConditioner_42.code) {
            return
        }
        val currentConfig = config
        // A delegated property can't be smart-cast, so config is copied to a local before the type
        // check.
        if (currentConfig !is AirConditionerConfig) {
            return
        }
        // The saved effect flag chooses which of two decoded labels is reported.
        val effectName = StringDecoder.decode(if (currentConfig.effect) "" else "")
        // When there is no current unlock info, or its weak reference has been cleared, unlockWay
        // and widgetStyle are sent as empty strings.
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), effectName,
                unlockWay = WidgetDetailAct.currentUnlockInfo?.unlockWay ?: "",
                widgetStyle = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                cellId = store.id
            )
        )
    }

    /**
     * Because the key is the config's JSON, every colour, alpha or effect edit changes it.
     */
    override fun getKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun onSwitchChanged(b: Boolean) {
        super.onSwitchChanged(b)
        // The explicit cast is needed for the same reason as in onShow; for other ids the switch
        // changes nothing in config.
        if (store.id == WidgetType.Creativity_AirConditioner_42.code && config is AirConditionerConfig) {
            (config as AirConditionerConfig).effect = b
        }
    }

    override fun onBackgroundColorChosen(colorID: BackgroundColorChoose) {
        super.onBackgroundColorChosen(colorID)
        // The colour is stored before the view branch, so it is kept even if no view is updated.
        config.backgroundColor = colorID
        if (store.id == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            (rootView as AirConditionerView).backgroundColor = colorID
        } else {
            // This branch also runs for the 42 id when its root isn't an AirConditionerView, and
            // then expects a controlView inside it.
            rootView.findViewById<AirConditionerControlView>(R.id.controlView).backgroundColor = colorID
        }
    }

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        // The index is saved as the config's alpha and forwarded unchanged as the view's progress.
        config.alpha = index
        if (store.id == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            (rootView as AirConditionerView).progress = index
        } else {
            rootView.findViewById<AirConditionerControlView>(R.id.controlView).progress = index
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return if (store.id == WidgetType.Creativity_AirConditioner_42.code) {
            // For the 42 id, the second argument mirrors the saved effect flag, read as false if
            // the config isn't an AirConditionerConfig.
            listOf(EditConfig.AirConditioner( false, (config as? AirConditionerConfig)?.effect ?: false),EditConfig.BackgroundColor( config.backgroundColor), EditConfig.Alpha(config.alpha))
        } else {
            // Other ids pass fixed values to AirConditioner, so no saved effect is shown for them.
            listOf(EditConfig.AirConditioner(true, false), EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))
        }
    }

}
