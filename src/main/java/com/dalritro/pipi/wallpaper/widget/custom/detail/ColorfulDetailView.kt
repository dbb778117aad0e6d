/*
 * Adds two colorful layouts and writes the number of days left in the year into the day label.
 * Views found by id are remembered in a per-instance map.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class ColorfulDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        addLayout(R.layout.view_super_widget_colorful_46_1)
        addLayout(R.layout.layout_super_widget_colorful_46_1)
        // The lookup runs after both addLayout calls, so it covers the added views, and the day
        // count is shown as its decimal string.
        findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.instance.getRemainingDaysInYear().toString()

    }


    // Views looked up by id; misses are not cached
    val viewCache = mutableMapOf<Int, View>()
    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun clearCache() {
        viewCache.clear()
    }
}
