package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/**
 * Back key on a VIP page: the first time, a user who came for a wallpaper and has not tapped pay
 * is offered the free-chance dialog; otherwise the page closes.
 */
class Detain4ClickBackHelper(private val activity: Activity) {

    private var active = false
    private var detained = false

    /** The user tapped pay on the page. */
    fun setActive() {
        active = true
    }

    fun setCallback(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {
        if (active || detained || activity.isFinishing || eventHelper?.bean == null || !eventHelper.isDetain4DetailVip) {
            callback(Detain4ClickBackScene.CLOSE)
            return
        }
        detained = true
        val dialog = Detain4GetFreeChanceDialog(activity, eventHelper, object : DetainDialogCallback {
            override fun onConfirm() {
                callback(Detain4ClickBackScene.PAY_SUCCESSFUL)
            }

            override fun onClose() {
                callback(Detain4ClickBackScene.CLOSE)
            }
        })
        DialogBuilder.Builder(activity).asCustom(dialog).show()
    }
}
