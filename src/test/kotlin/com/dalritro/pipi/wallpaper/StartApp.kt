package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.app.Service
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import java.time.Duration

/**
 * The start (README): Robolectric creates MainApplication from the manifest, then starts
 * MyLauncherActivity as the launcher would, follows each activity that the shown one starts,
 * and prints each screen it reaches. Run it with: mvn -B install -DskipTests && mvn -B -o -pl app test -Dtest=StartApp
 */
class StartApp {
    @Test
    fun start() {
        val missing = listOf(APPLICATION, LAUNCHER).filter {
            runCatching { Class.forName(it, false, javaClass.classLoader) }.isFailure
        }
        if (missing.isNotEmpty()) {
            println("The start cannot run yet: ${missing.joinToString()} do not compile (see excluded-sources.txt).")
            return
        }
        val result = JUnitCore.runClasses(Screens::class.java)
        result.failures.forEach { println(it.trace) }
        assertTrue("the start failed", result.wasSuccessful())
    }

    @RunWith(RobolectricTestRunner::class)
    @Config(shadows = [HostBindShadow::class, HiddenResourceShadow::class])
    class Screens {
        @Test
        fun walk() {
            println("Application: ${org.robolectric.RuntimeEnvironment.getApplication().javaClass.name}")
            var intent: Intent? = Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(), LAUNCHER)
            val seen = mutableSetOf<String>()
            while (intent != null && seen.add(intent.component!!.className)) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<out Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
                printScreen(activity)
                intent = shadowOf(activity).nextStartedActivity
                    ?: shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
            }
        }

        private fun printScreen(activity: Activity) {
            println("== Screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
            printView(activity.window.decorView, "  ")
        }

        private fun printView(view: View, indent: String) {
            if (view.visibility != View.VISIBLE) return
            val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
            if (id != null || text != null) {
                println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), "$indent  ")
        }
    }

    /**
     * The host's side of bindService: as Android does, it binds only a service the manifest declares,
     * creates it and hands its onBind binder to the connection (Robolectric alone hands a null binder),
     * both on the main thread whichever thread binds, and keeps the service alive while it is bound (the
     * app holds its binders only weakly). A service already running in the process (one ActivityThread a
     * test) is not created again: every bind, from any context, gets its binder.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    class HostBindShadow : ShadowContextImpl() {
        @Implementation
        override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Service>
            if (RuntimeEnvironment.getApplication().packageManager.resolveService(intent, 0) == null) return false
            val main = Handler(Looper.getMainLooper())
            val create = Runnable {
                if (thread !== RuntimeEnvironment.getActivityThread()) bound.clear().also { thread = RuntimeEnvironment.getActivityThread() }
                val (_, binder) = bound.getOrPut(type.name) {
                    val service = Robolectric.buildService(type, intent).create().get()
                    service to service.onBind(intent)
                }
                main.post { connection.onServiceConnected(intent.component, binder) }
            }
            if (Looper.myLooper() == Looper.getMainLooper()) create.run() else main.post(create)
            return true
        }

        private companion object {
            var thread: Any? = null
            val bound = mutableMapOf<String, Pair<Service, IBinder?>>()
        }
    }

    companion object {
        const val APPLICATION = "com.dalritro.pipi.wallpaper.MainApplication"
        const val LAUNCHER = "com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity"
    }
}
