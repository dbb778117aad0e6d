/*
 * Builds the list footer in code instead of from XML. The four state views are stacked at full
 * size inside one frame. The adapter base class picks one per load state through the four getters,
 * which find each view by the shared ids.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The plain load-more footer of a list: a spinner while the next page loads, a line when the list has
 * ended, and a tappable line when loading failed (tapping it retries).
 */
class CommonLoadMoreView(private val context: Context) : BaseLoadMoreView() {

    /**
     * The footer is 48dp high with a 24dp spinner centred in it. At density 2.0 that is 96px high,
     * with a 48×48px spinner.
     */
    override fun getRootView(parent: ViewGroup): View {
        val density = context.resources.displayMetrics.density
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * density).toInt())
            addView(FrameLayout(context).apply {
                id = ID_LOADING
                addView(ProgressBar(context), FrameLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt(), Gravity.CENTER))
            }, matchParent())
            // The complete state shows an empty frame, so a page that loaded but is not the last
            // leaves the footer blank.
            addView(FrameLayout(context).apply { id = ID_COMPLETE }, matchParent())
            addView(TextView(context).apply {
                id = ID_END
                gravity = Gravity.CENTER
                // The end and fail labels are plain centred text views. Their text comes from the
                // decoder.
                text = StringDecoder.decode("")
            }, matchParent())
            addView(TextView(context).apply {
                id = ID_FAIL
                gravity = Gravity.CENTER
                text = StringDecoder.decode("")
            }, matchParent())
        }
    }

    /**
     * Each getter finds its view by the id it was given in getRootView. The two must use the same
     * ids.
     */
    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(ID_LOADING)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(ID_COMPLETE)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(ID_END)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(ID_FAIL)

    private fun matchParent() =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /**
     * The ids are generated once per process and shared by every instance. Any footer built by
     * getRootView therefore matches the lookups.
     */
    private companion object {
        val ID_LOADING = View.generateViewId()
        val ID_COMPLETE = View.generateViewId()
        val ID_END = View.generateViewId()
        val ID_FAIL = View.generateViewId()
    }
}
