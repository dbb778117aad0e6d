/*
 * Provides a memorial-day editor made of a repeat-cycle radio group and a date row. bindSetting
 * loads an EditConfig.MemorialDaySetting into both controls. Later edits write straight back into
 * that same object before OnChangeListener.onChanged fires. The radio listener and the date picker
 * callback each update the bound setting, refresh the time text and notify. checkedCycleId is the
 * state they share: it filters repeated radio events and picks the picker's wheel columns. Before
 * bindSetting runs the setting is null, so edits still notify but store nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.Calendar

import unnamed.StringDecoder
import com.bigkoo.pickerview.builder.TimePickerBuilder

class MemorialDaySettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rgCycleTime by lazy {
        findViewById<RadioGroup>(R.id.rgCycleTime)
    }
    private val tvTime by lazy {
        findViewById<TextView>(com.thorough.ttbz.R.id.tvTime)
    }
    private var memorialDaySetting: EditConfig.MemorialDaySetting? = null
    /**
     * Mirrors the last handled radio id. The radio listener compares against it to drop duplicate
     * events, and the date picker reads it to choose its columns.
     */
    private var checkedCycleId = R.id.rbNoRepeating

    var listener: OnChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_memorial_day_setting, this)
        rgCycleTime.setOnCheckedChangeListener { group, checkedId ->
            val checked = group.checkedRadioButtonId
            // -1 comes from clearCheck in bindSetting, and an equal id means the radios already
            // match the stored cycle. In both cases nothing is edited or notified.
            if (checked == -1 || checked == checkedCycleId) {
                return@setOnCheckedChangeListener
            }
            checkedCycleId = checked
            // Codes 1 to 3 stand for yearly, monthly and weekly; any other radio stores 0, which
            // bindSetting maps back to rbNoRepeating.
            memorialDaySetting?.cycleTime = when (checked) {
                R.id.rbPreYear -> 1
                R.id.rbPreMonth -> 2
                R.id.rbPreWeek -> 3
                else -> 0
            }
            updateTimeText()
            listener?.onChanged()
        }
        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener {
            // Yearly repetition hides the year column
            val wheelType = when (checkedCycleId) {
                R.id.rbNoRepeating -> booleanArrayOf(true, true, true, false, false, false)
                R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                else -> booleanArrayOf(true, true, true, false, false, false)
            }
            val tpvDate = TimePickerBuilder(context) { date, _ ->
                memorialDaySetting?.time = date.time
                updateTimeText()
                listener?.onChanged()
            }
                .setLayoutRes(R.layout.dialog_widget_custom_memorial_day_setting) {
                    // The custom layout needs no extra binding
                }
                .setType(wheelType)
                .setDate(Calendar.getInstance().also {
                    // Opens on the bound time, or on the current time when no setting is bound
                    // yet.
                    it.timeInMillis = memorialDaySetting?.time ?: System.currentTimeMillis()
                })
                .setOutSideCancelable(true)
                .isCyclic(true)
                .isCenterLabel(false)
                .isDialog(true)
                .build()
            val content = tpvDate.findViewById(com.thorough.ttbz.R.id.tvConfirm)
            content.setOnClickListener {
                // returnData runs the builder's select callback above, which stores the date and
                // notifies; dismiss then closes the dialog.
                tpvDate.returnData()
                tpvDate.dismiss()
            }
            val bg = tpvDate.findViewById(com.thorough.ttbz.R.id.bg)
            bg.setOnClickListener {
                // Consume clicks on the background
            }
            val window = tpvDate.dialog.window
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim)
                window.setGravity(Gravity.BOTTOM)
                // Docks the dialog at the bottom of the screen at full screen width.
                window.attributes.width = ScreenUtils.getScreenWidth()
            }
            tpvDate.show()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or falls back to findViewById and caches a hit. A missing id is
     * never cached, so each later call searches again.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
        }
        return if (view == null) null else {
            viewCache[viewId] = view
            view
        }
    }

    fun bindSetting(setting: EditConfig.MemorialDaySetting) {
        memorialDaySetting = setting
        // Clearing first fires the radio listener with -1, which it ignores.
        rgCycleTime.clearCheck()
        // Assigned before check(), so the listener sees an unchanged id and returns early. Binding
        // therefore never calls onChanged or rewrites cycleTime.
        checkedCycleId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedCycleId)
        updateTimeText()
    }

    /**
     * Formats the stored millis with a pattern selected by cycleTime, and does nothing until a
     * setting is bound.
     */
    private fun updateTimeText() {
        memorialDaySetting?.let {
            tvTime.text = TimeUtils.millis2String(it.time, when (it.cycleTime) {
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            })
        }
    }

    /**
     * Called after each user edit of the cycle or the date, never from bindSetting.
     */
    fun interface OnChangeListener {
        fun onChanged()
    }
}
