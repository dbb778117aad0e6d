/*
 * Shows a two-column, paged grid of gravity wallpapers that HomePresenter loads and returns
 * through the GravityCallback methods onGravityDataReady and onLoadError. The field page is the
 * shared state that ties these together. onRefresh resets it to 1, and each non-empty result
 * advances it. A result for page 1 replaces the list, while any later page is appended. initViews
 * wires the title, the VIP button and pull-to-refresh, and initPresenter registers this fragment
 * with the presenter, builds the grid and attaches the load-more footer and the retry overlay.
 */
package com.dalritro.pipi.wallpaper.nature

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import java.util.ArrayList

import unnamed.AppStateManager
import unnamed.GravityCallback
import unnamed.LoadMoreFooter
import unnamed.VipLauncher
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class NatureGravityWallpaperFragment: BaseFragment(), GravityCallback {

    /**
     * Holds the displayed items, and its loadMoreModule status is read by the scroll listener to
     * detect the end of the list.
     */
    private val adapter = GravityAdapter()

    private var presenter: HomePresenter = HomePresenter()

    /**
     * Next page to request, starting at 1. It only grows after a non-empty result, so a failed
     * request repeats the same page.
     */
    private var page = 1

    /**
     * Reset before page 1 is rebuilt, then used to turn each raw result into adapter items.
     */
    private var listDataHelper = ListDataHelper()

    /**
     * Passed to LoadMoreFooter when the footer is created in initPresenter.
     */
    private val getCacheKey get() = StringDecoder.decode("")

    private val getEventPage get() = StringDecoder.decode("")

    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper_nature

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tabNatureTitle).text = StringDecoder.decode("")
        // The VIP icon is hidden when AppStateManager.isDebugChannel() returns true.
        requireView().findViewById<ImageView>(R.id.tabNatureVip).isVisible = !AppStateManager.isDebugChannel()
        adapter.setOnItemClickListener { _, _, position ->
            onItemClick(position)
        }
        requireView().findViewById<ImageView>(R.id.tabNatureVip).setOnClickListener {
            onVipClick()
        }
        // Pulling down calls onRefresh, which reloads from page 1, and finishRefresh7 stops the
        // header once a result or an error arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).apply {
            setRefreshHeader(ClassicsHeader(this@NatureGravityWallpaperFragment.context))
            setOnRefreshListener {
                onRefresh()
            }
        }
    }

    override fun initPresenter() {
        presenter.withGravityView(this)
        // The scroll listener below casts this layout manager to GridLayoutManager, so it must
        // stay a grid.
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager = GridLayoutManager(context, 2)
        RecyclerViewHelper.setup(requireView().findViewById<RecyclerView>(R.id.recyclerView4D))
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Tracking runs once each time scrolling comes to rest, not on every scrolled
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""),
                            SensorsEventTracker.buildEventJson(
                                eventName = StringDecoder.decode(""),
                                fromPage = StringDecoder.decode(""),
                                contentType = StringDecoder.decode("")
                            )
                        )
                        val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerView4D)
                            .layoutManager
                        val gridLayoutManager: GridLayoutManager = layoutManager as GridLayoutManager
                        // 正在显示的列表项最后一个可视项的索引
                        val lastCompleteVisibleViewPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                        // 已滑到底部且没有更多数据
                        if (lastCompleteVisibleViewPosition == gridLayoutManager.itemCount - 1 && this@NatureGravityWallpaperFragment.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            // Fires only at the bottom after loadMoreEnd has set status End. For
                            // example, with itemCount 20, the last fully visible index must be 19.
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""),
                                SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            })
        }
        adapter.loadMoreModule.apply {
            this.loadMoreView = LoadMoreFooter(context?.applicationContext!!, getCacheKey)
            // Asks for the next page through lazyLoadData while three items are still ahead, so
            // scrolling rarely stalls at the footer.
            preLoadNumber = 3
            setOnLoadMoreListener {
                lazyLoadData()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter //设置Adapter

        // Tapping the no-network overlay retries the same page, because page was not advanced by
        // the failure.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            lazyLoadData()
        }
    }

    override fun lazyLoadData() {
        presenter.loadGravityWallPapers(page)
    }

    override fun onGravityDataReady(dataList: ArrayList<GravityBean>) {
        // Stops the pull-to-refresh header whether this result came from a refresh or from
        // load-more.
        finishRefresh7()
        if (page == 1) {
            listDataHelper.reset()
            adapter.setNewInstance(listDataHelper.buildList(dataList) { bean, config -> listDataHelper.bindItem(bean, config) })
        } else {
            adapter.addData(listDataHelper.buildList(dataList) { bean, config -> listDataHelper.bindItem(bean, config) })
        }
        // An empty page marks the end without advancing page. If pages 1 and 2 return items, page
        // becomes 3, and an empty page 3 sets End with page staying 3.
        if (dataList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            ++page
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful result hides the no-network overlay, including an empty one.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).isVisible = false
    }

    override fun onLoadError(page: Int) {
        finishRefresh7()
        // On page 1 there is no list to fall back on, so the full-screen overlay is shown. Later
        // pages only mark the footer as failed, so it can be tapped to retry.
        if (this.page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).isVisible = true
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun onRefresh() {
        // Resetting before loading makes onGravityDataReady replace the list instead of appending
        // to it.
        page = 1
        lazyLoadData()
    }

    /**
     * requireView throws once the view is destroyed, and the empty catch keeps a late presenter
     * callback from crashing.
     */
    private fun finishRefresh7() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Passes the whole adapter list along with the tapped index, so the preview opens on that item
     * within the same list.
     */
    private fun onItemClick(position: Int) {
        val listData = adapter.data
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        GravityPreviewActivity.start(
            requireContext(),
            GravityBeanList().apply {
                this.position = position
                this.listData = listData as ArrayList<GravityBean>
            }
        )
    }

    private fun onVipClick() {
        // Opens the VIP screen with an EventHelper whose fromPage is set, then records a tracking
        // event.
        VipLauncher.launch(requireContext(), EventHelper().apply {
            this.fromPage = StringDecoder.decode("")
        })
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
