/*
 * Extends the AppCompat edit text so that listeners get the text only after typing pauses. Each
 * edit restarts a 300 ms timer, and the current text is reported once that timer fires. Calls to
 * setText(String) raise a flag that makes the watcher ignore the resulting change, so programmatic
 * updates do not schedule a report.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    // ================= 监听 =================
    interface OnTextChangeListener {
        fun onTextChanged2(text: String)
    }

    private var onTextChangeListener: OnTextChangeListener? = null

    // ================= 防抖 =================
    private val pendingNotify = Runnable {
        notifyTextChanged()
    }

    // ================= 防套娃 =================
    private var settingText = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (settingText) return

                // Cancelling before reposting restarts the delay: edits at 0 ms and 200 ms yield
                // one report at 500 ms that carries both edits.
                removeCallbacks(pendingNotify)
                postDelayed(pendingNotify, 300)
            }
        })
    }

    private fun notifyTextChanged() {
        // Reads the text when the timer fires rather than when the edit happened, and does nothing
        // when it is null.
        val str = text?.toString() ?: return
        onTextChangeListener?.onTextChanged2(str)
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        onTextChangeListener = listener
    }

    // ================= 安全设置 =================
    fun setText(text: String) {
        // The flag works because the watcher runs synchronously inside super.setText; other
        // setText overloads do not set it and still schedule a report.
        settingText = true
        super.setText(text)
        settingText = false
    }
}
