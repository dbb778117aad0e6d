/*
 * A 2 × 4 home-screen widget whose taps arrive as broadcasts carrying an event code. onReceive
 * lets the base class handle the broadcast first, then maps a known code to an EventType. It then
 * starts the app's launch activity with the same code under the same key, so the app can tell
 * which entry was tapped. Broadcasts without the key or with an unknown code stop there.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder

/********************************************************
 * 快捷入口 2 * 4: 专题、记录、搜索、收藏、更换与图片区的点击由广播送回，带上 [EventType] 打开应用
 */
class AppQuickEntryWidget : BaseAppWidget() {

    /** 快捷入口的点击事件，[code] 随广播送出 */
    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6);

        companion object {
            fun of(code: Int): EventType? = values().firstOrNull { it.code == code }
        }
    }

    override fun createWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).also {
            it.rowNum = 2
            it.colNum = 4
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        context ?: return
        val key = StringDecoder.decode("")
        if (intent?.hasExtra(key) != true) return
        // The -1 default matches no constant, so of() returns null and nothing is started.
        val event = EventType.of(intent.getIntExtra(key, -1)) ?: return
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        launch.putExtra(key, event.code)
        context.startActivity(launch)
    }
}
