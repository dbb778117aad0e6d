/*
 * Reports each list item once after it has been fully visible when scrolling stops. attach
 * registers the scroll listener on the provider's RecyclerView. On each idle state the listener
 * reads the fully visible range from the LinearLayoutManager, gets each item's bean ID from the
 * provider and passes new, non-empty IDs to the callback. reportedIds is the record of IDs already
 * sent: clearReportedIds resets it, and detach removes the listener.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.ListDataProvider

class ListDataEventHelper {
    var recyclerProvider: ListDataProvider? = null
    var reportedIds = arrayListOf<String>()
    var callback: (EventBean) -> Unit = {}

    /**
     * Call detach before attaching another provider, because detach removes the listener only from
     * the current provider's RecyclerView.
     */
    fun attach(provider: ListDataProvider, onEvent: (EventBean) -> Unit) {
        this.recyclerProvider = provider
        this.callback = onEvent
        this.recyclerProvider?.recyclerView()?.addOnScrollListener(this.scrollListener)
    }

    fun clearReportedIds() {
        this.reportedIds.clear()
    }

    fun detach() {
        this.recyclerProvider?.recyclerView()?.removeOnScrollListener(this.scrollListener)
    }

    fun reportVisibleItems() {
        try {
            val layoutManager = recyclerProvider?.recyclerView()?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // For example, start 3 and end 5 checks indices 3, 4 and 5. With no fully visible
                // item, both are -1 and the loop runs once for index -1.
                val start = layoutManager.findFirstCompletelyVisibleItemPosition()
                val end = layoutManager.findLastCompletelyVisibleItemPosition()
                for (index in start..end) {
                        val id = recyclerProvider?.beanIdAt(index) ?: ""
                        // A null or empty ID is never reported. Once an ID has been sent, it is
                        // not sent again until clearReportedIds runs.
                        if (!this.reportedIds.contains(id) && !TextUtils.isEmpty(id)) {
                            this.reportedIds.add(id)
                            callback(EventBean(id))
                        }
                    }
            }
        } catch (ignore: Exception) {
            // Any exception from the provider ends this pass and skips the rest of the range, but
            // the scroll itself does not fail.
            ignore.printStackTrace()
        }
    }

    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Reporting only on idle means items that pass by during a fling are not counted.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }

    @Keep
    data class EventBean(var beanId: String)
}
