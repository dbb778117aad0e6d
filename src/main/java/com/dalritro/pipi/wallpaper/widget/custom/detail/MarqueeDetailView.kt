/*
 * Marquee widget preview that stacks two inflated layouts in the base frame and then passes itself
 * to a MarqueeViewBinder.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.MarqueeViewBinder

class MarqueeDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {

        val qv = MarqueeViewBinder()

        addLayout(R.layout.view_super_widget_marquee_46_1)
        addLayout(R.layout.layout_super_widget_marquee_46_1)

        // Bound only after both addLayout calls, so the binder receives a view that already holds
        // both layouts.
        qv.bind(this)
    }
}
