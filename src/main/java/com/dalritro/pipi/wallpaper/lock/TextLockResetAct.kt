/*
 * An activity that walks the user through resetting a text-and-line lock in three steps: text
 * input, a first line drawing, and a second drawing that must match it. Tapping the next button
 * opens PwdForgetDialog, and only its confirming choice moves to step 1 and switches
 * TextLockerView to line drawing. TextLockerView state callbacks drive the rest. Finishing the
 * first drawing moves to step 2, finishing the second shows a toast and leaves, and a failed
 * second drawing changes the hint. Every step change records an analytics event labelled by
 * stepHint.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.DialogBuilder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class TextLockResetAct : BaseActivity() {
    // 0: text input, 1: first line drawing, 2: repeated line drawing
    var step = 0

    override fun getLayoutId(): Int =
        R.layout.activity_text_lock_reset

    override fun onStart() {
        super.onStart()
        // Re-applies the current step so the step event is sent again each time the activity comes
        // back to the foreground, not only on first launch.
        applyStep(step)
    }

    override fun initViews() {
        super.initViews()
        val textLockerView = findViewById<TextLockerView>(R.id.textLockView)
        // Starts the locker in text input mode to match step 0; the next-button callback later
        // switches it to DRAW_LINE.
        textLockerView.setMode(LockViewMode.INPUT_TEXT)
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v: View? -> onBackPressed() }
        findViewById<TextView>(R.id.tvNextSet).setOnClickListener { v: View? ->
            popPwdForgetDialog {
                // The step is set before the mode switch, so the tracked state already reflects
                // step 1; the button is then made unclickable so the dialog cannot reopen.
                applyStep(1)
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                (findViewById<View>(R.id.textLockView) as TextLockerView).setMode(LockViewMode.DRAW_LINE)
                (findViewById<View>(R.id.tvHintInfo) as TextView).setText(StringDecoder.decode(""))
                (findViewById<View>(R.id.tvNextSet) as TextView).setClickable(false)
            }
        }
        // This listener is the only path to step 2 and to completion.
        val textLockerView = findViewById<TextLockerView>(R.id.textLockView)
        textLockerView.setLockViewStateChangeListener { state: LockViewState ->
            when (state) {
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    ToastUtils.showShort(StringDecoder.decode(""))
                    // Success leaves through the same route as the close button.
                    onBackPressed()
                }
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> applyStep(2)
                // The step stays at 2 and the view mode is untouched, so the user can draw again;
                // only the hint text and colour change.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    (findViewById<View>(R.id.tvHintInfo) as TextView).setText(StringDecoder.decode(""))
                    (findViewById<View>(R.id.tvHintInfo) as TextView).setTextColor(Color.parseColor(StringDecoder.decode("")))
                }

                // Text cell taps are only tracked and do not change the step.
                LockViewState.CLICK_TEXT_CELL -> SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                else -> {}
            }
        }
    }

    private fun applyStep(step: Int) {
        // The field must be written before the event is built, because stepHint reads the field
        // rather than the parameter. Swapping the order would log the previous step's label.
        this.step = step
        val event = SensorsEventTracker.buildEventJson(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            actionType = StringDecoder.decode(""),
            actionState = stepHint
        )
        SensorsEventTracker.track2(StringDecoder.decode(""), event)
    }

    private fun popPwdForgetDialog(callBack: () -> Unit) {
        DialogBuilder.Builder(this)
            .setDialog(PwdForgetDialog(this) { which: Int ->
                if (which == 1) {
                    // Only which == 1 runs the callback; any other result leaves the step
                    // unchanged.
                    callBack()
                }
            }).show()
    }

    /**
     * Maps steps 0, 1 and 2 to their labels, and any other value to an empty string.
     */
    private val stepHint: String
        get() = when (step) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            else -> ""
        }

    companion object {
        fun start(context: Context) {
            // No extras are passed; all flow state lives in step.
            val intent = Intent(context, TextLockResetAct::class.java)
            context.startActivity(intent)
        }
    }
}
