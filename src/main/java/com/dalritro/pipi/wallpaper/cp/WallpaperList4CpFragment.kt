/*
 * Shows one category's wallpapers as a paged two-column grid that the user can refresh and scroll.
 * HomePresenter is given this fragment as its view, fetches pages, and reports back through
 * onWallPapersLoaded or onLoadFailed. pageIndex moves forward only when a full page arrives. The
 * lateinit adapter is built in initPresenter, so initViews, initEvents and onMessageEvent need
 * that call to have run first, and withCategory must set a category before any request is sent.
 * Like and collect events from EventBus change the matching bean's counts in place.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailArgs
import unnamed.LikeCollectEvent
import unnamed.SearchView2
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class WallpaperList4CpFragment : BaseFragment(),
    SearchView2, GridSpanSizeLookup {

    var category: CategoryBean? = null

    var pageIndex:Int=1
    /**
     * Doubles as the page-full threshold: a page with at least this many items means more pages
     * may follow.
     */
    var pageSize = 26
    /**
     * Passed to every request, and it must be 0 for the first-item rules in isDefaultShowFirstPage
     * to apply.
     */
    var firstLoadFlag:Int=0
    lateinit var homePresenter:HomePresenter
    private val wallPaperList = ArrayList<WallPaperBean>()
    lateinit var wallPaperAdapter:WallPaperListAdapter

    /**
     * Reset to 0 on each first-page load, and prepareList retypes an item only while this is 0.
     */
    var insertedCount: Int = 0 // 已处理的条目数

    var loadedItemCount: Int = 0 // 已加载item的数量

    var filteredCount: Int = 0

    var rootViewHeight: Int = 0; //rootView的高度

    /**
     * Scroll offset that drives the back-to-top button; the button click resets it, while
     * scrollYTotal is never reset.
     */
    var scrollY = 0

    var scrollYTotal = 0

    override fun initPresenter() {
        super.initPresenter()
        wallPaperAdapter = WallPaperListAdapter(requireActivity(), wallPaperList, false, 0)
        // Starts the next load early, while up to pageSize items are still left before the end of
        // the list.
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize

        if (isDefaultShowFirstPage()){
            wallPaperAdapter.setSpanSizeLookup(this)
        }
        homePresenter = HomePresenter()
        homePresenter.withSearchView(this)

        //等布局完成后再记录根布局高度
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootViewHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height?:0;
        }
    }

    /** The first item of the first page spans the whole row. */
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int =
        if (position == 0) gridLayoutManager.spanCount else 1

    /**
     * Returns this so it can be chained right after construction; a null category makes
     * requestWallpapers do nothing.
     */
    fun withCategory(category: CategoryBean?): WallpaperList4CpFragment {
        this.category = category
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, and unregistered in onDestroy, so events
        // arrive even while the view is destroyed.
        EventBus.getDefault().register(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Changes only the first bean whose id matches. Just one branch runs, checked in this order:
     * collect, like, cancel collect, cancel like. The adapter's list holds these same objects, so
     * the new counts show when the rows are next bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMsg: LikeCollectEvent) {

        val adapterList = wallPaperAdapter.data as ArrayList<WallPaperBean>
        for (wallPaperBean in adapterList) {
            if (wallPaperBean.id==eventMsg.id){
                if (eventMsg.isCollect){
                    wallPaperBean.collectNum += 1
                    wallPaperBean.collectStatus = true
                }else if(eventMsg.isLike){
                    wallPaperBean.likeNum +=1
                    wallPaperBean.likeStatus = true
                }else if(eventMsg.isCancelCollect){
                    wallPaperBean.collectNum -= 1
                    wallPaperBean.collectStatus = false
                }else if(eventMsg.isCancelLike){
                    wallPaperBean.likeNum -=1
                    wallPaperBean.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }

    }
    override fun onLazyLoadData() {
        super.onLazyLoadData()
        requestWallpapers()
    }


    /**
     * Does nothing when category is null; otherwise asks for page pageIndex, with pageSize items
     * per page.
     */
    private fun requestWallpapers() {
        category?.let {
            homePresenter.searchWallPaperList(it.id,pageIndex,pageSize,firstLoadFlag,category?.name)
        }
    }


    override fun getLayoutId(): Int = R.layout.layout_fragment_home_tab

    override fun initViews() {
        super.initViews()
        //初始化头部
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).apply {
            setRefreshHeader(ClassicsHeader(this@WallpaperList4CpFragment.context))
        }

        val gridLayoutManager = GridLayoutManager(context, 2)
        if (isDefaultShowFirstPage()){
            // Same rule as getSpanSize: on a two-column grid, position 0 takes both columns.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (position==0){
                        return 2
                    }else{
                        return 1
                    }
                }

            }
        }

        //初始化列表
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).apply {
            layoutManager = gridLayoutManager
            adapter = wallPaperAdapter
        }
    }

    override fun initEvents() {
        super.initEvents()
        wallPaperAdapter.setOnItemClickListener { adapter, view, position ->
            if (!DebouncingUtils.isValid(view, 1000)) return@setOnItemClickListener
            val list = adapter.data as ArrayList<WallPaperBean>
            val bean = list[position]


            // Only types 0, 1, 2 and 7 open the detail page; taps on other types do nothing.
            if (bean.type == 0 || bean.type == 1 || bean.type == 2 || bean.type == 7) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                val args = buildBrowseList(list, position)
                //跳转详情
                DetailPresenter.detailPageWithCategory(requireContext(),args,0, PageTag.UNKNOWN,category)
                WallPaperModuleHelper.report_active_new(4,bean.id)
            }
        }

        /**
         * 加载壁纸
         */
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener {

            requestWallpapers() //壁纸列表加载

        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).apply {
            // Setting pageIndex back to 1 makes onWallPapersLoaded replace the list instead of
            // adding to it.
            setOnRefreshListener {
                pageIndex = 1
                requestWallpapers() //壁纸列表刷新
            }
        }

            requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollY += dy
                    scrollYTotal = scrollYTotal + dy
                    // For example, with a root height of 1000 the button appears once scrollY
                    // passes 2000 and hides again when the user scrolls back under it.
                    if(scrollY > rootViewHeight*2){
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                            View.VISIBLE
                    }else{
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                            View.GONE
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when(newState){
                        RecyclerView.SCROLL_STATE_IDLE->{

                            SensorsEventTracker.track2(
                                StringDecoder.decode(""),
                                SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    null, StringDecoder.decode("")
                                )
                            )

                            if (view?.findViewById<RecyclerView>(R.id.listHomeTab) == null) return

                            val layoutManager = requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager as GridLayoutManager

                            // getItemCount includes the adapter's footer, so this is true when the
                            // last row, the footer included, is fully visible.
                            val isRefreshHead = layoutManager
                                .findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1

                            // Tracks that the end was reached only once loading has hit End,
                            // meaning no further page exists.
                            if (isRefreshHead && wallPaperAdapter.loadMoreModule.loadMoreStatus== LoadMoreStatus.End){
                                Tag.log(StringDecoder.decode(""))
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
                        }
                    }
                }
            })


        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            scrollY = 0;
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0);
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE;
        }
    }

    /**
     * 构造需要的数据
     */
    private fun buildBrowseList(datas: ArrayList<WallPaperBean>, position: Int): DetailArgs {
        //当前
        val currBean = datas[position]
        //只保留类型 0、1、2、7 的数据
        val filtedList = ArrayList<WallPaperBean>()
        // Example: types [7, 3, 0, 1] with a tap at position 2 give filtedList [7, 0, 1] and
        // targetPosition 1, so the detail page opens on the same wallpaper among the browsable
        // items only.
        datas.forEach {
            if (it.type == 0 ||
                it.type == 1 ||
                it.type == 2 ||
                it.type == 7) {
                filtedList.add(it)
            }
        }
        //目标下标
        var targetPosition = 0
        // If several beans share the id, the last match wins; the tapped bean always passes the
        // filter, so there is at least one match.
        filtedList.forEachIndexed { pos, wallPaperBean ->
            if (wallPaperBean.id == currBean.id) {
                targetPosition = pos
            }
        }
        return DetailArgs(filtedList, targetPosition)
    }

    private fun finishRefreshing() {
        // requireView throws once the view is gone, so the exception is caught to let late
        // presenter callbacks pass without effect.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onWallPapersLoaded(walls: ArrayList<WallPaperBean>) {
        when (pageIndex) {
            1 -> {
                finishRefreshing()
                // Resetting the counters lets prepareList turn the first item of the new first
                // page into type 7 again.
                filteredCount = 0
                loadedItemCount = 0
                insertedCount = 0
                wallPaperAdapter.setNewInstance(prepareList(walls))

                if (walls.size==0){

                    //列表为空时显示空视图
                    try {
                        val emptyView = LayoutInflater.from(requireContext())
                            .inflate(R.layout.layout_empty_for_wallpaper_list,null)
                        // The empty view only appears when the first page has no items; later
                        // empty pages just end loading.
                        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                        wallPaperAdapter.setEmptyView(emptyView)
                    } catch (e: Exception) {
                    }


                }


            }
            else -> {
                wallPaperAdapter.addData(prepareList(walls))
            }
        }
        // Example: 26 items completes loading and asks for page 2 next; 10 items marks End and
        // stops load-more.
        if (walls.size >= pageSize) {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     *准备每个列表的数据
     */
    private fun prepareList(
        walls: ArrayList<WallPaperBean>
    ): ArrayList<WallPaperBean> {
        val preparedWalls = ArrayList<WallPaperBean>()
        // Changes the beans it is given, so the caller's list holds the retyped item as well.
        walls.forEach { wall ->

            //首页的第一个条目改为类型 7
            if (isDefaultShowFirstPage()){
                // insertedCount is 0 only for the first item of a first page, so at most one item
                // per refresh becomes type 7.
                if (insertedCount == 0){
                    wall.type = 7
                }
            }
            preparedWalls.add(wall)
            ++insertedCount
            ++loadedItemCount
        }
        return preparedWalls
    }

    /**
     * pageIndex is left as it was, so the next load-more or refresh asks for the same page again.
     */
    override fun onLoadFailed(code: Int) {
        try{
            finishRefreshing()
            wallPaperAdapter.loadMoreModule.loadMoreFail()
        }catch (e:Exception){

        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * 分类默认展示且为首次加载时返回 true
     */
    private fun isDefaultShowFirstPage():Boolean{
        // False when category is null or defaultShow is not true.
        return category?.defaultShow==true&&firstLoadFlag==0
    }
}
