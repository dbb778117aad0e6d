package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Sets up the app's long lists the same way and keeps track of them, so that a tab switch
 * or a VIP change reaches every list that is alive.
 */
object RecyclerViewHelper {

    private const val ITEM_CACHE_SIZE = 10

    private val lists = ArrayList<WeakReference<RecyclerView>>()

    /** When true, hidden lists keep where they were scrolled to. */
    @Volatile
    var keepPosition = false
        private set

    @JvmStatic
    fun setup(recyclerView: RecyclerView?) {
        recyclerView ?: return
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(ITEM_CACHE_SIZE)
        recyclerView.itemAnimator = null
        register(recyclerView)
    }

    @JvmStatic
    fun configure(recyclerView: RecyclerView?) = setup(recyclerView)

    @JvmStatic
    fun optimizeForPerformance(recyclerView: RecyclerView?) = setup(recyclerView)

    @JvmStatic
    fun configLayoutManagerEstimatedSizeCauserORCrash(recyclerView: RecyclerView?) = setup(recyclerView)

    @JvmStatic
    fun setUpForBatchAnalysis(recyclerView: RecyclerView?) = setup(recyclerView)

    @JvmStatic
    fun hideView(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun keepScrollPosition() {
        keepPosition = true
    }

    /** Hidden lists go back to their top, so a tab shows its start when it comes back. */
    @JvmStatic
    fun resetScrollPosition() {
        keepPosition = false
        forEachList { if (!it.isShown) it.scrollToPosition(0) }
    }

    /** The user's VIP state changed: every list binds its items again (ads come and go with it). */
    @JvmStatic
    fun onVipOpened() {
        forEachList { it.adapter?.notifyDataSetChanged() }
    }

    @JvmStatic
    fun reset() = onVipOpened()

    @JvmStatic
    fun resetState() = onVipOpened()

    private fun register(recyclerView: RecyclerView) {
        synchronized(lists) {
            lists.removeAll { it.get() == null || it.get() === recyclerView }
            lists.add(WeakReference(recyclerView))
        }
    }

    private fun forEachList(action: (RecyclerView) -> Unit) {
        val alive = synchronized(lists) {
            lists.removeAll { it.get() == null }
            lists.mapNotNull { it.get() }
        }
        alive.forEach(action)
    }
}
