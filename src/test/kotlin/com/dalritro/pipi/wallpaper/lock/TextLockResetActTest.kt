/*
 * Walks the reset path through real activities. A security answer is saved and the lock is turned
 * on. The text-lock list's settings entry is then clicked. Each started intent is read from the
 * previous activity's shadow and used to build the next activity. On the reset page, a wrong
 * answer is typed into the question view. A second test builds the reset page on its own and
 * compares the pattern view's laid-out size with its parent's.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.lock.secret.IssuesEnum
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 37, resetting a forgotten pattern: once the lock is on, its settings page (the text-lock list's settings entry) opens the reset page, which checks
 * the saved security answer; a wrong one does not open the drawing of a new pattern.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class TextLockResetActTest {
    @Test
    fun aWrongSecurityAnswerKeepsThePattern() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val main = Robolectric.buildActivity(Activity::class.java).setup().get()
        TextLockManager.savePageState(IssuesEnum.issues_1.key, "blue") // the answer given when the lock was set
        // Idling afterwards runs the work posted by turning the lock on, before the list activity
        // is built.
        TextLockManager.openTextLockFunction(main, WallPaperBean().apply { id = 5 })
        shadowOf(Looper.getMainLooper()).idle()

        val list = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        list.findViewById<View>(R.id.tvTextLockSetting).performClick()
        val settings = Robolectric.buildActivity(TextLockParameterActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.unlockSetting).performClick()
        val page = Robolectric.buildActivity(TextLockResetAct::class.java, shadowOf(settings).nextStartedActivity).setup().get()

        page.findViewById<View>(R.id.tvNextSet).performClick()
        // The question view is looked up only after the click above, which brings it up.
        val question = page.window.decorView.findViewById<View>(R.id.pwdProtectView)
        // "green" differs from the saved "blue", so the answer check has to fail.
        question.findViewById<EditText>(R.id.answer).setText("green")
        question.findViewById<View>(R.id.confirm).performClick()

        // The pattern view's mode is read after the wrong answer and is expected to remain
        // INPUT_TEXT.
        assertEquals(LockViewMode.INPUT_TEXT, page.findViewById<TextLockerView>(R.id.textLockView).curMode)
    }

    @Test
    fun patternIsASquareAsWideAsThePage() {
        Utils.init(RuntimeEnvironment.getApplication())
        val page = Robolectric.buildActivity(TextLockResetAct::class.java).setup().get()
        // Idling lets layout finish, so the sizes read below are measured values rather than
        // zeros.
        shadowOf(Looper.getMainLooper()).idle()

        val lock = page.findViewById<TextLockerView>(R.id.textLockView)
        assertEquals((lock.parent as View).width, lock.width)
        // The pattern's width matches its parent's and its height matches its width, so a 320-wide
        // parent gives a 320 by 320 pattern.
        assertEquals(lock.width, lock.height)
    }
}
