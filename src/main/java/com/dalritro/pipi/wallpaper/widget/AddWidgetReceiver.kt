/*
 * Broadcast receiver that runs after a widget has been added. It reads an integer request code
 * from the intent, logs it, and tracks an event for the matching AddWidgetRequestCode entry. Codes
 * that match none of the four entries are only logged.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.SensorsEventTracker

/********************************************************
 * 接收小部件添加完成回调
 */
class AddWidgetReceiver : BroadcastReceiver() {

    companion object {
        const val EXTRA_REQUEST_CODE = ""
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // With a null intent the code is null, and with a missing extra it is 0. Neither reaches a
        // branch unless an entry's code happens to equal it.
        val code = intent?.getIntExtra(EXTRA_REQUEST_CODE, 0)
        Tag.log("" + code)
        when (code) {
            AddWidgetRequestCode.PUSH.code -> logRequestCode(AddWidgetRequestCode.PUSH)
            AddWidgetRequestCode.QUICK_ENTRY.code -> logRequestCode(AddWidgetRequestCode.QUICK_ENTRY)
            AddWidgetRequestCode.WEEK.code -> logRequestCode(AddWidgetRequestCode.WEEK)
            AddWidgetRequestCode.ICON.code -> logRequestCode(AddWidgetRequestCode.ICON)
        }
    }

    private fun logRequestCode(record: AddWidgetRequestCode) {
        // The entry's des value goes into the fifth field of the event JSON.
        SensorsEventTracker.track2("", SensorsEventTracker.buildEventJson("", "", "", "", record.des,))
    }
}
