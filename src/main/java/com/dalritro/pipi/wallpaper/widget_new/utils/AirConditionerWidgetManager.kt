/*
 * Keeps an air-conditioner state for a widget as one Gson JSON string in SPUtils preferences and
 * applies user actions to it. Each public action loads the state and passes it through a transform
 * that returns a modified copy, or null when the action does not apply. A non-null result is saved
 * as JSON and then posted on the default EventBus; a null result changes nothing and posts
 * nothing. The transforms never write, and the actions run load, transform and save in that order
 * with no locking between the read and the write.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import unnamed.StringDecoder

/**
 * 空调状态管理类：负责开关、模式、风速、风向、温度等状态管理
 * - 使用 SharedPreferences 持久化
 * - 状态发生变化后通过 EventBus 发送 [AirConditionerWidgetState]
 */
class AirConditionerWidgetManager private constructor() {

    companion object {
        /** 单例（懒加载） */
        val instance: AirConditionerWidgetManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AirConditionerWidgetManager()
        }

        /**
         * Preferences key under which the whole state JSON is read and written.
         */
        private val STATE_KEY = StringDecoder.decode("")

        /** 模式常量 */
        const val MODE_COOL = 1
        const val MODE_HEAT = 2
        const val MODE_FAN = MODE_HEAT

        /** 风速范围 */
        const val WIND_SPEED_MIN = 1
        const val WIND_SPEED_MAX = 3
    }

    /**
     * 通过 EventBus 广播状态
     */
    private fun postState(state: AirConditionerWidgetState) {
        EventBus.getDefault().post(state)
    }

    /**
     * 保存状态并通过 EventBus 广播
     */
    private fun saveState(state: AirConditionerWidgetState) {
        // The state is written before it is posted, so a subscriber that calls loadState sees the
        // new values.
        val json = GsonUtils.toJson(state)
        SPUtils.getInstance().put(STATE_KEY, json)
        postState(state)
    }

    /**
     * 降低温度并保存
     * 仅在空调开启且未到最低温度时生效
     */
    fun refreshState() {
        // A null result stops here, so nothing is saved or broadcast.
        val state = withTemperatureDecreased(loadState()) ?: return
        saveState(state)
    }

    /**
     * 循环调节风速（1→2→3→1）
     * 仅在空调开启时生效
     */
    fun cycleWindSpeed() {
        val state = loadState().withWindSpeedCycled() ?: return
        saveState(state)
    }

    /**
     * 升高温度并保存
     * 仅在空调开启且未到最高温度时生效
     */
    fun increaseTemperature() {
        val state = loadState().withTemperatureIncreased()
        state?.let {
            saveState(it)
        }
    }

    /** 循环切换风向 */
    fun cycleWindDirection() {
        val state = loadState().withWindDirectionCycled()
        state?.let {
            saveState(it)
        }
    }

    /**
     * 降低温度
     * @return 新的状态；若未开机或已是最低温度，返回 null
     */
    fun withTemperatureDecreased(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Together with withTemperatureIncreased this keeps the temperature within 16..30: for
        // example, 17 becomes 16, and 16 returns null.
        if (state.temperature <= 16) return null
        return state.copy(temperature = state.temperature - 1)
    }

    /** 切换电源：开关空调 */
    fun togglePower() {
        val state = loadState().withPowerToggled()
        // Always saves and posts, because toggling power never yields null and works while the
        // unit is off.
        saveState(state)
    }

    /**
     * 切换工作模式：MODE_COOL ↔ MODE_HEAT
     * 仅在空调开启时生效
     */
    fun withModeToggled(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Only MODE_COOL maps to MODE_HEAT; any other stored value, including MODE_HEAT, maps to
        // MODE_COOL.
        return state.copy(
            mode = if (state.mode == MODE_COOL) MODE_HEAT else MODE_COOL
        )
    }

    /** 切换工作模式 */
    fun toggleMode() {
        val state = withModeToggled(loadState())
        state?.let {
            saveState(it)
        }
    }

    /**
     * 读取当前状态
     */
    fun loadState(): AirConditionerWidgetState {
        val prefs = SPUtils.getInstance()
        val json = prefs.getString(STATE_KEY, "")
        // With nothing stored yet, this returns the default-constructed state and does not persist
        // it.
        return if (json.isEmpty()) {
            AirConditionerWidgetState()
        } else GsonUtils.fromJson(
            json,
            AirConditionerWidgetState::class.java
        )
    }

    /**
     * 循环调节风速（1→2→3→1）
     * 仅在空调开启时生效
     */
    fun AirConditionerWidgetState.withWindSpeedCycled(): AirConditionerWidgetState? {
        if (!state) return null
        // Only a value equal to WIND_SPEED_MAX wraps: 3 becomes 1 and 2 becomes 3, while other
        // values just add one.
        val newSpeed = if (windSpeed == WIND_SPEED_MAX) WIND_SPEED_MIN else windSpeed + 1
        return copy(windSpeed = newSpeed)
    }

    /**
     * 升高温度
     * @return 新的状态；若未开机或已是最高温度，返回 null
     */
    fun AirConditionerWidgetState.withTemperatureIncreased(): AirConditionerWidgetState? {
        if (!state) return null
        // For example, 29 becomes 30, and 30 returns null.
        if (temperature >= 30) return null
        return copy(temperature = temperature + 1)
    }

    /**
     * 循环切换风向
     * 仅在空调开启时生效
     */
    fun AirConditionerWidgetState.withWindDirectionCycled(): AirConditionerWidgetState? {
        if (!state) return null
        // Any value other than 1, not just 0, becomes 1.
        val newDirection = if (windDirection == 1) 0 else 1
        return this.copy(windDirection = newDirection)
    }

    fun AirConditionerWidgetState.withPowerToggled(): AirConditionerWidgetState {
        return copy(state = !state)
    }
}
