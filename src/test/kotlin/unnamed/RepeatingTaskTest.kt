package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The repeating task's rule: its first run, a period after it was scheduled, marks it running, so a task scheduled later resumes after the delay. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class RepeatingTaskTest {
    @Test
    fun aTaskThatHasRunResumesAfterTheDelay() {
        var runs = 0
        RepeatingTask().schedule({ runs++ }, 1000, 60_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(1, runs)

        var laterRuns = 0
        RepeatingTask().schedule({ laterRuns++ }, 1000, 60_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(0, laterRuns)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59_000))
        assertEquals(1, laterRuns)
    }
}
