/*
 * Shows gravity wallpapers in a two-column grid that loads page by page through HomePresenter, and
 * opens a preview when an item is tapped. The fragment registers itself with the presenter, and
 * results come back through onGravityDataReady or showError, which share the page counter. A page
 * with items advances the counter, an empty page ends load-more, and pull-to-refresh resets it to
 * 1. Item taps, scroll stops, reaching the end and errors are also reported through
 * SensorsEventTracker.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.GravityCallback
import unnamed.LoadMoreFooter
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class GravityWallpaperFragment : BaseFragment(), GravityCallback {

    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request, starting at 1. Only a non-empty result advances it, so a failed
     * request is retried with the same page number.
     */
    private var page = 1
    private val pageTag: String get() = StringDecoder.decode("")
    private val cacheKey: String get() = StringDecoder.decode("")

    private val listDataHelper = ListDataHelper()

    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper

    override fun initViews() {
        adapter.setOnItemClickListener { _, _, i ->
            val data = adapter.data
            try {
                // If the tapped item is not a GravityBean, this cast throws before tracking runs.
                // The catch logs it, and the preview below still opens.
                val gravityItem = data[i] as GravityBean
                SensorsEventTracker.track2(
                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), id = gravityItem.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
                position = i
                // ArrayList(data) copies the adapter's list, so items appended by later pages do
                // not change the list the preview received. Position i indexes that copy.
                listData = ArrayList(data)
            })
        }
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D)
        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        refreshLayout.setOnRefreshListener {
            // Restarting from page 1 makes onGravityDataReady replace the list instead of
            // appending to it.
            page = 1
            lazyLoadData()
        }
    }

    override fun initData() {
        RecyclerViewHelper.setup(requireView().findViewById(R.id.recyclerView4D))
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            action = StringDecoder.decode(""), state = StringDecoder.decode("")
                        )
                    )
                    // This cast relies on the GridLayoutManager that initPresenter assigns to this
                    // RecyclerView.
                    val layout: GridLayoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager as GridLayoutManager
                    val lastCompletelyVisibleItemPosition = layout.findLastCompletelyVisibleItemPosition()
                    // Reached the bottom while there is nothing more to load
                    if (lastCompletelyVisibleItemPosition == layout.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })
    }

    override fun initPresenter() {
        presenter.withGravityView(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 2)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(context?.applicationContext!!, pageTag)
        // Load-more fires once items within three positions of the end of the list are bound, so
        // the next page is requested before the user reaches the footer.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            lazyLoadData()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        // Tapping the no-network panel retries the page that failed. That is page 1 whenever the
        // panel is visible.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            lazyLoadData()
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        adapter?.notifyDataSetChanged()
    }

    override fun lazyLoadData() {
        presenter.loadGravityWallPapers(page)
    }

    override fun onGravityDataReady(gravityList: ArrayList<GravityBean>) {
        hideRefreshing()
        // Example: the first load returns 10 beans, so page 1 replaces the data and page becomes
        // 2. A later empty response appends nothing, calls loadMoreEnd and leaves page at 2.
        if (page == 1) {
            // Clearing first stops the helper's state from carrying over from the list being
            // replaced.
            listDataHelper.clear()
            // buildList is given the beans and a callback that hands each bean, with its
            // listAdType, back to listDataHelper.addItem.
            adapter.setNewData(listDataHelper.buildList(gravityList) { gravityBean, listAdType ->
                listDataHelper.addItem(gravityBean, listAdType)
            })
        } else {
            adapter.addData(listDataHelper.buildList(gravityList) { gravityBean, listAdType ->
                listDataHelper.addItem(gravityBean, listAdType)
            })
        }
        // Emptiness is judged on the raw response list, not on what buildList produced.
        if (gravityList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network panel, even an empty one.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun showError(code: Int) {
        hideRefreshing()
        // A failure on the first page leaves nothing to show, so the full-screen panel appears. On
        // later pages only the footer is marked as failed, and the loaded items stay.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
    }

    private fun hideRefreshing() {
        // requireView throws once the fragment's view is gone, for example when a response arrives
        // after the view is destroyed. The empty catch ignores that case.
        try {
            val refreshView = requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D)
            refreshView?.finishRefresh()
        } catch (e: Exception) {

        }
    }
}
