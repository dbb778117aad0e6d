/*
 * Shows a paged two-column grid of wallpaper items with pull-to-refresh, load-more and a
 * no-network panel. postData asks HomePresenter for 20 items at the current page. A success goes
 * to onExecListData, which merges ads into the items, replaces or appends the adapter data and
 * advances page. A failure goes to showLoadError, and pulling to refresh or tapping the no-network
 * panel restarts from page 1 through resetAndLoad. listAdapter is built in initPresenter, so that
 * must run before initViews, initData, initListeners or logClassName touch it.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.layout_fragment_interact_selection.*
import unnamed.LoadMoreFooter
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class InteractSelectionFragment() : BaseFragment() {

    /**
     * Assigned only in initPresenter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listAdapter: InteractSelectionListAdapter
    var presenter: HomePresenter = HomePresenter()
    /**
     * One-based page to request next: 1 replaces the list, while any other value appends to it,
     * and it grows only after a non-empty result.
     */
    var page: Int = 1
    /**
     * Keeps ad placement state across appended pages; initAdDisplayRule resets it on every first
     * page.
     */
    private val listDataHelper = ListDataHelper()
    private var category: CategoryBean? = null

    /**
     * Stores the category; a fragment re-created through the no-argument constructor keeps
     * category null.
     */
    constructor(category: CategoryBean) : this() {
        this.category = category
    }

    override fun getLayoutId() = R.layout.layout_fragment_interact_selection

    override fun initViews() {
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = listAdapter

        srlRefresh.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initData() {
        super.initData()
        // Loads whatever page the last non-empty result advanced page to.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }

        listAdapter.setOnItemClickListener { _, _, position ->
            listAdapter.openPreview(position)
        }
    }

    /**
     * The first lambda handles failure and the trailing lambda receives the loaded items.
     */
    override fun postData() {
        presenter.loadBaseBeans(
            page,
            20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            {
                showLoadError()
            }
        ) {
            onExecListData(it)
        }
    }

    /**
     * For example, page 1 with 20 items replaces the list and sets page to 2 with load-more
     * complete; a later empty page appends nothing, calls loadMoreEnd and leaves page unchanged.
     */
    fun onExecListData(list: ArrayList<BaseBean>) {
        finishRefreshLayout()
        when (page) {
            1 -> {
                if (list.isEmpty()) {
                    showEmptyView()
                }
                // Restarts ad placement so ads in the replaced list are positioned from the top
                // again.
                listDataHelper.initAdDisplayRule()
                listAdapter.setList(listDataHelper.mergeAdList(list) { ad, adType ->
                    ad.coverAdType = adType
                })
            }
            else -> listAdapter.addData(listDataHelper.mergeAdList(list) { ad, adType ->
                ad.coverAdType = adType
            })
        }
        // An empty page marks the end, so load-more stops firing until a reset calls postData
        // again.
        if (list.isEmpty()) {
            listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            listAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network panel, including after a retry from it.
        clNoNetRoot.visibility = View.GONE
    }

    private fun showEmptyView() {
        // Inflated without a parent because the adapter attaches it as its empty view.
        LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null).apply {
            findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        }.also {
            listAdapter.setEmptyView(it)
        }
    }

    /**
     * On page 1 the no-network panel covers the list, while on later pages the load-more state is
     * completed so the user can scroll to retry. The tracking event is still sent if the view
     * updates throw.
     */
    fun showLoadError() {
        try {
            finishRefreshLayout()
            if (page == 1) {
                clNoNetRoot.visibility = View.VISIBLE
            } else {
                listAdapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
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
    }

    /**
     * Exceptions are swallowed so a late callback on a torn-down view cannot crash.
     */
    private fun finishRefreshLayout() {
        try {
            srlRefresh.finishRefresh()
        } catch (e: Exception) {
            // ignored: the view may already be gone
        }
    }

    override fun initListeners() {
        super.initListeners()
        clNoNetRoot.setOnClickListener {
            resetAndLoad()
        }

        srlRefresh.setOnRefreshListener {
            resetAndLoad()
        }

        RecyclerViewHelper.configure(rcvList)

        // Tracks scroll stops, and reaching the end of a fully loaded list
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only fires when scrolling stops and there is data; the nested check adds a
                // second event when the last item is fully visible and load-more has reached End.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (listAdapter.data.isNotEmpty()) {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""),
                            SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                status = StringDecoder.decode("")
                            )
                        )
                        val manager = rcvList.layoutManager as GridLayoutManager
                        if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) {
                            if (listAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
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
     * Page 1 makes the next result replace the list and reset ad placement.
     */
    private fun resetAndLoad() {
        page = 1
        postData()
    }

    override fun initPresenter() {
        listAdapter = InteractSelectionListAdapter(this.requireActivity())
            .apply {
                loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getPageSource())
                // Set to the page size, so the next page is requested while about one page of
                // items is still ahead.
                loadMoreModule.preLoadNumber = 20
            }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getPageSource(): String {
        return StringDecoder.decode("")
    }

    override fun logClassName() {
        super.logClassName()
        // Redraws every row whenever the base class calls this hook.
        listAdapter.notifyDataSetChanged()
    }

}
