/*
 * Adds one kulomi layout and passes itself to a new KulomiBinder. Views found by id are stored in
 * a map until clearCache is called.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dalritro.pipi.wallpaper.R

import unnamed.KulomiBinder

class KulomiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        val veneers = KulomiBinder()
        addLayout(R.layout.view_super_widget_kulomi_46_1)
        // This runs after addLayout, so the binder gets this view with the layout already added.
        veneers.bind(this)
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
