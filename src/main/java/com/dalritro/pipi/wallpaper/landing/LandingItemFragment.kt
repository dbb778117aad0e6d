/*
 * Shows a paged, two-column grid of landing items for an optional category, loading pages through
 * a HomePresenter that reports back through the LandingItemView callbacks onListLanding and
 * onLoadFail. The shared page counter ties it together: pull-to-refresh sets it to 1, lazyLoadData
 * requests it, and a non-empty result moves it forward. Page 1 replaces the adapter contents and
 * later pages append to them. Tapping an item stores the adapter's list and the tapped position in
 * a LandingBeanList and opens the preview screen with it. Scrolling, resuming and failed loads
 * also send tracking events.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.LandingItemView
import unnamed.LoadMoreFooter
import unnamed.VipLauncher
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * The presenter must be bound in initPresenter before any load, because results come back only
 * through the LandingItemView callbacks on this fragment.
 */
open class LandingItemFragment : BaseFragment, LandingItemView {

    var presenter: HomePresenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    /**
     * Next page to request. 1 means a first load or a refresh, and onListLanding increments it
     * only after a non-empty page: page 1 returning items makes the next request ask for page 2.
     */
    var page: Int = 1
    /**
     * Holds the list and position handed to the preview screen when an item is tapped.
     */
    private var beanList: LandingBeanList = LandingBeanList()
    /**
     * Keeps state across pages while marking ad types, so it is reset whenever page 1 is loaded.
     */
    private val dataHelper: ListDataHelper = ListDataHelper()

    private var category: CategoryBean? = null


    constructor() : super()
    /**
     * The category is forwarded to the preview screen and decides whether the default header is
     * shown.
     */
    constructor(category: CategoryBean) {
        this.category = category
    }

    private fun getPageTag(): String = StringDecoder.decode("")

    override fun getLayoutId(): Int = R.layout.fragment_landing_item_layout

    override fun initViews() {
        // recyclerViewLandingItem
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@LandingItemFragment.adapter
        }
        // refreshLandingItem
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initData() {
        super.initData()
        // Load-more reuses lazyLoadData, so it fetches whatever page currently holds.
        adapter.loadMoreModule.setOnLoadMoreListener {
            lazyLoadData()
        }
        this.adapter.setOnItemClickListener { adapter, view, position ->
            val beanList = adapter.data as ArrayList<LandingBean>
            this.beanList.position = position
            this.beanList.listData = beanList
            // Tracking is wrapped so that a failure in it still lets the preview open.
            try {
                val item = beanList[position]
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        itemId = item.id,
                    )
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // activity is null once the fragment is detached, and in that case no preview is
            // started.
            activity?.let {
                LandingPreviewActivity.start(it, this.beanList, category)
            }
        }

        RecyclerViewHelper.setup(
            requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
        )

        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 当不滑动时
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Idle scroll events are reported only when the grid already has items.
                        if (adapter.data.isNotEmpty()) {
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""),
                                SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    event = StringDecoder.decode(""),
                                    action = StringDecoder.decode("")
                                )
                            )
                            val layoutManager =
                                requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager as GridLayoutManager
                            //获取最后一个完全显示的ItemPosition
                            val lastVisibleItemPosition =
                                layoutManager.findLastCompletelyVisibleItemPosition()
                            //判断是否滑动到了最后一个item;
                            if (lastVisibleItemPosition == layoutManager.itemCount - 1) {
                                //当加载更多完毕的时候
                                if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                    SensorsEventTracker.track2(
                                        StringDecoder.decode(""),
                                        SensorsEventTracker.buildEventJson(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode("")
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            })

    }

    /**
     * Requests the current value of page. Callers set page first, for example the refresh listener
     * resets it to 1.
     */
    override fun lazyLoadData() {
        presenter.loadLandingList(
            StringDecoder.decode(""),
            page
        )
    }

    override fun initPresenter() {
        presenter.withLandingItemView(this)
        // The footer gets the page tag, and preLoadNumber 2 makes the load-more module trigger two
        // items before the end of the list.
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getPageTag())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initListeners() {
        super.initListeners()
        // Tapping the no-network view retries the same page, because a failed load never advances
        // page.
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            lazyLoadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setOnRefreshListener {
            // page is reset before loading so that onListLanding takes the replace branch instead
            // of appending.
            page = 1
            lazyLoadData()
        }
    }

    override fun onDataRefresh() {
        super.onDataRefresh()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Exceptions are swallowed because the view may already be gone when a late result arrives.
     */
    private fun hideRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).finishRefresh()
        } catch (ex: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event = StringDecoder.decode("")
            )
        )
    }

    /**
     * Every result first stops the refresh spinner. Page 1 replaces the data and any later page
     * appends it, and an empty list ends load-more without moving page.
     */
    override fun onListLanding(list: ArrayList<LandingBean>) {
        hideRefreshing()
        // 数据处理
        if (page == 1) {
            // 刷新数据
            if (list.size == 0) {
                showEmptyView()
            }
            // Reset has to come before processing so that ad marking on a refreshed list starts
            // from a fresh state.
            dataHelper.reset()
            adapter.setNewInstance(
                dataHelper.processList(list) { bean, type ->
                    dataHelper.markAdType(bean, type)
                }
            )
        } else {
            adapter.addData(
                dataHelper.processList(list) { bean, type ->
                    dataHelper.markAdType(bean, type)
                }
            )
        }
        // 加载完毕
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network view, even an empty one.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE

    }

    private fun showEmptyView() {
        val emptyView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        adapter.setEmptyView(emptyView)
    }

    /**
     * A failure on page 1 shows the no-network view. On a later page it only completes load-more,
     * and since page is not incremented the next load-more retries the same page.
     */
    override fun onLoadFail(type: Int) {
        try {
            hideRefreshing()
            if (page == 1) {
                // 显示没网视图
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun addDefaultHeader() {
        // The header is added only when the category's defaultShow is true; defaultShow is forced
        // non-null with !!, so a null value throws.
        category?.let { category ->
            if (category.defaultShow!!) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_landing_item_default_head, null)
                view.setOnClickListener {
                    // Tapping the header opens the VIP screen, passing an EventHelper whose
                    // fromPage is set.
                    VipLauncher.launch(requireContext(), EventHelper().apply { fromPage = StringDecoder.decode("") })
                }
                adapter.addHeaderView(view)
            }
        }
    }
}
