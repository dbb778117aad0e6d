/*
 * Quasi-object widget preview: two layouts are inflated into the base frame, with the second drawn
 * above the first, and then a QuasiObjectViewBinder is bound to this view.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectViewBinder

class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {

        val rv = QuasiObjectViewBinder()

        addLayout(R.layout.layout_super_widget_quaiobject_46_1)
        addLayout(R.layout.view_super_widget_quaiobject_46_1)

        rv.bind(this)
    }
}
