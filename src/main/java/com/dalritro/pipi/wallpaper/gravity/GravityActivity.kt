/*
 * Shows gravity wallpapers in a three-column grid, loaded page by page through HomePresenter,
 * which reports back through onGravityDataReady or onLoadError. The page counter is shared by
 * every load path. Pull-to-refresh resets it to 1, while load-more and a tap on the no-network
 * layout reuse its current value. Only a non-empty result advances it. gravityList holds every
 * item loaded so far, in adapter order, and is handed to the preview screen with the tapped
 * position. Idle scroll states send analytics events.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.GravityCallback
import unnamed.LoadMoreFooter
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class GravityActivity : BaseActivity(), GravityCallback {
    private val adapter = GravityAdapter()
    private var presenter: HomePresenter = HomePresenter()
    /**
     * The next page to request. A failed or empty load leaves it unchanged, so the next load-more
     * or retry asks for the same page again.
     */
    private var page = 1
    /**
     * Filled with the same lists, in the same order, as the adapter's data. That keeps a click
     * position valid as an index into it.
     */
    private val gravityList = ArrayList<GravityBean>()
    override fun getLayoutId(): Int {
        return R.layout.activity_gravity
    }

    override fun initViews() {
        // position comes from the adapter and is used unchanged as the index into gravityList, so
        // the preview opens at the tapped image.
        adapter.setOnItemClickListener { adapter, view, position ->
            GravityPreviewActivity.start(this, GravityBeanList().also {
                val indexPosition = position
                it.position = indexPosition
                it.listData = gravityList
                //将数据传递进去后，预览的时候，显示的是当前点击的那张图
            })

        }


        findViewById<SmartRefreshLayout>(R.id.refresh4D).setRefreshHeader(
            ClassicsHeader(this)
        )


        findViewById<SmartRefreshLayout>(R.id.refresh4D).setOnRefreshListener {
            // Setting page to 1 before loading makes onGravityDataReady replace the list instead
            // of appending to it.
            page = 1
            initEvents()
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    override fun initEvents() {
        presenter.loadGravityWallPapers(page)

    }

    override fun initPresenter() {
        presenter.withGravityView(this)
        findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView4D).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the settled state fires events. Reaching the bottom while load-more is
                // already at End sends a second event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            belongModel = StringDecoder.decode("")
                        )
                    )
                    val linearLayoutManager =
                        findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager as GridLayoutManager
                    val lastCompletelyVisibleItemPosition =
                        linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastCompletelyVisibleItemPosition == linearLayoutManager.itemCount - 1) {
                        // RecyclerView滑动到最底部
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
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
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this, getSourceTag())
        // Starts the next page request when the list is within three items of its end, rather than
        // waiting for the footer to appear.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            initEvents()
        }
        findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        // Retries the current page, which is still 1 when the first load failed.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            //点击空布局页
            initEvents()
        }
    }

    /**
     * Example: with page 1 and 20 items, the list is replaced and page becomes 2. A later empty
     * result appends nothing, calls loadMoreEnd and leaves page at 2.
     */
    override fun onGravityDataReady(list: ArrayList<GravityBean>) {
        finishRefresh()
        if (page == 1) {
            //刷数据了,把列表数据直接clear掉
            gravityList.clear()
            // gravityList gets its own copy of the items instead of sharing the list passed to the
            // adapter.
            gravityList.addAll(list)
            adapter.setNewInstance(list)
        } else {
            //分页逻辑   把分页的数据加到队尾
            gravityList.addAll(list)
            adapter.addData(list)
        }
        if (list.size == 0) {
            // 当暂时没有数据时标识
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Hidden on every success, even an empty one, so a successful retry clears the error view.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    /**
     * A first-page failure shows the full no-network layout. A later-page failure only marks
     * load-more as failed and keeps the loaded items visible.
     */
    override fun onLoadError(code: Int) {
        finishRefresh()
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Called at the start of both callbacks, so the header collapses whether the load came from a
     * pull, load-more or retry.
     */
    private fun finishRefresh() {
        // 收起下拉刷新，出错时忽略
        try {
            findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getSourceTag(): String {
        return StringDecoder.decode("")
    }

    private fun getPageKey(): String {
        return StringDecoder.decode("")
    }
}
