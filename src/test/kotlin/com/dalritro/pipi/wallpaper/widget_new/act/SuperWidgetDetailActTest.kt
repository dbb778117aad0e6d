package com.dalritro.pipi.wallpaper.widget_new.act

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 48: the super-widget page asks the backend for the widget; the failed request (hidden backend) ends its loading,
 * and a widget answer shows that super widget's own detail view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class SuperWidgetDetailActTest {
    @Test
    fun failedLoadEndsTheLoadingAndAnAnswerShowsTheWidget() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SuperWidgetDetailAct.startByCode(host, WidgetType.Super_iOS_46.code)
        val activity = Robolectric.buildActivity(SuperWidgetDetailAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val loading = activity.findViewById<View>(R.id.loadingView)
        repeat(1000) { if (loading.visibility == View.VISIBLE) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(View.GONE, loading.visibility)

        activity.onWidgetInfoLoaded(WidgetInfoBean().apply { widgetCode = WidgetType.Super_iOS_46.code; vipStatus = 2 })
        val container = activity.findViewById<FrameLayout>(R.id.widgetContainer)
        assertTrue(container.getChildAt(container.childCount - 1) is iOSDetailView)
    }
}
