package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A detail page adapter told how its pager's scrolling goes (to pause work while it scrolls). */
interface DetailPageCallback {
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
