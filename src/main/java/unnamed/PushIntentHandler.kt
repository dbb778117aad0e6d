/*
 * Reports one analytics event for an incoming intent. It checks four sources in this order: push
 * notification clicks, push intents, reminders and app icon widget updates. Only the first match
 * is tracked. A null intent, or one that matches none of them, sends nothing.
 */
package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

/**
 * 按Intent的来源上报事件
 */
object PushIntentHandler {

    /**
     * 处理跳转
     */
    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // 推送通知点击
        if (PushNotificationCustomManager.isFromPush(intent)) {
            // Each branch builds a payload with SensorsEventTracker.buildEventJson and then sends
            // it under an event name through track2.
            val pushElement = SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            SensorsEventTracker.track2(StringDecoder.decode(""), pushElement)
        }
        else if (PushTypeChecker.isPushIntent(intent)) {
            val pushElement = SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            SensorsEventTracker.track2(StringDecoder.decode(""), pushElement)
        }
        else if (ReminderChecker.isReminderIntent(intent)) {
            // The reminder and widget branches use a five-argument form of buildEventJson whose
            // third argument is null.
            val pushElement = SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            SensorsEventTracker.track2(StringDecoder.decode(""), pushElement)
        }
        else if (AppIconWidgetUpdater.isUpdateIntent(intent)) {
            val pushElement = SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            SensorsEventTracker.track2(StringDecoder.decode(""), pushElement)
        }
    }
}
