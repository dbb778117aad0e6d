/*
 * Registers block counts for the app's files directory with ShadowStatFs and checks the used and
 * free percentages that StorageWidgetState derives from them.
 */
package unnamed

import android.os.StatFs
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs

/** The status widgets' storage rule: of a space with a quarter free, three quarters are used. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class StorageWidgetStateTest {
    @Test
    fun usedAndFreeSharesOfTheInternalSpace() {
        // 100 total blocks with 25 free and 25 available: (100 − 25) / 100 gives 75% used, and 25
        // / 100 gives 25% free.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 100, 25, 25)
        val state = StorageWidgetState().apply { setTypeAndLoad(80) }

        assertEquals(75, state.internalSpace.usedPercentInt)
        assertEquals(25, state.internalSpace.freePercentInt)
    }
}
