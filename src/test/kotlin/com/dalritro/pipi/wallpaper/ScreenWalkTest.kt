package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The walk from the start on a phone of 360 by 740 dp, with native graphics: the launcher, then the main
 * screen it opens, each bottom tab by touch, and on each tab the controls that open a page or a dialog, by
 * touch. Each touched control must show, have a size, lie on the screen and be the view that a touch at
 * its centre reaches. Each screen is printed (each view's place and size) and drawn to target/walk/NAME.png.
 * The launcher's start-up stops at the widget database's hidden SQL (README), after it has opened the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi", shadows = [StartApp.HostBindShadow::class, HiddenServiceShadow::class, HiddenResourceShadow::class, HiddenDbNameShadow::class])
class ScreenWalkTest {
    private val out = File("target/walk").apply { mkdirs() }
    private val faults = mutableListOf<String>()

    @Test
    fun walkFromTheStartByTouch() {
        val monitor = "com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor"
        HiddenServiceShadow.byCaller += mapOf("$monitor\$batteryChangeReceiver\$1" to Context.BATTERY_SERVICE,
            "$monitor\$wifiReceiver\$1" to Context.WIFI_SERVICE, monitor to Context.TELEPHONY_SERVICE)
        val app = RuntimeEnvironment.getApplication()
        @Suppress("UNCHECKED_CAST")
        val launcher = Robolectric.buildActivity(Class.forName(StartApp.LAUNCHER) as Class<out Activity>)
        runCatching { launcher.setup() }.onFailure { println("The launcher's start-up stopped: $it") }
        idle()
        screen(launcher.get(), "0-launcher")
        assertOnScreen(launcher.get().findViewById(R.id.progressLaunch))
        val next = shadowOf(launcher.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        screen(main, "1-main")
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(4, tabs.tabCount)
        val ways = listOf(listOf(), listOf(R.id.srlCustomize, R.id.themeUseTheTutorial),
            listOf(R.id.tvGuide, R.id.tvMyWidget), listOf(R.id.imgMineHead, R.id.clSet, R.id.clMineVip, R.id.clCollect, R.id.clDownload))
        for (i in 0 until tabs.tabCount) {
            tap(tabs.getTabAt(i)!!.view)
            assertEquals(i, tabs.selectedTabPosition)
            screen(main, "2-tab$i")
            val page = main.getFragments()[i].requireView()
            for (id in ways[i]) follow(main, page.findViewById(id), "3-tab$i-${main.resources.getResourceEntryName(id)}",
                when (id) { R.id.imgMineHead -> listOf(R.id.tvLogin); R.id.clSet -> listOf(R.id.rlSettingAbout); else -> emptyList() })
        }
        main.onBackPressed()
        idle()
        screen(main, "4-exit")
        assertTrue(faults.joinToString("\n"), faults.isEmpty())
    }

    /** Taps [view] and prints what it opens: a page (started as Android would) or a window over [activity]; there it follows [then]. */
    private fun follow(activity: Activity, view: View, name: String, then: List<Int> = emptyList()) {
        val before = layers()
        tap(view)
        val started = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (started != null) {
            @Suppress("UNCHECKED_CAST")
            val page = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<out Activity>, started)
            runCatching { page.setup(); idle() }.onFailure { println("$name: ${started.component!!.shortClassName} stopped: $it") }
            screen(page.get(), name)
            for (id in then) follow(page.get(), page.get().findViewById(id), "$name-${page.get().resources.getResourceEntryName(id)}")
            runCatching { page.pause().stop().destroy(); idle() }
        } else {
            val opened = layers() - before.toSet()
            assertTrue("$name opened nothing", opened.isNotEmpty())
            screen(activity, name)
            for (id in then) follow(activity, opened.firstNotNullOf { it.findViewById<View>(id) }, "$name-${activity.resources.getResourceEntryName(id)}")
            opened.forEach { (it.parent as? ViewGroup)?.removeView(it) ?: runCatching { WindowManagerGlobal.getInstance().removeView(it, true) } }
            idle()
        }
    }

    /** A touch at the centre of [view], which must show on the screen and be what the touch reaches. */
    private fun tap(view: View) {
        assertOnScreen(view)
        val loc = IntArray(2).also { view.getLocationInWindow(it) }
        val x = loc[0] + view.width / 2f
        val y = loc[1] + view.height / 2f
        val root = view.rootView
        val hit = hit(root, x.toInt(), y.toInt())
        assertTrue("${name(view)} is covered by ${hit?.let { name(it) }}", generateSequence(hit) { it.parent as? View }.any { it === view })
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** The view that a touch at x, y of [group]'s window goes to: the topmost clickable one under it. */
    private fun hit(view: View, x: Int, y: Int): View? {
        if (!view.isShown) return null
        val loc = IntArray(2).also { view.getLocationInWindow(it) }
        if (x < loc[0] || y < loc[1] || x >= loc[0] + view.width || y >= loc[1] + view.height) return null
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) hit(view.getChildAt(i), x, y)?.let { return it }
        return view.takeIf { it.isClickable }
    }

    private fun assertOnScreen(view: View) {
        val loc = IntArray(2).also { view.getLocationOnScreen(it) }
        val screen = view.resources.displayMetrics
        assertTrue("${name(view)} does not show", view.isShown)
        assertTrue("${name(view)} is ${view.width}x${view.height} px", view.width > 0 && view.height > 0)
        assertTrue("${name(view)} at ${loc[0]},${loc[1]} is off the screen", loc[0] >= 0 && loc[1] >= 0 &&
            loc[0] + view.width <= screen.widthPixels && loc[1] + view.height <= screen.heightPixels)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> = WindowManagerGlobal::class.java.getDeclaredField("mRoots").let { f ->
        f.isAccessible = true
        (f.get(WindowManagerGlobal.getInstance()) as List<Any>).map { it.javaClass.getDeclaredMethod("getView").invoke(it) as View }
    }

    /** The windows and the popups shown in them (XPopup adds a popup to the activity's window). */
    private fun layers(): List<View> = roots().flatMap { root -> listOf(root) + popups(root) }

    private fun popups(root: View): List<View> = tree(root).filterIsInstance<BasePopupView>().toList()

    /** [view] and every view below it. */
    private fun tree(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { tree(group.getChildAt(it)) } } ?: emptySequence())

    /** Prints the windows of [activity] (its own and those shown over it) and draws each to target/walk. */
    private fun screen(activity: Activity, name: String) {
        val all = roots()
        val own = all.drop(all.indexOf(activity.window.decorView).coerceAtLeast(0))
        println("== $name: ${activity.javaClass.simpleName}")
        own.forEachIndexed { i, root ->
            printView(root, "  ")
            controls(root).filter { it.width == 0 || it.height == 0 }.forEach { faults += "$name: ${name(it)} is ${it.width}x${it.height} px" }
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                FileOutputStream(File(out, "$name-$i.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }

    /** The shown views that react to a touch. */
    private fun controls(root: View): Sequence<View> = tree(root).filter { it.isShown && it.hasOnClickListeners() }

    private fun name(view: View) = view.javaClass.simpleName +
        (if (view.id > 0) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else "")

    private fun printView(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val loc = IntArray(2).also { view.getLocationOnScreen(it) }
        val dp = view.resources.displayMetrics.density
        println("$indent${name(view)}$text [${(loc[0] / dp).toInt()},${(loc[1] / dp).toInt()} ${(view.width / dp).toInt()}x${(view.height / dp).toInt()} dp]")
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), "$indent  ")
    }
}
