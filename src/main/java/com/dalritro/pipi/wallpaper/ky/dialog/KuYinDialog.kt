/*
 * A full-screen popup loads a web page into kyWb and listens to it through a JS interface object.
 * Both page callbacks are reposted to the main thread with postMain. A close request only
 * dismisses the dialog. A result dismisses it, parses the JSON into ResultBean and maps the result
 * field to cancel, success or fail on kuYinCallback. Showing and dismissing each record a tracking
 * event, and every dismissal also notifies PopupManager.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.ResultBean
import kotlinx.android.synthetic.main.dialog_ku_yin.view.*
import unnamed.AppContextHolder
import unnamed.KuYinCallback
import unnamed.PopupManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.TextSink

class KuYinDialog(var activity: Activity, var kuYinCallback: KuYinCallback) : BaseFullScreenPopupView(activity) {

    /**
     * Built once on first access of url and then cached; both branches append the custom id to a
     * decoded prefix.
     */
    private val urlLazy = lazy {
        if (AppContextHolder.isTestMode()) {
            StringDecoder.decode("") + getCustomUUID()
        } else {
            StringDecoder.decode("") + getCustomUUID()
        }
    }

    val url: String by urlLazy

    /**
     * Joins app version and device id with an underscore, so version "1.2.0" and device id "abc"
     * give "1.2.0_abc".
     */
    private fun getCustomUUID(): String {
        return "${AppContextHolder.getAppVersion()}_${DeviceInformation.getDeviceId()}"
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ku_yin
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decode("") + url)
        kyWb.loadUrl(url)
        // The page calls back through this listener; each callback is reposted via postMain so
        // that dismissal and the callback run on the main thread.
        kyWb.addJsInterface(KuYinJsInject().apply {
            listener = object : TextSink {
                override fun close() {
                    postMain {
                        onCloseRequested()
                    }
                }

                override fun subscribeResult(s: String) {
                    Tag.log(StringDecoder.decode("") + s)
                    postMain {
                        handleResult(s)
                    }
                }
            }
        }, StringDecoder.decode(""))
        afterCreate()
    }

    private fun onCloseRequested() {
        dismiss()
    }

    // Closes the dialog and forwards the result reported by the page to the callback.
    private fun handleResult(s: String) {
        // Dismissal comes before parsing, so the dialog closes no matter what the payload
        // contains.
        dismiss()
        val resultModel = GsonUtils.fromJson(s, ResultBean::class.java)
        // The branches are checked in order against decoded values and the first match wins; any
        // unmatched result is reported as fail, the same as the third branch.
        when (resultModel.result) {
            StringDecoder.decode("") -> {
                kuYinCallback.cancel()
            }
            StringDecoder.decode("") -> {
                kuYinCallback.success()
            }
            StringDecoder.decode("") -> {
                kuYinCallback.fail()
            }
            else -> {
                kuYinCallback.fail()
            }
        }
    }


    override fun onShow() {
        super.onShow()
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Both the close path and the result path end in dismiss, so each of them reaches this
        // notification and the dismiss event.
        PopupManager.onPopupDismissed()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode("")
            )
        )
    }

    private fun afterCreate() {

    }


}
