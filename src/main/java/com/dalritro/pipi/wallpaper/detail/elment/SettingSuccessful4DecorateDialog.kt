/*
 * Shows a centered popup, 64dp narrower than the screen, after a setting succeeds, with a
 * three-color message in tv2 and two buttons. Each way of closing it sends a tracking event and
 * then dismisses it. Creating it sends its own event and lowers the shared set count in
 * WallPaperModuleHelper. On dismissal it reports code 200 to the caller through callback while
 * closeState is 0.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.view.*
import unnamed.ExecInfo
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class SettingSuccessful4DecorateDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var bean : ExecInfo? =null,
    var callback: (Int) -> Unit = {}
    ) :
    BaseCenterPopupView(activity) {
    // Only 0 lets onDismiss call the callback. Nothing in this class changes it, so any other
    // value must be set from outside before dismissal.
    var closeState: Int = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun getMaxWidth(): Int {
        // Leaves 32dp on each side. On a 1080px-wide screen at density 3 this gives 1080 - 192 =
        // 888px, the same value getPopupWidth returns.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun initView() {
        super.initView()
        // Posting puts the span building on the view's message queue, so it runs after initView
        // returns.
        tv2.post {
            // Each setForegroundColor colors the segment appended just before it. create() then
            // writes all three colored segments into tv2.
            SpanUtils.with(tv2)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()

        }

        imgSettingClose.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Closing goes through onDismiss, so the callback still fires with 200 when closeState
            // is 0.
            dismiss()
        }

        tvSure.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }
    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
        // Runs once each time this popup is created, not once per click.
        WallPaperModuleHelper.decrementSetCount()
    }

    override fun onDismiss() {
        super.onDismiss()

        if (closeState == 0) {
            callback.invoke(200)
        }
    }
}
