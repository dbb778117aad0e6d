/*
 * Shows a two-column grid of wallpapers that loads page by page through HomePresenter, which
 * reports back through the PagedView callbacks onDataLoaded and onLoadError. The page field is
 * sent with each request and advances only after a full page arrives. Pull-to-refresh resets it to
 * 1, and load-more or scrolling to the end requests the next page. Each batch passes through
 * insertAdSlots, which marks some items as type 2 using a position counter that carries across
 * pages. Like and collect events from EventBus update matching items in place; registration
 * happens in initPresenter and ends in onDestroy.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.DetailArgs
import unnamed.LikeCollectEvent
import unnamed.LoadMoreFooter
import unnamed.PagedView
import unnamed.StringDecoder

class Wallpaper4ChargeActivity : BaseActivity(), PagedView {


    /**
     * Next page to request: starts at 1, is reset to 1 by resetAndLoad, and is raised only in
     * onDataLoaded when a full page arrives.
     */
    var page = 1
    var pageSize = 10

    // 首页首次加载时只调用一次 showLoading
    var showAdOnLoad = true

    /** 当前ListPosition*/
    var listPosition = 0
    /**
     * Counted up with listPosition in insertAdSlots and cleared together with it when page 1
     * loads.
     */
    var itemOffset = 0
    var categoryName: String = ""
    lateinit var adapter: WallPaperListAdapter
    /**壁纸集合 */
    var wallPapers = ArrayList<WallPaperBean>()
    lateinit var presenter: HomePresenter



    override fun initPresenter() {
        super.initPresenter()
        // Falls back to an empty string when the intent has no such extra.
        categoryName = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        adapter = WallPaperListAdapter(this, wallPapers, true, 2)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this, getPageTag())
        // The load-more preload threshold equals the page size, 10 items by default.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // Links the presenter to this activity so that results come back to onDataLoaded or
        // onLoadError.
        presenter.withPagedView(this)
        // 注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun layout(): Int {

        return R.layout.activity_wallpaper4_charge
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            resetAndLoad()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            @Suppress("UNCHECKED_CAST") val wallPapers = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                this,
                DetailArgs(wallPapers, position),
                from = PageTag.CHARGE_ANIM
            )
            WallPaperModuleHelper.recordClick(4, wallPapers[position].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more reuses initEvents, which requests whatever page currently holds.
            initEvents()
        }

        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                    // 滑到最后一项时触发加载更多
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) {
                        adapter.loadMoreModule.loadMoreToLoading()
                        val status = LoadMoreStatus.End
                    }
                }
            }
        })
    }

    override fun initEvents() {
        super.initEvents()
        // The progress bar shows only on the first page-1 load. The flag is cleared, so later
        // refreshes load without it.
        if (page == 1 && showAdOnLoad) {
            AppStateManager.showProgressBar(activity = this)
            showAdOnLoad = false
        }
        presenter.loadPagedWallPapers(page, pageSize, 0)
    }

    private fun getPageTag(): String {
        return StringDecoder.decode("")
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    /**
     * Any exception from finishing the refresh is ignored.
     */
    private fun finishRefresh() {
        try {
            (findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDataLoaded(wallPapers: ArrayList<WallPaperBean>) {
        // Page 1 replaces the adapter data, while later pages append to it.
        if (page == 1) {
            // These counters must be reset before insertAdSlots runs so that type-2 marking starts
            // again from position 0 for fresh data.
            itemOffset = 0
            listPosition = 0
            AppStateManager.hideProgressBar(this)
            finishRefresh()
            adapter.setNewInstance(insertAdSlots(wallPapers))
            if (wallPapers.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(insertAdSlots(wallPapers))
        }
        // With pageSize 10, a batch of 10 completes load-more and moves page to 2. A batch of 6
        // ends load-more, and page stays unchanged.
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * The empty-view decision uses this activity's page field, not the page argument.
     */
    override fun onLoadError(page: Int) {
        AppStateManager.hideProgressBar(this)
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
        if (this.page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    private fun resetAndLoad() {
        // Setting page back to 1 makes onDataLoaded replace the list and reset the position
        // counters.
        page = 1
        initEvents()
    }

    // 处理喜欢收藏事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LikeCollectEvent) {
        // Items are changed in place, and only the first item with a matching id is updated.
        @Suppress("UNCHECKED_CAST") val list = adapter.data as ArrayList<WallPaperBean>
        // 遍历当前列表，找到对应的项并更新状态
        for (i in list.indices) {
            if (list[i].id == event.getWallpaperId()) {
                // 更新喜欢/收藏状态
                if (event.isCollectAdd()) { // 收藏增加
                    list[i].collectNum = list[i].collectNum + 1
                    list[i].collectStatus = true
                } else if(event.isLikeAdd()){  // 喜欢增加
                    list[i].likeNum = list[i].likeNum + 1
                    list[i].likeStatus = true
                } else if(event.isCollectCancel()){  // 收藏减少
                    list[i].collectNum = list[i].collectNum - 1
                    list[i].collectStatus = false
                }else if(event.isLikeCancel()){  //喜欢减少
                    list[i].likeNum = list[i].likeNum - 1
                    list[i].likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + list[i])
                break // 找到对应ID的项后跳出循环
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // 注销EventBus
        EventBus.getDefault().unregister(this)
    }

    // 按广告配置的间隔标记列表项类型
    private fun insertAdSlots(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        // When the config is missing or a field is null, an interval of 7 and a delay of 3 are
        // used.
        val adConfig = AdManager.adConfig
        // 从配置中获取广告展示规则，使用默认值作为备选
        val interval = adConfig?.slideInterval ?: 7
        val delay = adConfig?.showInterval ?: 3

        val resultList = ArrayList<WallPaperBean>()
        for (wallPaperBean in list) {
            // 满足间隔时将该项类型设为 2
            if (delay != listPosition && listPosition-delay > 0 && (listPosition-delay) % interval == 0) {
                wallPaperBean.type = 2
            }
            // 添加当前项
            resultList.add(wallPaperBean)
            // listPosition keeps counting across appended pages, so marking continues evenly over
            // the whole list.
            listPosition++
            itemOffset++
        }
        return resultList
    }
}
