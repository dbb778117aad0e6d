/*
 * A bottom popup that asks for a line of text and passes it to the callback. Tapping the label and
 * pressing the keyboard's Done action both go through the same submit step. That step trims the
 * input and only calls back and closes the popup when text remains; otherwise it shows a short
 * toast and the popup stays open.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import unnamed.StringDecoder

class EditText4LockDialog(context: Context, callBack: (String) -> Unit) : BottomPopupView(context) {
    var callBack: (String) -> Unit = callBack

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edittext_for_lock
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvLockDialog).setOnClickListener {
            submitText()
        }

        findViewById<EditText>(R.id.edtLockDialog).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the Done action is consumed; returning false for other actions leaves them
                // to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitText()
                    return true
                }
                return false
            }
        })
    }

    private fun submitText() {
        // Trimming makes whitespace-only input count as empty; for example, "  ab " is passed on
        // as "ab".
        val text = findViewById<EditText>(R.id.edtLockDialog).text.toString().trim()
        if (!TextUtils.isEmpty(text)) {
            callBack(text)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
