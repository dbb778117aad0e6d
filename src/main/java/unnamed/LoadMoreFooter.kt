package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The footer of the app's paged lists: a spinner while the next page loads, a line of text at the
 * end of the list (sourceKey, the text the list gives for its end), and a tap-to-retry line when a
 * page failed. The views are built in code.
 */
class LoadMoreFooter(private val context: Context, private val sourceKey: String = "") : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        val root = FrameLayout(parent.context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48))

        root.addView(ProgressBar(parent.context).apply {
            id = LOADING_ID
            isIndeterminate = true
        }, FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER))

        root.addView(label(parent.context, sourceKey).apply { id = END_ID }, centered())
        root.addView(label(parent.context, "").apply { id = FAIL_ID }, centered())
        root.addView(View(parent.context).apply { id = COMPLETE_ID }, centered())
        return root
    }

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(LOADING_ID)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(COMPLETE_ID)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(END_ID)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(FAIL_ID)

    private fun label(context: Context, text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    private fun centered() = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
    )

    private fun dp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
    ).toInt()

    private companion object {
        val LOADING_ID = View.generateViewId()
        val COMPLETE_ID = View.generateViewId()
        val END_ID = View.generateViewId()
        val FAIL_ID = View.generateViewId()
    }
}
