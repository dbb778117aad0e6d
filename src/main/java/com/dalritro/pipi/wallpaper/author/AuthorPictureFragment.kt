/*
 * Shows one author's wallpapers in a two-column grid that pages in more as the user scrolls.
 * lazyLoadData asks HomePresenter for the current page of authorName, and the presenter answers
 * through the PagedView callbacks onDataLoaded or onLoadError. The first page replaces the list
 * and later pages are appended. Load-more triggers call lazyLoadData again, and tapping an item
 * opens the detail screen with the whole loaded list.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DetailArgs
import unnamed.LoadMoreFooter
import unnamed.PagedView
import unnamed.StringDecoder

open class AuthorPictureFragment() : BaseFragment(), PagedView {
    private val adapter = AuthorAdapter()
    /**
     * The next page to request. It advances only after a non-empty result, so an error or an empty
     * page leaves it unchanged.
     */
    var page = 1
    /**
     * Stays empty when the no-argument constructor is used.
     */
    var authorName: String = ""

    constructor(authorName: String) : this(){
        this.authorName = authorName
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter;

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initData() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            lazyLoadData();
        }
        // Passes every loaded item plus the tapped index, so the detail screen can move across the
        // whole list.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            openDetail(baseAdapter.data as ArrayList<WallPaperBean>, position);
        }
    }

    /**
     * Built on first use with this fragment. initPresenter also registers the fragment as its
     * pagedView.
     */
    val homePresenter by lazy { HomePresenter(this) }

    /**
     * Only ends the refresh animation, so the next load asks for the same page again.
     */
    override fun onLoadError(statusCode: Int) {
        stopRefreshing()
    }

    /**
     * Example: page 1 returns 20 items, the list is replaced and page becomes 2. If page 2 returns
     * 0 items, nothing is appended, loadMoreEnd stops further loading, and page stays 2.
     */
    override fun onDataLoaded(it: ArrayList<WallPaperBean>) {
        stopRefreshing();
        if (page == 1) {
            adapter.setList(it)
        }else {
            adapter.addData(it)
        }
        if (it.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initPresenter() {
        homePresenter.pagedView = this
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getSourceTag())
        // Start loading the next page two items before the end of the list
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getSourceTag() = StringDecoder.decode("")

    open fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.start(requireContext(), DetailArgs(list, position), pageTag = PageTag.AUTHOR_VIEW, type = 1)
    }

    override fun lazyLoadData() {
        homePresenter.searchWallPapers(page, authorName, 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    private fun stopRefreshing() {
        // requireView throws when the fragment has no view, such as a result that arrives after
        // the view is destroyed. runCatching discards that exception.
        kotlin.runCatching {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        }
    }
}
