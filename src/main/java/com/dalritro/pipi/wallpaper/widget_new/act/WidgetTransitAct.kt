/*
 * Acts as an invisible trampoline that forwards a widget tap to the right screen. buildIntent
 * packs a widget config id and an app widget id into an intent for this activity. onCreate and
 * onNewIntent both hand the incoming intent to routeIntent, which posts redirectTo. If
 * MainActivity.asInit is true, redirectTo closes any open WidgetDetailAct and opens a new one that
 * carries both ids. Otherwise it restarts the app at MyLauncherActivity in a cleared task. On
 * either path the activity finishes itself with no transition.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.WidgetConfig
import unnamed.StringDecoder

class WidgetTransitAct : Activity() {

    /**
     * A null intent is not routed, which leaves this activity open.
     */
    private fun routeIntent(intent: Intent?) {
        intent ?: return
        // The redirect is posted to the decor view so that it runs after the current lifecycle
        // callback has returned and the window has been set up.
        window.decorView.post {
            redirectTo(intent, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        routeIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        routeIntent(intent)
    }

    companion object IntentBuilder {
        /**
         * The extra keys written here must match the ones redirectTo reads; FLAG_ACTIVITY_NEW_TASK
         * lets a non-Activity context start this activity.
         */
        fun buildIntent(context: Context, appWidgetId: Int, item: WidgetConfig): Intent {
            val intent = Intent(context, WidgetTransitAct::class.java)
            intent.putExtra(StringDecoder.decode(""), item.id)
            intent.putExtra(StringDecoder.decode(""), appWidgetId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        private fun redirectTo(intent: Intent, act: WidgetTransitAct) {
            if (MainActivity.asInit) {
                // Both ids fall back to -1 when their extra is missing.
                val widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
                val appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
                val intent2 = Intent(act, WidgetDetailAct::class.java)
                intent2.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                intent2.putExtra(StringDecoder.decode(""), widgetId)
                intent2.putExtra(StringDecoder.decode(""), appWidgetId)
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Any existing WidgetDetailAct is finished without an exit animation, so only the
                // newly started one remains.
                ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                act.startActivity(intent2)
                act.overridePendingTransition(0, 0)
                act.finish()
                return
            } else {
                // 如果主界面被销毁，则拉起主界面
                val intent2 = Intent(act, MyLauncherActivity::class.java)
                // Used together with NEW_TASK, CLEAR_TASK removes the existing task's activities
                // before the launcher starts, so the app begins from a fresh task.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                act.startActivity(intent2)
                act.overridePendingTransition(0, 0)
                act.finish()
                return
            }
        }
    }
}
