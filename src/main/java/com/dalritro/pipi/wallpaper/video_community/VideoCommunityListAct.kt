/*
 * Shows community videos in a two-column grid, fetched one page at a time. Pull-to-refresh starts
 * again from page 1, and the adapter's load-more callback fetches the next page. Both paths run
 * through postData, which asks VideoCommunityPresenter for the current page and hands a non-null
 * result to onDataLoaded. onDataLoaded replaces the list on page 1, appends on later pages, and
 * advances page only after a full page. ListDataEventHelper is attached to the adapter so that
 * items it reports pass their id to trackEvent. Tracking events are also sent on start, on back,
 * when scrolling stops and on item clicks.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 视频社区列表
 */
class VideoCommunityListAct : BaseActivity() {

    /**
     * Next page number to request. It starts at 1, relist resets it, and onDataLoaded increments
     * it only after receiving a full page.
     */
    var page = 1
    /**
     * Used both as the request size and as the end-of-list threshold: a result with fewer items
     * than this stops further loading.
     */
    var pageSize = 10
    var listDataHelper = ListDataEventHelper()
    var adapter: VideoCommunityListAdapter = VideoCommunityListAdapter()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoCommunityListAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_community_list
    }

    override fun onStart() {
        super.onStart()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                refer = StringDecoder.decode(""),
            )
        )
    }

    override fun initViews() {
        super.initViews()
        val smartRefresh = findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity)
        smartRefresh.setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).run {
            layoutManager = GridLayoutManager(this@VideoCommunityListAct, 2)
            adapter = this@VideoCommunityListAct.adapter
        }
        // Load-more reuses postData with the page value that onDataLoaded already advanced, so it
        // fetches the following page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            finish()
        }
        val smartRefresh = findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity)
        smartRefresh.setOnRefreshListener {
            relist()
        }

        val rcvVideoCommunity = findViewById<RecyclerView>(R.id.rcvList)
        rcvVideoCommunity.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""), refer = StringDecoder.decode(""),
                        )
                    )
                }
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            val list = adapter.data
            // The adapter data is copied so the detail screen receives a snapshot. The bounds
            // check guards only the tracking call; the detail screen is opened with the position
            // either way.
            val dataList = ArrayList<VideoCommunityBean>(list)
            if (position < dataList.size) {
                val bean = dataList[position]

                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        categoryId = StringDecoder.decode(""),
                        value3 = StringDecoder.decode(""),
                        value4 = StringDecoder.decode(""),
                        contentId = bean.videoId ?: "",
                    )
                )
            }
            VideoCommunityDetailAct.start(
                this,
                VideoCommunityDetailAct.DataBean(position, dataList)
            )


        }
        // Each item the helper reports is tracked by its beanId through trackEvent.
        listDataHelper.attach(adapter) {data->
            trackEvent(data.beanId)
        }


    }

    override fun postData() {
        super.postData()
        VideoCommunityPresenter.loadVideoList(pageNum = page, pageSize = pageSize,cb = {
            if(it == null){
                onLoadFailure()
                return@loadVideoList
            }
            onDataLoaded(it)
        })
    }


    private fun relist() {
        // Clearing the reported ids lets items be reported again after the refresh. page must be 1
        // before postData so onDataLoaded replaces the list instead of appending to it.
        listDataHelper.clearReportedIds()
        page = 1
        postData()
    }

    fun trackEvent(vid: String) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentId = vid
            )
        )}

    private fun onDataLoaded(vbList: ArrayList<VideoCommunityBean>) {
        if (page == 1) {
            findViewById<SmartRefreshLayout?>(R.id.srlVideoCommunity)?.finishRefresh()
            adapter.setNewInstance(vbList)
            // The visible-item report runs 100 ms later on the list's queue, after the new data
            // has been set on the adapter.
            findViewById<RecyclerView?>(R.id.rcvList)?.postDelayed({
                listDataHelper.reportVisibleItems()
            }, 100)
        } else {
            adapter.addData(vbList)
        }
        // A short page means there is nothing more to load
        if (vbList.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            // For example, with pageSize 10, a full page of 10 moves page from 1 to 2. A page of 7
            // calls loadMoreEnd and leaves page unchanged.
            page++
        }
    }

    private fun onLoadFailure() {

    }

}
