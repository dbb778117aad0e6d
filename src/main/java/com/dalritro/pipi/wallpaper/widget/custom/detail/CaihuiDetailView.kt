/*
 * Shows a detail view that adds two layouts and fills a progress bar and its label with the
 * current value as a percentage of the target value. Views found by id are kept in a per-instance
 * map until clearCache empties it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

class CaihuiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        addLayout(R.layout.view_super_widget_caihui_46_1)
        addLayout(R.layout.layout_super_widget_caihui_46_1)
        // Percentage of the current value against the target value
        val progress = helper.getCurrentValue().toFloat() / helper.getTargetValue()
        // The ratio is scaled and truncated toward zero, so a current value of 2 against a target
        // of 3 gives 0.666… and then 66.
        val p = (progress*100).toInt()
        val bar = findViewById<ProgressBar>(com.thorough.ttbz.R.id.tvProgress)
        // The label is the decoder's prefix followed by the same whole percentage and a percent
        // sign.
        findViewById<TextView>(R.id.tvProgressText).text = StringDecoder.decode("") + p + "%"
        bar.progress = p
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
