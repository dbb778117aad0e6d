/*
 * Shows a two-column grid of wallpapers for one keyword, which start() stores in a companion field
 * before launching the activity. The presenter is handed this activity as its PagedView and asked
 * to load by the keyword's id. onDataLoaded stops the refresh spinner, appends the items and ends
 * load-more, while onDataError only stops the spinner. Pull-to-refresh and load-more both just
 * rerun initEvents, and tapping an item opens the detail screen with the adapter's whole list and
 * the tapped position.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.DetailArgs
import unnamed.LoadMoreFooter
import unnamed.PagedView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 关键词壁纸列表页面
 */
class KeywordsActivity : BaseActivity(), PagedView {

    private val historyAdapter = MakeHistoryAdapter()
    val homePresenter: HomePresenter by lazy { HomePresenter(this) }
    override fun initViews() {
        // keyWordsBean is set only by start(); if the activity is opened any other way it is null
        // and the title stays empty.
        findViewById<TextView>(R.id.tvTitle).text = keyWordsBean?.wd
        // Two columns per row.
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).adapter = historyAdapter
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
    }

    override fun initBackTitle() {
        super.initBackTitle()
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            openDetail(this, adapter, view, position)
        }
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            onRefresh(this, it)
        }
    }

    override fun initEvents() {
        // Does nothing when start() was not called or the keyword has no id. Refresh and load-more
        // both route here, so each asks the presenter again with the same id.
        keyWordsBean?.id?.let { homePresenter.loadPagedWallPapers(it) }
    }

    override fun initPresenter() {
        // Hands this activity, as the PagedView, to the presenter that initEvents asks to load.
        homePresenter.withPagedView(this)
        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            reloadData(this)
        }
        historyAdapter.loadMoreModule.loadMoreView = LoadMoreFooter(this, getPageName())
        // Load-more fires once the list is scrolled to within 2 items of its end.
        historyAdapter.loadMoreModule.preLoadNumber = 2
    }

    override fun onDataError(currentPage: Int) {
        hideRefreshing()
    }

    override fun onDataLoaded(imgList: ArrayList<WallPaperBean>) {
        hideRefreshing()
        // Items are added after those already shown, and load-more is marked ended after every
        // successful load, so the footer stops requesting more.
        historyAdapter.addData(imgList)
        historyAdapter.loadMoreModule.loadMoreEnd()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }

    private fun getPageName(): String {
        return StringDecoder.decode("")
    }

    private fun hideRefreshing() {
        // Any exception from finding or stopping the refresh layout is swallowed, so a late
        // callback cannot crash the page.
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {

        }
    }

    companion object {

        /**
         * Shared by every instance, so the most recent start() call decides which keyword the next
         * opened page shows.
         */
        private var keyWordsBean : KeyWordsBean? = null

        /**
         * 跳转到壁纸详情
         * @param context 上下文
         * @param adapter 发起跳转的列表
         * @param view 被点击的跳转控件
         * @param position 被点击的跳转控件位置
         */
        private fun openDetail(context: KeywordsActivity, adapter: BaseQuickAdapter<*,*>, view: View, position: Int) {
            (adapter.data as ArrayList<WallPaperBean>?)?.let {
                // Runs only when the adapter's data is non-null, and tags the launch as coming
                // from the keyword page with fromType 0.
                DetailPresenter.start(context, DetailArgs(it, position), pageTag = PageTag.KEYWORDS_VIEW, fromType = 0)
            }
        }

        private fun reloadData(activity: KeywordsActivity) = activity.initEvents()

        /**
         * 加载数据
         */
        private fun onRefresh(activity: KeywordsActivity, refreshLayout: RefreshLayout) = activity.initEvents()

        fun start(context: Context, keyWordsBean: KeyWordsBean){
            reportKeyword(keyWordsBean)
            // Must be stored before startActivity so that initViews and initEvents of the new page
            // read this keyword.
            Companion.keyWordsBean = keyWordsBean
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }

        private fun reportKeyword(keyWordsBean: KeyWordsBean) {
            // Sends one tracking event built from decoded constants plus the keyword text wd.
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    keyWordsBean.wd
            ))
        }
    }
}
