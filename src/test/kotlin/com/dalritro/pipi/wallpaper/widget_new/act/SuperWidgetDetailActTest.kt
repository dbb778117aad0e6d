package com.dalritro.pipi.wallpaper.widget_new.act

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.WidgetConfig
import java.util.Calendar

/**
 * Job 48: the super-widget page asks the backend for the widget; the failed request (hidden backend) ends its loading,
 * and a widget answer shows that super widget's own detail view. Once the widget is saved (the answer of its Room lookup,
 * whose SQL is hidden), a launcher that can't pin widgets gets the guide to adding one by hand. The iOS quasi-object
 * widget's detail view dates its step stats with today's day of the month.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class SuperWidgetDetailActTest {
    /** Opens the super-widget page on the widget of [code] and waits until its (failed) load has ended. */
    private fun pageOf(code: String): SuperWidgetDetailAct {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SuperWidgetDetailAct.startByCode(host, code)
        // Every extra's key and the start types are one hidden (empty) string, so the page would read this start as the
        // add-at-a-position one; the type this start puts is given here a name of its own.
        val start = shadowOf(host).nextStartedActivity.putExtra("", "code")
        val activity = Robolectric.buildActivity(SuperWidgetDetailAct::class.java, start).setup().get()
        val loading = activity.findViewById<View>(R.id.loadingView)
        repeat(1000) { if (loading.visibility == View.VISIBLE) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(View.GONE, loading.visibility)
        return activity
    }

    @Test
    fun failedLoadEndsTheLoadingAndAnAnswerShowsTheWidget() {
        val activity = pageOf(WidgetType.Super_iOS_46.code)

        activity.onWidgetInfoLoaded(WidgetInfoBean().apply { widgetCode = WidgetType.Super_iOS_46.code; vipStatus = 2 })
        val container = activity.findViewById<FrameLayout>(R.id.widgetContainer)
        assertTrue(container.getChildAt(container.childCount - 1) is iOSDetailView)

        activity.onWidgetLoaded(WidgetConfig(primaryId = 2, id = WidgetType.Super_iOS_46.code))
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView as ViewGroup
        assertTrue((0 until decor.childCount).map(decor::getChildAt).filterIsInstance<SuperWidgetGuideDialog>().single().isShow)
    }

    @Test
    fun quasiObjectDetailDatesItsStepsWithTheDayOfMonth() {
        val code = WidgetType.Super_iOS_QuasiObject_46.code
        val activity = pageOf(code)

        activity.onWidgetInfoLoaded(WidgetInfoBean().apply { widgetCode = code; vipStatus = 2 })

        val container = activity.findViewById<FrameLayout>(R.id.widgetContainer)
        val detail = container.getChildAt(container.childCount - 1) as iOSQuasiObjectDetailView
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        val date = detail.findViewById<TextView>(R.id.tvDate).text.toString()
        assertTrue("date label '$date' lacks day $day", date.contains(day))
    }
}
