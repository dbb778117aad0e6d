/*
 * Robolectric test that builds a Creativity_DesktopAudio_22 config pointing at a small file in the
 * cache dir, makes its renderer through BaseWidget.WidgetAdapterFactory for a shadow-hosted widget
 * and draws it. The test registers itself on the default EventBus only after drawing, so effects
 * holds only the SpecialEffectEvent names posted while taps are handled. A click on the root
 * yields a broadcast to AppWidget22Provider. The test feeds that broadcast back to the renderer
 * three times: once altered to another widget id, then twice unchanged. It expects exactly one
 * effect name.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppWidgetIds
import unnamed.BaseWidget
import unnamed.SpecialEffectEvent
import unnamed.WidgetConfig
import unnamed.WidgetEffectManager
import java.io.File

/**
 * Job 47h, desktop audio: a tap on the placed widget (renderer made from its template code, as NewAppWidgetManager does
 * after its Room lookup) sends its provider a broadcast with the widget's id; handed on, it plays the recorded clip once
 * with the chosen effect, and ignores a tap meant for another widget and a tap while the clip plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class DesktopAudioAdapterTest {
    /**
     * Filled by onEffect in posting order; compared as a whole list, so an extra or missing event
     * fails the test.
     */
    private val effects = mutableListOf<String>()

    /**
     * Found by EventBus through this annotation when the test registers itself; it runs on the
     * posting thread under the default thread mode.
     */
    @Subscribe
    fun onEffect(event: SpecialEffectEvent) {
        effects += event.effectName
    }

    @Test
    fun tapPlaysTheClipOnceWithTheChosenEffect() {
        val app = RuntimeEnvironment.getApplication()
        // Selects Cold as the effect; the final assertion expects this name in the only posted
        // event.
        WidgetEffectManager.setSelectedEffect(app, SpecialEffects.Cold.effectName)
        // A 16-byte file of zeros gives localVoicePath a real path inside the app cache dir.
        val clip = File(app.cacheDir, "clip.m4a").apply { writeBytes(ByteArray(16)) }
        val voice = DesktopAudioBean(localVoicePath = clip.path, localVoice = true)
        val audio = DesktopAudioConfig(desktopAudio = EditConfig.DesktopAudioSetting(voice, DesktopAudioAvatarBean(itemType = 1), "", ""))
        val config = WidgetConfig(primaryId = 8, id = WidgetType.Creativity_DesktopAudio_22.code).apply { setConfigFromObject(audio) }
        val manager = AppWidgetManager.getInstance(app)
        // The widget is created with the plain AppWidgetProvider class and the 22 template layout;
        // the returned id is the one the renderer draws into and the tap carries.
        val widgetId = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.layout_widget_custom_remote_temple_22)
        // Pairs the host widget id with the config's primaryId, 8.
        val ids = AppWidgetIds(widgetId, 8, 0L)
        val widget = BaseWidget.WidgetAdapterFactory.create(app, ids, config)
        assertTrue(widget is DesktopAudioAdapter)
        widget.create()
        widget.refreshWidget(app, manager, ids, config)
        // Registered after refreshWidget, so any event posted while drawing is not collected.
        EventBus.getDefault().register(this)

        shadowOf(manager).getViewFor(widgetId).findViewById<View>(R.id.rootView).performClick()
        // last() takes the newest broadcast, the one sent by the click just made.
        val tap = shadowOf(app).broadcastIntents.last()
        assertEquals(ComponentName(app, AppWidget22Provider::class.java), tap.component)
        // A copy of the tap with one extra set to widgetId + 1 stands for a tap on another widget;
        // no effect may be posted for it.
        widget.onReceive(app, Intent(tap).putExtra("", widgetId + 1))
        assertEquals(emptyList<String>(), effects)
        widget.onReceive(app, tap)
        // The second unchanged tap arrives while the first clip is in progress, so the list must
        // still hold a single name.
        widget.onReceive(app, tap)
        assertEquals(listOf(SpecialEffects.Cold.effectName), effects)
        // Unregistering before destroy keeps teardown events out of the list and keeps this object
        // off the process-wide default bus for later tests.
        EventBus.getDefault().unregister(this)
        widget.destroy()
    }
}
