/*
 * Handles ACTION_PIN broadcasts. It reads a widget id and a type from the extras, records the pair
 * through NewAppWidgetManager, shows a short toast and posts a WidgetPinnedEvent on the default
 * EventBus.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.Logger
import unnamed.StringDecoder
import unnamed.WidgetPinnedEvent

class PinAppWidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        if (intent.action != ACTION_PIN) return

        val appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        val type = intent.getIntExtra(StringDecoder.decode(""), -1)
        // If either extra is missing it falls back to -1, and then nothing is recorded, shown or
        // posted.
        if (appWidgetId == -1 || type == -1) {
            return
        }

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
        Logger.log(
            StringDecoder.decode(""),
            StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + type
        )
        NewAppWidgetManager.insertWidgetRecord(type, appWidgetId)

        ToastUtils.showShort(StringDecoder.decode(""))

        EventBus.getDefault().post(WidgetPinnedEvent(type, appWidgetId))
    }

    companion object {
        @JvmField
        val ACTION_PIN = StringDecoder.decode("")
    }
}
