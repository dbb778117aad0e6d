/*
 * Collects a feedback text of at most 50 characters and posts it through HomePresenter. A
 * TextWatcher cuts longer input, updates the character counter and switches the submit button
 * between its active and grey backgrounds. Tapping submit with empty text shows a toast, otherwise
 * it calls postSuggest, and onSubmitSuccess confirms with a toast and closes the screen.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.activity_suggest.*
import unnamed.StringDecoder
import unnamed.SuggestView

/**
 * 意见反馈
 */
class SuggestAct : BaseActivity(),SuggestView{

    override fun getLayoutId(): Int {
       return R.layout.activity_suggest
    }

    /**
     * Set in initPresenter; a submit tap before that would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var homePresenter: HomePresenter
    override fun initViews() {
        super.initViews()
        tvTitle.setText(StringDecoder.decode(""))
    }

    override fun initEvent() {
        super.initEvent()
        edtSuggestInput.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                val temp = editable.toString()
                // setText fires this watcher again, and that second pass, now at exactly 50
                // characters, updates the counter; pasting 60 characters therefore leaves 50, with
                // the cursor at the end and the counter showing 50.
                if (temp.length > 50) {
                    // Cut the input back to the first 50 characters
                    val limited = temp.subSequence(0, 50)
                    edtSuggestInput.setText(limited.toString())
                    edtSuggestInput.setSelection(limited.toString().length)
                }else{
                    tvSuggestNum.setText(temp.length.toString() + StringDecoder.decode(""))
                }
                // Reads the field again instead of using temp, so the button reflects the text
                // after any cut.
                updateSubmitButton(edtSuggestInput.text.toString())
            }


        })

        tvSuggestSubmit.setOnClickListener {
            val suggest = edtSuggestInput.text.toString()
            // TextUtils.isEmpty rejects only zero-length text, so input made only of whitespace is
            // still posted.
            if(TextUtils.isEmpty(suggest)){
                ToastUtils.showShort(StringDecoder.decode(""))
            }else{
                // 发送请求
                homePresenter.postSuggest(suggest)
            }

        }
    }

    override fun initPresenter() {
        super.initPresenter()

        homePresenter = HomePresenter(this)
    }

    override fun onSubmitSuccess() {
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Non-empty text gets the active background and empty text the grey one; only the look
     * changes, and the empty check in the submit listener still guards the post.
     */
    private fun updateSubmitButton(text: String) {
        if (text.length > 0) {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

    override fun onRefreshFinished(i: Int) {

    }
}
