/*
 * Shows a centered popup after a widget is saved, with a styled message and three actions: close,
 * open the new-widget guide, or go to the widget list. Each action first sends an analytics event
 * tagged with the source and widget code from the WidgetSource passed in. A shared isShown flag is
 * set in onCreate and cleared in onDismiss, so it can be read anywhere while an instance is open.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import unnamed.CourseDialogLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetSource

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(context: Context, private val info: WidgetSource) : BaseCenterPopupView(context) {

    companion object {
        /**
         * Shared by every instance and holds no count. onCreate sets it to true and onDismiss sets
         * it to false.
         */
        var isShown = false
    }

    override fun getMaxWidth(): Int {
        // Leaves 24dp on each side. For example, on a 1080px screen at density 3 this gives 1080 -
        // 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onDismiss() {
        super.onDismiss()
        SaveWidgetSuccessAndGuideDialog.isShown = false
    }

    override fun initView() {
        super.initView()
        // Builds the message from two appended spans, and Color.parseColor gives each span its own
        // foreground color.
        SpanUtils.with(findViewById<TextView>(R.id.tvMessage))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
        // Close tracks its event and then dismisses, which also clears isShown.
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    workSource = info.source
                    ,
                    templateSource = info.widgetCode
                )
            )
            dismiss()
        }

        // Tapping the message opens the new-widget guide but keeps this popup open.
        findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    workSource = info.source
                    ,
                    templateSource = info.widgetCode
                )
            )
            CourseDialogLauncher.showNewWidget(context)
        }

        // Opens MyAppWidgetAct and then dismisses, so the popup does not stay open behind the
        // widget list.
        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    workSource = info.source
                    ,
                    templateSource = info.widgetCode
                )
            )
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Paired with onDismiss, so the flag is true only between these two callbacks.
        SaveWidgetSuccessAndGuideDialog.isShown = true
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_widget_success_and_guide
    }
}
