/*
 * Prepares the pet's surroundings by hand, then drives MyPetAct. The hidden window-manager name is
 * answered on the application's base context, and overlays are allowed. An animation file named
 * after the pet id is written to the external cache, and PetPresenter.recordOpen marks pet 9 as
 * opened, so the list has a row. All of this is set before the activity is built, because the
 * first row is read right after setup. After the tap the row is fetched again to see the in-use
 * marker.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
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
import unnamed.PetManager
import unnamed.PetPresenter

/**
 * Job 38: on the my-pets page, a pet opened before is tapped; once the pet service has it floating, the page
 * marks it in use.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MyPetActTest {
    @Test
    fun tappedPetFloatsAndThePageMarksItInUse() {
        val app = RuntimeEnvironment.getApplication()
        // Drains work queued at application start before the base context is changed.
        shadowOf(Looper.getMainLooper()).idle()
        // The pet window asks for its window manager under a hidden name: the host answers "" with it.
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        ShadowSettings.setCanDrawOverlays(true)
        // A minimal animation with no layers: 30 frames at 30 fps (one second) on an 80 by 80
        // canvas. The file name "9" matches the pet id.
        File(app.externalCacheDir, "9").writeText("""{"v":"5.5.7","fr":30,"ip":0,"op":30,"w":80,"h":80,"layers":[]}""")
        PetPresenter.recordOpen(PetBean().apply { id = 9 })

        val page = Robolectric.buildActivity(MyPetAct::class.java, Intent(app, MyPetAct::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val item = page.findViewById<RecyclerView>(R.id.rcvMyPetList).getChildAt(0)
        // Before the tap, the in-use marker is hidden.
        assertEquals(View.GONE, item.findViewById<View>(R.id.tvUseIng).visibility)

        item.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // PetManager holds exactly one floating view, and it is for pet 9.
        assertEquals(listOf(9), PetManager.getPetViews().map { it.bean.id })

        // The row is looked up again because the list may rebind or replace the view after the pet
        // starts floating.
        val shown = page.findViewById<RecyclerView>(R.id.rcvMyPetList).getChildAt(0)
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.tvUseIng).visibility)
    }
}
