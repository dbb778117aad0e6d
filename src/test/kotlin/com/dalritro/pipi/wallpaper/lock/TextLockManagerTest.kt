package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HostFilledAdShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * Job 37: turning the text lock on (the step after its permissions and download) binds TextLockService;
 * a locked app then gets the lock cover with the pattern view in unlock mode, and the cover goes when the
 * accessibility service reports an app that is not locked. Without VIP the detail's set waits for the reward ad,
 * and sets the lock once, when the ad is closed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class TextLockManagerTest {
    @Test
    fun lockCoverShowsForALockedAppAndGoesForAnother() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The service asks for its window manager under a hidden name: the host answers "" with it.
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", windowManager)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        TextLockManager.openTextLockFunction(activity, WallPaperBean().apply { id = 5 })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(TextLockManager.isTextLockEnabled())

        // what onAppSwitched runs for a locked app (the hidden keys keep the locked list apart under the host)
        TextLockManager.refreshIfDue()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(windowManager)
        val covers = windows.views.filter { it.findViewById<View>(R.id.textLockView) != null }
        assertEquals(1, covers.size)
        assertEquals(LockViewMode.UNLOCK, covers[0].findViewById<TextLockerView>(R.id.textLockView).curMode)

        val accessibility = Robolectric.buildService(DecorateAccessibilityService::class.java).create().get()
        shadowOf(accessibility).setRootInActiveWindow(AccessibilityNodeInfo.obtain().apply { packageName = "com.example.notes" })
        accessibility.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED))
        assertFalse(windows.views.contains(covers[0]))
    }

    @Test
    @Config(shadows = [HostFilledAdShadow::class])
    fun theRewardAdSetsTheLockOnceWhenItIsClosed() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        val lock = LockView(activity).setActivity(activity).setWallPaperBean(WallPaperBean().apply { id = 5 })
        activity.setContentView(lock)
        shadowOf(Looper.getMainLooper()).idle()
        TextLockManager.setLockedApps(arrayListOf(AppInfoBean(packageName = "com.example.notes")))
        SPUtils.getInstance().put("", true) // the pattern guide seen (its key is hidden)

        lock.findViewById<View>(R.id.tvSet).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        WallPaperModuleHelper.popupRef!!.get()!!.findViewById<View>(R.id.llPlayAd).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the set's permission dialogs shown so far
        val sets = { shadowOf(Looper.getMainLooper()).idle(); (activity.window.decorView as ViewGroup).children.count { it is Permission4TextLockDialog } }

        assertEquals(listOf(0, 0, 0, 1), HostFilledAdShadow.play(sets))
    }
}
