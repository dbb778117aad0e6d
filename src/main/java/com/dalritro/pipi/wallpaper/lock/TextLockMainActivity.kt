/*
 * Shows a two-column grid of text-lock wallpapers with ad items mixed in, with pull-to-refresh and
 * paging. HomePresenter loads each page and returns it through the WallPaperListView callbacks
 * showWallPapers and showLoadFailed. The page counter is shared by requests and results: page 1
 * replaces the list, and later pages append to it. Tapping an item opens the detail page. The
 * close, settings and tutorial controls, screen start and idle scrolling each send a tracking
 * event. The adapter is created in initPresenter, so that must run before initViews or initEvents
 * touch it.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.CourseDialogLauncher
import unnamed.DetailArgs
import unnamed.LoadMoreFooter
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallPaperListView

class TextLockMainActivity : BaseActivity(), WallPaperListView {

    /**
     * Late-initialised in initPresenter, so any access before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: WallPaperListAdapter
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a full page
     * arrives.
     */
    private var page = 1
    /**
     * Reset at the start of each page-1 load, so ad bookkeeping restarts with the list.
     */
    private val listDataHelper = ListDataHelper()

    /**
     * 构建跳转详情所需参数：筛选出壁纸条目，并计算点击项在其中的位置（找不到时为 0）。
     */
    private fun buildDetailArgs(list: ArrayList<WallPaperBean>, position: Int): DetailArgs {
        // The clicked item is flagged first so that it can still be found after filtering changes
        // indices. For example, with types [0, 5, 1, 2] and position 2, the filtered list is [0,
        // 1, 2] and the flagged item lands at index 1.
        val click = list[position]
        click.isClick = true
        val res = ArrayList<WallPaperBean>()
        for (i in list) {
            // Only types 0, 1 and 2 go to the detail page, and every other type is dropped.
            if (i.type == 0 || i.type == 1 || i.type == 2) {
                res.add(i)
            }
        }
        var clickPosition = 0
        for (i in res.indices) {
            if (res[i].isClick) {
                clickPosition = i
                break
            }
        }
        // 还原 isClick 状态
        click.isClick = false
        return DetailArgs(res, clickPosition)
    }

    private fun getAdPosition(): String {
        return StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_main
    }

    override fun initViews() {
        // Uses the adapter built in initPresenter.
        findViewById<RecyclerView>(R.id.textLockRecycler).layoutManager = GridLayoutManager(applicationContext, 2)
        findViewById<RecyclerView>(R.id.textLockRecycler).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setRefreshHeader(ClassicsHeader(applicationContext))
    }

    override fun initEvents() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackClick(StringDecoder.decode(""))
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setOnRefreshListener {
            // A refresh restarts at page 1, so showWallPapers replaces the list instead of
            // appending.
            page = 1
            loadData()
        }

        findViewById<Group>(R.id.textLockSetting).setGroupClickListener {
            trackClick(StringDecoder.decode(""))
            TextLockParameterActivity.start(this)
        }
        // 教程
        findViewById<Group>(R.id.tutorial).setGroupClickListener {
            trackClick(StringDecoder.decode(""))
            CourseDialogLauncher.showTextLock(this)
        }

        findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val data = ArrayList(adapter.data)
            trackClick(StringDecoder.decode(""), id = adapter.data[position]?.id.toString())
            val detailArgs = buildDetailArgs(data, position)
            DetailPresenter.startDetailPage(
                this,
                detailArgs,
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
                fromType = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )
            WallPaperModuleHelper.reportWallPaperEvent(
                4,
                data[position].id
            )
        }
        findViewById<RecyclerView>(R.id.textLockRecycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackClick("", StringDecoder.decode(""))
                }
            }
        })
    }

    override fun loadData() {
        HomePresenter(this).loadWallPaperList(page)
    }

    override fun initPresenter() {
        adapter = WallPaperListAdapter(this, wallPaperList, type = 0).apply {
            setAdTag(AdTag.AD_33030)
            setSecondaryAdTag(AdTag.AD_33031)
            mode = WallPaperListAdapter.AdapterMode.TEXT_LOCK
        }
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(applicationContext, getAdPosition())
        // The load-more module starts the next request when 10 items remain before the end.
        adapter.loadMoreModule.preLoadNumber = 10
    }

    override fun showWallPapers(list: ArrayList<WallPaperBean>) {
        hideRefresh()
        // Page 1 clears the helper and replaces the adapter data. Later pages append the helper's
        // output with ads inserted, and its callback records each inserted item and data type.
        if (page == 1) {
            listDataHelper.reset()
            adapter.setNewInstance(
                listDataHelper.insertAdData(list) { item, dataType ->
                    listDataHelper.recordAdData(item, dataType)
                }
            )
        } else {
            adapter.addData(
                listDataHelper.insertAdData(list) { item, dataType ->
                    listDataHelper.recordAdData(item, dataType)
                }
            )
        }
        // A short page ends paging. For example, 13 items call loadMoreEnd and keep page
        // unchanged, while 20 items move page from 1 to 2 and leave load-more active.
        if (list.size < 20) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            ++page
            adapter.loadMoreModule.loadMoreComplete()
        }
        findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun showLoadFailed(errorCode: Int) {
        hideRefresh()
        // A failure on the first page shows the no-network view, whose click retries loadData. On
        // later pages, page is not advanced, so the next load-more asks for the same page again.
        if (page == 1) {

            findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun hideRefresh() {
        // Any exception from finishing the refresh is swallowed, so a failure there cannot stop
        // the results from being shown.
        try {
            findViewById<SmartRefreshLayout>(R.id.textLockRefresh).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
        trackClick("", StringDecoder.decode(""))
    }

    /**
     * Every tracking call builds its event properties here. The objectType and id arguments are
     * optional, and id is empty unless an item was tapped.
     */
    private fun trackClick(click: String, objectType: String = StringDecoder.decode(""), id: String = "") {
        val jsonProperties = SensorsEventTracker.buildEventJson(
            screenName = StringDecoder.decode(""),
            elementName = StringDecoder.decode(""),
            element = click,
            objectType = objectType,
            id = id,
        )
        SensorsEventTracker.track2(StringDecoder.decode(""), jsonProperties)
    }

    /**
     * Initialised when the activity is constructed, so it already exists when initPresenter passes
     * it to the adapter.
     */
    private val wallPaperList = ArrayList<WallPaperBean>()
}
