/*
 * Shows a centered guide popup whose four step lines are filled in, partly colored, once the
 * layout exists, and whose two buttons each send a tracking event before closing. Both events
 * carry the recordSource and widgetCode passed to the constructor, so every click is tied to the
 * caller's context. The check button also opens the new-widget course through CourseDialogLauncher
 * before the popup is dismissed.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.CourseDialogLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(
    context: Context,
    private val recordSource: String,
    private val widgetCode: String
) : BaseCenterPopupView(context) {
    /**
     * Caps the popup at screen width minus 48dp, about 24dp of margin per side; e.g. a 1080px
     * screen at density 3 gives 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    /**
     * The step views are looked up only after super.onCreate, when the layout from getImplLayoutId
     * is in place.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvStep1).text = StringDecoder.decode("")
        // In SpanUtils each setForegroundColor styles the segment appended just before it, so the
        // first segment takes the parsed color and the second is black; create() writes the result
        // into the TextView.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep2))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .create()
        // The black segment here is the app name read from resources.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep3))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append("${context.getString(R.string.app_name)}")
            .setForegroundColor(Color.BLACK)
            .create()
        SpanUtils.with(findViewById<TextView>(R.id.tvStep4))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        // Records the event first, then dismisses.
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    it_id = StringDecoder.decode(""),
                    zone_name = StringDecoder.decode(""),
                    button_name = StringDecoder.decode(""),
                    button_id = StringDecoder.decode(""),
                    recordSource = recordSource,
                    widget_code = widgetCode
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    it_id = StringDecoder.decode(""),
                    zone_name = StringDecoder.decode(""),
                    button_name = StringDecoder.decode(""),
                    button_id = StringDecoder.decode(""),
                    recordSource = recordSource,
                    widget_code = widgetCode
                )
            )
            // Launched before dismiss(), using this popup's context.
            CourseDialogLauncher.showNewWidget(context)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_guide
    }
}
