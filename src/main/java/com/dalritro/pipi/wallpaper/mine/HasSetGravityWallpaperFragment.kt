/*
 * Shows a two-column, paged grid of gravity wallpapers loaded through WallPaperLoader, which is
 * handed this fragment as its GravityListView so that showList and onLoadFailed handle its
 * results. page tracks the next page to request: refresh resets it to 1, and each full page moves
 * it forward. Pull-to-refresh and the adapter's load-more both go through lazyLoadData. Like and
 * collect events from EventBus change the counts and states of matching items. Tapping an item
 * opens GravityPreviewActivity at that position.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityListView
import unnamed.LikeCollectEvent
import unnamed.LoadMoreFooter
import unnamed.StringDecoder
import unnamed.WallPaperLoader

class HasSetGravityWallpaperFragment : BaseFragment() ,GravityListView {
    private val presenter by lazy { WallPaperLoader(this) }
    lateinit var adapter : GravityWallpaperListAdapter
    /*本页壁纸列表*/
    var wallPaperList = ArrayList<WallPaperBean>()
    /**当前页数, 通用页数, 不应为0 */
    var page = 1
    /**每页条数 */
    private var pageSize = 10
    private fun getListKey() = StringDecoder.decode("")
    private fun getEmptyText() = StringDecoder.decode("")

    override fun layoutId() = R.layout.fragment_has_set_wallpaper

    /**刷新数据 */
    private fun refreshData(){
        // Going back to the first page makes showList replace the list instead of appending to it,
        // and lets onLoadFailed show the empty view.
        page = 1
        lazyLoadData()
    }

    /**消息事件回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bf: LikeCollectEvent) {
        //用户点赞或者收藏后更新壁纸的点赞收藏数和状态
        for (item in adapter.data) {
            val bean = item as WallPaperBean
            // Only the first item with the event's wallpaper id is changed before the loop stops.
            // The flags are checked in the order collect, like, cancel collect, cancel like, and
            // at most one of them applies.
            if (bean.id == bf.wallpaperId) {
                if (bf.isCollect) {
                    //赞/收藏 = 配置bean的状态为true且数量+1
                    bean.collectNum += 1
                    bean.collectStatus = true
                } else if (bf.isLike) {
                    bean.likeNum += 1
                    bean.likeStatus = true
                } else if (bf.isCancelCollect) {
                    bean.collectNum -= 1
                    bean.collectStatus = false
                } else if (bf.isCancelLike) {
                    bean.likeNum -= 1
                    bean.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + bean)
                break
            }
        }
    }

    override fun initViews() {
        super.initViews()
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        // adapter is lateinit and is assigned in initPresenter, so initPresenter must run before
        // this line or the access throws.
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        presenter.loadWallPapers(page,pageSize)
    }

    override fun initData() {
        super.initData()
        srlWallPaperList.setOnRefreshListener { refreshData() }
        //点击跳转到预览页面
        adapter.setOnItemClickListener { clickedAdapter, _, i ->
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
                this.position = i
                // The preview gets the adapter's whole current list plus the tapped index, so it
                // can open at that item.
                this.listData = clickedAdapter.data as ArrayList<GravityBean>
            })
        }
        // Load-more keeps the current page, which showList already advanced after the previous
        // full page.
        adapter.loadMoreModule.setOnLoadMoreListener { lazyLoadData() }
    }

    override fun showList(wallPaperList: ArrayList<GravityBean>) {
        val thisPageSize = wallPaperList.size
        // Page 1 means a first load or a refresh: stop the spinner, replace the data, and show the
        // empty layout if nothing came back. Later pages are appended.
        if (page == 1) {
            finishRefreshing()
            adapter.setNewInstance(wallPaperList)
            if (wallPaperList.size == 0) {
                context?.let {
                    val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                    adapter.setEmptyView(emptyView)
                }
            }
        }else{
            adapter.addData(wallPaperList)
        }
        // A full page suggests that more items exist. With pageSize 10, a page of 10 items marks
        // load-more complete and moves page from 1 to 2. A page of 7 items ends load-more and
        // leaves page unchanged, so only a refresh loads again.
        if (thisPageSize >= pageSize){
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }else{
            adapter.loadMoreModule.loadMoreEnd()
        }
    }
    override fun onLoadFailed(code: Int) {
        // Errors from ending the refresh or marking load-more failed are caught and ignored, so
        // the empty view below can still be set.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
        if (page == 1) {
            context?.let {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        adapter = GravityWallpaperListAdapter()
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getListKey())
        // Load-more is triggered while pageSize items remain before the end of the list.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // 注册 EventBus 收藏后修改状态
        EventBus.getDefault().register(this)
    }

    fun finishRefreshing() {
        try {
            // requireView throws when the fragment has no view. The catch turns that, or any other
            // failure here, into a no-op.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter, so the bus stops delivering events to
        // this fragment.
        EventBus.getDefault().unregister(this)
    }
}
