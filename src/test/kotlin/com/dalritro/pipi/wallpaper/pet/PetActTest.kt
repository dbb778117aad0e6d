package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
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
 * animation is on the device floats over the screen once opened, after which the page shows it.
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
}
