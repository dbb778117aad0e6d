/*
 * Runs the feedback page under Robolectric in a single test. The blankj helpers are set up and
 * their store emptied, and the activity is built. Text is written into the input, and then the
 * submit view is clicked. The main looper is drained after the click, so the send and whatever it
 * posts back run before the page's finishing state is read.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 8: feedback counts what is typed, keeps at most 50 characters, and stays open when sending fails. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class SuggestActTest {
    @Test
    fun inputIsCountedCutAndAFailedSendKeepsThePage() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        // setup() takes the activity through create, start and resume, so its views and text
        // listeners exist before any text is set.
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.edtSuggestInput)

        input.setText("hello")
        assertEquals("5", activity.findViewById<TextView>(R.id.tvSuggestNum).text.toString())
        // Sixty characters are set at once, and the assertion expects fifty to remain. The cut
        // therefore applies to text set from code, not only to typed text.
        input.setText("x".repeat(60))
        assertEquals(50, input.text.length)

        activity.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        // Idling runs the click's posted work, including a failed send's callback, before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
    }
}
