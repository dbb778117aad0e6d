/*
 * Shows one category's wallpapers in a two-column grid that loads page by page, with
 * pull-to-refresh and load-more. lazyLoadData asks HomePresenter for the current page. Results
 * come back to onLandingLoaded, and failures come back to onLoadError. Between them these two
 * methods decide whether to replace or append items, whether to advance page, and which error
 * state to show. Tapping an item packs the grid's data and the tapped position into a
 * LandingBeanList and opens LandingPreviewActivity. Scroll and resume events send tracking events.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

import java.util.ArrayList

import unnamed.LandingItemView
import unnamed.LoadMoreFooter
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class NatureLandingItemFragment() : BaseFragment(), LandingItemView {

    /**
     * Created without a view. initPresenter later hands it this fragment through
     * withLandingListView.
     */
    private var homePresenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    /**
     * The next page to request. It starts at 1, rises only after a non-empty result, and is reset
     * to 1 by pull-to-refresh.
     */
    var page = 1
    /**
     * A single holder reused for every click; its position and listData are overwritten each time.
     */
    private var landingBeanList = LandingBeanList()

    /**
     * Stays null when the no-argument constructor is used, and lazyLoadData then requests nothing.
     */
    private var category: CategoryBean? = null
    constructor(category: CategoryBean) : this() {
        this.category = category
    }

    override fun getLayoutId() = R.layout.fragment_landing_item_layout


    /**
     * Example: page 1 returns 20 items, so they replace the grid and page becomes 2. A later
     * load-more appends page 2. If that call returns 0 items, loading is marked ended and page
     * stays 2.
     */
    override fun onLandingLoaded(landingBeanList: ArrayList<LandingBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setNewInstance(landingBeanList)
        } else {
            adapter.addData(landingBeanList)
        }
        if (landingBeanList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network overlay that onLoadError may have shown.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter =
            adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initData() {
        super.initData()
        // Load-more requests the current page, which the last non-empty result has already
        // advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            lazyLoadData()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<LandingBean>
            landingBeanList.position = position
            landingBeanList.listData = list
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                page_id = StringDecoder.decode(""),
                curpage_id = StringDecoder.decode(""),
                ckmodule = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
            ))
            activity?.let {
                LandingPreviewActivity.start(it, landingBeanList, category)
            }
        }
        // Sets up the grid's RecyclerView through RecyclerViewHelper before the scroll listener is
        // attached.
        RecyclerViewHelper.optimizeForPerformance(requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking happens only when scrolling stops and the grid has data.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || adapter.data.isEmpty()) {
                    return
                }
                SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    page_id = StringDecoder.decode(""),
                    curpage_id = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                ))
                val layoutMgr = requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager
                val gridMgr = layoutMgr as GridLayoutManager
                // Example: with 30 items, last fully visible index 29 equals itemCount − 1.
                // Together with load-more status End, this means the user has reached the true
                // bottom.
                if (gridMgr.findLastCompletelyVisibleItemPosition() == gridMgr.itemCount - 1 &&
                    adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                ) {
                    // Reached the end of the list with nothing more to load
                    SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        page_id = StringDecoder.decode(""),
                        curpage_id = StringDecoder.decode(""),
                        ckmodule = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                    ))
                }
            }
        })
    }

    override fun onLoadError(code: Int) {
        finishRefreshing()
        // A failure on the first page has no list to fall back on, so the full overlay is shown. A
        // later page marks only the footer as failed. page is not changed, so a retry asks for the
        // same page.
        if (page == 1) {
            requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Tapping the overlay retries with the unchanged page.
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener(View.OnClickListener { lazyLoadData() })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setOnRefreshListener {
            // page is reset before loading so that onLandingLoaded replaces the grid instead of
            // appending to it.
            page = 1
            lazyLoadData()
        }
    }

    override fun initPresenter() {
        homePresenter.withLandingListView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getLoadMoreLabel())
        // The load-more module starts loading when the list is scrolled within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun lazyLoadData() {
        // category.code must be non-null here; the !! throws otherwise.
        category?.let { homePresenter.loadMagicWallPapers(it.code!!, page) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun getLoadMoreLabel(): String {
        return StringDecoder.decode("")
    }

    private fun finishRefreshing() {
        // requireView throws when the fragment has no view, and the catch lets a late callback end
        // without effect.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).finishRefresh()
        } catch (e: Exception) {
        }
    }
    
    /**
     * Sends a tracking event each time the fragment resumes, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        // 埋点
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
            page_id = StringDecoder.decode(""),
            curpage_id = StringDecoder.decode(""),
            action = StringDecoder.decode(""),
        ))
    }
}
