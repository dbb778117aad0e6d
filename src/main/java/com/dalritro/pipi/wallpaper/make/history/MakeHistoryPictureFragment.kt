/*
 * Shows a paged two-column grid of wallpapers with pull-to-refresh and load-more, fetching pages
 * through a lazily created HomePresenter that answers through the PagedView callbacks. The page
 * counter starts at 1, advances after each non-empty result and resets on refresh. A result for
 * page 1 replaces the list, while later pages are appended. Tapping an item opens the detail page,
 * and subclasses can swap the loader and the detail type.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import unnamed.DetailArgs
import unnamed.LoadMoreFooter
import unnamed.PagedView
import unnamed.StringDecoder

open class MakeHistoryPictureFragment : BaseFragment(),PagedView {
    private val adapter = MakeHistoryAdapter()
    /**
     * This is the next page to request, not the last one shown; subclasses reach it through
     * getPage and setPage.
     */
    private var page = 1

    /**
     * The presenter is built on the first getPresenter call rather than when the fragment is
     * constructed.
     */
    private val presenterLazy = lazy {
        HomePresenter(this@MakeHistoryPictureFragment)
    }

    override fun getLayoutId() = R.layout.fragment_wall_paper_list_mine
    override fun initViews() {
        //网格布局
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initData() {
        // Load-more asks for the current page value, which already points past the last page
        // loaded.
        adapter.loadMoreModule.setOnLoadMoreListener {
            lazyLoadData()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            openDetail(adapter.data as ArrayList<WallPaperBean>,position)
        }
        srlWallPaperList.setOnRefreshListener {
            // Resetting to 1 makes showWallPapers replace the list instead of appending to it.
            page = 1
            lazyLoadData()
        }
    }

    /**
     * Only the refresh indicator stops here; page is left unchanged, so the next attempt requests
     * the same page again.
     */
    override fun onLoadFailed(errorCode: Int) {
        finishRefresh4()
    }

    override fun showWallPapers(list: ArrayList<WallPaperBean>) {
        finishRefresh4()
        // For example, a refresh sets page to 1, and a 10-item result then replaces the data and
        // moves page to 2. A later empty result for page 2 appends nothing and ends load-more.
        if (page == 1) {
            if (list.size == 0) {
                //处理空内容
                showEmptyView()
            }
            adapter.setList(list)
        } else adapter.addData(list)

        if (list.size == 0) {
            //加载完成
            adapter.loadMoreModule.loadMoreEnd(false)
        } else {
            // The counter moves only on a non-empty result, so an empty page is never skipped
            // past.
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initPresenter() {
        getPresenter().withPagedView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getListKey())
        // Load-more fires once the list is scrolled to within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun lazyLoadData() {
        getPresenter().loadSearchWallPapers(page)
    }

    private fun finishRefresh4() {
        // Any exception raised while stopping the refresh is swallowed, so the caller's list
        // handling still runs.
        try {
            srlWallPaperList.finishRefresh()
        } catch (_: Exception) {
        }
    }

    private fun showEmptyView() {
        //处理空内容
        val view =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        adapter.setEmptyView(view)
    }

    /**
     * Pictures open with type 1; subclasses override this to pass another type.
     */
    open fun openDetail(list: ArrayList<WallPaperBean>, i: Int) {
        DetailPresenter.toDetailPage(
            requireContext(), DetailArgs(list,i), sourcePage = PageTag.MAKE_FOR_MINE, type = 1
        )
    }


    private fun getListKey(): String {
        return StringDecoder.decode("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getPresenter(): HomePresenter = presenterLazy.value
    fun getPage(): Int {
        return page
    }

    fun setPage(page: Int) {
        this.page = page
    }
}
