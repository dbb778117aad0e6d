/*
 * Shows wallpaper search results in a two-column grid and pages through them with load-more. The
 * adapter and requester are built in initPresenter, so that must run before initViews and
 * initData, which read the adapter field. search() stores the keyword, resets currentPage to 1 and
 * calls lazyLoadData, and the requester answers through onSearchResult or onLoadFailed. The first
 * page replaces the list with ad-wrapped rows and posts a MessageEvent2 saying whether anything
 * was found, while later pages are appended. Like and collect events from EventBus update the
 * matching item in place.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_search_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailArgs
import unnamed.LikeCollectEvent
import unnamed.LoadMoreFooter
import unnamed.MessageEvent2
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallPaperCallback
import unnamed.WallPaperRequester

class WallpaperList4SearchFragment : BaseFragment(), WallPaperCallback {
    var presenter: WallPaperRequester? = null
    var adapter: WallPaperListAdapter? = null
    /**
     * Passed to the adapter, the request, the detail screen anchor and every MessageEvent2, so it
     * identifies which tab or page this fragment serves.
     */
    var page = 0
    var keyword = ""

    // 广告位处理逻辑从 ListDataHelper 获取
    var dataHelper = ListDataHelper()

    var wallpapers = arrayListOf<WallPaperBean>()

    /**
     * One-based request page, advanced only after a full page arrives.
     */
    var currentPage = 1
    /**
     * Also used as the adapter's preLoadNumber, so the next load starts about one page before the
     * end.
     */
    private var pageSize = 10

    /**
     * Applies a like or collect change to the first item with the event's id and redraws only that
     * row. The event checks run in a fixed order, so only the first matching kind changes the
     * counts and status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LikeCollectEvent) {
        val datas = adapter?.data as ArrayList<WallPaperBean>
        var isWantRefresh = -1
        for (index in 0 until datas.size) {
            val bean = datas[index]
            if (bean.id != event.id) {
                continue
            }
            if (event.isCollect()) {
                bean.collectNum = bean.collectNum + 1
                bean.collectStatus = true
            } else if (event.isLike()) {
                bean.likeNum = bean.likeNum + 1
                bean.likeStatus = true
            } else if (event.isCancelCollect()) {
                bean.collectNum = bean.collectNum - 1
                bean.collectStatus = false
            } else if (event.isCancelLike()) {
                bean.likeNum = bean.likeNum - 1
                bean.likeStatus = false
            }
            Tag.log(StringDecoder.decode("") + bean)
            // Keeps the position of the changed item for notifyItemChanged.
            isWantRefresh = index
            break
        }
        adapter?.notifyItemChanged(isWantRefresh)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_search_result
    }

    override fun initViews() {
        super.initViews()

        rcvWallpaperListFrag.run {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@WallpaperList4SearchFragment.adapter
        }
    }

    override fun initData() {
        super.initData()
        // Opens detail with the adapter's full current list and the tapped position, so detail can
        // page through the same results.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.startDetail(requireContext(), DetailArgs(list, position), pageTag = PageTag.SEARCH, anchor = page)
            WallPaperModuleHelper.openWallpaperDetail(4, list[position].id)
        }

        // Load-more reuses lazyLoadData, which requests currentPage as already advanced by
        // onSearchResult.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            this@WallpaperList4SearchFragment.lazyLoadData()
        }
    }

    /**
     * Must be called before initPresenter, because the adapter receives page when it is
     * constructed; returns this for chaining.
     */
    fun withPage(page: Int): WallpaperList4SearchFragment {
        this.page = page
        return this
    }

    fun search(keyword: String) {
        this.keyword = keyword
        currentPage = 1
        lazyLoadData()
    }

    override fun onLoadFailed(code: Int) {
        // Any exception is dropped, such as requireContext throwing once the fragment is detached.
        try {
            adapter?.loadMoreModule?.loadMoreFail()
            // Only a failed first page shows the empty view and reports no results; a failed later
            // page keeps the loaded items and marks load-more as failed.
            if (currentPage == 1) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(MessageEvent2(page, false))
            }
        } catch (e: Exception) {
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        presenter = WallPaperRequester()
        presenter?.setWallPaperCallback(this)
        val listAdapter = WallPaperListAdapter(requireActivity(), wallpapers, true, page)
        listAdapter.setInsertAdTag(AdTag.AD_33024)
        listAdapter.setAdTag(AdTag.AD_33016)
        adapter = listAdapter
        adapter?.loadMoreModule?.loadMoreView = LoadMoreFooter(requireContext(), StringDecoder.decode(""))
        // Starts loading the next page when pageSize items remain below the visible area.
        adapter?.loadMoreModule?.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    override fun onSearchResult(rows: ArrayList<WallPaperBean>, sort: String) {
        // First page: the list is replaced rather than appended.
        if (currentPage == 1) {
            // 首页结果：回到顶部并重置广告数据
            rcvWallpaperListFrag.scrollToPosition(0)
            dataHelper.clearAds()
            adapter?.setNewInstance(dataHelper.wrapWithAds(rows) { bean, adType ->
                dataHelper.bindAd(bean, adType)
            })
            if (rows.size == 0) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(MessageEvent2(page, false))
            } else {
                EventBus.getDefault().post(MessageEvent2(page, true))
            }
            // Reports an analytics event whose last two values depend on whether the results were
            // empty and whether page is 0.
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (rows.size == 0) "" else ""),
                    StringDecoder.decode(if (page == 0) "" else ""),
                )
            )
        } else {
            adapter?.addData(dataHelper.wrapWithAds(rows) { bean, adType ->
                dataHelper.bindAd(bean, adType)
            })
        }



        // Compares raw rows before ads are added. With pageSize 10, 10 rows completes the load and
        // moves currentPage to 2, while 7 rows ends load-more so no further page is asked for.
        if (rows.size >= pageSize) {
            adapter?.loadMoreModule?.loadMoreComplete()
            currentPage++
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // With no keyword yet, nothing is requested, so loads before the first search() do
        // nothing.
        if (!TextUtils.isEmpty(keyword)) {
            presenter?.requestWallPapers(keyword, currentPage, pageSize, page)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
