/*
 * Shows a two-column grid of wallpapers for a category read from the launching intent, fetched
 * page by page through a loader that reports back via onDataLoaded or onLoadError. initPresenter
 * must run first: it sets the category, page size, title, adapter and loader, and registers with
 * EventBus. Later setup binds the grid and wires pull-to-refresh, item clicks and load-more, which
 * all call initEvents to request the current page. The shared page field decides whether results
 * replace the list or are appended, and like or collect events change counts on loaded items in
 * place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.CategoryWallPaperView
import unnamed.DetailArgs
import unnamed.LikeCollectEvent
import unnamed.LoadMoreFooter
import unnamed.WallPaperLoader
import unnamed.StringDecoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人中心----图片列表界面
 */
class WallPaperListAct : BaseActivity(), CategoryWallPaperView {
    var titleText = ""

    /**
     * Falls back to an empty string when the intent has no such extra; it picks the page size,
     * footer, title, empty hint and whether paging continues.
     */
    var category = ""
    var wallPapers = arrayListOf<WallPaperBean>()

    /**
     * 当前页
     */
    var page = 1

    /**
     * 每页加载多少条数据
     */
    var pageSize = 10

    /**
     * Both lateinit fields are assigned in initPresenter, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: WallPaperListAdapter
    lateinit var loader: WallPaperLoader

    override fun getLayoutId() = R.layout.layout_act_wall_paper_list

    override fun initPresenter() {
        super.initPresenter()
        category = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // The same value is the full-page threshold in onDataLoaded, so one category pages by 50
        // and all others by 10.
        pageSize = if (category == StringDecoder.decode("")) 50 else 10
        titleText = getTitleFor(category)
        adapter = WallPaperListAdapter(this, wallPapers, false)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this, normalizeCategory(category))
        // The preload distance equals the page size, so load-more is asked for before the user
        // reaches the last item.
        adapter.loadMoreModule.preLoadNumber = pageSize
        loader = WallPaperLoader(this)
        //订阅EventBus事件
        EventBus.getDefault().register(this)
    }

    /**
     * Maps the category to one of two decoded keys for the footer.
     */
    private fun normalizeCategory(v: String): String =
        if (v == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")

    /**
     * Unmatched categories get a single space as the hint.
     */
    private fun getEmptyHint(v: String): String = when (v) {
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> " "
    }

    private fun getTitleFor(v: String): String = when (v) {
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 点赞、收藏事件的EventBus的接收方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LikeCollectEvent) {
        val list = adapter.data
        for (v in list) {
            if (v.id == event.id) {
                if (event.isCollect) {
                    v.collectNum += 1
                    v.collectStatus = true
                } else if (event.isLike) {
                    v.likeNum += 1
                    v.likeStatus = true
                } else if (event.isCancelCollect) {
                    v.collectNum -= 1
                    v.collectStatus = false
                } else if (event.isCancelLike) {
                    v.likeNum -= 1
                    v.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + v)
                // Only the first item with a matching id is updated.
                break
            }
        }

    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = titleText
        //设置下拉刷新头部样式
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
    }

    override fun initBackTitle() {
        super.initBackTitle()
        //下拉刷新监听
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener { refresh() }
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val list = quickAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.startDetail(
                this, DetailArgs(list, position),
                pageTag = PageTag.MINE
            )
            WallPaperModuleHelper.recordAction(4, list[position].id)
        }
        // Because page is advanced only after a full page arrives, this requests the next page, or
        // repeats the same page after a failure.
        adapter.loadMoreModule.setOnLoadMoreListener { initEvents() }
    }

    override fun initEvents() {
        super.initEvents()
        //根据分类加载列表
        loader.loadWallPapersByCategory(page, category, pageSize)
    }

    private fun refresh() {
        // With page reset to 1, the next onDataLoaded replaces the list instead of appending.
        page = 1
        initEvents()
    }

    override fun onLoadError(code: Int) {
        // Exceptions here are ignored so that the empty view below is still set.
        try {
            finishRefresh5()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
        // Only a failed first page shows the empty view; after a later failure the loaded items
        // stay and the footer shows the failure.
        if (page == 1) {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyHint(category)
            adapter.setEmptyView(view)
        }
    }

    /**
     * Shared by both loader callbacks; exceptions from the refresh layout are ignored.
     */
    fun finishRefresh5() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDataLoaded(lists: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefresh5()
            adapter.setNewData(lists)
            if (lists.size == 0) {
                val view = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    getEmptyHint(category)
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(lists)
        }
        // With pageSize 10, a page of 10 items keeps load-more open and moves page to 2, while 7
        // items end it. One category always ends load-more after its first page, whatever its
        // size.
        if (lists.size >= pageSize && category != StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {//当前页数没达到每页加载完成的数量，则不进行加载更多
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

}
