/*
 * Shows a paged, pull-to-refresh list of widget entries and reports page views, back presses and
 * item exposures to an analytics tracker. Intent extras set position, widgetType and widgetStyle,
 * and the type and style are sent with every presenter.requestWidgetList call. The presenter
 * answers through the MyWidgetView callback showWidgetList. Paging state lives in page: refresh
 * and onNewIntent reset it to 1, and showWidgetList moves it forward only after a full page
 * arrives. The exposure listener reads the same adapter data the list shows, and its record of
 * exposed items is cleared on pull-to-refresh so those items can be reported again.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.LoadMoreFooter
import unnamed.MyWidgetView
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.ThemePresenter
import unnamed.WidgetUpdater

class MyWidgetAct : BaseActivity(), MyWidgetView {


    val adapter by lazy {
        WidgetListAdapter()
    }

    private var presenter = ThemePresenter()

    var page = 1
    var pageSize = 20

    /**
     * Uses each row index as its own item key and rejects indices outside the adapter's current
     * data, so a scroll callback that arrives after the list was reset does nothing.
     */
    private val exposureListener = object : ItemExposureOnScrollListener<Int>() {
        override fun getItemAt(index: Int): Pair<Boolean, Int?> {
            if (index in 0 until adapter.data.size) {
                return Pair(true, index)
            }
            return Pair(false, null)
        }

        override fun getItemCount(): Int = adapter.data.size

        // The event payload comes from the exposed bean: contentExtend is columns times rows as
        // text, so colNum 2 and rowNum 4 give "2*4", and a null code is sent as an empty id.
        override fun onItemExposed(index: Int, top: Int) {
            if (index in 0 until adapter.data.size) {
                val bean1 = adapter.data[index] as WidgetBean
                val positionJson = SensorsEventTracker.buildEventJson(
                    dateTime = StringDecoder.decode(""),
                    componentId = StringDecoder.decode(""),
                    componentPos = StringDecoder.decode(""),
                    componentDesc = StringDecoder.decode(""),
                    contentExtend = "${bean1.colNum}*${bean1.rowNum}",
                    widgetPipiId = bean1.code ?: ""
                )
                // 曝光上报埋点
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    positionJson
                )
            }
        }
    }

    /**
     * These defaults stay in effect when the launching intent lacks the extras, and -1 marks that
     * no position was given.
     */
    var position = -1
    var widgetType = 2 // 从哪个类型的列表跳转进来的
    var widgetStyle = 2 // 点击了哪个样式的Item

    override fun initEvents() {
        super.initEvents()
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setOnRefreshListener {
            // 刷新的时候清除map
            exposureListener.clearExposed()
            refresh()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
        // Result code 300 from the adapter shows a toast and closes the screen; the adapter's
        // other codes are ignored here.
        adapter.callback = (object : ResultCallback3<Int> {
            override fun call(result: Int) {
                if (result == 300) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    finish()
                }
            }
        })
        // 点击返回按钮
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            onBackPressed()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(exposureListener)

    }

    override fun initViews() {
        super.initViews()
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this, loadMoreFooterText())
        findViewById<View>(R.id.titleLine).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter

    }

    private fun loadMoreFooterText() = StringDecoder.decode("")

    override fun onBackPressed() {
        super.onBackPressed()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    /**
     * A missing intent or missing extra falls back to the same defaults as the fields. The
     * position is handed to the adapter, a page view is reported, and the exposure listener is
     * asked to re-check the visible rows.
     */
    private fun handleIntent(intent: Intent?) {
        position = intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1
        widgetType = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        widgetStyle = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        Tag.log(StringDecoder.decode("") + widgetType + StringDecoder.decode("") + widgetStyle + StringDecoder.decode("") + position)
        adapter.position = position
        // 我的小部件列表页访问量(PV) 进入页面上报
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        val recyclerView = findViewById<RecyclerView>(R.id.rcvList)
        exposureListener.scheduleRefresh(recyclerView)
    }

    /**
     * A reused instance that receives a new intent empties the list first, so rows from the
     * earlier type and style never mix with the new request, then reloads from page 1.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        adapter.setNewInstance(arrayListOf())
        handleIntent(intent)
        refresh()
    }

    // 从第一页重新请求
    private fun refresh() {
        page = 1
        postData()
    }

    /**
     * Page number and page size go out as strings, and the response comes back later through
     * showWidgetList.
     */
    override fun postData() {
        super.postData()
        presenter.requestWidgetList(
            widgetType.toString(),
            widgetStyle.toString(),
            page.toString(),
            pageSize.toString()
        )
    }

    private fun stopRefresh() {
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget)?.finishRefresh()
    }

    /**
     * The presenter view is attached after the extras are read, so any response it delivers meets
     * the widgetType, widgetStyle and position taken from the launching intent.
     */
    override fun initData() {
        super.initData()
        WidgetUpdater.register(this)
        handleIntent(intent)
        presenter.attachView(this)
    }

    override fun isStatusBarLightMode(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    /**
     * The first page replaces the data and stops the refresh header, while later pages are
     * appended. An empty first page gets an empty-state view, and if inflating that view fails the
     * list is simply left blank.
     */
    override fun showWidgetList(data: ArrayList<WidgetBean>) {
        if (page == 1) {
            stopRefresh()
            adapter.setNewInstance(data)
            if (data.size == 0) {
                try {
                    val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(view)
                } catch (e: Exception) {
                    // 空布局加载失败时忽略
                }
            }
            // The first page changes which rows are visible without any scroll, so exposure has to
            // be re-checked here.
            exposureListener.scheduleRefresh(findViewById<RecyclerView>(R.id.rcvList))
        } else {
            adapter.addData(data)
        }
        // A full page may mean more items exist, so page is advanced for the next load-more, while
        // a shorter page ends paging. With pageSize 20, 20 items on page 1 move page to 2, and 7
        // items stop further loads.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onRequestError(code: Int) {

    }
}
