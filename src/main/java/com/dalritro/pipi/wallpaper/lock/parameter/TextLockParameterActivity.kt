/*
 * Hosts a TextLockParameterView built in code as the whole content. The page finishes when the
 * view fires its close event, and it refreshes the view's permission hints on every resume.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The text lock's settings page: it shows [TextLockParameterView] and refreshes its permission hints. */
class TextLockParameterActivity : AppCompatActivity() {

    private lateinit var parameterView: TextLockParameterView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, which always runs before onResume, so the lateinit field is set
        // before the hints are first refreshed.
        parameterView = TextLockParameterView(this)
        setContentView(parameterView)
        parameterView.setCloseEvent { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the page, so the hints follow permission changes made while the
        // page was hidden.
        parameterView.updatePermissionHints()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, TextLockParameterActivity::class.java)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
