/*
 * Runs two tests on the mine tab. The first clears stored preferences and the cached config, hosts
 * MineFragment in a bare activity, and clicks four entries in order, comparing the started
 * classes; it then clicks the name and looks for a login dialog among the decor view's children.
 * The second hosts both mine fragments and detaches them, then posts a user update on the default
 * EventBus while a listener gathers SubscriberExceptionEvents; the list of caught errors must stay
 * empty.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppStateManager
import unnamed.UserUpdateEvent

/** Job 5: the mine tab opens the collect list, settings, history and creations, and offers sign-in to a guest; user news that come while its view (or the natural style's) is gone pass without error. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MineFragmentTest {
    @Test
    fun entriesOpenTheirPagesAndAGuestIsOfferedSignIn() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        AppStateManager.cachedConfig = null // a guest: no signed-in user left from another test
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        // Runs the tasks the fragment posted while it was being added, before any click.
        shadowOf(Looper.getMainLooper()).idle()

        val opened = listOf(R.id.tvMineCollect, R.id.imgMineSet, R.id.clMineHistory, R.id.clMineMake).map {
            host.findViewById<View>(it).performClick()
            // nextStartedActivity is read right after each click, so each click's intent is taken
            // off the queue in turn and the four results line up with the four ids. A click that
            // starts nothing leaves null, and the !! fails here.
            shadowOf(host).nextStartedActivity.component!!.className
        }
        assertEquals(
            listOf(WallPaperListActivity::class, SettingsActivity::class, HasSetHistoryActivity::class, MakeHistoryListActivity::class).map { it.java.name },
            opened
        )

        // With the cached config cleared, clicking the name is expected to show the login dialog
        // rather than open a page.
        host.findViewById<View>(R.id.tvMineName).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The login dialog is looked for only among the decor view's direct children.
        val decor = host.window.decorView as android.view.ViewGroup
        assertTrue((0 until decor.childCount).any { decor.getChildAt(it) is LoginDialog })
    }

    @Test
    fun userNewsWhileTheViewIsGonePassWithoutError() {
        Utils.init(RuntimeEnvironment.getApplication())
        // Both styles of the mine tab get the same check, so an event reaching either one with its
        // view gone is covered.
        val fragments = listOf(MineFragment(), NatureMineFragment())
        val manager = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        // commitNow adds each fragment at once, so its view exists before the detach below.
        fragments.forEach { manager.beginTransaction().add(android.R.id.content, it).commitNow() }
        // Detach destroys each fragment's view while the fragment stays in the manager; this is
        // the state the event must reach without error.
        fragments.forEach { manager.beginTransaction().detach(it).commitNow() }
        val errors = mutableListOf<Throwable>()
        // Under its default settings, EventBus posts a SubscriberExceptionEvent when a subscriber
        // method throws, and this anonymous subscriber gathers those throwables.
        EventBus.getDefault().register(object { @Subscribe fun on(e: SubscriberExceptionEvent) { errors.add(e.throwable) } })

        EventBus.getDefault().post(UserUpdateEvent(DevicesUserInfo()))
        // Comparing against an empty list makes a failure print every caught throwable.
        assertEquals(emptyList<Throwable>(), errors)
    }
}
