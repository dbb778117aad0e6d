/*
 * Shows a two-column grid of touch wallpapers that loads pages of 20 through HomePresenter and
 * supports pull-to-refresh, load-more and retry. postData requests the current page. Success goes
 * to onDataLoaded and failure goes to retryLoad, and both stop the refresh spinner. The page
 * counter drives the flow: page 1 replaces the list and later pages append. Item taps open the
 * detail screen, and scrolling and taps also send tracking events.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.fragment_touch_wallpaper_list.*

import unnamed.LoadMoreFooter
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class TouchWallpaperListFragment : BaseFragment() {
    private var presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1, advances only after a non-empty page arrives, and is
     * reset to 1 by pull-to-refresh.
     */
    private var page = 1
    private var adapter = TouchWallpaperListAdapter()
    /**
     * Recomputed on every access and handed to the load-more footer.
     */
    private val requestTag: String
        get() = StringDecoder.decode("")

    override fun getLayoutId(): Int {
        return R.layout.fragment_touch_wallpaper_list
    }

    override fun initViews() {
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * Example: page 1 returns 20 items, so the list is replaced and page becomes 2. Page 2 then
     * returns 0 items, so load-more ends and page stays 2.
     */
    fun onDataLoaded(data: ArrayList<TouchWallpaperBean>) {
        hideRefreshLayout()
        if (page == 1) {
            adapter.setNewInstance(data)
        } else {
            adapter.addData(data)
        }

        // An empty result ends load-more without advancing the page, so a later retry asks for the
        // same page.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // 隐藏没网页面
        clNoNetRoot.visibility = View.GONE
    }

    private fun hideRefreshLayout() {
        refreshView?.finishRefresh()
    }

    override fun initData() {
        super.initData()
        // A failure while building or sending the tracking event is only printed, so the detail
        // screen still opens.
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as TouchWallpaperBean
            try {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        contentId = data.id.toInt()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            TouchWallpaperDetailAct.start(requireContext(), data, tag = PageTag.TOUCH_WALLPAPER_TAB)
        }

        // <editor-fold defaultstate="collapsed" desc="加载更多">
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
        // </editor-fold>
    }

    /**
     * Failure path of postData. With no page loaded yet, the full no-network view is shown.
     * Otherwise only the load-more footer is settled, and the items already on screen stay.
     */
    fun retryLoad() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        hideRefreshLayout()

        if (page == 1){
            clNoNetRoot.visibility = View.VISIBLE
        }else{
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initListeners() {
        super.initListeners()

        RecyclerViewHelper.setup(rcvList)

        rcvList.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 列表到底
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            source = StringDecoder.decode("")
                        )
                    )
                    // Returns early if the synthetic view reference is gone, for example after the
                    // view is destroyed.
                    rcvList?:return
                    val layoutManager = rcvList.layoutManager as GridLayoutManager
                    val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // The layout manager's count includes every adapter item, so this only matches
                    // when the very last row is fully visible.
                    if (lastItemPosition == layoutManager.itemCount - 1) {
                        // A second event fires only when the bottom is reached and there are no
                        // more pages.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""),
                                SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })

        // 重试
        clNoNetRoot.setOnClickListener {
            // Retries with the unchanged page value, so the request that failed is repeated.
            postData()
        }
        
        refreshView.setOnRefreshListener {
            // The reset must happen before postData, so that onDataLoaded replaces the list
            // instead of appending.
            page = 1
            postData()
        }
    }

    override fun initPresenter() {
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), requestTag)
        // Load-more starts fetching while two items are still left before the end, not only when
        // the last one shows.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun postData() {
        presenter.loadBaseBeans(
            page = page,
            pageSize = 20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            failCallback = {
                retryLoad()
            },
            successCallback = {
                val list = arrayListOf<TouchWallpaperBean>()
                it.forEach {
                    // Only TouchWallpaperBean entries are kept. Other entries are dropped before
                    // the page logic runs, so a page holding none of them counts as empty.
                    if (it is TouchWallpaperBean){
                        list.add(it)
                    }
                }
                onDataLoaded(list)
            }

        )
    }

    override fun initEvent() {}
}
