package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose shown items ListDataEventHelper reports: its RecyclerView and the id of the item at
 * a position. Implementers name the two in other ways; each name hands on to the other.
 */
interface ListDataProvider {
    fun recyclerView(): RecyclerView? = obtainRecyclerView()
    fun obtainRecyclerView(): RecyclerView? = null

    fun beanIdAt(index: Int): String = getVideoIdAt(index)
    fun getVideoIdAt(position: Int): String = ""
}
