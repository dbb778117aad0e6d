/*
 * Follows one decoration video through three steps: WallpaperDecorateManager.applyWallPaper from a
 * plain activity, the swDecorate switch on AppSwitchActivity, and DecorateAccessibilityService.
 * The steps run in that order, so the video is applied before the switch is turned on and the
 * overlay is on screen before the accessibility event arrives. The overlay is found in the shadow
 * window manager's view list by its TextureView with id player.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.TextureView
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CompoundButton
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Job 36: a video chosen as decoration binds DecorateService; turning the decoration on lays its
 * translucent video window over the screen, and the accessibility service takes it away when another app comes up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class WallpaperDecorateManagerTest {
    @Test
    fun decorationShowsOverTheScreenAndGoesWhenAnotherAppComesUp() {
        val app = RuntimeEnvironment.getApplication()
        // Utils gets the application before any manager code runs.
        Utils.init(app)
        val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The service asks for its window manager under a hidden name: the host answers "" with it.
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", windowManager)
        val chooser = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Idling after the apply lets the service bind and any posted work finish before the
        // switch is pressed.
        WallpaperDecorateManager.applyWallPaper(chooser, WallPaperBean().apply { id = 3 })
        shadowOf(Looper.getMainLooper()).idle()

        val switches = Robolectric.buildActivity(AppSwitchActivity::class.java, Intent(app, AppSwitchActivity::class.java)).setup().get()
        switches.findViewById<CompoundButton>(R.id.swDecorate).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val windows = Shadow.extract<ShadowWindowManagerImpl>(windowManager)
        // Overlays are the added windows that contain the player view; after the switch is turned
        // on there must be exactly one.
        val overlays = windows.views.filter { it.findViewById<TextureView>(R.id.player) != null }
        assertEquals(1, overlays.size)

        val accessibility = Robolectric.buildService(DecorateAccessibilityService::class.java).create().get()
        // The active window's root reports another app's package, so the window-state event that
        // follows reads as a different app coming to the front.
        shadowOf(accessibility).setRootInActiveWindow(AccessibilityNodeInfo.obtain().apply { packageName = "com.example.notes" })
        accessibility.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED))
        // The overlay captured before the event must no longer be among the window manager's
        // views.
        assertFalse(windows.views.contains(overlays[0]))
    }
}
