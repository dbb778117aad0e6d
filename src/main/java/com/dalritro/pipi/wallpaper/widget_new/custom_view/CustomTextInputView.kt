/*
 * Edits one EditConfig.CustomText. The init block inflates the layout and hooks the edit field's
 * change callback. bindText then attaches a config, caps input at its maximum, and shows its
 * title, its text and a "(length/maximum)" counter. Each later edit is written straight into the
 * bound config object and handed to listener. Until bindText runs, textConfig is null, so edits
 * only update the counter as "(n/0)" and notify no one.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CustomTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    var cachedViews = mutableMapOf<Int, View>()
    private val tvTitle by lazy { findViewById<TextView>(com.thorough.ttbz.R.id.tvTitle) }
    private val tvCount by lazy { findViewById<TextView>(R.id.tvCount) }
    private val etInput by lazy { findViewById<CustomEditText>(R.id.etInput) }

    private var textConfig: EditConfig.CustomText? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_custom_text, this)

        etInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(s: String) {
                // Returns when the reported text already equals the config's, so unchanged text
                // neither rewrites the config nor reaches listener.
                if (textConfig?.text == s) {
                    return
                }
                textConfig?.text = s
                // Example: typing "abc" with maximum 10 shows "(3/10)".
                tvCount.text = "(${s.length}/${textConfig?.maximum ?: 0})"
                textConfig?.let {
                    listener?.onChanged(it)
                }
            }
        })
    }

    fun bindText(text: EditConfig.CustomText) {
        textConfig = text
        // The filter is set before setText, so a longer bound text is also cut to maximum
        // characters.
        etInput.filters = arrayListOf(
            InputFilter.LengthFilter(text.maximum)
        ).toTypedArray()
        tvTitle.text = text.title
        etInput.setText(text.text)
        tvCount.text = "(${text.text.length}/${textConfig?.maximum ?: 0})"
    }

    /**
     * Receives the bound config object itself, after its text has been updated.
     */
    var listener: TextChangeListener? = null

    // Looks a view up by id and caches it in cachedViews
    fun findCachedViewById(id: Int): View? {
        val map = cachedViews
        var view = map[id]
        if (view == null) {
            view = findViewById<View>(id)
            // Only views that were found are cached, so an id that is not found is searched again
            // on every call.
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    fun clearFindViewByIdCache() {
        cachedViews.clear()
    }

    interface TextChangeListener {
        fun onChanged(text: EditConfig.CustomText)
    }
}
