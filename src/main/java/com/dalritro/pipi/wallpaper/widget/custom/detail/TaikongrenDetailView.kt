/*
 * Taikongren widget preview: two layouts are stacked in the base frame, and the tvLeftDay view is
 * filled with the remaining days of the year from MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class TaikongrenDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {

        addLayout(R.layout.view_super_widget_taikongren_46_1)
        addLayout(R.layout.layout_super_widget_taikongren_46_1)
        // Looked up after both layouts are added, so tvLeftDay may sit in either one; a missing id
        // makes the text assignment throw.
        val textView = findViewById<TextView>(R.id.tvLeftDay)
        textView.text = "${MyAppWidgetHelper.getRemainingDaysInYear()}"
    }
}
