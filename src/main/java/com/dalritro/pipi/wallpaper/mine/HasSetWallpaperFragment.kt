/*
 * Shows the user's wallpapers in a two-column grid that refreshes on pull-down and loads more
 * pages as it scrolls, fetched through WallPaperLoader for the current sourceType. lazyLoadData
 * asks for the page in `page`, and the answer comes back through showWallPapers or onLoadFailed,
 * which also move the page counter and the refresh and load-more state. wallPaperAdapter is
 * created in initPresenter, so initPresenter must run before initViews or initData use it. Like
 * and collect events from EventBus update the matching item's counts in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs
import unnamed.LikeCollectEvent
import unnamed.LoadMoreFooter
import unnamed.StringDecoder
import unnamed.WallPaperListView3
import unnamed.WallPaperLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HasSetWallpaperFragment : BaseFragment(), WallPaperListView3 {
    private fun getEmptyHint(): String = StringDecoder.decode("")
    private fun getFooterString(): String = StringDecoder.decode("")

    /**
     * The adapter gets this value when it is built in initPresenter, so set it through
     * withSourceType before then; each load also reads it again.
     */
    var sourceType = 0
    /**
     * A pull-to-refresh starts again from the first page, so showWallPapers replaces the list
     * instead of adding to it.
     */
    private fun resetPageAndLoad() {
        page = 1
        lazyLoadData()
    }

    private val minePresenter: WallPaperLoader by lazy {
        WallPaperLoader(this)
    }
    lateinit var wallPaperAdapter: WallPaperListAdapter

    var wallPapers = ArrayList<WallPaperBean>()
    /**
     * The next page to ask for, starting at 1. It only moves forward in showWallPapers after a
     * full page arrives.
     */
    var page = 1
    private var pageSize = 10

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because it changes adapter items. Registration happens in
     * initPresenter and ends in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LikeCollectEvent) {
        wallPaperAdapter.data.let {
            // Only the first item with a matching id is changed; the break stops the search there.
            for (it1 in (it as ArrayList)) {
                if (it1.id == event.wallpaperId()) {
                    // The event kinds are tested in this order and only one branch runs. An event
                    // that matches none of them changes nothing but is still logged.
                    if (event.isCollect()) {
                        it1.collectNum = it1.collectNum + 1
                        it1.collectStatus = true
                    } else if (event.isLike()) {
                        it1.likeNum = it1.likeNum + 1
                        it1.likeStatus = true
                    } else if (event.isCancelCollect()) {
                        it1.collectNum = it1.collectNum - 1
                        it1.collectStatus = false
                    } else if (event.isCancelLike()) {
                        it1.likeNum = it1.likeNum - 1
                        it1.likeStatus = false
                    }
                    Tag.log(StringDecoder.decode("") + it1)
                    break
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
            .layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
            .adapter = wallPaperAdapter
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { resetPageAndLoad() }
        wallPaperAdapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                context = requireContext(),
                DetailArgs(wallpapers = list, selectPosition = position),
                pageTag = PageTag.MINE, sourceType = sourceType
            )
            WallPaperModuleHelper.recordOperation(4, list[position].id)
        }
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener { lazyLoadData() }
    }

    override fun initPresenter() {
        super.initPresenter()
        wallPaperAdapter = WallPaperListAdapter(
            requireActivity(), wallPapers, false, sourceType = sourceType
        )
        wallPaperAdapter.loadMoreModule
            .loadMoreView = LoadMoreFooter(requireContext(), getFooterString())
        // The next page is asked for once the user scrolls within one page's worth of items of the
        // end.
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        minePresenter.loadWallPapers(page, pageSize, sourceType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun finishRefreshing() {
        try {
            val refreshLayout =
                requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            refreshLayout.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun showWallPapers(wallpapers: ArrayList<WallPaperBean>) {
        // On page 1 the loaded list replaces the adapter data and ends the refresh spinner. An
        // empty result also sets the empty-hint view, but only while the fragment is attached to a
        // context.
        if (page == 1) {
            finishRefreshing()
            wallPaperAdapter.setNewInstance(wallpapers)
            if (wallpapers.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .setText(getEmptyHint())
                wallPaperAdapter.setEmptyView(emptyView)
            }
        } else {
            wallPaperAdapter.addData(wallpapers)
        }
        // A full page means there may be more. For example, 10 items with pageSize 10 moves page
        // from 1 to 2. A shorter page, such as 7 items, ends loading more and leaves page
        // unchanged.
        if (wallpapers.size >= pageSize) {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Returns this so the source type can be set in the same expression that creates the fragment.
     */
    fun withSourceType(sourceType: Int): HasSetWallpaperFragment {
        this.sourceType = sourceType
        return this
    }

    override fun onLoadFailed(errCode: Int) {
        // Stops the refresh and marks load-more as failed, so a later scroll can try again. page
        // is not changed, so the retry asks for the same page.
        try {
            finishRefreshing()
            wallPaperAdapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
        // A failure on the first page shows the same empty-hint view as an empty result.
        if (page == 1 && context != null) {
            val emptyView = LayoutInflater.from(context)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .setText(getEmptyHint())
            wallPaperAdapter.setEmptyView(emptyView)
        }
    }
}
