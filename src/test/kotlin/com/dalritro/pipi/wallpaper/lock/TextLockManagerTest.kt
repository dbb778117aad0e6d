package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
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
 * accessibility service reports an app that is not locked.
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
}
