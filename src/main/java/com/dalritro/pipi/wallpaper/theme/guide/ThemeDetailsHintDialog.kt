/*
 * Bottom guide popup for the theme details page, built the same way as the icon guide but
 * launching the theme course instead. Creation wires clicks, reports the page display and sends an
 * opening event. The tutorial button shows the theme course and calls the listener with false. A
 * tap anywhere in the gpAllSelect group calls it with true. Either path then dismisses.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import kotlinx.android.synthetic.main.dialog_theme_details_guide.view.*
import unnamed.CourseDialogLauncher
import unnamed.PageStatistics
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * @description 主题详情页-引导弹窗
 */
class ThemeDetailsHintDialog(context: Context, var listener: Function1<Boolean, Unit>) :
    BaseBottomPopupView(context) {

    var mContext = context

    override fun getImplLayoutId() = R.layout.dialog_theme_details_guide

    /**
     * Views are bound after super.onCreate() so the inflated layout's synthetic references exist.
     */
    override fun onCreate() {
        super.onCreate()
        initViews()
        PageStatistics.onThemeDetailsGuideShown()
    }

    private fun initViews() {
        trackEvent("", StringDecoder.decode(""))
        themeDetailsGuideTutorial.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            // The course is opened while mContext is still held, then the listener receives false
            // and the popup closes.
            CourseDialogLauncher.showTheme(mContext, true)
            listener.invoke(false)
            dismiss()
        }
        // label_3 is the only group member that logs an additional event. All members still report
        // true.
        gpAllSelect.setGroupClickListener {
            if (it.id == label_3.id) {
                trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            listener.invoke(true)
            dismiss()
        }
    }

    /**
     * Every event is sent as the JSON from buildEventJson, holding two decoded fixed fields plus
     * eventName and eventValue, posted with track2.
     */
    private fun trackEvent(eventName: String, eventValue: String) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventName,
                eventValue
            )
        )
    }

    fun interface ChoiceListener {
        fun onChoice(choice: Boolean)
    }
}
