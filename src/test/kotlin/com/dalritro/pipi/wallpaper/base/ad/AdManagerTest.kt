package com.dalritro.pipi.wallpaper.base.ad

import android.os.Looper
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedMessageQueue

/**
 * The ad switch's refresh, which the launcher's start restarts: a restart while a refresh is waiting replaces it,
 * so one refresh chain runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class AdManagerTest {
    @Test
    fun restartReplacesTheWaitingRefresh() {
        shadowOf(Looper.getMainLooper()).idle()
        val queue = shadowOf(Looper.getMainLooper().queue) as ShadowPausedMessageQueue
        AdManager.restartTimer()
        val waiting = queue.internalGetSize()

        AdManager.restartTimer()
        assertEquals(waiting, queue.internalGetSize())
    }
}
