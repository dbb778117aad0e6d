/*
 * Shows a two-column, paged grid of wallpapers in decorate mode, loaded through HomePresenter,
 * which reports back through setWallPaperList or showError. The page counter drives paging: a
 * pull-to-refresh or the first load requests page 1, which replaces the list, and each full page
 * that arrives moves page forward for the load-more listener. Before items reach the adapter they
 * are tagged for ad slots by a counter that runs across pages. Like and collect events from the
 * EventBus update the matching item in place. initViews and initEvents read the lateinit adapter,
 * so initData must already have run.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_decorate.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CommonLoadMoreView
import unnamed.LikeCollectEvent
import unnamed.StringDecoder
import unnamed.WallPaperListView2

class DecorateActivity : BaseActivity(), WallPaperListView2 {
    lateinit var presenter: HomePresenter
    lateinit var adapter: WallPaperListAdapter
    /**
     * Root view height, set once layout has run; it stays 0 until then, so any downward scroll
     * shows the back-to-top button.
     */
    var rootHeight = 0
    /**
     * Position counter for assignAdTypes across all pages loaded since the last page-1 load.
     */
    var wallCounter = 0
    var loadedCount = 0
    /**
     * Running sum of vertical scroll deltas, compared with twice rootHeight to show or hide the
     * back-to-top button.
     */
    var scrollOffset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bf: LikeCollectEvent) {
        // Only the first item with the event's id is changed, since the loop breaks after the
        // update; events with no matching id change nothing.
        for (i in adapter.data as ArrayList<WallPaperBean>) {
            if (i.id == bf.targetId()) {
                if (bf.isCollect()) {
                    i.collectNum += 1
                    i.collectStatus = true
                } else if (bf.isLike()) {
                    i.likeNum += 1
                    i.likeStatus = true
                } else if (bf.isCancelCollect()) {
                    i.collectNum -= 1
                    i.collectStatus = false
                } else if (bf.isCancelLike()) {
                    i.likeNum -= 1
                    i.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + i)
                break
            }
        }
    }

    override fun initViews() {
        super.initViews()
        srlHomeTab.setRefreshHeader(ClassicsHeader(this))
        var linearLayoutManager = GridLayoutManager(this, 2)
        listHomeTab.layoutManager = linearLayoutManager
        listHomeTab.adapter = adapter
    }

    override fun initEvents() {
        super.initEvents()
        imgClose.setOnClickListener {
            finish()
        }
        srlHomeTab.setOnRefreshListener {
            // Resetting to page 1 makes setWallPaperList replace the data and reset the ad
            // counters instead of appending.
            page = 1

            requestWallPapers()
        }
        listHomeTab.addOnScrollListener (object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // With rootHeight 1000, the button appears once the list has scrolled more than
                // 2000 px down and hides again below that.
                if (scrollOffset > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })
        imgHomeListTop.setOnClickListener {
            // The offset is cleared so the sum restarts from the top after the jump.
            scrollOffset = 0
            listHomeTab.scrollToPosition(0)

            imgHomeListTop?.visibility = View.GONE
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!DebouncingUtils.isValid(view, 1000)) {
                return@setOnItemClickListener
            }
            val item = adapter.data[position] as WallPaperBean
            DecorateDetailActivity.launch(this@DecorateActivity, item)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestWallPapers()
        }
    }

    override fun postData() {
        super.postData()
        requestWallPapers()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate
    }

    override fun initData() {
        super.initData()
        adapter = WallPaperListAdapter(this, wallPaperList, false)
        adapter.setAdapterMode(WallPaperListAdapter.AdapterMode.DECORATE)

        adapter.loadMoreModule.loadMoreView = CommonLoadMoreView(this)
        // The load-more callback fires when this many items, one page, remain below the visible
        // ones.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter()
        presenter.withWallPaperFeedView(this)
        // The height is read in a posted runnable because it is 0 before the view has been laid
        // out.
        rootView?.post(Runnable {  // 此时已在主线程中，可以更新UI了
            rootHeight = rootView?.height ?: 0
        })
    }

    private fun requestWallPapers() {
        presenter.loadWallPaperFeed(page, pageSize)
    }

    private fun stopRefresh() {
        try {
            srlHomeTab.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private val wallPaperList = ArrayList<WallPaperBean>()
    var page = 1
    var pageSize = 26

    override fun setWallPaperList(list: ArrayList<WallPaperBean>) {
        // Page 1 means a first load or a refresh, so the refresh indicator is stopped and the ad
        // counters restart at 0.
        if (page == 1) {
            stopRefresh()
            loadedCount = 0
            wallCounter = 0
            adapter.setNewInstance(assignAdTypes(list))
            if (list.size == 0) {
                try {
                    //创建一个空布局
                    var emptyView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
        } else {
            adapter.addData(assignAdTypes(list))
        }
        // A full page, such as 26 of 26, means more may follow, so page moves forward; a short
        // page, such as 20, ends loading more.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    override fun showError(i: Int) {
        try {
            stopRefresh()
            // Both the refresh and the load-more state are closed so that neither spinner keeps
            // running after a failed request.
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
    }

    // Marks plain items (type 0) at the ad positions: type 1 at showInterval, type 2 every slideInterval after it
    private fun assignAdTypes(wallList: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adConfigBean = AdManager.adConfig
        val intervalNum = adConfigBean?.slideInterval ?: 7
        val imgIndex: Int = if (adConfigBean == null) 3 else adConfigBean.showInterval
        val list: ArrayList<WallPaperBean> = ArrayList()
        for (it in wallList) {
            // With the default intervals of 3 and 7, the items at counter 3, 10, 17 and so on
            // become type 1, 2, 2 and so on, but only if they are still type 0.
            if (imgIndex == wallCounter && it.type == 0) {
                it.type = 1
            } else if (wallCounter - imgIndex > 0 && (wallCounter - imgIndex) % intervalNum == 0 && it.type == 0) {
                it.type = 2
            }
            list.add(it)
            wallCounter++
            loadedCount++
        }
        return list
    }
}
