/*
 * Lists a theme's widgets in a vertical RecyclerView and offers a guide link. The adapter is built
 * lazily from theme on first access, which happens in initViews, so theme must be assigned before
 * then; later changes to theme do not reach the adapter. initViews attaches the adapter, fills it
 * with theme.widgets and underlines the guide text. initData makes a tap on that text open the
 * course dialog.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter
import unnamed.CourseDialogLauncher

class ThemeSetWidgetItemFragment : BaseFragment() {

    var theme: ThemeBean? = null
    /**
     * The lazy block reads theme only once, on first access.
     */
    val adapter by lazy {
        WidgetListAdapter(theme = theme)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_widget_item
    }

    override fun initViews() {
        super.initViews()
        requireView().apply {
            findViewById<RecyclerView>(R.id.rcvList).apply {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                // Inside the RecyclerView's apply block a bare adapter would mean the
                // RecyclerView's own property, so the fragment's adapter needs the qualified this.
                adapter = this@ThemeSetWidgetItemFragment.adapter
            }
        }
        theme?.run {
            widgets?.apply {
                // This runs only when both theme and its widgets are non-null; otherwise the
                // adapter keeps its initial contents.
                adapter.setList(this)
            }
        }

        requireView().findViewById<TextView>(R.id.tvGuide).apply {
            // create() sets the built underlined span as this TextView's text.
            SpanUtils.with(this).append("").setUnderline().create()
        }
    }

    override fun initData() {
        super.initData()
        requireView().run {
            // 指南
            findViewById<TextView>(R.id.tvGuide).setOnClickListener {
                CourseDialogLauncher.showAssorted(requireContext())
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
    }

}
