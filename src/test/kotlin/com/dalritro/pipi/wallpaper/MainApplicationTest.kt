package com.dalritro.pipi.wallpaper

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.AppCore

/** The start: the manifest's MainApplication runs its onCreate through the SDK's init and every module after it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MainApplicationTest {
    @Test
    fun onCreateInitsTheSdkAndTheModules() {
        val app = RuntimeEnvironment.getApplication()

        assertSame(app, MainApplication.getApplicationOrNull())
        assertTrue(AppCore.isInitDone())
    }
}
