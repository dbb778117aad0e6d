/*
 * A lazily built list popup in a RelativeLayout. After construction it inflates its own layout,
 * attaches a vertical RecyclerView, wires click handlers and fills the list with six IssuesEnum
 * values. Each row shows the value's key. Tapping a row passes that value to the registered
 * Listener, and the close view reports onClose. Until setListener is called, taps do nothing.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.item_text_lock_secret_protection_issues_pop_list.view.textDetail
import kotlinx.android.synthetic.main.layout_text_lock_secret_protection_issues_pop_list.view.close
import kotlinx.android.synthetic.main.layout_text_lock_secret_protection_issues_pop_list.view.popRecyclerView

class IssuesPopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val adapter = IssuesSelectAdapter()
    /**
     * Stays null until setListener is called; the safe calls below then make clicks no-ops.
     */
    private var listener: Listener? = null

    init {
        // The work is deferred with post, so it runs after the constructor returns. inflateList
        // must come first because the synthetic lookups popRecyclerView and close only resolve
        // once the layout has been inflated into this view.
        post {
            inflateList()
            setListeners()
            loadIssues()
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun loadIssues() {
        val list: ArrayList<IssuesEnum> = ArrayList()
        list.add(IssuesEnum.issues_1)
        list.add(IssuesEnum.issues_2)
        list.add(IssuesEnum.issues_3)
        list.add(IssuesEnum.issues_4)
        list.add(IssuesEnum.issues_5)
        list.add(IssuesEnum.issues_6)
        // setNewInstance replaces the adapter's data with this list. The insertion order above is
        // the on-screen row order.
        adapter.setNewInstance(list)
    }

    private fun inflateList() {
        // Passing this as root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        popRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        popRecyclerView.adapter = adapter
    }

    private fun setListeners() {
        // Item click: hand the selected issue to the listener
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val ie = baseAdapter.data[position] as IssuesEnum
            listener?.onIssueSelected(ie)
        }
        close.setOnClickListener { listener?.onClose() }
    }

    inner class IssuesSelectAdapter : BaseQuickAdapter<IssuesEnum, BaseViewHolder>(R.layout.item_text_lock_secret_protection_issues_pop_list) {
        override fun convert(holder: BaseViewHolder, ie: IssuesEnum) {
            // Each row displays the enum's key string.
            holder.itemView.textDetail.text = ie.key
        }
    }

    interface Listener {

        fun onIssueSelected(issue: IssuesEnum)

        fun onClose()
    }
}
