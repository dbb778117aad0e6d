package com.dalritro.pipi.wallpaper.lock

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.secret.IssuesEnum
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 37, resetting a forgotten pattern: the reset page checks the saved security answer, and a wrong one does not open the drawing of a new pattern. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextLockResetActTest {
    @Test
    fun aWrongSecurityAnswerKeepsThePattern() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        TextLockManager.savePageState(IssuesEnum.issues_1.key, "blue") // the answer given when the lock was set
        val page = Robolectric.buildActivity(TextLockResetAct::class.java, Intent(app, TextLockResetAct::class.java)).setup().get()

        page.findViewById<View>(R.id.tvNextSet).performClick()
        val question = page.window.decorView.findViewById<View>(R.id.pwdProtectView)
        question.findViewById<EditText>(R.id.answer).setText("green")
        question.findViewById<View>(R.id.confirm).performClick()

        assertEquals(LockViewMode.INPUT_TEXT, page.findViewById<TextLockerView>(R.id.textLockView).curMode)
    }

    @After
    fun forgetTheAnswer() {
        // SPUtils outlives this test's application
        SPUtils.getInstance().clear()
    }
}
