/*
 * Shows a two-column grid of wallpapers for the "mine" page, loaded page by page through a
 * WallPaperLoader that reports back through onDataLoaded or onLoadError. withSourceId and
 * withKeyword must be called before initPresenter, because that is where the page size, the footer
 * text and the adapter's source id are fixed. The page counter is shared state: a pull-to-refresh
 * resets it to 1, lazyLoadData requests the current page, and only a full page advances it. Like
 * and collect events arrive over EventBus and change the matching item in place. The subscription
 * starts in initPresenter and ends in onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CategoryWallPaperView
import unnamed.DetailArgs
import unnamed.LikeCollectEvent
import unnamed.LoadMoreFooter
import unnamed.StringDecoder
import unnamed.WallPaperLoader

class WallpaperList4MineFragment : BaseFragment(), CategoryWallPaperView {


    var sourceId = 0
    var keyword = ""
    lateinit var adapter: WallPaperListAdapter
    /**
     * The list handed to the adapter at construction, so a list passed to setWallpapers later does
     * not reach an adapter that already exists.
     */
    private var wallpapers = ArrayList<WallPaperBean>()
    /**
     * One-based page to request next; it moves forward only in onDataLoaded after a full page.
     */
    var page = 1
    lateinit var presenter: WallPaperLoader
    private var pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }


    /**
     * Only rewinds the counter; onDataLoaded then replaces the list because page is 1.
     */
    private fun refreshData() {
        page = 1
        lazyLoadData()
    }

    /**
     * Relies on initPresenter having already built the lateinit adapter.
     */
    override fun initViews() {
        super.initViews()
        requireView().apply {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
                ClassicsHeader(
                    requireContext()
                )
            )
            findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).let {
                it.layoutManager = GridLayoutManager(
                    requireContext(),
                    2,
                )
                it.adapter = adapter
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // The keyword that matches this decoded constant gets 50 items per request, and every
        // other keyword gets 10.
        pageSize = if (keyword == StringDecoder.decode("")) 50 else 10
        adapter = WallPaperListAdapter(
            this.requireActivity(),
            wallpapers,
            false,
            sourceId
        )
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(
            requireContext(),
            footerTextFor(keyword)
        )
        // Load-more fires when this many items remain below the visible end, so one full page
        // ahead.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = WallPaperLoader(this)
        // Paired with the unregister in onDestroy rather than onDestroyView, so events are
        // received while the view is torn down and rebuilt.
        EventBus.getDefault().register(this)
    }

    private fun emptyTextFor(kw: String): String {
        return when (kw) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> " "
        }
    }

    private fun footerTextFor(kw: String): String {
        return if (kw == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
    }

    override fun onLoadError(errorCode: Int) {
        // Exceptions are swallowed so that an error arriving after the view is gone does not
        // crash.
        try {
            finishRefresh6()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
        // The empty placeholder appears only when the first page fails, and a failed later page
        // only marks load-more as failed.
        if (page == 1 && context !== null) {
            val emptyView = LayoutInflater.from(context).inflate(
                R.layout.layout_empty_for_wallpaper_list,
                null
            )
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyTextFor(
                keyword
            )
            adapter.setEmptyView(emptyView)
        }
    }

    fun finishRefresh6() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * The first page replaces the adapter's contents, and later pages are appended.
     */
    override fun onDataLoaded(data: ArrayList<WallPaperBean>) {
        when (page) {
            1 -> {
                finishRefresh6()
                adapter.setList(data)
                // Non-short-circuit and, so context is checked even when the list is not empty.
                if ((data.size == 0) and (context != null)) {
                    val emptyView = LayoutInflater.from(context).inflate(
                        R.layout.layout_empty_for_wallpaper_list,
                        null,
                    )
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        emptyTextFor(keyword)
                    adapter.setEmptyView(emptyView)
                }
            }
            else -> {
                adapter.addData(data)
            }
        }
        // Example with pageSize 10: 10 items gives loadMoreComplete and page 2, while 7 items
        // gives loadMoreEnd and page stays. The same decoded keyword that selects 50 fails the
        // second test, so that list never loads past its first page.
        if (data.size >= pageSize && keyword != StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page = (page + 1)
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        presenter.loadWallPapersByCategory(page, keyword, pageSize, sourceId)
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { refreshData() }
        // Passes the adapter's whole current list plus the tapped index, so the detail screen can
        // page through the neighbouring wallpapers.
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.startDetail(
                requireContext(),
                DetailArgs(data, position),
                sourceTag = PageTag.MINE,
                sourceId = sourceId
            )
            WallPaperModuleHelper.reportAction(4, data[position].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { lazyLoadData() }
    }


    /**
     * Builder-style setters return this so they can be chained while the fragment is created.
     */
    fun withSourceId(sid: Int): WallpaperList4MineFragment {
        sourceId = sid
        return this
    }

    fun withKeyword(kw: String): WallpaperList4MineFragment {
        keyword = kw
        return this
    }

    fun getWallpapers(): ArrayList<WallPaperBean> {
        return wallpapers
    }

    fun setWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        this.wallpapers = wallpapers
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: LikeCollectEvent) {
        val list = adapter.data as ArrayList<WallPaperBean>
        for (it in list) {
            if (it.id != event.wallPaperId()) {
                continue
            }
            when {
                event.isCollect() -> {
                    it.collectNum += 1
                    it.collectStatus = true
                }
                event.isLike() -> {
                    it.likeNum += 1
                    it.likeStatus = true
                }
                event.isCancelCollect() -> {
                    it.collectNum -= 1
                    it.collectStatus = false
                }
                event.isCancelLike() -> {
                    it.likeNum -= 1
                    it.likeStatus = false
                }
            }
            Tag.log(StringDecoder.decode("") + it)
            break
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }
}
