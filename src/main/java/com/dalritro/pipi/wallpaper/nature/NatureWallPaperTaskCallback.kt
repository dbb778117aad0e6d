/*
 * Links an ad controller to one row of the wallpaper list, where the controller's extra holds that
 * row's index in the adapter's data. On start, only the controller whose index matches this holder
 * shows its ad. On completion, the item at that index is removed and the whole list is redrawn.
 */
package com.dalritro.pipi.wallpaper.nature

import android.annotation.SuppressLint

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter

import unnamed.AdCallback2
import unnamed.AdController
import unnamed.StringDecoder

class NatureWallPaperTaskCallback(private val holder: BaseViewHolder, private val adapter: WallPaperListAdapter) : AdCallback2() {

    @SuppressLint("NotifyDataSetChanged")
    override fun onTaskCompleted(controller: AdController) {
        super.onTaskCompleted(controller)
        try {
            // A null extra throws a NullPointerException and a non-Int extra throws a
            // ClassCastException; both are caught below and only printed.
            val position = (controller.extra ?: throw NullPointerException(StringDecoder.decode(""))) as Int
            adapter.data.removeAt(position)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTaskStarted(controller: AdController) {
        super.onTaskStarted(controller)
        val position = controller.extra
        // Only the item this controller was created for reacts
        if (position == holder.layoutPosition - adapter.headerLayoutCount) {
            controller.clearContainer()
            controller.show(adapter.activity)
        }
    }
}
