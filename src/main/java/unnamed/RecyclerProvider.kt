package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list that tells its recycler view and the video id shown at a position (for exposure events). */
interface RecyclerProvider {
    fun getVideoIdAt(position: Int): String

    fun obtainRecyclerView(): RecyclerView
}
