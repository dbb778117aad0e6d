/*
 * Lets the user pick a student gender from a RadioGroup and reports changes as an integer: 0 for
 * rbBoy and 1 for any other button. checkedId remembers the last known choice, and the change
 * listener fires the callback only when the group's checked id differs from it. selectGender
 * updates checkedId before checking the button, so a selection made from code does not notify the
 * listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class StudentGenderView : LinearLayout {

    private var viewCache = mutableMapOf<Int, View>()

    interface OnGenderChangedListener {
        fun onGenderChanged(gender: Int)
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private val radioGroup: RadioGroup by lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }

    /**
     * Starts at rbBoy, so a first tap on rbBoy does not notify.
     */
    private var checkedId = R.id.rbBoy

    var listener: OnGenderChangedListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_student_gender_select, this)

        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, _ ->
            val id = group.checkedRadioButtonId
            // A -1 id arrives after clearCheck; that value and a repeat of the stored id are both
            // dropped.
            if (id != -1 && id != checkedId) {
                checkedId = id
                listener?.onGenderChanged(if (id == R.id.rbBoy) 0 else 1)
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun selectGender(gender: EditConfig.StudentGender) {
        // Clearing first fires the change listener with -1, which the guard in the constructor
        // ignores.
        radioGroup.clearCheck()
        checkedId = when (gender.gender) {
            0 -> R.id.rbBoy
            else -> R.id.rbGril
        }
        radioGroup.check(checkedId)
    }
}
