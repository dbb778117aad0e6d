/*
 * Shows a paged two-column grid of text-lock wallpapers with pull-to-refresh and load-more.
 * lazyLoadData asks a new HomePresenter for the current page. Results come back through
 * performTextLockListData, which replaces the list on page 1 or appends to it, and failures come
 * back through onLoadError. Because wallPaperAdapter is lateinit, initPresenter must create it
 * before initViews or initListeners touch it. A tap on an item builds a filtered detail list and
 * opens the detail screen in text-lock mode.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs
import unnamed.LoadMoreFooter
import unnamed.WallPaperListView
import unnamed.StringDecoder

class NatureTextLockFragment : BaseFragment(), WallPaperListView {
    private val listDataHelper = ListDataHelper()

    private lateinit var wallPaperAdapter: WallPaperListAdapter
    private var wallPapers = ArrayList<WallPaperBean>()
    /**
     * The page number starts at 1. A refresh sets it back to 1, and it only goes up after a full
     * page loads, so a retry asks for the same page again.
     */
    private var page = 1

    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_text_lock_nature
    }

    override fun initViews() {
        requireView().findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.textLockRecycler).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.textLockRecycler).adapter = wallPaperAdapter
    }

    override fun initListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setOnRefreshListener {
            // Setting page to 1 first makes performTextLockListData replace the list instead of
            // appending to it.
            page = 1
            this.lazyLoadData()
        }

        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            this@NatureTextLockFragment.lazyLoadData()
        }

        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener { this@NatureTextLockFragment.lazyLoadData() }
        wallPaperAdapter.setOnItemClickListener { _, _, position ->
            val wallPapers = wallPaperAdapter.data
            val detailArgs = buildClickableList(ArrayList(wallPapers), position)

            DetailPresenter.startDetail(
                requireActivity(), detailArgs,
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW, startMode = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )
            WallPaperModuleHelper.reportClick(4, wallPapers[position].id)
        }

        requireView().findViewById<RecyclerView>(R.id.textLockRecycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    /**
     * 构建详情页参数：只保留类型为 0、1、2 的条目，并重新定位当前点击项的索引（找不到时为 0）。
     */
    private fun buildClickableList(list: ArrayList<WallPaperBean>, index: Int): DetailArgs {
        val item = list[index]
        // The clicked item is flagged for a moment so its new index can still be found after
        // filtering.
        item.isClick = true

        val realList = ArrayList<WallPaperBean>(list.filter {
            // For example, with types [0, 5, 1, 2] and a click at position 2, realList holds three
            // items and the clicked item lands at index 1. If the clicked item is a type-5 item,
            // it is not in realList and trueIndex stays 0.
            it.type == 0 || it.type == 1 || it.type == 2
        })

        var trueIndex = 0
        for (i in 0 until realList.size) {
            if (realList[i].isClick) {
                trueIndex = i
                break
            }
        }
        // The flag is cleared so an old flagged item that sits earlier in the list cannot be found
        // first on a later click.
        item.isClick = false

        return DetailArgs(realList, trueIndex)
    }

    override fun performTextLockListData(result: ArrayList<WallPaperBean>) {
        this@NatureTextLockFragment.hideRefreshing()

        if (page == 1) {
            // 第一页：清空缓存
            listDataHelper.clear()
            wallPaperAdapter.setNewData(
                listDataHelper.buildListItems(result) { bean, index ->
                    listDataHelper.applyAdType(bean, index)
                }
            )
        } else {
            // Later pages reuse the same builder. listDataHelper is not cleared here, so its state
            // carries over from the earlier pages.
            wallPaperAdapter.addData(
                listDataHelper.buildListItems(result) { bean, index ->
                    listDataHelper.applyAdType(bean, index)
                }
            )
        }

        // Fewer than 20 results counts as the last page. With 20 results, page goes up and
        // load-more stays on. With 7, loadMoreEnd stops it. An empty first page leaves the list
        // empty and also ends it.
        if (result.size < 20) {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        } else {
            this@NatureTextLockFragment.page++
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        }

        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadError(type: Int) {
        this@NatureTextLockFragment.hideRefreshing()

        // A failure on the first page, which includes a refresh, shows the no-network view whose
        // click retries. A failure on a later page marks the footer as failed instead.
        if (page == 1) {
            requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun initPresenter() {
        this.wallPaperAdapter = WallPaperListAdapter(requireActivity(), wallPapers, type = 0).apply {
            setTopAdTag(AdTag.AD_33030)
            setBottomAdTag(AdTag.AD_33031)
            setAdapterMode(WallPaperListAdapter.AdapterMode.TEXT_LOCK)
        }
        wallPaperAdapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getListTag())
        // The load-more module starts the next request while 10 items are still left below, so the
        // user doesn't have to reach the end of the list.
        wallPaperAdapter.loadMoreModule.preLoadNumber = 10
    }

    private fun hideRefreshing() {
        // requireView throws when the fragment has no view, and the catch ignores that and any
        // error from finishRefresh.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.textLockRefresh).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun lazyLoadData() {
        // A new presenter is made for each call, and it asks for whatever page holds when the call
        // is made.
        val presenter = HomePresenter(this)
        presenter.loadWallPaperList(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun getListTag(): String = StringDecoder.decode("")
}
