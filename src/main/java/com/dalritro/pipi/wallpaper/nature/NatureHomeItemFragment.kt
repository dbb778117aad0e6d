/*
 * Shows one home tab's two-column wallpaper grid for a category and pages through it with
 * HomePresenter, which calls back into performHomeTabListData or onLoadFailed. initPresenter
 * creates the adapter and presenter. initViews, initData and the event handler all use adapter, so
 * they need initPresenter to have run first. The page counter is the shared state: pull-to-refresh
 * sets it to 1, and each full page of results moves it forward. Like and collect events from
 * EventBus change matching items in place, and taps open a different screen depending on the item
 * type.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct

import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*
import kotlinx.android.synthetic.main.layout_fragment_home_tab_nature.*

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

/**
 * 首页每个tab 列表的公共布局
 * @property category CategoryBean?
 * @property listDataHelper ListDataHelper
 * @property page Int
 * @property pageSize Int
 * @property wallPaperList ArrayList<WallPaperBean>
 * @property adapter WallPaperListAdapter
 * @property presenter HomePresenter
 */
class NatureHomeItemFragment : BaseFragment(), PagedListView {

    /**
     * Assigned only in initPresenter, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter
    /**
     * While this is null, loadData sends no request, so the tab stays empty.
     */
    var category: CategoryBean? = null
    /**
     * Also passed to the adapter as its type, and type 1 picks the 33009/33010 ad tags instead of
     * 33001/33002.
     */
    var tabIndex: Int = 0

    /**
     * 处理每个tab中的数据
     */
    var listDataHelper = ListDataHelper()

    /**
     * 每个tab加载的数据集合
     */
    private var wallPaperList = arrayListOf<WallPaperBean>()

    /**
     * 分页的当前页
     */
    var page = 1

    /**
     * 分页大小
     */
    var pageSize = 26

    /**
     * 首页item中view的高度  目的是用来获取竖向滚动多少距离后展示回到顶部view
     */
    var listHeight = 0

    /**
     * 首页每个item中listview 滚动的距离
     */
    var scrollY = 0

    /**
     * 首页每个item中listview 滚动的距离
     */
    var listScrollTotal = 0

    /**
     * 308dp 乘以引导次数（没有配置时为 20）
     */
    val popSearchDialogDis: Int by lazy {
        // Evaluated once on first access, and 20 is used when either adConfig or guideNum is null;
        // at a density of 3 that is 924 px × 20 = 18480 px.
        ConvertUtils.dp2px(308f) * (AdManager.adConfig?.guideNum ?: 20)
    }

    /**
     * Returns the same instance so it can be chained with withTabIndex, and it must be called
     * before the first loadData for a request to go out.
     */
    fun withCategory(bean: CategoryBean?): NatureHomeItemFragment {
        this.category = bean
        return this
    }

    /**
     * 设置当前tab的index
     * @param idx Int
     * @return NatureHomeItemFragment
     */
    fun withTabIndex(idx: Int): NatureHomeItemFragment {
        this.tabIndex = idx
        return this
    }

    /**
     * 当前分类默认展示且为第一个tab
     */
    private fun isDefaultShowFirstTab(): Boolean {
        // The comparison with true makes a null category or a null defaultShow count as false.
        return category?.defaultShow == true && tabIndex == 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy ties the subscription to the fragment
        // instance rather than its view, so events can arrive while the view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bf: LikeCollectEvent) {
        // Scans the adapter's current items, changes only the first one whose id matches the
        // event, and then returns.
        val dataList = adapter.data as ArrayList<WallPaperBean>
        for (i in dataList.indices) {
            val ele = dataList[i]
            if (ele.id == bf.wallPaperId) {
                // 处理点赞数量
                if (bf.isCollect()) {
                    ele.collectNum += 1
                    ele.collectStatus = true
                } else if (bf.isLike()) {
                    ele.likeNum += 1
                    ele.likeStatus = true
                } else if (bf.isUnCollect()) {
                    ele.collectNum -= 1
                    ele.collectStatus = false
                } else if (bf.isUnLike()) {
                    ele.likeNum -= 1
                    ele.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + ele)
                return
            }
        }
    }


    /**
     * 初始化view
     */
    override fun initViews() {
        super.initViews()
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        // The grid has two spans per row.
        listHomeTab.layoutManager = GridLayoutManager(context, 2)
        listHomeTab.adapter = adapter
    }

    override fun initData() {
        super.initData()
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(
                    adapter,
                    view,
                    position
            )
        }
        // Load-more reuses the current page, which performHomeTabListData has already moved past
        // the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    /**
     * 筛选出壁纸类型的数据，并计算点击项在其中的位置
     */
    private fun buildDetailArgs(list: ArrayList<WallPaperBean>, position: Int): DetailArgs {
        // Example: for types [0, 5, 1, 6, 2] with position 2, the filtered list keeps types [0, 1,
        // 2] and realPosition becomes 1; if no id matches, realPosition stays 0.
        val element = list[position]
        val newDatalist = arrayListOf<WallPaperBean>()
        list.forEach {
            if (it.type == 0 || it.type == 1 || it.type == 2) {
                newDatalist.add(it)
            }
        }
        var realPosition = 0
        for (i in newDatalist.indices) {
            if (newDatalist[i].id == element.id) {
                realPosition = i
            }
        }
        return DetailArgs(newDatalist, realPosition)
    }

    private fun onItemClicked(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
    ) {
        // A second tap on the same view within 1000 ms is ignored.
        if (!DebouncingUtils.isValid(view, 1000)) return
        val datalist = adapter.data as ArrayList<WallPaperBean>
        val element = datalist[position]
        // Types 0, 1 and 2 open the detail pager, 11 opens the touch wallpaper detail, 5 opens the
        // daily recommendation and 6 opens a tag list; any other type does nothing.
        when (element.type) {
            // 跳转到壁纸详情
            0, 1, 2 -> {
                // 处理点击事件 跳转到详情页
                val arg = buildDetailArgs(datalist, position)
                // The tracking event is sent before navigation, and the category name is included
                // when a category is set.
                SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(if (tabIndex != 0) "" else ""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                category?.name ?: ""
                        )
                )
                // The detail screen receives only the filtered list of wallpaper items, along with
                // this tab's category and index.
                DetailPresenter.start(
                        requireContext(),
                        arg,
                        0,
                        PageTag.MAIN, category = category, tabIndex = tabIndex
                )
                WallPaperModuleHelper.rmReportById(4, datalist[position].id)
            }
            11 -> {
                // Builds a TouchWallpaperBean from the tapped item, converting its id to a String.
                val touchWallpaperBean = TouchWallpaperBean()
                touchWallpaperBean.id = element.id.toString()
                touchWallpaperBean.wallpaperName = element.wallpaperName
                touchWallpaperBean.previewImage = element.previewImage
                touchWallpaperBean.imageGroup = element.imageGroup
                TouchWallpaperDetailAct.start(requireContext(),touchWallpaperBean,true,PageTag.HOME_DYNAMIC_TAB)
            }
            5 -> {
                // 跳入拟态 每日推荐页面
                SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                                eventPath = StringDecoder.decode(""),
                                eventAction = StringDecoder.decode(""),
                                actionArea = StringDecoder.decode(""),
                                actionName = StringDecoder.decode("")
                        )
                )
                DayRecommendActivity.start(requireContext())
            }
            // 跳入壁纸列表页面
            6 -> {
                SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                "${element.tagName}"
                        )
                )
                // The tag list screen is passed the tapped item's id and tagName as extras.
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), element.id)
                intent.putExtra(StringDecoder.decode(""), element.tagName)
                startActivity(intent)
            }
        }
    }

    /**
     * 下拉刷新 从第一页重新加载
     */
    private fun refreshData() {
        // Resetting page to 1 makes performHomeTabListData replace the list instead of appending
        // to it.
        page = 1
        loadData()
    }

    /**
     * 初始化listener
     */
    override fun initListeners() {
        super.initListeners()
        srlHomeTab.setOnRefreshListener { refreshData() }

        RecyclerViewHelper.setUpForBatchAnalysis(listHomeTab)
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Both counters add every dy, but only scrollY is reset by the top button, so
                // listScrollTotal keeps the whole distance.
                scrollY += dy
                listScrollTotal += dy
                // Example: with a root height of 1800 px, the button appears once scrollY passes
                // 3600 px and hides again below that.
                if (scrollY > listHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })
        imgHomeListTop.setOnClickListener {
            // The counter is zeroed by hand so that the next threshold check starts from the top
            // after the jump.
            scrollY = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }
    }

    /**
     * 初始化presenter
     */
    override fun initPresenter() {
        super.initPresenter()
        // The adapter is built on wallPaperList, and setList and addData then replace or extend
        // what it shows.
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList, type = tabIndex)
        adapter.setPrimaryAdTag(if (adapter.type==1){
            AdTag.AD_33009
        }else{
            AdTag.AD_33001
        })
        adapter.setSecondaryAdTag(if (adapter.type==1){
            AdTag.AD_33010
        }else{
            AdTag.AD_33002
        })
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext())
        // With the library's preload rule, load-more fires when the visible position comes within
        // 26 items of the end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // Posted so that the height is read after layout; until then listHeight is 0, and any
        // downward scroll shows the top button.
        rootView?.post { listHeight = rootView?.height ?: 0 }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        loadData()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        category?.let {
            // Requests the current page with the category id, page size, tab index and category
            // name.
            presenter.loadHomeItemPage(it.id, page, pageSize, tabIndex,category?.name)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab_nature
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On page 1, this stops the refresh, clears the helper's state, replaces the list and shows an
     * empty view when nothing came back. On later pages it appends.
     */
    override fun performHomeTabListData(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefreshing()
            listDataHelper.clearAll()
            // Items are passed through listDataHelper.processDataList, with
            // getIdsByClickPointAndItemType as the callback, before the adapter sees them.
            adapter.setList(listDataHelper.processDataList(list) { id, type ->
                listDataHelper.getIdsByClickPointAndItemType(id, type)
            })
            if (list.size == 0) {
                // show an empty view
                try {
                    val view = LayoutInflater.from(requireContext())
                            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    view.tvEmptyForWallpaperList.text =
                            StringDecoder.decode("")
                    adapter.setEmptyView(view)
                } catch (e: Exception) {

                }
            }
        } else {
            adapter.addData(listDataHelper.processDataList(list) { id, type ->
                listDataHelper.getIdsByClickPointAndItemType(
                        id,
                        type
                )
            })
        }
        // Uses the raw result size. Example: 26 items mean load-more completes and page goes from
        // 1 to 2, while 10 items end paging for this tab.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Stops the pull-to-refresh and marks load-more as failed; the error code is not used.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {

        }
    }

    override fun onDayRecommendInfo(dayRecommendInfo: HomeDayRecommendInfo) {
    }
    /**
     * Shared by the page-1 result path and the failure path, so either outcome ends the refresh
     * animation.
     */
    private fun finishRefreshing() {
        try {
            srlHomeTab.finishRefresh()
        }catch (exception:java.lang.Exception){
        }
    }
}
