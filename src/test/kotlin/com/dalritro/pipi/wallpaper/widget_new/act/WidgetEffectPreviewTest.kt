package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.HiddenDbNameShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.WidgetConfig

/**
 * Job 47: on the widget detail page, a tap on the air conditioner's cold effect plays the effect in the page's
 * preview, which fades away after its time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenDbNameShadow::class])
class WidgetEffectPreviewTest {
    @Test
    fun coldEffectTapPlaysThePreview() {
        val app = RuntimeEnvironment.getApplication()
        val config = WidgetConfig(primaryId = 7, id = WidgetType.Creativity_AirConditioner_22.code)
        val activity = Robolectric.buildActivity(WidgetDetailAct::class.java, WidgetDetailAct.createIntent(app, 7, config)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val cold = activity.findViewById<AirConditionerEditView>(R.id.airConditionerView).getChildAt(2)
        val preview = activity.findViewById<View>(R.id.effectsPreview)

        cold.performClick()
        assertEquals(View.VISIBLE, preview.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(View.GONE, preview.visibility)
    }

    /** The control face's opacity stays with its own view: a second face over the same picture leaves the first one's as it was. */
    @Test
    fun controlOpacityStaysWithItsView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picture = BackgroundColorChoose.createByResId(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
        val first = AirConditionerControlView(activity).apply { backgroundColor = picture; progress = 40 }
        AirConditionerControlView(activity).apply { backgroundColor = picture }

        assertEquals(40 * 255 / 100, first.background.alpha)
    }
}
