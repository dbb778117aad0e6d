/*
 * Checks that a FloatAnimator stopped straight after start never reaches its listener. The
 * container is attached as the content of a real activity, three seconds of looper time are run,
 * and then both the step count and the container's visibility are checked.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The floating guide's rule: stopped before its first step is due, it takes no step and stays hidden. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class FloatAnimatorTest {
    @Test
    fun stopBeforeTheFirstStepKeepsItStopped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        var steps = 0
        val animator = FloatAnimator()

        animator.start(container, object : FloatAnimator.OnStepListener {
            override fun onStep(config: FloatAnimator.FloatConfig) { steps++ }
        })
        animator.stop()
        // Three idle seconds give any delayed first step time to run if stop had not cancelled it,
        // so a count of zero shows it was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(0, steps)
        assertEquals(View.GONE, container.visibility)
    }
}
