/*
 * Shows one category's wallpapers as a paged two-column grid with pull-to-refresh, load-more and
 * ad rows mixed in. A first load or a pull-to-refresh resets page to 1 and calls loadData, which
 * asks HomePresenter for a page; results come back through performHomeTabListData, and errors come
 * back through onLoadFailed. A page-1 response replaces the adapter data after resetting
 * ListDataHelper, and later pages are appended; page advances only when a full page arrives.
 * withTabType and withCategory must run before initPresenter, because the adapter's ad tags,
 * preLoadNumber and the header read tabType, pageSize and category there. Taps are routed by
 * wallpaper type to different screens, and EventBus like/collect events update the matching bean
 * in place.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.layout_fragment_home_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailArgs
import unnamed.LikeCollectEvent
import unnamed.LoadMoreFooter
import unnamed.PagedListView
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.AppStateManager

/**
 * 壁纸列表 Fragment
 * 用于展示单个分类下的壁纸列表，可复用于不同的分类 Tab 页
 */
class WallpaperListFragment : BaseFragment(), PagedListView {

    /**
     * Sum of scroll dy since the last back-to-top tap; onScrolled compares it with twice
     * rootHeight to show or hide the button.
     */
    var totalScrollY: Int = 0                            // 总滚动距离
    /**
     * Grows with every dy like totalScrollY, but the back-to-top tap does not reset it.
     */
    var accumulatedScrollY: Int = 0                      // 累计滚动距离
    lateinit var adapter: WallPaperListAdapter           // 壁纸列表适配器
    lateinit var presenter: HomePresenter                // 首页 Presenter
    /**
     * Values 0 and 1 pick the tracking tab value and the adapter's ad tags. Tab 0 with defaultShow
     * also schedules the delayed list refresh.
     */
    var tabType: Int = 0                                 // Tab 类型
    var selectedTabIndex: Int = 0                        // 选中的 Tab 索引
    /**
     * Stays 0 until the posted measurement in initPresenter runs; while it is 0, any positive
     * scroll total shows the back-to-top button.
     */
    var rootHeight: Int = 0                              // 根布局高度
    var category: CategoryBean? = null                   // 分类信息
    /**
     * Number of the next page to request. When it is 1, the next response replaces the list
     * instead of extending it.
     */
    var page: Int = 1                                    // 当前页码
    /**
     * Also the full-page threshold in performHomeTabListData and the load-more preload count.
     */
    var pageSize: Int = 26                               // 每页数量
    /**
     * Holds ad-mixing state across pages; it is reset only when page 1 arrives.
     */
    val listDataHelper = ListDataHelper()                // 列表数据辅助类
    
    /**
     * 搜索引导弹窗的触发距离：308dp 乘以引导数量（无配置时为 20）
     */
    val popSearchDialogDis: Int by lazy {
        // Example: guideNum 3 gives dp2px(308) * 3 pixels; with no ad config the factor is 20, so
        // dp2px(308) * 20.
        ConvertUtils.dp2px(308f) * (AdManager.adConfig?.guideNum ?: 20)
    }


    /**
     * 搜索引导弹窗，context 为空时为 null
     */
    val searchGuideDialog: SearchGuideDialog? by lazy {
        // The lazy value is computed once, so if it is first read while context is null, that null
        // is kept.
        context?.let { ctx ->
            SearchGuideDialog(ctx)
        }
    }

    // 列表数据源
    private var wallpapers: ArrayList<WallPaperBean> = arrayListOf()

    // 是否还需要延迟刷新一次列表（刷新后变为 false）
    private var shouldShowSearchGuide: Boolean = true

    // 主线程 Handler，用于延迟刷新列表
    private var handler = Handler(Looper.getMainLooper())
    
    /**
     * 设置 Tab 类型
     */
    fun withTabType(type: Int): WallpaperListFragment {
        // Returns this so calls can be chained. The adapter copies tabType in initPresenter, so
        // set it before that.
        tabType = type
        return this
    }
    
    /**
     * 设置分类信息
     * 根据是否有默认显示配置设置每页数量
     */
    fun withCategory(cat: CategoryBean?): WallpaperListFragment {
        category = cat
        // defaultShow true gives 10 items per page, otherwise 26. The same number decides whether
        // another page exists and how early load-more fires.
        pageSize = if (category?.defaultShow == true) 10 else 26
        return this
    }
    
    /**
     * 构建可播放的壁纸列表（只包含类型 0、1、2 的壁纸）
     * @param rawList 原始列表
     * @param index 点击的索引
     * @return 过滤后的列表及点击项在其中的索引
     */
    private fun buildPlayableList(rawList: ArrayList<WallPaperBean>, index: Int): DetailArgs {
        // index must be a valid index of rawList. isClick marks the tapped bean for a short time
        // so it can be found again after filtering.
        val targetBean = rawList[index]
        targetBean.isClick = true
        
        // 过滤出类型为 0、1、2 的壁纸
        val playableList = ArrayList<WallPaperBean>()
        for (bean in rawList) {
            // Only types 0, 1 and 2 open the detail screen, so the detail pager sees only these.
            if (bean.type == 0
                || bean.type == 1
                || bean.type == 2) {
                playableList.add(bean)
            }
        }
        
        // 找到点击项在过滤后列表中的位置，找不到时为 0
        var newIndex = 0
        // Example: raw [type 9, type 0, type 5, type 1 (tapped)] filters to [0, 1], so newIndex is
        // 1.
        for (i in playableList.indices) {
            if (playableList[i].isClick) {
                newIndex = i
                break
            }
        }
        // Clearing the mark means the next call starts with no bean flagged.
        targetBean.isClick = false
        
        return DetailArgs(playableList, newIndex)
    }
    
    /**
     * 加载数据
     * 仅在分类信息存在时加载
     */
    private fun loadData() {
        // With no category, no request is made and the list stays as it is.
        category?.let { cat ->
            presenter.loadHomeItemPage(
                cat.id,
                page,
                pageSize,
                tabType,
                category?.name
            )
        }
    }
    
    /**
     * 安全地结束下拉刷新
     */
    private fun finishRefreshSafely() {
        try {
            // The exception is swallowed, so a response that arrives after the view is gone does
            // not crash here.
            srlHomeTab.finishRefresh()
        } catch (ignored: Exception) {
            // 忽略异常
        }
    }
    
    /**
     * 重置并加载数据（用于刷新操作）
     */
    private fun resetAndLoad() {
        // Resetting page makes the next performHomeTabListData take the first-page branch.
        page = 1
        loadData()
    }
    
    /**
     * 页面创建时注册 EventBus
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription follows the fragment lifetime rather than the view, so events can
        // arrive while no view exists; onMessageEvent touches only adapter data.
        EventBus.getDefault().register(this)
    }
    
    /**
     * 页面销毁时注销 EventBus
     */
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending delayed refresh from scheduleGuide so it cannot post to a list that no
        // longer exists.
        handler.removeCallbacksAndMessages(null)
    }
    
    /**
     * 处理点赞/收藏事件
     * 在主线程更新列表中对应壁纸的点赞/收藏状态和数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LikeCollectEvent) {
        // Linear search by wallpaper id that stops at the first match.
        val list = adapter.data as ArrayList<WallPaperBean>
        for (bean in list) {
            if (bean.id != event.wallpaperId) continue
            
            // At most one branch runs per event, checked in the order collect, like, uncollect,
            // unlike. Example: likeNum 5 with isLike becomes 6 with likeStatus true. Only the bean
            // fields change; no adapter notify call is made here.
            if (event.isCollect) {
                // 收藏
                bean.collectNum = bean.collectNum + 1
                bean.collectStatus = true
            } else if (event.isLike) {
                // 点赞
                bean.likeNum = bean.likeNum + 1
                bean.likeStatus = true
            } else if (event.isUncollect) {
                // 取消收藏
                bean.collectNum = bean.collectNum - 1
                bean.collectStatus = false
            } else if (event.isUnlike) {
                // 取消点赞
                bean.likeNum = bean.likeNum - 1
                bean.likeStatus = false
            }
            
            Tag.log(StringDecoder.decode("") + bean)
            break
        }
    }

    /**
     * 初始化视图
     * 设置下拉刷新头部和网格布局
     */
    override fun initViews() {
        super.initViews()
        // 设置下拉刷新头部
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        // 设置两列网格布局，类型 9/10 的广告 item 占满整行
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        // The lookup turns a grid position into a data index by subtracting the header count.
        // Example: with one header, position 3 reads data[2].
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val realPos = position - adapter.headerLayoutCount
                // Positions past the data, such as the load-more footer, get 0 from this lookup.
                if (realPos >= adapter.data.size) return 0
                val item = adapter.data[realPos] as? WallPaperBean ?: return 0
                // Types 9 and 10 are the ad beans built in performHomeTabListData, so they fill
                // both columns; every other type takes one column.
                return if (item.type != 9 && item.type != 10) 1 else 2
            }
        }
        // The layout manager is assigned before the adapter.
        listHomeTab.layoutManager = gridLayoutManager
        listHomeTab.adapter = adapter
    }
    
    /**
     * 获取布局资源ID
     * @return 布局文件ID
     */
    override fun getLayoutId(): Int = R.layout.layout_fragment_home_tab
    
    /**
     * 处理列表数据及广告混排
     */
    override fun performHomeTabListData(data: ArrayList<WallPaperBean>) {
        if (page == 1) {
            // 第一页数据：结束刷新并重置混排状态
            finishRefreshSafely()
            // Reset so ad placement starts over for a fresh first page.
            listDataHelper.reset()
            
            // insertAds is given the raw page, a callback that records each inserted ad, and a
            // factory that builds the ad bean for each ad type.
            val changeData2AdList: ArrayList<WallPaperBean> = listDataHelper.insertAds(
                data,
                { bean, type -> listDataHelper.recordAd(bean, type) },
                { type ->
                    when (type) {
                        // Fixed banners become type 9 and BANNER_N21_AD banners become type 10,
                        // matching the full-row span rule in initViews.
                        ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                        ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                        else -> WallPaperBean()
                    }
                }
            )
            
            // 空数据情况显示空视图
            if (data.size == 0) {
                // The empty view depends on the raw data size, not the merged list. Any error
                // while inflating it is ignored.
                try {
                    val viewEmpty = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    viewEmpty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(viewEmpty)
                } catch (ignored: Exception) {
                    // 忽略异常
                }
            }
            
            // Replaces the whole adapter list with the page-1 result, ads included.
            adapter.setNewInstance(changeData2AdList)
            
            // 显示头部时，2 秒后刷新一次列表
            if (shouldShowHeader()) {
                // Runs on each page-1 result while the header condition holds; scheduleGuide
                // cancels any earlier pending task first.
                scheduleGuide()
            }
        } else {
            // 加载更多：在新数据中混排广告后追加
            val processedList: ArrayList<WallPaperBean> = listDataHelper.insertAds(
                data,
                { bean, type -> listDataHelper.recordAd(bean, type) },
                { type ->
                    when (type) {
                        ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                        ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                        else -> WallPaperBean()
                    }
                }
            )
            // Appends the new page, ads included, after the existing rows.
            adapter.addData(processedList)
        }
        
        // 根据返回数据量判断是否还有下一页
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }
    
    /**
     * 初始化数据
     * 设置列表项点击事件和加载更多监听器
     */
    override fun initData() {
        super.initData()
        
        // All item taps go to onItemClick with the adapter, the tapped view and its position.
        adapter.setOnItemClickListener { itemAdapter, view, position ->
            onItemClick(itemAdapter, view, position)
        }
        
        // 设置加载更多监听器
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the current page, which the last full response already advanced.
            loadData()
        }
    }

    /**
     * 列表项点击：按壁纸类型跳转到不同页面并上报事件
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores repeat taps on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1000L)) {
            return
        }
        val list = adapter.data as ArrayList<WallPaperBean>
        // position is used directly as an index into adapter.data.
        val bean = list[position]
        // Types not listed here, including the type 9 and 10 ad rows, do nothing on tap.
        when (bean.type) {
            0, 1, 2 -> {
                // The detail screen gets only the playable beans and the tapped item's index
                // within them.
                val detailArgs = buildPlayableList(list, position)
                val categoryName = category?.name ?: ""
                // Tab 0 and tab 1 each map to a tracking value; any other tab sends an empty
                // string.
                val tabValue = when (tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
                SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), categoryName, bean.id.toString(), tabValue = tabValue))
                // Opens the detail screen with the playable list, the main page tag, the category
                // and the tab type.
                DetailPresenter.openDetail(requireContext(), detailArgs, pageTag = PageTag.MAIN, categoryBean = category, tabType = tabType)
                WallPaperModuleHelper.recordAction(4, list[position].id)
            }
            // Opens the daily recommendation screen after sending a tracking event.
            5 -> {
                SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                DayRecommendActivity.start(requireContext())
            }
            // Opens the tag list screen after tracking the tag name and tab value.
            6 -> {
                val tabValue = when (tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
                SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), bean.tagName.toString(), tabValue = tabValue))
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                // The tag screen receives the bean id and tagName as two extras.
                intent.putExtra(StringDecoder.decode(""), bean.id)
                intent.putExtra(StringDecoder.decode(""), bean.tagName)
                startActivity(intent)
            }
            11 -> {
                // Copies the fields that the touch-wallpaper screen needs; the id is converted to
                // a String.
                val touchBean = TouchWallpaperBean()
                touchBean.id = bean.id.toString()
                touchBean.wallpaperName = bean.wallpaperName
                touchBean.previewImage = bean.previewImage
                touchBean.imageGroup = bean.imageGroup
                TouchWallpaperDetailAct.start(requireContext(), touchBean, true, PageTag.HOME_DYNAMIC_TAB)
            }
        }
    }
    
    /**
     * 初始化Presenter
     * 创建并配置适配器、加载更多和头部视图
     */
    override fun initPresenter() {
        super.initPresenter()
        // 创建并配置适配器
        adapter = WallPaperListAdapter(
            requireActivity(),
            wallpapers,
            tabType = tabType
        ).apply {
            // 按 Tab 类型设置广告位
            setPrimaryAdTag(if (this.tabType == 1) AdTag.AD_33009 else AdTag.AD_33001)
            // Tab 1 uses one pair of ad tags; every other tab uses the other pair.
            setSecondaryAdTag(if (this.tabType == 1) AdTag.AD_33010 else AdTag.AD_33002)
        }
        
        // 配置加载更多
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext())
        // Load-more fires once the list comes within pageSize items of its end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // 有默认显示配置时添加 header
        addHeaderView()

        // The presenter takes this fragment as its PagedListView and reports results back through
        // the overridden callbacks.
        presenter = HomePresenter(this)

        // 延迟获取根布局高度
        rootView?.let { view ->
            view.post {
                // Read in a posted runnable so the height is measured after layout; it stays 0 if
                // rootView is gone by then.
                rootHeight = rootView?.height ?: 0
            }
        }
    }
    
    /**
     * 刷新适配器以更新列表显示
     */
    override fun logClassName() {
        super.logClassName()
        try {
            // Redraws every row; any exception is ignored.
            adapter?.notifyDataSetChanged()
        } catch (ignored: Exception) {
            // 忽略异常
        }
    }
    
    /**
     * 懒加载数据
     * 首次可见时加载相应 Tab 的数据
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        // The first visible load always starts from page 1.
        resetAndLoad()
    }
    
    /**
     * 初始化监听器
     * 设置下拉刷新、RecyclerView 滚动监听、返回顶部按钮等
     */
    override fun initListeners() {
        super.initListeners()
        
        // 设置下拉刷新监听器
        srlHomeTab.setOnRefreshListener {
            // A pull-to-refresh reloads from page 1, and the response replaces the list.
            resetAndLoad()
        }
        
        // 配置 RecyclerView
        RecyclerViewHelper.configure(listHomeTab)
        
        // 设置滚动监听器
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                
                // 滚动停止时上报追踪事件
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Sends a tracking event with the category name and tab value each time
                    // scrolling stops.
                    SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""), contentName = category?.name ?: "", tabValue = when (tabType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }))
                    // Checked after the tracking call, so the event is still sent when the view is
                    // gone.
                    if (listHomeTab == null) {
                        return
                    }
                    val layoutManager = listHomeTab.layoutManager as GridLayoutManager

                    // 检查是否滚动到底部
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount
                    
                    if (lastVisibleItemPosition == totalItemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            // 已加载全部数据
                            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), category?.name ?: "", tabValue = when (tabType) {
                                0 -> StringDecoder.decode("")
                                1 -> StringDecoder.decode("")
                                else -> ""
                            }))
                        }
                    }
                }
            }
            
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down and negative when scrolling up. Example: with
                // rootHeight 1800 the button shows once the total passes 3600 px.
                totalScrollY += dy
                accumulatedScrollY += dy
                // 显示/隐藏返回顶部按钮
                if (totalScrollY > rootHeight * 2) {
                    val shouldScrollToCell: ImageView? = imgHomeListTop
                    shouldScrollToCell?.visibility = View.VISIBLE
                } else {
                    val shouldScrollToCell: ImageView? = imgHomeListTop
                    shouldScrollToCell?.visibility = View.GONE
                }
            }
        })
        
        // 为 "返回顶部" 按钮设置点击监听器
        imgHomeListTop.setOnClickListener {
            // The jump to position 0 does not report the distance it covers as dy, so the counter
            // is reset here by hand.
            totalScrollY = 0           // 重置总滚动距离
            listHomeTab.scrollToPosition(0) // 滚动到顶部
            imgHomeListTop?.visibility = View.GONE // 隐藏返回顶部按钮
        }
    }
    
    /**
     * 判断是否需要显示顶部区域
     * 只有有默认显示分类且是第一个Tab时才显示
     * @return 是否显示顶部区域
     */
    private fun shouldShowHeader(): Boolean {
        // Both conditions must hold; tabType 1 with defaultShow adds the header but skips the
        // delayed refresh.
        return category?.defaultShow == true && tabType == 0
    }
    
    /**
     * 有默认显示配置时为列表添加头部功能入口
     */
    private fun addHeaderView() {
        // Only the category is checked here, unlike shouldShowHeader, which also checks the tab
        // type.
        if (category?.defaultShow == true) {
            val header = LayoutInflater.from(requireContext()).inflate(R.layout.header_home_wallpaper_list, null)
            header.findViewById<RelativeLayout>(R.id.rlHomeTransparent)
                .visibility = if (AppStateManager.canShowAds()) View.GONE else View.VISIBLE
            bindHeaderClicks(header)
            adapter.addHeaderView(header)
        }
    }

    /**
     * 2 秒后刷新列表，已刷新过则只取消之前的任务
     */
    private fun scheduleGuide() {
        // Clears any pending task first, so repeated page-1 loads never stack. Once the flag is
        // false, this method only cancels.
        handler.removeCallbacksAndMessages(null)
        if (!shouldShowSearchGuide) return
        // The refresh runs 2000 ms later.
        handler.postDelayed({ scheduleAdapterRefresh() }, 2000L)
    }

    /**
     * Wires each of the ten header icons to its own open method.
     */
    private fun bindHeaderClicks(header: View) {
        header.findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener { openTextLock() }
        header.findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener { openDesktopIsland() }
        header.findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener { openBellWeb() }
        header.findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener { openVideoCommunity() }
        header.findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener { openTransparent() }
        header.findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener { openDecorate() }
        header.findViewById<ImageView>(R.id.imgHomePet).setOnClickListener { openPet() }
        header.findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener { openHotSubject() }
        header.findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener { openAvatar() }
        header.findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener { openDayRecommend() }
    }

    private fun openTextLock() {
        // The header open methods share one pattern: send a tracking event, then start a screen.
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tabValue = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }))
        startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
    }

    private fun openDesktopIsland() {
        // This event carries no tab value, unlike most of the other header entries.
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        DesktopIslandMainActivity.launchSimple(requireContext())
    }

    private fun openBellWeb() {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tabValue = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }))
        // Opens the in-app web page chosen by the VIDEO_BELL entry.
        WebViewActivity.start(requireContext(), WebViewActivity.WebInfo.VIDEO_BELL)
    }

    private fun openVideoCommunity() {
        // This event also carries no tab value.
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
    }

    private fun openTransparent() {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tabValue = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }))
        startActivity(Intent(requireContext(), TransparentActivity::class.java))
    }

    private fun openDecorate() {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tabValue = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }))
        startActivity(Intent(requireContext(), DecorateActivity::class.java))
    }

    private fun openPet() {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tabValue = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }))
        startActivity(Intent(requireContext(), PetAct::class.java))
    }

    private fun openHotSubject() {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tabValue = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }))
        startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
    }

    private fun openAvatar() {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tabValue = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }))
        startActivity(Intent(requireContext(), AvatarAct::class.java))
    }

    /**
     * Opens the same screen as a type 5 list item, but from the header.
     */
    private fun openDayRecommend() {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tabValue = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }))
        DayRecommendActivity.start(requireContext())
    }

    /**
     * 在列表的下一帧刷新 adapter
     */
    private fun scheduleAdapterRefresh() {
        // If the list view is already gone, nothing is posted and the flag stays true, so a later
        // page-1 load can schedule the refresh again.
        listHomeTab?.post {
            refreshAdapterData()
        }
    }

    /**
     * 刷新 adapter，之后不再安排延迟刷新
     */
    private fun refreshAdapterData() {
        // Cleared before notifying, so every later scheduleGuide call only cancels.
        shouldShowSearchGuide = false
        adapter?.notifyDataSetChanged()
    }

    /**
     * Daily recommendation data is not used by this fragment.
     */
    override fun onDayRecommendLoaded(dayRecommend: HomeDayRecommendInfo) {
    }

    override fun onLoadFailed(code: Int) {
        // The tracked name is the string "null" when category is null, because toString is called
        // on the nullable value.
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), category?.name.toString(), tabValue = when (tabType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }))
        try {
            // Ends both the refresh and load-more in a failed state. page is unchanged, so a retry
            // asks for the same page.
            finishRefreshSafely()
            adapter.loadMoreModule.loadMoreFail()
        } catch (ignored: Exception) {
            // 忽略异常
        }
    }
}
