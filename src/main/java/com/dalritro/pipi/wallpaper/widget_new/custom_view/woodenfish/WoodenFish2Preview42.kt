/*
 * Returns a layout resource to WoodenFishPreview and caches view lookups by id in a per-instance
 * map, so repeated getCachedView calls skip findViewById until clearViewCache empties the map.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R

class WoodenFish2Preview42 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : WoodenFishPreview(context, attrs, defStyleAttr) {
    override fun getLayoutRes(): Int = R.layout.layout_widget_woodenfish2_preview_42_1

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getCachedView(id: Int): View? {
        // A hit returns at once; a miss searches the hierarchy, and an absent id is searched again
        // on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // Only views that were found are cached
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * After clearing, each id's next lookup runs findViewById again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
}
