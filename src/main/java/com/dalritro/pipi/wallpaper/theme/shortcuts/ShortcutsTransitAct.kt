/*
 * Opens the app behind a pinned shortcut on Android O and later. It reads a package and activity
 * name from its intent and checks that this activity answers the query in that package. If it
 * does, it starts the activity in a new task with no transition animation. Both a first launch and
 * a re-delivered intent go through handleIntent, which defers the launch by posting it to the
 * window's decor view.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

class ShortcutsTransitAct : Activity() {
    companion object {
        private fun startTargetActivity(intent: Intent?, act: ShortcutsTransitAct) {
            Tag.log(StringDecoder.decode(""))
            val packageName = intent?.getStringExtra(StringDecoder.decode(""))
            val className = intent?.getStringExtra(StringDecoder.decode(""))
            // Without either extra, nothing is launched.
            if (null == packageName || null == className) return
            // Shadows the parameter; the query intent is restricted only by package, so any
            // matching activity there is listed.
            val intent = Intent(StringDecoder.decode(""))
            intent.addCategory(StringDecoder.decode(""))
            intent.setPackage(packageName)
            // The exact package and class must appear in the results, so a removed app or renamed
            // activity makes it return silently.
            val launchable = act.packageManager.queryIntentActivities(intent, 0)
                .any { it.activityInfo.packageName == packageName && it.activityInfo.name == className }
            if (!launchable) return
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The component is set only after the query, so the query itself was not limited to
            // this class.
            intent.component = ComponentName(packageName, className)
            Tag.log(StringDecoder.decode(""))
            act.startActivity(intent)
            // Passing 0 for both animations disables the transition.
            act.overridePendingTransition(0, 0)
            Tag.log(StringDecoder.decode(""))

        }
    }

    private fun handleIntent(intent: Intent?) {
        val act = this@ShortcutsTransitAct
        window.decorView.post {
            startTargetActivity(intent, act)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Views looked up by id, filled on first request.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The non-local return skips caching a null lookup, so a missing view is searched again on the
     * next call.
     */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }

}
