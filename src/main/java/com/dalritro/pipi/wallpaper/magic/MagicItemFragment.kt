/*
 * Shows a two-column, pull-to-refresh, paged grid of MagicBean items for an optional category,
 * loading pages through HomePresenter and reporting clicks, load errors and scroll stops through
 * SensorsEventTracker. lazyLoadData asks the presenter for the current page, and results arrive
 * through onDataLoaded or onLoadError. The page field is the shared state. Refresh resets it to 1
 * and a non-empty result advances it. Whether it equals 1 decides between replacing and appending
 * the list, and between showing the no-network view and failing the load-more footer.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import kotlinx.android.synthetic.main.fragment_nature_magic_item_layout.*
import unnamed.LoadMoreFooter
import unnamed.MagicListView
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

open class MagicItemFragment : BaseFragment ,MagicListView {

    var presenter: HomePresenter = HomePresenter()
    /**
     * Next page to request, starting at 1; it only moves forward in onDataLoaded.
     */
    var page: Int = 1
    private var adapter: MagicAdapter = MagicAdapter()
    /**
     * Stays null when the no-argument constructor is used, and is then passed on as null to the
     * preview screen.
     */
    private var category: CategoryBean? = null
    private val listDataHelper = ListDataHelper()

    constructor()

    constructor(category: CategoryBean) {
        this.category = category
    }

    override fun getLayoutId(): Int = R.layout.fragment_nature_magic_item_layout

    override fun initViews() {
        recyclerViewMagic.layoutManager =
            GridLayoutManager(requireContext(),2)
        recyclerViewMagic.adapter = adapter
        refreshMagic.setRefreshHeader(
            ClassicsHeader(requireContext())
        )
    }

    override fun initData() {
        super.initData()
        // Reports the clicked item's id, then opens the preview with that bean and this fragment's
        // category.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as MagicBean
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    eventName = StringDecoder.decode(""),
                    moduleName = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    elementType = StringDecoder.decode(""),
                    operation = StringDecoder.decode(""),
                    contentId = bean.id
                )
            )
            MagicPreviewActicity.start(requireContext(),bean,category)
        }
        // Load-more asks for whatever page currently holds, which onDataLoaded has already
        // advanced past the last page received.
        adapter.loadMoreModule.setOnLoadMoreListener {
            lazyLoadData()
        }
    }

    override fun onDataLoaded(list: ArrayList<MagicBean>) {
        // Any exception from finishing the refresh header is swallowed, so the list update below
        // still runs.
        try {
            refreshMagic.finishRefresh()
        } catch (e: Exception) {
        }
        // A first page replaces the whole list, so the helper is cleared before wrapping; later
        // pages are wrapped and appended.
        if (page == 1) {
            listDataHelper.clearAll()
            val addList = listDataHelper.wrapList(list) { bean, type ->
                listDataHelper.loadMagic(bean,type)
            }
            adapter.setNewInstance(addList)
        } else {
            val addList = listDataHelper.wrapList(list) { bean, type ->
                listDataHelper.loadMagic(bean,type)
            }
            adapter.addData(addList)
        }

        // For example, page 1 returning 20 items sets page to 2 and completes load-more; if page 2
        // then returns nothing, loadMoreEnd is called and page stays 2.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response, even an empty one, hides the no-network view.
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadError(code: Int) {
        try {
            refreshMagic.finishRefresh()

        } catch (e: Exception) {
        }
        // A failure on the first page shows the no-network view, while a later page only marks the
        // footer failed; page is unchanged either way, so a retry asks for the same page.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE

        } else {
            adapter.loadMoreModule.loadMoreFail()

        }
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                eventName = StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                elementName = StringDecoder.decode(""),
                elementType = StringDecoder.decode(""),
                operation = StringDecoder.decode("")
            )
        )
    }

    override fun initListeners() {
        super.initListeners()
        RecyclerViewHelper.setup(recyclerViewMagic)
        // Each time scrolling stops, one event is reported, and a second one when the list is at
        // its end.
        recyclerViewMagic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if ((newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    val buildEventJson = SensorsEventTracker.buildEventJson(
                        eventName = StringDecoder.decode(""),
                        moduleName = StringDecoder.decode(""),
                        elementType = StringDecoder.decode(""),
                        operation = StringDecoder.decode("")
                    )
                    SensorsEventTracker.track2(StringDecoder.decode(""), buildEventJson)

                    // Guards the synthetic view lookup, which can give null once the fragment's
                    // view is gone.
                    if (recyclerViewMagic == null) return
                    var lastItemPosition: Int
                    lastItemPosition =
                        (recyclerViewMagic.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                    // The end is reached only when the last completely visible position is the
                    // final one and load-more has already reported End.
                    val itemCount: Int =
                        (recyclerViewMagic.layoutManager as GridLayoutManager).getItemCount()
                    // scrolled to the last item and there is nothing more to load
                    if ((lastItemPosition == (itemCount - 1)
                                && ((adapter.loadMoreModule).loadMoreStatus == LoadMoreStatus.End)))
                    {
                        val buildEventJson = SensorsEventTracker.buildEventJson(
                            eventName = StringDecoder.decode(""),
                            moduleName = StringDecoder.decode(""),
                            elementName = StringDecoder.decode(""),
                            elementType = StringDecoder.decode(""),
                            operation = StringDecoder.decode("")
                        )
                        SensorsEventTracker.track2(StringDecoder.decode(""), buildEventJson)

                    }
                }
            }
        })
        // Tapping the no-network view retries the same page, because a failed load never advanced
        // it.
        clNoNetRoot.setOnClickListener {
            lazyLoadData()
        }
        // Refresh restarts from page 1, so onDataLoaded replaces the list instead of appending to
        // it.
        refreshMagic.setOnRefreshListener {
            page = 1
            lazyLoadData()
        }


    }

    /**
     * Registers this fragment, which implements MagicListView through onDataLoaded and
     * onLoadError, with the presenter, and sets a custom load-more footer.
     */
    override fun initPresenter() {
        presenter.withMagicView(this)
        adapter.loadMoreModule.loadMoreView = (
            LoadMoreFooter(
                requireContext(),
                adPosition
            )
        )
        // Load-more fires while two items remain before the end, so the next page is requested
        // ahead of time.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    /**
     * Besides the base behaviour, redraws every visible item.
     */
    override fun logClassName() {
        super.logClassName()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Requests the page currently held in page.
     */
    override fun lazyLoadData() {
        presenter.loadMagicResults(page, StringDecoder.decode(""))
    }

    /**
     * Decoded again on every read; the result is only given to the footer.
     */
    private val adPosition: String
        get() = StringDecoder.decode("")

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
