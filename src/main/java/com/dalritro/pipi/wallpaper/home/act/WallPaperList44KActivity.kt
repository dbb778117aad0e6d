/*
 * Shows wallpapers in a two-column grid that loads page by page, with pull-to-refresh, load-more,
 * taps that open the detail screen, and analytics tracking. initEvents asks HomePresenter for the
 * current page. The results come back through onWallPapersLoaded or onLoadFailed, which fill the
 * adapter, set the empty view and advance or end paging. The page counter, the page size and the
 * adapter are shared by all these paths. An EventBus subscription keeps the like and collect
 * counts of the listed items in step with events posted elsewhere.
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
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_4k.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.DetailArgs
import unnamed.LikeCollectEvent
import unnamed.LoadMoreFooter
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallPaperListCallback

class WallPaperList44KActivity : BaseActivity(), WallPaperListCallback { // 4K列表界面

    /**
     * Created in initPresenter; fetches pages whose results arrive through this activity's
     * callback methods.
     */
    lateinit var presenter: HomePresenter
    /**
     * One-based index of the next page to request; refresh resets it to 1, and only
     * onWallPapersLoaded advances it, so a failed request retries the same page.
     */
    var page = 1
    /**
     * Sets the request size, the load-more preload distance, and the threshold that decides
     * whether another page may exist.
     */
    var pageSize = 10
    /**
     * Given to the adapter when it is built; later pages reach the adapter through setList or
     * addData.
     */
    var dataList: ArrayList<WallPaperBean> = ArrayList()
    /**
     * Built in initPresenter, so any method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: WallPaperListAdapter

    /**
     * 从 Intent 传入的来源标记
     */
    var sourceTag = ""

    /**
     * 首次加载第一页时是否还需要显示loading
     */
    var isHasStartAdOnEnd = true

    /**
     * Wires refresh, click, load-more and scroll listeners on the adapter and views, so it depends
     * on initPresenter having already built the adapter.
     */
    override fun initBackTitle() {
        super.initBackTitle()

        //下拉刷新事件
        srlWallPaperList.setOnRefreshListener {
            // Resetting to 1 makes onWallPapersLoaded replace the list instead of appending, and
            // restarts paging from the top.
            page = 1
            initEvents()
        }

        //item点击事件
        adapter.setOnItemClickListener { adapter, _, position ->
            //神策埋点
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            // Shadows the field and passes the adapter's whole current list plus the tapped index,
            // so the detail screen can page through the same items.
            val dataList = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.start(
                context = this,
                args = DetailArgs(dataList, position),
                pageTag = PageTag.UNKNOWN
            )

            // Tracks the click with the fixed value 4 and the tapped wallpaper's id.
            WallPaperModuleHelper.trackItemClick(
                4,
                dataList[position].id
            )
        }

        // 加载更多
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the page that the last successful load moved the counter to.
            initEvents()
        }

        //recyclerView滑动事件
        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Only the idle state is handled: each stop of scrolling is tracked. A second event
            // fires when the last item is fully visible and load-more has already ended, e.g. 20
            // items with position 19 in full view and status End.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //调用newState可以获取到RecyclerView当前的状态
                when (newState) {
                    // 停止滚动
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //神策埋点
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""),
                            SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                elementContent = StringDecoder.decode(""),
                            )
                        )

                        // 通过最后一个完整可见的位置判断是否滑动到底部
                        val lm = listWallPaperListAct.layoutManager as GridLayoutManager

                        //加载更多已是最后一页
                        if (lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            //神策埋点
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""),
                                SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                )
                            )
                        }
                    }
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()

        // Title text comes from a decoded constant.
        tvTitle.text = StringDecoder.decode("")
        //下拉刷新控件
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))

        //初始化RecyclerView相关信息
        val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 2)
        // Two columns per row.
        listWallPaperListAct.layoutManager = mLayoutManager
        listWallPaperListAct.adapter = adapter
    }


    override fun initPresenter() {
        super.initPresenter()

        //神策埋点
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                elementContent = StringDecoder.decode("")
            )
        )

        // Reads the source tag from the launching intent; a missing extra becomes an empty string.
        val extra = intent.getStringExtra(StringDecoder.decode(""))
        sourceTag = extra ?: ""

        adapter = WallPaperListAdapter(this, dataList, false)

        // Replaces the adapter's default load-more footer with a LoadMoreFooter keyed by
        // sourceKey().
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(
            context = this,
            sourceKey = sourceKey()
        )
        // Load-more fires once the list is scrolled to within pageSize items of its end, so the
        // next page is requested before the bottom is reached.
        adapter.loadMoreModule.preLoadNumber = pageSize


        // Passes this activity to the presenter; registering with EventBus here is paired with
        // unregistering in onDestroy.
        presenter = HomePresenter(this)
        presenter.withDayRecommendView(this)

        // EventBus 注册监听
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Stops LikeCollectEvent delivery to this destroyed activity.
        super.onDestroy()
        // EventBus 解除监听
        EventBus.getDefault().unregister(this)
    }

    /**
     * 加载当前页数据，首次加载第一页时显示loading
     */
    override fun initEvents() {
        super.initEvents()

        // The full-screen spinner shows only on the first load of page 1. Clearing the flag leaves
        // later refreshes to the pull-down header alone.
        if (page == 1 && isHasStartAdOnEnd) {
            AppStateManager.showProgressBar(activity = this)
            isHasStartAdOnEnd = false
        }

        // Requests one page; the third argument is passed through as 0.
        presenter.loadDayRecommendWallPapers(page, pageSize, 0)
    }


    /**
     * Runs on the main thread and changes only the first item whose id matches. The flags are
     * checked in order collect, like, uncollect, unlike, and only the first true one is applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(likeCollectEvent: LikeCollectEvent) {
        for (item in adapter.data as ArrayList<WallPaperBean>) {
            if (item.id == likeCollectEvent.id) {
                if (likeCollectEvent.isCollect) {
                    item.collectNum++
                    item.collectStatus = true
                } else if (likeCollectEvent.isLike) {
                    item.likeNum++
                    item.likeStatus = true
                } else if (likeCollectEvent.isCancelCollect) {
                    item.collectNum--
                    item.collectStatus = false
                } else if (likeCollectEvent.isCancelLike) {
                    item.likeNum--
                    item.likeStatus = false
                }
                // Logs the updated item.
                Tag.log(StringDecoder.decode("") + item)

                break
            }
        }
    }

    /**
     * 界面加载失败
     */
    override fun onLoadFailed(code: Int) {
        // Hides the spinner in case this was the first load.
        AppStateManager.hideProgressBar(activity = this)

        // Errors from ending the refresh or marking load-more as failed are ignored, so the
        // empty-view step below still runs.
        try {
            finishRefreshSafely()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }

        // Only a failed first page shows the empty view; a failed later page keeps the items
        // already loaded.
        if (page == 1) {
            val inflate: View =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                emptyForWallpaperList()
            adapter.setEmptyView(inflate)
        }
    }

    /**
     * 结束刷新
     */
    private fun finishRefreshSafely() {
        // Lets the two callbacks end the refresh animation whether or not a refresh was running,
        // ignoring any exception it throws.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * 界面加载成功
     */
    override fun onWallPapersLoaded(dataList: ArrayList<WallPaperBean>) {

        // First page: hide the spinner, end the refresh and replace all items rather than append
        // them.
        if (page == 1) {
            AppStateManager.hideProgressBar(activity = this)

            finishRefreshSafely()
            adapter.setList(dataList)

            // An empty first page shows the same empty layout that is used on failure.
            if (dataList.size == 0) {
                val inflate: View =
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    emptyForWallpaperList()
                adapter.setEmptyView(inflate)
            }
        } else {
            // Later pages are appended after the items already shown.
            adapter.addData(dataList)
        }

        //不足一页或来源标记不允许时结束加载更多
        if (dataList.size < pageSize || sourceTag == StringDecoder.decode("")) {
            // A short page, or a source tag equal to the decoded constant, ends paging. With
            // pageSize 10, 7 items end it and page stays the same. 10 items with another tag mark
            // the load complete, and page goes from 1 to 2.
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }


    override fun getLayoutId(): Int {
        // Inflates the layout whose views the synthetic imports refer to.
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    override fun isStatusBarLightMode(): Boolean {
        // Returns false: the status bar is not in light mode.
        return false
    }

    /**
     * Text shown in the empty view on an empty or failed first page.
     */
    private fun emptyForWallpaperList(): String {
        return StringDecoder.decode("")
    }

    /**
     * Key passed to the load-more footer.
     */
    private fun sourceKey(): String {
        return StringDecoder.decode("")
    }
}
