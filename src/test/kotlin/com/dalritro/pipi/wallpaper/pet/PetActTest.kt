package com.dalritro.pipi.wallpaper.pet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.HostFilledAdShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.PetManager

/**
 * Job 38: the app binds PetService at start; the pet page shows its no-pet hint, and a pet whose
 * animation is on the device floats over the screen once opened, after which the page shows it. On the pet's detail
 * page, a pet behind the unlock ad is opened once, when the ad is closed, not when it has loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class PetActTest {
    @Test
    fun openedPetFloatsOverTheScreenAndThePageShowsIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(Looper.getMainLooper()).idle()
        val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The pet window asks for its window manager under a hidden name: the host answers "" with it.
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", windowManager)
        ShadowSettings.setCanDrawOverlays(true)
        // the pet's animations (downloaded from the backend on a device); their hidden names meet in one file
        File(app.externalCacheDir, "9").writeText("""{"v":"5.5.7","fr":30,"ip":0,"op":30,"w":80,"h":80,"layers":[]}""")

        val page = Robolectric.buildActivity(PetAct::class.java, Intent(app, PetAct::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.clNoPetHint).visibility)

        PetManager.showPet(page, PetBean().apply { id = 9 })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.count { it.findViewById<View>(R.id.lottiePet) != null })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.imgSinglePet).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.clNoPetHint).visibility)
    }

    @Test
    @Config(shadows = [HostFilledAdShadow::class])
    fun aPetBehindTheAdIsOpenedOnceWhenTheAdIsClosed() {
        val app = RuntimeEnvironment.getApplication()
        File(app.externalCacheDir, "9").writeText("""{"v":"5.5.7","fr":30,"ip":0,"op":30,"w":80,"h":80,"layers":[]}""")
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        PetDetailAct.start(list, PetBean().apply { id = 9 })
        val page = Robolectric.buildActivity(PetDetailAct::class.java, shadowOf(list).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        page.findViewById<View>(R.id.tvOpenPet).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = page.window.decorView as ViewGroup
        (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<SupportAuthorDialog>().single().findViewById<View>(R.id.llPlayAd).performClick()
        // without the overlay allowed, each opening of the pet asks for it first
        val asks = {
            shadowOf(Looper.getMainLooper()).idle()
            (0 until decor.childCount).count { decor.getChildAt(it) is RequestFloatPermissionDialog }
        }

        assertEquals(listOf(0, 0, 0, 1), HostFilledAdShadow.play(asks))
    }
}
