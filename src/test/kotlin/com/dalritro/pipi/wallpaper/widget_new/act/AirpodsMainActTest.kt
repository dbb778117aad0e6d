package com.dalritro.pipi.wallpaper.widget_new.act

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.HostFilledAdShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import unnamed.AirpodsStyleItem

/**
 * Job 50: on the AirPods page a style (as the backend lists them) is chosen and set up; with the overlay allowed the
 * permission sheet saves the chosen style and starts AirpodsService, which waits for the earbuds to connect. A style
 * that a reward ad unlocks opens the sheet once, when the ad is closed, not when it has loaded; when the ad fails, the
 * sheet opens and the ad's progress overlay is gone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class AirpodsMainActTest {
    /** Opens the page as the app starts it, with every style listed under [vipStatus] as the backend lists them. */
    private fun pageWithStyles(vipStatus: Int): AirpodsMainAct {
        val app = RuntimeEnvironment.getApplication()
        AirpodsMainAct.start(app, AirpodsStyleEnum.Taikongren.widgetCode)
        val activity = Robolectric.buildActivity(AirpodsMainAct::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val styles = AirpodsStyleEnum.values().map { style ->
            AirpodsStyleItem(WidgetInfoBean().apply { widgetCode = style.widgetCode; this.vipStatus = vipStatus }, style)
        }
        activity.setPageItems(ArrayList(styles))
        return activity
    }

    /** How many permission sheets lie on the page's decor view. */
    private fun sheetsOn(decor: ViewGroup) = (0 until decor.childCount).count { decor.getChildAt(it) is AirpodsPermissionDialog }

    @Test
    fun settingUpAStyleSavesItAndStartsTheService() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        val activity = pageWithStyles(2)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvClose).visibility)

        activity.findViewById<View>(R.id.abSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView as ViewGroup
        val sheet = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<AirpodsPermissionDialog>().single()
        sheet.findViewById<View>(R.id.abSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AirpodsStyleEnum.Xiao.widgetCode, AirpodsManager.instance.getConfig().widgetCode)
        assertEquals(AirpodsService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvClose).visibility)
    }

    @Test
    @Config(shadows = [HostFilledAdShadow::class])
    fun aStyleBehindTheAdIsUnlockedOnceWhenTheAdIsClosed() {
        HostFilledAdShadow.listener = null
        val activity = pageWithStyles(0)

        activity.findViewById<View>(R.id.abSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView as ViewGroup
        val sheets = {
            shadowOf(Looper.getMainLooper()).idle()
            sheetsOn(decor)
        }

        assertEquals(listOf(0, 0, 0, 1), HostFilledAdShadow.play(sheets))
    }

    @Test
    fun aStyleBehindAnAdThatFailsOpensTheSheetWithoutTheProgressOverlay() {
        val activity = pageWithStyles(0)

        activity.findViewById<View>(R.id.abSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView as ViewGroup

        assertEquals(1, sheetsOn(decor))
        assertEquals(null, decor.findViewById<View>(R.id.clProgressRoot))
    }
}
