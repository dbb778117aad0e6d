/*
 * Handles ads for one WallPaperListAdapter cell. When an ad loads, it is shown only if extra still
 * equals the holder's position minus the header count. When the ad closes, the data item at extra
 * is removed and the whole list is refreshed.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AdCallback2
import unnamed.AdController

class WallPaperListAdapterCallback(private val holder: BaseViewHolder, private val adapter: WallPaperListAdapter) :
    AdCallback2() {
    @SuppressLint("NotifyDataSetChanged")
    override fun onAdClosed(controller: AdController) {
        super.onAdClosed(controller)
        try {
            // A non-Int extra or an out-of-range index throws, and the catch leaves the list
            // unchanged.
            val position = controller.extra as Int
            adapter.data.removeAt(position)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onAdLoaded(controller: AdController) {
        super.onAdLoaded(controller)
        if (controller.extra == (holder.layoutPosition - adapter.headerLayoutCount)) {
            controller.clearContainer()
            controller.show(adapter.activity)
        }
    }
}
