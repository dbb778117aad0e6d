/*
 * Shows touch wallpapers in a two-column grid, loading them 20 per page through HomePresenter,
 * with pull-to-refresh, load-more paging and tracking events. initPresenter sets up the load-more
 * footer, initViews attaches the grid and refresh header, and initBackTitle wires the listeners.
 * Every listener that fetches data calls postData, which hands each result to onLoadError or
 * onDataLoaded. The shared `page` field drives paging: refresh resets it to 1, a non-empty result
 * advances it, and its value decides whether results replace the list or are appended.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*

import unnamed.LoadMoreFooter
import unnamed.ActivityInfoProvider
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class TouchWallpaperListAct() : BaseActivity() {

    companion object {

        /**
         * Launches this screen with the given page tag attached to the intent, using UNKNOWN when
         * the caller passes none.
         */
        fun start(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperListAct::class.java)
            ActivityInfoProvider.attachPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    private var presenter = HomePresenter()

    /**
     * The page number the next postData call will request; it only changes on refresh or after a
     * non-empty successful load.
     */
    private var page = 1

    private var adapter = TouchWallpaperListAdapter()

    private var category: CategoryBean? = null

    constructor(category: CategoryBean) : this() {
        this.category = category
    }

    public override fun onStart() {
        super.onStart()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                source_type = StringDecoder.decode(""),
                list_num = StringDecoder.decode(""),
                action_type = StringDecoder.decode(""),
                page_tag = pageTag.info
            )
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_list

    private fun loadMoreTag(): String = StringDecoder.decode("")

    override fun initPresenter() {
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this, loadMoreTag())
        // The next page starts loading once the list scrolls to within two items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initViews() {
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter

        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    override fun initBackTitle() {
        super.initBackTitle()
        imgBack.setOnClickListener {
            finish()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The event is sent only when scrolling comes to rest, so one gesture sends one
                // event and not one per scroll callback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            source_type = StringDecoder.decode(""),
                            list_num = StringDecoder.decode(""),
                            action_type = StringDecoder.decode(""),
                            page_tag = pageTag.info
                        )
                    )
                }
            }
        })
        // Retry reuses the current page, because a failed load leaves page unchanged.
        clNoNetRoot.setOnClickListener {
            postData()
        }
        refreshView.setOnRefreshListener {
            // Resetting to 1 makes onDataLoaded replace the list instead of appending to it.
            page = 1
            postData()
        }
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val bean = quickAdapter.data[position] as TouchWallpaperBean
            // The click event carries the item id and a content type chosen by whether
            // execVipFeatures equals 1.
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    source_type = StringDecoder.decode(""),
                    list_num = StringDecoder.decode(""),
                    action_name = StringDecoder.decode(""),
                    action_type = StringDecoder.decode(""),
                    material_id = bean.id,
                    page_tag = this@TouchWallpaperListAct.pageTag.info,
                    content_type = StringDecoder.decode(if (bean.execVipFeatures == 1) {
                        ""
                    } else {
                        ""
                    })
                )
            )
            TouchWallpaperDetailAct.start(
                this,
                bean,
                tag = PageTag.TOUCH_WALLPAPER_LIST
            )
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun postData() {
        // Requests page number `page` with 20 items per page; the first lambda handles failure and
        // the second handles success.
        presenter.loadBaseBeans(page, 20, StringDecoder.decode(""), StringDecoder.decode(""), {
            onLoadError()
        }, {
            // Items that are not TouchWallpaperBean are dropped, so the cast in the item click
            // listener holds.
            onDataLoaded(it.filterIsInstanceTo(ArrayList<TouchWallpaperBean>()))
        })
    }

    /**
     * 数据加载失败
     */
    fun onLoadError() {
        finishRefreshing()
        // A failure on the first page shows the no-network view; on later pages it only clears the
        // load-more state, and the page number stays the same for the next attempt.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * 数据加载成功
     */
    fun onDataLoaded(data: ArrayList<TouchWallpaperBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }
        // An empty page marks the end, e.g. page 3 returns 20 items and page becomes 4, then page
        // 4 returns none, so loading ends and page stays 4.
        if (data.size == 0) {
            //没有更多
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    private fun finishRefreshing() {
        // The ?. skips the call when refreshView is null.
        refreshView?.finishRefresh()
    }


}
