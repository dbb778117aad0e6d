/*
 * Shows a paged two-column grid of MagicBean items for one category, fetched through
 * HomePresenter, which reports back through the MagicListView callbacks. The page counter is the
 * shared state: every request goes through onLazyLoadData with the current page. Pull-to-refresh
 * resets the counter to 1, while load-more and retry re-request the current value. Results replace
 * the list on page 1 and are appended on later pages. Failures show a full-screen retry view on
 * page 1 or mark the load-more footer as failed.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import kotlinx.android.synthetic.main.fragment_nature_magic_item_layout.*
import unnamed.LoadMoreFooter
import unnamed.MagicListView
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker.buildEventJson
import unnamed.SensorsEventTracker.track2
import unnamed.StringDecoder.decode5

class NatureMagicItemFragment(val category: CategoryBean?) : BaseFragment(), MagicListView {

    private val presenter = HomePresenter()
    /**
     * 1-based number of the next page to request; it only advances after a non-empty result, so a
     * failed or empty load asks for the same page again.
     */
    private var page = 1
    private val adapter = MagicAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_nature_magic_item_layout

    override fun initViews() {
        recyclerViewMagic.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewMagic.adapter = adapter
        refreshMagic.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initEvents() {
        super.initEvents()
        adapter.setOnItemClickListener { adapter, view, position ->
            openMagicPreview(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestNextPage()
        }
    }

    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        finishRefreshing()
        // Example: a page 1 result replaces everything, so a refresh drops old items, while a page
        // 3 result is appended after pages 1 and 2.
        when (page) {
            1 -> adapter.setList(list)
            else -> adapter.addData(list)
        }
        // An empty page means no more data, so load-more stops and page stays unchanged; otherwise
        // page moves on, e.g. from 2 to 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network view, including an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadFailed(errorCode: Int) {
        finishRefreshing()
        // Page 1 has nothing to keep on screen, so it gets the retry view; later pages keep their
        // loaded items and only the footer shows the failure.
        when (page) {
            1 -> clNoNetRoot.visibility = View.VISIBLE
            else -> adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun initListeners() {
        super.initListeners()
        RecyclerViewHelper.configLayoutManagerEstimatedSizeCauserORCrash(recyclerViewMagic)
        recyclerViewMagic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs once each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    track2(
                        decode5(""), buildEventJson(
                            decode5(""), decode5(""), action = decode5("")
                        )
                    )
                    // If this view is not found, the listener returns before the end-of-list
                    // check; the cast below requires a GridLayoutManager.
                    val listHomeTab = view?.findViewById<RecyclerView>(R.id.listHomeTab)
                    if (listHomeTab == null) return
                    val layoutManager = listHomeTab.layoutManager as GridLayoutManager
                    val lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition()
                    //滑动到底部
                    if (lastVisiblePos == (layoutManager.itemCount - 1)) {
                        //到底了
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            // Fires only when the last item is fully visible and load-more has
                            // already ended, so the list has no more pages.
                            track2(
                                decode5(""), buildEventJson(
                                    decode5(""), decode5(""), decode5(""), decode5("")
                                )
                            )
                        }
                    }
                }
            }
        })
        clNoNetRoot.setOnClickListener {
            retryRequest(it)
        }
        refreshMagic.setOnRefreshListener {
            onRefreshAction()
        }
    }

    override fun initPresenter() {
        presenter.withMagicView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getListTag())
        // Load-more is triggered when the list is within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun onLazyLoadData() {
        // A null category or null code falls back to an empty code.
        presenter.loadMagicResults(page, category?.code ?: "")
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * 进入魔法详情页
     */
    private fun openMagicPreview(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(requireContext(), MagicPreviewActicity::class.java)
        // The cast relies on every adapter item being a MagicBean.
        val data = adapter.data[position] as MagicBean
        intent.putExtra(decode5(""), data)
        startActivity(intent)
    }

    /**
     * 下拉重新刷新
     */
    private fun onRefreshAction() {
        // Resetting to 1 first makes onMagicListLoaded replace the list instead of appending to
        // it.
        page = 1
        onLazyLoadData()
    }

    /**
     * 重试请求
     */
    private fun retryRequest(view: View) {
        // Retries with the unchanged page number, which is still 1 after a first-page failure.
        onLazyLoadData()
    }

    private fun finishRefreshing() {
        try {
            // Any exception from finishRefresh is ignored, so the result or failure handling after
            // it still runs.
            refreshMagic.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * 请求下页魔法
     */
    private fun requestNextPage() {
        // onMagicListLoaded has already moved page past the last loaded page, so this requests the
        // next one.
        onLazyLoadData()
    }

    private fun getListTag(): String {
        return decode5("")
    }

}
